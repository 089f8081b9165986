/*
 * Gives the app's screens a shared base of helpers that work on the activity's own context: user
 * feedback and logging, screen navigation, window and display queries, a check of the Android
 * release, string storage in named SharedPreferences, and building rounded thumbnails from the
 * media store. The helpers keep no state of their own apart from mCon, so they can be called in
 * any order once the activity has been created. The intro and brightness screens extend it and
 * read preferences and display width through these methods.
 */
package com.lorberia.afroDisign.qsm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.StringTokenizer;

public class QuickSettingManagerActivity extends Activity{
	//멤버 변수.
	
	public Context mCon = this;
	
	public void showToast(String message){
		Toast.makeText(mCon, message, Toast.LENGTH_SHORT).show();
	}
	public void showToast(int message){
		Toast.makeText(mCon, ""+message, 3).show();
	}
	public void log(String message)
	{
		Log.e("==== MAMP ====", message);
	}
	public void log(int message)
	{
		Log.e("==== MAMP ====", message+"" );
	}
	
	/**
	 * Returns "Version  :  " followed by the manifest versionName, or an empty string when the
	 * package lookup fails; the intro screen shows this text.
	 */
	protected String getAppVersion() {

		String versionStr = "";
		
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			versionStr = "Version  :  "+pInfo.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	
		return versionStr;
	}

	/**
	 * Starts the target and then finishes the current activity, so going back does not return
	 * here; the Bundle variant copies its extras into the Intent first.
	 */
	protected void nextAndFinishActivity(Class activity)
	{
		startActivity(new Intent(mCon, activity));
		finish();
	}
	protected void nextAndFinishActivity(Class activity, Bundle bundle)
	{
		startActivity(new Intent(mCon,activity).putExtras(bundle));
		finish();
	}
	protected void nextActivity(Class activity)
	{
		startActivity(new Intent(mCon,activity));
	}
	protected void nextActivity(Class activity, Bundle bundle)
	{
		startActivity(new Intent(mCon,activity).putExtras(bundle));
	}
	
	
    public void onWake(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

    }
    
