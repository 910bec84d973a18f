/*
 * Feeds a list of PinnedHeader upload entries to a PinnedHeaderListView and reports taps back
 * through two callback interfaces. For each row it binds the icon, name, time, progress and
 * buttons. Entries form groups by title: needTitle and isMove compare neighbouring titles to find
 * where a group starts and ends, and getPinnedHeaderState and configurePinnedHeader answer the
 * list view from that. The adapter also listens to scrolling and passes the first visible position
 * on to the list view. The backing list is held by reference, so any change a caller makes to it
 * shows only after notifyDataSetChanged.
 */
package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.PinnedHeader;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.ui.components.PinnedHeaderListView;
import com.renvatia.lanvedor.utils.StringUtils;

import java.util.List;

public class UploadAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderListener {
	
	private static final String TAG = "UploadAdapter";
	private LayoutInflater listContainer;          // 视图容器
	private Context context;
	private int itemViewResource;                  // 自定义项视图源 
	/**
	 * Shared with the caller, not copied; the positions passed to both listeners are indexes into
	 * this list.
	 */
	private List<PinnedHeader> listItems;// 数据集合
	/**
	 * Told the position whose pause/continue button was tapped, after that entity has been
	 * updated.
	 */
	private UploadStatusChangListener listener;
	/**
	 * Receives choose and delete taps, resolved to a list index by clickListener1.
	 */
	private ClickListener clickListener;
	
	public UploadAdapter(Context context, List<PinnedHeader> data,
			int resource,UploadStatusChangListener listener,ClickListener clickListener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems= data;
		this.listener = listener;
		this.clickListener = clickListener;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}
	
	/**
	 * Keeps a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row's tag.
	 */
	static class ListItemView {				//自定义控件集合  
		private ImageView ivIcon;
		public ImageView ivChoose;
		public ImageView ivDel;
		private TextView tvTitle;
		private TextView tvName;
		private TextView tvUploadInfo;
		private TextView tvUploadTime;
		private Button btnUpload;
		private ProgressBar pbUpload;
		private ProgressBar pbUploadSix;
    	}
	


	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView  listItemView;

		// A new row is inflated and gets a holder as its tag; a recycled row reuses its holder, so
		// each branch below must reset every visibility a previous entry may have changed.
		if (convertView == null) {
		    convertView = listContainer.inflate(this.itemViewResource, null);
		    listItemView = new ListItemView();
		    
		    listItemView.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		    listItemView.ivChoose = (ImageView) convertView.findViewById(R.id.ivChoose);
		    listItemView.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
		    listItemView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		    listItemView.tvName = (TextView) convertView.findViewById(R.id.tvName);
		    listItemView.tvUploadInfo = (TextView) convertView.findViewById(R.id.tvUploadInfo);
		    listItemView.tvUploadTime = (TextView) convertView.findViewById(R.id.tvUploadTime);
		    listItemView.btnUpload = (Button) convertView.findViewById(R.id.btnUpload);
		    listItemView.pbUpload = (ProgressBar) convertView.findViewById(R.id.pbUpload);
		    listItemView.pbUploadSix = (ProgressBar) convertView.findViewById(R.id.pbUploadSix);
		    convertView.setTag(listItemView);
		} else {
		    listItemView = (ListItemView) convertView.getTag();
		}
			
	    final PinnedHeader entity = listItems.get(position);
	    
	    // The per-row title stays hidden in every branch; the group title reaches the screen
	    // through configurePinnedHeader instead.
	    listItemView.tvTitle.setVisibility(View.GONE);
	    if (needTitle(position)) {
	    	listItemView.tvTitle.setText(entity.getTitle());
	    	listItemView.tvTitle.setVisibility(View.GONE);
	    } else {
	    	listItemView.tvTitle.setVisibility(View.GONE);
	    }
	    
