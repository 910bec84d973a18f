/*
 * Keeps download records in the down_records table, one per resources_id, through a single shared
 * instance. save calls query first and inserts only when nothing matches, while update finds its
 * row by resources_id and delete removes one id or the whole table. Rows become DBBeanDownRecords
 * objects and back through makeDBBeanDownRecords and makeContentValues, which use the same
 * column-name constants so reads and writes stay in step. Each method gets its own handle from
 * DBHelper and closes it before returning.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载状态管理类
 */
public class DownRecordsDb {

    /**
     * Column names for down_records; the same constants build the SQL, the ContentValues and the
     * cursor lookups, so renaming one changes all three.
     */
    public static String _ID = "_id";
    public static String RESOURCES_ID = "resources_id";  // 类型下src值
    public static String STATE = "state";
    public static String PATH = "path";
    public static String ITEM = "item";
    public static String PROGRESS = "progress";

    private String TAG = "GuideDownloadDb";
    /** 本类的实例对象 */
    private static DownRecordsDb mInstance = null;

    /**
     * 获取单例类实例（单例模式的一种实现）
     * @param context 上下文
     * @return 本类的实例对象
     */
    public static DownRecordsDb getInstance(Context context) {
        // Created lazily without a lock; the context from the first call is the one kept, and
        // contexts passed later are ignored.
        if (mInstance==null) {
            mInstance = new DownRecordsDb(context);
        }
        return mInstance;
    }
    private Context mContext;

    private DBHelper dbHelper;

    private String TB_NAME;

    private DownRecordsDb(Context context) {
        mContext = context;
        dbHelper = new DBHelper(context);
        TB_NAME = "down_records";
    }

    /**
     * 依据resources_id(不存在就添加)
     * @param beanDownRecords
     * @return 新记录的id,已存在时为0
     */
    public int save(DBBeanDownRecords beanDownRecords) {
        // Stays 0 when a row with the same resources_id already exists; otherwise it takes the new
        // row id, or -1 if SQLiteDatabase.insert fails.
        int id = 0;
        // The lookup is by resources_id only, so the other fields of an existing row are left
        // unchanged; use update to change them.
        DBBeanDownRecords downRecords = query(beanDownRecords.resources_id);
        if (downRecords == null) {
            id = insert(beanDownRecords);
        }
        return id;
    }

    // 删除指定记录,参数为空或"-1"时删除全部
    public int delete(String landscapeId)
    {
        SQLiteDatabase sqLiteDatabase = dbHelper
                .getWritableDatabase();
        int res = 0;
    	// Null, empty and "-1" all mean every row: delete(null) clears the table, while
    	// delete("42") removes only rows whose resources_id is "42".
    	if(landscapeId!=null&&!"".equals(landscapeId)&&!"-1".equals(landscapeId))
        {
            String where = RESOURCES_ID + "=?";
            String[] whereValue = {landscapeId};
            // The returned count can be above one if several rows share the id.
            res = sqLiteDatabase.delete(TB_NAME, where, whereValue);
        }else{
            res = sqLiteDatabase.delete(TB_NAME, null, null);
        }
        sqLiteDatabase.close();
        return res;
    }

    /**
     * 更新
     * @param beanDownRecords
     * @return 受影响的行数
     */
    public int update(DBBeanDownRecords beanDownRecords) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String where = RESOURCES_ID + "=?";
        String[] whereValue = { beanDownRecords.resources_id };

        ContentValues cv = makeContentValues(beanDownRecords);

