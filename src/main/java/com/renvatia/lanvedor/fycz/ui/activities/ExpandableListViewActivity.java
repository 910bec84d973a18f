/*
 * Shows a tree of folders passed in through the intent, loads each folder's contents from
 * ApiClient.evidenceList page by page when it is expanded, and submits the ids of nodes with
 * iconType 7 as a notarization request through AppLygzSyncTask. An item click starts an
 * UpdateTextTask, whose result is posted to mHandler, which rewrites the Node children and asks
 * MyAdapterd to redraw. Both progress dialogs report dismissal to onDismiss, which cancels
 * whichever task its running flag marks; the task callbacks clear those flags before dismissing,
 * so a normal finish is not taken as a cancel. The static mSyncThread lets only one request task
 * run at a time across all instances of this activity.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.MyAdapterd;
import com.renvatia.lanvedor.model.bean.AppLygzResult;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.sync.AppLygzSyncTask;
import com.renvatia.lanvedor.sync.AppLygzSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.Node;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 公证取证ListViewActivity
 *
 */
public class ExpandableListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener,DialogInterface.OnDismissListener ,View.OnClickListener{
    /**
     * Static, so it is shared by every instance of the activity. appLygz starts a request only
     * when it can swap this from null, and the end and cancel callbacks put null back only if it
     * still holds their own task.
     */
    private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
    
    private ExpandableListViewActivity INSTANCE;
    /**
     * 顶栏
     */
    private LinearLayout llTLeft,llTRight,llTRightNor,llTRightUpload;
    private Button btnTLeft,btnClear,btnOver;
    private ImageView ivTopLogo,ivRight;
    private TextView tvTopTitle;
    private ProgressBar progBar;
    private LoadStateView loadingState;
    
    MyAdapterd adapterd;

    Dialog appLygzDialog;
    
    ListView listView;
    List<Node> nodes;
    LinkedHashMap<String, String> map = null;
    ProgressDialog pd = null;
    ProgressDialog appLygzpd = null;
    private AppLygzSyncTask appLygzSyncTask;
    /**
     * Adapter position of the last clicked group, or -1 before any click. For a load-more click it
     * is moved back to the owning folder's row, and both the what=100 case of mHandler and
     * onDismiss read it.
     */
    int clickPosition = -1;
    /**
     * Set from onPreExecute until onPostExecute or onCancelled; onDismiss cancels the list task
     * only while this is true.
     */
    boolean taskRunning = false;
    /**
     * Set while the notarization task runs; it lets onDismiss tell a request dialog cancel from a
     * list-fetch cancel.
     */
    boolean appLygzTaskRunning = false;
    private User user;
    UpdateTextTask updateTextTask;
    
