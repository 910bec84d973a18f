/*
 * Stores API responses in the api_cache table, keyed by request signature, through one shared
 * instance. Callers go through getInstance, then call save, update, queryBySig, queryAll or
 * delete. save inserts only when queryBySig finds no row for that signature. Every database method
 * opens its own readable or writable handle from the helper and closes it before returning. Two
 * private converters map rows to and from DBBeanApiCache, using the column names declared here,
 * which the table definition in DBInfo also uses.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 接口请求缓存
 */
public class ApiCacheDb {
	/**
	 * Created on the first getInstance call and then kept, so later calls get it back even when
	 * they pass a different Context.
	 */
	private static ApiCacheDb mInstance;
	private DBHelper dbHelper;
	private String TAG = "ApiCacheDb";
	private String TB_NAME;
	private Context context;
	
	/*表中存储字段定义*/
	public static String _ID = BaseColumns._ID;		
	/**
	 * These names must match the columns built by DBInfo.Table.API_CACHE_CREATE, because both that
	 * statement and the queries below use them.
	 */
	public static String SIG = "sig";		//请求签名
	public static String DATA = "data";	//请求结果
	public static String USER_ID = "user_id";	//用户ID
	public static String EXPIRES_TIME = "expiresTime";	//过期时间点
	
	private ApiCacheDb(Context context){
		this.context = context;
		this.dbHelper = new DBHelper(context);
		TB_NAME = DBInfo.Table.API_CACHE_TB_NAME;
	}
	
	/**
	 * Every call takes the class lock, so two threads cannot each build their own instance.
	 */
	public static ApiCacheDb getInstance(Context context){
		synchronized (ApiCacheDb.class) {
			if(null == mInstance) {
				mInstance = new ApiCacheDb(context);
			}
			return mInstance;
		}
	}
	
	/**
	 * 
	 * @Methods: save
	 * @Description: 保存缓存数据，已存在相同sig时不插入
	 * @param beanApiCache
	 * @return
	 */
	public int save(DBBeanApiCache beanApiCache) {
		// Returns 0 and leaves the stored row as it is when a row with the same sig already
		// exists. Otherwise it returns the new row id from insert, which SQLiteDatabase.insert
		// reports as -1 on failure. To replace an entry, use update.
		DBBeanApiCache apiCache = queryBySig(beanApiCache.sig);
		int id = 0;
		if (apiCache==null) {
			id = insert(beanApiCache);
		}
		return id;
	}
	
	/**
	 * 
	 * @Methods: delete
	 * @Description: 删除数据
	 * @param sig 为空或"-1"删除所有数据
	 * @return
	 */
	public synchronized int delete(String sig) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		int res = -1;
		// A null, empty or "-1" sig passes a null where clause, which deletes every row. The
		// result is the number of rows removed.
		if (sig==null||"".equals(sig)||"-1".equals(sig)) {
			res = sqLiteDatabase.delete(TB_NAME, null, null);
		} else {
			String where = SIG+"=?";
			String[] whereValue={sig};
			res = sqLiteDatabase.delete(TB_NAME, where, whereValue);
		}
		sqLiteDatabase.close();
		return res;
	}
	
	/**
	 * 
	 * @Methods: update
	 * @Description: 根据sig更新缓存数据
	 * @param beanApiCache
	 * @return
	 */
	public synchronized int update(DBBeanApiCache beanApiCache) {
		int res = -1;
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String where = SIG+"=?";
		String[] whereValue={beanApiCache.sig};
		// The values hold only sig, data and expiresTime, so _id keeps its value. The result is
		// the count of rows whose sig matched, or 0 when none did.
		ContentValues cv = makeContentValues(beanApiCache);
		res = sqLiteDatabase.update(TB_NAME, cv, where, whereValue);
		sqLiteDatabase.close();
		return res;
	}
	
	/**
	 * 
	 * @Methods: queryBySig
	 * @Description: 根据sig获取缓存数据 若不存在则返回null
	 * @param sig
	 * @return
	 */
	public synchronized DBBeanApiCache queryBySig(String sig) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		String sql ="SELECT * FROM "+TB_NAME+" WHERE  "+SIG+"=? LIMIT 0,1";
		// String.valueOf turns a null sig into the text "null", so a null lookup searches for that
		// literal instead of failing. LIMIT 0,1 returns at most the first match.
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(sig)});
		DBBeanApiCache beanApiCache = null;
		if(cursor.moveToFirst()){
			beanApiCache = makeDBBeanApiCache(cursor);
		}
		cursor.close();
		sqLiteDatabase.close();
		return beanApiCache;
	}
	
	/**
	 * 
	 * @Methods: queryAll
	 * @Description: 查询所有缓存数据
	 * @return
	 */
	public synchronized List<DBBeanApiCache> queryAll() {
		List<DBBeanApiCache> res = new ArrayList<DBBeanApiCache>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		String sql = "SELECT * FROM "+TB_NAME;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		DBBeanApiCache beanApiCache = null;
		// moveToFirst guards the do-while, so an empty table yields an empty list instead of
		// reading a row that is not there.
		if(cursor.moveToFirst()){
			do {
				beanApiCache = makeDBBeanApiCache(cursor);
				res.add(beanApiCache);
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * 
	 * @Methods: insert
	 * @Description: 插入缓存数据
	 * @param beanApiCache
	 * @return
	 */
	private synchronized int insert(DBBeanApiCache beanApiCache) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = makeContentValues(beanApiCache);
		// SQLiteDatabase.insert returns a long row id, which is narrowed to int for the caller.
		int id = (int) sqLiteDatabase.insert(TB_NAME, null, cv);
		sqLiteDatabase.close();
		return id;
	}
	
	/**
	 * 
	 * @Methods: makeDBBeanApiCache
	 * @Description: cursor转化对象
	 * @param cursor
	 * @return
	 */
	private DBBeanApiCache makeDBBeanApiCache(Cursor cursor) {
		DBBeanApiCache beanApiCache = new DBBeanApiCache();
		// Columns are looked up by name, so their order in the table does not matter. The user_id
		// column is not copied into the bean.
		beanApiCache._id = cursor.getInt(cursor.getColumnIndex(_ID));
		beanApiCache.sig = cursor.getString(cursor.getColumnIndex(SIG));
		beanApiCache.data = cursor.getString(cursor.getColumnIndex(DATA));
		beanApiCache.expiresTime = cursor.getLong(cursor.getColumnIndex(EXPIRES_TIME));
		return beanApiCache;
	}
	
	/**
	 * 
	 * @Methods: makeContentValues
	 * @Description: 对象转化成ContentValues
	 * @param beanApiCache
	 * @return
	 */
	private ContentValues makeContentValues(DBBeanApiCache beanApiCache) {
		ContentValues cv =new ContentValues();
		cv.put(SIG, beanApiCache.sig);
		cv.put(DATA, beanApiCache.data);
		cv.put(EXPIRES_TIME, beanApiCache.expiresTime);
				
		return cv;
	}
	
	/**
	 * Plain holder for one api_cache row. expiresTime is a boxed Long, so it can be null.
	 */
	public static class DBBeanApiCache{
		/*表中存储字段定义*/
		public int _id;		
		public String sig;		//请求签名
		public String data;	//请求结果
		public Long expiresTime;	//过期时间点
		@Override
		public String toString() {
			return "DBBeanApiCache [_id=" + _id + ", sig=" + sig + ", data="
					+ data + ", expiresTime=" + expiresTime + "]";
		}
	}
}
