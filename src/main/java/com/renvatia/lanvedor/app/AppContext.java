package com.renvatia.lanvedor.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

	// 当前登录的用户
	public static User user1;
	// 当前登录的手机号
	public static String phoneNumber;
	// 接口版本号（应用的版本名）
	public static String v;
	// 是否是应用内拨出的电话及其号码
	public static boolean OUTGOINGT_CALL = false;
	public static String OUTGOINGT_CALL_NUMBER;
	// 录音文件保存目录（相对SD卡根目录）
	public static String recorderDir = "/fycz/record/";
	// 照片保存目录
	public static String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/fycz/photo/";
	// 最近一次取得的取证时间
	public static String adviceTime;
	// 现场录音、电话录音接入的400号码
	public static String Num400Living = "4000000003";
	public static String Num400Tel = "4000000002";
	public static boolean isOnResuseFragementManager = false;
	public static boolean isUpdateUserInfo = false;
	public static boolean isHasMessage = false;
	public static boolean isShareSuccess = false;
	// 拍照的时间戳
	public static String time;
	// 公证币余额
	public static String money;
	public static UserNameAndPwd userNameAndPwd;
	// 文件夹ID -> 新增文件数
	public static Map<String, String> map = new HashMap<String, String>();

	// 当前显示的页面名称
	private static String activityName;

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册App异常崩溃处理器
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		// 图片加载器（律师头像、广告图、充值图等）
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			v = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前登录的用户：内存中没有时按保存的登录用户ID从数据库读取，没有登录用户时返回空用户
	 */
	public static User getCurrentUser(Context context) {
		if (user1 != null) {
			return user1;
		}
		String loginUserID = AppConfig.getAppConfig(context).get("loginUserID");
		if (loginUserID != null) {
			User user = UserDb.getInstance(context.getApplicationContext()).query(loginUserID);
			if (user != null) {
				user1 = user;
				return user;
			}
		}
		return new User();
	}

	/**
	 * 当前登录用户的ID，没有登录用户时为null
	 */
	public static String getUserId(Context context) {
		return getCurrentUser(context).userID;
	}

	/**
	 * 当前登录用户的密钥
	 */
	public static String getSecretKey(Context context) {
		return getCurrentUser(context).secretKey;
	}

	public static String getActivityName() {
		return activityName;
	}

	public static void setActivityName(String name) {
		activityName = name;
	}

	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	public void removeProperty(String... keys) {
		for (String key : keys) {
			AppConfig.getAppConfig(this).remove(key);
		}
	}
}
