package com.lordero.taskease;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** What the tests share: waiting for the app's background work and its answers on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until done says so; the app's AsyncTasks work on real threads. */
	public static void await(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("no answer in time", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
