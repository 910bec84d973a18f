/*
 * Handles Baidu Frontia push callbacks for the app. A successful bind (error code 0) marks the app
 * as bound, saves the userId and channelId through FyczBindInfo, and hands the same pair to a
 * Handler, which uploads it through UploadBindBaiduPushInfo. A notification click opens a screen
 * chosen by AppUtils.checkBrowser and passes it the title and description. The tag, unbind and
 * pass-through message callbacks only log. The handler reads the context field, so onBind must set
 * that field before it posts the message.
 */
package com.renvatia.lanvedor.receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.baidu.FyczBindInfo;
import com.renvatia.lanvedor.baidu.UploadBindBaiduPushInfo;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity;
import com.renvatia.lanvedor.fycz.ui.activities.PushMessageActivity;
import com.renvatia.lanvedor.fycz.ui.activities.PushMessageDetailActivity1;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * Null until a successful bind sets it; the handler reads it later, so it always holds the
     * context from the most recent successful onBind.
     */
    private Context context;
    AlertDialog.Builder builder;
    /** Uploads the bound userId / channelId pair */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a two-element String array holding userId then channelId, as onBind
            // builds it; any other payload fails the cast or the index.
            String[] clientId = (String[]) msg.obj;
            UploadBindBaiduPushInfo.getInstance().upload(context, clientId[0],clientId[1]);
        }
    };

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        LogUtils.i("TAG2","onBind================start=======================>>>");
        LogUtils.i("TAG2","errorCode==>>"+errorCode);
        LogUtils.i("TAG2","appid==>>"+appid);
        LogUtils.i("TAG2","userId==>>"+userId);
        LogUtils.i("TAG2","channelId==>>"+channelId);
        LogUtils.i("TAG2","requestId==>>" + requestId);
        LogUtils.i("TAG2","onBind===================end====================>>>");
        // Any non-zero error code is only logged: the bound flag is not set, and nothing is saved
        // or uploaded.
        if (errorCode == 0) {//绑定成功
            AppManager.setBind(context, true);
            // Must be assigned before sendMessage, because the handler takes its context from this
            // field rather than from the message.
            this.context = context;
            Message msg = handler.obtainMessage();
            String[] clientId = {userId,channelId};
            msg.obj = clientId;
            // The upload runs later on the handler's looper, so the local save through
            // FyczBindInfo below happens independently of whether the upload succeeds.
            handler.sendMessage(msg);
            FyczBindInfo fyczBindInfo = new FyczBindInfo(context);
            fyczBindInfo.saveData(userId,channelId);
            Log.i("TAG2", "-------------->百度推送绑定成功");
        } else {
            Log.i("TAG2", "-------------->errorCode:" + errorCode);
        }
    }

    /**
     * The tag-related callbacks and onUnbind only log and change no state.
     */
    @Override
    public void onDelTags(Context arg0, int arg1, List<String> arg2,
                          List<String> arg3, String arg4) {
        Log.i("TAG", "--------->onDelTags");
    }

    @Override
    public void onListTags(Context arg0, int arg1, List<String> arg2, String arg3) {
        Log.i("TAG", "--------->onListTags");
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        /** On message */
        LogUtils.i("TAG1","onMessage================start=======================>>>");
        LogUtils.i("TAG1","message==>>" + message);
        LogUtils.i("TAG1","customContentString==>>" + customContentString);
        LogUtils.i("TAG1","onMessage===================end====================>>>");
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (customContentString != null & TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String arg3) {
        /** On notification Clicked */
        Log.i("TAG1", "--------->onNotificationClicked");
        LogUtils.i("TAG1","onNotificationClicked================start=======================>>>");
        LogUtils.i("TAG1","title==>>" + title);
        LogUtils.i("TAG1","description==>>" + description);
        LogUtils.i("TAG1","arg3==>>"+arg3);
        LogUtils.i("TAG1","onNotificationClicked===================end====================>>>");

        // When AppUtils.checkBrowser returns true, the click goes straight to
        // PushMessageDetailActivity1; otherwise it goes to AppStartActivity. Both receive the same
        // title and description extras.
        Intent intent = new Intent();
        if (AppUtils.checkBrowser(context)) {
            intent.setClass(context.getApplicationContext(),
                    PushMessageDetailActivity1.class);
        } else {
            intent.setClass(context.getApplicationContext(), AppStartActivity.class);
        }
        // Needed because the activity is started from the application context, which is outside
        // any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onSetTags(Context arg0, int arg1, List<String> arg2,
                          List<String> arg3, String arg4) {
        Log.i("TAG", "--------->onSetTags");
    }

    @Override
    public void onUnbind(Context arg0, int arg1, String arg2) {
        Log.i("TAG2", "--------->onUnbind");
    }

    /**
     * Builds text such as "14-05-09: hello" for content "hello" at 14:05:09, then opens
     * PushMessageActivity in a new task.
     */
    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
        String logText ="";
        if (!logText.equals("")) {
            logText += "\n";
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        logText += content;

        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), PushMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Sends userid, phone number and channelid through ApiClient.sendBindInfo; an AppException is
     * only printed, so a failed send is neither retried nor reported to the caller.
     */
    class RunTask implements Runnable{

        private String userid;
        private String appStartTimeUserTelNo;
        private String channelid;
        private Context context;
        public RunTask(String userid, String appStartTimeUserTelNo, String channelid, Context context) {
            this.userid = userid;
            this.appStartTimeUserTelNo = appStartTimeUserTelNo;
            this.channelid = channelid;
            this.context = context;

        }

        @Override
        public void run() {
            try {
                ApiClient.getInstance(context).sendBindInfo(userid, appStartTimeUserTelNo, channelid);
            }  catch (AppException e) {
                e.printStackTrace();
            }
        }
    }


}
