/*
 * Drives a two-tab file screen: one tab lists the user's top-level cloud folders, the other lists
 * local recordings and captures that are waiting to be uploaded. Folder rows come first from
 * RootFoldersDB and then from the server through FolderGetUtil. Local rows are read page by page
 * from LocalFileDb, merged with upload state from UploadDb, and given a target folder chosen by
 * file type and by index in the root folder list. Uploads are started and paused by sending
 * intents to UploadService, and progress comes back as broadcasts to uploadReceiver. Worker
 * threads report to the main-thread handler by message code, a static AtomicReference allows only
 * one sync task at a time, and a self-reposting runnable advances a clock each second to show how
 * long each file stays valid.
 */
package com.renvatia.lanvedor.fycz.fragement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.FolderGetUtil;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.fycz.ui.activities.Activity_safebook_login;
import com.renvatia.lanvedor.fycz.ui.activities.BuySpaceActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RecycleActivity1;
import com.renvatia.lanvedor.fycz.ui.activities.RecycleActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RequestNotaryActivity;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ManageNotarAdapter;
import com.renvatia.lanvedor.model.adapters.UploadAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.LocalRecoderBean;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.sync.CreatefolderSyncTask;
import com.renvatia.lanvedor.sync.CreatefolderSyncTaskBean;
import com.renvatia.lanvedor.sync.DelFolderAndFileSyncTask;
import com.renvatia.lanvedor.sync.DelFolderAndFileSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SaveSyncTask;
import com.renvatia.lanvedor.sync.SaveSyncTaskUserBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.ui.components.Pull2RefreshListView;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.DateTimeUtil;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.IdCheckUtil;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.MIMETypeUtils;
import com.renvatia.lanvedor.utils.MediaPlayerUtils;
import com.renvatia.lanvedor.utils.MemoryUtils;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as UploadAdapter.ClickListener so ManageNotarAdapter rows call onChooseClicks and
 * onDelClicks back. It is also the dismiss listener of the delete progress dialog, so closing that
 * dialog can cancel a running delete. One View.OnClickListener serves the title bar, the tabs, the
 * all-upload label and the find dialog's buttons, told apart by view id.
 */
