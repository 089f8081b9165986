/*
 * Builds a form for one quick-setting profile (icon, place name, description, and Wi-Fi, mobile
 * data, brightness, ringer, volume, Bluetooth and GPS choices) and writes it to the database
 * through QuickSettingManager_DBhelper. The launching intent's mode string decides where the
 * starting values come from. In setting mode they are read live from the device; in editing mode
 * they come from a string array holding a stored row. onCreate picks the language and wires the
 * views, then calls initValues to fill the state fields and initRow to draw each row from them, so
 * that order must hold. Icon, brightness, ringer and volume edits go to child activities whose
 * results return through onActivityResult and overwrite the same fields the save click reads.
 */
package com.lorberia.afroDisign.qsm;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberia.afroDisign.qsm.util.ConnectionCheck;

public class QuickSettingManager_Setting extends QuickSettingManagerActivity{
	
	/**
	 * Request codes only need to differ from one another, because onActivityResult switches on
	 * them to route each child result.
	 */
	private final int REQUEST_CODE_ICON = 1111,
			  		  REQUEST_CODE_GALLERY = 2222,
			  		  REQUEST_CODE_BRIGHTNESS = 3333,
			  		  REQUEST_CODE_VOLUME = 4444,
			  		  REQUEST_CODE_RINGTONE = 5555;
	
	private ImageView mNameIcon,
					  mWifiSwitch,
					  mMobileIcon,
					  mMobileSwitch,
					  mBluetoothSwitch,
					  mGpsSwitch;
	
	private TextView mNameTxt,
					 mWifiStates,
					 mMobileStates,
					 mBrightnessStates,
					 mRingtoneStates,
					 mVolumeStates,
					 mBluetoothStates,
					 mGpsStates;
	
	private EditText mNameEdit, 
					 mDescription;
	
	private LinearLayout mHidden,
						 mName,
						 mWifiLayout,
						 mMobileLayout,
						 mBrightnessLayout,
						 mRingtoneLayout,
						 mVolumeLayout,
						 mBluetoothLayout,
						 mGpsLayout,
						 mInfoLayout;
	
	private ScrollView mScroll; 
	
	private ListView mListView;
	
	private CustomAdapter mAdapter;
	
	private Animation mTopDown,
		  			  mDownTop;
	
	/**
	 * mIcon is an index into mIconIds (the default icon drawables), not a resource id. mOn and
	 * mOff hold the switch drawable ids used by every toggle row.
	 */
	private int mIcon, 
				mOn,
				mOff,
				mIconIds[];
	
	/**
	 * mWhat holds the launch mode (setting or editing). In editing mode mEditValues is the stored
	 * row, laid out as id, icon kind, icon, name, description, Wi-Fi, mobile, brightness, ringer,
	 * slash-joined volumes, Bluetooth and GPS, which matches the argument order of updateDB.
	 * Volumes and brightness stay as strings because they are saved as strings.
	 */
	private String mIconAssortment,
				   mGalleryUri,
				   mWhat,
				   mRingtoneMode,
				   mBrightnessMode,
				   mBrightness,
				   mVolRing,
				   mVolNoti,
				   mVolMedia,
				   mVolAlarm,
				   mVolVoice,
				   mVolSys,
				   mVolumes[],
				   mPlace[],
				   mEditValues[];
	
	/**
	 * Each flag is the chosen on/off state of a row. Save writes it in its string form, and
	 * editing mode reads it back by comparing against value_true.
	 */
	private boolean mIsWifiAvailable,
					mIs3GAvailable,
					mIs4GAvailable,
					mIsMobileAvailable,
					mIsBluetoothAvailable,
					mIsGpsAvailable,
					isKorean = false;
	
	private ContentResolver mContentResolver;
	
	private QuickSettingManager_DBhelper mDBhelper;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		onWake();
		
