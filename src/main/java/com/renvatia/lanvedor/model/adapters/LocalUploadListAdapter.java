package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;

import java.util.List;

/**
 * 选择上传目录的列表适配器: 目录图标按目录类型, 目录名, 选中状态.
 */
public class LocalUploadListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<FoldersAndFilesRoot> listItems;

	public LocalUploadListAdapter(Context context, List<FoldersAndFilesRoot> listItems, int resource) {
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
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
		ImageView ivFileIcon;
		TextView tvFileName;
		ImageView ivCheckStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
			listItemView.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
			listItemView.ivCheckStatus = (ImageView) convertView.findViewById(R.id.ivCheckStatus);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		FoldersAndFilesRoot folder = listItems.get(position);
		listItemView.tvFileName.setText(folder.getFolderName());
		// 目录类型对应的图标, 与证据管理的目录列表相同
		if ("1".equals(folder.getType())) {
			listItemView.ivFileIcon.setImageResource(R.drawable.m_tel);
		} else if ("2".equals(folder.getType())) {
			listItemView.ivFileIcon.setImageResource(R.drawable.m_live_recording);
		} else if ("3".equals(folder.getType())) {
			listItemView.ivFileIcon.setImageResource(R.drawable.m_picture);
		} else if ("4".equals(folder.getType())) {
			listItemView.ivFileIcon.setImageResource(R.drawable.m_video);
		} else {
			listItemView.ivFileIcon.setImageResource(R.drawable.m_other);
		}
		listItemView.ivCheckStatus.setImageResource(folder.isChecked() ? R.drawable.checked111 : R.drawable.uncheck);
		return convertView;
	}
}
