/*
 * Stores contact name and phone pairs in the recoder_name_list table, using one shared instance
 * per process. Each public method opens the database from the DBHelper, runs its statement, and
 * closes the database before it returns. Rows are found by phone when querying or deleting, and by
 * _id when updating.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvatia.lanvedor.model.items.RecorderListContactInfo;

import java.util.ArrayList;
import java.util.List;

public class RecorderNameListDb {
	private Context context;
	private DBHelper dbHelper;
	private static RecorderNameListDb mInstance;
	private String TB_NAME;
	
	private RecorderNameListDb(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
		TB_NAME = "recoder_name_list";
	}

	/**
	 * 得到实例对象
	 * 
	 * @param context
	 * @return RecorderNameListDb
	 */
	public static RecorderNameListDb getInstance(Context context) {
		synchronized (RecorderNameListDb.class) {
			// The first caller's context builds the DBHelper, and later calls get that same
			// instance whatever context they pass.
			if (mInstance == null) {
				mInstance = new RecorderNameListDb(context);
			}
		}
		return mInstance;
	}

	public static String _ID = "_id";
	public static String NAME = "name";
	public static String PHONE = "phone";

	private String TAG = "local_recoder";

	/**
	 * save the contact
	 * 
	 * @param info
	 * @return the id of the inserted row, or 0 if info is null
	 */
	public synchronized int save(RecorderListContactInfo info) {
		int id = 0;
		// A null info is never inserted, so 0 means nothing was saved. Otherwise the result is
		// insert's row id, or -1 if the insert failed.
		if(info!=null){
			id = insert(info);
		}
		return id;
	}

	/**
	 * delete the rows with the phone
	 * 
	 * @param phone
	 * @return
	 */
	public synchronized int delete(String phone) {
		int res = -1;
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// An empty or null phone deletes nothing and leaves the database untouched.
		if (phone != null && !"".equals(phone)) {
			String sql = "DELETE FROM " + TB_NAME + " WHERE " + PHONE + "=?";
			sqLiteDatabase.execSQL(sql, new Object[] { phone });
			sqLiteDatabase.close();
		} else {
			res = -1;
		}
		
		return res;
	}

	/**
	 * update
	 * 
	 * @param info
	 * @return
	 */
	public synchronized int update(RecorderListContactInfo info) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Rows are matched by the id the bean got from makeDBBeanApiCache, so the bean should come
		// from a query. Only name and phone are rewritten, and the result is the number of rows
		// changed.
		String where = _ID + "=?";
		String[] whereValue = { info.get_Id() };
		ContentValues cv = makeContentValues(info);
		int res = sqLiteDatabase.update(TB_NAME, cv, where, whereValue);
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * query the row with the phone
	 * @param phone
	 * @return
	 */
	public synchronized RecorderListContactInfo queryByPhone(String phone) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		RecorderListContactInfo beanApiCache = null;
		String sql = "SELECT * FROM " + TB_NAME + " WHERE  " + PHONE + "=?";
		Log.i("TAG", "sql="+sql);
		// String.valueOf turns a null phone into the text "null", which would match only a row
		// whose phone holds that text.
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(phone) });
		// Only the first matching row is read, so with duplicate phones the others are ignored. If
		// there is no match, the result is null.
		if (cursor.moveToFirst()) {
			beanApiCache = makeDBBeanApiCache(cursor);
		}
		Log.i("UploadTask", "beanApiCache=" + beanApiCache);
		cursor.close();
		sqLiteDatabase.close();
		return beanApiCache;
	}
	
	
	/**
	 * query all rows
	 * 
	 * @return a list
	 */
	public synchronized List<RecorderListContactInfo> queryAll() {
		List<RecorderListContactInfo> res = new ArrayList<RecorderListContactInfo>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		// The query has no ORDER BY, so the list order is whatever SQLite returns.
		String sql = "SELECT * FROM " + TB_NAME;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				RecorderListContactInfo beanApiCache = makeDBBeanApiCache(cursor);
				res.add(beanApiCache);
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * insert the RecorderListContactInfo
	 * 
	 * @param info
	 * @return int the id in the table
	 */
	private synchronized int insert(RecorderListContactInfo info) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = makeContentValues(info);
		int id = (int) sqLiteDatabase.insert(TB_NAME, null, cv);
		sqLiteDatabase.close();
		return id;
	}

	/**
	 * make RecorderListContactInfo object with cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private synchronized RecorderListContactInfo makeDBBeanApiCache(Cursor cursor) {
		RecorderListContactInfo beanApiCache = new RecorderListContactInfo();
		// The _id column is read as a string, which is the form update later passes in its where
		// arguments.
		beanApiCache.setId(cursor.getString(cursor.getColumnIndex(_ID)));
		beanApiCache.setName(cursor.getString(cursor.getColumnIndex(NAME)));
		beanApiCache.setPhone(cursor.getString(cursor.getColumnIndex(PHONE)));
		return beanApiCache;
	}

	/**
	 * convert the RecorderListContactInfo to ContentValues
	 * 
	 * @param info
	 * @return
	 */
	private synchronized ContentValues makeContentValues(RecorderListContactInfo info) {
		// _id is left out, so insert does not set it and update never changes it.
		ContentValues cv = new ContentValues();
		cv.put(NAME, info.getName());
		cv.put(PHONE, info.getPhone());
		return cv;
	}

	
}
