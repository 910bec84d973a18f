/*
 * Keeps one process-wide DBHelper behind a lock. getDBHelper builds it on first use, and
 * closeDBHelper closes it and clears the field, so the next call builds a fresh one.
 */
package com.renvatia.lanvedor.db;

import android.content.Context;

public class DBUtils {
	
	private static DBHelper dbHelper;
	
	private DBUtils(){
		
	}
	
	public static synchronized DBHelper getDBHelper(Context context){
		if(dbHelper==null){
			dbHelper = new DBHelper(context);
			
		}
		return dbHelper;
	}
	
	public static synchronized void closeDBHelper(){
		if(dbHelper!=null){
			dbHelper.close();
		}
		dbHelper =null;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException{
		   throw new CloneNotSupportedException(); 
	}
}
