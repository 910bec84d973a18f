// Stand-in for the xUtils SDK (com.lidroid.xutils), which no registry serves: the failure HttpUtils hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
