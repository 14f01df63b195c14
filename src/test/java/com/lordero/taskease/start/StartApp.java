package com.lordero.taskease.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lordero.taskease.locationaware.listeners.RegistrationLoginPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.TaskServer;

/**
 * The start (README): the replacement server, then the app as Android starts it (the manifest's
 * Application class, then the launcher activity), and a PNG of the screen it shows.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TaskServer server = new TaskServer();
		server.start();
		try {
			Activity login = Robolectric.buildActivity(RegistrationLoginPage.class).setup().get();
			ShadowLooper.idleMainLooper();
			View screen = login.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start/login.png");
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("TaskEase started: the login page is in " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
