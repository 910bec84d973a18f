// Stand-in for the xUtils SDK (com.lidroid.xutils), which no registry serves: sends the request through Apache HttpClient on a background thread and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	// Plain http only, which is all the callers ask for. HttpClient's default socket factories are left
	// out because Android's own older org.apache.http.conn.ssl classes, which come first at run time,
	// lack what HttpClient 4.5's TLS factory needs.
	private static final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();

	// This stand-in keeps no response cache, so the three cache settings have nothing to act on.
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public void configDefaultHttpCacheExpiry(long expiry) {
	}

	public void configHttpCacheSize(int size) {
	}

	/**
	 * A status below 300 gives onSuccess with the body read as text (UTF-8 unless the response names
	 * a charset); any other status gives onFailure with the reason phrase, and a failed request gives
	 * onFailure with the cause.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (CloseableHttpResponse response = client.execute(RequestBuilder.create(method.name()).setUri(url).build())) {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode < 300) {
						HttpEntity entity = response.getEntity();
						final String text = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(new ResponseInfo<String>(text));
							}
						});
					} else {
						fail(mainHandler, callBack, new HttpException(response.getStatusLine().getReasonPhrase()));
					}
				} catch (Exception e) {
					fail(mainHandler, callBack, new HttpException(e));
				}
			}
		}).start();
	}

	private static void fail(Handler mainHandler, final RequestCallBack<String> callBack, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
