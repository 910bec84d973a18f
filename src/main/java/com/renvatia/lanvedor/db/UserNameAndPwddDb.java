/*
 * Keeps remembered login details in the SQLite table userName_and_password through one shared
 * instance. Every public method is synchronized on that instance and gets its own handle from
 * dbHelper, closing it before returning, so no handle is held between calls. insertPwdAndName
 * either updates the row for an existing user name or empties the table and inserts a new row.
 * query() then returns the newest row marked to remember its password. Flags are written as 1 or 0
 * and read back by comparing the column text with "1".
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatia.lanvedor.model.bean.UserNameAndPwd;

/**
 * 用户名和密码的数据库操作类
 */
public class UserNameAndPwddDb {

	/**
	 * Created on first use by getInstance and kept for the life of the process; its DBHelper uses
	 * the Context from that first call.
	 */
	private static UserNameAndPwddDb mInstance;

	private DBHelper dbHelper;

	private String TB_NAME;
	// 用户密码
	public static String USER_PWD = "user_passwrod";

	// 用户名
	public static String USER_NAME = "user_name";
	// id
	public static String _ID = "_id";
	// 是否记住密码
	public static String USER_ISREMEBERPWD = "is_remeberpwd";
	// 是否自动登录
	public static String USER_ISAUTOMATIC = "is_automatic";

	private UserNameAndPwddDb(Context context) {
		dbHelper = new DBHelper(context);
		TB_NAME = "userName_and_password";
	}

