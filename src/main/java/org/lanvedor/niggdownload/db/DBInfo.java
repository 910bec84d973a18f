/*
 * Holds the database name and version, plus the SQL for creating and dropping the nginfo and
 * nginfo_downloaded tables. Column names come from the static strings in Nginfo and
 * NginfoDownloaded.
 */
package org.lanvedor.niggdownload.db;

public class DBInfo {
	public static class DB {
		/**
		 * DBHelper reacts to a change of this value by dropping and recreating both tables.
		 */
		public static final int VERSION = 1;
		public static final String DB_NAME = "niggdownload.db";
	}
	public static class Table {
		public static final String NGINFO_TB_NAME = "nginfo";
		/**
		 * Has no IF EXISTS, so it throws when the table is absent; DBHelper catches that and
		 * closes the database.
		 */
		public static final String NGINFO_DROP = "DROP TABLE " + NGINFO_TB_NAME;
		/**
		 * id is assigned by SQLite on insert. done, state and file_len are INTEGER columns, which
		 * SQLite stores as up to 64-bit values, so long byte counts fit.
		 */
		public static final String NGINFO_CREATE = "CREATE TABLE IF NOT EXISTS "
				+ NGINFO_TB_NAME + "(" + Nginfo.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Nginfo.PATH + " "
				+ "VARCHAR(1024), " + Nginfo.IID + " "
				+ "VARCHAR(256), " + Nginfo.DONE + " INTEGER, "
				+ Nginfo.INFO_STRING + " VARCHAR(2048), " + Nginfo.INFO_BYTE
				+ " BLOB, " + Nginfo.STATE + " INTEGER, "
				+ Nginfo.FILE_LEN + " INTEGER, "
				+ Nginfo.LOCAL_PATH + " VARCHAR(256), "
				+ Nginfo.NAME + " VARCHAR(256))";
		

		public static final String NGINFO_DOWNLOADED_TB_NAME = "nginfo_downloaded";
		public static final String NGINFO_DOWNLOADED_DROP = "DROP TABLE " + NGINFO_DOWNLOADED_TB_NAME;
		/**
		 * This table has no done or state column. updated_at is filled with the local time when an
		 * insert leaves it out.
		 */
		public static final String NGINFO_DOWNLOADED_CREATE = "CREATE TABLE IF NOT EXISTS "
				+ NGINFO_DOWNLOADED_TB_NAME + "(" + NginfoDownloaded.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ NginfoDownloaded.IID + " VARCHAR(256), "
				+ NginfoDownloaded.PATH + " VARCHAR(1024), "
				+ NginfoDownloaded.LOCAL_PATH + " VARCHAR(256), "
				+ NginfoDownloaded.INFO_STRING + " VARCHAR(2048), "
				+ NginfoDownloaded.INFO_BYTE + " BLOB, "
				+ NginfoDownloaded.FILE_LEN + " INTEGER, "
				+ NginfoDownloaded.UPDATED_AT + " DATETIME DEFAULT "
				+ "(datetime(CURRENT_TIMESTAMP,'localtime')), "
				+ NginfoDownloaded.NAME + " VARCHAR(256))";
	}
}
