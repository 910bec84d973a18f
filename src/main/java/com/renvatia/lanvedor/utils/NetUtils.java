package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态判断及简单的HTTP连接
 */
public class NetUtils {

	private static final int TIMEOUT = 10 * 1000;

	private HttpURLConnection connection;
	private InputStream inStream;

	private NetUtils(Context context) {
	}

	public static NetUtils getInstance(Context context) {
		return new NetUtils(context);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean isConnectInternet(Context context) {
		NetworkInfo ni = activeNetwork(context);
		return ni != null && ni.isAvailable();
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetWorking(Context context) {
		NetworkInfo ni = activeNetwork(context);
		return ni != null && ni.isConnected();
	}

	/**
	 * 打开到url的连接，失败时getInStream返回null
	 */
	public void openConnection(String url) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			inStream = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			inStream = null;
		}
	}

	public InputStream getInStream() {
		return inStream;
	}

	public void close() {
		try {
			if (inStream != null) {
				inStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
