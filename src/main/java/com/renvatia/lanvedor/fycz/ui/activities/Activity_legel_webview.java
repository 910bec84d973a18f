/*
 * Shows a litigation-fee calculator web page in a WebView for the current user, with a progress
 * dialog until the first page finishes. The page can call back into the app through a JavaScript
 * bridge named "Android", which is given the handler field. When the handler receives message 0x1,
 * it replaces this screen with RechargeActivity1. Links on the same host as the start URL stay in
 * the WebView, and all others are passed to an external ACTION_VIEW activity.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.web.JavaScriptInterface;
import com.renvatia.lanvedor.utils.Utils;

//诉讼费计算页面
@SuppressLint({ "NewApi", "JavascriptInterface", "SetJavaScriptEnabled" }) public class Activity_legel_webview extends Activity implements OnClickListener{
	private TextView mRecord;
	private TextView mTitle;
	private ImageView mBack;
	private WebView wb;
	private ProgressDialog dialog;
	private Button btnTLeft;
	private TextView tvTopTitle;
	private String weburl;
	// initView must run first so mTitle exists before onReceivedTitle can write to it, and the
	// dialog must exist before onPageFinished dismisses it.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legel_webview);

		initView();
		wb = (WebView) findViewById(R.id.safe_wb_qianming);
		ShowDialog("正在加载中...");
		final WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true); //设置支持JavaScript
		// LOAD_NO_CACHE makes every load fetch from the network, so each visit sees the current
		// fee page.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb.addJavascriptInterface(new JavaScriptInterface(this,handler), "Android");
		wb.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击本站链接在当前的webview里跳转，其它链接交给浏览器
				Log.i("TAG", "url--=====>>>" + url);

				// The host of each clicked URL is compared with the host of weburl. For example, a
				// link on the same host as the start page loads here, while one on any other host
				// goes to ACTION_VIEW. If no app can handle that intent, the click is silently
				// dropped.
				Uri uri = Uri.parse(url);
				if (Uri.parse(weburl).getHost().equals(uri.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
					}
				}
				// Returning true tells the WebView not to load the URL itself, because both
				// branches have already dealt with it.
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}

			private void OnProgressChanged() {
			}
		});
		// Console messages from the page go to logcat, and each received page title replaces the
		// "诉讼费计算" heading set in initView.
		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("MyApplication", cm.message() + " -- From line "
						+ cm.lineNumber() + " of "
						+ cm.sourceId() );
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.i("TAG", "newProgress--=====>>>" + newProgress);

			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitle.setText(title);
			}
		});



		getIntent();
		// A user_id stored in the "test" preferences wins. If it is missing or empty, the id of
		// AppContext.user1 is used instead.
		SharedPreferences widgetSP = getSharedPreferences("test", MODE_PRIVATE);
		String userID = widgetSP.getString("user_id", "");
		if(userID==null||userID.equals("")){
			userID =AppContext.user1.userID;
		}
		//下面是传的参数
		String url= "http://m.lawservice.example/law/lawDocFeeCount.jsp?userID="+userID+"&src=0";
		// weburl is stored before loading because shouldOverrideUrlLoading reads its host on the
		// first link click.
		weburl = url;
		wb.loadUrl(url);

	}
	private Handler handlerweb = new Handler(){
		public void handleMessage(android.os.Message msg) {
			wb.loadUrl(weburl);
		};
	};
	// This handler is passed to JavaScriptInterface. what == 0x1 opens RechargeActivity1 and
	// finishes this page, and every other value is ignored.
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1:
			{
				Intent intent = new Intent(Activity_legel_webview.this,
						RechargeActivity1.class);

				startActivity(intent);
				finish();
				break;
			}
			default:
				break;
			}

		};
	};
	private void initView() {
		mBack = (ImageView)findViewById(R.id.tvLeft);
		mRecord = (TextView)findViewById(R.id.tvRight);
		mTitle = (TextView)findViewById(R.id.tvTitle);
		mRecord.setVisibility(View.GONE);
		mTitle.setText("诉讼费计算");
		mBack.setOnClickListener(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(Activity_legel_webview.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(Activity_legel_webview.this);
	}
	// Each call replaces the dialog field, so only the most recently shown dialog is the one
	// onPageFinished dismisses.
	public void ShowDialog(String msg){  
		dialog = new ProgressDialog(this);  
		dialog.setMessage(msg);  
		dialog.setCanceledOnTouchOutside(false);//可以用“返回键”取消  
		dialog.show();//显示  
	}  
	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 监听横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration config) { // 捕获横竖屏切换事件
		super.onConfigurationChanged(config);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// tvLeft is the back image bound in initView.
		case R.id.tvLeft:
			Activity_legel_webview.this.finish();
			break;

		}

	}

}
