/*
 * Shows the user's message center as a paged list, marks messages read, deletes them, and offers a
 * store review and a lucky draw from buttons on certain rows. buildComponents sets up the views,
 * the adapter over the shared data list and the lucky-draw flag. initData then calls
 * processExtraData, which starts the first page query. Each query result is appended to data and
 * posted to synHandler, which updates the footer and redraws the list. Scrolling to the footer
 * starts the next page. Background tasks share the static mSyncThread slot, and each listener
 * empties the slot when its task ends.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Message;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.sync.CommentSyncTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SignSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTask;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTaskBean;
import com.renvatia.lanvedor.sync.SysMsgUpdateSyncTask;
import com.renvatia.lanvedor.sync.SysMsgUpdateSyncTaskBean;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 资讯
 */
public class InformationActivity2 extends BaseActivity implements
		OnDismissListener, OnScrollListener, OnItemLongClickListener {

	private ListView lvIInformation;
	private User user;
	/**
	 * The adapter is built over this same list object, so rows appended or removed here appear
	 * once the adapter is notified.
	 */
	private List<Message> data = new ArrayList<Message>();
	private InformationAdatper mAdatper;
	public static int lastNumber, clickNum;
	public boolean isFirst, isTwo = true;
	private UserDb userdb;
	private InformationActivity2 INSTANCE;
	/**
	 * Holds NOMOREDATA after the last page, and nothing in this class resets it, so later scrolls
	 * to the footer never load more.
	 */
	private int loadState;
	private TextView loadMoreText;
	private ProgressBar loadMoreTextBar;
	private View footView;
	/**
	 * SUCCESS and NOMOREDATA are the message codes that the query listener posts to synHandler.
	 */
	private static final int SUCCESS = 2;
	private static final int FAILSE = 3;
	private static final int NOMOREDATA = 1;
	private SysMsgUpdateSyncTask sysMsgUpdateSyncTask;
	private SysMsgQrySyncTask sysMsgQrySyncTask;
	private SysMsgUpdateSyncTaskBean sysMsgUpdateSyncTaskBean;
	/**
	 * Id of the message whose read-mark task took the shared slot. It is recorded together with
	 * sysMsgUpdateSyncTask.
	 */
	private String sysmsgId;
	private CommentSyncTask commentSyncTask;
	private Dialog delDialog;
	private ProgressDialog pd;
	/**
	 * Shared by every instance of this screen: a task is stored here only while it runs. A query
	 * is refused only by goToMail's compareAndSet; processExtraData, delSyncMsg and the read-mark
	 * click still start a task when the slot is taken.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	/**
	 * Set when the review button opens the store page; onResume consumes it.
	 */
	private Boolean IsComments = false;
	/**
	 * Cleared in onStop once the whole app leaves the foreground, and never set back, so every
	 * later resume counts as a return.
	 */
	private Boolean isAppReturn = true;

	/**
	 * Offset passed to each query; it grows by each page's size, so after two full pages of 10 it
	 * is 20.
	 */
	private int startIndex = 0;
	/**
	 * Gate for scroll loading: it stays false until the first query ends or is cancelled, and
	 * onScrollStateChanged clears it before it starts another query.
	 */
	private Boolean initInfo = false;
	/**
	 * When true, position 0 of the list is a lucky-draw row built from msgStr.
	 */
	private boolean LUCKYDRAW = false;
	/**
	 * Static text for the lucky-draw row, copied from the current user's msginfo when the user is
	 * first loaded.
	 */
	static String msgStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_activity);
		INSTANCE = this;
		buildComponents();
		initData();
		getData();
	}

	/**
	 * Sets up the title bar: a back button that finishes the screen, a hidden right icon and the
	 * title text.
	 */
	private void initTopBarViews() {
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		btnTLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("消息中心");
	}

	@Override
	protected void initData() {
		processExtraData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(this);

		if (!isAppReturn && IsComments) {
			goToMail();
			IsComments = false;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);

		// 判断应用是否仍在前台
		if (!Utils.isAppOnForeground(this)) {
			isAppReturn = false;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	protected void buildComponents() {
		initTopBarViews();
		if (user == null) {
			user = AppContext.getCurrentUser(InformationActivity2.this);
			msgStr = user.msginfo;
		}
		String channel = user.drawchannel;

		String channelName = AnalyticsConfig.getChannel(this);

		SharedPreferences luckydrawsp = getSharedPreferences("luckydraw", MODE_PRIVATE);
		if(channel!=null){
			if (channelName.equals(channel)) {
				LUCKYDRAW=true;
			}
			 // 创建Editor对象编辑器
	        SharedPreferences.Editor editor = luckydrawsp.edit();
			editor.putString("channel", channel);
			editor.commit();
		}else{
			String  newchannel=luckydrawsp.getString("channel", "");
			// Without a channel from the user, the saved one is matched against the analytics
			// channel instead.
			if (newchannel.equals(channelName)) {
				LUCKYDRAW=true;
			}
		}

		pd = new ProgressDialog(InformationActivity2.this,
				R.style.ContentOverlay);
		pd.setMessage("正在获取最新信息...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		footView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		loadMoreText = (TextView) footView.findViewById(R.id.listview_foot_more);
		loadMoreText.setText("正在加载...");
		loadMoreTextBar = (ProgressBar) footView.findViewById(R.id.progressBar1);
		lvIInformation = (ListView) findViewById(R.id.lvIInformation);
		lvIInformation.addFooterView(footView);
		mAdatper = new InformationAdatper(INSTANCE, data,
				R.layout.information_activity_item);
		lvIInformation.setAdapter(mAdatper);
		lvIInformation.setOnScrollListener((OnScrollListener) this);
		lvIInformation.setOnItemLongClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.information, menu);
	}

	/**
	 * Adapter that reads the activity's data list directly by reference. Its count covers only
	 * messages, so list positions at or beyond that count belong to the footer.
	 */
	public class InformationAdatper extends BaseAdapter {
		/**
		 * Caches the row's views so recycled rows skip the findViewById lookups.
		 */
		class HolderView {
			public RelativeLayout rlContainer;
			public TextView tvIaContent;
			public ImageView ivIaInformation;
			public TextView tvCreateTime;
			public Button btn_information_tomail;
		}

		private List<Message> messages;
		private LayoutInflater inflater;
		private int itemViewResource;
		private Context context;
		private TextView tv;
		private String msg;

		public InformationAdatper(Context context, List<Message> data,
				int informationActivityItem) {
			this.context = context;
			this.messages = data;
			itemViewResource = informationActivityItem;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holderView = null;
			if (convertView == null) {
				holderView = new HolderView();
				convertView = inflater.inflate(itemViewResource, null);
				holderView.rlContainer = (RelativeLayout) convertView
						.findViewById(R.id.rlContainer);
				holderView.tvIaContent = (TextView) convertView
						.findViewById(R.id.tvIaContent);
				holderView.ivIaInformation = (ImageView) convertView
						.findViewById(R.id.ivIaInformation);
				holderView.tvCreateTime = (TextView) convertView
						.findViewById(R.id.tvIaDetailsTime);
				holderView.btn_information_tomail = (Button) convertView
						.findViewById(R.id.btn_information_tomail);
				// Stores the button's layout label once per inflated row, so a recycled row can
				// restore it after the label was changed to "已评论" or "去抽奖".
				holderView.btn_information_tomail.setTag(holderView.btn_information_tomail.getText());
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			final Message message = messages.get(position);
			// Rows whose text contains "[rev]" show the marker-free text plus a review button.
			// That button reads "已评论" once the info value is "true", which goToMail sets after a
			// successful comment request.
			if (message.getMsgInfo().contains("[rev]")) {
				holderView.tvIaContent.setText(message.getMsgInfo().replace(
						"[rev]", ""));
				if (!Utils.getInfoValue(InformationActivity2.this).equals(
						"true")) {
					holderView.btn_information_tomail.setVisibility(View.VISIBLE);
					holderView.btn_information_tomail.setText((CharSequence) holderView.btn_information_tomail.getTag());
				} else {
					holderView.btn_information_tomail.setVisibility(View.VISIBLE);
					holderView.btn_information_tomail.setBackgroundColor(Color
							.rgb(153, 153, 153));
					holderView.btn_information_tomail.setText("已评论");
					msg = holderView.btn_information_tomail.getText().toString();
				}
			} else {
				holderView.btn_information_tomail.setVisibility(View.GONE);
				holderView.tvIaContent.setText(message.getMsgInfo());
			}

			// Runs after the review branch, so the lucky-draw label wins at position 0 even on a
			// "[rev]" row.
			if (LUCKYDRAW&&position==0) {
				holderView.btn_information_tomail.setVisibility(View.VISIBLE);
				holderView.btn_information_tomail.setText("去抽奖");
				msg=holderView.btn_information_tomail.getText().toString();
			}

			// The action is chosen by the button's current label. "去抽奖" records the draw as used
			// and opens LuckyDrawActivity. While the info value is not "true", any other label
			// opens the store page for this package and sets IsComments. Once it is "true", only
			// the lucky-draw label does anything.
			holderView.btn_information_tomail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("去抽奖".equals(((Button) v).getText().toString())) {
	                    Utils.setInfoluckydraw(context, "true");
						Intent luckyintent = new Intent(
								InformationActivity2.this,
								LuckyDrawActivity.class);
						startActivity(luckyintent);
					} else if (!Utils.getInfoValue(InformationActivity2.this)
							.equals("true")) {
						Intent intent = new Intent();
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						IsComments = true;

					}
				}
			});
			holderView.tvCreateTime.setText(message.getCreateTime());
			// Unread rows ("N") get the red icon, black text and one ellipsized line. Read rows
			// get grey text and wrap fully, so marking a row read also expands it.
			if (message.getIsReadAlready().equals("N")) {
				holderView.ivIaInformation.setBackgroundResource(R.drawable.red_information);
				holderView.tvIaContent.setTextColor(Color.BLACK);
			} else {
				holderView.ivIaInformation.setBackgroundResource(R.drawable.information);
				holderView.tvIaContent.setTextColor(Color.rgb(153, 153, 153));
				holderView.tvCreateTime.setTextColor(Color.rgb(153, 153, 153));
			}
			holderView.tvIaContent.setSingleLine(message.getIsReadAlready()
					.equals("N"));
			if (message.getIsReadAlready().equals("N")) {
				holderView.tvIaContent.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				holderView.tvIaContent.setEllipsize(null);
			}
			holderView.rlContainer.setOnClickListener(new OnClickListener() {
				// For an unread row this sends a read-mark request, creating a new task each time.
				// That task is recorded in the fields only when it takes the empty slot. The local
				// flag turns "Y" before the server answers, and toggle redraws the list. For
				// example, tapping unread position 3 sends its id and at once shows that row grey
				// and expanded.
				@Override
				public void onClick(View v) {
					if (message.getIsReadAlready().equals("N")) {
						SysMsgUpdateSyncTask updateTask = new SysMsgUpdateSyncTask(
								INSTANCE.getApplicationContext(),
								msgUpldateListener);
						sysMsgUpdateSyncTaskBean = new SysMsgUpdateSyncTaskBean();
						sysMsgUpdateSyncTaskBean
								.setUserID(AppContext
										.getUserId(getApplicationContext()));
						sysMsgUpdateSyncTaskBean.setSysmsgId(message.getSysmsgId());
						SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
						syncTaskInfo.setData(sysMsgUpdateSyncTaskBean);

						if (mSyncThread.compareAndSet(null,
								updateTask)) {
							sysMsgUpdateSyncTask = updateTask;
							sysmsgId = message.getSysmsgId();
							updateTask.execute(syncTaskInfo);
						} else {
							updateTask.execute(syncTaskInfo);
						}
					}
					message.setIsReadAlready("Y");
					isFirst = !isFirst;
					if (isFirst)
						lastNumber = position;
					isTwo = !isTwo;
					if (isTwo)
						clickNum = position;
					if (lastNumber == clickNum) {
						toggle(position);
					} else {
						toggle(position);
					}

				}
			});

			holderView.rlContainer.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
          return false;
				}
			});
			return convertView;
		}

		/**
		 * Ignores position and redraws every row.
		 */
		public void toggle(int position) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Handles read-mark results. On status "0" the global unread count, stored as a string, drops
	 * by one: "5" becomes "4". The progress dialog is dismissed here if it is showing.
	 */
	ISyncListener msgUpldateListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Clears the slot only when it still holds the read-mark task that last took it;
			// otherwise the stored task is left in place.
			mSyncThread.compareAndSet(sysMsgUpdateSyncTask, null);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(InformationActivity2.this);
				}
			} else {
				String status = ((Result) result.getData()).getStatus();
				if (status != null && status.equals("0")) {
					Message msg = new Message();
					msg.setMsgInfo(sysmsgId);
					msg.setIsReadAlready("Y");
					AppContext.user1
							.setUnReadMsgNum(""
									+ (Integer.parseInt(AppContext.user1
											.getUnReadMsgNum()) - 1));
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			// On cancel the slot is freed if it still holds this task.
			mSyncThread.compareAndSet(sysMsgUpdateSyncTask, null);
		}
	};

	@Override
	protected void processExtraData() {
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		SysMsgQrySyncTaskBean sysMsgQrySyncTaskBean = new SysMsgQrySyncTaskBean();
		sysMsgQrySyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		syncTaskInfo.setData(sysMsgQrySyncTaskBean);
		sysMsgQrySyncTask = new SysMsgQrySyncTask(INSTANCE.getApplicationContext(), startIndex, mISyncListener);
		if (mSyncThread.compareAndSet(null, sysMsgQrySyncTask)) {
			sysMsgQrySyncTask.execute(syncTaskInfo);
		} else if (mSyncThread.compareAndSet(sysMsgQrySyncTask, null)) {
			sysMsgQrySyncTask.execute(syncTaskInfo);
		} else {
			sysMsgQrySyncTask.execute(syncTaskInfo);
		}
	}

	/**
	 * Receives both page queries and deletes from delSyncMsg. It appends any returned messages and
	 * then tells synHandler whether a full page came back.
	 */
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Set on end and on cancel alike; while a query runs, scrolling to the footer
			// changes the footer text but starts no new query.
			initInfo = true;
			mSyncThread.compareAndSet(sysMsgQrySyncTask, null);
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(InformationActivity2.this);
					// After an error, SUCCESS puts the footer back to "更多", and with initInfo
					// already true the next scroll to the footer retries.
					synHandler.sendEmptyMessage(SUCCESS);
				}
			} else {
				String value=Utils.getInfoluckydraw(InformationActivity2.this);				
				List<Message> list = (List<Message>) result.getData();
				if (list != null && list.size() > 0) {
					startIndex += list.size();
					// The lucky-draw row is inserted before the first page, so position 0 holds it.
					if (LUCKYDRAW && startIndex == list.size()) {
						Message msg = new Message();
						msg.setMsgInfo(msgStr);
						msg.setType(null);
						// The lucky-draw row shows as read once the lucky draw has been opened and
						// recorded by the button.
						if (value.equals("true")) {
							msg.setIsReadAlready("Y");
				        }else{
				        	msg.setIsReadAlready("N");
				        }
						msg.setSysmsgId("");
						msg.setCreateTime("");
						msg.setOpen(false);
						data.add(msg);
					}
					for (Message msg : list) {
						data.add(msg);
					}
					// A page of exactly 10 means more may follow. A short page, such as 7,
					// switches the footer to "加载完成" and stops further loading.
					if (list.size() == 10) {
						synHandler.sendEmptyMessage(SUCCESS);
					} else {
						synHandler.sendEmptyMessage(NOMOREDATA);
					}
				} else {
					synHandler.sendEmptyMessage(NOMOREDATA);
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			initInfo = true;
			// A cancelled query frees the slot if it still holds it; later processExtraData calls
			// run because they execute on every branch.
			mSyncThread.compareAndSet(sysMsgQrySyncTask, null);
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 长按底部“更多”栏时位置超出数据范围
		if (position >= data.size()) {
			return false;
		}
		// List positions map straight to data indexes because the list has no header views. The
		// lucky-draw row is in data too, so it can be long-pressed as well.
		final Message msg = data.get(position);
		if (msg != null) {
			showDelDialog(msg);
		}
		return false;
	}

	private void showDelDialog(final Message msg) {
		// The dialog cannot be closed by touching outside it. Only its cancel and OK buttons close
		// it.
		delDialog = new Dialog(INSTANCE, R.style.myDialog);
		delDialog.setContentView(R.layout.del_syncmsg_dialog);
		delDialog.setCanceledOnTouchOutside(false);
		delDialog.show();
		delDialog.findViewById(R.id.delbtnCancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						delDialog.cancel();
					}
				});
		delDialog.findViewById(R.id.delbtnOk).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						delDialog.cancel();
						delSyncMsg(msg);
						// The unread count is lowered locally before the server answers, for
						// example "3" to "2". Integer.parseInt throws if the stored count is not
						// numeric.
						if (msg.getIsReadAlready().equals("N")) {
							AppContext.user1.setUnReadMsgNum(""
									+ (Integer.parseInt(AppContext.user1
											.getUnReadMsgNum()) - 1));
						}
						// The row is removed locally at once, and the delete request is sent
						// with it.
						data.remove(msg);
						mAdatper.notifyDataSetChanged();
					}
				});
	}

	private void delSyncMsg(Message msg) {
		// Reuses the query bean with action "del" and the message id, and the delete result comes
		// back through mISyncListener.
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		SysMsgQrySyncTaskBean sysMsgQrySyncTaskBean = new SysMsgQrySyncTaskBean();
		sysMsgQrySyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		sysMsgQrySyncTaskBean.setSysMsgId(msg.getSysmsgId());
		sysMsgQrySyncTaskBean.setAction("del");
		syncTaskInfo.setData(sysMsgQrySyncTaskBean);
		SysMsgQrySyncTask delTask = new SysMsgQrySyncTask(INSTANCE.getApplicationContext(), startIndex, mISyncListener);
		// The delete is sent whether or not the shared slot is free; it is stored there only
		// when the slot was empty.
		if (mSyncThread.compareAndSet(null, delTask)) {
			sysMsgQrySyncTask = delTask;
			delTask.execute(syncTaskInfo);
		} else {
			delTask.execute(syncTaskInfo);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			if (view.getPositionForView(footView) == view
					.getLastVisiblePosition() && loadState != NOMOREDATA) {
				loadMoreText.setText("加载中...");
				loadMoreTextBar.setVisibility(View.VISIBLE);
				// Clearing initInfo before the call stops repeated scroll-state events from
				// starting several queries for one page.
				if (initInfo) {
					initInfo = false;
					processExtraData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler synHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				loadMoreText.setText("更多");
				loadMoreTextBar.setVisibility(View.GONE);
				mAdatper.notifyDataSetChanged();
				break;
			case NOMOREDATA:
				loadState = NOMOREDATA;
				loadMoreText.setText("加载完成");
				loadMoreTextBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDismiss(DialogInterface arg0) {

	}

	private void goToMail() {
		// Sends the comment request for the current user only if the shared slot is empty.
		// Otherwise the request is dropped, and since onResume has already cleared IsComments it
		// is not retried. On success, the info value "true" makes review buttons render as "已评论".
		try {

			SignSyncTaskBean bean = new SignSyncTaskBean();
			bean.setUserID(AppContext.getUserId(this));
			SyncTaskInfo info = new SyncTaskInfo(null);
			info.setData(bean);
			commentSyncTask = new CommentSyncTask(this, new ISyncListener() {

				@Override
				public void onSyncProgress(int step, int done, int total) {

				}

				@Override
				public void onSyncEnd(SyncTaskBackInfo result) {
					mSyncThread.compareAndSet(commentSyncTask, null);
					if (result.getResult() != null) {
						if (result.getResult() instanceof AppException) {
							((AppException) result.getResult())
									.makeToast(InformationActivity2.this);
						}
					} else {
						Utils.setInfoValue(InformationActivity2.this, "true");
						if (result.getData() != null) {
							buySuccessDialog(((Result) result.getData())
									.getCodeInfo());
						} else {
							// With no data the prompt is shown without text.
							buySuccessDialog("");
						}
					}
				}

				@Override
				public void onSyncCancelled() {
					mSyncThread.compareAndSet(commentSyncTask, null);
				}
			});
			if (mSyncThread.compareAndSet(null, commentSyncTask)) {
				commentSyncTask.execute(info);
			}
		} catch (Exception e) {
			// Any exception thrown while building or starting the task ends in this toast.
			Toaster.toast(INSTANCE, "本手机不支持评论功能", Toast.LENGTH_SHORT);
		}

	}

	// 弹出提示窗口
	private void buySuccessDialog(String msg) {
		// Shows a focusable popup and dims the window to half opacity until the popup is
		// dismissed.
		View contentView = LayoutInflater.from(InformationActivity2.this)
				.inflate(R.layout.dialog_msg_sign, null);
		final PopupWindow downloadDialog = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		TextView tvTitle = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvsginTitle);
		tvTitle.setText("提示");

		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnsginOk);
		tvHigh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
				// Sets a new adapter over the same data, so every row is rebuilt and review
				// buttons pick up the "已评论" state.
				InformationAdatper nAdatper = new InformationAdatper(INSTANCE, data,
						R.layout.information_activity_item);
				lvIInformation.setAdapter(nAdatper);
			}
		});
		TextView mContent = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvsignContent);
		mContent.setText(msg);
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Brings the window back to full opacity when the popup closes.
			backgroundAlpha(1f);
		}
	}

	// 设置屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		// Alpha runs from 0, fully transparent, to 1, opaque; 0.5 half-dims the window behind the
		// popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private String getParams(HashMap<String, Object> params) {
		// Joins the entries as key=value pairs, each followed by "&": {a=1} gives "a=1&". Pair
		// order follows HashMap iteration, and a null key or value throws on toString.
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter
					.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			stringBuffer.append(key + "=" + value + "&");
		}
		return stringBuffer.toString();
	}

}
