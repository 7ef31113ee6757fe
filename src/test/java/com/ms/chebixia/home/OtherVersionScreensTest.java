/*
 * Starts screens by explicit intents and checks what each loads from the test server: MainActivity
 * with a service deep start, NewsListActivity's list of type-5 services, and TestActivity's map. A
 * second test points NewsListActivity at a town of 25 shops, makes one load-more fail by clearing
 * the city, and checks that the next load-more asks for the same page. It puts the original cities
 * back in finally. The last test checks that two ColorBorderTextViews each keep their own
 * background colour.
 */
package com.ms.chebixia.home;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.MainActivity;
import com.ms.chebixia.ui.activity.TestActivity;
import com.ms.chebixia.ui.activity.find.NewsListActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.ui.activity.user.UserCenterActivity;
import com.ms.chebixia.view.component.ColorBorderTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Screens of another version that nothing in the app starts, each started by intent. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

	@Before
	public void setUp() {
		// Started for each test, because all of them read server data.
		ServerTestSupport.startServer();
	}

	@SuppressWarnings("unchecked")
	private static List<ServiceData> list(ListView list) {
		// The adapter sits under the header wrapper. Its list is null until data arrives, which
		// the waits check first.
		return ((CommonBaseAdapter<ServiceData>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
				.getList();
	}

	@Test
	public void eachScreenShowsItsDataWhenStarted() throws Exception {
		ServerTestSupport.login("13800010103");
		// With start_type "1", MainActivity immediately opens the service detail. The service_id
		// given as the string "100101" arrives as the long 100101.
		Intent start = new Intent(TApplication.getInstance(), MainActivity.class).putExtra("start_type", "1")
				.putExtra("service_id", "100101").putExtra("shop_id", "1001");
		final MainActivity home = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(100101, detail.getLongExtra("service_id", 0));
		final ListView services = (ListView) home.findViewById(R.id.lv_service);
		final View bar = home.getActionBar().getCustomView();
		// The wait covers both the service list loading and the new-message dot showing in the
		// action bar.
		await(() -> list(services) != null && !list(services).isEmpty()
				&& bar.findViewById(R.id.iv_msg_new).getVisibility() == View.VISIBLE);
		assertEquals("北京", list(services).get(0).getCity());
		// The user-center area in the action bar opens UserCenterActivity.
		bar.findViewById(R.id.rl_user_center_zone).performClick();
		assertEquals(UserCenterActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		final NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		final ListView rescues = (ListView) news.findViewById(R.id.lv_products);
		await(() -> list(rescues) != null && !list(rescues).isEmpty());
		// Every entry NewsListActivity lists is of type 5.
		for (ServiceData rescue : list(rescues)) {
			assertEquals(5, rescue.getType());
		}
		// The header count gives the position of the first data row. Its shop-name text matches
		// the first entry.
		View row = rescues.getAdapter().getView(rescues.getHeaderViewsCount(), null, rescues);
		assertEquals(list(rescues).get(0).getName(), ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
		// Clicking that row opens ShopDetailActivity with the first entry's enterprise id.
		rescues.performItemClick(null, rescues.getHeaderViewsCount(), 0);
		Intent shop = shadowOf(news).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(list(rescues).get(0).getEnterpriseId(), shop.getLongExtra("enterprise_id", 0));

		TestActivity map = Robolectric.buildActivity(TestActivity.class).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		// The map view has a map object and is on screen.
		assertNotNull(mapView.getMap());
		assertTrue(mapView.isShown());
	}

	@Test
	public void theNewsListAsksAgainForThePageWhoseLoadMoreFailed() throws Exception {
		// a town of 25 rescue shops: a first page of 20 and a second of 5
		JSONArray cities = (JSONArray) ServerTestSupport.serverData("cities", null);
		// A copy is made so the original array stays intact to restore later.
		JSONArray more = new JSONArray(new ArrayList<Object>(cities));
		JSONObject town = JSON.parseObject("{\"name\":\"测试\",\"enterprises\":[]}");
		// This creates 25 shops with ids 9101 to 9125, each selling one type-5 product with an id
		// from 910001 to 910025.
		for (int i = 1; i <= 25; i++) {
			town.getJSONArray("enterprises").add(JSON.parseObject("{\"id\":" + (9100 + i) + ",\"name\":\"救援" + i
					+ "\",\"lat\":39.9,\"lon\":116.4,\"pics\":[],\"products\":[{\"id\":" + (910000 + i)
					+ ",\"name\":\"拖车\",\"price\":100,\"originalPrice\":100,\"type\":5,\"childType\":501,\"pics\":[],\"stock\":-1,\"label\":[]}]}"));
		}
		more.add(town);
		ServerTestSupport.serverData("cities", more);
		TApplication app = TApplication.getInstance();
		// The finally block restores the original cities whether or not the assertions pass.
		try {
			// The town is selected before the activity is built, so the first page loads from it.
			app.setCity("测试");
			final NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
			final ListView rescues = (ListView) news.findViewById(R.id.lv_products);
			// The first page brings 20 of the 25 shops.
			await(() -> list(rescues) != null && list(rescues).size() == 20);

			// the city is missing for a moment, so "more" fails; the next "more" brings page 2
			app.setCity("");
			// The last adapter view is the footer, and its first child is the load-more control.
			View footer = ((ViewGroup) rescues.getAdapter().getView(rescues.getAdapter().getCount() - 1, null, rescues)).getChildAt(0);
			footer.performClick();
			// The loading view showing marks that the failed load-more has been handled, before
			// the city is set back.
			await(() -> news.findViewById(R.id.view_loading).getVisibility() == View.VISIBLE);
			app.setCity("测试");
			// This repeated click must request page 2 again rather than skip ahead, giving 20 + 5
			// = 25 shops.
			footer.performClick();
			await(() -> list(rescues).size() == 25);
		} finally {
			ServerTestSupport.serverData("cities", cities);
		}
	}

	@Test
	public void colorBorderTextViewsKeepEachTheirOwnColour() {
		ColorBorderTextView red = new ColorBorderTextView(TApplication.getInstance());
		ColorBorderTextView blue = new ColorBorderTextView(TApplication.getInstance());
		// Each view's GradientDrawable reports the colour set on that view, so a later setBgColor
		// does not recolour the other view.
		red.setBgColor(Color.RED);
		blue.setBgColor(Color.BLUE);
		assertEquals(Color.RED, ((GradientDrawable) red.getBackground()).getColor().getDefaultColor());
		assertEquals(Color.BLUE, ((GradientDrawable) blue.getBackground()).getColor().getDefaultColor());
	}
}
