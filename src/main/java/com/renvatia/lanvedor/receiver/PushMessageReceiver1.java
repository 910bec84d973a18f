/*
 * Handles raw Baidu push-service broadcasts, choosing a branch by the intent action. MESSAGE
 * intents are only logged. A RECEIVE intent whose result code is 0 is treated as a bind response:
 * channel_id and user_id are parsed from its JSON content, a phone number is looked up in
 * SharedPreferences with AppConfig's mobileNO as the default, and RunTask sends all three on a new
 * thread. A notification CLICK finds the app's task among the running tasks and opens
 * PushMessageDetailActivity1 with that task's top and base activity class names.
 */
package com.renvatia.lanvedor.receiver;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.ui.activities.PushMessageDetailActivity1;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver1 extends BroadcastReceiver{
    /**
     * TAG to Log
     */
    public static final String TAG = PushMessageReceiver1.class.getSimpleName();
    AlertDialog.Builder builder;
    private Handler handler;

    /**
     * The no-argument constructor is the one the system uses for a manifest-declared receiver; in
     * that case handler stays null.
     */
    public PushMessageReceiver1() {
    }

    public PushMessageReceiver1(Handler handler) {
        this.handler  = handler;
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("TAG2", "--------->onNotificationClicked");

        LogUtils.i("TAG2","onNotificationClicked================start=======================>>>");
        LogUtils.i("TAG2","onNotificationClicked===================end====================>>>");

        Log.d(TAG, ">>> Receive intent: \r\n" + intent);
        // Actions are compared as exact strings, so an intent with any other action goes through
        // every branch and does nothing.
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString("message_string");
            if (message != null)
                Log.i(TAG, "onMessage: " + message);
            Log.d(TAG, "EXTRA_EXTRA = " + intent.getStringExtra("extra_extra_custom_content"));
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            String method = intent
                    .getStringExtra("method");
            // The result code is read from the int extra "error_msg" and defaults to 0, so an
            // intent without that extra is treated as a successful bind.
            int errorCode = intent.getIntExtra("error_msg", 0);
            String content = "";
            // content stays empty when the byte-array extra is missing; otherwise the bytes are
            // decoded with the platform default charset.
            if (intent.getByteArrayExtra("content") != null) {
                content = new String(
                        intent.getByteArrayExtra("content"));
            }
            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + errorCode);
            Log.d(TAG, "onMessage: content : " + content);

            if (errorCode == 0) {
                String channelid = "";
                String userid = "";
                try {
                    // Expects {"response_params":{"appid":…,"channel_id":…,"user_id":…}}, and
                    // appid is read only to require that it is present. On a parse error the ids
                    // keep whatever was already assigned: for example, if only user_id is missing,
                    // channelid is set and userid stays "". The send still goes ahead either way.
                    JSONObject jsonContent = new JSONObject(content);
                    JSONObject params = jsonContent
                            .getJSONObject("response_params");
                    params.getString("appid");
                    channelid = params.getString("channel_id");
                    userid = params.getString("user_id");
                } catch (JSONException e) {
                    Log.e("PushDemoActivity", "Parse bind json infos error: "
                            + e);
                }
                SharedPreferences sp = context.getSharedPreferences
                        ("app_sevice_time", Context.MODE_PRIVATE);
                // A stored appStartTimeUserTelNo takes priority; the AppConfig "mobileNO" value is
                // used only when no stored value exists.
                final String appStartTimeUserTelNo = sp.getString
                        ("appStartTimeUserTelNo", AppConfig.getAppConfig
                                (context).get("mobileNO"));
                // RunTask runs on a new thread, so onReceive returns without waiting for
                // sendBindInfo.
                Thread thread = new Thread(new RunTask(userid, appStartTimeUserTelNo, channelid, context));
                thread.start();
            }
        }else if(intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")){
            Log.d(TAG, "intent="+intent.toUri(0));
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 100 running tasks. If several tasks have a top activity in package
            // com.renvatia.lanvedor.fycz, the last one in the list wins; if none do, both class
            // names stay "".
            List<ActivityManager.RunningTaskInfo> task_info = mActivityManager.getRunningTasks(100);

            String className ="";
            String className1 ="";
            for (int i=0;i<task_info.size();i++) {
                if ("com.renvatia.lanvedor.fycz"
                        .equals(task_info.get(i).topActivity.getPackageName()))
                {

                    System.out.println("后台  "+task_info.get(i).topActivity.getClassName());

                    className1=task_info.get(i).baseActivity.getClassName();
                    className=task_info.get(i).topActivity.getClassName();

                }

            }

            System.out.println("className topActivity"+className);
            System.out.println("className1 baseActivity"+className1);
            // NEW_TASK is required because a receiver's context is not an activity; the detail
            // screen receives the class names found above as extras.
            Intent i =new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("topActivity", className);
            i.putExtra("baseActivity", className1);
            i.setClass(context, PushMessageDetailActivity1.class);
            context.startActivity(i);
        }
    }

    /**
     * Sends the parsed bind ids and phone number through ApiClient.sendBindInfo; an AppException
     * is only printed, so a failed send is lost.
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
                System.out.println("999999999999999999999999999999999999999999999999999999" +
                        "userid"+userid+"appStartTimeUserTelNo"+appStartTimeUserTelNo+
                        "channelid"+channelid);
                ApiClient.getInstance(context).sendBindInfo(userid, appStartTimeUserTelNo, channelid);
            }  catch (AppException e) {
                e.printStackTrace();
            }
        }
    }
}
