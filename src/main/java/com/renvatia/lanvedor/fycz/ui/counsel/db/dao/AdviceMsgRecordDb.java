/*
 * Stores and reads consultation messages in the advice_msg_record table through one shared
 * instance that owns a DBHelper. Writes go through makeContentValues and reads through
 * makeDBBeanApiCache, so both map the same twelve columns to AdviceMsgBean fields, and _id is
 * never written or read. A message is identified by its userId, adviceId and msgId together, which
 * update and queryBySig match on. Each public instance method opens the database, runs one
 * statement, closes it before returning, and is synchronized on the instance.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatia.lanvedor.db.DBHelper;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.fycz.ui.counsel.db.AdviceDBInfo;
import com.renvatia.lanvedor.fycz.ui.counsel.db.bean.AdviceMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存信息，记录咨询内容
 * 
 * 
 */
public class AdviceMsgRecordDb {
	
	private static AdviceMsgRecordDb mInstance = null;
	private DBHelper dbHelper;

	private String TB_NAME;

	/**
	 * Column names shared with the CREATE statement in AdviceDBInfo.Table.
	 */
	public static String _ID = "_id";
	public static String USERID = "userId";
	public static String ADVICEID = "adviceId";
	public static String NEED_SCORE = "needScore";
	public static String MSGID = "msgId";
	public static String SEND_USER = "sendUser";
	public static String SEND_USER_LOGO = "sendUserLogo";
	public static String CONTENT_TYPE = "contentType";
	public static String CONTENT = "content";
	public static String FILE_PATH = "filePath";
	public static String LOCAL_FILE_PATH = "localFilePath";
	public static String CREATE_TIME = "createTime";
	public static String SEND_STATUS = "sendStatus";

	/**
	 * Lazily creates the single instance under a lock on the LocalRecoderDb class object; only the
	 * first caller's context is used and later contexts are ignored.
	 */
	public static AdviceMsgRecordDb getInstance(Context context) {
		synchronized (LocalRecoderDb.class) {
			if (mInstance == null) {
				mInstance = new AdviceMsgRecordDb(context);
			}
			return mInstance;
		}
	}

	private AdviceMsgRecordDb(Context context) {

		dbHelper = new DBHelper(context);
		TB_NAME = AdviceDBInfo.Table.ADVICE_MSG_RECORD_TB_NAME;
	}

	/**
	 * 保存消息记录到本地数据库
	 * 
	 * @param beanApiCache
	 */
	public synchronized int save(AdviceMsgBean beanApiCache) {

		// Returns the row id from insert, or -1 when SQLite reports an insert failure.
		int id = insert(beanApiCache);

		return id;
	}

