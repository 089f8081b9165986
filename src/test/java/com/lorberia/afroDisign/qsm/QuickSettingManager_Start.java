/*
 * Runs the app by hand rather than asserting anything. It builds the splash from the launcher
 * intent and lets 1.5 seconds pass so the splash starts the main screen. It then builds that main
 * activity from the captured intent. Along the way it prints the splash version and each list
 * row's name, description and switch state, and renders both screens to PNG files. The target
 * directory must already exist, since FileOutputStream fails on a missing directory.
 */
package com.lorberia.afroDisign.qsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): Robolectric hosts the app on a device seeded as a phone is,
 * launches the manifest's launcher activity, lets the splash hand over, prints what the screens
 * show and writes a PNG of each screen under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickSettingManager_Start extends Device {

	@Test
	public void launchTheApp() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup runs the create, start and resume steps, so the splash is live and its handover
		// can run once time advances.
		Activity intro = Robolectric.buildActivity(QuickSettingManager_Intro.class, launch).setup().get();
		System.out.println("Splash: " + ((TextView) intro.findViewById(R.id.intro_version)).getText());
		screenshot(intro, "target/screen-1-splash.png");
		idle(Duration.ofMillis(1500));
		// Under Robolectric the started intent is only recorded, so the main activity has to be
		// built by hand from it.
		Intent next = shadowOf(intro).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(QuickSettingManager_Main.class, next).setup().get();
		ListView list = main.findViewById(R.id.main_list);
		System.out.println("Main list: " + list.getAdapter().getCount() + " profile(s)");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// A row counts as switched on only when its switch background is the switch_on
			// drawable.
			boolean on = resOf(row.findViewById(R.id.row_switch).getBackground()) == R.drawable.switch_on;
			System.out.println("  " + ((TextView) row.findViewById(R.id.row_name)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.row_description)).getText() + " [switch " + (on ? "on" : "off") + "]");
		}
		screenshot(main, "target/screen-2-main.png");
	}

	private static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480 by 800 to match the bitmap,
		// because nothing else gives it a size here.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screen written to " + file);
	}
}
