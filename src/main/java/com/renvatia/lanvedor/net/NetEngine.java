package com.renvatia.lanvedor.net;

import com.renvatia.lanvedor.app.AppContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求引擎：POST表单（有文件时为multipart）和GET，返回响应内容；
 * 服务器没有返回200时返回内容为 "requstFailure"
 */
public class NetEngine {

	private static final String UTF_8 = "UTF-8";
	private static final String REQUEST_FAILURE = "requstFailure";
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int SOCKET_TIMEOUT = 60 * 1000;

	public static InputStream _post(AppContext appContext, String url,
			HashMap<String, Object> params, HashMap<String, File> files) throws IOException {
		HttpPost post = new HttpPost(url);
		if (files != null && !files.isEmpty()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.setCharset(Charset.forName(UTF_8));
			ContentType text = ContentType.create("text/plain", UTF_8);
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), text);
				}
			}
			for (Map.Entry<String, File> entry : files.entrySet()) {
				builder.addBinaryBody(entry.getKey(), entry.getValue(),
						ContentType.APPLICATION_OCTET_STREAM, entry.getValue().getName());
			}
			post.setEntity(builder.build());
		} else {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, UTF_8));
		}
		return execute(post);
	}

	public static InputStream http_get(AppContext appContext, String url) throws IOException {
		return execute(new HttpGet(url));
	}

	private static InputStream execute(HttpUriRequest request) throws IOException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
				.setSocketTimeout(SOCKET_TIMEOUT).build();
		// 只注册http：Android自带的旧版org.apache.http.conn.ssl类与HttpClient 4.5的SSL工厂不兼容
		CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory())
						.build())).build();
		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				body = REQUEST_FAILURE.getBytes(UTF_8);
			}
			return new ByteArrayInputStream(body);
		} finally {
			client.close();
		}
	}
}
