package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.ReasonBean;

import java.util.List;

/**
 * 公证事由列表适配器: 每条是事由文字和选中标记.
 */
public class ReasonAdapter extends BaseAdapter {

	private Context context;
	private List<ReasonBean> listItems;

	public ReasonAdapter(Context context, List<ReasonBean> listItems) {
		this.context = context;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ListItemView {
		TextView tvReason;
		ImageView ivCheck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(20, 20, 20, 20);
			listItemView = new ListItemView();
			listItemView.tvReason = new TextView(context);
			row.addView(listItemView.tvReason, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			listItemView.ivCheck = new ImageView(context);
			row.addView(listItemView.ivCheck, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(listItemView);
			convertView = row;
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ReasonBean reason = listItems.get(position);
		listItemView.tvReason.setText(reason.getReason());
		listItemView.ivCheck.setImageResource(reason.isChecked() ? R.drawable.checked111 : R.drawable.uncheck);
		return convertView;
	}
}
