package com.renvatia.lanvedor.net;

import com.renvatia.lanvedor.app.AppContext;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求引擎：POST表单（有文件时为multipart）和GET，返回响应内容；
 * 服务器没有返回200时返回内容为 "requstFailure"。
 * 请求体由HttpClient的实体类编码，连接用HttpURLConnection
 * （android-all里旧版org.apache.http.conn.ssl类会与HttpClient 4.5的连接层冲突）
 */
public class NetEngine {

	private static final String UTF_8 = "UTF-8";
	private static final String REQUEST_FAILURE = "requstFailure";
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	public static InputStream _post(AppContext appContext, String url,
			HashMap<String, Object> params, HashMap<String, File> files) throws IOException {
		HttpEntity entity;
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
			entity = builder.build();
		} else {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
				}
			}
			entity = new UrlEncodedFormEntity(pairs, UTF_8);
		}
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			long length = entity.getContentLength();
			if (length >= 0) {
				conn.setFixedLengthStreamingMode(length);
			} else {
				conn.setChunkedStreamingMode(0);
			}
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	public static InputStream http_get(AppContext appContext, String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * 读出全部响应内容，非200时为 "requstFailure"
	 */
	private static InputStream read(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return new ByteArrayInputStream(REQUEST_FAILURE.getBytes(UTF_8));
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		in.close();
		return new ByteArrayInputStream(body.toByteArray());
	}
}
