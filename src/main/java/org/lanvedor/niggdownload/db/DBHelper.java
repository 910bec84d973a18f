/*
 * Creates the database named in DBInfo with both tables. When DBInfo.DB.VERSION changes, it drops
 * both tables and creates them again, so every stored row is lost.
 */
package org.lanvedor.niggdownload.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, DBInfo.DB.DB_NAME, null, DBInfo.DB.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A SQL failure here closes the database instead of propagating, so a table may be left
		// missing.
		try{
			db.execSQL(DBInfo.Table.NGINFO_CREATE);
			db.execSQL(DBInfo.Table.NGINFO_DOWNLOADED_CREATE);
		} catch(SQLException se){
			db.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try{
			// Both tables are dropped before onCreate rebuilds them from the current DBInfo
			// statements.
			db.execSQL(DBInfo.Table.NGINFO_DROP);
			db.execSQL(DBInfo.Table.NGINFO_DOWNLOADED_DROP);
			onCreate(db);
		} catch(SQLException se){
			db.close();
		}
	}

}
