/*
 * Shows the launch image for STAY_TIME seconds, then opens LandPageActvity1 when the "isFirst"
 * flag in the "show_adv" preferences is true, or LoginActivity otherwise. The counting runs on a
 * background thread, and results and ad-image steps travel through sendMessageToHandle to handler,
 * which does all view and navigation work on the main thread. Ad info can also become a file
 * downloaded into AppContext.PHOTO_DIR, which the handler then displays through ImageLoader.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.FirstPagerActivityInfo;
import com.renvatia.lanvedor.sync.FirstPagerActivityTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppStartActivity2 extends Activity {

	private AppStartActivity2 INSTANCE;
	private ImageView ivAImage;
	private FirstPagerActivityTask firstPagerActivityTask;
	SharedPreferences sp;
	/**
	 * Message codes for handler: 3 opens the guide screen, 2 the login screen, 1 shows a
	 * downloaded image and 0 carries ad info.
	 */
	private static final int TO_GUIDE_UI = 3;
	protected static final int TO_LOGIN_UI = 0x02;
	protected static final int GET_IMAGE_UIUPDATE = 0x01;
	protected static final int ADV_PAGE_INFO = 0x00;
	/**
	 * Seconds the launch screen stays before it navigates.
	 */
	private int STAY_TIME = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start_activity);

		init();
		initView();
		loadFirstPage();
		LogUtils.i("TAG","=onCreate====>>>>");
	}


	private void init() {
		INSTANCE = this;
		sp = getSharedPreferences("show_adv", Context.MODE_PRIVATE);
	}


	private void initView() {
		ivAImage = (ImageView) findViewById(R.id.ivAImage);
	}


	private void loadFirstPage() {
		// Read on the main thread and captured as final so the timer thread gets a fixed value; a
		// missing key reads as false, which leads to the login screen.
		final boolean isFirst = sp.getBoolean("isFirst", false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				timer(STAY_TIME,isFirst);
			}
		}).start();
	}


	/**
	 * Sleeps on the calling thread, here a background thread started by loadFirstPage, for time
	 * seconds. The messages it sends are handled on the main thread by the handler.
	 */
	private void timer(int time, boolean isFirst) {
		// Counts whole seconds. With time 5, i reaches 5 after the fifth one-second sleep, the
		// loop stops and exactly one navigation message is sent.
		LogUtils.i("TAG","??????=====>>>>");
		boolean stop = false;
		int i = 0;
		LogUtils.i("TAG","stop11=====>>>>"+stop);
		while(!stop){
			try {
				Thread.sleep(1000);
				i++;
				LogUtils.i("TAG","i=====>>>>"+i);
				if(i == time){
					stop = true;
					LogUtils.i("TAG","time=====>>>>"+i);
					LogUtils.i("TAG","stop=====>>>>"+stop);
					if(isFirst){
						LogUtils.i("TAG","TO_GUIDE_UI=====>>>>");
						sendMessageToHandle(TO_GUIDE_UI,null);
					}else{
						sendMessageToHandle(TO_LOGIN_UI,true);
						LogUtils.i("TAG","TO_LOGIN_UI=====>>>>");
					}
				}
				
			} catch (InterruptedException e) {
				// An interrupt sends TO_LOGIN_UI with false, which the handler only logs, and the
				// loop keeps counting.
				sendMessageToHandle(TO_LOGIN_UI,false);
				e.printStackTrace();
			}
		}
	}


	/**
	 * Builds the ad task with a listener that sends ADV_PAGE_INFO when the parsed info has a photo
	 * url, and TO_LOGIN_UI with false when the url is empty or parsing throws; an error result
	 * sends nothing.
	 */
	private void getAdvPageInfo() {
		firstPagerActivityTask = new FirstPagerActivityTask(INSTANCE,
				new ISyncListener() {
					@Override
					public void onSyncProgress(int step, int done, int total) {
					}

					@Override
					public void onSyncEnd(SyncTaskBackInfo result) {
						if (result.getResult() == null) {
							FirstPagerActivityInfo firstPagerActivityInfo;
							try {
								firstPagerActivityInfo = FirstPagerActivityInfo
										.parseBase((Base) result.getData());
								Log.i("TAG", "FirstPagerActivityInfo=======>>>"+firstPagerActivityInfo);
								if (!TextUtils.isEmpty(firstPagerActivityInfo
										.getPhotoUrl())) {
									sendMessageToHandle(ADV_PAGE_INFO,firstPagerActivityInfo);
								}else{
									sendMessageToHandle(TO_LOGIN_UI,false);
								}
							} catch (Exception e) {
								sendMessageToHandle(TO_LOGIN_UI,false);
							}
						}
					}

					@Override
					public void onSyncCancelled() {
					}
				});

	}

	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADV_PAGE_INFO:
				FirstPagerActivityInfo info = (FirstPagerActivityInfo) msg.obj;
				String currentUrl = sp.getString("photoUrl", "");
				// The cached file named by the "photoUrl" preference is shown only when this test
				// holds; every other case goes to imageLoader to fetch the image.
				if(TextUtils.isEmpty(info.getPhotoUrl()) && info.getPhotoUrl().equals(currentUrl)&&new File(currentUrl).exists()){
					if(ivAImage != null) ImageLoader.getInstance().displayImage("file://"+currentUrl, ivAImage);
				}else{
					imageLoader(info);
				}
				break;
			case GET_IMAGE_UIUPDATE:
				// obj holds the downloaded file path followed by the info url
				List<?> imageInfo = (List<?>) msg.obj;
				String photoUrl = (String) imageInfo.get(0);
				if(ivAImage != null) ImageLoader.getInstance().displayImage("file://"+photoUrl, ivAImage);
				break;
			case TO_LOGIN_UI:
				// Senders pass a Boolean: true comes only from the timer and navigates, while
				// false comes from error paths and only logs, leaving this screen open.
				boolean isTime = (Boolean) msg.obj;
				LogUtils.i("TAG","isTime========>>>>>"+isTime);
				if(isTime){
					Intent intent = new Intent(INSTANCE, LoginActivity.class);
					LogUtils.i("TAG","isTime11========>>>>>"+isTime);
					startActivity(intent);
					finish();
				}
				break;
			// Reads no obj, so the timer may send this code with null.
			case TO_GUIDE_UI:
				LogUtils.i("TAG","TO_GUIDE_UI========>>>>>"+TO_GUIDE_UI);
				Intent intent = new Intent(INSTANCE, LandPageActvity1.class);
				startActivity(intent);
				finish();
				break;
			default:
				break ;
			}
		}
	};
	
	/**
	 * Can be called from any thread, because the message is queued on handler and handled on the
	 * main thread; obj is set only when it is non-null.
	 */
	public void sendMessageToHandle(int WHAT,Object obj){
    	Message msg = Message.obtain();
    	msg.what = WHAT;
    	if(obj!=null){
    		msg.obj = obj;
    	}
    	handler.sendMessage(msg);
    }


	private void imageLoader(final FirstPagerActivityInfo info) {
		final String url = info.getPhotoUrl();
		if(!TextUtils.isEmpty(url)){
			Log.i("TAG","imageLoader====1111==>>>>");
			// The name is the prefix followed directly by the url's extension with no dot, e.g.
			// ".../a.png" gives "renvatiaAdvImagepng"; a url with no dot keeps the whole url after
			// the prefix.
			final String fileName ="renvatiaAdvImage"+url.substring(url.lastIndexOf(".")+1);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Runs the download off the main thread. Only a 200 response writes the body
					// in 1024-byte chunks to fileName under AppContext.PHOTO_DIR and then sends
					// GET_IMAGE_UIUPDATE with the file path and the info url; any other status
					// sends nothing.
					HttpGet httpRequest=new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse httpResponse = httpclient.execute(httpRequest);
						//验证请求是否成功
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							HttpEntity httpEntity =httpResponse.getEntity();
							//使用流将图片读取
							InputStream is = httpEntity.getContent();
							final File file = FileUtils.createMkdirsAndFiles(AppContext.PHOTO_DIR, fileName);
							FileOutputStream fos = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int len = 0;
							while((len=is.read(buffer))!=-1){
								fos.write(buffer, 0, len);
							}
							final List<Object> obj =new ArrayList<Object>();
							obj.add(file.getAbsolutePath());
							obj.add(info.getUrl());
							sendMessageToHandle(GET_IMAGE_UIUPDATE, obj);
							is.close();
							fos.close();
						}
					} catch (Exception e) {
						// Any failure sends TO_LOGIN_UI with false, which does not navigate.
						sendMessageToHandle(TO_LOGIN_UI,false);
						LogUtils.log("TAG",e, Log.DEBUG);
						e.printStackTrace();
						Log.i("TAG","imageLoader====11113333==>>>>");
					}

				}
			}).start();
		}
		
	}
}
