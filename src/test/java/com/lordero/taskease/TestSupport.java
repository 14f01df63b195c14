package com.lordero.taskease;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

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

	/** Gives the device a network again and tells the manifest's receivers, as the system does. */
	public static void reconnect(Context context) throws Exception {
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		deliver(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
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