	/**
	 * 更新本地数据库中的消息记录
	 * 
	 * @param beanApiCache
	 */
	public synchronized int update(AdviceMsgBean beanApiCache) {
		int res = -1;
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Rows are matched on the user, consultation and message ids together. The new values also
		// rewrite those three columns, and the result is the number of rows changed, or 0 when
		// none match.
		String where = USERID + "=? AND " + ADVICEID + "=? AND " + MSGID + "=?";
		String[] whereValue = { beanApiCache.getUserId(),
				beanApiCache.getAdviceId(), beanApiCache.getMsgId()};
		ContentValues cv = makeContentValues(beanApiCache);
		res = sqLiteDatabase.update(TB_NAME, cv, where, whereValue);
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * 查询用户某条消息记录
	 * 
	 * @param userId
	 */
	public synchronized AdviceMsgBean queryBySig(String userId, String adviceId, String msgId) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		AdviceMsgBean beanApiCache = null;
		String sql = "SELECT * FROM " + TB_NAME + " WHERE  " + USERID + "=? AND "
				+ ADVICEID + "=? AND " + MSGID + "=?";
		// String.valueOf turns a null argument into the text "null", so a null id matches only
		// rows storing that literal text rather than failing.
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId),
				String.valueOf(adviceId), String.valueOf(msgId) });
		// Only the first matching row is mapped; the result stays null when nothing matches.
		if (cursor.moveToFirst()) {
			beanApiCache = makeDBBeanApiCache(cursor);
		}
		cursor.close();
		sqLiteDatabase.close();

		return beanApiCache;
	}

	/**
	 * 查询某个用户某次咨询所有消息
	 * 
	 * @param userId
	 * @param adviceId
	 */
	public synchronized List<AdviceMsgBean> queryAll(String userId, String adviceId) {
		List<AdviceMsgBean> res = new ArrayList<AdviceMsgBean>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		// Newest first by createTime. The column is VARCHAR, so values compare as text, and the
		// order is chronological only when all timestamps share one format and length.
		String sql = "SELECT * FROM " + TB_NAME + " WHERE "
				+ USERID + "=? AND " + ADVICEID + "=?"
				+ " ORDER BY " + CREATE_TIME + " DESC";
		
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId),
				String.valueOf(adviceId) });

		// moveToFirst returns false on an empty result, so the caller gets an empty list, never
		// null.
		if (cursor.moveToFirst()) {
			do {
				AdviceMsgBean beanApiCache = makeDBBeanApiCache(cursor);
				res.add(beanApiCache);
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqLiteDatabase.close();
		return res;
	}
	
	/**
	 * 分页查询某个用户某次咨询的消息
	 * 
	 * @param userId
	 * @param adviceId
	 * @param index
	 * @param pageSize
	 */
	public synchronized List<AdviceMsgBean> queryAll(String userId, String adviceId,int index,int pageSize) {
		List<AdviceMsgBean> res = new ArrayList<AdviceMsgBean>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		// index is a row offset, not a page number: index 20 with pageSize 10 returns the 21st to
		// 30th newest messages. Both ints are concatenated into the SQL rather than bound as
		// arguments.
		String sql = "SELECT * FROM " + TB_NAME + " WHERE "
				+ USERID + "=? AND " + ADVICEID + "=?"
				+ " ORDER BY " + CREATE_TIME + " DESC LIMIT " + index + "," + pageSize;
		
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId),
				String.valueOf(adviceId) });

		if (cursor.moveToFirst()) {
			do {
				AdviceMsgBean beanApiCache = makeDBBeanApiCache(cursor);
				res.add(beanApiCache);
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * Inserts without _id so SQLite assigns the key; the long row id from SQLiteDatabase.insert is
	 * cast to int.
	 */
	private synchronized int insert(AdviceMsgBean beanApiCache) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = makeContentValues(beanApiCache);
		int id = (int) sqLiteDatabase.insert(TB_NAME, null, cv);
		sqLiteDatabase.close();
		return id;
	}

	/**
	 * The cursor must already sit on a row. Each column is read by name, so column order in the
	 * table does not matter.
	 */
	private AdviceMsgBean makeDBBeanApiCache(Cursor cursor) {
		AdviceMsgBean beanApiCache = new AdviceMsgBean();

		beanApiCache.userId = cursor.getString(cursor.getColumnIndex(USERID));
		beanApiCache.adviceId = cursor.getString(cursor.getColumnIndex(ADVICEID));
		beanApiCache.needScore = cursor.getString(cursor.getColumnIndex(NEED_SCORE));
		beanApiCache.msgId = cursor.getString(cursor.getColumnIndex(MSGID));
		beanApiCache.sendUser = cursor.getString(cursor.getColumnIndex(SEND_USER));
		beanApiCache.sendUserLogo = cursor.getString(cursor.getColumnIndex(SEND_USER_LOGO));
		beanApiCache.contentType = cursor.getString(cursor.getColumnIndex(CONTENT_TYPE));
		beanApiCache.content = cursor.getString(cursor.getColumnIndex(CONTENT));
		beanApiCache.filePath = cursor.getString(cursor.getColumnIndex(FILE_PATH));
		beanApiCache.localFilePath = cursor.getString(cursor.getColumnIndex(LOCAL_FILE_PATH));
		beanApiCache.createTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
		beanApiCache.sendStatus = cursor.getString(cursor.getColumnIndex(SEND_STATUS));

		return beanApiCache;
	}

	/**
	 * Copies the twelve bean values keyed by column name; _id is left out, so inserts get a
	 * generated key and updates keep the existing one.
	 */
	private ContentValues makeContentValues(AdviceMsgBean beanApiCache) {
		ContentValues cv = new ContentValues();

		cv.put(USERID, beanApiCache.getUserId());
		cv.put(ADVICEID, beanApiCache.getAdviceId());
		cv.put(NEED_SCORE, beanApiCache.getNeedScore());
		cv.put(MSGID, beanApiCache.getMsgId());
		cv.put(SEND_USER, beanApiCache.getSendUser());
		cv.put(SEND_USER_LOGO, beanApiCache.getSendUserLogo());
		cv.put(CONTENT_TYPE, beanApiCache.getContentType());
		cv.put(CONTENT, beanApiCache.getContent());
		cv.put(FILE_PATH, beanApiCache.getFilePath());
		cv.put(LOCAL_FILE_PATH, beanApiCache.getLocalFilePath());
		cv.put(CREATE_TIME, beanApiCache.getCreateTime());
		cv.put(SEND_STATUS, beanApiCache.getSendStatus());

		return cv;
	}

}