	    //设置文件名
	    listItemView.tvName.setText(entity.getText());
	    //设置文件类型图标
	    if (entity.getType() == ScanBean.FILETYPE.TXT) {
	    	// Any type other than the four checked, null included, gets other_icon, the same icon
	    	// as TXT.
	    	listItemView.ivIcon.setImageResource(R.drawable.other_icon);
	    }else if (entity.getType() == ScanBean.FILETYPE.IMAGE) {
	    	listItemView.ivIcon.setImageResource(R.drawable.def_pic);
	    }else if (entity.getType() == ScanBean.FILETYPE.AUDIO) {
	    	listItemView.ivIcon.setImageResource(R.drawable.audio_icon);
	    }else if (entity.getType() == ScanBean.FILETYPE.VIDEO) {
	    	listItemView.ivIcon.setImageResource(R.drawable.video_icon);
	    }else {
	    	listItemView.ivIcon.setImageResource(R.drawable.other_icon);
	    }
	    
	    if (!StringUtils.isEmpty(entity.getTime())) {
	    	listItemView.tvUploadTime.setVisibility(View.VISIBLE);
	    	listItemView.tvUploadTime.setText(entity.getTime());
	    }else {
	    	listItemView.tvUploadTime.setVisibility(View.GONE);
	    }
	    
	    // getTitle() must not be null here. Rows in the "正在上传" group get a pause/continue button
	    // and a progress bar; all other rows are shown as finished.
	    if (entity.getTitle().equals("正在上传")) {
	    	listItemView.btnUpload.setVisibility(View.VISIBLE);
	    	if(entity.isUploading()){
	    		listItemView.btnUpload.setText("暂停");
	    	}else{
	    		listItemView.btnUpload.setText("继续");
	    	}
	    	// API 23 and above show the second progress bar instead of the first; both get the
	    	// same value below, so whichever one is visible is current.
	    	if(Build.VERSION.SDK_INT < 23){
	    		listItemView.pbUpload.setVisibility(View.VISIBLE);
	    		listItemView.pbUploadSix.setVisibility(View.GONE);
	    	}else{
	    		listItemView.pbUpload.setVisibility(View.GONE);
	    		listItemView.pbUploadSix.setVisibility(View.VISIBLE);
	    	}
	    	// getPosition holds the percent done on a 0 to 100 scale; for example 45 gives
	    	// "上传45%", and 0 shows the queued text.
	    	listItemView.pbUpload.setProgress(entity.getPosition());
	    	listItemView.pbUpload.setMax(100);
	    	
	    	listItemView.pbUploadSix.setProgress(entity.getPosition());
	    	listItemView.pbUploadSix.setMax(100);
	    	// The later checks overwrite this text, and the failure check runs last: progress 30,
	    	// paused and uploadStatus false ends as text "上传失败" with button "继续".
	    	if(entity.getPosition()==0){
	    		listItemView.tvUploadInfo.setText("正在排队上传");
	    	}else{
	    		listItemView.tvUploadInfo.setText("上传"+entity.getPosition()+"%");
	    	}
	    	
	    	if(!entity.isUploading()){
	    		listItemView.tvUploadInfo.setText("暂停");
	    	}
	    	if(!entity.isUploadStatus()){
	    		listItemView.tvUploadInfo.setText("上传失败");
	    		listItemView.btnUpload.setText("继续");
	    	}
	    } else {
	    	listItemView.btnUpload.setVisibility(View.VISIBLE);
	    	listItemView.pbUpload.setVisibility(View.GONE);
	    	listItemView.pbUploadSix.setVisibility(View.GONE);
	    	listItemView.tvUploadInfo.setText("已经上传");
		}
	    
