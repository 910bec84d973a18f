/*
 * Runs as a background service that turns start intents into upload-queue operations: a "type"
 * extra of 0 adds one task per file, 1 removes tasks, and any other value, including a missing
 * extra (-1), does nothing. On creation it makes sure the UploadTaskManager singleton exists with
 * the application context. It then starts an UploadTaskManagerThread to work through that queue.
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
public class UploadService extends Service {

    /**
     * Broadcast action names for other components; DOWNOVER has the same value as
     * UploadService1.DOWNOVER, which DownLoadBroadCast checks.
     */
    public  static final String DOWNOVER = "com.example.fengyu.demo.service.downOver";
    public static final String PROGRESS = "com.example.fengyu.demo.service.progress";
    public static final String UPLOAD_CONTINUED = "com.example.fengyu.demo.service.isContinued";
    public static final String UPLOAD_ERRO="com.example.fengyu.demo.service.error";
    public static final String UPLOAD_ERRO_MSG="com.example.fengyu.demo.service.errormsg";//错误消息提示
    public static final String GB_END="com.example.fengyu.demo.service.gbend";
    @Override
    public void onCreate() {
        UploadTaskManager.getInstance(getApplicationContext());
        new Thread(new UploadTaskManagerThread(getApplicationContext())).start();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts the service after killing it, and then
        // there is no task data to act on.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int typeState = intent.getIntExtra("type", -1);
        int uploadType = intent.getIntExtra("uploadType", -1);
        if (typeState == 0) {// 添加任务
            String[] taskArray = intent.getStringArrayExtra("taskArray");
            String[] taskArrayTimeIds = intent
                    .getStringArrayExtra("taskArrayTimeIds");
            String targetFolderId = intent.getStringExtra("targetFolderId");
            String filerealtype ="";
			// The file type defaults to "1020" when the caller leaves it out.
			String filerealtype1=intent.getStringExtra("filerealtype");
			if(filerealtype1!=null){
				filerealtype=intent.getStringExtra("filerealtype");
			}else{
				filerealtype="1020";
			}
            // sendTime defaults to 10 here, unlike 1500 in UploadService1.
            int sendTime = intent.getIntExtra("sendTime", 10);
            String creatFileName = getSharedPreferences("filenamesp", Context.MODE_PRIVATE).
            getString("name", "");
            // taskArray and taskArrayTimeIds are paired by index, so the id array must be at least
            // as long as the path array. Every task gets the same target folder, send time, upload
            // type and the file name saved in preferences, which is empty if none is stored.
            for (int i = 0; i < taskArray.length; i++) {
                UploadTaskManager.getInstance(getApplicationContext()).
                addUploadTask(taskArrayTimeIds[i], taskArray[i], targetFolderId,
                        sendTime, uploadType, creatFileName,filerealtype);
            }
        } else if (typeState == 1) { // 删除任务
            String[] taskArray = intent.getStringArrayExtra("taskArray");
            String[] taskArrayTimeIds = intent
                    .getStringArrayExtra("taskArrayTimeIds");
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
