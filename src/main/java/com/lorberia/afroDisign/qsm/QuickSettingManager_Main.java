/*
 * Lists saved snapshots of device settings (Wi-Fi, mobile data, brightness, ringer mode, six
 * stream volumes, Bluetooth, GPS), marks each snapshot that matches the live device state, and
 * applies a snapshot when its switch is tapped. onCreate opens the database helper, seeds one row
 * from the current state on first launch, and binds a CustomAdapter to mList. onResume and onClear
 * rebuild mList from the helper's cursor, and the adapter reads it by position. isSettingMod is
 * toggled by the top setting icon and reset by back, resume or a delete; while set, getView shows
 * remove and edit controls instead of the on/off switch. After a delete, a return from location
 * settings or an applied snapshot, an ACTION_UPDATE broadcast is sent through a PendingIntent.
 */
package com.lorberia.afroDisign.qsm;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.afroDisign.qsm.util.ConnectionCheck;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class QuickSettingManager_Main extends QuickSettingManagerActivity{

	/* main view */
	private ListView mListView;
	/**
	 * Created in setListView. onClear calls notifyDataSetChanged on it, so setListView must run
	 * first; if setListView fails before creating it, it stays null and onClear's call falls into
	 * onClear's catch.
	 */
	private CustomAdapter mAdapter;


	/* database */
	private Cursor mCursor;
	/**
	 * Opened in onCreate and closed in onDestroy; every fetch, insert and delete in this class
	 * happens between those two calls.
	 */
	private QuickSettingManager_DBhelper mDBhelper;


	/* on off button */
	private int mOn;
	/**
	 * mOn and mOff hold drawable ids for the switch background, chosen in getView by isMatch.
	 */
	private int mOff;


	/* arrays */
	private ArrayList<Item> mList;
	/**
	 * Loaded in onCreate from two array resources before any row is drawn; getView uses them only
	 * for a matching row with a default icon.
	 */
	private int[] mIcon;
	private int[] mFocusedIcon;


	/* boolean */
	private boolean isSettingMod;


	/* setting things */
	private AudioManager mAudioManager;
	/**
	 * Null on a device without Bluetooth; every use below checks for null first.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	
	/* etc */
	private LinearLayout mLanguage;
	private final int REQ_CODE = 1;
	/**
	 * Action of the broadcast sent after a delete, after a return from the location settings
	 * screen, and after a snapshot is applied.
	 */
	private final String ACTION_UPDATE = "com.lorberia.afroDisign.qsmPro.ACTION_UPDATE";
	private final int REQ_GPS = 11;
	/**
	 * Set once in onCreate from the theme preference and read only by setFirstDB, so the seeded
	 * row's name and description follow the language active at first launch.
	 */
	private boolean isKorean = false;
  


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mLanguage = (LinearLayout) findViewById(R.id.main_language);
		mLanguage.setOnClickListener(click);
		// An empty theme preference means the Korean UI, so the language label and isKorean are
		// set from that one value.
		if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme)))){
			((ImageView) findViewById(R.id.selected_language_img)).setBackgroundResource(R.drawable.languge_popup_icon_kor_focus);
			((TextView) findViewById(R.id.selected_language_txt)).setText(getString(R.string.language_ko));
			isKorean = true;
		}
		else{
			((ImageView) findViewById(R.id.selected_language_img)).setBackgroundResource(R.drawable.languge_popup_icon_eng_focus);
			((TextView) findViewById(R.id.selected_language_txt)).setText(getString(R.string.language_en));
			isKorean = false;
		}


		mIcon = getResourceIds(R.array.icon_list);
		mFocusedIcon = getResourceIds(R.array.icon_list_focus);


		mList = new ArrayList<Item>();
		mListView = (ListView) findViewById(R.id.main_list);
		mDBhelper = new QuickSettingManager_DBhelper(mCon);


		findViewById(R.id.main_setting_icon).setOnClickListener(click);
		findViewById(R.id.main_add_icon).setOnClickListener(click);


		mOn = R.drawable.switch_on;
		mOff = R.drawable.switch_off;
		

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


		// The helper must be open before setFirstDB inserts and setListView fetches.
		mDBhelper.open();
		setFirstDB();
		setListView();
	}
	/**
	 * Leaves edit mode whenever the activity returns, e.g. from the Setting screen. onClear clears
	 * mList before reloading, so the rows loaded by setListView in onCreate are not duplicated.
	 */
	protected void onResume() {
		super.onResume();
		isSettingMod = false;
		onClear();
	}
	/**
	 * Columns are read by index: 0 is the integer row id and 1 to 11 are strings, in the same
	 * order as the Item constructor, so the query's column order must not change. An empty cursor
	 * makes moveToFirst fail and isAfterLast true, so the loop adds nothing and the list shows no
	 * rows.
	 */
	private void setListView(){
		try{
			mCursor = mDBhelper.fetchAllDB();
			mCursor.moveToFirst();
			while(mCursor.isAfterLast() == false){
				log(mCursor.getInt(0));
				Item item = new Item(mCursor.getInt(0),mCursor.getString(1),mCursor.getString(2), mCursor.getString(3), mCursor.getString(4)
						, mCursor.getString(5), mCursor.getString(6), mCursor.getString(7), mCursor.getString(8)
						, mCursor.getString(9), mCursor.getString(10), mCursor.getString(11));
				mList.add(item);
				mCursor.moveToNext();
			}
			mCursor.close();
			mAdapter = new CustomAdapter(mCon);
			mListView.setAdapter(mAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Shows the language panel only in edit mode, then rebuilds mList from the database with the
	 * same column mapping as setListView and redraws the existing adapter.
	 */
	private void onClear(){
		if(isSettingMod) mLanguage.setVisibility(View.VISIBLE);
		else mLanguage.setVisibility(View.GONE);
		mList.clear();
		try{
			mCursor = mDBhelper.fetchAllDB();
			mCursor.moveToFirst();
			while(mCursor.isAfterLast() == false){
				Item item = new Item(mCursor.getInt(0),mCursor.getString(1),mCursor.getString(2), mCursor.getString(3), mCursor.getString(4)
						, mCursor.getString(5), mCursor.getString(6), mCursor.getString(7), mCursor.getString(8)
						, mCursor.getString(9), mCursor.getString(10), mCursor.getString(11));
				mList.add(item);
				mCursor.moveToNext();
			}
			mCursor.close();
			mAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/* onCreate event listener */
	private  View.OnClickListener click = new View.OnClickListener(){
		public void onClick(View v) {
			switch(v.getId()){
			/* button on the top */
			case R.id.main_setting_icon :
				// Flipping the mode and calling onClear redraws every row, so getView swaps the
				// switch for the remove and edit controls, or back.
				isSettingMod = !isSettingMod;
				onClear();
				break;
			case R.id.main_add_icon :
				addSetting();
				break;
			/* language button */
			case R.id.main_language :
				// An empty value switches to English by storing the preference key's own text, and
				// any non-empty value switches back to Korean by storing "". Only the label
				// changes here; isKorean and the already drawn rows keep their values.
				if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme)))){
					setAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme), getString(R.string.sharedPref_theme));
					((ImageView) findViewById(R.id.selected_language_img)).setBackgroundResource(R.drawable.languge_popup_icon_eng_focus);
					((TextView) findViewById(R.id.selected_language_txt)).setText(getString(R.string.language_en));
				}
				else{
					setAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme), "");
					((ImageView) findViewById(R.id.selected_language_img)).setBackgroundResource(R.drawable.languge_popup_icon_kor_focus);
					((TextView) findViewById(R.id.selected_language_txt)).setText(getString(R.string.language_ko));
				}
			}
		}
	};
	private void setFirstDB(){
		// Runs once. An empty "first" preference marks a first launch: the flag is set, then one
		// row capturing the current device state is inserted. isKorean must already be set by
		// onCreate.
		if(TextUtils.equals(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_first)),"")){
			setAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_first), getString(R.string.sharedPref_first));
			/* icon */
			String iconAssortment = getString(R.string.value_default_icon);
			// Stored as the decimal text of a drawable id; getView turns it back into a resource
			// with Integer.parseInt.
			String iconId = "" + R.drawable.listicon_21;
			String name;
			String description;
			if(isKorean){
				name = getString(R.string.first_name_ko);
				description = getString(R.string.first_description_ko);
			}
			else{
				name = getString(R.string.first_name);
				description = getString(R.string.first_description);
			}
			/* network connectivity */
			String wifi = "" + ConnectionCheck.IsWifiAvailable(mCon);
			String mobile;
			// Mobile is stored as on when either the 3G or the 4G check reports true.
			if(ConnectionCheck.Is3GAvailable(mCon) || ConnectionCheck.Is4GAvailable(mCon)){
				mobile = "true";
			}
			else{
				mobile = "false";
			}
			/* brightness */
			String brightness;
			String brightnessMode = Settings.System.getString(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			// A brightness mode of "1" is automatic, which is stored as the R.string.auto text;
			// otherwise the raw SCREEN_BRIGHTNESS value is stored, e.g. "128".
			if(TextUtils.equals(brightnessMode,"1")){
				brightness = getString(R.string.auto);
			}
			else{
				brightness = Settings.System.getString(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			}
			/* ringtone mode */
			String ringtone = "";
			// Normal ringer with ringer vibration on is stored as "all"; otherwise the ringer mode
			// alone picks mute, pulse or sound. An unknown mode leaves the string empty.
			if ((mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) && (mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)) {
				ringtone = getString(R.string.ringtone_all);
			}
			else{
				switch(mAudioManager.getRingerMode()){
				case AudioManager.RINGER_MODE_SILENT : ringtone = getString(R.string.ringtone_mute); break;
				case AudioManager.RINGER_MODE_VIBRATE : ringtone = getString(R.string.ringtone_pulse); break;
				case AudioManager.RINGER_MODE_NORMAL : ringtone = getString(R.string.ringtone_sound); break;
				}
			}
			/* volume setting */
			String volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING)
					+ "/" + mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
					+ "/" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ "/" + mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM)
					+ "/" + mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
					+ "/" + mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			/* bluetooth */
			String bluetooth;
			// Without an adapter, Bluetooth is recorded as off.
			if (mBluetoothAdapter == null) {
				bluetooth = "false";
			}
			else{
				if(mBluetoothAdapter.isEnabled()) bluetooth = "true";
				else bluetooth = "false";
			}
			/* gps setting */
			String gps = "" + ConnectionCheck.IsGpsAvailable(mCon);
			// The volume is six stream levels joined by "/" in the order ring, notification,
			// music, alarm, voice call, system, e.g. "5/5/7/6/4/5"; isMatch and the switch handler
			// rely on this order.
			mDBhelper.insertDB(iconAssortment, iconId, name, description, wifi, mobile, brightness, ringtone, volume, bluetooth, gps);
		}
	}
	/* go to the setting class on activity for result */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for REQ_CODE reopens the Setting screen through addSetting.
		if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
			addSetting();
		}
		// Runs for any result code, because the location settings screen is only left, never
		// confirmed. It shows the completion toast that the delayed runnable in getView skips when
		// GPS was opened, then sends the update broadcast.
		if(requestCode == REQ_GPS){
			showToast("Setting is complete.");
			Intent intent = new Intent(ACTION_UPDATE);
			PendingIntent pi = PendingIntent.getBroadcast(mCon, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				pi.send();
			} catch (PendingIntent.CanceledException e1) {
				e1.printStackTrace();
			}
		}
	}
	/* add button press then go to the setting class */
	private void addSetting(){
		Bundle bun = new Bundle();
		// The value_setting marker under key_what separates a new entry from the edit path in
		// getView, which sends value_editing together with the row's values.
		bun.putString(getString(R.string.key_what),  getString(R.string.value_setting));
		nextActivity(QuickSettingManager_Setting.class, bun);
	}
	/**
	 * Returns true only when every stored field of mList at pos agrees with the live device state;
	 * the first mismatch returns false. The live Wi-Fi state here comes from IsWifiConnected.
	 */
	private boolean isMatch(int pos){
		boolean wifi = ConnectionCheck.IsWifiConnected(mCon);
		/* wifi check */
		if(TextUtils.equals(mList.get(pos).getWifi(), ""+wifi)){
			/* network connectivity */
			boolean mobile = false;
			// Mobile data is compared only when Wi-Fi is off; the stored Wi-Fi value has already
			// matched at this point, so it is also "false".
			if(!wifi){
				if(ConnectionCheck.Is3GConnected(mCon) || ConnectionCheck.Is4GConnected(mCon)) mobile = true;
				if(!TextUtils.equals(mList.get(pos).getMobile(), ""+mobile)) return false;
			}
			/* brightness */
			if(TextUtils.equals(mList.get(pos).getBrightness(), getString(R.string.auto))){
				if(!TextUtils.equals(Settings.System.getString(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE), "1")) return false;
			}
			else{
				if(!TextUtils.equals(Settings.System.getString(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE), "0")) return false;
				if(!TextUtils.equals(Settings.System.getString(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS), mList.get(pos).getBrightness())) return false;
			}
			/* ringer mode */
			boolean silentOrVibrate = false;
			// Ringer mode normal with vibrate on is stored as "all".
			if ((mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) && (mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)) {
				if(!TextUtils.equals(mList.get(pos).getRingtone(), getString(R.string.ringtone_all))) return false;
			}
			else{
				switch(mAudioManager.getRingerMode()){
				case AudioManager.RINGER_MODE_SILENT : silentOrVibrate = true; if(!TextUtils.equals(mList.get(pos).getRingtone(), getString(R.string.ringtone_mute))) return false;break;
				case AudioManager.RINGER_MODE_VIBRATE : silentOrVibrate = true; if(!TextUtils.equals(mList.get(pos).getRingtone(), getString(R.string.ringtone_pulse))) return false;break;
				case AudioManager.RINGER_MODE_NORMAL : if(!TextUtils.equals(mList.get(pos).getRingtone(), getString(R.string.ringtone_sound))) return false;break;
				}
			}
			/* volume */
			StringTokenizer stk = new StringTokenizer(mList.get(pos).getVolume(), "/");
			// The stored string is split on "/", and the current levels are built in the same
			// six-stream order. A stored string with fewer than six parts makes a get below throw.
			ArrayList<String> stored = new ArrayList<String>();
			while(stk.hasMoreElements()){
				stored.add(stk.nextToken());
			}
			ArrayList<String> current = new ArrayList<String>();
			current.add(""+mAudioManager.getStreamVolume(AudioManager.STREAM_RING));
			current.add(""+mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			current.add(""+mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			current.add(""+mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM));
			current.add(""+mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			current.add(""+mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
			// In normal or all mode a stored "0" acts as a wildcard: "0/5/7/6/4/5" matches any
			// ring level as long as the other five are equal. In silent or vibrate mode only music
			// (index 2) and voice call (index 4) are compared, and a stored "0" must then be
			// exactly 0.
			if(!silentOrVibrate){
				if(!stored.get(0).equals("0") && !stored.get(0).equals(current.get(0))) return false;
				if(!stored.get(1).equals("0") && !stored.get(1).equals(current.get(1))) return false;
				if(!stored.get(2).equals("0") && !stored.get(2).equals(current.get(2))) return false;
				if(!stored.get(3).equals("0") && !stored.get(3).equals(current.get(3))) return false;
				if(!stored.get(4).equals("0") && !stored.get(4).equals(current.get(4))) return false;
				if(!stored.get(5).equals("0") && !stored.get(5).equals(current.get(5))) return false;
			}
			else{
				if(!stored.get(2).equals(current.get(2))) return false;
				if(!stored.get(4).equals(current.get(4))) return false;
			}
			/* bluetooth */
			if (mBluetoothAdapter == null) {
				if(!TextUtils.equals(mList.get(pos).getBluetooth(), getString(R.string.value_false))) return false;
			}
			else{
				if(mBluetoothAdapter.isEnabled()){
					if(!TextUtils.equals(mList.get(pos).getBluetooth(), getString(R.string.value_true))) return false;
				}
				else if(!TextUtils.equals(mList.get(pos).getBluetooth(), getString(R.string.value_false))) return false;
			}
			/* gps */
			if(!TextUtils.equals(mList.get(pos).getGps(), ""+ConnectionCheck.IsGpsAvailable(mCon))) return false;
		}
		else return false;
		// Reached only after Wi-Fi, mobile, brightness, ringer, volume, Bluetooth and GPS have all
		// matched.
		return true;
	}
	

	/* show the dialog for removing setting */
	private void showRemoveDialog(final long index, final int position){
		String title;
		// The title language follows the same empty-means-Korean rule as the language button.
		if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme)))) title = getString(R.string.dialog_deleteDB_ko);
		else title = getString(R.string.dialog_deleteDB);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mCon);
		dialog.setTitle(title).setPositiveButton(getString(android.R.string.ok), 
						new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					// Deletes by the database row id taken from the Item, not by list position. A
					// failing delete is only printed, and the list is still reloaded and the
					// broadcast still sent.
					mDBhelper.deleteDB(index);
				}catch(Exception e){
					e.printStackTrace();
				}
				// The dialog always leaves edit mode after a delete, reloads the rows and sends
				// the update broadcast.
				isSettingMod = false;
				onClear();
				Intent intent = new Intent(ACTION_UPDATE);
				PendingIntent pi = PendingIntent.getBroadcast(mCon, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					pi.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton(getString(android.R.string.cancel), null).show();
	}
	@Override
	public void onBackPressed() {
		// In edit mode back only leaves the mode and redraws without reloading; a second back
		// closes the activity.
		if(isSettingMod){
			isSettingMod = false;
			mLanguage.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
		else super.onBackPressed();
	}
	protected void onDestroy() {
		// Closes the helper before the superclass tears the activity down; no database call is
		// made after this.
		mDBhelper.close();
		super.onDestroy();
	}
	/* Setting Item class */
	public class Item {
		/**
		 * id is the database row key used for delete and edit. The other fields keep the stored
		 * text as is, with on/off values as "true" or "false".
		 */
		private int id;
		private String iconAssortment;
		private String iconId;
		private String name;
		private String description;
		private String wifi;
		private String mobile;
		private String brightness;
		private String ringtone;
		private String volume;
		private String bluetooth;
		private String gps;

		/**
		 * Argument order matches cursor columns 0 to 11 in setListView and onClear, and the edit
		 * array built in getView.
		 */
		public Item(int id, String iconAssortment, String iconId, String name
				, String description, String wifi, String mobile, String brightness, String ringtone
				, String volume, String bluetooth, String gps) {
			this.id = id;
			this.iconAssortment= iconAssortment;
			this.iconId = iconId;
			this.name = name;
			this.description = description;
			this.wifi = wifi;
			this.mobile = mobile;
			this.brightness = brightness;
			this.ringtone = ringtone;
			this.volume = volume;
			this.bluetooth = bluetooth;
			this.gps = gps;
		}
		public int getId(){
			return id;
		}
		public String getIconAssortment(){
			return iconAssortment;
		}
		public String getIconId(){
			return iconId;
		}
		public String getName(){
			return name;
		}
		public String getDescription(){
			return description;
		}
		public String getWifi(){
			return wifi;
		}
		public String getMobile(){
			return mobile;
		}
		public String getBrightness(){
			return brightness;
		}
		public String getRingtone(){
			return ringtone;
		}
		public String getVolume(){
			return volume;
		}
		public String getBluetooth(){
			return bluetooth;
		}
		public String getGps(){
			return gps;
		}
	}
	/* Custom ListView Adapter */
	public class CustomAdapter extends BaseAdapter{

		/**
		 * Used only to get the layout inflater for new rows.
		 */
		private Context context;


		public CustomAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the list position, not the database id; delete and edit read item.getId()
			// instead.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			 
			 // Rows are recycled: a new row is inflated only when convertView is null, and its
			 // views are cached in a ViewHolder stored as the tag.
			 if ( convertView == null ) {
				 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 convertView = inflater.inflate(R.layout.row_item, parent, false);
				 holder = new ViewHolder();
				 holder.mRemove = (ImageButton) convertView.findViewById(R.id.row_remove);
				 holder.mLayoutButton = (LinearLayout) convertView.findViewById(R.id.row_layout);
				 holder.mIcon = (ImageView) convertView.findViewById(R.id.row_icon);
				 holder.mName = (TextView) convertView.findViewById(R.id.row_name);
				 holder.mDescription = (TextView) convertView.findViewById(R.id.row_description);
				 holder.mSwitch = (ImageView) convertView.findViewById(R.id.row_switch);
				 holder.mEdit = (ImageView) convertView.findViewById(R.id.row_edit);
				 convertView.setTag(holder);
			 } 
			 else {
				 holder = (ViewHolder) convertView.getTag();
			 }
			 
			final Item item = mList.get(position);
			 
			 // A default icon is a drawable id parsed from iconId; a gallery icon is a thumbnail
			 // from getThumbnail. Clearing the other image slot removes what a recycled row of the
			 // other kind left behind.
			 if( TextUtils.equals(item.getIconAssortment(), getString(R.string.value_default_icon)) ){
				 holder.mIcon.setImageBitmap(null);
				 holder.mIcon.setBackgroundResource(Integer.parseInt(item.getIconId()));
			 }
			 else if( TextUtils.equals(item.getIconAssortment(), getString(R.string.value_gallery_icon))){
				 holder.mIcon.setBackgroundDrawable(null);
				 holder.mIcon.setImageBitmap(getThumbnail(item.getIconId(), true));
			 }
			 holder.mName.setText(item.getName());
			 holder.mDescription.setText(item.getDescription());
			 
			 if(isSettingMod){
				 /* delete, edit Layout setup */
				 holder.mRemove.setVisibility(View.VISIBLE);
				 // Listeners are set again on each bind, so a recycled row always acts on the Item
				 // now at this position.
				 holder.mRemove.setOnClickListener(new View.OnClickListener() {
					 public void onClick(View v) {
						showRemoveDialog(item.getId(), position);
					 }
				 });
				 holder.mSwitch.setVisibility(View.INVISIBLE);
				 holder.mEdit.setVisibility(View.VISIBLE);
				 holder.mLayoutButton.setBackgroundResource(R.drawable.row_bg);
				 holder.mLayoutButton.setOnClickListener(new View.OnClickListener() {
					 public void onClick(View v) {
						 // The values follow the Item constructor order with the id as text, and
						 // are sent with value_editing so the Setting screen starts from this row.
						 String[] values = {item.getId()+"", item.getIconAssortment(), item.getIconId(), item.getName(), item.getDescription(), item.getWifi()
								 , item.getMobile(), item.getBrightness(), item.getRingtone(), item.getVolume(), item.getBluetooth(), item.getGps()};
						 Bundle bun = new Bundle();
						 bun.putStringArray(getString(R.string.key_edit), values);
						 bun.putString(getString(R.string.key_what), getString(R.string.value_editing));
						 Intent intent = new Intent(mCon, QuickSettingManager_Setting.class);
						 intent.putExtras(bun);
						 startActivity(intent);
					 }
				 });
			 }
			 else{
				 /* default Layout setup */
				 holder.mLayoutButton.setBackgroundResource(R.drawable.list_normal_bg);
				 holder.mRemove.setVisibility(View.GONE);
				 holder.mSwitch.setVisibility(View.VISIBLE);
				 // Clearing the row listener stops a row recycled from edit mode from still
				 // opening the editor.
				 holder.mLayoutButton.setOnClickListener(null);
				 // isMatch runs on every bind, so the switch shows the device state at the time
				 // the row is drawn.
				 if( isMatch(position) ) {
					 holder.mSwitch.setBackgroundResource(mOn);
					 // A matching row also swaps its icon: a default icon for its focused
					 // drawable, a gallery icon for the thumbnail fetched with the false flag.
					 if( TextUtils.equals(item.getIconAssortment(), getString(R.string.value_default_icon)) ){
						 holder.mIcon.setImageBitmap(null);
						 // listicon_21 is matched directly. Other default icons are looked up in
						 // mIcon, and the focused icon is taken from the same index in
						 // mFocusedIcon, so the two arrays must stay parallel.
						 if(Integer.parseInt(item.getIconId()) == R.drawable.listicon_21){
							 holder.mIcon.setBackgroundResource(R.drawable.listicon_21_focus);
						 }
						 else{
							 for(int i=0; i<mIcon.length; i++){
								 if(mIcon[i] == Integer.parseInt(item.getIconId())){
									 holder.mIcon.setBackgroundResource(mFocusedIcon[i]);
								 }
							 }
						 }
					 }
					 else if( TextUtils.equals(item.getIconAssortment(), getString(R.string.value_gallery_icon)) ){
						 holder.mIcon.setBackgroundDrawable(null);
						 holder.mIcon.setImageBitmap(getThumbnail(item.getIconId(), false));
					 }
				 }
				 else {
					 holder.mSwitch.setBackgroundResource(mOff);
				 }
				 holder.mSwitch.setOnClickListener(new View.OnClickListener() {
					 public void onClick(View v) {
						 /* apply the settings */
						 /* wifi setup */
						ConnectionCheck.setWifi(mCon, Boolean.valueOf(item.getWifi()));
						/* mobile network setup */
						try{
							// A failure while setting mobile data is only printed, so brightness,
							// volume, ringer, Bluetooth and GPS are still applied.
							ConnectionCheck.TelephonyAidl(mCon, Boolean.valueOf(item.getMobile()));
						}catch(Exception e){
							e.printStackTrace();
						}
						/* brightness section */
						WindowManager.LayoutParams params = getWindow().getAttributes();
						// Auto sets the system mode to automatic and the window override to -1, so
						// the window follows the system. A number sets manual mode and that value,
						// and the window override is scaled to 0..1, e.g. "128" gives 128 / 255 ≈
						// 0.502, so this screen changes at once.
						if( TextUtils.equals(item.getBrightness(), getString(R.string.auto)) ){
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
							params.screenBrightness = -1f;
						}
						else{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Integer.parseInt(item.getBrightness()));
							params.screenBrightness = Integer.parseInt(item.getBrightness()) / 255.0f;
						}
						getWindow().setAttributes(params);
						/* volume */
						// The split separator comes from R.string.slash and must match the "/"
						// used when the volume string is built.
						String[] volumes = item.getVolume().split(getString(R.string.slash));
						// Volumes are set by index in the six-stream order of the stored string;
						// FLAG_REMOVE_SOUND_AND_VIBRATE applies each level without a sound or
						// vibration.
						mAudioManager.setStreamVolume(AudioManager.STREAM_RING, Integer.parseInt(volumes[0]), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, Integer.parseInt(volumes[1]), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(volumes[2]), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, Integer.parseInt(volumes[3]), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, Integer.parseInt(volumes[4]), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, Integer.parseInt(volumes[5]), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						/* ringtone mode */
						if( TextUtils.equals(item.getRingtone(), getString(R.string.ringtone_mute)) ){
							// Each ringer label maps back to a mode and a ringer vibrate setting:
							// mute to silent with vibrate off, pulse to vibrate with it on, sound
							// to normal with it off, all to normal with it on. An unknown label
							// leaves the ringer unchanged.
							mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						}
						else if( TextUtils.equals(item.getRingtone(), getString(R.string.ringtone_pulse)) ){
							mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
						}
						else if( TextUtils.equals(item.getRingtone(), getString(R.string.ringtone_sound)) ){
							mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						}
						else if( TextUtils.equals(item.getRingtone(), getString(R.string.ringtone_all)) ){
							mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
						}
						/* bluetooth setup */
						if (mBluetoothAdapter != null) {
							// Boolean.valueOf is true only for "true", ignoring case, so any other
							// stored text turns Bluetooth off.
							if(Boolean.valueOf(item.getBluetooth())) mBluetoothAdapter.enable();
							else mBluetoothAdapter.disable();
						}
						/* GPS setup */
						// GPS cannot be switched here. When it differs from the stored value, the
						// location settings screen is opened for REQ_GPS.
						final boolean gps = !TextUtils.equals(item.getGps(), ""+ConnectionCheck.IsGpsAvailable(mCon));
						if( gps ){
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(intent, REQ_GPS);
						}

						// An indeterminate, non-cancelable dialog blocks the screen for 7 * 1000
						// ms. Then the dialog closes, the rows are redrawn so isMatch re-reads the
						// device, and the broadcast is sent. The toast is skipped when the GPS
						// screen was opened, because onActivityResult shows it there.
						final ProgressDialog progress = ProgressDialog.show(mCon, "", getString(R.string.wait), true, false);
						new Handler().postDelayed( new Runnable() {
							public void run() {
								progress.dismiss();
								notifyDataSetChanged();
								if(!gps) showToast("Setting is complete.");
								Intent intent = new Intent(ACTION_UPDATE);
								PendingIntent pi = PendingIntent.getBroadcast(mCon, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								try {
									pi.send();
								} catch (PendingIntent.CanceledException e1) {
									e1.printStackTrace();
								}
							}
						}, 7 * 1000L );
					 }
				 });
				 holder.mEdit.setVisibility(View.INVISIBLE);
			 }
			 convertView.setTag(holder);
			 return convertView;
			}

	}
	/* View Holder */
   public static class ViewHolder{
	  /**
	   * Filled once when a row is inflated and reused through the row's tag for every later bind
	   * of that view.
	   */
	  TextView mName,mDescription;
	  ImageView mIcon, mSwitch, mEdit;
	  ImageButton mRemove;
	  LinearLayout mLayoutButton;
   }

}
