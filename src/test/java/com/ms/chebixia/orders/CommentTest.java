/*
 * Drives CommentActivity against the test server that setUp starts, checking the order in which it
 * validates input, the coin reward, photo uploads and recovery from a refused upload. Each test
 * logs in a new user, makes a consumed order through OrderTestSupport and opens the screen with
 * that order's id and message as extras. Each test then reads the order detail back from the
 * server to see what the submit stored. The pick helper clicks a grid slot, writes a small PNG
 * into the cache and returns its path as the picker's result, so every upload sends a real file.
 * The third test changes the shared application user's token and puts it back before going on.
 */
package com.ms.chebixia.orders;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.orders.OrderTestSupport.consumed;
import static com.ms.chebixia.orders.OrderTestSupport.detail;
import static com.ms.chebixia.orders.OrderTestSupport.service;
import static com.ms.chebixia.orders.OrderTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.user.OrderDetail;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.ui.activity.user.CommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		// Runs before every test so the tasks each test calls reach a running server; the address
		// it returns is not needed here.
		ServerTestSupport.startServer();
	}

	/**
	 * Passes both extras CommentActivity reads; setup() takes the activity through create, start
	 * and resume so its views exist before the test clicks them.
	 */
	private static CommentActivity open(OrderEntity order) {
		Intent intent = new Intent(TApplication.getInstance(), CommentActivity.class)
				.putExtra("order_id", order.getId()).putExtra("message_order", order.getMessage());
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	@Test
	public void commentGivesIntegralAndMarksOrderCommented() throws Exception {
		ServerTestSupport.login("13800050201");
		OrderEntity order = consumed(service("标准洗车"));
		CommentActivity a = open(order);
		// The reward tip is already filled in when the screen opens, before any input.
		assertEquals("评价即可获得10金币", ((TextView) a.findViewById(R.id.tv_tip_comment)).getText().toString());

		// With neither a rating nor text, the first complaint is about the rating, so the rating
		// is checked before the text.
		a.findViewById(R.id.btn_comment).performClick();
		await(() -> "请为服务打分".equals(ShadowToast.getTextOfLatestToast()));
		((RatingBar) a.findViewById(R.id.rb_score)).setRating(4);
		// The rating bar's value is mirrored at once as a label, for example a rating of 4 shows
		// "4分".
		assertEquals("4分", ((TextView) a.findViewById(R.id.tv_score)).getText().toString());
		a.findViewById(R.id.btn_comment).performClick();
		await(() -> "请输入评价".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected submit only shows a toast; the screen stays open for another try.
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.et_text)).setText("服务周到");
		a.findViewById(R.id.btn_comment).performClick();
		await(() -> a.isFinishing());
		// The success toast uses a custom view, so its text is gathered with texts() rather than
		// getTextOfLatestToast().
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("+10 金币"));

		OrderDetail d = detail(order.getId());
		assertEquals(1, d.getIscommented());
		assertEquals("服务周到", d.getContent());
		GetUserCenterDataTask center = new GetUserCenterDataTask();
		center.setBeanClass(UserCenterData.class);
		// The user is new, so the balance is exactly the 10 coins that the tip promised.
		assertEquals(10, call(center).getIntegral());
	}

	@Test
	public void photosAreUploadedWithTheComment() throws Exception {
		ServerTestSupport.login("13800050202");
		OrderEntity order = consumed(service("精致洗车"));
		CommentActivity a = open(order);

		Intent pick = pick(a, "comment.png", 0);
		assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
		// With an empty grid the picker is allowed 4 photos.
		assertEquals(4, pick.getIntExtra("photo_nums", 0));
		GridView grid = (GridView) a.findViewById(R.id.gv_pohtos);
		// The grid's first item is the absolute path the picker returned.
		assertEquals(new File(a.getCacheDir(), "comment.png").getAbsolutePath(), grid.getAdapter().getItem(0));

		((RatingBar) a.findViewById(R.id.rb_score)).setRating(5);
		((EditText) a.findViewById(R.id.et_text)).setText("拍照为证");
		a.findViewById(R.id.btn_comment).performClick();
		await(() -> a.isFinishing());

		OrderDetail d = detail(order.getId());
		assertEquals("拍照为证", d.getContent());
		// The stored picture is a server URL ending in /client/icon/ and digits; the message shows
		// the actual value if it does not match.
		assertTrue(d.getPics(), d.getPics().matches("\\S+/client/icon/\\d+"));
	}

	/** Picks one new photo (a 1x1 PNG in the cache) into the grid's next free slot; returns the picker's intent. */
	private static Intent pick(CommentActivity a, String name, int slot) throws Exception {
		((GridView) a.findViewById(R.id.gv_pohtos)).performItemClick(null, slot, 0);
		// The grid click must start the picker first, because receiveResult below is matched to
		// this intent.
		Intent pick = shadowOf(a).getNextStartedActivity();
		File photo = new File(a.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Real image bytes are written so the upload has a readable file to send.
			out.write(Base64.getDecoder().decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		}
		ArrayList<String> images = new ArrayList<String>();
		images.add(photo.getAbsolutePath());
		// Delivers the picked path under "return_images" as a successful result of the picker
		// intent.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("return_images", images));
		return pick;
	}

	@Test
	public void aFailedUploadEndsTheWaitAndEachSubmitSendsItsOwnUploads() throws Exception {
		ServerTestSupport.login("13800050203");
		OrderEntity order = consumed(service("标准洗车"));
		CommentActivity a = open(order);
		pick(a, "first.png", 0);
		((RatingBar) a.findViewById(R.id.rb_score)).setRating(5);

		// the login was replaced elsewhere, so the upload is refused: its error shows and the dialog closes
		UserInfo user = TApplication.getInstance().getUserInfo();
		// Kept so that the real token can be restored after the refused upload.
		String token = user.getToken();
		// Replacing the token makes the server refuse the photo upload.
		user.setToken("0000");
		TApplication.getInstance().setUserInfo(user);
		a.findViewById(R.id.btn_comment).performClick();
		// The refusal surfaces as the server's "please log in first" toast.
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must be closed after a failed upload, not left waiting.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		user.setToken(token);
		// setUserInfo stores the restored token in the application again, so the next tasks use
		// it.
		TApplication.getInstance().setUserInfo(user);

		// uploaded but sent back for its text; then a second photo: the comment carries both uploads
		a.findViewById(R.id.btn_comment).performClick();
		// The rating is still 5, so this submit uploads the photo and is then rejected only for
		// the missing text.
		await(() -> "请输入评价".equals(ShadowToast.getTextOfLatestToast()));
		// Slot 1 is the next free slot after first.png.
		pick(a, "second.png", 1);
		((EditText) a.findViewById(R.id.et_text)).setText("两张照片");
		a.findViewById(R.id.btn_comment).performClick();
		await(() -> a.isFinishing());
		String[] pics = detail(order.getId()).getPics().split(",");
		assertEquals(2, pics.length);
		// The two URLs differ, so each photo went up in its own upload rather than one result
		// being reused for both.
		assertFalse(pics[0].equals(pics[1]));
	}
}
