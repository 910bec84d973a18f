/*
 * Opens the app's SQLite database, named and versioned by DBInfo.DB, and builds its tables.
 * onCreate runs every create statement for a new database. onUpgrade runs when DBInfo.DB.VERSION
 * is raised and replays three of those statements. The DBInfo statements it replays use CREATE
 * TABLE IF NOT EXISTS, so replaying them only adds missing tables and leaves existing ones and
 * their rows as they are.
 */
package com.renvatia.lanvedor.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvatia.lanvedor.fycz.ui.counsel.db.AdviceDBInfo;

public class DBHelper extends SQLiteOpenHelper {
	private Context context;
	/**
	 * Lazily built shared helper returned by getInstance. The public constructor still allows
	 * separate helpers, as ApiCacheDb creates one.
	 */
	private static DBHelper dbHelper = null;

	public DBHelper(Context context) {
		super(context, DBInfo.DB.DB_NAME, null, DBInfo.DB.VERSION);
		this.context = context;
	}

	/**
	 * Double-checked creation: the outer test skips the lock once the helper exists, and the inner
	 * test stops two threads that both saw null from each building a helper.
	 */
	public static DBHelper getInstance(Context context) {
		if (null == dbHelper) {
			synchronized (DBHelper.class) {
				if (null == dbHelper) {
					dbHelper = new DBHelper(context);
				}
			}
		}
		return dbHelper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// The statements run in order. An SQLException from any of them skips the rest and closes
		// the database.
		try {
			db.execSQL(DBInfo.Table.USER_CREATE);

			db.execSQL(DBInfo.Table.USERNAME_AND_PASSWORD_CREATE);

			db.execSQL(DBInfo.Table.UPLOAD_CREATE);

			db.execSQL(DBInfo.Table.API_CACHE_CREATE);

			db.execSQL(DBInfo.Table.ROOT_FOLDERS_CREATE);

			db.execSQL(DBInfo.Table.INFORMATION_CREATE);

			db.execSQL(DBInfo.Table.LOCAL_RECODER_CREATE);
			
			db.execSQL(DBInfo.Table.RECORDER_NAME_LIST_CREATE);

			db.execSQL(DBInfo.Table.LOCAL_FILE_CREATE);
			//咨询记录表
			db.execSQL(AdviceDBInfo.Table.ADVICE_MSG_RECORD_CREATE);
		} catch (SQLException e) {
			db.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL(DBInfo.Table.RECORDER_NAME_LIST_CREATE);
			db.execSQL(DBInfo.Table.LOCAL_FILE_CREATE);
			//咨询记录表
			db.execSQL(AdviceDBInfo.Table.ADVICE_MSG_RECORD_CREATE);
		} catch (SQLException e) {
			db.close();
		}
	}
}
