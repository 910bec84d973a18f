/*
 * Stores the signed-in user's profile in the SQLite table "user", through one instance created
 * under a lock on first use and a helper taken from DBHelper.getInstance. Each method opens a
 * database, runs one statement and closes the database again, so nothing stays open between calls.
 * add is the entry point for saving: it either updates the matching row or clears the table and
 * inserts, and after an insert the table holds only that user, which query() then reads back.
 * makeContentValues and makeDBBeanUser map User fields to and from the column names declared at
 * the top.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatia.lanvedor.model.bean.User;

import java.util.concurrent.atomic.AtomicInteger;

public class UserDb {
	/**
	 * Column names of the user table. makeContentValues writes by these names and makeDBBeanUser
	 * reads by them, so both must change together with the schema.
	 */
	public static String USER_ID = "user_id"; // userId
	public static String USER_CODE = "user_code"; // userCode
	public static String USER_ISEXIT = "user_isexit"; // isExist
	public static String USER_SECRETKEY = "user_secretkey"; // secretKey
	public static String USER_MOBILENO = "user_mobileno"; // mobileNo
	/**
	 * Columns from here down are read inside makeDBBeanUser's try block, so a table without them
	 * still loads the five columns above.
	 */
	public static String USER_LAWINFO = "user_lawinfo";
	public static String USER_REALNAME = "user_realname";
	public static String USER_IDCARD = "user_idcard";
	public static String USER_PICTURENUM = "user_PictureNum";
	public static String USER_TRANSFER_TEL = "transfer_tel";
	public static String USER_TRANSFER_TEL_NEW = "transfer_tel_new";
	public static String USER_GZAPF = "gz_apply_poundage_fee";
	public static String USER_GZAOF = "gz_apply_overlie_fee";
	public static String USER_GZABF = "gz_apply_basic_fee";
	public static String USER_GZAHF = "gz_apply_hurry_fee";
	public static String USER_GZACF = "gz_apply_copy_fee";
	public static String USER_AF = "applyFee";
	public static String USER_LOGININTERFACE = "loginInterface";
	public static String USER_DRAWCHANNEL = "drawchannel";
	public static String USER_MSGINFO = "msginfo";
	private static UserDb mInstance;
	private DBHelper dbHelper;
	private Context context;
	private String TB_NAME;
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private String TAG = "UserDb";
	private UserDb(Context context){
		this.context = context;
		// Takes the shared helper from DBHelper.getInstance, whereas UploadDb builds its own.
		dbHelper = DBHelper.getInstance(context);
		TB_NAME = "user";
	}
	
	/**
	 * Checked twice, with a lock on UserDb.class, so only one instance is built; the context from
	 * the first call is the one kept.
	 */
	public static UserDb getInstance(Context context){
		if(mInstance ==null){
			synchronized (UserDb.class){
				if(mInstance == null){
					mInstance = new UserDb(context);
				}

			}
		}
		return mInstance;
	}
	
	/**
	 * 保存用户信息
	 * @param user
	 */
	public void add(User user){
		// The lookup compares user.userID against the mobile-number column. With no match the
		// table is cleared and the user inserted; otherwise update rewrites the row with the
		// user's mobile number.
		User exitUser = queryByPhoneNumber(user.userID);
		if(exitUser == null){
			// Clearing first means the following insert leaves only this user in the table.
			delete();
			insert(user);
		}else{
			update(user);
		}
	}
	
	/**
	 * 修改用户信息
	 * @param user
	 */
	private void update(User user){
		// Rewrites id, code and secret key on every row whose mobile number equals user.mobileNo.
		// Other columns, such as the real name or the fees, keep their old values.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			String sql =  "UPDATE "+TB_NAME+" set "
						+ USER_ID + "=? , "
						+ USER_CODE +"=? , "
						+ USER_SECRETKEY + "=?  where "
						+ USER_MOBILENO + "=?";
			db.execSQL(sql, new Object[] { String.valueOf(user.userID), String.valueOf(user.userCode),
					String.valueOf(user.secretKey), String.valueOf(user.mobileNo) });
		}
		
		db.close();
	}
	
	public void updateNameIdcard(String name,String idcard){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			// There is no WHERE clause, so the name and id card are written to every row in the
			// table; after add's insert path, that is just the one user.
			String sql =  "UPDATE "+TB_NAME+" set "
						+ USER_REALNAME + "=? , "
						+ USER_IDCARD +"=?";
			db.execSQL(sql, new Object[] { String.valueOf(name), String.valueOf(idcard) });
		}
		
		db.close();
	}
	
	/**
	 * 删除全部用户信息
	 */
	private void delete(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			// Removes all rows. Only add calls this, just before insert.
			String sql = "DELETE FROM "+TB_NAME;
			db.execSQL(sql);
		}
		db.close();
	}
	
	/**
	 * 插入用户数据
	 * @param user
	 */
	private void insert(User user){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = makeContentValues(user);
		// Writes every column from makeContentValues into one row; null fields become SQL NULLs.
		db.insert(TB_NAME, null, values);
		db.close();
	}
	
	public void insertLawInfo(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Adds the user_lawinfo column as varchar(128). SQLite rejects adding a column name that
		// already exists, so this succeeds only once per database.
		String sql = "ALTER table user add "+ USER_LAWINFO +  " varchar(128)";
		db.execSQL(sql);
		db.close();
	}
	/**
	 * 更改用户的isExit状态
	 * @param isExit
	 */
	public void updateIsExit(String isExit,String userId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			// Matches on user_id rather than on the mobile number that update uses; a userId with
			// no row changes nothing.
			String sql = "update "+TB_NAME+" set "+USER_ISEXIT+"=?"
			+" where "+USER_ID+"=?";
			db.execSQL(sql, new Object[] { String.valueOf(isExit), String.valueOf(userId) });
		}
		db.close();
	}
	
    /**
     * 
     * @param user
     * @return
	 * 将user添加到values
     */
    private ContentValues makeContentValues(User user) {
            // Puts all twenty columns. Each key must name an existing column, or the insert is
            // rejected.
            ContentValues values = new ContentValues();
            values.put(USER_ID , user.userID);
            values.put(USER_ISEXIT , user.isExist);
            values.put(USER_CODE , user.userCode);
            values.put(USER_SECRETKEY, user.secretKey);
            values.put(USER_MOBILENO, user.mobileNo);
            values.put(USER_LAWINFO, user.lawAdviceMarkedWords);
            values.put(USER_REALNAME, user.realName);
            values.put(USER_PICTURENUM, user.lawAdviPictureNum);
            values.put(USER_IDCARD, user.idcard);
            values.put(USER_TRANSFER_TEL, user.transfer_tel);
            values.put(USER_TRANSFER_TEL_NEW, user.transfer_tel_new);
            values.put(USER_GZAPF, user.gz_apply_poundage_fee);
            values.put(USER_GZAOF, user.gz_apply_overlie_fee);
            values.put(USER_GZABF, user.gz_apply_basic_fee);
            values.put(USER_GZAHF, user.gz_apply_hurry_fee);
            values.put(USER_GZACF, user.gz_apply_copy_fee);
            values.put(USER_AF, user.applyFee);
            values.put(USER_LOGININTERFACE, user.loginInterface);
            values.put(USER_DRAWCHANNEL, user.drawchannel);
            values.put(USER_MSGINFO, user.msginfo);
            return values;

    }
    
    /**
     * 根据id获得user
     * @param userID
     * @return
     */
    public User query(String userID){
    	 // Locks on UserDb.class, the same lock that query() and getInstance use, so these two
    	 // reads never overlap; add and the update methods take no lock.
    	 synchronized (UserDb.class) {
    		 User user = null;
    	     SQLiteDatabase db = dbHelper.getWritableDatabase();
             String sql = "SELECT * FROM "
                             +TB_NAME+" WHERE  "
                             +USER_ID+"=? LIMIT 0,1";
             Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userID) });
             while (cursor.moveToNext()) {
                     user =  makeDBBeanUser(cursor);
             }
             cursor.close();
             db.close();
             return user;
		 }

    }
    
    /**
     * 根据手机号获得空间中的用户
     * @param phoneNumber
     * @return
     */
    public User queryByPhoneNumber(String phoneNumber){
    	// Does the same single-row lookup as query(String), but on the mobile-number column and
    	// without the class lock. add relies on its null result to choose insert over update.
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	User user = null;
        String sql = "SELECT * FROM "
        		+ TB_NAME + " WHERE  "
                + USER_MOBILENO +"=? LIMIT 0,1";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(phoneNumber) });
        while (cursor.moveToNext()) {
                user =  makeDBBeanUser(cursor);
        }
        cursor.close();
        db.close();
        return user;
    }
	
    /**
     * 获取当前空间登陆的用户信息
     * @return
     */
    public User query(){
    	synchronized (UserDb.class) {
    		 SQLiteDatabase db = dbHelper.getReadableDatabase();
    		 User user = null;
    		 String sql = "SELECT * FROM "
                     +TB_NAME+" ORDER BY user_id DESC LIMIT 1";
    		 Cursor cursor = db.rawQuery(sql, null);
    		 if(db.isOpen()){
    			 while (cursor.moveToNext()) {
    				 user =  makeDBBeanUser(cursor);
    			 }
    			 cursor.close();
    			 db.close();
    		 }
    		 return user;
		}
    }
    
    /**
     * 查询空间用户
     * @param userCode
     * @return
     */
    @SuppressWarnings("unused")
	private User queryByUserCode(String userCode){
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	User user = null;
        String sql = "SELECT * FROM "
        		+ TB_NAME + " WHERE "
                + USER_CODE +"=? LiMIT 0,1";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userCode) });
        while (cursor.moveToNext()) {
                user =  makeDBBeanUser(cursor);
        }
        cursor.close();
        db.close();
        return user;
    }
    
    /**
     * 
     * @param cursor
     * @return
     * 根据cursor将user的数据填充
     */
    private User makeDBBeanUser(Cursor cursor){
        // The five core fields are set unconditionally. Optional fields are copied only when
        // non-null, so a NULL column leaves the field at whatever new User() gave it.
        User user = new User();
        user.userID = cursor.getString(cursor.getColumnIndex(USER_ID));
        user.userCode = cursor.getString(cursor.getColumnIndex(USER_CODE));
        user.secretKey = cursor.getString(cursor.getColumnIndex(USER_SECRETKEY));
        user.mobileNo = cursor.getString(cursor.getColumnIndex(USER_MOBILENO));
        user.isExist = cursor.getString(cursor.getColumnIndex(USER_ISEXIT));
        // getColumnIndex gives -1 for an absent column, and the read then throws. The catch stops
        // at that column, so it and every later optional field stay unset.
        try {
            if(cursor.getString(cursor.getColumnIndex(USER_LAWINFO))!=null)
                user.lawAdviceMarkedWords = cursor.getString(cursor.getColumnIndex(USER_LAWINFO));
            if(cursor.getString(cursor.getColumnIndex(USER_REALNAME))!=null)
                user.realName = cursor.getString(cursor.getColumnIndex(USER_REALNAME));
            if(cursor.getString(cursor.getColumnIndex(USER_IDCARD))!=null)
                user.idcard = cursor.getString(cursor.getColumnIndex(USER_IDCARD));
            if(cursor.getString(cursor.getColumnIndex(USER_PICTURENUM))!=null)
                user.lawAdviPictureNum = cursor.getString(cursor.getColumnIndex(USER_PICTURENUM));
            if(cursor.getString(cursor.getColumnIndex(USER_TRANSFER_TEL))!=null)
                user.transfer_tel = cursor.getString(cursor.getColumnIndex(USER_TRANSFER_TEL));
            if(cursor.getString(cursor.getColumnIndex(USER_TRANSFER_TEL_NEW))!=null)
                user.transfer_tel_new = cursor.getString(cursor.getColumnIndex(USER_TRANSFER_TEL_NEW));
            if(cursor.getString(cursor.getColumnIndex(USER_GZAPF))!=null)
                user.gz_apply_poundage_fee = cursor.getString(cursor.getColumnIndex(USER_GZAPF));
            if(cursor.getString(cursor.getColumnIndex(USER_GZAOF))!=null)
                user.gz_apply_overlie_fee = cursor.getString(cursor.getColumnIndex(USER_GZAOF));
            if(cursor.getString(cursor.getColumnIndex(USER_GZABF))!=null)
                user.gz_apply_basic_fee = cursor.getString(cursor.getColumnIndex(USER_GZABF));
            if(cursor.getString(cursor.getColumnIndex(USER_GZAHF))!=null)
                user.gz_apply_hurry_fee = cursor.getString(cursor.getColumnIndex(USER_GZAHF));
            if(cursor.getString(cursor.getColumnIndex(USER_GZACF))!=null)
                user.gz_apply_copy_fee = cursor.getString(cursor.getColumnIndex(USER_GZACF));
            if(cursor.getString(cursor.getColumnIndex(USER_AF))!=null)
                user.applyFee = cursor.getString(cursor.getColumnIndex(USER_AF));
            if(cursor.getString(cursor.getColumnIndex(USER_LOGININTERFACE))!=null)
                user.loginInterface = cursor.getString(cursor.getColumnIndex(USER_LOGININTERFACE));
            if(cursor.getString(cursor.getColumnIndex(USER_DRAWCHANNEL))!=null)
                user.drawchannel = cursor.getString(cursor.getColumnIndex(USER_DRAWCHANNEL));
            if(cursor.getString(cursor.getColumnIndex(USER_MSGINFO))!=null)
                user.msginfo = cursor.getString(cursor.getColumnIndex(USER_MSGINFO));

        }catch (Exception e){
            // columns missing in older table versions are left unset
        }

        return user;
    }
}
