/*
 * Does the same add and remove dispatch as UploadService and creates the UploadTaskManager and its
 * worker thread on creation. It passes no file type to new tasks and uses a longer default send
 * time. Its DOWNOVER constant is the action that DownLoadBroadCast checks before decrypting a
 * download.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 上传和取消的service
 * 
 */
@TargetApi(5)
public class UploadService1 extends Service {

    public static final String DOWNOVER = "com.example.fengyu.demo.service.downOver";
    public static final String PROGRESS = "com.example.fengyu.demo.service.progress";
    public static final String UPLOAD_CONTINUED = "com.example.fengyu.demo.service.isContinued";
    public static final String UPLOAD_ERRO="com.example.fengyu.demo.service.error";
    @Override
    public void onCreate() {
        UploadTaskManager.getInstance(getApplicationContext());
        new Thread(new UploadTaskManagerThread(getApplicationContext())).start();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent from a service restart carries no task data.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int typeState = intent.getIntExtra("type", -1);
        int uploadType = intent.getIntExtra("uploadType", -1);
        // A missing "type" extra yields -1, which matches neither branch, so the intent is
        // ignored.
        if (typeState == 0) {// 添加任务
            String[] taskArray = intent.getStringArrayExtra("taskArray");
            String[] taskArrayTimeIds = intent
                    .getStringArrayExtra("taskArrayTimeIds");
            String targetFolderId = intent.getStringExtra("targetFolderId");
            // Uses 1500 when the caller sends no sendTime.
            int sendTime = intent.getIntExtra("sendTime", 1500);
            String creatFileName = getSharedPreferences("filenamesp", Context.MODE_PRIVATE).
            getString("name", "");
            // Tasks are added with a null file type; both arrays are indexed together, so the id
            // array must be at least as long as the path array.
            for (int i = 0; i < taskArray.length; i++) {
                UploadTaskManager.getInstance(getApplicationContext()).
                addUploadTask(taskArrayTimeIds[i], taskArray[i], targetFolderId,
                        sendTime, uploadType, creatFileName, null);
            }
        } else if (typeState == 1) { // 删除任务
            String[] taskArray = intent.getStringArrayExtra("taskArray");
            String[] taskArrayTimeIds = intent
                    .getStringArrayExtra("taskArrayTimeIds");
            // Each removal pairs a path with the time id at the same index.
            for (int i = 0; i < taskArray.length; i++) {
                UploadTaskManager.getInstance(getApplicationContext())
                        .removeLinkedTask(taskArray[i], taskArrayTimeIds[i]);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
    
}