	    // The handler reads the row's position back from this tag when tapped.
	    listItemView.btnUpload.setTag(position);
	    listItemView.btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// Flips the uploading flag; resuming also sets uploadStatus true, so a failed row
				// drops its failure text on the redraw. The redraw is requested before the
				// listener is told, so the listener sees the updated entity.
				listItems.get(pos).setUploading(!listItems.get(pos).isUploading());
				if (listItems.get(pos).isUploading()) {
					listItems.get(pos).setUploadStatus(true);
				}
				notifyDataSetChanged();
				listener.change(pos);
			}
		});
	    
	    // Edit mode shows the selection mark and hides the upload button, overriding the
	    // visibility set above, so this must stay after the upload branch.
	    if (entity.isEdit()) {
	    	listItemView.ivChoose.setVisibility(View.VISIBLE);
	    	listItemView.btnUpload.setVisibility(View.GONE);
		}else {
			listItemView.ivChoose.setVisibility(View.GONE);
		}
	    
	    // Clears any animation left on a recycled row's icons.
	    listItemView.ivChoose.setAnimation(null);
	    listItemView.ivDel.setAnimation(null);
	    // The entity, not the position, is stored, so clickListener1 finds its current index at
	    // tap time.
	    listItemView.ivChoose.setTag(entity);
	    listItemView.ivChoose.setOnClickListener(clickListener1);
	    listItemView.ivDel.setTag(entity);
	    listItemView.ivDel.setOnClickListener(clickListener1);
	    if (entity.isShowDel()) {
	    	listItemView.ivDel.setVisibility(View.VISIBLE);
		}else {
			listItemView.ivDel.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Shared by the choose and delete icons and dispatched on the view id. indexOf matches with
	 * the entity's equals and gives -1 if the entity is no longer in the list; that value is
	 * passed on unchanged.
	 */
	View.OnClickListener clickListener1 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PinnedHeader entity = (PinnedHeader) v.getTag();
			int entityIndex = listItems.indexOf(entity);
			switch (v.getId()) {
			case R.id.ivChoose:
				clickListener.onChooseClicks(entityIndex);
				break;
			case R.id.ivDel:
				clickListener.onDelClicks(entityIndex);
				break;
			default:
				break;
			}
		}
	};

	public interface ClickListener{
		public void onChooseClicks(int position);
		public void onDelClicks(int position);
	}
	
	/**
	 * True when the row starts a title group: position 0 always, otherwise when its title differs
	 * from the previous row's. Null entities or titles count as no new group. For titles [A, A, B]
	 * positions 0, 1, 2 give true, false, true.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}

		if (position < 0) {
			return false;
		}

		PinnedHeader currentEntity = (PinnedHeader) getItem(position);
		PinnedHeader previousEntity = (PinnedHeader) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}

		String currentTitle = currentEntity.getTitle();
		String previousTitle = previousEntity.getTitle();
		if (null == previousTitle || null == currentTitle ) {
			return false;
		}
		return !currentTitle.equals(previousTitle);
	}

	/**
	 * True when the next row has a different title, so this row ends its group; the last row of
	 * the list gives false. For titles [A, A, B] position 1 gives true.
	 */
	private boolean isMove(int position) {
		if (position + 1 < getCount()) {
			PinnedHeader currentEntity = (PinnedHeader) getItem(position);
			PinnedHeader nextEntity = (PinnedHeader) getItem(position + 1);

			if (null == currentEntity || null == nextEntity) {
				return false;
			}
			String currentTitle = currentEntity.getTitle();
			String nextTitle = nextEntity.getTitle();

			if (null == currentTitle || null == nextTitle ) {
				return false;
			}
			return !currentTitle.equals(nextTitle);
		}
		return false;
	}
	
	public interface UploadStatusChangListener{
		public void change(int position);
	}
	
	/**
	 * Gives 0 for an empty list or a negative position, 2 when the row at that position ends its
	 * title group (see isMove), and 1 otherwise.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 ||  position < 0) {
			return 0;
		}

		if (isMove(position)) {
			return 2;
		}
		return 1;
	}

	/**
	 * Writes the title of the entry at that position into the header's text view; a null or empty
	 * title leaves the header's previous text in place.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpaha) {
		PinnedHeader itemEntity = (PinnedHeader) getItem(position);
		String headerValue = itemEntity.getTitle();
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) header.findViewById(R.id.header);
			headerTextView.setText(headerValue);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView receives the first visible position; other list views are
		// ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
