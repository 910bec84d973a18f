/*
 * Drives the order-submission screen for a notarisation request: it shows the price breakdown,
 * collects the copy count, invoice header and three reason choices, then starts a payment.
 * onCreate reads the order details from the launching Intent and fee settings from the current
 * user, builds the views and computes the starting total. Submitting validates the reasons, asks
 * for a payment method and runs a background init task whose reply opens the Alipay, Tenpay,
 * UnionPay or WeChat client. Client results come back through mHandler or onResume, are verified
 * by a result-check task, and then open a web page reporting the outcome. All background tasks
 * share one static slot, so only one runs at a time.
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
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.web.WebViewActivity;
import com.renvatia.lanvedor.model.adapters.SafebookSpinnerAdapter;
import com.renvatia.lanvedor.model.adapters.SpinnerAdapter;
import com.renvatia.lanvedor.model.bean.PayInit;
import com.renvatia.lanvedor.model.bean.ResultChecker;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.pay.BaseHelper;
import com.renvatia.lanvedor.pay.MobileSecurePayHelper;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.PayGzinitSyncTask;
import com.renvatia.lanvedor.sync.PayGzinitSyncTaskBean;
import com.renvatia.lanvedor.sync.PayInitSyncTask;
import com.renvatia.lanvedor.sync.PayInitSyncTaskBean;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTask;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTaskBean;
import com.renvatia.lanvedor.sync.SafebookResultCheckerSyncTask;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.ChinaPayParserUnionPayResult;
import com.renvatia.lanvedor.utils.SafeSpinnerPopWindow;
import com.renvatia.lanvedor.utils.ShowOrHideSortInput;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.renvatia.lanvedor.wxpay.WxPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.upomp.tbow.activity.UPOMP;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every button and row, and the spinner pop-up calls
 * onItemClick, which uses SELECT_NUM to decide which field the chosen item fills.
 */
public class Activity_safebook_pricesubmit extends BaseActivity implements View.OnClickListener,SpinnerAdapter.IOnItemSelectListener{
	private TextView tvTopTitle,tv_safebook_newreason,tv_safebook_newthing;
	private EditText tv_safebook_newliyou;
	private Button btnTLeft,bt_legelbook_sb;// 返回、提交
	private LinearLayout ll_safebook_bottomtwo,// 公证书用途
			ll_safebook_bottomthree,// 主要证明事项
			ll_layout_sfspinnerone_layout,ll_safebook_reason,// 输入取证理由
			ll_safebook_img,// 取证理由
			ll_layout_sfspinnerone;// 取证理由
	private TextView tv_safebook_ectypeprice,
			tv_safebook_serviceprice,tv_safebook_allprice,tv_safebook_bookprice,
			tv_safebook_part;
	private ImageView iv_safebook_subtract,iv_safebook_add;// 减法、加法
	private EditText et_safebook_head,safebook_et_reason;// 发票抬头
	private TextView tv_safebook_xsmf;//新手免费
	public static final int WX_PAY = 1;
	/**
	 * Payment type codes sent to the server and compared with currPayType: "100" Alipay, "101"
	 * Tenpay, "102" UnionPay, "105" WeChat; onResume checks the literal "105" rather than this
	 * constant.
	 */
	public final String CHINA_PAYTYPE = "102";
	public final String WX_PAYTYPE = "105";
	private SafebookSpinnerAdapter mAdapter;// 下拉列表适配器
	private SafeSpinnerPopWindow mSpinnerPopWindow; // 下拉列表弹窗
	private List<String> data_list;// 下拉选项
	/**
	 * Limit on the reason editor's length; the watcher cuts longer input back to this many
	 * characters and shows a toast.
	 */
	private int maxLen = 200;// 输入公证原因限制
	private User user;
	/**
	 * Read from the total TextView on submit and passed to the payment dialog as a string.
	 */
	private String allprice;// 总价
	private String headprice; // 发票抬头
	private ProgressDialog pd;
	// 支付
	public String currPayType;
	/**
	 * Most of these are copied from Intent extras in initdata and forwarded unchanged to the
	 * notarisation init bean; reason is built by checkReason, num is read on submit, and resultweb
	 * holds the server trade number once an Alipay or WeChat init succeeds.
	 */
	private String fileids, reason, packid, realname, idcard, url_path, type,
			personname, persontel, personmail, num, resultinfo, resultweb, fb, sx;
	private String priceall;
	/**
	 * Fee for each copy beyond the first, parsed from the user's copy-fee setting.
	 */
	private double safebook_fb;
	/**
	 * Service fee, parsed with Integer.parseInt, so the setting must be a whole number or initdata
	 * throws.
	 */
	private double safebook_sxf;
	/**
	 * Running grand total; set once in initprice, then changed by exactly one copy fee per add or
	 * subtract click rather than recomputed.
	 */
	private double countPrice;
	private IWXAPI api;
	public static final int ALI_PAY = 0;
	public static final int TEN_PAY = 1;
	public final String ALI_PAYTYPE = "100";
	public final String TEN_PAYTYPE = "101";

	private PayInitSyncTask payInitSyncTask;
	private PayGzinitSyncTask payGzinitSyncTask;// 公证初始化
	private ResultCheckerSyncTask resultCheckerSyncTask;// 交易结果查询
	private SafebookResultCheckerSyncTask safebookResultCheckerSyncTask;// 交易结果查询

