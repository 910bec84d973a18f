// Stand-in for the xUtils SDK (com.lidroid.xutils), which no registry serves: the answer HttpUtils hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
