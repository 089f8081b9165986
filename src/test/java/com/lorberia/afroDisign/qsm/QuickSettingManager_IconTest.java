/*
 * Robolectric tests of the icon picker, run with native graphics so bitmaps hold real pixels. One
 * test pages the picker and picks a drawable icon, then checks the saved value and the listed
 * icon. The other two install Gallery as the device's media store and pick icon 0, which sends the
 * setting screen to the gallery. A readable photo must come back upright and be shown grey in the
 * list when its profile does not match the device. An unreadable one must leave an empty icon and
 * still save.
 */
package com.lorberia.afroDisign.qsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

/** The icon picker's pages and icons, and a gallery image as the icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickSettingManager_IconTest extends Device {

	/**
	 * A fresh folder for every test, removed afterwards, holds the JPEGs that Gallery serves.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pagingMovesTheIndicatorAndAPickedIconIsSavedAsItsDrawableAndListed() {
		QuickSettingManager_Setting setting = addProfile();
		setting.findViewById(R.id.name_icon).performClick();
		QuickSettingManager_Setting_Icons icons = open(setting, QuickSettingManager_Setting_Icons.class);
		ViewPager pager = icons.findViewById(R.id.viewpager);
		// Item 2 is the third page, the one Icon_Fragment_3 builds; one second of idling lets the
		// scroll settle and the indicator update to navi_03.
		pager.setCurrentItem(2);
		idle(Duration.ofSeconds(1));
		assertEquals(R.drawable.more_panel_navi_03, resOf(icons.findViewById(R.id.icons_navi).getBackground()));
		icons.findViewById(R.id.icon_20).performClick();
		back(setting, icons);
		// The setting screen shows the list variant of the picked icon.
		assertEquals(R.drawable.listicon_20, resOf(setting.findViewById(R.id.name_icon).getBackground()));
		pickName(setting, 2);
		setting.findViewById(R.id.setting_save_img).performClick();

		// Row 0 is the first-run profile made when the app starts, so the new profile is row 1,
		// whose column 2 holds the drawable id as text.
		assertEquals("" + R.drawable.listicon_20, stored().get(1)[2]);
		// Pausing and resuming makes the main screen list the store again; the new row draws the
		// picked icon's _focus variant.
		main.pause().resume();
		ListView list = main.get().findViewById(R.id.main_list);
		assertEquals(R.drawable.listicon_20_focus, resOf(row(list, 1).findViewById(R.id.row_icon).getBackground()));
	}

	@Test
	public void iconZeroPicksAGalleryImageWhoseThumbnailIsTurnedByExifAndGreyWhenNotMatching() throws Exception {
		// A photo taken turned, and the media store's thumbnail of it: the same pixels, without EXIF.
		File photo = folder.newFile("photo.jpg");
		File thumbnail = folder.newFile("thumbnail.jpg");
		// An 80 by 40 red image: once turned by the EXIF rotation it becomes 40 by 80, which is
		// what the height-greater-than-width check later proves.
		Bitmap wide = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.rgb(220, 40, 40));
		for (File file : new File[] {photo, thumbnail}) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		// Only the photo carries the orientation; the thumbnail stays wide, so a tall icon shows
		// the orientation was read from the photo and applied to the thumbnail.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		register(new Gallery(photo, thumbnail));
		// Gallery serves one photo for any row, so the number only has to come back unchanged in
		// the stored row.
		Uri picked = Uri.parse("content://media/external/images/media/7");

		QuickSettingManager_Setting setting = addProfile();
		setting.findViewById(R.id.name_icon).performClick();
		QuickSettingManager_Setting_Icons icons = open(setting, QuickSettingManager_Setting_Icons.class);
		idle(Duration.ZERO);
		// Icon 0 is not a drawable: after the picker returns, the setting screen launches a
		// gallery pick on the thumbnails URI.
		icons.findViewById(R.id.icon_0).performClick();
		back(setting, icons);
		Intent pick = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, pick.getData());
		// Answers the pick as the gallery would, with the content URI of the chosen image.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Bitmap icon = ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.name_icon)).getDrawable()).getBitmap();
		assertTrue(icon.getHeight() > icon.getWidth());
		// The centre keeps the strong red it was painted with, so the colour survives decoding.
		assertTrue(Color.red(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)) > 150);

		pickName(setting, 3);
		// Toggling GPS makes the profile differ from the device, so its list row is drawn in the
		// not-matching state.
		setting.findViewById(R.id.setting_gps).findViewById(R.id.row_switch).performClick();
		setting.findViewById(R.id.setting_save_img).performClick();
		String[] row = stored().get(1);
		// Column 1 marks the icon kind as gallery and column 2 keeps the picked URI.
		assertEquals("gallery", row[1]);
		assertEquals(picked.toString(), row[2]);
		main.pause().resume();
		ListView list = main.get().findViewById(R.id.main_list);
		Bitmap listed = ((BitmapDrawable) ((ImageView) row(list, 1).findViewById(R.id.row_icon)).getDrawable()).getBitmap();
		int centre = listed.getPixel(listed.getWidth() / 2, listed.getHeight() / 2);
		// Red 220 coming out below 150 with red within 8 of green means the listed icon was turned
		// grey.
		assertTrue(Color.red(centre) < 150);
		assertEquals(Color.red(centre), Color.green(centre), 8);
		// The listed bitmap's corner is transparent rather than the photo's red.
		assertEquals(Color.TRANSPARENT, listed.getPixel(0, 0));
	}

	private void register(Gallery gallery) {
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// attachInfo runs onCreate and fixes the authority; the registration then routes every
		// MediaStore URI on the test resolver to this provider.
		gallery.attachInfo(context, info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
	}

	@Test
	public void aGalleryImageThatTheMediaStoreCannotServeLeavesTheIconEmptyAndIsStillSavedAndListed() {
		// With no files, query returns null and every typed open throws FileNotFoundException, so
		// the app gets neither metadata nor a thumbnail.
		register(new Gallery(null, null));
		Uri picked = Uri.parse("content://media/external/images/media/9");
		QuickSettingManager_Setting setting = addProfile();
		pickIcon(setting, R.id.icon_0);
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		// The app still sets a BitmapDrawable, only with no bitmap inside it.
		assertNull(((BitmapDrawable) ((ImageView) setting.findViewById(R.id.name_icon)).getDrawable()).getBitmap());
		pickName(setting, 3);
		setting.findViewById(R.id.setting_save_img).performClick();
		assertEquals(picked.toString(), stored().get(1)[2]);
		main.pause().resume();
		android.view.View row = row((ListView) main.get().findViewById(R.id.main_list), 1);
		// Without the GPS toggle the profile matches the device, so the switch is on even though
		// the icon is empty.
		assertEquals(R.drawable.switch_on, resOf(row.findViewById(R.id.row_switch).getBackground()));
		assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.row_icon)).getDrawable()).getBitmap());
	}

	/**
	 * The device's media store, as Robolectric lets a test host one: one photo, row 7, and its thumbnail;
	 * without a photo it answers no cursor and no thumbnail.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * Null stands for a media store that holds no photo.
		 */
		private final File photo;
		private final File thumbnail;

		Gallery(File photo, File thumbnail) {
			this.photo = photo;
			this.thumbnail = thumbnail;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (photo == null) return null;
			// One row shaped to whatever projection was asked: DATA gets the photo's path,
			// DISPLAY_NAME its file name, and any other column the URI's last segment, for example
			// 7 for an id.
			MatrixCursor cursor = new MatrixCursor(projection);
			MatrixCursor.RowBuilder row = cursor.newRow();
			for (String column : projection) {
				row.add(column.equals(MediaStore.MediaColumns.DATA) ? photo.getPath()
						: column.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? photo.getName() : uri.getLastPathSegment());
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/** A request with a size is one for the thumbnail. */
		@Override
		public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
			if (thumbnail == null) throw new FileNotFoundException(uri.toString());
			// A request without EXTRA_SIZE falls back to the base provider, which opens the full
			// photo through openFile, EXIF included; only sized requests get the thumbnail, read
			// from offset 0 to its end.
			if (opts == null || !opts.containsKey(ContentResolver.EXTRA_SIZE)) return super.openTypedAssetFile(uri, mimeType, opts);
			return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
		}

		/**
		 * Writes change nothing: insert returns no URI and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