	/**
	 * Static, so the single-task rule holds across every instance of this activity: a task starts
	 * only if compareAndSet(null, task) wins, and its listener clears the slot with
	 * compareAndSet(task, null) so a later task can claim it. If the slot is taken, the new
	 * request is dropped without any message.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * Set when an init task starts and cleared when it ends; no code here reads it before starting
	 * a task.
	 */
	public boolean isTaskRuning = false;
	boolean appLygzTaskRunning = false;
	/**
	 * Receives the notarisation init task started by PayGzinit and, when the server accepts the
	 * order, hands its reply to the matching payment client.
	 */
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			appLygzTaskRunning = false;
			// Frees the shared slot before anything else so the result check started later by
			// resultChecker1 can claim it.
			mSyncThread.compareAndSet(payGzinitSyncTask, null);
			isTaskRuning = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			System.out.println("=================================result " + result.getData());
			// 结果处理
			if (result.getResult() != null) {// 任务异常结束
				if (result.getResult() instanceof AppException) {
					AppException e = (AppException) result.getResult();
					e.makeToast(Activity_safebook_pricesubmit.this);
				}
			} else {

				// Code 0 means the order was created; any other code shows the server's codeInfo
				// text as a toast.
				PayInit payInit = (PayInit) result.getData();
				// 若支付初始化成功（错误码为“0”），启动支付客户端
				if (payInit.getCode() != 0) {
					Toaster.toast(Activity_safebook_pricesubmit.this,
							payInit.getCodeInfo(), 0);
				} else {
					if (ALI_PAYTYPE.equals(currPayType)) {// 支付宝支付开始
						String info = payInit.getSendStr();
						// The trade number is kept for Alipay and WeChat because the success page
						// URL built in mHandler, resultCheckerListener and onResume needs it.
						resultweb = payInit.getOut_trade_no();
						aliPay(info);
					} else if (TEN_PAYTYPE.equals(currPayType)) {// 财付通客户端调用支付
						tenPay(payInit.getTTokenId(), payInit.getTBargainorId());
					} else if (CHINA_PAYTYPE.equals(currPayType)) {
						String info = payInit.getSendStr();
						// UnionPay needs the send string as its XML order; without it only a toast
						// is shown and no client starts.
						if (info != null) {
							chinaPay(info);// 调用银联
						} else {
							Toaster.toast(Activity_safebook_pricesubmit.this,
									"传输异常", 0);
						}
					} else if (WX_PAYTYPE.equals(currPayType)) {// 微信支付
						String info = payInit.getSendStr();// info为微信支付接口所需参数
						resultweb = payInit.getOut_trade_no();// out_trade_no
						// 标记
						System.out.println("========================微信支付的结果   pre1"
								+ info);
						wxpay(info);

						Log.i("TAG", "------->info:"
								+ info);
					}
				}
			}

		}

		@Override
		public void onSyncCancelled() {
			// Only the flags and the slot are reset here; the progress dialog is left as it is.
			appLygzTaskRunning = false;
			mSyncThread.compareAndSet(payGzinitSyncTask, null);
		}
	};
	/**
	 * Listener for the plain payment init task started by payInit; it dispatches by currPayType
	 * the same way, but never stores the trade number in resultweb.
	 */
	private ISyncListener payInitListener = new ISyncListener() {// 支付初始化

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// The slot is released first, whatever the outcome, so a following request can start.
			mSyncThread.compareAndSet(payInitSyncTask, null);
			isTaskRuning = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}

			if (result.getResult() != null) {// 任务异常结束
				if (result.getResult() instanceof AppException) {
					AppException e = (AppException) result.getResult();
					e.makeToast(Activity_safebook_pricesubmit.this);
				}
			} else {
				PayInit payInit = (PayInit) result.getData();
				if (payInit.getCode() != 0) {
					Toaster.toast(Activity_safebook_pricesubmit.this,
							payInit.getCodeInfo(), 0);
				} else {
					if (ALI_PAYTYPE.equals(currPayType)) {
						String info = payInit.getSendStr();
						aliPay(info);
					} else if (TEN_PAYTYPE.equals(currPayType)) {
						tenPay(payInit.getTTokenId(), payInit.getTBargainorId());
					} else if (CHINA_PAYTYPE.equals(currPayType)) {
						String info = payInit.getSendStr();
						if (info != null) {
							chinaPay(info);
						} else {
							Toaster.toast(Activity_safebook_pricesubmit.this,
									"传输异常", 0);
						}
					} else if (WX_PAYTYPE.equals(currPayType)) {// 微信支付
						String info = payInit.getSendStr();
						wxpay(info);
						Log.i("TAG", "------->info:"
								+ info);

					}
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// Cancelling tells the user with a toast, unlike the notarisation listener's cancel
			// path.
			Toaster.toast(Activity_safebook_pricesubmit.this, "取消充值", Toast.LENGTH_SHORT);
			mSyncThread.compareAndSet(payInitSyncTask, null);
			isTaskRuning = false;

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safebook_pricesubmit);

		// The WeChat API object is created and registered here so wxpay can send its request
		// later.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// A single ProgressDialog serves every flow on the screen; each flow only changes its
		// message and cancelability.
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		// The three steps depend on each other in this order: initView needs nothing from
		// initdata, but initprice needs both the fees and the views. Any exception is only
		// printed, so a failing step leaves the later steps undone.
		try {
			initdata();
			initView();
			initprice();
		} catch (Exception e) {
			System.out.println("=======================结果的" + e);
		}
	}

	/**
	 * Reads every extra as a string; missing extras stay null and are passed on as null in the
	 * init bean.
	 */
	private void initdata() {// 接收从上个activity传回来的数值
		Intent intent = getIntent();
		priceall = intent.getStringExtra("priceall");
		realname = intent.getStringExtra("realname");
		idcard = intent.getStringExtra("idcard");
		url_path = intent.getStringExtra("url_path");
		type = intent.getStringExtra("type");
		packid = intent.getStringExtra("packId");
		personname = intent.getStringExtra("personname");
		persontel = intent.getStringExtra("persontel");
		personmail = intent.getStringExtra("personmail");
		fileids = intent.getStringExtra("fileids");
		// Prefers the cached user from AppContext and falls back to loading it; the fee fields
		// must be set, since both are parsed straight away.
		user = AppContext.user1;
		if (user == null) {
			user = AppContext.getCurrentUser(this);
		}
		fb = user.gz_apply_copy_fee;
		safebook_fb = Double.parseDouble(fb);
		sx = user.gz_apply_poundage_fee;
		safebook_sxf=Integer.parseInt(sx);

	}

	/**
	 * 价格初始值
	 */
	private void initprice() {
		// Starting breakdown: copy fee 0 with one copy, the service fee as given, and the base
		// price from the Intent. For example priceall "30" and fee "5" give a total of 35.0.
		tv_safebook_ectypeprice.setText("0");
		tv_safebook_serviceprice.setText(sx);
		tv_safebook_bookprice.setText(priceall);
		// The new-user free label stays visible only when the service fee is zero.
		if(safebook_sxf != 0)
			{
			tv_safebook_xsmf.setVisibility(View.GONE);
			}
		// The total is parsed back out of the TextViews just filled, so priceall and the fee must
		// be numeric strings or parsing throws.
		Double gzsfy = Double.parseDouble(tv_safebook_bookprice.getText().toString());
		Double gzsfb = Double.parseDouble(tv_safebook_ectypeprice.getText().toString());
		Double sxf = Double.parseDouble(tv_safebook_serviceprice.getText().toString());
		countPrice=gzsfy + gzsfb + sxf;
		
		tv_safebook_allprice.setText(String.valueOf(countPrice));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Title-bar back button; its click finishes the activity in onClick.
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setOnClickListener(this);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);// 图片的背景
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("提交订单");

		ll_layout_sfspinnerone = (LinearLayout) findViewById(R.id.ll_layout_sfspinnerone);
		ll_safebook_bottomtwo = (LinearLayout) findViewById(R.id.ll_safebook_bottomtwo);
		ll_safebook_bottomtwo.setOnClickListener(this);
		ll_safebook_bottomthree = (LinearLayout) findViewById(R.id.ll_safebook_bottomthree);
		ll_safebook_bottomthree.setOnClickListener(this);
		tv_safebook_bookprice = (TextView) findViewById(R.id.tv_safebook_bookprice);
		tv_safebook_xsmf = (TextView) findViewById(R.id.tv_safebook_xsmf);
		ll_layout_sfspinnerone_layout = (LinearLayout) findViewById(R.id.ll_layout_sfspinnerone_layout);
		ll_safebook_img = (LinearLayout) findViewById(R.id.ll_safebook_img);
		// The reason row and its arrow image both open the same reason spinner.
		ll_layout_sfspinnerone_layout.setOnClickListener(this);
		ll_safebook_img.setOnClickListener(this);
		tv_safebook_ectypeprice = (TextView) findViewById(R.id.tv_safebook_ectypeprice);
		tv_safebook_serviceprice = (TextView) findViewById(R.id.tv_safebook_serviceprice);
		tv_safebook_allprice = (TextView) findViewById(R.id.tv_safebook_allprice);
		et_safebook_head = (EditText) findViewById(R.id.et_safebook_head);
		bt_legelbook_sb = (Button) findViewById(R.id.bt_legelbook_sb);
		ll_safebook_reason = (LinearLayout) findViewById(R.id.ll_safebook_reason);
		ll_safebook_reason.setOnClickListener(this);
		bt_legelbook_sb.setOnClickListener(this);
		iv_safebook_subtract = (ImageView) findViewById(R.id.iv_safebook_subtract);
		iv_safebook_add = (ImageView) findViewById(R.id.iv_safebook_add);
		tv_safebook_part = (TextView) findViewById(R.id.tv_safebook_part);

		safebook_et_reason = (EditText) findViewById(R.id.safebook_et_reason);
		// data_list is the list handed to the adapter here; onClick later refills this same list
		// for whichever spinner is opened.
		data_list = new ArrayList<String>();
		mAdapter = new SafebookSpinnerAdapter(this, data_list);
		mAdapter.refreshData(data_list, 0);
		mSpinnerPopWindow = new SafeSpinnerPopWindow(this);
		mSpinnerPopWindow.setAdatper(mAdapter);
		tv_safebook_newliyou = (EditText)findViewById(R.id.tv_safebook_newliyou);
		tv_safebook_newreason = (TextView)findViewById(R.id.tv_safebook_newreason);
		tv_safebook_newthing = (TextView)findViewById(R.id.tv_safebook_newthing);

		// Routes spinner item clicks back to onItemClick on this activity.
		mSpinnerPopWindow.setItemListener(this);
	
		// Consumes the Enter key event so the reason editor gets no line break; every other editor
		// action falls through as unhandled.
		safebook_et_reason.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		// 表情禁止
		safebook_et_reason.addTextChangedListener(new TextWatcher() {

			/**
			 * 输入文本之前的状态
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// While resetText is false, stores the cursor and a String copy of the text before
				// each edit so an emoji insertion can be undone. The three watchers share
				// inputAfterText, cursorPos and resetText, which works because only the focused
				// field is edited at a time.
				if (!resetText) {
					cursorPos = safebook_et_reason.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!resetText) {
					// Edits that replace or delete characters return here, so they skip both the
					// emoji check and the length cap below.
					if (before != 0) {
						return;
					}
					// Inserts of one char are never checked; an emoji arrives as a surrogate pair
					// of two chars, so only inserts of two or more are inspected from the stored
					// cursor position.
					if (count >= 2) {// 表情符号的字符长度最小为2
						CharSequence input = s.subSequence(cursorPos, cursorPos
								+ count);
						if (containsEmoji(input.toString())) {
							// Set before setText so the nested watcher calls caused by restoring
							// the text take the else branch and simply clear the flag instead of
							// filtering again.
							resetText = true;
							// 是表情符号就将文本还原为输入表情符号之前的内容
							safebook_et_reason.setText(inputAfterText);
							CharSequence text = safebook_et_reason.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}

				// Runs after the emoji step on every insert, including the nested call made by a
				// restore.
				Editable editable = safebook_et_reason.getText();
				int len = editable.length();
				if (len > maxLen) {
					Utils.ToastSign(Activity_safebook_pricesubmit.this, "公证事由不能超过"+maxLen+"个字符");
				}
				// Cuts the text to maxLen and keeps the cursor where it was unless it now lies
				// past the end; setText here re-enters the watcher, which then sees a length
				// within the cap and does nothing.
				if (len > maxLen) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, maxLen);
					safebook_et_reason.setText(newStr);
					editable = safebook_et_reason.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}
		});
		// Same Enter handling as the reason editor, applied to the invoice header field.
		et_safebook_head.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		
		// Filters emoji the same way for the custom reason field, which is filled by the spinner
		// or typed when "其他" is chosen.
		tv_safebook_newliyou.addTextChangedListener(new TextWatcher() {


			/**
			 * 输入文本之前的状态
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					cursorPos = tv_safebook_newliyou.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if (!resetText) {
					if (before != 0) {
						return;
					}
					if (count >= 2) {// 表情符号的字符长度最小为2
						CharSequence input = s.subSequence(cursorPos, cursorPos
								+ count);
						if (containsEmoji(input.toString())) {
							resetText = true;
							// 是表情符号就将文本还原为输入表情符号之前的内容
							tv_safebook_newliyou.setText(inputAfterText);
							CharSequence text = tv_safebook_newliyou.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}
				
				Editable editable = tv_safebook_newliyou.getText();
				
				int len = editable.length();
				// This field is capped at 6 characters and, unlike the reason editor, is truncated
				// without a toast.
				if (len > 6) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 6);
					tv_safebook_newliyou.setText(newStr);
				
					editable = tv_safebook_newliyou.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}
		});
		// Emoji filter and 44-character cap for the invoice header.
		et_safebook_head.addTextChangedListener(new TextWatcher() {
			/**
			 * 输入文本之前的状态
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					cursorPos = et_safebook_head.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!resetText) {
					if (before != 0) {
						return;
					}
					if (count >= 2) {// 表情符号的字符长度最小为2
						CharSequence input = s.subSequence(cursorPos, cursorPos + count);
						if (containsEmoji(input.toString())) {
							resetText = true;
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_safebook_head.setText(inputAfterText);
							CharSequence text = et_safebook_head.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}

				Editable editable = et_safebook_head.getText();
				if (editable.length() > 44) {// 最大的输入长度为44
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 44);
					et_safebook_head.setText(newStr);
					editable = et_safebook_head.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				
				}
			}
		});
	
		iv_safebook_subtract.setOnClickListener(this);
		iv_safebook_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each id maps to one action; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.bt_legelbook_sb:
			// The copy count is read from its label at submit time, so it reflects the latest add
			// or subtract clicks.
			num = tv_safebook_part.getText().toString();// 公证书份数
			headprice = et_safebook_head.getText().toString().trim();// 发票抬头
			// Payment starts only when all three reason fields hold real choices; checkReason also
			// builds the reason text sent to the server.
			boolean result = checkReason();// 输入取证理由
			if (!result) {
				Utils.ToastSign(Activity_safebook_pricesubmit.this, "请简短描述取证事由");
				break;
			}
			// The displayed total is passed on as the price for the payment dialog.
			allprice = tv_safebook_allprice.getText().toString().trim();// 总价
			showPayTypeDialog(allprice);
			break;
		case R.id.ll_safebook_reason:
			// Reveals the reason editor, moves the cursor to the end of any existing text and
			// opens the soft keyboard.
			safebook_et_reason.setVisibility(View.VISIBLE);
			safebook_et_reason.setFocusable(true);
			safebook_et_reason.setFocusableInTouchMode(true);
			safebook_et_reason.requestFocus();
			safebook_et_reason.setSelection(safebook_et_reason.length());
			ShowOrHideSortInput.showSortInput(Activity_safebook_pricesubmit.this, safebook_et_reason);
			break;
		case R.id.ll_layout_sfspinnerone_layout:
			// SELECT_NUM must be set before the pop-up is shown because onItemClick reads it to
			// route the choice; value 1 targets the reason field.
			SELECT_NUM=1;
			// spinner
			data_list.clear();
			data_list.add("金融纠纷");
			data_list.add("商贸纠纷");
			data_list.add("合同纠纷");
			data_list.add("劳动纠纷");
			data_list.add("房产纠纷");
			data_list.add("治安纠纷");
			data_list.add("婚姻家庭");
			data_list.add("遗产继承");
			data_list.add("投诉维权");
			data_list.add("其他");
			// Both the reason row and its image anchor the pop-up to the same layout, so it opens
			// in one place either way.
			showSpinWindow(ll_layout_sfspinnerone);
			break;
		case R.id.ll_safebook_img:
			SELECT_NUM=1;
			// spinner
			data_list.clear();
			data_list.add("金融纠纷");
			data_list.add("商贸纠纷");
			data_list.add("合同纠纷");
			data_list.add("劳动纠纷");
			data_list.add("房产纠纷");
			data_list.add("治安纠纷");
			data_list.add("婚姻家庭");
			data_list.add("遗产继承");
			data_list.add("投诉维权");
			data_list.add("其他");
			showSpinWindow(ll_layout_sfspinnerone);
			break;
		// Value 2 targets the certificate-use field and value 3 the proven-matter field.
		case R.id.ll_safebook_bottomtwo:
			SELECT_NUM=2;
			data_list.clear();
			data_list.add("诉讼");
			data_list.add("报警");
			data_list.add("调解");
			data_list.add("仲裁");
			data_list.add("存证");
			showSpinWindow( ll_safebook_bottomtwo);
			break;
		case R.id.ll_safebook_bottomthree:
			SELECT_NUM=3;
			data_list.clear();
			data_list.add("证明文件真实未经篡改");
			data_list.add("证明取证时间点");
			data_list.add("证明文件存储在移动公证");
			data_list.add("证明文件大小准确");
			showSpinWindow(ll_safebook_bottomthree);
			break;
		case R.id.iv_safebook_subtract:
			// Removes one copy, never going below 1. Example with a copy fee of 10: count 3
			// becomes 2, the copy line shows (2-1)*10 = 10.0 and the total falls by 10.
			int price1 = Integer.parseInt(tv_safebook_part.getText().toString());
			if (price1 > 1) {
				price1--;
				countPrice-=safebook_fb;
				tv_safebook_ectypeprice.setText(String.valueOf(((price1-1)*safebook_fb)));
				tv_safebook_allprice.setText(String.valueOf(countPrice));
				tv_safebook_part.setText(String.valueOf(price1));
			}
			break;
		case R.id.iv_safebook_add:
			
			
			// Adds one copy up to a limit of 99. Example with a copy fee of 10: count 1 becomes 2,
			// the copy line shows 10.0 because the first copy is included, and a total of 35.0
			// becomes 45.0.
			int price = Integer.parseInt(tv_safebook_part.getText().toString());
			if (price < 99) {
				price++;
				countPrice+=safebook_fb;
				tv_safebook_ectypeprice.setText(String.valueOf(((price-1)*safebook_fb)));
				tv_safebook_allprice.setText(String.valueOf(countPrice));
				tv_safebook_part.setText(String.valueOf(price));
			}
			
			break;
		case R.id.btnTLeft:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 公证 初始化
	 * 
	 * @param payType
	 *            支付类型
	 */
	private void PayGzinit(String payType, String price) {
		// currPayType is saved before anything else because the listener reads it to pick the
		// client. Each client check that fails returns before any task starts; UnionPay has no
		// check.
		currPayType = payType;// 支付类型

		if (ALI_PAYTYPE.equals(currPayType)) {
			if (!aliCheckPayService())
				return;
		} else if (TEN_PAYTYPE.equals(currPayType)) {
			if (!tenCheckPayService())
				return;
		} else if (CHINA_PAYTYPE.equals(currPayType)) {

		} else if (WX_PAYTYPE.equals(currPayType)) {
			if (!WxPayUtil.isPaySupported(getApplicationContext())) {
				Toaster.toast(getApplicationContext(), "微信客户端不支持支付操作", Toast.LENGTH_SHORT);
				return;
			}
		}

		// Packs the order details from the Intent plus this screen's count, reason and invoice
		// header for the server's notarisation init call.
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		PayGzinitSyncTaskBean payGzinitSyncTaskBean = new PayGzinitSyncTaskBean();
		payGzinitSyncTaskBean.setUserID(AppContext
				.getUserId(getApplicationContext()));// 将的userid传给后台
		payGzinitSyncTaskBean.setCertPath(url_path);// 文件的路径
		payGzinitSyncTaskBean.setFileIDs(fileids);// 選中的文件
		payGzinitSyncTaskBean.setIdcard(idcard);// 身份證號碼
		payGzinitSyncTaskBean.setPackId(packid);
		payGzinitSyncTaskBean.setRealName(realname);// 真实姓名
		payGzinitSyncTaskBean.setType(type);// 证书种类
		payGzinitSyncTaskBean.setRecipientName(personname);// 收货人的名字
		payGzinitSyncTaskBean.setRecipientTel(persontel);// 电话号码
		payGzinitSyncTaskBean.setRecipientAddress(personmail);// 邮寄地址
		payGzinitSyncTaskBean.setNum(num);// 几份
		payGzinitSyncTaskBean.setPackName(reason);// 公证言
		payGzinitSyncTaskBean.setInvoiceTitle(headprice);// 抬头
		payGzinitSyncTaskBean.setPayType(payType);
		// The amount field is filled with this fixed string; the price argument is not put into
		// the bean.
		payGzinitSyncTaskBean.setNotaryMoneyAll("0.01");
		payGzinitSyncTaskBean.setOrderId("");

		syncTaskInfo.setData((payGzinitSyncTaskBean));

		payGzinitSyncTask = new PayGzinitSyncTask(getApplicationContext(),
				mApplygzISyncListener);
		// Only when the shared slot is free does the dialog appear and the task run; otherwise the
		// call does nothing further.
		if (mSyncThread.compareAndSet(null, payGzinitSyncTask)) {
			appLygzTaskRunning = true; 
			isTaskRuning = true;
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_pay_loading));
			pd.show();
			payGzinitSyncTask.execute(syncTaskInfo);
		}
	}

	/**
	 * 调用和传参
	 * 
	 * @param price
	 *            总金额
	 */
	private void showPayTypeDialog(final String price) {
		// The item order in R.array.choosePayType decides the mapping: index 0 starts Alipay and
		// index 1 starts WeChat, and any other index does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付方式");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				switch (which) {
				case 0:
					Log.i("TAG", "--------->支付宝");
					PayGzinit(ALI_PAYTYPE, price);
					break;
				case 1:
					Log.i("TAG", "--------->微信支付");
					PayGzinit(WX_PAYTYPE, price);
					break;
				

				default:
					break;
				}
			}
		};
		builder.setItems(R.array.choosePayType, listener);
		builder.create().show();
	}

	/**
	 * Plain payment init: sends only the user ID, price and payment type, after the same client
	 * checks as PayGzinit, and its reply goes to payInitListener.
	 */
	protected void payInit(String payType, String price) {
		currPayType = payType;
		if (ALI_PAYTYPE.equals(currPayType)) {
			if (!aliCheckPayService())
				return;
		} else if (TEN_PAYTYPE.equals(currPayType)) {
			if (!tenCheckPayService())
				return;
		} else if (CHINA_PAYTYPE.equals(currPayType)) {

		} else if (WX_PAYTYPE.equals(currPayType)) {
			if (!WxPayUtil.isPaySupported(getApplicationContext())) {
				Toaster.toast(getApplicationContext(), "微信客户端不支持支付操作", Toast.LENGTH_SHORT);
				return;
			}
		}

		// 支付初始化流程
		PayInitSyncTaskBean payInitSyncTaskBean = new PayInitSyncTaskBean();
		payInitSyncTaskBean.setUserID(AppContext
				.getUserId(getApplicationContext()));// 得到用戶的ID號碼
		payInitSyncTaskBean.setPrice(price);// 支付總金額
		payInitSyncTaskBean.setPayType(payType);// 支付類型
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(payInitSyncTaskBean);
		payInitSyncTask = new PayInitSyncTask(getApplicationContext(),
				payInitListener);
		// Uses the same shared slot, so it cannot run while a notarisation init or result check is
		// in progress.
		if (mSyncThread.compareAndSet(null, payInitSyncTask)) {
			isTaskRuning = true;
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_pay_loading));
			pd.show();
			payInitSyncTask.execute(taskInfo);
		}
	}

	/**
	 * True only when MobileSecurePayHelper detects the Alipay service; otherwise PayGzinit returns
	 * without a message.
	 */
	private boolean aliCheckPayService() {
		boolean res = false;
		// 验证是否已经安装客户端
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			res = true;
		}
		return res;
	}

	/**
	 * Builds a WeChat PayReq from the JSON send string, which must hold partnerid, prepayid,
	 * noncestr, timestamp, package and sign. A missing key or bad JSON is caught and shown as two
	 * toasts instead of sending a request.
	 */
	public void wxpay(String info) {
		try {
			PayReq req = new PayReq();
			JSONObject json = new JSONObject(info);
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			req.extData = "app data"; // optional
			// The WeChat result is not delivered to this class; this screen picks up the outcome
			// in onResume using resultweb.
			api.sendReq(req);
		} catch (Exception e) {
			Toaster.toast(this, "异常：" + e.toString(), Toast.LENGTH_SHORT);
			Toaster.toast(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts the raw
	 * result string to mHandler under SDK_PAY_FLAG.
	 */
	protected void aliPay(final String orderInfo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask对象
				PayTask alipay = new PayTask(Activity_safebook_pricesubmit.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);
				System.out.println("================================orderInfo"+result);
				// The message goes through mHandler so the result is handled on the main thread,
				// where dialogs and activities can be started.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * SDK_PAY_FLAG and MSG_ALI_PAY_RESULT share the value 100; the handler's switch uses
	 * SDK_PAY_FLAG for Alipay and MSG_TEN_PAY_RESULT for Tenpay.
	 */
	private static final int SDK_PAY_FLAG = 100;
	static final int MSG_ALI_PAY_RESULT = 100;
	static final int MSG_TEN_PAY_RESULT = 101;
	/**
	 * Created on the main thread, so results posted from the Alipay thread or by the Tenpay helper
	 * are handled there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// Takes the code between "resultStatus={" and "};memo=". For
				// "resultStatus={9000};memo={};..." the start is 0 + 14 = 14 and the end is 18,
				// giving "9000".
				String tradeStatus = "resultStatus={";
				int imemoStart = strRet.indexOf("resultStatus=");
				imemoStart += tradeStatus.length();
				int imemoEnd = strRet.indexOf("};memo=");
				tradeStatus = strRet.substring(imemoStart, imemoEnd);
				System.out.println("tradeStatus:" + tradeStatus);
				
				 // 9000 is success: the inner value of the result field is URL-encoded and sent to
				 // the server to be checked.
				 if (tradeStatus.equals("9000")){
					String result = "";
					try {
						// Splits the raw string on ";" into a JSON object and reads its result
						// field, whose first and last characters are then dropped.
						JSONObject objContent = BaseHelper.string2JSON(strRet,
								";");
						String result1 = objContent.getString("result");
						System.out.println("=====================result  支付宝0"+ result1);
						result = (result1.substring(1, result1.length() - 1));
						System.out.println("=====================result  支付宝1"+ result);
						result.replace("\"", "");
						System.out.println("=====================result  支付宝2"+ result);
						try {
							result = URLEncoder.encode(result, "utf-8");
							System.out.println("=====================result  支付宝3"+ result);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// “9000”代表支付成功
					resultChecker1(result);
					// Leaves the case here, so on success the page below opens only after
					// resultCheckerListener finishes the check.
					break;
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					if (tradeStatus.equals("4000")) {
						// Known failure codes get a dialog and 6001 a cancel toast; unlisted codes
						// show nothing, and in every non-9000 case the page below still opens.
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
						Toaster.toast(Activity_safebook_pricesubmit.this,
								"支付操作已取消", 0);
					} else if (tradeStatus.equals("6002")) {
						showErrorDialog("网络连接异常，请稍候重试");
					}
				}
				// 支付宝返回此次公证办理的ID#gz_request表的关键字，记录支付成功与否
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Builds the outcome page URL from the user ID, payment type and trade number,
				// with ApiClient.createParams adding its own entries before joining.
				params.put("userID",
						AppContext.getUserId(getApplicationContext()));
				params.put("payType", currPayType);
				params.put("out_trade_no", resultweb.toString());
				params = ApiClient.createParams(params);
				String getParam = getParams(params);
				// getParams leaves a trailing "&", which is removed here.
				getParam = getParam.substring(0, getParam.length() - 1);
				String file_safe_url = "http://m.notary-service.example/notary/payGzSuccess.action?" + getParam;
				Intent intent = new Intent(Activity_safebook_pricesubmit.this,
						WebViewActivity.class);
				intent.putExtra("url", file_safe_url);
				startActivity(intent);
			}
				break;
			// The Tenpay helper posts here with a JSON string holding statusCode and result.
			case MSG_TEN_PAY_RESULT:
				if (pd.isShowing()) {
					pd.dismiss();
				}
				String retcode = null;
				String resulttxt = null;
				try {

					// A parse failure leaves retcode null, which matches none of the cases below,
					// so nothing is shown.
					JSONObject jo = new JSONObject(strRet);
					if (jo != null) {
						retcode = jo.getString("statusCode");
						resulttxt = jo.getString("result");
						System.out
								.println("================================result:"
										+ resulttxt);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Code "0" with a result body means the client finished; the body is then
				// URL-decoded and split into key=value pairs.
				if ("0".equals(retcode) && !StringUtils.isEmpty(resulttxt)) {
					try {
						String s = URLDecoder.decode(resulttxt, "utf-8");
						// Each "&"-separated item is cut at its first "="; for "pay_result=0&x=1"
						// the map gets pay_result -> "0" and x -> "1".
						String[] items = s.split("&");
						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < items.length; i++) {
							String it = items[i].substring(0,
									items[i].indexOf("="));
							String jel = items[i].substring(items[i]
									.indexOf("=") + 1);
							map.put(it, jel);
						}
						// The server check is started with the undecoded result text only when
						// pay_result is "0"; any other value shows a failure dialog.
						if ("0".equals(map.get("pay_result"))) {
							resultChecker1(resulttxt);
						} else {
							showErrorDialog("支付失败");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						showErrorDialog("支付失败");
					}
				} else if ("66200000".equals(retcode)) {
					// Other known Tenpay codes show a dialog or, for a cancel, a toast; unknown
					// codes show nothing.
					showErrorDialog("网络异常，请稍后重试");
				} else if ("66200001".equals(retcode)) {
					showErrorDialog("服务端系统繁忙");
				} else if ("66200003".equals(retcode)) {
					Toaster.toast(Activity_safebook_pricesubmit.this,
							"支付操作已取消", 0);
				} else if ("66210020".equals(retcode)) {
					showErrorDialog("暂不支持此支付类型");
				} else if ("66210035".equals(retcode)) {
					showErrorDialog("订单已支付成功，请勿重复充值");
				}
				break;
			}
		};
	};
	
	/**
	 * Hands the token and bargainor id to the Tenpay helper, which reports back to mHandler as
	 * MSG_TEN_PAY_RESULT.
	 */
	protected void tenPay(String tokenId, String bragainorId) {

		HashMap<String, String> payInfo = new HashMap<String, String>();
		payInfo.put("token_id", tokenId);// token
		payInfo.put("bargainor_id", bragainorId);// 识别码
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
		tenpayHelper.pay(payInfo, mHandler, MSG_TEN_PAY_RESULT);
		pd.setMessage(getResources().getString(R.string.ten_pay_loading1));
		// The dialog cannot be cancelled here; mHandler dismisses it when the Tenpay result
		// arrives.
		pd.setCancelable(false);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	/**
	 * The init send string holds the UnionPay order XML in URL-encoded form; on a decode failure
	 * the raw string is used unchanged.
	 */
	protected void chinaPay(final String result) {

		String po=result;
		try {
			po = URLDecoder.decode(result, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String xml = po.toString(); 
		// If exactly one character precedes the first "<", it is dropped, so " <xml>" becomes
		// "<xml>"; other input is passed on unchanged.
		if (xml.indexOf("<") == 1) {
			int b = xml.length();
			xml = xml.substring(1, b);
		} 
		System.out.println("result is have'<':"+ xml);
		// The package name is set on the UnionPay base activity before its main screen starts with
		// the XML as the "xml" extra; the payment result is read back in onResume.
		MyBaseActivity.setPackageName("com.renvatia.lanvedor.fycz");
		Intent intent = new Intent(
				Activity_safebook_pricesubmit.this, paymain.class);
		Bundle xmlData = new Bundle();
        xmlData.putString("xml", xml);
        intent.putExtras(xmlData);
		startActivity(intent);
	}

	/**
	 * Returns true when the Tenpay service is installed; otherwise it begins installing the
	 * service from the given folder and returns false, so PayGzinit stops.
	 */
	private boolean tenCheckPayService() {
		boolean res = true;
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {
			tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			}, "/sdcard/renvatia");
			res =  false;
		}
		return res;
	}

	/**
	 * pos is checked against data_list, which holds the items of whichever spinner was opened
	 * last.
	 */
	@Override
	public void onItemClick(int pos) {
			if(pos >=0 && pos <=data_list.size()) {
			String value = data_list.get(pos);
			// SELECT_NUM, set when the spinner was opened, decides which field receives the value.
			switch (SELECT_NUM) {
			case 1:
				
				// Choosing "其他" empties the reason field and focuses it so the user types a custom
				// reason; checkReason rejects the field while it is empty or equals "其他".
				if (value.toString().equals("其他")) {
					tv_safebook_newliyou.setText(""); 
					tv_safebook_newliyou.setHint("其他");
					tv_safebook_newliyou.setFocusable(true);
					tv_safebook_newliyou.requestFocus();
					
				} else {
					
					tv_safebook_newliyou.setText(value.toString());
				}
				break;
			case 2:
				tv_safebook_newreason.setText(value.toString());
				break;
			case 3:
				tv_safebook_newthing.setText(value.toString());
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Asks the server to confirm a payment, sending the client's result string with the user ID
	 * and currPayType; called for Alipay, Tenpay and UnionPay results.
	 */
	protected void resultChecker1(String result) {

		// 交易结果查询
		ResultCheckerSyncTaskBean resultCheckerSyncTaskBean = new ResultCheckerSyncTaskBean();
		resultCheckerSyncTaskBean.setUserID(AppContext
				.getUserId(getApplicationContext()));
		resultCheckerSyncTaskBean.setResult(result);
		resultCheckerSyncTaskBean.setPayType(currPayType);
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(resultCheckerSyncTaskBean);
		safebookResultCheckerSyncTask = new SafebookResultCheckerSyncTask(
				getApplicationContext(), resultCheckerListener);
		// Runs only if no other task holds the shared slot; the dialog is reused, with a different
		// message, if it is already showing.
		if (mSyncThread.compareAndSet(null, safebookResultCheckerSyncTask)) {
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_paying));
			if (!pd.isShowing()) {
				pd.show();
			}
			safebookResultCheckerSyncTask.execute(taskInfo);
		}

	}

	/**
	 * When the check finishes without error, opens the outcome web page; failures are only shown
	 * as AppException toasts.
	 */
	private ISyncListener resultCheckerListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Releases the shared slot so another check or init can run later.
			mSyncThread.compareAndSet(safebookResultCheckerSyncTask, null);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// 任务结果处理
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					AppException e = (AppException) result.getResult();
					e.makeToast(Activity_safebook_pricesubmit.this);
				}
			} else {
				// The outcome page is built from resultweb rather than from the checked data, so
				// it relies on the trade number saved during init.
				ResultChecker data = (ResultChecker) result.getData();

				// 返回此次公证办理的ID#gz_request表的关键字，记录支付成功与否
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userID",
						AppContext.getUserId(getApplicationContext()));
				params.put("payType", currPayType);
				params.put("out_trade_no", resultweb.toString());
				params = ApiClient.createParams(params);
				String getParam = getParams(params);
				// Same URL construction as mHandler's Alipay branch: the trailing "&" from
				// getParams is removed before the query is appended.
				getParam = getParam.substring(0, getParam.length() - 1);
				String file_safe_url = "http://m.notary-service.example/notary/payGzSuccess.action?" + getParam;
				Intent intent = new Intent(Activity_safebook_pricesubmit.this,
						WebViewActivity.class);
				intent.putExtra("url", file_safe_url);
				startActivity(intent);
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(safebookResultCheckerSyncTask, null);
		}
	};

	/**
	 * Shows a modal dialog that closes only through its OK button, since it cannot be cancelled.
	 */
	protected void showErrorDialog(String codeInfo) {
		new AlertDialog.Builder(this).setTitle("支付结果").setMessage(codeInfo)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setCancelable(false).create().show();
	}

	/**
	 * Joins entries as "key=value&" in HashMap iteration order, without URL encoding; for userID=7
	 * and payType=100 it returns "userID=7&payType=100&" in whatever order the map yields, and
	 * callers drop the final "&".
	 */
	private String getParams(HashMap<String, Object> params) {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			stringBuffer.append(key + "=" + value + "&");
		}
		return stringBuffer.toString();
	}

	/**
	 * Runs when returning from any payment client. It first checks for a UnionPay result, then for
	 * a completed WeChat order, before passing on to the base class.
	 */
	@Override
	protected void onResume() {
		String result="";
		String str1 = UPOMP.getPayResult();
		try {
			result = URLEncoder.encode(str1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only a UnionPay reply containing "UpPay.Rsp" is parsed and sent on for the server check,
		// URL-encoded.
		if(str1 != null && str1.contains("UpPay.Rsp")){
			System.out.println(str1);
			ChinaPayParserUnionPayResult chinaPayParserUnionPayResult = new ChinaPayParserUnionPayResult();
			chinaPayParserUnionPayResult.ReadUnionPayResult(str1);
			resultChecker1(result);
		}
		
		// resultweb is set only after a successful Alipay or WeChat init, so before that this
		// block does nothing.
		if(currPayType!=null && !currPayType.equals("") && resultweb!=null && !resultweb.equals("")){
			
			 // For WeChat the outcome page opens directly, without a server check; resultweb is
			 // not cleared here, so each later resume with the same values opens it again.
			 if(currPayType.equals("105") && !resultweb.equals("")){   //微信支付
					// 返回此次公证办理的ID#gz_request表的关键字，记录支付成功与否
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("userID",AppContext.getUserId(getApplicationContext()));
					params.put("payType", currPayType);
					params.put("out_trade_no", resultweb.toString());
					params = ApiClient.createParams(params);
					String getParam = getParams(params);
					getParam = getParam.substring(0, getParam.length() - 1);
					String file_safe_url = "http://m.notary-service.example/notary/payGzSuccess.action?" + getParam;
					Intent intent = new Intent(Activity_safebook_pricesubmit.this,
							WebViewActivity.class);
					intent.putExtra("url", file_safe_url);
					startActivity(intent);
			}
		}
		// The base class's onResume runs only after the payment checks above.
		super.onResume();
		Utils.goGesture(this);
	}

	/**
	 * Calls the base onStop first, then hands the activity to Utils.returnFW.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	}

	/**
	 * 禁止表情符号输入
	 */
	private String inputAfterText;
	/**
	 * Cursor position saved in beforeTextChanged; onTextChanged reads the inserted chars starting
	 * here.
	 */
	private int cursorPos;
	/**
	 * True while a watcher is restoring text, so the nested callbacks skip filtering and clear the
	 * flag.
	 */
	private boolean resetText;

	/**
	 * Returns true as soon as any char falls outside the ranges accepted by isEmojiCharacter; an
	 * empty string returns false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * Sizes the pop-up to the anchor row's width and shows it just below that row.
	 */
	private void showSpinWindow(View view) {
		Log.e("", "showSpinWindow");
		mSpinnerPopWindow.setWidth(view.getWidth());
		mSpinnerPopWindow.showAsDropDown(view);
	}

	/**
	 * 判断是否是非Emoji的普通字符
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 * @return 普通字符时为true
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// Returns true for chars in these allowed ranges. A Java char is at most 0xFFFF, so the
		// last range never matches; surrogate halves 0xD800 to 0xDFFF, which make up characters
		// outside the Basic Multilingual Plane such as most emoji, are in no range and count as
		// emoji.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * Checks the three choice fields and, on success, stores in reason the sentence sent to the
	 * server as the pack name.
	 */
	public boolean checkReason() {
		boolean flg = false;
		String liyou = tv_safebook_newliyou.getText().toString();	
		String yongtu = tv_safebook_newreason.getText().toString();	
		String thing = tv_safebook_newthing.getText().toString();	
		// Each field is compared with its literal prompt text, so a field still showing its prompt
		// counts as unchosen; the reason must also be non-empty and not "其他".
		if((!liyou.equals(""))&&(!liyou.equals("其他"))&&(!liyou.equals("请选择取证事由"))&&(!yongtu.equals("请选择公证书用途"))&&(!thing.equals("请选择主要证明事项"))){
			flg = true;
			reason = "该文件取证事由为"+liyou+",申请公证书"+yongtu+",用于"+thing;
		}
		
		return flg;
	}
	/**
	 * Which spinner is open: 1 for the reason, 2 for the certificate use, 3 for the proven matter;
	 * it starts at 1.
	 */
	private int SELECT_NUM=1;
	
}
