/*
 * Opens the signature image upload page for the current user in a WebView with JavaScript on and
 * caching off. A JavaScriptInterface exposed to the page as "Android" gets the handler field; a
 * message with what 1 returns its URL to the caller as "url_path" and closes the screen. The page
 * loads one second after onCreate, through handlerweb, and the client keeps navigation on the same
 * host over http or https. When the page finishes, the loading dialog closes and the window
 * switches to fullscreen landscape.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.web.JavaScriptInterface;
import com.renvatia.lanvedor.utils.Utils;

@SuppressLint({ "NewApi", "JavascriptInterface", "SetJavaScriptEnabled",
		"HandlerLeak" })
@SuppressWarnings("deprecation")
public class Activity_safe_webview extends Activity {
	private WebView wb;
	private ProgressDialog dialog;
	private String weburl; // 网页地址

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_webview);
		
		wb = (WebView) findViewById(R.id.safe_wb_qianming);
		ShowDialog("正在加载中...");
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb.addJavascriptInterface(new JavaScriptInterface(this, handler),
				"Android");
		wb.setWebViewClient(new WebViewClient() {

			// Returning true makes the WebView itself never follow a link. Only http or https
			// links on the same host as weburl are loaded by hand; all other links do nothing.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("TAG", "url--=====>>>"+url);
				Uri target = Uri.parse(url);
				String homeHost = Uri.parse(weburl).getHost();
				String scheme = target.getScheme();
				if (homeHost != null && homeHost.equalsIgnoreCase(target.getHost())
						&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
					view.loadUrl(url);
				}
				return true;
			}

			private void OnProgressChanged() {

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
				// The flag and orientation changes must touch the window, so they are posted back
				// to the UI thread with runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// 切换为全屏横屏
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									getWindow().setFlags(
											WindowManager.LayoutParams.FLAG_FULLSCREEN,
											WindowManager.LayoutParams.FLAG_FULLSCREEN);

									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		String userID = getSharedPreferences("test", MODE_PRIVATE).getString(
				"user_id", "");
		// Falls back to AppContext.user1 when the "test" preferences hold no user_id.
		if (userID == null || userID.equals("")) {
			userID = AppContext.user1.userID;
		}
		String url = "http://m.evidence.example/" + "gotoSignImageUpload.action" + "?userID="
				+ userID + "&src=0";
		// weburl must be set before the delayed load and before any link check, because both read
		// it.
		weburl = url;
		// 延迟一秒后加载页面
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				try {
					// The sleep runs on a worker thread; handlerweb then runs loadUrl on the
					// thread that created it.
					Thread.sleep(1000);
					handlerweb.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String url = (String) msg.obj;
				Intent intent = new Intent(Activity_safe_webview.this,
						activity_safe_certificate.class);
				intent.putExtra("url_path", url);
				// 000 is an octal literal equal to 0, so this result code is distinct from the 1
				// that the back key returns.
				setResult(000, intent);
				finish();
				break;
			default:
				break;
			}
		};
	};
	private Handler handlerweb = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			wb.loadUrl(weburl);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(Activity_safe_webview.this);
	};

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(Activity_safe_webview.this);
	};

	public void ShowDialog(String msg) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hands the caller an empty url_path with result code 1 before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Activity_safe_webview.this,
					activity_safe_certificate.class);
			intent.putExtra("url_path", "");
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
