/*
 * Turns FoldersAndFilesRoot entries into folder rows, each with a type icon, the folder name and a
 * count badge. Row views are recycled through a ListItemView holder kept in the view tag. A tap on
 * a row is passed to the shared UploadAdapter.ClickListener as a choose request, and a long press
 * as a delete request, each with the row position. The delete icon is hidden on every bind, but it
 * is still wired to the same delete callback through clickListener1, which reads the position back
 * from the icon's tag.
 */
package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;

import java.util.List;

public class ManageNotarAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<FoldersAndFilesRoot> listItems;// 数据集合
	private UploadAdapter.ClickListener clickListener; // 刪除按钮接口引用

	public ManageNotarAdapter(Context cxt,
			List<FoldersAndFilesRoot> data, int resource,
			UploadAdapter.ClickListener clickListener) {
		this.context = cxt;
		this.listContainer = LayoutInflater.from(context); // 获取布局管理器
		this.itemViewResource = resource;
		this.listItems = data;
		this.clickListener = clickListener;
	}

	/* 重载BaseAdapter的三个函数 */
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
		// 自定义视图
		public ImageView ivFlag;
		public ImageView ivDel; // 删除
		public TextView tvMsg;
		public Button btnMsgCount;// 消息数量
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// 自定义视图
		ListItemView listItemView = null;
		// Only a freshly inflated row looks up its child views. A recycled row reuses the holder
		// from its tag, so the findViewById calls run once per row view, not once per bind.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.ivFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
			listItemView.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);// 刪除按钮
			listItemView.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);// 消息内容
			listItemView.btnMsgCount = (Button) convertView.findViewById(R.id.btnMsgCount);// 消息数量标示
			convertView.setTag(listItemView);// 活动视图控制类的缓存
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 隱藏刪除按鈕
		listItemView.ivDel.setVisibility(View.GONE);
		// 获取数据对象
		FoldersAndFilesRoot foldersAndFiles = listItems.get(position);
		// 长按触发删除
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the plain click listener set below
				// does not also fire for the same gesture.
				clickListener.onDelClicks(position);
				return true;
			}
		});
		// 点击选择
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onChooseClicks(position);
			}
		});
		listItemView.ivFlag.setVisibility(View.VISIBLE);
		// Type "1" to "4" each pick their own drawable, and any other value, including null, falls
		// through to m_other. Calling equals on the literal keeps a null type from throwing.
		if("1".equals(foldersAndFiles.getType())){
			listItemView.ivFlag.setImageResource(R.drawable.m_tel);
		}else if("2".equals(foldersAndFiles.getType())){
			listItemView.ivFlag.setImageResource(R.drawable.m_live_recording);
		}else if("3".equals(foldersAndFiles.getType())){
			listItemView.ivFlag.setImageResource(R.drawable.m_picture);
		}else if("4".equals(foldersAndFiles.getType())){
			listItemView.ivFlag.setImageResource(R.drawable.m_video);
		}else{
			listItemView.ivFlag.setImageResource(R.drawable.m_other);
		}
		String msg = foldersAndFiles.getFolderName();// 名字
		listItemView.tvMsg.setText(msg);

		listItemView.btnMsgCount.setVisibility(View.VISIBLE);
		// Badge text works like this: 1 to 99 shows the number with a trailing space (42 becomes
		// "42 "), anything above 99 shows "99+", and zero or a negative count shows "0 ".
		if (foldersAndFiles.getDataNum() > 0
				&& foldersAndFiles.getDataNum() <= 99) {
			listItemView.btnMsgCount.setText(foldersAndFiles.getDataNum() + " ");
		} else if (foldersAndFiles.getDataNum() > 99) {
			listItemView.btnMsgCount.setText("99+");
		} else {
			listItemView.btnMsgCount.setVisibility(View.VISIBLE);
			listItemView.btnMsgCount.setText("0 ");
		}
		
		listItemView.ivDel.clearAnimation();
		// The position is kept on the icon so the shared clickListener1 can recover it. It is
		// rewritten on every bind because a recycled row can now stand for a different position.
		listItemView.ivDel.setTag(position);
		listItemView.ivDel.setOnClickListener(clickListener1);
		return convertView;
	}
	
	public ImageView curIvDel;
	View.OnClickListener clickListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads back the position stored in getView. The switch acts only on the ivDel id, so
			// any other view given this listener triggers nothing.
			int position = (Integer) v.getTag();
			switch (v.getId()) {
				case R.id.ivDel:
					clickListener.onDelClicks(position);
					break;
				}
			}
		};
	
}
