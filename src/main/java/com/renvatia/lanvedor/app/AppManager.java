package com.renvatia.lanvedor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.renvatia.lanvedor.baidu.UploadBindBaiduPushInfo;
import com.renvatia.lanvedor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出，以及拨号、打开网页、应用管理等常用操作
 */
public class AppManager {

	private static final String BIND_CONFIG = "baidu_push_config";

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的），没有时返回null
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 退出应用程序：结束所有Activity
	 */
	public void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	/**
	 * 拨打电话
	 */
	public void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 用浏览器打开网页
	 */
	public void openWeb(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 用户自己安装的应用（不含系统应用）
	 */
	public List<PackageInfo> getUserInstalledApp(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.add(info);
			}
		}
		return apps;
	}

	/**
	 * 应用的名称、包名和图标，键为 lable、packageName、icon
	 */
	public Map<String, Object> getInstalledAppInfo(Context context, PackageInfo packageInfo) {
		PackageManager pm = context.getPackageManager();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lable", packageInfo.applicationInfo.loadLabel(pm).toString());
		map.put("packageName", packageInfo.packageName);
		Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
		if (!(icon instanceof BitmapDrawable)) {
			int w = Math.max(icon.getIntrinsicWidth(), 1);
			int h = Math.max(icon.getIntrinsicHeight(), 1);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			icon.setBounds(0, 0, w, h);
			icon.draw(canvas);
			icon = new BitmapDrawable(context.getResources(), bitmap);
		}
		map.put("icon", icon);
		return map;
	}

	/**
	 * 请求卸载应用
	 */
	public void unInstallApk(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 按包名启动应用
	 */
	public void startAppPkg(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 触摸输入框以外的控件时收起软键盘
	 */
	public void setTouchUI(View view, final Activity activity) {
		if (view == null) {
			return;
		}
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					View focus = activity.getCurrentFocus();
					if (focus != null) {
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTouchUI(group.getChildAt(i), activity);
			}
		}
	}

	/**
	 * 绑定百度云推送：已绑定过时把保存的推送ID同步给当前用户，否则开始绑定
	 */
	public void bindYunMessage(Context context) {
		if (context.getSharedPreferences(BIND_CONFIG, Context.MODE_PRIVATE).getBoolean("bind", false)) {
			UploadBindBaiduPushInfo.getInstance().upload(context);
		} else {
			PushManager.startWork(context.getApplicationContext(), 0,
					Utils.getMetaValue(context, "api_key"));
		}
	}

	/**
	 * 记录百度云推送是否绑定成功
	 */
	public static void setBind(Context context, boolean flag) {
		context.getSharedPreferences(BIND_CONFIG, Context.MODE_PRIVATE).edit()
				.putBoolean("bind", flag).commit();
	}
}
