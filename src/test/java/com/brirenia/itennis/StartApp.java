/*
 * Starts the backend replacement and launches the app's launcher activity as the host would,
 * saving a PNG of its window and listing its shown texts. After 2.5 s of looper time, it does the
 * same for the activity that screen started, if any.
 */
package com.brirenia.itennis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The start command: runs the backend replacement and the manifest's launcher activity as the host
 * starts it, writes its screen to target/start.png, then follows it to the screen it opens
 * (target/next.png) and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		// The launcher intent comes from the manifest, so the run follows whatever activity is
		// declared there.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(intent);
		Activity activity = show(intent, "target/start.png");
		// Moves the main looper's clock forward so that delayed starts posted by the first screen
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			show(started, "target/next.png");
		}
	}

	private static Activity show(Intent intent, String png) throws Exception {
		// The activity class is loaded by name from the intent's component, since only the intent
		// is known here.
		Activity activity = TestSupport.launch(StartApp.class.getClassLoader()
				.loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or opening the file fails.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(activity.getClass().getSimpleName() + " (" + png + ") shows:");
		printTexts(root);
		return activity;
	}

	private static void printTexts(View view) {
		// Only the texts of views actually shown are printed, depth first in child order.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
