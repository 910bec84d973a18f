/*
 * Lists the device's MediaStore images in pages of ten, newest first, and lets the user pick one
 * image whose path is returned to the caller. Each page is queried on a worker thread, handed to
 * the UI handler as message 1 and appended to datas, which backs the adapter. Scrolling to the
 * last row requests the next page, with lvDataState preventing overlapping requests; an empty page
 * marks the list full. Tapping a row toggles its selection in uploads, and the upload button
 * returns the chosen path with RESULT_OK. Images are loaded only when the intent's "type" is 1.
 */
package com.renvatia.lanvedor.fycz.ui.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.FolderListAdapter;
import com.renvatia.lanvedor.model.bean.ScanBean;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地文件列表展示
 *
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ScanFilesListActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Self reference used as the Context for toasts shown from the handler and the click
     * callbacks.
     */
    private ScanFilesListActivity INSTANCE;

    private LinearLayout llIsLoading;
    private Button btnStartUpload;
    private Button btnTLeft;
    private TextView tvTopTitle;
    private ImageView ivRight;
    private ListView lvFiles;
    private FolderListAdapter adapter;

    /* 1=选择图片 */
    private int type = 0;

    /**
     * data is the per-page buffer that each query clears and fills; datas holds every page
     * received so far and is the list the adapter draws.
     */
    private ArrayList<ScanBean> data = new ArrayList<ScanBean>();
    private ArrayList<ScanBean> datas = new ArrayList<ScanBean>();

    /**
     * File paths of chosen rows; onItemClick keeps this list to at most one entry.
     */
    private ArrayList<String> uploads = new ArrayList<String>();
    /**
     * Starts at 0, which matches no constant, so scroll loading stays off until the first page
     * arrives and sets LISTVIEW_DATA_MORE. It then moves from MORE to LOADING on a request, and
     * back to MORE or on to FULL after an empty page.
     */
    private int lvDataState;
    public static final int LISTVIEW_DATA_MORE = 1;
    public static final int LISTVIEW_DATA_LOADING = 2;
    public static final int LISTVIEW_DATA_FULL = 3;
    public static final int PAGE_SIZE = 10;

    public static boolean mBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_files_list);
        INSTANCE = this;
        initData();
        buildComponents();
    }

    @Override
    protected void onResume() {
        // First visit loads page 0; later resumes only redraw the pages already loaded.
        if (datas.size() == 0) {
            getFileList(0);
        } else {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void initData() {
        // type 1 selects image mode; the default 0 leaves the title unset and runs no query.
        type = getIntent().getIntExtra("type", 0);
    }

    protected void buildComponents() {
        initTopViews();
        llIsLoading = (LinearLayout) findViewById(R.id.isLoading);
        lvFiles = (ListView) findViewById(R.id.lvFiles);
        lvFiles.setOnItemClickListener(this);
        if (type == 1) {
            TextView tv = new TextView(this);
            tv.setText("该目录下暂无图片文件");
        }
        btnStartUpload = (Button) findViewById(R.id.btnStartUpload);
        btnStartUpload.setOnClickListener(this);
        // The adapter is given datas itself, so appending to datas and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new FolderListAdapter(this, datas,
                R.layout.folder_list_activity_item, lvFiles);
        lvFiles.setAdapter(adapter);
        lvFiles.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(!datas.isEmpty()) {
                    // 通过判断所滑动的position来判断是否滑倒底
                    boolean isLastRow = false;
                    // 判断ListView是否滑倒底
                    try {
                        // The bottom is reached when the last visible position equals the last
                        // index: with 10 rows loaded, that is position 9.
                        if ((datas.size() - 1) == view.getLastVisiblePosition()) {
                            isLastRow = true;
                        }
                    } catch (Exception e) {

                    }

                    // 到底自动加载下一页
                    if (isLastRow && lvDataState == LISTVIEW_DATA_MORE) {
                        // Marked LOADING before the query, so further scroll stops cannot request
                        // the same page again until the handler answers.
                        lvDataState = LISTVIEW_DATA_LOADING;
                        // The page index comes from rows already shown; the query leaves out
                        // zero-byte images, so every full page holds 10 rows.
                        int pageIndex = lvFiles.getCount() / PAGE_SIZE;
                        LogUtils.i("TAG",
                                "lvFiles.getCount()===>>>" + lvFiles.getCount());
                        LogUtils.i("TAG", "pageIndex===>>>" + pageIndex);
                        // With 20 rows shown, pageIndex is 2 and the query asks for rows 20 to 29.
                        getData(pageIndex);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 初始化顶部栏
     */
    private void initTopViews() {
        btnTLeft = (Button) findViewById(R.id.btnTLeft);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setBackgroundResource(R.drawable.back);
        tvTopTitle.setVisibility(View.VISIBLE);
        if (type == 1)
            tvTopTitle.setText("图片列表");
        btnTLeft.setOnClickListener(this);
    }

    protected void getData(int pageIndex) {
        getFileList(pageIndex);
    }

    /* 获取文件列表，type为1时获取图片 */
    private void getFileList(final int pageIndex) {
        // The indicator shown here is hidden only when the handler receives message 1.
        llIsLoading.setVisibility(View.VISIBLE);
        // The MediaStore query runs off the main thread, and its results reach the UI only through
        // handler.
        new Thread() {
            public void run() {
                try {
                    if (type == 1)
                        setPicList(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed query ends the loading as an empty page does.
                    handler.sendEmptyMessage(1);
                }
                super.run();
            }
        }.start();
    }

    /* 获取图片列表  */
    private void setPicList(int pageIndex) {
        String[] mediaColumns = {MediaStore.Images.Media._ID,// 图片的id
                MediaStore.Images.Media.DATA,//图片的路径
                MediaStore.Images.Media.TITLE,//图片名称
                MediaStore.Images.Media.SIZE,//图片大小
                MediaStore.Images.Media.DATE_MODIFIED,//最后修改时间，long类型，需要转一下
                MediaStore.Images.Media.DISPLAY_NAME//文件名，String类型
        };
        Log.i("TAG", "pageIndex*PAGE_SIZE===" + pageIndex * PAGE_SIZE);
        Log.i("TAG", "pageIndex=1*PAGE_SIZE===" + (pageIndex + 1) * PAGE_SIZE);
        // Paging is done by appending a SQL limit clause (offset, count) to the sort order, newest
        // first; zero-byte images are not counted in the offset.
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC limit "
                + pageIndex * PAGE_SIZE + "," + PAGE_SIZE;//按时间排序
        // For page 2 the sort string ends in "DESC limit 20,10"; the selection keeps only rows
        // whose size is above zero.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                MediaStore.Images.Media.SIZE + ">0", null, orderBy);
        ScanBean info;
        if (cursor != null) {
            // The buffer is emptied so that the message carries only this page's rows.
            data.clear();
            Log.i("TAG", "data===" + data.size());
            // An empty cursor still sends the empty buffer, which the handler reads as the end of
            // the list.
            if (cursor.moveToFirst()) {
                do {
                    info = new ScanBean();
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID));

                    // The image id is stored as its decimal string in the icon path.
                    info.setIconPath(id + "");// 图片id
                    MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
                            MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    info.setFilePath(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));// 图片的路径
                    try {
                        // DATE_MODIFIED is read as text and then parsed; a value that does not
                        // parse leaves an empty time.
                        info.setModifyTime(formatTime(Long.parseLong(cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)))));//图片最后修改时间
                    } catch (NumberFormatException e) {
                        info.setModifyTime("");
                    }

                    info.setFileName(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));//文件名
                    info.setFileType(ScanBean.FILETYPE.IMAGE);
                    info.setFileSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));//图片大小
                    // Zero-byte entries are skipped.
                    if (info.getFileSize() != 0) {
                        data.add(info);
                    }

                } while (cursor.moveToNext());
            }
            // The cursor is closed before the message is posted.
            cursor.close();
            Log.i("TAG", "data===" + data.size());
            Message msg = Message.obtain();
            // Code 1 is the only one the handler acts on, and obj is the same data list that the
            // next query reuses.
            msg.what = 1;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created on the activity's thread with no explicit looper, so it runs there and may update
     * views and datas.
     */
    Handler handler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    ArrayList<ScanBean> page = (ArrayList<ScanBean>) msg.obj;
                    llIsLoading.setVisibility(View.GONE);
                    Log.i("TAG", "page=======>>>" + (page == null ? 0 : page.size()));
                    // A null or empty page ends paging: FULL stops further scroll loads and the
                    // completion toast shows. Otherwise the page is appended, and MORE turns
                    // loading back on.
                    if (page == null || page.size() == 0) {
                        lvDataState = LISTVIEW_DATA_FULL;
                        Toaster.toast(INSTANCE, "加载完成", Toast.LENGTH_SHORT);
                    } else {
                        datas.addAll(page);
                        Log.i("TAG", "datas=======>>>" + datas.size());
                        lvDataState = LISTVIEW_DATA_MORE;
                        Log.i("TAG", "========iiiiii=====>>>");
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStartUpload:
                Log.i("TAG", "dianjile ");
                // At least one chosen image is required; the chosen paths go back to the caller
                // under "paths" with RESULT_OK.
                if (uploads.size() == 0) {
                    Toaster.toast(INSTANCE, "至少选择一张图片",
                            Toast.LENGTH_SHORT);
                    return;
                }
                Log.i("TAG", "dianjile11111");
                Intent intentback = new Intent();
                intentback.putStringArrayListExtra("paths", uploads);
                Log.i("TAG", "dianjile2222 ");
                setResult(RESULT_OK, intentback);
                finish();
                break;
            case R.id.btnTLeft:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes datas directly.
        ScanBean bean = datas.get(position);
        // A chosen row is unchosen and its path removed. An unchosen row can be chosen only while
        // uploads is empty, so a second pick shows the one-image toast.
        if (bean.isChoose()) {
            datas.get(position).setChoose(!bean.isChoose());
            uploads.remove(bean.getFilePath());
        } else {
            if (uploads.size() > 0) {
                Toaster.toast(INSTANCE, "只能选择一张图片",
                        Toast.LENGTH_SHORT);
                return;
            }
            datas.get(position).setChoose(!bean.isChoose());
            uploads.add(bean.getFilePath());
        }
        adapter.notifyDataSetChanged();
    }

    private String formatTime(final Long time) {

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        // DATE_MODIFIED holds seconds, so it is scaled to milliseconds; the kk pattern prints
        // hours from 01 to 24.
        return f.format(new Date(time * 1000));
    }

}
