/*
 * Wraps a single SQLite table, QSM, which stores quick-setting profiles as rows of eleven text
 * values plus an autoincrement _id. open() must run first, because it creates the SQLiteOpenHelper
 * and the writable database that every other method uses, and close() releases them. Writes return
 * a row id or a success flag. The fetch and search methods hand back open cursors that the caller
 * has to close.
 */
package com.lorberia.afroDisign.qsm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuickSettingManager_DBhelper{
	
	//reset() -> 테이블 초기화
	public void reset()
	{
		// Calls onUpgrade directly with the same version, so the table is dropped and recreated
		// empty; it needs open() first, because both fields are set there.
		mDatabaseHelper.onUpgrade(mSQLiteDatabase, DATABASE_VERSION, DATABASE_VERSION);
	}
	
	//데이터베이스의 키(key) 값 생성
	public static final String	KEY_ID				= "_id"; 
	public static final String	KEY_ASSORTMENT				= "_assortment"; //카테고리
	public static final String	KEY_ICON			= "_icon"; //아이콘.
	public static final String	KEY_NAME			= "_name";
	public static final String	KEY_DESCRIPTION		= "_description";
	
	public static final String	KEY_WI_FI		= "_wi_fi";
	public static final String	KEY_MOBILE		= "_mobile";
	public static final String	KEY_BRIGHTNESS		= "_brightness";
	public static final String	KEY_RINGTONE		= "_ringtone";

	public static final String	KEY_VOLUME		= "_volume";
	public static final String	KEY_BLUETOOTH		= "_bluetooth";
	public static final String	KEY_GPS		= "_gps";
	
	
	public static final String	DATABASE_NAME		= "QSM.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which drops the table together with all
	 * stored rows.
	 */
	private static final int	DATABASE_VERSION		= 1;

	private static final String	TABLE_NAME			= "QSM";
					
	/**
	 * The order matches CREATE_TABLE, so cursors from the fetch methods put _id at index 0 and
	 * _gps at index 11.
	 */
	private static final String[]	COLUMNS				= { KEY_ID, KEY_ASSORTMENT, KEY_ICON, KEY_NAME, KEY_DESCRIPTION, KEY_WI_FI, KEY_MOBILE, KEY_BRIGHTNESS, KEY_RINGTONE, KEY_VOLUME,KEY_BLUETOOTH, KEY_GPS };


	
	/**
	 * Every value column is NOT NULL, so passing null for any argument of insertDB or updateDB
	 * makes that write fail.
	 */
	private static final String	CREATE_TABLE		= "create table "
														+ TABLE_NAME
														+ " ("
														+ KEY_ID
														+ " integer primary key autoincrement, "
														+ KEY_ASSORTMENT
														+ " text not null, "
														+ KEY_ICON
														+ " text not null, "
														+ KEY_NAME
														+ " text not null, "
														+ KEY_DESCRIPTION
														+ " text not null, "
														+ KEY_WI_FI
														+ " text not null, "
														+ KEY_MOBILE
														+ " text not null, "
														+ KEY_BRIGHTNESS
														+ " text not null, "
														+ KEY_RINGTONE
														+ " text not null, "
														+ KEY_VOLUME
														+ " text not null, "
														+ KEY_BLUETOOTH
														+ " text not null, "
														+ KEY_GPS
														+ " text not null);";

	

	
	private final Context		mContext;

	private DatabaseHelper		mDatabaseHelper;
	/**
	 * Null until open() runs; every query and write method goes through it.
	 */
	private SQLiteDatabase		mSQLiteDatabase;

	public QuickSettingManager_DBhelper(Context context)
	{
		this.mContext = context;
	} 

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		
		@Override
		public void onCreate(SQLiteDatabase db)
		{

			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Because the table is dropped before onCreate, an upgrade discards stored rows
			// instead of migrating them.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	

	//객체생성
	public QuickSettingManager_DBhelper open() throws SQLException
	{
		mDatabaseHelper = new DatabaseHelper(mContext);
		// getWritableDatabase creates the file and calls onCreate the first time it is used.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();	//데이터베이스 객체 얻기
		return this;
	} 

	//객체소멸
	public void close()
	{
		mDatabaseHelper.close();
	}

	
	/**
	 * Each argument goes to the column of its name. Returns the new row id, or -1 on failure.
	 */
	public long insertDB(String assortment, String icon, String name, String description,String wifi, String mobile,String brightness, String ringtone, String volume, String bluetooth, String gps){
		
		//테이블에 집어 넣을 값을 세팅한다.
		ContentValues cv = new ContentValues();
		cv.put(KEY_ASSORTMENT, assortment);
		cv.put(KEY_ICON, icon);
		cv.put(KEY_NAME, name);
		cv.put(KEY_DESCRIPTION, description);
		cv.put(KEY_WI_FI, wifi);
		cv.put(KEY_MOBILE, mobile);
		cv.put(KEY_BRIGHTNESS, brightness);
		cv.put(KEY_RINGTONE, ringtone);
		cv.put(KEY_VOLUME, volume);
		cv.put(KEY_BLUETOOTH, bluetooth);
		cv.put(KEY_GPS, gps);

		
		
		return mSQLiteDatabase.insert(TABLE_NAME, null, cv);
	}
	
	
	//행번호로 DB 값 지우기(delete)
	public boolean deleteDB(long rowId)
	{
		// True when at least one row matched the id.
		return mSQLiteDatabase.delete(TABLE_NAME, KEY_ID + "=" + rowId, null) > 0;
	}
	
	public boolean deleteDB(String tableColumn, String tableColumnData)	//테이블 값 하나만 지울 때 사용함.
	{
		// The value is pasted into the WHERE clause without quotes, so text values must bring
		// their own, e.g. deleteDB(KEY_NAME, "'Home'"); unlike fetchDB(String, String), nothing is
		// bound here.
		return mSQLiteDatabase.delete(TABLE_NAME,tableColumn+"="+tableColumnData, null) > 0;
	}
		
	//모든 값 보기
	public Cursor fetchAllDB()
	{
		return mSQLiteDatabase.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
	}

	//모든 값 보기(오름차순)
	public Cursor fetchAllAscDB(String tableColumn)
	{
		// tableColumn goes straight into ORDER BY and must be a column name such as KEY_NAME.
		return mSQLiteDatabase.query(TABLE_NAME, COLUMNS, null, null, null, null, tableColumn+ " asc");
	}
	
	//테이블의 한 칼럼 값으로 행 불러오기
	public Cursor fetchDB(String tableColumn, String tableColumnData)
	{
		// The value is bound through the ? placeholder, so it needs no quoting.
		return mSQLiteDatabase.query(	TABLE_NAME, COLUMNS, tableColumn + "=?", new String[] { tableColumnData },
										null, null, null);
	}	
	
	//행번호로 데이터 값 가져오기
	public Cursor fetchDB(long rowId) throws SQLException
	{
		// distinct is set to true, and since _id is the primary key at most one row comes back.
		return mSQLiteDatabase.query(	true, TABLE_NAME, COLUMNS, KEY_ID + "=" + rowId, null, null, null, null, null);
	}

	/**
	 * Counts by stepping a cursor over all rows; on an empty table moveToFirst fails, isAfterLast
	 * is already true, and the count stays 0.
	 */
	public int getCount(){
		int cnt =0;

		Cursor mCursor =
			mSQLiteDatabase.query(TABLE_NAME, COLUMNS, null, null, null, null, null);

		mCursor.moveToFirst();
		
		while(!mCursor.isAfterLast())
		{
			
			cnt++;
			mCursor.moveToNext();
		}
		mCursor.close();

		return cnt;
	}

	/**
	 * True when the table has no rows, judged from the cursor's count.
	 */
	public boolean isNull()
	{
		boolean isNull = false;
		Cursor mCursor = 
			mSQLiteDatabase.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
		if(mCursor.getCount() == 0)
		{
			isNull = true;
		}
		mCursor.close();
		return isNull;
	}
	
	/**
	 * Wrapping the term in % matches it anywhere in the column, and SQLite's LIKE ignores case for
	 * ASCII letters, so "wi" also matches "Wi-Fi"; results are sorted ascending by sortedName.
	 */
	public Cursor searchWord(String columnName, String wantSearch, String sortedName){
		// select * from TABLE where NAME like '%검색어%' order by NAME asc;
		return mSQLiteDatabase.query(	TABLE_NAME, COLUMNS, columnName + " like ?", new String[] { "%" + wantSearch + "%" },
					null, null, sortedName +" asc");
	}
	
	//값 하나 변경(행번호와 업데이트할 컬럼명, 업데이트할 값을 반드시 선언할 것)	
	public boolean updateDB(long rowId, String assortment, String icon, String name, String description, String wifi, String mobile, String brightness, String ringtone, String volume, String bluetooth, String gps)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_ASSORTMENT,assortment);
		args.put(KEY_ICON,icon);
		args.put(KEY_NAME,name);
		args.put(KEY_DESCRIPTION,description);

		args.put(KEY_WI_FI,wifi);
		args.put(KEY_MOBILE,mobile);
		args.put(KEY_BRIGHTNESS,brightness);
		args.put(KEY_RINGTONE,ringtone);
		
		args.put(KEY_VOLUME,volume);
		args.put(KEY_BLUETOOTH,bluetooth);
		args.put(KEY_GPS,gps);

		// All eleven columns are overwritten; the result is true when a row with that id was
		// found.
		return mSQLiteDatabase.update(	TABLE_NAME, args, KEY_ID + "=" + rowId,null) > 0;
	}
}
