/*
 * Shows a prize-claim web page whose address arrives in the launching Intent's "url" extra. A
 * progress dialog is shown first and dismissed when a page finishes loading. The WebView runs
 * JavaScript, allows zoom and automatic window opening, and keeps navigation inside itself. A URL
 * containing a fixed callback marker closes the screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

//领取奖品页面
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" }) 
public class Activity_luckydraw_webview extends BaseActivity implements OnClickListener{
	private WebView wb;
	private ProgressDialog dialog;
	private String url;
	private Button btnTLeft;
	private TextView tvTopTitle;
	// ShowDialog runs before initView starts the load, so the dialog exists when onPageFinished
	// dismisses it.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckydraw_wb);
		ShowDialog("正在获取信息");
		initView();



	}
	private void initView() {
		tvTopTitle = (TextView)findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("领取奖品");
		btnTLeft = (Button)findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		tvTopTitle.setVisibility(View.VISIBLE);
		Intent inte = getIntent();
		// The page address comes only from the "url" extra, and the same value is passed straight
		// to loadUrl at the end of initView.
		url = inte.getStringExtra("url");

		wb = (WebView) findViewById(R.id.wv_luckydraw);
		final WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true); //设置支持JavaScript
		settings.setUseWideViewPort(true);
		settings.setUseWideViewPort(false);
		settings.supportMultipleWindows();
		settings.setNeedInitialFocus(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		wb.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器
				Log.i("TAG", "url--=====>>>" + url);
				// 遇到腾讯回调地址时关闭页面
				if(url.contains("tencentYOUR_APP_ID://"))
				{
					finish();
				}
				view.loadUrl(url);
				// The URL has already been handed to loadUrl on this view, so navigation stays
				// inside the WebView rather than opening a browser.
				return false;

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
		wb.loadUrl(url);

	}
	@Override
	public void onClick(View v) {
		// Only the top-bar back button is wired to this listener, and it closes the page.
		switch(v.getId()){
		case R.id.btnTLeft:
			finish();
			break;

		}
	}
	// Each call creates a new dialog and overwrites the field, so onPageFinished dismisses only
	// the latest one.
	public void ShowDialog(String msg){  
		dialog = new ProgressDialog(this);  
		dialog.setMessage(msg);  
		dialog.setCanceledOnTouchOutside(false);//可以用“返回键”取消  
		dialog.show();//显示  
	} 

}
