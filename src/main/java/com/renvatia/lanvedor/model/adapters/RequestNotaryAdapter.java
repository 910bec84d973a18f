/*
 * Binds a list of FoldersAndFilesEve entries to rows inflated from a layout chosen by the caller,
 * caching each row's views in a ListItemView kept in the row's tag so a recycled row skips the
 * lookups. Each row is drawn in one of two forms chosen by the entry's type. Type "0" shows the
 * folder container with a category icon, picked by comparing the name against labels stored in the
 * "file_type" SharedPreferences. Any other type shows the file container with name, formatted size
 * and creation time. The check icon and the has-child marker are then set from the entry's submit,
 * edit and haschild values.
 */
package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 请求公证文件条目适配器
 */
public class RequestNotaryAdapter extends BaseAdapter {

	public ImageView curIvDel;
	private float touchX;
	private float upX;
	private boolean isRun;

	 private Context context;
	 /**
	 * 布局加载器
	 */
	private LayoutInflater listContainer;          
	  /**
	  * item的布局资源文件索引
	  */
	private int itemViewResource;    
	/**
	 * foldersandfiles集合
	 */
	private List<FoldersAndFilesEve> listItems;

	
	
	/**
	 * The list is stored by reference, so later changes made by the caller show up once the
	 * adapter is told to refresh; the inflater is created once here and reused for every new row.
	 */
	public RequestNotaryAdapter(Context context,
			List<FoldersAndFilesEve> listItems, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = listItems;
	}
	
