/*
 * Base class for Robolectric tests that drive the app the way a user would. Before each test,
 * seedDevice sets connected wifi and manual brightness at 128. start() walks from the intro to the
 * main screen and stores its controller in main, and every screen helper depends on it. open() and
 * back() link a screen to what it launched, using the intents and results Robolectric records in
 * place of real activity switching. stored() reads the profile table back so tests can check
 * saves.
 */
package com.lorberia.afroDisign.qsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The device state a phone has, and the steps a user takes from the app's start. */
public abstract class Device {

	/**
	 * The application context, set anew by seedDevice before every test.
	 */
	protected Context context;
	/**
	 * Null until start() runs; subclasses call main.pause().resume() so the main screen lists the
	 * store again.
	 */
	protected ActivityController<QuickSettingManager_Main> main;

	/**
	 * Brightness mode 0 is manual at level 128, which the brightness popup shows as its starting
	 * progress and the matching rules compare against.
	 */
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
		// Advances the paused main looper by 1.5 s so the intro's pending handover runs before its
		// started intent is read.
		idle(Duration.ofMillis(1500));
		Intent next = shadowOf(intro).getNextStartedActivity();
		// Builds the main screen from the intro's own intent so that any extras it carries arrive.
		main = Robolectric.buildActivity(QuickSettingManager_Main.class, next).setup();
		return main.get();
	}

	/** The main screen's add button opens the setting screen for a new profile. */
	protected QuickSettingManager_Setting addProfile() {
		QuickSettingManager_Main screen = start();
		screen.findViewById(R.id.main_add_icon).performClick();
		return open(screen, QuickSettingManager_Setting.class);
	}

	/** The icon picker, opened from the setting screen's icon, with one icon tapped. */
	protected static void pickIcon(QuickSettingManager_Setting setting, int id) {
		setting.findViewById(R.id.name_icon).performClick();
		QuickSettingManager_Setting_Icons icons = open(setting, QuickSettingManager_Setting_Icons.class);
		// Runs the tasks already queued on the main looper so the picker's pages exist before an
		// icon is tapped.
		idle(Duration.ZERO);
		icons.findViewById(id).performClick();
		// The picker must have finished itself after the tap, otherwise back() fails.
		back(setting, icons);
	}

	/** The place list slid down from the name row, and one place tapped. */
	protected static void pickName(QuickSettingManager_Setting setting, int position) {
		setting.findViewById(R.id.setting_name_linear).performClick();
		// The first idle lets the list slide down and the second lets the tap's effects settle;
		// the position doubles as the item id.
		idle(Duration.ofMillis(500));
		ListView places = setting.findViewById(R.id.name_listview);
		places.performItemClick(row(places, position), position, position);
		idle(Duration.ofMillis(500));
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the activity that {@code from} started last, as the user sees it. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		// A null intent, or one with no component, throws here, so open() needs the screen to have
		// started an explicit activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the intent in the message when a different screen was started.
		if (!intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError("started " + intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands what {@code popup} finished with back to the activity that started it for a result. */
	protected static void back(Activity from, Activity popup) {
		if (!popup.isFinishing()) throw new AssertionError(popup + " is still open");
		// Robolectric pairs the popup's start intent with the request code it was started with, so
		// the caller's onActivityResult gets that code together with the popup's result code and
		// data.
		shadowOf(from).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** The rows of the profile store, oldest first, each as its twelve columns. */
	protected List<String[]> stored() {
		QuickSettingManager_DBhelper db = new QuickSettingManager_DBhelper(context).open();
		Cursor c = db.fetchAllDB();
		List<String[]> rows = new ArrayList<String[]>();
		while (c.moveToNext()) {
			// Column 0 is the row id; in the profile tests, for example, index 2 holds the icon as
			// decimal text.
			String[] row = new String[12];
			for (int i = 0; i < 12; i++) row[i] = c.getString(i);
			rows.add(row);
		}
		// Values are copied out as strings before the cursor and helper close, so every call opens
		// the store afresh.
		c.close();
		db.close();
		return rows;
	}

	protected static void idle(Duration d) {
		// Runs every task due within d of clock time; Duration.ZERO runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	protected static View row(ListView list, int position) {
		// ListView makes child views only during layout, so queued adapter changes run first and
		// the list is measured and laid out at 480 by 800; getChildAt returns null for any
		// position that did not fit.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	protected static int resOf(Drawable d) {
		// 0 stands for no drawable, so tests can compare it against a resource id.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}
}