		// With no theme preference stored, the Korean header images, labels and place list are
		// used, and isKorean is set so every later label picks its _ko variant.
		if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme)))){
			findViewById(R.id.setting_cancel_img).setBackgroundResource(R.drawable.header_cancel_ko);
			findViewById(R.id.setting_save_img).setBackgroundResource(R.drawable.header_save_ko);
			findViewById(R.id.setting_header).setBackgroundResource(R.drawable.setting_header_ko);
			((TextView) (findViewById(R.id.name_view))).setText(getString(R.string.txt_name_ko));
			((TextView) (findViewById(R.id.description_view))).setText(getString(R.string.txt_description_ko));
			mPlace = getResources().getStringArray(R.array.place_list_ko);
			isKorean = true;
		
		} else{
			findViewById(R.id.setting_cancel_img).setBackgroundResource(R.drawable.header_cancel);
			findViewById(R.id.setting_save_img).setBackgroundResource(R.drawable.header_save);
			findViewById(R.id.setting_header).setBackgroundResource(R.drawable.setting_header);
			((TextView) (findViewById(R.id.name_view))).setText(getString(R.string.txt_name));
			((TextView) (findViewById(R.id.description_view))).setText(getString(R.string.txt_description));
			mPlace = getResources().getStringArray(R.array.place_list);
			isKorean = false;
		}
		
		// mWhat selects the source of initial values in initValues and initRow; mEditValues is
		// only indexed when mWhat is the editing value.
		mWhat = getIntent().getExtras().getString(getString(R.string.key_what));
		mEditValues = getIntent().getExtras().getStringArray(getString(R.string.key_edit));
		
		mContentResolver = getContentResolver();
		
		// top_down opens the place picker panel mHidden and down_top closes it; their listeners
		// switch which name view is shown when each animation starts or ends.
		mTopDown = AnimationUtils.loadAnimation(mCon, R.anim.top_down);
		mTopDown.setAnimationListener(topDownListener);
		
		mDownTop = AnimationUtils.loadAnimation(mCon, R.anim.down_top);
		mDownTop.setAnimationListener(downTopListener);
		
		findViewById(R.id.setting_cancel_img).setOnClickListener(click);
		findViewById(R.id.setting_save_img).setOnClickListener(click);
		
		mNameTxt = (TextView)findViewById(R.id.setting_name);
		mNameEdit = (EditText)findViewById(R.id.setting_name_edit);
		mDescription = (EditText)findViewById(R.id.setting_description);
		
		mScroll = (ScrollView)findViewById(R.id.scroll_view);
		// Touching the form while the picker is open (name row gone, panel visible) starts the
		// closing animation. Returning false lets the scroll view still handle the touch. mName
		// and mHidden are assigned just below, before any touch can arrive.
		mScroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				
				if(mName.getVisibility() == View.GONE && mHidden.getVisibility() == View.VISIBLE){
					mHidden.startAnimation(mDownTop);
				}
				
				return false;
			}
		});
		
		
		mHidden = (LinearLayout)findViewById(R.id.setting_hidden_linear);
		mName = (LinearLayout)findViewById(R.id.setting_name_linear);
		mName.setOnClickListener(click);
		
		// mPlace must already be set above, because the adapter reads its length and items
		// directly.
		mListView = (ListView)findViewById(R.id.name_listview);
		mAdapter = new CustomAdapter(mCon);
		mListView.setAdapter(mAdapter);
		// While a finger is down on the nested list, the parent ScrollView is told not to
		// intercept, so the list scrolls itself. On ACTION_UP interception is allowed again.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				
				switch(e.getAction()){
				case MotionEvent.ACTION_UP:
					mScroll.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					mScroll.requestDisallowInterceptTouchEvent(true);
					break;
				}
				
				return false;
			}
		});
		// A picked place is copied into the name label and the panel closes. If that text equals
		// either user-defined string, downTopListener shows the free-text field instead of the
		// label.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				
				mNameTxt.setText(mPlace[position]);
				mHidden.startAnimation(mDownTop);
			}
		});
		
		mNameIcon = (ImageView)findViewById(R.id.name_icon);
		mNameIcon.setOnClickListener(click);

		// These must be set before initRow, which reads mIconIds, mOn and mOff while drawing rows.
		mIconIds = getResourceIds(R.array.icon_list);
		mOn = R.drawable.switch_on;
		mOff = R.drawable.switch_off;
		mDBhelper = new QuickSettingManager_DBhelper(mCon);
		
		// initValues fills the fields that initRow then draws, so it must run first.
		initValues();
		initRow();
	} 
	
	/**
	 * Fills the state fields from the device when mWhat is the setting value, or from mEditValues
	 * when it is the editing value.
	 */
	private void initValues(){
		
		if(TextUtils.equals(mWhat, getString(R.string.value_setting))){
			mIsWifiAvailable = ConnectionCheck.IsWifiAvailable(mCon);
			mIs3GAvailable = ConnectionCheck.Is3GAvailable(mCon);
			mIs4GAvailable = ConnectionCheck.Is4GAvailable(mCon);
			
			// Both values are read as strings. initRow parses the mode as an int, and
			// getBrightness parses the level on a 0 to 255 scale.
			mBrightnessMode = Settings.System.getString(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			mBrightness = Settings.System.getString(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
			
			AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			// Maps the ringer mode to one of three labels; the check below can then replace the
			// normal-mode label.
			switch(audioManager.getRingerMode()){
			case AudioManager.RINGER_MODE_SILENT:
				
				mRingtoneMode = getString(R.string.ringtone_mute);
				break;
				
			case AudioManager.RINGER_MODE_VIBRATE:
				
				mRingtoneMode = getString(R.string.ringtone_pulse);
				break;
				
			case AudioManager.RINGER_MODE_NORMAL:
				mRingtoneMode = getString(R.string.ringtone_sound);
				break;
			}
			
			// Normal ringing with ringer vibration switched on is recorded as the separate
			// ringtone_all label rather than plain sound.
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL 
					&& audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON){
				
				mRingtoneMode = getString(R.string.ringtone_all);
			}
			
			
			// Volumes are kept as decimal strings so they can be joined with slashes at save time.
			mVolRing = "" + audioManager.getStreamVolume(AudioManager.STREAM_RING);
			mVolNoti = "" + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			mVolMedia = "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mVolAlarm = "" + audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			mVolVoice = "" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			mVolSys = "" + audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			
			mIsGpsAvailable = ConnectionCheck.IsGpsAvailable(mCon);
			
		} else if(TextUtils.equals(mWhat, getString(R.string.value_editing))){
			
			// Wi-Fi and GPS come straight from the stored flags.
			if(TextUtils.equals(mEditValues[5], getString(R.string.value_true))){
				mIsWifiAvailable = true;
			} else{
				mIsWifiAvailable = false;
			}
			
			// For mobile data the stored flag only gates the check. When it is true, live 3G and
			// 4G availability decides which icon initMobileRow shows and whether the row counts as
			// on.
			if(TextUtils.equals(mEditValues[6], getString(R.string.value_true))){
				mIs3GAvailable = ConnectionCheck.Is3GAvailable(mCon);
				mIs4GAvailable = ConnectionCheck.Is4GAvailable(mCon);
			} else{
				mIs3GAvailable = false;
				mIs4GAvailable = false;
			}
			
			// A stored brightness equal to the auto string means automatic mode, encoded as "1" to
			// match SCREEN_BRIGHTNESS_MODE_AUTOMATIC, and the current system level is kept.
			// Otherwise the mode is "0" (manual) and the stored level is used.
			if(TextUtils.equals(mEditValues[7], getString(R.string.auto))){
				mBrightnessMode = "1";
				mBrightness = Settings.System.getString(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
			} else{
				mBrightnessMode = "0";
				mBrightness = mEditValues[7];
			}

			mRingtoneMode = mEditValues[8];
			
			// Reverses the slash join done at save time, so the stored string needs at least six
			// parts. For example, "5/5/7/4/3/5" gives ring 5, media 7 and system 5.
			mVolumes = mEditValues[9].split(getString(R.string.slash));
			mVolRing = mVolumes[0];
			mVolNoti = mVolumes[1];
			mVolMedia = mVolumes[2];
			mVolAlarm = mVolumes[3];
			mVolVoice = mVolumes[4];
			mVolSys = mVolumes[5];	
		
			if(TextUtils.equals(mEditValues[11], getString(R.string.value_true))){
				mIsGpsAvailable = true;
			} else{
				mIsGpsAvailable = false;
			}
		}
	}
	
	/**
	 * Restores icon, name and description in editing mode. It then finds each settings row through
	 * the child ids its layout shares (row_icon, row_name, row_description, row_switch, row_edit),
	 * labels the row in the chosen language, sets its state from the fields and attaches its click
	 * handler.
	 */
	private void initRow(){
		
		if(TextUtils.equals(mWhat, getString(R.string.value_editing))){
			
			// A default icon is stored as its drawable resource id in text form. The loop finds
			// that id's index in mIconIds so that save writes the same icon; if nothing matches,
			// mIcon keeps its earlier value.
			if(TextUtils.equals(mEditValues[1], getString(R.string.value_default_icon))){
				mNameIcon.setImageDrawable(null);
				mNameIcon.setBackgroundResource(Integer.parseInt(mEditValues[2]));
				mIconAssortment = getString(R.string.value_default_icon);
				for(int i = 0; i < mIconIds.length; i++){
					if(mIconIds[i] == Integer.parseInt(mEditValues[2])){
						mIcon = i;
					}
				}
			} else{
				// A gallery icon is stored as its URI string, shown through getThumbnail and kept
				// in mGalleryUri for save.
				mNameIcon.setBackgroundDrawable(null);
				mNameIcon.setImageBitmap(getThumbnail(mEditValues[2], false));
				mIconAssortment = getString(R.string.value_gallery_icon);
				mGalleryUri = mEditValues[2];
			}
			
		// The label only takes the stored name if that name is one of the places.
		for(int i = 0; i < mPlace.length; i++){
				
				if(TextUtils.equals(mEditValues[3], mPlace[i])){
						mNameTxt.setText(mEditValues[3]);
				}
			}		
			// A label that is still empty means a free-text name. The label then shows the
			// user-defined text, and the edit field replaces the name row and holds the stored
			// name.
			if(TextUtils.isEmpty(mNameTxt.getText().toString())){
				if(isKorean){
					mNameTxt.setText(getString(R.string.user_defined_ko));
				} else{
					mNameTxt.setText(getString(R.string.user_defined));
				}
				
				mName.setVisibility(View.GONE);
				mNameEdit.setVisibility(View.VISIBLE);
				mNameEdit.setText(mEditValues[3]);
				mNameIcon.setFocusable(true);
				mNameIcon.setFocusableInTouchMode(true);
			}
			
			mDescription.setText(mEditValues[4]);	
		}
		
		mWifiLayout = (LinearLayout)findViewById(R.id.setting_wifi);
		((ImageView)mWifiLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_wifi);
		if(isKorean){
			((TextView)mWifiLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_wifi_ko));
		} else{
			((TextView)mWifiLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_wifi));
		}
		
		mWifiStates = (TextView)mWifiLayout.findViewById(R.id.row_description);
		// The description starts as the live Wi-Fi info in both modes; only a toggle replaces it
		// with the on or off text.
		mWifiStates.setText(ConnectionCheck.getWifiInfo(mCon));
		
		mWifiSwitch = (ImageView)mWifiLayout.findViewById(R.id.row_switch);
		if(mIsWifiAvailable){
			mWifiSwitch.setBackgroundResource(mOn);
		} else{
			mWifiSwitch.setBackgroundResource(mOff);
		}
		// Each toggle flips the flag and keeps the switch image and description in step with it;
		// save writes the flag.
		mWifiSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(mIsWifiAvailable){
					mIsWifiAvailable = false;
					mWifiSwitch.setBackgroundResource(mOff);
					mWifiStates.setText(getString(R.string.off));
				} else{
					mIsWifiAvailable = true;
					mWifiSwitch.setBackgroundResource(mOn);
					mWifiStates.setText(getString(R.string.on));
				}
			}
		});
		
		mMobileLayout = (LinearLayout)findViewById(R.id.setting_mobile);
		
		mMobileIcon = (ImageView)mMobileLayout.findViewById(R.id.row_icon);

		if(isKorean){
			((TextView)mMobileLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_mobile_ko));
		} else{
			((TextView)mMobileLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_mobile));
		}
		
		mMobileStates = (TextView)mMobileLayout.findViewById(R.id.row_description);

		mMobileSwitch = (ImageView)mMobileLayout.findViewById(R.id.row_switch);
		
		// initMobileRow needs mMobileIcon, mMobileStates and mMobileSwitch, which are assigned
		// above.
		initMobileRow();

		mBrightnessLayout = (LinearLayout)findViewById(R.id.setting_brightness);
		((ImageView)mBrightnessLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_brightness);
		if(isKorean){
			((TextView)mBrightnessLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_brightness_ko));
		} else{
			((TextView)mBrightnessLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_brightness));
		}
		((ImageView)mBrightnessLayout.findViewById(R.id.row_switch)).setVisibility(View.GONE);
		((ImageView)mBrightnessLayout.findViewById(R.id.row_edit)).setVisibility(View.VISIBLE);
		mBrightnessStates = (TextView)mBrightnessLayout.findViewById(R.id.row_description);
		// The mode is compared as an int, so "1" shows the auto label and any other number shows
		// the level as a percentage.
		if(Integer.parseInt(mBrightnessMode) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
			if(isKorean){
				mBrightnessStates.setText(getString(R.string.auto_ko));
			} else{
				mBrightnessStates.setText(getString(R.string.auto));
			}
		} else{
			mBrightnessStates.setText(getBrightness(mBrightness));
		} 
		// In setting mode the child screen gets only the setting marker; in editing mode it gets
		// the current mode and level. The result comes back as REQUEST_CODE_BRIGHTNESS.
		mBrightnessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent brightnessIntent = new Intent(mCon, QuickSettingManager_Setting_Brightness.class);
				Bundle brightnessValue = new Bundle();
				
				if(TextUtils.equals(mWhat, getString(R.string.value_setting))){
					brightnessValue.putStringArray(getString(R.string.key_mode), new String[]{getString(R.string.value_setting)});
					
				} else{
					brightnessValue.putStringArray(getString(R.string.key_mode), new String[]{mBrightnessMode, mBrightness});
				}
				
				brightnessIntent.putExtras(brightnessValue);
				startActivityForResult(brightnessIntent, REQUEST_CODE_BRIGHTNESS);
			}
		});

		mRingtoneLayout = (LinearLayout)findViewById(R.id.setting_ringtone);
		((ImageView)mRingtoneLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_ringtone);
		if(isKorean){
			((TextView)mRingtoneLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_ringtone_ko));
		} else{
			((TextView)mRingtoneLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_ringtone));
		}
		((ImageView)mRingtoneLayout.findViewById(R.id.row_switch)).setVisibility(View.GONE);
		((ImageView)mRingtoneLayout.findViewById(R.id.row_edit)).setVisibility(View.VISIBLE);
		mRingtoneStates = (TextView)mRingtoneLayout.findViewById(R.id.row_description);
		// Ringer values are stored as the plain strings and mapped to the _ko text only for
		// display. A value that matches none of the four leaves the description as it was.
		if(isKorean){
			if(mRingtoneMode.equals(getString(R.string.ringtone_mute))){
				mRingtoneStates.setText(getString(R.string.ringtone_mute_ko));
			} else if(mRingtoneMode.equals(getString(R.string.ringtone_pulse))){
				mRingtoneStates.setText(getString(R.string.ringtone_pulse_ko));
			} else if(mRingtoneMode.equals(getString(R.string.ringtone_sound))){
				mRingtoneStates.setText(getString(R.string.ringtone_sound_ko));
			}  else if(mRingtoneMode.equals(getString(R.string.ringtone_all))){
				mRingtoneStates.setText(getString(R.string.ringtone_all_ko));
			} 
		} else{
			mRingtoneStates.setText(mRingtoneMode);
		}
		// The ringer screen gets the setting marker, or the current ringer label when editing. Its
		// result returns as REQUEST_CODE_RINGTONE.
		mRingtoneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent ringtoneIntent = new Intent(mCon, QuickSettingManager_Setting_Ringtone.class);
				Bundle ringtoneValue = new Bundle();
				
				if(TextUtils.equals(mWhat, getString(R.string.value_setting))){
					ringtoneValue.putStringArray(getString(R.string.key_mode), new String[]{getString(R.string.value_setting)});
					
				} else{
					ringtoneValue.putStringArray(getString(R.string.key_mode), new String[]{mRingtoneMode});
				}
				
				ringtoneIntent.putExtras(ringtoneValue);
				startActivityForResult(ringtoneIntent, REQUEST_CODE_RINGTONE);
			}
		});
		
		mVolumeLayout = (LinearLayout)findViewById(R.id.setting_volume);
		((ImageView)mVolumeLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_volume);
		
		if(isKorean){
			((TextView)mVolumeLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_volume_ko));
		} else{
			((TextView)mVolumeLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_volume));
		}
		
		((ImageView)mVolumeLayout.findViewById(R.id.row_switch)).setVisibility(View.GONE);
		((ImageView)mVolumeLayout.findViewById(R.id.row_edit)).setVisibility(View.VISIBLE);
		
		mVolumeStates = (TextView)mVolumeLayout.findViewById(R.id.row_description);
		// The volume description is fixed text; volume results change only the fields, not this
		// label.
		mVolumeStates.setText(getString(R.string.vol_con));
		
		mVolumeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent volumeIntent = new Intent(mCon, QuickSettingManager_Setting_Volume.class);
				Bundle volumeValues = new Bundle();
				
				if(TextUtils.equals(mWhat, getString(R.string.value_setting))){
					volumeValues.putStringArray(getString(R.string.key_mode), new String[]{getString(R.string.value_setting)});
					volumeIntent.putExtras(volumeValues);
					
				} else{
					// Passes the volumes as they stand now, so a later volume result is kept.
					volumeValues.putStringArray(getString(R.string.key_mode), new String[]{mVolRing, mVolNoti, mVolMedia, mVolAlarm, mVolVoice, mVolSys});
					volumeIntent.putExtras(volumeValues);
					
				}
				
				startActivityForResult(volumeIntent, REQUEST_CODE_VOLUME);
			}
		});
		
		mBluetoothLayout = (LinearLayout)findViewById(R.id.setting_bluetooth);
		((ImageView)mBluetoothLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_bluetooth);
			
		if(isKorean){
			((TextView)mBluetoothLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_bluetooth_ko));
		} else{
			((TextView)mBluetoothLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_bluetooth));
		}
		
		mBluetoothStates = (TextView)mBluetoothLayout.findViewById(R.id.row_description);
		
		mBluetoothSwitch = (ImageView)mBluetoothLayout.findViewById(R.id.row_switch);
		
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// A null default adapter means the device has no Bluetooth. The row is disabled, the flag
		// stays false and no toggle handler is attached.
		if(bluetoothAdapter == null){
			mBluetoothStates.setText(getString(R.string.cant_connect));
			mBluetoothLayout.setEnabled(false);
			mIsBluetoothAvailable = false;
		} else{
			
			// Setting mode uses whether Bluetooth is on now; editing mode uses the stored flag at
			// index 10.
			if(TextUtils.equals(mWhat, getString(R.string.value_setting))){
				
				if(bluetoothAdapter.isEnabled()){
					mIsBluetoothAvailable = true;
					mBluetoothSwitch.setBackgroundResource(mOn);
					mBluetoothStates.setText(getString(R.string.on));
				} else{
					mIsBluetoothAvailable = false;
					mBluetoothSwitch.setBackgroundResource(mOff);
					mBluetoothStates.setText(getString(R.string.off));
				}
				
			} else{
				if(TextUtils.equals(mEditValues[10], getString(R.string.value_true))){
					mBluetoothStates.setText(getString(R.string.on));
					mBluetoothSwitch.setBackgroundResource(mOn);
					mIsBluetoothAvailable = true;
				} else{	
					mBluetoothStates.setText(getString(R.string.off));
					mBluetoothSwitch.setBackgroundResource(mOff);
					mIsBluetoothAvailable = false;
				}
			}
			
			mBluetoothSwitch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					
					if(mIsBluetoothAvailable){
						mBluetoothSwitch.setBackgroundResource(mOff);
						mIsBluetoothAvailable = false;
						mBluetoothStates.setText(getString(R.string.off));
					} else{
						mBluetoothSwitch.setBackgroundResource(mOn);
						mIsBluetoothAvailable = true;
						mBluetoothStates.setText(getString(R.string.on));
					}
				}
			});
		}
		
		mGpsLayout = (LinearLayout)findViewById(R.id.setting_gps);
		((ImageView)mGpsLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_gps);
		
		if(isKorean){
			((TextView)mGpsLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_gps_ko));
		} else{
			((TextView)mGpsLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_gps));
		}
		mGpsStates = (TextView)mGpsLayout.findViewById(R.id.row_description);
		mGpsSwitch = (ImageView)mGpsLayout.findViewById(R.id.row_switch);
		
		// The GPS flag was already set by initValues from the live check or the stored value.
		if(mIsGpsAvailable){
			mGpsSwitch.setBackgroundResource(mOn);
			mGpsStates.setText(getString(R.string.on));
		} else{
			mGpsSwitch.setBackgroundResource(mOff);
			mGpsStates.setText(getString(R.string.off));
		}
		
		mGpsSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(mIsGpsAvailable){
					mIsGpsAvailable = false;
					mGpsSwitch.setBackgroundResource(mOff);
					mGpsStates.setText(getString(R.string.off));
				} else{
					mIsGpsAvailable = true;
					mGpsSwitch.setBackgroundResource(mOn);
					mGpsStates.setText(getString(R.string.on));
				}
			}
		});
		
		mInfoLayout = (LinearLayout)findViewById(R.id.setting_info);
		((ImageView)mInfoLayout.findViewById(R.id.row_icon)).setBackgroundResource(R.drawable.setting_list_information);
		
		if(isKorean){
			((TextView)mInfoLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_info_ko));
		} else{
			((TextView)mInfoLayout.findViewById(R.id.row_name)).setText(getString(R.string.name_info));
		}
		((TextView)mInfoLayout.findViewById(R.id.row_description)).setText(getString(R.string.info_des));
		((ImageView)mInfoLayout.findViewById(R.id.row_switch)).setVisibility(View.GONE);
		((ImageView)mInfoLayout.findViewById(R.id.row_edit)).setVisibility(View.VISIBLE);
		// The info row only opens another screen through the inherited nextActivity and expects no
		// result.
		mInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				nextActivity(QuickSettingManager_Setting_Info.class);
			}
		});
	}
	

	
	/**
	 * Picks the mobile row icon from the 3G/4G pair. Both gives the combined icon and one gives
	 * its own icon, and in each of those cases the switch starts on. With neither, the row shows
	 * off and its layout is disabled. The switch handler below is attached in both cases.
	 */
	private void initMobileRow(){
		
		if(mIs3GAvailable || mIs4GAvailable){
			
			if(mIs3GAvailable && mIs4GAvailable){
				mMobileIcon.setBackgroundResource(R.drawable.setting_list_mobile_data_all);	
				mMobileSwitch.setBackgroundResource(mOn);
			} else if(mIs4GAvailable){
				mMobileIcon.setBackgroundResource(R.drawable.setting_list_mobile_data_4g);
				mMobileSwitch.setBackgroundResource(mOn);
			} else if(mIs3GAvailable){
				mMobileIcon.setBackgroundResource(R.drawable.setting_list_mobile_data_3g);
				mMobileSwitch.setBackgroundResource(mOn);
			}
			
			mMobileStates.setText(getString(R.string.on));
			mIsMobileAvailable = true;
			
		} else{
			mMobileIcon.setBackgroundResource(R.drawable.setting_list_mobile_data_all);
			mMobileSwitch.setBackgroundResource(mOff);
			mMobileStates.setText(getString(R.string.off));
			mMobileLayout.setEnabled(false);
			mIsMobileAvailable = false;
		}
		
		
		mMobileSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					
				// The toggle changes only mIsMobileAvailable and the view; the 3G/4G flags and the
				// icon stay as first set.
				if(mIsMobileAvailable){
					mIsMobileAvailable = false;
					mMobileSwitch.setBackgroundResource(mOff);
					mMobileStates.setText(getString(R.string.off));
				} else{
					mIsMobileAvailable = true;
					mMobileSwitch.setBackgroundResource(mOn);
					mMobileStates.setText(getString(R.string.on));
				}
			}
		});
	}
	
	
	/**
	 * Converts a 0 to 255 level to a whole percentage by truncating. For example, "128" gives
	 * 128/255*100 = 50.19, which becomes 50 followed by the per string, and "255" gives 100. A
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private String getBrightness(String brightness){
		
		int brightnessInt = (int)(((float)Integer.parseInt(brightness) / (float)255) * 100);
		return brightnessInt + getString(R.string.per);
	}
	
	/**
	 * One handler serves cancel, save, the name row and the icon; the switch on the view id routes
	 * each click.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			switch(view.getId()){
			
			case R.id.setting_cancel_img:
				finish();
				break;
				
			// Validation stops at the first failure with a toast and a break out of the switch, so
			// nothing is written. An icon must be chosen and a name picked, and for a user-defined
			// name the text field must be filled.
			case R.id.setting_save_img:
				
				if(TextUtils.isEmpty(mIconAssortment)){
					showToast(getString(R.string.toast_icon));
					break;
				}
				
				if(TextUtils.isEmpty(mNameTxt.getText().toString())){
					showToast(getString(R.string.toast_name_select));
					break;
				}
				
				String name;
				
				// Both language variants of the user-defined text count, because the label is set
				// in whichever language is active.
				if(TextUtils.equals(mNameTxt.getText().toString(), getString(R.string.user_defined)) 
						|| TextUtils.equals(mNameTxt.getText().toString(), getString(R.string.user_defined_ko))){
					if(TextUtils.isEmpty(mNameEdit.getText().toString())){
						showToast(getString(R.string.toast_name_enter));
						break;
					} else{
						name = mNameEdit.getText().toString();
					}
				} else{
					name = mNameTxt.getText().toString();
				}
				
				String icon;
				
				// A default icon is saved as the drawable id at index mIcon, and a gallery icon as
				// its URI string.
				if(TextUtils.equals(mIconAssortment, getString(R.string.value_default_icon))){
					icon = mIconIds[mIcon] + "";
				} else{
					icon = mGalleryUri;
				}
				
				String brightness;
				
				// In automatic mode brightness is saved as the plain auto string, which initValues
				// recognises when editing; otherwise the raw level is saved.
				if(Integer.parseInt(mBrightnessMode) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
					brightness = getString(R.string.auto);
				} else{
					brightness = mBrightness;
				}
				
				
				// The helper is opened before the single write and closed after it. Editing
				// updates the row whose id is mEditValues[0], and any other mode inserts a new
				// row. Volumes are joined with "/" in ring, notification, media, alarm, voice,
				// system order, the same order initValues splits them.
				mDBhelper.open();
				
				if(TextUtils.equals(mWhat, getString(R.string.value_editing))){
					
					mDBhelper.updateDB(
							Integer.parseInt(mEditValues[0]), 
							mIconAssortment, 
							icon, 
							name,
							mDescription.getText().toString(), 
							mIsWifiAvailable +"", 
							mIsMobileAvailable + "", 
							brightness, 
							mRingtoneMode, 
							mVolRing+ "/" + 
							mVolNoti + "/" + 
							mVolMedia + "/" + 
							mVolAlarm + "/" + 
							mVolVoice + "/" +
							mVolSys, 
							mIsBluetoothAvailable + "",
							mIsGpsAvailable + "");

				} else{
					
					mDBhelper.insertDB(
							mIconAssortment, 
							icon, 
							name,
							mDescription.getText().toString(), 
							mIsWifiAvailable +"", 
							mIsMobileAvailable + "", 
							brightness, 
							mRingtoneMode, 
							mVolRing+ "/" + 
							mVolNoti + "/" + 
							mVolMedia + "/" + 
							mVolAlarm + "/" + 
							mVolVoice + "/" +
							mVolSys, 
							mIsBluetoothAvailable + "",
							mIsGpsAvailable + "");
					
				}
				
				mDBhelper.close();
				
				showToast("saved.");
				finish();
				break;
			
				
			case R.id.setting_name_linear:
				mHidden.setVisibility(View.VISIBLE);
				// The panel is made visible first so the top_down animation has something to play
				// on.
				mHidden.startAnimation(mTopDown);
				break;
				
			case R.id.name_icon:
				Intent iconIntent = new Intent(mCon, QuickSettingManager_Setting_Icons.class);
				startActivityForResult(iconIntent, REQUEST_CODE_ICON);
				break;
			}
			
		}
	};
	
	/**
	 * Only RESULT_OK results are handled, so a cancelled child screen leaves every field as it
	 * was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK){
			
			switch(requestCode){
			
			case REQUEST_CODE_ICON:
				
				// Index 0, which is also the fallback when the extra is missing, opens the system
				// image picker instead of selecting a default icon. Any other value is an index
				// into mIconIds.
				switch(data.getIntExtra(getString(R.string.key_icon), 0)){
				
				case 0:
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					intent.setData(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_CODE_GALLERY);
					break;

				default:
					mIcon = data.getIntExtra(getString(R.string.key_icon), 0);
					// Clears a gallery bitmap set as the image, since default icons are drawn as
					// the background.
					mNameIcon.setImageDrawable(null);
					mNameIcon.setBackgroundResource(mIconIds[mIcon]);
					mIconAssortment = getString(R.string.value_default_icon);
					break;
				}
				break;
				
			// The picked image URI becomes the icon; a pick started from icon index 0 arrives
			// here.
			case REQUEST_CODE_GALLERY:
				mGalleryUri = data.getData().toString();
				mNameIcon.setBackgroundDrawable(null);
				mNameIcon.setImageBitmap(getThumbnail(mGalleryUri, false));
				mIconAssortment = getString(R.string.value_gallery_icon);
				break;
				
			// The mode comes back as a numeric string. A mode other than automatic or manual
			// leaves the label unchanged, though both fields are still replaced.
			case REQUEST_CODE_BRIGHTNESS:
				
				mBrightness = data.getExtras().getString(getString(R.string.key_brigthness));
				mBrightnessMode = data.getExtras().getString(getString(R.string.key_mode));
				
				if(Integer.parseInt(mBrightnessMode) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
					
					if(isKorean){
						mBrightnessStates.setText(getString(R.string.auto_ko));
					} else{
						mBrightnessStates.setText(getString(R.string.auto));
					}
					
				} else if(Integer.parseInt(mBrightnessMode) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL){
					mBrightnessStates.setText(getBrightness(mBrightness));
				}
				
				break;
				
			// Six volume strings arrive back in the order the volume screen was given them; the
			// row label is not touched.
			case REQUEST_CODE_VOLUME:
				String[] volumeValues = data.getExtras().getStringArray(getString(R.string.key_volume));
				mVolRing = volumeValues[0];
				mVolNoti = volumeValues[1];
				mVolMedia = volumeValues[2];
				mVolAlarm = volumeValues[3];
				mVolVoice = volumeValues[4];
				mVolSys = volumeValues[5];
				break;
				
			// Uses the same display mapping as initRow, so the stored value stays the plain label
			// while the Korean text is shown.
			case REQUEST_CODE_RINGTONE:
				mRingtoneMode = data.getStringExtra(getString(R.string.key_ringtone));
				if(isKorean){
					if(mRingtoneMode.equals(getString(R.string.ringtone_mute))){
						mRingtoneStates.setText(getString(R.string.ringtone_mute_ko));
					} else if(mRingtoneMode.equals(getString(R.string.ringtone_pulse))){
						mRingtoneStates.setText(getString(R.string.ringtone_pulse_ko));
					} else if(mRingtoneMode.equals(getString(R.string.ringtone_sound))){
						mRingtoneStates.setText(getString(R.string.ringtone_sound_ko));
					} else if(mRingtoneMode.equals(getString(R.string.ringtone_all))){
						mRingtoneStates.setText(getString(R.string.ringtone_all_ko));
					}
				} else {
					mRingtoneStates.setText(mRingtoneMode);
				}
				break;
			}
		}
	}
	
	/**
	 * The place list adapter reads the outer mPlace array directly, so it always reflects the
	 * language chosen in onCreate.
	 */
	public class CustomAdapter extends BaseAdapter {
		
		private Context context;
		
		public CustomAdapter(Context c) {
			context = c;
		}
		
		@Override
		public int getCount() {
			return mPlace.length;
		}
		
		@Override
		public Object getItem(int position) {
			return mPlace[position];
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
			
			ViewHolder holder;
			
			// Only a new row is inflated. Recycled rows reuse the ViewHolder kept in their tag,
			// which skips the findViewById lookup.
			if(v == null){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row_text, parent, false);
				
				holder = new ViewHolder();
				holder.txt = (TextView)v.findViewById(R.id.row_txt);
				v.setTag(holder);		
			}
			
			holder = (ViewHolder)v.getTag();
			holder.txt.setText(mPlace[position]);
			v.setTag(holder);
			
			return v;
		}
	}
	
	/**
	 * Caches the text view of one place row so recycled rows avoid repeated lookups.
	 */
	static class ViewHolder{
		TextView txt;
	}
	
	/**
	 * When the opening animation ends, the name row is hidden so the panel takes its place.
	 * clearAnimation first detaches the finished animation from mHidden.
	 */
	private Animation.AnimationListener topDownListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			mHidden.clearAnimation();
			mName.setVisibility(View.GONE);
		}
	};
	
	/**
	 * As closing starts, either the free-text field (for a user-defined name, given focus) or the
	 * name row is shown again. When closing ends, the panel is hidden.
	 */
	private Animation.AnimationListener downTopListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
			if(TextUtils.equals(mNameTxt.getText().toString(), getString(R.string.user_defined)) 
					|| TextUtils.equals(mNameTxt.getText().toString(), getString(R.string.user_defined_ko))){
				mNameEdit.setVisibility(View.VISIBLE);
				mNameEdit.requestFocus();
				
			} else{
				mName.setVisibility(View.VISIBLE);
			}
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			mHidden.clearAnimation();
			mHidden.setVisibility(View.GONE);
		}
	};
}
