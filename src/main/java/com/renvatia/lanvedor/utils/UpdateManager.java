package com.renvatia.lanvedor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Update;
import com.renvatia.lanvedor.net.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用程序更新工具包：检测新版本，提示更新，下载并安装新版本
 */
public class UpdateManager {

	private static final int CHECK_END = 0;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private static UpdateManager updateManager;

	private Context mContext;
	private Update mUpdate;
	private ProgressDialog mProDialog;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private int progress;
	// 取消下载
	private volatile boolean interceptFlag;
	private File apkFile;

	private Handler mHandler;

	/**
	 * 下载进度和结果，在主线程处理
	 */
	private class DownloadHandler extends Handler {
		DownloadHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				mProgressText.setText(progress + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toaster.toast(mContext, "新版本下载失败，请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		}
	}

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查App更新
	 * 
	 * @param context
	 * @param isShowUpdate
	 *            有新版本时是否弹出更新提示
	 * @param isShowMsg
	 *            是否显示检测进度和“已是最新版本”等提示（用户手动检测时）
	 * @param handler
	 *            检测结束后的通知，可为null：what 1 有新版本，0 没有或检测失败
	 */
	public void checkAppUpdate(final Context context, final boolean isShowUpdate,
			final boolean isShowMsg, final Handler handler) {
		mContext = context;
		mHandler = new DownloadHandler();
		if (isShowMsg) {
			if (mProDialog != null && mProDialog.isShowing()) {
				return;
			}
			mProDialog = ProgressDialog.show(context, null, "正在检测，请稍后...", true, true);
		}
		final Handler checkHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				boolean hasNew = false;
				if (isShowMsg) {
					// 用户取消了检测
					if (mProDialog == null || !mProDialog.isShowing()) {
						return;
					}
					mProDialog.dismiss();
					mProDialog = null;
				}
				if (msg.obj instanceof Update) {
					mUpdate = (Update) msg.obj;
					hasNew = mUpdate.getVersionCode() > getCurrentVersionCode(context);
					if (hasNew && isShowUpdate) {
						showNoticeDialog();
					} else if (!hasNew && isShowMsg) {
						Toaster.toast(context, "您当前已经是最新版本", Toast.LENGTH_SHORT);
					}
				} else if (isShowMsg) {
					if (msg.obj instanceof AppException) {
						((AppException) msg.obj).makeToast(context);
					} else {
						Toaster.toast(context, "无法获取版本更新信息", Toast.LENGTH_SHORT);
					}
				}
				if (handler != null) {
					handler.sendEmptyMessage(hasNew ? 1 : 0);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Object result;
				try {
					ApiClient.getInstance(context);
					result = ApiClient.checkVersion((AppContext) context.getApplicationContext());
				} catch (AppException e) {
					e.printStackTrace();
					result = e;
				}
				checkHandler.obtainMessage(CHECK_END, result).sendToTarget();
			}
		}.start();
	}

	private int getCurrentVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 显示版本更新提示
	 */
	private void showNoticeDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_app_dialog, null);
		final Dialog noticeDialog = new AlertDialog.Builder(mContext).setView(view).create();
		TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		String info = "发现新版本 " + (mUpdate.getVersionName() == null ? "" : mUpdate.getVersionName());
		if (mUpdate.getUpdateLog() != null) {
			info += "\n" + mUpdate.getUpdateLog();
		}
		tvInfo.setText(info);
		view.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});
		view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
				showDownloadDialog();
			}
		});
		noticeDialog.show();
	}

	/**
	 * 显示下载进度并开始下载
	 */
	private void showDownloadDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.updating_dialog, null);
		downloadDialog = new AlertDialog.Builder(mContext).setView(view).setCancelable(false).create();
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		mProgressText = (TextView) view.findViewById(R.id.update_progress_text);
		view.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interceptFlag = true;
				downloadDialog.dismiss();
			}
		});
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		interceptFlag = false;
		progress = 0;
		File dir = new File(Environment.getExternalStorageDirectory(), "fycz/update");
		dir.mkdirs();
		apkFile = new File(dir, "fycz_" + mUpdate.getVersionName() + ".apk");
		final String downloadUrl = mUpdate.getDownloadUrl();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(30 * 1000);
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int count = 0;
					int len;
					while (!interceptFlag && (len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						count += len;
						if (length > 0) {
							progress = (int) (count * 100L / length);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					if (interceptFlag) {
						apkFile.delete();
					} else {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_FAIL);
					}
				}
			}
		}.start();
	}

	/**
	 * 安装下载的新版本
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// 系统不允许直接打开文件时，提示安装包位置
			e.printStackTrace();
			Toaster.toast(mContext, "新版本已下载到 " + apkFile.getAbsolutePath(), Toast.LENGTH_LONG);
		}
	}
}
