/*
 * Checks the splash and the main list's first run against Robolectric's clock, advanced with idle.
 * The 1.5-second handover can then be pinned between 1400 and 1500 milliseconds. The splash stores
 * a first_en preference and ignores Back. It starts the main screen once, and never while paused.
 * getDeviceVer is fed release strings to show its comparison, and the main list seeds one row on
 * the first start and none on the next.
 */
package com.lorberia.afroDisign.qsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/** The splash hands over to the main list, which stores the device's profile once. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingManager_StartTest extends Device {

	@Test
	public void splashShowsVersionStoresPreferencesAndOpensMainAfterOneAndAHalfSeconds() {
		QuickSettingManager_Intro intro = Robolectric.setupActivity(QuickSettingManager_Intro.class);
		assertEquals("Version  :  1.0", ((TextView) intro.findViewById(R.id.intro_version)).getText().toString());
		assertEquals(R.drawable.title_main_480, resOf(intro.findViewById(R.id.intro_layout).getBackground()));
		assertEquals("1", intro.getAppPreferences(intro.getString(R.string.sharedPref), "first_en"));
		// Back during the splash does not finish it, so the activity stays until the handover.
		intro.onBackPressed();
		assertFalse(intro.isFinishing());
		// Nothing has started at 1400 ms, and 100 ms more brings the main screen, which bounds the
		// delay at 1.5 seconds.
		idle(Duration.ofMillis(1400));
		assertEquals(null, shadowOf(intro).getNextStartedActivity());
		idle(Duration.ofMillis(100));
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(QuickSettingManager_Main.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void aSplashPausedAndResumedOpensTheMainScreenOnceAndNotWhileAway() {
		ActivityController<QuickSettingManager_Intro> splash = Robolectric.buildActivity(QuickSettingManager_Intro.class).setup();
		idle(Duration.ofMillis(1000));
		// Starting from 1000 ms elapsed, the splash is paused for another 1000 ms and nothing
		// starts. 1500 ms after resuming, the main screen has started.
		splash.pause();
		idle(Duration.ofMillis(1000));
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
		splash.resume();
		idle(Duration.ofMillis(1500));
		assertEquals(QuickSettingManager_Main.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		// A further 3000 ms starts nothing more, so the handover fires only once.
		idle(Duration.ofMillis(3000));
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void theVersionCheckTellsReleasesNewerThan2_3_5() {
		QuickSettingManager_Intro intro = Robolectric.setupActivity(QuickSettingManager_Intro.class);
		// 2.3.6 is newer but 2.3.5 itself is not, so the check is strictly greater. The
		// single-part release 15 still counts as newer.
		String[] releases = {"15", "3.3.1", "2.3.6", "2.3.5", "2.3", "2.2"};
		boolean[] newer = {true, true, true, false, false, false};
		for (int i = 0; i < releases.length; i++) {
			ShadowBuild.setVersionRelease(releases[i]);
			// The release string is passed as the assertion message, so a failure names the case.
			assertEquals(releases[i], newer[i], intro.getDeviceVer());
		}
	}

	@Test
	public void firstRunStoresOneProfileOfTheDeviceShownOnAndASecondStartStoresNone() {
		QuickSettingManager_Main main = start();
		ListView list = main.findViewById(R.id.main_list);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = row(list, 0);
		assertEquals("Current setting", ((TextView) row.findViewById(R.id.row_name)).getText().toString());
		assertEquals(R.drawable.switch_on, resOf(row.findViewById(R.id.row_switch).getBackground()));
		assertEquals(R.drawable.listicon_21_focus, resOf(row.findViewById(R.id.row_icon).getBackground()));

		// A second main screen on the same stored state still lists one row, so the first-run
		// profile is written only once.
		ActivityController<QuickSettingManager_Main> again = Robolectric.buildActivity(QuickSettingManager_Main.class).setup();
		assertEquals(1, ((ListView) again.get().findViewById(R.id.main_list)).getAdapter().getCount());
	}
}
