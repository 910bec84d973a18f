/*
 * Lists recommended apps in pages fetched by RecommendAppSyncTask and opens an app's URL when it
 * is tapped. init wires the list, a footer row with a "more" label and spinner, the adapter over
 * appInfos, and a progress dialog, then requests the first page. getAppData builds a request bean
 * with user id, action and app id, and runs a task only when the static mSyncThread slot is empty.
 * onSyncEnd appends returned items to appInfos, advances startIndex by their count and posts
 * SUCCESS or NOMOREDATA to synHandler, which updates the footer and refreshes the adapter.
 * Scrolling to the footer asks for the next page until NOMOREDATA sets loadState to 1; tapping an
 * item also sends a "statistics" request with its id.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.RecommendAppInfo;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.RecommendAppSyncTask;
import com.renvatia.lanvedor.sync.RecommendAppSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RecommendAppActivity extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Static slot shared by every instance of this activity; a task runs only after claiming it,
	 * so at most one request executes at a time, and each task's end or cancel callback releases
	 * it.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private ArrayList<RecommendAppInfo> appInfos = new ArrayList<RecommendAppInfo>();
	private RecommendAppSyncTask recommendAppSyncTask;
	private RecoomendAdapter mAdapter;
	private ProgressDialog pd;
	/**
	 * Offset of the next page, equal to the number of items received so far; 0 also means the
	 * first load, which shows the dialog.
	 */
	private int startIndex = 0;
	/**
	 * Blocks further page requests while one is pending; "statistics" requests ignore it and never
	 * set it.
	 */
	private boolean isLoading = false;
	/**
	 * Codes posted to synHandler; only NOMOREDATA and SUCCESS have cases there.
	 */
	private final static int NOMOREDATA = 1;
	private final static int SUCCESS = 2;
	private final static int FAILSE = 3;
	/**
	 * Set to 1 once the last page has arrived, which stops onScrollStateChanged from asking for
	 * more.
	 */
	private int loadState;
	private View footView;
	private TextView loadMoreText;
	private ProgressBar loadMoreTextBar;
	private ListView appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_app);
		init();
	}

	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * update views.
	 */
	private Handler synHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOMOREDATA:
				loadState = 1;
				loadMoreText.setText("加载完成");
				loadMoreTextBar.setVisibility(View.GONE);
				break;
			case SUCCESS:
				loadMoreText.setText("更多");
				loadMoreTextBar.setVisibility(View.GONE);
				// Items were already appended to appInfos, the list the adapter holds, so this
				// refresh makes them appear.
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits after the adapter rows, so with 10 items positions 0-9 are apps and
		// position 10 is the footer; clicks on it do nothing.
		if (appInfos.size() == 0 || appInfos.size() == position) {
			// footView
		} else {
			RecommendAppInfo info = appInfos.get(position);
			if (info != null) {
				// Bypasses the isLoading gate but still needs the mSyncThread slot; if a page load
				// holds it, this request is dropped.
				getAppData("statistics", info.getId());
				System.out.println("=======================info" + info.getId() + "    " + info.getUrl());
				AppManager.getAppManager().openWeb(this, info.getUrl());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Loads more only when the footer is the last visible row and the end has not been
			// reached.
			if (view.getPositionForView(footView) == view
					.getLastVisiblePosition() && loadState != 1) {
				loadMoreText.setText("加载中...");
				loadMoreTextBar.setVisibility(View.VISIBLE);
				// An empty action and app id mean a plain page request starting at startIndex.
				getAppData("", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void init() {
		appList = (ListView) findViewById(R.id.recommendAppList);
		appList.setOnItemClickListener(this);
		appList.setOnScrollListener(this);
		footView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		loadMoreText = (TextView) footView.findViewById(R.id.listview_foot_more);
		loadMoreText.setText("更多");
		loadMoreTextBar = (ProgressBar) footView
				.findViewById(R.id.progressBar1);
		// The footer is added before setAdapter, the order older ListView versions require.
		appList.addFooterView(footView);

		initTopBarViews();
		mAdapter = new RecoomendAdapter(this, appInfos);
		appList.setAdapter(mAdapter);
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在获取应用信息...");
		pd.setCanceledOnTouchOutside(false);
		getAppData("", "");
	}

	private void initTopBarViews() {
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);

		btnTLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("应用推荐");
	}

	/**
	 * Holds the same list object as appInfos, so appends in onSyncEnd show up after
	 * notifyDataSetChanged.
	 */
	private class RecoomendAdapter extends BaseAdapter {
		private ArrayList<RecommendAppInfo> infos;
		private LayoutInflater mInflater;
		private ImageLoader mImageLoader = ImageLoader
				.getInstance();

		public RecoomendAdapter(Context context,
				ArrayList<RecommendAppInfo> infos) {
			this.infos = infos;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row is inflated only when none is recycled; a recycled row brings its
			// ViewHolder in the tag, avoiding repeated findViewById.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.recommend_app_item,
						null);
				mViewHolder.icon = (ImageView) convertView
						.findViewById(R.id.recommend_app_icon);
				mViewHolder.name = (TextView) convertView
						.findViewById(R.id.recommend_app_name);
				mViewHolder.shortInfo = (TextView) convertView
						.findViewById(R.id.recommend_app_info);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			RecommendAppInfo info = infos.get(position);
			mViewHolder.name.setText(info.getName());
			mViewHolder.shortInfo.setText(info.getDesc());
			mImageLoader.displayImage(info.getLogo(), mViewHolder.icon);

			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
			TextView shortInfo;
		}
	}

	private void getAppData(String action, String appid) {
		// Page requests are skipped while one is pending; "statistics" requests always go on.
		if (!isLoading || action.equals("statistics")) {
			if (startIndex == 0) {
				if (pd != null && !pd.isShowing()) {
					pd.show();
				}
			}
			if (!action.equals("statistics")) {
				isLoading = true;
			}
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			RecommendAppSyncTaskBean bean = new RecommendAppSyncTaskBean();
			bean.setUserID(AppContext.getUserId(getApplicationContext()));
			bean.setSrc(0);
			bean.setAction(action);
			bean.setAppId(appid);
			syncTaskInfo.setData(bean);
			// Filled in after the task is built, so both callbacks can compare against their own
			// task when releasing the shared slot.
			final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> ownTask = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
			recommendAppSyncTask = new RecommendAppSyncTask(
					RecommendAppActivity.this, new ISyncListener() {

						@Override
						public void onSyncProgress(int stat, int done,
								int totalNum) {
						}

						@Override
						public void onSyncEnd(SyncTaskBackInfo result) {
							// The captured bean tells the callback which kind of request finished;
							// statistics results leave isLoading and the list alone.
							if (!bean.getAction().equals("statistics")) {
								isLoading = false;
							}
							// Clears the shared slot only if it still holds this request's own
							// task, even when a newer request has replaced recommendAppSyncTask.
							mSyncThread.compareAndSet(ownTask.get(),
									null);
							// A non-null result means an error; an AppException shows a toast and
							// SUCCESS puts the footer back to "更多" so a later scroll can retry.
							if (result.getResult() != null)// ERROR
							{
								if (result.getResult() instanceof AppException) {
									((AppException) result.getResult())
									.makeToast(RecommendAppActivity.this);
									synHandler.sendEmptyMessage(SUCCESS);
								}
							} else if (!bean.getAction().equals("statistics")) {
								List<RecommendAppInfo> infos = (List<RecommendAppInfo>) result
										.getData();
								System.out.println("===================================result.getdata" +
										result.getData() +"  "+ infos);
								if (infos != null && infos.size() > 0) {
									// For example 10 items at offset 0 move startIndex to 10,
									// which the next task receives as its offset.
									startIndex = startIndex + infos.size();
									for (RecommendAppInfo info : infos) {
										System.out.println("=====================" + info);
										appInfos.add(info);
									}
									// A full page of 10 means more may exist; 7 items or none post
									// NOMOREDATA and end paging.
									if (infos.size() == 10) {
										synHandler.sendEmptyMessage(SUCCESS);
									} else {
										synHandler.sendEmptyMessage(NOMOREDATA);
									}
								} else {
									synHandler.sendEmptyMessage(NOMOREDATA);
								}

							}
							// The dialog closes after every finished request, whether it failed or
							// not.
							if (pd != null && pd.isShowing()) {
								pd.cancel();
							}
						}

						@Override
						public void onSyncCancelled() {
							if (!bean.getAction().equals("statistics")) {
								isLoading = false;
							}
							if (pd != null && pd.isShowing()) {
								pd.cancel();
							}
							mSyncThread.compareAndSet(ownTask.get(),
									null);
						}
					}, startIndex);
			ownTask.set(recommendAppSyncTask);
			// If another task holds the slot this one never runs; a page request then clears
			// isLoading and the dialog so a later scroll can try again.
			if (mSyncThread.compareAndSet(null, recommendAppSyncTask)) {
				recommendAppSyncTask.execute(syncTaskInfo);
			} else if (!action.equals("statistics")) {
				isLoading = false;
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}
			}
		}
	}

}
