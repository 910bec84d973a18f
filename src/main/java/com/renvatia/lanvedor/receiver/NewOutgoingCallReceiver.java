/*
 * Starts TelService whenever this receiver gets a broadcast, gated by the "openPhoneService" entry
 * in AppConfig. A missing entry counts as first use, so it is set to "yes" and the service is
 * started. A stored "yes" starts it again, and any other stored value leaves the service alone.
 */
package com.renvatia.lanvedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.listener.TelListener;

public class NewOutgoingCallReceiver extends BroadcastReceiver {

    TelephonyManager mgr;
    TelListener myPhoneStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String openPhoneService = AppConfig.getAppConfig(context).get("openPhoneService");
        System.out.println("========================================电话服务启动没有" + openPhoneService);
        // 如果没有打开过就给它启动一次
        if (openPhoneService == null) {
            // Saved before the start, so every later broadcast goes through the "yes" branch
            // instead of this one.
            AppConfig.getAppConfig(context).set("openPhoneService", "yes");
            context.startService(new Intent(context, TelService.class));
        } else if (openPhoneService.equals("yes")) {
            context.startService(new Intent(context, TelService.class));
        }
        System.out.println("========================================电话服务启动没有" + openPhoneService);
    }

}
