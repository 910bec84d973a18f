/*
 * Defines the folder codes used as string identifiers for the user's folders, such as recordings,
 * photos, videos and recycled files.
 */
package com.renvatia.lanvedor.constants;

/**
 * Codes run "1" to "7" for most folders, with "0" for deleted files and a two-digit "10" for the
 * common folder.
 */
public class FolderNameConstants {
	/**
	 * 用户主数字1个
	 */
	public static final String FOLDER_OUTGOING_RECORDER="1";
	/**
	 * 用户录音数字1个
	 */
	public static final String FOLDER_LOCAL_RECORDER="2";
	/**
	 * 用户本地相片数字1个
	 */
	public static final String FOLDER_PHOTO="3";
	/**
	 * 用户本地视频数字1个
	 */
	public static final String FOLDER_VEDIO="4";
	/**
	 * 用户其他1个
	 */
	public static final String FOLDER_OTHERS="5";
	/**
	 * 用户本地上传文件个数数字1个
	 */
	public static final String FOLDER_LOCAL="6";
	/**
	 * 用户新来的录音个数数字1个
	 */
	public static final String FOLDER_COMING_RECORDER="7";
	/**
	 * 用户已删除的文件个数数字1个
	 */
	public static final String FOLDER_RECYCLE="0";
	/**
	 * 普通夹账号1个
	 */
	public static final String FOLDER_COMMON="10";
}
