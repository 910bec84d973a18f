package com.renvatia.lanvedor.model.items;

import java.util.List;

/**
 * 联系人或通话记录的一项. 通讯录中一个联系人可有多个号码; 通话记录只有一个号码及时间、类型.
 */
public class ContactInfo {

	private String contractID;		// 联系人ID
	private String name;			// 姓名
	private List<String> phone;		// 号码
	private String photoId;			// 头像ID
	private String sortKey;			// 排序键(拼音)
	private String formattedNumber;	// 显示名
	private long time;				// 通话时间
	private int type;				// 通话类型(CallLog.Calls.TYPE)

	public String getContractID() {
		return contractID;
	}

	public void setContractID(String contractID) {
		this.contractID = contractID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPhone() {
		return phone;
	}

	public void setPhone(List<String> phone) {
		this.phone = phone;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getSortKey() {
		return sortKey;
	}

	/**
	 * 同 getSortKey
	 */
	public String getSort_key() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setFormattedNumber(String formattedNumber) {
		this.formattedNumber = formattedNumber;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
