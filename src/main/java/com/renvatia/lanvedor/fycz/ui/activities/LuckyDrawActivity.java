/*
 * Runs a lucky draw. Tapping the draw image shows a progress dialog and sends a LuckyDrawSyncTask
 * carrying the user id; a static AtomicReference lets only one such request run at a time across
 * every instance of this page. On success, the reply's link, prize number, prize name and message
 * are stored in fields. A background thread then posts timed messages to a main-thread Handler
 * that lights the eight prize images in turn and stops on the prize. A final message opens a
 * full-screen result popup, whose button opens the stored link in a web view.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.LuckyDrawBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.LuckyDrawSyncTask;
import com.renvatia.lanvedor.sync.SignSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 抽奖页
 *
 */
public class LuckyDrawActivity extends BaseActivity implements OnClickListener {

	/**
	 * The eight images form the ring that luckyhandler lights in order one to eight; iv_dl_btn
	 * starts a draw.
	 */
	private ImageView iv_drak_one,iv_drak_two,iv_drak_three,iv_drak_four,iv_drak_five,iv_drak_six,iv_drak_seven,iv_drak_eight,iv_dl_btn;
	private ImageView iv_luckydraw_close; //关闭按钮
	private TextView tv_luckydraw_return;
	/**
	 * Progress dialog made by ShowDialog; goToMail and onSyncEnd dismiss it, so it must exist
	 * before a request starts.
	 */
	private ProgressDialog dialog;
	private LuckyDrawSyncTask luckydrawSyncTask;//抽奖SyncTask
	/**
	 * Prize number as text from the reply; null or "9" means no spin and the end-of-draw popup,
	 * otherwise the spin stops on that image.
	 */
	private String isNum ;//中奖号码
	private String url;//连接地址
	private String status;
	/**
	 * Static, so shared by every instance of this page: it holds the draw task in flight, or null
	 * when none runs, and is claimed and released with compareAndSet.
	 */
	private final static AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * prizeName is shown in the popup when a prize number other than 9 is set; msgInfo, taken from
	 * hasLottery, is shown otherwise.
	 */
	private String prizeName,msgInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckydraw);
		initView();
	}
	
	private void initView() {
		iv_drak_one = (ImageView) findViewById(R.id.iv_drak_one);
		iv_drak_two = (ImageView) findViewById(R.id.iv_drak_two);
		iv_drak_three = (ImageView) findViewById(R.id.iv_drak_three);
		iv_drak_four = (ImageView) findViewById(R.id.iv_drak_four);
		iv_drak_five = (ImageView) findViewById(R.id.iv_drak_five);
		iv_drak_six = (ImageView) findViewById(R.id.iv_drak_six);
		iv_drak_seven = (ImageView) findViewById(R.id.iv_drak_seven);
		iv_drak_eight = (ImageView) findViewById(R.id.iv_drak_eight);
		iv_dl_btn = (ImageView)findViewById(R.id.iv_dl_btn);
		iv_dl_btn.setOnClickListener(this);
		tv_luckydraw_return = (TextView)findViewById(R.id.tv_luckydraw_return);
		tv_luckydraw_return.setOnClickListener(this);
	}
	

	/**
	 * Created with the activity, so it handles messages on the main thread; the worker in
	 * startLucky changes views only through these messages.
	 */
	Handler luckyhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Case k lights image k+1 and restores image k to its plain drawable (case 0 restores
			// the eighth), so the light moves one step per message.
			case 0:
				iv_drak_eight.setBackgroundResource(R.drawable.luckydraw_draw_8);
				iv_drak_one.setBackgroundResource(R.drawable.luckydraw_light_1);
				break;
			case 1:
				iv_drak_two.setBackgroundResource(R.drawable.luckydraw_light_2);
				iv_drak_one.setBackgroundResource(R.drawable.luckydraw_draw_1);
				break;
			case 2:
				iv_drak_three.setBackgroundResource(R.drawable.luckydraw_light_3);
				iv_drak_two.setBackgroundResource(R.drawable.luckydraw_draw_2);
				break;
			case 3:
				iv_drak_four.setBackgroundResource(R.drawable.luckydraw_light_4);
				iv_drak_three.setBackgroundResource(R.drawable.luckydraw_draw_3);
				break;
			case 4:
				iv_drak_five.setBackgroundResource(R.drawable.luckydraw_light_5);
				iv_drak_four.setBackgroundResource(R.drawable.luckydraw_draw_4);
				break;
			case 5:
				iv_drak_six.setBackgroundResource(R.drawable.luckydraw_light_6);
				iv_drak_five.setBackgroundResource(R.drawable.luckydraw_draw_5);
				break;
			case 6:
				iv_drak_seven.setBackgroundResource(R.drawable.luckydraw_light_7);
				iv_drak_six.setBackgroundResource(R.drawable.luckydraw_draw_6);
				break;
			case 7:
				iv_drak_eight.setBackgroundResource(R.drawable.luckydraw_light_8);
				iv_drak_seven.setBackgroundResource(R.drawable.luckydraw_draw_7);
				break;
			case 8:
				// A draw that ends after the page was closed shows no result.
				if (!isFinishing()) {
					showHiteDialog();
				}
				break;
			default:
				break; 
			}
		};
	};
	/**
	 * Steps i from 1 to number+23 send what = i % 8, each after 80 ms except the last, which comes
	 * after 100 ms and is followed by a one-second pause and what 8 for the popup. For number 3
	 * that is 26 steps, the last with 26 % 8 = 2, which lights the third image; any n from 1 to 8
	 * likewise ends on image n after about three full turns.
	 */
	private void startLucky() {
		
		Thread luckythread = new Thread(new Runnable() {
			@Override
			public void run() {
				// With no prize number, or with number 9 below, no steps are sent and the popup
				// opens at once.
				if (isNum == null) {
					Message msg1 = new Message();
					msg1.what = 8;
					luckyhandler.sendMessage(msg1);
				} else {
					int num = Integer.parseInt(isNum);// 中奖号码
					if (num == 9) {
						Message msg1 = new Message();
						msg1.what = 8;
						luckyhandler.sendMessage(msg1);
					} else {
						num = num + 24;
						for (int i = 1; i < num; i++) {
							try {
								if (i < num - 1) {
									Thread.sleep(80);
									Message msg = new Message();
									msg.what = i % 8;
									luckyhandler.sendMessage(msg);
								} else {
									Thread.sleep(100);
									Message msg = new Message();
									msg.what = i % 8;
									luckyhandler.sendMessage(msg);
									Thread.sleep(1000);
									Message msg1 = new Message();
									msg1.what = 8;
									luckyhandler.sendMessage(msg1);

								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
       });
		luckythread.start();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_luckydraw_return:
			finish();
			break;
			// ShowDialog must run before goToMail, because the request path dismisses the dialog
			// it creates.
			case R.id.iv_dl_btn:
				ShowDialog("正在获取奖品信息...");
				goToMail();
				break;
			default:
			break;
		}
		
	}
	
	private void goToMail() {
		try {
			SignSyncTaskBean bean = new SignSyncTaskBean();
			bean.setUserID(AppContext.getUserId(this));
			SyncTaskInfo info = new SyncTaskInfo(null);
			info.setData(bean);
			LuckyDrawSyncTask task = new LuckyDrawSyncTask(this, new ISyncListener() {
				
				@Override
				public void onSyncProgress(int type, int progress, int allsize) {
				}
				@Override
				public void onSyncEnd(SyncTaskBackInfo result) {
					// Releases the shared slot only if it still holds this page's task, so a task
					// started by another instance is not cleared.
					mSyncThread.compareAndSet(luckydrawSyncTask, null);
					// A non-null result object marks a failure; the progress dialog closes, and
					// only AppException failures show a message.
					if (result.getResult() != null) {
						dialog.dismiss();
						if (result.getResult() instanceof AppException) {
							((AppException) result.getResult()).makeToast(LuckyDrawActivity.this);
						}
					} else {
						dialog.dismiss();
						// Code 0 is success, and the stored fields feed startLucky and later
						// showHiteDialog; other codes show the reply's code text when present.
						if (result.getCode()==0) {
							LuckyDrawBean ldbean = (LuckyDrawBean) result.getData();
							url = ldbean.url;
							isNum = ldbean.prizeNumber;
							prizeName = ldbean.prizeName;
							msgInfo=ldbean.hasLottery;
							startLucky();
						} else {
							if (result.getCodeInfo() != null) {
								Utils.ToastSign(LuckyDrawActivity.this, result.getCodeInfo());
							}
						}
					}
				}
				@Override
				public void onSyncCancelled() {
					mSyncThread.compareAndSet(luckydrawSyncTask, null);
				}
			});
			// When another draw request is still running, this one is not executed and its progress
			// dialog closes; the field keeps the running task, which clears the slot when it ends.
			if (mSyncThread.compareAndSet(null, task)) {
				luckydrawSyncTask = task;
				task.execute(info);
			} else {
				dialog.dismiss();
			}
		} catch (Exception e1) {
			Toaster.toast(this, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT);
		}

	}
	/**
	 * The local dialog here is a focusable full-screen PopupWindow, separate from the progress
	 * dialog field.
	 */
	private void showHiteDialog() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(R.layout.luckydraw_pop, null);
		// 首先得新建一个窗口
		final PopupWindow dialog = new PopupWindow(contentView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		ImageView im = (ImageView) dialog.getContentView().findViewById(R.id.iv_luckydraw_poptitle);
		ImageView im2 = (ImageView) dialog.getContentView().findViewById(R.id.iv_luckydraw_popbg);
		TextView tv_luckydraw_popmsg = (TextView)dialog.getContentView().findViewById(R.id.tv_luckydraw_popmsg);
		// Null or "9" shows the end-of-draw images with msgInfo, and a null msgInfo leaves the
		// layout's text; any other number shows prizeName over the layout's own images.
		if (isNum == null) {
			im.setBackgroundResource(R.drawable.luckydraw_end);
			im2.setBackgroundResource(R.drawable.luckydraw_pop_t);
			if (msgInfo!=null) {
				tv_luckydraw_popmsg.setText(msgInfo);
			}
			
		} else {
			if (isNum.equals("9")) {
				im.setBackgroundResource(R.drawable.luckydraw_end);
				im2.setBackgroundResource(R.drawable.luckydraw_pop_t);
				tv_luckydraw_popmsg.setText(msgInfo);
			} else {
				tv_luckydraw_popmsg.setText(prizeName);
			}
		}
		dialog.getContentView().findViewById(R.id.iv_luckydraw_close)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		
		dialog.getContentView().findViewById(R.id.btn_luckydraw_pop)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button does nothing when the reply carried no link.
						if (url!=null) {
							Intent intent = new Intent(LuckyDrawActivity.this,Activity_luckydraw_webview.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					}
				});

		dialog.showAtLocation(contentView, Gravity.CENTER,0,0);
	}
	
	public void ShowDialog(String msg) {
        dialog = new ProgressDialog(this);
        dialog.setMessage(msg);
        // Each call makes a new progress dialog, and touching outside it does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
	
}
