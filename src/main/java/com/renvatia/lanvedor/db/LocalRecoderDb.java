package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvatia.lanvedor.model.bean.LocalRecoderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地录音记录的增删改查
 */
public class LocalRecoderDb {

	private Context context;
	private DBHelper dbHelper;
	private static LocalRecoderDb mInstance;
	private String TB_NAME;

	/**
	 * Field initializers run before the constructor body, so TAG already holds "local_recoder"
	 * here even though it is declared further down.
	 */
	private LocalRecoderDb(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
		// Both this table name and truncateTable use "local_recoder"; renaming one without the
		// other splits them across two tables.
		TB_NAME = TAG;
	}

	/**
	 * 得到实例对象
	 * 
	 * @param context
	 * @return LocalRecoderDb
	 */
	public static LocalRecoderDb getInstance(Context context) {
		// Only the first caller's context is kept; later calls return the same instance whatever
		// context they pass.
		synchronized (LocalRecoderDb.class) {
			if (mInstance == null) {
				mInstance = new LocalRecoderDb(context);
			}
		}
		return mInstance;
	}

	public static String _ID = "_id";
	public static String FILEPATH = "filepath";
	public static String ISUPLOAD = "isUpload";
	public static String USERID = "userId";
	public static String CREATE_TIME = "time";

	private String TAG = "local_recoder";

	/**
	 * save the record unless one with the same file path and user id exists
	 * 
	 * @param beanApiCache
	 * @return the id of the inserted row, or 0 if the record already exists
	 */
	public synchronized int save(LocalRecoderBean beanApiCache) {
		// Stays 0 when a row with the same file path and user id exists. Otherwise it is the
		// insert result, which is -1 if the insert fails.
		int id = 0;
		// The duplicate check and the insert both run under this instance's lock, so two save
		// calls here cannot both insert the same path and user.
		LocalRecoderBean apiCache = queryBySig(beanApiCache.filepath, beanApiCache.userId);
		if (apiCache == null) {
			id = insert(beanApiCache);
		}
		return id;
	}

	/**
	 * delete the rows with the file path sig; an empty or "-1" sig deletes all rows
	 * 
	 * @param sig
	 * @return
	 */
	public synchronized int delete(String sig) {
		// The path-filtered branch uses execSQL, which reports no row count, so only the
		// delete-all branch returns a count. A filtered delete always returns -1.
		int res = -1;
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// A null, empty or "-1" sig clears rows for every user, not only one user's rows.
		if (sig != null && !"".equals(sig) && !"-1".equals(sig)) {
			String sql = "DELETE FROM " + TB_NAME + " WHERE " + FILEPATH + "=?";
			sqLiteDatabase.execSQL(sql, new Object[] { sig });
		} else {
			res = sqLiteDatabase.delete(TB_NAME, null, null);
		}
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * update
	 * 
	 * @param beanApiCache
	 * @return
	 */
	public synchronized int update(LocalRecoderBean beanApiCache) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Rows match on file path alone, so every user's row with this path is overwritten,
		// including its userId and time.
		String where = FILEPATH + "=?";
		String[] whereValue = { beanApiCache.filepath };
		ContentValues cv = makeContentValues(beanApiCache);
		int res = sqLiteDatabase.update(TB_NAME, cv, where, whereValue);
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * query the row with the sig
	 * query the row with the userId
	 * @param sig
	 * @param userId
	 * @return
	 */
	public synchronized LocalRecoderBean queryBySig(String sig, String userId) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		LocalRecoderBean beanApiCache = null;
		// LIMIT 0,1 returns at most the first matching row. String.valueOf turns a null argument
		// into the text "null", so null matches only rows that store that literal.
		String sql = "SELECT * FROM " + TB_NAME + " WHERE  " + FILEPATH + "=? AND " + USERID + "=? LIMIT 0,1";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(sig), String.valueOf(userId) });
		if (cursor.moveToFirst()) {
			beanApiCache = makeDBBeanApiCache(cursor);
		}
		Log.i("UploadTask", "beanApiCache=" + beanApiCache);
		cursor.close();
		sqLiteDatabase.close();
		return beanApiCache;
	}

	/**
	 * query all rows of the user with CREATE_TIME DESC
	 * 
	 * @return a list
	 */
	public synchronized List<LocalRecoderBean> queryAll(String userId) {
		List<LocalRecoderBean> res = new ArrayList<LocalRecoderBean>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		// Newest first, assuming time values sort correctly as text.
		String sql = "SELECT * FROM " + TB_NAME + " WHERE " + USERID + "=? ORDER BY " + CREATE_TIME + " DESC";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
		if (cursor.moveToFirst()) {
			do {
				LocalRecoderBean beanApiCache = makeDBBeanApiCache(cursor);
				res.add(beanApiCache);
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * insert the LocalRecoderBean
	 * 
	 * @param beanApiCache
	 * @return int the id in the table
	 */
	private synchronized int insert(LocalRecoderBean beanApiCache) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = makeContentValues(beanApiCache);
		// SQLite row ids are long; the cast keeps only the low 32 bits.
		int id = (int) sqLiteDatabase.insert(TB_NAME, null, cv);
		sqLiteDatabase.close();
		return id;
	}

	/**
	 * make LocalRecoderBean object with cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private LocalRecoderBean makeDBBeanApiCache(Cursor cursor) {
		LocalRecoderBean beanApiCache = new LocalRecoderBean();
		beanApiCache.filepath = cursor.getString(cursor.getColumnIndex(FILEPATH));
		beanApiCache.isUpload = cursor.getString(cursor.getColumnIndex(ISUPLOAD));
		beanApiCache.time = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
		beanApiCache.userId = cursor.getString(cursor.getColumnIndex(USERID));
		return beanApiCache;
	}

	/**
	 * convert the LocalRecoderBean to ContentValues
	 * 
	 * @param beanApiCache
	 * @return
	 */
	private ContentValues makeContentValues(LocalRecoderBean beanApiCache) {
		ContentValues cv = new ContentValues();
		cv.put(FILEPATH, beanApiCache.filepath);
		cv.put(ISUPLOAD, beanApiCache.isUpload);
		cv.put(USERID, beanApiCache.userId);
		cv.put(CREATE_TIME, beanApiCache.time);
		return cv;
	}

	/**
	 * 清空表数据
	 */
	public void truncateTable() {
		// Unlike the other methods, this one is not synchronized and leaves the database open.
		String sql = "DELETE FROM local_recoder";
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		sqLiteDatabase.execSQL(sql);
	}

}
