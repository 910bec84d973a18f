/*
 * Records an on-site audio clip only after getting a time stamp from the network, then stores the
 * finished file as a local record that can be played back or passed to an upload screen. Pressing
 * the record key starts a background fetch of the HTTP Date header from one web host and falls
 * back to a second host if that fails. Only when a plausible time arrives does it build a WAV path
 * from that time and start the shared VoiceAudioRecorder on the UI thread. Stopping, either by the
 * key or by the broadcast action this activity registers for, reads the clip's duration to derive
 * an end time, writes a LocalFileBean to LocalFileDb and increments the local-files folder count.
 * The flags isRecording and ACTION_SIGN are shared between UI callbacks, handlers and worker
 * threads, and they gate every step; a gesture-reset path also logs the user out.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.Gongunlock.LockPatternUtils;
import com.renvatia.lanvedor.fycz.Gongunlock.LockPatternView;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.recorder.RecorderAnimImageView;
import com.renvatia.lanvedor.ui.components.recorder.Timer;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.BaiduLocUtils;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.MediaPlayerUtils;
import com.renvatia.lanvedor.utils.MediaPlayerUtils.OnPlayerActionStatusListener;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.NetUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder.VoiceInitializeListener;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.lanvedor.niggdownload.core.Consoler;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for live recording; its state fields are written from the UI thread, the
 * time-fetch threads and the broadcast receiver, so the order in which flags are set matters more
 * than any single method.
 */