        // The result is 0 when no row has this resources_id; update never inserts, so new records
        // must go through save.
        int res = sqLiteDatabase.update(TB_NAME, cv, where, whereValue);
        sqLiteDatabase.close();
        return res;
    }

    /**
     * 根据resources_id查询记录
     * @param resources_id
     * @return 记录对象
     */
    public DBBeanDownRecords query(String resources_id) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        DBBeanDownRecords beanDownRecords = null;
        // LIMIT 0,1 keeps only the first matching row; String.valueOf turns a null id into the
        // text "null", which is then matched literally.
        String sql = "SELECT * FROM " + TB_NAME + " WHERE  "+RESOURCES_ID+"=?"
                + " LIMIT 0,1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(resources_id) });
        // An empty result leaves the method returning null, which save reads as not yet stored.
        if (cursor.moveToFirst()) {
            beanDownRecords = makeDBBeanDownRecords(cursor);
        }
        cursor.close();
        sqLiteDatabase.close();
        return beanDownRecords;
    }

    /**
     * 所有数据,按状态升序
     * @return
     */
    public List<DBBeanDownRecords> queryAll() {
        List<DBBeanDownRecords> res = new ArrayList<DBBeanDownRecords>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // Ascending state puts the lowest state numbers first; the order within one state is left
        // to SQLite.
        String sql = "SELECT * FROM " + TB_NAME + " ORDER BY "+STATE+" ASC";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                DBBeanDownRecords beanDownRecords = makeDBBeanDownRecords(cursor);
                res.add(beanDownRecords);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return res;
    }

    /**
     * 添加
     * @param beanDownRecords
     * @return id
     */
    private int insert(DBBeanDownRecords beanDownRecords) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues cv = makeContentValues(beanDownRecords);
        // SQLiteDatabase.insert returns a long row id, or -1 on failure; the cast to int keeps
        // that -1 and truncates only ids beyond int range.
        int id = (int) sqLiteDatabase.insert(TB_NAME, null, cv);
        sqLiteDatabase.close();

        return id;
    }

    /**
     * 由Cursor 转到java实例
     * @param cursor Cursor
     * @return 本类实例对象
     */
    private DBBeanDownRecords makeDBBeanDownRecords(Cursor cursor) {
    	DBBeanDownRecords beanDownRecords = new DBBeanDownRecords();
        beanDownRecords._id = cursor.getInt(cursor.getColumnIndex(_ID));
        beanDownRecords.resources_id = cursor.getString(cursor.getColumnIndex(RESOURCES_ID));
        beanDownRecords.state = cursor.getInt(cursor.getColumnIndex(STATE));
        beanDownRecords.path = cursor.getString(cursor.getColumnIndex(PATH));
        // item comes back as the raw blob that makeContentValues wrote.
        beanDownRecords.item = cursor.getBlob(cursor.getColumnIndex(ITEM));
        beanDownRecords.progress = cursor.getInt(cursor.getColumnIndex(PROGRESS));

        return beanDownRecords;
    }

    private ContentValues makeContentValues(DBBeanDownRecords beanDownRecords) {
        // _id is not put, so an insert never sets it and an update never changes it.
        ContentValues cv = new ContentValues();
        cv.put(RESOURCES_ID, beanDownRecords.resources_id);
        cv.put(STATE, beanDownRecords.state);
        cv.put(PATH, beanDownRecords.path);
        cv.put(ITEM, beanDownRecords.item);
        cv.put(PROGRESS, beanDownRecords.progress);

        return cv;
    }
    
    /**
     * Mutable record mirroring one down_records row; its public fields are read and written
     * directly by the outer class.
     */
    public static class DBBeanDownRecords implements Serializable {
		/**
		 * 序列化 
		 */
		private static final long serialVersionUID = 1L;
		public int _id;
	    public String resources_id;  // 下载类型
	    public int state;            //状态
	    public String path;         // 文件路径
	    public byte[] item;			// 详细内容
	    public int progress;		//下载的比例
		@Override
		public String toString() {
			// Arrays.toString prints every item byte, or "null" when item is null, so the output
			// grows with the blob size.
			return "DBBeanDownRecords [_id=" + _id + ", resources_id="
					+ resources_id + ", state=" + state + ", path=" + path
					+ ", item=" + Arrays.toString(item) + ", progress="
					+ progress + "]";
		}
	    
    }
}
