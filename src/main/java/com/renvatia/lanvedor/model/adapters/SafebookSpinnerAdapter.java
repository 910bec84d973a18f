package com.renvatia.lanvedor.model.adapters;

import android.content.Context;

import java.util.List;

/**
 * 申请公证页(取证理由等)下拉列表的适配器, 与SpinnerAdapter相同.
 */
public class SafebookSpinnerAdapter extends SpinnerAdapter {

	public SafebookSpinnerAdapter(Context context, List<String> objects) {
		super(context, objects);
	}
}
