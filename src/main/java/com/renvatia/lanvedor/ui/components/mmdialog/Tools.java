package com.renvatia.lanvedor.ui.components.mmdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

import java.util.List;

/**
 * 底部弹出的菜单对话框
 */
public class Tools {

	/**
	 * 按顺序把各项的布局竖排成一个从底部弹出的对话框并显示.
	 * 标题项(custom_dialog_title)不响应点击; 其他项点击后关闭对话框再调用该项的onClick.
	 */
	public static Dialog createCustomDialog(Context context, List<DialogItem> items, int style) {
		final Dialog dialog = new Dialog(context, style);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (final DialogItem item : items) {
			View view = inflater.inflate(item.mViewId, layout, false);
			// 条目布局的根视图是TextView
			((TextView) view).setText(item.mTextId);
			if (item.mViewId != R.layout.custom_dialog_title) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						item.onClick();
					}
				});
			}
			layout.addView(view);
		}
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}
}
