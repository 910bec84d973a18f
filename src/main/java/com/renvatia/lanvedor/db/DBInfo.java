/*
 * Holds the database name and version, plus the SQL that creates and drops each table, built by
 * joining column-name constants from the per-table classes. DBHelper runs the create strings when
 * the database is first made and replays some of them on upgrade, which works because each one
 * uses CREATE TABLE IF NOT EXISTS. SQLite does not enforce the lengths in VARCHAR(n), so they cap
 * nothing; they only give those columns text affinity.
 */
package com.renvatia.lanvedor.db;

/**
 * 原始数据库表结构定义信息类
 *
 */
public class DBInfo {

	/**
	 * 数据库基本信息类
	 *
	 */
	public static class DB {
		public static final String DB_NAME = "lanvedor";
		/**
		 * Raising this number makes SQLiteOpenHelper call DBHelper.onUpgrade on devices that hold
		 * an older version. Lowering it makes opening fail with a downgrade error.
		 */
		public static final int VERSION = 25;
	}

	/**
	 * 数据库表结构信息内部类
	 *
	 */
	public static class Table {
		/* user表创建 */
		public static final String USER_TB_NAME = "user";
		/**
		 * The user table declares no primary key, so SQLite gives it only the hidden rowid and
		 * accepts duplicate user ids.
		 */
		public static final String USER_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ USER_TB_NAME + " ( " + UserDb.USER_ID
				+ " VARCHAR(64),"
				+ UserDb.USER_ISEXIT +" VARCHAR(128),"
				+ UserDb.USER_CODE +" VARCHAR(128),"
				+ UserDb.USER_SECRETKEY +" TEXT,"
				+ UserDb.USER_MOBILENO +" VARCHAR(32))";

		/* down_records表创建 */
		public static final String DOWN_RECORDS_TB_NAME = "down_records";
		public static final String DOWN_RECORDS_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ DOWN_RECORDS_TB_NAME
				+ " ( "
				+ DownRecordsDb._ID + "  INTEGER PRIMARY KEY AUTOINCREMENT"
				+ DownRecordsDb.RESOURCES_ID + " VARCHAR(64),"
				+ DownRecordsDb.STATE + " INTEGER,"
				+ DownRecordsDb.PATH + " VARCHAR(128),"
				+ DownRecordsDb.ITEM + " BLOB,"
				+ DownRecordsDb.PROGRESS + " INTEGER)";

		/* information表创建 */
		public static final String INFORMATION_TB_NAME = "information";
		/**
		 * A column declared INTEGER PRIMARY KEY AUTOINCREMENT is an alias for the rowid, and
		 * SQLite never reuses the ids of deleted rows.
		 */
		public static final String INFORMATION_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ INFORMATION_TB_NAME
				+ " ( "
				+ InformationDB._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ InformationDB.MSG_INFO +" TEXT,"
				+ InformationDB.TYPE +" VARCHAR(64),"
				+ InformationDB.IS_READ_ALREADY +" VARCHAR(64),"
				+ InformationDB.USER_ID + " VARCHAR(64),"
				+ InformationDB.SYSMSG_ID + " VARCHAR(64),"
				+ InformationDB.CREATE_TIME +" VARCHAR(64))";

		/* userName_and_password 表创建 */
		public static final String USERNAME_AND_PASSWORD_TB_NAME = "userName_and_password";
		/**
		 * BOOLEAN(64) is not a SQLite type, so these two columns get numeric affinity.
		 */
		public static final String USERNAME_AND_PASSWORD_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ USERNAME_AND_PASSWORD_TB_NAME
				+ " ( "
				+ UserNameAndPwddDb._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ UserNameAndPwddDb.USER_NAME + " VARCHAR(64),"
				+ UserNameAndPwddDb.USER_PWD + " TEXT,"
				+ UserNameAndPwddDb.USER_ISREMEBERPWD + " BOOLEAN(64),"
				+ UserNameAndPwddDb.USER_ISAUTOMATIC + " BOOLEAN(64))";

		/* upload 表创建 */
		public static final String UPOLOAD_TB_NAME = "upload";

		/**
		 * The UploadDb.UPLOAD_ID column is the autoincrementing key. Position and status are
		 * INTEGER columns, and the other columns are text.
		 */
		public static final String UPLOAD_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ UPOLOAD_TB_NAME
				+ " ( "
				+ UploadDb.UPLOAD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ UploadDb.FILENAME +" VARCHAR(64),"
				+ UploadDb.FILEPATH +" VARCHAR(64),"
				+ UploadDb.SRCID +" VARCHAR(64),"
				+ UploadDb.USER_ID +" VARCHAR(64),"
				+ UploadDb.POSITION +" INTEGER,"
				+ UploadDb.STATUS +" INTEGER,"
				+ UploadDb.UPLOADID +" VARCHAR(64),"
				+ UploadDb.TARGET_FOLDER_ID +" VARCHAR(64),"
				+ UploadDb.OVER_TIME +" VARCHAR(64))";

