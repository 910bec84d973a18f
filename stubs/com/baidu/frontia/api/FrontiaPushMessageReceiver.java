// Stand-in for the Baidu Frontia SDK's FrontiaPushMessageReceiver, which no registry serves: hands the push service's broadcasts (message, bind answer, notification click) with their extras to the callbacks.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	// The app asks for no tags (it never sets, deletes or lists any), so no tag answer is handed on.
	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	/**
	 * MESSAGE carries message_string and extra_extra_custom_content; RECEIVE carries method, error_msg
	 * and content, the JSON answer {"request_id", "response_params": {"appid", "channel_id", "user_id"}};
	 * notification.CLICK carries notification_title, notification_content and extra_extra_custom_content.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.baidu.android.pushservice.action.MESSAGE".equals(action)) {
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("extra_extra_custom_content"));
		} else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("notification_title"),
					intent.getStringExtra("notification_content"), intent.getStringExtra("extra_extra_custom_content"));
		} else if ("com.baidu.android.pushservice.action.RECEIVE".equals(action)) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg", 0);
			byte[] content = intent.getByteArrayExtra("content");
			JSONObject answer;
			try {
				answer = new JSONObject(content == null ? "{}" : new String(content));
			} catch (JSONException e) {
				answer = new JSONObject();
			}
			String requestId = answer.optString("request_id");
			if ("method_bind".equals(method)) {
				JSONObject params = answer.optJSONObject("response_params");
				if (params == null) {
					params = new JSONObject();
				}
				onBind(context, errorCode, params.optString("appid"), params.optString("user_id"),
						params.optString("channel_id"), requestId);
			} else if ("method_unbind".equals(method)) {
				onUnbind(context, errorCode, requestId);
			}
		}
	}
}
