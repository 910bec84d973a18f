/*
 * Runs a phone-number registration screen: the user enters a number, requests a verification code,
 * types a password twice and submits. The code request goes through ValNumQrySyncTask and the
 * submit through RegInfoSyncTask. Each task reports to its own ISyncListener, which dismisses the
 * shared progress dialog and then either toasts an error or drives the UI. UI updates from the
 * listeners, the SMS observer and the countdown thread all pass through one Handler, keyed by
 * message numbers 1 to 4. A ContentObserver on the SMS provider fills the code field when a
 * matching message arrives; it is registered in initData and removed in onDestroy. After a
 * successful registration the activity returns the number and password to its caller and finishes.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.RegInfoSyncTask;
import com.renvatia.lanvedor.sync.RegInfoSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.ValNumQrySyncTask;
import com.renvatia.lanvedor.sync.ValNumQrySyncTaskBean;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Utils;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The static mSyncThread slot is shared by all instances of this activity and holds at most one
 * code-query task. A task is executed only when compareAndSet(null, task) succeeds. Its listener
 * empties the slot only if the slot still holds that same task, so a stale callback cannot clear a
 * newer one.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, DialogInterface.OnDismissListener {

    
    /**
     * 当前执行任务
     */
    private final static AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread 
         = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
    
    /**
     * True while a task started from onClick is running. Both listeners clear it before dismissing
     * the dialog, so the dismiss they trigger does not reach the cancel branch in onDismiss.
     */
    private boolean isLogining = false;
    
    // 注册信息提交任务
    private RegInfoSyncTask regInfoSyncTask;

    /**
     * Plain password captured when register is tapped and sent back to the caller on success; the
     * request bean gets only an MD5 digest.
     */
    private String pwd;
    
    // 验证码查询任务
    private ValNumQrySyncTask valNumQrySyncTask;
    
    /**
     * Stops a second RegInfoSyncTask from being executed while one is in flight; every end and
     * cancel path of mRegisterListener resets it.
     */
    boolean isReging = false;

    private EditText etRTelephone, etRConfrimPwd, etRLoginPwd, etRCode;

    // 手机号
    private String telephone;

    // 注册验证码
    private String phoneCode;

    private Button btRRegister, btRGetCode;

    private TextView tvTimeCode;
    
    private ProgressDialog pd;

    private TelephonyManager manager;

    /**
     * Line number read from the SIM, used only to prefill the phone field; it may be null or
     * empty.
     */
    private String tele;

    /**
     * Root SMS content URI, used both to register the observer and to query the newest message.
     */
    private Uri uri;

    private MyObserver smsObserver;

    /**
     * Seconds left on the resend countdown, starting at 60. The countdown thread decrements it,
     * and a posted runnable resets it to 60 when the countdown ends.
     */
    private int number = 60;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // initData must run first because it registers the SMS observer with handler. That field
        // is already set here, since field initialisers run before onCreate.
        initData();
        buildComponents();
        // The button starts enabled; the confirm-field watcher changes it only once that field's
        // text changes.
        btRRegister.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SMS observer so it stops querying through this destroyed activity;
        // nulling it makes a second call do nothing.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroy();
    }

    // 从字符串中提取所有数字，并去掉最后两位
    public String getPhoeCode(String str) {
        String regEx = "\\d*"; // 表示数字
        Pattern p = Pattern.compile(regEx);
        StringBuilder sb = new StringBuilder();
        Matcher m = p.matcher(str);
        // Because \d* also matches the empty string between non-digits, find() returns many empty
        // matches, and the check skips them. All digit runs are joined in order.
        while (m.find()) {
            if (!"".equals(m.group())) {
                sb.append(m.group());
            }
        }
        // Example: "abc1234xyz56" gives the digits "123456", and dropping the last two returns
        // "1234". With fewer than two digits the result is an empty string.
        return sb.length() < 2 ? "" : sb.substring(0, sb.length() - 2);
    }

    @Override
    protected void processExtraData() {

    }

    @Override
    protected void initData() {
        uri = Uri.parse("content://sms");
        smsObserver = new MyObserver(handler);
        // notifyForDescendants is true, so changes under any SMS sub-URI also trigger onChange.
        getContentResolver().registerContentObserver(uri, true,
                smsObserver);

    }

    @Override
    protected void buildComponents() {
        initTopBarViews();
        // One dialog is reused for both tasks. Outside touches cannot dismiss it, and its dismiss
        // listener is onDismiss, which may cancel the register task.
        pd = new ProgressDialog(this, R.style.ContentOverlay);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnDismissListener(this);
        etRTelephone = (EditText) findViewById(R.id.etRTelephone);
        manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tele = manager.getLine1Number();
        if (tele != null && !tele.equals("")) {
            // When "+86" appears anywhere in the number, the first three characters are dropped,
            // e.g. "+8613800138000" becomes "13800138000".
            if (tele.indexOf("+86") != -1) {
                etRTelephone.setText(tele.substring(3, tele.length()));
            } else {
                etRTelephone.setText(tele);
            }
        }
        etRCode = (EditText) findViewById(R.id.etRCode);
        etRCode.setOnFocusChangeListener(this);
        etRLoginPwd = (EditText) findViewById(R.id.tvRLoginPwd);
        // 限制密码最多输入12位
        etRLoginPwd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // 监听是否大于12位字符
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Truncating calls setText, which fires this watcher again. The text is then
                // exactly 12 long, so the branch does not repeat. For example, typing a 13th
                // character shows the toast and keeps the first 12.
                if (etRLoginPwd.getText().length() > 12) {
                    Utils.ToastSign(RegisterActivity.this, "密码长度只能在6-12位之间");
                    // 获取文本框中的前12位
                    String tText = etRLoginPwd.getText().toString().substring(0, 12);
                    etRLoginPwd.setText(tText);
                }
            }
        });
        etRLoginPwd.setOnFocusChangeListener(this);
        etRConfrimPwd = (EditText) findViewById(R.id.etRConfrimPwd);
        etRConfrimPwd.setOnFocusChangeListener(this);
        btRRegister = (Button) findViewById(R.id.btRRegister);
        btRGetCode = (Button) findViewById(R.id.btRGetCode);
        tvTimeCode = (TextView) findViewById(R.id.tvTimeCode);
        btRGetCode.setOnClickListener(this);
        btRRegister.setOnClickListener(this);
        etRConfrimPwd.addTextChangedListener(new TextWatcher() {
            // 注册按钮监听
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Enables the register button whenever the confirm field has any text and disables
                // it when the field is empty; afterTextChanged repeats the same check.
                if (s.length() > 0 && !s.toString().equals("")
                        && s.toString() != null) {
                    btRRegister.setEnabled(true);
                } else {
                    btRRegister.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && !s.toString().equals("")
                        && s.toString() != null) {
                    btRRegister.setEnabled(true);
                } else {
                    btRRegister.setEnabled(false);
                }

            }

        });
        etRLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Clearing the login password also clears the confirm field, whose watcher then
                // disables the register button.
                if (s.toString() == null || s.toString().equals("")) {
                    etRConfrimPwd.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
              
            }
        });
        etRConfrimPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;  
                // Pressing Done on the confirm field hides the keyboard and submits through the
                // same onClick path as tapping the register button.
                if (actionId == EditorInfo.IME_ACTION_DONE) { 
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    btRRegister.performClick();
                    handled = true;  
                }  
                return handled;  
            }  
        });
    }

    /**
     * 查询验证码的操作监听器
     */
    private ISyncListener mSynclistener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {

        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            // Clears the shared slot only if it still holds this query task. isLogining is cleared
            // before dismiss so that onDismiss skips cancelling.
            mSyncThread.compareAndSet(valNumQrySyncTask, null);
            isLogining = false;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // A non-null result means failure. AppException instances show their own toast, and
            // message 4 re-enables the get-code button in every failure case.
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException){
                    AppException e=(AppException) result.getResult();
                    e.makeToast(RegisterActivity.this);
                }   
                  Message message = handler.obtainMessage();
                  message.what = 4;
                  handler.sendMessage(message);
                 
            } else {
                // On a normal return the data is a Result. A status of "true" means the code was
                // sent, and message 2 starts the countdown. Any other status re-enables the button
                // via message 3 and shows the server's code info.
                String isTrue = ((Result) result.getData()).getStatus();
                if (isTrue != null && isTrue.equals("true")) {

                    Toast.makeText(getApplicationContext(), "验证码已发送，请注意查收",
                            Toast.LENGTH_SHORT).show();
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessage(message);
                    Toast.makeText(getApplicationContext(),
                            ((Result) result.getData()).getCodeInfo(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onSyncCancelled() {
            // Releases the slot so a later get-code tap can start a new query.
            mSyncThread.compareAndSet(valNumQrySyncTask, null);
        }

    };

    /**
     * 注册信息提交的操作监听器
     */
    private ISyncListener mRegisterListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {

        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            mSyncThread.compareAndSet(regInfoSyncTask, null);
            // As in the query listener, isLogining is cleared before dismiss so the dismiss does
            // not cancel this task.
            isLogining = false;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Failure path: only AppException results produce a toast, and isReging is reset so
            // the user can submit again.
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException)
                    ((AppException) result.getResult())
                            .makeToast(RegisterActivity.this);
                isReging = false;
            } else {

                if (result.getResult() == null) {
                    Result res = (Result) result.getData();
                    // On success, the number stored under mobileNO when the code was requested is
                    // returned with the plain password as RESULT_OK extras, and the activity
                    // closes. Otherwise the server's code info is shown and the user stays on the
                    // form.
                    if (res.isFlag()) {
                        
                        Intent intent = new Intent();  
                        intent.putExtra("mobileNO", AppConfig.getAppConfig(RegisterActivity.this).get("mobileNO")); //将手机号和密码回传回去 
                        intent.putExtra("pwd", pwd);
                        setResult(Activity.RESULT_OK, intent);  
                        finish();
                    } else {
                    
                        Toast.makeText(getApplicationContext(),
                                res.getCodeInfo(), Toast.LENGTH_SHORT)
                                .show();
                    }
                   
                   
                }
                isReging = false;
            }
                
        }

        @Override
        public void onSyncCancelled() {
            // Cancellation, for example from onDismiss, clears isReging so a new submit can run.
            mSyncThread.compareAndSet(regInfoSyncTask, null);
            isReging = false;
        }

    };
    
    @Override
    protected void getData() {}

    private void initTopBarViews() {
        // Sets up the shared top bar: hides the right icon, shows a back button that just
        // finishes, and sets the title.
        ImageView ivMainUpdate = (ImageView) findViewById(R.id.ivRight);
        ivMainUpdate.setVisibility(View.GONE);
        Button btnBack = (Button) findViewById(R.id.btnTLeft);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setBackgroundResource(R.drawable.back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("注册");
    }

    // 监听EditText焦点
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the confirm field is handled, on both gaining and losing focus. It requires a
        // non-empty login password that passes StringUtils.isSixOrTweenty. Otherwise it moves
        // focus back to the login field, hides the confirm cursor and disables register.
        switch (v.getId()) {
        case R.id.etRConfrimPwd: {
            // 如果有输入密码需要验证密码长度
            if (etRLoginPwd.getText().toString() == null
                    || etRLoginPwd.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "登录密码不能为空", Toast.LENGTH_SHORT).show();
                etRLoginPwd.requestFocus();
                etRLoginPwd.setFocusable(true);
                etRLoginPwd.setFocusableInTouchMode(true);
                etRConfrimPwd.setCursorVisible(false);
                btRRegister.setEnabled(false);
            } else {
                etRConfrimPwd.setCursorVisible(true);
                if (!StringUtils.isSixOrTweenty(etRLoginPwd.getText()
                        .toString())) {
                    Toast.makeText(RegisterActivity.this, "密码长度只能在6-12位之间",
                            Toast.LENGTH_SHORT).show();
                    // 光标回去
                    etRLoginPwd.requestFocus();
                    etRLoginPwd.setFocusable(true);
                    etRLoginPwd.setFocusableInTouchMode(true);
                    etRConfrimPwd.setCursorVisible(false);
                    btRRegister.setEnabled(false);
                }
            }
            break;
        }
        }
    }

    /**
     * 重写按钮点击事件
     */
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {

        SyncTaskInfo syncTaskInfo = null;
        
        switch (v.getId()) {
        case R.id.btRGetCode:
            pd.setMessage("正在获取验证码...");
            // 验证手机号码
            telephone = etRTelephone.getText().toString().trim();
            if (TextUtils.isEmpty(telephone)) {
                Toast.makeText(getApplicationContext(), "手机号码不能为空",
                        Toast.LENGTH_SHORT).show();
                break;
            } else if (!isMobileNo(telephone)) {
                Toast.makeText(getApplicationContext(), "手机号码格式不正确",
                        Toast.LENGTH_SHORT).show();
                break;
            }
           
            // The bean built below carries only validType, while the number is stored in AppConfig
            // under mobileNO. The register listener reads that key back on success.
            AppConfig.getAppConfig(this).set("mobileNO", telephone); 
            // The button is disabled before the task starts. Messages 3 or 4 re-enable it on
            // failure, and the countdown re-enables it after success.
            btRGetCode.setEnabled(false);
            syncTaskInfo = new SyncTaskInfo(null);
            ValNumQrySyncTaskBean valNumQrySyncTaskBean = new ValNumQrySyncTaskBean();
            valNumQrySyncTaskBean.setValidType("0");
            syncTaskInfo.setData(valNumQrySyncTaskBean);
            valNumQrySyncTask = new ValNumQrySyncTask(getApplicationContext(),
                    mSynclistener);
            // Executes only when no other query holds the shared slot.
            if (mSyncThread.compareAndSet(null, valNumQrySyncTask)) {
                isLogining = true;
                pd.show();
                valNumQrySyncTask.execute(syncTaskInfo);
            }
            break;
        case R.id.btRRegister:
            pd.setMessage("正在注册中...");
            
            // Only the two password fields are checked here. The verification code is sent as
            // typed, trimmed.
            String logigPwd = etRLoginPwd.getText().toString();
            String loginConfirmPwd = etRConfrimPwd.getText().toString();
            pwd = logigPwd;
            if (TextUtils.isEmpty(loginConfirmPwd)) {
                Toast.makeText(getApplicationContext(), "确认密码不能为空",
                        Toast.LENGTH_SHORT).show();
                break;
            } else if (!logigPwd.equals(loginConfirmPwd)) {
                Toast.makeText(getApplicationContext(), "两次密码不一致",
                        Toast.LENGTH_SHORT).show();
                break;
            }
            RegInfoSyncTaskBean regInfoSyncTaskBean = new RegInfoSyncTaskBean();
            // The confirm password is hashed with StringUtils.getMD5. It equals the login password
            // at this point, so both would give the same digest.
            regInfoSyncTaskBean.setPassword(StringUtils.getMD5(loginConfirmPwd));
            regInfoSyncTaskBean.setValidNo(etRCode.getText().toString().trim());
            syncTaskInfo = new SyncTaskInfo(null);
            syncTaskInfo.setData(regInfoSyncTaskBean);
            regInfoSyncTask = new RegInfoSyncTask(getApplicationContext(),
                    mRegisterListener);
            isLogining = true;
            // Only one submit runs at a time: isReging is set after execute and cleared by the
            // listener.
            if (!isReging) {
                pd.show();
                regInfoSyncTask.execute(syncTaskInfo);
                isReging = true;
            }
            
            break;

        }
    }

    public boolean isMobileNo(String mobiles) {
        // Accepts an optional leading 0, then 1, one character from the bracketed set, and nine
        // more digits. For example, "13800138000" matches, while "12800138000" and ten-digit
        // numbers do not.
        Pattern p = Pattern
                .compile("^0{0,1}1[3|4|5|6|7|8|9][0-9]{9}$");// 验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    // 点击空白处软键盘自动隐藏
    public void CloseKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard from each of the four fields in turn, since it may be attached to any
        // of them.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etRTelephone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etRCode.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etRLoginPwd.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etRConfrimPwd.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so taps on empty
        // space dismiss the keyboard.
        CloseKeyBoard();
        return super.onTouchEvent(event);
    }

    /**
     * Built with handler, so onChange is delivered on that handler's thread, the main thread where
     * the activity created it.
     */
    private class MyObserver extends ContentObserver {
        public MyObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Sorts by _id descending with LIMIT 1 in the sort clause so only the newest message
            // is read.
            Cursor c = getContentResolver().query(uri, null, null, null,
                    "_id DESC LIMIT 1");
            if (c != null) {
                if (c.moveToNext()) {
                    String body = c.getString(c.getColumnIndex("body"));
                    // Only messages containing the fixed marker text are used. The extracted code
                    // is stored in phoneCode, and message 1 copies it into the code field on the
                    // handler.
                    if (body.indexOf("移动公证") != -1) {
                        phoneCode = getPhoeCode(body);
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
                c.close();
            }

        }
    }

    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:

                // 注册验证码
                if (phoneCode != null) {
                    etRCode.setText(phoneCode);
                }
                break;
            case 2:
                // 倒计时结束后恢复获取验证码按钮
                new Thread(new Runnable() {

                    public void run() {
                        int i = number;
                        // Runs on a background thread, ticking once a second from number down to 0
                        // inclusive, so 61 labels are posted for the default 60. Each posted
                        // runnable reads number at the moment it runs.
                        while (number >= 0) {
                            handler.post(new Runnable() {

                                public void run() {
                                    btRGetCode.setText(number + "");
                                }
                            });
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                            number--;
                        }
                        // After the loop, resets number to 60 and restores the button on the
                        // handler, so the next successful request starts a fresh countdown.
                        handler.post(new Runnable() {

                            public void run() {
                                number = 60;
                                btRGetCode.setEnabled(true);
                                btRGetCode.setText("获取验证码");
                            }
                        });
                    }
                }).start();
                break;
            case 3:

                // Failure paths 3 and 4 only re-enable the get-code button; the listener has
                // already shown any error toast.
                btRGetCode.setEnabled(true);

                break;
            case 4:

                btRGetCode.setEnabled(true);
                break;

            }
        }
    };

    @Override
    protected void updateUI(Object commandObject) {
        
    }

    /**
     * 对话框关闭时取消注册任务
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels the register task only while isLogining is true, which holds when the user
        // dismisses the dialog during a task. Dismissals made by the listeners happen after
        // isLogining is cleared.
        if (isLogining && regInfoSyncTask != null) { 
            regInfoSyncTask.cancel(true);
        }
    }

    // 去除字符串空格
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace run, e.g. "a b\tc\n" becomes "abc"; null input gives an
            // empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;

    }

    // 点击返回键直接关闭当前页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at once and returns true. No result is set, so the caller receives
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
