/*
 * Records local files for each user in the local_file table, together with upload details such as
 * upload id, target folder, position and state. save deduplicates on file path plus user id, but
 * update matches on the file path alone and updateRecordTime on the upload id, so a path shared by
 * two users is updated for both. Every public instance method is synchronized on the single
 * instance, which serializes access through it, and each opens a handle from DBHelper and closes
 * it before returning. The paged queries compute their offset as pageIndex*pageNum and list newest
 * first by the time column.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvatia.lanvedor.model.bean.LocalFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件记录存到数据库里去
 */
public class LocalFileDb {

    /**
     * Column names of local_file, shared by the SQL text, the ContentValues and the cursor reads.
     */
    public static String _ID = "_id";
    public static String FILEPATH = "filepath";  // 文件路径
    public static String ISUPLOAD = "isUpload"; // 是否上传
    public static String USERID = "userId";//用户ID
    public static String CREATE_TIME = "time";
    public static String TYPE = "type";
    public static String HASH_VALUE = "hashValue";
    public static String ADDRESS = "address";
    public static String SIZE = "size";
    public static String ENDTIME = "endTime";   // 文件录制播放时间 
    public static String RECORDTIME = "recordTime";
    public static String UPLOAD_ID = "uploadId"; //上传id
    public static String TARGET_FOLDER_ID="targetFolderId";   //上传到房间id
    /**
     * POSITION and UPLOAD_STATE are the only columns read back with getInt; the others are read as
     * strings.
     */
    public static String POSITION = "position";  
    public static String UPLOAD_STATE = "upLoadState"; //上传状态

    /** 本类的实例对象 */
    private static LocalFileDb mInstance = null;

    /**
     * 获取单例类实例（单例模式的一种实现）
     * @param context 上下文
     * @return 本类的实例对象
     */
    public static LocalFileDb getInstance(Context context) {
        // The lock is the LocalRecoderDb class object, so creation is serialized against any other
        // code locking that class, and concurrent first calls build a single instance.
        synchronized (LocalRecoderDb.class) {

            if (mInstance==null) {
                mInstance = new LocalFileDb(context);
            }

            return mInstance;
        }
    }

    private DBHelper dbHelper;

    private String TB_NAME;

    private LocalFileDb(Context context) {
        dbHelper = new DBHelper(context);
        TB_NAME = "local_file";
    }

    /**
     * 依据文件路径和用户ID(不存在就添加)
     * @param beanApiCache
     * @return 新记录的id,已存在时为0
     */
    public synchronized int save(LocalFileBean beanApiCache) {
        int id = 0;
        // A record exists when both the file path and the user match; then the stored row is left
        // untouched and 0 is returned, otherwise the result is the new row id, or -1 if the insert
        // fails.
        LocalFileBean apiCache = queryBySig(beanApiCache.filepath,beanApiCache.userId);
        if (apiCache == null) {
            id = insert(beanApiCache);
        }
        return id;
    }

    public synchronized int delete(String sig) {
        // Stays -1 when a single path is deleted, because execSQL reports no row count; only the
        // delete-all branch assigns the value returned by SQLiteDatabase.delete.
        int res = -1;
        SQLiteDatabase sqLiteDatabase = dbHelper
                .getWritableDatabase();
    	// Null, empty or "-1" clears the whole table for every user; any other value removes all
    	// rows with that path, whatever their user.
    	if(sig!=null&&!"".equals(sig)&&!"-1".equals(sig))
        {   
    		String sql ="DELETE FROM "+ TB_NAME +" WHERE "+FILEPATH +"=?";
    		sqLiteDatabase.execSQL(sql, new Object[] { sig });
        }else{
            res = sqLiteDatabase.delete(TB_NAME, null, null);
        }
        sqLiteDatabase.close();
        return res;
    }

    public synchronized int update(LocalFileBean beanApiCache) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Matches on the path alone, so every user's row for this path is overwritten with this
        // bean's values, userId included.
        String where = FILEPATH + "=?";
        String[] whereValue = { beanApiCache.filepath };

        ContentValues cv = makeContentValues(beanApiCache);

