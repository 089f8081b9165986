/*
 * Shows a popup where the user picks volumes for six audio streams (ringtone, notification, media,
 * alarm, voice call, system) and hands the choices back to the launching activity as a result.
 * onCreate first reads each stream's maximum, then takes starting levels either from the live
 * AudioManager or from a string array in the launching intent, then builds the "level/max" labels
 * and seek bars from those fields. Dragging a bar updates its field and label and plays a short
 * preview at the matching loudness. OK returns the six levels as strings; Cancel returns
 * RESULT_CANCELED. The shown code only reads stream volumes and never sets them.
 */
package com.lorberia.afroDisign.qsm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class QuickSettingManager_Setting_Volume extends
		QuickSettingManagerActivity {
	/**
	 * Plays the preview clip. It is created in onCreate and released in onDestroy, so it is only
	 * valid between those two calls.
	 */
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;

	/**
	 * Sound ID returned by SoundPool.load. onSoundPlay passes it to play.
	 */
	private int mSound;
	private int mVolumeRingtone;
	private int mVolumeNotification;
	private int mVolumeMedia;
	private int mVolumeAlarm;
	private int mVolumeVoicecall;
	private int mVolumeSystem;

	private int mMaxRingtone;
	private int mMaxNotification;
	private int mMaxMedia;
	private int mMaxAlarm;
	private int mMaxVoicecall;
	private int mMaxSystem;

	/**
	 * Values passed in by the launching intent. Index 0 is either the value_setting string or the
	 * first of six level strings.
	 */
	private String[] mExtras;

	private SeekBar mRingtoneBar;
	private SeekBar mNotificationBar;
	private SeekBar mMediaBar;
	private SeekBar mAlarmBar;
	private SeekBar mVoicecallBar;
	private SeekBar mSystemBar;

	private TextView mRingtoneStates;
	private TextView mNotificationStates;
	private TextView mMediaStates;
	private TextView mAlarmStates;
	private TextView mVoicecallStates;
	private TextView mSystemStates;

	/**
	 * One listener serves all six bars, telling them apart by view ID. Each case keeps its field,
	 * its label and the preview in step.
	 */
	private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.ringtone_seekbar:
				mVolumeRingtone = progress;
				mRingtoneStates.setText(mVolumeRingtone + "/" + mMaxRingtone);
				// The preview loudness is the level divided by the maximum. For example, ringtone
				// 5 with max 7 gives 5/7 ≈ 0.71 on both channels.
				onSoundPlay((float) mVolumeRingtone / (float) mMaxRingtone);
				break;
			case R.id.notification_seekbar:
				mVolumeNotification = progress;
				mNotificationStates.setText(mVolumeNotification + "/"
						+ mMaxNotification);
				onSoundPlay((float) mVolumeNotification
						/ (float) mMaxNotification);
				break;
			case R.id.media_seekbar:
				mVolumeMedia = progress;
				mMediaStates.setText(mVolumeMedia + "/" + mMaxMedia);
				onSoundPlay((float) mVolumeMedia / (float) mMaxMedia);
				break;
			case R.id.alarm_seekbar:
				mVolumeAlarm = progress;
				mAlarmStates.setText(mVolumeAlarm + "/" + mMaxAlarm);
				onSoundPlay((float) mVolumeAlarm / (float) mMaxAlarm);
				break;
			case R.id.voicecall_seekbar:
				mVolumeVoicecall = progress;
				mVoicecallStates.setText(mVolumeVoicecall + "/" + mMaxVoicecall);
				onSoundPlay((float) mVolumeVoicecall / (float) mMaxVoicecall);
				break;
			case R.id.system_seekbar:
				mVolumeSystem = progress;
				mSystemStates.setText(mVolumeSystem + "/" + mMaxSystem);
				onSoundPlay((float) mVolumeSystem / (float) mMaxSystem);
				break;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Handles both the OK and Cancel buttons.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.volume_ok:
				Bundle setting = new Bundle();
				// The levels are packed as strings in a fixed order: ringtone, notification,
				// media, alarm, voice call, system. For levels 5, 4, 7, 3, 2, 6 this gives
				// {"5","4","7","3","2","6"}, the same layout getCurrentVolume parses.
				setting.putStringArray(getString(R.string.key_volume),
						new String[] { "" + mVolumeRingtone,
								"" + mVolumeNotification, "" + mVolumeMedia,
								"" + mVolumeAlarm, "" + mVolumeVoicecall,
								"" + mVolumeSystem, });
				// The array travels as an extra on the result Intent, under the key_volume string.
				setResult(RESULT_OK, new Intent().putExtras(setting));
				finish();
				break;
			case R.id.volume_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_popup);

		// An empty stored theme value selects the "_ko" drawables and label strings. Any other
		// value selects the plain set.
		if (TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref),
				getString(R.string.sharedPref_theme)))) {
			findViewById(R.id.volume_ok).setBackgroundResource(
					R.drawable.pop_ok_ko);
			findViewById(R.id.volume_cancel).setBackgroundResource(
					R.drawable.pop_cancel_ko);
			((TextView) findViewById(R.id.volume_txt_ringtone)).setText(getString(R.string.volume_ringtone_ko));
			((TextView) findViewById(R.id.volume_txt_notification)).setText(getString(R.string.volume_notification_ko));
			((TextView) findViewById(R.id.volume_txt_media)).setText(getString(R.string.volume_media_ko));
			((TextView) findViewById(R.id.volume_txt_alarm)).setText(getString(R.string.volume_alarm_ko));
			((TextView) findViewById(R.id.volume_txt_voicecall)).setText(getString(R.string.volume_voicecall_ko));
			((TextView) findViewById(R.id.volume_txt_system)).setText(getString(R.string.volume_system_ko));
		} else {
			findViewById(R.id.volume_ok).setBackgroundResource(
					R.drawable.pop_ok);
			findViewById(R.id.volume_cancel).setBackgroundResource(
					R.drawable.pop_cancel);
			((TextView) findViewById(R.id.volume_txt_ringtone)).setText(getString(R.string.volume_ringtone));
			((TextView) findViewById(R.id.volume_txt_notification)).setText(getString(R.string.volume_notification));
			((TextView) findViewById(R.id.volume_txt_media)).setText(getString(R.string.volume_media));
			((TextView) findViewById(R.id.volume_txt_alarm)).setText(getString(R.string.volume_alarm));
			((TextView) findViewById(R.id.volume_txt_voicecall)).setText(getString(R.string.volume_voicecall));
			((TextView) findViewById(R.id.volume_txt_system)).setText(getString(R.string.volume_system));
		}

		// The intent must carry a string array under key_mode, because getCurrentVolume indexes it
		// directly.
		mExtras = getIntent().getExtras().getStringArray(
				getString(R.string.key_mode));
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The pool allows up to six simultaneous streams on the ring stream type. The quality
		// argument is 0.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_RING, 0);
		mSound = mSoundPool.load(mCon, R.raw.volume_sound, 1);
		// The order of these calls matters. Maximums and levels must be set before initStates and
		// initSeekBar copy them into the labels and bars.
		getMaxVolume();
		getCurrentVolume();
		initStates();
		initSeekBar();

		findViewById(R.id.volume_ok).setOnClickListener(click);
		findViewById(R.id.volume_cancel).setOnClickListener(click);
	}

	/**
	 * Stores the top of each stream's range. The bars use it as their max, and the labels and
	 * preview use it as the denominator.
	 */
	private void getMaxVolume() {
		mMaxRingtone = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		mMaxNotification = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		mMaxMedia = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mMaxAlarm = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		mMaxVoicecall = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		mMaxSystem = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
	}

	private void getCurrentVolume() {
		// When the first extra equals value_setting, the dialog starts from the device's current
		// stream levels.
		if (TextUtils.equals(mExtras[0], getString(R.string.value_setting))) {
			mVolumeRingtone = mAudioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			mVolumeNotification = mAudioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			mVolumeMedia = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mVolumeAlarm = mAudioManager
					.getStreamVolume(AudioManager.STREAM_ALARM);
			mVolumeVoicecall = mAudioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			mVolumeSystem = mAudioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
		} else {
			// Otherwise all six extras must be integer strings in the result-array order.
			// Integer.parseInt throws NumberFormatException on any other text, and fewer than six
			// entries throws ArrayIndexOutOfBoundsException.
			mVolumeRingtone = Integer.parseInt(mExtras[0]);
			mVolumeNotification = Integer.parseInt(mExtras[1]);
			mVolumeMedia = Integer.parseInt(mExtras[2]);
			mVolumeAlarm = Integer.parseInt(mExtras[3]);
			mVolumeVoicecall = Integer.parseInt(mExtras[4]);
			mVolumeSystem = Integer.parseInt(mExtras[5]);
		}
	}

	/**
	 * Looks up each label and shows "level/max". For example, media 7 of 15 shows "7/15".
	 */
	private void initStates() {
		mRingtoneStates = (TextView) findViewById(R.id.ringtone_states);
		mRingtoneStates.setText(mVolumeRingtone + "/" + mMaxRingtone);

		mNotificationStates = (TextView) findViewById(R.id.notification_states);
		mNotificationStates.setText(mVolumeNotification + "/"
				+ mMaxNotification);

		mMediaStates = (TextView) findViewById(R.id.media_states);
		mMediaStates.setText(mVolumeMedia + "/" + mMaxMedia);

		mAlarmStates = (TextView) findViewById(R.id.alarm_states);
		mAlarmStates.setText(mVolumeAlarm + "/" + mMaxAlarm);

		mVoicecallStates = (TextView) findViewById(R.id.voicecall_states);
		mVoicecallStates.setText(mVolumeVoicecall + "/" + mMaxVoicecall);

		mSystemStates = (TextView) findViewById(R.id.system_states);
		mSystemStates.setText(mVolumeSystem + "/" + mMaxSystem);
	}

	/**
	 * Configures each bar with the same four steps in the same order.
	 */
	private void initSeekBar() {
		mRingtoneBar = (SeekBar) findViewById(R.id.ringtone_seekbar);
		mRingtoneBar.setThumbOffset(0);
		// setMax must come before setProgress. Otherwise the progress would be clamped to the
		// bar's previous maximum.
		mRingtoneBar.setMax(mMaxRingtone);
		mRingtoneBar.setProgress(mVolumeRingtone);
		// The listener is attached only after the starting progress is set, so opening the dialog
		// plays no preview sound.
		mRingtoneBar.setOnSeekBarChangeListener(change);

		mNotificationBar = (SeekBar) findViewById(R.id.notification_seekbar);
		mNotificationBar.setThumbOffset(0);
		mNotificationBar.setMax(mMaxNotification);
		mNotificationBar.setProgress(mVolumeNotification);
		mNotificationBar.setOnSeekBarChangeListener(change);

		mMediaBar = (SeekBar) findViewById(R.id.media_seekbar);
		mMediaBar.setThumbOffset(0);
		mMediaBar.setMax(mMaxMedia);
		mMediaBar.setProgress(mVolumeMedia);
		mMediaBar.setOnSeekBarChangeListener(change);

		mAlarmBar = (SeekBar) findViewById(R.id.alarm_seekbar);
		mAlarmBar.setThumbOffset(0);
		mAlarmBar.setMax(mMaxAlarm);
		mAlarmBar.setProgress(mVolumeAlarm);
		mAlarmBar.setOnSeekBarChangeListener(change);

		mVoicecallBar = (SeekBar) findViewById(R.id.voicecall_seekbar);
		mVoicecallBar.setThumbOffset(0);
		mVoicecallBar.setMax(mMaxVoicecall);
		mVoicecallBar.setProgress(mVolumeVoicecall);
		mVoicecallBar.setOnSeekBarChangeListener(change);

		mSystemBar = (SeekBar) findViewById(R.id.system_seekbar);
		mSystemBar.setThumbOffset(0);
		mSystemBar.setMax(mMaxSystem);
		mSystemBar.setProgress(mVolumeSystem);
		mSystemBar.setOnSeekBarChangeListener(change);
	}

	/**
	 * Plays the clip once: priority 0, no loop, normal rate. The same volume (0.0 to 1.0) is used
	 * for the left and right channels.
	 */
	private void onSoundPlay(float value) {
		mSoundPool.play(mSound, value, value, 0, 0, 1);
	}

	@Override
	protected void onDestroy() {
		// Releases the pool's native resources before the activity is torn down. After this,
		// mSound is no longer playable.
		mSoundPool.release();
		super.onDestroy();
	}
}
