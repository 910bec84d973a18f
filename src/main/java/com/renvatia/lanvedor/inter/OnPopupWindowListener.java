package com.renvatia.lanvedor.inter;

/**
 * 软键盘点击事件
 * 
 * 
 */
public interface OnPopupWindowListener {
	/**
	 * 点击事件
	 */
	public void touchSoft();
}