        // Returns the number of rows changed; 0 means no row had this path, and nothing is
        // inserted in that case.
        int res = sqLiteDatabase.update(TB_NAME, cv, where, whereValue);
        sqLiteDatabase.close();
        return res;
    }
    
    public synchronized void updateRecordTime(String time,String uploadid){
    	SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
    	StringBuilder sb = new StringBuilder();
    	sb.append("update ").append(TB_NAME).append(" set ")
    	  .append(RECORDTIME).append(" = ? WHERE ")
    	  .append(UPLOAD_ID).append("=?");
    	// Sets recordTime on every row with this upload id and leaves all other columns as they
    	// were.
    	sqLiteDatabase.execSQL(sb.toString(), new Object[] { time, uploadid });
    	sqLiteDatabase.close();
    }
    /**
     * 根据文件路径和用户ID查询记录
     * @param filepath
     * @param userId
     * @return 记录对象
     */
    public synchronized LocalFileBean queryBySig(String filepath,String userId) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        LocalFileBean beanApiCache = null;
        // LIMIT 0,1 returns the first match; String.valueOf turns null arguments into the text
        // "null", which is matched literally.
        String sql = "SELECT * FROM " + TB_NAME + " WHERE  "+FILEPATH+"=?"
                + " AND "+USERID+"=?"+" LIMIT 0,1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(filepath), String.valueOf(userId) });
        if (cursor.moveToFirst()) {
            beanApiCache = makeDBBeanApiCache(cursor);
        }
        cursor.close();
        sqLiteDatabase.close();
        return beanApiCache;
    }
    
    /**
     * 根据uploadid查询记录，唯一的
     * @param uploadid
     * @return 记录对象
     */
    public synchronized LocalFileBean queryByUploadid(String uploadid) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        LocalFileBean beanApiCache = null;
        // No user filter and no LIMIT; if several rows share the upload id, the first row read is
        // returned.
        String sql = "SELECT * FROM " + TB_NAME + " WHERE  "+UPLOAD_ID+"=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(uploadid) });
        if (cursor.moveToFirst()) {
            beanApiCache = makeDBBeanApiCache(cursor);
        }
        cursor.close();
        sqLiteDatabase.close();
        return beanApiCache;
    }

    /**
     * 该用户的所有数据
     * @return
     */
    public synchronized List<LocalFileBean> queryAll(String userId) {
        List<LocalFileBean> res = new ArrayList<LocalFileBean>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // Newest first by the time column; the list holds all of this user's rows, whether
        // uploaded or not.
        String sql = "SELECT * FROM " + TB_NAME +" WHERE " +USERID+"=?" + " ORDER BY "
                + CREATE_TIME + " DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
        if (cursor.moveToFirst()) {
            do {
                LocalFileBean beanApiCache = makeDBBeanApiCache(cursor);
                res.add(beanApiCache);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return res;
    }


    /**
     * 该用户未上传的数据,分页
     * @return
     */
    public synchronized List<LocalFileBean> queryAll(int pageIndex,int pageNum,String userId) {
        List<LocalFileBean> res = new ArrayList<LocalFileBean>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // Only rows whose isUpload is 'no' or 'no_yes' are returned; pageIndex starts at zero, so
        // pageIndex 2 with pageNum 10 gives LIMIT 20,10, which is the 21st to 30th rows.
        String sql = "SELECT * FROM " + TB_NAME +" WHERE " +ISUPLOAD+" in('no_yes' ,'no')"+" AND "+USERID+"=?" + " ORDER BY "
                + CREATE_TIME + " DESC LIMIT "+pageIndex*pageNum+","+pageNum;

        // Logs the full SQL text at info level on each call; the user id is bound separately and
        // does not appear in it.
        Log.i("TAG", "sql==\u672c\u5730\u6570\u636e==>>>"+sql);
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
        if (cursor.moveToFirst()) {
            do {
                LocalFileBean beanApiCache = makeDBBeanApiCache(cursor);
                res.add(beanApiCache);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return res;
    }
    /**
     *  根据类型获取数据。分页。
     * @param type 类型
     * @param pageIndex
     * @param pageNum
     * @return
     */
    public synchronized List<LocalFileBean> queryAllByType(String type,int pageIndex,int pageNum,String userId) {
        List<LocalFileBean> res = new ArrayList<LocalFileBean>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // The placeholders take userId first and then type; paging works as in queryAll, so
        // pageIndex 0 with pageNum 15 gives LIMIT 0,15.
        String sql = "SELECT * FROM " + TB_NAME + " WHERE "+USERID+"=?" +" and " + TYPE + "=?"+" ORDER BY "
                + CREATE_TIME + " DESC LIMIT "+pageIndex*pageNum+","+pageNum;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(type) });
        if (cursor.moveToFirst()) {
            do {
                LocalFileBean beanApiCache = makeDBBeanApiCache(cursor);
                res.add(beanApiCache);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return res;
    }
    
    /**
     * 该分类的所有文件个数
     * @param userId
     * @param type
     * @return
     */
    public synchronized int querySumByType(String userId,String type){
    	List<LocalFileBean> res = new ArrayList<LocalFileBean>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM " + TB_NAME + " WHERE "+USERID+"=?" +" and " + TYPE + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(type) });
        // The count comes from cursor.getCount over all matching rows; the SQL selects whole rows
        // rather than using count(*).
        int count = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        return count;
    }

    /**
     * 添加
     * @param beanApiCache
     * @return id
     */
    private synchronized int insert(LocalFileBean beanApiCache) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues cv = makeContentValues(beanApiCache);
        // The cast keeps -1 for a failed insert, and save passes this value on unchanged.
        int id = (int) sqLiteDatabase.insert(TB_NAME, null, cv);
        sqLiteDatabase.close();
        return id;
    }

    /**
     * 由Cursor 转到java实例
     * @param cursor Cursor
     * @return 本类实例对象
     */
    private LocalFileBean makeDBBeanApiCache(Cursor cursor) {
        // _id is not read, so beans from these queries carry no row id; update, delete and
        // updateRecordTime find rows by path or upload id instead.
        LocalFileBean beanApiCache = new LocalFileBean();
        beanApiCache.filepath = cursor.getString(cursor.getColumnIndex(FILEPATH));
        beanApiCache.isUpload = cursor.getString(cursor.getColumnIndex(ISUPLOAD));
        beanApiCache.recordTime = cursor.getString(cursor.getColumnIndex(RECORDTIME));
        beanApiCache.time = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
        beanApiCache.endTime = cursor.getString(cursor.getColumnIndex(ENDTIME));
        beanApiCache.userId = cursor.getString(cursor.getColumnIndex(USERID));
        beanApiCache.type = cursor.getString(cursor.getColumnIndex(TYPE));
        beanApiCache.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
        beanApiCache.hashValue = cursor.getString(cursor.getColumnIndex(HASH_VALUE));
        beanApiCache.size = cursor.getString((cursor.getColumnIndex(SIZE)));
        beanApiCache.uploadId = cursor.getString(cursor.getColumnIndex(UPLOAD_ID));
        beanApiCache.targetFolderId=cursor.getString(cursor.getColumnIndex(TARGET_FOLDER_ID));
        beanApiCache.position=cursor.getInt(cursor.getColumnIndex(POSITION));
        beanApiCache.upLoadState=cursor.getInt(cursor.getColumnIndex(UPLOAD_STATE));
        
        return beanApiCache;
    }

    private ContentValues makeContentValues(LocalFileBean beanApiCache) {
        // _id is left out, so an insert never sets it and an update never changes it.
        ContentValues cv = new ContentValues();
        cv.put(FILEPATH, beanApiCache.filepath);
        cv.put(ISUPLOAD, beanApiCache.isUpload);
        cv.put(USERID, beanApiCache.userId);
        cv.put(CREATE_TIME, beanApiCache.time);
        cv.put(ENDTIME, beanApiCache.endTime);
        cv.put(TYPE, beanApiCache.type);
        cv.put(ADDRESS, beanApiCache.address);
        cv.put(HASH_VALUE, beanApiCache.hashValue);
        cv.put(SIZE, beanApiCache.size);
        cv.put(UPLOAD_ID, beanApiCache.uploadId);
        cv.put(RECORDTIME, beanApiCache.recordTime);
        cv.put(TARGET_FOLDER_ID, beanApiCache.targetFolderId);
        cv.put(POSITION, beanApiCache.position);
        cv.put(UPLOAD_STATE, beanApiCache.upLoadState);
        return cv;
    }
}
