/*
 * Runs OrderPayActivity from the screen's data to a finished payment, with the car picker, the
 * coupon list, coin deduction and the choice of payment channel. payAndAnswer presses pay, waits
 * for the payment page, runs WXPayEntryActivity with that page's intent and gives the result back
 * to the pay screen. WXPayEntryActivity.setNextResult chooses the answer that the page gives. The
 * first test checks that only a paid answer books an order and uses the coupon; unpaid and failed
 * answers keep the screen open and book nothing. The second test earns 10 coins with a comment,
 * spends them on an offline payment and checks that the order tab opens and the change is
 * broadcast.
 */
package com.ms.chebixia.orders;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.orders.OrderTestSupport.comment;
import static com.ms.chebixia.orders.OrderTestSupport.consumed;
import static com.ms.chebixia.orders.OrderTestSupport.orders;
import static com.ms.chebixia.orders.OrderTestSupport.rows;
import static com.ms.chebixia.orders.OrderTestSupport.service;
import static com.ms.chebixia.orders.OrderTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.http.task.car.GetMyCarsTask;
import com.ms.chebixia.http.task.user.GetAvailableCouponTask;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.ui.activity.order.OrderPayActivity;
import com.ms.chebixia.ui.activity.order.SelectCouponActivity;
import com.ms.chebixia.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	@Before
	public void setUp() {
		// Every test's tasks need the running test server.
		ServerTestSupport.startServer();
	}

	private static OrderPayActivity open(ServiceData service) {
		// The screen takes the service as the extra "service_data".
		Intent intent = new Intent(TApplication.getInstance(), OrderPayActivity.class).putExtra("service_data", service);
		return Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks pay, waits for the payment page and lets it answer; returns the page's intent. */
	private static Intent payAndAnswer(OrderPayActivity a) throws Exception {
		a.findViewById(R.id.btn_pay).performClick();
		// A one-slot array, because the lambda below cannot assign a local variable.
		final Intent[] page = new Intent[1];
		// The payment page starts only after the charge comes back from the server, so the test
		// waits for the started intent.
		await(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals("com.ms.chebixia.wxapi.WXPayEntryActivity", page[0].getComponent().getClassName());
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, page[0]).setup().get();
		// The payment page finishes on its own once it has answered.
		await(wx::isFinishing);
		// Gives the page's result code and intent back to the pay screen as if the page had
		// returned.
		shadowOf(a).receiveResult(page[0], shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
		return page[0];
	}

	@Test
	public void couponPaymentBooksTheOrderOnlyWhenPaid() throws Exception {
		ServerTestSupport.login("13800050301");
		AddCarTask add = new AddCarTask("京A12345", "大众", "速腾", null);
		add.setBeanClass(CarInfo.class);
		call(add);
		GetMyCarsTask cars = new GetMyCarsTask();
		cars.setBeanClass(MyCarsInfo.class);
		// The pay screen reads its default car from the application, so the car list is stored
		// there before the screen opens.
		TApplication.getInstance().setMyCarsInfo(call(cars));

		ServiceData wash = service("标准洗车");
		OrderPayActivity a = open(wash);
		assertEquals("标准洗车", text(a, R.id.tv_order_name));
		assertEquals("京A12345", text(a, R.id.tv_car_num));
		// The service's full price is 25 yuan.
		assertEquals("需支付：￥25", text(a, R.id.tv_need_pay));

		// another car from the picker
		a.findViewById(R.id.rl_car_num).performClick();
		Intent pickCar = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectMyCarsActivity.class.getName(), pickCar.getComponent().getClassName());
		CarInfo other = new CarInfo();
		other.setCarNo("京B54321");
		// A car returned by the picker replaces the shown plate.
		shadowOf(a).receiveResult(pickCar, Activity.RESULT_OK, new Intent().putExtra("car_info", other));
		assertEquals("京B54321", text(a, R.id.tv_car_num));

		// of the user's unused coupons (UserRoutes), only the car wash one fits the service
		a.findViewById(R.id.rl_coupon).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		SelectCouponActivity select = Robolectric.buildActivity(SelectCouponActivity.class, pick).setup().get();
		final ListView list = (ListView) select.findViewById(R.id.lv_list);
		// The coupon list loads asynchronously, so the test waits for its first row.
		await(() -> list.getCount() > 0);
		// Exactly one coupon row, with its name and value.
		assertEquals("[5元洗车券|￥5|]", rows(list).toString());
		list.performItemClick(null, 0, 0);
		// Choosing a coupon ends the list screen straight away.
		assertTrue(select.isFinishing());
		shadowOf(a).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("5元洗车券", text(a, R.id.tv_use_coupon));
		// The coupon takes its value off the price: 25 − 5 = 20.
		assertEquals("需支付：￥20", text(a, R.id.tv_need_pay));

		// WeChat is not installed: a notice, no payment
		((RadioButton) a.findViewById(R.id.rb_wechat)).setChecked(true);
		a.findViewById(R.id.btn_pay).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有安装微信哟"));
		// With WeChat not installed only a notice appears, and no payment page starts.
		assertNull(shadowOf(a).getNextStartedActivity());

		((RadioButton) a.findViewById(R.id.rb_alipay)).setChecked(true);
		Intent page = payAndAnswer(a);
		String charge = page.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		// The charge amount is in cents: 20 yuan becomes 2000.
		assertTrue(charge, charge.contains("\"amount\":2000") && charge.contains("\"channel\":\"alipay\""));
		// the unpaid answer keeps the pay screen and books nothing: no order, the coupon still free
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(orders(0).isEmpty());
		GetAvailableCouponTask left = new GetAvailableCouponTask(wash.getId(), wash.getType(), wash.getNature(), -1);
		left.setBeanClass(Coupons.class, BaseHttpTask.TYPE_LIST);
		// The same query as the coupon list still finds the coupon, so the unpaid attempt did not
		// use it.
		assertEquals(1, call(left).size());

		// the coupon taken off again (the list left with none picked), then a failed payment: the full
		// price is asked without the coupon, and the failure keeps the pay screen and books nothing
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("需支付：￥25", text(a, R.id.tv_need_pay));
		WXPayEntryActivity.setNextResult("fail");
		// Without the coupon the failed payment charged the full 2500 cents.
		assertTrue(payAndAnswer(a).getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":2500"));
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(orders(0).isEmpty());
		// Gives the list's earlier result again, so the coupon is chosen again before the paid
		// attempt.
		shadowOf(a).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		// paid: the order is booked and the coupon used
		WXPayEntryActivity.setNextResult("success");
		payAndAnswer(a);
		assertTrue(a.isFinishing());
		assertEquals(1, orders(0).size());
		// The booked order stores the paid amount in cents: 2000 for 20 yuan.
		assertEquals(2000f, orders(0).get(0).getMoney(), 0);
		// A paid order uses the coupon, so none is left.
		assertTrue(call(left).isEmpty());
	}

	@Test
	public void offlinePaymentWithCoinsOpensOrderTab() throws Exception {
		ServerTestSupport.login("13800050302");
		// A consumed order, commented on below, earns the new user 10 coins.
		long earned = consumed(service("精致洗车")).getId();
		comment(earned, "不错", "");
		GetUserCenterDataTask center = new GetUserCenterDataTask();
		center.setBeanClass(UserCenterData.class);
		// The pay screen reads the coin balance from the application, so the fresh center data is
		// stored there first.
		TApplication.getInstance().setUserCenterData(call(center));

		OrderPayActivity a = open(service("标准洗车"));
		// no car yet: the label asks for one and the row opens the car list
		assertEquals("请添加车辆", text(a, R.id.tv_car_num));
		a.findViewById(R.id.rl_car_num).performClick();
		// With no car the row opens the car list instead of the car picker.
		assertEquals(MyCarsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.rb_coin).performClick();
		assertEquals("使用10金币，抵1元", text(a, R.id.tv_coin_info));
		// 10 coins are worth 1 yuan, so 25 − 1 leaves 24.
		assertEquals("需支付：￥24", text(a, R.id.tv_need_pay));

		final boolean[] changed = new boolean[1];
		// Registered before paying, so the broadcast sent when the payment ends is caught.
		LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changed[0] = true;
			}
		}, new IntentFilter("user_order_changed"));
		((RadioButton) a.findViewById(R.id.rb_line_pay)).setChecked(true);
		WXPayEntryActivity.setNextResult("success");
		Intent page = payAndAnswer(a);
		// The offline choice is sent as the channel "xxzf".
		assertTrue(page.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"channel\":\"xxzf\""));

		Intent tab = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
		// After paying, the order tab opens (showType 1) and the pay screen finishes.
		assertEquals(1, tab.getIntExtra("showType", 0));
		assertTrue(a.isFinishing());
		await(() -> changed[0]);
		assertEquals(2400f, orders(0).get(0).getMoney(), 0);
		// All 10 coins were spent, leaving a balance of 0.
		assertEquals(0, call(center).getIntegral());
	}
}
