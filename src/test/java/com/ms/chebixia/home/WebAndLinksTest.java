package com.ms.chebixia.home;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.activity.SplashActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.user.InviteCodeShareActivity;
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

/** WebActivity's page, links and sharing, and the deep links into SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebAndLinksTest {

	private TApplication app;
	/**
	 * This is rebuilt in setUp from the base url that startServer returns.
	 */
	private String spring;

	@Before
	public void setUp() {
		spring = ServerTestSupport.startServer() + "mashang/client/v2.5.1/activity/detail?key=spring";
		app = TApplication.getInstance();
	}

	private static WebActivity web(String url, String key) {
		Intent intent = new Intent(TApplication.getInstance(), WebActivity.class).putExtra("url", url)
				.putExtra("title", "活动");
		// The push extras are added only when a key is given, which marks the page as opened from
		// a push.
		if (key != null) {
			intent.putExtra("from_activity", "push").putExtra("key_activity", key);
		}
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void aPushedPageLoadsWithItsParametersGetsItsShareDataAndSharesIt() throws Exception {
		ServerTestSupport.login("13800010204");
		WebActivity activity = web(spring, "spring");
		WebView page = (WebView) activity.findViewById(R.id.web_view);
		// The loaded url is the given one with version, token, city, lat and lon appended. With no
		// location in the test, lat and lon are 0.0.
		assertEquals(spring + "&version=2.5.1&token=" + app.getUserInfo().getToken() + "&city=北京&lat=0.0&lon=0.0",
				shadowOf(page).getLastLoadedUrl());

		final View share = activity.getActionBar().getCustomView().findViewById(R.id.img_btn_share);
		// The share button only appears once the page's share data has arrived, so the test waits
		// for it.
		await(() -> share.getVisibility() == View.VISIBLE);
		share.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GridDialog && dialog.isShowing());
		((GridView) dialog.findViewById(R.id.mygridview)).performItemClick(null, 5, 5);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("春季洗车节，标准洗车低至25元"));
		assertTrue(sms.getStringExtra("sms_body").contains(spring + "&share=1"));
	}

	@Test
	public void linksOpenTheServiceDetailTheInviteOrLoginAndOtherPagesInPlace() throws Exception {
		WebActivity activity = web(spring, null);
		WebView page = (WebView) activity.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// Without an activity key, the share button stays hidden.
		assertEquals(View.GONE, activity.getActionBar().getCustomView().findViewById(R.id.img_btn_share).getVisibility());

		// A GotoPay link opens the service detail, with both ids parsed to longs.
		client.shouldOverrideUrlLoading(page, "chebixia://client.app/GotoPay?serviceId=100101&enterpriseId=1001");
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(100101, detail.getLongExtra("service_id", 0));
		assertEquals(1001, detail.getLongExtra("enterprise_id", 0));
		// A non-numeric id such as "undefined" shows the parameter-error toast and starts nothing.
		client.shouldOverrideUrlLoading(page, "chebixia://client.app/GotoPay?serviceId=undefined&enterpriseId=1001");
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// a page that writes a missing id as null
		ShadowToast.reset();
		client.shouldOverrideUrlLoading(page, "chebixia://client.app/GotoPay?serviceId=100101&enterpriseId=null");
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The shareActivity link goes to login while logged out, and to the invite-code share once
		// logged in.
		client.shouldOverrideUrlLoading(page, "chebixia://client.app/shareActivity");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ServerTestSupport.login("13800010205");
		client.shouldOverrideUrlLoading(page, "chebixia://client.app/shareActivity");
		assertEquals(InviteCodeShareActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		String other = ServerTestSupport.startServer() + "mashang/client/v2.5.1/activity/detail?key=invite";
		// An http link is handled by loading it in the same WebView. It gets token, city, lat and
		// lon appended but no version, unlike the first load.
		assertTrue(client.shouldOverrideUrlLoading(page, other));
		assertEquals(other + "&token=" + app.getUserInfo().getToken() + "&city=北京&lat=0.0&lon=0.0",
				shadowOf(page).getLastLoadedUrl());
	}

	private static SplashActivity link(String uri) {
		// The intent is an ACTION_VIEW with the link as its data, as a browser would send it.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		return Robolectric.buildActivity(SplashActivity.class, view).setup().get();
	}

	@Test
	public void deepLinksOpenTheServiceOrTheSharedPageAndBadIdsAreIgnored() throws Exception {
		// A service link switches the app to browser mode, opens the detail with is_auto_pay set,
		// and finishes the splash screen.
		SplashActivity splash = link("chebixia://client.app/service?type=1&serviceId=100101&enterpriseId=1001");
		assertTrue(app.isBrowserMode());
		Intent detail = shadowOf(splash).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(100101, detail.getLongExtra("service_id", 0));
		assertEquals(1001, detail.getLongExtra("enterprise_id", 0));
		assertTrue(detail.getBooleanExtra("is_auto_pay", false));
		assertTrue(splash.isFinishing());

		// A non-numeric serviceId starts nothing, and the splash screen stays.
		splash = link("chebixia://client.app/service?type=1&serviceId=abc&enterpriseId=1001");
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		final SplashActivity shared = link("chebixia://client.app/shareActivityDetail?key=spring");
		// The shared page's data comes from the server, so the test waits. peek leaves the intent
		// in place for getNextStartedActivity to read.
		await(() -> shadowOf(shared).peekNextStartedActivity() != null);
		Intent web = shadowOf(shared).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The title comes from the server, and the url is the bare spring link with no parameters
		// appended.
		assertEquals("春季洗车节", web.getStringExtra("title"));
		assertEquals(spring, web.getStringExtra("url"));
		assertEquals("spring", web.getStringExtra("key_activity"));
	}
}
