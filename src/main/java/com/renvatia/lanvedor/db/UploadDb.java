/*
 * Keeps a per-user log of file uploads in the SQLite table "upload", reached through one lazily
 * created instance that owns its own DBHelper. Every public method is synchronized on that
 * instance, opens a database from the helper, runs one raw SQL statement with bound string
 * arguments, and closes the database before returning, so no connection is held between calls.
 * Reads turn each cursor row into an Upload through makeUploadByCursor. Writes take an Upload or
 * loose values, and most of them match rows on filepath, user_id and uploadId together. Rows whose
 * position is '100' form the uploaded list, and all others form the pending list.
 */
package com.renvatia.lanvedor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadDb {

	/**
	 * Created on the first getInstance call and reused afterwards; the context passed on later
	 * calls is ignored.
	 */
	private static UploadDb mInstance;
	private DBHelper dbHelper;
	private String TB_NAME;

	/**
	 * Column names of the upload table, used to build SQL and to read cursors. A few statements
	 * also spell position and filepath out literally, so renaming a column must touch those
	 * statements too.
	 */
	public static String UPLOAD_ID = "_id";
	public static String FILENAME = "filename";
	public static String FILEPATH = "filepath";
	public static String SRCID = "srcid";
	public static String POSITION = "position";
	public static String TARGET_FOLDER_ID = "target_folder_id";
	public static String OVER_TIME = "over_time";
	public static String USER_ID = "user_id";
	public static String STATUS = "status";
	public static String UPLOADID = "uploadId";

	private UploadDb(Context context) {

		dbHelper = new DBHelper(context);
		TB_NAME = "upload";
	}

	public static UploadDb getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UploadDb(context);
		}
		return mInstance;
	}

	/**
	 * get all data of the user
	 * 
	 * @return
	 */
	synchronized public ArrayList<Upload> getAll(String userId) {
		// Returns an empty list, never null, when the user has no rows or the database is not
		// open.
		ArrayList<Upload> lists = new ArrayList<Upload>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + TB_NAME + " where " + USER_ID + "=?";
		// The open check comes before any query, so a closed database yields the empty list
		// without creating a cursor.
		if (!db.isOpen()) {
			return lists;
		}
		// String.valueOf turns a null userId into the text "null", which is then bound as an
		// ordinary value.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		while (c.moveToNext()) {
			Upload upload = makeUploadByCursor(c);
			lists.add(upload);
		}
		c.close();
		if (db.isOpen())
			db.close();
		return lists;
	}
	
	/**
	 * get all uploaded data
	 * 
	 * @return
	 */
	synchronized public ArrayList<Upload> getAllUploaded(String userId) {
		ArrayList<Upload> lists = new ArrayList<Upload>();
		// position is compared with the text '100'. Matching rows come back with the largest
		// over_time first, so times 300, 200 and 100 appear in that order.
		String sql = "SELECT * FROM " + TB_NAME + " WHERE position='100' AND "
				+ USER_ID + "=? ORDER BY " + OVER_TIME + " DESC";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		while (c.moveToNext()) {
			Upload upload = makeUploadByCursor(c);
			lists.add(upload);
		}
		c.close();
		db.close();
		return lists;
	}

	/**
	 * get all unuploaded data
	 * 
	 * @return
	 */
	synchronized public ArrayList<Upload> getAllUnUpload(String userId) {
		ArrayList<Upload> lists = new ArrayList<Upload>();
		// Returns the complement of getAllUploaded for the same user. The order is not fixed
		// because the query has no ORDER BY.
		String sql = "SELECT * FROM " + TB_NAME + " WHERE position <>'100' AND " + USER_ID + "=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		while (c.moveToNext()) {
			Upload upload = makeUploadByCursor(c);
			lists.add(upload);
		}
		c.close();
		db.close();
		return lists;
	}

	/**
	 * 
	 * @param uploadId
	 * @param path
	 * @param userId
	 * @return
	 */
	synchronized public Upload getData(String uploadId, String path, String userId) {
		// Stays null unless a row matches the path, the user and the upload id. When several rows
		// match, only the first one the cursor returns is used.
		Upload upload = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + TB_NAME + " where " + FILEPATH
				+ "=? AND " + USER_ID + "=? AND " + UPLOADID + "=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(path), String.valueOf(userId),
				String.valueOf(uploadId) });
		if (c.moveToNext()) {
			upload = makeUploadByCursor(c);
		}
		c.close();
		db.close();
		return upload;
	}
	
	/**
	 * Works like getData but without the file path, so any row of that upload for the user can be
	 * the one returned.
	 */
	synchronized public Upload getfileid(String uploadId, String userId) {
		Upload upload = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + TB_NAME + " where " + USER_ID + "=?"
				+ " AND "+ UPLOADID + "=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(uploadId) });
		if (c.moveToNext()) {
			upload = makeUploadByCursor(c);
		}
		c.close();
		db.close();
		return upload;
	}

	
	
	/**
	 * Matches on file path and user only and ignores uploadId, so a file already logged under
	 * another upload still counts as existing. Returns null when nothing matches or when the
	 * writable database is not open.
	 */
	synchronized public Upload queryIsExist(Upload data, String userId){
		Upload upload = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from " + TB_NAME + " where " + FILEPATH
				+ "=? AND " + USER_ID + "=?";
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(data.filepath), String.valueOf(userId) });
			if(cursor.moveToNext()){
				upload = makeUploadByCursor(cursor);
			}
			if(cursor!=null)
				cursor.close();
			if(db != null)
				db.close();
		}
		return upload;
	}
	
	/**
	 * 
	 * @param filename
	 * @return
	 * 根据文件名，目标文件夹，用户名 查找条目
	 */
	synchronized public Upload getDataByFileName(String filename,String targetFolderId, String userId) {
		// Looks rows up by name and target folder rather than by path, so two files with the same
		// name in one folder map to whichever row comes first.
		Upload upload = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + TB_NAME + " where " + FILENAME + "=?"
				+ " AND " + TARGET_FOLDER_ID +"=? AND " + USER_ID +"=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(filename), String.valueOf(targetFolderId),
				String.valueOf(userId) });
		if (c.moveToNext()) {
			upload = makeUploadByCursor(c);
		}
		c.close();
		db.close();
		return upload;
	}
	
	/**
	 * Insert data into table
	 * 
	 * @param news
	 * @throws SQLiteException
	 */
	synchronized public void save(Upload news, String userId) throws SQLiteException {
		// Wraps the single insert in a transaction. The finally block ends the transaction and
		// closes the database even when execSQL throws, and the exception then reaches the caller
		// with nothing written.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			// The statement names nine columns but has only eight placeholders, because status is
			// spliced in as an int literal. The bind array must therefore list the other eight
			// values in column order, with over_time and uploadId last. _id is not supplied here.
			String sql = "insert into " + TB_NAME + "(" + 
					FILENAME + "," + 
					FILEPATH + "," + 
					SRCID + "," +
					POSITION + "," +
					USER_ID + "," +
					TARGET_FOLDER_ID + "," +
					STATUS + ","+ 
					OVER_TIME + "," +
					UPLOADID +
					")values(?,?,?,?,?,?,"
					+ news.status+",?,?)";
			Log.i("TAG","-??sql????--------->>>" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(news.filename),
					String.valueOf(news.filepath),
					String.valueOf(news.srcid),
					String.valueOf(news.position),
					String.valueOf(userId),
					String.valueOf(news.targetFolderId),
					String.valueOf(news.overTime),
					String.valueOf(news.uploadId) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Update upload news by FILEPATH, user id and upload id
	 * 
	 * @param news
	 */
	synchronized public void update(Upload news, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The WHERE clause matches filepath and uploadId against the same values that the SET
		// writes, so those two columns keep their values; only position, filename, status, srcid,
		// target_folder_id and over_time change. The ten bound values follow the placeholder order
		// exactly.
		String sql = "update " + TB_NAME + " set " + POSITION + "=?"
				+ "," + FILENAME +"=?"
				+ "," + UPLOADID + "=?"
				+ "," + FILEPATH + "=?"
				+ "," + STATUS + "=" + news.status
				+ "," + SRCID + "=?,"
				+ TARGET_FOLDER_ID + "=?,"
				+ OVER_TIME + "=? where filepath=?"
				+ " AND " + USER_ID
				+ "=? AND " + UPLOADID + "=?";
		db.execSQL(sql, new Object[] {
				String.valueOf(news.position),
				String.valueOf(news.filename),
				String.valueOf(news.uploadId),
				String.valueOf(news.filepath),
				String.valueOf(news.srcid),
				String.valueOf(news.targetFolderId),
				String.valueOf(news.overTime),
				String.valueOf(news.filepath),
				String.valueOf(userId),
				String.valueOf(news.uploadId) });
		db.close();
	}
	
	/**
	 * Changes only status, on rows matching path, user and upload id. When no row matches, nothing
	 * is updated and no error is raised.
	 */
	synchronized public void update(String uploadId, String filePath, int status, String userId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set "+ STATUS + "=" + status + " where filepath=? AND "+USER_ID
				+"=? AND "+UPLOADID+"=?";
		db.execSQL(sql, new Object[] { String.valueOf(filePath), String.valueOf(userId), String.valueOf(uploadId) });
		db.close();
	}
	
	/**
	 * Delete upload news by FILEPATH; all of the user's rows if news is null
	 * 
	 * @param news
	 * @param userId
	 */
	synchronized public void delete(Upload news, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = null;
		Object[] args;
		if (news == null) {
			sql = "DELETE FROM " + TB_NAME + " where " + USER_ID + "=?";
			args = new Object[] { userId };
		} else {
			// A row must match on all three of path, user and upload id to be removed.
			sql = "DELETE FROM " + TB_NAME + " WHERE " + FILEPATH + "=?"
					+ " AND " + USER_ID + "=?"
					+ " AND " + UPLOADID + "=?";
			args = new Object[] { String.valueOf(news.filepath), String.valueOf(userId),
					String.valueOf(news.uploadId) };
		}
		db.execSQL(sql, args);
		db.close();
	}
	
	/**
	 * The first parameter is bound to the target_folder_id placeholder, followed by the user, the
	 * upload id and the path, in that order.
	 */
	synchronized public void deleteUploadFile(String filename,String userId,String uploadid, String filepath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "DELETE FROM " + TB_NAME + " WHERE " + TARGET_FOLDER_ID
				+ "=? AND " + USER_ID + "=? AND " +UPLOADID+"=? AND "+FILEPATH+"=?";
		db.execSQL(sql, new Object[] { String.valueOf(filename), String.valueOf(userId), String.valueOf(uploadid),
				String.valueOf(filepath) });
		db.close();
	}
	
	/**
	 * Does the same delete as delete(Upload, String) but from loose values, with the user id
	 * placed first in the bind order.
	 */
	synchronized public void deleteUploadFileLocal(String userId,String uploadid, String filepath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "DELETE FROM " + TB_NAME + " WHERE " + USER_ID + "=? AND " +UPLOADID+"=? AND "+FILEPATH+"=?";
		db.execSQL(sql, new Object[] { String.valueOf(userId), String.valueOf(uploadid), String.valueOf(filepath) });
		db.close();
	}
	
	/**
	 * Removes every row of one upload for the user, whatever its file path.
	 */
	synchronized public void deleteUploadFileLocalfileid(String userId,String uploadid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "DELETE FROM " + TB_NAME + " WHERE " + USER_ID + "=? AND " +UPLOADID+"=?";
		db.execSQL(sql, new Object[] { String.valueOf(userId), String.valueOf(uploadid) });
		db.close();
	}

	/**
	 * 
	 * @param cursor
	 * @return
	 * 从Cursor中获取数据对论UpLoad进行填充
	 */
	private Upload makeUploadByCursor(Cursor cursor) {
		// Looks up each column by name, so the column order in the table does not matter. The _id
		// and userId fields stay null because they are never read here. getColumnIndex returns -1
		// for a column missing from the result.
		Upload upload = new Upload();
		
		upload.filename = cursor.getString(cursor.getColumnIndex(FILENAME));
		upload.filepath = cursor.getString(cursor.getColumnIndex(FILEPATH));
		upload.overTime = cursor.getLong(cursor.getColumnIndex(OVER_TIME));
		upload.position = cursor.getInt(cursor.getColumnIndex(POSITION));
		upload.srcid = cursor.getString(cursor.getColumnIndex(SRCID));
		upload.targetFolderId = cursor.getString(cursor.getColumnIndex(TARGET_FOLDER_ID));
		upload.uploadId = cursor.getString(cursor.getColumnIndex(UPLOADID));
		upload.status = cursor.getInt(cursor.getColumnIndex(STATUS));
		return upload;
	}

	/**
	 * upload record
	 * 
	 * 
	 */
	public static class Upload implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * makeUploadByCursor never fills _id or userId. save takes the user id as a separate
		 * parameter rather than reading this field.
		 */
		public String _id;
		public String filename;
		public String filepath;
		public String srcid;
		/**
		 * Read back as an int. The value 100 is what getAllUploaded and getAllUnUpload split on.
		 */
		public int position;
		public String targetFolderId;
		public String userId;
		public String uploadId;
		public long overTime; // upload time
		/**
		 * save and both update methods write this into the SQL as a bare int literal rather than
		 * as a bound argument.
		 */
		public int status;

		@Override
		public String toString() {
			// Leaves out uploadId.
			return "Upload [_id=" + _id + ", filename=" + filename
					+ ", filepath=" + filepath + ", srcid=" + srcid
					+ ", position=" + position + ", targetFolderId="
					+ targetFolderId + ", userId=" + userId + ", overTime="
					+ overTime + ", status=" + status + "]";
		}
		
	}
}