	@Override
	public int getCount() {
		// The row count comes straight from the list, so the list given to the constructor must be
		// non-null.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		
		// Lookups run only when a row is first inflated; the holder goes into the tag so the else
		// branch can recover it when the ListView hands back a recycled row.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.ll_request_list = (LinearLayout) convertView
					.findViewById(R.id.ll_request_list);
			listItemView.tv_safebook_item_one = (TextView) convertView
					.findViewById(R.id.tv_safebook_item_one);
			listItemView.tv_safebook_item_two = (TextView) convertView
					.findViewById(R.id.tv_safebook_item_two);
			listItemView.tvTextName = (TextView) convertView
					.findViewById(R.id.tvTextName);
			listItemView.tv_file_name = (TextView) convertView
					.findViewById(R.id.tv_file_name);
			listItemView.llCheckStatus = (LinearLayout) convertView
					.findViewById(R.id.llCheckStatus);
			listItemView.ll_fileitem_old = (LinearLayout) convertView
					.findViewById(R.id.ll_fileitem_old);
			listItemView.ll_fileitem_new = (LinearLayout) convertView
					.findViewById(R.id.ll_fileitem_new);

			listItemView.ivCheckStatus = (ImageView) convertView
					.findViewById(R.id.ivCheckStatus);
			listItemView.ivFolderIcon = (ImageView) convertView
					.findViewById(R.id.ivFolderIcon);
			listItemView.ivHasChildFlag = (ImageView) convertView
					.findViewById(R.id.ivHasChildFlag);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		final FoldersAndFilesEve foldersAndFilesEve = listItems.get(position);

		// The four category labels are read on every bind. Keys "1" to "4" fall back to the
		// built-in labels when no preference is stored, and a folder name matching none of them
		// gets the generic icon.
		SharedPreferences sp = context.getSharedPreferences(
				"file_type", Context.MODE_PRIVATE);
		String thly = sp.getString("1", "通话录音");
		String xcly = sp.getString("2", "现场录音");
		String zptp = sp.getString("3", "照片图片");
		String ypsp = sp.getString("4", "音频视频");
		// Each branch sets the other branch's container to GONE, so a recycled row that was
		// shown one way does not keep that container visible when rebound the other way.
		if ("0".equals(foldersAndFilesEve.getType())) {
			listItemView.ll_fileitem_old.setVisibility(View.VISIBLE);
			listItemView.ll_fileitem_new.setVisibility(View.GONE);
			listItemView.ivFolderIcon.setVisibility(View.VISIBLE);
			// Folder rows hide the check-status area and the file branch shows it again, so a
			// recycled row never carries over the other form's setting.
			listItemView.llCheckStatus.setVisibility(View.GONE);
			if (thly.equals(foldersAndFilesEve.getfName()))
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.m_tel);
			else if (xcly.equals(foldersAndFilesEve.getfName()))
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.m_live_recording);
			else if (zptp.equals(foldersAndFilesEve.getfName()))
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.m_picture);
			else if (ypsp.equals(foldersAndFilesEve.getfName()))
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.m_video);
			else
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.m_other);
			listItemView.tvTextName.setText(foldersAndFilesEve.getfName());
		} else {
			listItemView.ll_fileitem_new.setVisibility(View.VISIBLE);
			listItemView.ll_fileitem_old.setVisibility(View.GONE);
			
			// 按文件名前缀选择图标
			if (foldersAndFilesEve.getfName().startsWith("图像文件")) {
				
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.def_pic);
			} else if (foldersAndFilesEve.getfName().startsWith("本地去电")) {
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.recycle_bin);
			} else if (foldersAndFilesEve.getfName().startsWith("现场录音")) {
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.living_icon);
			} else if (foldersAndFilesEve.getfName().startsWith("录像文件")) {
				listItemView.ivFolderIcon
						.setImageResource(R.drawable.video_icon);
			} else {
				// Names starting with none of the four prefixes fall through to the generic file
				// icon.
				listItemView.ivFolderIcon.setImageResource(R.drawable.other_icon);
			}
			
			listItemView.ll_request_list.setVisibility(View.VISIBLE);
			listItemView.ivFolderIcon.setVisibility(View.VISIBLE);
			listItemView.llCheckStatus.setVisibility(View.VISIBLE);
			listItemView.tv_file_name.setText(foldersAndFilesEve.getfName());	// 文件名称
			// getSize() must hold a decimal byte count: Long.parseLong throws
			// NumberFormatException on null or non-numeric text, which aborts the bind.
			listItemView.tv_safebook_item_one.setText(formatFileSize(Long.parseLong(foldersAndFilesEve.getSize())));	// 文件大小
			listItemView.tv_safebook_item_two.setText(foldersAndFilesEve.getCreateTime());	// 创建时间
		}

		// A submitted entry always gets the submitted mark, even if isEdit() is also true;
		// otherwise the edit flag picks between the selected and unselected marks.
		if ("true".equals(foldersAndFilesEve.getIsAlreadySubmit())) {
			listItemView.ivCheckStatus.setImageResource(R.drawable.checked222);
		} else if (foldersAndFilesEve.isEdit()) {
			listItemView.ivCheckStatus.setImageResource(R.drawable.checked111);
		} else {
			listItemView.ivCheckStatus.setImageResource(R.drawable.uncheck);
		}

		// haschild is read as a field, and any value but the exact string "true", including null,
		// hides the marker.
		if ("true".equals(foldersAndFilesEve.haschild)) {
			listItemView.ivHasChildFlag.setVisibility(View.VISIBLE);
		} else {
			listItemView.ivHasChildFlag.setVisibility(View.GONE);
		}

		return convertView;
	}

	

	/**
	 * Uses 1024-based units: 512 gives "512B", 1536 gives 1536/1024 = 1.5, formatted "1.50KB", and
	 * 3145728 gives 3.0, formatted "3.00MB". Each branch is entered only when the quotient is at
	 * least 1, so the "#.00" pattern always has an integer part before the dot.
	 */
	private String formatFileSize(Long size) {
		String fileSizeString = "";
		if (size>=1024*1024) {
			float temp = ((float) size / (1024 * 1024));
			DecimalFormat df = new DecimalFormat("#.00");
			fileSizeString = df.format(temp) + "MB";
		} else if (size>=1024) {
			float temp = ((float) size / (1024));
			DecimalFormat df = new DecimalFormat("#.00");
			fileSizeString = df.format(temp) + "KB";
		} else {
			fileSizeString = size + "B";
		}
		return fileSizeString;
	}

	/**
	 * One instance lives in each inflated row's tag and holds that row's child views for
	 * rebinding.
	 */
	static class ListItemView {
		public TextView tv_safebook_item_one;
		public TextView tv_safebook_item_two;
		public ImageView ivFolderIcon;
		public ImageView ivHasChildFlag;
		public TextView tvTextName;
		public TextView tv_file_name;
		private LinearLayout llCheckStatus;
		public ImageView ivCheckStatus;
		public LinearLayout ll_fileitem_old;
		public LinearLayout ll_fileitem_new;
		private LinearLayout llContainer;
		public LinearLayout ll_request_list;
	}

}
