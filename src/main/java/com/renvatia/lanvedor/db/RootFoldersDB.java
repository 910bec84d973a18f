/*
 * Keeps a local SQLite table of a user's cloud folders and their entries. Each row is scoped by
 * user id and linked to its parent through a parent folder id, and the queries treat the text -1
 * as marking a top-level folder. One shared instance, obtained through getInstance, wraps a
 * DBHelper. Every instance method is synchronized on it, opens a readable or writable database,
 * runs its statements and then normally closes both the database and the helper. Two bean types
 * are mapped: FoldersAndFilesRoot rows carry a stored file count, while FoldersAndFilesEve rows
 * carry size, times and a parent link.
 */
package com.renvatia.lanvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云文件列表操作数据库
 */
public class RootFoldersDB {

	private String TAG = "RootFoldersDB";

	private Context context;

	private DBHelper dbHelper;

	/**
	 * Set once in the constructor to root_folders. Every statement targets this one table, so
	 * top-level folders and child entries share it and are told apart only by the parent folder id
	 * column.
	 */
	private String TB_NAME;

	public static String _ID = "_id";

	/**
	 * 文件夹ID
	 */
	public static String FOLDER_ID = "folder_id";

	/**
	 * 文件夹名称
	 */
	public static String FOLDER_NAME = "folder_name";

	/**
	 * 是否有子文件夹
	 */
	public static String HAS_CHILD = "haschild";

	/**
	 * 文件夹下的文件数量
	 */
	public static String DATA_NUM = "data_num";

	/**
	 * 目录级别1
	 */
	public static String TYPE = "type";

	/**
	 * 结束时间
	 */
	public static String END_TIME = "end_time";

	/**
	 * 创建时间
	 */
	public static String CREATE_TIME = "create_time";

	/**
	 * 文件类型
	 */
	public static String FOLDER_TYPE = "folder_type";

	/**
	 * 文件夹大小
	 */
	public static String SIZE = "size";

	/**
	 * userID
	 */
	public static String USER_ID = "user_id";
	/**
	 * 父文件夹ID
	 */
	public static String PARENT_FOLDERID = "parent_folderid";

	/**
	 * Lazily created shared instance, and the only way callers reach this class, since the
	 * constructor is private.
	 */
	private static RootFoldersDB mInstance;

	/**
	 * Double-checked creation means only the first call builds the instance, so the Context passed
	 * on that call is the one kept. Contexts passed on later calls are ignored.
	 */
	public static RootFoldersDB getInstance(Context context) {
		if (mInstance == null) {
			synchronized (RootFoldersDB.class) {
				if (mInstance == null) {
					mInstance = new RootFoldersDB(context);
				}
			}
		}
		return mInstance;
	}

	private RootFoldersDB(Context context) {
		this.context = context;
		dbHelper = DBHelper.getInstance(context);
		TB_NAME = "root_folders";
	}



