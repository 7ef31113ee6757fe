/*
 * Checks the favourite star on the service and shop detail screens against the test server. Logged
 * out, the star opens login; logged in, it adds and removes favourites, and the user-centre count
 * follows. A star left stale by another screen gets the server's refusal. setUp records every
 * "user_collect_change" local broadcast in mChanges, and star() waits for that list to grow, so
 * each successful toggle is awaited through its broadcast before its toast is checked.
 */
package com.ms.chebixia.services;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.toast;
import static com.ms.chebixia.services.ShopScreens.FINE_WASH;
import static com.ms.chebixia.services.ShopScreens.HAIDIAN;
import static com.ms.chebixia.services.ShopScreens.JINGAN;
import static com.ms.chebixia.services.ShopScreens.bar;
import static com.ms.chebixia.services.ShopScreens.next;
import static com.ms.chebixia.services.ShopScreens.serviceDetail;
import static com.ms.chebixia.services.ShopScreens.shopDetail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageButton;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * One action per "user_collect_change" broadcast received in the current test; the second test
	 * expects four entries, one per successful toggle.
	 */
	private final List<String> mChanges = new ArrayList<String>();

	@Before
	public void setUp() {
		TApplication app = ShopScreens.start();
		// Registered on the application's LocalBroadcastManager, which is the instance the
		// screens' broadcasts must reach to be counted here.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mChanges.add(intent.getAction());
			}
		}, new IntentFilter("user_collect_change"));
	}

	private static boolean starred(Activity activity) {
		ImageButton star = (ImageButton) bar(activity, R.id.img_btn_fav);
		// The state is read from the resource the drawable was created from: true only when the
		// button shows icon_fav_select.
		return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_fav_select;
	}

	/** The user's favourites as the user centre counts them. */
	private static int count() throws Exception {
		GetUserCenterDataTask task = new GetUserCenterDataTask();
		// The bean class tells the task which type to parse the reply into; call() then returns
		// that parsed UserCenterData.
		task.setBeanClass(UserCenterData.class);
		return ServerTestSupport.call(task).getUserCollection();
	}

	private void star(Activity activity, String toast) throws Exception {
		// The size is taken before the click so the wait below ends on this click's broadcast and
		// not an earlier one.
		int changes = mChanges.size();
		bar(activity, R.id.img_btn_fav).performClick();
		await(() -> mChanges.size() > changes);
		assertEquals(toast, toast());
	}

	@Test
	public void loggedOutTheStarOpensLogin() throws Exception {
		// Opened with the last flag false, the variant that does not start payment on load.
		ServiceDetailActivity service = serviceDetail(FINE_WASH, HAIDIAN, false);
		bar(service, R.id.img_btn_fav).performClick();
		// Logged out, the star starts LoginActivity instead of changing anything on the server,
		// for services and shops alike.
		assertEquals(LoginActivity.class.getName(), next(service).getComponent().getClassName());
		ShopDetailActivity shop = shopDetail(HAIDIAN);
		bar(shop, R.id.img_btn_fav).performClick();
		assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
	}

	@Test
	public void theStarSavesAndRemovesTheServiceAndTheShopForTheUser() throws Exception {
		ServerTestSupport.login("13800020201");
		ServiceDetailActivity service = serviceDetail(FINE_WASH, HAIDIAN, false);
		assertEquals(false, starred(service));
		star(service, "收藏成功");
		assertEquals(true, starred(service));
		ShopDetailActivity shop = shopDetail(JINGAN);
		star(shop, "收藏成功");
		// One service plus one shop gives 2, so both kinds add to the same user-centre total.
		assertEquals(2, count());

		// Reopened, both show the favourite; each star removes only its own.
		assertEquals(true, starred(serviceDetail(FINE_WASH, HAIDIAN, false)));
		// A fresh screen must learn the starred state from the server, not from the activity that
		// set it.
		ShopDetailActivity shopAgain = shopDetail(JINGAN);
		assertEquals(true, starred(shopAgain));
		star(shopAgain, "取消收藏");
		assertEquals(false, starred(shopAgain));
		assertEquals(1, count());
		// Reopened after the removal, the shop shows unstarred, while the service favourite still
		// stands until the next line.
		assertEquals(false, starred(shopDetail(JINGAN)));
		// The service screen opened first is still live; removing its favourite takes the count
		// from 1 to 0.
		star(service, "取消收藏");
		assertEquals(0, count());
		assertEquals(4, mChanges.size());
	}

	@Test
	public void aFavouriteRemovedElsewhereIsRefusedWithTheServersMessage() throws Exception {
		ServerTestSupport.login("13800020202");
		ServiceDetailActivity service = serviceDetail(FINE_WASH, HAIDIAN, false);
		star(service, "收藏成功");
		// A second screen of the same service removes the favourite, so the first screen's star is
		// now stale.
		ServiceDetailActivity other = serviceDetail(FINE_WASH, HAIDIAN, false);
		star(other, "取消收藏");

		// The stale screen still shows the star selected and asks to remove; the test waits for
		// the server's "收藏不存在" toast instead of a broadcast.
		bar(service, R.id.img_btn_fav).performClick();
		await(() -> "收藏不存在".equals(toast()));
		// After the refusal the star stays selected and the server count stays at 0.
		assertEquals(true, starred(service));
		assertEquals(0, count());
	}
}
