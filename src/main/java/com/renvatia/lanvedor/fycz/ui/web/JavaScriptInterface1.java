/*
 * Exposes photo-picking calls to WebView JavaScript. Album, camera and a generic numeric action
 * are each turned into an empty-payload Message posted to the handler supplied at construction,
 * while showToast displays its text directly. The codes reuse JavaScriptInterface's numbers with
 * other meanings, so 2 is OPEN_PAY_PAGE here but CLOSE_OR_BACK there, and a handler has to be read
 * with the constants of the interface it is paired with.
 */
package com.renvatia.lanvedor.fycz.ui.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptInterface1 {
    private Context mContext;
    private String notaryId;
    private String filetypeId;
    private String userId;
    private Handler mHandler;
    public static final int OPEN_PHOTO_ALBUM = 0;
    public static final int OPEN_CAMERA = 1;
    public static final int OPEN_PAY_PAGE = 2;

    /**
     * 初始化
     */
    public JavaScriptInterface1(Context c, Handler handler) {
        mContext = c;
        mHandler = handler;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Message msg = Message.obtain();
        msg.what = OPEN_CAMERA;
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        Log.i("TAG", "调用成功==================》》》》》");
    }

    @JavascriptInterface
    public void selectFromPhotos() {
        Log.i("TAG", "调用成功==================》》》》》");
        Message msg = Message.obtain();
        msg.what = OPEN_PHOTO_ALBUM;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openCamera() {
        Message msg = Message.obtain();
        msg.what = OPEN_CAMERA;
        mHandler.sendMessage(msg);
        Log.i("TAG", "调用成功==================》》》》》");
    }

    @JavascriptInterface
    public void callAndroidAction(String action, String url, String json) {
        Log.i("TAG", "调用成功==================》》》》》");
        // The action string is toasted as received and then parsed. url and json are not
        // forwarded, and a non-numeric action throws NumberFormatException before any message is
        // sent.
        Toast.makeText(mContext, action, Toast.LENGTH_SHORT).show();
        Message msg = Message.obtain();
        msg.what = Integer.valueOf(action);
        mHandler.sendMessage(msg);
    }

    public String getNotaryId() {
        return notaryId;
    }

    public String getFiletypeId() {
        return filetypeId;
    }

    public String getUserId() {
        return userId;
    }

}
