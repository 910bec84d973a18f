/*
 * Single-method callback, touchSoft, with no arguments and no result.
 */
package com.renvatia.lanvedor.inter;

public interface OnPopupWindowMainListener {
	/**
	 * 点击事件
	 */
	public void touchSoft();
}