	/**
	 * Maps every row matching both folder id and user into a FoldersAndFilesRoot, then uses only
	 * the first. For example, a folder named Music holding 3 files gives Music--------3, and any
	 * further matching rows are read but dropped. The id is prefixed with an empty string, so a
	 * null id is bound as the text null.
	 */
	public synchronized String getFileNum(String fiei_id, String userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String fileName="", dataNum="";
		// 查询userID用户的相关信息
		List<FoldersAndFilesRoot> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(TB_NAME, null,
					new StringBuilder(FOLDER_ID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.toString(),
					new String[] { "" + fiei_id, userId }, null, null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesRoot>();
			while (c.moveToNext()) {
				FoldersAndFilesRoot folderAndFile = new FoldersAndFilesRoot();
				folderAndFile.setFolderID(c.getInt(c.getColumnIndex(FOLDER_ID)));
				folderAndFile.setFolderName(c.getString(c
						.getColumnIndex(FOLDER_NAME)));
				folderAndFile.setDataNum(c.getInt(c.getColumnIndex(DATA_NUM)));
				folderAndFile.setType(c.getString(c.getColumnIndex(TYPE)));
				folderAndFiles.add(folderAndFile);
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		// When no row matches the folder and user, or the database was not open, the empty
		// defaults are joined instead. The result joins the first row's name and file count with
		// a dashes separator.
		if (folderAndFiles == null || folderAndFiles.isEmpty()) {
			return fileName+"--------"+dataNum;
		}
		return folderAndFiles.get(0).getFolderName()+"--------"+folderAndFiles.get(0).getDataNum();
	}

	/**
	 * Builds the row for a top-level folder from the bean: id, name, type, file count and child
	 * flag, plus the owning user. The parent folder id, size and time columns are not written
	 * here.
	 */
	private ContentValues makeContentValues(FoldersAndFilesRoot folder,
			String userID) {
		ContentValues cv = new ContentValues();
		cv.put(FOLDER_ID, folder.getFolderID());
		cv.put(FOLDER_NAME, folder.getFolderName());
		cv.put(TYPE, folder.getType());
		cv.put(DATA_NUM, folder.getDataNum());
		cv.put(HAS_CHILD, folder.getHaschild());
		cv.put(USER_ID, userID);
		return cv;
	}

	/**
	 * 添加FoldersAndFilesRoot类型集合文件夹
	 * 
	 * @param folders
	 */
	public synchronized void addFolders(List<FoldersAndFilesRoot> folders,
			FoldersAndFilesRoot folder, String userID) {
		// A non-null list takes precedence. Its items are inserted one by one and the single
		// folder argument is ignored, even when the list is empty. The single folder is inserted
		// only when the list is null, and nothing happens if both are null. The return value of
		// insert is not checked, and closing happens only inside the open branch.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (folders != null) {
				for (FoldersAndFilesRoot folders2 : folders) {
					ContentValues cv = makeContentValues(folders2, userID);
					db.insert(TB_NAME, null, cv);
				}
			} else {
				if (folder != null) {
					ContentValues cv = makeContentValues(folder, userID);
					db.insert(TB_NAME, null, cv);
				}
			}
			db.close();
			dbHelper.close();
		}
	}

	/**
	 * 在指定目录下的文件个数+1
	 * 
	 * @param folderID
	 *            文件夹ID
	 */
	public synchronized void updateDataNumAdd(String folderID, String userId) {
		// Increments the stored count in place with one UPDATE, so the old value is never read
		// into Java. Both folder id and user must match, and if no row matches the statement
		// changes nothing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + DATA_NUM + "=" + DATA_NUM
				+ "+1 where " + FOLDER_ID + "=?" + " AND "
				+ USER_ID + "=?";
		db.execSQL(sql, new Object[] { folderID, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * Same increment, but matched by folder name, so every row of that user with this name is
	 * bumped, whatever its parent.
	 */
	public synchronized void updateDataNumAddByName(String name, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + DATA_NUM + "=" + DATA_NUM
				+ "+1 where " + FOLDER_NAME + "=?" + " AND "
				+ USER_ID + "=?";
		db.execSQL(sql, new Object[] { name, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * Decrement counterpart of the by-name increment, applied to every row of the user with that
	 * name.
	 */
	public synchronized void updateDataNumAddByNameJianShao(String name,
			String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + DATA_NUM + "=" + DATA_NUM
				+ "-1 where " + FOLDER_NAME + "=?" + " AND "
				+ USER_ID + "=?";
		db.execSQL(sql, new Object[] { name, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * Sets the count of every row of the user with this name straight to 0, whatever it held
	 * before.
	 */
	public synchronized void updateDataNumAddByNameZero(String name,
			String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + DATA_NUM + "=0"
				+ " where " + FOLDER_NAME + "=?"
				+ " AND " + USER_ID + "=?";
		db.execSQL(sql, new Object[] { name, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * 更新该目录是否有子文件 folderid ;userid ; haschild
	 */
	public synchronized void updateFolderHasChild(String folderID,
			String userId, String hasChild) {
		// The hasChild value is bound and stored as given; its content is not checked here.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + HAS_CHILD + "=?"
				+ " where " + FOLDER_ID + "=?"
				+ " AND " + USER_ID + "=?";
		db.execSQL(sql, new Object[] { hasChild, folderID, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * 在执行删除或移动文件时，将本地文件夹对应的fileNum数量-1
	 */
	public synchronized void updateDataNumReduce(String folderId, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + DATA_NUM + "=" + DATA_NUM
				+ "-1 where " + FOLDER_ID + "=?" + " AND "
				+ USER_ID + "=?";
		db.execSQL(sql, new Object[] { folderId, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * The count to subtract is written into the SQL text, while the ids are bound. With
	 * movedFileNum 5 the statement reads data_num=data_num -5, so a stored 12 becomes 7.
	 */
	public synchronized void updateDataNumReduce(String folderId,
			String userId, int movedFileNum) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update " + TB_NAME + " set " + DATA_NUM + "=" + DATA_NUM
				+ " -" + movedFileNum + " where " + FOLDER_ID + "=?"
				+ " AND " + USER_ID + "=?";
		db.execSQL(sql, new Object[] { folderId, userId });
		db.close();
		dbHelper.close();
	}

	/**
	 * Builds the row for an entry under a parent. Unlike makeContentValues, it writes size,
	 * creation and end times and the parent id, and it leaves out the file count.
	 */
	private ContentValues makeChildrenContentValues(FoldersAndFilesEve folder,
			String parentFolderId, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(FOLDER_ID, folder.getFolderID());
		cv.put(FOLDER_NAME, folder.getfName());
		cv.put(TYPE, folder.getType());
		cv.put(HAS_CHILD, folder.getHaschild());
		cv.put(SIZE, folder.getSize());
		cv.put(CREATE_TIME, folder.getCreateTime());
		cv.put(END_TIME, folder.getEndTime());
		cv.put(PARENT_FOLDERID, parentFolderId);
		cv.put(USER_ID, userId);
		return cv;
	}

	/**
	 * 添加FoldersAndFilesEve类型集合文件夹
	 * 
	 * @param folders
	 * @param folder
	 * @param parentFolderId
	 *            父节点FolderId
	 * @param userId
	 *            用户ID
	 */
	public synchronized void addChilderenFolders(List<FoldersAndFilesEve> folders,
			FoldersAndFilesEve folder, String parentFolderId, String userId) {
		// Both branches require a parent id that StringUtils.isEmpty does not reject, so this
		// method inserts no row without a parent link. Unlike addFolders, an empty list falls
		// through to the single-folder branch.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (folders != null && !StringUtils.isEmpty(parentFolderId)
					&& folders.size() > 0) {
				for (FoldersAndFilesEve folders2 : folders) {
					ContentValues cv = makeChildrenContentValues(folders2,
							parentFolderId, userId);
					db.insert(TB_NAME, null, cv);
				}
			} else {
				if (folder != null && !StringUtils.isEmpty(parentFolderId)) {
					ContentValues cv = makeChildrenContentValues(folder,
							parentFolderId, userId);
					db.insert(TB_NAME, null, cv);
				}
			}
			db.close();
			dbHelper.close();
		}
	}

	/**
	 * 获取ParentFloderId为-1的主节点
	 */
	public synchronized List<FoldersAndFilesRoot> getRootFolders(String userId) {
		// Top-level folders are the user's rows whose parent id equals -1. Each becomes a
		// FoldersAndFilesRoot with id, name, count, type and child flag. The result is null only
		// when the database is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		List<FoldersAndFilesRoot> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(
					TB_NAME,
					null,
					new StringBuilder(PARENT_FOLDERID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.toString(), new String[] { "-1", userId }, null,
					null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesRoot>();
			while (c.moveToNext()) {
				FoldersAndFilesRoot folder = new FoldersAndFilesRoot();
				folder.setFolderID(c.getInt(c.getColumnIndex(FOLDER_ID)));
				folder.setFolderName(c.getString(c
						.getColumnIndex(FOLDER_NAME)));
				folder.setDataNum(c.getInt(c.getColumnIndex(DATA_NUM)));
				folder.setType(c.getString(c.getColumnIndex(TYPE)));
				folder.setHaschild(c.getString(c.getColumnIndex(HAS_CHILD)));
				folderAndFiles.add(folder);
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		return folderAndFiles;
	}

	/**
	 * One-argument overload of getFolders that always reads the top-level rows, but as
	 * FoldersAndFilesEve. The integer folder id is turned back into a string, so 42 becomes "42".
	 */
	public synchronized List<FoldersAndFilesEve> getFolders(String userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		List<FoldersAndFilesEve> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(
					TB_NAME,
					null,
					new StringBuilder(PARENT_FOLDERID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.toString(), new String[] { "-1", userId }, null,
					null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesEve>();
			while (c.moveToNext()) {
				FoldersAndFilesEve folder = new FoldersAndFilesEve();
				int i = c.getInt(c.getColumnIndex(FOLDER_ID));
				folder.setFolderID(i + "");
				folder.setfName(c.getString(c.getColumnIndex(FOLDER_NAME)));
				folder.setSize(c.getString(c.getColumnIndex(SIZE)));
				// The stored type column goes into folderType here, and type itself is then forced
				// to 0 on the next line.
				folder.setFolderType(c.getString(c.getColumnIndex(TYPE)));
				folder.setType("0");
				folder.setCreateTime(c.getString(c.getColumnIndex(CREATE_TIME)));
				folder.setEndTime(c.getString(c.getColumnIndex(END_TIME)));
				folder.setHaschild(c.getString(c.getColumnIndex(HAS_CHILD)));
				folderAndFiles.add(folder);
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		return folderAndFiles;
	}

	/**
	 * 
	 * @param userID
	 * @param fileName
	 * @return
	 */
	public synchronized List<FoldersAndFilesRoot> getRootFoldersByFileName(
			String userID, String fileName) {
		// Same top-level query, minus any folder with the given name. Under SQL's <> rule, rows
		// whose name is NULL are left out as well.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		List<FoldersAndFilesRoot> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(
					TB_NAME,
					null,
					new StringBuilder(PARENT_FOLDERID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.append(" AND ").append(FOLDER_NAME).append("<>?")
							.toString(), new String[] { "-1", userID, fileName },
					null, null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesRoot>();
			while (c.moveToNext()) {
				FoldersAndFilesRoot folder = new FoldersAndFilesRoot();
				folder.setFolderID(c.getInt(c.getColumnIndex(FOLDER_ID)));
				folder.setFolderName(c.getString(c
						.getColumnIndex(FOLDER_NAME)));
				folder.setDataNum(c.getInt(c.getColumnIndex(DATA_NUM)));
				folder.setType(c.getString(c.getColumnIndex(TYPE)));
				folder.setHaschild(c.getString(c.getColumnIndex(HAS_CHILD)));
				folderAndFiles.add(folder);
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		return folderAndFiles;
	}

	/**
	 * 判断根目录下是否存在该名称的文件夹
	 * 
	 * @param userID
	 * @param folderName
	 * @return
	 */
	public synchronized boolean getRootFoldersByLuYin(String userID,
			String folderName) {
		// Existence check. The loop stops at the first matching row, so the result is true if at
		// least one top-level folder of this user has exactly this name. It stays false when the
		// database is not open.
		boolean isHas = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		if (db.isOpen()) {
			Cursor c = db.query(
					TB_NAME,
					null,
					new StringBuilder(PARENT_FOLDERID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.append(" AND ").append(FOLDER_NAME).append("=?")
							.toString(),
					new String[] { "-1", userID, folderName }, null, null, null);

			while (c.moveToNext()) {
				isHas = true;
				break;
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		return isHas;
	}

	/**
	 * 获取ParentFloderId为-1的主节点
	 */
	public synchronized List<FoldersAndFilesRoot> getRootFolderByUserIDandFileName(
			String userId, String fileName) {
		// Returns every top-level folder of the user with exactly this name, so folders sharing a
		// name all come back. An empty list means no match.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		List<FoldersAndFilesRoot> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(
					TB_NAME,
					null,
					new StringBuilder(PARENT_FOLDERID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.append(" AND ").append(FOLDER_NAME).append("=?")
							.toString(),
					new String[] { "-1", userId, fileName }, null, null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesRoot>();
			while (c.moveToNext()) {
				FoldersAndFilesRoot folder = new FoldersAndFilesRoot();
				folder.setFolderID(c.getInt(c.getColumnIndex(FOLDER_ID)));
				folder.setFolderName(c.getString(c
						.getColumnIndex(FOLDER_NAME)));
				folder.setDataNum(c.getInt(c.getColumnIndex(DATA_NUM)));
				folder.setType(c.getString(c.getColumnIndex(TYPE)));
				folder.setHaschild(c.getString(c.getColumnIndex(HAS_CHILD)));
				folderAndFiles.add(folder);
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		return folderAndFiles;
	}

	/**
	 * 获取ParentFloderId为-1的主节点
	 */
	public synchronized List<FoldersAndFilesRoot> getRootFoldersByFolderType(
			String userId, String folderType) {
		// Filters the user's top-level folders by the TYPE column, matching the folderType
		// argument exactly.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		List<FoldersAndFilesRoot> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(
					TB_NAME,
					null,
					new StringBuilder(PARENT_FOLDERID).append("=?")
							.append(" AND ").append(USER_ID).append("=?")
							.append(" AND ").append(TYPE).append("=?")
							.toString(), new String[] { "-1", userId, folderType }, null,
					null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesRoot>();
			while (c.moveToNext()) {
				FoldersAndFilesRoot folder = new FoldersAndFilesRoot();
				folder.setFolderID(c.getInt(c.getColumnIndex(FOLDER_ID)));
				folder.setFolderName(c.getString(c
						.getColumnIndex(FOLDER_NAME)));
				folder.setDataNum(c.getInt(c.getColumnIndex(DATA_NUM)));
				folder.setType(c.getString(c.getColumnIndex(TYPE)));
				folder.setHaschild(c.getString(c.getColumnIndex(HAS_CHILD)));
				folderAndFiles.add(folder);
			}
			c.close();
		}
		db.close();
		dbHelper.close();
		return folderAndFiles;
	}

	/**
	 * 根据父節點ID，獲取子節點
	 * 
	 * @param parentFolderId
	 * @return
	 */
	public synchronized List<FoldersAndFilesEve> getFolders(String parentFolderId,String userID) {
		// Lists only the direct children of parentFolderId for the user, without following
		// grandchildren. If the database is not open, it returns null at once, before the close
		// calls.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 查询userID用户的相关信息
		List<FoldersAndFilesEve> folderAndFiles = null;
		if (db.isOpen()) {
			Cursor c = db.query(TB_NAME, null, PARENT_FOLDERID + "=? AND "+USER_ID+"=?",
					new String[] { parentFolderId,userID }, null, null, null);
			folderAndFiles = new ArrayList<FoldersAndFilesEve>();
			while (c.moveToNext()) {
				FoldersAndFilesEve folder = new FoldersAndFilesEve();
				int i = c.getInt(c.getColumnIndex(FOLDER_ID));
				folder.setFolderID(i + "");
				folder.setfName(c.getString(c.getColumnIndex(FOLDER_NAME)));
				folder.setSize(c.getString(c.getColumnIndex(SIZE)));
				// Here the stored type is copied as is, unlike the one-argument getFolders, which
				// forces it to 0.
				folder.setType(c.getString(c.getColumnIndex(TYPE)));
				folder.setCreateTime(c.getString(c.getColumnIndex(CREATE_TIME)));
				folder.setEndTime(c.getString(c.getColumnIndex(END_TIME)));
				folder.setHaschild(c.getString(c.getColumnIndex(HAS_CHILD)));
				folderAndFiles.add(folder);
			}
			c.close();
		} else {
			return folderAndFiles;
		}
		db.close();
		dbHelper.close();
		return folderAndFiles;
	}

	/**
	 * 根据文件夹ID，删除该文件夹
	 * 
	 * @param folderID
	 */
	public synchronized void delete(String folderID,String userId) {
		// Removes only the row for this folder id and user. Rows whose parent id points to that
		// folder stay in the table and are handled by deleteById.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			db.delete(TB_NAME,  FOLDER_ID + "=? AND "+USER_ID+"=?", new String[] {folderID,userId});
			
		}
		db.close();
		dbHelper.close();
	}
	/**
	 * 根据父节点ID 删除数据表中该父节点下所有子节点
	 * @param parentId
	 * @param userId
	 */
	public synchronized void deleteById(String parentId,String userId){
		// A parent id rejected by StringUtils.isEmpty returns before the database is opened, so
		// nothing is deleted and nothing is closed.
		if(StringUtils.isEmpty(parentId)){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Deletes one level only. The children's own children stay in the table unless this is
			// called again with each child's id.
			db.delete(TB_NAME,  PARENT_FOLDERID + "=? AND "+USER_ID+"=?", new String[] {parentId,userId});
		}
		db.close();
		dbHelper.close();
	}
}
