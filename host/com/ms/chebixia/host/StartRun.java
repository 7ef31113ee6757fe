package com.ms.chebixia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
import com.ms.chebixia.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: it launches the launcher activity with ACTION_MAIN, lets the app
 * move on by itself, and for each screen prints its class and visible texts and writes a PNG to
 * target/screens/. Where the welcome pages wait for the user, it presses the view whose click
 * leads on, as a user would; it ends on the first other screen that stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	private static final int MAX_SCREENS = 6;

	@Test
	public void start() throws Exception {
		// AMap's maps would fetch tiles from outside hosts, which no run here may call
		MapsInitializer.setNetworkEnable(false);
		System.out.println("stand-in server: " + StandInServer.ensureStarted());
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
		Intent intent = new Intent(launch).setClassName(app, launchers.get(0).activityInfo.name);
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			intent = settle(app);
			show(activity, new File(dir, String.format("%02d_%s.png", n, cls.getSimpleName())));
			if (intent == null && !activity.isFinishing() && isWelcomePage(activity)) {
				intent = pressOn(activity, app);
			}
		}
	}

	/** Runs the main looper (and its clock) until the app starts another screen, or 15 s have passed. */
	private static Intent settle(Application app) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** The welcome pages wait for the user; every other screen that stays ends the start. */
	private static boolean isWelcomePage(Activity activity) {
		return activity.getClass().getSimpleName().equals("WelcomeActivity");
	}

	/** Acts as the user on a screen that waits: clicks each clickable view until one leads on. */
	private static Intent pressOn(Activity activity, Application app) throws InterruptedException {
		List<View> clickable = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), clickable);
		for (View view : clickable) {
			view.performClick();
			Intent next = settle(app);
			if (next != null) {
				System.out.println("  (pressed " + activity.getResources().getResourceEntryName(view.getId()) + ")");
				return next;
			}
		}
		return null;
	}

	private static void collect(View view, List<View> clickable) {
		if (view.getId() != View.NO_ID && view.hasOnClickListeners() && view.getId() > 0x7f000000) {
			clickable.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), clickable);
			}
		}
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println(activity.getClass().getName() + " " + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), texts);
			}
		}
	}
}
