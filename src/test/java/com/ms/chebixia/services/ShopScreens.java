package com.ms.chebixia.services;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Small helpers for the services area's screens (the ones all areas share are in ServerTestSupport). */
final class ShopScreens {

	static final long WASH = 100101, FINE_WASH = 100201;
	static final long JINGAN = 1001, HAIDIAN = 1002;

	private ShopScreens() {
	}

	/** Starts the stand-in server (the 2D map then loads no tiles) in 北京. */
	static TApplication start() {
		ServerTestSupport.startServer();
		TApplication app = TApplication.getInstance();
		app.setCity("北京");
		return app;
	}

	/** The service detail, once loaded (or failed). */
	static ServiceDetailActivity serviceDetail(long serviceId, long enterpriseId, boolean autoPay) throws Exception {
		Intent intent = new Intent(TApplication.getInstance(), ServiceDetailActivity.class)
				.putExtra(ServiceDetailActivity.EXTRA_SERVICE_ID, serviceId)
				.putExtra(ServiceDetailActivity.EXTRA_ENTERPRISE_ID, enterpriseId)
				.putExtra(ServiceDetailActivity.EXTRA_IS_AUTO_PAY, autoPay);
		ServiceDetailActivity activity = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
		awaitLoaded(activity);
		return activity;
	}

	/** The shop detail, once loaded (or failed). */
	static ShopDetailActivity shopDetail(long enterpriseId) throws Exception {
		Intent intent = new Intent(TApplication.getInstance(), ShopDetailActivity.class)
				.putExtra(ShopDetailActivity.EXTRA_SHOP_ID, enterpriseId);
		ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		awaitLoaded(activity);
		return activity;
	}

	private static void awaitLoaded(final Activity activity) throws Exception {
		final View loading = activity.findViewById(R.id.data_loading_view);
		// the shop detail hides its loading view 100 ms after the reply
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return loading.getVisibility() == View.GONE || !"正在加载...".equals(loadingText(activity));
		});
	}

	/** The text of the screen's loading view: its progress or its error. */
	static String loadingText(Activity activity) {
		return ((TextView) ((ViewGroup) activity.findViewById(R.id.data_loading_view)).getChildAt(1)).getText().toString();
	}

	/** A view of the screen's custom title bar. */
	static View bar(Activity activity, int id) {
		return activity.getActionBar().getCustomView().findViewById(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A tap at x/y, as a finger does it, and the time a single tap takes to be told from a double one. */
	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Taps the list's "more" footer (the list may already be loading the next page by itself, as it does
	 * when its end shows) and waits until an empty page takes the footer away.
	 */
	static void loadToEnd(ListView list) throws Exception {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		final View more = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		await(() -> more.getVisibility() == View.GONE);
	}

	/** The next screen the activity started: its class name. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
