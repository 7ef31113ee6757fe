/*
 * Checks the list/map flip on the services list. The title bar's right button swaps the visible
 * fragment between ProductsListFragment and ShopMapFragment, both found by their class's simple
 * name as tag, and the nav button shows only on the map. Nav with no shop chosen only toasts. A
 * tap on a shop's marker opens a panel with that shop's listed services, and nav then opens
 * MapActivity at the shop. Flipping back restores the list and hides nav again.
 */
package com.ms.chebixia.services;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.locate;
import static com.ms.chebixia.ServerTestSupport.toast;
import static com.ms.chebixia.services.ShopScreens.bar;
import static com.ms.chebixia.services.ShopScreens.next;
import static com.ms.chebixia.services.ShopScreens.tap;
import static com.ms.chebixia.services.ShopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.service.ProductsListActivity;
import com.ms.chebixia.ui.activity.shop.MapActivity;
import com.ms.chebixia.ui.fragment.ProductsListFragment;
import com.ms.chebixia.ui.fragment.ShopMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShopMapTest {

	@Before
	public void setUp() {
		ShopScreens.start();
	}

	private static Fragment fragment(ProductsListActivity activity, Class<?> type) {
		// The lookup relies on the activity adding each fragment with its class's simple name as
		// tag; a different tag returns null here.
		return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
	}

	/** The list/map button, then the two halves of the turn. */
	private static void flip(ProductsListActivity activity) {
		bar(activity, R.id.img_btn_right).performClick();
		// Advancing the main looper by a second runs the steps the click posts with a delay, so
		// the flip has finished before anything is asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theButtonFlipsToTheMapOfTheListedShopsWhereAShopAndItsServicesLeadToItsLocation() throws Exception {
		// The device is placed at the Haidian shop's own coordinates, the same ones its map marker
		// is checked against below.
		locate(39.9834, 116.3160);
		final ProductsListActivity activity = ServicesListTest.open(1, "洗车");
		await(() -> ServicesListTest.names(activity).size() == 2);
		View nav = bar(activity, R.id.btn_nav);
		// In list mode the nav button is hidden.
		assertEquals(View.GONE, nav.getVisibility());

		flip(activity);
		assertEquals(View.VISIBLE, nav.getVisibility());
		ShopMapFragment map = (ShopMapFragment) fragment(activity, ShopMapFragment.class);
		assertTrue(map.isVisible());
		assertTrue(fragment(activity, ProductsListFragment.class).isHidden());
		nav.performClick();
		// With no shop chosen on the map, nav only shows a toast and starts nothing.
		assertEquals("请先在地图上选择商家", toast());

		// The map shows the device, here at 海淀车美汇, and every listed shop; a tap on a marker shows its shop and listed service.
		MapView mapView = (MapView) map.getView().findViewById(R.id.map_view);
		Marker haidian = null;
		Set<String> shops = new HashSet<String>();
		// Every marker's title is collected, and the one titled "海淀车美汇" is kept for the tap below.
		for (Marker marker : mapView.getMap().getMapScreenMarkers()) {
			shops.add(marker.getTitle());
			haidian = "海淀车美汇".equals(marker.getTitle()) ? marker : haidian;
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("京安汽车服务中心", "海淀车美汇")), shops);
		Point point = mapView.getMap().getProjection().toScreenLocation(haidian.getPosition());
		// The map position is turned into screen pixels, and the tap lands just above the marker's
		// anchor point.
		tap(mapView, point.x, point.y - 10);
		View panel = map.getView().findViewById(R.id.ll_shop_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("海淀车美汇", text(panel, R.id.tv_name));
		ListView services = (ListView) panel.findViewById(R.id.lv_shop_services);
		// The panel lists only the shop's services that appear in the list, one for this shop.
		assertEquals(1, services.getAdapter().getCount());
		assertEquals("精致洗车", ((ServiceData) services.getAdapter().getItem(0)).getName());

		// With a shop chosen, nav starts MapActivity with that shop's EnterpriseData.
		nav.performClick();
		Intent location = next(activity);
		assertEquals(MapActivity.class.getName(), location.getComponent().getClassName());
		EnterpriseData shop = (EnterpriseData) location.getSerializableExtra(MapActivity.EXTRA_SHOP_DETAIL);
		assertEquals("海淀车美汇", shop.getName());
		MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, location).setup().get();
		assertEquals("海淀车美汇", text(mapActivity.findViewById(R.id.shop_item_view), R.id.tv_name));
		MapView shopMap = (MapView) mapActivity.findViewById(R.id.map_view);
		// The shop map's first marker sits at the shop's coordinates, matching the device position
		// set at the start.
		LatLng marked = shopMap.getMap().getMapScreenMarkers().get(0).getPosition();
		assertEquals(39.9834, marked.latitude, 1e-6);
		assertEquals(116.3160, marked.longitude, 1e-6);

		// Flipping again shows the list, hides nav, and hides the same map fragment instance
		// rather than replacing it.
		flip(activity);
		assertEquals(View.GONE, nav.getVisibility());
		assertTrue(fragment(activity, ProductsListFragment.class).isVisible());
		assertTrue(map.isHidden());
	}
}
