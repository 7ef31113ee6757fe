/*
 * Drives the app's start-up in Robolectric through the splash screen, the welcome screen, the main
 * tabs and the home list, against the server that ServerTestSupport starts before each test.
 * launch builds the splash activity and waits on the application's shadow for the next activity it
 * starts, so each test reads where the splash sends the user from that intent. The first test
 * launches twice, so the second start sees what the first start and the welcome click left behind.
 * It then changes the server's newest version and the Wi-Fi state to reach the update dialog, and
 * puts the version back in a finally block. The tab and home tests build MainTabActivity directly
 * and find fragments and lists by their view ids.
 */
package com.ms.chebixia.start;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.SplashActivity;
import com.ms.chebixia.ui.activity.WelcomeActivity;
import com.ms.chebixia.ui.fragment.ActivityFragment;
import com.ms.chebixia.ui.fragment.HomeFragment;
import com.ms.chebixia.ui.fragment.MineFragment;
import com.ms.chebixia.ui.fragment.OrderFragment;
import com.ms.chebixia.view.adapter.HomeServiceListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The application singleton, read again in each setUp after the server starts; tests change
	 * its city and read its loaded lists through it.
	 */
	private TApplication app;

	@Before
	public void setUp() {
		// Runs before each test, so every test talks to a server started by ServerTestSupport
		// before the application instance is read.
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
	}

	/**
	 * Starts the splash screen as a launcher would and returns the first intent it fires. await
	 * polls until the shadow application records a started activity, and getNextStartedActivity
	 * then takes that intent off the queue, so a later peek sees only newer starts.
	 */
	private Intent launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class);
		Robolectric.buildActivity(SplashActivity.class, main).setup();
		final ShadowApplication shadow = shadowOf(app);
		await(() -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity();
	}

	@Test
	public void firstStartLoadsTheDataThenWelcomeLeadsToTheTabsAndASecondStartGoesStraightThere() throws Exception {
		Intent next = launch();
		// On a first start the splash leads to the welcome screen.
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		// the splash moves on after the platform data and the update check; the service types may come after
		await(() -> app.getProductTypeList() != null);
		// Once loaded, the first product type's first child is the 全部 entry, and the open city
		// list includes 北京.
		assertEquals("全部", app.getProductTypeList().get(0).getChild().get(0).getName());
		assertTrue(app.getOpenCityList().contains("北京"));

		// The welcome screen is built from the intent the splash sent, so it gets that intent's
		// extras.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		welcome.findViewById(R.id.btn_to_main).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// After the welcome button has been pressed once, a new launch goes straight to the tabs.
		assertEquals(MainTabActivity.class.getName(), launch().getComponent().getClassName());

		// a newer version on Wi-Fi brings the update dialog first; "later" goes on
		Object newest = ServerTestSupport.serverData("newestVersion", "2.6.0");
		// The finally block puts the server's newest version back even when an assertion fails, so
		// later tests see the value that was there before.
		try {
			ServerTestSupport.wifi(true);
			Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class)).setup();
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 2.6.0", shadowOf(dialog).getMessage().toString());
			// While the dialog shows, the splash has not started any screen yet.
			assertNull(shadowOf(app).peekNextStartedActivity());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// The next screen may start only after the click has returned, so the test polls for
			// it.
			await(() -> shadowOf(app).peekNextStartedActivity() != null);
			assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			ServerTestSupport.serverData("newestVersion", newest);
		}
	}

	/**
	 * Returns the first fragment whose view is on screen, or null if none is. The tags have the
	 * form FragmentPagerAdapter gives its fragments, android:switcher:<container id>:<item id>,
	 * with the tab button ids as item ids. A fragment can exist while its view is off screen,
	 * hence the isShown check.
	 */
	private static Fragment shown(FragmentActivity activity) {
		for (int id : new int[] { R.id.btn_home, R.id.btn_web, R.id.btn_order, R.id.btn_mine }) {
			String tag = "android:switcher:" + R.id.main_container + ":" + id;
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
			if (f != null && f.getView() != null && f.getView().isShown()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void theTabsSwitchBetweenHomeActivityOrderAndMine() {
		// Each tab button click must put the matching fragment on screen; ending on home checks
		// that switching back works too.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(shown(tabs) instanceof HomeFragment);
		tabs.findViewById(R.id.btn_web).performClick();
		assertTrue(shown(tabs) instanceof ActivityFragment);
		tabs.findViewById(R.id.btn_order).performClick();
		assertTrue(shown(tabs) instanceof OrderFragment);
		tabs.findViewById(R.id.btn_mine).performClick();
		assertTrue(shown(tabs) instanceof MineFragment);
		tabs.findViewById(R.id.btn_home).performClick();
		assertTrue(shown(tabs) instanceof HomeFragment);
	}

	/**
	 * Reaches the home list's data through the HeaderViewListAdapter that ListView wraps around
	 * its adapter once it has headers or footers; the callers allow for the list being null.
	 */
	private static List<ServiceData> homeList(MainTabActivity tabs) {
		ListView list = (ListView) tabs.findViewById(R.id.lv_service);
		return ((HomeServiceListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
	}

	@Test
	public void homeShowsTheGridAndTheCitysServicesAndAPullLoadsThemAgain() throws Exception {
		final MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Polls until the service list holds data and the type grid view exists.
		await(() -> homeList(tabs) != null && !homeList(tabs).isEmpty()
				&& tabs.findViewById(R.id.gv_service_type) != null);
		for (ServiceData service : homeList(tabs)) {
			assertEquals("北京", service.getCity());
		}
		assertTrue(((GridView) tabs.findViewById(R.id.gv_service_type)).getAdapter().getCount() > 0);

		// After the city changes, the pull makes the list refresh; the test waits until the first
		// row carries the new city.
		app.setCity("上海");
		pull(tabs.findViewById(R.id.lv_service));
		await(() -> "上海".equals(homeList(tabs).get(0).getCity()));
	}
}
