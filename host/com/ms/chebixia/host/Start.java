package com.ms.chebixia.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start in its host, Robolectric: starts the stand-in server, launches the manifest's
 * launcher activity and follows the screens the app opens by itself (see {@link StartRun}).
 * Run with: mvn -q -B test-compile exec:exec@start
 */
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartRun.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
