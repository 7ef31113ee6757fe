/*
 * Drives SendRequestActivity from the home tab and directly. The first test checks the send
 * button's checks in order (text, then car, then photo or voice). It also checks how a car is
 * picked, through MyCarsActivity or SelectMyCarsActivity. The second test uploads a photo and a
 * recorded voice note, sends the need, and follows it into the need list and its detail. Upload
 * addresses are read from private fields through Screens.field, because no view shows them.
 */
package com.ms.chebixia.rescue;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.ServerTestSupport.locate;
import static com.ms.chebixia.ServerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.Xiuche;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.http.task.service.GetMyNeedDataTask;
import com.ms.chebixia.http.task.service.GetNeedRecordTask;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.ui.activity.service.NeedReCordsDetailActivity;
import com.ms.chebixia.ui.activity.service.SendRequestActivity;
import com.ms.chebixia.utils.AudioRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Sending a repair need (job 3), with its photo and voice uploads (job 5). */
@RunWith(RobolectricTestRunner.class)
public class SendRequestTest {

	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		// The application singleton, used below to build intents.
		app = TApplication.getInstance();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the repair tile on the home tab, waits for the intent it starts, and checks that it
	 * targets SendRequestActivity. The screen is built from that intent, so it gets the home tab's
	 * extras.
	 */
	private SendRequestActivity fromHome() throws Exception {
		final MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.findViewById(R.id.rl_xiuche).performClick();
		await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(SendRequestActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SendRequestActivity.class, next).setup().get();
	}

	/**
	 * The user's needs, parsed as a list; setBeanClass with TYPE_LIST must precede call.
	 */
	private static List<NeedRecordCarDetail> myNeeds() throws Exception {
		GetMyNeedDataTask task = new GetMyNeedDataTask();
		task.setBeanClass(NeedRecordCarDetail.class, BaseHttpTask.TYPE_LIST);
		return call(task);
	}

	@Test
	public void aNeedWantsTextACarAndUploadsAndTheCarCanBeChanged() throws Exception {
		ServerTestSupport.login("13800030011");
		SendRequestActivity send = fromHome();
		// btn_right sends the need; with empty text the first check fails.
		send.findViewById(R.id.btn_right).performClick();
		assertEquals("请填写文字需求", toast());
		((EditText) send.findViewById(R.id.ed_context)).setText("左前轮漏气");
		send.findViewById(R.id.btn_right).performClick();
		assertEquals("请选择车辆信息", toast());
		// With no car yet, the car row opens MyCarsActivity, read with getNextStartedActivity.
		send.findViewById(R.id.rl_select_car).performClick();
		Intent carList = shadowOf(send).getNextStartedActivity();
		assertEquals(MyCarsActivity.class.getName(), carList.getComponent().getClassName());

		// a car added there is the default one, selected on coming back
		call(new AddCarTask("京A12345", "大众", "速腾", null));
		final SendRequestActivity first = send;
		shadowOf(send).receiveResult(carList, Activity.RESULT_OK, new Intent());
		await(() -> "京A12345".equals(text(first, R.id.txt_carNo)));
		// A second car does not take over the default, so a fresh screen still shows 京A12345.
		call(new AddCarTask("京B54321", "丰田", "卡罗拉", null));
		send = fromHome();
		assertEquals("京A12345", text(send, R.id.txt_carNo));
		((EditText) send.findViewById(R.id.ed_context)).setText("左前轮漏气");
		send.findViewById(R.id.btn_right).performClick();
		// With text and a car in place, the last check asks for a voice or a photo.
		assertEquals("请上传语音或图片描述", toast());

		// Now that cars exist, the same row starts SelectMyCarsActivity for a result instead.
		send.findViewById(R.id.rl_select_car).performClick();
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(SelectMyCarsActivity.class.getName(), pick.intent.getComponent().getClassName());
		final SelectMyCarsActivity select = Robolectric.buildActivity(SelectMyCarsActivity.class, pick.intent).setup().get();
		final ListView cars = (ListView) select.findViewById(R.id.lv_my_cars);
		await(() -> cars.getAdapter().getCount() == 2);
		// Clicking row 1 finishes the picker at once. Its result code and intent are handed back
		// by hand, and the screen shows 京B54321 and 卡罗拉 immediately.
		cars.performItemClick(null, 1, 1);
		assertTrue(select.isFinishing());
		shadowOf(send).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("京B54321", text(send, R.id.txt_carNo));
		assertEquals("卡罗拉", text(send, R.id.txt_car_band));
	}

