/*
 * Shows one file handed in by the starting intent, lets the user choose a target folder, and
 * starts or pauses its upload by sending command intents to UploadService. onCreate must run
 * processExtraData, initData, buildComponents and updateUI in that order, because updateUI fills
 * views found by buildComponents from the file set by processExtraData. The service reports back
 * through broadcasts that uploadReceiver handles only while the activity is started, between
 * onStart and onStop. isUploading and the button label, both shared between the receiver and
 * onClick, decide whether a click starts, pauses or closes the screen. When the stored
 * timeStampIsNull flag is set, the back button and back key clear cookies, stop services, reset
 * usage counters and exit the whole app.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lanvedor.niggdownload.core.Consoler;

/**
 * 单文件上传
 */
public class SingleUploadDetailActivity1 extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout llChooseFiles, llTLeft, llTRight, llTRightNor,
            llTRightUpload;

    private LinearLayout llUploader, llStartUpload;

    /**
     * bmp keeps the last thumbnail decoded by getPic; bmpIcon is whatever bitmap the icon view
     * shows and is recycled in onDestroy.
     */
    private Bitmap bmp = null;
    private Bitmap bmpIcon = null;
    private ImageView ivIconFlag;
    private TextView tvFileName, tvFileSize, tvFilePath, tvUploadFolderName,
            tvProgress;
    private TextView tvUploadButtonText;
    private Button btnTLeft, btnClear, btnOver;

    /**
     * Starts from the application property, then may be replaced by a configured Pic or Audio
     * folder in updateUI or by the folder picker result.
     */
    private String uploadFolderID;
    private String uploadFolderName = "";
    /**
     * Path of the single file to upload; progress and error broadcasts for any other path are
     * ignored.
     */
    private String processFilePath = "";
    /**
     * Upload task id from the intent; it must match a broadcast's uploadId and is the key for
     * UploadDb status updates.
     */
    private String taskUploadId = "";
    /**
     * Only "4" and "5" change behavior: they select the Pic or Audio default folder and the
     * folderType checks in onClick.
     */
    private String processType = "0";
    private File uploadFile = null;
    /**
     * Filled together with uploadFiles2 in processExtraData, so both hold either zero or one entry
     * and their sizes match.
     */
    private HashMap<String, String> uploadFiles = new HashMap<String, String>();
    /**
     * Paths sent to UploadService as the taskArray extra.
     */
    private List<String> uploadFiles2 = new ArrayList<String>();
    /**
     * True after a start click, false after a pause click or an error broadcast; onClick uses it
     * to choose between start and pause.
     */
    private boolean isUploading = false;
    /**
     * Set on the first start click and not cleared here, so folder changes stay blocked for the
     * life of the activity.
     */
    private boolean isStarted = false;
    private ProgressBar pbUploadBar, progBar;
    private ImageView ivTopLogo, ivRight;

    private TextView tvTopTitle;

    private UploadDb uploadDb;
    RootFoldersDB rootFoldersDB;
    /**
     * Set to this in onCreate and used as the Context for toasts, the databases and AppConfig.
     */
    private SingleUploadDetailActivity1 INSTANCE; // 上下文引用

    /**
     * sp1 is opened in onCreate, so the null fallbacks in the back handlers do not run while it
     * stays set; sp3 is opened lazily on the exit path.
     */
    private SharedPreferences sp1, sp2, sp3;
    /**
     * "3" and "4" are the values compared in onClick; updateUI sets "3" when it adopts the Pic
     * folder and "4" for the Audio folder.
     */
    private String folderType = "";
    // 更新ui指令
    private enum SwitchUpdateUiCommand {

        INIT;
    }

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String filePath = intent.getExtras().getString("filePath");
            String uploadId = intent.getExtras().getString("uploadId");
            // Both the task id and the path must match, so broadcasts meant for another upload
            // task leave this screen untouched.
            if (taskUploadId.equals(uploadId)
                    && filePath.equals(processFilePath)) {
                if (action.equals("com.example.fengyu.demo.service.progress")) {
                    final int progress = intent.getExtras().getInt("progress");

                    String targetFolderId = intent.getExtras().getString(
                            "targetFolderId");
                    tvProgress.setText("上传进度:" + progress + "%");
                    pbUploadBar.setProgress(progress);

                    // The start click disables the button; the first progress broadcast enables it
                    // again so the user can pause.
                    if (!llStartUpload.isEnabled()) {
                        llStartUpload.setEnabled(true);
                        tvUploadButtonText.setText("暂停");
                    }
                    // At 100 the per-folder counter in AppContext.map goes up by one: a stored "2"
                    // becomes "3", while a missing or unparsable value counts from 0 to 1.
                    if (progress == 100) {
                        Toaster.toast(INSTANCE, "上传完成", Toast.LENGTH_SHORT);
                        tvUploadButtonText.setText("上传完成");
                        String s = AppContext.map.get(uploadFolderID);
                        int count = 0;
                        if (!StringUtils.isEmpty(s)) {
                            try {
                                count = Integer.parseInt(s);
                            } catch (Exception e) {

                            }
                        }
                        count++;
                        AppContext.map.put(uploadFolderID, count + "");
                        // Goes through onClick, whose first check sees the completion label just
                        // set and finishes the activity.
                        llStartUpload.performClick();
                    }

                } else if (action
                        .equals("com.example.fengyu.demo.service.error")) {
                    String errMsg = intent.getExtras().getString("errMsg");
                    Toaster.toast(INSTANCE, errMsg, Toast.LENGTH_SHORT);
                    llStartUpload.setEnabled(true);
                    isUploading = false;
                    tvUploadButtonText.setText("开始上传");
                } else if (action
                        .equals("com.example.fengyu.demo.service.isContinued")) {
                    // Asks UploadService to continue by starting it with type -1.
                    Intent service1 = new Intent(
                            SingleUploadDetailActivity1.this,
                            UploadService.class);
                    service1.putExtra("type", -1);
                    startService(service1);
                }

            } else {
                System.out.println("不是拍照或录像上传");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_upload_detail);

        // Clears the shared AppContext.time before this screen reads anything.
        AppContext.time = null;
        INSTANCE = this;

        // Because sp1 is assigned here, the back handlers read timeStampIsNull from this
        // preferences file.
        sp1 = getSharedPreferences("manageNotarization_time", Context.MODE_APPEND);
        processExtraData();
        initData();
        buildComponents();
        getData();
        updateUI(SwitchUpdateUiCommand.INIT);

    }

    /**
     * uploadFile stays null unless both the path and the task id are non-empty; then updateUI
     * shows no file details and a start click reports the file as missing.
     */
    @Override
    protected void processExtraData() {
        Intent intent = getIntent();
        processFilePath = intent.getStringExtra("filePath");
        taskUploadId = intent.getStringExtra("taskUploadId");
        processType = intent.getStringExtra("type");

        if (!StringUtils.isEmpty(processFilePath)
                && !StringUtils.isEmpty(taskUploadId)) {
            uploadFile = new File(processFilePath);
            uploadFiles2.add(processFilePath);
            uploadFiles.put(taskUploadId, processFilePath);
        }

        // Target folder id, name and type come from application properties, where they may be
        // absent.
        uploadFolderID = ((AppContext) getApplication()).getProperty(("folderID"));
        uploadFolderName = ((AppContext) getApplication()).getProperty(
                "folderName");
        folderType = ((AppContext) getApplication())
                .getProperty("folderType");
        LogUtils.i(TAG, "uploadFolderID===>>>>" + uploadFolderID);
        LogUtils.i(TAG, "folderName======>>>" + uploadFolderName);


    }

    /**
     * Queries UploadDb with an empty Upload record and the current user id; if a record with a
     * filepath comes back, a toast says the file was already uploaded. It locks on uploadDb, the
     * same lock onClick uses for status updates.
     */
    @Override
    protected void initData() {
        uploadDb = UploadDb.getInstance(INSTANCE);

        rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);
        synchronized (uploadDb) {
            UploadDb.Upload upload = new UploadDb.Upload();
            upload = uploadDb.queryIsExist(upload,
                    AppContext.getUserId(getApplicationContext()));
            if (upload != null) {
                if (upload.filepath != null) {
                    Toaster.toast(this, "次上传文件已经上传过了", Toast.LENGTH_SHORT);
                }
            }
        }


    }

    /**
     * Must run before updateUI; only the three panels and the back button get this activity as
     * their click listener.
     */
    @Override
    protected void buildComponents() {
        initTopViews();
        ivIconFlag = (ImageView) findViewById(R.id.ivIconFlag);
        pbUploadBar = (ProgressBar) findViewById(R.id.pbUploadBar);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        tvFileName = (TextView) findViewById(R.id.tvFileName);
        tvFileSize = (TextView) findViewById(R.id.tvFileSize);
        tvFilePath = (TextView) findViewById(R.id.tvFilePath);
        tvUploadFolderName = (TextView) findViewById(R.id.tvUploadFolderName);
        tvUploadButtonText = (TextView) findViewById(R.id.tvUploadButtonText);
        llUploader = (LinearLayout) findViewById(R.id.llUploader);
        llStartUpload = (LinearLayout) findViewById(R.id.llStartUpload);
        llChooseFiles = (LinearLayout) findViewById(R.id.llChooseFiles);
        llUploader.setOnClickListener(this);
        llStartUpload.setOnClickListener(this);
        llChooseFiles.setOnClickListener(this);

    }

    /**
     * Shows the back button and title in the shared top bar and hides the right-hand image; only
     * the back button gets a listener.
     */
    private void initTopViews() {
        llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
        btnTLeft = (Button) findViewById(R.id.btnTLeft);
        progBar = (ProgressBar) findViewById(R.id.progBar);

        ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);

        llTRight = (LinearLayout) findViewById(R.id.llTRight);
        llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
        this.ivRight = (ImageView) this.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnOver = (Button) findViewById(R.id.btnOver);

        llTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setBackgroundResource(R.drawable.back);

        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.setText("上传文件");

        btnTLeft.setOnClickListener(this);
    }

    @Override
    protected void getData() {
    }

    /**
     * Only INIT is handled: it fills name, path, size and icon, then resolves which folder the
     * file will go to.
     */
    @Override
    protected void updateUI(final Object commandObject) {

        final SwitchUpdateUiCommand cmd = (SwitchUpdateUiCommand) commandObject;
        switch (cmd) {
            case INIT: {
                if (uploadFile != null && uploadFile.exists()) {
                    tvFileName.setText(uploadFile.getName());
                    tvFilePath.setText(uploadFile.getAbsolutePath());
                    // The size comes from FileInputStream.available as an int; for example
                    // 1,572,864 bytes is shown as "1.50MB", and any read failure shows "0B".
                    try {
                        FileInputStream fis = new FileInputStream(uploadFile);
                        int size = fis.available();
                        tvFileSize.setText(formatFileSize(size));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        tvFileSize.setText("0B");
                    } catch (IOException e) {
                        e.printStackTrace();
                        tvFileSize.setText("0B");
                    }

                    // The extension picks the icon: APKs show their own app icon, images a 1/8
                    // thumbnail, and audio, video and other files fixed drawables.
                    if (ScanBean.FILETYPE.APK == setFileType(uploadFile
                            .getAbsolutePath())) {

                        bmpIcon = getApkIcon(INSTANCE,
                                uploadFile.getAbsolutePath());
                        ivIconFlag.setImageBitmap(bmpIcon);

                    } else if (ScanBean.FILETYPE.TXT == setFileType(uploadFile
                            .getAbsolutePath())) {
                        ivIconFlag.setImageResource(R.drawable.other_icon);
                    } else if (ScanBean.FILETYPE.IMAGE == setFileType(uploadFile
                            .getAbsolutePath())) {
                        bmpIcon = getPic(uploadFile.getAbsolutePath());
                        ivIconFlag.setImageBitmap(bmpIcon);
                    } else if (ScanBean.FILETYPE.AUDIO == setFileType(uploadFile
                            .getAbsolutePath())) {
                        bmpIcon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.audio_icon);
                        ivIconFlag.setImageBitmap(bmpIcon);
                    } else if (ScanBean.FILETYPE.VIDEO == setFileType(uploadFile
                            .getAbsolutePath())) {
                        bmpIcon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.video_icon);
                        ivIconFlag.setImageBitmap(bmpIcon);
                    } else if (ScanBean.FILETYPE.OTHER == setFileType(uploadFile
                            .getAbsolutePath())) {
                        bmpIcon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.other_icon);
                        ivIconFlag.setImageBitmap(bmpIcon);
                    }

                    // Default picture and audio folders stored in AppConfig; either value may be
                    // empty.
                    String PicFolderId = AppConfig.getAppConfig(INSTANCE).get(
                            "PicFolderId");
                    String PicFolderName = AppConfig.getAppConfig(INSTANCE)
                            .get("PicFolderName");
                    String AudioFolderId = AppConfig.getAppConfig(INSTANCE)
                            .get("AudioFolderId");
                    String AudioFolderName = AppConfig.getAppConfig(INSTANCE)
                            .get("AudioFolderName");
                    System.out.println("PicFolderName:" + PicFolderName
                            + "--PicFolderId:" + PicFolderId);
                    System.out.println("AudioFolderName:" + AudioFolderName
                            + "--AudioFolderId:" + AudioFolderId);

                    System.out.println("uploadFolderName::" + uploadFolderName
                            + "--uploadFolderID:" + uploadFolderID
                            + "--folderType:" + folderType);
                    // With a folder already chosen, type "4" moves to the Pic folder only when
                    // folderType is "4", and type "5" moves to the Audio folder only when
                    // folderType is "3". For example, type "4", folderType "4" and both Pic values
                    // set switches the target and sets folderType to "3", so onClick's type-4
                    // check no longer refuses it.
                    if (!StringUtils.isEmpty(uploadFolderID)) {

                        if ("4".equals(processType)) {
                            if ("4".equals(folderType)
                                    && !StringUtils.isEmpty(PicFolderId)
                                    && !StringUtils.isEmpty(PicFolderName)) {
                                uploadFolderID = PicFolderId;
                                uploadFolderName = PicFolderName;
                                tvUploadFolderName.setText(uploadFolderName);
                                folderType = "3";
                            } else {
                                tvUploadFolderName.setText(uploadFolderName);
                            }
                        } else if ("5".equals(processType)) {

                            if ("3".equals(folderType)
                                    && !StringUtils.isEmpty(AudioFolderId)
                                    && !StringUtils.isEmpty(AudioFolderName)) {
                                uploadFolderID = AudioFolderId;
                                uploadFolderName = AudioFolderName;
                                tvUploadFolderName.setText(uploadFolderName);
                                folderType = "4";
                            } else {
                                tvUploadFolderName.setText(uploadFolderName);
                            }
                        }

                    } else {
                        // With no folder chosen, the configured Pic or Audio folder is adopted
                        // whenever both its id and name are set; otherwise the label shows the
                        // stored name.
                        if ("4".equals(processType)) {
                            if ((!StringUtils.isEmpty(PicFolderId))
                                    && (!StringUtils.isEmpty(PicFolderName))) {
                                uploadFolderID = PicFolderId;
                                uploadFolderName = PicFolderName;
                                tvUploadFolderName.setText(uploadFolderName);
                                folderType = "3";
                            } else {
                                tvUploadFolderName.setText(uploadFolderName);
                            }
                        } else if ("5".equals(processType)) {
                            if ((!StringUtils.isEmpty(AudioFolderId))
                                    && (!StringUtils.isEmpty(AudioFolderName))) {
                                uploadFolderID = AudioFolderId;
                                uploadFolderName = AudioFolderName;
                                tvUploadFolderName.setText(uploadFolderName);
                                folderType = "4";
                            } else {
                                tvUploadFolderName.setText(uploadFolderName);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取图片缩略图（按 1/8 采样解码）
     *
     * @param filePath
     * @return
     */
    private Bitmap getPic(String filePath) {

        // inSampleSize 8 decodes at one eighth of each side, so a 4000x3000 photo becomes 500x375,
        // about 1/64 of the pixels. decodeFile returns null for a file it cannot decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = 8;

        bmp = BitmapFactory.decodeFile(filePath, options);

        return bmp;

    }

    // 得到apk程序里面的Icon
    private Bitmap getApkIcon(Context context, String apkPath) {
        // getPackageArchiveInfo reads the uninstalled archive. Pointing sourceDir and
        // publicSourceDir at the file lets loadIcon find the icon inside it. Non-bitmap drawables
        // are drawn onto an ARGB_8888 bitmap at least 1x1 in size, because their intrinsic size
        // can be -1. Returns null if the archive cannot be parsed or memory runs out.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                if (icon instanceof BitmapDrawable) {
                    return ((BitmapDrawable) icon).getBitmap();
                }
                Bitmap iconBmp = Bitmap.createBitmap(
                        Math.max(1, icon.getIntrinsicWidth()),
                        Math.max(1, icon.getIntrinsicHeight()),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBmp);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                return iconBmp;
            } catch (OutOfMemoryError e) {

            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUploader: {

                // Once an upload has been started, the target folder can no longer change.
                if (isStarted) {
                    Toaster.toast(INSTANCE, "上传过程中禁止更换目录", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(INSTANCE, LocalUploadActivity.class);
                intent.putExtra("type", processType);
                // Request code 1 is the one onActivityResult reads the chosen folder from.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.llStartUpload: {
                // After completion the same button just closes the screen.
                if (tvUploadButtonText.getText().equals("上传完成")) {
                    finish();
                    return;
                }
                if (uploadFile == null || !uploadFile.exists()) {
                    Toaster.toast(INSTANCE, "文件不存在，无法上传", Toast.LENGTH_SHORT);
                    return;
                }

                // Refuses when no folder id is set and the label still shows this fixed folder
                // name.
                if (StringUtils.isEmpty(uploadFolderID)
                        && "移动公证".equals(tvUploadFolderName.getText().toString())) {
                    Toaster.toast(INSTANCE, "请选择目标文件夹", Toast.LENGTH_SHORT);
                    return;
                }
                if (StringUtils.isEmpty(tvUploadFolderName.getText().toString()
                        .trim())) {
                    Toaster.toast(INSTANCE, "请选择上传目录", Toast.LENGTH_SHORT);
                    return;
                }
                // A type "4" file is refused in a folder of type "4", and a type "5" file in a
                // folder of type "3".
                if ("4".equals(processType)) {

                    if ("4".equals(folderType)) {
                        Toaster.toast(INSTANCE, "音频视频文件下只允许上传音频视频文件",
                                0);
                        return;
                    }
                } else if ("5".equals(processType)) {

                    if ("3".equals(folderType)) {
                        Toaster.toast(INSTANCE, "图片照片文件下只允许上传图片", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                isStarted = true;

                String[] taskArrayTimeIds = new String[]{taskUploadId};
                // Pause branch: sends type 1 with the file and task id, relabels the button to
                // start, and stores status 2 for the task.
                if (isUploading) {
                    LogUtils.i(TAG, "uploadFolderID===isUploading=>>>");
                    llStartUpload.setEnabled(true);
                    isUploading = false;

                    Intent service = new Intent(this, UploadService.class);
                    String[] arr = new String[uploadFiles.size()];
                    uploadFiles2.toArray(arr);
                    service.putExtra("taskArray", arr);
                    service.putExtra("taskArrayTimeIds", taskArrayTimeIds);
                    service.putExtra("type", 1);
                    startService(service);
                    tvUploadButtonText.setText("开始上传");

                    // If no path was given the array is empty, and this check avoids reading
                    // arr[0].
                    if (arr != null && arr.length > 0) {
                        synchronized (uploadDb) {
                            uploadDb.update(taskUploadId, arr[0], 2,
                                    AppContext
                                            .getUserId(getApplicationContext()));
                        }
                    }
                } else {
                    // Start branch: the button stays disabled until the first progress broadcast.
                    // The service gets the target folder, type 0, uploadType 1 and sendTime 10,
                    // and the task is stored with status 1.
                    isUploading = true;
                    llStartUpload.setEnabled(false);

                    Intent service = new Intent(this, UploadService.class);
                    String[] arr = new String[uploadFiles.size()];
                    uploadFiles2.toArray(arr);
                    service.putExtra("taskArray", arr);

                    service.putExtra("targetFolderId", uploadFolderID);

                    service.putExtra("sendTime", 10);
                    service.putExtra("type", 0);
                    service.putExtra("uploadType", 1);

                    service.putExtra("taskArrayTimeIds", taskArrayTimeIds);

                    startService(service);
                    tvUploadButtonText.setText("暂停");
                    if (arr != null && arr.length > 0) {
                        synchronized (uploadDb) {
                            uploadDb.update(taskUploadId, arr[0], 1,
                                    AppContext
                                            .getUserId(getApplicationContext()));
                        }
                    }
                }
                break;
            }
            case R.id.llChooseFiles: {
                finish();
                break;
            }
            // Same exit sequence as the back key, except it does not reset timeStampIsNull, and it
            // simply finishes when the flag is false.
            case R.id.btnTLeft: {

                if (sp1 == null) {
                    sp1 = getSharedPreferences("timeStampIsNull",
                            Context.MODE_APPEND);
                }
                boolean s1 = sp1.getBoolean("timeStampIsNull", false);

                if (s1) {
                    // Clears WebView cookies, stops the Consoler service and UploadService,
                    // records the end time in seconds, zeroes the usage counters, clears timeStamp
                    // and then exits the app through AppManager.
                    CookieSyncManager.createInstance(this);
                    CookieManager.getInstance().removeAllCookie();

                    Consoler.stopService(this);

                    Intent service = new Intent(this, UploadService.class);
                    stopService(service);

                    // 统计应用运行信息
                    if (sp3 == null) {
                        sp3 = this.getSharedPreferences("app_sevice_time", 0);
                    }

                    // Each edit is committed on its own with commit, which writes synchronously.
                    sp3.edit().putLong("appEndTime",
                            System.currentTimeMillis() / 1000).commit();
                    sp3.edit().putLong("startAppTimes", 0).commit();
                    sp3.edit().putLong("lastUseTime", 0).commit();

                    if (sp1 == null) {
                        sp1 = this.getSharedPreferences(
                                "manageNotarization_time",
                                Context.MODE_APPEND);
                    }
                    sp1.edit().putString("timeStamp", null).commit();
                    AppManager.getAppManager().AppExit(this);
                } else {
                    finish();
                }

                break;
            }
            default:
                break;
        }

    }

    /**
     * Only an OK result for request 1 replaces folder id, name and type; a cancel keeps the
     * previous choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.uploadFolderID = data.getStringExtra("folderID");
                this.uploadFolderName = data.getStringExtra("folderName");
                this.folderType = data.getStringExtra("folderType");
                tvUploadFolderName.setText(uploadFolderName);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        try {
            // Any exception, such as when registration in init failed, is swallowed so that onStop
            // always reaches super.
            unregisterReceiver(uploadReceiver);
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Registers the receiver each time the activity becomes visible; onStop unregisters it.
        init();
        super.onStart();

    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.fengyu.demo.service.progress");
        filter.addAction("com.example.fengyu.demo.service.error");
        filter.addAction("com.example.fengyu.demo.service.isContinued");
        try {
            // From API 33 the receiver is registered as not exported, so only broadcasts from this
            // app's own uid reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(uploadReceiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(uploadReceiver, filter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据扩展名判断文件类型
     */
    private ScanBean.FILETYPE setFileType(String absolutePath) {
        // Uses the text after the last dot, lowercased: "/a/B.JPG" gives "jpg", which is IMAGE. A
        // path without a dot compares the whole path and gives OTHER, and "txt" also gives OTHER.
        ScanBean.FILETYPE res = ScanBean.FILETYPE.OTHER;
        String ss = absolutePath.substring(absolutePath.lastIndexOf(".") + 1).toLowerCase();
        if ("apk".equals(ss)) {
            res = ScanBean.FILETYPE.APK;
        } else if ("txt".equals(ss)) {
            res = ScanBean.FILETYPE.OTHER;
        } else if ("jpeg".equals(ss) || "bmp".equals(ss) || "jpg".equals(ss) || "png".equals(ss)) {
            res = ScanBean.FILETYPE.IMAGE;
        } else if ("mp3".equals(ss) || "acc".equals(ss) || "amr".equals(ss) || "ogg".equals(ss) || "pcm".equals(ss)) {
            res = ScanBean.FILETYPE.AUDIO;
        } else if ("3gp".equals(ss) || "mp4".equals(ss) || "rmvb".equals(ss) || "flv".equals(ss) || "avi".equals(ss)) {
            res = ScanBean.FILETYPE.VIDEO;
        }
        return res;
    }

    /**
     * 格式化文件大小
     *
     * @param size(Byte)
     * @return
     */
    private String formatFileSize(int size) {
        // Uses 1024-based thresholds with two decimals: 1536 gives "1.50KB", 500 gives "500B".
        String res = "";
        if (size >= 1024 * 1024) {
            float s = size / 1024.0f / 1024;
            res = String.valueOf(new DecimalFormat("#.00").format(s)) + "MB";
        } else if (size >= 1024) {
            float s = size / 1024.0f;
            res = String.valueOf(new DecimalFormat("#.00").format(s)) + "KB";
        } else {
            res = String.valueOf(size) + "B";
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        // Recycles the shown icon unless it has already been recycled.
        if (this.bmpIcon != null && !this.bmpIcon.isRecycled()) {
            bmpIcon.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the flag set, it runs the same exit sequence as the back button and also resets
        // timeStampIsNull to false. In every case the key then goes to super, which handles back
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (sp1 == null) {
                sp1 = getSharedPreferences("timeStampIsNull",
                        Context.MODE_APPEND);
            }
            boolean s1 = sp1.getBoolean("timeStampIsNull", false);

            if (s1) {
                CookieSyncManager.createInstance(this);
                CookieManager.getInstance().removeAllCookie();

                Consoler.stopService(this);

                Intent service = new Intent(this, UploadService.class);
                stopService(service);

                // 统计应用运行信息
                if (sp3 == null) {
                    sp3 = this.getSharedPreferences("app_sevice_time", 0);
                }

                sp3.edit().putLong("appEndTime",
                        System.currentTimeMillis() / 1000).commit();
                sp3.edit().putLong("startAppTimes", 0).commit();
                sp3.edit().putLong("lastUseTime", 0).commit();

                if (sp1 == null) {
                    sp1 = this.getSharedPreferences("manageNotarization_time",
                            Context.MODE_APPEND);
                }
                sp1.edit().putString("timeStamp", null).commit();
                sp1.edit().putBoolean("timeStampIsNull", false).commit();
                AppManager.getAppManager().AppExit(this);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
