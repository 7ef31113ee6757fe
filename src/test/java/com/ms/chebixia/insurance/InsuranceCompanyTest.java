/*
 * Drives the insurance company pages end to end against the local test server. A push message
 * opens a company's insurance page, and the test then follows it through package pricing, payment
 * and the resulting policy, or through the states shown when the user has no approved car. The
 * helpers log in, add cars and poll until a car's licence is approved. Some checks need the server
 * to change while the test runs: one edits the server's insurance JSON in place, another points
 * the static pay URL at a closed port, and both are restored in finally blocks because later tests
 * share that state.
 */
package com.ms.chebixia.insurance;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.insurance.InsuranceInquiryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.http.entity.insurance.InsuranceSubmitInfo;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.http.task.car.GetMyCarsTask;
import com.ms.chebixia.http.task.insurance.GetInsuranceInfoTask;
import com.ms.chebixia.http.task.insurance.SubmitInsuranceInfoTask;
import com.ms.chebixia.service.UMMessageNotificationClickHandler;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceIndexActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceInfoActivity;
import com.ms.chebixia.ui.activity.insurance.InsurancePayInfoActivity;
import com.ms.chebixia.ui.activity.insurance.InsurancePriceActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.stub.server.StandInServer;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.wxapi.WXPayEntryActivity;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InsuranceCompanyTest {

	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
	}

	/** 加一辆上传了行驶证的车（审核中） */
	private static void addCar(String carNo, String brand, String model) throws Exception {
		// Goes through the same add-car request the app uses, so the car starts out in review and
		// must later be awaited with passed.
		call(new AddCarTask(carNo, brand, model, "http://img.cdn.example/client/icon/" + carNo));
	}

	/** 等车辆的行驶证审核通过 */
	private static CarInfo passed(final String carNo) throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals but
		// has to hand the matching car back.
		final CarInfo[] car = new CarInfo[1];
		// Refetches the car list on every poll until the server reports status 3 for this number;
		// a test that calls passed for a car it never added keeps polling.
		await(() -> {
			GetMyCarsTask task = new GetMyCarsTask();
			task.setBeanClass(MyCarsInfo.class);
			for (CarInfo c : call(task).getCarInfos()) {
				// Keeps the match found so far when later rows do not match, so the order of the
				// list does not matter.
				car[0] = c.getCarNo().equals(carNo) && c.getStatus() == 3 ? c : car[0];
			}
			return car[0] != null;
		});
		return car[0];
	}

	/** 替身服务器的车险数据（standin-insurance.json），改动它如同改动该文件 */
	private static JSONObject insuranceData() throws Exception {
		// Reaches through private fields to the JSON object the server answers from, so any change
		// made to the result shows up in the next response for that route.
		Field server = StandInServer.class.getDeclaredField("sServer");
		Field routes = StandInServer.class.getDeclaredField("mRoutes");
		server.setAccessible(true);
		routes.setAccessible(true);
		Object plan = ((Map<?, ?>) routes.get(server.get(null))).get("driver/insurancePlan/token");
		// Takes the first declared field of the route object, so this lookup depends on that
		// class's field order.
		Field owner = plan.getClass().getDeclaredFields()[0];
		owner.setAccessible(true);
		Object insurance = owner.get(plan);
		Field data = insurance.getClass().getDeclaredField("mData");
		data.setAccessible(true);
		return (JSONObject) data.get(insurance);
	}

	/** 推送打开一家保险公司的车险页 */
	private InsuranceIndexActivity pushCompany(String name, long id) {
		UMessage message = new UMessage();
		// Name and id are joined straight into the query string without escaping, so they must not
		// contain "&" or "=".
		message.extra = Collections.singletonMap("url", "app://jumpToInsurance?company_name=" + name + "&company_id=" + id);
		new UMMessageNotificationClickHandler().dealWithCustomAction(app, message);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(InsuranceIndexActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs the activity through its create, start and resume steps, and those start the
		// page's requests; callers then poll for the views they need.
		return Robolectric.buildActivity(InsuranceIndexActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int parent, int id) {
		return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
	}

	private static View actionBarButton(Activity activity) {
		// The right button in the action bar's custom view; on the company page it shows the
		// current car's plate and opens car selection.
		return activity.getActionBar().getCustomView().findViewById(R.id.btn_right);
	}

	private static Intent next(Activity activity) {
		// Pops the last activity start that was recorded, so calling it twice in a row does not
		// return the same intent again.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aPushShowsTheCompanysPackagesPricedForTheChosenCar() throws Exception {
		ServerTestSupport.login("13800060002");
		addCar("京A60002", "大众", "帕萨特");
		addCar("京A60003", "丰田", "卡罗拉");
		passed("京A60002");
		CarInfo corolla = passed("京A60003");

		final InsuranceIndexActivity index = pushCompany("恒安保险", 2);
		// The base info section appears only after the page's requests have answered, so every
		// check of prices below waits for it first.
		await(() -> index.findViewById(R.id.sv_base_info).getVisibility() == View.VISIBLE);
		// With two approved cars, the page starts on the first one added.
		assertEquals("京A60002", ((TextView) actionBarButton(index)).getText().toString());
		assertEquals("基础套餐", text(index, R.id.view_base, R.id.tv_type));
		// (车损 1800 + 三者20万 1050) x 帕萨特 1.3 x 公司 0.95 + 交强险 950 + 车船税 300
		assertEquals("￥4769.75", text(index, R.id.view_base, R.id.tv_money));
		assertEquals("￥5029.10", text(index, R.id.view_onsale, R.id.tv_money));
		assertEquals("恒安保险24小时客服电话", text(index, R.id.ll_call_phone, R.id.tv_contact_tip1));

		// 车牌选择另一辆车
		actionBarButton(index).performClick();
		Intent select = next(index);
		assertEquals(SelectMyCarsActivity.class.getName(), select.getComponent().getClassName());
		// Delivers the other car as if the selection page had returned it; the page reprices with
		// that car, so the test waits for the new base price instead of reading it at once.
		shadowOf(index).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("car_info", corolla));
		await(() -> "￥3686.75".equals(text(index, R.id.view_base, R.id.tv_money)));
		assertEquals("京A60003", ((TextView) actionBarButton(index)).getText().toString());

		// 只有两个套餐时（数据中去掉全面套餐）：页面显示暂无报价
		JSONArray packages = insuranceData().getJSONArray("packages");
		// Removes the third package from the live server data, so only two packages remain for the
		// next page load.
		Object full = packages.remove(2);
		try {
			final InsuranceIndexActivity two = pushCompany("恒安保险", 2);
			await(() -> "该保险公司暂无报价".equals(text(two, R.id.ll_no_car, R.id.tv_tips)));
		} finally {
			// Puts the package back even when the wait fails, so tests that run later still see
			// three packages.
			packages.add(full);
		}
	}

	@Test
	public void aPackageIsPricedPaidForAndThenShownAsTheCarsPolicy() throws Exception {
		ServerTestSupport.login("13800060003");
		addCar("京A60004", "大众", "速腾");
		CarInfo car = passed("京A60004");

		final InsuranceIndexActivity index = pushCompany("康宁财险", 1);
		await(() -> index.findViewById(R.id.sv_base_info).getVisibility() == View.VISIBLE);
		index.findViewById(R.id.view_onsale).findViewById(R.id.btn_buy).performClick();
		Intent intent = next(index);
		assertEquals(InsurancePriceActivity.class.getName(), intent.getComponent().getClassName());

		// 优惠套餐：车损、三者50万、不计免赔，85折
		final InsurancePriceActivity price = Robolectric.buildActivity(InsurancePriceActivity.class, intent).setup().get();
		// The buy button becomes enabled only once the prices have loaded, so waiting on it also
		// means that the list and total are ready.
		await(() -> price.findViewById(R.id.btn_buy).isEnabled());
		assertEquals("优惠套餐", ((TextView) price.getActionBar().getCustomView().findViewById(R.id.tv_middle)).getText().toString());
		ListView prices = (ListView) price.findViewById(R.id.lv_insurance_price);
		// The first row is the car damage price after the 85 percent discount: 1800 x 0.85 =
		// 1530.00.
		assertEquals("1530.00", ((TextView) row(prices, 0).findViewById(R.id.tv_price)).getText().toString());
		assertEquals("50万", ((TextView) row(prices, 1).findViewById(R.id.tv_limit)).getText().toString());
		assertEquals("不投保", ((TextView) row(prices, 2).findViewById(R.id.tv_limit)).getText().toString());
		assertEquals("￥4310.00", ((TextView) price.findViewById(R.id.tv_total_price)).getText().toString());
		price.findViewById(R.id.btn_buy).performClick();
		intent = next(price);
		assertEquals(InsurancePayInfoActivity.class.getName(), intent.getComponent().getClassName());

		final InsurancePayInfoActivity pay = Robolectric.buildActivity(InsurancePayInfoActivity.class, intent).setup().get();
		// Eight entries in the grid of what is covered.
		assertEquals(8, ((GridView) pay.findViewById(R.id.gv_pay_infos)).getAdapter().getCount());
		// 1250.00 is 950 + 300, the compulsory insurance and the vehicle tax; 4310.00 - 1250.00
		// leaves 3060, which the policy page later shows as the commercial premium.
		assertEquals("￥1250.00", ((TextView) pay.findViewById(R.id.tv_hj_price)).getText().toString());
		assertEquals("京A60004", ((TextView) pay.findViewById(R.id.tv_buy_car_number)).getText().toString());
		assertEquals("￥4310.00", text(pay, R.id.insurance_pay_bar, R.id.tv_total_price));
		// 商业险满 500 元，但本页没有收到保险抵扣券（id -1）：不减 100 元
		pay.findViewById(R.id.user_coupon_zone).performClick();
		// The pay page was opened without an insurance coupon (id -1), so tapping the coupon area
		// only shows this toast and the total stays at 4310.00.
		assertEquals("您还没有可用的保险抵扣券", ShadowToast.getTextOfLatestToast());
		assertEquals("￥4310.00", text(pay, R.id.insurance_pay_bar, R.id.tv_total_price));

		pay.findViewById(R.id.tv_insurance_protocol).performClick();
		Intent terms = next(pay);
		assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
		assertTrue(terms.getStringExtra("url").endsWith("insurance/policy/1"));

		View btnPay = pay.findViewById(R.id.insurance_pay_bar).findViewById(R.id.btn_pay);
		btnPay.performClick();
		// Paying is refused until the terms box is ticked, and this check comes before any of the
		// form fields are looked at.
		assertEquals("请勾选同意保险条款", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.chb_insurance_protocol).performClick();
		HashMap<Integer, String> fields = new HashMap<Integer, String>();
		fields.put(R.id.edt_buy_person_name, "张三");
		// The buyer's ID number here is one digit short of 18, so the next pay attempt stops at
		// the ID check; it is corrected below.
		fields.put(R.id.edt_buy_person_identity_card, "11010519491231002");
		fields.put(R.id.edt_buy_pesron_phone, "13800060003");
		fields.put(R.id.edt_insured_person_name, "李四");
		fields.put(R.id.edt_insured_person_identity_card, "110105194912310021");
		fields.put(R.id.edt_insured_person_phone, "13800060013");
		fields.put(R.id.edt_receive_address, "北京市朝阳区建国路1号");
		fields.put(R.id.edt_receive_person_name, "张三");
		fields.put(R.id.edt_receive_person_phone, "13800060003");
		for (Integer id : fields.keySet()) {
			((EditText) pay.findViewById(id)).setText(fields.get(id));
		}
		btnPay.performClick();
		assertEquals("投保人身份证号码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.edt_buy_person_identity_card)).setText("110105194912310021");

		// 支付申请的网络失败：进度框关闭，不打开支付页
		String payUrl = ServerUrl.URL_INSURANCE_PAY_REQUEST;
		// Binding to port 0 and closing at once gives a local port that nothing is listening on,
		// so the pay request fails to connect instead of hanging.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		// The pay URL is a static field that every test shares; it is swapped only around this one
		// click and restored in finally.
		ServerUrl.URL_INSURANCE_PAY_REQUEST = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		try {
			btnPay.performClick();
			final boolean[] requested = new boolean[1];
			// The serial executor runs its tasks one at a time in order, so once this marker runs,
			// every task queued on it before it has finished.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> requested[0] = true);
			await(() -> requested[0]);
		} finally {
			ServerUrl.URL_INSURANCE_PAY_REQUEST = payUrl;
		}
		// A progress dialog was shown for the request and has been dismissed after the failure,
		// and no payment page was opened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(next(pay));

		// 支付替身先回答未支付、再回答支付失败：留在本页，没有保单；再回答支付成功
		for (String result : new String[] { null, "fail", "success" }) {
			// Sets what the payment activity reports the next time it opens; it has to be set
			// before the click that starts that activity.
			WXPayEntryActivity.setNextResult(result);
			btnPay.performClick();
			final Intent[] billing = new Intent[1];
			// The payment activity is started only after the pay request has answered, so the test
			// polls for the started intent instead of reading it right after the click.
			await(() -> (billing[0] = next(pay)) != null);
			assertEquals(WXPayEntryActivity.class.getName(), billing[0].getComponent().getClassName());
			WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, billing[0]).setup().get();
			await(entry::isFinishing);
			// Hands the payment activity's result code and intent back to the pay page, as the
			// system would once that activity finishes.
			shadowOf(pay).receiveResult(billing[0], shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
			// Runs the main-thread work that the result triggered, so the checks below see its
			// effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (!"success".equals(result)) {
				assertNull(next(pay));
				GetInsuranceInfoTask policy = new GetInsuranceInfoTask(car.getId() + "");
				policy.setBeanClass(InsuranceInfo.class);
				// After a payment that did not complete, the server has no policy for this car.
				assertNull(call(policy));
			}
		}
		intent = next(pay);
		assertEquals(InsuranceInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The successful payment closes the pay page as well as opening the policy page.
		assertTrue(pay.isFinishing());

		final InsuranceInfoActivity info = Robolectric.buildActivity(InsuranceInfoActivity.class, intent).setup().get();
		final View detail = info.findViewById(R.id.insurance_detail_info_view);
		// Waits for the company name as well as the view's visibility, because the section can be
		// shown before its fields are filled.
		await(() -> detail.getVisibility() == View.VISIBLE && text(info, R.id.insurance_detail_info_view, R.id.tv_insurance_company).length() > 0);
		assertEquals("康宁财险", text(info, R.id.insurance_detail_info_view, R.id.tv_insurance_company));
		assertEquals("李四", text(info, R.id.insurance_detail_info_view, R.id.tv_recognizee));
		assertEquals("京A60004", text(info, R.id.insurance_detail_info_view, R.id.tv_car_number));
		assertEquals("￥3060.0", text(info, R.id.insurance_detail_info_view, R.id.tv_syx_price));
		assertEquals("车辆损失险、第三者责任险50万、不计免赔险", text(info, R.id.insurance_detail_info_view, R.id.tv_syx_desc));
		info.getActionBar().getCustomView().findViewById(R.id.img_btn_right).performClick();
		// The image button on the right of the action bar opens a GridDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof GridDialog);

		// 另一家公司的车险页显示这辆车已购买的保单
		final InsuranceIndexActivity other = pushCompany("恒安保险", 2);
		await(() -> other.findViewById(R.id.view_detail_info).getVisibility() == View.VISIBLE);
		// Another company's page finds the policy just bought and shows that notice in place of
		// its packages.
		assertEquals("您的车辆京A60004已购买康宁财险的车险", text(other, R.id.view_detail_info, R.id.tv_already_buy_info));
		assertEquals(car.getCarNo(), ((TextView) actionBarButton(other)).getText().toString());
	}

	@Test
	public void withoutAPassedCarThePageAsksForTheLicenceAndCustomNeedsAnInquiry() throws Exception {
		ServerTestSupport.login("13800060004");
		final InsuranceIndexActivity index = pushCompany("康宁财险", 1);
		await(() -> index.findViewById(R.id.ll_no_car).getVisibility() == View.VISIBLE);
		// With no car at all, the page asks for a licence upload and shows the upload button.
		assertEquals("您的车辆还没有认证，请先上传行驶证", text(index, R.id.ll_no_car, R.id.tv_tips));
		index.findViewById(R.id.bt_upload).performClick();
		assertEquals(MyCarsActivity.class.getName(), next(index).getComponent().getClassName());

		// 加了车、行驶证审核中：车辆变化的广播让页面重新获取
		addCar("京A60005", "本田", "雅阁");
		// Sends the same local broadcast the app uses when the user's cars change, so the page
		// already open refetches instead of the test building a new one.
		LocalBroadcastManager.getInstance(index).sendBroadcast(new Intent("user_car_info_change"));
		await(() -> "行驶证正在审核中，请耐心等待".equals(text(index, R.id.ll_no_car, R.id.tv_tips)));
		// While the licence is in review, the upload button is hidden.
		assertEquals(View.GONE, index.findViewById(R.id.bt_upload).getVisibility());

		// 审核通过后，定制保险按车辆的询价计价：没有询价时页面显示服务器的提示
		passed("京A60005");
		final InsuranceIndexActivity company = pushCompany("康宁财险", 1);
		await(() -> company.findViewById(R.id.sv_base_info).getVisibility() == View.VISIBLE);
		company.findViewById(R.id.ll_custom_insurance_set).performClick();
		Intent intent = next(company);
		final InsurancePriceActivity custom = Robolectric.buildActivity(InsurancePriceActivity.class, intent).setup().get();
		final ViewGroup loading = (ViewGroup) custom.findViewById(R.id.data_loading_view);
		// The price page shows the server's message in the loading view's second child when the
		// car has no inquiry yet.
		await(() -> "请先提交询价，选择要投保的险种".equals(((TextView) loading.getChildAt(1)).getText().toString()));

		InsuranceSubmitInfo inquiry = new InsuranceSubmitInfo();
		// Sends the inquiry with the id the company page passed to the price page, defaulting to 0
		// if it is missing, so it is tied to the same key the page looks up.
		inquiry.setGarageId(intent.getLongExtra(InsurancePriceActivity.GRAGE_ID_KEY, 0));
		inquiry.setInsuranceinfos(Collections.singletonMap("disanzhexian", "100000"));
		call(new SubmitInsuranceInfoTask(inquiry));
		// A new instance of the price page is built from the same intent, so it loads again and
		// picks up the inquiry just submitted.
		final InsurancePriceActivity again = Robolectric.buildActivity(InsurancePriceActivity.class, intent).setup().get();
		await(() -> again.findViewById(R.id.btn_buy).isEnabled());
		// 只有三者10万：850 x 雅阁 1.2，没有交强险和车船税
		assertEquals("￥1020.00", ((TextView) again.findViewById(R.id.tv_total_price)).getText().toString());
		assertEquals("定制保险", ((TextView) again.getActionBar().getCustomView().findViewById(R.id.tv_middle)).getText().toString());
	}
}
