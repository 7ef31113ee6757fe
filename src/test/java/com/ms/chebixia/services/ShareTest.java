/*
 * Checks sharing from the detail screens' title bars. share() clicks the share button, checks that
 * a GridDialog with six targets is showing, picks one by position, checks the dialog closed, and
 * returns the intent the screen started. A service is shared as text with its link plus a picture
 * written to the media store; a shop as text with its phone and link. When no installed activity
 * resolves the share, nothing is started and a toast tells the user.
 */
package com.ms.chebixia.services;

import static com.ms.chebixia.ServerTestSupport.toast;
import static com.ms.chebixia.services.ShopScreens.FINE_WASH;
import static com.ms.chebixia.services.ShopScreens.HAIDIAN;
import static com.ms.chebixia.services.ShopScreens.JINGAN;
import static com.ms.chebixia.services.ShopScreens.bar;
import static com.ms.chebixia.services.ShopScreens.next;
import static com.ms.chebixia.services.ShopScreens.serviceDetail;
import static com.ms.chebixia.services.ShopScreens.shopDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.dialog.GridDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Positions of the targets in the six-item grid; positions 1 and 2 are not used here.
	 */
	private static final int QQ = 0, MOMENTS = 3, WEIBO = 4, SMS = 5;

	@Before
	public void setUp() {
		ShopScreens.start();
	}

	/** Opens the share dialog from the title bar and picks a target. */
	private static Intent share(Activity activity, int target) {
		bar(activity, R.id.img_btn_share).performClick();
		// The latest dialog is the one the click on share just showed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GridDialog && dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.mygridview);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, target, 0);
		// Picking a target closes the dialog before the share intent is checked.
		assertFalse(dialog.isShowing());
		return next(activity);
	}

	@Test
	public void theServiceIsSharedAsTextLinkAndPictureToTheChosenApp() throws Exception {
		ServiceDetailActivity activity = serviceDetail(FINE_WASH, HAIDIAN, false);
		// The expected text joins shop and service names, both prices with one decimal, and the
		// service link with its ids.
		String text = "海淀车美汇精致洗车原价:68.0元, 现价: 48.0元,友情推荐! " + ServerUrl.URL_WEIDIAN_SERVICE
				+ "1002&service=100201";

		// The picture goes to the media store (the first image there) and is shared by its address.
		Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// The stream registered for the image URI captures the bytes the screen writes there; a
		// non-empty stream proves the picture was saved before sharing.
		shadowOf(activity.getContentResolver()).registerOutputStream(image, picture);
		Intent qq = share(activity, QQ);
		assertEquals(Intent.ACTION_SEND, qq.getAction());
		// QQ is targeted by package, while Moments below is targeted by an explicit component.
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals(text, qq.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/*", qq.getType());
		assertEquals(image, qq.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(picture.size() > 0);

		Intent moments = share(activity, MOMENTS);
		assertEquals("com.tencent.mm", moments.getComponent().getPackageName());
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());

		Intent sms = share(activity, SMS);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS uses ACTION_SENDTO with an empty "smsto:" address, and the text goes in "sms_body"
		// rather than EXTRA_TEXT.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text, sms.getStringExtra("sms_body"));
	}

	@Test
	public void theShopIsSharedAndWithNoAppToTakeItTheUserIsTold() throws Exception {
		ShopDetailActivity activity = shopDetail(JINGAN);
		Intent weibo = share(activity, WEIBO);
		assertEquals("com.sina.weibo", weibo.getPackage());
		// The shop text is name, comma, phone, a space, then the shop link ending in its id.
		assertEquals("京安汽车服务中心,010-65001234 " + ServerUrl.URL_WEIDIAN_SHOP + "1001",
				weibo.getStringExtra(Intent.EXTRA_TEXT));

		// No app installed answers the share, not even the system chooser.
		shadowOf(activity.getApplication()).checkActivities(true);
		// Nothing was started, so next() returns null and the failure is reported by toast.
		assertNull(share(activity, QQ));
		assertEquals("未找到可分享的应用", toast());
	}
}
