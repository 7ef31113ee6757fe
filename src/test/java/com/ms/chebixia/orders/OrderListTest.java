/*
 * Checks the order tab's two pages: the login panel shown to a logged-out user, and the pending
 * and finished lists of a user with orders. The page helper takes a ViewPager child by index and
 * finds its list. Rows are compared by prefix, as the texts of each row's visible views joined by
 * "|". The second test refunds an order through a task, outside the screen, and then sends the
 * "user_order_changed" broadcast. It then checks that both pages reload, moving the order from the
 * pending page to the finished one.
 */
package com.ms.chebixia.orders;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.orders.OrderTestSupport.consumed;
import static com.ms.chebixia.orders.OrderTestSupport.pay;
import static com.ms.chebixia.orders.OrderTestSupport.rows;
import static com.ms.chebixia.orders.OrderTestSupport.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.framework.app.component.utils.BroadCastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.http.task.user.CancleOrderTask;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.OrderActivity;
import com.ms.chebixia.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.view.component.YellowTipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@Before
	public void setUp() {
		// Every test's tasks need the running test server.
		ServerTestSupport.startServer();
	}

	/** The list of the pager's page: 0 pending, 1 finished. */
	private static ListView page(Activity a, int pagerId, int index) {
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		// Depends on the pager's children being laid out in page order, with each page's list
		// under the id iv_list.
		return (ListView) pager.getChildAt(index).findViewById(R.id.iv_list);
	}

	private static void assertRow(String expected, String row) {
		// A prefix check, because a row's later texts are not under test; a failure prints the
		// whole row.
		assertTrue(row, row.startsWith(expected));
	}

	@Test
	public void orderTabLoggedOutShowsLoginPanel() {
		// showType 1 opens MainTabActivity on the order tab.
		Intent intent = new Intent(TApplication.getInstance(), MainTabActivity.class).putExtra("showType", 1);
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();

		View pending = ((ViewPager) a.findViewById(R.id.vp_order)).getChildAt(0);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.not_login_layout).getVisibility());
		pending.findViewById(R.id.login_btn).performClick();
		// The panel's login button starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pendingAndFinishedPagesReloadOnOrderChange() throws Exception {
		ServerTestSupport.login("13800050001");
		OrderEntity wash = pay(service("标准洗车"));
		consumed(service("精致洗车"));

		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		final ListView pending = page(a, R.id.my_wallet_task_viewpager, 0);
		final ListView finished = page(a, R.id.my_wallet_task_viewpager, 1);
		// Each page loads on its own, so the test waits until both have exactly one row.
		await(() -> rows(pending).size() == 1 && rows(finished).size() == 1);
		// A row reads status, service name, then price in yuan.
		assertRow("未消费|标准洗车|￥25|", rows(pending).get(0));
		// A consumed order without a comment offers "评价" in the status position.
		assertRow("评价|精致洗车|￥48|", rows(finished).get(0));
		// the consumed order waiting for a comment puts the yellow tip on top of its page
		assertTrue(finished.getAdapter().getView(1, null, finished) instanceof YellowTipView);
		// the tip is no order: the list lets no click (by touch, key or TalkBack) open it as one
		assertFalse(finished.getAdapter().isEnabled(1));

		// a row opens the order's detail
		pending.performItemClick(null, pending.getHeaderViewsCount(), 0);
		// Clicking the first data row starts the detail screen for that order.
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(wash.getId(), detail.getLongExtra("order_id", 0));

		// a refund elsewhere moves the order to the finished page once the change is broadcast
		call(new CancleOrderTask(wash.getId(), "不想去了"));
		BroadCastUtil.sendBroadCast(a, "user_order_changed");
		// Waits for both pages to reload: pending empty and finished holding both orders.
		await(() -> rows(pending).isEmpty() && rows(finished).size() == 2);
		assertRow("评价|精致洗车|", rows(finished).get(0));
		// The refunded order comes after the consumed one and is shown as "退款中".
		assertRow("退款中|标准洗车|", rows(finished).get(1));
	}
}