    private int basicprice = 1000;
    private int overlieprice = 500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable);
        INSTANCE = this;
        initTopViews();
        
        // names and ids are parallel arrays: entry i of ids keys entry i of names, so ids must be
        // at least as long as names.
        String[] names=getIntent().getStringArrayExtra("names");
        String[] ids=getIntent().getStringArrayExtra("ids");
        // Both progress dialogs close on back but not on an outside touch. Both report dismissal
        // to onDismiss, which is how a user cancel reaches the running task.
        pd = new ProgressDialog(this, R.style.ContentOverlay);
        
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在获取文件列表...");
        pd.setCancelable(true);
        pd.setOnDismissListener(this);
        
        if(user == null){
            user = AppContext.getCurrentUser(this);
        }
        
        appLygzpd = new ProgressDialog(this, R.style.ContentOverlay);
        
        appLygzpd.setCanceledOnTouchOutside(false);
        appLygzpd.setMessage("正在申请公证...");
        appLygzpd.setCancelable(true);
        appLygzpd.setOnDismissListener(this);
        
        // The LinkedHashMap keeps the intent's order; a repeated id keeps its first position but
        // takes the later name. Without names the tree stays empty.
        map = new LinkedHashMap<String, String>();
        if(names!=null){
            for (int i = 0; i < names.length; i++) {
                  map.put(ids[i], names[i]);
            }
        }
        
        
        nodes = new ArrayList<Node>();

        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();        
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String id = entry.getKey().toString();
            String name = entry.getValue().toString();
            System.out.println("id:"+id+";name:"+name);
            Node rootNode =  new Node(name,id);
            // Each root starts with one placeholder child whose value is "-1". onItemClick reads a
            // first child with that value as "not loaded yet" and fetches page 0 when the folder
            // is expanded.
            Node loadingNode = new Node("loading","-1");
            loadingNode.setParent(rootNode);
            loadingNode.iconRes = -1;
            // Folder labels come from the file_type preferences, with built-in defaults. A root
            // whose name equals the label stored under key 1 to 4 gets that iconType; any other
            // name gets 5.
            SharedPreferences sp = getSharedPreferences("file_type", MODE_PRIVATE);
            String thly = sp.getString("1", "通话录音");
            String xcly = sp.getString("2", "现场录音");
            String zptp = sp.getString("3", "照片图片");
            String ypsp = sp.getString("4", "音频视频");
            if(thly.equals(name)){
            	rootNode.iconType = 1;
            }else if(xcly.equals(name)){
            	rootNode.iconType = 2;
            }else if(zptp.equals(name)){
            	rootNode.iconType = 3;
            }else if(ypsp.equals(name)){
            	rootNode.iconType = 4;
            }else{
            	rootNode.iconType = 5;
            }
            rootNode.add(loadingNode);
            nodes.add(rootNode);
        }
                
        listView = (ListView) findViewById(R.id.listviewId);
        adapterd = new MyAdapterd(this, nodes);
        adapterd.ExpanderLevel(0);
        listView.setAdapter(adapterd);
        listView.setOnItemClickListener(this);
    }
    
    /**
     * Only the back button and the right confirm area get listeners; the other top-bar views are
     * looked up but left as the layout sets them.
     */
    private void initTopViews() {
        llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
        btnTLeft = (Button) findViewById(R.id.btnTLeft);
        progBar = (ProgressBar) findViewById(R.id.progBar);
        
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
        
        ivTopLogo.setVisibility(View.VISIBLE);
        
        llTRightNor.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.btn_queding_d);

        btnTLeft.setOnClickListener(this);
        llTRightNor.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        Node node = (Node) adapterd.getItem(position);
        String fileId = node.value;
        int index = 0;
        // A childless node with iconType 8 is the load-more row added after a page of ten or more.
        // It is the last child, so when the folder's children sit directly below it, its position
        // minus the sibling count gives the folder's row. The offset rounds the sibling count down
        // to tens: 10 items plus the load-more row make 11 siblings, giving index 10.
        if (node.getChildren().size() == 0 && node.iconType == 8) {
            clickPosition = position-node.getParent().getChildren().size();
            int i = node.getParent().getChildren().size()/10;
            index = i*10;
            System.out.println("点了‘加载更多’，fileId:"+node.getParent().value+";index:"+index);
            updateTextTask = new UpdateTextTask();
            updateTextTask
                    .execute(
                            new String[] { node.getParent().value,
                                    position + "", index + "" });
        } else {
            // Any other row toggles its expansion first. A fetch follows only while the first
            // child is still the "-1" placeholder, so a folder that is already loaded just opens
            // or closes. One placeholder gives 1/10*10 = 0, the first page.
            clickPosition = position;
            adapterd.ExpandOrCollapse(position);
            
            if ((node.getChildren().size() != 0)
                    && ("-1".equals(node.getChildren()
                            .get(0).value))) {
                int i = node.getChildren().size()/10;
                index = i*10;
                updateTextTask = new UpdateTextTask();
                updateTextTask
                        .execute(new String[] { fileId, position + "", index + "" });
            }
        }
    }
    
    /**
     * Fetches one page of a folder's contents off the main thread. The params are the folder id,
     * the clicked adapter position and the page offset, all as strings.
     */
    class UpdateTextTask extends AsyncTask<String, Integer, Integer> {
        AppException appException;
        List<Node> subNodes = new ArrayList<Node>();
        String fileId = "";
        int position = -1;
        int index = 0;
        @Override
        protected void onPreExecute() {
            if(!pd.isShowing()){
                pd.show();
            }
            taskRunning = true;
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            fileId = params[0];
            String ps = params[1];
            String ps1 = params[2];
            // An unparsable position leaves -1, and an unparsable offset leaves 0, which
            // onPostExecute treats as a first page.
            try {
                position = Integer.parseInt(ps);
            } catch (Exception e) {
            }
            try {
                index = Integer.parseInt(ps1);
            } catch (Exception e) {
            }
            List<FoldersAndFilesEve> list = new ArrayList<FoldersAndFilesEve>();
            try {
                // The call sends the user id, the folder id, an empty string and the offset. An
                // AppException is kept for the toast in onPostExecute, and the task returns -1.
                list = ApiClient.getInstance(ExpandableListViewActivity.this)
                        .evidenceList(
                                AppContext.getUserId(getApplicationContext()),
                                fileId, "", index);
                System.out.println("===================="+"evidenceList=======" + list.size());
            } catch (AppException e) {
                e.printStackTrace();
                appException = e;
                return -1;
            }
            for (FoldersAndFilesEve andFilesEve : list) {
                System.out.println(andFilesEve.fName);
                // Type "0" entries become folders with iconType 2 and their own "-1" placeholder,
                // so they can be expanded and loaded later. Every other entry becomes a leaf with
                // iconType 6.
                if ("0".equals(andFilesEve.type)) {
                    Node node = new Node(andFilesEve.fName, andFilesEve.folderID);
                    node.iconType = 2;
                    Node loadingNode = new Node("loading", "-1");
                    loadingNode.setParent(node);
                    loadingNode.iconRes = -1;
                    node.add(loadingNode);
                    subNodes.add(node);
                }else {
                    Node node = new Node(andFilesEve.fName, andFilesEve.folderID);
                    node.iconType = 6;
                    subNodes.add(node);
                }
            }
            // Ten or more entries count as a full page, so a load-more row with value "-3" and
            // iconType 8 is appended. A page of nine or fewer entries gets no load-more row.
            if(subNodes.size() > 9){
                Node node = new Node("加载更多", "-3");
                node.iconType = 8;
                subNodes.add(node);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The flag is cleared before pd.dismiss because dismissal calls onDismiss. Otherwise
            // onDismiss would cancel this finished task and toggle the row.
            taskRunning = false;
            if(pd.isShowing()){
                pd.dismiss();
            }
            if(result == -1){
                // When a first page fails, the row that onItemClick expanded is toggled back, so
                // it does not stay open around the placeholder. When a later page fails, the tree
                // is left as it was.
                if(index == 0){
                    adapterd.ExpandOrCollapse(position);
                }
                appException.makeToast(ExpandableListViewActivity.this);
            }else{
                if (index == 0) {

                    // The result goes through mHandler. what 1 replaces the children of the row at
                    // position; what 100 appends a later page to the row at clickPosition.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = subNodes;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);

                }else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 100;
                    msg.obj = subNodes;
                    msg.arg1 = position;
                    msg.arg2 = index;
                    mHandler.sendMessage(msg);
                }
                super.onPostExecute(result);
            }
        }

        @Override
        protected void onCancelled() {
            taskRunning = false;
            System.out.println("取消了");
            super.onCancelled();
        }
    }
    
    /**
     * Handles messages on the thread that created the activity and edits Node.children directly.
     * It takes rows out of the adapter before the child lists change, then redraws with
     * ExpandOrCollapseReplace.
     */
    Handler mHandler = new Handler(){
       
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                int position = msg.arg1;
                Node node = (Node) adapterd.getItem(position);
                List<Node> subNode = (List<Node>) msg.obj;
                adapterd.removeAllSubNodes(node);
                node.children.clear();
                // An empty first page leaves a single "-2" row saying the folder has no files.
                // That row has no children, so expanding it starts no fetch.
                if (subNode.size() > 0) {
                    for (Node childNode : subNode) {
                        childNode.setParent(node);
                        node.children.add(childNode);
                    }
                }else {
                    Node loadingNode = new Node("该目录下暂无文件", "-2");
                    loadingNode.setParent(node);
                    node.children.add(loadingNode);
                }
                adapterd.ExpandOrCollapseReplace(position);
                break;
            case 100:
                // The folder is found through clickPosition, not msg.arg1, because arg1 holds the
                // load-more row's position. The old load-more row, the folder's last child, leaves
                // both the adapter and the child list before the new page is appended, so only the
                // newest page can end with a load-more row.
                Node node2 = (Node) adapterd.getItem(clickPosition);
                adapterd.removeAllSubNodes(node2.children.get(node2.children.size()-1), 1);
                node2.children.remove(node2.children.size()-1);
                
                List<Node> subNode2 = (List<Node>) msg.obj;
                List<Node> list1 = new ArrayList<Node>();
                list1.addAll(node2.getChildren());
                list1.addAll(subNode2);
                adapterd.removeAllSubNodes(node2);
                node2.children.clear();
                // The existing children and the new page, if any, are put back after the clear
                // above.
                if (list1.size() > 0) {
                    for (Node childNode : list1) {
                        childNode.setParent(node2);
                        node2.children.add(childNode);
                    }
                }
                adapterd.ExpandOrCollapseReplace(clickPosition);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

   

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both progress dialogs land here, and the running flags decide which task a dismissal
        // cancels. After a list fetch is cancelled, the row is toggled back only when the entry of
        // nodes at clickPosition has more than one child.
        if(updateTextTask != null && taskRunning){
            System.out.println("onDismiss");
            updateTextTask.cancel(true);
            if(clickPosition!=-1 && nodes.get(clickPosition).children.size() > 1){
                adapterd.ExpandOrCollapse(clickPosition);
            }
        }else if(appLygzSyncTask != null && appLygzTaskRunning){
            System.out.println("申请公证取消了");
            appLygzSyncTask.cancel(true);
        }    
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
          case R.id.btnTLeft:
              finish();
              
              break;
          case R.id.llTRightNor:
              // When no ids are found, only a toast is shown. Otherwise a confirmation dialog
              // opens, and its OK button runs appLygz, which collects the ids again.
              String fileId = getFileIds();
              if(StringUtils.isEmpty(fileId)){
                  Toaster.toast(this, "未选中任何文件，请选择需要公证的文件", Toast.LENGTH_SHORT);
              }else{
                  showAppLygzDialog();
              }

              break;
          default:
              break;
          }
    }

    /**
     * Packs the user id and the comma-joined ids into an AppLygzSyncTaskBean and starts
     * AppLygzSyncTask. If another request already holds mSyncThread, the call does nothing: no
     * dialog, no task and no message.
     */
    protected void appLygz() {
        String fileId = getFileIds();
        System.out.println("========================fileId"+fileId);
        if (StringUtils.isEmpty(fileId)) {
            Toaster.toast(this, "未选中任何文件，请选择需要公证的文件",
                    0);
        } else {
            SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
            AppLygzSyncTaskBean appLygzSyncTaskBean = new AppLygzSyncTaskBean();
            appLygzSyncTaskBean.setUserID(AppContext
                    .getUserId(getApplicationContext()));
            appLygzSyncTaskBean.setFileIDs(fileId);
            syncTaskInfo.setData(appLygzSyncTaskBean);
            appLygzSyncTask = new AppLygzSyncTask(
                    getApplicationContext(), mApplygzISyncListener);
                if (mSyncThread.compareAndSet(null, appLygzSyncTask)) {
                    appLygzTaskRunning = true;
                    appLygzpd.show();
                    appLygzSyncTask
                            .execute(new SyncTaskInfo[] { syncTaskInfo });
                }  
        }
    }
    
    /**
     * 获取选中了的FILEID
     */
    private String getFileIds(){
        // Scans the rows the adapter reports. A row with iconType 7 adds its own value; any other
        // row adds the values of its direct children with iconType 7. Duplicates are skipped by
        // searching "," + res for ",value,": with res "a,b," the text ",a,b," already contains
        // ",b,". The trailing comma is then cut, so a and b give "a,b" and no match gives "".
        String res = "";
        for (int i = 0; i < adapterd.getCount(); i++) {
            if (((Node) adapterd.getItem(i)).iconType == 7) {
                if (!("," + res).contains("," + ((Node) adapterd.getItem(i)).value + ",")) {
                    res += ((Node) adapterd.getItem(i)).value + ",";
                }
            } else {
                for (int j = 0; j < ((Node) adapterd.getItem(i)).children
                        .size(); j++) {
                    if (((Node) adapterd.getItem(i)).children.get(j).iconType == 7
                            && !("," + res).contains("," + ((Node) adapterd.getItem(i)).children.get(j).value + ",")) {
                        res += ((Node) adapterd.getItem(i)).children.get(j).value
                                + ",";
                    }
                }
            }
        } 
        if(!"".equals(res)){
            res = res.substring(0,res.length()-1);
        }
        return res;
    }
    
    /**
     * Callbacks from AppLygzSyncTask; progress steps are ignored.
     */
    ISyncListener mApplygzISyncListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {
            switch (step) {
            default:
                break;
            }
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            // The flag is cleared before the dialog is dismissed, so onDismiss does not cancel a
            // finished task.
            appLygzTaskRunning = false;
            if(appLygzpd.isShowing()){
                appLygzpd.dismiss();
            }
            mSyncThread.compareAndSet(appLygzSyncTask, null);
            // A message appears only when getResult is null: the response's tip text when its code
            // is 0, and its code info otherwise. A non-null result ends without a message.
            if (result.getResult() == null) {
                AppLygzResult appLygzResult = (AppLygzResult) result.getData();
                if (appLygzResult.getCode() == 0) {
                    Toaster.toast(ExpandableListViewActivity.this, appLygzResult.getTipText(), Toast.LENGTH_SHORT);
                } else {
                    Toaster.toast(ExpandableListViewActivity.this, appLygzResult.getCodeInfo(), Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onSyncCancelled() {
            // Cancelling frees the shared slot, so the next confirmation can start a new request.
            appLygzTaskRunning = false;
            mSyncThread.compareAndSet(appLygzSyncTask, null);
        }
    };

    /**
     * This and the BaseActivity hooks below have empty bodies; all setup happens in onCreate.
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

    @SuppressWarnings("unchecked")
    @Override
    protected void updateUI(Object commandObject) {
        
    }

    private void showAppLygzDialog() {
        // A new confirmation dialog is built on each call. It has no dismiss listener, so closing
        // it with Cancel does not reach onDismiss, and OK closes it before the request starts.
        appLygzDialog = new Dialog(ExpandableListViewActivity.this,
                R.style.myDialog);
        appLygzDialog.setContentView(R.layout.applygz_dialog);
        appLygzDialog.show();

        appLygzDialog.findViewById(R.id.btnCancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appLygzDialog.dismiss();
                    }
                });

        appLygzDialog.findViewById(R.id.btnOk).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appLygzDialog.dismiss();
                        appLygz();
                    }
                });

    }
    
}
