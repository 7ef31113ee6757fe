/*
 * Covers the rescue screens against the test server, with the app's city set to 北京 before each
 * test. It checks the shop list in rescue and repair mode, and the call-then-request flow from a
 * shop row. It also checks the home grid's rescue entry, which leads either to the list or to the
 * running request. Last comes the rescue status screen, with location updates and cancelling.
 * Requests are seeded with AddJiuyuanTask and read back with GetJiuyuanStatusTask.
 */
package com.ms.chebixia.rescue;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.ServerTestSupport.locate;
import static com.ms.chebixia.ServerTestSupport.pull;
import static com.ms.chebixia.ServerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.car.JiuyuanEntity;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.http.task.service.AddJiuyuanTask;
import com.ms.chebixia.http.task.service.CancelJiuyuanTask;
import com.ms.chebixia.http.task.service.GetJiuyuanStatusTask;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.service.JIuyuanDetailActiivty;
import com.ms.chebixia.ui.activity.service.RescueListActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.adapter.RescueAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rescue entry and list (job 1) and the rescue status (job 2). */
@RunWith(RobolectricTestRunner.class)
public class RescueTest {

	/**
	 * The application singleton. setUp assigns it anew and resets its city before every test.
	 */
	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
		// The shop list follows the app's city; the repair test switches it to 上海 to get a
		// different list.
		app.setCity("北京");
	}

	/**
	 * The type extra selects rescue or repair mode; FLAG_SERVICE_NAME gives the screen its service
	 * name.
	 */
	private RescueListActivity open(int type) {
		Intent intent = new Intent(app, RescueListActivity.class)
				.putExtra(RescueListActivity.RESCUES_REPARE_TYPE_KEY, type)
				.putExtra(RescueListActivity.FLAG_SERVICE_NAME, "道路救援");
		return Robolectric.buildActivity(RescueListActivity.class, intent).setup().get();
	}

	/**
	 * The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it gives
	 * the RescueAdapter, whose positions start at 0 with no header offset.
	 */
	private static RescueAdapter rows(RescueListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_products);
		return (RescueAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The user's rescue requests, parsed as a list of JiuyuanEntity; setBeanClass must precede
	 * call.
	 */
	private static List<JiuyuanEntity> requests() throws Exception {
		GetJiuyuanStatusTask task = new GetJiuyuanStatusTask();
		task.setBeanClass(JiuyuanEntity.class, BaseHttpTask.TYPE_LIST);
		return call(task);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aNearbyShopIsListedAndItsPhoneIconRequestsRescueAndOpensTheStatus() throws Exception {
		ServerTestSupport.login("13800030001");
		// locate supplies a device fix; these coordinates are near the 北京 shop with id 1001.
		locate(39.91, 116.46);
		final RescueListActivity activity = open(RescueListActivity.TYPE_RESUE);
		await(() -> rows(activity).getCount() > 0);
		assertEquals(1, rows(activity).getCount());
		assertEquals("京安汽车服务中心", rows(activity).getItem(0).getName());

		ListView list = (ListView) activity.findViewById(R.id.lv_products);
		// Item clicks on the ListView count header rows, so the first shop sits at
		// getHeaderViewsCount(). Its intent carries enterprise_id 1001.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1001, next.getLongExtra("enterprise_id", 0));

		// the position came from the device's fix: the server takes it as latitude and longitude
		final View row = rows(activity).getView(0, null, list);
		// The phone icon starts a dial intent at once and then shows a confirm dialog; pressing 确定
		// sends the rescue request.
		row.findViewById(R.id.iv_callPhone).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		Screens.clickInDialog("确定");
		// The status screen opens only after the server replies, so the test peeks without
		// consuming until an intent is queued.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent status = shadowOf(activity).getNextStartedActivity();
		assertEquals(JIuyuanDetailActiivty.class.getName(), status.getComponent().getClassName());

		final JIuyuanDetailActiivty detail = Robolectric.buildActivity(JIuyuanDetailActiivty.class, status).setup().get();
		// The status screen loads the request from the server, so its status text is awaited
		// before the shop name is checked.
		await(() -> "已接单".equals(text(detail, R.id.txt_status)));
		assertEquals("京安汽车服务中心", text(detail, R.id.txt_enterprise_name));

		// A second request while one is running is refused with the server's message, and the user
		// still has exactly one request.
		row.findViewById(R.id.iv_callPhone).performClick();
		Screens.clickInDialog("确定");
		await(() -> "您有进行中的救援，请先取消".equals(toast()));
		assertEquals(1, requests().size());
	}

	/**
	 * Waits for the home tab's service grid to exist and hold items, clicks the entry named 道路救援,
	 * and returns the intent it started. That target depends on whether the user has a running
	 * request.
	 */
	private Intent fromHomeGrid() throws Exception {
		final MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// findViewById is checked first because the grid may not be inflated yet when await starts
		// polling.
		await(() -> tabs.findViewById(R.id.gv_service_type) != null
				&& ((GridView) tabs.findViewById(R.id.gv_service_type)).getAdapter().getCount() > 0);
		GridView grid = (GridView) tabs.findViewById(R.id.gv_service_type);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("道路救援".equals(((ServiceList) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(null, i, i);
			}
		}
		await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		return shadowOf(tabs).getNextStartedActivity();
	}

	@Test
	public void theHomeRescueEntryOpensTheShopsOrTheRunningRequest() throws Exception {
		ServerTestSupport.login("13800030003");
		Intent next = fromHomeGrid();
		assertEquals(RescueListActivity.class.getName(), next.getComponent().getClassName());
		// With no running request, the entry opens the list in TYPE_REPAIR mode.
		assertEquals(RescueListActivity.TYPE_REPAIR, next.getIntExtra(RescueListActivity.RESCUES_REPARE_TYPE_KEY, 0));

		// The app's kept position is set before AddJiuyuanTask(1001) creates the running request.
		app.setmLatitude(39.91);
		app.setmLongitude(116.46);
		call(new AddJiuyuanTask(1001));
		// Once a request is running, the same entry opens the status screen instead of the list.
		assertEquals(JIuyuanDetailActiivty.class.getName(), fromHomeGrid().getComponent().getClassName());
	}

	@Test
	public void theRepairListMarksCertifiedShopsAndAPullReloadsIt() throws Exception {
		// This test never logs in; the repair list loads all the same.
		locate(39.91, 116.46);
		final RescueListActivity activity = open(RescueListActivity.TYPE_REPAIR);
		final ListView list = (ListView) activity.findViewById(R.id.lv_products);
		await(() -> rows(activity).getCount() > 0);
		// jyrz of 已认证 makes the row's certification image visible.
		assertEquals("已认证", rows(activity).getItem(0).getJyrz());
		assertEquals(View.VISIBLE, rows(activity).getView(0, null, list).findViewById(R.id.img_weixiurenzheng).getVisibility());

		// After the city changes to 上海, a pull reloads the list. It then holds one shop whose
		// certification image is GONE.
		app.setCity("上海");
		pull(list);
		await(() -> "浦东快修养护".equals(rows(activity).getItem(0).getName()));
		assertEquals(1, rows(activity).getCount());
		assertEquals(View.GONE, rows(activity).getView(0, null, list).findViewById(R.id.img_weixiurenzheng).getVisibility());
	}

	@Test
	public void theStatusShowsAWaitingShopFollowsTheUserAndCancels() throws Exception {
		ServerTestSupport.login("13800030002");
		locate(31.24, 121.5);
		// requestLocationData makes the app take the fix from locate. The await confirms the app
		// has it before request 2001 is added.
		app.requestLocationData();
		await(() -> app.getmLatitude() == 31.24);
		call(new AddJiuyuanTask(2001));

		// Built without an intent; the screen finds the running request through the server.
		final JIuyuanDetailActiivty detail = Robolectric.buildActivity(JIuyuanDetailActiivty.class).setup().get();
		await(() -> "等待商家接单".equals(text(detail, R.id.txt_status)));
		assertEquals("浦东快修养护", text(detail, R.id.txt_enterprise_name));
		// the map's location layer follows the device and keeps the app's position
		locate(31.25, 121.51);
		await(() -> app.getmLatitude() == 31.25 && app.getmLongitude() == 121.51);
		// a failed fix comes with no location: the screen and the kept position stay
		detail.onLocationChanged((AMapLocation) null);
		assertEquals(31.25, app.getmLatitude(), 0);

		detail.findViewById(R.id.btn_cancel_jiuyuan).performClick();
		await(detail::isFinishing);
		assertEquals("取消成功", toast());
		// Once cancelled, the user has no requests left.
		assertTrue(requests().isEmpty());

		// a request cancelled elsewhere in the meantime: the server's message shows
		call(new AddJiuyuanTask(2001));
		final JIuyuanDetailActiivty again = Robolectric.buildActivity(JIuyuanDetailActiivty.class).setup().get();
		// Non-empty status text means the screen has loaded the request before the test cancels it
		// behind the screen's back.
		await(() -> !text(again, R.id.txt_status).isEmpty());
		// The request is cancelled through the task, so the screen's own cancel button then gets
		// the server's refusal.
		call(new CancelJiuyuanTask(requests().get(0).getId()));
		again.findViewById(R.id.btn_cancel_jiuyuan).performClick();
		await(() -> "救援不存在或已取消".equals(toast()));
	}
}
