/*
 * An Android screen that hosts one web page and wires it to native features the page asks for:
 * photo upload, header button changes, navigation and several payment clients. The page calls a
 * JavaScript bridge that posts messages to handler, and the native side answers by loading
 * javascript: URLs back into the WebView. A payment goes through several steps: PayGzinit asks the
 * server for order data, the matching client SDK runs, mHandler parses the SDK reply,
 * resultChecker1 asks the server to confirm it, and a success page is loaded. The static
 * mSyncThread slot keeps only one payment-init or confirm task running at a time.
 */
package com.renvatia.lanvedor.fycz.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.Activity_safebook_login;
import com.renvatia.lanvedor.fycz.ui.activities.RechargeActivity1;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.PayInit;
import com.renvatia.lanvedor.model.bean.ResultChecker;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.pay.BaseHelper;
import com.renvatia.lanvedor.pay.MobileSecurePayHelper;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.PayGzinitSyncTask;
import com.renvatia.lanvedor.sync.PayGzinitSyncTaskBean;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTaskBean;
import com.renvatia.lanvedor.sync.SafebookResultCheckerSyncTask;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.renvatia.lanvedor.wxpay.WxPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class WebViewActivity extends Activity{
	// Trade number from the last payment-init reply, set only for the Alipay and WeChat paths;
	// onResume and the confirm listener put it into the success-page query.
	private String resultweb;
	// Points to this activity, so anonymous listeners can pass it as a Context without writing
	// WebViewActivity.this.
	private WebViewActivity INSTANCE = this;
	// Holds the payment task now running, shared by every instance because it is static. A task
	// starts only if compareAndSet(null, task) wins, and its listener puts null back, so a second
	// request made while one is pending does nothing.
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private ScrollWebView webview;
	private ProgressBar bar;
	private ProgressBar progBar;
	private TextView tvTitle;
	private ProgressDialog pd;
	// Starts as an empty string but is replaced in onCreate by the "url" extra. It is also the
	// fallback host source when the WebView has no current URL yet.
	private String url = "";
	boolean appLygzTaskRunning; // 认证申请同步任务是否执行
	private Button back;
	private ImageButton close;
	// Stays "one" unless the launching intent sends a "sign" extra. Only the value "testify" makes
	// close and back simply finish, with no return to MainActivity.
	private String testify = "one";
	private static final int TAKE_PHOTOS = 1;// 拍照上传
	private static final int SELECT_PHOTOS = 0;// 选择照片上传
	private String photoPath;// 拍照上传的照片路径
	// Set by bridge message 2 from the page's "json" value. onKeyDown reads it to pick what the
	// hardware back key does.
	protected String isBackState;
	private SafebookResultCheckerSyncTask safebookResultCheckerSyncTask;
	
	// Row indexes of the payment choice list in showPayTypeDialog, matched against the dialog's
	// which argument.
	public static final int ALI_PAY = 0;
	public static final int TEN_PAY = 1;
	public static final int WX_PAY  = 2;

	private PayGzinitSyncTask payGzinitSyncTask;
	// what codes for mHandler. The Alipay thread posts 100, and the Tenpay helper is told to reply
	// with 101.
	static final int MSG_ALI_PAY_RESULT = 100;
	static final int MSG_TEN_PAY_RESULT = 101;
	
	// Payment type codes sent to the server and kept in currPayType. onResume compares against the
	// literal "105", which is the same value as WX_PAYTYPE.
	public final String ALI_PAYTYPE = "100";
	public final String TEN_PAYTYPE = "101";
	public final String CHINA_PAYTYPE = "102";
	public final String WX_PAYTYPE = "105";
	
	// Written by PayGzinit and the pay dialog. It is read later, when the async reply and SDK
	// result come back, to pick the branch and fill the confirm request.
	public String currPayType;// 当前的支付类型
	public boolean isTaskRuning = false;
	

	private static final int SDK_PAY_FLAG = 100;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content);
		// The WeChat API object is made and registered once here. wxpay sends every request
		// through it.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// Must run before initView, which loads this url and uses its host in
		// shouldOverrideUrlLoading.
		url = getIntent().getStringExtra("url");
		try {
			// The try/catch means a failing extra lookup leaves testify at its default.
			if (getIntent().getStringExtra("sign") != null) {
				testify = getIntent().getStringExtra("sign");
			}
		} catch (Exception e) {
		}

		if (pd == null) {
			pd = new ProgressDialog(this);
		}

		// initView sets up clients that use progBar and tvTitle, and initTopView assigns those
		// fields right after. This order works because the WebView callbacks only arrive after
		// onCreate returns.
		initView();
		initTopView();
		// Restores the camera output path in case the activity was rebuilt while the camera app
		// was open. Without it, TAKE_PHOTOS would upload a null path.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}

	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the path before the super call. This gives the same result as the restore in
		// onCreate, for the case where only this callback sees the bundle.
		photoPath = savedInstanceState.getString("photoPath");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the path of the photo being taken across recreation; the camera result carries no
		// path of its own.
		outState.putString("photoPath", photoPath);
		super.onSaveInstanceState(outState);
	}

	private void initTopView() {
		back = (Button) findViewById(R.id.back);
		close = (ImageButton) findViewById(R.id.close);

		// In "return" state, back lets the page decide where to go by calling its toMyGz function.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webview.loadUrl("javascript:toMyGz()");
			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the last branch of onKeyDown. Screens opened with sign "testify"
				// just finish; all others return to MainActivity on tab 2.
				if (testify.equals("testify")) {
					
					WebViewActivity.this.finish();
				} else {
					// The tab index is saved in the "Tabselect" preferences and also passed as an
					// extra, so MainActivity can read it either way.
					SharedPreferences mySharedPreferences = getSharedPreferences("Tabselect", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();   
			        editor.putInt("tabnum", 2);  
			        editor.commit(); 
					Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
					intent.putExtra("Tab_select", 2);
					// CLEAR_TOP reuses the MainActivity already in the task and drops the screens
					// above it instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_putout,
							R.anim.activity_comein);
					WebViewActivity.this.finish();
				}
			}
		});
		progBar = (ProgressBar) findViewById(R.id.progBar);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initView() {
		webview = (ScrollWebView) findViewById(R.id.wv_load);
		bar = (ProgressBar) findViewById(R.id.webProgress);
		bar.setMax(100);
		
		webview.setVerticalFadingEdgeEnabled(false);// 取消滚动条白边效果
		webview.setHorizontalScrollBarEnabled(false);// 取消横向滚动条
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);// 支持JS
		settings.setSupportZoom(false);// 关闭缩放功能
		settings.setBuiltInZoomControls(false); 
		settings.setDomStorageEnabled(true);//启用了DOM的缓存  
	    settings.setUseWideViewPort(false);
	    settings.setLoadWithOverviewMode(false);
	    settings.setCacheMode(WebSettings.LOAD_DEFAULT) ;
	    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    settings.setAppCacheEnabled(true);
	    // The page reaches native code through the global "Android" object. Its calls arrive as
	    // messages on handler, which runs them on the main thread.
	    webview.addJavascriptInterface(new JavaScriptInterface(this, handler), "Android");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("===================url2"+url);
				String host = Uri.parse(url).getHost();
				// The host is compared with the page now shown, or with the start url before any
				// page has loaded.
				String pageHost = Uri.parse(view.getUrl() != null ? view.getUrl() : WebViewActivity.this.url).getHost();
				// mailto, geo, tel, links with no host, and links to another host are sent out
				// through ACTION_VIEW. For example, a link from host a.example to b.example opens
				// in the browser. If no app handles the link, the exception is only printed.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || host == null
						|| !host.equalsIgnoreCase(pageHost)) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// progBar (the title spinner) is shown on each page start and hidden once a title
				// arrives; bar (the load progress) is hidden when the page finishes.
				bar.setVisibility(View.VISIBLE);
				progBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
			}
		});
		// Reports scroll edges to the page so its script can react, for example by loading more
		// content.
		webview.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Content height is in CSS pixels, so it is multiplied by the scale to compare
				// with view pixels. Example: content 1000 at scale 1.5 gives 1500. A view height
				// of 800 plus scrollY of 698 gives 1498, a gap of 2.
				float webcontent = webview.getContentHeight()
						* webview.getScale();
				float webnow = webview.getHeight() + webview.getScrollY();
				Log.i("TAG1", "webcontent===>>>>" + webcontent);
				Log.i("TAG1", "webnow=======>>>>" + webnow);
				Log.i("TAG1",
						"webnow=======>>>>" + Math.abs(webcontent - webnow));
				// A gap under 3 pixels counts as the bottom. The check runs on every scroll
				// change, so alreadyBottom can be called many times while the view sits there.
				if (Math.abs(webcontent - webnow) < 3) {
					webview.loadUrl("javascript:alreadyBottom()");
				}
				Log.i("TAG1", "webview.getScrollY()====>>" + webview.getScrollY());
				// Called on every scroll event that ends at the very top, not just once.
				if (webview.getScrollY() == 0) {
					Log.i("TAG1", "已经处于顶端");
					webview.loadUrl("javascript:alreadyTop()");
				}
			}
			@Override
			public void onScroll(int dx, int dy) {
			}
		});
		// 设置wengview支持alert
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("MyApplication", cm.message() + " -- From line "
						+ cm.lineNumber() + " of " + cm.sourceId());
				return true;
			}

			// 获取进度条

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar max was set to 100 in initView to match WebView progress values of 0 to
				// 100.
				bar.setProgress(newProgress);
				Log.i("TAG", "newProgress--=====>>>" + newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Setting the title text also hides the spinner shown in onPageStarted.
				progBar.setVisibility(View.GONE);
				tvTitle.setText(title);
			}
		});
		// The first load, made after all clients are set so its callbacks are not missed.
		webview.loadUrl(url);
	}

	/**
	 * 本地选择图片上传
	 */
	private void selectPhotos() {
		// Opens the file picker activity with type 1. Its result comes back to onActivityResult as
		// SELECT_PHOTOS with a "paths" list.
		Intent intent = new Intent(this, ScanFilesListActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, SELECT_PHOTOS);
	}

	/**
	 * 拍照上传
	 * 
	 * @param path
	 */
	private void takePhotos(String path) {
		// Without mounted storage it shows a toast and stops before making a file. Any other
		// failure is printed and the camera is not opened.
		try {
			if (!FileUtils.isSDCardMounted()) {
				Toaster.toast(
						INSTANCE,
						"无法保存上传的头像，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT);
				return;
			} else {

				// The file name is the current time to the second, for example 20240101120000.jpg.
				// Two shots in the same second would get the same name.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String timeStamp = sdf.format(new Date());
				String filename = timeStamp + ".jpg";

				// 拍照上传的图片地址
				File file = FileUtils.createMkdirsAndFiles(path, filename);
				// Saved before the camera starts, because the camera result gives no path;
				// onSaveInstanceState keeps it alive.
				photoPath = file.getAbsolutePath();

				Uri output = Uri.fromFile(file);
				if (output != null) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					startActivityForResult(intent, TAKE_PHOTOS);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 拍照或者选择本地照片返回消息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; cancelled picks send nothing and do not tell the page.
		if (resultCode == -1) {
			switch (requestCode) {
			// The page is told a picture was chosen before the upload starts. The upload reply
			// comes later through mListener.
			case SELECT_PHOTOS:
				webview.loadUrl("javascript:alreadySelectPic()");
				ArrayList<String> arrs = data
						.getStringArrayListExtra("paths");
				upLoad(arrs);
				break;
			// The camera wrote to photoPath, so a one-item list is built from it for the same
			// upload path.
			case TAKE_PHOTOS:
				webview.loadUrl("javascript:alreadySelectPic()");
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(photoPath);
				upLoad(photos);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param arrs
	 *            图片路径集合
	 */
	private void upLoad(ArrayList<String> arrs) {
		// Needs netParams from bridge message 0; the "json" value and the "url" target both come
		// from that map.
		HashMap<String, File> files = new HashMap<String, File>();
		// Only the first path is sent, under the form field "myFile", even when the picker returns
		// several.
		File f = new File(arrs.get(0));
		files.put("myFile", f);
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("json", netParams.get("json"));
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files = files;
		bean.params = params;
		bean.url = netParams.get("url");
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		// This upload does not use the mSyncThread slot, so it can run at the same time as a
		// payment task.
		UploadFilesSyncTask task= new UploadFilesSyncTask(getApplicationContext(), mListener);
		task.execute(taskInfo);
	}

	// Runs bridge calls from the page on the main thread; msg.what picks the action and msg.obj
	// carries its data.
	Handler handler = new Handler() {
		// 2.重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示图片方式获取对话框
			case 0:
				// Message 0 keeps the page's map in netParams for the later upload, then offers
				// gallery or camera.
				netParams = (HashMap<String, String>) msg.obj;
				showMenuDialog(netParams.get("json"));
				break;
			// Message 1 opens the recharge screen and closes this one.
			case 1:
				
				Intent intent = new Intent(INSTANCE,RechargeActivity1.class);
				startActivity(intent);
				finish();
				
				break;
			// Message 2 sets the header. "return" shows back and hides close; "close" shows close
			// with the close icon; any other value shows close with the back icon.
			case 2:
				netParams = (HashMap<String, String>) msg.obj;
				// Kept so that the hardware back key follows the same mode.
				isBackState = netParams.get("json");
				Log.i("TAG1", "isBackState=====>>>>"+isBackState);
				if ("return".equals(netParams.get("json"))) {
					back.setVisibility(View.VISIBLE);
					close.setVisibility(View.GONE);
					close.setBackgroundResource(R.drawable.back);
				} else if ("close".equals(netParams.get("json"))) {
					back.setVisibility(View.GONE);
					close.setVisibility(View.VISIBLE);
					close.setBackgroundResource(R.drawable.btn_close);
				}else {
					back.setVisibility(View.GONE);
					close.setVisibility(View.VISIBLE);
					close.setBackgroundResource(R.drawable.back);
				}
				break;
			// Message 3 sends the user to the login screen and ends this one.
			case 3:
				Intent intentgz = new Intent(WebViewActivity.this,
						Activity_safebook_login.class);
				startActivity(intentgz);
				WebViewActivity.this.finish();
				break;
			// Message 4 parses a string like "orderId=123&payType=100". Here x=0 and
			// paytypeint=12, so the order id is substring(8, 11) = "123". The type is taken from
			// index 20 (12 plus the 8 letters of "payType=") to the end, giving "100". Both keys
			// must be present, with orderId first.
			case 4:
				String params = (String) msg.obj;
				int x = params.indexOf("orderId");
				int paytypeint = params.indexOf("payType");
				String orderid = params.substring(x + 8, paytypeint-1);
				String paytype = params.substring(paytypeint + 8, params.length());
				PayGzinit(paytype, orderid);
				break;
			default:
				break;
			}
		}
	};

	// Written by bridge messages 0 and 2 and read by upLoad. A message 2 after a 0 replaces the
	// upload target.
	HashMap<String, String> netParams;
	// Receives the upload result.
	private ISyncListener mListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// A non-null result holds the failure; only an AppException is shown, as a toast.
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(INSTANCE);
				}
			} else {
				Base base = (Base) result.getData();
				if (base == null) {
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				} else if (base.getCode() == 0) {
					String data = (String) base.getData();
					webview.loadUrl("javascript:forSmallPhoto('" + data + "')");
					Toaster.toast(INSTANCE, base.getCodeInfo(),Toast.LENGTH_SHORT);
				} else {
					Toaster.toast(INSTANCE, base.getCodeInfo(),Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onSyncCancelled() {
		}
	};
	
	
	/**
	 * 显示菜单对话框图片
	 */
	public void showMenuDialog(String json) {
		// Builds gallery, camera and cancel rows. The json argument is not read here; upLoad takes
		// it again from netParams.
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.from_gallery,
				R.layout.custom_dialog_normal) {

			@Override
			public void onClick() {
				selectPhotos();
			}
		});
		mItems.add(new DialogItem(R.string.from_camera,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				takePhotos(AppContext.PHOTO_DIR);
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel,
				R.layout.custom_dialog_cancel) {
			@Override
			public void onClick() {
			}
		});

		// The dialog from Tools runs each row's onClick; cancel does nothing.
		Tools.createCustomDialog(WebViewActivity.this, mItems,
				R.style.CustomDialogOld);
	}

	@Override
	protected void onResume() {
		// Restarts the timers paused in onPause. WebView timers are shared by all WebViews in the
		// process.
		webview.resumeTimers();
		// Only the WeChat type "105" with a saved trade number reloads the success page here. That
		// client reports back by bringing this screen to the front, not through mHandler. Neither
		// field is cleared, so later resumes repeat the load.
		if (currPayType != null && !currPayType.equals("") && resultweb!=null && !resultweb.equals("")) {
			if (currPayType.equals("105")&&!resultweb.equals("")) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userID", AppContext.getUserId(getApplicationContext()));// 用户id
			    params.put("payType", currPayType);
			    params.put("out_trade_no", resultweb.toString());
				params = ApiClient.createParams(params);
				
				String getParam = getParams(params);
				// getParams ends each pair with '&', so the last character is cut off. For example
				// "a=1&b=2&" becomes "a=1&b=2".
				getParam = getParam.substring(0, getParam.length()-1);
				String file_safe_url = "http://m.notary-service.example/notary/payGzSuccess.action?"+getParam;
				webview.loadUrl(file_safe_url);
					
			}
		}
		super.onResume();
		Utils.goGesture(WebViewActivity.this);
	}

	@Override
	protected void onPause() {

		// Pauses JavaScript timers while the screen is hidden. This pause is global to all
		// WebViews.
		webview.pauseTimers();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(WebViewActivity.this);
	}

	@Override
	public  boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down is handled; auto-repeat events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.out.println("=============================back返回的code编码"+isBackState);
			// The mode comes from bridge message 2. "return" hands navigation to the page, and
			// "close" returns straight to MainActivity without choosing a tab.
			if ("return".equals(isBackState)) {
				webview.loadUrl("javascript:toMyGz()");
			} else if ("close".equals(isBackState)){
				
				Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_putout,
						R.anim.activity_comein);
				WebViewActivity.this.finish();
			}else if ("close".equals(isBackState)) {
				webview.loadUrl("javascript:toMyGz()");
			}else{
				// With no mode set, this does the same as the close button.
				if (testify.equals("testify")) {
					
					WebViewActivity.this.finish();
				} else {
					SharedPreferences mySharedPreferences = getSharedPreferences("Tabselect", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();   
			        editor.putInt("tabnum", 2);  
			        editor.commit(); 
					Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
					intent.putExtra("Tab_select", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_putout,
							R.anim.activity_comein);
					WebViewActivity.this.finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// The price value is passed on unchanged to PayGzinit, where it is sent as the order id.
	private void showPayTypeDialog(final String price) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付方式");
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				String id = price;
				// which is the row index in R.array.choosePayType, matched to the ALI_PAY, TEN_PAY
				// and WX_PAY constants.
				switch (which) {
				case WX_PAY:
					Log.i("TAG", "--------->微信支付");
					currPayType = WX_PAYTYPE;
					PayGzinit(currPayType,id);
					break;
				case TEN_PAY:
					Log.i("TAG", "--------->财付通");
					currPayType = TEN_PAYTYPE;
					PayGzinit(currPayType,id);
					break;
				case ALI_PAY:
					Log.i("TAG", "--------->支付宝");
					currPayType = ALI_PAYTYPE;
					PayGzinit(currPayType,id);
					break;
				default:
					break;
				}
			}
		};
		
		builder.setItems(R.array.choosePayType, listener);
		builder.create().show();
	}
	// The price argument is sent as the order id. A type code not listed below skips the client
	// check and still starts the request.
	private void PayGzinit(String payType,String price) {
		currPayType = payType;
		if (ALI_PAYTYPE.equals(currPayType)) {
			// A missing Alipay client makes the request stop here with no message shown.
			if (!aliCheckPayService()) {
				return;
			}
		} else if (TEN_PAYTYPE.equals(currPayType)) {
			if (!tenCheckPayService()) {
				return;
			}
		} else if (CHINA_PAYTYPE.equals(currPayType)) {

		} else if (WX_PAYTYPE.equals(currPayType)) {
			// WeChat is the only client check that tells the user why it stopped.
			if (!WxPayUtil.isPaySupported(getApplicationContext())) {
				Toaster.toast(getApplicationContext(), "微信客户端不支持支付操作", Toast.LENGTH_SHORT);
				return;
			}
		}
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		PayGzinitSyncTaskBean payGzinitSyncTaskBean = new PayGzinitSyncTaskBean();
		payGzinitSyncTaskBean.setUserID(AppContext
				.getUserId(getApplicationContext()));
		// Only the user id, order id and src "0" carry values; the server uses the order id to
		// look up the rest.
		payGzinitSyncTaskBean.setCertPath("");
		payGzinitSyncTaskBean.setFileIDs("");
		payGzinitSyncTaskBean.setIdcard("");
		payGzinitSyncTaskBean.setPackId("");
		payGzinitSyncTaskBean.setRealName("");
		payGzinitSyncTaskBean.setType("");
		payGzinitSyncTaskBean.setRecipientName("");
		payGzinitSyncTaskBean.setRecipientTel("");
		payGzinitSyncTaskBean.setRecipientAddress("");
		payGzinitSyncTaskBean.setNum("");
		payGzinitSyncTaskBean.setPackName("");
		payGzinitSyncTaskBean.setInvoiceTitle("");
		payGzinitSyncTaskBean.setPayType("");
		payGzinitSyncTaskBean.setNotaryMoneyAll("");
		payGzinitSyncTaskBean.setOrderId(price);
		payGzinitSyncTaskBean.setSrc("0");

		syncTaskInfo.setData(payGzinitSyncTaskBean);
		payGzinitSyncTask = new PayGzinitSyncTask(getApplicationContext(),
				mApplygzISyncListener);

		// If another payment task holds the slot, nothing runs, and no dialog or message is shown.
		if (mSyncThread.compareAndSet(null, payGzinitSyncTask)) {
			appLygzTaskRunning = true;
			// 支付同步任务运行标志
			isTaskRuning = true;
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_pay_loading));
			pd.show();
			payGzinitSyncTask.execute(syncTaskInfo);

		}
	}
	// Receives the payment-init reply and opens the client chosen by currPayType.
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			default:
				return;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// The slot is released only if it still holds this task, so another task's entry is
			// never cleared.
			appLygzTaskRunning = false;
			mSyncThread.compareAndSet(payGzinitSyncTask, null);
			isTaskRuning = false;

			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(WebViewActivity.this);
				}
			} else {
				// 跳转到支付页面

				PayInit payInit = (PayInit) result.getData();
				// A non-zero code shows the server's message and stops before any client opens.
				if (payInit.getCode() != 0) {
					Toaster.toast(WebViewActivity.this, payInit.getCodeInfo(),
							Toast.LENGTH_SHORT);
					return;
				}

				// For Alipay, sendStr is the order string for the SDK, and the trade number is
				// kept for the success page.
				if (ALI_PAYTYPE.equals(currPayType)) {
					String info = payInit.getSendStr();
					resultweb = payInit.getOut_trade_no();
					aliPay(info);
				} else if (TEN_PAYTYPE.equals(currPayType)) {
					tenPay(payInit.getTTokenId(), payInit.getTBargainorId());
						
				} else if (CHINA_PAYTYPE.equals(currPayType)) {
					String info = payInit.getSendStr();
					if (info != null) {
						chinaPay(info);
					} else {
						Toaster.toast(WebViewActivity.this, "传输异常",
								Toast.LENGTH_SHORT);
						return;
					}
				} else if (WX_PAYTYPE.equals(currPayType)) {
					// For WeChat, sendStr is a JSON object that wxpay parses. The trade number is
					// kept for onResume, which reloads the page when the user comes back from the
					// WeChat app.
					String info = payInit.getSendStr();
					wxpay(info);
					resultweb = payInit.getOut_trade_no();
					Log.i("TAG", "------->info:" + info);
				}

			}
		}

		@Override
		public void onSyncCancelled() {
			appLygzTaskRunning = false;
			mSyncThread.compareAndSet(payGzinitSyncTask, null);
		}

	};

	// True only when the helper finds the Alipay client.
	private boolean aliCheckPayService() {
		boolean res = false;

		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			res = true;
		}
		return res;
	}
	
	private boolean tenCheckPayService() {
		boolean res =true;
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
		// When the check fails, it starts the helper's install flow, using /sdcard/payservice and
		// an empty cancel listener. It then returns false so PayGzinit stops.
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {
			tenpayHelper.installTenpayService(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {}
					}, "/sdcard/payservice");
			
			res = false;
		}
		return res;
	}
	
	public void wxpay(String info){
		try {
			PayReq req = new PayReq();
			// The reply must have partnerid, prepayid, noncestr, timestamp, package and sign. A
			// missing key throws JSONException, and nothing is sent.
			JSONObject json = new JSONObject(info);
		  // {"appid":"","noncestr":"","sign":"","package":"","partnerid":"","prepayid":"","timestamp":""};
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = json.getString("partnerid");
			req.prepayId  = json.getString("prepayid");
			req.nonceStr  = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			req.extData = "app data"; // optional
			api.sendReq(req);
		} catch (Exception e) {
			// Any failure is shown twice, first with the exception text and then with its message.
			Toaster.toast(WebViewActivity.this, "异常："+e, Toast.LENGTH_SHORT);
			Toaster.toast(WebViewActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	protected void aliPay(final String orderInfo) {
//*********************************************支付宝转账*************************************************************//
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(WebViewActivity.this);
				String result = alipay.pay(orderInfo);
				System.out.println("================================orderInfo" +result);
				Message msg = new Message();
				msg.what = MSG_ALI_PAY_RESULT;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
//*********************************************支付宝转账*************************************************************//
		
	}

	protected void tenPay(String tokenId, String bragainorId) {
//*********************************************财付通转账*************************************************************//
		HashMap<String, String> payInfo = new HashMap<String, String>();
		// Token and bargainor id come from the payment-init reply. The helper sends its result to
		// mHandler as MSG_TEN_PAY_RESULT.
		payInfo.put("token_id", tokenId);
		payInfo.put("bargainor_id", bragainorId);

		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
		tenpayHelper.pay(payInfo, mHandler, MSG_TEN_PAY_RESULT);
		pd.setMessage(getResources().getString(R.string.ten_pay_loading1));
		// The dialog cannot be cancelled while the Tenpay client runs, and it stays up until
		// mHandler dismisses it.
		pd.setCancelable(false);
		if (!pd.isShowing()) {
			pd.show();
		}
//*********************************************财付通转账*************************************************************//
	}

	protected void chinaPay(String result) {
//*********************************************银联支付*************************************************************//
		try {
			// The reply arrives URL-encoded. If decoding fails, the raw text is used.
			result = URLDecoder.decode(result, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String xml = result.toString();
		// If the XML starts at index 1, the first character is dropped; for example " <upomp...>"
		// becomes "<upomp...>". Text that starts at index 0 is left as it is.
		if (xml.indexOf("<") == 1) {
			int b = xml.length();
			xml = xml.substring(1, b);
		}		System.out.println("result is have'<':" + xml);
		// Tells the UnionPay library this app's package name before its payment screen starts.
		MyBaseActivity.setPackageName("com.renvatia.lanvedor.fycz");
		Intent intent = new Intent(WebViewActivity.this, paymain.class);
		Bundle xmlData = new Bundle();
		xmlData.putString("xml", xml);
		intent.putExtras(xmlData);
		startActivity(intent);
		
//*********************************************银联支付*************************************************************//
	}
	
	/**
     * 支付结果对话框 
     *  
     * @param codeInfo 
     */  
    protected void showErrorDialog(String codeInfo) {  
        // A modal dialog with one button. setCancelable(false) means only the button closes it.
        new AlertDialog.Builder(WebViewActivity.this)  
                .setTitle("支付结果") //  
                .setMessage(codeInfo) //  
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                    }  
                }).setCancelable(false).create().show();  
    }  
    
    @SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {  
        @SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {  
                String strRet = (String) msg.obj;  
                //提交支付宝的请求结果
                switch (msg.what) {
                case MSG_ALI_PAY_RESULT: {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    // Reads the status between "resultStatus={" and "};memo=". For
                    // "resultStatus={9000};memo={}" the start is 0 + 14 = 14 and the end is 18,
                    // giving "9000".
                    String tradeStatus = "resultStatus={";
                    int imemoStart = strRet.indexOf("resultStatus=");  
                    imemoStart += tradeStatus.length();  
                    int imemoEnd = strRet.indexOf("};memo=");  
                    tradeStatus = strRet.substring(imemoStart, imemoEnd);
                    System.out.println("tradeStatus:" + tradeStatus);   
                    // Only "9000" goes on to server confirmation. Other known codes show their own
                    // message, 6001 shows a toast, and unknown codes show nothing.
                    if (tradeStatus.equals("9000")) {
                        String result = "";  
                        try {
                           // Splits the reply on ';' into a JSON object. The result value has its
                           // outer wrapping character removed at each end.
                           JSONObject objContent = BaseHelper.string2JSON(strRet, ";");  
                            String result1 = objContent.getString("result");
                            result = result1.substring(1,result1.length() - 1);
                            result.replace("\"", "");

                            try {
								// The result is URL-encoded before being sent for confirmation. If
								// parsing fails, an empty string is sent.
								result = URLEncoder.encode(result, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
                        } catch (JSONException e) {  
                                e.printStackTrace();  
                        }
                        resultChecker1(result);
                        
                    } else if (tradeStatus.equals("4000")) {
                        showErrorDialog("非常抱歉，系统异常");
                    } else if(tradeStatus.equals("4003")) {
                        showErrorDialog("该支付宝账户被冻结或不允许支付");
                    } else if (tradeStatus.equals("4006")) {
                        showErrorDialog("订单支付失败");
                    } else if (tradeStatus.equals("4010")) {
                        showErrorDialog("请重新绑定账户");
                    } else if (tradeStatus.equals("6000")) {
                        showErrorDialog("支付服务正在进行升级操作，请稍候重试");
                    } else if (tradeStatus.equals("6001")) {
                        Toaster.toast(WebViewActivity.this, "支付操作已取消", Toast.LENGTH_SHORT);
                    } else if (tradeStatus.equals("6002")) {
                        showErrorDialog("网络连接异常，请稍候重试");
                    }
                    break;
                }
                case MSG_TEN_PAY_RESULT: {
                	if (pd.isShowing()) {
                        pd.dismiss();
                    }
                	// Both fields stay null if the reply is not valid JSON or is missing a key,
                	// and that falls past every branch below.
                	String statusCode = null;
                	String result=null;
                	try {
                		JSONObject jo = new JSONObject(strRet);
            			if (jo!=null) {
            				statusCode = jo.getString("statusCode");
            				result = jo.getString("result");
            			}
            		} catch (JSONException e1) {
            			e1.printStackTrace();
            		}
                	
                	// Confirmation needs statusCode "0" and a result that is not empty.
                	if ("0".equals(statusCode) && !StringUtils.isEmpty(result)) {
                		
                		String s;
            			try {
            				s = URLDecoder.decode(result, "utf-8");
            			
            	            // The decoded result is split into key=value pairs. Example:
            	            // "a=1&pay_result=0" gives {a=1, pay_result=0}. A pair with no '='
            	            // makes substring throw.
            	            String[] items = s.split("&");  
            	            HashMap<String,String> map = new HashMap<String,String>(); 
            	            for (int i = 0; i < items.length; i++) {
            	            	String key = items[i].substring(0,items[i].indexOf("="));
            	            	String value = items[i].substring(items[i].indexOf("=")+1);
            	            	map.put(key, value);

            	            }
            	            // A pay_result of "0" sends the encoded result, not the decoded one,
            	            // for server confirmation.
            	            if ("0".equals(map.get("pay_result"))) {
            	            	resultChecker1(result);
            				}else {
            					showErrorDialog("支付失败");
            				}
            			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
            				showErrorDialog("支付失败");
            			} 
                	}else if ("66200000".equals(statusCode)) {
                		showErrorDialog("网络异常，请稍后重试");
            		}else if ("66200001".equals(statusCode)) {
            			showErrorDialog("服务端系统繁忙");
            		}else if ("66200003".equals(statusCode)) {
            			Toaster.toast(WebViewActivity.this, "支付操作已取消", Toast.LENGTH_SHORT);
            		}else if ("66210020".equals(statusCode)) {
            			showErrorDialog("暂不支持此支付类型");
            		}else if ("66210035".equals(statusCode)) {
            			showErrorDialog("订单已支付成功，请勿重复充值");
            		}
                	
                break;
                }
                default:
                    break;
                }
        }  
    }; 
    
    protected void resultChecker1(String result) {
		// The result string and currPayType are sent so the server can confirm the payment.
		ResultCheckerSyncTaskBean resultCheckerSyncTaskBean = new ResultCheckerSyncTaskBean();
		resultCheckerSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		resultCheckerSyncTaskBean.setResult(result);
		resultCheckerSyncTaskBean.setPayType(currPayType);
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(resultCheckerSyncTaskBean);
		safebookResultCheckerSyncTask = new SafebookResultCheckerSyncTask(getApplicationContext(),
				resultCheckerListener);
		// The slot must already be free, which it is once the init listener has released it.
		// Otherwise the confirmation is skipped with no message.
		if (mSyncThread.compareAndSet(null, safebookResultCheckerSyncTask)) {
			pd.setCancelable(true);
			pd.setMessage(getResources().getString(R.string.ten_paying));
			if (!pd.isShowing()) {
				pd.show();
			}
			
			safebookResultCheckerSyncTask.execute(taskInfo);
		}
	}
    
    private ISyncListener resultCheckerListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Releases the slot only if this confirm task still holds it, before any result
			// handling that might return early.
			mSyncThread.compareAndSet(safebookResultCheckerSyncTask, null);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(WebViewActivity.this);
				}
			} else {

				ResultChecker resultChecker = (ResultChecker) result.getData();
				// A non-zero code shows the server's message in the payment-result dialog.
				if (resultChecker.getCode() != 0) {
					showErrorDialog(resultChecker.getCodeInfo());
					return;
				} else {
					Utils.ToastSign(WebViewActivity.this,"支付成功");
					
					
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("userID", AppContext.getUserId(getApplicationContext()));// 用户id
				    params.put("payType", currPayType);
				    // Success loads the same success page as onResume, using the kept trade number
				    // and currPayType.
				    params.put("out_trade_no", resultweb.toString());
					params = ApiClient.createParams(params);
					
					String getParam = getParams(params);
					getParam = getParam.substring(0, getParam.length()-1);
					String file_safe_url = "http://m.notary-service.example/notary/payGzSuccess.action?"+getParam;
					webview.loadUrl(file_safe_url);
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(safebookResultCheckerSyncTask, null);
		}

	};

	
	
	// Joins every entry as key=value followed by '&', in HashMap order, with no URL encoding.
	// Callers remove the trailing '&'.
	private String getParams(HashMap<String, Object> params) {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			// toString on each value means a null value would throw here.
			stringBuffer.append(key+"="+value+"&");
		}
		return stringBuffer.toString();
	}
}
