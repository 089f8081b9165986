/*
 * Robolectric tests of the main screen and the profile store. Most tests call start() and then add
 * profiles straight into the store with insert(). Each profile is a copy of the first-run row with
 * some numbered columns changed, and switches() makes the list reload and reports which rows are
 * drawn on. Tapping a row's switch applies its profile to the device. Completion is held back
 * about seven seconds, or until the location settings return, and then shows a toast and sends the
 * update broadcast that updates() counts. Further tests cover setting mode, the language toggle
 * and the store's query methods.
 */
package com.lorberia.afroDisign.qsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The main screen's actions, the update broadcast and the profile store. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingManager_MainTest extends Device {

	/**
	 * Broadcasts are counted by this exact action string, so a different action in the app would
	 * not be seen.
	 */
	private static final String ACTION_UPDATE = "com.lorberia.afroDisign.qsmPro.ACTION_UPDATE";

	private AudioManager audio() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Filled on the first profile() call, after start() has made the first-run row, and kept so
	 * profiles can still be built after reset() empties the store; JUnit builds a new instance for
	 * each test.
	 */
	private String[] firstRun;

	/** The device's first-run profile, without its id, with some columns (1 is the icon kind) changed. */
	private String[] profile(int column, String value, Object... more) {
		if (firstRun == null) firstRun = Arrays.copyOfRange(stored().get(0), 1, 12);
		String[] p = firstRun.clone();
		p[column - 1] = value;
		for (int i = 0; i < more.length; i += 2) p[(Integer) more[i] - 1] = (String) more[i + 1];
		return p;
	}

	/**
	 * Writes past the UI, so the list shows the row only after it reloads, as switches() makes it
	 * do.
	 */
	private void insert(String[] p) {
		QuickSettingManager_DBhelper db = new QuickSettingManager_DBhelper(context).open();
		db.insertDB(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10]);
		db.close();
	}

	/** Lists the profiles again and tells whether each row's switch is drawn on. */
	private boolean[] switches() {
		main.pause().resume();
		ListView list = main.get().findViewById(R.id.main_list);
		boolean[] on = new boolean[list.getAdapter().getCount()];
		// A row counts as on only if its switch background is switch_on.
		for (int i = 0; i < on.length; i++) on[i] = resOf(row(list, i).findViewById(R.id.row_switch).getBackground()) == R.drawable.switch_on;
		return on;
	}

	private int updates() {
		int n = 0;
		// Counts every ACTION_UPDATE the application has sent since the test began, so a test can
		// check for exactly one more.
		for (Intent i : shadowOf((Application) context).getBroadcastIntents()) if (ACTION_UPDATE.equals(i.getAction())) n++;
		return n;
	}

	private boolean updateSent() {
		return updates() > 0;
	}

	@Test
	public void tappingASwitchAppliesTheProfileThenRedrawsTheRowsAndSendsTheUpdate() {
		start();
		// Brightness 200, vibrate, volumes 3/2/5/4/1/6 and column 10 true; the brightness alone
		// already differs from the seeded 128, so the row starts off.
		insert(profile(3, "Quiet", 7, "200", 8, "Vibrate", 9, "3/2/5/4/1/6", 10, "true"));
		assertFalse(switches()[1]);
		View row = row((ListView) main.get().findViewById(R.id.main_list), 1);
		row.findViewById(R.id.row_switch).performClick();

		assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals(200, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		// The window is set to the same level: 200 / 255, about 0.784.
		assertEquals(200 / 255f, main.get().getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
		// Slash positions 1, 3 and 6 go to the ring, music and system streams, giving 3, 5 and 6.
		assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(6, audio().getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// At 6.9 s the progress is still up and nothing has been broadcast; the further 100 ms
		// reaches 7 s, when it closes, the toast appears and the update goes out.
		idle(Duration.ofMillis(6900));
		assertTrue(progress.isShowing());
		assertFalse(updateSent());
		idle(Duration.ofMillis(100));
		assertFalse(progress.isShowing());
		assertEquals("Setting is complete.", ShadowToast.getTextOfLatestToast());
		assertTrue(updateSent());
		ListView list = main.get().findViewById(R.id.main_list);
		assertEquals(R.drawable.switch_on, resOf(row(list, 1).findViewById(R.id.row_switch).getBackground()));
		// The first-run row goes off because the device no longer matches it.
		assertEquals(R.drawable.switch_off, resOf(row(list, 0).findViewById(R.id.row_switch).getBackground()));
	}

	@Test
	public void aDifferingGpsOpensTheLocationSettingsAndTheToastWaitsForTheReturn() {
		start();
		String gps = "" + ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Column 11 is set opposite to the device's current GPS so that applying the profile has
		// to change it.
		insert(profile(11, gps.equals("true") ? "false" : "true"));
		switches();
		row((ListView) main.get().findViewById(R.id.main_list), 1).findViewById(R.id.row_switch).performClick();
		Intent location = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
		// Seven seconds pass with no toast, because completion waits for the location screen to
		// return.
		idle(Duration.ofSeconds(7));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		int updates = updates();
		// Even a cancelled return completes the apply: one toast and exactly one more update.
		shadowOf(main.get()).receiveResult(location, android.app.Activity.RESULT_CANCELED, null);
		assertEquals("Setting is complete.", ShadowToast.getTextOfLatestToast());
		assertEquals(updates + 1, updates());
	}

	@Test
	public void settingModeShowsRemoveAndEditAndBackLeavesIt() {
		QuickSettingManager_Main screen = start();
		ListView list = screen.findViewById(R.id.main_list);
		screen.findViewById(R.id.main_setting_icon).performClick();
		View row = row(list, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.main_language).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.row_remove).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.row_edit).getVisibility());
		// INVISIBLE, not GONE, so the switch keeps its place in the row.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.row_switch).getVisibility());
		// The first back only leaves setting mode; only the second one finishes the screen.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(View.GONE, screen.findViewById(R.id.main_language).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.row_remove).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.row_switch).getVisibility());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void removeAsksInTheCurrentLanguageAndOkDeletesTheRow() {
		QuickSettingManager_Main screen = start();
		ListView list = screen.findViewById(R.id.main_list);
		screen.findViewById(R.id.main_setting_icon).performClick();
		row(list, 0).findViewById(R.id.row_remove).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete this setting?", shadowOf(dialog).getTitle().toString());
		// Negative keeps the store at its single first-run row; idling runs the work queued when
		// the dialog closes.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(Duration.ZERO);
		assertEquals(1, stored().size());

		// In setting mode the language row toggles the language, so the next dialog asks in
		// Korean.
		screen.findViewById(R.id.main_language).performClick();
		row(list, 0).findViewById(R.id.row_remove).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("이 설정을 삭제할까요?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(Duration.ZERO);
		assertEquals(0, stored().size());
		assertEquals(0, list.getAdapter().getCount());
		// Deleting the last row also leaves setting mode and sends the update.
		assertEquals(View.GONE, screen.findViewById(R.id.main_language).getVisibility());
		assertTrue(updateSent());
	}

	@Test
	public void theLanguageRowSwitchesKoreanAndEnglishForTheNextScreen() {
		QuickSettingManager_Main screen = start();
		screen.findViewById(R.id.main_setting_icon).performClick();
		TextView label = screen.findViewById(R.id.selected_language_txt);
		assertEquals("English", label.getText().toString());
		// The language is read when a setting screen is created, so each new screen follows the
		// latest toggle.
		screen.findViewById(R.id.main_language).performClick();
		assertEquals("한국어", label.getText().toString());
		assertEquals(R.drawable.languge_popup_icon_kor_focus, resOf(screen.findViewById(R.id.selected_language_img).getBackground()));
		screen.findViewById(R.id.main_add_icon).performClick();
		QuickSettingManager_Setting setting = open(screen, QuickSettingManager_Setting.class);
		assertEquals(R.drawable.setting_header_ko, resOf(setting.findViewById(R.id.setting_header).getBackground()));
		assertEquals("와이파이", text(setting.findViewById(R.id.setting_wifi), R.id.row_name));

		screen.findViewById(R.id.main_language).performClick();
		assertEquals("English", label.getText().toString());
		screen.findViewById(R.id.main_add_icon).performClick();
		setting = open(screen, QuickSettingManager_Setting.class);
		assertEquals(R.drawable.header_save, resOf(setting.findViewById(R.id.setting_save_img).getBackground()));
		assertEquals("Name", ((TextView) setting.findViewById(R.id.name_view)).getText().toString());
	}

	@Test
	public void aDeviceStateBroadcastComesOutAsTheUpdate() {
		// setPackage keeps the broadcast inside the app, and no activity is started, so the update
		// comes from the receiver alone.
		context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).setPackage(context.getPackageName()));
		idle(Duration.ZERO);
		assertTrue(updateSent());
	}

	@Test
	public void theProfileStoreInsertsFetchesSearchesCountsDeletesAndResets() {
		// No start() runs here, so the store begins empty and the count after three inserts is 3.
		QuickSettingManager_DBhelper db = new QuickSettingManager_DBhelper(context).open();
		long office = db.insertDB("default", "1", "Office", "d", "true", "false", "Auto", "Mute", "0/0/0/0/0/0", "false", "false");
		db.insertDB("default", "2", "Cafe", "d", "true", "false", "Auto", "Mute", "0/0/0/0/0/0", "false", "false");
		db.insertDB("default", "3", "Home office", "d", "true", "false", "Auto", "Mute", "0/0/0/0/0/0", "false", "false");
		assertEquals(Arrays.asList("Cafe", "Home office", "Office"), names(db.fetchAllAscDB(QuickSettingManager_DBhelper.KEY_NAME)));
		// searchWord matches on a substring, so ffic finds both Office and Home office, sorted by
		// name.
		assertEquals(Arrays.asList("Home office", "Office"), names(db.searchWord(QuickSettingManager_DBhelper.KEY_NAME, "ffic", QuickSettingManager_DBhelper.KEY_NAME)));
		assertEquals(Arrays.asList("Cafe"), names(db.fetchDB(QuickSettingManager_DBhelper.KEY_ICON, "2")));
		assertEquals(3, db.getCount());
		assertTrue(db.updateDB(office, "gallery", "content://x", "Work", "d2", "false", "true", "128", "Sound", "1/2/3/4/5/6", "true", "true"));
		assertEquals(Arrays.asList("Work"), names(db.fetchDB(office)));
		// The value is inserted into the condition as an SQL literal, hence the quotes; the second
		// delete finds no row and returns false.
		assertTrue(db.deleteDB(QuickSettingManager_DBhelper.KEY_NAME, "'Cafe'"));
		assertFalse(db.deleteDB(QuickSettingManager_DBhelper.KEY_NAME, "'Cafe'"));
		assertTrue(db.deleteDB(office));
		assertEquals(Arrays.asList("Home office"), names(db.fetchAllDB()));
		db.reset();
		assertEquals(0, db.getCount());
		db.close();
	}

	/**
	 * Empties the store between cases; later profiles still come from the cached firstRun.
	 */
	private void reset() {
		QuickSettingManager_DBhelper db = new QuickSettingManager_DBhelper(context).open();
		db.reset();
		db.close();
	}

	private static List<String> names(Cursor c) {
		List<String> names = new java.util.ArrayList<String>();
		while (c.moveToNext()) names.add(c.getString(3));
		c.close();
		return names;
	}

	@Test
	public void aRowIsOnOnlyWhenTheDeviceMatchesItsRules() {
		AudioManager audio = audio();
		audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		start();
		// with wifi connected mobile data is not compared; a stored volume 0 takes any level
		insert(profile(6, "" + !Boolean.parseBoolean(stored().get(0)[6])));
		insert(profile(9, "0/0/0/0/0/0"));
		// The device ring is 4 and music 6: 0/0/0/0/0/0 matches, but 5/0/6/0/0/0 asks for ring 5
		// and is off.
		insert(profile(9, "5/0/6/0/0/0"));
		assertEquals("[true, true, true, false]", Arrays.toString(switches()));

		// brightness: auto only in auto mode, a level only in manual mode at that level
		reset();
		insert(profile(7, "Auto", 9, "0/0/0/0/0/0"));
		insert(profile(7, "128", 9, "0/0/0/0/0/0"));
		// The seeded device is manual at 128, so only the 128 row is on; switching the device to
		// auto (mode 1) flips both.
		assertEquals("[false, true]", Arrays.toString(switches()));
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		assertEquals("[true, false]", Arrays.toString(switches()));
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);

		// in vibrate mode only media and voice call volumes are compared, and exactly
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		reset();
		insert(profile(8, "Vibrate", 9, "9/9/6/9/0/9"));
		insert(profile(8, "Vibrate", 9, "0/0/0/0/0/0"));
		insert(profile(8, "Sound", 9, "9/9/6/9/0/9"));
		// Media 6 equals the device's music, so the first row is on; in the second the stored 0 no
		// longer accepts any level, and the third fails on its ringer mode.
		assertEquals("[true, false, false]", Arrays.toString(switches()));
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// with wifi off the stored mobile data must match the device's
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		reset();
		insert(profile(5, "false", 6, "true", 9, "0/0/0/0/0/0"));
		insert(profile(5, "false", 6, "false", 9, "0/0/0/0/0/0"));
		insert(profile(5, "true", 6, "true", 9, "0/0/0/0/0/0"));
		// Wifi off and mobile data on: only the row storing wifi false and data true matches.
		assertEquals("[true, false, false]", Arrays.toString(switches()));
	}
}
