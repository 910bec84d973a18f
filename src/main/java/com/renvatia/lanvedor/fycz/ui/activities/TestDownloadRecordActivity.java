/*
 * A test screen that queues download records in the NiggDownload console. onCreate makes an
 * NginfoDao, starts the download service through Consoler and caches the inflater and root layout,
 * and onDestroy stops the service again. myOnClick gets a path from the tapped button. It builds
 * an Nginfo whose JSON info string holds today's date in Asia/Shanghai and a fixed avatar URL. A
 * background thread then adds the record through DitemListener, but only if the dao has no record
 * with the same path and iid.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.lanvedor.niggdownload.activitys.AllConsoleActivity;
import org.lanvedor.niggdownload.core.Consoler;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.listener.DitemListener;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;

public class TestDownloadRecordActivity extends BaseActivity {

    private EditText pathEditText;

    private String TAG = "TestActivity";
    /**
     * Holds this activity and is used as the Context for the dao, the service and the intents; it
     * is set in onCreate, so every method that uses it needs onCreate to have run first.
     */
    private TestDownloadRecordActivity INSTANCE;
    private LayoutInflater inflater;
    private LinearLayout root_testLinearLayout;

    /**
     * Shared by the click threads and every DownloadTask; its monitor keeps each query-then-add
     * step in myOnClick whole.
     */
    private NginfoDao dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        INSTANCE = this;
        dao = new NginfoDao(INSTANCE);
        // Paired with Consoler.stopService in onDestroy, so the service runs for as long as this
        // screen lives.
        Consoler.startService(INSTANCE);
        initNiggDownloadUI();
    }

    /**
     * Starts NiggDownloadService directly with an explicit intent, unlike onCreate, which goes
     * through Consoler.
     */
    public void startService() {
        Intent i = new Intent(INSTANCE, NiggDownloadService.class);
        startService(i);
    }

    public void stopService() {
        Intent i = new Intent(INSTANCE, NiggDownloadService.class);
        stopService(i);
    }

    public void initNiggDownloadUI() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root_testLinearLayout = (LinearLayout) findViewById(R.id.root_test);
    }

    // ----------------------- system funcs -----------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Consoler.stopService(INSTANCE);
    }

    // ======================= click listener ========================

    private TextView tvPath0, tvName0;
    private TextView tvPath1, tvName1;

    /**
     * Chooses the download path from the clicked view's id; the console button and any other id
     * leave path empty, so no record is made for them.
     */
    public void myOnClick(View v) {
        String path = "";
        switch (v.getId()) {
            case R.id.btnDownload0:
                tvPath0 = (TextView) findViewById(R.id.tvPath0);
                tvName0 = (TextView) findViewById(R.id.tvName0);
                path = tvPath0.getText().toString();
                path = "http://203.0.113.10:8080/gzy/download.action?mobileNo=00000000000&src=0&userID=44&fileID=229";
                break;
            case R.id.btnDownload1:
                tvPath1 = (TextView) findViewById(R.id.tvPath1);
                tvName1 = (TextView) findViewById(R.id.tvName1);
                path = tvPath1.getText().toString();
                break;

            // Only navigates; path stays "" and the record block below is skipped.
            case R.id.btnJump2AllConsole:
                Intent i = new Intent(INSTANCE, AllConsoleActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }

        // An empty path means there is nothing to queue; for example, tapping btnDownload1 while
        // tvPath1 is blank does nothing.
        if (!path.equals("")) {
            // The pattern writes the year, month and day without zero padding and with Chinese
            // unit characters, e.g. 2025年3月5日.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年M月d日");
            TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");//获取的是中国时间
            sDateFormat.setTimeZone(timeZoneChina);
            String date = sDateFormat.format(new Date());

            String info_string = "{\"date\":\"" + date
                    + "\",\"pic_url\":\"http://cn.gravatar.com/avatar/00000000000000000000000000000000?s=80\"}";
            final Nginfo nginfo = new Nginfo(0, path, "0", 0, info_string, null, 1, 0L, "未命名");

            // The dao lookup runs off the UI thread, and the record is added from there as well.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Holding the dao lock over both the query and the add means two quick clicks
                    // on the same path cannot both find no record and add it twice, as long as
                    // other writers also lock on dao.
                    synchronized (dao) {
                        Nginfo nginfo1 = dao.query(nginfo.getPath(), nginfo.getIid());
                        if (nginfo1 == null) {
                            addDItem2DConsole(nginfo);
                        }
                    }
                }
            }.start();
        }
    }

    private DitemListener ditemListener;

    /**
     * Copies the record's fields into a DownloadTask in Nginfo's order, with null in the sixth
     * position, and hands it to DitemListener, which adds the item to the console; it is called
     * from the background thread in myOnClick.
     */
    private void addDItem2DConsole(Nginfo nginfo) {
        DownloadTask task = new DownloadTask(
                INSTANCE,
                dao,
                nginfo.getId(),
                nginfo.getIid(),
                nginfo.getPath(),
                null,
                nginfo.getInfo_string(),
                nginfo.getInfo_byte(),
                nginfo.getState(),
                nginfo.getFile_len(),
                nginfo.getLocal_path(),
                nginfo.getName());
        // Replaced on every call, so the field only refers to the latest item's listener.
        ditemListener = new DitemListener(INSTANCE, task);
        ditemListener.addDItem2DConsole();
    }

    /**
     * Inflates the ngdownload layout and picks its views by child position: child 0 is a row whose
     * first child is the progress bar and second child is the name label, and child 1 is the stop
     * button. The layout must keep this order, or the casts fail.
     */
    private void createDownload(String url) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ditemLinearLayout = (LinearLayout) inflater.inflate(R.layout.ngdownload, null);
        LinearLayout info_LinearLayout = (LinearLayout) ditemLinearLayout.getChildAt(0);
        ProgressBar progressBar = (ProgressBar) info_LinearLayout.getChildAt(0);
        TextView tv_name = (TextView) info_LinearLayout.getChildAt(1);
        Button btn_stop = (Button) ditemLinearLayout.getChildAt(1);
    }

    /**
     * The BaseActivity hooks below are empty here, because onCreate sets up the whole screen
     * itself.
     */
    @Override
    protected void processExtraData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void buildComponents() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void updateUI(Object commandObject) {

    }
}
