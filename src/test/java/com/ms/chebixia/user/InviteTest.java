/*
 * Tests the invite-code screen reached from a web page link, and the invite screen's share dialog.
 * followShareLink opens WebActivity on a page of the server and hands the share link to the web
 * view's client. Logged out, the client starts the login screen; logged in, it starts the code
 * screen. The code screen then loads the user's code from the server, and its grid sends that code
 * out through share intents.
 */
package com.ms.chebixia.user;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.user.UserCenterTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.activity.user.InviteCodeShareActivity;
import com.ms.chebixia.ui.activity.user.InviteFriendsActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.view.dialog.GridDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invites: the code screen from a web page's shareActivity link, and the invite screen's share dialog. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/**
	 * A link the web view's client handles itself instead of loading it.
	 */
	private static final String SHARE_LINK = "chebixia://client.app/shareActivity";

	/**
	 * The server's base address as returned by startServer, used to build page addresses.
	 */
	private String mServer;

	@Before
	public void setUp() {
		mServer = ServerTestSupport.startServer();
		TApplication.getInstance().setUserInfo(null);
	}

	private Activity followShareLink() {
		Intent intent = new Intent(TApplication.getInstance(), WebActivity.class);
		// The page address joins the server base with a path that holds the app version.
		intent.putExtra(WebActivity.FLAG_URL, mServer + "mashang/client/v" + TApplication.getVersion() + "/activity/list");
		Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.web_view);
		// A true result means the client handled the link itself; the screen it started is read
		// through next.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SHARE_LINK));
		return web;
	}

	@Test
	public void shareLinkShowsTheUsersCodeAndShares() throws Exception {
		// Logged out, the link leads to the login screen.
		assertEquals(LoginActivity.class.getName(), next(followShareLink()));

		String code = ServerTestSupport.login("13800040401").getCode();
		assertEquals(InviteCodeShareActivity.class.getName(), next(followShareLink()));
		Activity share = Robolectric.buildActivity(InviteCodeShareActivity.class).setup().get();
		final TextView tvCode = (TextView) share.findViewById(R.id.tv_invite_code);
		// The code arrives only after a server call, so the text is polled until it matches the
		// code from the login.
		await(() -> code.equals(tvCode.getText().toString()));
		assertTrue(((TextView) share.findViewById(R.id.tv_invite_code_note)).getText().toString().contains(code));

		GridView grid = (GridView) share.findViewById(R.id.mygridview);
		assertEquals(6, grid.getAdapter().getCount());
		// Item 2 of the six sends an ACTION_SEND to one fixed package, with the user's code in its
		// text, and shows a toast about the reward.
		grid.performItemClick(null, 2, 2);
		Intent weixin = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, weixin.getAction());
		assertEquals("com.tencent.mm", weixin.getPackage());
		assertTrue(weixin.getStringExtra(Intent.EXTRA_TEXT).contains("优惠码" + code));
		assertEquals("好友填写您的优惠码后，您就可获得50金币", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inviteFriendsShowsTheInviteAndItsShareDialog() {
		Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		assertTrue(((TextView) invite.findViewById(R.id.tv_answer)).getText().toString().startsWith("邀请好友，立得5金币"));
		// The share button sits in the action bar's custom view.
		invite.getActionBar().getCustomView().findViewById(R.id.img_btn_right).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GridDialog && dialog.isShowing());
	}
}