    protected void setWindow(){
		// The second setFormat replaces the first, so the window ends with PixelFormat.UNKNOWN.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setFormat(PixelFormat.UNKNOWN);
    }
    
    
	/*
	 * @param
	 * 
	 * @Width : int 기기의 가로 폭 
	 * 
	 * @Height : int 기기의 세로 높이
	 */
	protected int getDisplayHeight()
	{
		Display display = ((WindowManager) mCon.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}
	
	/**
	 * Pixel width of the default display as reported by the window manager; the intro screen picks
	 * its background from this value.
	 */
	protected int getDisplayWidth()
	{
		Display display = ((WindowManager) mCon.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	protected Boolean getDeviceVer(){
		return onParseToken(Build.VERSION.RELEASE);
	}
	private Boolean onParseToken(String str)
	{
		// Each dot-separated token must be a plain integer, or parseInt throws
		// NumberFormatException; "4.0.3" gives parts {4, 0, 3}, which are logged one by one.
		StringTokenizer stk = new StringTokenizer(str,".");
		int parts [] = new int[stk.countTokens()];
		
		int count = 0;
		while(stk.hasMoreElements()){
			String s = stk.nextToken();
			parts[count] = Integer.parseInt(s);
			log(parts[count] + " log  " + count);
			count++;
		}
		
		return onVerChk(parts);
	}
	/**
	 * Tells a release newer than 2.3.5; a missing minor or patch counts as 0. Examples: 2.3.6
	 * gives true, 2.3.5 gives false, 4.0.3 and 15 give true.
	 */
	private Boolean onVerChk(int [] version)
	{
		Boolean verCheck = false;
		
		if(version[0]>=2){
			// A 2.x release with a minor version below 3 fails both this test and the else-if, so
			// 2.2.1 returns false.
			if(version[0]==2 && version.length>1 && version[1]>=3){
				if(version[1]>3 || version.length>2 && version[2]>5){
					verCheck = true;
				}
			}
			else if(version[0]>2){
				verCheck = true;
			}
		}
		
		return verCheck;
	}


    /**
     * Turns an array resource of references into their ids, in order, and an entry with no
     * reference becomes 0; recycle comes last because the TypedArray must not be read after it.
     */
    public int[] getResourceIds(int array){  
        TypedArray ar = getResources().obtainTypedArray(array);  
        int len = ar.length();
        int [] drawable_id = new int[len];  
        for (int i = 0; i < len; i++) {  
            drawable_id[i] = ar.getResourceId(i, 0);  
            
        }  
        ar.recycle();

        return drawable_id;
    }


	/**
	 * prefkey names the private preferences file and key names the entry in it; commit writes
	 * before returning, so a following getAppPreferences sees the new value.
	 */
	public void setAppPreferences(String prefkey, String key, String prefValue){

		SharedPreferences pref;
		SharedPreferences.Editor prefEditor;
		
		pref = getSharedPreferences(prefkey, Context.MODE_PRIVATE);
		prefEditor = pref.edit();
		
		prefEditor.putString(key, prefValue);
		prefEditor.commit();
	}
	

	public String getAppPreferences(String prefkey, String key){
		

		SharedPreferences pref;
		pref = getSharedPreferences(prefkey, Context.MODE_PRIVATE);
		
		// A missing key yields the empty string, which the intro screen treats as a first run and
		// the brightness popup treats as no theme set.
		return pref.getString(key, "");
	}
	
	
	public void removeAppPreference(String prefkey, String key){
		SharedPreferences pref = getSharedPreferences(prefkey, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor;
		
		prefEditor = pref.edit();
		prefEditor.remove(key);
		prefEditor.commit();
		
	}
	
	
	/**
	 * Looks up the image behind a content URI, takes its micro thumbnail, rotates it by the EXIF
	 * orientation, and rounds its corners by 10 px. When gray is true it also drops the
	 * color. Returns null when the media store has no thumbnail for the URI.
	 */
	public Bitmap getThumbnail(String path, boolean gray)
	{
		Uri uri = Uri.parse(path);
		Bitmap bm = null;	//original image.
		long photoId = 0;
		String photoPath = null;
		String photoName = null;
		
		String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME };
		// This first query only supplies the row id; with a null cursor or no row, photoId stays 0
		// and the thumbnail lookup below runs with id 0.
		Cursor images = getContentResolver().query(uri,projection, null, null, null);
		
		if (images != null && images.moveToFirst()) {
			int idColumn = images.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			int pathColumn = images.getColumnIndex(MediaStore.MediaColumns.DATA);
			int nameColumn = images.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
			
			photoId = images.getLong( idColumn );
			// getColumnIndex returns -1 when the provider has no DATA column, so the path is read
			// only when that column exists.
			if(pathColumn >= 0) photoPath = images.getString( pathColumn );
			photoName = images.getString( nameColumn );
		}
		if (images != null) {
			images.close();
		}
		
		// MICRO_KIND asks the media store for its smallest thumbnail of the image with that id.
		bm = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), photoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
		
		
		
		String[] proj = { MediaStore.Images.Media.DATA };
		
		// A second query fetches the file path so that ExifInterface can read the orientation tag
		// from the file itself.
		Cursor cursor = getContentResolver().query( uri, proj, null, null, null );
		
		ExifInterface exif = null;
		try {
			// A missing cursor, column or row leaves exif null, and the cursor is still closed below.
			if(cursor!=null){
				int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
				cursor.moveToFirst();
				exif = new ExifInterface(cursor.getString(column_index));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor!=null){
			cursor.close();
		}
	
		
		int exifOrientation;
		int exifDegree = 0;
		
		if(exif!=null)
		{
			// -1 is the default when the tag is missing; orientations other than the three
			// rotations, such as normal or mirrored, leave exifDegree at 0.
			exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			
			if (exifOrientation != -1)
			{
				switch (exifOrientation)
				{
					case ExifInterface.ORIENTATION_ROTATE_90: 
						exifDegree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						exifDegree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270: 
						exifDegree = 270;
						break;
				}
			}
		
		}
		
		if(exifDegree!=0 && bm!=null)
		{
			Matrix m = new Matrix();
			
			// The matrix rotates around the bitmap centre, and createBitmap sizes its result to
			// fit the rotated content, so a 90 degree turn of a w by h image gives h by w.
			m.setRotate( exifDegree, (float)bm.getWidth()/2, (float)bm.getHeight()/2 );
			
			try
			{
				Bitmap tmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
				// createBitmap can return the source itself when nothing changes, so the source is
				// recycled only when a different bitmap comes back.
				if( bm != tmp )
				{
					bm.recycle();
					bm = tmp;
				}
				
			} catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	
		
		// No row or no thumbnail leaves nothing to draw.
		if(bm==null) return null;
		
		Bitmap grayScaleBitmap; 
		Bitmap output;
		// gray 이면 비트맵 그레이 스케일(roundcorner)
		//투명한 배경에 비트맵 이미지를 넣어야 한다.(roundcorner)
		if(gray)
		{
			// RGB_565 has no alpha channel, so the gray copy is then masked into a separate
			// ARGB_8888 output to get transparent corners.
			grayScaleBitmap = Bitmap.createBitmap(bm.getWidth() , bm.getHeight() , Bitmap.Config.RGB_565);
			
			Canvas tCanvas = new Canvas(grayScaleBitmap);						
			Paint tPaint = new Paint();
			ColorMatrix cMatrix = new ColorMatrix();
			float saturation = 0.0F;
			// Saturation 0 maps each pixel to its luminance, so drawing through this paint gives
			// the gray image.
			cMatrix.setSaturation(saturation);
			ColorMatrixColorFilter colorfilter = new ColorMatrixColorFilter(cMatrix); 
			
			tPaint.setColorFilter(colorfilter);
			tCanvas.drawBitmap(bm, 0,0,tPaint);	 
			
			output = Bitmap.createBitmap(grayScaleBitmap.getWidth(), grayScaleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, grayScaleBitmap.getWidth(), grayScaleBitmap.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = 10.0f;
			
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);	//투명하게 세팅
			paint.setColor(0xFF424242);
			// The round rectangle serves only as a mask: its opaque alpha marks where pixels will
			// survive, with 10 px corner radii on both axes.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			
			// SRC_IN keeps source pixels only where the destination is opaque, so the thumbnail
			// shows inside the rounded rectangle and the cleared corners stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(grayScaleBitmap, rect, rect, paint);	//round 있는 썸네일.
		}
		else 
		{
			output = Bitmap.createBitmap(bm.getWidth() , bm.getHeight() , Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = 10.0f;
			
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);	//투명하게 세팅
			paint.setColor(0xFF424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bm, rect, rect, paint);	//round 있는 썸네일.
		}
		
		return output;
	}
}
