/*
 * Runs the signed-in user's account page, which shows the balance, storage used against the total,
 * a share button, a sign-in button and rows that open other screens. onCreateView inflates the
 * layout once and wires the views. Unless Utils.caller_login is set, it also starts the fee query,
 * registers a local broadcast receiver and requests share content. onResume refreshes the phone
 * number, the balance and the unread-message dot, then queries system messages. Background tasks
 * report through ISyncListener callbacks, which post Messages to the handler so that views change
 * on the handler's thread (what 1 for account data, 2 for a sign-in balance, 100 for a cached
 * balance, 300 for the unread marker). The static AtomicReference mSyncThread is a single slot
 * shared by the fee, sign-in and message tasks: each claims it with compareAndSet and releases it
 * when its callback ends.
 */
package com.renvatia.lanvedor.fycz.fragement;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareUtil;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.InformationDB;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BuySpaceActivity;
import com.renvatia.lanvedor.fycz.ui.activities.CustomServiceActivity;
import com.renvatia.lanvedor.fycz.ui.activities.InformationActivity2;
import com.renvatia.lanvedor.fycz.ui.activities.RechargeActivity1;
import com.renvatia.lanvedor.fycz.ui.activities.SettingActivity;
import com.renvatia.lanvedor.fycz.ui.web.WebViewActivity;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.Share;
import com.renvatia.lanvedor.model.bean.UserCenter;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.FeeQuerySyncTask;
import com.renvatia.lanvedor.sync.FeeQuerySyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.LoginSyncTask;
import com.renvatia.lanvedor.sync.ShareSyncTask;
import com.renvatia.lanvedor.sync.ShareTaskBean;
import com.renvatia.lanvedor.sync.SignSyncTask;
import com.renvatia.lanvedor.sync.SignSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTask;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTaskBean;
import com.renvatia.lanvedor.sync.SysMsgUpdateSyncTaskBean;
import com.renvatia.lanvedor.utils.ImageUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements OnClickListener so that the five menu rows wired in buildComponents share the one
 * onClick switch at the end of the class; the other buttons get their own anonymous listeners.
 */
public class FragementUserInfor extends Fragment implements OnClickListener {

