/*
 * Shows a web page in a WebView with JavaScript on and a bridge named "Android" whose messages
 * arrive at handler. Links whose host differs from the start url's host open through ACTION_VIEW,
 * and same-host links load in place. Message 0 stores netParams and offers gallery or camera; the
 * chosen file goes to netParams' "url" through UploadFilesSyncTask, and on success the server data
 * is handed back to the page through forSmallPhoto. photoPath and netParams go into instance state
 * so a result that arrives after recreation still has its file and target.
 */
package com.renvatia.lanvedor.fycz.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.RechargeActivity1;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * webview 客户端
 * 
 */
public class WebViewActivity1 extends Activity {
	private WebView webview;
	/**
	 * bar tracks page load from 0 to 100 and hides when the page finishes; progBar shows at page
	 * start and hides once a title arrives.
	 */
	private ProgressBar bar, progBar;
	/**
	 * Request codes that onActivityResult uses to tell gallery results from camera results.
	 */
	private static final int SELECT_PHOTOS = 0;
	private static final int TAKE_PHOTOS = 1;
	/**
	 * Absolute path of the camera output file, set before the camera starts and read back in
	 * onActivityResult.
	 */
	private String photoPath;
	/**
	 * Start url from the "url" extra; its host decides which links stay inside the WebView.
	 */
	private String url = "";
	private Button back;
	private ImageButton close;
	private TextView tvTitle;
	/**
	 * Alias for this, used as the Context inside the anonymous listeners and handler.
	 */
	private WebViewActivity1 INSTANCE = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content);
		url = getIntent().getStringExtra("url");
		// Restores the upload file and target that were saved before the activity was recreated.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			netParams = (HashMap<String, String>) savedInstanceState.getSerializable("netParams");
		}
		initView();
		// Sets progBar, back and close, which the WebView callbacks and handler use.
		initTopView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
		outState.putSerializable("netParams", netParams);
	}
	
	private void initTopView() {
		back = (Button) findViewById(R.id.back);
		close = (ImageButton) findViewById(R.id.close);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does not step back in WebView history; it calls the page's toMyGz function and
				// leaves navigation to the page.
				webview.loadUrl("javascript:toMyGz()");
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progBar = (ProgressBar) findViewById(R.id.progBar);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webview = (WebView) findViewById(R.id.wv_load);
		bar = (ProgressBar) findViewById(R.id.webProgress);
		bar.setMax(100);

		webview.getSettings().setJavaScriptEnabled(true);
		// The bridge gets handler, so page calls turn into the messages handled below.
		webview.addJavascriptInterface(new JavaScriptInterface(this, handler), "Android");

		// 点击链接在本webview中打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With a start host of a.com, a link to a.com/x loads here, while b.com or a
				// hostless uri such as tel: goes to another app. A failure to find one is only
				// logged. Both branches return true, so the WebView never navigates by itself.
				String host = Uri.parse(url).getHost();
				if (host == null || !host.equals(Uri.parse(WebViewActivity1.this.url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bar.setVisibility(View.VISIBLE);
				progBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
			}
		});
		// 显示加载进度与页面标题
		webview.setWebChromeClient(new WebChromeClient() {
			// Sends page console output to logcat with its line and source; returning true stops
			// the default logging.
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("MyApplication", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
				return true;
			}

			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progBar.setVisibility(View.GONE);
				tvTitle.setText(title);
			}
		});
		webview.loadUrl(url);
	}

	private void selectPhotos() {
		Intent intent = new Intent(this, ScanFilesListActivity.class);
		// ScanFilesListActivity returns the chosen paths in the "paths" extra.
		int type = 1;// 图片
		intent.putExtra("type", type);
		startActivityForResult(intent, SELECT_PHOTOS);
	}

	private void takePhotos(String uploadDir) {
		try {
			if (FileUtils.isSDCardMounted()) {
				// Names have second precision, so two shots in the same second get the same file
				// name.
				SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String timeStamp = timeStampFormat.format(new Date());
				String fileName = timeStamp + ".jpg";
				File outFile = FileUtils.createMkdirsAndFiles(uploadDir, fileName);
				// The camera result carries no path, so it is kept here for onActivityResult.
				photoPath = outFile.getAbsolutePath();
				Uri imgUri = Uri.fromFile(outFile);
				if (imgUri != null) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
					startActivityForResult(intent, TAKE_PHOTOS);
				}
			} else {
				Toaster.toast(INSTANCE, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; both cases pass upLoad a list of paths.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case SELECT_PHOTOS:
				// upLoad sends only the first path of this list.
				ArrayList<String> arrs = data.getStringArrayListExtra("paths");
				upLoad(arrs);
				break;
			case TAKE_PHOTOS:
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(photoPath);
				upLoad(photos);

				break;
			}
		}
	}

	/**
	 * Last map the page sent through handler; upLoad reads its "url" and "json". Message 2
	 * replaces it too, which changes the upload target.
	 */
	HashMap<String, String> netParams;
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Codes from the page: 0 stores params and shows the photo menu, 1 opens
			// RechargeActivity1, 2 sets the header buttons.
			switch (msg.what) {
			case 0:
				netParams = (HashMap<String, String>) msg.obj;
				showMenuDialog();
				break;
			case 1:
				Intent intent = new Intent(INSTANCE, RechargeActivity1.class);
				startActivity(intent);
				break;
			case 2:
				netParams = (HashMap<String, String>) msg.obj;
				// "return" shows back and hides close; "close" shows close with btn_close; any
				// other value shows close with the back drawable.
				if("return".equals(netParams.get("json"))){
					back.setVisibility(View.VISIBLE);
					close.setVisibility(View.GONE);
					close.setBackgroundResource(R.drawable.back);
				}else if("close".equals(netParams.get("json"))){
					back.setVisibility(View.GONE);
					close.setVisibility(View.VISIBLE);
					close.setBackgroundResource(R.drawable.btn_close);
				}else{
					back.setVisibility(View.GONE);
					close.setVisibility(View.VISIBLE);
					close.setBackgroundResource(R.drawable.back);
				}
				break;
			}
		};
	};

	/**
	 * Sends one file under the part name "myFile", with the page's "json" value as a parameter, to
	 * netParams' url; mListener gets the result.
	 */
	private void upLoad(ArrayList<String> arrs) {
		HashMap<String, File> files = new HashMap<String, File>();
		File f = new File(arrs.get(0));
		files.put("myFile", f);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("json", netParams.get("json"));
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files=files;
		bean.params=params;
		bean.url=netParams.get("url");

		SyncTaskInfo info = new SyncTaskInfo(null);
		info.setData(bean);
			
		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(getApplicationContext(), mListener);
		uploadFilesSyncTask.execute(info);
	}

	private ISyncListener mListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int key, int value, int total) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo info) {
			// A non-null result marks failure, and only an AppException is shown as a toast.
			if (info.getResult() != null) {
				Object o = info.getResult();
				if (o instanceof AppException) {
					((AppException) o).makeToast(INSTANCE);
				}
			} else {
				Base baseResponse = (Base) info.getData();
				if (baseResponse == null) {
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
					return;
				}
				// Code 0 passes the server's data string, wrapped in single quotes, to the page's
				// forSmallPhoto; codeInfo is toasted either way.
				int code = baseResponse.getCode();
				if (code == 0) {
					String json = (String)baseResponse.getData();
					webview.loadUrl("javascript:forSmallPhoto('"+json+"')");
					Toaster.toast(INSTANCE, baseResponse.getCodeInfo(), Toast.LENGTH_SHORT);
				}else{
					Toaster.toast(INSTANCE, baseResponse.getCodeInfo(), Toast.LENGTH_SHORT);
				}

			}
		}

		@Override
		public void onSyncCancelled() {
		}

	};

	/**
	 * Gallery, camera saving into AppContext.PHOTO_DIR, and a cancel item with no click action.
	 */
	public void showMenuDialog() {
		ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
		mItems.add(new DialogItem(R.string.from_gallery, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				selectPhotos();
			}
		});
		mItems.add(new DialogItem(R.string.from_camera, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				takePhotos(AppContext.PHOTO_DIR);
			}
		});
		mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));
		Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
	}

}
