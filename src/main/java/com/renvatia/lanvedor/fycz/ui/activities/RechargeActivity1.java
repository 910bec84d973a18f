/*
 * Runs the online top-up screen: it loads the chargeable amounts and a banner image from the
 * server, lets the user pick an amount and a payment channel, and then runs a two-step server
 * exchange around the channel's own SDK. payInit sends user, price and channel code to the server,
 * and payInitListener hands the returned order data to aliPay, wxpay, tenPay or chinaPay. Alipay
 * and Tenpay results come back through mHandler, and UnionPay results are read in onResume. Each
 * confirmed result goes to resultChecker1 for server verification, whose listener updates the
 * locally stored balance. The static mSyncThread slot allows only one pay-init or result-check
 * task at a time, and the shared progress dialog pd is reused by every step.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.PayInit;
import com.renvatia.lanvedor.model.bean.RechargeInfoBean;
import com.renvatia.lanvedor.model.bean.ResultChecker;
import com.renvatia.lanvedor.pay.BaseHelper;
import com.renvatia.lanvedor.pay.MobileSecurePayHelper;
import com.renvatia.lanvedor.pay.Rsa;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.PayInitSyncTask;
import com.renvatia.lanvedor.sync.PayInitSyncTaskBean;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTask;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.RechargeValueTabHost;
import com.renvatia.lanvedor.utils.ChinaPayParserUnionPayResult;
import com.renvatia.lanvedor.utils.GsonUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.renvatia.lanvedor.wxpay.WxPayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.upomp.tbow.activity.UPOMP;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线充值
 * 
 */
