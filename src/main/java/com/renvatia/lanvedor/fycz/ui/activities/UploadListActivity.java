/*
 * Shows the user's upload history as a two-section list, with in-progress rows first and completed
 * rows after. New uploads named in the launching intent become in-progress rows and are handed to
 * UploadService, while completed uploads are read from UploadDb. A broadcast receiver registered
 * in onStart feeds the service's progress, error and quota messages back into the shared data
 * list, and moves a row to the completed section when it reaches 100. Edit mode, the adapter
 * callbacks and the popup dialogs let rows be deleted from UploadDb and LocalFileDb, cleared all
 * at once, or checked on the server for re-upload.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.model.adapters.UploadAdapter;
import com.renvatia.lanvedor.model.bean.FileInfo;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.PinnedHeader;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.ui.components.PinnedHeaderListView;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the adapter as its status-change and click listener, so the adapter calls
 * change, onChooseClicks and onDelClicks with list positions that index straight into data.
 */
public class UploadListActivity extends BaseActivity implements UploadAdapter.UploadStatusChangListener, View.OnClickListener, UploadAdapter.ClickListener {
    private UploadAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so every change here needs
     * notifyDataSetChanged before it shows. Rows are kept with in-progress titles ahead of
     * completed ones, first by initData's build order and later by sortList.
     */
    private List<PinnedHeader> data;
    private PinnedHeaderListView phl;
    private String targetFolderId;
    private NotificationManager nm;
    private String filerealtype;
    private HashMap<String, String> uploadFiles1 = new HashMap<String, String>();
    /**
     * Maps task id to file path for uploads supplied by the intent; the progress branch of the
     * receiver removes an entry once its row reaches 100.
     */
    private HashMap<String, String> uploadFiles = new HashMap<String, String>();
    private List<UploadDb.Upload> unOverList;
    /**
     * Set to this in onCreate before initData runs, because initData, the receiver and the dialogs
     * pass it as the Context to the database singletons and Toaster.
     */
    private UploadListActivity INSTANCE;
    private List<UploadDb.Upload> overList;
    private Dialog clearDialog;
    UploadDb uploadDb;
    /**
     * True while rows show their choose and delete controls; changeEditable copies it into every
     * row, and the list's touch listener consumes touches only while it is set.
     */
    private boolean isEdit = false;
    /**
     * List position whose delete button is currently revealed, or -1 when none is; set by
     * onChooseClicks and reset by a touch-down in edit mode or after a row is deleted.
     */
    private int choosePosition = -1;
    private LocalFileDb localFileDb;
    private int count = 0;
    private TextView tvTopTitle;
    private LinearLayout llTRightNor;
    private LinearLayout llTRightUpload;
    private Button btnOver;
    private ImageView ivRight;
    private Button btnClear;
    private ProgressBar progBar;
    private LinearLayout llTLeft;
    private Button btnTLeft;
    private LinearLayout llTRight;
    private ImageView ivTopLogo;
    /**
     * Popup created by MessageHint; the result handler skips a new hint while this one is still
     * showing, so repeated server replies don't stack popups.
     */
    PopupWindow downloadDialog1;
    /**
     * Server id, upload id and path of the row passed to change(); getFileInfo and the re-upload
     * callback in MessageHint read them later, so a second change() before the reply overwrites
     * them.
     */
    private String fileid;
    private String filePath_UP;
    private String uploadId;
    /**
     * While true, initData reads the launching intent and starts the service; showMenuDialog
     * clears it before asking mhandler to rebuild, so the rebuild lists only database records and
     * doesn't resubmit the intent's files.
     */
    private Boolean offOn = true;

    /**
     * Only value passed to updateUI, whose body ignores it.
     */
    private enum SwitchUpdateUiCommand {
        INIT
    }

