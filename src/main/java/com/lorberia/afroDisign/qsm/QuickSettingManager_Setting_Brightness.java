/*
 * Popup activity for choosing the screen brightness and whether it follows automatic mode.
 * Starting values come from the string array under key_mode: when its first entry equals
 * value_setting, the current system settings are read; otherwise the array supplies the mode and
 * then the brightness. Dragging the bar or toggling the checkbox only changes this window's
 * brightness as a preview. OK returns the chosen mode and level to the caller as extras, and
 * cancel returns RESULT_CANCELED.
 */
package com.lorberia.afroDisign.qsm;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class QuickSettingManager_Setting_Brightness extends QuickSettingManagerActivity{
	
	private WindowManager.LayoutParams mParams;
	private WindowManager.LayoutParams mAutoParams;
	private Window mWindow;
	private String mCurrentBrightness;
	private SeekBar mSeekBar;
	private String mCurrentMode;
	private ImageView mCheck;
	/**
	 * 1 and 0 match the SCREEN_BRIGHTNESS_MODE values for automatic and manual, and are sent back
	 * as the mode string.
	 */
	private int mAutomaticBrightness = 1;
	private int mManualBrightness = 0;
	/**
	 * Holds the drawable id shown on the checkbox, which also serves as the state: checking means
	 * automatic and checkbox means manual.
	 */
	private int mSelectedMode;
	private ContentResolver mContentResolver;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brightness_popup);
		
		//check theme
		if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme))))
		{
			findViewById(R.id.brightness_ok).setBackgroundResource(R.drawable.pop_ok_ko);
			findViewById(R.id.brightness_cancel).setBackgroundResource(R.drawable.pop_cancel_ko);
			((TextView)findViewById(R.id.brightness_auto_txt)).setText(getString(R.string.brightness_auto_ko));
		}
		else
		{
			findViewById(R.id.brightness_ok).setBackgroundResource(R.drawable.pop_ok);
			findViewById(R.id.brightness_cancel).setBackgroundResource(R.drawable.pop_cancel);
			((TextView)findViewById(R.id.brightness_auto_txt)).setText(getString(R.string.brightness_auto));
		}
		
		mContentResolver = getContentResolver();
		String [] dataSet = getIntent().getExtras().getStringArray(getString(R.string.key_mode));
		if(TextUtils.equals(dataSet[0], getString(R.string.value_setting)))
		{
			mCurrentMode = Settings.System.getString(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			mCurrentBrightness = Settings.System.getString(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
		}
		else
		{
			mCurrentMode = dataSet[0];
			mCurrentBrightness = dataSet[1];
		}
		
		mParams = this.getWindow().getAttributes();
		mAutoParams = this.getWindow().getAttributes();
		mWindow = getWindow();
		mSeekBar = (SeekBar)findViewById(R.id.brightness_seek);
		mSeekBar.setThumbOffset(0);
		// The brightness text must be a plain integer, like the 0 to 255 system setting; in
		// automatic mode the bar is then disabled.
		mSeekBar.setProgress(Integer.parseInt(mCurrentBrightness));
		mSeekBar.setOnSeekBarChangeListener(change);
		mCheck = (ImageView)findViewById(R.id.checkbox);
		
		if(TextUtils.equals(mCurrentMode,(mAutomaticBrightness+"")))
		{
			mSelectedMode = R.drawable.checking;
			mSeekBar.setEnabled(false);
		}
		else
		{
			mSelectedMode = R.drawable.checkbox;
		}
		mCheck.setBackgroundResource(mSelectedMode);
		mCheck.setOnClickListener(click);
		findViewById(R.id.brightness_ok).setOnClickListener(click);
		findViewById(R.id.brightness_cancel).setOnClickListener(click);
	}

	
	/*
	 * 최소 밝기는 26
	 */
	private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			int brightness = progress;
			if(progress<26) 
			{
				// For example, progress 10 becomes 26, which sets the window to 26/255, about 0.10
				// of full brightness.
				brightness = 26;
			}
			
			mCurrentBrightness = brightness+"";
			mParams.screenBrightness =brightness/255.f;
			mWindow.setAttributes(mParams);
		}
	};
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.checkbox : 
				switch(mSelectedMode)
				{
				case R.drawable.checkbox : 
					mSelectedMode = R.drawable.checking;
					//auto
					mSeekBar.setEnabled(false);
					// -1 removes the window override, so the screen goes back to the system
					// brightness.
					mAutoParams.screenBrightness = -1f;
					mWindow.setAttributes(mAutoParams);
					break;
				case R.drawable.checking : 
					mSelectedMode = R.drawable.checkbox;
					//manual
					mSeekBar.setEnabled(true);
					// Reapplies the bar's level with the same floor of 26 that the drag listener
					// uses.
					mParams.screenBrightness = (float)Math.max(mSeekBar.getProgress(), 26)/255.f;
					mWindow.setAttributes(mParams);
					break;
				}
				mCheck.setBackgroundResource(mSelectedMode);
				break;
				
			case R.id.brightness_ok : 
				Bundle b = new Bundle();
				switch(mSelectedMode)
				{
				case R.drawable.checkbox : 
					// manual
					b.putString(getString(R.string.key_mode), mManualBrightness+"");
					break;
				case R.drawable.checking : 
					// auto
					b.putString(getString(R.string.key_mode), mAutomaticBrightness+"");
					break;
				}
				// Holds the last clamped drag value, or the starting value if the bar was never
				// moved.
				b.putString(getString(R.string.key_brigthness), mCurrentBrightness);
				setResult(RESULT_OK, new Intent().putExtras(b));
				finish();
				break;
			case R.id.brightness_cancel : 
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	};	
}
