package com.renvatia.lanvedor.model.items;

/**
 * 自动录音名单中的联系人(RecorderNameListDb 的一行).
 */
public class RecorderListContactInfo {

	private String id;			// 表中的 _id
	private String name;		// 姓名
	private String phone;		// 号码
	private boolean checked;	// 列表中是否选中

	public String get_Id() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
