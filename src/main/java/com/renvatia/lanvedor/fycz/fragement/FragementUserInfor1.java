package com.renvatia.lanvedor.fycz.fragement;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareUtil;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.InformationDB;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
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
import com.renvatia.lanvedor.utils.ImageUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicReference;

public class FragementUserInfor1 extends Fragment {
	private MessageBroadReceiver broadReceiver;
	private LocalBroadcastManager broadcastManager;
	private Button btnMsgCount;
	private TextView ibImage;
	private Button myTestify;
	private EditText etCAccount;
	private LoginSyncTask loginSyncTask;
	private UserNameAndPwd userNameAndPwd;
	private String mobileNO;
	private EditText tvCTelephone;
	private EditText tvCMoney;
	private EditText tvCRemainintTime;
	private TextView tvCFreeSpace;
	private ProgressBar pbCProgress;
	private Button tvCRecharge;
	private ImageView tvCVIP;
	private ProgressDialog mProDialog;
	private FeeQuerySyncTask feeQuerySyncTask;
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private boolean canClick = true;
	private ImageButton ivShare, ivSign;
	private SignSyncTask signSyncTask;

	private OneKeyShareUtil oksu;
	private ShareSyncTask shareSyncTask;
	private Share share;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100: // 加载Money
				String m = (String) msg.obj;
				setSomeThing1(m, tvCMoney);
				break;
			case 1: // 初始化相关数据
				UserCenter usercenterobj = (UserCenter) msg.obj;
				String money = usercenterobj.getLeftMoney();
				AppContext.money = money;
				setSomeThing(money, tvCMoney);
				String rtime = usercenterobj.getCallRecordLeft() + "";
				setLeftTime(rtime, tvCRemainintTime);

