package com.ms.chebixia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ms.chebixia.stub.server.StandInServer;

import java.util.concurrent.Callable;

/** Starts the stand-in server before the app's classes read the setting, and waits on the main looper. */
public final class ServerTestSupport {

	private ServerTestSupport() {
	}

	public static String startServer() {
		return StandInServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
