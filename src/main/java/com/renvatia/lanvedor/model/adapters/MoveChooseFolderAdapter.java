/*
 * Binds FoldersAndFilesEve entries to the rows of a folder picker. Each row shows a name, and a
 * check icon and background chosen from the entry's submitted and edit flags. An arrow appears
 * when haschild is "true", and tapping it passes the row position to the GotoNextFolder callback
 * so the caller can open the next level. Rows of type "0" show the folder icon and hide the check
 * area, and rows of any other type do the reverse. Row views are recycled through a ListItemView
 * holder stored in the view tag.
 */
package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;

import java.util.List;

public class MoveChooseFolderAdapter extends BaseAdapter {
	private Context context;
	// 视图容器
	private LayoutInflater listContainer;
	// 自定义项视图源
	private int itemViewResource;
	// 数据集合
	private List<FoldersAndFilesEve> listItems;
	// 下一级文件列表接口
	public GotoNextFolder gotoNextFolder;

	public MoveChooseFolderAdapter(Context context,
			List<FoldersAndFilesEve> data, int resource,
			GotoNextFolder gotoNextFolder) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 获取布局管理器
		this.itemViewResource = resource;
		this.listItems = data;
		this.gotoNextFolder = gotoNextFolder;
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
		private LinearLayout llContainer;
		public ImageView ivFolderIcon;// 文件夹icon
		public ImageView ivHasChildFlag;//标示有子文件夹	
		public ImageView ivCheckStatus;
		public TextView tvTextName;
		private LinearLayout llCheckStatus;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// 自定义视图
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			// 获取控件对象
			listItemView = new ListItemView();
			listItemView.tvTextName = (TextView) convertView
					.findViewById(R.id.tvTextName);
			listItemView.ivCheckStatus = (ImageView) convertView
					.findViewById(R.id.ivCheckStatus);
			listItemView.llCheckStatus = (LinearLayout) convertView
					.findViewById(R.id.llCheckStatus);
			listItemView.ivFolderIcon = (ImageView) convertView
					.findViewById(R.id.ivFolderIcon);
			listItemView.ivHasChildFlag = (ImageView) convertView
					.findViewById(R.id.ivHasChildFlag);
			// The holder is cached on the row so a recycled convertView skips the findViewById
			// lookups and casts.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 设置文字和图片
		FoldersAndFilesEve eve = listItems.get(position);
		System.out.println("============================="+eve.getType());
		// Calling equals on the literal keeps a null type from throwing, and a null type falls
		// into the child branch with the check area shown.
		if("0".equals(eve.getType())){//父節點
			listItemView.ivFolderIcon.setVisibility(View.VISIBLE);
			listItemView.llCheckStatus.setVisibility(View.GONE);
			//文件夹图标.
			if("1".equals(eve.getType())){
				listItemView.ivFolderIcon.setImageResource(R.drawable.m_tel);
			}else if("2".equals(eve.getType())){
				listItemView.ivFolderIcon.setImageResource(R.drawable.m_live_recording);
			}else if("3".equals(eve.getType())){
				listItemView.ivFolderIcon.setImageResource(R.drawable.m_picture);
			}else if("4".equals(eve.getType())){
				listItemView.ivFolderIcon.setImageResource(R.drawable.m_video);
			}else{
				listItemView.ivFolderIcon.setImageResource(R.drawable.m_other);
			}
		}else{//子節點
			listItemView.ivFolderIcon.setVisibility(View.GONE);
			listItemView.llCheckStatus.setVisibility(View.VISIBLE);
		}
		//以下是選中狀態顯示
		// 设置checkBox的初始化状态
		if ("true".equals(eve.getIsAlreadySubmit())) {//已經提交,鎖定
			// Order matters here: the submitted test comes first, so an entry whose
			// isAlreadySubmit is "true" keeps the checked222 icon even when isEdit is also true.
			// Only unsubmitted entries fall through to checked111 or uncheck.
			listItemView.ivCheckStatus.setImageResource(R.drawable.checked222);
		} else if (eve.isEdit()) {//改變狀態,編輯中
			listItemView.ivCheckStatus.setImageResource(R.drawable.checked111);		
		} else {
			listItemView.ivCheckStatus.setImageResource(R.drawable.uncheck);
		}
		listItemView.tvTextName.setText(eve.getfName());
		// 设置是否有子集
		if ("true".equals(eve.haschild)) {
			// haschild is compared as the string "true", so null or any other text hides the
			// arrow.
			listItemView.ivHasChildFlag.setVisibility(View.VISIBLE);
		} else {
			listItemView.ivHasChildFlag.setVisibility(View.GONE);
		}
		// 设置点击监听
		listItemView.ivHasChildFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is set on every bind, so a recycled row reports the position it
				// shows now, not the one it was first inflated for.
				gotoNextFolder.onClick(position);
			}
		});
		// 選中改變顏色顯示效果
		if (eve.isEdit()){
			// The background depends only on isEdit, so a submitted entry that is not being edited
			// stays white even though its icon shows it as checked.
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.colorDFF2FF));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	// 接口（进入下一级文件夹）
	public interface GotoNextFolder {
		/**
		 * 文件夹条目点击接口
		 */
		public void onClick(int position);
	}
	private boolean isRun;
	private float ux;
	private float x;
	public ImageView curIvDel;
}
