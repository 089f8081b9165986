/*
 * Splash screen that shows the app version over a background chosen by display width, then hands
 * over to the main screen. Each onResume saves default preferences on first launch and queues
 * message 0 for 1.5 seconds later. The handler turns that message into a switch to
 * QuickSettingManager_Main that also finishes the splash. onPause withdraws the message, so the
 * switch happens only while the splash is visible.
 */
package com.lorberia.afroDisign.qsm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class QuickSettingManager_Intro extends QuickSettingManagerActivity{

	//Handler
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
		
			case 0:
				nextAndFinishActivity(QuickSettingManager_Main.class);
				break;		
		
			default:
				
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		((TextView)findViewById(R.id.intro_version)).setText(getAppVersion());
		// Widths above 720 use title_main_800, widths from 481 to 720 use title_main, and widths
		// up to 480 use title_main_480; a width of 720 gets title_main.
		if(getDisplayWidth()>480)
		{
			if(getDisplayWidth()>720)
			{
				findViewById(R.id.intro_layout).setBackgroundResource(R.drawable.title_main_800);	
			}
			else
			{
				findViewById(R.id.intro_layout).setBackgroundResource(R.drawable.title_main);
			}
		}
		else
		{
			findViewById(R.id.intro_layout).setBackgroundResource(R.drawable.title_main_480);	
		}
	}



	@Override
	public void onBackPressed() {
		//뒤로 가기 무시
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		if(getAppPreferences(getString(R.string.sharedPref), "first_en").equals(""))
		{
			//SharedPreferences에 값이 존재하지 않으면 첫 실행으로 판단하여 기본 테마 값을 저장한다.
			setAppPreferences(getString(R.string.sharedPref), "first_en", "1");
			// The theme key is stored with its own name as its value, which makes it non-empty, so
			// the brightness popup then uses its non-_ko buttons and text.
			setAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme), getString(R.string.sharedPref_theme));
		}
		
		mHandler.sendEmptyMessageDelayed(0, 1500);		//1.5초 후에 던져라.
	}	


	/**
	 * The pending switch is dropped while the splash is away; onResume queues it again.
	 */
	@Override
	protected void onPause() {
		mHandler.removeMessages(0);
		super.onPause();
	}
}
