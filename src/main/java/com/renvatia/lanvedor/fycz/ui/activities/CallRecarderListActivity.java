/*
 * Shows the stored list of numbers for incoming-call recording and lets the user add entries
 * through a contacts picker or tick entries and delete them. Loading and deleting run on worker
 * threads. Every change ends in a what=0 message, and its handler redraws the screen from isEdit,
 * isAll and the list the message carries, choosing an empty, normal or edit layout. queryAll holds
 * the loaded entries, delInfos holds the ticked ones, and each entry's own checked flag drives its
 * checkbox, so all three must be changed together.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.db.RecorderNameListDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.items.RecorderListContactInfo;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电录音功能名单设置名单管理
 */
public class CallRecarderListActivity extends Activity implements View.OnClickListener {

    private Button btnBack;
    private LinearLayout llNull, llNumList;
    private TextView tvTopTitle, tvCancel, tvAll, tvEdit, tvAddNanme, tvdelNanme;
    private ListView lvNameList;

    /**
     * Entries last loaded from RecorderNameListDb. It is null until the first background query
     * finishes, and the same list object is handed to the adapter.
     */
    List<RecorderListContactInfo> queryAll;
    /**
     * Entries ticked for deletion in edit mode. They are the same objects as in queryAll, so
     * removeAll() after the delete finds them by identity unless the item type redefines equals.
     */
    List<RecorderListContactInfo> delInfos = new ArrayList<>();
    /**
     * Singleton handle assigned on the loading thread in initData and reused by deleteNames for
     * removals.
     */
    private RecorderNameListDb db;
    //联系人名单列表适配器
    private ListViewAdapter<RecorderListContactInfo> adapter;
    //是否是编辑状态
    private boolean isEdit = false;
    //是否全选
    private boolean isAll = false;
    /**
     * Progress dialog shown only while a delete runs; the what=0 handler dismisses it when the
     * refreshed list arrives.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_recarder_list);
        // The top bar starts in normal mode, with back and edit shown and cancel and select-all
        // hidden, until the first refresh picks the real state.
        initTopView();
        initView();
        initData();
    }

    public void initTopView(){
        btnBack = (Button) findViewById(R.id.btnBack);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);

        tvTopTitle.setText("来电录音名单");
        btnBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvAll.setVisibility(View.GONE);
        tvEdit.setVisibility(View.VISIBLE);
        tvTopTitle.setVisibility(View.VISIBLE);

        //给按钮设置监听器
        tvCancel.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    private void initView(){
        llNull = (LinearLayout) findViewById(R.id.llNull);
        llNumList = (LinearLayout) findViewById(R.id.llNumList);
        lvNameList = (ListView) findViewById(R.id.lvNameList);
        tvAddNanme = (TextView) findViewById(R.id.tvAddNanme);
        tvdelNanme = (TextView) findViewById(R.id.tvdelNanme);
        // Delete stays hidden until the handler redraws the screen in edit mode.
        tvdelNanme.setVisibility(View.GONE);
        //给添加删除按钮设置监听器
        tvAddNanme.setOnClickListener(this);
        tvdelNanme.setOnClickListener(this);
    }

    /**
     * 查询号码名单列表并且处理视图的显示
     */
    private void initData() {
        // The database query runs off the main thread, and its result reaches the views only
        // through the handler, never directly from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                db = RecorderNameListDb.getInstance(CallRecarderListActivity.this);
                queryAll = db.queryAll();
                sendMessage(queryAll, 0);
            }
        }).start();
    }

    /**
     * Wraps the list in a pooled Message and queues it on the main-thread handler, so callers on
     * any thread can request a redraw; what=0 is the only code the handler acts on.
     */
    public void sendMessage(List<RecorderListContactInfo> infos, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = infos;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.btnBack:
                finish();
                break;
            //编辑按钮
            case R.id.tvEdit:
                openEdit();
                break;
            //取消按钮
            case R.id.tvCancel:
                cancelEdit();
                break;
            //全选按钮
            case R.id.tvAll:
                allOrNoAll();
                break;
            //添加按钮
            case R.id.tvAddNanme:
                Intent intent = new Intent(this,ContactsListActivity.class);
                // Request code 1001 is not checked on return, because onActivityResult reloads the
                // list for any result.
                startActivityForResult(intent,1001);
                break;
            //删除按钮
            case R.id.tvdelNanme:
                deleteNames();
                break;

            default:
                break;
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages run on the UI
     * thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //更新视图
                case 0:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    List<RecorderListContactInfo> all = (List<RecorderListContactInfo>) msg.obj;
                    // An empty or missing list forces normal mode and hides edit, so deleting
                    // every entry also leaves edit mode and resets select-all.
                    if (all == null || all.isEmpty()) {
                        tvTopTitle.setText("来电录音名单");
                        llNull.setVisibility(View.VISIBLE);
                        llNumList.setVisibility(View.GONE);
                        btnBack.setVisibility(View.VISIBLE);
                        tvCancel.setVisibility(View.GONE);
                        tvAll.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.GONE);
                        tvAddNanme.setVisibility(View.VISIBLE);
                        tvdelNanme.setVisibility(View.GONE);
                        isEdit = false;
                        isAll = false;
                    } else {
                        // Edit mode swaps back and edit for cancel and select-all, and add for
                        // delete. The select-all label follows isAll, for example "不全选" once every
                        // entry is ticked.
                        if (isEdit) {
                            tvTopTitle.setText("名单管理");
                            btnBack.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.VISIBLE);
                            tvAll.setVisibility(View.VISIBLE);
                            if (isAll) {
                                tvAll.setText("不全选");
                            }else{
                                tvAll.setText("全选");
                            }
                            tvEdit.setVisibility(View.GONE);
                            llNull.setVisibility(View.GONE);
                            llNumList.setVisibility(View.VISIBLE);
                            tvAddNanme.setVisibility(View.GONE);
                            tvdelNanme.setVisibility(View.VISIBLE);
                        } else {
                            tvTopTitle.setText("来电录音名单");
                            tvAll.setText("全选");
                            btnBack.setVisibility(View.VISIBLE);
                            tvCancel.setVisibility(View.GONE);
                            tvAll.setVisibility(View.GONE);
                            tvEdit.setVisibility(View.VISIBLE);
                            llNull.setVisibility(View.GONE);
                            llNumList.setVisibility(View.VISIBLE);
                            tvAddNanme.setVisibility(View.VISIBLE);
                            tvdelNanme.setVisibility(View.GONE);
                        }
                        // The first non-empty list builds the adapter with the shared row binder;
                        // later refreshes pass the new list to the existing adapter instead of
                        // replacing it.
                        if (adapter == null) {
                            adapter = new ListViewAdapter<RecorderListContactInfo>(CallRecarderListActivity.this, all, R.layout.contacts_list_item, action);
                            lvNameList.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged(all);
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化通讯名单适配器参数集合
     */
    ListViewAdapter.GetViewAction action = new ListViewAdapter.GetViewAction() {

        @Override
        public void action(Object t, int position, View convertView, ViewGroup parent) {
            // Called for each row the adapter draws. Child views come from ViewHolder on
            // convertView, so recycled rows reuse their lookups.
            ImageView childView = ViewHolder.getChildView(convertView, R.id.ivPhoto);
            TextView tvName = ViewHolder.getChildView(convertView, R.id.tvName);
            TextView tvPhoneNum = ViewHolder.getChildView(convertView, R.id.tvPhoneNum);
            TextView tvAlpha = ViewHolder.getChildView(convertView, R.id.tvAlpha);
            final CheckBox cbChecked = ViewHolder.getChildView(convertView, R.id.cbChecked);

            tvAlpha.setVisibility(View.GONE);
            cbChecked.setVisibility(View.GONE);
            //只能强制转化为final
            final RecorderListContactInfo contactInfo = (RecorderListContactInfo) t;

            tvName.setText(contactInfo.getName());
            tvPhoneNum.setText(contactInfo.getPhone());

            //监听器事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind, so a recycled row always toggles
                    // the entry it now shows. Outside edit mode, taps do nothing.
                    if (isEdit) {
                        //如果已经选中,则改为未选中
                        if (contactInfo.isChecked()) {
                            contactInfo.setChecked(false);
                            cbChecked.setChecked(false);
                            delInfos.remove(contactInfo);
                            tvAll.setText("全选");
                            isAll = false;
                        } else {//如果是未选中,则改为选中
                            contactInfo.setChecked(true);
                            cbChecked.setChecked(true);
                            delInfos.add(contactInfo);
                            // Select-all turns on when the count of ticked entries reaches the
                            // list size. With three entries, ticking the third gives 3 == 3 and
                            // the label becomes "不全选".
                            if (delInfos.size() == queryAll.size()) {
                                tvAll.setText("不全选");
                                isAll = true;
                            }
                        }
                    }
                }
            });
            // The tick is restored from the entry's own flag on every bind, because a recycled row
            // may still show the state of a different entry.
            cbChecked.setChecked(contactInfo.isChecked());
            if (isEdit) {
                cbChecked.setVisibility(View.VISIBLE);
            } else {
                cbChecked.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 全选与全不选
     */
    private void allOrNoAll() {
        // The label set here is replaced by the handler's edit-mode text on the refresh that the
        // last line queues.
        if (isAll) {
            tvAll.setText("全选");
            isAll = false;
            allNoChecked();
        } else {
            tvAll.setText("全不选");
            isAll = true;
            allChecked();
        }
        sendMessage(queryAll, 0);
    }

    /**
     * 开启编辑
     */
    private void openEdit() {
        // The list is not reloaded; the handler just redraws the current entries with checkboxes
        // and edit controls.
        isEdit = true;
        sendMessage(queryAll, 0);
    }

    /**
     * 删除名单列表
     */
    private void deleteNames() {
        // With nothing ticked, only a toast is shown, and no thread or dialog is started.
        if (delInfos == null || delInfos.isEmpty()) {
            Toaster.toast(getApplicationContext(), "至少选中一个", Toast.LENGTH_SHORT);
        } else {
            //显示进度框
            pd = new ProgressDialog(CallRecarderListActivity.this, R.style.ContentOverlay);
            pd.setMessage("正在删除...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            //开启线程执行删除操作
            final List<RecorderListContactInfo> toDelete = new ArrayList<>(delInfos);
            // The worker gets a copy of the selection, so later taps on the main thread cannot
            // change the list it iterates.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each phone number is deleted from the database on this thread. The items are
                    // then removed from the shown list and the selection on the main thread before
                    // the refresh, so the next edit starts with nothing ticked.
                    for (RecorderListContactInfo info : toDelete) {
                        db.delete(info.getPhone());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // These list changes run through handler.post on the main thread, the
                            // same thread that reads queryAll and delInfos in the handler and the
                            // row listeners.
                            queryAll.removeAll(toDelete);
                            delInfos.removeAll(toDelete);
                            sendMessage(queryAll, 0);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 全选
     */
    public void allChecked(){
        // Sets every entry's flag and makes delInfos an exact copy of queryAll, so the size check
        // in the row listener matches; a null or empty list leaves both untouched.
        if (queryAll != null && !queryAll.isEmpty()) {
            for (RecorderListContactInfo info : queryAll) {
                info.setChecked(true);
            }
            delInfos.clear();
            delInfos.addAll(queryAll);
        }
    }

    /**
     * 全不选
     */
    public void allNoChecked(){
        if (queryAll != null && !queryAll.isEmpty()) {
            for (RecorderListContactInfo info : queryAll) {
                info.setChecked(false);
            }
            // The selection is cleared only when there are entries; when queryAll is null or
            // empty, delInfos is left as it is.
            delInfos.clear();
        }
    }

    /**
     * 取消编辑
     */
    public void cancelEdit(){
        // Leaves edit mode and clears every tick before the redraw, so reopening edit starts with
        // no selection.
        isEdit = false;
        isAll = false;
        allNoChecked();
        sendMessage(queryAll, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The old list object is emptied before the reference is replaced by a fresh query result.
        if (queryAll != null && queryAll.size() > 0){
            queryAll.clear();
        }
        // Unlike initData, this reload runs on the main thread, and it happens whatever
        // requestCode or resultCode came back.
        queryAll = RecorderNameListDb.getInstance(CallRecarderListActivity.this).queryAll();
        sendMessage(queryAll, 0);
    }
}