public class RechargeActivity1 extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

	// 支付宝,微信,财付通
	public static final int ALI_PAY = 0;
	/**
	 * Numbered 0 to 2 in the same order as the items of the payment-type dialog handled in
	 * showPayTypeDialog.
	 */
	public static final int WX_PAY = 1;
	public static final int TEN_PAY = 2;

	// 消息与支付类型编码
	public final int IMAGE_LONDING = 201;
	/**
	 * Channel codes sent to the server in payInit and resultChecker1; currPayType holds one of
	 * these and decides which SDK payInitListener calls.
	 */
	public final String ALI_PAYTYPE = "100";
	public final String TEN_PAYTYPE = "101";
	public final String CHINA_PAYTYPE = "102";
	public final String WX_PAYTYPE = "105";

	/**
	 * Static, so it is shared by every instance of this activity; compareAndSet(null, task) claims
	 * the slot and the listeners release it, so a second pay request made while one task is
	 * running is silently ignored.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * Read by onDismiss: while true, dismissing pd cancels the pay-init task.
	 */
	public boolean isTaskRuning = false;// 支付同步线程是否正在运行
	private IWXAPI api;
	private ImageLoader imageLoader;

	private ImageView mImage;
	private RechargeValueTabHost mRechargeTabHost;
	private TextView tvOrSubmit; // 支付
	private ProgressDialog pd;
	static final int MSG_ALI_PAY_RESULT = 100;
	static final int MSG_TEN_PAY_RESULT = 101;
	/**
	 * Amount string sent as the price; set by the tab host callback or the fixed price buttons,
	 * and required to be non-empty before the channel dialog opens.
	 */
	private String realPrice; // 真实支付金额

	// 得到充值面额
	ISyncListener getNumListListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int commandType, int progress, int max) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo sti) {
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// A non-null result means the task failed; only AppException results produce a
			// message, and other failures end silently.
			if (sti.getResult() != null) {
				if (sti.getResult() instanceof AppException) {
					((AppException) sti.getResult()).makeToast(RechargeActivity1.this);
				}
			} else {
				Base bs = (Base) sti.getData();
				if (bs == null) {
					Toaster.toast(RechargeActivity1.this, "服务器出错", Toast.LENGTH_SHORT);
					return;
				}
				// On code 0 the payload's string form is parsed as RechargeInfoBean, and its list
				// fills the amount tabs.
				if (bs.getCode() == 0 && bs.getData() != null) {
					try {
						String data = bs.getData().toString();
						Log.i("TAG", "data=======>>>>>>" + data);
						RechargeInfoBean beans = GsonUtils.parserJsonToBean(data, RechargeInfoBean.class);
						Log.i("TAG", "data=======>>>>>>" + beans);
						mRechargeTabHost.setDataOfTabs(beans.list);

						// 获取图片后
						Message msg = Message.obtain();
						// The image path goes through mHandler as IMAGE_LONDING, where it is
						// appended to the server base URL and loaded into mImage.
						msg.obj = beans.img;
						msg.what = IMAGE_LONDING;
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						// Any parse or display failure falls back to the server's codeInfo text,
						// or a generic message when that text is empty.
						if (TextUtils.isEmpty(bs.getCodeInfo())) {
							Toaster.toast(RechargeActivity1.this, "获取信息失败", Toast.LENGTH_SHORT);
						} else {
							Toaster.toast(RechargeActivity1.this, bs.getCodeInfo(), Toast.LENGTH_SHORT);
						}
						e.printStackTrace();
					}
				} else if (bs.getCode() != 1088) {
					Toaster.toast(RechargeActivity1.this, "服务器异常", Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onSyncCancelled() {

		}
	};

	/**
	 * 支付平台预支付获取信息
	 */
	private PayInitSyncTask payInitSyncTask;
	public String currPayType;
	private ISyncListener payInitListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int commandType, int progress, int max) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo sti) {
			// Releases the shared task slot only if it still holds this task, so a newer task is
			// never cleared by mistake.
			mSyncThread.compareAndSet(payInitSyncTask, null);
			// Must be cleared before pd.dismiss below, because onDismiss cancels payInitSyncTask
			// while this flag is true.
			isTaskRuning = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			System.out.println("=================================result" + sti.getData());
			if (sti.getResult() != null) {
				if (sti.getResult() instanceof AppException) {
					((AppException) sti.getResult()).makeToast(RechargeActivity1.this);
				}
			} else {
				PayInit pi = (PayInit) sti.getData();
				// A non-zero code stops here with the server's message; nothing is sent to any
				// payment SDK.
				if (pi.getCode() != 0) {
					Toaster.toast(RechargeActivity1.this, pi.getCodeInfo(), Toast.LENGTH_SHORT);
				} else {
					// Picks the SDK from currPayType, which payInit set before starting this task.
					// Alipay, UnionPay and WeChat take the sendStr payload, and Tenpay takes a
					// token id and a bargainor id.
					if (ALI_PAYTYPE.equals(currPayType)) {
						String info = pi.getSendStr();
						System.out.println("==========================info" + info);
						aliPay(info);
					} else if (TEN_PAYTYPE.equals(currPayType)) {
						tenPay(pi.getTTokenId(), pi.getTBargainorId());
					} else if (CHINA_PAYTYPE.equals(currPayType)) {
						String info = pi.getSendStr();
						if (info != null) {
							chinaPay(info);
						} else {
							Toaster.toast(RechargeActivity1.this, "传输异常", Toast.LENGTH_SHORT);
						}
					} else if (WX_PAYTYPE.equals(currPayType)) {
						String info = pi.getSendStr();
						wxpay(info);
						Log.i("TAG", "------->info:" + info);
					}
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			Toaster.toast(RechargeActivity1.this, "取消充值", Toast.LENGTH_SHORT);
			mSyncThread.compareAndSet(payInitSyncTask, null);
			isTaskRuning = false;
		}
	};

	/**
	 * 支付结果校验
	 */
	private ResultCheckerSyncTask resultCheckerSyncTask;
	private ISyncListener resultCheckerListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int commandType, int progress, int max) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo sti) {
			// Frees the slot so the next payInit or result check can start.
			mSyncThread.compareAndSet(resultCheckerSyncTask, null);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (sti.getResult() != null) {
				if (sti.getResult() instanceof AppException) {
					((AppException) sti.getResult()).makeToast(RechargeActivity1.this);
				}
			} else {
				ResultChecker rc = (ResultChecker) sti.getData();
				if (rc.getCode() != 0) {
					// The same dialog shows both failure text and the success notice below.
					showErrorDialog(rc.getCodeInfo());
				} else {
					// 支付结果确认成功
					showErrorDialog("支付成功");

					// 更新本地保存的余额
					String money = AppConfig.getAppConfig(RechargeActivity1.this).get("money");
					// The stored value is the literal text "null" when there is no saved balance,
					// and then the in-memory AppContext.money is used instead.
					if (money.equals("null")) {
						money = AppContext.money;
					}
					double m = 0;
					try {
						// An unparsable balance or increment counts as 0, so the sum below still
						// runs.
						m = Double.parseDouble(money);
					} catch (Exception e1) {
					}
					String increasedNum = rc.getIncreasedNum();
					double addM = 0;
					try {
						addM = Double.parseDouble(increasedNum);
					} catch (Exception e1) {
					}
					// Example: stored "50" and increasedNum "30" give 80.0, saved as "80.0" both
					// in AppConfig and in AppContext.money.
					m += addM;
					AppConfig.getAppConfig(RechargeActivity1.this).set("money", m + "");
					AppContext.money = m + "";

					String leftTimeStr = AppConfig.getAppConfig(RechargeActivity1.this).get("leftTime");
					double mLeftTime = 0;
					try {
						mLeftTime = Double.parseDouble(leftTimeStr);
					} catch (Exception e1) {
					}
					// Twenty units of time per unit of increment: an increment of 30 with a stored
					// value of 100 gives 700.
					double newLeftTime = mLeftTime + 20 * addM;

					String allSpaceStr = AppConfig.getAppConfig(RechargeActivity1.this).get("allSpace");
					double mAllSpace = 0;
					try {
						mAllSpace = Double.parseDouble(allSpaceStr);
					} catch (Exception e1) {
					}
					// Adds 3072 per unit of increment, so an increment of 10 raises allSpace by
					// 30720.
					mAllSpace += 1024 * addM * 3;
					AppConfig.getAppConfig(RechargeActivity1.this).set("allSpace", mAllSpace + "");
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(resultCheckerSyncTask, null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_recharge_activity);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		imageLoader = ImageLoader.getInstance();

		// buildComponents must run first because initData shows pd and fills mRechargeTabHost, and
		// both are created there.
		buildComponents();
		initData();
	}

	// 每次回到此页面时检查银联支付结果
	@Override
	protected void onResume() {
		String result = "";
		// Reads whatever result the UnionPay plugin holds each time the page becomes visible
		// again, for example after returning from the paymain activity started in chinaPay.
		String payResult = UPOMP.getPayResult();
		if (payResult != null) {
			try {
				result = URLEncoder.encode(payResult, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Only a string containing "UpPay.Rsp" counts as a UnionPay reply; its URL-encoded form is
		// sent for verification with the current currPayType.
		if (payResult != null && payResult.contains("UpPay.Rsp")) {
			System.out.println(payResult);
			ChinaPayParserUnionPayResult chinaPayParserUnionPayResult = new ChinaPayParserUnionPayResult();
			chinaPayParserUnionPayResult.ReadUnionPayResult(payResult);
			resultChecker1(result);
		}
		super.onResume();
		// 手势登陆的回调方法
		Utils.goGesture(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 手势登陆的回调方法
		Utils.returnFW(this);
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {
		getChargeNumList();
	}

	private void getChargeNumList() {
		// pd is normally already built by buildComponents; this only covers a call made before
		// that.
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		pd.show();
		final HashMap<String, Object> params = new HashMap<String, Object>();
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		HashMap<String, File> files = new HashMap<String, File>();
		bean.files = files;
		bean.params = params;
		// Posts an empty parameter map and an empty file map; the server's reply lands in
		// getNumListListener.
		bean.url = "https://m.recharge.example/qryChargeNumList.action";
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		syncTaskInfo.setData(bean);

		UploadFilesSyncTask loadDataSyncTask = new UploadFilesSyncTask(getApplicationContext(), getNumListListener);
		loadDataSyncTask.execute(syncTaskInfo);
	}

	@Override
	protected void buildComponents() {
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在获取信息");
		// While pd is showing, Back closes the whole page instead of only the dialog; the key is
		// consumed, so the dialog's own cancel does not run.
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean consume = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					consume = true;
				}
				return consume;
			}
		});
		// Every dismissal of pd goes through onDismiss, which may cancel a running pay-init task.
		pd.setOnDismissListener(this);

		initTopBarViews();

		mImage = (ImageView) findViewById(R.id.ivImage);
		mRechargeTabHost = (RechargeValueTabHost) findViewById(R.id.rechargeTabHost);
		mRechargeTabHost.setOnItemTabClickListener(new RechargeValueTabHost.OnItemTabClickListener() {

			@Override
			public void onItemClick(RechargeValueTabHost view, int checkedId, final String money) {
				Log.i("TAG2", "checkedId===>>>" + checkedId);
				// The amount chosen on a tab replaces any earlier choice; checkedId is only
				// logged.
				realPrice = money;
			}
		});

		tvOrSubmit = (TextView) findViewById(R.id.tvOrSubmit);
		tvOrSubmit.setOnClickListener(this);
	}

	/** 初始化头部控件 */
	private void initTopBarViews() {
		/** 隐藏右边按钮 */
		ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		/** 返回按钮 */
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		/** 取得标题栏标题，并设置文字 */
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("充值");
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object obj) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The three fixed price views overwrite realPrice with their amount.
		case R.id.ivOrPrice18:
			realPrice = "18";
			break;
		case R.id.ivOrPrice58:
			realPrice = "58";
			break;
		case R.id.ivOrPrice98:
			realPrice = "98";
			break;
		case R.id.tvOrSubmit:
			// Submitting needs a non-empty amount; otherwise a prompt is shown and no dialog
			// opens.
			if (realPrice != null && !realPrice.equals("")) {
				showPayTypeDialog(realPrice);
			} else {
				Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void showPayTypeDialog(String price) {

		final String price1 = price;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付方式");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The positions of R.array.choosePayType are taken to be Alipay, WeChat and
				// Tenpay, in that order; any other position does nothing.
				switch (which) {
				case 0:
					Log.i("TAG", "--------->支付宝");
					payInit(ALI_PAYTYPE, price1);

					break;
				case 1:
					Log.i("TAG", "--------->微信支付");
					payInit(WX_PAYTYPE, price1);
					break;
				case 2:
					Log.i("TAG", "--------->财付通");
					payInit(TEN_PAYTYPE, price1);

					break;
				default:
					break;
				}

			}

		};
		builder.setItems(R.array.choosePayType, listener);
		builder.create().show();

	}

	protected void payInit(String payType, String price) {
		// Set before the checks, so even an aborted attempt changes the channel later used by
		// payInitListener and resultChecker1.
		this.currPayType = payType;
		if (ALI_PAYTYPE.equals(this.currPayType)) {
			if (!aliCheckPayService()) {// 检测支付宝支持
				return;
			}
		} else if (TEN_PAYTYPE.equals(this.currPayType)) {
			if (!tenCheckPayService()) {// 检测财付通支持
				return;
			}
		} else if (CHINA_PAYTYPE.equals(this.currPayType)) {

		} else if (WX_PAYTYPE.equals(this.currPayType)) {
			// 检测微信客户端支持的版本
			if (!WxPayUtil.isPaySupported(getApplicationContext())) {
				Toaster.toast(getApplicationContext(), "微信客户端不支持支付操作", Toast.LENGTH_SHORT);
				return;
			}
		}
		// Built only after the channel check passes; a missing Alipay service, a missing Tenpay
		// service or an unsupported WeChat client returns before any request.
		PayInitSyncTaskBean payInitSyncTaskBean = new PayInitSyncTaskBean();
		payInitSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		payInitSyncTaskBean.setPrice(price);
		payInitSyncTaskBean.setPayType(payType);
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		syncTaskInfo.setData(payInitSyncTaskBean);

		PayInitSyncTask task = new PayInitSyncTask(getApplicationContext(), payInitListener);
		// The task starts only if the shared slot was empty; pd is made cancelable here so
		// dismissing it aborts the request through onDismiss.
		if (mSyncThread.compareAndSet(null, task)) {
			payInitSyncTask = task;
			isTaskRuning = true;
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_pay_loading));
			pd.show();
			payInitSyncTask.execute(syncTaskInfo);
		}
	}

	private boolean tenCheckPayService() {
		boolean res = true;
		// 获取财付通支付服务帮助类
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
		// 检测系统是否安装支付服务
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {
			// 如果支付服务不存在，则提示用户安装此服务才能支付
			tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			}, "/sdcard/rechargeapp");
			// After offering the install, false makes payInit stop; the user has to choose Tenpay
			// again once the service is installed.
			res = false;
		}
		return res;
	}

	private boolean aliCheckPayService() {
		boolean res = false;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		// Alipay is allowed only when the secure-pay helper detects its service; payInit then
		// returns without any message.
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist)
			res = true;
		return res;
	}

	protected void resultChecker1(String result) {
		ResultCheckerSyncTaskBean resultCheckerSyncTaskBean = new ResultCheckerSyncTaskBean();
		resultCheckerSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		resultCheckerSyncTaskBean.setResult(result);
		resultCheckerSyncTaskBean.setPayType(currPayType);
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		syncTaskInfo.setData(resultCheckerSyncTaskBean);

		resultCheckerSyncTask = new ResultCheckerSyncTask(getApplicationContext(), resultCheckerListener);
		// As in payInit, the check is skipped if another task already holds the slot; pd is shown
		// only if no earlier step left it open.
		if (mSyncThread.compareAndSet(null, resultCheckerSyncTask)) {
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_paying));
			if (!pd.isShowing()) {
				pd.show();
			}
			resultCheckerSyncTask.execute(syncTaskInfo);
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param info
	 */
	public void wxpay(String info) {

		try {
			PayReq req = new PayReq();
			// A missing key or malformed JSON throws and is reported in a toast with the exception
			// message; nothing is sent to WeChat then.
			JSONObject json = new JSONObject(info);
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			req.extData = "app data"; // optional
			System.out.println("=================weixin===============" + req);
			api.sendReq(req);
		} catch (Exception e) {
			Toaster.toast(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 构造订单号
	 * 
	 * @return
	 */
	String getOutTradeNo() {
		// Ten characters of month, day and time, followed by the random int; the first 15
		// characters are kept, so only the first five characters of the random part survive, a
		// minus sign included.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		Random r = new SecureRandom();
		return (strKey + r.nextInt()).substring(0, 15);
	}

	String getSignType() {
		// A fixed key="value" fragment in the Alipay order-string style.
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}

	String sign(String signType, String content) {
		System.out.println("==========================info strOrderInfo");
		String sign = Rsa.sign(content, "");
		return sign;
	}

	/**
	 * 支付宝支付
	 */
	protected void aliPay(String orderInfo) {
		// PayTask.pay runs on a separate thread and its result string is handed back to mHandler
		// as MSG_ALI_PAY_RESULT.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeActivity1.this);
				String orderInfo1 = alipay.pay(orderInfo);
				System.out.println("================================orderInfo" + orderInfo1);
				Message msg = new Message();
				msg.what = MSG_ALI_PAY_RESULT;
				msg.obj = orderInfo1;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Receives three kinds of message: Alipay results posted by aliPay's thread, Tenpay results
	 * posted by TenpayServiceHelper under MSG_TEN_PAY_RESULT, and banner image paths, so these
	 * what codes must stay distinct.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case MSG_ALI_PAY_RESULT: {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				String tradeStatus = "resultStatus={";
				int imemoStart = strRet.indexOf("resultStatus=");
				imemoStart += tradeStatus.length();
				int imemoEnd = strRet.indexOf("};memo=");
				// The status sits between "resultStatus={" and "};memo="; for
				// "resultStatus={9000};memo={};result={...}" the start is 0 + 14 = 14, the end is
				// 18, and the status is "9000".
				tradeStatus = strRet.substring(imemoStart, imemoEnd);
				System.out.println("tradeStatus:" + tradeStatus);
				// Only this status leads to server verification; each other listed status maps to
				// a message, and an unlisted one shows nothing.
				if (tradeStatus.equals("9000")) {
					String encodedResult = "";
					try {
						// Splits the reply on ";" into a JSON object, then strips the first and
						// last character of the result field before URL-encoding it. If parsing
						// fails, an empty string is sent for verification.
						JSONObject objContent = BaseHelper.string2JSON(strRet, ";");
						String rawResult = objContent.getString("result");
						encodedResult = rawResult.substring(1, rawResult.length() - 1);
						encodedResult.replace("\"", "");
						try {
							encodedResult = URLEncoder.encode(encodedResult, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					resultChecker1(encodedResult);
				} else if (tradeStatus.equals("4000")) {
					showErrorDialog("非常抱歉，系统异常");
				} else if (tradeStatus.equals("4003")) {
					showErrorDialog("该支付宝账户被冻结或不允许支付");
				} else if (tradeStatus.equals("4006")) {
					showErrorDialog("订单支付失败");
				} else if (tradeStatus.equals("4010")) {
					showErrorDialog("请重新绑定账户");
				} else if (tradeStatus.equals("6000")) {
					showErrorDialog("支付服务正在进行升级操作，请稍候重试");
				} else if (tradeStatus.equals("6001")) {
					Toaster.toast(RechargeActivity1.this, "支付操作已取消", Toast.LENGTH_SHORT);
				} else if (tradeStatus.equals("6002")) {
					showErrorDialog("网络连接异常，请稍候重试");
				}
				break;
			}
			case MSG_TEN_PAY_RESULT: {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// Both stay null if the reply is not valid JSON or lacks either key, and that case
				// matches none of the branches below.
				String statusCode = null;
				String result = null;
				try {
					JSONObject jo = new JSONObject(strRet);
					if (jo != null) {
						statusCode = jo.getString("statusCode");
						result = jo.getString("result");
						System.out.println("================================result:" + result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Status "0" with a non-empty result means Tenpay answered; the decoded query
				// string still needs pay_result equal to "0".
				if ("0".equals(statusCode) && !StringUtils.isEmpty(result)) {
					String result1 = result;
					try {
						result1 = URLDecoder.decode(result, "utf-8");
						String[] items = result1.split("&");
						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < items.length; i++) {
							// Key is the text before the first "=", value the text after it;
							// "pay_result=0&x=1" yields pay_result→"0" and x→"1".
							String key = items[i].substring(0, items[i].indexOf("="));
							String value = items[i].substring(items[i].indexOf("=") + 1);
							map.put(key, value);
						}
						if ("0".equals(map.get("pay_result"))) {
							// The original, still URL-encoded result is sent for verification, not
							// the decoded text.
							resultChecker1(result);
						} else {
							showErrorDialog("支付失败");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						showErrorDialog("支付失败");
					}
				} else if ("66200000".equals(statusCode)) {
					showErrorDialog("网络异常，请稍后重试");
				} else if ("66200001".equals(statusCode)) {
					showErrorDialog("服务端系统繁忙");
				} else if ("66200003".equals(statusCode)) {
					Toaster.toast(RechargeActivity1.this, "支付操作已取消", Toast.LENGTH_SHORT);
				} else if ("66210020".equals(statusCode)) {
					showErrorDialog("暂不支持此支付类型");
				} else if ("66210035".equals(statusCode)) {
					showErrorDialog("订单已支付成功，请勿重复充值");
				}
				break;
			}
			case IMAGE_LONDING: {
				// The server's image path is relative and is appended to the fixed host.
				String path = "https://m.recharge.example/" + (String) msg.obj;
				imageLoader.displayImage(path, mImage);

			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 财付通充值
	 */
	protected void tenPay(String tTokenId, String tBargainorId) {
		// token_id and bargainor_id come from the pay-init reply; the helper posts its outcome to
		// mHandler.
		HashMap<String, String> payInfo = new HashMap<String, String>();
		payInfo.put("token_id", tTokenId);
		payInfo.put("bargainor_id", tBargainorId);
		// 获取财付通支付服务帮助类
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
		// 支付结果通过mHandler以MSG_TEN_PAY_RESULT消息返回
		tenpayHelper.pay(payInfo, mHandler, MSG_TEN_PAY_RESULT);
		// 网络处理
		pd.setMessage(getResources().getString(R.string.ten_pay_loading1));
		// pd stays up and cannot be cancelled until mHandler receives MSG_TEN_PAY_RESULT and
		// dismisses it.
		pd.setCancelable(false);
		if (!pd.isShowing()) {
			pd.show();
		}

	}

	/**
	 * 银联支付
	 */
	protected void chinaPay(String sendStr) {
		try {
			// If decoding fails, the still-encoded string is used as is.
			sendStr = URLDecoder.decode(sendStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String result = sendStr.toString();
		// 如果解析得到的result字符串里面含有’<’号，使用下面的截取标签
		if (result.indexOf("<") == 1) {
			// A reply with "<" at index 1 loses its first character, so " <upomp>..." becomes
			// "<upomp>...".
			int len = result.length();
			result = result.substring(1, len);
		}
		System.out.println("result is have'<':" + result);

		// 设置包
		MyBaseActivity.setPackageName("com.renvatia.lanvedor.fycz");
		// 跳转至支付插件的activity
		Intent intent = new Intent(RechargeActivity1.this, paymain.class);
		// Bundle
		Bundle xmlData = new Bundle();
		// The plugin activity reads the order XML from the "xml" extra; its result is picked up
		// later in onResume.
		xmlData.putString("xml", result);
		// 设置Bundle
		intent.putExtras(xmlData);
		startActivity(intent);

	}

	protected void showErrorDialog(String codeInfo) {
		// A result that arrives after the page was closed is not shown.
		if (isFinishing()) {
			return;
		}
		// Non-cancelable, so the user must tap the button to close it.
		new AlertDialog.Builder(this).setTitle("支付结果").setMessage(codeInfo).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setCancelable(false).create().show();
	}

	@Override
	protected void onDestroy() {
		try {
			// Dismissing pd here also runs onDismiss, which cancels a pay-init task that is still
			// running if the dialog was showing.
			pd.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		System.out.println(isTaskRuning);
		System.out.println(payInitSyncTask);
		System.out.println();
		// cancel(true) leads to payInitListener.onSyncCancelled, which shows the cancel toast and
		// frees the shared slot.
		if (isTaskRuning && payInitSyncTask != null) {
			payInitSyncTask.cancel(true);
		}
	}
}