	/**
	 * Double-checked creation: the outer check skips locking once the instance exists, and the
	 * inner check stops two threads that both saw null from each building one. The lock is taken
	 * on the caller's context object.
	 */
	public static UserNameAndPwddDb getInstance(Context context) {
		if (mInstance == null) { // 如果为空
			synchronized (context) { // 同步，线程安全
				if (mInstance == null) { // 这一步在判断一次
					mInstance = new UserNameAndPwddDb(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 插入，用户已存在时更新
	 * 
	 * @param userNameAndPwd
	 * @return true成功，false失败
	 */
	public synchronized boolean insertPwdAndName(UserNameAndPwd userNameAndPwd) {
		// Stays true on the update path, so true does not confirm that a row changed.
		boolean rlt = true;
		UserNameAndPwd pwd = query(userNameAndPwd.userName);
		// A name already in the table is updated in place, with the user name as the match key.
		if (pwd != null) {
			updateUserNameAndPwd(userNameAndPwd);
		} else {
			// A new user name first clears the whole table, so this branch always leaves exactly
			// one row. Example: with a row for "u1" stored, inserting "u2" removes "u1" and leaves
			// only "u2".
			delete();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = makeContentValuesForPwdAndName(userNameAndPwd);
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a negative value
			// maps to false.
			int result = (int) db.insert(TB_NAME, null, cv);
			if (result < 0) {
				rlt = false;

			} else {
				rlt = true;
			}
			db.close();
		}
		return rlt;
	}

	/**
	 * 通过用户名查询
	 * 
	 * @param userName
	 * @return 找到的第一条记录，不存在时返回null
	 */
	public synchronized UserNameAndPwd query(String userName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		UserNameAndPwd user = null;
		String sql = "SELECT * FROM " + TB_NAME + " WHERE " + USER_NAME
				+ "=?";
		// The name is bound as a parameter; String.valueOf turns a null name into the text "null".
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userName) });
		if (cursor.moveToNext()) {
			user = makeDBBeanUser(cursor);
		}
		cursor.close();
		db.close();
		return user;
	}

	/**
	 * 查询上次记住密码的用户名和密码
	 * 
	 * @return 设置为记住密码，并且id最大的用户
	 */
	public synchronized UserNameAndPwd query() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		UserNameAndPwd user = null;
		// Keeps, among rows whose remember flag is '1', the one with the highest _id, that is the
		// most recently inserted.
		String sql = "SELECT * FROM "
				+ TB_NAME
				+ " where "+USER_ISREMEBERPWD+"='1'" 
				+ "ORDER BY _id DESC LIMIT 1";
		// Both branches run the same query, so the result does not depend on isOpen(); the same
		// holds in the update and delete methods.
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				user = makeDBBeanUser(cursor);
			}
			cursor.close();
			db.close();
		} else {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				user = makeDBBeanUser(cursor);
			}
			cursor.close();
			db.close();
		}
		return user;
	}

	/**
	 * 更新自动登录、记住密码和密码
	 * 
	 * @param user
	 */
	public synchronized void updateUserNameAndPwd(UserNameAndPwd user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "";
		// Flags are stored as the text "0" or "1", the values makeDBBeanUser compares against.
		String automatic = "0";
		String rememberPwd = "0";
		if (user.isAutomatic) {
			automatic = "1";
		}
		if (user.isRemeberPwd) {
			rememberPwd = "1";
		}
		if (db.isOpen()) {
			sql = "update " + TB_NAME + " set " + USER_ISAUTOMATIC + "=? , "
					+ USER_ISREMEBERPWD + "=? , " + USER_PWD + "=?  where "
					+ USER_NAME + "=?";

			// Touches every row with this user name; with no match nothing changes and no error is
			// raised.
			db.execSQL(sql, new Object[] { automatic, rememberPwd,
					String.valueOf(user.userPwd), String.valueOf(user.userName) });
		} else {
			sql = "update " + TB_NAME + " set " + USER_ISAUTOMATIC + "=? , "
					+ USER_ISREMEBERPWD + "=? , " + USER_PWD + "=?  where "
					+ USER_NAME + "=?";

			db.execSQL(sql, new Object[] { automatic, rememberPwd,
					String.valueOf(user.userPwd), String.valueOf(user.userName) });
		}
		db.close();

	}

	/**
	 * 更新自动登录
	 * 
	 * @param user
	 */
	public synchronized void updateAutomatic(UserNameAndPwd user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "";
		String automatic = "0";
		if (user.isAutomatic) {
			automatic = "1";
		}
		if (db.isOpen()) {
			sql = "update " + TB_NAME + " set " + USER_ISAUTOMATIC
					+ "=?  where " + USER_NAME + "=?";

			// Only the auto-login column changes; password and remember flag keep their stored
			// values.
			db.execSQL(sql, new Object[] { automatic, String.valueOf(user.userName) });
		} else {
			sql = "update " + TB_NAME + " set " + USER_ISAUTOMATIC
					+ "=?  where " + USER_NAME + "=?";

			db.execSQL(sql, new Object[] { automatic, String.valueOf(user.userName) });
		}
		db.close();
	}

	/**
	 * 更新密码,通过用户名
	 * 
	 * @param user
	 */
	public synchronized void updateUserNameAndPwdByUserName(UserNameAndPwd user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "";

		if (db.isOpen()) {
			sql = "update " + TB_NAME + " set " + USER_PWD + "=? where "
					+ USER_NAME + "=?";

			db.execSQL(sql, new Object[] { String.valueOf(user.userPwd),
					String.valueOf(user.userName) });
		} else {
			sql = "update " + TB_NAME + " set " + USER_PWD + "=? where "
					+ USER_NAME + "=?";

			db.execSQL(sql, new Object[] { String.valueOf(user.userPwd),
					String.valueOf(user.userName) });
		}
		db.close();
	}

	/**
	 * 清空表中的数据
	 */
	public synchronized void delete() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = null;
		if (db.isOpen()) {

			// Removes every row, not just one user's; insertPwdAndName relies on this to keep a
			// single row.
			sql = "DELETE FROM " + TB_NAME;
			db.execSQL(sql);
		} else {
			sql = "DELETE FROM " + TB_NAME;
			db.execSQL(sql);
		}
		db.close();
	}

	/** 插入用户密码和用户名时需要的值 */
	private ContentValues makeContentValuesForPwdAndName(UserNameAndPwd user) {
		ContentValues values = new ContentValues();
		values.put(USER_PWD, user.userPwd);
		values.put(USER_NAME, user.userName);
		// Booleans go in as Boolean values, which SQLite stores as 1 or 0, so reading the column
		// as text gives "1" for true.
		values.put(USER_ISAUTOMATIC, user.isAutomatic);
		values.put(USER_ISREMEBERPWD, user.isRemeberPwd);
		return values;
	}

	/**
	 * 根据给定的数据库游标,还原出用户名和密码类对象
	 * 
	 * @param cursor
	 *            给定的数据库游标
	 * @return 根据给定的数据库游标, 还原出来的用户名和密码类对象.
	 */
	private UserNameAndPwd makeDBBeanUser(Cursor cursor) {
		UserNameAndPwd temp = new UserNameAndPwd();
		temp.userPwd = cursor.getString(cursor.getColumnIndex(USER_PWD));
		temp.userName = cursor.getString(cursor.getColumnIndex(USER_NAME));
		boolean bRemeber = false;
		boolean bAuther = false;
		// Any value other than "1", including "0", reads as false.
		if (cursor.getString(cursor.getColumnIndex(USER_ISREMEBERPWD))
				.equals("1")) {
			bRemeber = true;
		} else {
			bRemeber = false;
		}
		if (cursor.getString(cursor.getColumnIndex(USER_ISAUTOMATIC)).equals(
				"1")) {
			bAuther = true;
		} else {
			bAuther = false;
		}
		temp.isRemeberPwd = bRemeber;
		temp.isAutomatic = bAuther;

		return temp;
	}

}
