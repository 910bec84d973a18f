package com.renvatia.lanvedor.fycz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renvatia.lanvedor.listener.TelListener;

/**
 * 通话录音的后台服务: 开启时向 TelephonyManager 注册通话状态监听(TelListener)并打开录音,
 * 停止时注销监听并关闭录音
 */
public class TelService extends Service {

    private TelephonyManager telephonyManager;
    private TelListener telListener;

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telListener = TelListener.getInstense(getApplicationContext());
        telephonyManager.listen(telListener, PhoneStateListener.LISTEN_CALL_STATE);
        telListener.setRecordState(true);
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(telListener, PhoneStateListener.LISTEN_NONE);
        telListener.setRecordState(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