@SuppressLint({"SimpleDateFormat", "InlinedApi"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class LiveRecordingActivity extends BaseActivity implements OnClickListener {

    // btnRecordKey acts as both start and stop; its background image is swapped to show which
    // action the next press takes.
    private ImageView btnRecordKey, btnRight;// 录音按钮
    private RecorderAnimImageView recorder;// 动画图片
    private Timer timer;// 计时器
    private LinearLayout llMenu, ll_live_luyin,ll_gesture_luyin;
    private TextView tvPlay, tvUpload, tvTitle,tv_gesture_forget,tv_gesture_telephone,tv_gesture_title;
    private MediaRecorder mediaRecorder;
    // Set true as soon as a valid network time is accepted, before the recorder confirms it has
    // started, and cleared on init failure, on stop and when storage is missing; it blocks leaving
    // the screen and decides what the record key does.
    private boolean isRecording = false;// 是否正在录制
    private int Sign = 1;
    protected String adviceAddr;// 定位
    // Replaced with a new instance every time the playback popup opens.
    private MediaPlayerUtils mediaPlayer;// 播放音频
    // Built as a fixed prefix, a fourteen-digit yyyyMMddHHmmss stamp and ".wav".
    private String fileName;// 录制文件的名称
    // External storage root plus AppContext.recorderDir plus fileName; it is also the key used to
    // look up the clip's upload state.
    private String recordPath;// 录制文件的路径
    private VoiceAudioRecorder voiceRecorder;// 录音器
    private Button btnBack;
    private RootFoldersDB rootFoldersDB;
    private LocalFileBean localFileBean;
    private LocalFileDb localFileDb;
    private TextView tvPath;
    private PopupWindow downloadDialog;// 播放进度
    private LockPatternView lockPatternView;
    private LockPatternUtils lockPatternUtils;
    UserNameAndPwddDb userNameAndPwddDb;
    // 1 means playing, 0 paused, -1 stopped or finished; the play/pause button switches on this
    // value.
    int playStatus = 1; // 单独控制暂停和恢复
    // Cleared when the user backs out of the connecting dialog while not recording, so the results
    // of pending time fetches are dropped; set true again on each record press.
    private Boolean ACTION_SIGN = true; // 判断当前页面是否可用

    // Time in ms of the last accepted recorder start; the small initial value lets the first start
    // pass the minimum-gap check in the handler (3000 ms) and in Radiostart (2000 ms).
    private long firsttime = 100L; // 判断录音的间隔
    // Decides whether a failure message (what 2) retries with the second host or gives up: true at
    // the start of each attempt, false once the retry is issued, true again after the give-up
    // toast.
    private Boolean GetTime_sign = true; // 获取时间判断
    private int try_time = 5;
    // Set when a recording is finished or discarded, so that the next onPause does not write the
    // pending-recording preferences again.
    private boolean skipNextSave = false;//跳过下一次的录音保存
    private int set_or_check = 0;
    // The progress dialog shown while connecting; ShowDialog replaces it on every call, and
    // whichever time-fetch path finishes dismisses it.
    private ProgressDialog dialog;
    private boolean opFLag = false;
    String path = "";
    /*
     * 数据相关
     */
    private String formattedStartTime;
    // startTime holds the network time as "yyyy-MM-dd HH:mm:ss"; compactStartTime holds the same
    // moment as "yyyyMMddHHmmss" and is only set by getTime.
    private String startTime, compactStartTime;
    // startTime plus the clip's duration, set by formatDateTime; it keeps its previous value if
    // that derivation throws.
    private String endTime;
    // A message with what 1 clears the wrong-pattern highlight on the lock pattern view; other
    // codes are ignored.
    Handler myhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lockPatternView.cleraWrongPattern();
            }
        }
    };
    private Boolean isTrue = true;
    // Receives getTime results on the main thread: what 1 carries the compact time stamp in obj
    // and starts recording, what 2 reports a failed or implausible time.
    protected Handler mHandler = new Handler() {
        @SuppressWarnings("static-access")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Ignored when the user has already cancelled the connecting dialog.
                    if (ACTION_SIGN) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();// 关闭ProgressDialog
                        }
                        String recordTime = (String) msg.obj;
                        fileName = "现场录音_" + recordTime + ".wav";
                        // Without mounted external storage no path can be built, so recording is
                        // abandoned and the hint popup is shown.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            recordPath = Environment.getExternalStorageDirectory()
                                    + AppContext.recorderDir + fileName;
                        } else {
                            isRecording = false;
                            showHiteDialog();
                            break;
                        }
                        try {
                            long time = System.currentTimeMillis();
                            // A start is accepted only if at least 3000 ms have passed since the
                            // last accepted one; e.g. firsttime 10000 and time 12500 give 2500, so
                            // this message is silently ignored.
                            if ((time - firsttime) >= 3000) {
                                firsttime = time;
                                // getInstanse is static, so calling it through the field works
                                // even while voiceRecorder is still null.
                                voiceRecorder = voiceRecorder.getInstanse();
                                // The listener is registered before prepare and start so that the
                                // init result, not the call itself, switches the UI.
                                voiceRecorder
                                        .setVoiceInitializeListener(new VoiceInitializeListener() {
                                            @Override
                                            public void onInitSuccess() {
                                                // The UI enters recording mode only here: the timer
                                                // restarts from zero, the animation runs, the stop
                                                // icon appears and the result menu is hidden.
                                                timer.reset();
                                                timer.startTimer();
                                                recorder.startAnimation();
                                                btnRecordKey
                                                        .setBackgroundResource(R.drawable.btn_recorder_stop);
                                                llMenu.setVisibility(View.GONE);
                                                Animation in = AnimationUtils
                                                        .loadAnimation(
                                                                LiveRecordingActivity.this,
                                                                R.anim.dialog_exit);
                                                llMenu.setAnimation(in);
                                                Toaster.toast(
                                                        getApplicationContext(), "为保证录音质量，请靠近声源", 0);

                                            }

                                            @Override
                                            public void onInitFail() {
                                                System.out.println("=======================走到这个方法里了么关闭后台了");
                                                // isRecording was set early by the worker thread;
                                                // clearing it here makes the key act as start again.
                                                showHiteDialog();
                                                isRecording = false;
                                            }
                                        });
                                voiceRecorder.prepare(recordPath);
                                voiceRecorder.start(recordPath);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 2:
                    // The first failure arrives with GetTime_sign true and takes the else branch
                    // to retry; the second finds it false and gives up.
                    if (!GetTime_sign) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();// 关闭ProgressDialog
                        }
                        // Second failure in a row: the attempt ends, and the flag is re-armed for
                        // the next press.
                        Toaster.toast(LiveRecordingActivity.this, "请检查网络", Toast.LENGTH_SHORT);
                        GetTime_sign = true;
                    } else {
                        // sourceIndex 1 selects the second host; the flag is cleared so that a
                        // further failure ends the attempt.
                        getTime(1, 2, 1);
                        GetTime_sign = false;
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    // Attached to the progress dialog: a first back press (repeat count 0) while not recording
    // clears ACTION_SIGN; returning false still lets the dialog handle the key normally.
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0 && isRecording == false) {
                ACTION_SIGN = false;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liverecording);
        initHeaderView();
        initData();
        buildComponents();
        initBroadReceiver();
    }

    // Registers broadcastReceiver for the custom action that onDestroy also sends; any sender of
    // that action stops and saves a running recording.
    private void initBroadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("jason.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
    }

    private void initGestureView() {
        set_or_check = 1;
        tv_gesture_forget = (TextView) findViewById(R.id.tv_gesture_forget);
        if (set_or_check != 0) {
            tv_gesture_title.setText("请解锁手势密码");
            opFLag = true;
        } else {
            tv_gesture_forget.setVisibility(View.GONE);
        }
        tv_gesture_forget.setOnClickListener(this);
        tv_gesture_telephone = (TextView) findViewById(R.id.tv_gesture_telephone);
        // Shows the mobile number stored in AppConfig next to the gesture prompt.
        String name = AppConfig.getAppConfig(LiveRecordingActivity.this).get("mobileNO");
        tv_gesture_telephone.setText(name);
        SharedPreferences mySharedPreferences = getSharedPreferences(
                "gesture_open", Activity.MODE_PRIVATE);
        String str = mySharedPreferences.getString("gesture_opensign", "");
    }

    // Binds the title bar; while recording, the back button shows a toast instead of finishing.
    private void initHeaderView() {
        btnBack = (Button) findViewById(R.id.btnTLeft);
        btnRight = (ImageView) findViewById(R.id.ivRight);
        tvTitle = (TextView) findViewById(R.id.tvTopTitle);
        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.GONE);
        tvTitle.setText("现场录音");
        ll_live_luyin = (LinearLayout) findViewById(R.id.ll_live_luyin);
        btnBack.setBackgroundResource(R.drawable.back);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if(isRecording==true){
                    Toaster.toast(LiveRecordingActivity.this, "正在录音，请勿退出", Toast.LENGTH_SHORT);
                }else{
                    LiveRecordingActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void processExtraData() {

    }

    @Override
    protected void initData() {
        // Creates the MediaRecorder once per instance; the null check guards against repeated
        // initData calls.
        if (mediaRecorder == null)
            mediaRecorder = new MediaRecorder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 跳转到手势界面
        Utils.goGesture(LiveRecordingActivity.this);

    }

    @Override
    protected void onPause() {
        // Stores the current recording's start time, location and path in the "audioluyin"
        // preferences, unless a stop or discard has just set skipNextSave.
        saveLuyinFile(true);
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.returnFW(this);

    }

    @Override
    protected void buildComponents() {
        timer = (Timer) findViewById(R.id.timer);
        recorder = (RecorderAnimImageView) findViewById(R.id.recoder);
        if (recorder.isAnimation()) {
            recorder.stopAnimation();// 停止动画
        }
        btnRecordKey = (ImageView) findViewById(R.id.btn_record_key);
        btnRecordKey.setOnClickListener(this);
        tvPath = (TextView) findViewById(R.id.tvPath);
        llMenu = (LinearLayout) findViewById(R.id.llMenu);
        tvPath.setVisibility(View.GONE);
        llMenu.setVisibility(View.GONE);
        tvPlay = (TextView) findViewById(R.id.tvPlay);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        tvPlay.setOnClickListener(this);
        tvUpload.setOnClickListener(this);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void updateUI(Object commandObject) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Forgotten gesture: blanks the stored gesture value and then logs the user out.
            case R.id.tv_gesture_forget:// 忘记
                SharedPreferences mySharedPreferences = getSharedPreferences(
                        "gesture", Activity.MODE_PRIVATE);
                SharedPreferences.Editor sp = mySharedPreferences.edit();
                sp.putString("gesture_on", "");
                sp.commit();
                logout(AppContext.user1.getUserID(), "0");
                break;
            case R.id.btn_record_key:
                // Start branch: ignored on rapid repeat taps and when there is no internet,
                // because recording cannot begin without a network time.
                if (!isRecording) {
                    if (!Utils.isFastClick()) {
                        boolean networkConnectInternet = NetUtils.isConnectInternet(this);
                        if(!networkConnectInternet) {
                            Toaster.toast(LiveRecordingActivity.this, "请检查您的网络", Toast.LENGTH_SHORT);
                            return;
                        }
                        ACTION_SIGN = true;
                        startRecordAudio();

                    }
                } else {
                    // Clears the pending-recording preferences and sets skipNextSave before the
                    // duration check, so even a stop press that is ignored below suppresses the
                    // next onPause save.
                    saveLuyinFile(false);
                    // Reads the two characters five to three from the end of the timer text as
                    // minutes and the last two as seconds; e.g. "00:01" gives "00" and 1, so a
                    // stop within the first two seconds returns and recording continues.
                    if (timer.getTime().substring(timer.getTime().length() - 5, timer.getTime().length() - 3).equals("00")) {
                        String stoptime = timer.getTime().substring(timer.getTime().length() - 2, timer.getTime().length());
                        if (Integer.parseInt(stoptime) < 2) {
                            return;
                        }
                    }
                    // stopRecord only acts while isRecording is still true, so it must run before
                    // the flag is cleared below.
                    stopRecord();
                    btnRecordKey.setBackgroundResource(R.drawable.btn_recorder_start);
                    timer.stopTimer();
                    isRecording = false;
                    recorder.stopAnimation();
                    try {
                        // getDuration is in ms; e.g. 125400 ms gives 125 s, so minute1 is 2 and
                        // second1 is 5, and endTime becomes startTime plus 2:05. Any exception
                        // here leaves endTime unchanged.
                        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(recordPath));
                        int second1 = (mp.getDuration() / 1000) % 60; // 秒
                        int minute1 = ((mp.getDuration() / 1000) / 60); // 分
                        formatDateTime(startTime, second1, minute1);

                    } catch (Exception e) {
                    }
                    if (rootFoldersDB == null) {
                        rootFoldersDB = RootFoldersDB.getInstance(this);
                    }
                    // A file under 1024 bytes counts as empty: no record is saved and the hint
                    // popup appears.
                    if(fileIsNull(recordPath)){
                        showHiteDialog();
                        return;
                    }
                    // Builds the local record with type "3", isUpload "no", upload state 0, an
                    // upload id from the current millis, the file's MD5 and its formatted size.
                    localFileBean = new LocalFileBean();
                    localFileBean.filepath = recordPath;
                    localFileBean.isUpload = "no";
                    localFileBean.time = startTime;
                    localFileBean.endTime = endTime;
                    localFileBean.userId = AppContext.getUserId(this);
                    localFileBean.type = "3";
                    localFileBean.address = adviceAddr;
                    localFileBean.hashValue = FileMD5Util.md5sum(recordPath);
                    localFileBean.size = MemoryUtils.memoryFormatSize(FileUtils
                            .getFileSize(recordPath));
                    localFileBean.upLoadState = 0;
                    localFileBean.uploadId = String.valueOf(System
                            .currentTimeMillis());
                    if (localFileDb == null) {
                        localFileDb = LocalFileDb.getInstance(this);
                    }
                    Log.i("TAG", "localFileBean===>>>>" + localFileBean);
                    // 保存本地数据库用于展示
                    localFileDb.save(localFileBean);
                    // Increments this user's item count on the local-files root folder, keeping
                    // the folder list in step with the new row.
                    rootFoldersDB.updateDataNumAddByName("本地文件",
                            AppContext.getUserId(this));
                    tvPath.setText("文件路径：待存证文件夹，请尽快上传存证");
                    tvPath.setVisibility(View.VISIBLE);
                    llMenu.setVisibility(View.VISIBLE);
                    Animation in = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
                    llMenu.setAnimation(in);
                }
                break;
            case R.id.tvPlay:
                showPlayDialog();
                break;
            case R.id.tvUpload:
                if (localFileDb == null) {
                    localFileDb = LocalFileDb.getInstance(this);
                }
                // The upload screen opens only when the clip is neither already uploaded ("yes")
                // nor queued ("no_yes"); a missing row also proceeds.
                LocalFileBean bean = localFileDb.queryBySig(recordPath, AppContext.user1.userID);
                if (bean != null) {
                    if ("yes".equals(bean.isUpload)){
                        Toaster.toast(this, "已经上传过了", Toast.LENGTH_SHORT);
                        return;
                    }
                    if ("no_yes".equals(bean.isUpload)){
                        Toaster.toast(this, "上传列表中已经存在", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                Intent intent = new Intent(this,
                        SingleUploadDetailActivity.class);
                intent.putExtra("filePath", recordPath);
                // Request code 1001 is matched in onActivityResult to hide the menu after a
                // successful upload choice.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    // Opens a modal popup and starts playing recordPath at once with a new MediaPlayerUtils; the
    // dismiss listener restores the window alpha and stops playback.
    private void showPlayDialog() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.play_living_dialog, null);
        downloadDialog = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());
        // A background drawable is set so that touches outside can dismiss the popup.
        downloadDialog.setBackgroundDrawable(new PaintDrawable());
        downloadDialog.setFocusable(true);
        downloadDialog.setOutsideTouchable(true);
        backgroundAlpha(0.5f);

        // 绑定监听
        downloadDialog.getContentView().findViewById(R.id.tvCancel)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            playStatus = -1;
                        }
                        downloadDialog.dismiss();
                    }
                });
        final SeekBar sbProgress = (SeekBar) downloadDialog.getContentView()
                .findViewById(R.id.sbProgress);
        TextView tvfileName = (TextView) downloadDialog.getContentView().findViewById(R.id.fileName);
        final TextView tvTime = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTime);
        tvfileName.setText("文件名:" + fileName);
        final ImageView ivPlayer = (ImageView) downloadDialog.getContentView().findViewById(R.id.ivPlayer);
        sbProgress.setProgress(0);
        // The total first shows the recording timer's text, until the first progress callback
        // supplies the real length.
        tvTime.setText(formatTimer(0) + "/" + timer.getTime());
        mediaPlayer = new MediaPlayerUtils();
        mediaPlayer.setOnProgressListener(new OnPlayerActionStatusListener() {
            @Override
            public void onShowProgress(int currentTime, int totalMSeconds) {
                // Guards the division below; e.g. 30000 ms played of 120000 ms gives progress 25.
                if (totalMSeconds == 0) {
                    totalMSeconds = 1;
                }
                int progress = currentTime * 100 / totalMSeconds;
                sbProgress.setProgress(progress);
                tvTime.setText(formatTimer(currentTime) + "/"
                        + formatTimer(totalMSeconds));
            }

            @Override
            public void onComplete(int totalMSeconds) {
                // Marks playback as finished so that the next button press restarts from the
                // beginning.
                playStatus = -1;
                ivPlayer.setImageResource(R.drawable.btn_file_play);
                sbProgress.setProgress(100);
                tvTime.setText(formatTimer(totalMSeconds) + "/"
                        + formatTimer(totalMSeconds));
            }
        });
        mediaPlayer.start(recordPath);
        ivPlayer.setImageResource(R.drawable.btn_file_pause);
        ivPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 pauses, 0 resumes, -1 restarts the file from the start.
                switch (playStatus) {
                    case 1:
                        mediaPlayer.pause();
                        ivPlayer.setImageResource(R.drawable.btn_file_play);
                        playStatus = 0;
                        break;
                    case 0:
                        mediaPlayer.resume();
                        ivPlayer.setImageResource(R.drawable.btn_file_pause);
                        playStatus = 1;
                        break;
                    case -1:
                        mediaPlayer.start(recordPath);
                        ivPlayer.setImageResource(R.drawable.btn_file_pause);
                        playStatus = 1;
                        break;
                }
            }
        });
        sbProgress
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mediaPlayer != null) {
                            // Passes the bar's 0–100 position, not a time in ms, to seekTo.
                            mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });

        downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    // Starts the location lookup and the network time fetch side by side; only the time path
    // starts recording, so adviceAddr can still be null when the clip is saved.
    private void startRecordAudio() {
        try {
            BaiduLocUtils baiduLocUtils = new BaiduLocUtils();
            baiduLocUtils.getLocInfo(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The location result arrives through this handler, with the address under the
                    // key "addr".
                    HashMap<String, Object> locInfos = (HashMap<String, Object>) msg.obj;
                    adviceAddr = (String) locInfos.get("addr");
                    Log.i("TAG", "AppContext.adviceTime=====>>>"
                            + AppContext.adviceTime);
                }
            });
            tvPath.setText("为保证录音质量，请靠近声源(锁屏不会终止录音)");
            tvPath.setVisibility(View.VISIBLE);
            // The dialog cannot be closed by an outside touch; a back press clears ACTION_SIGN
            // through keylistener.
            ShowDialog("正在连接取证系统");
            GetTime_sign = true;
            // On API 21 and above a dedicated thread with the GetTimeT fallback is used; older
            // versions use getTime and the handler-based retry.
            if (AppUtils.getSDKVersionNumber() >= 21) {
                thread = new Thread() {
                    public void run() {
                        try {
                            // threadId takes the id of whatever thread the field currently holds;
                            // a thread whose own id differs was replaced by a newer press and does
                            // nothing.
                            threadId = thread.getId();
                            URL url = new URL("https://www.163.com/");
                            URLConnection uc = url.openConnection();
                            uc.connect(); // 连接至资源
                            uc.setConnectTimeout(5000); // 超时设定
                            // The remote server's Date header supplies the time, so the start time
                            // does not depend on the device clock; getDate returns 0 when the
                            // header is missing.
                            long ld = uc.getDate(); // 读远程资源日期
                            Date date = new Date(ld);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            formattedStartTime = format.format(date);
                            String timedate = formattedStartTime.toString();
                            try {
                                // Rejects the time if its first four characters do not parse as a
                                // number.
                                Integer.parseInt(timedate.substring(0, 4));
                            } catch (Exception e) {
                                Utils.ToastSign(LiveRecordingActivity.this, "获取时间异常，请重试");
                                return;
                            }
                            startTime = timedate;
                            if (ACTION_SIGN == true) {
                                if (threadId == this.getId()) {
                                    // A year starting with "2" is taken as plausible; anything
                                    // else, including the epoch date from a missing header, goes
                                    // to the second host.
                                    if (startTime.substring(0, 1).equals("2")) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();// 关闭ProgressDialog
                                        }
                                        isRecording = true;
                                        Radiostart();
                                    } else {
                                        GetTimeT();
                                    }
                                }
                            }
                        } catch (Exception m) {
                            // Any network or parsing exception also falls back to the second host.
                            GetTimeT();
                        }
                    }
                };
                thread.start();
            } else {
                // sourceIndex 0 picks the first host; results come back through mHandler.
                getTime(1, 2, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stops the shared recorder only if one exists and a recording is in progress, then clears the
    // flag.
    private void stopRecord() {
        if (voiceRecorder != null && isRecording)// 判断是否正在录制
        {
            voiceRecorder.stop();
            isRecording = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On API 23 and above the pending-recording preferences are cleared; the broadcast then
        // tells receivers of the action that this screen has ended.
        if(AppUtils.getSDKVersionNumber() >= 23) {//6.0
            saveLuyinFile(false);
        }
        Intent Recorintent = new Intent("jason.broadcast.action");// 现场录音结束
        sendBroadcast(Recorintent);
    }

    // Formats milliseconds as MM:SS below an hour and HH:MM:SS below a day, otherwise as an empty
    // string; e.g. 7000 gives "00:07", 65000 gives "01:05", 3725000 gives "01:02:05".
    private String formatTimer(int time) {
        int i = time / 1000;
        String s;
        if (i < 60) {
            if (i < 10)
                s = "00:0" + i;
            else
                s = "00:" + i;
        } else if (i < 60 * 60) {
            int mt = i / 60;
            String m;
            if (mt < 10)
                m = "0" + (mt);
            else
                m = mt + "";
            int st = i % 60;
            String s1;
            if (st < 10)
                s1 = "0" + (st);
            else
                s1 = st + "";
            s = m + ":" + s1;
        } else if (i < 60 * 60 * 24) {
            int ht = i / (60 * 60);
            String h;
            if (ht < 10)
                h = "0" + ht;
            else
                h = ht + "";
            int mt = (i % (60 * 60)) / 60;
            String m;
            if (mt < 10)
                m = "0" + (mt);
            else
                m = mt + "";
            // 3600*ht is a multiple of 60, so this equals i % 60, the seconds field.
            int st = (i % (60 * 60 * ht)) % 60;
            String s1;
            if (st < 10)
                s1 = "0" + (st);
            else
                s1 = st + "";
            s = h + ":" + m + ":" + s1;
        } else
            s = "";
        return s;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While recording, back and home key events are consumed and a warning toast is shown.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && isRecording == true) {
            Toaster.toast(this, "正在录音，请勿退出", Toast.LENGTH_SHORT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Shows a modal hint popup whose two buttons both only dismiss it; the dismiss listener
    // restores the window alpha.
    private void showHiteDialog() {

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.set_jurisdiction_dialog, null);
        final PopupWindow dialog = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        dialog.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.5f);
        dialog.getContentView().findViewById(R.id.btnCancle)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.getContentView().findViewById(R.id.btnOk)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    // Returns true when the file is smaller than 1024 bytes; File.length reports 0 for a file that
    // does not exist, so that case counts as empty too.
    private boolean fileIsNull(String path) {
        File file = new File(path);
        Log.i("TAG2", "path=====>>"+path);
        Log.i("TAG2", "file=====>>"+file.length());
        if(file.length() < 1024) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the upload screen hides the menu and path hint; cancelling
        // leaves them shown.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            llMenu.setVisibility(View.GONE);
            tvPath.setVisibility(View.GONE);
        }
    }

    // Sets the alpha of the whole window: 0.5 while a popup is shown, 1 after it closes.
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    // thread and threadId serve the API 21+ fetch and its replaced-thread check; thread_20 is the
    // worker started by getTime.
    private Thread thread;
    private long threadId;
    private Thread thread_20;
    private long threadId_20;

    @SuppressLint("SimpleDateFormat")
    public void getTime(final int successWhat, final int failWhat, final int sourceIndex) {
        thread_20 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    threadId_20 = thread_20.getId();
                    if (threadId_20 == thread_20.getId()) {
                        URL url;
                        if (sourceIndex == 0) {
                            url = new URL("https://www.163.com/");
                        } else {
                            url = new URL("https://www.sina.com.cn/");
                        }
                        URLConnection uc = url.openConnection();
                        uc.connect(); // 连接至资源
                        uc.setConnectTimeout(5000); // 超时设定
                        uc.setReadTimeout(5000);
                        long ld = uc.getDate(); // 读远程资源日期
                        Date date = new Date(ld);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
                        formattedStartTime = format.format(date);
                        compactStartTime = format1.format(date);
                        String timedate = formattedStartTime.toString();
                        String timedate2 = compactStartTime.toString();
                        // startTime is assigned before the checks below, so a rejected value still
                        // replaces the previous one.
                        startTime = timedate;
                        try {
                            Integer.parseInt(timedate.substring(0, 4));
                        } catch (Exception e) {
                            Utils.ToastSign(LiveRecordingActivity.this, "获取时间异常，请重试");
                            return;
                        }
                        if (ACTION_SIGN) {
                            if (startTime.substring(0, 1).equals("2")) {
                                // isRecording is set on this worker thread before the handler has
                                // built the path.
                                isRecording = true;
                                Message msg = new Message();
                                msg.arg1 = successWhat;
                                msg.what = successWhat;
                                msg.obj = timedate2;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.arg1 = failWhat;
                                msg.what = failWhat;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception m) {
                    try {
                        Message msg = new Message();
                        msg.arg1 = 2;
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        m.printStackTrace();
                    } catch (Exception m2) {
                        m2.printStackTrace();
                    }
                }

            }

        });
        thread_20.start();
    }

    // Called from the time threads; it goes on only while ACTION_SIGN holds and the thread field
    // still matches threadId, then starts the recorder on the UI thread with a 2000 ms minimum gap
    // instead of the handler's 3000 ms.
    public void Radiostart() {
        if (ACTION_SIGN) {
            if (threadId == thread.getId()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        long time = System.currentTimeMillis();
                        if ((time - firsttime) >= 2000) {
                            firsttime = time;
                            // Strips the separators so the name uses the same fourteen-digit form
                            // as the handler path.
                            String recordTime = fileFormatTime(startTime);
                            fileName = "现场录音_" + recordTime + ".wav";
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                recordPath = Environment.getExternalStorageDirectory()
                                        + AppContext.recorderDir + fileName;
                            } else {
                                isRecording = false;
                                showHiteDialog();
                                return;
                            }
                            voiceRecorder = VoiceAudioRecorder.getInstanse();
                            voiceRecorder.setVoiceInitializeListener(new VoiceInitializeListener() {
                                @Override
                                public void onInitSuccess() {
                                    timer.reset();
                                    timer.startTimer();
                                    recorder.startAnimation();
                                    btnRecordKey.setBackgroundResource(R.drawable.btn_recorder_stop);
                                    llMenu.setVisibility(View.GONE);
                                    Animation in = AnimationUtils.loadAnimation(LiveRecordingActivity.this, R.anim.dialog_exit);
                                    llMenu.setAnimation(in);
                                    Toaster.toast(getApplicationContext(), "为保证录音质量，请靠近声源", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onInitFail() {
                                    showHiteDialog();
                                    isRecording = false;
                                }
                            });
                            voiceRecorder.prepare(recordPath);
                            voiceRecorder.start(recordPath);
                        }
                    }
                });
            }
        }
    }

    // Removes every "-", ":" and space; e.g. "12:30:05" becomes "123005".
    private String fileFormatTime(String startTime) {
        String time = startTime.replaceAll("-", "").replaceAll(":", "")
                .replaceAll(" ", "");
        return time;
    }

    // 从备用地址获取时间
    public void GetTimeT() {
        // Second-host fallback for the API 21+ path: a plausible year starts recording through
        // Radiostart; anything else, or any exception, ends with a network toast.
        if (ACTION_SIGN) {
            new Thread() {
                public void run() {
                    try {
                        URL url = new URL("https://www.sina.com.cn/");
                        URLConnection uc = url.openConnection();
                        uc.connect(); // 连接至资源
                        uc.setConnectTimeout(5000); // 超时设定
                        long ld = uc.getDate(); // 读远程资源日期
                        Date date = new Date(ld);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
                        formattedStartTime = format.format(date);
                        String timedate = formattedStartTime.toString();
                        startTime = timedate;
                        if (ACTION_SIGN) {
                            if (startTime.substring(0, 1).equals("2")) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();// 关闭ProgressDialog
                                }
                                isRecording = true;
                                Radiostart();
                            } else {
                                showMessage();
                            }
                        }
                    } catch (Exception m) {
                        showMessage();
                    }
                }

            }.start();
        }
    }

    // Moves to the UI thread to close the progress dialog and show a network hint; does nothing
    // once the user has cancelled.
    public void showMessage() {
        if (ACTION_SIGN) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();// 关闭ProgressDialog
                    }
                    Utils.ToastSign(LiveRecordingActivity.this, "请检查网络");
                }
            });
        }
    }

    // Builds a new progress dialog on every call and attaches keylistener, so a back press can
    // cancel the pending start.
    public void ShowDialog(String msg) {
        dialog = new ProgressDialog(this);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
    }

    // Left-pads a single digit with zero; e.g. 5 gives "05", while 12 stays "12".
    private String formatTime(int num) {
        String n = String.valueOf(num);
        if (n.length() == 1) {
            n = "0" + n;
        }
        return n;
    }

    // Parses startTime, adds minute1*60000 + second1*1000 ms and formats the sum into endTime;
    // e.g. a time of day of 12:00:00 plus 2 min 5 s gives 12:02:05, with date fields rolling over
    // as needed.
    private String formatDateTime(String startTime, int second1, int minute1) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        Date nowDate = null;
        try {
            nowDate = df.parse(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long snumber = (60 * minute1 * 1000) + (second1 * 1000);
        long newTime = nowDate.getTime() + snumber;
        Date newDate2 = new Date(newTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endTime = simpleDateFormat.format(newDate2);
        return endTime;
    }

    /**
     * 联网登出
     */
    private void logout(String userID, String src) {
        // The local sign-out runs first and finishes the activity; the server request follows only
        // when the network is up, and logoutListener handles its result.
        exit();
        boolean networkWorking = NetUtils.isNetWorking(LiveRecordingActivity.this);
        if (!networkWorking) {
            Toaster.toast(LiveRecordingActivity.this, "请检查您的网络", Toast.LENGTH_SHORT);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("userID", userID);
            params.put("src", src);
            UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
            // No files are sent; the task only posts userID and src.
            bean.files = null;
            bean.params = params;
            bean.url = "http://service.example/logout.action";
            SyncTaskInfo taskInfo = new SyncTaskInfo(null);
            taskInfo.setData(bean);
            UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
                    getApplicationContext(), logoutListener);
            uploadFilesSyncTask
                    .execute(new SyncTaskInfo[] { taskInfo });
        }
    }

    // 作为登出结果的监听器
    ISyncListener logoutListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int taskId, int realFinishedItemNum,
                                   int itemCount) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo taskBackInfo) {
            // An error object comes back as the result, and an AppException shows its own toast.
            // With no error, a null response or a non-zero code shows a failure toast; a code-0
            // payload must be JSON whose "status" is "0".
            Object error = taskBackInfo.getResult();
            if (error != null) {
                if (error instanceof AppException) {
                    AppException exception = (AppException) error;
                    exception.makeToast(LiveRecordingActivity.this);
                    return;
                }
            } else {
                Object data = taskBackInfo.getData();
                Base responseBase = (Base) data;

                String loginData;
                if (responseBase == null) {
                    Toaster.toast(LiveRecordingActivity.this, "服务器出错", Toast.LENGTH_SHORT);
                } else {
                    // 获取登出结果
                    if (responseBase.getCode() == 0) {
                        loginData = responseBase.getData().toString();
                        try {
                            // 登出结果
                            JSONObject jsonObject = new JSONObject(loginData);
                            String status = jsonObject.getString("status");
                            if (!"0".equals(status)) {
                                Toaster.toast(LiveRecordingActivity.this,
                                        "网络有问题", 0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toaster.toast(LiveRecordingActivity.this, "网络有问题", Toast.LENGTH_SHORT);
                        }

                    } else {
                        Toaster.toast(LiveRecordingActivity.this, "网络有问题", Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        @Override
        public void onSyncCancelled() {
        }
    };

    // Clears the logged-in session: auto-login flags and stored password, folder and login keys in
    // AppConfig, and the download, upload and call-recording services. It then broadcasts the
    // close action and opens LoginActivity with is_login_exit set.
    private void exit() {
        Consoler.stopService(LiveRecordingActivity.this);
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("contact");
        // 清空自动登陆的版本中的用户名和密码
        UserNameAndPwd bean = new UserNameAndPwd();
        bean.userName = AppConfig.getAppConfig(LiveRecordingActivity.this)
                .get("mobileNO");
        bean.isAutomatic = false;
        bean.isRemeberPwd = false;
        bean.userPwd = "";
        SharedPreferences sp = getSharedPreferences("login_config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isAutoLogin", false);
        edit.putInt("pwd_length", 0);
        edit.commit();
        if (userNameAndPwddDb == null) {
            userNameAndPwddDb = UserNameAndPwddDb
                    .getInstance(LiveRecordingActivity.this);
        }

        // Updates while holding the db instance's monitor, so other code that synchronises on the
        // same object cannot interleave.
        synchronized (userNameAndPwddDb) {
            userNameAndPwddDb.updateAutomatic(bean);
        }
        // 退出上下文
        ((AppContext) getApplication()).removeProperty("folderID", "folderName",
                "folderType");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("RecyFolderId");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("RecyFolderNum");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("loginUserID");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("AudioFolderId");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("AudioFolderName");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("PicFolderId");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("PicFolderName");
        AppConfig.getAppConfig(LiveRecordingActivity.this).remove("timeStamp");
        AppConfig.getAppConfig(LiveRecordingActivity.this).set("money", "null");
        AppContext.isHasMessage = false;

        Intent intent = new Intent(LiveRecordingActivity.this,
                NiggDownloadService.class);
        // 停止服务
        stopService(intent);
        // 停止上传
        Intent serviceIntent = new Intent(LiveRecordingActivity.this,
                UploadService.class);
        stopService(serviceIntent);
        Intent recoderntent = new Intent(LiveRecordingActivity.this,
                TelService.class);
        // 停止电话通话录音监听
        stopService(recoderntent);
        Intent intent5 = new Intent("cn.fyz.com.colse");// 增加关闭的广播
        sendBroadcast(intent5);
        // 跳转登陆界面
        Intent intent1 = new Intent(LiveRecordingActivity.this,
                LoginActivity.class);
        intent1.putExtra("is_login_exit", true);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish(); // 关闭掉原activity
    }



    // On the custom action, finishes a running recording the same way as the stop key but without
    // the two-second minimum, and does nothing when idle; all exceptions are swallowed.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                // The same order as the stop key: stopRecord runs while isRecording is still true,
                // then the UI and the flag are reset.
                if (isRecording == true) {
                    stopRecord();
                    btnRecordKey.setBackgroundResource(R.drawable.btn_recorder_start);
                    timer.stopTimer();
                    isRecording = false;
                    recorder.stopAnimation();
                    // 获取音频文件的时长
                    try {
                        MediaPlayer mp = MediaPlayer.create(LiveRecordingActivity.this, Uri.parse(recordPath));
                        int second = (mp.getDuration() / 1000) % 60; // 秒
                        int minute = ((mp.getDuration() / 1000) / 60); // 分
                        formatDateTime(startTime, second, minute);
                    } catch (Exception e) {
                    }
                    if (rootFoldersDB == null) {
                        rootFoldersDB = RootFoldersDB.getInstance(LiveRecordingActivity.this);
                    }
                    // A clip under 1024 bytes is not recorded; otherwise the same LocalFileBean
                    // fields are filled as on the stop key.
                    if (fileIsNull(recordPath)) {
                        showHiteDialog();
                    } else {
                        localFileBean = new LocalFileBean();
                        localFileBean.filepath = recordPath;
                        localFileBean.isUpload = "no";
                        localFileBean.time = startTime;
                        localFileBean.endTime = endTime;
                        localFileBean.userId = AppContext.getUserId(LiveRecordingActivity.this);
                        localFileBean.type = "3";
                        localFileBean.address = adviceAddr;
                        localFileBean.hashValue = FileMD5Util.md5sum(recordPath);
                        localFileBean.size = MemoryUtils.memoryFormatSize(FileUtils
                                .getFileSize(recordPath));
                        localFileBean.upLoadState = 0;
                        localFileBean.uploadId = String.valueOf(System.currentTimeMillis());
                        if (localFileDb == null) {
                            localFileDb = LocalFileDb.getInstance(LiveRecordingActivity.this);
                        }
                        Log.i("TAG", "localFileBean===>>>>" + localFileBean);
                        // 保存本地数据库用于展示
                        localFileDb.save(localFileBean);
                        rootFoldersDB.updateDataNumAddByName(
                                "本地文件",
                                AppContext.getUserId(LiveRecordingActivity.this));
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    // 保存录音文件信息
    private void saveLuyinFile(boolean issave) {
        // true (from onPause) writes startTime, adviceAddr and recordPath unless skipNextSave is
        // set, and consumes that flag; false clears all three and sets the flag. E.g. stop and
        // then pause: the stop clears the values, the pause only resets the flag, and the pause
        // after that writes again.
        if(issave){
            if (skipNextSave){
                skipNextSave = false;
            }else{
                SharedPreferences mySharedPreferences = getSharedPreferences(
                        "audioluyin", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("audiotime", startTime);// 存值
                editor.putString("audioplace", adviceAddr);// 存值
                editor.putString("audiopath", recordPath);// 存值
                editor.commit();
            }
        }else{
            skipNextSave = true;
            SharedPreferences mySharedPreferences = getSharedPreferences(
                    "audioluyin", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("audiotime", "");
            editor.putString("audioplace", "");
            editor.putString("audiopath", "");
            editor.commit();
        }
    }




    // Shared by the playback and hint popups: restores full window alpha, stops any playback and
    // marks it as stopped.
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                playStatus = -1;
            }
        }
    }
}
