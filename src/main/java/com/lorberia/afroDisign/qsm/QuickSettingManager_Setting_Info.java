/*
 * Shows an info panel with the app version and a background chosen by the theme preference and the
 * display width; tapping the panel closes it.
 */
package com.lorberia.afroDisign.qsm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class QuickSettingManager_Setting_Info extends QuickSettingManagerActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		((TextView)findViewById(R.id.info_version)).setText(getAppVersion());

		// An empty theme preference selects the _ko drawables, otherwise the plain ones. Width
		// then picks the variant: above 720 uses the 800 image, 481 to 720 the base image, and 480
		// or less the 480 image, so a width of exactly 720 gets info_bg or info_bg_ko.
		if(TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme))))
		{
			if(getDisplayWidth() > 480)
			{
				if(getDisplayWidth() > 720) {findViewById(R.id.info).setBackgroundResource(R.drawable.info_bg_ko_800);}
				else {findViewById(R.id.info).setBackgroundResource(R.drawable.info_bg_ko);}
			}
			else {findViewById(R.id.info).setBackgroundResource(R.drawable.info_bg_ko_480);}
		}
		else
		{
			if(getDisplayWidth() > 480)
			{
				if(getDisplayWidth() > 720) {findViewById(R.id.info).setBackgroundResource(R.drawable.info_bg_800);}
				else {findViewById(R.id.info).setBackgroundResource(R.drawable.info_bg);}
			}
			else {findViewById(R.id.info).setBackgroundResource(R.drawable.info_bg_480);}
		}
		
		findViewById(R.id.info).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
}