	@Test
	public void aPhotoAndAVoiceNoteAreUploadedThenTheNeedIsSavedAndListed() throws Exception {
		// the app asked for the position when it started
		locate(39.91, 116.46);
		ServerTestSupport.login("13800030012");
		call(new AddCarTask("京C11111", "本田", "雅阁", null));
		GetNeedRecordTask record = new GetNeedRecordTask();
		record.setBeanClass(Xiuche.class);
		// The NeedRecord extra carries the Xiuche record fetched from the server. The same intent
		// reopens the screen later.
		Intent intent = new Intent(app, SendRequestActivity.class).putExtra("NeedRecord", call(record));
		final SendRequestActivity send = Robolectric.buildActivity(SendRequestActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.ed_context)).setText("发动机异响");

		send.findViewById(R.id.txt_upload_img).performClick();
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(SelectPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
		File photo = Screens.photo("engine.png");
		// The photo path comes back as the picker would return it. The image and voice panel shows
		// at once, while the upload finishes asynchronously and fills mUploadImageUrl.
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("flag_image_path", photo.getPath()));
		assertEquals(View.VISIBLE, send.findViewById(R.id.ll_image_voice).getVisibility());
		await(() -> Screens.field(send, "mUploadImageUrl") != null);

		// hold the record button for more than a second; the recorder's file gets the sound
		View button = send.findViewById(R.id.txt_upload_voice);
		long t = SystemClock.uptimeMillis();
		// ACTION_DOWN starts the recorder kept in the button's mAudioRecorder. The test then
		// writes four bytes to its file so there is something to upload.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AudioRecorder recorder = (AudioRecorder) Screens.field(button, "mAudioRecorder");
		Files.write(new File(recorder.getFilePath()).toPath(), new byte[] { 1, 2, 3, 4 });
		final long start = System.currentTimeMillis();
		// Real time passes beyond 1.1 s before ACTION_UP, whose event time is also 1200 ms after
		// the press. The hold therefore exceeds one second by either clock.
		await(() -> System.currentTimeMillis() - start > 1100);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 1, 1, 0));
		// Releasing uploads the voice; once mUploadMediaUrl is set, the voice view has a click
		// listener for playback.
		await(() -> Screens.field(send, "mUploadMediaUrl") != null);
		assertTrue(send.findViewById(R.id.voice_request).hasOnClickListeners());

		send.findViewById(R.id.btn_right).performClick();
		await(() -> "发布成功".equals(toast()));
		assertTrue(send.isFinishing());
		List<NeedRecordCarDetail> needs = myNeeds();
		assertEquals(1, needs.size());
		assertEquals("京C11111", needs.get(0).getCarNo());
		assertEquals(Screens.field(send, "mUploadImageUrl"), needs.get(0).getPic());
		// startServer returns the base URL again here. The saved audio address lies under that
		// server's pic/client/icon/ path.
		assertTrue(needs.get(0).getAudio().startsWith(ServerTestSupport.startServer() + "pic/client/icon/"));

		// Reopening with the same intent lists the sent need. Clicking it opens the detail with
		// that need's needs_id.
		final SendRequestActivity again = Robolectric.buildActivity(SendRequestActivity.class, intent).setup().get();
		final ListView list = (ListView) again.findViewById(R.id.needRecord_list);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("京C11111", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_carNo)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(again).getNextStartedActivity();
		assertEquals(NeedReCordsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(needs.get(0).getNeedsId(), detail.getStringExtra("needs_id"));

		// the detail shows the uploaded photo and the shop near the sent position that answered
		NeedReCordsDetailActivity shown = Robolectric.buildActivity(NeedReCordsDetailActivity.class, detail).setup().get();
		ImageView pic = (ImageView) shown.findViewById(R.id.img_pic);
		ListView shops = (ListView) shown.findViewById(R.id.select_listview);
		// The picture and the answering shops both load asynchronously; this await is the test's
		// last check.
		await(() -> pic.getDrawable() != null && shops.getAdapter().getCount() > 0);
	}
}
