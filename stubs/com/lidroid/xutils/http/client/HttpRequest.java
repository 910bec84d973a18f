// Stand-in for the xUtils SDK (com.lidroid.xutils), which no registry serves: holds the request method HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
