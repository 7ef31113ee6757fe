/*
 * Drives the service detail screen and the screens it opens. The first test checks the filled
 * bars, then follows the cover to the image browser, the location bar to the shop detail, the
 * comment link to a paged comment list, and buy to login. The second logs in, checks that buy
 * passes the service to the payment screen, and that the auto-pay variant starts payment once:
 * neither a status-broadcast reload nor a new intent with another service starts it again. The
 * third checks that an unknown service shows the server's message and hides share and star.
 */
package com.ms.chebixia.services;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.services.ShopScreens.FINE_WASH;
import static com.ms.chebixia.services.ShopScreens.HAIDIAN;
import static com.ms.chebixia.services.ShopScreens.bar;
import static com.ms.chebixia.services.ShopScreens.loadingText;
import static com.ms.chebixia.services.ShopScreens.next;
import static com.ms.chebixia.services.ShopScreens.serviceDetail;
import static com.ms.chebixia.services.ShopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.http.entity.service.CommentList;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.comment.CommentListActivity;
import com.ms.chebixia.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.ui.activity.order.OrderPayActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {

	@Before
	public void setUp() {
		ShopScreens.start();
	}

	@Test
	public void theDetailFillsItsBarsAndLeadsToItsImagesShopCommentsAndLogin() throws Exception {
		ServiceDetailActivity activity = serviceDetail(FINE_WASH, HAIDIAN, false);
		// The loading view is hidden once the detail has loaded, so the bar texts below are the
		// server's data.
		assertEquals(View.GONE, activity.findViewById(R.id.data_loading_view).getVisibility());
		assertEquals("精洗+轮胎上光", text(activity.findViewById(R.id.service_comment_score_bar), R.id.tv_service_content));
		assertEquals("海淀车美汇", text(activity.findViewById(R.id.service_location_bar), R.id.tv_shop_name));
		View buyBar = activity.findViewById(R.id.service_price_buy_bar);
		assertEquals("48", text(buyBar, R.id.tv_sale_price));
		// The original price carries the currency sign while the sale price is shown bare.
		assertEquals("￥68", text(buyBar, R.id.tv_original_price));
		// The count of 3 matches the three rows the comment list loads below.
		assertEquals("3", text(activity.findViewById(R.id.service_comment_bar), R.id.tv_comment_count));
		assertEquals(View.VISIBLE, bar(activity, R.id.img_btn_fav).getVisibility());

		activity.findViewById(R.id.iv_service_cover).performClick();
		Intent images = next(activity);
		assertEquals(ImageSimpleBrowseActivity.class.getName(), images.getComponent().getClassName());
		ImageSimpleBrowseActivity browse = Robolectric.buildActivity(ImageSimpleBrowseActivity.class, images).setup().get();
		// The index is position/total counting from 1: the first of two images reads "1/2", and
		// paging to item 1 gives "2/2".
		assertEquals("1/2", text(browse.getWindow().getDecorView(), R.id.tv_index));
		((android.support.v4.view.ViewPager) browse.findViewById(R.id.view_pager)).setCurrentItem(1);
		assertEquals("2/2", text(browse.getWindow().getDecorView(), R.id.tv_index));

		activity.findViewById(R.id.service_location_bar).performClick();
		Intent shop = next(activity);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		// The shop screen gets the same enterprise id the detail was opened with, under the
		// "enterprise_id" key.
		assertEquals(HAIDIAN, shop.getLongExtra("enterprise_id", 0));

		// All comments: the newest first, in pages that end with an empty one.
		activity.findViewById(R.id.rl_all_comment).performClick();
		Intent all = next(activity);
		assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
		final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, all).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.lv_comments);
		// The adapter count includes header and footer views, so the wait ends only once at least
		// one real comment row is present.
		await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		@SuppressWarnings("unchecked")
		CommonBaseAdapter<CommentList> rows = (CommonBaseAdapter<CommentList>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, rows.getCount());
		assertEquals("139****1234", rows.getItem(0).getUserName());
		// A null convertView makes the adapter build a fresh row for position 2, whose comment
		// carries pictures, so its grid is visible.
		View row = rows.getView(2, null, list);
		assertEquals("洗得很干净，速度快", text(row, R.id.tv_content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.gv_pics).getVisibility());
		// Paging on to the empty page leaves the count at 3, so no page was loaded twice.
		ShopScreens.loadToEnd(list);
		assertEquals(3, rows.getCount());

		buyBar.findViewById(R.id.btn_buy).performClick();
		// Logged out, buy leads to login rather than payment.
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void buyOpensThePaymentWithTheServiceAndAutoPayPressesItOnceLoaded() throws Exception {
		ServerTestSupport.login("13800020101");
		ServiceDetailActivity activity = serviceDetail(FINE_WASH, HAIDIAN, false);
		// With the auto-pay flag false, nothing is started when the screen loads.
		assertEquals(null, next(activity));
		activity.findViewById(R.id.service_price_buy_bar).findViewById(R.id.btn_buy).performClick();
		Intent pay = next(activity);
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen receives the whole ServiceData serialized under "service_data"; its
		// id is the service shown.
		assertEquals(FINE_WASH, ((ServiceData) pay.getSerializableExtra("service_data")).getId());

		ServiceDetailActivity auto = serviceDetail(FINE_WASH, HAIDIAN, true);
		// Opened with the flag true, the payment screen is started as soon as the service has
		// loaded.
		Intent autoPay = shadowOf(auto).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), autoPay.getComponent().getClassName());
		// a status broadcast reloads it (the share button shows again once loaded): no second payment
		bar(auto, R.id.img_btn_share).setVisibility(View.GONE);
		LocalBroadcastManager.getInstance(auto).sendBroadcast(new Intent("enterprise_status_changed"));
		await(() -> bar(auto, R.id.img_btn_share).getVisibility() == View.VISIBLE);
		assertEquals(null, next(auto));

		// the running screen (singleTask) then gets another service with no pay link: it shows it and buys nothing
		Intent other = new Intent(auto, ServiceDetailActivity.class).putExtra(ServiceDetailActivity.EXTRA_SERVICE_ID, 100202L)
				.putExtra(ServiceDetailActivity.EXTRA_ENTERPRISE_ID, HAIDIAN);
		// onNewIntent is not public, so reflection delivers the intent the way a relaunch of the
		// running screen would.
		ReflectionHelpers.callInstanceMethod(auto, "onNewIntent", ClassParameter.from(Intent.class, other));
		// The wait ends when the title bar shows the second service's content.
		await(() -> "进口车蜡手工打蜡".equals(text(auto.findViewById(R.id.service_comment_score_bar), R.id.tv_service_content)));
		assertEquals(null, next(auto));
	}

	@Test
	public void anUnknownServiceShowsTheServersMessageAndNoShareOrStar() throws Exception {
		// Service id 999 is unknown to the server.
		ServiceDetailActivity activity = serviceDetail(999, HAIDIAN, false);
		assertEquals("服务不存在", loadingText(activity));
		// With no service loaded, share and star both stay hidden.
		assertEquals(View.GONE, bar(activity, R.id.img_btn_share).getVisibility());
		assertEquals(View.GONE, bar(activity, R.id.img_btn_fav).getVisibility());
	}
}