				String used = usercenterobj.getSpaceUsed() + "";
				AppConfig.getAppConfig(getActivity()).set("usedSpace", used);
				if (used != null) {
					if ((!used.equals("0.0")) && (!used.equals("null"))) {
						long len = Double.valueOf(used).longValue();
						used = fileSize(len);
					}
				}
				String allSpace = usercenterobj.getSpaceAll() + "";
				AppConfig.getAppConfig(getActivity()).set("allSpace",allSpace);
				if (allSpace != null) {
					if ((!allSpace.equals("0.0")) && (!allSpace.equals("null"))) {
						long len = Double.valueOf(allSpace).longValue();
						allSpace = fileSize(len);
					}
				}
				if (allSpace.equals("0.0") && allSpace.equals("0.0")) {
					tvCFreeSpace.setText(0 + "G" + "/" + 0 + "G");
				} else {
					setOrgin(used, allSpace, tvCFreeSpace);
				}
				String ss1 = usercenterobj.getSpaceAll();
				if (null != ss1 && ss1.length() > 0) {
					ss1 = ss1.substring(0, ss1.length() - 1);
				} else {
					ss1 = "";
				}
				float ii = 0;
				try {
					ii = Float.valueOf(ss1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				ss1 = usercenterobj.getSpaceUsed();
				if (null != ss1 && ss1.length() > 0) {
					ss1 = ss1.substring(0, ss1.length() - 1);
				} else {
					ss1 = "";
				}
				float iii = 0;
				try {
					iii = Float.valueOf(ss1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				pbCProgress.setMax((int) ii);
				pbCProgress.setProgress((int) iii);
				break;

			case 2:
				String sign2 = (String) msg.obj;
				Log.i("TAG", "sign===>>" + sign2);
				tvCMoney.setText(sign2 + "");
				AppContext.money = sign2;
				AppConfig.getAppConfig(getActivity()).set("money", sign2);
				break;

			case 300:
				if (null != btnMsgCount) {
					btnMsgCount.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	private boolean wait = false;

	private InformationDB informationDB;

	private ISyncListener mListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(feeQuerySyncTask, null);
			// 请求成功和失败
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					AppException ae = (AppException) result.getResult();
					ae.makeToast(getActivity());
					return;
				}
			} else {
				// 找到返回内容
				UserCenter usercenterobj = (UserCenter) result.getData();
				Message msg = handler.obtainMessage();
				msg.obj = usercenterobj;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(feeQuerySyncTask, null);
		}
	};
	private boolean isLogining = false;
	private View view;
	private ShareTaskBean shareTaskBean;
	private SharedPreferences sp1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			oksu = new OneKeyShareUtil(getActivity());
			view = inflater.inflate(R.layout.costom_center, container, false);
			buildComponents(view);
			initData();
			sp1 = getActivity().getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);
			initBroadReceive();
		}
		getShareData();
		return view;				
		
	}

	@Override
	public void onDestroyView() {
		if (view != null) {
			ViewGroup group = ((ViewGroup) view.getParent());
			if (group != null) {
				group.removeView(view);
			}
		}
		super.onDestroyView();
	}

	private void initBroadReceive() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intent = new IntentFilter("cn.com.fyz");
		broadReceiver = new MessageBroadReceiver();
		broadcastManager.registerReceiver(broadReceiver, intent);
		System.out.println("新的消息广播注册成功");
	}

	@Override
	public void onDestroy() {
		try {
			broadcastManager.unregisterReceiver(broadReceiver);
		} catch (Exception e) {
		}
		ShareSDK.stopSDK(getActivity());
		super.onDestroy();
	}

	protected void initData() {
		FeeQuerySyncTaskBean feeQuerySyncTaskBean = new FeeQuerySyncTaskBean();// 查询用户信息的task
		feeQuerySyncTaskBean.setUserID(AppContext
				.getUserId(getActivity()));
		SyncTaskInfo info = new SyncTaskInfo(null);
		info.setData(feeQuerySyncTaskBean);
		feeQuerySyncTask = new FeeQuerySyncTask(getActivity(), mListener);

		if (mSyncThread.compareAndSet(null, feeQuerySyncTask)) {
			feeQuerySyncTask.execute(info);
		}
	}

	private void setWait() {
		new Thread() {
			@Override
			public void run() {
				wait = true;
				try {
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				wait = false;
			}
		}.start();
	}

	// 初始化控件
	protected void buildComponents(View view) {
		initTopBarViews(view);
		// 个人信息项
		tvCTelephone = (EditText) view.findViewById(R.id.tvCTelephone);
		// 设置电话号码
		tvCTelephone.setText(AppConfig.getAppConfig(getActivity()).get(
				"mobileNO"));
		tvCMoney = (EditText) view.findViewById(R.id.tvCMoney);
		tvCRemainintTime = (EditText) view
				.findViewById(R.id.tvCRemainintTime);
		tvCFreeSpace= (TextView) view.findViewById(R.id.tvCFreeSpace);
		pbCProgress = (ProgressBar) view.findViewById(R.id.pbCProgress);
		tvCRecharge = (Button) view.findViewById(R.id.tvCRecharge);
		tvCVIP = (ImageView) view.findViewById(R.id.tvCVIP);
		ivShare = (ImageButton) view.findViewById(R.id.ivShare);
		ivSign = (ImageButton) view.findViewById(R.id.ivSign);
		myTestify = (Button) view.findViewById(R.id.my_testify);

		myTestify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				String strParams = "?userID="+AppContext.user1.userID+"&v="+AppContext.v+"&mobileNo="+AppContext.phoneNumber+"&src=0";
				Log.i("TAG", "strParams========>>>>>"+strParams);
				intent.putExtra("url", "http://m.notary.example/notary/notaryApplyRecord.jsp"+strParams);
				startActivity(intent);
			}
		});
		
		
		// 充值按钮
		tvCRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						RechargeActivity1.class);
				startActivity(intent);
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHasContent) {
					if (!wait) {
						oksu.showShare(share);
						setWait();
					}
				} else {
					Toaster.toast(getActivity(), "获得分享信息失败", Toast.LENGTH_SHORT);
				}
			}
		});
		ivSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClick) {

					canClick = false;
					mProDialog = new ProgressDialog(getActivity(),R.style.ContentOverlay);
					mProDialog.setMessage("正在签到，请稍后...");
					mProDialog.setCanceledOnTouchOutside(false);
					mProDialog.show();

					SignSyncTaskBean signSyncTaskBean = new SignSyncTaskBean();
					signSyncTaskBean.setUserID(AppContext.getUserId(getActivity()));
					SyncTaskInfo info = new SyncTaskInfo(null);

					info.setData(signSyncTaskBean);
					signSyncTask = new SignSyncTask(getActivity(), new ISyncListener() {

						@Override
						public void onSyncProgress(int step, int done, int total) {

						}

						@Override
						public void onSyncEnd(SyncTaskBackInfo result) {
							mSyncThread.compareAndSet(signSyncTask, null);
							// 请求成功和失败
							if (result.getResult() != null) {
								if (result.getResult() instanceof AppException) {
									AppException ae = (AppException) result
											.getResult();
									ae.makeToast(getActivity());
								}
								canClick = true;
								mProDialog.dismiss();
							}
							else {
								// 找到返回内容
								Result resturnObj = (Result) result.getData();
								String sign = resturnObj.getNewLeftMoney();
								if ((null != sign)
										&& (Integer.parseInt(sign) > 0)) {
									Toast.makeText(getActivity(),
											"恭喜你，签到成功,奖励一个公证币", 0).show();
									Message msg = handler.obtainMessage();
									msg.obj = sign;
									msg.what = 2;
									handler.sendMessage(msg);

								}
								 else {
									Toast.makeText(getActivity(),
											resturnObj.getCodeInfo()	, 0).show();
								 }
								canClick = true;
								mProDialog.dismiss();
							}
						}

						@Override
						public void onSyncCancelled() {
							mSyncThread.compareAndSet(signSyncTask, null);
							canClick = true;
						}
					});
					if (mSyncThread.compareAndSet(null, signSyncTask)) {
						signSyncTask.execute(info);
					} else {
						canClick = true;
						mProDialog.dismiss();
					}
				}

			}
		});
	}

	private void initTopBarViews(View view) {
		informationDB = InformationDB.getInstance(getActivity());
		LinearLayout llTRightNor = (LinearLayout) view.findViewById(R.id.llTRightNor);
		llTRightNor.setVisibility(View.VISIBLE);
		ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		TextView tvSetting = (TextView) view.findViewById(R.id.tvSetting);
		tvSetting.setVisibility(View.VISIBLE);
		ImageView ivTopLogo = (ImageView) view.findViewById(R.id.ivTopLogo);
		ivTopLogo.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.setting);
		btnMsgCount =(Button) view.findViewById(R.id.btnMsgCount);
		ibImage = (TextView) view.findViewById(R.id.ibImage);
		ibImage.setVisibility(View.VISIBLE);

		new Thread(new Runnable(){

			@Override
			public void run() {
				int count = informationDB.queryNoAleryRead(AppContext.getUserId(getActivity()));
				if(count>0){
					handler.sendEmptyMessage(300);
				}
			}
		}).start();
		ibImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),InformationActivity2.class);
				startActivity(intent);
			}
		});
		tvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent setttingIntent = new Intent(
						getActivity(), SettingActivity.class);
				startActivity(setttingIntent);
			}
		});

	}

	@Override
	public void onResume() {
		if (AppContext.isShareSuccess) {
			tvCMoney.setText(AppContext.money);
			AppContext.isShareSuccess = false;
		}
		if (tvCMoney.getText() == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String money = AppConfig.getAppConfig(getActivity()).get(
							"money")
							+ "";
					Message msg = handler.obtainMessage();
					msg.what = 100;
					msg.obj = money;
					handler.sendMessage(msg);
				}
			}).start();
		}
		if (tvCTelephone.getText().toString().trim().equals("")) {
			mobileNO = AppContext.getCurrentUser(getActivity()).mobileNo;
				if(mobileNO==null){
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							mobileNO = AppConfig.getAppConfig(getActivity())
									.get("mobileNO");
							tvCTelephone.setText(mobileNO);
						}
					});
				}else{
					tvCTelephone.setText(mobileNO);
				}
		}
		Boolean b = AppContext.isUpdateUserInfo;
		if (b) {
			mSyncThread.compareAndSet(feeQuerySyncTask, null);
			initData();
		}
		
		if(AppContext.isHasMessage){
			btnMsgCount.setVisibility(View.VISIBLE);
		}else{
			btnMsgCount.setVisibility(View.GONE);
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				AppContext.setActivityName("FragementUserInfor");
			}
		}).start();
		super.onPause();
	}

	class MessageBroadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(null != btnMsgCount){
				AppContext.isHasMessage = true;
				btnMsgCount.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	private void setSomeThing(String str, final EditText edit) {
		if ((str == null) || ("0".equals(str.toString().trim()))||(str.toString().trim().equals("null"))) {
			if (AppContext.money == null) {
				edit.setText("0");
			} else {
				edit.setText(AppContext.money);
			}
			new Thread() {
				@Override
				public void run() {
					AppConfig.getAppConfig(getActivity()).set("money", "null");
				}
			}.start();
		} else {
			String mm = str;
			double douM = Double.valueOf(mm);
			final int money = ((int) douM);
			edit.setText(money + "");
			new Thread() {
				public void run() {
					AppConfig.getAppConfig(getActivity())
							.set("money", money + "");
				}
			}.start();
		}
	}

	private void setSomeThing1(String str, EditText edit) {
		if ((str == null) || ("0".equals(str.toString().trim()))||(str.toString().trim().equals("null"))) {
			tvCMoney.setText("0");
			AppConfig.getAppConfig(getActivity()).set("money", "null");
		} else {
			String mm = str;
			double douM = Double.valueOf(mm);
			final int money = ((int) douM);
			edit.setText(money + "");
			AppConfig.getAppConfig(getActivity()).set("money", money + "");
		}
	}

	private void setLeftTime(String leftTime, final EditText edit) {
		this.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AppConfig.getAppConfig(getActivity()).set("leftTime", leftTime);
			}
		});

		if ((TextUtils.isEmpty(leftTime))||(leftTime.toString().trim().equals("0"))||(leftTime.toString().trim().equals("null"))||(leftTime.equals("0.0"))) {
			tvCRemainintTime.setText("0分0秒");
		} else {
			String lt = leftTime;
			int i = 0;
			try {
				i = Integer.parseInt(lt);
			} catch (Exception e) {

			}
			tvCRemainintTime.setText(getTime(i));
		}
	}

	private void setOrgin(String used, String allSpace, TextView edit) {
		String s = "", ss = "";
		if (used != null && used.equals("null")) {
			s = 0 + "M";
		} else {
			s = used;
		}
		if (allSpace != null && allSpace.equals("null")) {
			ss = 0 + "M";
		} else {
			ss = allSpace;
		}

		edit.setText(s + "/" + ss);
	}

	public String fileSize(long len) {
		DecimalFormat df = new DecimalFormat("###");
		float l = (float) len / (float) 1024;
		String m = String.valueOf(df.format(new Float(l).doubleValue()));
		return m + "M";
	}

	// 秒转换成几分钟几秒
	public static String getTime(int m) {
		String f = m / 60 + "";
		String s = (m % 3600) % 60 + "";
		return f + "分" + s + "秒";
	}

	// 获取分享的数据
	protected void getShareData() {
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		shareTaskBean = new ShareTaskBean();
		shareTaskBean.setUserId(AppContext.getUserId(getActivity()));
		syncTaskInfo.setData(shareTaskBean);
		shareSyncTask = new ShareSyncTask(getActivity(), mSyncLintener);
		if (!isLogining) {
			isLogining = true;
			shareSyncTask.execute(syncTaskInfo);
		}
	}

	private boolean isHasContent = false;
	private ISyncListener mSyncLintener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			isLogining = false;
			if (result.getResult() != null) {

				isHasContent = false;
			} else {

				Result resultData = (Result) result.getData();

				if (resultData != null) {
					share = new Share();
					share.text = resultData.getText();
					share.picUrl = resultData.getPicUrl();
					loadImg();

				}
			}
		}

		@Override
		public void onSyncCancelled() {

		}
	};

	private void loadImg() {
		new Thread() {
			public void run() {
				try {
					share.picSdPath = ImageUtils.getImagePath(
							getActivity(), "http://m.notary.example"
									+ share.picUrl);

				} catch (IOException e) {
					share.picSdPath = "";
					e.printStackTrace();
				}
				isHasContent = true;
			};
		}.start();
	}

}
