/*
 * Checks the shop detail screen: its bars show the shop's name, hours and address. Its service
 * rows, address and phone lead to the service detail, a map of the shop and the dialler; an
 * unknown shop shows the server's message in the loading view.
 */
package com.ms.chebixia.services;

import static com.ms.chebixia.services.ShopScreens.JINGAN;
import static com.ms.chebixia.services.ShopScreens.loadingText;
import static com.ms.chebixia.services.ShopScreens.next;
import static com.ms.chebixia.services.ShopScreens.shopDetail;
import static com.ms.chebixia.services.ShopScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.ui.activity.shop.MapActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	@Before
	public void setUp() {
		ShopScreens.start();
	}

	@Test
	public void theShopFillsItsBarsAndLeadsToItsServicesItsPlaceOnTheMapAndItsPhone() throws Exception {
		ShopDetailActivity activity = shopDetail(JINGAN);
		View top = activity.findViewById(R.id.shop_detail_top_bar);
		assertEquals("京安汽车服务中心", text(top, R.id.tv_name));
		assertEquals("08:00-20:00", text(top, R.id.tv_time));
		View location = activity.findViewById(R.id.shop_location_bar);
		assertEquals("北京市朝阳区建国路88号", text(location, R.id.tv_address));
		// The special zone holds one child view per item the server lists for this shop, two here.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.special_item_zone)).getChildCount());

		ListView services = (ListView) activity.findViewById(R.id.list_view_services);
		assertEquals(3, services.getAdapter().getCount());
		// Row 0 opens the service detail with that service's id and this shop's id.
		services.performItemClick(null, 0, 0);
		Intent service = next(activity);
		assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
		assertEquals(100101, service.getLongExtra("service_id", 0));
		assertEquals(JINGAN, service.getLongExtra("enterprise_id", 0));

		// Tapping the address starts MapActivity with the shop's EnterpriseData serialized in the
		// intent; its coordinates are compared to within 1e-6.
		location.findViewById(R.id.tv_address).performClick();
		Intent map = next(activity);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		EnterpriseData shop = (EnterpriseData) map.getSerializableExtra(MapActivity.EXTRA_SHOP_DETAIL);
		assertEquals(39.9087, shop.getLatitude(), 1e-6);
		assertEquals(116.4660, shop.getLongitude(), 1e-6);
		// The map screen built from that same intent shows the shop's name and puts the address in
		// tv_info.
		MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		View item = mapActivity.findViewById(R.id.shop_item_view);
		assertEquals("京安汽车服务中心", text(item, R.id.tv_name));
		assertEquals("北京市朝阳区建国路88号", text(item, R.id.tv_info));

		location.findViewById(R.id.iv_phone).performClick();
		Intent dial = next(activity);
		// The phone icon starts ACTION_DIAL, which opens the dialler with the number rather than
		// placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65001234", dial.getDataString());
	}

	@Test
	public void anUnknownShopShowsTheServersMessage() throws Exception {
		// Shop id 9999 is unknown, so the loading view shows the server's message instead of the
		// shop.
		assertEquals("商家不存在", loadingText(shopDetail(9999)));
	}
}
