/*
 * Drives the profile editor through Robolectric on the shared Device fixture. Each test reaches
 * the editor by adding a profile or by tapping a stored row, acts on its widgets, then reads the
 * store through stored(). The first-run row is always present, so a new profile lands at index 1
 * and an edit keeps the count at 1. The save checks run in a fixed order: icon, then name, then
 * typed name. A failed save leaves the activity open and the store unchanged.
 */
package com.lorberia.afroDisign.qsm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The profile editor opened from the main screen, its save checks, the info page. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingManager_SettingTest extends Device {

	@Test
	public void newProfileStartsFromTheDeviceAndSaveInsertsTheScreensValues() {
		// The editor starts from the device's state before any click: the Wi-Fi row is named,
		// brightness reads 50%, the ringtone reads Sound and Bluetooth is Off.
		QuickSettingManager_Setting setting = addProfile();
		assertEquals("Wi-Fi", text(setting.findViewById(R.id.setting_wifi), R.id.row_name));
		assertEquals("50%", text(setting.findViewById(R.id.setting_brightness), R.id.row_description));
		assertEquals("Sound", text(setting.findViewById(R.id.setting_ringtone), R.id.row_description));
		assertEquals("Off", text(setting.findViewById(R.id.setting_bluetooth), R.id.row_description));
		pickIcon(setting, R.id.icon_3);
		// Picking name position 1 fills the name field with Office, shows the name row and hides
		// the hidden row.
		pickName(setting, 1);
		assertEquals("Office", ((TextView) setting.findViewById(R.id.setting_name)).getText().toString());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_name_linear).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.setting_hidden_linear).getVisibility());
		// Each row switch flips one value, so Bluetooth moves from Off and Wi-Fi ends at Off
		// before the save.
		setting.findViewById(R.id.setting_bluetooth).findViewById(R.id.row_switch).performClick();
		setting.findViewById(R.id.setting_wifi).findViewById(R.id.row_switch).performClick();
		assertEquals("Off", text(setting.findViewById(R.id.setting_wifi), R.id.row_description));
		((EditText) setting.findViewById(R.id.setting_description)).setText("Work hours");
		setting.findViewById(R.id.setting_save_img).performClick();

		assertTrue(setting.isFinishing());
		// Row 0 is the first-run profile, so the new one is at index 1. Column 0 is left out of
		// the comparison, and columns 1 to 8 hold the values set here, with the chosen icon stored
		// as its resource id and 128 beside Sound.
		List<String[]> rows = stored();
		assertEquals(2, rows.size());
		String[] row = rows.get(1);
		assertArrayEquals(new String[] {"default", "" + R.drawable.listicon_03, "Office", "Work hours", "false", "true", "128", "Sound"},
				java.util.Arrays.copyOfRange(row, 1, 9));
		assertEquals("true", row[10]);
	}

	@Test
	public void editingOpensTheStoredRowAndSaveUpdatesThatRow() {
		QuickSettingManager_Main main = start();
		// The settings icon is tapped before the row, and the row tap then opens the editor on
		// that stored row.
		main.findViewById(R.id.main_setting_icon).performClick();
		ListView list = main.findViewById(R.id.main_list);
		row(list, 0).performClick();
		QuickSettingManager_Setting setting = open(main, QuickSettingManager_Setting.class);
		// A stored profile opens with the typed-name field visible and filled, and its saved icon
		// is drawn on the name icon.
		assertEquals("User defined", ((TextView) setting.findViewById(R.id.setting_name)).getText().toString());
		EditText name = setting.findViewById(R.id.setting_name_edit);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("Current setting", name.getText().toString());
		assertEquals(R.drawable.listicon_21, resOf(setting.findViewById(R.id.name_icon).getBackground()));
		name.setText("Evening");
		setting.findViewById(R.id.setting_save_img).performClick();

		// Saving an edited row rewrites it in place: there is still one row with id 1, the new
		// name is in column 3 and the icon is unchanged.
		List<String[]> rows = stored();
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0)[0]);
		assertEquals("Evening", rows.get(0)[3]);
		assertEquals("" + R.drawable.listicon_21, rows.get(0)[2]);
		// The list is read only after a pause and resume of the main screen, and then it shows the
		// renamed row.
		this.main.pause().resume();
		assertEquals("Evening", text(row(list, 0), R.id.row_name));
	}

	@Test
	public void saveAsksForAnIconThenANameThenATypedName() {
		QuickSettingManager_Setting setting = addProfile();
		View save = setting.findViewById(R.id.setting_save_img);
		// Each failed save shows a toast that names the first missing step.
		save.performClick();
		assertEquals("Choose an icon.", ShadowToast.getTextOfLatestToast());
		pickIcon(setting, R.id.icon_1);
		save.performClick();
		assertEquals("Select a name.", ShadowToast.getTextOfLatestToast());
		// Name choice 8 shows the free-text field, and its empty text fails the third check.
		pickName(setting, 8);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_name_edit).getVisibility());
		save.performClick();
		assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());
		assertFalse(setting.isFinishing());
		assertEquals(1, stored().size());
		// Cancel closes the editor without writing, so only the first-run row remains.
		setting.findViewById(R.id.setting_cancel_img).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(1, stored().size());
	}

	@Test
	public void infoRowOpensTheInfoPageWithTheVersionAndATapClosesIt() {
		QuickSettingManager_Setting setting = addProfile();
		// The info page shows the same version text as the splash, and a tap on its root closes
		// it.
		setting.findViewById(R.id.setting_info).performClick();
		QuickSettingManager_Setting_Info info = open(setting, QuickSettingManager_Setting_Info.class);
		assertEquals("Version  :  1.0", ((TextView) info.findViewById(R.id.info_version)).getText().toString());
		assertEquals(R.drawable.info_bg_480, resOf(info.findViewById(R.id.info).getBackground()));
		info.findViewById(R.id.info).performClick();
		assertTrue(info.isFinishing());
	}
}
