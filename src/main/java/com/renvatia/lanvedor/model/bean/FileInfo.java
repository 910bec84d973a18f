/*
 * Describes one uploaded file on top of the Base reply envelope: name, extension, size, times,
 * status, folder, checksum, location, source type, phone numbers and duration. parse reads the
 * envelope with baseParse. When code is 0, it lets Gson build the file fields from the data
 * payload and then restores code and codeInfo from the envelope. toString prints the fields for
 * logging and skips null strings.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 文件信息
 */
@SuppressWarnings("serial")
public class FileInfo extends Base{
	
	private String fileName;
	private String fileExt;
	private long fileSize;
	private String fileCreateTime;
	private String createTime;
	private String status;
	private String folderName;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFileCreateTime() {
		return fileCreateTime;
	}

	public void setFileCreateTime(String fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(String positionInfo) {
		this.positionInfo = positionInfo;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	public int getSrcType() {
		return srcType;
	}

	public void setSrcType(int srcType) {
		this.srcType = srcType;
	}

	public String getSrcTel() {
		return srcTel;
	}

	public void setSrcTel(String srcTel) {
		this.srcTel = srcTel;
	}

	public String getDescTel() {
		return descTel;
	}

	public void setDescTel(String descTel) {
		this.descTel = descTel;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Declared after their accessors; Gson fills these, like all fields, by matching payload keys
	 * to field names.
	 */
	private String md5;
	private String positionInfo;    //地理信息
	private String mobileCode;
	private int srcType;            //媒体来源
	private String srcTel;
	private String descTel;
	private int duration;

	
	
	
	
	
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return the fileExt
	 */
	public String getFileExt() {
		return fileExt;
	}
	/**
	 * @param fileExt the fileExt to set
	 */
	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}
	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Filled only from the payload by Gson; no envelope value is copied into it.
	 */
	private String requestTime;

	/**
	 * @return the requestTime
	 */
	public String getRequestTime() {
		return requestTime;
	}
	/**
	 * @param requestTime the requestTime to set
	 */
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}


	
	public static FileInfo parse(String s) throws IOException,
	AppException, JSONException {
		FileInfo fileInfo = new FileInfo();
		try {
			// baseParse splits the reply into code, codeInfo and data. They are copied first so
			// that a reply with a non-zero code still carries them.
			Base base = baseParse(s);
			fileInfo.setCode(base.getCode());
			fileInfo.setCodeInfo(base.getCodeInfo());
			fileInfo.setData(base.getData());
			// Only code 0 counts as success; the payload's JSON is then mapped onto a new
			// FileInfo, which replaces the one built above.
			if (fileInfo.getCode() == 0) {
				fileInfo = new Gson().fromJson(fileInfo.getData().toString(),
						FileInfo.class);
				// Gson fills only what the payload holds, so code and codeInfo are copied back
				// from the envelope; data is not, and keeps whatever Gson set. For code 0 and data
				// {"fileName":"a","fileSize":10}, the result has those two fields, code 0 and the
				// envelope's codeInfo.
				fileInfo.setCode(base.getCode());
				fileInfo.setCodeInfo(base.getCodeInfo());
				System.out.println("==========================fileInfo."+fileInfo.getData());
			}
		    
		} catch (JsonSyntaxException e) {
			// Gson syntax errors become AppException.parserError; other exceptions from baseParse
			// propagate unchanged.
			throw AppException.parserError(e);
		}
		// Prints null whenever the code is non-zero, since only the payload sets requestTime.
		System.out.println("========================FileInfo.parse(s)"+fileInfo.requestTime);
		return fileInfo;
	}

	
	/**
	 * Null strings are skipped together with their separator, while fileSize, status, srcType and
	 * duration are always written. With only fileName "a" set, the text is "FileInfo [fileName=a,
	 * fileSize=0, status=null, srcType=0, duration=0, ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FileInfo [");
		if (fileName != null) {
			builder.append("fileName=");
			builder.append(fileName);
			builder.append(", ");
		}
		if (fileExt != null) {
			builder.append("fileExt=");
			builder.append(fileExt);
			builder.append(", ");
		}
		builder.append("fileSize=");
		builder.append(fileSize);
		builder.append(", ");
		if (fileCreateTime != null) {
			builder.append("fileCreateTime=");
			builder.append(fileCreateTime);
			builder.append(", ");
		}
		if (createTime != null) {
			builder.append("createTime=");
			builder.append(createTime);
			builder.append(", ");
		}
		builder.append("status=");
		builder.append(status);
		builder.append(", ");
		builder.append("srcType=");
		builder.append(srcType);
		builder.append(", ");
		if (srcTel != null) {
			builder.append("srcTel=");
			builder.append(srcTel);
			builder.append(", ");
		}
		if (descTel != null) {
			builder.append("descTel=");
			builder.append(descTel);
			builder.append(", ");
		}
		builder.append("duration=");
		builder.append(duration);
		builder.append(", ");
		if (positionInfo != null) {
			builder.append("positionInfo=");
			builder.append(positionInfo);
			builder.append(", ");
		}
		if (mobileCode != null) {
			builder.append("mobileCode=");
			builder.append(mobileCode);
			builder.append(", ");
		}
		if (md5 != null) {
			builder.append("md5=");
			builder.append(md5);
			builder.append(", ");
		}
		if (folderName != null) {
			builder.append("folderName=");
			builder.append(folderName);
		}
		builder.append("]");
		return builder.toString();
	}
	
	
	
	
	
	

}
