package com.renvatia.lanvedor.ui.components.mmdialog;

/**
 * 自定义菜单对话框的一项: 文字资源和条目布局; 需要响应点击的项重写onClick.
 */
public class DialogItem {

	/** 文字资源id */
	int mTextId;
	/** 条目布局id */
	int mViewId;

	public DialogItem(int textId, int viewId) {
		mTextId = textId;
		mViewId = viewId;
	}

	/**
	 * 点击该项时调用,此时对话框已关闭
	 */
	public void onClick() {
	}
}
