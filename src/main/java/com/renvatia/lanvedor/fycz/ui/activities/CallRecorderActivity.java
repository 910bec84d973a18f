/*
 * Settings screen for incoming-call recording that keeps three values. A master on/off flag lives
 * in AppConfig under "openPhoneService". The "call_recorder_config" preferences hold a scope
 * "call_status" of "all" or "option", plus an unknown-number flag "call_unknow_status". initView
 * first draws every control off and disabled, then enables controls from the stored values, and
 * each click updates the views and the stored values together. The master switch also starts or
 * stops the recording service, and the scope popup decides whether the unknown-number toggle and
 * the number list screen can be used.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.listener.TelListener;
import com.renvatia.lanvedor.ui.components.ItemView;
import com.renvatia.lanvedor.utils.Utils;

/**
 * 来电录音功能设置
 */
public class CallRecorderActivity extends Activity implements View.OnClickListener {

    private Button btnTLeft;
    private TextView tvTopTitle;
    private ItemView callRecard, callGoalSwitch, callUnkownNum, callNumList;
    private TextView callGoalTag;
    /**
     * Private preference file holding the scope and unknown-number flags; the master flag is kept
     * in AppConfig instead.
     */
    private SharedPreferences sp;
    private RelativeLayout callGoal;
    TelListener telListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callrecord);
        sp = getSharedPreferences("call_recorder_config", Context.MODE_PRIVATE);
        initView();
    }

    public void initView() {
        btnTLeft = (Button) findViewById(R.id.btnTLeft);
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setOnClickListener(this);
        btnTLeft.setBackgroundResource(R.drawable.back);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.setText("来电录音");
        ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);

        callRecard = (ItemView) findViewById(R.id.callRecard);
        callGoal = (RelativeLayout) findViewById(R.id.callGoal);
        callGoalSwitch = (ItemView) findViewById(R.id.callGoalSwitch);
        callGoalTag = (TextView) findViewById(R.id.callGoalTag);
        callUnkownNum = (ItemView) findViewById(R.id.callUnkownNum);
        callNumList = (ItemView) findViewById(R.id.callNumList);
        // Every control is first set to its off state, so the stored values below only need to
        // turn things on.
        callRecard.showOnOff(true);
        //初始化界面时设置整体开关为关
        callRecard.setChecked(false);
        //初始化时设置生效状态按钮不可点击
        callGoalSwitch.setEnabled(false);
        callGoalTag.setEnabled(false);
        callUnkownNum.showOnOff(true);
        //初始化时设置对未知号码录音按钮为不选中
        callUnkownNum.setChecked(false);
        //初始化不可点击
        callUnkownNum.setEnabled(false);
        //初始化时设置来电录音名单按钮不可点击
        callNumList.setEnabled(false);

        //初始化时生效状态为全部
        callGoalTag.setText("全部");

        String openPhoneService = AppConfig.getAppConfig(CallRecorderActivity.this).get("openPhoneService");
        // Only the exact string "yes" counts as on; a missing key leaves the screen in its off
        // state.
        if (openPhoneService != null && openPhoneService.equals("yes")) {
            callGoal.setEnabled(true);
            //如果开关为开则点亮整体开关
            callRecard.setChecked(true);
            //如果开启则将状态设置为可点击
            callGoalSwitch.setEnabled(true);
            callGoalTag.setEnabled(true);
            //如果生效状态为指定则设置未知号码和来电录音名单为可点击状态
            if (sp.getString("call_status", "all").equals("option")) {
                // Reached only when the stored scope is "option". Missing keys default to "all"
                // and "no", so the unknown-number row is enabled and its tick restored only after
                // "option" was saved.
                callGoalTag.setText("指定");
                callUnkownNum.setEnabled(true);
                callNumList.setEnabled(true);
                if (sp.getString("call_unknow_status", "no").equals("yes")) {
                    callUnkownNum.setChecked(true);
                }
            }
        }

        callRecard.setOnClickListener(this);
        callGoalSwitch.setOnClickListener(this);
        callUnkownNum.setOnClickListener(this);
        callNumList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // For the master row, the action-only service intent is limited to this app's package,
        // which makes it explicit, as Android requires for service intents from version 5.0 on.
        // The row's current checked state decides whether the click turns recording on or off.
        switch (v.getId()) {
            //点击整体开关
            case R.id.callRecard:
                //定义录音服务
                Intent service = new Intent("com.renvatia.lanvedor.fycz.record").setPackage(getPackageName());
                //如果为关则开启，否则将其他按钮全部关闭
                if (!callRecard.isChecked()) {
                    callGoal.setEnabled(true);
                    //点亮整体开关
                    callRecard.setChecked(true);
                    //点亮状开关
                    callGoalSwitch.setEnabled(true);

                    callGoalTag.setEnabled(true);

                    AppConfig.getAppConfig(CallRecorderActivity.this).set("openPhoneService", "yes");
                    //开启录音服务
                    startService(service);
                } else {
                    // Turning off disables and resets every dependent control. The preference
                    // writes below store the matching defaults, so the next visit opens in the
                    // same state.
                    callGoal.setEnabled(false);
                    //关闭整体开关
                    callRecard.setChecked(false);
                    //关闭生效状态开关
                    callGoalSwitch.setEnabled(false);

                    callGoalTag.setEnabled(false);

                    callGoalTag.setText("全部");

                    //关闭生效状态为指定时才能开启的按钮开关
                    callUnkownNum.setChecked(false);
                    callUnkownNum.setEnabled(false);
                    callNumList.setEnabled(false);
                    //配置文件定义来电录音功能为关
                    AppConfig.getAppConfig(CallRecorderActivity.this).set("openPhoneService", "no");
                    SharedPreferences.Editor edit = sp.edit();
                    //将未知号码开关为关
                    edit.putString("call_unknow_status", "no");
                    //方便初始化时默认将来电录音名单生效状态
                    edit.putString("call_status", "all");
                    // commit() writes synchronously on the main thread, and its result is not
                    // checked.
                    edit.commit();
                    //关闭录音服务
                    stopService(service);
                }
                break;

            //点击生效状态按钮
            case R.id.callGoalSwitch:
                showCheckStatusDialog();
                Log.i("TAG", "dianji");
                break;
            //点击未知号码录音按钮
            case R.id.callUnkownNum:
                // Each toggle writes the flag at once with commit, so the stored value matches the
                // tick right away.
                if (callUnkownNum.isChecked()) {
                    callUnkownNum.setChecked(false);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("call_unknow_status", "no");
                    edit.commit();
                } else {
                    callUnkownNum.setChecked(true);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("call_unknow_status", "yes");
                    edit.commit();
                }
                break;
            //点击来电录音名单按钮
            case R.id.callNumList:
                Intent intent = new Intent(CallRecorderActivity.this, CallRecarderListActivity.class);
                startActivity(intent);
                break;
            //点击返回
            case R.id.btnTLeft:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 生效状态选择器的弹框
     */
    private void showCheckStatusDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.call_check_status_dialog, null);
        // The popup is focusable, and every way it closes runs poponDismissListener, which
        // restores the dimmed background.
        final PopupWindow downloadDialog = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());
        // Dims the whole activity window while the popup is open; the matching reset to 1.0 is in
        // the dismiss listener.
        backgroundAlpha(0.5f);

        downloadDialog.getContentView().findViewById(R.id.tvCancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadDialog.dismiss();
                    }
                });


        downloadDialog.getContentView().findViewById(R.id.tvAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing "all" stores both keys in one commit, scope "all" and
                        // unknown-number flag "no".
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("call_status", "all");
                        edit.putString("call_unknow_status", "no");
                        edit.commit();
                        callGoalTag.setText("全部");
                        // Choosing "all" also clears the unknown-number tick in the UI and sets
                        // "call_unknow_status" in prefs to "no".
                        callUnkownNum.setChecked(false);
                        callUnkownNum.setEnabled(false);
                        callNumList.setEnabled(false);
                        downloadDialog.dismiss();
                    }
                });

        downloadDialog.getContentView().findViewById(R.id.tvAppoint).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing "option" changes only the scope. The stored unknown-number flag
                        // is kept, and the two dependent rows become usable.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("call_status", "option");
                        edit.commit();
                        callGoalTag.setText("指定");
                        callUnkownNum.setEnabled(true);
                        callNumList.setEnabled(true);
                        downloadDialog.dismiss();
                    }
                });

        // Shown over the activity window, vertically centred, with no offset.
        downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * 背景变暗
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window and all its views; 0.5 halves the opacity and 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 背景还原
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, while Utils.returnFW runs in onStop, so the two calls bracket
        // each period in which this screen is in front.
        Utils.goGesture(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.returnFW(this);
    }
}