@SuppressLint("SimpleDateFormat")
public class FragementManager extends Fragment implements UploadAdapter.ClickListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Inflated only once. onCreateView returns this cached instance on later calls, and
     * onDestroyView detaches it from its old parent so it can be attached again.
     */
    private View view;

    private CreatefolderSyncTask createfolderSyncTask;

    private Dialog addFolderDialog;

    private LinearLayout llTLeft;
    private Button btnTLeft;
    /**
     * Paging states for lvLocalFiles. MORE lets a scroll to the bottom fetch the next page.
     * LOADING blocks repeat fetches while a page query runs. FULL stops paging.
     */
    public static final int LISTVIEW_DATA_MORE = 1;
    public static final int LISTVIEW_DATA_LOADING = 2;
    public static final int LISTVIEW_DATA_FULL = 3;
    /**
     * currenttime holds the formatted time from the web response header. currentDateTime is the
     * running clock that the test runnable advances by one second per tick.
     */
    private String currenttime;
    private String currentDateTime;
    private TextView tvRecyMsgCount;
    private Boolean IsReturn = false;
    float x;
    float y;
    float ux;
    float uy;
    /**
     * Chooses how loading ends: true ends the pull-to-refresh animation on lvNotar, false stops
     * the loadingState overlay.
     */
    boolean isRefresh = false;
    /**
     * Static, so all instances of this fragment share it. A task runs only if compareAndSet(null,
     * task) succeeds, and each listener frees the slot with compareAndSet(ownTask, null) when it
     * ends or is cancelled. If another create, delete or save task already holds the slot, the new
     * task is built but never executed.
     */
    private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
    private DelFolderAndFileSyncTask delFolderAndFileSyncTask;
    private UserDb userDb;
    private SaveSyncTask saveSyncTask;
    private SharedPreferences sp;
    private ListViewAdapter<LocalFileBean> localAdapter;
    private LoadStateView loadingState;
    private TextView tvAllUpload;
    private ProgressBar progBar;
    private ImageView ivRight;

    private LinearLayout llTRightNor;
    /**
     * Main-thread handler that the test runnable reposts itself to once per second.
     */
    private Handler TimeHandler = new Handler();
    private Dialog findDialog;

    private LinearLayout tabCards;
    private RelativeLayout tvClouds;
    private RelativeLayout tvLocalFiles;
    private TextView tvCard0;
    private TextView tvCard1;
    private LinearLayout llLocal;
    private ListView lvLocalFiles;
    private ImageView ivHasFiles;
    private LinearLayout llIsNull;
    private LocalRecoderDb localRecoderDb;
    private RelativeLayout rlMenus;
    private LocalBroadcastManager broadcastManager;
    private List<LocalFileBean> queryAll;
    private Thread thread;
    List<String> delDir = null;

    private int gesture_sign = 0;
    private int gesture_signt = 5;

    /**
     * Backs lvNotar. It holds the same list as data, so code that changes data only has to call
     * notifyDataSetChanged.
     */
    private ManageNotarAdapter adapter;
    /**
     * Top-level folders shown in the cloud tab. The recycle folder (type "0") is kept out of this
     * list; its count goes to the badge instead.
     */
    private List<FoldersAndFilesRoot> data = new ArrayList<FoldersAndFilesRoot>();
    /**
     * Receives results from worker threads on the main thread by msg.what: 0 is the recycle count
     * as a string, 1 is a page of local files, 2 is an empty page, 3 removes a finished upload
     * row, 4 reports a failed request, and 5 ends loading after the timeout.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Rules for the recycle badge: 1 to 99 shows the number with a trailing space,
                    // more than 99 shows "99+", and zero or a negative value shows "0 ". A null or
                    // non-numeric string throws inside the try and leaves the badge unchanged.
                    // Example: "150" shows "99+".
                    String recyNumber = (String) msg.obj;
                    try {
                        number = Integer.parseInt(recyNumber);
                        if (number > 0 && number <= 99) {
                            tvRecyMsgCount.setVisibility(View.VISIBLE);
                            tvRecyMsgCount.setText(recyNumber + " ");
                        } else if (number > 99) {
                            tvRecyMsgCount.setVisibility(View.VISIBLE);
                            tvRecyMsgCount.setText("99+");
                        } else {
                            tvRecyMsgCount.setVisibility(View.VISIBLE);
                            tvRecyMsgCount.setText("0 ");
                        }
                    } catch (Exception ex) {

                    }
                    break;
                case 1:
                    // Appends the new page to the shared list and switches from the empty view to
                    // the list view.
                    ArrayList<LocalFileBean> page = (ArrayList<LocalFileBean>) msg.obj;
                    localDatas.addAll(page);
                    ivHasFiles.setVisibility(View.VISIBLE);
                    llIsNull.setVisibility(View.GONE);
                    Log.i("CARD", "isLocalCard===3==>>>" + isLocalCard);
                    if (isLocalCard) {
                        tvAllUpload.setVisibility(View.VISIBLE);
                    }
                    // Works out the paging state. A total below PAGE_SIZE (16) means the first
                    // page was short. A full total with a short new page means the last page
                    // arrived, and the user gets a done toast. Any other case means another page
                    // may exist. Example: pages of 16 then 5 give a total of 21 with a page of 5,
                    // so the state becomes FULL. A single page of exactly 16 stays MORE, and the
                    // next fetch comes back empty as code 2.
                    if (localDatas.size() < PAGE_SIZE) {
                        lvDataState = LISTVIEW_DATA_FULL;
                    } else if (localDatas.size() >= PAGE_SIZE && page.size() < PAGE_SIZE) {
                        lvDataState = LISTVIEW_DATA_FULL;
                        Toaster.toast(getActivity(), "加载完成", Toast.LENGTH_SHORT);
                    } else {
                        lvDataState = LISTVIEW_DATA_MORE;
                    }
                    // The adapter is created on the first page. Later pages only notify it with
                    // the same list.
                    if (localAdapter == null) {
                        localAdapter = new ListViewAdapter<LocalFileBean>(getActivity(), localDatas, R.layout.item_local_file,
                                getViewAction);
                        lvLocalFiles.setAdapter(localAdapter);
                    } else {
                        localAdapter.notifyDataSetChanged(localDatas);
                    }
                    // Keeps the all-upload label in line with the rows. It shows the cancel-all
                    // text once every row is uploading or finished.
                    if (isAllUpload(localDatas)) {
                        isAllUploading = true;
                        tvAllUpload.setText("全部取消");
                    } else {
                        isAllUploading = false;
                        tvAllUpload.setText("全部上传");
                    }
                    break;
                case 2:
                    Log.i("TAG", "-----------?????------" + localDatas.size());
                    // An empty first query shows the empty view. An empty later page only means
                    // paging is finished.
                    if (localDatas.size() == 0) {
                        ivHasFiles.setVisibility(View.GONE);
                        tvAllUpload.setVisibility(View.GONE);
                        llIsNull.setVisibility(View.VISIBLE);
                    } else {
                        lvDataState = LISTVIEW_DATA_FULL;
                        Toaster.toast(getActivity(), "加载完成", Toast.LENGTH_SHORT);
                    }
                    break;
                case 3:

                    // Sent 3 seconds after an upload reaches 100%, so the row shows its finished
                    // state briefly before it leaves. Removal matches this exact bean.
                    final LocalFileBean bean = (LocalFileBean) msg.obj;
                    localDatas.remove(bean);
                    if (localAdapter == null) {
                        localAdapter = new ListViewAdapter<LocalFileBean>(getActivity(), localDatas, R.layout.item_local_file,
                                getViewAction);
                        lvLocalFiles.setAdapter(localAdapter);
                    } else {
                        localAdapter.notifyDataSetChanged(localDatas);
                    }
                    new Thread(new Runnable() {
                        public void run() {
                        }
                    }).start();


                    // When the last row is gone, page 0 is queried again. This either finds rows
                    // that are still waiting or shows the empty view through code 2.
                    if (localDatas.size() == 0) {
                        getLocalData(0);
                    }
                    break;
                case 4:
                    // Code 4 ends whichever loading indicator is active, brings back the left
                    // title button and shows the failure toast.
                    if (isRefresh) {
                        lvNotar.onRefreshComplete();
                    } else {
                        loadingState.stopLoad();
                    }
                    btnTLeft.setVisibility(View.VISIBLE);
                    if (progBar.getVisibility() != View.GONE) {
                        progBar.setVisibility(View.GONE);
                    }
                    if (btnTLeft.getVisibility() != View.VISIBLE) {
                        btnTLeft.setVisibility(View.VISIBLE);
                    }
                    toError();
                    break;
                case 5:
                    // Code 5 comes from the 10-second timer in _getData. It stops the indicators
                    // even if the folder request has not answered, and because the timer is not
                    // cancelled it also arrives after a successful load.
                    if (isRefresh) {
                        lvNotar.onRefreshComplete();
                    } else {
                        loadingState.stopLoad();
                    }
                    if (loadingState != null) {
                        loadingState.stopLoad();
                    }
                    btnTLeft.setVisibility(View.VISIBLE);
                    if (progBar.getVisibility() != View.GONE) {
                        progBar.setVisibility(View.GONE);
                    }
                    if (btnTLeft.getVisibility() != View.VISIBLE) {
                        btnTLeft.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Deletion state. delPosition is the index in data of the folder being deleted, or -1.
     * isDeling stops a second delete from starting and tells onDismiss whether a task needs
     * cancelling.
     */
    private Dialog deleteFolderDialog;
    private int number;
    /**
     * Recycle folder id and count, filled from the server response or from RootFoldersDB in
     * onResume, and passed to RecycleActivity.
     */
    private String recycleFolderId;
    private int recycleFolderNum;
    private int delPosition = -1;
    private boolean isDeling = false;
    /**
     * Set when initData or onResume first runs. mAddFolderISyncListener and mNorDeletISyncListener
     * use it without a null check.
     */
    private RootFoldersDB rootFoldersDB = null;
    /**
     * While true, taps on folders and on the recycle entry are ignored.
     */
    private boolean isUpdatingDB = false;

    /**
     * Makes the first onResume always reload folders from the database, whatever the activity-name
     * flags say.
     */
    private boolean isFirstOpen = true;
    private RelativeLayout rlRecy;
    private LinearLayout llAddFolder;
    private Pull2RefreshListView lvNotar;

    private int lvDataState = 0;
    private SharedPreferences sp1;

    /**
     * Rows per LocalFileDb page. It is also the divisor that turns the loaded row count into the
     * next page index.
     */
    private int PAGE_SIZE = 16;
    /**
     * Rows of the local tab. The same list is shared by the adapter, uploadReceiver, the validity
     * timer and the delete dialog, and it is changed only on the main thread.
     */
    private List<LocalFileBean> localDatas = new ArrayList<LocalFileBean>();
    private LocalFileDb localFileDb;
    private UploadDb uploadDb;
    private List<LocalFileBean> removeDatas = new ArrayList<LocalFileBean>();
    /**
     * True while the local tab is selected. A page that arrives then makes the all-upload label
     * visible.
     */
    private boolean isLocalCard = false;

    /**
     * Dismiss listener for both popups. It restores the window alpha that backgroundAlpha(0.5f)
     * dimmed and stops any playback. Setting playStatus to -1 makes the next press of the play
     * button start from the beginning.
     */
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

    /**
     * True while the all-upload label shows cancel-all. A click on tvSetting reads it to choose
     * between stopAllUpload and allUpload.
     */
    private boolean isAllUploading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs on the first call only. copyData moves old recorder rows into LocalFileDb
        // before anything reads that table. When Utils.caller_login is set, folder loading and
        // receiver registration are skipped, but the validity clock always starts.
        if (view == null) {
            copyData();
            view = inflater.inflate(R.layout.manage_notarization_activity, container, false);
            buildComponents(view);
            if (!Utils.caller_login) {
                initData();
                getData();
                init();
            }
            getTime(0, 0);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Moves each LocalRecoderDb row of the current user into LocalFileDb, but only if the file
     * still exists and isUpload is "no". Every row is then deleted from the recorder table, so
     * rows for missing or uploaded files are dropped. The row's time doubles as its uploadId. The
     * type comes from path substrings: two directory labels map to "3" and another to "1", and any
     * other path keeps the bean's default type. All of this runs on the main thread.
     */
    private void copyData() {
        LocalRecoderDb db = LocalRecoderDb.getInstance(getActivity());
        List<LocalRecoderBean> queryAll = db.queryAll(AppContext.getUserId(getActivity()));
        if (queryAll == null || queryAll.size() <= 0) {
            return;
        }
        if (localFileDb == null) {
            localFileDb = LocalFileDb.getInstance(getActivity());
        }
        for (LocalRecoderBean bean : queryAll) {
            File file = new File(bean.filepath);
            if (file.exists() && "no".equals(bean.isUpload)) {
                LocalFileBean fileBean = new LocalFileBean();
                fileBean.userId = bean.userId;
                fileBean.filepath = bean.filepath;
                fileBean.isUpload = bean.isUpload;
                fileBean.address = "";
                fileBean.hashValue = "";
                fileBean.upLoadState = 0;
                fileBean.uploadId = bean.time;
                fileBean.size = MemoryUtils.memoryFormatSize(FileUtils.getFileSize(bean.filepath));
                fileBean.time = bean.time;
                if (bean.filepath.contains("本地录音") || bean.filepath.contains("现场录音")) {
                    fileBean.type = "3";
                } else if (bean.filepath.contains("来电录音")) {
                    fileBean.type = "1";
                }
                localFileDb.save(fileBean);
            }
            db.delete(bean.filepath);
        }
    }

    @Override
    public void onDestroyView() {
        System.out.println("============================fragment destroyview");
        if (view != null) {
            // A cached view that is still attached to its old container could not be added to a
            // new one, so it is detached here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        super.onDestroyView();
    }

    /**
     * Reads the cached root folders on a worker thread and assigns them to the shared list field,
     * which is also used to pick upload targets. It then appends them to data on the main thread
     * through handler.post. It appends without clearing, so onResume later rebuilds data from
     * scratch.
     */
    protected void initData() {
        new Thread() {
            @Override
            public void run() {
                rootFoldersDB = RootFoldersDB.getInstance(getActivity());
                list = rootFoldersDB.getRootFolders(AppContext.getUserId(getActivity()));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (FoldersAndFilesRoot root : list) {
                            data.add(root);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }.start();

    }

    private void init() {
        // Listens for UploadService's progress, error, error-message, continue and cancel actions.
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it. broadcastManager is only fetched here; onDestroy checks it as
        // the sign that registration happened.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.fengyu.demo.service.progress");
        filter.addAction("com.example.fengyu.demo.service.errormsg");
        filter.addAction("com.example.fengyu.demo.service.error");
        filter.addAction("com.example.fengyu.demo.service.isContinued");
        filter.addAction("com.renvatia.lanvedor.cancalupload");
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(uploadReceiver, filter);
        }
    }

    /**
     * 构建 View 组建
     */
    protected void buildComponents(View view) {
        //设置上半部分 标题栏 按钮
        initTopViews(view);
        // Shown while a folder delete runs. Because its dismiss listener is this fragment, closing
        // it by any route reaches onDismiss.
        pd = new ProgressDialog(getActivity(), R.style.ContentOverlay);
        pd.setMessage("正在删除文件...");
        pd.setCanceledOnTouchOutside(false);
        pd.setOnDismissListener(this);
        loadingState = (LoadStateView) view.findViewById(R.id.downloadStatusBox);
        userDb = UserDb.getInstance(getActivity());
        // 找到各个控件
        lvNotar = (Pull2RefreshListView) view.findViewById(R.id.lvNotar);
        rlMenus = (RelativeLayout) view.findViewById(R.id.rlMenus);
        llAddFolder = (LinearLayout) view.findViewById(R.id.llAddFolder);
        rlRecy = (RelativeLayout) view.findViewById(R.id.rlRecy);
        tvRecyMsgCount = (TextView) view.findViewById(R.id.tvRecyMsgCount);

        // 添加监听
        llAddFolder.setOnClickListener(this);
        rlRecy.setOnClickListener(this);

        //加载数据
        adapter = new ManageNotarAdapter(getActivity(), data, R.layout.manage_notarization_item, this);
        //设置回调
        lvNotar.setAdapter(adapter);
        // A pull-to-refresh calls _getData with true, which skips the early return taken when
        // folders are already loaded.
        lvNotar.setonRefreshListener(new Pull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("=============================result \u8fd4\u56de\u7ed3\u679c \u4e0b\u62c9\u5237\u65b0");
                isRefresh = true;
                _getData(isRefresh);
            }
        });

        llLocal = (LinearLayout) view.findViewById(R.id.llLocal);
        llIsNull = (LinearLayout) view.findViewById(R.id.llIsNull);
        lvLocalFiles = (ListView) view.findViewById(R.id.lvLocalFiles);
        llLocal.setVisibility(View.GONE);
        llIsNull.setVisibility(View.GONE);
        //滚动加载
        lvLocalFiles.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (localDatas.isEmpty()) {
                    return;
                }
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // getLastVisiblePosition can throw while the list is changing; the catch
                    // counts that case as not at the end.
                    if (localDatas.size() - 1 == view.getLastVisiblePosition()) {
                        scrollEnd = true;
                    }
                } catch (Exception e) {
                    scrollEnd = false;
                }
                if (scrollEnd && lvDataState == LISTVIEW_DATA_MORE) {
                    lvDataState = LISTVIEW_DATA_LOADING;
                    int pageIndex = lvLocalFiles.getCount() / PAGE_SIZE;
                    getLocalData(pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * First, non-refresh load. It does nothing if data already holds folders.
     */
    protected void getData() {
        isRefresh = false;
        _getData(isRefresh);
    }

    // 初始化本地数据
    private void getLocalData(final int pageIndex) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalFileDb db = LocalFileDb.getInstance(getActivity());
                    List<LocalFileBean> queryAll1 = db.queryAll(pageIndex, PAGE_SIZE, AppContext.getUserId(getActivity()));
                    System.out.println("=======================================\u672C\u5730\u6587\u4EF6one" + queryAll1);
                    if (queryAll1 == null || queryAll1.size() == 0) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        return;
                    }
                    if (uploadDb == null) {
                        uploadDb = UploadDb.getInstance(getActivity());
                    }
                    // initData's thread may not have filled list yet, so the root folders are read
                    // here directly.
                    if (list == null || list.isEmpty()) {
                        list = RootFoldersDB.getInstance(getActivity()).getRootFolders(AppContext.getUserId(getActivity()));
                    }
                    for (LocalFileBean bean : queryAll1) {
                        // A row in UploadDb overrides the default idle state with the stored
                        // status and position (percent uploaded).
                        UploadDb.Upload data = uploadDb.getData(bean.uploadId, bean.filepath, bean.userId);
                        Log.i("TAG", "upload=====>>>>" + data);
                        if (data != null) {
                            bean.upLoadState = data.status;
                            bean.position = data.position;
                        }
                        String type = bean.type;
                        // Target folders are picked by position in list, so they depend on
                        // RootFoldersDB's order. Types "1" and "2" go to index 1, "3" to index 2,
                        // "4" to index 3 and "5" to index 4. For types "1" to "3" an empty
                        // hashValue switches to index 6. getViewAction repeats this mapping when
                        // it binds a row.
                        if ("1".equals(type) || "2".equals(type)) {
                            FoldersAndFilesRoot foldersAndFilesRoot1 = list.get(1);
                            bean.targetFolderId = foldersAndFilesRoot1.getFolderID() + "";

                            if (TextUtils.isEmpty(bean.hashValue)) {
                                foldersAndFilesRoot1 = list.get(6);
                                bean.targetFolderId = foldersAndFilesRoot1.getFolderID() + "";
                            }
                        } else if ("3".equals(type)) {
                            FoldersAndFilesRoot foldersAndFilesRoot = list.get(2);
                            bean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                            if (TextUtils.isEmpty(bean.hashValue)) {
                                foldersAndFilesRoot = list.get(6);
                                bean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                            }
                        } else if ("4".equals(type)) {
                            FoldersAndFilesRoot foldersAndFilesRoot = list.get(3);
                            bean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                        } else if ("5".equals(type)) {
                            FoldersAndFilesRoot foldersAndFilesRoot = list.get(4);
                            bean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                        }
                    }
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = queryAll1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Without a refresh, a non-empty data means the folders are already on screen, so no request
     * is made. Otherwise the left title button is swapped for a progress bar, the 10-second
     * fallback timer starts, and FolderGetUtil answers on the anonymous handler: 0 carries the
     * folder list and 1 means failure.
     */
    private void _getData(boolean isNowRefresh) {
        if (data != null && !data.isEmpty() && !isNowRefresh) {
            return;
        }
        if (!isNowRefresh) {
            loadingState.startLoad();
        }
        btnTLeft.setVisibility(View.GONE);
        progBar.setVisibility(View.VISIBLE);
        System.out.println("=============================result \u8fd4\u56de\u7ed3\u679c \u53d1\u51fa\u8bf7\u6c42");
        // 10秒后结束加载状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        FolderGetUtil util = FolderGetUtil.getInstance();
        util.getFolders(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        IsReturn = true;
                        System.out.println("=============================result \u8fd4\u56de\u7ed3\u679c \u53d1\u51fa\u8bf7\u6c42" + msg.what);
                        System.out.println("getFolders");
                        // On success data is rebuilt from the server list. Each folder's
                        // type-to-name pair is written to the "file_type" preferences. The recycle
                        // folder (type "0") sets the badge and AppConfig instead of joining the
                        // list. Picture (type "3") and audio (type "4") folder ids and names are
                        // stored only if AppConfig has none yet.
                        List<FoldersAndFilesRoot> list = (List<FoldersAndFilesRoot>) msg.obj;
                        if (!data.isEmpty()) {
                            data.clear();
                        }
                        if (localFileDb == null) {
                            localFileDb = LocalFileDb.getInstance(getActivity());
                        }
                        queryAll = localFileDb.queryAll(AppContext.getUserId(getActivity()));
                        SharedPreferences sp = getActivity().getSharedPreferences("file_type", Context.MODE_PRIVATE);
                        SharedPreferences.Editor et = sp.edit();
                        for (FoldersAndFilesRoot root : list) {
                            et.putString(root.getType(), root.getFolderName());
                            if (root.getType().equals("0")) {
                                recycleFolderId = String.valueOf(root.getFolderID());
                                recycleFolderNum = root.getDataNum();
                                if (recycleFolderNum > 0 && recycleFolderNum <= 99) {
                                    tvRecyMsgCount.setVisibility(View.VISIBLE);
                                    tvRecyMsgCount.setText(recycleFolderNum + " ");
                                } else if (recycleFolderNum > 99) {
                                    tvRecyMsgCount.setVisibility(View.VISIBLE);
                                    tvRecyMsgCount.setText("99+");
                                } else {
                                    tvRecyMsgCount.setVisibility(View.VISIBLE);
                                    tvRecyMsgCount.setText("0 ");
                                }
                                AppConfig.getAppConfig(getActivity()).set("RecyFolderId", recycleFolderId);
                                AppConfig.getAppConfig(getActivity()).set("RecyFolderNum", recycleFolderNum + "");
                            } else {
                                data.add(root);
                            }
                            if (root.getType().equals("3")) {
                                if (StringUtils.isEmpty(AppConfig.getAppConfig(getActivity()).get("PicFolderId"))) {
                                    AppConfig.getAppConfig(getActivity()).set("PicFolderId", root.getFolderID() + "");
                                    AppConfig.getAppConfig(getActivity()).set("PicFolderName", root.getFolderName());
                                }
                            }
                            if (root.getType().equals("4")) {
                                if (StringUtils.isEmpty(AppConfig.getAppConfig(getActivity()).get("AudioFolderId"))) {
                                    AppConfig.getAppConfig(getActivity()).set("AudioFolderId", root.getFolderID() + "");
                                    AppConfig.getAppConfig(getActivity()).set("AudioFolderName", root.getFolderName());
                                }
                            }
                        }
                        // commit writes the preferences synchronously on the main thread before
                        // the list is refreshed.
                        et.commit();
                        adapter.notifyDataSetChanged();
                        if (isRefresh) {
                            lvNotar.onRefreshComplete();
                        } else {
                            loadingState.stopLoad();
                        }
                        btnTLeft.setVisibility(View.VISIBLE);
                        if (progBar.getVisibility() != View.GONE) {
                            progBar.setVisibility(View.GONE);
                        }
                        if (btnTLeft.getVisibility() != View.VISIBLE) {
                            btnTLeft.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Failure only restores the title bar and ends the indicators. data keeps
                    // whatever it held before.
                    case 1:
                        if (isRefresh) {
                            lvNotar.onRefreshComplete();
                        } else {
                            loadingState.stopLoad();
                        }
                        btnTLeft.setVisibility(View.VISIBLE);
                        if (progBar.getVisibility() != View.GONE) {
                            progBar.setVisibility(View.GONE);
                        }
                        if (btnTLeft.getVisibility() != View.VISIBLE) {
                            btnTLeft.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Wires the title bar and the two tab headers. The all-upload label stays hidden until the
     * local tab is shown with files in it. A display narrower than 520 pixels gets a 14sp label,
     * and any failure while reading the display leaves the default size.
     */
    private void initTopViews(View view) {
        llTLeft = (LinearLayout) view.findViewById(R.id.llTLeft);
        btnTLeft = (Button) view.findViewById(R.id.btnTLeft);
        progBar = (ProgressBar) view.findViewById(R.id.progBar);
        llTRightNor = (LinearLayout) view.findViewById(R.id.llTRightNor);
        ivRight = (ImageView) view.findViewById(R.id.ivRight);
        tvAllUpload = (TextView) view.findViewById(R.id.tvSetting);
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            if (display.getWidth() < 520) {
                tvAllUpload.setTextSize(14);
            }
        } catch (Exception e) {

        }
        tvAllUpload.setText("全部上传");
        tvAllUpload.setVisibility(View.GONE);
        tvAllUpload.setOnClickListener(this);
        tabCards = (LinearLayout) view.findViewById(R.id.tab_cards);

        tabCards = (LinearLayout) view.findViewById(R.id.tab_cards);
        // The cloud tab is the starting tab: lvNotar, the search icon and the left button are
        // visible, and the local list stays hidden.
        tabCards.setVisibility(View.VISIBLE);
        tvClouds = (RelativeLayout) view.findViewById(R.id.tvClouds);
        tvLocalFiles = (RelativeLayout) view.findViewById(R.id.tvLocalFiles);
        ivHasFiles = (ImageView) view.findViewById(R.id.ivHasFiles);
        ivHasFiles.setVisibility(View.GONE);

        tvCard0 = (TextView) view.findViewById(R.id.tvCard0);
        tvCard1 = (TextView) view.findViewById(R.id.tvCard1);

        tvClouds.setOnClickListener(this);
        tvLocalFiles.setOnClickListener(this);
        llTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setBackgroundResource(R.drawable.btn_shenqing_d);
        llTRightNor.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.search);

        btnTLeft.setOnClickListener(this);
        llTRightNor.setOnClickListener(this);
    }

    private ProgressDialog pd;

    // 设置删除对话框关闭监听器
    @Override
    public void onDismiss(DialogInterface dialog) {
        //如果删除任务正在删除文件，则区删除当前删除任务
        if (isDeling) {
            // Dismissing pd while a delete runs cancels the task, and its onSyncCancelled then
            // frees mSyncThread and clears isDeling.
            delFolderAndFileSyncTask.cancel(true);
        }
    }

    @Override
    public void onChooseClicks(int position) {
        // Opens the folder's contents. For a top-level folder the same id is passed as both the
        // folder id and the root folder id.
        if (!isUpdatingDB) {
            Intent intent = new Intent(getActivity(), RecycleActivity1.class);
            intent.putExtra("folderID", String.valueOf(data.get(position).getFolderID()));
            intent.putExtra("rootFolderID", String.valueOf(data.get(position).getFolderID()));
            intent.putExtra("folderName", data.get(position).getFolderName());
            intent.putExtra("type", data.get(position).getType());
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation. OK stores the row index in delPosition so the listener can find the
     * row later, then starts the delete with the progress dialog shown.
     */
    private void showDelFolderDialog(final String folderID, final int position) {
        deleteFolderDialog = new Dialog(getActivity(), R.style.myDialog);
        deleteFolderDialog.setContentView(R.layout.del_folder_dialog);
        deleteFolderDialog.show();

        deleteFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFolderDialog.dismiss();
            }
        });

        deleteFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFolderDialog.dismiss();
                delPosition = position;
                deleteFiles(folderID, true);
            }
        });
    }

    protected void deleteFiles(String folderIDs, boolean isShowPd) {
        // isDeling is set before the slot check. When another sync task holds mSyncThread, this
        // delete is not executed.
        if (!isDeling) {
            isDeling = true;
            if (isShowPd) {
                pd.show();
            }
            SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
            DelFolderAndFileSyncTaskBean syncTaskBean = new DelFolderAndFileSyncTaskBean();
            syncTaskBean.setUserID(AppContext.getUserId(getActivity()));
            syncTaskBean.setFolderIDs(folderIDs);
            syncTaskInfo.setData(syncTaskBean);
            delFolderAndFileSyncTask = new DelFolderAndFileSyncTask(getActivity(), mNorDeletISyncListener);
            if (mSyncThread.compareAndSet(null, delFolderAndFileSyncTask)) {
                delFolderAndFileSyncTask.execute(syncTaskInfo);
            }
        }
    }

    /**
     * Handles the result of a folder delete. A null getResult means no exception was raised, and
     * getData then holds a Result whose code 0 means the server deleted the folder.
     */
    ISyncListener mNorDeletISyncListener = new ISyncListener() {

        @Override
        public void onSyncProgress(int step, int done, int total) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            // Frees the shared slot only if it still holds this task, so a slot taken by another
            // task is never cleared by mistake.
            mSyncThread.compareAndSet(delFolderAndFileSyncTask, null);
            // isDeling is cleared before pd.dismiss, so the onDismiss this triggers does not
            // cancel a task that has already finished.
            isDeling = false;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (result.getResult() == null) {
                Result res = (Result) result.getData();
                if (res.getCode() == 0) {
                    // Deletes the folder's rows from RootFoldersDB with two calls, then animates
                    // the list row if it is on screen.
                    if (delPosition != -1) {
                        rootFoldersDB.delete(String.valueOf(data.get(delPosition).getFolderID()),
                                AppContext.getUserId(getActivity()));
                        // 直接从数据库中删除该记录
                        rootFoldersDB.deleteById(String.valueOf(data.get(delPosition).getFolderID()),
                                AppContext.getUserId(getActivity()));

                        // 列表删除数据
                        int visibleLastIndex = delPosition - lvNotar.getFirstVisiblePosition() + 1;
                        if (visibleLastIndex >= 0 && visibleLastIndex < lvNotar.getChildCount()) {
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.item_delete);
                            anim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                // Removing the entry after the animation lets the row fade out
                                // before the list closes the gap. It also hides the delete icon
                                // the adapter had revealed and forgets it.
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    data.remove(delPosition);
                                    if (adapter.curIvDel != null) {
                                        adapter.curIvDel.setVisibility(View.GONE);
                                        adapter.curIvDel = null;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Clears any animation on the row's delete icon before the row
                            // animation starts.
                            lvNotar.getChildAt(visibleLastIndex).findViewById(R.id.ivDel).setAnimation(null);
                            lvNotar.getChildAt(visibleLastIndex).startAnimation(anim);
                        }
                    }
                } else {
                    Toaster.toast(getActivity(), res.getCodeInfo(), Toast.LENGTH_SHORT);
                }

            } else {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult()).makeToast(getActivity());
                }
            }

        }

        @Override
        public void onSyncCancelled() {
            // A cancelled delete frees the slot and the busy flag, so a new delete can start.
            mSyncThread.compareAndSet(delFolderAndFileSyncTask, null);
            isDeling = false;

        }
    };

    @Override
    public void onDelClicks(int position) {
        // Only folders of type "10" can be deleted; addFolder gives that type to folders the user
        // creates. Every other type gets the system-folder toast.
        int folderID = data.get(position).getFolderID();
        String folderType = data.get(position).getType();
        if (!"10".equals(folderType)) {
            Toaster.toast(getActivity(), "系统文件夹，不能删除", Toast.LENGTH_SHORT);
        } else {
            showDelFolderDialog(String.valueOf(folderID), position);
        }
    }

    // 点击事件

    @Override
    public void onClick(View v) {
        // btnCancle and btnOk here belong to findDialog, because showFindDialog registers this
        // fragment as their listener. The other dialogs use their own anonymous listeners for
        // buttons with the same ids.
        switch (v.getId()) {

            case R.id.btnCancle:

                findDialog.dismiss();
                break;
            case R.id.btnOk:
                EditText etInput = (EditText) findDialog.findViewById(R.id.etInput);
                // An empty or blank keyword keeps the dialog open and shows a debug toast.
                // Otherwise the dialog closes and the trimmed text is searched.
                if (StringUtils.isEmpty(etInput.getText().toString().trim())) {
                    Toaster.debugToast(getActivity(), "请输入要查找的关键字", Toast.LENGTH_SHORT);
                } else {
                    findDialog.dismiss();
                    findFiles(etInput.getText().toString().trim());
                }
                break;
            case R.id.llAddFolder:
                showAddFolderDialog();
                break;
            case R.id.rlRecy:
                // The folder id comes from the server response or from onResume's database read.
                // It is null until one of them has run.
                if (!isUpdatingDB) {
                    Intent intent = new Intent(getActivity(), RecycleActivity.class);
                    intent.putExtra("folderID", recycleFolderId);
                    LogUtils.i("TAG2", "recycleFolderId===>>>>" + recycleFolderId);
                    intent.putExtra("folderName", "回收站");
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
                break;
            case R.id.tvClouds:
                // tvCard0 and tvCard1 being enabled marks the selected tab. Tapping the tab that
                // is already selected changes nothing.
                if (!tvCard0.isEnabled()) {
                    tvCard0.setEnabled(true);
                    tvCard1.setEnabled(false);
                    lvNotar.setVisibility(View.VISIBLE);
                    llLocal.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                    btnTLeft.setVisibility(View.VISIBLE);
                    rlMenus.setVisibility(View.VISIBLE);
                    tvAllUpload.setVisibility(View.GONE);
                    isLocalCard = false;
                }
                Log.i("CARD", "isLocalCard==1===>>>" + isLocalCard);
                break;
            case R.id.tvLocalFiles:
                // Switches to local files. The all-upload label is shown only when rows are
                // loaded, and the cloud tab's search and menu controls are hidden.
                if (!tvCard1.isEnabled()) {
                    tvCard0.setEnabled(false);
                    tvCard1.setEnabled(true);
                    lvNotar.setVisibility(View.GONE);
                    llLocal.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                    btnTLeft.setVisibility(View.GONE);
                    rlMenus.setVisibility(View.GONE);
                    if (localDatas.size() == 0) {
                        tvAllUpload.setVisibility(View.GONE);
                    } else {
                        tvAllUpload.setVisibility(View.VISIBLE);
                    }
                    isLocalCard = true;
                }
                Log.i("CARD", "isLocalCard===2==>>>" + isLocalCard);
                break;
            case R.id.btnTLeft:
                // Assigns sp, which showRequestNotaryNoticeDialog later uses to store its
                // "isShowed" choice, and opens the login activity.
                sp = getActivity().getSharedPreferences("request_notary_config", Context.MODE_PRIVATE);
                Intent intent1 = new Intent(getActivity(), Activity_safebook_login.class);
                startActivity(intent1);
                break;
            case R.id.llTRightNor:
                // The search icon is hidden on the local tab, so taps on the right area only open
                // search from the cloud tab.
                if (ivRight.getVisibility() == View.VISIBLE) {
                    showFindDialog();
                }
                break;
            case R.id.tvSetting:
                // Toggles between pausing every active upload and starting every idle or paused
                // one, and flips the label to match.
                if (isAllUploading) {
                    stopAllUpload(localDatas);
                    isAllUploading = false;
                    tvAllUpload.setText("全部上传");
                } else {
                    allUpload(localDatas);
                    isAllUploading = true;
                    tvAllUpload.setText("全部取消");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Whether the agreement checkbox in the notary notice dialog is ticked. Cancel resets it to
     * false.
     */
    private boolean isChecked = false;

    /**
     * The checkbox flips between two images. OK saves the choice as "isShowed" in sp, so sp must
     * already be set from the btnTLeft click. If the current user (AppContext.user1, else the
     * stored user) has isExist "false", the real-name form opens. Otherwise RequestNotaryActivity
     * opens, but only when folders are loaded.
     */
    private void showRequestNotaryNoticeDialog() {
        final Dialog addFolderDialog = new Dialog(getActivity(), R.style.myDialog);
        addFolderDialog.setContentView(R.layout.request_notary_notice_dialog);
        addFolderDialog.show();
        addFolderDialog.findViewById(R.id.ivChecked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    addFolderDialog.findViewById(R.id.ivChecked).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.upomp_tbow_xieyi_select_1));
                    isChecked = !isChecked ? true : false;
                } else {
                    addFolderDialog.findViewById(R.id.ivChecked).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.upomp_tbow_xieyi_select_2));
                    isChecked = !isChecked ? true : false;
                }
            }
        });
        addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked = false;
                addFolderDialog.dismiss();
            }
        });
        addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFolderDialog.dismiss();

                if (isChecked) {
                    sp.edit().putBoolean("isShowed", true).commit();
                } else {
                    sp.edit().putBoolean("isShowed", false).commit();
                }
                User currentUser = AppContext.user1;
                System.out.println("================================\u4e3b\u754c\u9762\u7684\u4fe1\u606f11" + currentUser);
                if (currentUser == null) {
                    currentUser = AppContext.getCurrentUser(getActivity());
                    System.out.println("================================\u4e3b\u754c\u9762\u7684\u4fe1\u606f" + currentUser);
                }
                String isExist = currentUser.isExist;
                if (isExist != null && isExist.equals("false")) {
                    showRequestUserInforDialog();
                } else {
                    if (data.size() > 0) {
                        Intent intent1 = new Intent(getActivity(), RequestNotaryActivity.class);
                        startActivity(intent1);
                    }
                }
            }
        });

    }

    /**
     * Checks the ID card number first with IdCheckUtil, then that the name is 10 characters or
     * fewer, that Utils.checkNameChese accepts it, and that it is not empty. Each failure shows a
     * toast and keeps the dialog open. Valid input is sent with SaveSyncTask through the shared
     * task slot.
     */
    private void showRequestUserInforDialog() {
        final Dialog addFolderDialog = new Dialog(getActivity(), R.style.myDialog);
        addFolderDialog.setContentView(R.layout.add_user_name);
        addFolderDialog.show();
        addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFolderDialog.dismiss();
            }
        });
        addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etInput = (EditText) addFolderDialog.findViewById(R.id.etInput);
                EditText etInput1 = (EditText) addFolderDialog.findViewById(R.id.etInput1);
                final String username = etInput.getText().toString().trim();
                final String shenfengzheng = etInput1.getText().toString().trim();
                if (shenfengzheng == null || shenfengzheng.equals("") || !IdCheckUtil.IDCardValidate(shenfengzheng)) {
                    Toaster.toast(getActivity(), "身份证号码输入有误", Toast.LENGTH_SHORT);
                    return;
                }
                if (username != null && username.length() > 10) {
                    Toaster.toast(getActivity(), "用户名长度不正确", Toast.LENGTH_SHORT);
                    return;
                }
                if (!Utils.checkNameChese(username)) {
                    Toaster.toast(getActivity(), "您输入的用户名不是中文，请输入中文汉字", Toast.LENGTH_SHORT);
                    return;
                }
                if (username == null || username.equals("")) {
                    Toaster.toast(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT);
                    return;
                }

                if (username != null && username.length() > 10) {
                    Toaster.toast(getActivity(), "用户名长度不正确", Toast.LENGTH_SHORT);
                    return;
                }

                SaveSyncTaskUserBean bean = new SaveSyncTaskUserBean();
                bean.userID = AppContext.getUserId(getActivity());
                bean.realName = username;
                bean.idcard = shenfengzheng;
                SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
                syncTaskInfo.setData(bean);
                saveSyncTask = new SaveSyncTask(getActivity(), new ISyncListener() {
                    @Override
                    public void onSyncProgress(int step, int done, int total) {

                    }

                    @Override
                    public void onSyncEnd(SyncTaskBackInfo result) {
                        // Frees the shared slot whatever the outcome. An exception result only
                        // shows its toast.
                        mSyncThread.compareAndSet(saveSyncTask, null);
                        if (result.getResult() != null) {
                            if (result.getResult() instanceof AppException) {
                                ((AppException) result.getResult()).makeToast(getActivity());
                            }
                        } else {
                            if (result.getResult() == null) {
                                Result res = (Result) result.getData();
                                String isTrue = res.getStatus();
                                // Status "0" means the server saved the details. The user is
                                // marked as existing in memory and in UserDb, and
                                // RequestNotaryActivity gets three parallel arrays in which index
                                // i describes data[i]. Any other status shows the server's message
                                // and closes the dialog.
                                if (isTrue != null && isTrue.equals("0")) {
                                    // 修改成功
                                    AppContext.getCurrentUser(getActivity()).isExist = "true";
                                    // 更新数据库信息
                                    userDb.updateIsExit("true", AppContext.getUserId(getActivity()));
                                    addFolderDialog.dismiss();
                                    if (data.size() > 0) {
                                        String[] names = new String[data.size()];
                                        String[] ids = new String[data.size()];
                                        String[] hasChildFlag = new String[data.size()];
                                        for (int i = 0; i < data.size(); i++) {
                                            names[i] = data.get(i).getFolderName();
                                            ids[i] = data.get(i).getFolderID() + "";
                                            hasChildFlag[i] = data.get(i).getHaschild();
                                        }
                                        Intent intent1 = new Intent(getActivity(), RequestNotaryActivity.class);
                                        intent1.putExtra("names", names);
                                        intent1.putExtra("ids", ids);
                                        intent1.putExtra("hasChildFlag", hasChildFlag);
                                        startActivity(intent1);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), res.getCodeInfo(), Toast.LENGTH_SHORT).show();
                                    addFolderDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSyncCancelled() {
                        mSyncThread.compareAndSet(saveSyncTask, null);
                    }
                });
                // If another sync task holds the slot, nothing is sent and the dialog stays open.
                boolean execute = mSyncThread.compareAndSet(null, saveSyncTask);
                if (execute) {
                    saveSyncTask.execute(syncTaskInfo);
                }
            }
        });
    }

    private void showFindDialog() {
        // findDialog is replaced on each call, and onClick reads this field, so the buttons always
        // act on the dialog shown last.
        findDialog = new Dialog(getActivity(), R.style.myDialog);
        findDialog.setContentView(R.layout.find_dialog);
        findDialog.show();

        findDialog.findViewById(R.id.btnCancle).setOnClickListener(this);
        findDialog.findViewById(R.id.btnOk).setOnClickListener(this);
    }

    /**
     * Only the keyword is passed. RecycleActivity1 gets no folder id on this path.
     */
    private void findFiles(String searchName) {
        Intent intent = new Intent(getActivity(), RecycleActivity1.class);
        intent.putExtra("searchName", searchName);
        startActivity(intent);
    }

    private void showAddFolderDialog() {
        addFolderDialog = new Dialog(getActivity(), R.style.myDialog);
        addFolderDialog.setContentView(R.layout.add_folder_dialog);
        addFolderDialog.show();

        addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFolderDialog.dismiss();
            }
        });

        // Checks the trimmed name: it must not be empty, must be at most 40 characters, and must
        // not exactly match (case-sensitively) a folder already in data. Only then does the dialog
        // close and the request start.
        addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etInput = (EditText) addFolderDialog.findViewById(R.id.etInput);
                String input = etInput.getText().toString().trim();
                if (StringUtils.isEmpty(input)) {
                    Toaster.toast(getActivity(), "文件夹名不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (input.trim().length() > 40) {
                    Toaster.toast(getActivity(), "文件夹名过长，不能超过40个字符", Toast.LENGTH_SHORT);
                    return;
                }
                // 判断是否有重名的文件夹
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getFolderName().equals(input)) {
                        Toaster.toast(getActivity(), "文件夹：" + input + "已存在", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                Toaster.toast(getActivity(), "正在添加文件夹：" + input, Toast.LENGTH_SHORT);
                addFolderDialog.dismiss();
                addFolder(input);
            }
        });
    }

    /**
     * Remembered for mAddFolderISyncListener, because the server's Result carries only the new
     * folder id.
     */
    private String createFolderName = "";

    /**
     * Empty parent and root ids create the folder at the top level. The title bar shows progress
     * until the listener ends.
     */
    protected void addFolder(String input) {
        createFolderName = input;
        loadingState.startLoad();
        btnTLeft.setVisibility(View.GONE);
        progBar.setVisibility(View.VISIBLE);
        SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
        CreatefolderSyncTaskBean bean = new CreatefolderSyncTaskBean();
        bean.setFolderName(input);
        bean.setParentFolderId("");
        bean.setRootFolderID("");
        bean.setUserID(AppContext.getUserId(getActivity()));
        syncTaskInfo.setData(bean);
        createfolderSyncTask = new CreatefolderSyncTask(getActivity(), mAddFolderISyncListener);
        if (mSyncThread.compareAndSet(null, createfolderSyncTask)) {
            createfolderSyncTask.execute(syncTaskInfo);
        }
    }

    /**
     * Handles the create-folder result. The indicators are reset on every outcome. On code 0 a row
     * of type "10" with count 0 is added to data and to RootFoldersDB. If the returned id is not
     * numeric, a debug toast shows and the row is stored with id 0. A null Result means an
     * exception, which is shown as its toast if it is an AppException.
     */
    ISyncListener mAddFolderISyncListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            mSyncThread.compareAndSet(createfolderSyncTask, null);
            if (progBar.getVisibility() != View.GONE) {
                progBar.setVisibility(View.GONE);
            }
            if (btnTLeft.getVisibility() != View.VISIBLE) {
                btnTLeft.setVisibility(View.VISIBLE);
            }
            loadingState.stopLoad();
            Result res = (Result) result.getData();
            if (res != null) {
                if (res.getCode() == 0) {
                    FoldersAndFilesRoot root = new FoldersAndFilesRoot();
                    root.setDataNum(0);
                    String folderID = res.getFolderID();
                    int foldId = 0;
                    try {
                        foldId = Integer.parseInt(folderID);
                    } catch (Exception ex) {
                        Toaster.debugToast(getActivity(), "新建文件夹后，返回的文件夹id不是数字", Toast.LENGTH_SHORT);
                    }
                    root.setFolderID(foldId);
                    root.setFolderName(createFolderName);
                    root.setType("10");
                    data.add(root);
                    // Locks on the rootFoldersDB instance, which must already be set by initData
                    // or onResume.
                    synchronized (rootFoldersDB) {
                        rootFoldersDB.addFolders(null, root, AppContext.getUserId(getActivity()));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toaster.toast(getActivity(), res.getCodeInfo(), Toast.LENGTH_SHORT);
                }
            } else {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult()).makeToast(getActivity());
                }
            }
        }

        @Override
        public void onSyncCancelled() {
            mSyncThread.compareAndSet(createfolderSyncTask, null);
        }
    };
    /**
     * Root folders in RootFoldersDB order. getLocalData, getViewAction and stopAllUpload read them
     * by index or by type to find upload targets.
     */
    private List<FoldersAndFilesRoot> list = null;

    @Override
    public void onResume() {
        Log.i("CARD", "isLocalCard==0===>>>" + isLocalCard);
        // Each resume rebuilds the local list from page 0, so the list reflects files added or
        // uploaded while the fragment was paused.
        localDatas.clear();
        if (!Utils.caller_login) {
            getLocalData(0);
            boolean onResumeFregement = "MainActivity".equals(AppContext.getActivityName());
            boolean fragementUserInfor = "FragementUserInfor".equals(AppContext.getActivityName());
            // Folders are reloaded from the database on the first open, or when
            // AppContext.isOnResuseFragementManager is set and the last recorded name is neither
            // MainActivity nor FragementUserInfor. In every other case only the badge is refreshed
            // from the count cached in AppConfig, through handler code 0.
            if ((!onResumeFregement && !fragementUserInfor && AppContext.isOnResuseFragementManager) || isFirstOpen) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String recyFolderNum = "0";
                        int num = 0;
                        final List<FoldersAndFilesRoot> tempData = new ArrayList<FoldersAndFilesRoot>();
                        rootFoldersDB = RootFoldersDB.getInstance(getActivity());
                        List<FoldersAndFilesRoot> list;
                        // Locks on RootFoldersDB's class, so database reads and count updates on
                        // this path run one at a time.
                        synchronized (rootFoldersDB.getClass()) {
                            list = rootFoldersDB.getRootFolders(AppContext.getUserId(getActivity()));
                        }
                        for (FoldersAndFilesRoot root : list) {
                            if ("0".equals(root.getType())) {
                                recyFolderNum = root.getDataNum() + "";
                                AppConfig.getAppConfig(getActivity()).set("RecyFolderNum", "" + root.getDataNum());
                                AppConfig.getAppConfig(getActivity()).set("RecyFolderId", "" + root.getFolderID());
                                recycleFolderId = "" + root.getFolderID();
                            } else {
                                String key = root.getFolderID() + "";
                                // AppContext.map holds counts of newly added files per folder,
                                // keyed by folder id as a string. Each entry is applied to the
                                // database, added to the row's in-memory count and then removed,
                                // so it counts only once. Example: count 4 with entry "3" becomes
                                // 7. A non-numeric entry adds 0.
                                if (AppContext.map != null && AppContext.map.get(key) != null) {
                                    // 更新数据库
                                    synchronized (rootFoldersDB.getClass()) {
                                        rootFoldersDB.updateDataNumAdd(key, AppContext.getUserId(getActivity()));
                                    }
                                    String addNumStr = "0";
                                    int addNum = 0;
                                    addNumStr = AppContext.map.get(key);
                                    if (!StringUtils.isEmpty(addNumStr)) {
                                        try {
                                            addNum = Integer.parseInt(addNumStr);
                                        } catch (Exception ex) {
                                            num = 0;
                                        }
                                    }
                                    AppContext.map.remove(key);
                                    root.setDataNum(root.getDataNum() + addNum);
                                }
                                tempData.add(root);
                            }
                        }

                        // The recycle count string parses to 0 if it is malformed. The badge then
                        // follows the same ranges as handler code 0.
                        try {
                            num = Integer.parseInt(recyFolderNum);
                        } catch (Exception ex) {
                            num = 0;
                        }
                        final int num1 = num;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // data is cleared and refilled on the main thread, so the adapter
                                // never sees a half-built list.
                                data.clear();
                                for (FoldersAndFilesRoot root : tempData) {
                                    data.add(root);
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (num1 > 0 && num1 <= 99) {
                                    tvRecyMsgCount.setVisibility(View.VISIBLE);
                                    tvRecyMsgCount.setText(num1 + " ");
                                } else if (num1 > 99) {
                                    tvRecyMsgCount.setVisibility(View.VISIBLE);
                                    tvRecyMsgCount.setText("99+");

                                } else {
                                    tvRecyMsgCount.setVisibility(View.VISIBLE);
                                    tvRecyMsgCount.setText("0 ");
                                }

                                isFirstOpen = false;
                            }
                        });
                        // Cleared on the worker thread after the UI work is posted, so later
                        // resumes take the cheaper badge-only path until something sets the flag
                        // again.
                        AppContext.isOnResuseFragementManager = false;
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Read from AppConfig, where _getData and the reload path store the
                        // recycle count.
                        String recyNumber = AppConfig.getAppConfig(getActivity()).get("RecyFolderNum");
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = recyNumber;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Records this fragment as the last screen. onResume compares this value against
                // other names to decide whether to reload folders.
                AppContext.setActivityName("FragementManager");
            }
        }).start();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Set here and also by the validity timer when every row has expired.
        isExit = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            // broadcastManager is set only in init, which is where uploadReceiver is registered.
            // The catch hides failures such as a receiver that is no longer registered.
            if (broadcastManager != null) {
                getActivity().unregisterReceiver(uploadReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private boolean isExit = false;
    /**
     * Binds one local file row: the icon and target folder by type (the same index mapping as
     * getLocalData), a display name built from the path, the validity text, and widgets for the
     * upload state. States are 0 idle, 1 uploading or queued, 2 paused, and 3 finished.
     */
    ListViewAdapter.GetViewAction getViewAction = new ListViewAdapter.GetViewAction() {
        @Override
        public void action(Object t, final int position, View convertView, ViewGroup parent) {

            ImageView ivFileLogo = ViewHolder.getChildView(convertView, R.id.ivFileLogo);
            TextView tvFileName = ViewHolder.getChildView(convertView, R.id.tvFileName);
            final TextView tvFileSize = ViewHolder.getChildView(convertView, R.id.tvFileSize);
            final TextView tvFileGreateTime = ViewHolder.getChildView(convertView, R.id.tvFileGreateTime);
            ProgressBar pb_local_time = ViewHolder.getChildView(convertView, R.id.pb_local_time);
            final Button btUpload = ViewHolder.getChildView(convertView, R.id.btUpload);
            final LinearLayout llUploadPress = ViewHolder.getChildView(convertView, R.id.llUploadPress);
            final TextView tvUploadPressValue = ViewHolder.getChildView(convertView, R.id.tvUploadPressValue);
            final ProgressBar pbProgress = ViewHolder.getChildView(convertView, R.id.pbProgress);
            TextView tvTargetDir = ViewHolder.getChildView(convertView, R.id.tvTargetDir);

            final LocalFileBean localFileBean = (LocalFileBean) t;
            String type = localFileBean.type;
            if ("1".equals(type) || "2".equals(type)) {
                ivFileLogo.setImageResource(R.drawable.tel_icon);
                FoldersAndFilesRoot foldersAndFilesRoot1 = list.get(1);
                tvTargetDir.setText(foldersAndFilesRoot1.getFolderName());
                localFileBean.targetFolderId = foldersAndFilesRoot1.getFolderID() + "";

                if (TextUtils.isEmpty(localFileBean.hashValue)) {
                    foldersAndFilesRoot1 = list.get(6);
                    tvTargetDir.setText(foldersAndFilesRoot1.getFolderName());
                    localFileBean.targetFolderId = foldersAndFilesRoot1.getFolderID() + "";
                }
            } else if ("3".equals(type)) {
                ivFileLogo.setImageResource(R.drawable.living_icon);
                FoldersAndFilesRoot foldersAndFilesRoot = list.get(2);
                tvTargetDir.setText(foldersAndFilesRoot.getFolderName());

                localFileBean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                if (TextUtils.isEmpty(localFileBean.hashValue)) {
                    foldersAndFilesRoot = list.get(6);
                    tvTargetDir.setText(foldersAndFilesRoot.getFolderName());
                    localFileBean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                }
            } else if ("4".equals(type)) {
                ivFileLogo.setImageResource(R.drawable.def_pic);
                FoldersAndFilesRoot foldersAndFilesRoot = list.get(3);
                tvTargetDir.setText(foldersAndFilesRoot.getFolderName());


                localFileBean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
            } else if ("5".equals(type)) {
                ivFileLogo.setImageResource(R.drawable.video_icon);
                FoldersAndFilesRoot foldersAndFilesRoot = list.get(4);
                tvTargetDir.setText(foldersAndFilesRoot.getFolderName());

                localFileBean.targetFolderId = foldersAndFilesRoot.getFolderID() + "";
            } else if ("0".equals(type)) {
                FoldersAndFilesRoot foldersAndFilesRoot = list.get(6);
                tvTargetDir.setText(foldersAndFilesRoot.getFolderName());
            }
            System.out.println("算出的时间当前时间" + localFileBean.recordTime);
            pb_local_time.setVisibility(View.VISIBLE);
            // name is the path after the last '/', nameone is its first four characters (compared
            // with the four-character labels), and namesign is the text after the last '.'.
            // Example: "VID_12_34.mp4" has the extension mp4 and no video label, so "VID" and the
            // underscores are removed and the label is added, giving the label plus "_1234.mp4".
            String string = localFileBean.filepath;
            String name = string.substring(string.lastIndexOf("/") + 1, string.length());
            String nameone = name.substring(0, 4);
            String namesign = name.substring(name.lastIndexOf(".") + 1, name.length()).toString();
            // Only non-zero types get a label prefix. Type "0" keeps its name and gets an icon
            // chosen by extension instead.
            if (!"0".equals(type)) {
                if (namesign.equals("3gp") || namesign.equals("mp4") || namesign.equals("avi") || namesign.equals("wmv")) {
                    if (!nameone.equals("录像文件")) {
                        name = name.replaceAll("VID", "").replaceAll("_", "");
                        name = "录像文件" + "_" + name;
                    }
                } else if (namesign.equals("jpg") || namesign.equals("png") || namesign.equals("gif") || namesign.equals("bmp")
                        || namesign.equals("mbm") || namesign.equals("dat") || namesign.equals("jpeg")) {
                    if (!nameone.equals("图像文件")) {
                        name = "图像文件" + "_" + name;
                    }
                }
            } else {
                if (namesign.equals("3gp") || namesign.equals("mp4") || namesign.equals("avi") || namesign.equals("wmv") || namesign.equals("mov")) {
                    ivFileLogo.setImageResource(R.drawable.video_icon);
                } else if (namesign.equals("jpg") || namesign.equals("png") || namesign.equals("gif") || namesign.equals("bmp")
                        || namesign.equals("mbm") || namesign.equals("dat") || namesign.equals("jpeg")) {
                    ivFileLogo.setImageResource(R.drawable.def_pic);
                } else if (namesign.endsWith("wav") || namesign.equals("mp3")) {
                    ivFileLogo.setImageResource(R.drawable.living_icon);
                } else if (namesign.equals("txt") || namesign.equals("doc") || namesign.equals("pdf")) {
                    ivFileLogo.setImageResource(R.drawable.other_icon);
                }
            }
            tvFileName.setText(name);
            // recordTime stays null until the timer computes the validity text. Until then the
            // small spinner takes its place.
            if (localFileBean.recordTime != null) {
                pb_local_time.setVisibility(View.GONE);
            }
            // Idle rows show size and validity instead of progress. Type "0" rows hide the
            // validity line.
            if (localFileBean.upLoadState == 0) {
                tvFileSize.setVisibility(View.VISIBLE);
                llUploadPress.setVisibility(View.GONE);
                tvFileSize.setText(localFileBean.size);
                tvFileGreateTime.setText(localFileBean.time);
                btUpload.setText("上传");
                btUpload.setBackgroundResource(R.drawable.btn_upload_start);
                tvFileGreateTime.setVisibility(View.VISIBLE);
                tvFileGreateTime.setText(localFileBean.recordTime);
                if (localFileBean.type.equals("0")) {
                    tvFileGreateTime.setVisibility(View.GONE);
                }
                System.out.println("算出的时间当前时间" + localFileBean.recordTime);

            } else if (localFileBean.upLoadState == 1) {
                tvFileSize.setVisibility(View.GONE);
                tvFileGreateTime.setVisibility(View.GONE);
                llUploadPress.setVisibility(View.VISIBLE);
                pbProgress.setProgress(localFileBean.position);
                btUpload.setText("暂停");
                btUpload.setBackgroundResource(R.drawable.btn_upload_resume);
            } else if (localFileBean.upLoadState == 2) {
                tvFileSize.setVisibility(View.GONE);
                tvFileGreateTime.setVisibility(View.GONE);
                llUploadPress.setVisibility(View.VISIBLE);
                tvUploadPressValue.setText("暂停");
                pbProgress.setProgress(localFileBean.position);
                btUpload.setText("继续");
                btUpload.setBackgroundResource(R.drawable.btn_upload_start);
            } else if (localFileBean.upLoadState == 3) {
                tvFileSize.setVisibility(View.GONE);
                tvFileGreateTime.setVisibility(View.GONE);
                llUploadPress.setVisibility(View.VISIBLE);
                tvUploadPressValue.setText("上传完成");
                pbProgress.setProgress(localFileBean.position);
                btUpload.setBackgroundResource(R.drawable.btn_upload_resume);
                btUpload.setText("完成");
            }

            // A tap is ignored until validity text exists. An expired row may still be opened when
            // it is showing progress (time text hidden) with a non-zero position, which means an
            // upload has started. Otherwise sign is false and opening shows the frozen notice.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (localFileBean.recordTime == null || localFileBean.recordTime.equals("")) {
                        return;
                    }
                    if (!localFileBean.recordTime.equals("有效期：已冻结")) {
                        showMenuDialog(localFileBean, position, true);
                    } else {
                        if (tvFileGreateTime.getVisibility() != View.VISIBLE && localFileBean.position != 0) {
                            showMenuDialog(localFileBean, position, true);
                        } else {
                            showMenuDialog(localFileBean, position, false);
                        }
                    }
                }
            });
            // Each click sends UploadService a one-item task with the file path, its uploadId and
            // its target folder. Type 0 starts or resumes and type 1 pauses. State 0 moves to 1, 1
            // to 2, and 2 back to 1. A finished row (state 3) sends an intent with no type. The
            // new state is always saved to LocalFileDb.
            btUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvFileSize.setVisibility(View.GONE);
                    tvFileGreateTime.setVisibility(View.GONE);
                    llUploadPress.setVisibility(View.VISIBLE);
                    String[] taskArray = {localFileBean.filepath};
                    String[] taskArrayTimeIds = {localFileBean.uploadId};
                    String targetFolderId = localFileBean.targetFolderId;
                    System.out.println("==================================请求参数taskArrayTimeIds[j]" + targetFolderId);
                    Intent intent = new Intent(getActivity(), UploadService.class);
                    intent.putExtra("taskArray", taskArray);
                    intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
                    intent.putExtra("targetFolderId", targetFolderId);
                    if (localFileBean.upLoadState == 0) {
                        localFileBean.upLoadState = 1;
                        btUpload.setText("暂停");
                        btUpload.setBackgroundResource(R.drawable.btn_upload_resume);
                        tvUploadPressValue.setText("等待上传");
                        intent.putExtra("type", 0);
                        // Checked after this row's state has changed, so starting the last idle
                        // row switches the label to cancel-all.
                        if (isAllUpload(localDatas)) {
                            isAllUploading = true;
                            tvAllUpload.setText("全部取消");
                        }

                    } else if (localFileBean.upLoadState == 1) {
                        localFileBean.upLoadState = 2;
                        btUpload.setText("继续");
                        btUpload.setBackgroundResource(R.drawable.btn_upload_start);
                        tvUploadPressValue.setText("暂停");
                        intent.putExtra("type", 1);
                        // Pausing any single row means not everything is uploading, so the label
                        // goes back to upload-all.
                        isAllUploading = false;
                        tvAllUpload.setText("全部上传");

                    } else if (localFileBean.upLoadState == 2) {
                        localFileBean.upLoadState = 1;
                        btUpload.setText("暂停");
                        btUpload.setBackgroundResource(R.drawable.btn_upload_resume);
                        tvUploadPressValue.setText("上传中：" + localFileBean.position + "%");
                        intent.putExtra("type", 0);
                        if (isAllUpload(localDatas)) {
                            isAllUploading = true;
                            tvAllUpload.setText("全部取消");
                        }
                    }
                    getActivity().startService(intent);
                    if (localFileDb == null) {
                        localFileDb = LocalFileDb.getInstance(getActivity());
                    }
                    localFileDb.update(localFileBean);
                }
            });
        }
    };
    /**
     * Reads the progress percent, file path and uploadId from every broadcast. Progress and error
     * actions find rows by file path, and the cancel action finds them by uploadId.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int progress = intent.getExtras().getInt("progress");
            String filePath = intent.getExtras().getString("filePath");
            String uploadId = intent.getExtras().getString("uploadId");
            if (uploadDb == null) {
                uploadDb = UploadDb.getInstance(getActivity());
            }
            // Progress 0 is ignored. At 100 the row is marked finished with isUpload "yes" and
            // saved, which relies on localFileDb having been set earlier. Its removal is then
            // scheduled 3000 ms later through handler code 3.
            if (action.equals("com.example.fengyu.demo.service.progress") && progress > 0) {
                for (int i = 0; i < localDatas.size(); i++) {
                    LocalFileBean bean = localDatas.get(i);
                    if (filePath.equals(bean.filepath)) {
                        bean.position = progress;
                        int pos = lvLocalFiles.getFirstVisiblePosition();
                        Log.i("TAG2", "pbProgress=========1111==============>>>>>>" + progress);
                        if (progress == 100) {
                            if (bean != null) {
                                Log.i("TAG2", "=========bean.filepath==============>>>>>>" + bean.filepath);
                                bean.upLoadState = 3;
                                bean.isUpload = "yes";
                                localFileDb.update(bean);
                                Log.i("TAG2", "=========bean.filepath==============>>>>>>" + bean.filepath);
                                if (localAdapter != null) {
                                    localAdapter.notifyDataSetChanged(localDatas);
                                    Log.i("TAG2", "更新==========》》》》");
                                }
                                if (isAllUpload(localDatas)) {
                                    isAllUploading = true;
                                    tvAllUpload.setText("全部取消");
                                } else {
                                    tvAllUpload.setText("全部上传");
                                    isAllUploading = false;
                                }
                                Message removemsg = Message.obtain();
                                removemsg.what = 3;
                                removemsg.obj = bean;
                                handler.sendMessageDelayed(removemsg, 3000);
                                Log.i("TAG2", "=========shanchu==============>>>>>>" + bean.time);
                                Log.i("TAG", "bean=========1111==============>>>>>>" + bean.time);
                            }
                            Toaster.toast(getActivity(), "上传完成", Toast.LENGTH_SHORT);
                            System.out.println("===============================localDatas.size()" + localDatas.size());
                            Log.i("TAG", "pbProgress=======================>>>>>>" + progress);
                        }
                        // Updates only the on-screen child rather than rebinding the whole list.
                        // Example: row 10 with the first visible position at 7 updates child 3.
                        // getChildAt returns null for rows below the screen, so they are skipped.
                        if ((int) i - pos >= 0) {
                            View view = lvLocalFiles.getChildAt((int) i - pos);
                            if (view != null) {
                                ProgressBar pbProgress = ViewHolder.getChildView(view, R.id.pbProgress);
                                pbProgress.setProgress(progress);
                                TextView pressValue = ViewHolder.getChildView(view, R.id.tvUploadPressValue);
                                pressValue.setText("上传中：" + progress + "%");
                                Log.i("TAG", "pbProgress=======================>>>>>>" + progress);
                            }
                        }
                    }

                }
            }
            // A failure with a message pauses the matching row (state 2), saves it and shows the
            // buy-space popup with that message. The all-upload label resets first.
            if (action.equals("com.example.fengyu.demo.service.errormsg")) {
                System.out.println("===================取到值了+" + intent.getExtras().getString("errMsg"));
                String errMsg = intent.getExtras().getString("errMsg");
                isAllUploading = false;
                tvAllUpload.setText("全部上传");
                for (int i = 0; i < localDatas.size(); i++) {
                    if (filePath.equals(localDatas.get(i).filepath)) {
                        if (localFileDb == null) {
                            localFileDb = LocalFileDb.getInstance(getActivity());
                        }
                        LocalFileBean bean = localDatas.get(i);
                        bean.upLoadState = 2;
                        localFileDb.update(bean);
                        System.out.println("=========================loaclFeileBean3" + bean.isUpload);
                        buySuccessDialog(errMsg);
                    }
                }
            } else if (action.equals("com.example.fengyu.demo.service.error")) {
                // A plain error pauses and saves the matching row, shows the message as a toast,
                // refreshes the list and records status 2 in UploadDb under a lock on uploadDb.
                // The UploadDb write uses AppContext.user1's id, and any exception there is
                // printed.
                isAllUploading = false;
                tvAllUpload.setText("全部上传");
                String errMsg = intent.getExtras().getString("errMsg");
                for (int i = 0; i < localDatas.size(); i++) {
                    if (filePath.equals(localDatas.get(i).filepath)) {
                        System.out.println(localDatas.get(i).filepath);
                        if (localFileDb == null) {
                            localFileDb = LocalFileDb.getInstance(getActivity());
                        }
                        LocalFileBean bean = localDatas.get(i);
                        bean.upLoadState = 2;
                        localFileDb.update(bean);
                        System.out.println("=========================loaclFeileBean5" + bean.isUpload);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                if (localAdapter == null) {
                    localAdapter = new ListViewAdapter<LocalFileBean>(getActivity(), localDatas, R.layout.item_local_file,
                            getViewAction);
                    lvLocalFiles.setAdapter(localAdapter);
                } else {
                    localAdapter.notifyDataSetChanged(localDatas);
                }
                if (uploadDb == null) {
                    uploadDb = UploadDb.getInstance(getActivity());
                }
                synchronized (uploadDb) {
                    try {
                        uploadDb.update(uploadId, filePath, 2, AppContext.user1.userID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals("com.example.fengyu.demo.service.isContinued")) {
                // Answers a continue request by sending the service type -1, with no task data.
                Intent ttintent = new Intent(getActivity(), UploadService.class);
                ttintent.putExtra("type", -1);
                getActivity().startService(ttintent);

            }else if(action.equals("com.renvatia.lanvedor.cancalupload")){
                // Resets the first row with this uploadId to idle and returns. This path assumes
                // localAdapter already exists.
                Log.i("TAG","canceupload======>>>>>>"+uploadId);
                for(int i=0;i<localDatas.size();i++){
                    if(localDatas.get(i).uploadId.equals(uploadId)){
                        localDatas.get(i).upLoadState = 0;
                        localAdapter.notifyDataSetChanged(localDatas);
                        if(isAllUpload(localDatas)){
                            isAllUploading = true;
                            tvAllUpload.setText("全部取消");
                        }else{
                            isAllUploading = false;
                            tvAllUpload.setText("全部上传");
                        }
                        return;
                    }
                }
            }
        }
    };
    /**
     * Player state: 1 playing, 0 paused, -1 stopped or finished. The play button's click handler
     * switches on it.
     */
    int playStatus = 1;
    private MediaPlayerUtils mediaPlayer;

    // 每秒刷新本地文件的剩余有效期
    Runnable test = new Runnable() {

        @Override
        public void run() {
            try {


                // Each tick takes a row's endTime, or its time if endTime is absent, and gets the
                // remaining validity against currentDateTime from DateTimeUtil.getRemainTime. "0"
                // counts as expired and shows the frozen text; other values get a validity prefix.
                // When every row has expired, isExit is set. The clock then moves forward one
                // second.
                int shopEndCount = 0;
                if (localDatas.size() > 0) {
                    for (int i = 0; i < localDatas.size(); i++) {
                        String starttime;
                        if (localDatas.get(i).endTime == null) {
                            starttime = localDatas.get(i).time;
                        } else {
                            starttime = localDatas.get(i).endTime;
                        }
                        System.out.println("======获得的结果" + starttime + "    当前的时间" + currentDateTime);
                        String remainDateTime = DateTimeUtil.getRemainTime(starttime, currentDateTime);
                        if (remainDateTime.equals("0")) {

                            shopEndCount++;
                            remainDateTime = "有效期：已冻结";
                        } else {
                            if (!remainDateTime.equals("有效期：已冻结")) {
                                remainDateTime = "有效期：" + remainDateTime;
                            }

                        }
                        localDatas.get(i).recordTime = remainDateTime;
                    }
                    if (shopEndCount == localDatas.size()) {
                        isExit = true;
                    }
                    // Exceptions are swallowed, for example a null currentDateTime before getTime
                    // sets it, or a null adapter before the first page. The rescheduling below
                    // still runs.
                    localAdapter.notifyDataSetChanged();
                }
                currentDateTime = DateTimeUtil.getDateAddOneSecond(currentDateTime);
            } catch (Exception e) {
            }
            // 每秒更新一次
            try {
                // Reposts itself every 1000 ms for as long as TimeHandler exists, so a single post
                // keeps the clock going.
                TimeHandler.postDelayed(test, 1000);
            } catch (Exception e) {
            }
        }
    };
    private Handler mHandler = new Handler() {

        // Message 1 repeats the timer's work with a shorter frozen label and no prefix. Here the
        // clock advances only when rows exist.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                int shopEndCount = 0;
                if (localDatas.size() > 0) {
                    for (int i = 0; i < localDatas.size(); i++) {
                        String starttime;
                        if (localDatas.get(i).endTime == null) {
                            starttime = localDatas.get(i).time;
                        } else {
                            starttime = localDatas.get(i).endTime;
                        }
                        String remainDateTime = DateTimeUtil.getRemainTime(starttime, currentDateTime);
                        if (remainDateTime.equals("0")) {

                            shopEndCount++;
                            remainDateTime = "已冻结";
                        }
                        localDatas.get(i).recordTime = remainDateTime;
                    }
                    if (shopEndCount == localDatas.size()) {
                        isExit = true;
                    }
                    currentDateTime = DateTimeUtil.getDateAddOneSecond(currentDateTime);
                    localAdapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Starts every idle (0) or paused (2) row with a type 0 intent to its stored targetFolderId,
     * marks it uploading and saves it. The list refreshes once at the end.
     */
    private void allUpload(List<LocalFileBean> localDatas) {
        for (LocalFileBean bean : localDatas) {
            if (bean.upLoadState == 0 || bean.upLoadState == 2) {
                String type = bean.type;
                String targetFolderId = bean.targetFolderId;
                String[] taskArray = {bean.filepath};
                String[] taskArrayTimeIds = {bean.uploadId};
                Intent intent = new Intent(getActivity(), UploadService.class);
                intent.putExtra("taskArray", taskArray);
                intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
                intent.putExtra("targetFolderId", targetFolderId);
                intent.putExtra("type", 0);
                getActivity().startService(intent);
                bean.upLoadState = 1;
                if (localFileDb == null) {
                    localFileDb = LocalFileDb.getInstance(getActivity());
                }
                localFileDb.update(bean);
            }
        }
        localAdapter.notifyDataSetChanged(localDatas);
    }

    /**
     * Pauses every uploading row with a type 1 intent. Here the target folder is found by folder
     * type instead of by index: "1" and "2" map to folder type "7", "3" to "2", "4" to "3" and "5"
     * to "4". The last match wins, and no match sends an empty id. Each paused row becomes state 2
     * and is saved.
     */
    private void stopAllUpload(List<LocalFileBean> localDatas) {
        for (LocalFileBean bean : localDatas) {
            if (bean.upLoadState == 1) {
                String type = bean.type;
                String targetFolderId = "";
                String[] taskArray = {bean.filepath};
                String[] taskArrayTimeIds = {bean.uploadId};
                if ("1".equals(type) || "2".equals(type)) {
                    for (FoldersAndFilesRoot foldersAndFilesRoot : list) {
                        if ("7".equals(foldersAndFilesRoot.getType()) || "7".equals(foldersAndFilesRoot.getType())) {
                            targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                        }
                    }
                } else if ("3".equals(type)) {
                    for (FoldersAndFilesRoot foldersAndFilesRoot : list) {
                        if ("2".equals(foldersAndFilesRoot.getType())) {
                            targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                        }
                    }
                } else if ("4".equals(type)) {
                    for (FoldersAndFilesRoot foldersAndFilesRoot : list) {
                        if ("3".equals(foldersAndFilesRoot.getType())) {
                            targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                        }
                    }
                } else if ("5".equals(type)) {
                    for (FoldersAndFilesRoot foldersAndFilesRoot : list) {
                        if ("4".equals(foldersAndFilesRoot.getType())) {
                            targetFolderId = foldersAndFilesRoot.getFolderID() + "";
                        }
                    }
                }
                Intent intent = new Intent(getActivity(), UploadService.class);
                intent.putExtra("taskArray", taskArray);
                intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
                intent.putExtra("targetFolderId", targetFolderId);
                intent.putExtra("type", 1);
                getActivity().startService(intent);
                bean.upLoadState = 2;
                if (localFileDb == null) {
                    localFileDb = LocalFileDb.getInstance(getActivity());
                }
                localFileDb.update(bean);
            }
        }
        localAdapter.notifyDataSetChanged(localDatas);
    }

    /**
     * True only for a non-empty list with no idle or paused rows, so uploading and finished rows
     * both count. Example: states [1, 3] give true, and an empty list gives false.
     */
    private boolean isAllUpload(List<LocalFileBean> localDatas) {
        if (localDatas == null || localDatas.size() == 0) {
            return false;
        }
        for (LocalFileBean bean : localDatas) {
            if (bean.upLoadState == 0 || bean.upLoadState == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the upload error message in a centered popup and dims the window to half alpha. The
     * buy button opens BuySpaceActivity. Any dismissal restores the alpha through
     * poponDismissListener.
     */
    private void buySuccessDialog(String errMsg) {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_buy_space_hite, null);
        final PopupWindow downloadDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.5f);
        /**
         * 取消
         */
        final Button mCancel = (Button) downloadDialog.getContentView().findViewById(R.id.btnCancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        /**
         * 购买
         */
        final Button tvHigh = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
        tvHigh.setText("购买");
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BuySpaceActivity.class);
                startActivity(intent);
                downloadDialog.dismiss();
            }
        });
        TextView title = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTitle);
        title.setText("提示");
        TextView mContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvContent);
        mContent.setText(errMsg);


        downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }


    /**
     * Sets the alpha of the whole activity window. 1f restores it and 0.5f dims everything behind
     * a popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Joins entries as key=value& in HashMap iteration order, with no URL encoding. The caller
     * removes the trailing '&'. Example: a=1 and b=2 give "a=1&b=2&", or the reverse order.
     */
    private String getParams(HashMap<String, Object> params) {
        StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            buffer.append(key + "=");
            buffer.append(value + "&");
        }
        String param = buffer.toString();
        return param;
    }

    /**
     * 请求失败
     */
    private void toError() {
        Utils.ToastSign(getActivity(), "请求失败");
    }

    /**
     * @param recordPath 要播放的录音文件路径
     */
    private void showPlayDialog(final String recordPath) {

        // A popup player for one file. playStatus is not reset here, so it keeps the value left by
        // the last dismissal or completion.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.play_living_dialog, null);
        final PopupWindow downloadDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());

        PaintDrawable dw = new PaintDrawable(); // 创建背景颜色
        downloadDialog.setBackgroundDrawable(dw);
        downloadDialog.setFocusable(true);
        downloadDialog.setOutsideTouchable(true);
        backgroundAlpha(0.5f);

        downloadDialog.getContentView().findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    playStatus = -1;
                }
                downloadDialog.dismiss();
            }
        });
        final SeekBar sbProgress = (SeekBar) downloadDialog.getContentView().findViewById(R.id.sbProgress);
        TextView tvfileName = (TextView) downloadDialog.getContentView().findViewById(R.id.fileName);
        final TextView tvTime = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTime);

        String filepath = recordPath;
        String name = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
        tvfileName.setText("文件名:" + name);
        final ImageView ivPlayer = (ImageView) downloadDialog.getContentView().findViewById(R.id.ivPlayer);
        sbProgress.setProgress(0);
        try {

            @SuppressWarnings("deprecation")
			MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(recordPath));
            // Reads the length through a throwaway MediaPlayer just to fill the time label.
            // Example: 125000 ms gives 2 minutes and 5 seconds, shown as "2:5" with no zero
            // padding. Failures leave the label empty.
            int seconds = mp.getDuration() / 1000 % 60;
            int minutes = mp.getDuration() / 1000 / 60;
            tvTime.setText(Utils.formatTimer(0) + "/" + minutes + ":" + seconds);
        } catch (Exception e) {

        }
        mediaPlayer = new MediaPlayerUtils();
        mediaPlayer.setOnProgressListener(new MediaPlayerUtils.OnPlayerActionStatusListener() {


            @Override
            public void onShowProgress(int currentPosition, int duration) {
                // A zero duration becomes 1 to avoid dividing by zero. Progress is a percent:
                // 30000 of 120000 ms gives 25.
                if (duration == 0) {
                    duration = 1;
                }
                int progress = currentPosition * 100 / duration;
                sbProgress.setProgress(progress);
                tvTime.setText(Utils.formatTimer(currentPosition) + "/" + Utils.formatTimer(duration));

            }

            @Override
            public void onComplete(int duration) {
                playStatus = -1;
                ivPlayer.setImageResource(R.drawable.btn_file_play);
                sbProgress.setProgress(100);
                tvTime.setText(Utils.formatTimer(duration) + "/" + Utils.formatTimer(duration));


            }
        });
        // Playback starts at once with the pause icon showing, and playStatus is expected to be 1
        // for the toggle below to pause.
        mediaPlayer.start(recordPath);
        ivPlayer.setImageResource(R.drawable.btn_file_pause);
        ivPlayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
                    default:
                        break;
                }
            }
        });
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // Passes the bar's 0 to 100 value to seekTo unchanged, so its meaning depends
                    // on how MediaPlayerUtils reads that argument.
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);


    }

    /**
     * 从网站响应头取得当前时间，失败时使用本机时间，并启动有效期计时
     */
    @SuppressLint("SimpleDateFormat")
    public void getTime(final int attempt, final int c) {
        // On a worker thread, reads the Date header from one of two public websites, chosen by c,
        // with 5-second connect and read timeouts. A formatted time starting with "2" is taken as
        // valid and starts the timer. Otherwise the first attempt retries the other site with
        // attempt 1, and a second failed attempt falls back to the device clock without starting
        // the timer. Any exception falls back to the device clock and does start the timer.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat date = null;
                try {
                    URL url = null;
                    if (c == 0) {
                        url = new URL("http://www.163.com/");//取得资源对象 
                    } else {
                        url = new URL("http://www.sina.com.cn/");//取得资源对象 
                    }
                    URLConnection uc = url.openConnection();//生成连接对象 
                    uc.setConnectTimeout(5000);
                    uc.setReadTimeout(5000);
                    uc.connect(); //发出连接 
                    long ld = uc.getDate(); //取得网站日期时间 
                    Date d = new Date(ld);
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
                    currenttime = date.format(d);
                    currentDateTime = currenttime;
                    // A missing header makes getDate return 0, which formats as a 1970 time
                    // starting with "1" and so takes the retry path.
                    String isScuess = currenttime.substring(0, 1);
                    if (isScuess.equals("2")) {
                        try {
                            TimeHandler.post(test);
                        } catch (Exception e) {
                        }
                    } else {
                        if (attempt == 0) {
                            getTime(1, 1);
                        } else {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            currentDateTime = date.format(System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    currentDateTime = date.format(System.currentTimeMillis());
                    try {
                        TimeHandler.post(test);
                    } catch (Exception f) {
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Long formatTime(String replaceAll) {
        // Removes ':', '-' and spaces so a "yyyy-MM-dd HH:mm:ss" string becomes the 14 digits of
        // yyyyMMddHHmmss, which parse as a long. Any other character throws NumberFormatException.
        Long newtime = Long.parseLong(replaceAll.replaceAll(":", "").replaceAll("-", "").replaceAll(" ", ""));
        return newtime;
    }

    /**
     * Builds a menu with a title, open, delete and cancel items. With sign false, open shows only
     * the frozen-evidence notice. With sign true, it finds the MIME type, plays types ending in
     * "wav" in the popup player, and hands everything else to a viewer as ACTION_VIEW in a new
     * task.
     */
    public void showMenuDialog(final LocalFileBean localFileBean, final int position, final Boolean sign) {

        final ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
        mItems.add(new DialogItem(R.string.choose_operate, R.layout.custom_dialog_title));
        /**
         * 查看
         */
        mItems.add(new DialogItem(R.string.dialog_open, R.layout.custom_dialog_normal) {

            @Override
            public void onClick() {
                if (sign) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    File file = new File(localFileBean.filepath);
                    if (file != null) {
                        String type = MIMETypeUtils.getMIMEType(file);
                        // Takes the last three characters of the MIME type. A type ending in "wav"
                        // is played here instead of in an outside app. A type shorter than three
                        // characters would throw.
                        String endSign = type.substring(type.length() - 3, type.length());
                        if (endSign.equals("wav")) {
                            showPlayDialog(localFileBean.filepath);
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), type);
                            startActivity(intent);
                        }
                    } else {
                        Utils.ToastSign(getActivity(), "源文件被修改或已损坏，无法打开");
                    }
                } else {
                    Utils.ToastSign(getActivity(), "为防止证据文件被篡改或损坏，文件已加密冻结。上传存证后可查看！");
                }
            }
        });
        /**
         * 删除
         */
        mItems.add(new DialogItem(R.string.dialog_del, R.layout.custom_dialog_normal) {

            @Override
            public void onClick() {
                showDelDialog(localFileBean, position, sign);
            }
        });
        mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));
        Tools.createCustomDialog(getActivity(), mItems, R.style.CustomDialogOld);
    }

    /**
     * Asks before deleting. If UploadDb has a server file id (srcid) for this upload, the server
     * delete must succeed before anything local is removed. Otherwise the local rows go at once.
     * Local removal clears the UploadDb row, the LocalFileDb row and the list entry, and sends
     * code 2 when the list becomes empty.
     */
    private void showDelDialog(final LocalFileBean localFileBean, final int position, final Boolean sign) {

        final Dialog deleteFolderDialog = new Dialog(getActivity(), R.style.myDialog);
        deleteFolderDialog.setContentView(R.layout.del_file_dialog);
        TextView view = (TextView) deleteFolderDialog.findViewById(R.id.tvInfo);
        deleteFolderDialog.show();
        deleteFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFolderDialog.dismiss();
            }
        });
        deleteFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFolderDialog.dismiss();

                if (localFileDb == null) {
                    localFileDb = LocalFileDb.getInstance(getActivity());
                }
                String fileid = null;
                if (uploadDb == null) {
                    uploadDb = UploadDb.getInstance(getActivity());
                }
                UploadDb.Upload upload1 = uploadDb.getData(localFileBean.uploadId, localFileBean.filepath, localFileBean.userId);
                // A missing UploadDb row throws inside the try and leaves fileid null, which takes
                // the local-only path.
                try {
                    if (upload1.srcid != null) {
                        fileid = upload1.srcid;
                    }
                } catch (Exception e) {
                }
                if (fileid != null && !fileid.equals("")) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("userID", AppContext.user1.userID);
                    hashMap.put("fileIDs", fileid);
                    // The signed parameters from ApiClient.createParams go into the query string
                    // of a GET request.
                    hashMap = ApiClient.createParams(hashMap);
                    String childTitle = getParams(hashMap);
                    // Drops the trailing '&' left by getParams.
                    childTitle = childTitle.substring(0, childTitle.length() - 1);
                    String url = "http://m.upload-service.example/uploadingDelete.action?" + childTitle;
                    HttpUtils httpone = new HttpUtils();
                    httpone.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            try {
                                // The failure body is parsed as JSON to read its codeInfo. A body
                                // that is not JSON is only printed, and no toast appears.
                                String failreason = new JSONObject(arg1.toString()).getString("codeInfo");
                                if (failreason != null) {
                                    Utils.ToastSign(getActivity(), failreason);
                                } else {
                                    Utils.ToastSign(getActivity(), "请检查网络");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> result) {
                            if (localFileBean != null) {
                                try {
                                    uploadDb.deleteUploadFileLocal(localFileBean.userId, localFileBean.uploadId, localFileBean.filepath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                localFileDb.delete(localFileBean.filepath);
                                localDatas.remove(localFileBean);
                                if (localDatas.size() == 0) {
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                                if (localAdapter != null) {
                                    localAdapter.notifyDataSetChanged(localDatas);
                                }
                            }
                        }
                    });
                } else {
                    if (localFileBean != null) {
                        try {
                            uploadDb.deleteUploadFileLocal(localFileBean.userId, localFileBean.uploadId, localFileBean.filepath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        localFileDb.delete(localFileBean.filepath);
                        localDatas.remove(localFileBean);
                        if (localDatas.size() == 0) {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                        if (localAdapter != null) {
                            localAdapter.notifyDataSetChanged(localDatas);
                        }
                    }
                }

            }
        });
    }
}
