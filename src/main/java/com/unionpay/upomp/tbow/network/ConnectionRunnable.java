/*
 * Sends one request object by POST on a background thread and reports the outcome through the
 * shared HttpsUtils state. run encodes the request, writes it, decodes a 200 response back into
 * the same object, and sets SUCCEED, ERROR or TIMEOUT. The finally block clears connecting once
 * the attempt ends.
 */
package com.unionpay.upomp.tbow.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class ConnectionRunnable implements Runnable {
	private HttpsUtils utils;

	ConnectionRunnable(HttpsUtils utils, MyUPayObject upoj) {
		this.utils = utils;
		this.request = upoj;
	}

	public final void run() {
		// connection() sets connecting to true just before starting this thread, so this check
		// normally passes.
		if (utils.connecting) {
			try {
				// If interrupted during this wait, run returns at once and skips closedConnection,
				// so state stays RUNNING.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			byte[] b = request.encodeMessage().getBytes();
			InputStream is = null;
			try {
				URL url = new URL(request.getHttpsUrl());
				HttpURLConnection http = null;
				if (url.getProtocol().toLowerCase().equals("https")) {
					http = (HttpsURLConnection) url.openConnection();
				} else
					http = (HttpURLConnection) url.openConnection();
				http.setRequestProperty("Authorization", "Basic");
				http.setRequestProperty("User-Agent", "Mozilla/5.0");
				http.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
				http.setRequestProperty("SessionID", MyUPayObject.sessionID);
				http.setRequestMethod("POST");
				// A serverTimeout of 0 falls back to 30000 ms for both the read and connect
				// timeouts; e.g. serverTimeout 15000 gives 15 s to each.
				if (MyUPayObject.serverTimeout != 0) {
					http.setReadTimeout(MyUPayObject.serverTimeout);
					http.setConnectTimeout(MyUPayObject.serverTimeout);
				} else {
					http.setReadTimeout(30000);
					http.setConnectTimeout(30000);
				}
				http.setDoOutput(true);
				http.setDoInput(true);
				http.connect();
				OutputStream os = http.getOutputStream();
				os.write(b);
				os.flush();
				os.close();
				int code = http.getResponseCode();
				if (code == 200) {
					is = http.getInputStream();
					// The body is decoded only if state is still RUNNING; if restartHttpsState
					// reset state meanwhile, the response is ignored and state is left unchanged.
					if (utils.state == HttpsUtils.CONNECTION_RUNNING) {
						request.decodeMessage(is);
						utils.state = HttpsUtils.CONNECTION_SUCCEED;
					}
				} else {
					utils.state = HttpsUtils.CONNECTION_ERROR;
				}
			} catch (InterruptedIOException e) {
				e.printStackTrace();
				utils.state = HttpsUtils.CONNECTION_TIMEOUT;
			} catch (IOException e) {
				e.printStackTrace();
				utils.state = HttpsUtils.CONNECTION_ERROR;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// This runs on every path after the sleep, so connecting is false once the attempt
				// ends.
				utils.closedConnection();
			}
		}
	}

	private final MyUPayObject request;
}
