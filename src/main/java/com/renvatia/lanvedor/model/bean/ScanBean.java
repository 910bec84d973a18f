package com.renvatia.lanvedor.model.bean;

/**
 * @ClassName: ScanBean
 * @Description: 本地扫描到的文件(图片、音频、视频、文件夹...).
 *
 */
public class ScanBean {

	/**
	 * 文件类型
	 */
	public enum FILETYPE {
		IMAGE, AUDIO, VIDEO, TXT, APK, FOLDER, OTHER
	}

	private String iconPath;	// 缩略图(媒体库id)
	private String filePath;	// 文件路径
	private String fileName;	// 文件名
	private String modifyTime;	// 修改时间
	private FILETYPE fileType;	// 文件类型
	private long fileSize;		// 文件大小
	private int permission;		// 权限
	private boolean choose;		// 是否选中

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public FILETYPE getFileType() {
		return fileType;
	}

	public void setFileType(FILETYPE fileType) {
		this.fileType = fileType;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
