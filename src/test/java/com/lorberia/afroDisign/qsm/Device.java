package com.lorberia.afroDisign.qsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The device state a phone has, and the steps a user takes from the app's start. */
public abstract class Device {

	protected Context context;

	@Before
	public void seedDevice() {
		context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
	}

	/** Starts the launcher activity, lets the splash hand over and opens the main screen it starts. */
	protected QuickSettingManager_Main start() {
		Activity intro = Robolectric.setupActivity(QuickSettingManager_Intro.class);
		idle(Duration.ofMillis(1500));
		Intent next = shadowOf(intro).getNextStartedActivity();
		return Robolectric.buildActivity(QuickSettingManager_Main.class, next).setup().get();
	}

	protected static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	protected static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	protected static int resOf(Drawable d) {
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}
}
