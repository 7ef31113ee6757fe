/*
 * Tests the settings screen and the share-binding screen. Before each test the server starts, the
 * user is logged out and push is switched on, so each case starts from the same application state.
 * The first test goes through the setting items in order on one screen: it pushes a message
 * through PushAgent, clears the cache, shares by SMS, rates the app, checks for updates with the
 * server's newest version changed, and opens feedback and about. The log-out test keeps a
 * collections screen open to see it closed, and the share test writes a token file that the screen
 * reads and rewrites.
 */
package com.ms.chebixia.user;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.user.UserCenterTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.user.ThirdPartyToken;
import com.ms.chebixia.ui.activity.user.AboutActivity;
import com.ms.chebixia.ui.activity.user.CollectActivity;
import com.ms.chebixia.ui.activity.user.ConversationActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.SettingActivity;
import com.ms.chebixia.ui.activity.user.ShareSettingActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.dialog.InviteFriendGridDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: push switch, cache, invite, rating, feedback, update check, about, log out; share bindings. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
		app.setUserInfo(null);
		// Push starts on, which the first push assertion relies on.
		app.setPushEnAble(true);
	}

	/**
	 * Tells the switch state by the resource id its image drawable was created from.
	 */
	private static int switchImage(View item) {
		return shadowOf(((ImageView) item.findViewById(R.id.iv_right)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingItemsActOnClick() throws Exception {
		ServerTestSupport.login("13800040101");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

		// push on/off: a pushed message reaches the app only while push is on
		final int[] changes = new int[1];
		// A one-element array lets the anonymous receiver keep a count; each user_info_change
		// broadcast is taken as the sign that a pushed message reached the app.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changes[0]++;
			}
		}, new IntentFilter("user_info_change"));
		UMessage msg = new UMessage();
		msg.title = "订单已完成";
		msg.text = "请为本次服务评价";
		View push = setting.findViewById(R.id.view_push);
		assertEquals(R.drawable.icon_switch_on, switchImage(push));
		// With push on, the message reaches the app and the count becomes 1.
		PushAgent.getInstance(app).deliver(msg);
		await(() -> changes[0] == 1);
		push.performClick();
		assertFalse(app.isPushEnAble());
		assertEquals(R.drawable.icon_switch_off, switchImage(push));
		PushAgent.getInstance(app).deliver(msg);
		// This condition holds at once; the count must still be 1 afterwards, because with push
		// off the second message does not reach the app.
		await(() -> true);
		assertEquals(1, changes[0]);

		// image cache: its size, then cleared
		final TextView cleanSize = (TextView) setting.findViewById(R.id.view_clean).findViewById(R.id.tv_right);
		// The cache size is filled in after the screen opens, with an M suffix.
		await(() -> cleanSize.getText().toString().endsWith("M"));
		setting.findViewById(R.id.view_clean).performClick();
		await(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		// After clearing, the size text reads 0.0 M.
		assertEquals("0.0 M", cleanSize.getText().toString());

		// invite a friend: the share grid, here by SMS
		setting.findViewById(R.id.view_friend).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InviteFriendGridDialog && dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.mygridview);
		assertEquals(6, grid.getAdapter().getCount());
		// Item 5, the last of the six, shares by SMS; choosing it also closes the dialog.
		grid.performItemClick(null, 5, 5);
		Intent sms = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("车陛下，养车必下"));
		assertFalse(dialog.isShowing());

		// Rating opens a market URI with the app's own package name.
		setting.findViewById(R.id.view_socre).performClick();
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(setting).getNextStartedActivity().getDataString());

		// the update check: the app is the newest version; a newer one shows only on Wi-Fi
		setting.findViewById(R.id.view_update).performClick();
		await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		Object newest = ServerTestSupport.serverData("newestVersion", "2.6.0");
		try {
			// With Wi-Fi off, even a newer server version gives the newest-version toast;
			// ShadowToast.reset drops the earlier toast so the wait must see a new one.
			ServerTestSupport.wifi(false);
			ShadowToast.reset();
			setting.findViewById(R.id.view_update).performClick();
			await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
			// On Wi-Fi the same check brings up the update dialog.
			ServerTestSupport.wifi(true);
			setting.findViewById(R.id.view_update).performClick();
			await(() -> "发现新版本 2.6.0".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		} finally {
			ServerTestSupport.serverData("newestVersion", newest);
		}

		setting.findViewById(R.id.view_opinion).performClick();
		assertEquals(ConversationActivity.class.getName(), next(setting));

		setting.findViewById(R.id.view_about).performClick();
		assertEquals(AboutActivity.class.getName(), next(setting));
		// The about screen shows the version after a V and a space.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("V " + TApplication.getVersion(), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void logOutClearsUserAndClosesUserScreens() throws Exception {
		ServerTestSupport.login("13800040102");
		// A collections screen opened before logging out must be finished by it, which shows the
		// log-out reaches other user screens.
		ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class).setup();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.bt_log_out).performClick();
		await(() -> collect.get().isFinishing());
		assertTrue(setting.isFinishing());
		assertFalse(app.isUserLogin());
		// The saved user file and the cached user center data are gone as well.
		assertNull(FileUtil.readFile(app, "user_info"));
		assertNull(app.getUserCenterData());

		// logged out: no log-out button, and feedback asks for a login first
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Logged out, the log-out button is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.bt_log_out).getVisibility());
		again.findViewById(R.id.view_opinion).performClick();
		assertEquals(LoginActivity.class.getName(), next(again));
	}

	@Test
	public void shareBindingsShowTheSavedTokensAndUnbind() {
		ThirdPartyToken token = new ThirdPartyToken();
		token.setSinaToken("sina-1");
		token.setQqToken("qq-1");
		// The same file name is used for the read further down.
		FileUtil.saveFile(app, " third_party_token", token);

		ShareSettingActivity share = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
		View weibo = share.findViewById(R.id.view_weibo);
		assertEquals(R.drawable.icon_switch_on, switchImage(weibo));
		assertEquals(R.drawable.icon_switch_on, switchImage(share.findViewById(R.id.view_qq)));
		// The third binding has no saved token, so its switch shows off.
		assertEquals(R.drawable.icon_switch_off, switchImage(share.findViewById(R.id.view_weixin)));

		weibo.performClick();
		// Unbinding clears only that binding's token in the file; the other token stays.
		assertEquals(R.drawable.icon_switch_off, switchImage(weibo));
		ThirdPartyToken saved = (ThirdPartyToken) FileUtil.readFile(app, " third_party_token");
		assertNull(saved.getSinaToken());
		assertEquals("qq-1", saved.getQqToken());

		// A new screen reads the file again, so the unbinding lasts.
		ShareSettingActivity reopened = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
		assertEquals(R.drawable.icon_switch_off, switchImage(reopened.findViewById(R.id.view_weibo)));
	}
}