	private EditText tvCTelephone,tvCMoney;
	private ProgressDialog mProDialog;
	private Button tvCRecharge,btnMsgCount,myTestify;
	private TextView btnBuySpace,ibImage;
	private LinearLayout ivShare,ivSign,ll_pb_low,ll_center_us,ll_center_sqjl,ll_center_info,ll_center_setting,ll_center_help;
	private ImageView tvCVIP,img_center_info;
	/**
	 * Guards the sign-in button. It is cleared when a sign request starts and set again on end, on
	 * cancel, or when the shared slot is busy, so repeated taps cannot start a second request.
	 */
	private boolean canClick = true;
	private SignSyncTask signSyncTask;
	/**
	 * Static, so the slot is shared by every instance of this fragment. It holds the task that
	 * currently owns the slot, or null when the slot is free. compareAndSet compares references,
	 * so a callback only frees the slot if its own task is still the one stored there.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private FeeQuerySyncTask feeQuerySyncTask;
	private String mobileNO;
	private ProgressBar pb_center_charge,pb_center_space;
	//拓展信息读取
	private int startIndex = 0;
	private LoginSyncTask loginSyncTask;
	private OneKeyShareUtil oksu;
	private Share share;
	private List<Message> messages;
	private UserNameAndPwddDb userNameAndPwddDb;
	private UserNameAndPwd userNameAndPwd;
	private TextView tvCFreeSpace,tvAllSpace;
	private ProgressBar pbCProgress,pbCProgressSix;
	private SysMsgQrySyncTask sysMsgQrySyncTask;
	private SysMsgUpdateSyncTaskBean sysMsgUpdateSyncTaskBean;
	private ShareSyncTask shareSyncTask;
	private ShareTaskBean shareTaskBean;
	private SharedPreferences sp;
	private View view;
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment, normally the main thread. This lets listener callbacks and plain
	 * worker threads update views by sending messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Account data from the fee query hides both loading spinners, shows the balance row,
			// then formats and caches the balance and space values.
			case 1:
				pb_center_space.setVisibility(View.GONE);
				pb_center_charge.setVisibility(View.GONE);
				ll_pb_low.setVisibility(View.VISIBLE);
				tvCMoney.setVisibility(View.VISIBLE);
				UserCenter center = (UserCenter) msg.obj;
				final String money = center.getLeftMoney();
				// The balance is stored here before setSomeThing runs, so when the server sends
				// "0" or "null", setSomeThing's fallback branch reads this same value back from
				// AppContext.money.
				AppContext.money = money;
				setSomeThing(money, tvCMoney);
				String time = center.getCallRecordLeft() + "";
				String useSpace = center.getSpaceUsed() + "";
				// The raw used-space text is saved to config before it is reformatted for display.
				AppConfig.getAppConfig(getActivity()).set("usedSpace", useSpace);
				// Concatenating with "" turns a null getter result into the text "null", which is
				// why that literal is tested.
				if (useSpace != null && !useSpace.equals("0.0")&& !useSpace.equals("null")) {
					long First1 = (long) Double.valueOf(useSpace).longValue();
					// Bumps a small remainder before fileSize rounds. For example, 2500 % 1024 =
					// 452, which is in (0, 512], so the value becomes 3524; 3524 / 1024 = 3.44
					// shows "3M" where 2500 alone would show "2M". Remainders above 512 already
					// round up in the format.
					if(First1 % 1024 > 0 && (First1 % 1024) <= 512){
						First1 =  First1 + 1024;
					}   
					useSpace = fileSize(First1);
				}
				String allSpace = center.getSpaceAll() + "";
				AppConfig.getAppConfig(getActivity()).set("allSpace", allSpace);
				if (allSpace != null && !allSpace.equals("0.0")&& !allSpace.equals("null")) {
					// The total gets no bump, so it follows only fileSize's rounding.
					long usable2 = (long) Double.valueOf(allSpace).longValue();
					allSpace = fileSize(usable2);

				}	
				// A total that arrived as exactly "0.0" shows "0M". Otherwise setOrgin fills both
				// the used label and the total label.
				if(allSpace.equals("0.0") && allSpace.equals("0.0")){
					tvCFreeSpace.setText("0M");
				}else{
					setOrgin(useSpace, allSpace, tvCFreeSpace);
				}
				String allSpace01 = center.getSpaceAll();
				String allSpace02;
				// The progress bars are fed from the raw getter strings with their last character
				// removed, so an input such as "2048M" becomes "2048". A null or empty string, or
				// a remainder that is not a number, leaves the value at 0, and the exception is
				// only printed.
				if(allSpace01 != null && allSpace01.length() > 0){
					allSpace02 = allSpace01.substring(0,allSpace01.length()-1);
				}else{
					allSpace02 = "";
				}
				float space1 = 0.0f;
				try {
					space1 = Float.valueOf(allSpace02);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String usedSpace01 = center.getSpaceUsed();
				String usedSpace02;
				if(usedSpace01 != null && usedSpace01.length() > 0){
					usedSpace02 = usedSpace01.substring(0,usedSpace01.length()-1);
				}else{
					usedSpace02 = "";
				}
				float usedSpaceF = 0.0f;
				try {
					usedSpaceF = Float.valueOf(usedSpace02);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Both bars get the same max and progress because buildComponents shows only one
				// of them, depending on SDK level. The cast to int drops any fraction.
				pbCProgressSix.setMax((int) space1);
				pbCProgressSix.setProgress((int) usedSpaceF);
				pbCProgress.setMax((int) space1);
				pbCProgress.setProgress((int) usedSpaceF);
				// Time of the last low-balance reminder; the default of 0 means the first low
				// balance after install triggers the prompt.
				long presentTime = sp.getLong("pro_hite_time", 0);
				long currentTime = System.currentTimeMillis();
				// 余额不足时最多每15天提示一次
				if(money != null && !"null".equals(money.trim()) && Double.valueOf(money) < 10 && (currentTime - presentTime) > 1296000000){
					// The new time is committed before the dialog is shown, so another result
					// arriving in the window does not prompt again.
					Editor edit = sp.edit();
					edit.putLong("pro_hite_time", currentTime);
					edit.commit();
					ShowHiteDialog();
				}
				break;
			case 2:
				// 签到
				String sign =  (String) msg.obj;
				Log.i("TAG", "sign===>>"+sign);
				tvCMoney.setText(sign);
				AppContext.money = sign;
				AppConfig.getAppConfig(getActivity()).set("money", sign);
				break;
			case 100:
				//账户信息为null
				String str =  (String) msg.obj;
				setSomeThing1(str, tvCMoney);
				break;
			case 300:
				// Posted by initTopBarViews' thread when the local database reports unread
				// entries.
				if(img_center_info != null){
					img_center_info.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * True for 1.5 s after a share dialog opens (see setWait); share clicks are ignored while it
	 * is set. It is a plain field written from a background thread.
	 */
	private boolean wait = false;
	private ISyncListener mListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int currentStep, int width, int height) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			// Frees the slot only if it still holds this fragment's current feeQuerySyncTask; a
			// slot taken by another task is left alone.
			mSyncThread.compareAndSet(feeQuerySyncTask, null);
			// A non-null result means failure. Only an AppException produces a toast; any other
			// failure is dropped silently.
			if (backInfo.getResult() != null) {
				if (backInfo.getResult() instanceof AppException) {
					AppException exception = (AppException) backInfo.getResult();
					exception.makeToast(getActivity());
				} 
			} else { //成功
				// On success the view update is handed to the handler as what = 1 instead of
				// touching views here.
				UserCenter userCenter = (UserCenter) backInfo.getData();
				Message msg = handler.obtainMessage();
				msg.obj = userCenter;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(feeQuerySyncTask, null);
		}
	};

	/**
	 * True while a share request is running; getShareData starts no new request while it is set.
	 */
	private boolean isLogining = false;

	/**
	 * Becomes true only after loadImg's thread has tried to fetch the picture; the share button
	 * checks it.
	 */
	private boolean isHasContent = false;

	private ISyncListener mSyncLintener = new ISyncListener() {

		@Override
		public void onSyncProgress(int currentStep, int width, int height) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			// Cleared before the outcome is checked, so a later onCreateView can request share
			// data again after either success or failure.
			isLogining = false;
			if (backInfo.getResult() != null) {
				isHasContent = false;
			} else { //成功
				if(backInfo.getResult() == null ){
					// Result carries the share text and picture path. Null data leaves share and
					// isHasContent unchanged.
					Result result =  (Result) backInfo.getData();
					if(result != null){
						share = new Share();
						share.text = result.getText();
						share.picUrl = result.getPicUrl();
						loadImg();
					}
				}
			}
		}
		@Override
		public void onSyncCancelled() {
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field and reused when the fragment's view is recreated,
		// so inflating, wiring, the fee query and receiver registration happen once per fragment
		// instance.
		if (view == null) {
			oksu = new OneKeyShareUtil(getActivity());
			view = inflater.inflate(R.layout.costom_center, container, false);
			buildComponents(view);
			if(!Utils.caller_login){
				initData();
				// sp is assigned right after initData starts the fee query. The handler reads it
				// only when the result message is handled, which cannot happen before this method
				// returns on the same thread.
				sp = getActivity().getSharedPreferences("user_info_config", Context.MODE_APPEND);
				initBroadReceive();
			}
			
		}
		// Runs on every onCreateView, but isLogining prevents overlapping share requests.
		if(!Utils.caller_login){
			getShareData();
		}
		
		return view;
	}

	@Override
	public void onDestroyView() {
		if (view != null) {
			// The cached view must be detached from its old container, or adding it to a new
			// container in the next onCreateView throws IllegalStateException because it still has
			// a parent.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		super.onDestroyView();
	}

	private LocalBroadcastManager broadcastManager;
	// 消息广播接收者
	private MessageBroadReceiver broadReceiver;
	/**
	 * 动态广播注册 - 消息的广播接收者
	 */
	private void initBroadReceive() {

		broadcastManager = LocalBroadcastManager.getInstance(getActivity());

		// The receiver only sees intents with this action sent through LocalBroadcastManager, not
		// system-wide broadcasts.
		IntentFilter intent = new IntentFilter("cn.com.fyz");
		broadReceiver = new MessageBroadReceiver();
		broadcastManager.registerReceiver(broadReceiver, intent);

		System.out.println("新的消息广播注册成功");
	}

	@Override
	public void onDestroy() {
		// broadcastManager stays null when Utils.caller_login skipped initBroadReceive; the catch
		// absorbs the resulting exception so onDestroy continues.
		try {
			broadcastManager.unregisterReceiver(broadReceiver);
		} catch (Exception e) {
		}
		ShareSDK.stopSDK(getActivity());
		super.onDestroy();
	}
	protected void initData() {
		// Builds a fee-query request for the current user id; the result arrives at mListener.
		FeeQuerySyncTaskBean bean = new FeeQuerySyncTaskBean();
		final String userId = AppContext.getUserId(getActivity());
		bean.setUserID(userId);
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		// A new task is created on every call because an AsyncTask instance can execute only once.
		feeQuerySyncTask = new FeeQuerySyncTask(getActivity(), mListener);
		// Claims the shared slot if it is free. The task is executed in both branches; when the
		// slot was claimed, mListener frees it on end or cancel.
		if (mSyncThread.compareAndSet(null, feeQuerySyncTask)) {
			feeQuerySyncTask.execute(taskInfo);
		} else {
			feeQuerySyncTask.execute(taskInfo);
		}
	}

	private void setWait(){
		// Sets wait on a separate thread, sleeps 1500 ms, then clears it, so the calling click
		// handler is not blocked.
		new Thread(){
			@Override
			public void run() {
				wait = true;
				try {
					sleep(1500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				wait = false;
			}
		}.start();
	}
	private InformationDB informationDB;
	protected void buildComponents(View view) {
		ll_center_us = (LinearLayout) view.findViewById(R.id.ll_center_us);
		ll_center_sqjl = (LinearLayout) view.findViewById(R.id.ll_center_sqjl);
		ll_center_info = (LinearLayout) view.findViewById(R.id.ll_center_info);
		ll_center_setting = (LinearLayout) view.findViewById(R.id.ll_center_setting);
		ll_center_help = (LinearLayout) view.findViewById(R.id.ll_center_help);
		// The five menu rows are routed to this fragment's onClick.
		ll_center_us.setOnClickListener(this);
		ll_center_sqjl.setOnClickListener(this);
		ll_center_info.setOnClickListener(this);
		ll_center_setting.setOnClickListener(this);
		ll_center_help.setOnClickListener(this);
		
		ll_pb_low = (LinearLayout) view.findViewById(R.id.ll_pb_low);
		pb_center_charge = (ProgressBar) view.findViewById(R.id.pb_center_charge);
		pb_center_space = (ProgressBar) view.findViewById(R.id.pb_center_space);
		 
		initTopBarViews(view);
		tvCTelephone = (EditText) view.findViewById(R.id.tvCTelephone);
		// Initial phone number from config; onResume fills it from the current user if this comes
		// back empty.
		tvCTelephone.setText(AppConfig.getAppConfig(getActivity()).get("mobileNO"));
		tvCMoney = (EditText) view.findViewById(R.id.tvCMoney);
		tvCFreeSpace = (TextView) view.findViewById(R.id.tvCFreeSpace);
		tvAllSpace = (TextView) view.findViewById(R.id.tvAllSpace);
		pbCProgress = (ProgressBar) view.findViewById(R.id.pbCProgress);
		pbCProgressSix = (ProgressBar) view.findViewById(R.id.pbCProgressSix);
		// 6.0及以上使用另一种进度条
		if(Build.VERSION.SDK_INT < 23){
			pbCProgress.setVisibility(View.VISIBLE);
			pbCProgressSix.setVisibility(View.GONE);
		}else{
			pbCProgress.setVisibility(View.GONE);
			pbCProgressSix.setVisibility(View.VISIBLE);
		}
		tvCRecharge = (Button) view.findViewById(R.id.tvCRecharge);
		tvCVIP = (ImageView) view.findViewById(R.id.tvCVIP);
		ivShare = (LinearLayout) view.findViewById(R.id.ivShare);
		ivSign = (LinearLayout) view.findViewById(R.id.ivSign);
		btnBuySpace = (TextView) view.findViewById(R.id.btnBuySpace);
		btnBuySpace.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BuySpaceActivity.class);
				startActivity(intent);
			}
		});
		// 我的公证
		myTestify = (Button) view.findViewById(R.id.my_testify);
		myTestify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				// Query parameters are read from static AppContext values at click time; the same
				// URL is built in onClick for ll_center_sqjl.
				String strParams = "?userID=" + AppContext.user1.userID + "&v=" + AppContext.v
						+ "&mobileNo=" + AppContext.phoneNumber + "&src=0";
				Log.i("TAG","strParams========>>>>>"+strParams);
				intent.putExtra("url", "http://m.service.example/notary/notaryApplyRecord.jsp" + strParams);
				startActivity(intent);
			}
		});
		tvCRecharge.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RechargeActivity1.class);
				startActivity(intent);
			}
		});
		ivShare.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the share dialog only when share content exists and no dialog was opened
				// in the last 1.5 s.
				if(isHasContent){
					if(!wait){
						oksu.showShare(share);
						setWait();
					}
				}else {
					Toaster.toast(getActivity(), "获得分享信息失败", Toast.LENGTH_SHORT);
				}
			}
		});
		ivSign.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(canClick){
					canClick = false;
					mProDialog = new ProgressDialog(getActivity(),
							R.style.ContentOverlay); // 生成一个进度条
					mProDialog.setMessage("正在签到，请稍后..."); // 设置进度条的提示信息
					mProDialog
					.setCanceledOnTouchOutside(false);// 点击屏幕不消失
					mProDialog.show(); // 让进度条显示在界面上
					// Sign-in request for the current user; the outcome is handled by the listener
					// below.
					SignSyncTaskBean bean = new SignSyncTaskBean();
					bean.setUserID(AppContext.getUserId(getActivity()));
					SyncTaskInfo taskInfo = new SyncTaskInfo(null);
					taskInfo.setData(bean);
					signSyncTask = new SignSyncTask(getActivity(), new ISyncListener() {

						@Override
						public void onSyncProgress(int currentStep, int width, int height) {

						}

						@Override
						public void onSyncEnd(SyncTaskBackInfo backInfo) {
							// Frees the slot only if it still holds this signSyncTask.
							mSyncThread.compareAndSet(signSyncTask, null);
							if (backInfo.getResult() != null) {
								if (backInfo.getResult() instanceof AppException) {
									AppException exception = (AppException) backInfo.getResult();
									exception.makeToast(getActivity());
								} 
							} else { //成功
								Result result =  (Result) backInfo.getData();
								String sign = result.getNewLeftMoney();
								// A positive integer means coins were credited and goes to handler
								// case 2; for example "5" shows the toast and sets the label to
								// "5". "0" or null shows the server's codeInfo instead.
								// Non-integer text throws from parseInt.
								if(sign != null && Integer.parseInt(sign) > 0){
									Toast.makeText(getActivity(), "恭喜你,签到成功,已获得公证币", Toast.LENGTH_SHORT).show();
									Message msg = handler.obtainMessage();
									msg.obj = sign;
									msg.what = 2;
									handler.sendMessage(msg);
								}else {
									Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
								}
							}
							// Re-enables the button and closes the progress dialog after both
							// success and failure.
							canClick = true;
							mProDialog.dismiss();
						}

						@Override
						public void onSyncCancelled() {
							mSyncThread.compareAndSet(signSyncTask, null);
							canClick = true;
						}
					});

					// Unlike the fee and message queries, sign-in runs only if it wins the slot.
					// If another task holds it, the tap is dropped with no message and the button
					// is re-enabled.
					if (mSyncThread.compareAndSet(null, signSyncTask)) {
						signSyncTask.execute(taskInfo);
					} else {
						canClick = true;
						mProDialog.dismiss();
					}
				}
			}
		});
	}
	private void initTopBarViews(View view) {
		// Called from buildComponents and again on every onResume, so the database singletons, the
		// top-bar views and the unread check are refreshed each time.
		userNameAndPwddDb = UserNameAndPwddDb.getInstance(getActivity());
		informationDB = InformationDB.getInstance(getActivity());
		LinearLayout llTRightNor = (LinearLayout) view.findViewById(R.id.llTRightNor);
		llTRightNor.setVisibility(View.VISIBLE);
		ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
		// The right-hand icon and the setting text are hidden; the listener set on tvSetting below
		// has no visible target.
		ivRight.setVisibility(View.GONE);
		TextView tvSetting = (TextView) view.findViewById(R.id.tvSetting);
		tvSetting.setVisibility(View.GONE);
		ImageView ivTopLogo = (ImageView) view.findViewById(R.id.ivTopLogo);
		ivTopLogo.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.setting);
		btnMsgCount = (Button) view.findViewById(R.id.btnMsgCount);
		img_center_info = (ImageView) view.findViewById(R.id.img_center_info);
		// The server's unread count is stored as text and parsed here; a positive value sets the
		// global flag that onResume uses to show the dot. Nothing here clears the flag.
		if(AppContext.user1 != null && Integer.parseInt(AppContext.user1.getUnReadMsgNum()) > 0){
			AppContext.isHasMessage = true;
		}
		// The local database query runs off the main thread, and its result reaches the view
		// through handler message 300.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int qureyNoReadNum = informationDB.queryNoAleryRead(AppContext.getUserId(getActivity()));
				if(qureyNoReadNum > 0){
					handler.sendEmptyMessage(300);
				}
			}
		}).start();
		tvSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent setttingIntent = new Intent(getActivity(), SettingActivity.class);
				startActivity(setttingIntent);
			}
		});
	}

	@Override
	public void onResume() {
		initTopBarViews(view);
		if(!Utils.caller_login){
			// A one-shot flag: when it is set, the cached AppContext.money is shown and the flag
			// is reset so the copy happens once.
			boolean updateUserInfo = AppContext.isShareSuccess;
			if(updateUserInfo){
				tvCMoney.setText(AppContext.money);
				AppContext.isShareSuccess = false;
			}
			//账户信息为null
			if(tvCMoney.getText() == null){
				new Thread(new Runnable() {
	
					@Override
					public void run() {
						String string = String.valueOf(AppConfig.getAppConfig(getActivity()).get("money"));
						Message msg = handler.obtainMessage();
						msg.what = 100;
						msg.obj = string;
						handler.sendMessage(msg);
					}
				}).start();
			}
			// An empty phone field is filled from the current user's mobileNo, falling back to the
			// config value when that is null.
			if(tvCTelephone.getText().toString().trim().equals("")){
				mobileNO = AppContext.getCurrentUser(getActivity()).mobileNo;
				if(mobileNO == null){
					// onResume runs on the UI thread, and runOnUiThread called from the UI thread
					// executes the action immediately.
					getActivity().runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							mobileNO = AppConfig.getAppConfig(getActivity()).get("mobileNO");
							tvCTelephone.setText(mobileNO);
						}
					});
				}else{
					tvCTelephone.setText(mobileNO);
				}
				
			}
			boolean updateUserInfo1 = AppContext.isUpdateUserInfo;
			// Frees the slot if the previous fee task still holds it, then starts a fresh query.
			// The flag is not reset here.
			if(updateUserInfo1){
				mSyncThread.compareAndSet(feeQuerySyncTask, null);
				initData();
			}
			// The dot follows AppContext.isHasMessage, which is set by initTopBarViews and by the
			// message broadcast.
			if(AppContext.isHasMessage){
				img_center_info.setVisibility(View.VISIBLE);
			}else {
				img_center_info.setVisibility(View.GONE);
			}
			// Queries server-side system messages on every resume.
			processExtraData();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Records this fragment's name through AppContext.setActivityName on a separate thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AppContext.setActivityName("FragementUserInfor");
			}
		}).start();
		
		super.onPause();
	}

	/**
	 * Null, "0" or "null" shows AppContext.money (or "0" if that is null) and caches "null". Any
	 * other value is truncated to an int: "12.8" shows "12" and caches "12". Config writes run on
	 * new threads; non-numeric text throws from Double.valueOf.
	 */
	private void setSomeThing(String str, EditText edit) {
		if (str == null || "0".equals(str.toString().trim())
				|| str.toString().trim().equals("null")) {
			if(AppContext.money == null){
				edit.setText("0");
			}else {
				edit.setText(AppContext.money);
			}
			
			new Thread() {
				@Override
				public void run() {
					AppConfig.getAppConfig(getActivity()).set("money", "null");
				}
			}.start();

		} else {
			final double douMoney = Double.valueOf(str);
			final int myMoney = (int) douMoney;
			edit.setText(myMoney + "");
			new Thread() {
				@Override
				public void run() {
					AppConfig.getAppConfig(getActivity()).set("money", myMoney + "");
				}
			}.start();
		}
	}
	/**
	 * Same mapping as setSomeThing, but config is written on the calling thread (the handler for
	 * case 100), and the zero/null branch writes tvCMoney directly.
	 */
	private void setSomeThing1(String str, EditText edit) {
		if (str == null || "0".equals(str.toString().trim())
				|| str.toString().trim().equals("null")) {
			tvCMoney.setText("0");
			AppConfig.getAppConfig(getActivity()).set("money", "null");
		} else {
			final double douMoney = Double.valueOf(str);
			final int myMoney = (int) douMoney;
			edit.setText(myMoney + "");
			AppConfig.getAppConfig(getActivity()).set("money", myMoney + "");
		}
	}
	private void setLeftTime(final String str, EditText edit) {
		// The "leftTime" config write is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AppConfig.getAppConfig(getActivity()).set("leftTime", str);
			}
		});
		if (!TextUtils.isEmpty(str) && !"0".equals(str.toString().trim())
				&& !str.toString().trim().equals("null") && !str.equals("0.0")) {
			try {
				Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * "0.0" for used and "null" for total are shown as "0M". The labels then read, for example,
	 * "3M" and "/10M".
	 */
	private void setOrgin(String str, String str01, TextView tvCFreeSpace) {
		if (str != null &&str.equals("0.0")) {
			str = "0M";
		}
		if (str01 != null &&str01.equals("null")) {
			str01 = "0M";
		} 
		final String m1 = str;
		final String s1 = str01;
		tvCFreeSpace.setText(m1);
		tvAllSpace.setText("/" + s1);
	}
	public String fileSize(long s) {
		DecimalFormat df = new DecimalFormat("###");
		// Divides by 1024, and the "###" pattern drops decimals using DecimalFormat's default
		// HALF_EVEN rounding: 1536 gives 1.5, shown as "2M"; 2560 gives 2.5, also shown as "2M";
		// 512 gives 0.5, shown as "0M".
		float d1 = s / 1024f;
		Float d = new Float(d1);
		String f = String.valueOf(df.format(d.doubleValue()));
		return f+"M";
	}
	public static String getTime(int time) {
		// Hours are discarded. For example, 3725 s gives 3725 % 3600 = 125, which is shown as 2
		// minutes and 5 seconds, with no zero padding.
		String min = String.valueOf((time % 3600) / 60);
		String s = String.valueOf(time % 3600 % 60);
		String mine = min + "分" + s + "秒";
		return mine;
	}
	protected void getShareData(){
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		shareTaskBean = new ShareTaskBean();
		shareTaskBean.setUserId(AppContext.getUserId(getActivity()));
		taskInfo.setData(shareTaskBean);
		// A new task is built on every call, even when isLogining means it will not be executed.
		shareSyncTask = new ShareSyncTask(getActivity(),mSyncLintener);

		// isLogining is set before execute, and it is cleared only in mSyncLintener.onSyncEnd.
		if (!isLogining) {
			isLogining = true;
			shareSyncTask.execute(taskInfo);
		} 
	}
	private void loadImg(){
		new Thread(){
			@Override
			public void run() {
				try {
					// Resolves a local file path for the share picture using the site base plus
					// picUrl. It runs on its own thread because ImageUtils.getImagePath may do
					// I/O.
					share.picSdPath = ImageUtils.getImagePath(getActivity(),"http://m.service.example"+share.picUrl);
				} catch (IOException e) {
					share.picSdPath = "";
					e.printStackTrace();
				}
				// Set even after an IOException, when picSdPath is left empty, so sharing is still
				// offered without a local picture.
				isHasContent = true;
			}
		}.start();
	}
	private void ShowHiteDialog() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_buy_space_hite, null);
		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		final PopupWindow downloadDialog = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		// Dims the host window to 0.5 alpha; poponDismissListener restores 1.0 on every dismissal.
		backgroundAlpha(0.5f);
		Button mCancel = (Button)downloadDialog.getContentView().findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		mCancel.setVisibility(View.VISIBLE);
		Button

		btnOk = (Button)downloadDialog.getContentView().findViewById(R.id.btnOk);

		Button

		btncancel = (Button)downloadDialog.getContentView().findViewById(R.id.btnCancel);

		// btnCancel is styled with a grey text colour here, and btnOk is relabelled to open
		// recharge.
		btncancel.setBackgroundResource(R.drawable.btncancelbg);
		ColorStateList whiteColor = getResources().getColorStateList(R.color.dark_gray);
		btncancel.setTextColor(whiteColor);
		btnOk.setText("充值");
		btnOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
				//跳转到充值界面
				Intent intent = new Intent(getActivity(), RechargeActivity1.class);
				startActivity(intent);
			}
		});
		TextView tvTitle = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTitle);
		TextView tvContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvContent);
		tvTitle.setText("温馨提示");
		tvContent.setText("您当前公证币余量较低，为保证您正常使用移动公证维护合法权益，请及时充值");
		// Shown with Gravity.CENTER_VERTICAL and zero offsets.
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// Runs for every dismissal, whether by the buttons or by a touch outside the popup, so
			// the dim never stays behind.
			backgroundAlpha(1f);
		}
	}
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha attribute of the whole host activity window; getActivity() must still
		// be attached.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
	// 消息广播接收者
	class MessageBroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Also sets the global flag, so the dot survives onResume's check of
			// AppContext.isHasMessage.
			if(img_center_info != null){
				AppContext.isHasMessage = true;
				img_center_info.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_center_sqjl:
			Intent webIntent = new Intent(getActivity(),WebViewActivity.class);
			// The same parameters as the my_testify button: user id, AppContext.v, phone number
			// and src=0.
			String strParams = "?userID=" + AppContext.user1.userID + "&v=" + AppContext.v
					+ "&mobileNo=" + AppContext.phoneNumber + "&src=0";
			Log.i("TAG","strParams========>>>>>"+strParams);
			webIntent.putExtra("url", "http://m.service.example/notary/notaryApplyRecord.jsp" + strParams);
			startActivity(webIntent);
			break;
		case R.id.ll_center_info:
			Intent intent = new Intent(getActivity(), InformationActivity2.class);
			startActivity(intent);
			break;
		case R.id.ll_center_setting:
			Intent setttingIntent = new Intent(getActivity(), SettingActivity.class);
			startActivity(setttingIntent);
			break;
		case R.id.ll_center_help:
			Intent helpintent = new Intent(getActivity(), WebViewActivity.class);
			// The help page opens in the in-app WebViewActivity.
			helpintent.putExtra("url", "http://m.service.example/help/help_android.html");
			startActivity(helpintent);
			break;
		case R.id.ll_center_us:
			Intent Usintent = new Intent();
			Usintent.setClass(getActivity(), CustomServiceActivity.class);
			startActivity(Usintent);
			break;

		default:
			break;
		}
		
	}
	
	protected void processExtraData() {
		// Queries system messages for the current user; the result goes to mISyncListener.
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		SysMsgQrySyncTaskBean sysMsgQrySyncTaskBean = new SysMsgQrySyncTaskBean();
		sysMsgQrySyncTaskBean.setUserID(AppContext.getUserId(getActivity()));
		taskInfo.setData(sysMsgQrySyncTaskBean);
		// Uses the application context and startIndex, which is always 0.
		sysMsgQrySyncTask = new SysMsgQrySyncTask(getActivity().getApplicationContext(), startIndex, mISyncListener);
		// Claims the slot when it is free. The task is executed on every branch.
		if (mSyncThread.compareAndSet(null, sysMsgQrySyncTask)) {
			sysMsgQrySyncTask.execute(taskInfo);
		} else {
			if (mSyncThread.compareAndSet(sysMsgQrySyncTask, null)) {
				sysMsgQrySyncTask.execute(taskInfo);
			} else {
				sysMsgQrySyncTask.execute(taskInfo);
			}
		}
	}
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int currentStep, int width, int height) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo backInfo) {
			// Frees the slot only if it still holds this sysMsgQrySyncTask.
			mSyncThread.compareAndSet(sysMsgQrySyncTask, null);
			if (backInfo.getResult() != null) {
				boolean isError = backInfo.getResult() instanceof AppException;

			} else {
				// The success data is turned into text and searched for "IsReadAlready=N". index >
				// 0 is required, so a match at the very first character does not show the dot.
				String data = backInfo.getData().toString();
				int index;
				try {
					index = data.indexOf("IsReadAlready=N");
					if(index > 0){
						if(img_center_info != null){
							img_center_info.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(null, sysMsgQrySyncTask);
		}
	};
	private EditText etCAccount;
	/**
	 * 获取请求所需的参数
	 * 
	 * @param params
	 *            参数形成的key-value对
	 */
	private String getParams(HashMap<String, Object> params) {
		// Joins each entry as key=value followed by "&", in HashMap iteration order, leaving a
		// trailing "&": {a=1} gives "a=1&". A null key or value throws at toString.
		StringBuffer stringBuffer = new StringBuffer();
		Set<Map.Entry<String, Object>> entrySet = params.entrySet();
		Iterator<Map.Entry<String, Object>> iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			stringBuffer.append(key + "=" + value + "&");
		}
		return stringBuffer.toString();
	}
}