    /**
     * Created on the main thread, so it receives getFileInfo's worker-thread result on the UI
     * thread. A what of 1 carries a FileInfo whose status string selects the hint, and -1 falls
     * through to the default branch and does nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    FileInfo fileInfo = (FileInfo)msg.obj;
                    if (downloadDialog1 != null && downloadDialog1.isShowing()){
                        return;
                    }else {
                        MessageHint(fileInfo.getStatus());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the rebuild request that showMenuDialog sends after a deletion. It reloads data
     * from the databases and rebuilds the list on the main thread, and it prints any exception
     * instead of throwing it, so offOn is still restored.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {

                        initData();
                        buildComponents();
                    } catch (Exception e){
                        System.out.println("================================= e"+e.toString());
                    }
                    offOn = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void processExtraData() {

    }

    /**
     * Order matters: INSTANCE must be set before initData uses it, and initData must fill data
     * before buildComponents hands that list to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_upload_list);
        INSTANCE = this;
        initData();
        buildComponents();
        getData();
        updateUI(SwitchUpdateUiCommand.INIT);
    }

    /**
     * Registers the receiver each time the activity becomes visible and cancels the notification
     * with id 1.
     */
    @Override
    protected void onStart() {

        init();
        // Usually already set by initData; the lookup here covers the case where it isn't.
        if (nm == null) {
            nm =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        nm.cancel(1);
        super.onStart();
    }

    /**
     * 注册广播接收器
     */
    private void init() {
        // Each action matches one branch of uploadReceiver: progress, upload error, a request to
        // continue, and an error message shown in a popup.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.fengyu.demo.service.progress");
        intentFilter.addAction("com.example.fengyu.demo.service.error");//上传出错的广播
        intentFilter.addAction("com.example.fengyu.demo.service.isContinued");
        intentFilter.addAction("com.example.fengyu.demo.service.errormsg");
        registerReceiver(uploadReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        System.out.println("-onResume");
        // The receiver stays registered while the activity is paused and may change rows then, so
        // the refresh here brings the list up to date.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
        Utils.goGesture(this);
    }

    /**
     * Builds data from scratch on each call. In-progress rows from the intent come first, and only
     * while offOn is set; completed rows from UploadDb for the current user follow, so the section
     * order holds without sorting.
     */
    @Override
    protected void initData() {
        nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        localFileDb = LocalFileDb.getInstance(INSTANCE);
        this.data = new ArrayList<PinnedHeader>();
        uploadDb = UploadDb.getInstance(INSTANCE);
        unOverList = uploadDb.getAllUnUpload(AppContext.getUserId(getApplicationContext()));
        uploadFiles1.clear();
        if(offOn){

        // The two arrays are parallel: entry i of uploadArray is the path, and entry i of
        // taskArrayTimeIds becomes that row's upload id and its key in uploadFiles.
        Intent datas = getIntent();
        String[] files = datas.getStringArrayExtra("uploadArray"); //获取上传文件路径
        String[] taskArrayTimeIds = datas.getStringArrayExtra("taskArrayTimeIds");//上传任务编号
        targetFolderId = datas.getStringExtra("targetFolderId");//上传文件目标文件夹
        filerealtype = datas.getStringExtra("filerealtype");

        // If either array is missing, files becomes empty and the loop below runs zero times.
        if (files == null || taskArrayTimeIds == null){
            files = new String[0];
        }
        for (int i = 0; i < files.length; i++) {
            uploadFiles.put(taskArrayTimeIds[i],files[i]);
            // Every path goes into uploadFiles2 in order, including zero-size files that get no
            // row, and that list becomes the service's taskArray.
            uploadFiles2.add(files[i]);
            File file = new File(files[i]);
            PinnedHeader pinnedHeader = new PinnedHeader();
            pinnedHeader.setTitle("正在上传");
            pinnedHeader.setUploading(true);
            pinnedHeader.setUploadId(taskArrayTimeIds[i]);
            // Display name is the text after the last slash; for example /sdcard/a/b.jpg gives
            // b.jpg.
            pinnedHeader.setText(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
            pinnedHeader.setType(setFileType(files[i]));
            pinnedHeader.setTargetFolderId(targetFolderId);
            pinnedHeader.setTime("");
            // Position holds the progress percentage. New rows start at 0, and progress broadcasts
            // overwrite it.
            pinnedHeader.setPosition(0);
            pinnedHeader.setFilePath(file.getAbsolutePath());
            try {
                // Size comes from available() on a fresh stream; a missing or unreadable file
                // gives 0.
                pinnedHeader.setSize(new FileInputStream(file).available());
            } catch (FileNotFoundException e){
                pinnedHeader.setSize(0);
                e.printStackTrace();
            } catch (IOException e){
                pinnedHeader.setSize(0);
                e.printStackTrace();
            }
            // Files of size zero, such as empty or missing ones, get no row, although their paths
            // are still sent to the service.
            if (pinnedHeader.getSize() > 0){
                data.add(pinnedHeader);
            }
        }
        Intent intent = new Intent(UploadListActivity.this, UploadService.class);
        final String[] taskArrays = new String[uploadFiles2.size()];
        uploadFiles2.toArray(taskArrays);
        System.out.println("==============================arr"+taskArrays);
        intent.putExtra("taskArray", taskArrays);
        intent.putExtra("taskArrayTimeIds",taskArrayTimeIds);
        intent.putExtra("targetFolderId", targetFolderId);
        intent.putExtra("filerealtype", filerealtype);
        // The type extra tells the three requests this activity sends to UploadService apart: 0
        // here, 1 from pauseAll and -1 from the continue broadcast.
        intent.putExtra("type", 0);
        // The service starts only when the intent names a target folder; without one, the screen
        // just lists existing records.
        if(targetFolderId !=null) {
            startService(intent);
        }
        }
        overList = uploadDb.getAllUploaded(AppContext.getUserId(getApplicationContext()));
        for (int i = 0; i < overList.size(); i++) {
            File file = new File(overList.get(i).filepath);
            PinnedHeader pinnedHeader = new PinnedHeader();
            pinnedHeader.setTitle("已经上传");
            pinnedHeader.setUploading(true);
            pinnedHeader.setUploadId(overList.get(i).uploadId);
            pinnedHeader.setText(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
            pinnedHeader.setType(setFileType(overList.get(i).filepath));
            // The stored completion time is shown in the format formatTime produces.
            pinnedHeader.setTime(formatTime(overList.get(i).overTime));
            pinnedHeader.setPosition(overList.get(i).position);
            pinnedHeader.setSrcid(overList.get(i).srcid);
            System.out.println("===================================或得到的srcid11" + overList.get(i).srcid);
            pinnedHeader.setTargetFolderId(overList.get(i).targetFolderId);
            pinnedHeader.setFilePath(file.getAbsolutePath());
            try {
                pinnedHeader.setSize(new FileInputStream(file).available());
            } catch (FileNotFoundException e){
                pinnedHeader.setSize(0);
                e.printStackTrace();
            } catch (IOException e){
                pinnedHeader.setSize(0);
                e.printStackTrace();
            }
            // Completed rows are added whatever their size, unlike the intent rows above, so
            // records of deleted local files still appear with size 0.
            data.add(pinnedHeader);
        }

    }

    /**
     * Paths gathered by initData in intent order, converted into the service's taskArray extra.
     */
    private List<String> uploadFiles2=new ArrayList<String>();
    @Override
    protected void buildComponents() {
        initTopViews();
        TextView tvEmp = new TextView(this);
        tvEmp.setText("暂无上传记录");
        tvEmp.setGravity(Gravity.CENTER);
        tvEmp.setTextSize(14);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        this.addContentView(tvEmp,params);
        phl = (PinnedHeaderListView)findViewById(R.id.phl);
        phl.setEmptyView(tvEmp);
        this.getLayoutInflater().inflate(R.layout.listview_item_header, phl, false);
        adapter = new UploadAdapter(this, data, R.layout.upload_item, this, this);
        phl.setAdapter(adapter);
        phl.setOnScrollListener(adapter);

        phl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens the delete menu. The row's target folder id is passed as the
                // Filename argument, together with the current user id, the upload id and the
                // path, which UploadDb uses to find the record.
                String userid = AppContext.user1.userID;
                String filename=data.get(position).getTargetFolderId();
                String uploadid=data.get(position).getUploadId();
                String filepath=data.get(position).getFilePath();
                showMenuDialog(filename, userid, uploadid, filepath);
            }
        });
        phl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside edit mode it returns false, so the list handles taps and scrolling
                // normally.
                if (!isEdit) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any touch-down while a row's delete button is revealed hides it again
                        // with the reverse animations and clears choosePosition.
                        if (choosePosition == -1) {
                            break;
                        }
                        // Converts a list position into a child index among the visible rows:
                        // position 12 with first visible 10 is child 2. Rows that are off screen
                        // have no child and are skipped.
                        int offset = choosePosition - phl.getFirstVisiblePosition();
                        if (offset < 0 || offset >= phl.getChildCount()) {
                            break;
                        }
                        Animation chooseAnimationSecond = AnimationUtils.loadAnimation(UploadListActivity.this, R.anim.rotate_second);
                        chooseAnimationSecond.setFillAfter(true);
                        Animation delAnimationOut = AnimationUtils.loadAnimation(UploadListActivity.this, R.anim.del_out);
                        delAnimationOut.setFillAfter(true);
                        phl.getChildAt(offset).findViewById(R.id.ivChoose).startAnimation(chooseAnimationSecond);
                        phl.getChildAt(offset).findViewById(R.id.ivDel).startAnimation(delAnimationOut);
                        choosePosition = -1;
                        break;
                }
                // in edit mode the touch is consumed
                return true;
            }
        });
    }
    /**
     * Sets up the title bar with a back button, title text and a more icon, hides the upload-mode
     * group, and routes every button's clicks to onClick.
     */
    private void initTopViews() {
        this.llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
        this.btnTLeft = (Button) findViewById(R.id.btnTLeft);
        this.progBar = (ProgressBar) findViewById(R.id.progBar);
        this.ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
        this.tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        this.llTRight = (LinearLayout) findViewById(R.id.llTRight);
        this.llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
        this.ivRight = (ImageView) findViewById(R.id.ivRight);
        this.llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
        this.btnClear = (Button) this.findViewById(R.id.btnClear);
        this.btnOver = (Button) this.findViewById(R.id.btnOver);
        this.llTRightUpload.setVisibility(View.GONE);
        this.btnTLeft.setVisibility(View.VISIBLE);
        this.btnTLeft.setBackgroundResource(R.drawable.back);
        this.tvTopTitle.setVisibility(View.VISIBLE);
        this.tvTopTitle.setText("上传记录");
        this.llTRightNor.setVisibility(View.VISIBLE);
        this.ivRight.setImageResource(R.drawable.btn_more);

        this.btnClear.setOnClickListener(this);
        this.ivRight.setOnClickListener(this);
        this.btnOver.setOnClickListener(this);
        this.btnTLeft.setOnClickListener(this);
        this.llTRightNor.setOnClickListener(this);
    }

    /**
     * Empty override; onCreate still calls it.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void updateUI(Object commandObject) {

    }

    /**
     * Adapter callback for a row's re-upload request. It stores the row's server id, upload id and
     * path in fields, then starts the server status lookup only when the path is non-empty;
     * otherwise it shows a toast that the file is damaged or missing.
     */
    @Override
    public void change(int position) {
        fileid = data.get(position).getSrcid();
        uploadId = data.get(position).getUploadId();
        filePath_UP = data.get(position).getFilePath();
        if(filePath_UP.equals("")|| filePath_UP == null){
            Utils.ToastSign(UploadListActivity.this,"文件已损坏或丢失，无法重新上传");
        }else{
            getFileInfo();
        }
    }

    /**
     * Marks the row at position as completed with the current time, then rebuilds items in place,
     * so the adapter's reference stays valid. Remaining in-progress rows go first, then every
     * other row in its original order. For example, [U0, U1, D2] with position 0 becomes [U1, U0,
     * D2] and returns 1, the count of in-progress rows, which the receiver ignores.
     */
    protected int sortList(List<PinnedHeader> items, int position, String uploadId) {
        PinnedHeader pinnedHeader = items.get(position);
        pinnedHeader.setTitle("已经上传");
        pinnedHeader.setUploading(false);
        pinnedHeader.setUploadId(uploadId);
        pinnedHeader.setTime(formatTime(System.currentTimeMillis()));
        List<PinnedHeader> t = new ArrayList<PinnedHeader>();
        List<PinnedHeader> t2 = new ArrayList<PinnedHeader>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals("正在上传")) {
                if (position != i) {
                    t.add(items.get(i));
                }
            } else {
                t2.add(items.get(i));
            }
        }
        items.clear();
        items.addAll(t);
        items.addAll(t2);
        return t.size();
    }
    private ScanBean.FILETYPE setFileType(String absolutePath) {
        ScanBean.FILETYPE res;
        // Takes the text after the last dot, lowercased, so Photo.JPG gives jpg and maps to IMAGE.
        // A path with no dot yields the whole path, which matches no branch and stays OTHER.
        String type = absolutePath.substring(absolutePath.lastIndexOf(".") + 1).toLowerCase();
        res = ScanBean.FILETYPE.OTHER;

        if ("apk".equals(type)) {
            res = ScanBean.FILETYPE.APK;
        } else if ("txt".equals(type)) {
            res = ScanBean.FILETYPE.OTHER;
        } else if ("jpeg".equals(type)
                || "bmp".equals(type)
                || "jpg".equals(type)
                || "png".equals(type)) {
            res = ScanBean.FILETYPE.IMAGE;
        } else if ("mp3".equals(type)
                || "acc".equals(type)
                || "amr".equals(type)
                || "ogg".equals(type)
                || "pcm".equals(type)) {
            res = ScanBean.FILETYPE.AUDIO;
        } else if ("3gp".equals(type)
                || "mp4".equals(type)
                || "rmvb".equals(type)
                || "flv".equals(type)
                || "avi".equals(type)) {
            res = ScanBean.FILETYPE.AUDIO;
        }
        return res;
    }

    private String formatTime(Long time) {
        System.out.println("time:" + time);
        // The kk pattern prints hours 1 to 24, so five past midnight shows as 24:05:00. The date
        // is formatted in the default time zone.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * Runs on the main thread, so it can change data and call the adapter directly. The file path
     * and upload id are read for every action, even where a branch doesn't use them.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            String filePath = intent.getExtras().getString("filePath");//获取到的上传完成的文件路径
            String uploadId = intent.getExtras().getString("uploadId");//获取到的上传完成的文件编号
            if(action.equals("com.example.fengyu.demo.service.progress")){
                int progress = intent.getExtras().getInt("progress");
                for (int i = 0; i< data.size(); i++){
                    // A row matches only when its upload id, path and uploading flag all agree,
                    // and the loop stops at the first match.
                    if (data.get(i).getUploadId().equals(uploadId) &&
                            data.get(i).getFilePath().equals(filePath) && data.get(i).isUploading()) {
                        data.get(i).setPosition(progress);
                        // At 100 the task leaves uploadFiles, the row moves to the completed
                        // section, and the target folder's file count goes up. The folder id is
                        // read before sortList reorders the list, because index i points to
                        // another row afterwards.
                        if (progress == 100) {
                            uploadFiles.remove(uploadId);
                            String rowFolderId = data.get(i).getTargetFolderId();
                            sortList(data, i, uploadId);

                            try {

                                RootFoldersDB rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);

                                // Locks on the database's class object, so this update is
                                // serialized with any other code that locks the same class;
                                // failures are swallowed so the list still refreshes.
                                synchronized (rootFoldersDB.getClass()) {
                                    rootFoldersDB.updateDataNumAdd(rowFolderId, AppContext.getUserId(getApplicationContext()));
                                }
                            } catch (Exception e) {

                            }
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }else if(action.equals("com.example.fengyu.demo.service.error")){
                // Every row with the failed path is stopped and marked failed, whatever its upload
                // id, and the toast is shown once per matching row. The record is then stored with
                // status 2.
                String errMsg = intent.getExtras().getString("errMsg");
                for (int i = 0; i < data.size(); i++) {
                    if(filePath.equals(data.get(i).getFilePath())) {
                        Log.i("TAG", "errMsg=====>>>>." + errMsg);
                        Toaster.toast(INSTANCE, errMsg, Toast.LENGTH_SHORT);
                        data.get(i).setUploading(false);
                        data.get(i).setUploadStatus(false);
                    }
                }
                adapter.notifyDataSetChanged();
                synchronized (uploadDb) {
                    try {
                        System.out.println("====================================UploadListActivity" + filePath);
                        uploadDb.update(uploadId, filePath, 2, AppContext.getUserId(getApplicationContext()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(action.equals("com.example.fengyu.demo.service.isContinued")){
                // Asks the service to continue, with type -1 and no task arrays.
                Intent intent2 = new Intent( UploadListActivity.this , UploadService.class);
                intent2.putExtra("type", -1);
                startService(intent2);
            }else if(action.equals("com.example.fengyu.demo.service.errormsg")){
                // Shows the service's message in a popup whose confirm button opens
                // BuySpaceActivity.
                String errMsg = intent.getExtras().getString("errMsg");
                buySuccessDialog(errMsg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // Unregistering throws IllegalArgumentException if the receiver is not registered;
            // that is caught and ignored here.
            unregisterReceiver(uploadReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Dims the window while a popup is up. Both popups set 0.5 when shown, and
     * poponDismissListener restores 1 when they close.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    class  poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Sends every row flagged as uploading to the service with type 1, as parallel path and id
     * arrays. It then clears those flags locally without waiting for any reply from the service.
     */
    private void pauseAll() {
        Intent intent = new Intent(UploadListActivity.this, UploadService.class);
        List<String> uploadFilePaths = new ArrayList<String>();
        List<String> uploadTimes2 = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isUploading()) {
                uploadTimes2.add(data.get(i).getUploadId());
                uploadFilePaths.add(data.get(i).getFilePath());
            }
        }
        String[] taskArrays = new String[uploadFilePaths.size()];
        uploadFilePaths.toArray(taskArrays);
        String[] taskArrayTimeIds = new String[uploadFilePaths.size()];
        uploadTimes2.toArray(taskArrayTimeIds);
        intent.putExtra("taskArray", taskArrays);
        intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
        intent.putExtra("type", 1);
        startService(intent);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isUploading()) {
                data.get(i).setUploading(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The back button finishes the activity. The right-hand group and the more icon leave edit
     * mode when it is on; otherwise they open the operations dialog. The more icon also pauses all
     * uploads when leaving edit mode, and does nothing when the list is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTLeft:
                finish();
                break;
            case R.id.llTRightNor:
                if (isEdit) {
                    // The ternary simply flips isEdit, which is true here, so it becomes false.
                    isEdit = isEdit ? false : true;
                    changeEditable(isEdit);
                    adapter.notifyDataSetChanged();
                    llTRightNor.setVisibility(View.VISIBLE);
                } else {
                    showRightDialog();
                }
                break;
            case R.id.ivRight:
                if (isEdit) {
                    if (data.size() == 0) {
                        return;
                    }
                    llTRightNor.setVisibility(View.VISIBLE);
                    pauseAll();
                    isEdit = isEdit ? false : true;
                    changeEditable(isEdit);
                    adapter.notifyDataSetChanged();
                } else {
                    showRightDialog();
                }
                break;
        }
    }
    /**
     * Builds the operations dialog: a title, clear all, enter edit mode (skipped when the list is
     * empty), and cancel.
     */
    public void showRightDialog() {
        ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
        mItems.add(new DialogItem(R.string.choose_operate, R.layout.custom_dialog_title));
        mItems.add(new DialogItem(R.string.qing_kong, R.layout.custom_dialog_normal) {
            @Override
            public void onClick() {
                 showClearDialog();
            }
        });
        mItems.add(new DialogItem(R.string.dialog_del, R.layout.custom_dialog_normal) {
            @Override
            public void onClick() {
                if (data.size() == 0) {
                    return;
                }
                llTRightNor.setVisibility(View.VISIBLE);
                isEdit = isEdit ? false : true;
                changeEditable(isEdit);
                adapter.notifyDataSetChanged();
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));
        Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
    }
    /**
     * Sets every row's edit flag and hides all delete buttons, so switching modes never leaves a
     * delete button revealed.
     */
    private void changeEditable(boolean isEdit) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setEdit(isEdit);
            data.get(i).setShowDel(false);
        }
    }
    /**
     * On confirm it empties the list first, then deletes all of the user's upload records (a null
     * record means all), then sets isUpload to "no" on every local file record so none of them
     * counts as uploaded.
     */
    private    void  showClearDialog(){
        clearDialog = new Dialog(INSTANCE, R.style.myDialog);
        clearDialog.setContentView(R.layout.clear_dialog);
        clearDialog.show();
        clearDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });
        clearDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearDialog.dismiss();
                data.clear();
                adapter.notifyDataSetChanged();
                Toaster.toast(INSTANCE, "上传记录已清空", Toast.LENGTH_SHORT);

                synchronized (uploadDb) {
                    uploadDb.delete(null, AppContext.getUserId(getApplicationContext()));
                }

                synchronized (localFileDb) {

                    List<LocalFileBean> listLocal = localFileDb.queryAll(AppContext.getUserId(getApplicationContext()));
                    Log.i("dir", "上传========："+listLocal);
                    for (LocalFileBean i : listLocal) {
                        i.isUpload = "no";
                        localFileDb.update(i);
                    }
                }

                btnOver.performClick();
            }
        });
    }
    @Override
    protected void onStop() {
        System.out.println("-onStop");
        super.onStop();
        Utils.returnFW(this);
    }

    /**
     * First reverses the animations on the previously chosen row if it is on screen. It then
     * reveals the delete button on the new row, and choosePosition changes only when that row is
     * visible.
     */
    @Override
    public void onChooseClicks(final int position) {
        Animation chooseAnimationFirst = AnimationUtils.loadAnimation(this, R.anim.rotate_first);
        chooseAnimationFirst.setFillAfter(true);
        Animation chooseAnimationSecond = AnimationUtils.loadAnimation(this, R.anim.rotate_second);
        chooseAnimationSecond.setFillAfter(true);
        Animation delAnimationIn = AnimationUtils.loadAnimation(this, R.anim.del_in);
        Animation delAnimationOut = AnimationUtils.loadAnimation(INSTANCE, R.anim.del_out);
        delAnimationOut.setFillAfter(true);
        int offset = choosePosition - phl.getFirstVisiblePosition();
        if (offset >= 0 && offset < phl.getChildCount()) {
            phl.getChildAt(offset).findViewById(R.id.ivChoose).startAnimation(chooseAnimationSecond);
            phl.getChildAt(offset).findViewById(R.id.ivDel).startAnimation(delAnimationOut);
        }
        offset = position - phl.getFirstVisiblePosition();
        if (offset >= 0 && offset < phl.getChildCount()) {
            choosePosition = position;
            phl.getChildAt(offset).findViewById(R.id.ivChoose).startAnimation(chooseAnimationFirst);
            phl.getChildAt(offset).findViewById(R.id.ivDel).setVisibility(View.VISIBLE);
            phl.getChildAt(offset).findViewById(R.id.ivDel).startAnimation(delAnimationIn);
        }
    }

    /**
     * Plays the delete animation first and removes the data only when it ends, so the row stays
     * visible while it animates. The removal uses the captured position, so the list must not be
     * reordered before the animation finishes.
     */
    @Override
    public void onDelClicks(final int position) {
        final int offset = position - phl.getFirstVisiblePosition();
        if (offset >= 0 && offset < phl.getChildCount()) {
            Animation itemDeleteAnimation = AnimationUtils.loadAnimation(this, R.anim.item_delete);
            itemDeleteAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    UploadDb.Upload upload = new UploadDb.Upload();
                    upload.filepath = data.get(position).getFilePath();
                    upload.uploadId = data.get(position).getUploadId();

                    synchronized (uploadDb) {
                        uploadDb.delete(upload, AppContext.getUserId(getApplicationContext()));
                    }

                    synchronized (localFileDb) {
                        // If a local file record exists for this path, its upload flag is reset so
                        // the file no longer counts as uploaded.
                        LocalFileBean localFileBean = localFileDb.queryBySig(upload.filepath,
                                AppContext.getUserId(getApplicationContext()));

                        if (localFileBean != null) {
                            localFileBean.isUpload = "no";
                            localFileDb.update(localFileBean);
                        }
                    }


                    data.remove(position);
                    adapter.notifyDataSetChanged();
                    choosePosition = -1;
                }
            });
            phl.getChildAt(offset).startAnimation(itemDeleteAnimation);
        }
    }
    /**
     * Runs the network lookup for fileid off the main thread and posts the result to handler. A
     * missing reply, a non-zero code or an AppException all become what -1, which handler ignores.
     */
    private void getFileInfo() {
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    FileInfo fileInfo = ApiClient.getInstance(getApplicationContext()).fileInfo(fileid);
                    if (fileInfo != null && fileInfo.getCode() == 0) {
                        msg.what = 1;
                        msg.obj = fileInfo;
                    } else {
                        msg.what = -1;
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Joins the entries as key=value& in HashMap iteration order, leaving a trailing ampersand;
     * for example {a=1, b=2} may give a=1&b=2&. An empty map gives an empty string.
     */
    private String getParams(HashMap<String, Object> params) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Object>  entry  = iter.next();
            String key = entry.getKey().toString();
            String value =  entry.getValue().toString();
            stringBuffer.append(key + "=").append(value + "&");
        }
        return stringBuffer.toString();
    }


    /**
     * The delete item removes the matching upload record, clears offOn so the rebuild skips the
     * intent, and asks mhandler to reload and rebuild the list. The Message object only supplies
     * the what value 1.
     */
    public void showMenuDialog(final String Filename, final String Userid, final String uploadid, final String filepath) {
        ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
        final String targetFolder =Filename;
        final String userid = Userid;
        final String uploadId = uploadid;
        final String filePath = filepath;
        mItems.add(new DialogItem(R.string.choose_operate, R.layout.custom_dialog_title));
        mItems.add(new DialogItem(R.string.dialog_del, R.layout.custom_dialog_normal) {
            @Override
            public void onClick() {
                 uploadDb.deleteUploadFile(targetFolder,userid,uploadId,filePath);
                System.out.println("====================result"+targetFolder+"  "+ userid+"   "+uploadId+"   "+filePath);
                offOn = false;
                Message msg = new Message();
                msg.what = 1;
                mhandler.sendEmptyMessage(msg.what);
            }
        });
        mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));
        Tools.createCustomDialog(this, mItems, R.style.CustomDialogOld);
    }
    /**
     * Shows a focusable popup in the center of the screen with the given text. Confirm opens
     * BuySpaceActivity, and either button dismisses the popup, which restores the window alpha.
     */
    private  void buySuccessDialog(String message){
        View contentView = LayoutInflater.from(UploadListActivity.this).inflate(
                R.layout.dialog_buy_space_hite, null);
        final PopupWindow downloadDialog = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.5f);

        Button mCancel=(Button)downloadDialog.getContentView().findViewById(R.id.btnCancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        Button tvHigh =(Button)downloadDialog.getContentView().findViewById(R.id.btnOk);
        tvHigh.setText("确定");
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UploadListActivity.this,BuySpaceActivity.class);
                startActivity(intent);

                downloadDialog.dismiss();
            }
        });
        TextView mTitle =(TextView)downloadDialog.getContentView().findViewById(R.id.tvTitle);
        mTitle.setText("提示");
        TextView mContent=    (TextView)downloadDialog.getContentView().findViewById(R.id.tvContent);
        mContent.setText(message);

        downloadDialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Status strings "0" to "4" select the hint text, and any other value leaves it empty. Only
     * "4" offers a re-upload; every other status shows just a confirm button that closes the
     * popup.
     */
    private void MessageHint(final String message) {
        String TextSign = "";
        if(message.equals("0")){
            TextSign = "文件已上传成功！无需重新上传。";
        }else if(message.equals("1")){
            TextSign = "文件上传成功后被放入回收站，无法重新上传。";
        }else if(message.equals("2")){
            TextSign = "文件上传成功后该文件夹被删除，无法重新上传。";
        }else if(message.equals("3")){
            TextSign = "文件上传成功后已被彻底删除，无法重新上传。";
        }else if(message.equals("4")){
            TextSign = "因网络原因文件未上传成功，是否重新上传？";
        }


        View contentView = LayoutInflater.from(UploadListActivity.this).inflate(
                R.layout.dialog_buy_space_hite, null);
          downloadDialog1 = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        downloadDialog1.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.5f);

        Button mCancel=(Button)downloadDialog1.getContentView().findViewById(R.id.btnCancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog1.dismiss();
            }
        });
        Button tvHigh =(Button)downloadDialog1.getContentView().findViewById(R.id.btnOk);

        if(message.equals("4")){
            tvHigh.setText("重新上传");
        }else{
            mCancel.setVisibility(View.GONE);
            tvHigh.setText("确定");
        }
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(message.equals("4")) {

                    // Re-upload first removes the file on the server with a GET request whose
                    // query is built from the user id and fileid, after ApiClient.createParams has
                    // processed the parameters.
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("userID", AppContext.user1.userID);
                    params.put("fileIDs", fileid);


                    params = ApiClient.createParams(params);
                    String getParam = getParams(params);
                    // Drops the trailing ampersand that getParams leaves.
                    getParam = getParam.substring(0, getParam.length() - 1);
                    String url = "http://m.cloudstore.example/uploadingDelete.action?" + getParam;
                    System.out.println("======================url" + url);

                    HttpUtils https = new HttpUtils();
                    https.send(HttpRequest.HttpMethod.GET, url,
                            new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException exception, String errorMsg) {
                                    // The failure text is read as JSON and its codeInfo is shown;
                                    // text that isn't JSON is only printed.
                                    try { //have server error

                                        String failreason = new JSONObject(errorMsg.toString()).getString("codeInfo");
                                        if (failreason != null) {
                                            Utils.ToastSign(UploadListActivity.this, failreason);
                                        } else {
                                            Utils.ToastSign(UploadListActivity.this, "请检查网络");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> result) {
                                    // On success it looks up the record by the uploadId field set
                                    // in change() to get the target folder and file name, removes
                                    // the local record, then opens SingleUploadDetailActivity with
                                    // the stored path and finishes this screen.
                                    UploadDb.Upload upload= uploadDb.getfileid(uploadId,AppContext.user1.userID);
                                    String targetFolderId = upload.targetFolderId;
                                    String filename = upload.filename;
                                    uploadDb.deleteUploadFileLocalfileid(AppContext.user1.userID, uploadId);
                                    Intent intent = new Intent(UploadListActivity.this, SingleUploadDetailActivity.class);
                                    intent.putExtra("filePath", filePath_UP);
                                    intent.putExtra("filename", filename);
                                    intent.putExtra("targetFolderId", targetFolderId);
                                    startActivity(intent);

                                    finish();

                                }
                            });


            }

                // The popup closes as soon as the button is pressed, without waiting for the
                // request to finish.
                downloadDialog1.dismiss();
            }
        });
        TextView mTitle =(TextView)downloadDialog1.getContentView().findViewById(R.id.tvTitle);
        mTitle.setText("提示");
        TextView mContent=    (TextView)downloadDialog1.getContentView().findViewById(R.id.tvContent);
        mContent.setText(TextSign);

        downloadDialog1.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
}
