/*
 * Runs the phone-number login screen: it restores a remembered account, validates input, sends a
 * login request through LoginSyncTask and, on success, stores the user and opens the next screen.
 * A static AtomicReference acts as a single slot, so at most one login-style AsyncTask (password
 * login or caller login) runs at a time. The slot is taken when a task starts and released when it
 * ends or is cancelled. The flags isQuery and isInputPwd, changed by text watchers and click
 * handling, decide whether the remembered MD5 hash or a fresh hash of the typed text is sent.
 * After success the activity saves credentials to UserNameAndPwddDb and several SharedPreferences
 * files, which the next launch reads back to fill the form or log in automatically.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.db.InformationDB;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.Gongunlock.ActivityGongUnlock;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.CallerLoginInfo;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.CallerLoginTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.LoginSyncTask;
import com.renvatia.lanvedor.sync.LoginSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.SysMsgQrySyncTask;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.ManifestMetaData;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.UpdateManager;
import com.renvatia.lanvedor.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.lanvedor.niggdownload.core.Consoler;
import org.lanvedor.niggdownload.db.NginfoDao;
import org.lanvedor.niggdownload.db.NginfoDownloadedDao;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every button registered with this. As the login ProgressDialog's dismiss
 * listener, the activity can cancel a running login when the dialog goes away.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class LoginActivity extends BaseActivity implements
        OnClickListener, OnDismissListener {

    /**
     * The slot holding the running login-style task. compareAndSet(null, task) starts a task only
     * if the slot is empty, and each end, cancel or dismiss path clears it only if it still holds
     * that same task. Because the field is static, the slot is shared by every instance of this
     * activity.
     */
    private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
    private Thread downLoadThread;
    private ProgressBar mProgress;  // 更新进度条
    private TextView mProgressText;
    /**
     * sp is "login_config" (name, pwd_length, isAutoLogin), sp1 is "request_notary_config"
     * (isShowed), sp2 is "app_sevice_time" (come_in_first) and sppwd is "et_pwd" (et_pwd_word).
     * All four are assigned in buildComponents, which must run before anything reads them.
     */
    private SharedPreferences sp, sp1, sp2, sppwd;
    private EditText etLUserName, etLPwd;  // 用户名和密码
    private ImageButton ivLLogin, ib_login_caller; // 登陆按钮
    private Button ivRegister;    //注册按钮
    private ImageView ivLMore; // 更多按钮
    private ImageView ivLRememberPwd; // 记住密码
    private TextView tvForgetPwd, tv_free_register; // 忘记密码
    /**
     * The remembered account from userNameAndPwddDb.query(), or null. Its userPwd is already an
     * MD5 hash and is sent unchanged as the login password while isQuery is true.
     */
    private UserNameAndPwd userNameAndPwd;
    private String userName;
    /**
     * Credentials are saved after a successful login only when both isRemeberPwd and isLAutomatic
     * are true. Nothing in this class reassigns isLAutomatic, so in practice isRemeberPwd decides.
     */
    private boolean isRemeberPwd = true;
    private boolean isLAutomatic = true;
    /**
     * True while the password box shows the placeholder for a remembered password, so the stored
     * hash is sent instead of hashing the box text. The watchers and failed logins reset it to
     * false.
     */
    private boolean isQuery = false;
    private UserDb db;
    private UserNameAndPwddDb userNameAndPwddDb;
    // 登陆dialog
    private ProgressDialog pd;
    private CallerLoginTask callerLoginTask;
    private CallerLoginTask callerLoginTask2;
    /**
     * True from the moment a login task starts until it ends or is cancelled. onDismiss cancels
     * the task only while this is set.
     */
    private boolean isLogining = false; // 登陆
    //登陆提交
    private LoginSyncTask loginSyncTask;
    private SysMsgQrySyncTask sysMsgQrySyncTask;
    /**
     * isInputPwd marks that the password box was edited by hand. inputPwd then holds the MD5 of
     * the box text, computed at click time.
     */
    private String inputPwd;
    private boolean isInputPwd;
    /**
     * Read from the "is_login_exit" extra. When false, buildComponents submits the form
     * automatically.
     */
    private boolean booleanExtra;
    private String saveuserName;
    /**
     * Static flag for the two-press exit window in exitBy2Click; a Timer thread resets it.
     */
    private static Boolean isExit = false;
    //本机手机号
    public String oldNo = "";
    //系统信息数据库
    private InformationDB informationDB;
    /**
     * Set in onCreate before initData and buildComponents, which pass it as a Context, so that
     * order must be kept.
     */
    private LoginActivity INSTANCE;
    /**
     * Set once the registration screen has returned credentials, so later onStart calls do not
     * clear the password box.
     */
    private Boolean sign = false;
    private String firstStartApp;

    /**
     * The order matters: INSTANCE must exist before initData uses it, oldNo must be read before
     * login() overwrites mobileNO, and buildComponents must create sp, sppwd and the views before
     * the auto-login block below uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // 处理上个页面传递过来的数据
        processExtraData();

        INSTANCE = this;

        // 初始化业务数据
        initData();

        // Captured before any login call; login() writes the new number to the same key, so oldNo
        // keeps the previous account for later comparisons.
        oldNo = AppConfig.getAppConfig(INSTANCE).get("mobileNO");

        // 初始化页面组件
        buildComponents();
        // Automatic login happens only when a previous successful login stored isAutoLogin and a
        // remembered record exists. The stored hashed password is passed straight to login(). If
        // buildComponents already started a login, this call changes the config but does not start
        // a second task, because the slot is occupied.
        boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
        if (userNameAndPwd != null && isAutoLogin) {
            if (userNameAndPwd.userName != null && !userNameAndPwd.userName.equals("")) {
                etLUserName.setText(userNameAndPwd.userName);
                // A saved et_pwd_word is shown only if it is longer than two characters; otherwise
                // the box keeps whatever buildComponents put there.
                String pwd = sppwd.getString("et_pwd_word", "");
                if (pwd != null && pwd.length() > 2) {
                    etLPwd.setText(pwd);
                }
                login(userNameAndPwd.userName, userNameAndPwd.userPwd);
            }
        }

    }

    /**
     * 清空上个用户的所有记录
     */
    public void deleteAll() {
        new Thread() {
            @Override
            public void run() {
                String newNo = AppConfig.getAppConfig(INSTANCE).get("mobileNO");
                // A missing mobileNO also counts as a different user and triggers the wipe.
                if (newNo == null || !newNo.equals(oldNo)) {
                    AppConfig.getAppConfig(INSTANCE).remove(
                            "contact");
                    ((AppContext) getApplication()).removeProperty(
                            "folderID", "folderName",
                            "folderType");
                    AppConfig.getAppConfig(INSTANCE).remove(
                            "RecyFolderId");
                    AppConfig.getAppConfig(INSTANCE).remove(
                            "RecyFolderNum");
                    AppConfig.getAppConfig(INSTANCE).remove("loginUserID");

                    AppConfig.getAppConfig(INSTANCE).remove("AudioFolderId");
                    AppConfig.getAppConfig(INSTANCE).remove("AudioFolderName");
                    AppConfig.getAppConfig(INSTANCE).remove("PicFolderId");
                    AppConfig.getAppConfig(INSTANCE).remove("PicFolderName");

                    final NginfoDao dao_downloading = new NginfoDao(INSTANCE);
                    final NginfoDownloadedDao dao_downloaded = new NginfoDownloadedDao(
                            INSTANCE);
                    // Each table wipe catches and drops its own exception, so a failure clearing
                    // the downloading table does not stop the downloaded table from being cleared.
                    synchronized (dao_downloading) {
                        try {
                            dao_downloading.deleteAll();
                        } catch (Exception e) {

                        }
                    }
                    synchronized (dao_downloaded) {
                        try {
                            dao_downloaded.deleteAll();
                        } catch (Exception e) {

                        }
                    }
                    super.run();
                }
            }
        }.run();
    }

    @Override
    protected void processExtraData() {
        // The extra defaults to true, so a plain launch without it never auto-submits.
        booleanExtra = getIntent().getBooleanExtra("is_login_exit", true);
    }

    @Override
    protected void initData() {
        // These singletons are fetched before buildComponents, which queries userNameAndPwddDb to
        // fill the form.
        db = UserDb.getInstance(this);
        userNameAndPwddDb = UserNameAndPwddDb.getInstance(this);

        informationDB = InformationDB.getInstance(INSTANCE);
    }

    @Override
    protected void buildComponents() {
        Button button = (Button) findViewById(R.id.share);
		/**短信分享*/
        Button message = (Button) findViewById(R.id.message);
        // Opens the system SMS composer through ACTION_SENDTO with an "smsto:" URI that has no
        // recipient, so the user chooses one.
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

                startActivity(intent);
            }
        });
        // Setting this activity as the dismiss listener means any dismissal reaches onDismiss. A
        // back press while the dialog shows (dialogs are cancelable by default) therefore cancels
        // a running login. Touches outside the dialog are ignored.
        pd = new ProgressDialog(this, R.style.ContentOverlay);
        pd.setMessage("正在登录服务器...");
        pd.setCanceledOnTouchOutside(false);
        pd.setOnDismissListener(this);
        // These preferences must be assigned before the password watcher below is built, because
        // its initializer reads sp.
        sp = getSharedPreferences("login_config", MODE_PRIVATE);
        sp1 = getSharedPreferences("request_notary_config", MODE_PRIVATE);
        sp2 = getSharedPreferences("app_sevice_time", MODE_PRIVATE);
        sppwd = getSharedPreferences("et_pwd", MODE_PRIVATE);
        etLUserName = (EditText) findViewById(R.id.etLUserName);
        etLPwd = (EditText) findViewById(R.id.etLPwd);
        // Emptying the user-name box also clears the password and drops isQuery, so a remembered
        // hash is not sent for a different or blank account.
        etLUserName.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void onTextChanged(
                                                       CharSequence s, int start,
                                                       int before,
                                                       int count) {
                                                   // Whitespace-only input counts as empty because of
                                                   // trim().
                                                   if (s.toString()
                                                           .trim() == null ||
                                                           s.toString().trim().equals("")) {
                                                       etLPwd.setText("");
                                                       isQuery = false;
                                                   }
                                               }

                                               @Override
                                               public void beforeTextChanged(
                                                       CharSequence s, int start,
                                                       int count,
                                                       int after) {

                                               }

                                               @Override
                                               public void afterTextChanged(
                                                       Editable s) {

                                               }
                                           }

        );

        etLPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View v,
                                                                      boolean hasFocus) {

                                            }
                                        }

        );
        // pwdLength is read once when the watcher is built, from the length saved at the last
        // successful remembered login. Any change that leaves the box empty or at a different
        // trimmed length marks the text as typed and stops use of the stored hash. Example: saved
        // length 6, placeholder "012345". Deleting one character gives length 5, so isInputPwd
        // becomes true and isQuery false. Programmatic setText calls trigger this too, so
        // setText("") in onStart sets isInputPwd.
        etLPwd.addTextChangedListener(new TextWatcher() {
                                          int pwdLength = sp.getInt("pwd_length", 0);

                                          @Override
                                          public void onTextChanged(
                                                  CharSequence s,
                                                  int start, int before, int count) {
                                              if (s.toString()
                                                      .trim().equals("")) {
                                                  isInputPwd = true;
                                                  isQuery = false;
                                              } else if (s.length() > 0 && s.toString().trim().length() != pwdLength) {
                                                  isInputPwd = true;
                                                  isQuery = false;
                                              }
                                          }

                                          @Override
                                          public void beforeTextChanged(
                                                  CharSequence s,
                                                  int start, int count,
                                                  int after) {

                                          }

                                          @Override
                                          public void afterTextChanged(
                                                  Editable s) {

                                          }
                                      }

        );
        // The keyboard's Done action hides the soft keyboard and submits through the login button
        // when the user name has more than two characters. The action is consumed (true) either
        // way; other actions return false for default handling.
        etLPwd.setOnEditorActionListener(new OnEditorActionListener() {

                                             @Override
                                             public boolean onEditorAction(
                                                     TextView v, int actionId,
                                                     KeyEvent event) {
                                                 if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                     InputMethodManager imm = (InputMethodManager) v
                                                             .getContext()
                                                             .getSystemService(
                                                                     INPUT_METHOD_SERVICE);
                                                     imm.hideSoftInputFromWindow(
                                                             v.getWindowToken(),
                                                             0);
                                                     // 登陆
                                                     if (etLUserName.getText()
                                                             .toString().trim().length() > 2 &&
                                                             etLUserName.getText()
                                                                     .toString()
                                                                     .trim()
                                                                     .length() > 2
                                                             ) {
                                                         ivLLogin.performClick();
                                                     }
                                                     return true;
                                                 }
                                                 return false;
                                             }

                                         }

        );
        // The last saved name fills the box first. The remembered record below may overwrite it.
        userName = sp.getString("name", null);
        if (userName != null) {
            etLUserName.setText(userName);
        }
        ivLLogin = (ImageButton) findViewById(R.id.ivLLogin);
        ivRegister = (Button) findViewById(R.id.ivRegister);
        ivLMore = (ImageView) findViewById(R.id.ivLMore);
        ivLRememberPwd = (ImageView) findViewById(R.id.ivLRememberPwd);
        tv_free_register = (TextView) findViewById(R.id.tv_free_register);
        ib_login_caller = (ImageButton) findViewById(R.id.ib_login_caller);
        ib_login_caller.setOnClickListener(this);
        findViewById(R.id.serverPhone).setOnClickListener(this);
        tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        // 查询登陆用户信息
        userNameAndPwd = userNameAndPwddDb.query();
        if (userNameAndPwd != null) {
            isQuery = true;
            int pwdLength = sp.getInt("pwd_length", 0);
            StringBuilder sb = new StringBuilder();
            if (pwdLength > 0) {
                for (int i = 0; i < pwdLength; i++) {
                    sb.append(i);
                }
                isRemeberPwd = true;

                etLPwd.setText(sb);
                ivLRememberPwd.setImageResource(R.drawable.checked);
                etLUserName.setText(userNameAndPwd.userName);
            }
        }
        tvForgetPwd.setOnClickListener(this);
        ivLLogin.setOnClickListener(this);
        ivRegister.setOnClickListener(this);
        tv_free_register.setOnClickListener(this);
        ivLMore.setOnClickListener(this);

        // When booleanExtra is false, the form is submitted once, but only if the network is up,
        // both boxes are non-empty and the user name has more than two characters. Otherwise only
        // a network warning may appear.
        if (!booleanExtra) {
            if (!AppUtils.isNetworkConnected(INSTANCE)) {
                Toaster.toast(INSTANCE, "网络连接异常。", Toast.LENGTH_SHORT);
            } else {
                if (!TextUtils.isEmpty(etLUserName.getText().toString().trim())
                        && !TextUtils
                        .isEmpty(etLPwd.getText().toString().trim())) {
                    if (etLUserName.getText().toString().trim().length() > 2 &&
                            etLUserName.getText().toString().trim().length() > 2
                            ) {
                        ivLLogin.performClick();
                    }
                }
            }
        } else {
            if (!AppUtils.isNetworkConnected(INSTANCE)) {
                Toaster.toast(INSTANCE, "网络连接异常。", Toast.LENGTH_SHORT);
            } else {
                ivLLogin.setOnClickListener(this);
            }
        }

    }

    /**
     * Flags AppContext.isHasMessage when the logged-in user has unread messages. getUnReadMsgNum
     * must be a decimal integer string, or parseInt throws. Runs through handler after a
     * successful login.
     */
    @Override
    protected void getData() {
        if (AppContext.user1 != null) {
            if (Integer.parseInt(AppContext.user1
                    .getUnReadMsgNum()) > 0) {

                AppContext.isHasMessage = true;

            }
        }
    }

    @Override
    protected void updateUI(Object commandObject) {

    }

    /**
     * All registered views share this handler and are told apart by view id.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLLogin:
                final String userName = etLUserName.getText()
                        .toString().trim();
                String password = etLPwd.getText().toString()
                        .trim();
                // Validation order: empty fields first, then an exact 11-character number. Only
                // input passing both reaches the password logic.
                if (TextUtils.isEmpty(userName)
                        || TextUtils.isEmpty(password)) {
                    System.out.println();
                    Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else if (userName.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // A hand-edited password is hashed from the untrimmed box text. An empty box
                    // returns early with the empty-field toast.
                    if (isInputPwd) {
                        if (TextUtils.isEmpty(etLPwd.getText().toString())) {
                            Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            inputPwd = StringUtils.getMD5(etLPwd.getText()
                                    .toString());
                        }
                    }
                    // The local check runs only when a typed password and the remembered-record
                    // flag are both set, which happens when isQuery was set again after typing, as
                    // onStart does. A mismatching hash is rejected without a network call and the
                    // box is cleared.
                    if (isInputPwd && isQuery
                            && !inputPwd.equals(userNameAndPwd.userPwd)) {
                        Toast.makeText(this, "输入的密码不正确", Toast.LENGTH_SHORT)
                                .show();
                        etLPwd.setText("");
                    } else {
                        // Choosing the password sent: with isQuery the remembered hash is used;
                        // otherwise the MD5 of the box text, or null for an empty box. Example:
                        // placeholder shown and untouched, so the stored hash is sent; the user
                        // typed "abc123", so MD5("abc123") is sent.
                        if (isQuery) {
                            password = userNameAndPwd.userPwd;
                        } else {
                            if (TextUtils.isEmpty(etLPwd.getText()
                                    .toString())) {
                                password = null;
                            } else {
                                password = StringUtils.getMD5(etLPwd
                                        .getText().toString());

                            }
                        }
                        // Cleared so the next click does not re-hash unless the box is edited
                        // again.
                        isInputPwd = false;

                        // Entering a number other than the previous account's sets come_in_first
                        // in "app_sevice_time".
                        if (oldNo != null && !oldNo.equals(userName)) {
                            Editor edit = sp2.edit();
                            edit.putBoolean("come_in_first", true);
                            edit.commit();
                        }
                        // Marks this as a password login; the caller-login path in mhandler sets
                        // the flag to true instead.
                        Utils.caller_login = false;
                        login(userName, password);
                    }
                }
                break;
            case R.id.ib_login_caller:
                // The caller login goes through mhandler, which posts it to the main thread's
                // message queue instead of running it inside this click.
                mhandler.sendEmptyMessage(0);
                break;
            case R.id.ivRegister:    // 注册
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // Request code 1 is the one onActivityResult checks to auto-login with the
                // registered credentials.
                startActivityForResult(registerIntent, 1);
                break;
            case R.id.tvForgetPwd:  // 忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.ivLMore:      // 更多
                Intent intent = new Intent(this,
                        ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.serverPhone:
                // Any exception from placing the call is only printed, so the screen stays usable.
                try {

                    AppManager.getAppManager().call(
                            INSTANCE, "4001234567");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llRemember:

                // Toggles the checkbox image and the flag that decides whether the next successful
                // login saves the password and sets auto-login.
                if (!isRemeberPwd) {
                    ivLRememberPwd.setImageResource(R.drawable.checked);
                    isRemeberPwd = true;
                } else {
                    ivLRememberPwd.setImageResource(R.drawable.uncheck);
                    isRemeberPwd = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs on first show and on every return to this screen. It reloads the remembered record so
     * the form matches what the last successful login saved.
     */
    @Override
    protected void onStart() {
        // 查询登陆用户信息
        userNameAndPwd = userNameAndPwddDb.query();
        // Only a record that remembers the password restores the placeholder and sets isQuery.
        // Otherwise the box is cleared unless sign is set, which keeps credentials that came back
        // from registration.
        if (userNameAndPwd != null && userNameAndPwd.isRemeberPwd) {
            isQuery = true;
            int pwdLength = sp.getInt("pwd_length", 0);
            StringBuilder sb = new StringBuilder();
            if (pwdLength > 0) {
                for (int i = 0; i < pwdLength; i++) {
                    sb.append(i);
                }
                isRemeberPwd = true;
                // A stored et_pwd_word longer than two characters replaces the digit placeholder.
                // Its length can differ from pwd_length, in which case the watcher treats it as
                // typed input.
                String pwd = sppwd.getString("et_pwd_word","");
                if(pwd != null && pwd.length() > 2){
                    etLPwd.setText(pwd);
                }
                ivLRememberPwd.setImageResource(R.drawable.checked);
                etLUserName.setText(userNameAndPwd.userName);
            }
        } else {
            if(!sign) {
                isQuery = false;
                etLPwd.setText("");
            }
        }
        super.onStart();
    }

    /**
     * 登陆
     */
    private void login(final String userName, final String password) {
        // Without a network connection only a toast is shown and no state changes.
        if (!AppUtils.isNetworkConnected(INSTANCE)) {
            Toaster.toast(INSTANCE, "网络连接异常", Toast.LENGTH_SHORT);
        } else {
            // The number is saved before the request, so deleteAll, run on success, compares the
            // new number against oldNo.
            AppConfig.getAppConfig(this).set("mobileNO", userName);
            AppContext.phoneNumber = userName;
            LoginSyncTaskBean loginSyncTaskBean = new LoginSyncTaskBean();
            loginSyncTaskBean.setPwd(password);
            SyncTaskInfo taskInfo = new SyncTaskInfo(null);
            taskInfo.setData(loginSyncTaskBean);
            loginSyncTask = new LoginSyncTask(getApplicationContext(), mListener);
            // The task starts only if no other login-style task holds the slot. If the slot is
            // taken, the call does nothing further, though mobileNO and phoneNumber were already
            // updated.
            if (mSyncThread.compareAndSet(null, loginSyncTask)) {
                isLogining = true;
                pd.show();
                loginSyncTask.execute(taskInfo); // 上传异步任务
            }

        }
    }

    /**
     * 登陆异步回调接口的实现
     */
    private ISyncListener mListener = new ISyncListener() {

        @Override
        public void onSyncProgress(int step, int done, int total) {

        }

        // Called when the login task finishes. A non-null result is an error; otherwise the data
        // is the returned User.
        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {

            // Frees the slot only if it still holds this login task, so a caller-login task in the
            // slot is left alone.
            mSyncThread.compareAndSet(loginSyncTask, null);
            isLogining = false;
            // Error path: AppException errors show their own toast. The dialog is closed and
            // isQuery dropped, so the next attempt hashes whatever is typed.
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult())
                            .makeToast(LoginActivity.this);
                }
                // 重新获取返回的用户信息
                User data = (User) result.getData();
                // isLogining is already false here, so this dismissal does not cancel anything in
                // onDismiss.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                isQuery = false;
            } else {
                // 重新获取返回的用户信息
                final User user = (User) result.getData();
                // A missing user with no error is reported as a busy network, and the screen stays
                // open.
                if (user == null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toaster.toast(INSTANCE, "网络繁忙，请重试", Toast.LENGTH_SHORT);
                    return;
                }
                Log.i("TAG", " user==--==--==>>" + user.userID);
                // Code 0 is plain success. Code 1083 succeeds only after the version check below.
                // Any other code shows the server's codeInfo and keeps the user on this screen.
                if (user.getCode() == 0 ||
                        user.getCode() == 1083) {
                    // For 1083 the update checker is started and a JSON file with a versionCode is
                    // fetched. Login completes only if the installed versionCode is at least the
                    // remote one. Example: installed 12, remote 15, nothing happens; installed 15,
                    // remote 15, the user is stored and MainActivity opens.
                    if (user.getCode() == 1083) {

                        final User user1 = (User) result.getData();
                        // 提示用户更新app
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        UpdateManager.getUpdateManager().checkAppUpdate(INSTANCE,
                                true, false, null);
                        HttpUtils http = new HttpUtils();
                        // The app's channel meta-data value becomes the path segment of the
                        // version file.
                        String UMENG_CHANNEL = ManifestMetaData.getString(LoginActivity.this, "UMENG_CHANNEL");
                        String url = "http://downloads.example/download/" + UMENG_CHANNEL + "/is_last.json";
                        http.send(HttpRequest.HttpMethod.GET, url,
                                new RequestCallBack<String>() {
                                    // A failed request leaves the user on the login screen with
                                    // the dialog already closed.
                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        // Bad JSON, a non-numeric versionCode or a missing package
                                        // all land in the catch below and are only printed.
                                        try {
                                            JSONObject jobj = new JSONObject(arg0.result);
                                            String new_versionCode_str = jobj.getString("versionCode");
                                            int curVersionCode = Integer.parseInt(new_versionCode_str);
                                            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                                            int thisVersionCode = info.versionCode;

                                            // The body mirrors the code-0 branch: wipe old data,
                                            // store the user and credentials, and mark account
                                            // changes. It always opens MainActivity and skips the
                                            // gesture-unlock check.
                                            if (thisVersionCode >= curVersionCode) {
                                                deleteAll();
                                                AppContext.user1 = user1;
                                                AppConfig.getAppConfig(LoginActivity.this).set("loginUserID", user1.userID);

                                                String md5Pwd;
                                                if (isQuery) {
                                                    md5Pwd = userNameAndPwd.userPwd;
                                                } else if (etLPwd.getText().toString().length() < 3) {
                                                    md5Pwd = userNameAndPwd.userPwd;
                                                } else {
                                                    md5Pwd = StringUtils.getMD5(etLPwd.getText().toString());
                                                }
                                                if (etLUserName.getText().toString().trim() != null &&
                                                        etLUserName.getText().toString().trim().length() > 2) {
                                                    saveuserName = etLUserName.getText().toString().trim();
                                                } else {
                                                    if (userNameAndPwd.userName != null) {
                                                        saveuserName = userNameAndPwd.userName;
                                                    }
                                                }
                                                Editor editor = sp.edit();
                                                Editor edpwd = sppwd.edit();
                                                edpwd.remove("et_pwd_word");
                                                edpwd.commit();
                                                UserNameAndPwd userNameAndPwd = new UserNameAndPwd();
                                                if (isLAutomatic && isRemeberPwd) {

                                                    userNameAndPwd.userPwd = md5Pwd;
                                                    userNameAndPwd.isRemeberPwd = isRemeberPwd;
                                                    userNameAndPwd.isAutomatic = isLAutomatic;
                                                    Editor edit = sp.edit();
                                                    edit.putBoolean("isAutoLogin", isLAutomatic);
                                                    edit.commit();
                                                    userNameAndPwd.userName = saveuserName;
                                                    if (userNameAndPwddDb == null) {
                                                        userNameAndPwddDb = UserNameAndPwddDb
                                                                .getInstance(INSTANCE);
                                                    }
                                                    synchronized (userNameAndPwddDb) {
                                                        userNameAndPwddDb
                                                                .insertPwdAndName(userNameAndPwd);
                                                    }
                                                    editor.putInt("pwd_length", etLPwd.getText().toString().trim().length());
                                                    editor.commit();
                                                }
                                                userNameAndPwd.userName = etLUserName
                                                        .getText().toString().trim();
                                                AppContext.userNameAndPwd = userNameAndPwd;
                                                if (db == null) {
                                                    db = UserDb.getInstance(INSTANCE);
                                                }
                                                synchronized (db) {
                                                    db.add(user1);
                                                }
                                                if (oldNo != null && !oldNo.equals(etLUserName.getText().toString().trim())) {
                                                    sp1.edit().putBoolean("isShowed", false).commit();
                                                }

                                                System.out.println("handle login");
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                handler.sendEmptyMessage(0);
                                                finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    }
                                });
                    } else {
                        // Success with code 0. deleteAll runs first so the previous account's data
                        // is gone before the new user is stored.
                        deleteAll();
                        AppContext.user1 = user;
                        AppConfig.getAppConfig(LoginActivity.this).set("loginUserID", user.userID);


                        // Chooses the hash to remember. With isQuery, or a box shorter than three
                        // characters, the remembered record's hash is reused, so this path reads
                        // userNameAndPwd. Otherwise the box text is hashed. Example: box "abc"
                        // (length 3) is hashed; box "ab" reuses the stored hash.
                        String md5Pwd;
                        if (isQuery) {
                            md5Pwd = userNameAndPwd.userPwd;
                        } else if (etLPwd.getText().toString().length() < 3) {
                            md5Pwd = userNameAndPwd.userPwd;
                        } else {
                            md5Pwd = StringUtils.getMD5(etLPwd.getText().toString());
                        }
                        // The saved name comes from the box when it has more than two characters,
                        // else from the remembered record.
                        if (etLUserName.getText().toString().trim() != null &&
                                etLUserName.getText().toString().trim().length() > 2) {
                            saveuserName = etLUserName.getText().toString().trim();
                        } else {
                            if (userNameAndPwd.userName != null) {
                                saveuserName = userNameAndPwd.userName;
                            }
                        }
                        // et_pwd_word is removed on every success, whether or not the password is
                        // remembered.
                        Editor editor = sp.edit();
                        Editor edpwd = sppwd.edit();
                        edpwd.remove("et_pwd_word");
                        edpwd.commit();
                        // This local record shadows the field. When remembering is off, it only
                        // gets the user name, goes to AppContext, and is never inserted in the
                        // database.
                        UserNameAndPwd userNameAndPwd = new UserNameAndPwd();
                        if (isLAutomatic && isRemeberPwd) {

                            userNameAndPwd.userPwd = md5Pwd;
                            userNameAndPwd.isRemeberPwd = isRemeberPwd;
                            userNameAndPwd.isAutomatic = isLAutomatic;
                            Editor edit = sp.edit();
                            edit.putBoolean("isAutoLogin", isLAutomatic);
                            edit.commit();
                            userNameAndPwd.userName = saveuserName;
                            if (userNameAndPwddDb == null) {
                                userNameAndPwddDb = UserNameAndPwddDb
                                        .getInstance(INSTANCE);
                            }
                            // The insert is synchronized on the shared database singleton so
                            // concurrent writers on the same instance do not interleave.
                            synchronized (userNameAndPwddDb) {
                                userNameAndPwddDb
                                        .insertPwdAndName(userNameAndPwd);
                            }
                            // The trimmed box length is saved so the next launch draws a
                            // placeholder of the same length. Example: "secret1" typed gives 7, so
                            // next time the box shows "0123456".
                            editor.putInt("pwd_length", etLPwd.getText().toString().trim().length());
                            editor.commit();
                        }
                        userNameAndPwd.userName = etLUserName
                                .getText().toString().trim();
                        AppContext.userNameAndPwd = userNameAndPwd;
                        if (db == null) {
                            db = UserDb.getInstance(INSTANCE);
                        }
                        synchronized (db) {
                            db.add(user);
                        }
                        // Switching to a different number resets isShowed in
                        // "request_notary_config".
                        if (oldNo != null && !oldNo.equals(etLUserName.getText().toString().trim())) {
                            sp1.edit().putBoolean("isShowed", false).commit();
                        }

                        System.out.println("handle login");

                        // The gesture unlock screen opens only when both values exist: an entry
                        // keyed by the user's mobile number in the default preferences, and
                        // gesture_opensign in "gesture_open". Otherwise MainActivity opens
                        // directly.
                        SharedPreferences mySharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        String y = mySharedPreferences1.getString(AppContext.user1.mobileNo, "");

                        SharedPreferences mySharedPreferences = getSharedPreferences("gesture_open", MODE_PRIVATE);

                        String xx = mySharedPreferences.getString("gesture_opensign", "");

                        if (!xx.equals("") && !y.equals("")) {
                            Intent intent = new Intent(LoginActivity.this, ActivityGongUnlock.class);
                            intent.putExtra("value", "1");
                            intent.putExtra("is_login", "true");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        }

                        // handler runs getData on the main thread to set the unread-message flag
                        // before this screen finishes.
                        handler.sendEmptyMessage(0);
                        finish();
                    }

                } else {
                    Toaster.toast(LoginActivity.this, user.getCodeInfo(), Toast.LENGTH_SHORT);
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    isQuery = false;
                }
            }

        }


        // Called when the login task is cancelled, for example through onDismiss. It tells the
        // user, frees the slot if it still holds this task, and clears isLogining.
        @Override
        public void onSyncCancelled() {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            Toaster.toast(LoginActivity.this, "取消登录", Toast.LENGTH_SHORT);
            mSyncThread.compareAndSet(loginSyncTask, null);
            isLogining = false;
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Registration returns with request code 1. The result intent must carry both mobileNO and
        // pwd; they fill the form, sign keeps onStart from clearing them, and login is submitted
        // at once.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String mobileNO = data.getStringExtra("mobileNO");
            String pwd = data.getStringExtra("pwd");
            etLUserName.setText(mobileNO);
            etLPwd.setText(pwd);
            sign = true;
            ivLLogin.performClick();
        }
    }

    //	触碰事件，实现关闭软件键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CloseKeyBoard();
        return super.onTouchEvent(event);
    }

    public void CloseKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from both input boxes' windows only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etLUserName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etLPwd.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back broadcasts a close action, stops the download console, the upload service and
        // TelService, then exits the process after 200 ms on a background thread.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent5 = new Intent("cn.fyz.com.colse");
            sendBroadcast(intent5);
            Consoler.stopService(INSTANCE);

            Intent serviceIntent = new Intent(INSTANCE, UploadService.class);
            stopService(serviceIntent);

            stopService(new Intent(this, TelService.class));
            int versionNumber = AppUtils
                    .getSDKVersionNumber();
            final String androidSystemVersion = android.os.Build.VERSION.RELEASE;
            int dotIndex = -1;
            final int len = androidSystemVersion.length();

            if (len > 3) {
                dotIndex = androidSystemVersion.indexOf(".");
                final String substring = androidSystemVersion.substring(0, dotIndex + 2);
            }
            // Clearing isLogining first means a dialog dismissed during teardown no longer cancels
            // the login task in onDismiss.
            isLogining = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        exit();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Returns false for every key, so the framework still applies its default handling after
        // the work above.
        return false;
    }

    /**
     * 退出应用
     */
    private void exit() {
        // AppExit runs before finish, and System.exit(0) then ends the whole process, so nothing
        // after it runs.
        AppManager.getAppManager().AppExit(LoginActivity.this);
        finish();
        System.exit(0);
    }

    /**
     * dismiss化对话框
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        /** 当且仅当正在登陆时，取消加载框时取消登陆task **/
        if (isLogining && loginSyncTask != null) {
            loginSyncTask.cancel(true);
            // Frees the slot right away rather than waiting for onSyncCancelled, so a new login
            // can start immediately.
            mSyncThread.compareAndSet(loginSyncTask, null);
        }
        if (sysMsgQrySyncTask != null) {

            sysMsgQrySyncTask.cancel(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the caller-login request and opens MainActivity at once, without waiting for the
     * request's result.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            callerLoginActivity();
            Utils.caller_login = true;
            Intent intentMain = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intentMain);
        }
    };

    /**
     * Runs getData on the main thread after a successful login.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getData();
        }
    };

    /**
     * 双击退出
     */
    private void exitBy2Click() {
        // The first press sets the static flag and shows a hint; a Timer resets the flag after
        // 2000 ms. A second press inside that window finishes and kills the process. Example:
        // presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the hint twice.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出移动公证", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 显示购买成功的提示信息
     */
    private void buySuccessDialog(String params) {

        // The popup is focusable, so it takes key and touch input while shown. Dimming the window
        // to half alpha is undone by poponDismissListener on any dismissal.
        View contentView = LayoutInflater.from(this).inflate(R.layout.update_app_dialog, null);
        final PopupWindow downloadDialog = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.5f);
        TextView view = (TextView) downloadDialog.getContentView().findViewById(R.id.tvInfo);

        Button mCancel = (Button) downloadDialog.getContentView().findViewById(R.id.btnCancle);
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        Button tvHigh = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
        tvHigh.setText("确定");
        // Confirming closes this popup and then opens the download-progress popup.
        tvHigh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();

                showDownloadDialog();
            }
        });
        downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Restores full window opacity whenever the popup closes, whether by cancel, confirm or an
     * outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha is the window's overall transparency, where 0.0 is fully transparent and 1.0
        // opaque; 0.5 dims it behind the popup.
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void showDownloadDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.updating_dialog, null);
        final PopupWindow downloadDialog = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // Keeps the progress bar and label in fields so other code can update them while the popup
        // exists.
        mProgress = (ProgressBar) downloadDialog.getContentView().findViewById(R.id.update_progress);
        mProgressText = (TextView) downloadDialog.getContentView().findViewById(R.id.update_progress_text);

        View button = downloadDialog.getContentView().findViewById(R.id.btnCancle);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("dismissdismissdismissdismissdismissdismissdismiss");
                downloadDialog.dismiss();
            }
        });
    }

    /**
     * 调用用户登陆的网络请求
     */
    private void callerLoginActivity() {

        // Caller login shares the static slot with password login, so it starts only when no login
        // task is running, and a running caller login blocks password login until it ends.
        SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);

        callerLoginTask2 = new CallerLoginTask(INSTANCE, new ISyncListener() {

            @Override
            public void onSyncProgress(int step, int done, int total) {

            }

            @Override
            public void onSyncEnd(SyncTaskBackInfo result) {
                // Frees the slot only if it still holds this caller task.
                mSyncThread.compareAndSet(callerLoginTask2, null);
                if (result.getResult() == null) {
                    try {
                        // On success the Base data is parsed into CallerLoginInfo. A non-empty
                        // succRecordNum is saved under MVText in "MaxValueText"; parse or I/O
                        // errors are only printed and nothing is saved.
                        CallerLoginInfo callerLoginInfo = CallerLoginInfo.parseBase((Base) result.getData());
                        if (!TextUtils.isEmpty(callerLoginInfo.getSuccRecordNum())) {
                            SharedPreferences mySharedPreferences1 = getSharedPreferences("MaxValueText", MODE_PRIVATE);
                            // This local Editor named sp1 shadows the field; it edits
                            // "MaxValueText", not "request_notary_config".
                            Editor sp1 = mySharedPreferences1.edit();
                            sp1.putString("MVText", callerLoginInfo.getSuccRecordNum());
                            sp1.commit();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (AppException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSyncCancelled() {
                mSyncThread.compareAndSet(callerLoginTask2, null);
            }
        });
        if (mSyncThread.compareAndSet(null, callerLoginTask2)) {
            callerLoginTask2.execute(syncTaskInfo); // 上传异步任务
        }

    }

}