		/* root_folders 表创建 */
		public static final String ROOT_FOLDERS_TB_NAME = "root_folders";
		/**
		 * Rows inserted without a parent folder id get -1 from the column default.
		 */
		public static final String ROOT_FOLDERS_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ ROOT_FOLDERS_TB_NAME
				+ " ( "
				+ RootFoldersDB._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ RootFoldersDB.FOLDER_ID +" INTEGER,"
				+ RootFoldersDB.FOLDER_NAME +" VARCHAR(128),"
				+ RootFoldersDB.DATA_NUM + " INTEGER,"
				+ RootFoldersDB.TYPE + " VARCHAR(64),"
				+ RootFoldersDB.CREATE_TIME +" VARCHAR(64),"
				+ RootFoldersDB.FOLDER_TYPE +" VARCHAR(32),"
				+ RootFoldersDB.HAS_CHILD +" VARCHAR(32),"
				+ RootFoldersDB.SIZE +" VARCHAR(64),"
				+ RootFoldersDB.USER_ID +" VARCHAR(64),"
				+ RootFoldersDB.PARENT_FOLDERID + " INTEGER DEFAULT -1)";

		/* api_cache 表创建 */
		public static final String API_CACHE_TB_NAME = "api_cache";
		/**
		 * These columns must match the names ApiCacheDb reads and writes. expiresTime is declared
		 * LONG, a type name SQLite gives numeric affinity, so integer values are stored as
		 * integers.
		 */
		public static final String API_CACHE_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ API_CACHE_TB_NAME
				+ " ( "
				+ ApiCacheDb._ID + " AUTO_INCREMENT INTEGER PRIMARY KEY,"
				+ ApiCacheDb.SIG +" VARCHAR(64),"
				+ ApiCacheDb.USER_ID +" VARCHAR(64),"
				+ ApiCacheDb.DATA +" TEXT,"
				+ ApiCacheDb.EXPIRES_TIME + " LONG)";
		
		/* local_recoder 表创建 */
		public static final String LOCAL_RECODER_TB_NAME = "local_recoder";
		public static final String LOCAL_RECODER_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ LOCAL_RECODER_TB_NAME
				+ " ( "
				+ LocalRecoderDb._ID + " AUTO_INCREMENT INTEGER PRIMARY KEY,"
				+ LocalRecoderDb.FILEPATH +" VARCHAR(64),"
				+ LocalRecoderDb.USERID +" VARCHAR(64),"
				+ LocalRecoderDb.CREATE_TIME +" VARCHAR(64),"
				+ LocalRecoderDb.ISUPLOAD + " VARCHAR(64))";
		
		/* recoder_name_list 表创建 *///录音姓名列表
		public static final String RECORDER_NAME_LIST_TB_NAME = "recoder_name_list";
		/**
		 * DBHelper runs this in both onCreate and onUpgrade, so devices upgraded from an older
		 * version also get this table.
		 */
		public static final String RECORDER_NAME_LIST_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ RECORDER_NAME_LIST_TB_NAME
				+ " ( "
				+ LocalRecoderDb._ID + " AUTO_INCREMENT INTEGER PRIMARY KEY,"
				+ RecorderNameListDb.NAME +" VARCHAR(64),"
				+ RecorderNameListDb.PHONE +" VARCHAR(20))";

		/* local_file 表创建 */
		public static final String LOCAL_FILE_TB_NAME = "local_file";
		/**
		 * DBHelper.onUpgrade also replays this statement. Because IF NOT EXISTS leaves an existing
		 * table alone, adding a column here does not change a local_file table that already exists
		 * on a device.
		 */
		public static final String LOCAL_FILE_CREATE = "CREATE TABLE IF NOT EXISTS  "
				+ LOCAL_FILE_TB_NAME
				+ " ( "
				+ LocalFileDb._ID + " AUTO_INCREMENT INTEGER PRIMARY KEY,"
				+ LocalFileDb.FILEPATH +" VARCHAR(64),"
				+ LocalFileDb.USERID +" VARCHAR(64),"
				+ LocalFileDb.CREATE_TIME +" VARCHAR(64),"
				+ LocalFileDb.ISUPLOAD + " VARCHAR(64),"
				+ LocalFileDb.TYPE + " VARCHAR(2),"
				+ LocalFileDb.ADDRESS + " VARCHAR(100),"
				+ LocalFileDb.HASH_VALUE + " VARCHAR(64),"
				+ LocalFileDb.SIZE + " VARCHAR(64),"
				+ LocalFileDb.UPLOAD_ID + " VARCHAR(64),"
				+ LocalFileDb.TARGET_FOLDER_ID + " VARCHAR(64),"
				+ LocalFileDb.POSITION + " int,"
				+ LocalFileDb.UPLOAD_STATE + " int)";

		/**
		 * These drop statements have no IF EXISTS, so running one for a table that is not present
		 * raises an SQLException.
		 */
		public static final String USER_DROP = "DROP TABLE " + USER_TB_NAME ;
		public static final String DOWN_RECORDS_DROP = "DROP TABLE " + DOWN_RECORDS_TB_NAME ;
		public static final String INFORMATION_DROP = "DROP TABLE " + INFORMATION_TB_NAME ;
		public static final String USERNAME_AND_PASSWORD_DROP = "DROP TABLE " + USERNAME_AND_PASSWORD_TB_NAME ;
		public static final String UPLOAD_DROP = "DROP TABLE " + UPOLOAD_TB_NAME ;
		public static final String ROOT_FOLDERS_DROP = "DROP TABLE " + ROOT_FOLDERS_TB_NAME ;
		public static final String API_CACHE_DROP = "DROP TABLE " + API_CACHE_TB_NAME ;
		public static final String LOCAL_RECODER_DROP = "DROP TABLE " + LOCAL_RECODER_TB_NAME ;
		public static final String RECORDER_NAME_LIST_DROP = "DROP TABLE " + RECORDER_NAME_LIST_TB_NAME ;
		public static final String LOCAL_FILE_DROP = "DROP TABLE " + LOCAL_FILE_TB_NAME ;


	}

}
