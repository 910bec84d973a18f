package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.os.Handler;

import com.renvatia.lanvedor.app.AppContext;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 取证的时间和地点：地点由系统定位（GPSUtils）得到，时间取网络服务器（www.163.com）返回的Date。
 * 结果在后台线程取得后通过Handler发出，msg.obj 为 HashMap，键 "time"（yyyy-MM-dd HH:mm:ss，
 * 取不到网络时间时为null）和 "addr"（取不到时为null）
 */
public class BaiduLocUtils {

	private static final int TIMEOUT = 5000;

	public void getLocInfo(final Context context, final Handler handler) {
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> locInfos = new HashMap<String, Object>();
				String time = getNetTime();
				if (time != null) {
					AppContext.adviceTime = time;
				}
				locInfos.put("time", time);
				locInfos.put("addr", getAddress(appContext));
				handler.obtainMessage(0, locInfos).sendToTarget();
			}
		}).start();
	}

	private String getNetTime() {
		try {
			URLConnection uc = new URL("http://www.163.com/").openConnection();
			uc.setConnectTimeout(TIMEOUT);
			uc.setReadTimeout(TIMEOUT);
			uc.connect();
			long date = uc.getDate();
			if (date > 0) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getAddress(Context context) {
		try {
			return GPSUtils.getInstance(context).getLocationAddress();
		} catch (Exception e) {
			// 没有可用的定位服务
			e.printStackTrace();
			return null;
		}
	}
}
