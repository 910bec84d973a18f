/*
 * Reads and writes rows of the SQLite table nginfo_downloaded through a DBHelper created once per
 * instance. Each method opens its own database handle from the helper, runs one parameterised
 * statement and closes the handle before returning, so no connection is kept between calls. The
 * three query methods select the same nine columns in the same order and build a NginfoDownloaded
 * from each row by cursor index, so the column list and the constructor arguments must be changed
 * together.
 */
package org.lanvedor.niggdownload.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NginfoDownloadedDao {

	/**
	 * Created in the constructor and shared by every method; each call asks it for a fresh
	 * readable or writable database.
	 */
	private DBHelper helper;

	public NginfoDownloadedDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Removes rows matching both path and iid; both values are bound as arguments rather than
	 * spliced into the SQL, and no match leaves the table unchanged without error.
	 */
	public void delete(String path, String iid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM nginfo_downloaded WHERE " + Nginfo.PATH
				+ "=? AND " + Nginfo.IID + "=?", new Object[] { path, iid });
		closeDb(db);
	}
	
	/**
	 * Empties the table in one statement; no row count is returned.
	 */
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM nginfo_downloaded");
		closeDb(db);
	}

	/**
	 * Binds eight values in the same order as the column list; the row id is not supplied, so its
	 * value is left to the table definition.
	 */
	public void insert(NginfoDownloaded info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(
				"INSERT INTO nginfo_downloaded("
						+ NginfoDownloaded.IID + ", " + NginfoDownloaded.PATH + ", "
						+ NginfoDownloaded.LOCAL_PATH + ", " + NginfoDownloaded.INFO_BYTE + ", "
						+ NginfoDownloaded.INFO_STRING + ", " + NginfoDownloaded.FILE_LEN + ", "
						+ NginfoDownloaded.UPDATED_AT + ", " + NginfoDownloaded.NAME + ") "
						+ "VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { info.getIid(), info.getPath(),
						info.getLocal_path(), info.getInfo_byte(),info.getInfo_string(),
						info.getFile_len(), info.getUpdated_at(), info.getName() });
		closeDb(db);
	}
	
	public void update(NginfoDownloaded info) {
		
	}

	public List<NginfoDownloaded> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// INFO_STRING is selected before INFO_BYTE here, the reverse of the insert order; indices
		// 4 and 5 below follow this SELECT, string then blob.
		Cursor c = db.rawQuery("SELECT " + NginfoDownloaded.PATH + ", "
				+ NginfoDownloaded.ID + ", "
				+ NginfoDownloaded.IID + ", "
				+ NginfoDownloaded.LOCAL_PATH + ", "
				+ NginfoDownloaded.INFO_STRING + ", "
				+ NginfoDownloaded.INFO_BYTE + ", "
				+ NginfoDownloaded.FILE_LEN + ", "
				+ NginfoDownloaded.UPDATED_AT + ", "
				+ NginfoDownloaded.NAME
				+ " FROM nginfo_downloaded ORDER BY " + NginfoDownloaded.UPDATED_AT + " DESC"
				, null);
		List<NginfoDownloaded> data = new ArrayList<NginfoDownloaded>();
		NginfoDownloaded info;
		System.out.println("queryAll");
		// An empty table yields an empty list, not null.
		while (c.moveToNext()) {
			info = new NginfoDownloaded(c.getString(0), c.getInt(1),
					c.getString(2),
					c.getString(3),
					c.getString(4),
					c.getBlob(5),
					c.getLong(6),
					c.getString(7),
					c.getString(8));
			data.add(info);
		}
		closeDb(db);
		closeCursor(c);
		return data;
	}

	/**
	 * Keeps rows whose updated_at, normalised by SQLite datetime() to the text form YYYY-MM-DD
	 * HH:MM:SS, is strictly greater than the argument compared as text. The argument should use
	 * that same form to order correctly, and a row equal to it is excluded.
	 */
	public List<NginfoDownloaded> queryDatasByUpdated_at(String updated_at) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + NginfoDownloaded.PATH + ", "
				+ NginfoDownloaded.ID + ", "
				+ NginfoDownloaded.IID + ", "
				+ NginfoDownloaded.LOCAL_PATH + ", "
				+ NginfoDownloaded.INFO_STRING + ", "
				+ NginfoDownloaded.INFO_BYTE + ", "
				+ NginfoDownloaded.FILE_LEN + ", "
				+ NginfoDownloaded.UPDATED_AT + ", "
				+ NginfoDownloaded.NAME
				+ " FROM nginfo_downloaded WHERE datetime(" + NginfoDownloaded.UPDATED_AT
				+ ")>? ORDER BY "
				+ NginfoDownloaded.UPDATED_AT + " DESC"
				, new String[] {updated_at});
		List<NginfoDownloaded> data = new ArrayList<NginfoDownloaded>();
		NginfoDownloaded info;
		System.out.println("queryDatasByUpdated_at");
		while (c.moveToNext()) {
			info = new NginfoDownloaded(c.getString(0), c.getInt(1),
					c.getString(2),
					c.getString(3),
					c.getString(4),
					c.getBlob(5),
					c.getLong(6),
					c.getString(7),
					c.getString(8));
			data.add(info);
		}
		closeDb(db);
		closeCursor(c);
		return data;
	}
	
	/**
	 * Returns only the first matching row, or null when none match; any further matches are
	 * ignored.
	 */
	public NginfoDownloaded queryByPathIid(String path, String iid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + NginfoDownloaded.PATH + ", "
				+ NginfoDownloaded.ID + ", "
				+ NginfoDownloaded.IID + ", "
				+ NginfoDownloaded.LOCAL_PATH + ", "
				+ NginfoDownloaded.INFO_STRING + ", "
				+ NginfoDownloaded.INFO_BYTE + ", "
				+ NginfoDownloaded.FILE_LEN + ", "
				+ NginfoDownloaded.UPDATED_AT + ", "
				+ NginfoDownloaded.NAME
				+ " FROM nginfo_downloaded WHERE " + Nginfo.PATH
				+ "=? AND " + Nginfo.IID + "=?", new String[] {path, iid});
		NginfoDownloaded info = null;
		if (c.moveToNext()) {
			info = new NginfoDownloaded(c.getString(0), c.getInt(1),
					c.getString(2),
					c.getString(3),
					c.getString(4),
					c.getBlob(5),
					c.getLong(6),
					c.getString(7),
					c.getString(8));
		}
			closeDb(db);
			closeCursor(c);
			return info;
	}

	/**
	 * Null-tolerant so callers can pass a cursor or database without checking it first.
	 */
	public void closeCursor(Cursor c) {
		if (c != null) c.close();
	}
	
	public void closeDb(SQLiteDatabase db) {
		if (db != null) db.close();
	}
}
