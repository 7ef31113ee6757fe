/*
 * Robolectric tests of MainTabActivity's home tab, run against a local server started in setUp.
 * Each test builds the activity through home(), which waits until the service list and the
 * service-type grid have both loaded. Tests then click views and check the next started intent
 * through the shadow application. Several tests log in first, because entries such as insurance
 * and repair route to LoginActivity when no user is set. Replies arrive on other threads, so waits
 * use await, which runs the main looper until a condition holds.
 */
package com.ms.chebixia.home;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.city.SelectCityActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceMyCarsActivity;
import com.ms.chebixia.ui.activity.search.SearchActivity;
import com.ms.chebixia.ui.activity.service.ProductsListActivity;
import com.ms.chebixia.ui.activity.service.RescueListActivity;
import com.ms.chebixia.ui.activity.service.SendRequestActivity;
import com.ms.chebixia.ui.activity.user.ConversationActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.utils.SharedPreferencesUtil;
import com.ms.chebixia.view.adapter.HomeServiceListAdapter;
import com.ms.chebixia.view.component.ServiceTypeGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The home tab: its grid, top bar, repair and feedback entries, and the activity tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private TApplication app;

	@Before
	public void setUp() {
		// The server has to be running before any activity is built, so the app's requests reach
		// it.
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
	}

	static Intent next() {
		// Pops the next started intent, so each check consumes one start; the result is null when
		// nothing was started.
		return shadowOf(TApplication.getInstance()).getNextStartedActivity();
	}

	static void assertNext(Class<?> screen) {
		Intent intent = next();
		// Compares class names, so a missing intent fails with an expected-versus-actual message
		// rather than a NullPointerException.
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	private static List<ServiceData> homeList(MainTabActivity tabs) {
		ListView list = (ListView) tabs.findViewById(R.id.lv_service);
		// The list has headers, so its adapter is a HeaderViewListAdapter, and the home adapter is
		// unwrapped from it.
		return ((HomeServiceListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
	}

	private MainTabActivity home() throws Exception {
		final MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Waits on three conditions, because the list and the grid fill from separate replies; a
		// grid with no items means its data has not arrived yet.
		await(() -> homeList(tabs) != null && tabs.findViewById(R.id.gv_service_type) != null
				&& ((GridView) tabs.findViewById(R.id.gv_service_type)).getCount() > 0);
		return tabs;
	}

	private static void click(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((ServiceList) grid.getItemAtPosition(i)).getName())) {
				// performItemClick with a null view runs the grid's item listener, as a tap would.
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// Fails when the loaded grid data has no entry with that name.
		throw new AssertionError("no grid entry " + name);
	}

	@Test
	public void eachGridTypeLeadsWhereItsCodeRoutesIt() throws Exception {
		MainTabActivity tabs = home();
		GridView grid = (GridView) tabs.findViewById(R.id.gv_service_type);

		click(grid, "每月特卖");
		Intent web = next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("每月特卖", web.getStringExtra("title"));
		// The monthly sale entry opens a web page and also sets the update_active flag in shared
		// preferences.
		assertTrue(web.getStringExtra("url").endsWith("mashang/client/v2.5.1/money"));
		assertTrue(SharedPreferencesUtil.getInstance().getBoolean("update_active", false));

		click(grid, "洗车");
		Intent products = next();
		assertEquals(ProductsListActivity.class.getName(), products.getComponent().getClassName());
		// The car wash entry opens the product list with type 1.
		assertEquals(1, products.getIntExtra("products_type_key", 0));

		click(grid, "车险");
		// Insurance first routes to login, and after a login it opens the user's cars.
		assertNext(LoginActivity.class);
		ServerTestSupport.login("13800010201");
		click(grid, "车险");
		assertNext(InsuranceMyCarsActivity.class);

		// 道路救援: no rescue records yet, so the rescue list of the type in parmas opens
		click(grid, "道路救援");
		// Rescue asks the server first, so the activity starts only after the reply; peeking waits
		// without consuming the intent.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent rescue = next();
		assertEquals(RescueListActivity.class.getName(), rescue.getComponent().getClassName());
		assertEquals(5, rescue.getIntExtra("rescues_repair_type_key", 0));

		ServiceList unknown = new ServiceList();
		unknown.setName("新功能");
		unknown.setType(9);
		View page = grid;
		// Walks up from the grid to its ServiceTypeGridView, so the grid data can be replaced with
		// an entry of unknown type 9.
		while (!(page instanceof ServiceTypeGridView)) {
			page = (View) page.getParent();
		}
		((ServiceTypeGridView) page).setServiceType(Collections.singletonList(unknown));
		grid.performItemClick(null, 0, 0);
		// An unknown type gives the upgrade toast and starts nothing.
		assertEquals("没有找到对应页面，请升级应用后再试。", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void topBarPicksTheCityAndOpensSearchAndMessagesAfterLogin() throws Exception {
		final MainTabActivity tabs = home();
		View bar = tabs.findViewById(R.id.action_bar_home);
		final TextView city = (TextView) bar.findViewById(R.id.tv_city);
		// Beijing is the city shown before the user picks one.
		assertEquals("北京", city.getText().toString());

		city.performClick();
		Intent select = next();
		assertEquals(SelectCityActivity.class.getName(), select.getComponent().getClassName());
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, select).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		// The city screen lists every open city the app holds.
		assertEquals(app.getOpenCityList().size(), list.getCount());
		int shanghai = app.getOpenCityList().indexOf("上海");
		list.performItemClick(null, shanghai, shanghai);
		// Picking a city finishes the picker and stores the choice in the app. The wait then
		// checks that the label changed and that the reloaded list's first service belongs to
		// Shanghai.
		assertTrue(cities.isFinishing());
		assertEquals("上海", app.getCity());
		await(() -> "上海".equals(city.getText().toString()) && !homeList(tabs).isEmpty()
				&& "上海".equals(homeList(tabs).get(0).getCity()));

		bar.findViewById(R.id.tv_title).performClick();
		// The title opens search, and the user zone routes to login while no user is set.
		assertNext(SearchActivity.class);
		bar.findViewById(R.id.rl_user_center_zone).performClick();
		assertNext(LoginActivity.class);
	}

	@Test
	public void newMessageDotShowsWhileUnreadMessagesExist() throws Exception {
		// 13800010101 has unread messages: the dot shows, and hides once the list has been read
		ServerTestSupport.login("13800010101");
		MainTabActivity tabs = home();
		View bar = tabs.findViewById(R.id.action_bar_home);
		final View dot = bar.findViewById(R.id.iv_msg_new);
		// The dot shows once the unread state arrives from the server.
		await(() -> dot.getVisibility() == View.VISIBLE);
		bar.findViewById(R.id.rl_user_center_zone).performClick();
		Intent messages = next();
		assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
		Robolectric.buildActivity(MessageActivity.class, messages).setup();
		// After the message screen is built, the test expects the unread state to clear and the
		// dot to turn GONE.
		await(() -> dot.getVisibility() == View.GONE);
	}

	@Test
	public void repairAndFeedbackEntriesLeadWhereTheirCodeSays() throws Exception {
		MainTabActivity tabs = home();
		tabs.findViewById(R.id.rl_yijian).performClick();
		// Feedback opens a conversation without a login, while repair needs one.
		assertNext(ConversationActivity.class);
		tabs.findViewById(R.id.rl_xiuche).performClick();
		assertNext(LoginActivity.class);

		ServerTestSupport.login("13800010202");
		tabs.findViewById(R.id.rl_xiuche).performClick();
		// Repair starts only after a server reply, so the test polls for the intent, which must
		// carry a NeedRecord extra.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent send = next();
		assertEquals(SendRequestActivity.class.getName(), send.getComponent().getClassName());
		assertTrue(send.hasExtra("NeedRecord"));
	}

	@Test
	public void activityTabLoadsTheActivityPageWithItsParametersAndALinkOpensWebActivity() throws Exception {
		ServerTestSupport.login("13800010203");
		final MainTabActivity tabs = home();
		// The activity page address comes from the server, so the tab is opened only after it has
		// arrived.
		await(() -> app.getActivityUrl() != null);
		tabs.findViewById(R.id.btn_web).performClick();
		WebView page = (WebView) tabs.findViewById(R.id.web_view);
		String url = shadowOf(page).getLastLoadedUrl();
		// Version, token, city and coordinates are appended to the page address; with no location
		// fix, the coordinates read 0.0.
		assertEquals(app.getActivityUrl() + "?version=2.5.1&token=" + app.getUserInfo().getToken()
				+ "&city=北京&lat=0.0&lon=0.0", url);

		// startServer returns the server's base address, which is used here to build an activity
		// detail link.
		String link = ServerTestSupport.startServer() + "mashang/client/v2.5.1/activity/detail?key=spring&title=春季洗车节";
		// The page's WebViewClient takes such links itself: it returns true and opens WebActivity
		// with the link's title and full address, while the tab stays open.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		Intent web = next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("春季洗车节", web.getStringExtra("title"));
		assertEquals(link, web.getStringExtra("url"));
		assertFalse(tabs.isFinishing());
	}
}
