/*
 * Bridges calls from WebView JavaScript to the app. Each method but showToast turns a page call
 * into a Message whose what is an action code and whose obj is the payload, then posts it to the
 * handler given at construction. Bridge methods run on a WebView background thread, so posting
 * moves the work onto the handler's looper thread. showToast alone acts directly, showing its
 * text.
 */
package com.renvatia.lanvedor.fycz.ui.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptInterface {
    private Context mContext;
    private String notaryId;
    private String filetypeId;
    private String userId;
    private Handler mHandler;
    /**
     * Action codes placed in Message.what. callAndroidAction and callAndroidActionT take the code
     * as a decimal string, so "5" reaches the handler as CALL_PHONE.
     */
    public static final int SELECT_IMAGE = 0;
    public static final int OPEN_PAY_PAGE = 1;
    public static final int CLOSE_OR_BACK = 2;
    public static final int RESET_GZ = 3;
    public static final int RESET_ZHIFU = 4;
    public static final int CALL_PHONE = 5;

    /**
     * 初始化
     */
    public JavaScriptInterface(Context c, Handler handler) {
        mContext = c;
        mHandler = handler;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        Log.i("TAG", "调用成功==================》》》》》");
    }

    @JavascriptInterface
    public void callAndroidAction(String action, String url, String json) {
        Log.i("TAG", "调用成功==================》》》》》");
        // Only non-empty arguments become keys: with url empty and json "{}" the map holds just
        // "json".
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        if (!TextUtils.isEmpty(json)) {
            params.put("json", json);
        }
        System.out.println("========================action" + action);
        System.out.println("========================action" + json);
        Message msg = Message.obtain();
        // Integer.valueOf throws NumberFormatException for a non-numeric action, and then no
        // message is sent.
        msg.what = Integer.valueOf(action);
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callAndroidActionT(String url, String params) {
        System.out.println("========================javascript url" + url);
        System.out.println("========================action" + params);
        Message msg = Message.obtain();
        // The first argument carries the action code, and obj is the raw params string rather than
        // a map as in callAndroidAction.
        msg.what = Integer.valueOf(url);
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callAndroidActionResetGZ() {
        System.out.println("========================callAndroidActionResetGZ");
        Message msg = Message.obtain();
        // No payload; obj stays null.
        msg.what = RESET_GZ;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callAndroidActionResetZF(String params) {
        if (!TextUtils.isEmpty(params)) {
            System.out.println("========================callAndroidActionResetZF params" + params.toString());

        }

        System.out.println("========================callAndroidActionResetZF params" + params);

        Message msg = Message.obtain();
        msg.what = RESET_ZHIFU;
        // params is passed on unchanged, null included.
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callAndroidActionPhone(String params) {
        Message msg = Message.obtain();
        msg.what = CALL_PHONE;
        msg.obj = params;
        mHandler.sendMessage(msg);
    }
}
