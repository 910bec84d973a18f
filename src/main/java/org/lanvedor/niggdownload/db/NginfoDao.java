/*
 * Reads and writes the nginfo table through a DBHelper. Each method opens the database, runs one
 * statement or query with bound arguments, and closes it again. Rows are matched either by id or
 * by the pair of path and iid. Query methods read columns by position, in the order the Nginfo
 * constructor takes them.
 */
package org.lanvedor.niggdownload.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;

public class NginfoDao {
	private DBHelper helper;

	public NginfoDao(Context context) {
		System.out.println("------why");
		helper = new DBHelper(context);
	}
	
	/**
	 * Writes only path, iid, done, info_string and info_byte. id is assigned by SQLite. state,
	 * file_len, local_path and name stay NULL until one of the update methods sets them.
	 */
	public void insert(Nginfo nginfo){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("INSERT INTO " + DBInfo.Table.NGINFO_TB_NAME 
				+ "(" + Nginfo.PATH + ", " + Nginfo.IID + ", " + Nginfo.DONE + ", " + Nginfo.INFO_STRING + ", " + Nginfo.INFO_BYTE + ") " 
				+ "VALUES(?, ?, ?, ?, ?)",
					new Object[]{nginfo.getPath(), nginfo.getIid(), nginfo.getDone(), nginfo.getInfo_string(), nginfo.getInfo_byte()});	
		closeDb(db);
	}
	/**
	 * Removes every row matching both path and iid; when no row matches, nothing changes.
	 */
	public void delete(String path, String iid){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM " + DBInfo.Table.NGINFO_TB_NAME 
						+ " WHERE " + Nginfo.PATH + "=? AND " + Nginfo.IID + "=?", new Object[]{path, iid});
		closeDb(db);
	}
	
	public void deleteAll(){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM " + DBInfo.Table.NGINFO_TB_NAME);
		closeDb(db);
	}
	
	/**
	 * <数据库操作>更新数据
	 * @param nginfo
	 */
	public void update(Nginfo nginfo){
		// Sets done, file_len and local_path on every row with this path and iid; state and name
		// are left as they are.
		SQLiteDatabase db = helper.getWritableDatabase();
		// 数据库已存在的数据大小
		db.execSQL("UPDATE " + DBInfo.Table.NGINFO_TB_NAME 
							+ " SET " + Nginfo.DONE + "=?, "
							+ Nginfo.FILE_LEN + "=?, "
							+ Nginfo.LOCAL_PATH + "=? WHERE " 
							+ Nginfo.PATH + "=? AND " 
							+ Nginfo.IID + "=?", 
							new Object[]{nginfo.getDone(), nginfo.getFile_len(), nginfo.getLocal_path(), 
								nginfo.getPath(), nginfo.getIid()});
		closeDb(db);
	}
	
	/**
	 * Matches by the primary key, so at most one row changes.
	 */
	public void updateWithState(int id, int state){
		System.out.println("updateWithState=" + id + "::" + state);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("UPDATE " + DBInfo.Table.NGINFO_TB_NAME 
							+ " SET " + Nginfo.STATE + "=? "
							+ "WHERE " + Nginfo.ID + "=?",
							new Object[]{state, id});
		closeDb(db);
	}
	/**
	 * Matches on the iid column using the int argument as the value. Any exception from the
	 * statement is swallowed, so the caller cannot tell whether a row changed.
	 */
	public void updateWithStateiid(int id, int state){
		System.out.println("updateWithState=" + id + "::" + state);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("UPDATE " + DBInfo.Table.NGINFO_TB_NAME 
									+ " SET " + Nginfo.STATE + "=? "
									+ "WHERE " + Nginfo.IID + "=?",
									new Object[]{state, id});
		} catch(Exception e){
		}
		closeDb(db);
	}
	
	/**
	 * Takes file_len as an int, unlike updateWithFileLenName, which takes a long.
	 */
	public void updateWithFileLen(int id, int file_len){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("UPDATE " + DBInfo.Table.NGINFO_TB_NAME 
				+ " SET " + Nginfo.FILE_LEN + "=? "
				+ "WHERE " + Nginfo.ID + "=?",
				new Object[]{file_len, id});
		closeDb(db);
	}
	/**
	 * Sets name and file_len together on the row with this id.
	 */
	public void updateWithFileLenName(int id, long file_len, String name){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("UPDATE " + DBInfo.Table.NGINFO_TB_NAME 
				+ " SET " + Nginfo.NAME + "=?,"
				+ Nginfo.FILE_LEN + "=? "
				+ "WHERE " + Nginfo.ID + "=?",
				new Object[]{name, file_len, id});
		closeDb(db);
	}
	
	/**
	 * @param path
	 * @param iid
	 * @return
	 */
	public Nginfo query(String path, String iid){
		System.out.println("==========================path" + path + "        " + iid);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + Nginfo.ID + ", " + Nginfo.PATH + ", " + Nginfo.IID + ", "
				+ Nginfo.DONE + ", " + Nginfo.INFO_STRING + ", " + Nginfo.INFO_BYTE 
				+ ", " + Nginfo.STATE
				+ ", " +  Nginfo.FILE_LEN + ", " 
				+ Nginfo.NAME + ", " + Nginfo.LOCAL_PATH
				+ " " 
				+ "FROM " + DBInfo.Table.NGINFO_TB_NAME + " " 
				+ "WHERE " + Nginfo.PATH + "=? AND " + Nginfo.IID + "=?",
					new String[]{path, iid});
		Nginfo nginfo = null;
		// Only the first matching row is used, and null is returned when none matches. Indexes 0
		// to 8 follow the SELECT order and the constructor parameters; index 9 is local_path.
		if(c.moveToNext()){
			nginfo = new Nginfo(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getBlob(5), c.getInt(6), c.getLong(7), c.getString(8));
			nginfo.setLocal_path(c.getString(9));
		}
		closeDb(db);
		closeCursor(c);
		return nginfo;
	}
	/**
	 * 根据path删表，删除前检查复合条件:SUM(done)==file_len
	 * @param path
	 * @param file_len
	 */
	public void deleteAllWithPath(String path, int file_len){
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT SUM(done) FROM " + DBInfo.Table.NGINFO_TB_NAME 
				+ " WHERE " + Nginfo.PATH + "=?", new String[]{path});
		int result = 0;
		// An aggregate query returns one row even when no rows match, so this branch is taken
		// whenever the query succeeds.
		if(c.moveToNext()){
			result = c.getInt(0);
			if(result == file_len){
				db.execSQL("DELETE FROM " + DBInfo.Table.NGINFO_TB_NAME + " "
						+ "WHERE " + Nginfo.PATH + "=? ", new Object[]{path});
			}
		}
		closeDb(db);
		closeCursor(c);
	}
	
	/**
	 * 返回多行
	 * @return
	 */
	public List<String> queryUndone(){
		// Returns each distinct path in the table once, whatever its progress.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT DISTINCT " + Nginfo.PATH 
				+ " FROM " + DBInfo.Table.NGINFO_TB_NAME, null);
		List<String> pathList = new ArrayList<String>();
		while(c.moveToNext()){
			pathList.add(c.getString(0));
		}
		closeDb(db);
		closeCursor(c);
		return pathList;
	}
	public List<String> queryUndoneTaskId(){
		SQLiteDatabase db = helper.getReadableDatabase();
		// DISTINCT covers id, which is the primary key, so every row yields an entry. Two rows
		// sharing a path give the same task id twice, because makeTaskId receives only the path.
		Cursor c = db.rawQuery("SELECT DISTINCT " + Nginfo.ID + "," + Nginfo.IID + "," + Nginfo.PATH 
				+ " FROM " + DBInfo.Table.NGINFO_TB_NAME, null);
		List<String> data = new ArrayList<String>();
		while(c.moveToNext()){
			data.add(DownloadTaskManager.makeTaskId(c.getString(2)));
		}
		closeDb(db);
		closeCursor(c);
		return data;
	}

	/**
	 * 未下载完全的路径
	 * @return
	 */
	public List<String> queryUndonePath(){
		SQLiteDatabase db = helper.getReadableDatabase();
		// Uses the same row-per-id query as queryUndoneTaskId but returns the raw paths, so
		// duplicates are possible here too.
		Cursor c = db.rawQuery("SELECT DISTINCT " + Nginfo.ID + "," + Nginfo.IID + "," + Nginfo.PATH 
				+ " FROM " + DBInfo.Table.NGINFO_TB_NAME, null);
		List<String> data = new ArrayList<String>();
		while(c.moveToNext()){
			data.add(c.getString(2));
		}
		closeDb(db);
		closeCursor(c);
		return data;
	}
	
	
	public List<Nginfo> queryUndoneNginfo(){
		SQLiteDatabase db = helper.getReadableDatabase();
		// Maps every row the same way query does, including local_path; DISTINCT has no effect
		// because id is unique.
		Cursor c = db.rawQuery("SELECT DISTINCT " + Nginfo.ID + ", " + Nginfo.PATH + ", " + Nginfo.IID + ", "
				+ Nginfo.DONE + ", " + Nginfo.INFO_STRING + ", " + Nginfo.INFO_BYTE 
				+ ", " + Nginfo.STATE
				+ ", " +  Nginfo.FILE_LEN + ", " 
				+ Nginfo.NAME + ", " + Nginfo.LOCAL_PATH
				+ " FROM " + DBInfo.Table.NGINFO_TB_NAME, null);
		List<Nginfo> data = new ArrayList<Nginfo>();
		while(c.moveToNext()){
			Nginfo nginfo = new Nginfo(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getBlob(5), c.getInt(6), c.getLong(7), c.getString(8));
			nginfo.setLocal_path(c.getString(9));
			data.add(nginfo);
		}
		closeDb(db);
		closeCursor(c);
		return data;
	}
	
	public int getNum(){
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts all rows, whatever their state or done value.
		Cursor c = db.rawQuery("SELECT COUNT(1) FROM " + DBInfo.Table.NGINFO_TB_NAME, null);
		int num = 0;
		if(c.moveToNext()){
			num = c.getInt(0);
		}
		closeDb(db);
		closeCursor(c);
		return num;
	}

	/**
	 * Both close helpers accept null, so callers need no checks of their own.
	 */
	public void closeCursor(Cursor c){
		if(c != null)
			c.close();
	}

	public void closeDb(SQLiteDatabase db){
		if(db != null)
			db.close();
	}
}
