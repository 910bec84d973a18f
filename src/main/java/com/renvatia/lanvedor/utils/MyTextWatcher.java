package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 限制输入框的字数: 超出时删除光标前多出的字符并提示
 */
public class MyTextWatcher implements TextWatcher {

	private Context context;
	private EditText editText;
	private int maxLen;

	public MyTextWatcher(Context context, EditText editText, int maxLen) {
		this.context = context;
		this.editText = editText;
		this.maxLen = maxLen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() <= maxLen) {
			return;
		}
		// 删除光标前多出的字符; 没有光标时删除末尾多出的字符
		int end = editText.getSelectionEnd();
		if (end < 0 || end > s.length()) {
			end = s.length();
		}
		int start = Math.max(0, end - (s.length() - maxLen));
		// 删除时先移除监听, 避免重复进入
		editText.removeTextChangedListener(this);
		s.delete(start, end);
		if (s.length() > maxLen) {
			s.delete(maxLen, s.length());
		}
		editText.setSelection(Math.min(start, s.length()));
		editText.addTextChangedListener(this);
		Toast.makeText(context, "最大字符数为" + maxLen, Toast.LENGTH_SHORT).show();
	}
}
