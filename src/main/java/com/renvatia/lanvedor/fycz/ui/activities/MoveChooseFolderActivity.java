/*
 * Lets the user pick a destination folder for a file or folder being moved, then performs the move
 * on the server. With no folder id in the intent, it lists root folders from the local database,
 * filtered to two folder types and excluding the source folder. With a folder id, it fetches that
 * folder's subfolders through an async sync task. Tapping a folder row moves the item straight
 * into it, while the adapter's navigation callback opens another instance of this screen one level
 * deeper, and onActivityResult passes a successful result back up so every level finishes.
 * Background jobs share one static AtomicReference slot, and the move runs on a plain thread that
 * reports to a main-thread Handler.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.MoveChooseFolderAdapter;
import com.renvatia.lanvedor.model.adapters.MoveChooseFolderAdapter.GotoNextFolder;
import com.renvatia.lanvedor.model.bean.AppLygzResult;
import com.renvatia.lanvedor.model.bean.EvidenceFolderList;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.sync.AppLygzSyncTask;
import com.renvatia.lanvedor.sync.AppLygzSyncTaskBean;
import com.renvatia.lanvedor.sync.CreatefolderSyncTask;
import com.renvatia.lanvedor.sync.CreatefolderSyncTaskBean;
import com.renvatia.lanvedor.sync.EvidenceFolderListSyncTask;
import com.renvatia.lanvedor.sync.EvidenceFolderListSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HandlerLeak is suppressed because move2TheFolder creates an anonymous Handler subclass that
 * holds a reference to this activity.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class MoveChooseFolderActivity extends BaseActivity implements
		OnClickListener,OnDismissListener,OnItemClickListener,GotoNextFolder {
	
	private LinearLayout llTLeft,llTRight,llTRightNor,llTRightUpload;
	private Button btnTLeft;
	private Button btnClear,btnOver;
	private ProgressBar progBar;
	private ImageView ivTopLogo,ivRight;
	private TextView tvTopTitle,tvEmp;
	
	private ListView ListView;
	private MoveChooseFolderAdapter requestNotaryAdapter;
	// The adapter is given this same list instance, so rows must be changed in place and followed
	// by notifyDataSetChanged rather than the list being replaced.
	private List<FoldersAndFilesEve> data;
	
	// processMoveFolderId and processMoveFileId identify the item being moved; they are passed
	// unchanged to proofMove and forwarded to every deeper screen.
	private String processFolderId,processFolderName,processRootFolderId,processMoveFolderId,processMoveFileId;
	private String srcFolderId;	//当前移动的文件所在的文件夹id
	// A value of -1 means no row has been chosen, in which case the confirm click falls back to
	// processFolderId as the target.
	private int chooseFolderPosition = -1;	//临时存储选择的目标文件夹
	// Held here because the create-folder result only carries the new id, so the listener takes
	// the row's display name from this field.
	private String createFolderName = "";	//新建的文件夹名称
	
	String[] hasChildFlag;
	String[] ids;
	String[] names;
	
	//listview底部
	private View lvRbInformation_footer;
	private TextView lvRbInformation_foot_more;

	private ProgressBar lvRbInformation_foot_progress;

	private View headerNewFolder;
	
	//加载查询框
	ProgressDialog pd = null;
	ProgressDialog pdAddFolder = null;
	ProgressDialog pdMove = null;
	ProgressDialog appLygzpd = null;
	//是否在同步
	boolean taskRunning = false;
	boolean appLygzTaskRunning = false;
	//查询条件
	LinkedHashMap<String, String> map =null;
	
	//下一页
	int nextpage = 1;
	//当前再哪页
	int currentpage = 0;
	//一共是多少页
	int  pageCount= 0;
	
	private EvidenceFolderListSyncTask evidenceFolderListSyncTask;
	
	// Being static, this slot is shared by every instance of the screen, including nested ones.
	// compareAndSet(null, task) starts a task only when the slot is empty, and each listener
	// clears the slot only if it still holds its own task. A task started on a parent level
	// therefore blocks a child's load until it ends.
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	public static final int LISTVIEW_DATA_MORE = 0x01;
	public static final int LISTVIEW_DATA_LOADING = 0x02;
	public static final int LISTVIEW_DATA_FULL = 0x03;
	public static final int LISTVIEW_DATA_EMPTY = 0x04;
	public static final int PAGE_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getData reads the extras set by processExtraData and fills the list
		// and adapter created by buildComponents.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable);
		processExtraData();
		buildComponents();
		getData();
	}
	
	@Override
	protected void processExtraData() {
		// Child screens started by onClick(int) receive every key read here except rootFolderId,
		// so processRootFolderId is null below the first level and addFolder then sends an empty
		// string.
		processFolderId = getIntent().getStringExtra("folderId");
		processFolderName = getIntent().getStringExtra("folderName");
		processRootFolderId = getIntent().getStringExtra("rootFolderId");
		processMoveFolderId = getIntent().getStringExtra("moveFolderId");
		processMoveFileId = getIntent().getStringExtra("moveFileId");
		
		srcFolderId = getIntent().getStringExtra("srcFolderId");
	}

	@Override
	protected void initData() {

	}
	
	@Override
	protected void buildComponents() {
		// Header views are looked up first so that ivRight, btnTLeft and progBar exist before the
		// listeners and task callbacks touch them.
		initTopViews();//初始化头部
		data = new ArrayList<FoldersAndFilesEve>();

		// The adapter receives this activity as its GotoNextFolder callback, which ends up in
		// onClick(int) to open a subfolder.
		requestNotaryAdapter = new MoveChooseFolderAdapter(this, data,
				R.layout.request_listview_item_layout,this);
		ListView = (ListView) findViewById(R.id.listviewId);
		ListView.setOnItemClickListener(this);
		
		tvEmp = (TextView) findViewById(R.id.tvEmp);
		// The footer starts GONE and is only made visible once a server folder list has finished
		// loading.
		lvRbInformation_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
				//加载底部视图
		lvRbInformation_foot_more = (TextView) lvRbInformation_footer
				.findViewById(R.id.listview_foot_more);
		lvRbInformation_foot_progress = (ProgressBar) lvRbInformation_footer
				.findViewById(R.id.progressBar1);
		lvRbInformation_footer.setVisibility(View.GONE);
		ListView.setAdapter(requestNotaryAdapter);
		
		// The progress dialogs are built once and reused. All of them report to onDismiss, which
		// only acts on the notarization task.
		pd = new ProgressDialog(this,R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在获取文件列表...");
		pd.setCancelable(false);
		pd.setOnDismissListener(this);
		pdAddFolder = new ProgressDialog(this,R.style.ContentOverlay);
		pdAddFolder.setCanceledOnTouchOutside(false);
		pdAddFolder.setMessage("正在添加文件夹...");
		pdAddFolder.setCancelable(false);
		pdAddFolder.setOnDismissListener(this);
		
		pdMove = new ProgressDialog(this,R.style.ContentOverlay);
		pdMove.setCanceledOnTouchOutside(false);
		pdMove.setMessage("正在移动...");
		pdMove.setCancelable(false);
		pdMove.setOnDismissListener(this);
		
		appLygzpd = new ProgressDialog(this,R.style.ContentOverlay);
		appLygzpd.setCanceledOnTouchOutside(false);
		appLygzpd.setMessage("正在申请公证...");
		// Only this dialog is cancelable, so backing out of it dismisses it and triggers
		// onDismiss, which cancels the running notarization task.
		appLygzpd.setCancelable(true);
		appLygzpd.setOnDismissListener(this);
	}
	
	private void initTopViews(){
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
		// The later INVISIBLE call overrides the earlier VISIBLE one, so the confirm area stays
		// hidden even though its click listener is set.
		llTRightNor.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void getData() {
		//如果没有传进来文件夹id，就取首页文件夹
		if(processFolderId == null){
			rootFolders = RootFoldersDB.getInstance(this).getFolders(AppContext.user1.userID);
			Log.i("TAG1", "======><>>>>>"+rootFolders);
			//剔除非需要的数据，并存入到新的集合中
			for (FoldersAndFilesEve foldersAndFilesEve : rootFolders) {
				// Only folder types "6" and "10" are kept. For example, root folders of types 6,
				// 10 and 3, where one type-6 folder is the source, leave just the other type-6 and
				// the type-10 rows.
				if("6".equals(foldersAndFilesEve.getFolderType()) || "10".equals(foldersAndFilesEve.getFolderType())){
					
					// Excluding srcFolderId keeps the item's current folder out of the choices. A
					// null srcFolderId excludes nothing, since equals(null) is false.
					if(!foldersAndFilesEve.getFolderID().equals(srcFolderId)){
						Log.i("TAG1", "=getFolderType=====><>>>>>"+foldersAndFilesEve.getFolderType());
						data.add(foldersAndFilesEve);
					}
				}
			}
			
			requestNotaryAdapter.notifyDataSetChanged();
			
			return;
		}
		
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		EvidenceFolderListSyncTaskBean mEvidenceFolderListSyncTaskBean= new EvidenceFolderListSyncTaskBean();
		mEvidenceFolderListSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		mEvidenceFolderListSyncTaskBean.setFolderID(processFolderId);
		syncTaskInfo.setData(mEvidenceFolderListSyncTaskBean);
		evidenceFolderListSyncTask = new EvidenceFolderListSyncTask(getApplicationContext(),mISyncListener);
		// If another task holds the shared slot, neither the dialog nor the request starts, and
		// the list stays as it is.
		if(mSyncThread.compareAndSet(null, evidenceFolderListSyncTask)){
			pd.show();
			evidenceFolderListSyncTask.execute(syncTaskInfo);
			
		}
	}
	
	private List<FoldersAndFilesEve> rootFolders;//根目录
	
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			case 1:
				
				break;

			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// The slot is released before the result is handled so that later tasks can start.
			mSyncThread.compareAndSet(evidenceFolderListSyncTask,null );
			ivRight.setEnabled(true);
			lvRbInformation_footer.setVisibility(View.VISIBLE);
			pd.dismiss();
			// A null result slot means success, with the folder list in getData(). An error result
			// leaves the previous rows untouched.
			if(result.getResult()==null){
				if(!data.isEmpty()){
					// Old rows are cleared so that a reload replaces the list instead of appending
					// to it.
					data.clear();
				}			
				List<com.renvatia.lanvedor.model.bean.EvidenceFolderList> list = (List<EvidenceFolderList>) result.getData();
				for (int i = 0; i < list.size(); i++) {
					FoldersAndFilesEve foldersAndFilesEve = new FoldersAndFilesEve();
					foldersAndFilesEve.setFolderID(list.get(i).getFolderID());
					foldersAndFilesEve.setfName(list.get(i).getfName());
					// Type "0" marks a folder row. onItemClick and the duplicate-name check in
					// showAddFolderDialog branch on this value.
					foldersAndFilesEve.setType("0");//0是文件夹
					foldersAndFilesEve.setEdit(false);//一般情况下，默认都没有被选中
					foldersAndFilesEve.setHaschild(list.get(i).getHaschild());
					// The creation time shown is the local time at load, not a value from the
					// server.
					foldersAndFilesEve.setCreateTime(StringUtils.getCurrentFormatTime());
					data.add(foldersAndFilesEve);
				}			
				
				requestNotaryAdapter.notifyDataSetChanged();
				//设置对话框提示
				if(data.size()==0){
					tvEmp.setVisibility(View.VISIBLE);
				}else {
					tvEmp.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			ivRight.setEnabled(true);
			mSyncThread.compareAndSet(evidenceFolderListSyncTask,null );
		}
	};
	
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {
			case 1:
			
				break;

			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// The running flag is cleared before dismissing because dismiss fires onDismiss, which
			// would otherwise cancel the task that has just ended.
			appLygzTaskRunning = false;
			if(appLygzpd.isShowing()){
				appLygzpd.dismiss();
			}
			mSyncThread.compareAndSet(appLygzSyncTask,null );		
			if(result.getResult()==null){			
				AppLygzResult mAppLygzResult =  (AppLygzResult)result.getData();
				// Code 0 is success and shows the server's tip text; any other code shows its code
				// info.
				if(mAppLygzResult.getCode() == 0){
					//申请成功
					Toaster.toast(MoveChooseFolderActivity.this, mAppLygzResult.getTipText(), Toast.LENGTH_SHORT);
					
				}else{
					
					Toaster.toast(MoveChooseFolderActivity.this, mAppLygzResult.getCodeInfo(), Toast.LENGTH_SHORT);
				}
				
			}
		}
		
		@Override
		public void onSyncCancelled() {
			appLygzTaskRunning = false;
			mSyncThread.compareAndSet(appLygzSyncTask,null );
		}
		
	};
	
	ISyncListener mAddFolderISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			switch (step) {

			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// This undoes addFolder's header changes, which hid the back button and showed the
			// progress bar while the request ran.
			mSyncThread.compareAndSet(createfolderSyncTask,null );
			if(progBar.getVisibility()!= View.GONE)
			{
				progBar.setVisibility(View.GONE);
			}
			if(btnTLeft.getVisibility() != View.VISIBLE)
			{
				btnTLeft.setVisibility(View.VISIBLE);			
			}
			pdAddFolder.dismiss();
			if(result.getResult()==null){
				Result res = (Result)result.getData();
				//正常返回
				if(res.getCode()==0){
					FoldersAndFilesEve foldersAndFilesEve = new FoldersAndFilesEve();
					String folderID = res.getFolderID();
					// The id is round-tripped through int. For example, "123" stays "123" and
					// "007" becomes "7", while a non-numeric id shows a debug toast and becomes
					// "0".
					int folderID1 = 0;
					try{
						folderID1 = Integer.parseInt(folderID);
					}catch(Exception e){
						Toaster.debugToast(MoveChooseFolderActivity.this, "新建文件夹后，返回的文件夹id不是数字", Toast.LENGTH_SHORT);
					}
					foldersAndFilesEve.setFolderID(folderID1+"");
					foldersAndFilesEve.setfName(createFolderName);
					foldersAndFilesEve.setEdit(false);
					foldersAndFilesEve.setCreateTime(StringUtils.getCurrentFormatTime());
					foldersAndFilesEve.setHaschild("false");
					foldersAndFilesEve.setType("0");
					// The new folder is appended locally rather than reloading the list from the
					// server.
					data.add(foldersAndFilesEve);
					requestNotaryAdapter.notifyDataSetChanged();
				}else{
					Toaster.toast(getApplicationContext(), res.getCodeInfo(), Toast.LENGTH_SHORT);
				}
				
			}else{
				
				//数据出错
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(MoveChooseFolderActivity.this);
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			// Cancellation only releases the shared slot; the create-folder dialog and header
			// changes are left as they are.
			mSyncThread.compareAndSet(createfolderSyncTask,null );
		}
	};
	private CreatefolderSyncTask createfolderSyncTask;
	
	@Override
	protected void updateUI(Object commandObject) {
		
	}

	@Override
	public void onClick(View v) {
		// The back button finishes without setting a result, so parent levels stay open.
		switch (v.getId()) {
		case R.id.btnTLeft:
			finish();
			break;
		case R.id.llTRightNor:
			//直接移到当前文件夹
			if (chooseFolderPosition == -1
					&& StringUtils.isEmpty(processFolderId)) {
				Toaster.toast(getApplicationContext(), "请选择文件夹", Toast.LENGTH_SHORT);
			} else {
				if (chooseFolderPosition != -1) {
					move2TheFolder(data.get(chooseFolderPosition).getFolderID());
				} else if (!StringUtils.isEmpty(processFolderId)) {
					move2TheFolder(processFolderId);
				}
			}
			break;
		default:
			break;
		}
	}
	
	Dialog addFolderDialog;
	Dialog appLygzDialog;
	
	// folderID must be non-null because equals is called on it. Choosing the item's own folder is
	// refused with a toast instead of a request.
	private  void move2TheFolder(final String folderID) {
		if (!folderID.equals(srcFolderId)) {
			// 移动到当前文件夹
			Handler handler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case -1:
						pdMove.dismiss();
						Toaster.toast(getApplicationContext(),
								"文件移动失败，请重试。", 0);
						break;
					case 1:
						pdMove.dismiss();
						Toaster.toast(getApplicationContext(),
								"文件移动成功", 0);
						// 重新加载我的保存下数据
						AppContext.isOnResuseFragementManager = true;
						Intent intent = new Intent();
						// The chosen folder id is returned to the caller. Parent levels of this
						// screen forward the same Intent through onActivityResult.
						intent.putExtra("targetFolderId", folderID);
						setResult(RESULT_OK, intent);
						finish();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				};
			};
			pdMove.show();
			// The blocking proofMove network call runs off the UI thread, and its outcome is sent
			// back as msg.what 1 or -1.
			new Thread() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					try {

						Result result = ApiClient.getInstance(
								getApplicationContext()).proofMove(
								processMoveFolderId, processMoveFileId,
								folderID);
						// A null result or any non-zero code counts as failure, the same as an
						// AppException.
						if(result!=null&&result.getCode()==0){
							msg.what = 1;
						}else{
							msg.what = -1;
						}
					} catch (AppException e) {
						e.printStackTrace();
						msg.what = -1;
					}				
					// The message is sent after either branch, so the move dialog is dismissed on
					// both success and failure.
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			Toaster.toast(getApplicationContext(),
					"请移至不同的文件夹中", 0);
		}
	}
	
	// Confirming this dialog closes it and starts appLygz; cancelling only closes it.
	private void showAppLygzDialog() {
		appLygzDialog = new Dialog(this, R.style.myDialog);
		appLygzDialog.setContentView(R.layout.applygz_dialog);
		appLygzDialog.show();
		appLygzDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						appLygzDialog.dismiss();
					}
				});

		appLygzDialog.findViewById(R.id.btnOk).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						appLygzDialog.dismiss();
						// 申请公证，申请附件
						appLygz();
					}
				});

	}
	
	private AppLygzSyncTask appLygzSyncTask;
	
	// Nothing is sent when no row is selected. Otherwise a notarization task starts only if the
	// shared slot is free.
	protected void appLygz() {
		String fileId = getFileIds();
		if(StringUtils.isEmpty(fileId)){
			Toaster.toast(this, "未选中任何文件，请选择需要公证的文件", Toast.LENGTH_SHORT);
		}else{
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			AppLygzSyncTaskBean appLygzSyncTaskBean = new AppLygzSyncTaskBean();
			appLygzSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
			// The ids are comma-joined with a trailing comma, exactly as built by getFileIds.
			appLygzSyncTaskBean.setFileIDs(fileId);	//所选的需要存证的文件列表，以逗号分开
			syncTaskInfo.setData(appLygzSyncTaskBean);
			appLygzSyncTask = new AppLygzSyncTask(getApplicationContext(),mApplygzISyncListener);
			if(mSyncThread.compareAndSet(null, appLygzSyncTask)){
				appLygzTaskRunning = true;
				appLygzpd.show();
				appLygzSyncTask.execute(syncTaskInfo);
			}
		}		
	}
	
	// Appends the folderID of every row whose edit flag is set, each followed by a comma. For
	// example, selected rows "12" and "15" give "12,15,", and no selection gives "".
	private String getFileIds(){
		String res = "";
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).isEdit()){
				res += data.get(i).folderID+",";
			}
		}
		return res;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any of the four progress dialogs can trigger this method, but it only cancels while the
		// notarization task is marked running.
		if(appLygzSyncTask!=null&&appLygzTaskRunning==true){
			appLygzSyncTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bounds check guards against taps on positions past the data, such as list headers or
		// footers.
		if (position<data.size()) {
			if (data.get(position).getType().equals("0")) {
				//选择移to该文件夹
				//单选模式
				chooseFolderPosition = position;
				if (chooseFolderPosition == -1
						&& StringUtils.isEmpty(processFolderId)) {
					Toaster.toast(getApplicationContext(), "请选择文件夹", Toast.LENGTH_SHORT);
				} else {
					if (chooseFolderPosition != -1) {
						move2TheFolder(data.get(chooseFolderPosition).getFolderID());
					} else if (!StringUtils.isEmpty(processFolderId)) {
						move2TheFolder(processFolderId);
					}
				}
			} else if(data.get(position-1).getType().equals("1") && !"true".equals(data.get(position-1).getIsAlreadySubmit())){
				
				data.get(position-1).setEdit(!data.get(position-1).isEdit());
				requestNotaryAdapter.notifyDataSetChanged();
				
			}else if(data.get(position-1).getType().equals("1") && "true".equals(data.get(position-1).getIsAlreadySubmit())){
				// An entry already submitted for notarization cannot be selected again; the user
				// gets a toast instead.
				Toaster.toast(this, "该文件已经申请过公证了，请不要重复提交申请", Toast.LENGTH_SHORT);
			}
		}
		
	}
	
	// The new name is checked in order: it must be non-empty after trimming, at most 40
	// characters, and not equal to an existing folder row's name.
	private void showAddFolderDialog() {
		addFolderDialog = new Dialog(this, R.style.myDialog);
		addFolderDialog.setContentView(R.layout.add_folder_dialog);
		addFolderDialog.show();
		addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						addFolderDialog.dismiss();
					}
				});

		addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						EditText etInput = (EditText) addFolderDialog
								.findViewById(R.id.etInput);
						String input = etInput.getText().toString().trim();
						if (StringUtils.isEmpty(input)) {
							Toaster.toast(MoveChooseFolderActivity.this, "文件夹名不能为空", Toast.LENGTH_SHORT);
						} else if (input.trim().length() > 40) {
							Toaster.toast(MoveChooseFolderActivity.this,
									"文件夹名过长，不能超过40个字符", 0);
						} else {
							// Only folder rows (type "0") are compared. The match is exact and
							// case-sensitive, so "Docs" and "docs" can both exist.
							for (int i = 0; i < data.size(); i++) {
								if("0".equals(data.get(i).getType()) && data.get(i).getfName()
										.equals(input)){
									Toaster.toast(MoveChooseFolderActivity.this,
											"文件夹：" + input + "已存在", 0);
									return;
								}
							}
							Toaster.toast(MoveChooseFolderActivity.this, "添加文件夹：" + input, Toast.LENGTH_SHORT);
							// The dialog closes before the request starts; the create-folder
							// progress dialog then takes over.
							addFolderDialog.dismiss();
							// 添加文件夹并刷新
							addFolder(input);
						}
					}
				});
	}
	
	// The name is stored for the listener. The back button is hidden during the request so the
	// user cannot leave before the result arrives.
	protected void addFolder(String input) {
		// 添加文件夹并刷新
		createFolderName = input;
		pdAddFolder.show();
		btnTLeft.setVisibility(View.GONE);
		progBar.setVisibility(View.VISIBLE);

		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		CreatefolderSyncTaskBean mCreatefolderSyncTaskBean = new CreatefolderSyncTaskBean();
		mCreatefolderSyncTaskBean.setFolderName(input);
		
		//当前文件夹id非空就传该参数
		mCreatefolderSyncTaskBean.setParentFolderId(processFolderId!=null?processFolderId:"");
		mCreatefolderSyncTaskBean.setRootFolderID(processRootFolderId!=null?processRootFolderId:"");
		mCreatefolderSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		syncTaskInfo.setData(mCreatefolderSyncTaskBean);
		createfolderSyncTask = new CreatefolderSyncTask(getApplicationContext(),mAddFolderISyncListener);
		// The task only starts if no other task holds the shared slot.
		if(mSyncThread.compareAndSet(null, createfolderSyncTask)){
			createfolderSyncTask.execute(syncTaskInfo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 matches the startActivityForResult call in onClick(int). A child's
		// successful move, with its targetFolderId, is forwarded up and this level finishes as
		// well.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	// Called by the adapter to open a subfolder. srcFolderId is forwarded so that deeper levels
	// still hide the source folder and refuse moving into it.
	@Override
	public void onClick(int position) {
		Intent intent = new Intent(this, MoveChooseFolderActivity.class);
		intent.putExtra("folderId", data.get(position).getFolderID());
		intent.putExtra("folderName", data.get(position).getfName());
		intent.putExtra("moveFolderId", processMoveFolderId);
		intent.putExtra("moveFileId", processMoveFileId);
		intent.putExtra("srcFolderId", srcFolderId);
		Toaster.toast(getApplicationContext(), data.get(position).getfName(), Toast.LENGTH_SHORT);
		startActivityForResult(intent, 101);
	}

}
