/*
 * Checks the need detail screen against the test server. The test seeds a car and two needs
 * through tasks, then opens the detail of one need, plays its voice and confirms the single shop
 * that answered. Reopening the same need and confirming again brings the server's refusal. Finally
 * the other need is cancelled, and only the confirmed one is still listed.
 */
package com.ms.chebixia.rescue;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;
import static com.ms.chebixia.ServerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.Xiuche;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.http.task.service.GetMyNeedDataTask;
import com.ms.chebixia.http.task.service.GetNeedRecordTask;
import com.ms.chebixia.http.task.service.SaveNeedRecordTask;
import com.ms.chebixia.ui.activity.service.NeedReCordsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The need's detail (job 4): its voice, the shops that answered, choosing one and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class NeedDetailTest {

	/**
	 * Fetches the logged-in user's needs. setBeanClass with TYPE_LIST must come before call so the
	 * reply is parsed as a list of NeedRecordCarDetail.
	 */
	private static List<NeedRecordCarDetail> myNeeds() throws Exception {
		GetMyNeedDataTask task = new GetMyNeedDataTask();
		task.setBeanClass(NeedRecordCarDetail.class, BaseHttpTask.TYPE_LIST);
		return call(task);
	}

	/**
	 * Opens the detail screen straight from an intent whose only extra is needs_id.
	 */
	private static NeedReCordsDetailActivity open(String needsId) {
		Intent intent = new Intent(TApplication.getInstance(), NeedReCordsDetailActivity.class).putExtra("needs_id", needsId);
		return Robolectric.buildActivity(NeedReCordsDetailActivity.class, intent).setup().get();
	}

	/**
	 * Waits for the answering shops to load, requires exactly one, and renders row 0 with no
	 * recycled view so its buttons can be clicked.
	 */
	private static View shopRow(NeedReCordsDetailActivity detail) throws Exception {
		final ListView list = (ListView) detail.findViewById(R.id.select_listview);
		await(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void theDetailPlaysTheVoiceListsTheAnsweringShopAndIsConfirmedOrCancelled() throws Exception {
		// startServer returns the server's base URL, which the voice and picture addresses are
		// built on.
		String base = ServerTestSupport.startServer();
		ServerTestSupport.login("13800030021");
		AddCarTask addCar = new AddCarTask("京D22222", "大众", "帕萨特", null);
		addCar.setBeanClass(CarInfo.class);
		// With CarInfo as the bean class, call returns the created car, and its id ties both needs
		// to it.
		long car = call(addCar).getId();
		// The position set here is the one at which RescueTest finds 京安汽车服务中心 nearby, the shop
		// that answers below.
		TApplication.getInstance().setmLatitude(39.91);
		TApplication.getInstance().setmLongitude(116.46);
		String voice = base + "pic/voice.m4a";
		call(new SaveNeedRecordTask("刹车异响", voice, base + "pic/brake.png", car));
		call(new SaveNeedRecordTask("空调不制冷", voice, base + "pic/ac.png", car));
		List<NeedRecordCarDetail> needs = myNeeds();
		// The need at index 1 is the one confirmed below; index 0 is the one cancelled at the end.
		String brake = needs.get(1).getNeedsId();

		NeedReCordsDetailActivity detail = open(brake);
		View row = shopRow(detail);
		assertEquals("京安汽车服务中心", ((TextView) row.findViewById(R.id.txt_enprise_name)).getText().toString());
		// Gives Robolectric's shadow player info for the voice address (500 ms long, no
		// preparation delay). It is registered before the click, so the player can prepare that
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(500, 0));
		final View play = detail.findViewById(R.id.img_voice);
		// The play listener is attached only once the detail has loaded, so the test waits for it
		// before clicking.
		await(play::hasOnClickListeners);
		play.performClick();
		// The icon's selected state is how playback start shows on screen.
		assertTrue(play.isSelected());

		row.findViewById(R.id.btn_select).performClick();
		await(detail::isFinishing);
		assertEquals("选择成功", toast());
		GetNeedRecordTask record = new GetNeedRecordTask();
		record.setBeanClass(Xiuche.class);
		Xiuche xiuche = call(record);
		// The record's online list holds the confirmed need at index 1 with status 1. The id is
		// compared through String.valueOf because needs ids are strings here.
		assertEquals(brake, String.valueOf(xiuche.getOnline().get(1).getId()));
		assertEquals(1, xiuche.getOnline().get(1).getStatus());

		// a chosen need cannot be chosen again: the server's message shows
		shopRow(open(brake)).findViewById(R.id.btn_select).performClick();
		// The refusal comes after a server round trip, so the toast is polled rather than read
		// once.
		await(() -> "需求已确认商家".equals(toast()));

		NeedReCordsDetailActivity other = open(needs.get(0).getNeedsId());
		other.findViewById(R.id.btn_cancel_order).performClick();
		await(other::isFinishing);
		assertEquals("取消成功", toast());
		// After the cancel, the user's need list has shrunk to the confirmed need alone.
		assertEquals(1, myNeeds().size());
		assertEquals(brake, myNeeds().get(0).getNeedsId());
	}
}
