package com.renvatia.lanvedor.model.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.ScanBean;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件/目录列表适配器: 目录显示目录图标, 文件显示类型图标(图片和视频显示缩略图)、修改时间、大小和选中状态.
 * 缩略图在后台线程按媒体库id(iconPath)读取, 读到后在列表中按tag找到对应的图标设置.
 */
public class FolderListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private ContentResolver contentResolver;
	private int itemViewResource;
	private List<ScanBean> listItems;
	private ListView listView;
	/** 已读取的缩略图, 值为null表示正在读取或没有缩略图 */
	private Map<String, Bitmap> thumbnails = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public FolderListAdapter(Context context, List<ScanBean> listItems, int resource, ListView listView) {
		this.listContainer = LayoutInflater.from(context);
		this.contentResolver = context.getContentResolver();
		this.itemViewResource = resource;
		this.listItems = listItems;
		this.listView = listView;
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
		TextView tvTime;
		TextView tvFileSize;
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
			listItemView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			listItemView.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
			listItemView.ivCheckStatus = (ImageView) convertView.findViewById(R.id.ivCheckStatus);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		ScanBean bean = listItems.get(position);
		listItemView.tvFileName.setText(bean.getFileName());
		listItemView.ivFileIcon.setTag(bean.getIconPath());
		if (bean.getFileType() == ScanBean.FILETYPE.FOLDER) {
			listItemView.ivFileIcon.setImageResource(R.drawable.m_other);
			listItemView.tvTime.setVisibility(View.GONE);
			listItemView.tvFileSize.setVisibility(View.GONE);
			listItemView.ivCheckStatus.setVisibility(View.GONE);
			return convertView;
		}

		listItemView.tvTime.setVisibility(View.VISIBLE);
		listItemView.tvTime.setText(bean.getModifyTime());
		listItemView.tvFileSize.setVisibility(View.VISIBLE);
		listItemView.tvFileSize.setText(formatFileSize(bean.getFileSize()));
		listItemView.ivCheckStatus.setVisibility(View.VISIBLE);
		listItemView.ivCheckStatus.setImageResource(bean.isChoose() ? R.drawable.checked111 : R.drawable.uncheck);

		Bitmap thumbnail = bean.getIconPath() == null ? null : thumbnails.get(bean.getIconPath());
		if (thumbnail != null) {
			listItemView.ivFileIcon.setImageBitmap(thumbnail);
		} else if (bean.getFileType() == ScanBean.FILETYPE.IMAGE) {
			listItemView.ivFileIcon.setImageResource(R.drawable.def_pic);
			loadThumbnail(bean);
		} else if (bean.getFileType() == ScanBean.FILETYPE.VIDEO) {
			listItemView.ivFileIcon.setImageResource(R.drawable.video_icon);
			loadThumbnail(bean);
		} else if (bean.getFileType() == ScanBean.FILETYPE.AUDIO) {
			listItemView.ivFileIcon.setImageResource(R.drawable.audio_icon);
		} else {
			listItemView.ivFileIcon.setImageResource(R.drawable.other_icon);
		}
		return convertView;
	}

	/**
	 * 后台读取图片或视频的缩略图; 每个iconPath只读一次
	 */
	private void loadThumbnail(final ScanBean bean) {
		final String iconPath = bean.getIconPath();
		if (iconPath == null || thumbnails.containsKey(iconPath)) {
			return;
		}
		thumbnails.put(iconPath, null);
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					long id = Long.parseLong(iconPath);
					if (bean.getFileType() == ScanBean.FILETYPE.VIDEO) {
						bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
								MediaStore.Video.Thumbnails.MICRO_KIND, null);
					} else {
						bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id,
								MediaStore.Images.Thumbnails.MICRO_KIND, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap == null) {
					return;
				}
				final Bitmap thumbnail = bitmap;
				thumbnails.put(iconPath, thumbnail);
				listView.post(new Runnable() {

					@Override
					public void run() {
						ImageView iv = (ImageView) listView.findViewWithTag(iconPath);
						if (iv != null) {
							iv.setImageBitmap(thumbnail);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 如1536得到"1.50KB", 3145728得到"3.00MB", 512得到"512B"
	 */
	private String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size >= 1024 * 1024) {
			return df.format((float) size / (1024 * 1024)) + "MB";
		} else if (size >= 1024) {
			return df.format((float) size / 1024) + "KB";
		}
		return size + "B";
	}
}
