package com.lordero.taskease;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Shadows;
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

	/** Lets the app's queued AsyncTasks, and what they hand back to the main looper, run out. */
	public static void settle() throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			assertTrue("still busy", System.currentTimeMillis() < deadline);
			FutureTask<Void> mark = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(mark);
			mark.get(30, TimeUnit.SECONDS);
			if (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/** Hands a broadcast to the receivers that the manifest names for it, as the system does. */
	public static void deliver(Context context, Intent intent) throws Exception {
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertTrue("no receiver in the manifest", !receivers.isEmpty());
		for (ResolveInfo receiver : receivers) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
		}
	}
}
