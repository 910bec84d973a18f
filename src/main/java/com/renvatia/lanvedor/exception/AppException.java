/*
 * Serves two roles. As a checked exception it wraps a cause with a one-byte type code, which
 * makeToast and getMsgText turn into a string resource. As an uncaught-exception handler from
 * getAppExceptionHandler, it remembers the default handler present when it was created. On a crash
 * it clears the stored auto-login flag, stops the download and upload services, schedules the
 * login screen one second later and exits the app. It falls back to the saved handler only when it
 * cannot act.
 */
package com.renvatia.lanvedor.exception;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.lanvedor.niggdownload.core.Consoler;

public class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {
	public final static boolean DEBUG = false;

	/**
	 * Type codes kept in type; any other value, such as 0 on a handler instance, gives no toast
	 * and an empty message.
	 */
	public final static byte NET_NOT_CONNECT = 0x01;
	public final static byte PARSE_ERROR = 0x02;
	public final static byte NET_ERROR = 0x03;

	private byte type;

	/**
	 * Captures the default handler set at creation so it can be delegated to later; type stays 0.
	 */
	private AppException() {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * Wrapping instances leave mDefaultHandler null.
	 */
	private AppException(byte type, Exception excp) {
		super(excp);
		this.type = type;
	}

	public static AppException netNotConnect(Exception excp) {
		return new AppException(NET_NOT_CONNECT, excp);
	}

	public static AppException parserError(Exception excp) {
		return new AppException(PARSE_ERROR, excp);
	}

	public static AppException netError(Exception excp) {
		return new AppException(NET_ERROR, excp);
	}

	/**
	 * 异常监控器
	 */
	public static AppException getAppExceptionHandler() {
		// Each call builds a new handler, capturing whatever default handler is set at that
		// moment.
		return new AppException();
	}

	public void makeToast(Context ctx) {
		switch (getType()) {
		case NET_NOT_CONNECT:
			Toaster.toast(ctx, R.string.network_not_connected, Toast.LENGTH_SHORT);
			break;
		case PARSE_ERROR:
			Toaster.toast(ctx, R.string.json_parser_failed, Toast.LENGTH_SHORT);
			break;
		case NET_ERROR:
			Toaster.toast(ctx, R.string.http_exception_error, Toast.LENGTH_SHORT);
			break;
		}
	}

	public String getMsgText(Context ctx) {
		String msg = "";
		switch (getType()) {
		case NET_NOT_CONNECT:
			msg += ctx.getResources().getString(R.string.network_not_connected);
			;
			break;
		case PARSE_ERROR:
			msg += ctx.getResources().getString(R.string.json_parser_failed);
			break;
		case NET_ERROR:
			msg += ctx.getResources().getString(R.string.http_exception_error);
			break;
		}
		return msg;
	}

	// ///////////////////////未捕获异常

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException runs first, and the saved handler is called only when it returns false;
		// a handled crash never reaches it, and the exit comes from AppExit instead.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}

	}

	/**
	 * 自定义错误处理,收集错误信息
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// With no current activity there is no Context for the steps below, so the crash is left
		// to the default handler.
		final Context context = AppManager.getAppManager().currentActivity();
		if (context == null) {
			return false;
		}
		// Only userName and isAutomatic are set, and updateAutomatic writes just the auto-login
		// column for the name stored under the config key mobileNO, leaving password and remember
		// flag as they were.
		UserNameAndPwd bean = new UserNameAndPwd();
		bean.userName = AppConfig.getAppConfig(context).get("mobileNO");
		bean.isAutomatic = false;
		UserNameAndPwddDb _db = null;
		_db = UserNameAndPwddDb.getInstance(context);
		// updateAutomatic is already synchronized on this same instance, so this block takes the
		// same monitor again.
		synchronized (_db) {
			_db.updateAutomatic(bean);	
		}
		Consoler.stopService(context);
		final Intent intent = new Intent(context, UploadService.class);
		context.stopService(intent);
		System.out.println("\u4e00\u573a\u4e86 \u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		// 一秒后重新启动登录界面
		Intent intent2 = new Intent();
		intent2.setClassName(context, "com.renvatia.lanvedor.fycz.ui.activities.LoginActivity");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent2, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC fires at wall-clock time now plus 1000 ms and does not wake a sleeping device, so
		// the login screen can open later than that.
		mAlarmManager.set(AlarmManager.RTC,
				System.currentTimeMillis() + 1000, pendingIntent);
		// 退出程序
		AppManager.getAppManager().AppExit(context);

		return true;
	}

	/**
	 * 将错误信息记录到日志文件中
	 * 
	 * @param excp
	 */
	public void saveErrorLog(Exception excp) {
		// Appends to errorlog.txt in a Log folder on external storage, creating folder and file on
		// first use; when storage is not mounted logFilePath stays empty and nothing is written.
		String errorlog = "errorlog.txt";
		String savePath = "";
		String logFilePath = "";
		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/OSChina/Log/";
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				logFilePath = savePath + errorlog;
			}
			// 没有挂载SD卡，无法写文件
			if (logFilePath == "") {
				return;
			}
			File logFile = new File(logFilePath);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Append mode keeps earlier entries; each entry is a dashed header with the local
			// time, then the stack trace.
			fw = new FileWriter(logFile, true);
			pw = new PrintWriter(fw);
			pw.println("--------------------" + (new Date().toLocaleString())
					+ "---------------------");
			excp.printStackTrace(pw);
			pw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Covers the path where an exception skipped the closes inside the try block.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Builds plain text: version name with version code in brackets, Android release with device
	 * model, the exception message, then one stack frame per line. The application context must be
	 * an AppContext, or the cast throws.
	 */
	private String getCrashReport(Context context, Throwable ex) {
		PackageInfo pinfo = AppUtils.getAppUtils(
				(AppContext) context.getApplicationContext()).getPackageInfo();
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Version: " + pinfo.versionName + "("
				+ pinfo.versionCode + ")\n");
		exceptionStr.append("Android: " + Build.VERSION.RELEASE
				+ "(" + Build.MODEL + ")\n");
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

}
