/*
 * Holds the state of one request at a time: connection() starts a ConnectionRunnable thread, which
 * writes an outcome code into state that getHttpsState reads and restartHttpsState clears.
 */
package com.unionpay.upomp.tbow.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
	/**
	 * 0 means idle or reset, and 1 to 4 are the CONNECTION_ constants below.
	 */
	int state = 0;
	boolean connecting = true;
	public static final int CONNECTION_RUNNING = 1;
	public static final int CONNECTION_SUCCEED = 2;
	public static final int CONNECTION_ERROR = 3;
	public static final int CONNECTION_TIMEOUT = 4;

	public HttpsUtils() {
	}

	private X509TrustManager trustManager = new HttpsTrustManager(this);
	HostnameVerifier hostnameVerifier = new HttpsHostnameVerifier(this);

	public void closedConnection() {
		connecting = false;
	}

	public void connection(MyUPayObject upoj) {
		state = CONNECTION_RUNNING;
		// Both fields are set before the thread starts, so the runnable sees connecting true and
		// its RUNNING check holds.
		connecting = true;
		new Thread(new ConnectionRunnable(this, upoj)).start();
	}

	public int getHttpsState() {
		return state;
	}

	public void restartHttpsState() {
		state = 0;
	}
}
