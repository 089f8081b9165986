/*
 * Lets the user pick one of four ringer options (mute, pulse, sound, all) in a popup and returns
 * the choice to the caller. initCheck reads the caller's mode from the intent and preselects a
 * box, either from the device's current ringer settings or from a passed mode string. onCheck
 * keeps only one box marked once any is chosen and records that view's tag in mRingtoneMode. Taps
 * on pulse, sound and all also give a vibration or sound preview. OK returns mRingtoneMode under
 * key_ringtone, and Cancel returns RESULT_CANCELED.
 */
package com.lorberia.afroDisign.qsm;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class QuickSettingManager_Setting_Ringtone extends QuickSettingManagerActivity
{
	private ImageButton mCheckMute, mCheckPulse, mCheckSound, mCheckAll;
	private Vibrator mVibrator;
	private AudioManager mAudioManager;
	private SoundPool mSoundPool;
	private int mSound;
	/**
	 * Null until onCheck runs; if initCheck matches no mode and the user taps OK without choosing,
	 * the result extra is null.
	 */
	private String mRingtoneMode;
	private View.OnClickListener click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.check_mute:
				{
					onCheck(v);
					break;
				}
				
				case R.id.check_pulse:
				{
					// Previews the chosen option with a 400 ms vibration.
					mVibrator.vibrate(400);
					onCheck(v);
					break;
				}
				
				case R.id.check_sound:
				{
					// Plays the loaded sample once at 0.4 volume on both channels, with no loop
					// and at normal rate.
					mSoundPool.play(mSound, 0.4f, 0.4f, 0, 0, 1.0f);
					onCheck(v);
					break;
				}
				
				case R.id.check_all:
				{
					mSoundPool.play(mSound, 0.4f, 0.4f, 0, 0, 1.0f);
					mVibrator.vibrate(400);
					onCheck(v);
					break;
				}
				
				case R.id.ringtone_ok:
				{
					setResult(RESULT_OK, new Intent().putExtra(getString(R.string.key_ringtone), mRingtoneMode));
					finish();
					break;
				}
				
				case R.id.ringtone_cancel:
				{
					setResult(RESULT_CANCELED);
					finish();
					break;
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_popup);
		
		if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme))))
		{
			findViewById(R.id.ringtone_ok).setBackgroundResource(R.drawable.pop_ok_ko);
			findViewById(R.id.ringtone_cancel).setBackgroundResource(R.drawable.pop_cancel_ko);
			((TextView)findViewById(R.id.ringtone_txt_mute)).setText(getString(R.string.ringtone_mute_ko));
			((TextView)findViewById(R.id.ringtone_txt_pulse)).setText(getString(R.string.ringtone_pulse_ko));
			((TextView)findViewById(R.id.ringtone_txt_sound)).setText(getString(R.string.ringtone_sound_ko));
			((TextView)findViewById(R.id.ringtone_txt_all)).setText(getString(R.string.ringtone_all_ko));
		}
		else
		{
			findViewById(R.id.ringtone_ok).setBackgroundResource(R.drawable.pop_ok);
			findViewById(R.id.ringtone_cancel).setBackgroundResource(R.drawable.pop_cancel);
			((TextView)findViewById(R.id.ringtone_txt_mute)).setText(getString(R.string.ringtone_mute));
			((TextView)findViewById(R.id.ringtone_txt_pulse)).setText(getString(R.string.ringtone_pulse));
			((TextView)findViewById(R.id.ringtone_txt_sound)).setText(getString(R.string.ringtone_sound));
			((TextView)findViewById(R.id.ringtone_txt_all)).setText(getString(R.string.ringtone_all));
		}
		
		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		
		// Allows one stream at a time on the notification stream; load returns the sound id
		// immediately while decoding continues in the background.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		mSound = mSoundPool.load(mCon, R.raw.volume_sound, 1);
		
		// Must run after mAudioManager is set, because the value_setting branch queries the ringer
		// mode.
		initCheck();
		
		findViewById(R.id.ringtone_ok).setOnClickListener(click);
		findViewById(R.id.ringtone_cancel).setOnClickListener(click);
	}
	
	private void initCheck()
	{
		mCheckMute = (ImageButton)findViewById(R.id.check_mute);
		mCheckMute.setOnClickListener(click);

		mCheckPulse = (ImageButton)findViewById(R.id.check_pulse);
		mCheckPulse.setOnClickListener(click);

		mCheckSound = (ImageButton)findViewById(R.id.check_sound);
		mCheckSound.setOnClickListener(click);

		mCheckAll = (ImageButton)findViewById(R.id.check_all);
		mCheckAll.setOnClickListener(click);
		
		// Requires the starting intent to carry extras with a string array under key_mode; only
		// its first element is used.
		String mode[] = getIntent().getExtras().getStringArray(getString(R.string.key_mode));
		
		if(TextUtils.equals(mode[0], getString(R.string.value_setting)))
		{
			switch(mAudioManager.getRingerMode())
			{
				case AudioManager.RINGER_MODE_SILENT: {onCheck(mCheckMute); break;}
				case AudioManager.RINGER_MODE_VIBRATE: {onCheck(mCheckPulse); break;}
				case AudioManager.RINGER_MODE_NORMAL: {onCheck(mCheckSound); break;}
			}
			
			// A normal ringer with ringer vibration on replaces the sound selection with all,
			// because onCheck clears the other boxes. Example: RINGER_MODE_NORMAL plus
			// VIBRATE_SETTING_ON first marks check_sound, then leaves only check_all marked.
			if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && 
				mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON) {onCheck(mCheckAll);}
		}
		
		else if(TextUtils.equals(mode[0], getString(R.string.ringtone_mute))) {onCheck(mCheckMute);}
		
		else if(TextUtils.equals(mode[0], getString(R.string.ringtone_pulse))) {onCheck(mCheckPulse);}
		
		else if(TextUtils.equals(mode[0], getString(R.string.ringtone_sound))) {onCheck(mCheckSound);}
		
		else if(TextUtils.equals(mode[0], getString(R.string.ringtone_all))) {onCheck(mCheckAll);}
	}
	
	private void onCheck(View v)
	{
		mCheckMute.setBackgroundResource(R.drawable.checkbox);
		mCheckPulse.setBackgroundResource(R.drawable.checkbox);
		mCheckSound.setBackgroundResource(R.drawable.checkbox);
		mCheckAll.setBackgroundResource(R.drawable.checkbox);
		v.setBackgroundResource(R.drawable.checking);
		
		// The mode string comes from the view's tag, so each checkbox's tag is what OK returns.
		mRingtoneMode = (String) v.getTag();
	}
	
	@Override
	protected void onDestroy()
	{
		// Frees the pool's loaded sample and native resources before the activity goes away.
		mSoundPool.release();
		super.onDestroy();
	}
}
