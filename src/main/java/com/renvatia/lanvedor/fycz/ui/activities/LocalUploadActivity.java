/*
 * Lets the user pick, or create, the folder that local files are uploaded to. onCreate runs
 * processExtraData, initData and buildComponents in that order. The first reads the intent extras
 * and the folder saved at the last confirm, the second sets the starting path and fills data with
 * the user's root folders that suit the type, and the third binds data to the list. For types "1"
 * to "5" a row tap records the target folder for the first file and opens UploadListActivity; for
 * other types it checks the row and confirms, returning the folder as the result. New folders come
 * from a background sync task guarded by a static slot, and are then appended to data and
 * selected.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Dialog;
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
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.LocalUploadListAdapter;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.sync.CreatefolderSyncTask;
import com.renvatia.lanvedor.sync.CreatefolderSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LocalUploadActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	private LinearLayout llNewFolder,llConfirm,llTLeft;
	private Button btnTLeft;
	private ImageView ivRight;
	private TextView tvTopTitle;
	private TextView tvCurrentPath;
	private ListView lvFiles;
	private LoadStateView loadingState;
	/**
	 * Rows shown by the adapter. They are filled once in initData, appended to when a folder is
	 * created, and indexed directly by list position in onItemClick.
	 */
	private List<FoldersAndFilesRoot> data=new ArrayList<FoldersAndFilesRoot>();
	private LocalUploadListAdapter adapter;
	private final String ROOT_PATH="";
	private final String root="移动公证";
	/**
	 * Path shown above the list. It equals the bare root name while nothing is selected, and the
	 * confirm button treats that as no choice made.
	 */
	private String currentPath="";
	private String currentPathFolderID="";//当前文件夹路径ID
	private Dialog addFolderDialog;
	private String folderName,folderID,folderType;
	/**
	 * Upload category from the intent. Values "1" to "5" make a row tap start the upload at once
	 * instead of confirming.
	 */
	private String type="0";
	private LocalUploadActivity INSTANCE;
	private String filePath;
	private String[] arr;
	private CreatefolderSyncTask createfolderSyncTask;
	private ProgressBar progBar;
	/**
	 * Static, so it is shared by every instance of this activity. It holds the folder creation
	 * task while it runs, and onSyncEnd or onSyncCancelled clears it only if it still holds that
	 * same task.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**本地数据库**/
	RootFoldersDB rootFoldersDB;
	private String createFolderName;//创建文档名称
	private String[] taskArrayTimeIds;

	/**
	 * Message -1 hands a "could not get the file list" text to Toaster, and message 1 redraws the
	 * list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toaster.toast(INSTANCE, "无法获得文件列表", Toast.LENGTH_SHORT);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private enum SwitchUpdateUiCommand {
		INIT,UPDATE_MSG_COUNT;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_upload);
		INSTANCE=this;
		processExtraData();
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}
	@Override
	protected void processExtraData() {
		type=getIntent().getStringExtra("type");
		Log.i("TAG", "type=======>>>>"+type);
		if (getIntent().hasExtra("filePath")) {
			arr=getIntent().getStringArrayExtra("filePath");
		}
		if (getIntent().hasExtra("taskArrayTimeIds")) {
			taskArrayTimeIds = getIntent().getStringArrayExtra("taskArrayTimeIds");
		}
		//读取上次退出时保存的数据
		folderID=((AppContext) getApplication()).getProperty("folderID");
		folderName=((AppContext) getApplication()).getProperty("folderName");
		// For the three recording types, the saved folder name is replaced by the fixed recording
		// folder name, while folderID and folderType stay as saved.
		if ("3".equals(type) || "2".equals(type) || "1".equals(type)) {
			folderName="现场录音";
		}
		folderType=((AppContext) getApplication()).getProperty("folderType");
	}
	
	@Override
	protected void initData() {
		// Falls back to the root when no folder was saved, or when the saved folder's type does
		// not suit this upload. For example, type "2" with saved folderType "3" gives currentPath
		// "移动公证" and an empty currentPathFolderID. Otherwise a saved folder "A" with ID "7" gives
		// "移动公证/A" and "/7".
		if (StringUtils.isEmpty(folderID)||("1".equals(type)&&"4".equals(folderType))||(("3".equals(type)||"2".equals(type))&&"3".equals(folderType))) {
			//如果没获取到folderID，则重置为“移动公证”目录
			currentPath="移动公证";
			currentPathFolderID="";
		}else {
			currentPath="移动公证"+"/"+folderName;
			currentPathFolderID="/"+folderID;
		}
		rootFoldersDB = RootFoldersDB.getInstance(INSTANCE);
		List<FoldersAndFilesRoot> list = new ArrayList<FoldersAndFilesRoot>();
		// The list stays empty when there is no user id, so the loop below adds nothing.
		if(AppContext.getUserId(getApplicationContext()) != null){
			list = rootFoldersDB.getRootFolders(AppContext.getUserId(getApplicationContext()));
		}
		Log.i("TAG", "list========="+">>>>"+list);
		// Marks the previously confirmed folder as checked, then keeps a folder only if its type
		// matches the upload type: "2" keeps folder type "1", "3" keeps "2", "4" keeps "3" and "5"
		// keeps "4". Folder types "6" and "10" are kept for every upload type, and all others are
		// dropped.
		for (FoldersAndFilesRoot foldersAndFilesRoot : list) {
			if (String.valueOf(foldersAndFilesRoot.getFolderID()).equals(folderID)) {//设置上次退出时的选中状态
				foldersAndFilesRoot.setChecked(true);
			}else {
				foldersAndFilesRoot.setChecked(false);
			}
			//根据不同的type，获取到对应的文档名称
			if(("1".equals(foldersAndFilesRoot.getType()))&&"2".equals(type)){//（真实录音）
				data.add(foldersAndFilesRoot);
				continue;
			}
			if((("2".equals(foldersAndFilesRoot.getType())))&&"3".equals(type)){//（真实图片）
				data.add(foldersAndFilesRoot);
				continue;
			}
			if((("3".equals(foldersAndFilesRoot.getType())))&&"4".equals(type)){//（真实视频）
				data.add(foldersAndFilesRoot);
				continue;
			}
			if((("4".equals(foldersAndFilesRoot.getType())))&&"5".equals(type)){//（真实资料）
				data.add(foldersAndFilesRoot);
				continue;
			}
			if(("6".equals(foldersAndFilesRoot.getType()))||"10".equals(foldersAndFilesRoot.getType())){//（现场记录：电话录音、环境图片、现场视频、整体态势、勘验图、其它资料）
				data.add(foldersAndFilesRoot);
				continue;
			}
		}
	}
	@Override
	protected void buildComponents() {
		initTopViews();
		loadingState=(LoadStateView) findViewById(R.id.downloadStatusBox);
		tvCurrentPath=(TextView) findViewById(R.id.tvCurrentPath);
		lvFiles=(ListView) findViewById(R.id.lvFiles);
		llNewFolder=(LinearLayout) findViewById(R.id.llNewFolder);
		llConfirm=(LinearLayout) findViewById(R.id.llConfirm);
		llNewFolder.setOnClickListener(this);
		llConfirm.setOnClickListener(this);
		lvFiles.setOnItemClickListener(this);
		adapter=new LocalUploadListAdapter(this, data, R.layout.folder_list_activity_item);
		lvFiles.setAdapter(adapter);
		tvCurrentPath.setText(currentPath);
		
		//来电录音、去电录音、本地录音、本地图片、本地视频样式设置
		if("3".equals(type) || "2".equals(type) || "1".equals(type) ||  "4".equals(type) || "5".equals(type)){
			// These types never use the confirm button, because a row tap starts the upload
			// directly.
			llConfirm.setVisibility(View.GONE);
		}
	}
	private void initTopViews(){
		llTLeft=(LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft=(Button) findViewById(R.id.btnTLeft);
		progBar = (ProgressBar) findViewById(R.id.progBar);
		tvTopTitle=(TextView) findViewById(R.id.tvTopTitle);
		ivRight=(ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);
		llTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("选择上传至目录");
		btnTLeft.setOnClickListener(this);
	}
	@Override
	protected void getData() {
		
	}
	@Override
	protected void updateUI(Object commandObject) {
		
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		
		case R.id.llNewFolder:
			showAddFolderDialog();
			break;

		case R.id.llConfirm:
			// With no folder chosen, only a prompt is shown. Otherwise the choice is stored in the
			// application properties, so the next opening preselects it, and is returned to the
			// caller with RESULT_OK.
			if (currentPath.equals("移动公证")) {
				Toaster.toast(INSTANCE, "请选择上传的目录", Toast.LENGTH_SHORT);
			}else {
				//保存上次退出时的数据
				((AppContext) getApplication()).setProperty("folderID", folderID);
				((AppContext) getApplication()).setProperty("folderName", folderName);
				((AppContext) getApplication()).setProperty("folderType", folderType);
				//返回公证书的targetFolderId
				intent.putExtra("folderID", folderID);
				intent.putExtra("folderName", folderName);
				intent.putExtra("folderType", folderType);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btnTLeft:
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The numeric folder ID becomes text, so 12 gives "12". The path becomes the root name
		// plus "/" plus the folder name.
		folderID=data.get(position).getFolderID()+"";
		folderName=data.get(position).getFolderName();
		folderType=data.get(position).getType();
		System.out.println("lllllllllllllllllllllllllll_____folderType"+folderType);
		currentPath=root+"/"+folderName;
		currentPathFolderID="/"+folderID;
		tvCurrentPath.setText(currentPath);
		//来电录音、去电录音、本地录音、本地图片、本地视频
		if("3".equals(type) || "2".equals(type) || "1".equals(type) ||  "4".equals(type) || "5".equals(type)){
			
			// Needs both the filePath and taskArrayTimeIds extras with at least one entry each.
			// Only the first file's record gets the upload ID, the target folder and position 0
			// before the whole array is handed to UploadListActivity.
			LocalFileDb localFileDb = LocalFileDb.getInstance(INSTANCE);
			LocalFileBean bean = localFileDb.queryBySig(arr[0],  AppContext.user1.userID);
			bean.uploadId = taskArrayTimeIds[0];
			bean.targetFolderId = folderID;
			bean.position = 0;
			localFileDb.save(bean);
			
			Intent intent = new Intent(INSTANCE, UploadListActivity.class);
			intent.putExtra("uploadArray", arr);
			intent.putExtra("taskArrayTimeIds", taskArrayTimeIds);
			intent.putExtra("targetFolderId", folderID);
			startActivity(intent);
			finish();
		}else{
			// Checks only the tapped row, then clicks confirm in code so the choice is saved and
			// returned at once.
			for (int i = 0; i < data.size(); i++) {
				if (i == position) {
					data.get(i).setChecked(true);
				}else {
					data.get(i).setChecked(false);
				}
			}
			adapter.notifyDataSetChanged();
			llConfirm.performClick();
		}
	}
	
	/**
	 * 创建新目录对话框
	 */
	private void showAddFolderDialog() {
		addFolderDialog=new Dialog(INSTANCE, R.style.myDialog);
		addFolderDialog.setContentView(R.layout.add_folder_dialog);
		addFolderDialog.show();
		addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addFolderDialog.dismiss();
			}
		});
		
		addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etInput=(EditText) addFolderDialog.findViewById(R.id.etInput);
				String input=etInput.getText().toString().trim();
				// A name that is empty after trimming is refused. So is a name matching any folder
				// already in data, and reserved system names are refused during that same scan of
				// data.
				if (!StringUtils.isEmpty(input)) {
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getFolderName().equals(input)) {
							Toaster.toast(INSTANCE, input+"已存在", Toast.LENGTH_SHORT);
							return;
						}
						if ("通话录音".equals(input) || "现场录音".equals(input)
								|| "照片图片".equals(input) || "音频视频".equals(input)
								|| "其它资料".equals(input) || "回收站".equals(input)) {
							Toaster.toast(INSTANCE, "系统保留文件夹，不允许创建", Toast.LENGTH_SHORT);
							return;
						}
					}
					Toaster.toast(INSTANCE, "添加文件夹：" + input, Toast.LENGTH_SHORT);
					addFolderDialog.dismiss();
					// Dismisses the dialog first, then starts the creation. The name is recorded
					// only if no other creation task holds the shared slot.
					addFolder(input);
				}else {
					Toaster.toast(INSTANCE, "文件夹名不能为空", Toast.LENGTH_SHORT);
				}
			}


		});
	}
	
	/** 获取添加文件夹返回信息  */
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

			// Releases the shared slot only if it still holds this activity's task. It then
			// restores the top bar and stops the loading view whatever the outcome.
			mSyncThread.compareAndSet(createfolderSyncTask, null);
			
			if(progBar.getVisibility()!= View.GONE){
				progBar.setVisibility(View.GONE);
			}
			if(btnTLeft.getVisibility()!=View.VISIBLE){
				btnTLeft.setVisibility(View.VISIBLE);
			}
			loadingState.stopLoad();

			// A null result counts as success. Any non-null result leaves data and the selection
			// unchanged.
			if (result.getResult() == null) {
				//成功
				Result res =(Result) result.getData();
				FoldersAndFilesRoot foldersAndFilesRoot=new FoldersAndFilesRoot();
				foldersAndFilesRoot.setDataNum(0);
				String folderIdText=res.getFolderID();
				int newFolderId=0;
				try {
					// An ID that cannot be parsed leaves the new folder with ID 0.
					newFolderId=Integer.parseInt(folderIdText);
				} catch (Exception e) {
				}
				foldersAndFilesRoot.setFolderID(newFolderId);//返回的新创建文件夹的ID
				foldersAndFilesRoot.setFolderName(createFolderName);
				foldersAndFilesRoot.setType("10");
				foldersAndFilesRoot.setChecked(true);
				data.add(foldersAndFilesRoot);
				synchronized (rootFoldersDB) {
					rootFoldersDB.addFolders(null,foldersAndFilesRoot,AppContext.getUserId(getApplicationContext()));
				}
				
				//自动进入新创建的文件夹
				folderID=String.valueOf(newFolderId);
				folderName=createFolderName;
				folderType="10";
				currentPath=root+"/"+folderName;
				currentPathFolderID="/"+folderID;
				tvCurrentPath.setText(currentPath);
				// Stops one short of the end, so the new folder, just appended and checked, stays
				// the only checked row.
				for (int i = 0; i <data.size()-1; i++) {
					data.get(i).setChecked(false);
				}
				lvFiles.setSelection(9);
				lvFiles.setSelected(true);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(createfolderSyncTask, null);
		}
	};
	protected void addFolder(String input) {
		// While a creation task holds the shared slot the request is dropped here, before the
		// name or the loading state is changed; that task's end clears the slot.
		if (mSyncThread.get() != null) {
			return;
		}
		// Recorded before the task starts so that onSyncEnd can name the new folder. The folder is
		// requested with empty parent and root IDs.
		createFolderName=input;
		loadingState.startLoad();
		btnTLeft.setVisibility(View.GONE);
		progBar.setVisibility(View.VISIBLE);
		SyncTaskInfo syncTaskInfo;//参数
		syncTaskInfo=new SyncTaskInfo(null);
		CreatefolderSyncTaskBean createfolderSyncTaskBean=new CreatefolderSyncTaskBean();
		createfolderSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
		createfolderSyncTaskBean.setFolderName(input);
		createfolderSyncTaskBean.setParentFolderId("");
		createfolderSyncTaskBean.setRootFolderID("");
		syncTaskInfo.setData(createfolderSyncTaskBean);
		
		// The task is given mAddFolderISyncListener, so its end or cancellation runs the callbacks
		// above, which release the slot.
		createfolderSyncTask = new CreatefolderSyncTask(INSTANCE.getApplicationContext(), mAddFolderISyncListener);
		// The task only executes if no other creation task is registered.
		if (mSyncThread.compareAndSet(null, createfolderSyncTask)) {
			createfolderSyncTask.execute(syncTaskInfo);

		}
	}
	
}
