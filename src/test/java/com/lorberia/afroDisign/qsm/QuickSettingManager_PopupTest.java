/*
 * Robolectric tests of the brightness, ringer and volume popups opened from the rows of a new
 * profile's setting screen. Each test opens a popup with open(), changes it, presses OK or cancel
 * and hands the result back with back(). It then checks the row's description and finally saves
 * the profile to read the stored column. Starting values come from the device: brightness 128 from
 * seedDevice, the current ringer mode and the AudioManager stream volumes.
 */
package com.lorberia.afroDisign.qsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brightness, ringer and volume popups, opened from the setting screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingManager_PopupTest extends Device {

	/**
	 * The row's description line, where the setting screen shows the chosen value.
	 */
	private static String state(QuickSettingManager_Setting setting, int row) {
		return text(setting.findViewById(row), R.id.row_description);
	}

	/** Gives the new profile an icon and a place name and saves it: the saved row. */
	private String[] save(QuickSettingManager_Setting setting) {
		pickIcon(setting, R.id.icon_1);
		pickName(setting, 0);
		setting.findViewById(R.id.setting_save_img).performClick();
		return stored().get(1);
	}

	@Test
	public void brightnessOkReturnsTheLevelShownAsAPercentageAndSaved() {
		QuickSettingManager_Setting setting = addProfile();
		setting.findViewById(R.id.setting_brightness).performClick();
		QuickSettingManager_Setting_Brightness popup = open(setting, QuickSettingManager_Setting_Brightness.class);
		SeekBar bar = popup.findViewById(R.id.brightness_seek);
		assertEquals(128, bar.getProgress());
		bar.setProgress(200);
		// Moving the bar previews the level on the popup's own window: 200 / 255.
		assertEquals(200 / 255f, popup.getWindow().getAttributes().screenBrightness, 0.001f);
		popup.findViewById(R.id.brightness_ok).performClick();
		back(setting, popup);
		// 200 / 255 is 78.4 percent, shown as 78%.
		assertEquals("78%", state(setting, R.id.setting_brightness));
		assertEquals("200", save(setting)[7]);
	}

	@Test
	public void brightnessNeverGoesBelow26AndAutoDisablesTheBarCancelKeepsTheRow() {
		QuickSettingManager_Setting setting = addProfile();
		setting.findViewById(R.id.setting_brightness).performClick();
		QuickSettingManager_Setting_Brightness popup = open(setting, QuickSettingManager_Setting_Brightness.class);
		SeekBar bar = popup.findViewById(R.id.brightness_seek);
		bar.setProgress(10);
		// Progress 10 is raised to the floor of 26, so the window shows 26 / 255, about 0.102.
		assertEquals(26 / 255f, popup.getWindow().getAttributes().screenBrightness, 0.001f);
		popup.findViewById(R.id.checkbox).performClick();
		assertFalse(bar.isEnabled());
		assertEquals(R.drawable.checking, resOf(popup.findViewById(R.id.checkbox).getBackground()));
		// Auto disables the bar and sets the window to -1, which lets the system brightness apply.
		assertEquals(-1f, popup.getWindow().getAttributes().screenBrightness, 0f);
		popup.findViewById(R.id.checkbox).performClick();
		assertTrue(bar.isEnabled());
		// Unticking auto brings back the earlier level, still 26.
		assertEquals(26 / 255f, popup.getWindow().getAttributes().screenBrightness, 0.001f);
		popup.findViewById(R.id.checkbox).performClick();
		popup.findViewById(R.id.brightness_ok).performClick();
		back(setting, popup);
		assertEquals("Auto", state(setting, R.id.setting_brightness));

		setting.findViewById(R.id.setting_brightness).performClick();
		popup = open(setting, QuickSettingManager_Setting_Brightness.class);
		bar = popup.findViewById(R.id.brightness_seek);
		// The reopened popup has its bar enabled even though the row showed Auto.
		assertTrue(bar.isEnabled());
		bar.setProgress(0);
		popup.findViewById(R.id.brightness_ok).performClick();
		back(setting, popup);
		// Progress 0 is raised to 26, and 26 / 255 is 10.2 percent, shown as 10%.
		assertEquals("10%", state(setting, R.id.setting_brightness));

		setting.findViewById(R.id.setting_brightness).performClick();
		popup = open(setting, QuickSettingManager_Setting_Brightness.class);
		popup.findViewById(R.id.checkbox).performClick();
		popup.findViewById(R.id.brightness_cancel).performClick();
		back(setting, popup);
		// Cancel returns nothing usable, so the row keeps 10% and 26 is saved.
		assertEquals("10%", state(setting, R.id.setting_brightness));
		assertEquals("26", save(setting)[7]);
	}

	@Test
	public void ringerIsPreselectedFromTheDeviceAndOkReturnsTheCheckedMode() {
		QuickSettingManager_Setting setting = addProfile();
		setting.findViewById(R.id.setting_ringtone).performClick();
		QuickSettingManager_Setting_Ringtone popup = open(setting, QuickSettingManager_Setting_Ringtone.class);
		// Sound is preselected because the device starts in normal ringer mode.
		assertEquals(R.drawable.checking, resOf(popup.findViewById(R.id.check_sound).getBackground()));
		popup.findViewById(R.id.check_pulse).performClick();
		// The checks act as one choice: ticking pulse unticks sound.
		assertEquals(R.drawable.checkbox, resOf(popup.findViewById(R.id.check_sound).getBackground()));
		assertEquals(R.drawable.checking, resOf(popup.findViewById(R.id.check_pulse).getBackground()));
		popup.findViewById(R.id.ringtone_ok).performClick();
		back(setting, popup);
		assertEquals("Vibrate", state(setting, R.id.setting_ringtone));
		assertEquals("Vibrate", save(setting)[8]);
	}

	@Test
	public void volumesArePresetFromTheDeviceAndOkReturnsAllSix() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Set before the popup opens, so its bars start at these levels.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
		QuickSettingManager_Setting setting = addProfile();
		setting.findViewById(R.id.setting_volume).performClick();
		QuickSettingManager_Setting_Volume popup = open(setting, QuickSettingManager_Setting_Volume.class);
		assertEquals(5, ((SeekBar) popup.findViewById(R.id.ringtone_seekbar)).getProgress());
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		((SeekBar) popup.findViewById(R.id.media_seekbar)).setProgress(4);
		// The media label shows progress over the music stream's maximum.
		assertEquals("4/" + max, ((TextView) popup.findViewById(R.id.media_states)).getText().toString());
		popup.findViewById(R.id.volume_ok).performClick();
		back(setting, popup);
		// The order is ring, then one other, then media and alarm: 5 and 3 preset from the device,
		// 4 chosen here, and 0 for the rest.
		assertEquals("5/0/4/3/0/0", save(setting)[9]);
	}
}
