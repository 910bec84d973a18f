/*
 * Holds the SQL that creates and drops the local table of consultation messages,
 * advice_msg_record. The column names come from AdviceMsgRecordDb's public static fields, so the
 * schema and the DAO's queries share one set of names, and renaming a field there also changes
 * this table definition.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.db;

import com.renvatia.lanvedor.fycz.ui.counsel.db.dao.AdviceMsgRecordDb;

/**
 * 咨询记录的 messge 保存到本地
 * 
 */
public class AdviceDBInfo {
	/**
	 * The table name is also read by AdviceMsgRecordDb's constructor, so every DAO statement
	 * targets this table.
	 */
	public static class Table {
		public static final String ADVICE_MSG_RECORD_TB_NAME = "advice_msg_record";
		// 创建咨询消息记录表
		public static final String ADVICE_MSG_RECORD_CREATE = "CREATE TABLE IF NOT EXISTS "
				+ " " + ADVICE_MSG_RECORD_TB_NAME + " ( "
				+ AdviceMsgRecordDb._ID + " " + "AUTO_INCREMENT INTEGER PRIMARY KEY"
				+ "," + AdviceMsgRecordDb.USERID + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.ADVICEID + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.NEED_SCORE + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.MSGID + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.SEND_USER + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.SEND_USER_LOGO + " " + "VARCHAR(100)" 
				+ "," + AdviceMsgRecordDb.CONTENT_TYPE + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.CONTENT + " " + "VARCHAR(64)" 
				+ "," + AdviceMsgRecordDb.FILE_PATH + " " + "VARCHAR(100)" 
				+ "," + AdviceMsgRecordDb.LOCAL_FILE_PATH + " " + "VARCHAR(100)" 
				+ "," + AdviceMsgRecordDb.CREATE_TIME + " " + "VARCHAR(64)"
				+ "," + AdviceMsgRecordDb.SEND_STATUS + " " + "VARCHAR(64)" 
				+ ")";
		// 删除咨询消息记录表
		public static final String LOCAL_FILE_DROP = "DROP TABLE "
				+ ADVICE_MSG_RECORD_TB_NAME;
	}
}
