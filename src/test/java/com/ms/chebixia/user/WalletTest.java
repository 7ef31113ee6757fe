/*
 * Checks the wallet for a logged-in user on the test server: MyCouponActivity's two pager pages of
 * unused and used coupons, then UsedCouponActivity. That screen shows a used coupon's use record,
 * or an unused coupon's services in the current city. Each test logs in its own phone number,
 * whose coupons the expected names and ids depend on. The detail screen is built with open(),
 * which copies the extras of a started or hand-made intent onto an explicit UsedCouponActivity
 * intent. The city set in setUp decides which services are listed, and the second test changes it.
 */
package com.ms.chebixia.user;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.user.CollectTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.user.MyCouponActivity;
import com.ms.chebixia.ui.activity.user.UsedCouponActivity;
import com.ms.chebixia.view.widget.MyCouponView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Wallet: unused and used coupons in two tabs; a coupon's detail lists the services where it can be used. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.startServer();
		TApplication.getInstance().setUserInfo(null);
		// The service lists asserted below belong to this city; the second test switches to 上海 to
		// get an empty list.
		TApplication.getInstance().setCity("北京");
	}

	/**
	 * Reads the pager's attached children, not its adapter; a ViewPager keeps the current page's
	 * neighbours attached, which with two pages is both. Any child that is not a MyCouponView
	 * makes the cast throw.
	 */
	private static ListView couponList(ViewPager pager, int index) {
		List<MyCouponView> pages = new ArrayList<MyCouponView>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add((MyCouponView) pager.getChildAt(i));
		}
		// the pager adds its pages in order
		return (ListView) pages.get(index).findViewById(R.id.iv_list);
	}

	/**
	 * Assumes every adapter item is a Coupons and keeps adapter order, which the order assertions
	 * depend on.
	 */
	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Coupons) adapter.getItem(i)).getCouponsName());
		}
		return names;
	}

	/**
	 * A started intent is only recorded by Robolectric, not launched, so it is rebuilt here as an
	 * explicit UsedCouponActivity intent carrying the same extras; the given intent's own
	 * component is ignored.
	 */
	private static Activity open(Intent intent) {
		Intent start = new Intent(TApplication.getInstance(), UsedCouponActivity.class);
		start.putExtras(intent.getExtras());
		return Robolectric.buildActivity(UsedCouponActivity.class, start).setup().get();
	}

	@Test
	public void couponsListedByStateAndUnusedOneShowsItsServices() throws Exception {
		ServerTestSupport.login("13800040501");
		MyCouponActivity wallet = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		// The loading view going GONE marks the coupon request as done; the pages are read only
		// after that.
		await(() -> wallet.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		ViewPager pager = (ViewPager) wallet.findViewById(R.id.my_wallet_task_viewpager);
		ListView unused = couponList(pager, 0);
		ListView used = couponList(pager, 1);
		// unused ones by expiry, soonest first
		assertEquals("[海淀车美汇美容券, 5元洗车券, 保养30元代金券]", names(unused.getAdapter()).toString());
		assertEquals("[通用10元券]", names(used.getAdapter()).toString());
		// a row's texts all read: the type on its own label, the expiry below the two lines
		View coupon = unused.getChildAt(1);
		TextView type = (TextView) coupon.findViewById(R.id.tv_type);
		assertNotEquals(type.getCurrentTextColor(), ((ColorDrawable) type.getBackground()).getColor());
		// getBottom and getTop are relative to each view's parent, so this comparison is
		// meaningful only while both text views share a parent.
		assertTrue(coupon.findViewById(R.id.tv_describe2).getBottom() <= coupon.findViewById(R.id.tv_time).getTop());
		wallet.findViewById(R.id.rb_tab_right).performClick();
		// The right tab switches the pager to page 1, the used coupons.
		assertEquals(1, pager.getCurrentItem());

		// a used coupon shows when and on which order it was used
		shadowOf(used).performItemClick(0);
		Activity usedDetail = open(shadowOf(wallet).getNextStartedActivity());
		String useInfo = ((TextView) usedDetail.findViewById(R.id.tv_use_info)).getText().toString();
		// The use info must be two lines: the time label with non-empty text, then the order label
		// with exactly 18 digits.
		assertTrue(useInfo, useInfo.matches("使用时间：.+\\n订单号：\\d{18}"));
		assertEquals(View.GONE, usedDetail.findViewById(R.id.lv_service).getVisibility());

		// the car-wash coupon lists the city's car-wash services, each opening its detail
		shadowOf(unused).performItemClick(1);
		Intent intent = shadowOf(wallet).getNextStartedActivity();
		// Row 1 of the unused list is the car-wash coupon, by the expiry order above; is_used must
		// be present and false, since the default of true would fail.
		assertFalse(intent.getBooleanExtra("is_used", true));
		assertEquals(11L, intent.getLongExtra("coupon_id", 0));
		Activity detail = open(intent);
		XListView services = (XListView) detail.findViewById(R.id.lv_service);
		// The XListView adds header and footer rows, so they are subtracted; the await passes once
		// exactly two services have loaded.
		await(() -> services.getAdapter().getCount() - services.getHeaderViewsCount() - services.getFooterViewsCount() == 2);
		// getChildAt indexes attached children, so the first data row sits at the header count
		// minus the first visible position; for example, with one header and no scrolling that is
		// 1 - 0 = 1.
		View row = services.getChildAt(services.getHeaderViewsCount() - services.getFirstVisiblePosition());
		assertEquals("洗车", ((TextView) detail.findViewById(R.id.view_coupon_item).findViewById(R.id.tv_type)).getText().toString());
		// getItemAtPosition counts header rows, so the first service is at the header count.
		ServiceData first = (ServiceData) services.getItemAtPosition(services.getHeaderViewsCount());
		assertEquals(first.getEnterpriseName(), ((TextView) row.findViewById(R.id.used_coupon_merchant_name)).getText().toString());
		assertEquals("洗车立减5元", ((TextView) row.findViewById(R.id.tv_original_price)).getText().toString());
		List<String> shops = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			ServiceData s = (ServiceData) services.getItemAtPosition(services.getHeaderViewsCount() + i);
			shops.add(s.getEnterpriseName() + "/" + s.getId());
		}
		// The shops are checked with contains, so the test holds in either list order.
		assertTrue(shops.toString(), shops.contains("京安汽车服务中心/100101"));
		assertTrue(shops.toString(), shops.contains("海淀车美汇/100201"));
		// The row's use button must open ServiceDetailActivity with the first service's id and its
		// enterprise's id.
		row.findViewById(R.id.btn_use).performClick();
		Intent service = shadowOf(detail).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
		assertEquals(first.getId(), service.getLongExtra("service_id", 0));
		assertEquals(first.getEnterpriseId(), service.getLongExtra("enterprise_id", 0));
	}

	@Test
	public void couponWithNoServiceOrUnknownShowsItsState() throws Exception {
		ServerTestSupport.login("13800040502");
		// The coupon for the conpous extra is built by hand with only its id, product type 3 and
		// name set, and its id matches coupon_id.
		Coupons beauty = new Coupons();
		beauty.setCouponsId(13);
		beauty.setProductTypeInt(3);
		beauty.setCouponsName("海淀车美汇美容券");
		Intent intent = new Intent();
		intent.putExtra("is_used", false);
		intent.putExtra("coupon_id", 13L);
		intent.putExtra("conpous", beauty);

		// the coupon's shop is not in this city
		TApplication.getInstance().setCity("上海");
		Activity none = open(intent);
		// With no service in this city, loading ends and the empty view shows the no-service text
		// read through CollectTest.info.
		await(() -> none.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		View empty = none.findViewById(R.id.xlist_empty_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂时没有可以使用的服务", info(empty));

		// Only coupon_id changes, while the conpous extra still has id 13; with an id the server
		// does not know, the loading view stays and its info text becomes the no-such-coupon
		// message.
		intent.putExtra("coupon_id", 99L);
		Activity unknown = open(intent);
		View loading = unknown.findViewById(R.id.view_loading);
		await(() -> "优惠券不存在".equals(info(loading)));
	}
}
