/*
 * Follows the insurance inquiry flow from the home service grid: the car list, the choice of
 * insurance types, the upload of a driver's licence photo, and the offers computed by the server.
 * Then it checks that the server stored the inquiry, that the car list moves the car on to offers,
 * and that the choice page restores the last inquiry. row and clickRow force a layout pass so that
 * list rows exist as views, and other insurance tests reuse them. Each page is built from the
 * intent the previous page started, so the whole chain goes through the app's own navigation.
 */
package com.ms.chebixia.insurance;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceType;
import com.ms.chebixia.http.entity.insurance.NewGetInsuranceTypesResponse;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.http.task.insurance.NewGetInsuranceTypesTask;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceChoiceActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceMyCarsActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceOfferActivity;
import com.ms.chebixia.view.component.DriverLicenceBar;
import com.ms.chebixia.view.timepicker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class InsuranceInquiryTest {

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
	}

	/** 一行的视图：先让列表完成布局 */
	static View row(ListView list, int position) {
		// Without a layout pass the list has no child views. The width is fixed at 1080 and the
		// height is capped at 4000, so rows below that height have no view and this returns null
		// for them.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		// Child views are indexed from the first visible row, not from the start of the adapter.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int position) {
		// Clicks through the list's own item click path, with the row's real view and id, so the
		// page's listener runs as it would for a tap.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeGridLeadsThroughCarsAndChoiceToTheComputedOffers() throws Exception {
		ServerTestSupport.login("13800060001");
		// The car is added with no licence image, so no approval is needed before this flow.
		call(new AddCarTask("京A60001", "大众", "速腾", null));

		final MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		await(() -> tabs.findViewById(R.id.gv_service_type) != null
				&& ((GridView) tabs.findViewById(R.id.gv_service_type)).getAdapter().getCount() > 0);
		final GridView grid = (GridView) tabs.findViewById(R.id.gv_service_type);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("车险".equals(((ServiceList) grid.getAdapter().getItem(i)).getName())) {
				// No view is passed in; this depends on the grid's listener using only the
				// position.
				grid.performItemClick(null, i, i);
			}
		}
		Intent intent = next(tabs);
		assertEquals(InsuranceMyCarsActivity.class.getName(), intent.getComponent().getClassName());

		InsuranceMyCarsActivity cars = Robolectric.buildActivity(InsuranceMyCarsActivity.class, intent).setup().get();
		final ListView carList = (ListView) cars.findViewById(R.id.lv_my_cars);
		// The list fills in after its request answers; exactly one car is expected for this new
		// user.
		await(() -> carList.getAdapter().getCount() == 1);
		assertEquals("大众 速腾", ((TextView) row(carList, 0).findViewById(R.id.tv_car_name)).getText().toString());
		clickRow(carList, 0);
		intent = next(cars);
		assertEquals(InsuranceChoiceActivity.class.getName(), intent.getComponent().getClassName());

		InsuranceChoiceActivity choice = Robolectric.buildActivity(InsuranceChoiceActivity.class, intent).setup().get();
		final ListView types = (ListView) choice.findViewById(R.id.lv_insurance);
		// All eight insurance types load from the server before any row is read.
		await(() -> types.getAdapter().getCount() == 8);
		assertEquals("车辆损失险", ((TextView) row(types, 0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("不投保", ((TextView) row(types, 1).findViewById(R.id.tv_limit)).getText().toString());

		// 什么都不选：不提交
		((CheckBox) choice.findViewById(R.id.cb_jiaoqiang)).setChecked(false);
		((CheckBox) choice.findViewById(R.id.cb_chechuan)).setChecked(false);
		choice.findViewById(R.id.btn_next).performClick();
		assertEquals("请至少选择一个险种", ShadowToast.getTextOfLatestToast());
		// With every type unticked, the page refuses to go on and starts no activity.
		assertNull(next(choice));

		// 车损险打勾，三者险在转轮上选 50万，交强险和车船税
		((CheckBox) row(types, 0).findViewById(R.id.cb)).setChecked(true);
		clickRow(types, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第三者责任险", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		((WheelView) dialog.findViewById(R.id.num1)).setCurrentItem(4, false);
		dialog.findViewById(R.id.btn_ensure).performClick();
		assertEquals("50万", ((TextView) row(types, 1).findViewById(R.id.tv_limit)).getText().toString());
		((CheckBox) choice.findViewById(R.id.cb_jiaoqiang)).setChecked(true);
		((CheckBox) choice.findViewById(R.id.cb_chechuan)).setChecked(true);

		// 约定驾驶员：没有驾驶证照片不提交，拍照上传后才可以
		((CheckBox) choice.findViewById(R.id.cb_driver)).setChecked(true);
		final DriverLicenceBar licence = (DriverLicenceBar) choice.findViewById(R.id.driver_licence_bar);
		// Ticking the agreed driver option shows the licence bar, and a photo then becomes
		// required.
		assertEquals(View.VISIBLE, licence.getVisibility());
		choice.findViewById(R.id.btn_next).performClick();
		assertEquals("约乘约驾必须上传驾驶证照片", ShadowToast.getTextOfLatestToast());
		licence.findViewById(R.id.iv_photo).performClick();
		Intent pick = next(choice);
		assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
		// A real file is written so the page can read the returned path; the result is delivered
		// as if the photo picker had returned it.
		File photo = File.createTempFile("licence", ".png");
		Files.write(photo.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		shadowOf(choice).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("flag_image_path", photo.getPath()));
		final TextView licenceTitle = (TextView) licence.findViewById(R.id.tv_title_info);
		// The title switches to the stored licence text once the photo has been taken in, and only
		// then does the next step go ahead.
		await(() -> choice.getString(R.string.txt_btn_my_driving_license).equals(licenceTitle.getText().toString()));

		choice.findViewById(R.id.btn_next).performClick();
		// The offer page is started after the inquiry request answers, so the test polls with
		// peek, which leaves the intent in place for next to pop.
		await(() -> shadowOf(choice).peekNextStartedActivity() != null);
		intent = next(choice);
		assertEquals(InsuranceOfferActivity.class.getName(), intent.getComponent().getClassName());

		// 服务器记下了这次询价，再次进入选择页时还原
		CarInfo car = (CarInfo) intent.getSerializableExtra(InsuranceChoiceActivity.EXTRA_CAR_INFO);
		NewGetInsuranceTypesTask typesTask = new NewGetInsuranceTypesTask(car.getCarNo(), 0);
		typesTask.setBeanClass(NewGetInsuranceTypesResponse.class);
		NewGetInsuranceTypesResponse saved = call(typesTask);
		assertEquals(1, saved.getInquiry().getInquiryData().getYuedingjiaoshi());
		StringBuilder keys = new StringBuilder();
		for (CurrentInsuranceType t : saved.getInquiry().getInquiryTypes()) {
			keys.append(t.getKey()).append('=').append(t.getValue()).append(' ');
		}
		// Keys come back in this order and each entry ends with a space, so the expected string
		// has a trailing space.
		assertEquals("jiaoqiangxian=950 chechuanshui=300 chesunxian=1 disanzhexian=500000 ", keys.toString());

		// 报价：(车损 1800 + 三者50万 1350) x 公司系数 x 约定驾驶员 0.9 + 交强险 950 + 车船税 300
		InsuranceOfferActivity offer = Robolectric.buildActivity(InsuranceOfferActivity.class, intent).setup().get();
		final ListView offers = (ListView) offer.findViewById(R.id.lv_offer);
		await(() -> offers.getAdapter().getCount() == 3);
		assertEquals("康宁财险", ((TextView) row(offers, 0).findViewById(R.id.tv_title)).getText().toString());
		// Worked through: (1800 + 1350) x 0.9 = 2835; 4085.0 - 1250 leaves 2835, so the first
		// company's factor is 1, and the second row's 2693.25 is 2835 x 0.95.
		assertEquals("￥4085.0", ((TextView) row(offers, 0).findViewById(R.id.tv_limit)).getText().toString());
		assertEquals("￥3943.25", ((TextView) row(offers, 1).findViewById(R.id.tv_limit)).getText().toString());
		assertEquals(View.GONE, offer.findViewById(R.id.tv_tips).getVisibility());

		// 询价后车辆列表收到广播重新获取，这辆车进入报价页
		await(() -> ((CarInfo) carList.getAdapter().getItem(0)).getStep() == 1);
		clickRow(carList, 0);
		assertEquals(InsuranceOfferActivity.class.getName(), next(cars).getComponent().getClassName());

		// 修改投保方案：选择页还原上次的询价
		offer.findViewById(R.id.btn_modify).performClick();
		intent = next(offer);
		assertEquals(InsuranceChoiceActivity.class.getName(), intent.getComponent().getClassName());
		InsuranceChoiceActivity again = Robolectric.buildActivity(InsuranceChoiceActivity.class, intent).setup().get();
		final ListView restored = (ListView) again.findViewById(R.id.lv_insurance);
		await(() -> restored.getAdapter().getCount() == 8);
		assertTrue(((CheckBox) row(restored, 0).findViewById(R.id.cb)).isChecked());
		assertEquals("50万", ((TextView) row(restored, 1).findViewById(R.id.tv_limit)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_driver)).isChecked());
		// Only the options that were saved are restored; the area option was never ticked and
		// stays off.
		assertFalse(((CheckBox) again.findViewById(R.id.cb_area)).isChecked());

		// 车辆已不在用户名下：获取险种失败，下一步只提示选择险种
		intent = new Intent(again, InsuranceChoiceActivity.class).putExtra(InsuranceChoiceActivity.CARNUM_EXTRA, "京A69999");
		InsuranceChoiceActivity failed = Robolectric.buildActivity(InsuranceChoiceActivity.class, intent).setup().get();
		await(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
		failed.findViewById(R.id.btn_next).performClick();
		assertEquals("请至少选择一个险种", ShadowToast.getTextOfLatestToast());
	}
}
