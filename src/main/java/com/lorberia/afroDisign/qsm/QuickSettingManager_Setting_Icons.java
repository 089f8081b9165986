/*
 * Hosts a swipeable pager of three icon fragments and keeps a navigation strip's background in
 * step with the visible page. onCreate loads the strip drawables from a resource array into mNavi
 * and builds the fragment list. It hands that list to an inner FragmentPagerAdapter that serves
 * pages straight from it, and the page-change listener indexes mNavi by the selected position. A
 * close button finishes the activity.
 */
package com.lorberia.afroDisign.qsm;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorberia.afroDisign.qsm.icon.Icon_Fragment_1;
import com.lorberia.afroDisign.qsm.icon.Icon_Fragment_2;
import com.lorberia.afroDisign.qsm.icon.Icon_Fragment_3;

import java.util.List;
import java.util.Vector;

public class QuickSettingManager_Setting_Icons extends FragmentActivity 
{
	/**
	 * Drawable ids for the navigation strip, one per page; navi_list needs at least as many
	 * entries as mFragments, or onPageSelected indexes past the end of the array.
	 */
	private int mNavi[];
	private CustomFragmentAdapter mAdapter;
	private ViewPager mViewPager;
	private List<Fragment> mFragments;
	private ViewPager.OnPageChangeListener change = new ViewPager.OnPageChangeListener() 
	{
		@Override
		public void onPageSelected(int position) 
		{
			findViewById(R.id.icons_navi).setBackgroundResource(mNavi[position]);
		}
	
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
		@Override
		public void onPageScrollStateChanged(int state) {}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_icons);
		
		mNavi = getResourceIds(R.array.navi_list);
		
		// The list must be filled before the adapter is attached, since getItem and getCount read
		// it directly.
		mFragments = new Vector<Fragment>();
		
		mFragments.add(Fragment.instantiate(this, Icon_Fragment_1.class.getName()));
		mFragments.add(Fragment.instantiate(this, Icon_Fragment_2.class.getName()));
		mFragments.add(Fragment.instantiate(this, Icon_Fragment_3.class.getName()));

		mAdapter = new CustomFragmentAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(change);
		
		findViewById(R.id.icons_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	
	private class CustomFragmentAdapter extends FragmentPagerAdapter
	{
		public CustomFragmentAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			return mFragments.get(position);
		}

		@Override
		public int getCount() 
		{
			return mFragments.size();
		}
	}
	
	public String getAppPreferences(String name, String key)
	{
		SharedPreferences pref = getSharedPreferences(name, MODE_PRIVATE);
		// Returns an empty string when the key is absent.
		return pref.getString(key, "");
	}
	
	public int[] getResourceIds(int id)
	{
		TypedArray ar = getResources().obtainTypedArray(id);
		
		int len = ar.length();
		int[] drawable_id = new int[len];

		for (int i=0; i < len; i++) 
		{
			// Entries that are not resource references come back as 0.
			drawable_id[i] = ar.getResourceId(i, 0);
		}
	
		// The TypedArray is recycled once its ids have been copied into the plain int array.
		ar.recycle();
		return drawable_id;
	}
}
