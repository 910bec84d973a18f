package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.InformationDB;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.Gongunlock.gestureFirstPage;
import com.renvatia.lanvedor.fycz.Gongunlock.gestureSettingPage;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.ItemView;
import com.renvatia.lanvedor.utils.NetUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.UpdateManager;
import com.renvatia.lanvedor.utils.Utils;

import java.util.HashMap;

import org.lanvedor.niggdownload.activitys.AllConsoleActivity;
import org.lanvedor.niggdownload.core.Consoler;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

    /**
     * Set in onCreate only after processExtraData has run, so it is null while processExtraData
     * executes.
     */
    private SettingActivity INSTANCE;

    /**
     * static, so the value is shared by every instance of this activity for as long as the process
     * lives.
     */
    private static int number = 0;

    private Button btnTLeft;
    private ImageView ivTopLogo;
    private TextView tvTopTitle;
    private LinearLayout llTRight;

    private LinearLayout llTRightNor, llTLeft;
    private ImageView ivRight;
    private LinearLayout llTRightUpload;
    private Button btnClear, btnOver;

    private ItemView sivMessageCenter, sivUploadRecords, sivDownloadRecords,
            sivRequestNotaryRecords, sivToDiscuss, sivModifyPSW, sivHelp,
            sivAbout, sivContactUs, sivExit, sivExit1, sivCheckUpdate, sivRestPwd, sivShare, sivTelModel,
            myCame, sivAppList, sivAppgesture;


    private int unReadMsg = 0;
    private int unUpLoaded = 0;
    private int unDownload = 0;
    private Dialog exitDialog;

    private boolean isUpdate = false;

    private String showType;

    InformationDB informationDB;
    UserNameAndPwddDb userNameAndPwddDb;
    private RootFoldersDB rootFoldersDB = null;
    private LocalRecoderDb localRecoderDb;
    private boolean isCreateFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        processExtraData();
        INSTANCE = SettingActivity.this;
        initData();
        buildComponents();
        updateUI(SwitchUpdateUiCommand.INIT);
    }

    @Override
    protected void onResume() {
        // Counts are refreshed only in the full settings mode. When a "type" extra is present,
        // this step is skipped.
        if (StringUtils.isEmpty(showType)) {
            getData();
        }
        super.onResume();
        Utils.goGesture(SettingActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 后台运行
        Utils.returnFW(SettingActivity.this);

    }

    @Override
    protected void processExtraData() {
        Intent intent = getIntent();
        showType = intent.getStringExtra("type");
    }

    @Override
    protected void initData() {
        // Set on every creation of this screen, not only the first time.
        AppConfig.getAppConfig(INSTANCE).set("user_recoder_status", "1");
        // Posted to the UI thread queue, so the database handles are assigned after onCreate
        // returns. Code that runs earlier in onCreate must not rely on informationDB,
        // localRecoderDb or rootFoldersDB being set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 个人录制上传记录
                UploadDb.getInstance(INSTANCE);
                informationDB = InformationDB.getInstance(INSTANCE);
                localRecoderDb = LocalRecoderDb.getInstance(INSTANCE);
                rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);
                localRecoderDb.queryAll(AppContext.getUserId(getApplicationContext()));
                // The result is stored but not read anywhere in this class.
                isCreateFile = rootFoldersDB.getRootFoldersByLuYin(AppContext.getUserId(getApplicationContext()), "本地文件");
            }
        });
        // Flags the first launch. Once this screen has been opened, "come_in_first" stays false.
        sp1 = getSharedPreferences("app_sevice_time", Context.MODE_PRIVATE);

        firstStartApp = sp1.getBoolean("come_in_first", true);
        if (firstStartApp) {
            Editor edit = sp1.edit();
            edit.putBoolean("come_in_first", false);
            edit.commit();

        }
    }

    @Override
    protected void buildComponents() {
        initTopViews();
        sivMessageCenter = (ItemView) findViewById(R.id.sivMessageCenter);
        sivUploadRecords = (ItemView) findViewById(R.id.sivUploadRecords);
        sivDownloadRecords = (ItemView) findViewById(R.id.sivDownloadRecords);
        sivRequestNotaryRecords = (ItemView) findViewById(R.id.sivRequestNotaryRecords);
        sivToDiscuss = (ItemView) findViewById(R.id.sivToDiscuss);
        sivModifyPSW = (ItemView) findViewById(R.id.sivModifyPSW);
        sivHelp = (ItemView) findViewById(R.id.sivHelp);
        sivAbout = (ItemView) findViewById(R.id.sivAbout);
        sivContactUs = (ItemView) findViewById(R.id.sivContactUs);
        sivExit = (ItemView) findViewById(R.id.sivExit);

        sivTelModel = (ItemView) findViewById(R.id.sivTelModel);
        sivTelModel.setOnClickListener(this);

        sivCheckUpdate = (ItemView) findViewById(R.id.sivCheckUpdate);
        sivRestPwd = (ItemView) findViewById(R.id.sivRestPwd);
        sivShare = (ItemView) findViewById(R.id.sivShare);

        myCame = (ItemView) findViewById(R.id.myCame);

        sivAppList = (ItemView) findViewById(R.id.sivAppList);
        sivAppgesture = (ItemView) findViewById(R.id.sivAppgesture);

        sivExit1 = (ItemView) findViewById(R.id.sivExit1);
        sivExit1.setOnClickListener(this);

        sivToDiscuss.setOnClickListener(this);
        sivMessageCenter.setOnClickListener(this);
        sivAppgesture.setOnClickListener(this);

        sivUploadRecords.setOnClickListener(this);
        sivDownloadRecords.setOnClickListener(this);
        sivRequestNotaryRecords.setOnClickListener(this);
        sivModifyPSW.setOnClickListener(this);
        sivHelp.setOnClickListener(this);
        sivAbout.setOnClickListener(this);
        sivContactUs.setOnClickListener(this);
        sivExit.setOnClickListener(this);
        sivCheckUpdate.setOnClickListener(this);
        sivRestPwd.setOnClickListener(this);
        sivShare.setOnClickListener(this);

        myCame.setOnClickListener(this);
        sivAppList.setOnClickListener(this);

        findViewById(R.id.sivToCheck).setOnClickListener(this);

        // A non-empty "type" extra switches the screen into "更多" mode: most account entries are
        // hidden and password reset is shown as the last row, which is why it gets the bottom
        // background and has its divider removed.
        if (!StringUtils.isEmpty(showType)) {

            sivMessageCenter.setVisibility(View.GONE);
            sivUploadRecords.setVisibility(View.GONE);
            sivDownloadRecords.setVisibility(View.GONE);
            sivModifyPSW.setVisibility(View.GONE);
            sivAbout.setVisibility(View.VISIBLE);
            sivToDiscuss.setVisibility(View.VISIBLE);
            sivContactUs.setVisibility(View.GONE);
            sivExit.setVisibility(View.GONE);
            sivCheckUpdate.setVisibility(View.GONE);
            sivExit1.setVisibility(View.GONE);
            sivShare.setVisibility(View.GONE);

            sivRestPwd.setVisibility(View.VISIBLE);
            myCame.setVisibility(View.GONE);

            sivRestPwd.setBackgroundResource(R.drawable.list_bottom_selector);
            sivRestPwd.showLine(false);

        } else {
            sivMessageCenter.setVisibility(View.GONE);
            sivUploadRecords.setVisibility(View.VISIBLE);
            sivDownloadRecords.setVisibility(View.VISIBLE);
            sivModifyPSW.setVisibility(View.VISIBLE);
            sivAbout.setVisibility(View.VISIBLE);
            sivToDiscuss.setVisibility(View.VISIBLE);
            sivContactUs.setVisibility(View.GONE);
            sivExit.setVisibility(View.VISIBLE);
            sivCheckUpdate.setVisibility(View.VISIBLE);
            sivExit1.setVisibility(View.GONE);
            sivRestPwd.setVisibility(View.GONE);
            sivShare.setVisibility(View.GONE);

            // sivAppList is made visible only in this branch. In "type" mode it keeps whatever
            // visibility the layout gives it.
            sivAppList.setVisibility(View.VISIBLE);

            myCame.setVisibility(View.GONE);
        }
    }

    /**
     * 初始top 布局
     */
    private void initTopViews() {
        ((ImageView) findViewById(R.id.ivRight)).setVisibility(View.GONE);
        llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
        btnTLeft = (Button) findViewById(R.id.btnTLeft);
        ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        llTRight = (LinearLayout) findViewById(R.id.llTRight);
        llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnOver = (Button) findViewById(R.id.btnOver);

        llTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setBackgroundResource(R.drawable.back);
        tvTopTitle.setVisibility(View.VISIBLE);
        // set search icon
        ivRight.setImageResource(R.drawable.search);

        if (!StringUtils.isEmpty(showType)) {
            tvTopTitle.setText("更多");
        } else {
            tvTopTitle.setText("设置");
        }
        btnTLeft.setOnClickListener(this);

    }

    @Override
    protected void getData() {
        // The handler is created and then dropped without being kept in a field, so no message can
        // reach it from outside this method.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateUI(SwitchUpdateUiCommand.UPDATE_MSG_COUNT);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    private enum SwitchUpdateUiCommand {INIT, UPDATE_MSG_COUNT}

    @Override
    protected void updateUI(Object commandObject) {
        // The cast requires callers to pass a SwitchUpdateUiCommand. Passing any other type throws
        // ClassCastException, and passing null throws NullPointerException in the switch.
        SwitchUpdateUiCommand command = (SwitchUpdateUiCommand) commandObject;
        switch (command) {
            case UPDATE_MSG_COUNT:
                sivMessageCenter.setMessageCount(unReadMsg);
                sivUploadRecords.setMessageCount(unUpLoaded);
                sivDownloadRecords.setMessageCount(unDownload);
                // The update badge is only ever set, never cleared here, so once isUpdate is true
                // the badge stays shown.
                if (isUpdate) {
                    sivCheckUpdate.setMessageCount(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the cases that only need to set a target class; the other cases build their
        // own intents.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sivMessageCenter:
                intent.setClass(INSTANCE, InformationActivity2.class);
                startActivity(intent);
                break;
            case R.id.sivUploadRecords:
//  上传话单的页面
                intent.setClass(INSTANCE, UploadListActivity.class);
                startActivity(intent);
                break;
            case R.id.sivDownloadRecords:

                intent.setClass(INSTANCE, AllConsoleActivity.class);
                startActivity(intent);
                break;
            case R.id.sivModifyPSW:
                intent.setClass(INSTANCE, EditPasswordActivity.class);
                startActivity(intent);
                break;
            // No target class is set on the intent here, so the call relies on an empty intent
            // being resolved.
            case R.id.sivHelp:

                startActivity(intent);

                break;
            case R.id.sivAbout:
                intent.setClass(INSTANCE, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.sivContactUs:
                intent.setClass(INSTANCE, CustomServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.sivExit:
                showExitDialog();
                break;
            case R.id.sivCheckUpdate:
                checkUpdate();
                break;
            case R.id.sivRestPwd:
                forgetPwd();
                break;
            case R.id.sivToDiscuss:
                try {
                    // This opens the app's own store page. If no app can handle the market scheme,
                    // startActivity throws ActivityNotFoundException, which is caught below and
                    // turned into a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK starts the store in its own task, separate from this app's back
                    // stack.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (Exception e) {
                    Toaster.toast(INSTANCE, "本手机不支持评论功能", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.sivToCheck:
                Intent intent4 = new Intent(this, CheckActivity.class);
                startActivity(intent4);
                break;
            case R.id.sivExit1:
                Intent intent3 = new Intent(this, UploadPhoneActivity.class);
                startActivity(intent3);
                break;
            case R.id.myCame:
                Intent intent1 = new Intent(INSTANCE, PushMessageDetailActivity1.class);
                intent1.putExtra("notification_title", "notification_title");
                intent1.putExtra("notification_content", "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content" + "notification_content");
                // number is static, so it keeps counting across instances of this screen and is
                // passed as the PendingIntent flags value.
                number++;
                PendingIntent.getActivity(INSTANCE, 100, intent1, number);
                break;
            case R.id.btnTLeft:
                finish();
                break;

            case R.id.sivAppgesture:
                SharedPreferences mySharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
                // A gesture password is stored under the user's mobile number. An empty result
                // means none has been set yet, so the setup page is opened; otherwise the
                // verification page is opened.
                String passWord = mySharedPreferences1.getString(AppContext.user1.mobileNo, "");
                if (passWord.equals("")) {
                    Intent intentgesture = new Intent(this, gestureSettingPage.class);
                    startActivity(intentgesture);
                } else {
                    Intent intentgestureOn = new Intent(this, gestureFirstPage.class);
                    startActivity(intentgestureOn);
                }


                break;
            case R.id.sivTelModel:
                Intent intentmobile = new Intent(this, SetMobileActivity.class);
                startActivity(intentmobile);
                break;
            case R.id.sivAppList:
                intent.setClass(INSTANCE, RecommendAppActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void forgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private void checkUpdate() {
        UpdateManager.getUpdateManager().checkAppUpdate(this, true, true, null);
    }

    private void showExitDialog() {
        exitDialog = new Dialog(INSTANCE, R.style.myDialog);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.show();
        exitDialog.findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logout(AppContext.user1.getUserID(), "0");
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Replaces the launch intent so later calls to getIntent() see the new extras.
            // showType is not re-read from it here.
            setIntent(intent);
        } catch (NullPointerException e) {
        }
    }

    /**
     * 登出系统
     */
    private void logout(String userID, String src) {
        // Local session teardown runs before the network check, so logging out always clears
        // credentials, stops services and returns to the login screen even when offline; the
        // server logout request is only a follow-up and its failure cannot undo the local exit.
        exit();
        if (!NetUtils.isNetWorking(INSTANCE)) {
            Toaster.toast(INSTANCE, "请检查您的网络", Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("src", src);
        UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
        bean.files = null;
        bean.params = params;
        bean.url = "http://m.service.example/logout.action";
        SyncTaskInfo taskInfo = new SyncTaskInfo(null);
        taskInfo.setData(bean);
        UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
                getApplicationContext(), logoutListener);
        uploadFilesSyncTask.execute(taskInfo);


    }

    private boolean firstStartApp;
    private SharedPreferences sp1;


    /**
     * Assumes showExitDialog has already run: exitDialog is only assigned there, so calling exit
     * by another path would dereference null on the first line.
     */
    private void exit() {
        // Dismissed before finish() so the dialog window is not left attached to an activity that
        // is being destroyed.
        exitDialog.dismiss();
        //			先停止下载的服务
        Consoler.stopService(INSTANCE);
        //				清理存储的联系人信息
        AppConfig.getAppConfig(this).remove("contact");

        // The stored account keeps its user name but loses auto-login, remember-password and the
        // saved password, so the next launch lands on a manual login form.
        UserNameAndPwd bean = new UserNameAndPwd();
        // Read before "mobileNO" is removed further down; moving the removal above this line would
        // leave the user name null.
        bean.userName = AppConfig.getAppConfig(INSTANCE).get("mobileNO");
        bean.isAutomatic = false;
        bean.isRemeberPwd = false;
        bean.userPwd = "";

        SharedPreferences sp = getSharedPreferences("login_config",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putBoolean("isAutoLogin", false);
        // Zeroing the saved password length together with turning off auto-login keeps the login
        // screen from showing a masked placeholder for a password that is no longer stored.
        edit.putInt("pwd_length", 0);
        edit.commit();

        if (userNameAndPwddDb == null) {
            userNameAndPwddDb = UserNameAndPwddDb.getInstance(INSTANCE);
        }
        // Locked on the shared database instance so this update cannot interleave with other code
        // that locks the same object.
        synchronized (userNameAndPwddDb) {
            userNameAndPwddDb.updateAutomatic(bean);
        }

        ((AppContext) getApplication()).removeProperty("folderID",
                "folderName", "folderType");


        AppConfig.getAppConfig(INSTANCE).remove("RecyFolderId");
        AppConfig.getAppConfig(INSTANCE).remove("RecyFolderNum");
        AppConfig.getAppConfig(this).remove("mobileNO");
        AppConfig.getAppConfig(INSTANCE).remove("loginUserID");
        AppConfig.getAppConfig(INSTANCE).remove("AudioFolderId");
        AppConfig.getAppConfig(INSTANCE).remove("AudioFolderName");
        AppConfig.getAppConfig(INSTANCE).remove("PicFolderId");
        AppConfig.getAppConfig(INSTANCE).remove("PicFolderName");
        AppConfig.getAppConfig(this).remove("timeStamp");

        // The literal string "null" is written here rather than removing the key, so readers of
        // "money" receive that text, not a missing value.
        AppConfig.getAppConfig(this).set("money", "null");

        AppContext.isHasMessage = false;

        Intent intent = new Intent(this, NiggDownloadService.class);
        stopService(intent);
        Intent serviceIntent = new Intent(this, UploadService.class);
        stopService(serviceIntent);
        //停止录制  退出后台服务
        Intent recoderntent = new Intent(this, TelService.class);
        stopService(recoderntent);

        // Broadcast so other open screens listening for this action can close themselves before
        // the login screen is shown.
        Intent intent5 = new Intent("cn.fyz.com.colse");
        sendBroadcast(intent5);

        Intent intent1 = new Intent(INSTANCE, LoginActivity.class);
        intent1.putExtra("is_login_exit", true);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task, so Back
        // cannot return into logged-in screens.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();

    }

    /**
     * Handles the server reply to logout. The local session is already gone when this runs, so
     * every branch only shows a toast and never restores state.
     */
    ISyncListener logoutListener = new ISyncListener() {

        @Override
        public void onSyncProgress(int state, int progress, int progressMax) {

        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo taskInfo) {
            // A non-null result means the task failed; only AppException values produce a message,
            // and any other result object is ignored silently.
            if (taskInfo.getResult() != null) {//出现异常
                Object object = taskInfo.getResult();
                if (object instanceof AppException) {
                    ((AppException) object).makeToast(INSTANCE);
                }
            } else {// 正常返回信息
                Base result = ((Base) taskInfo.getData());
                if (result == null) {
                    // 服务器返回异常
                    Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                } else if (result.getCode() == 0) {
                    // A response code of 0 alone is not treated as success: the data payload must
                    // also parse as JSON with "status" equal to "0".
                    String dataStr = result.getData().toString();
                    try {
                        String status = new JSONObject(dataStr).getString("status");
                        if (!"0".equals(status)) {
                            Toaster.toast(INSTANCE, "网络有问题", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toaster.toast(INSTANCE, "网络有问题", Toast.LENGTH_SHORT);
                    }


                } else {
                    Toaster.toast(INSTANCE, "网络有问题", Toast.LENGTH_SHORT);
                }

            }
        }

        @Override
        public void onSyncCancelled() {

        }
    };


}
