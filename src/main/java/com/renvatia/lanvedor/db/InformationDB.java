/*
 * Stores messages in the information table and filters every query and change by user_id, so rows
 * for different users stay apart. A message is identified by the pair sysmsg_id and user_id: addl
 * looks that pair up through query before inserting, update sets the read flag for it, and delete
 * removes it. Read state is stored as text, and the count methods match 'Y' for read and 'N' for
 * unread. Each method gets a handle from DBHelper and most close it before returning.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatia.lanvedor.model.bean.Message;

import java.util.ArrayList;
import java.util.List;

public class InformationDB {
    
    /**
     * Column names of the information table, shared by the SQL strings, the ContentValues and the
     * cursor reads.
     */
    public static String _ID = "_id";
    public static String MSG_INFO = "msg_info";
    public static String TYPE = "type";
    public static String IS_READ_ALREADY = "is_read_already";
    public static String SYSMSG_ID = "sysmsg_id";
    public static String CREATE_TIME = "create_time";
    public static String USER_ID = "user_id";
    
    private String TAG = "UserDb";
    /** 本类的实例对象 */
    private static InformationDB mInstance = null;

    private Context context;
    
    private DBHelper dbHelper;
    
    private String TB_NAME;
    
    /**
     * 获取单例类实例（单例模式的一种实现）
     * @param context 上下文
     * @return 本类的实例对象
     */
    public static InformationDB getInstance(Context context){
	// Created lazily on the first call; the context passed then is the one kept.
	if (mInstance==null) {
		mInstance = new InformationDB(context);
	}
	return mInstance;
}
    
    private InformationDB(Context context){
	this.context = context;
	dbHelper = new DBHelper( context);
        TB_NAME="information";
    }

    /**
     * 添加一条消息(已存在则不添加)
     * @param information
     */
    public void addl(Message information,String userId){
	// The duplicate check is on sysmsg_id plus user_id, so the same system message can be stored
	// once for each user.
	Message message =query(information.getSysmsgId(),userId);
	if(message==null){
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
	    if(db.isOpen()){
		ContentValues values =makeContentValues(information,userId);
		db.insert(TB_NAME, null, values);
	    }else{
		ContentValues values =makeContentValues(information,userId);
		db.insert(TB_NAME, null, values);
	    }
	    db.close();
	}
    }

    /**
     * 根据系统消息ID查询某条消息
     * @param sysmsg_id
     * @return
     */
    private Message query(String sysmsg_id,String userId){
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	Message informations = null;
	// No LIMIT here; if several rows match, only the first one read is returned.
	String sql = "SELECT * FROM " + TB_NAME + " WHERE "+SYSMSG_ID+"=? AND "+USER_ID+"=?";
	Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(sysmsg_id), String.valueOf(userId) });
	// moveToNext on a fresh cursor moves to the first row, so at most one row is read.
	if (db.isOpen()&&cursor.moveToNext()) {
	    // Only five columns are copied; _id and user_id are not set on the returned Message.
	    informations = new Message();
	    informations.setMsgInfo(cursor.getString(cursor.getColumnIndex(MSG_INFO)));
	    informations.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
	    informations.setIsReadAlready(cursor.getString(cursor.getColumnIndex(IS_READ_ALREADY)));
	    informations.setSysmsgId(cursor.getString(cursor.getColumnIndex(SYSMSG_ID)));
	    informations.setCreateTime(cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
	}
	cursor.close();
	db.close();
	return informations;
    }

    /**
     * 根据用户ID查询该用户未读消息的数量
     * @param userId
     * @return
     */
    private int queryIsNotRead(String userId){
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	int n=0;
	// count(*) always yields exactly one row, so n is 0 only when the user has no rows flagged
	// 'N'.
	String sql = "SELECT count(*) FROM " + TB_NAME + " WHERE "+USER_ID+"=? AND "+IS_READ_ALREADY+"='N'";
	Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId) });
	if (db.isOpen()&&cursor.moveToNext()) {
	    n=cursor.getInt(0);
	}
	cursor.close();
	db.close();
	return n;
    }
    /**
     * 添加一组消息
     * @param lists
     */
    public void addll(List<Message> lists,String userId){
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	if(db.isOpen()){
	    // Unlike addl there is no existence check, so each call inserts every message in the list,
	    // even ones already stored.
	    for(Message info:lists){
		ContentValues values =makeContentValues(info,userId);
		db.insert(TB_NAME, null, values);
	    }
	}
	db.close();
    }

    /**
     * 得到该用户的全部消息
     * @param userID 
     * @return
     */
    public List<Message> queryAlls(String userID){
	List<Message> lists = new ArrayList<Message>();
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	// No ORDER BY, so the list follows whatever order SQLite returns.
	String sql = "SELECT * FROM " + TB_NAME + " where "+USER_ID+"=?";
	Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userID) });
	if(db.isOpen()){
	    while(cursor.moveToNext()){
		Message information = new Message();
		information.setMsgInfo(cursor.getString(cursor.getColumnIndex(MSG_INFO)));
		information.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
		information.setIsReadAlready(cursor.getString(cursor.getColumnIndex(IS_READ_ALREADY)));
		information.setSysmsgId(cursor.getString(cursor.getColumnIndex(SYSMSG_ID)));
		information.setCreateTime(cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
		lists.add(information);
	    }
	}
	cursor.close();
	db.close();
	return lists;
    }
    /**
     * 更新单条记录的已读状态
     * @param information
     */
    public void update(Message information,String userId){
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	if(db.isOpen()){
	    String sql = "update "+TB_NAME+" set "
	    +IS_READ_ALREADY+"=? "
	      +" where "+SYSMSG_ID+"=? AND "+USER_ID+"=?";
	    // Only the read flag changes; String.valueOf turns a null flag into the text "null", which
	    // neither the 'Y' count nor the 'N' count then matches.
	    db.execSQL(sql, new Object[] { String.valueOf(information.getIsReadAlready()),
		    String.valueOf(information.getSysmsgId()), String.valueOf(userId) });
	}
	db.close();
    }
    
   /**
    * 删除一条消息
    * @param information
    */
    public void delete(Message information,String userId){
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	    if(db.isOpen()){
		if(db.isOpen()){
		    // Removes every row with this system message id for this user, so duplicate rows added
		    // by addll go too.
		    String sql = "DELETE FROM " +TB_NAME + " where "+SYSMSG_ID+"=? AND "+USER_ID+"=?";
		    db.execSQL(sql, new Object[] { String.valueOf(information.getSysmsgId()), String.valueOf(userId) });
		}
	db.close();
	    }
    }
    
    public void deleteAll(String userId){
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	if(db.isOpen()){
	    // Removes all of this user's messages and leaves other users' rows in place.
	    String sql = "DELETE FROM " +TB_NAME + " Where "+USER_ID+"=?";
	    db.execSQL(sql, new Object[] { String.valueOf(userId) });
	    db.close();
	}
    }
    
    public int queryAleryRead(String userId){
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	int number =0;
	if(db.isOpen()){
	    // Counts rows flagged 'Y'; rows with any other flag value are counted neither here nor in
	    // queryNoAleryRead.
	    String sql = "SELECT count(*) FROM " +TB_NAME + " WHERE "+IS_READ_ALREADY+"='Y'"+" AND "+USER_ID+"=?";
	    Cursor cursor =db.rawQuery(sql, new String[] { String.valueOf(userId) });
	    if(cursor.moveToNext()){
		number =cursor.getInt(0);
	    }
	    cursor.close();
	    db.close();
	}
	return number;
    }
    
    public synchronized int queryNoAleryRead(String userId){
	// Holds both the instance lock and the InformationDB class lock while counting, so calls to
	// this method never overlap; the other methods take no lock.
	synchronized (InformationDB.class) {
	      SQLiteDatabase db = dbHelper.getReadableDatabase();
	      int number =0;
	      if(db.isOpen()){
		  String sql = "SELECT count(*) FROM " +TB_NAME + " WHERE "+IS_READ_ALREADY+"='N'"+" AND "+USER_ID+"=?";
	    Cursor cursor =db.rawQuery(sql, new String[] { String.valueOf(userId) });
	    if(cursor.moveToNext()){
		number =cursor.getInt(0);
	    }
	    cursor.close();
	    db.close();
	      }else{
		  String sql = "SELECT count(*) FROM " +TB_NAME + " WHERE "+IS_READ_ALREADY+"='N'"+" AND "+USER_ID+"=?";
	    Cursor cursor =db.rawQuery(sql, new String[] { String.valueOf(userId) });
	    if(cursor.moveToNext()){
	      	number =cursor.getInt(0);
	       }
		       cursor.close();
		       db.close();
	      }
	    return number;
      }
  }
 
    
    private ContentValues makeContentValues(Message information,String userId){
	   ContentValues values = new ContentValues();
	   values.put(MSG_INFO, information.getMsgInfo());
	   values.put(TYPE, information.getType());
	   values.put(IS_READ_ALREADY, information.getIsReadAlready());
	   values.put(SYSMSG_ID, information.getSysmsgId());
	   values.put(CREATE_TIME, information.getCreateTime());
	   // user_id comes from the argument rather than from the message, so the same Message can be
	   // stored under different users.
	   values.put(USER_ID,userId);
	   return values;
   }
    
}
