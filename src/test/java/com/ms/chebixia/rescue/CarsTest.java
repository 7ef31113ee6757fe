/*
 * Drives the car screens against the test server that setUp starts before each test. The first
 * test goes from the car list into the add-car form. It passes through the form's validation
 * toasts, the brand and model lists and the licence photo, then checks the saved car and its list
 * row. The second test seeds two cars through AddCarTask calls and moves the default flag from the
 * first row to the second. Each test logs in as a different user before touching any screen.
 */
package com.ms.chebixia.rescue;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.ServerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.car.BrandInfo;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.ui.activity.car.AddCarActivity;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** My cars, the default car and adding a car (job 6). */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

	@Before
	public void setUp() {
		// Runs before each test, so the login and the tasks in every test reach a started server.
		ServerTestSupport.startServer();
	}

	/**
	 * Searches from the given view rather than from an activity, so it reads labels inside list
	 * rows and included layouts alike.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the adapter's backing item rather than the rendered row, so the default-flag checks
	 * see the data as soon as the adapter holds the reloaded list.
	 */
	private static CarInfo car(ListView list, int position) {
		return (CarInfo) list.getAdapter().getItem(position);
	}

	@Test
	public void aCarIsAddedWithPlateModelAndLicenceAndListedAsTheDefault() throws Exception {
		ServerTestSupport.login("13800030031");
		// setup() runs create, start and resume, so the list screen has already asked for its cars
		// before the add button is clicked.
		MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
		cars.findViewById(R.id.btn_add_car).performClick();
		// The add screen is started for a result. Building it from the captured intent gives it
		// exactly the extras the list screen passed.
		IntentForResult add = shadowOf(cars).getNextStartedActivityForResult();
		final AddCarActivity screen = Robolectric.buildActivity(AddCarActivity.class, add.intent).setup().get();

		// With an empty form, the plate check is the first to fail, before brand or licence are
		// looked at.
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的车牌号", toast());
		// Province item 0 plus "e12345" is saved as 京E12345 (asserted below), so the province
		// prefix is joined in front and the typed letter comes back upper-cased.
		screen.findViewById(R.id.tv_province).performClick();
		((GridView) screen.findViewById(R.id.gv_province)).performItemClick(null, 0, 0);
		((EditText) screen.findViewById(R.id.edt_car_number)).setText("e12345");
		screen.findViewById(R.id.btn_save).performClick();
		// Once a plate is set, the next missing field reported is the brand and model.
		assertEquals("请选择品牌车型", toast());

		screen.findViewById(R.id.view_car_brand).performClick();
		final ListView brands = (ListView) screen.findViewById(R.id.lv_brand);
		// Brands arrive asynchronously and the adapter stays null until they do, so await polls
		// before item 0 is read.
		await(() -> brands.getAdapter() != null);
		assertEquals("本田", ((BrandInfo) brands.getAdapter().getItem(0)).getName());
		// Picking brand row 1 loads that brand's models, which await expects to number two. Model
		// row 0 then gives the label 大众 速腾: brand, a space, then model.
		brands.performItemClick(null, 1, 1);
		final ListView types = (ListView) screen.findViewById(R.id.lv_category);
		await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
		types.performItemClick(null, 0, 0);
		assertEquals("大众 速腾", text(screen.findViewById(R.id.view_car_brand), R.id.tv_right));

		final View licence = screen.findViewById(R.id.view_drive_licence);
		licence.findViewById(R.id.iv_photo).performClick();
		// The test does not run the picker screen. It feeds back a real cache file under
		// flag_image_path, the same key SelectPhotoActivity fills in PhotoAndUploadTest.
		IntentForResult photo = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SelectPhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
		shadowOf(screen).receiveResult(photo.intent, Activity.RESULT_OK,
				new android.content.Intent().putExtra("flag_image_path", Screens.photo("licence.png").getPath()));
		// The licence block's title changes once the photo is taken in; this is awaited rather
		// than asserted at once.
		await(() -> "我的驾驶证".equals(text(licence, R.id.tv_title_info)));

		screen.findViewById(R.id.btn_save).performClick();
		// Saving waits on the server, and the screen finishes only after the reply. The toast and
		// the result intent are therefore read after isFinishing turns true.
		await(screen::isFinishing);
		assertEquals("添加成功", toast());
		CarInfo added = (CarInfo) shadowOf(screen).getResultIntent().getSerializableExtra("car_info");
		assertEquals("京E12345", added.getCarNo());
		// The result intent carries the saved car under car_info, with the prefixed plate and a
		// status of 2 as the server returned it.
		assertEquals(2, added.getStatus());

		final ListView list = (ListView) cars.findViewById(R.id.lv_my_cars);
		// The list screen, still behind the form, reloads to one car, and that only car's row
		// shows the default badge.
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("大众 速腾", text(row, R.id.tv_car_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default_car).getVisibility());
	}

	@Test
	public void anotherCarBecomesTheDefaultFromItsRow() throws Exception {
		ServerTestSupport.login("13800030032");
		// Seeds the cars straight through the server, skipping the form; no bean class is set
		// because the replies are not read.
		call(new AddCarTask("京F10001", "丰田", "卡罗拉", null));
		call(new AddCarTask("京F10002", "本田", "雅阁", null));
		MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.lv_my_cars);
		await(() -> list.getAdapter().getCount() == 2);
		// In this data 0 marks the default car and 1 any other, as the switch below shows: after
		// it, row 1 reads 0 and row 0 reads 1.
		assertEquals(0, car(list, 0).getDefaultcar());
		View second = list.getAdapter().getView(1, null, list);
		// The second car is not the default, so its row hides the badge.
		assertEquals(View.GONE, second.findViewById(R.id.tv_default_car).getVisibility());

		// Clicking the zone on the second row asks the server to make that car the default. The
		// list reloads asynchronously, so await waits for its flag to become 0.
		second.findViewById(R.id.fl_set_default_car_zone).performClick();
		await(() -> car(list, 1).getDefaultcar() == 0);
		assertEquals(1, car(list, 0).getDefaultcar());
		// The app-wide car cache follows the change, so code that reads the default car from
		// TApplication gets the second plate.
		assertEquals("京F10002", TApplication.getInstance().getMyCarsInfo().getDefaultCarInfo().getCarNo());
		// The former default's zone is enabled again, so it can be made the default once more.
		assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.fl_set_default_car_zone).isEnabled());
	}
}
