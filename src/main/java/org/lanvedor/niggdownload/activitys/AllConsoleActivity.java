/*
 * Shows two lists on one screen: unfinished downloads with progress bars and finished downloads
 * with their local paths. onCreate starts NiggDownloadService and runs the BaseActivity hooks.
 * getData then queries both DAOs on a worker thread and posts DATA_OK to uiHandler, which inflates
 * one row per record. Each downloading row is bound to a DownloadTask, reused from
 * DownloadTaskManager or newly built, and to a Handler that turns message codes into progress,
 * pause, completion and error updates. Long-press menus delete rows: the view is removed at once
 * and the stored data is deleted on a background thread.
 */
package org.lanvedor.niggdownload.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.lanvedor.niggdownload.R;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;
import org.lanvedor.niggdownload.core.listener.DitemListener;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;
import org.lanvedor.niggdownload.db.NginfoDownloaded;
import org.lanvedor.niggdownload.db.NginfoDownloadedDao;

/*
 * 所有任务显示: 下载中与已下载
 */
public class AllConsoleActivity extends BaseActivity  {
	/**
	 * The only code uiHandler acts on; getData posts it once per run.
	 */
	protected static final int DATA_OK = 1;
	protected static final int DOWNLOADED_DATA_OK=DATA_OK+33;
	
	/**
	 * Set to this in onCreate before the service is started and the DAOs are built, since both use
	 * it as their Context.
	 */
	protected AllConsoleActivity INSTANCE;
	/**
	 * Layout resource id; a value still at 0 makes onCreate fall back to activity_all_console, so
	 * a subclass can assign its own layout before calling super.onCreate.
	 */
	protected int cLayout=0;
	protected Context context;
	protected DownloadTaskManager downloadTaskMananger;
	
	protected LayoutInflater inflater;
	protected LayoutInflater inflater_downloaded;
	protected ProgressDialog pd;
	protected boolean isRunMonitor;
	protected boolean isRunMonitoring;
	//数据获取
	protected NginfoDao dao_downloading;
	/**
	 * Replaced wholesale by the worker thread in getData, then read by uiHandler on the main
	 * thread.
	 */
	protected List<Nginfo> data_downloading =new ArrayList<Nginfo>();
	protected LinkedHashMap<String,View> mapItemView_downloading=new LinkedHashMap<String,View>();
	protected LinearLayout llMainDownloading;
	protected NginfoDownloadedDao dao_downloaded;
	protected List<NginfoDownloaded> data_downloaded =new ArrayList<NginfoDownloaded>();
	protected LinkedHashMap<String,View> mapItemView_downloaded=new LinkedHashMap<String,View>();
	protected LinearLayout llMainDownloaded;
	
	//table by downloaded 
	protected String updatedAt;
	
	protected TextView tvRemindDownloading;
	private TextView tvRemindDownloadingHeader;
	protected TextView tvRemindDownloaded;
	protected TextView tvRemindDownloadedHeader;
	
	protected View cDownloadingItemView;
	protected View cDownloadedItemView;
	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; it relies on buildComponents having already looked up the reminder
	 * TextViews.
	 */
	Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			//显示主界面
			case DATA_OK:
				// An empty or null list shows the reminder text in place of rows.
				if ((data_downloading ==null)||(data_downloading.isEmpty())){
					tvRemindDownloading.setVisibility(View.VISIBLE);						
				}else{
					tvRemindDownloading.setVisibility(View.GONE);
					for (Nginfo nginfo : data_downloading) {
						makeDitemUiHandler(nginfo);
					}
				}
				if ((data_downloaded ==null)||(data_downloaded.isEmpty())){
					tvRemindDownloaded.setVisibility(View.VISIBLE);						
					// Fallback stamp used when there is no downloaded record.
					updatedAt="2002-06-06 13:00:00";
				}else{
					tvRemindDownloaded.setVisibility(View.GONE);
					int k=0;
					int i = data_downloading.size();
					for (NginfoDownloaded info : data_downloaded) {
						// Only the first record's updated_at is kept, so updatedAt depends on the
						// order queryAll returns.
						if(k==0){
							updatedAt=info.getUpdated_at();
							System.out.println(updatedAt);
						}
						System.out.println(info );
						makeDownloadedItemUiHandler(info);
						k++;
					}
				}
				// Dismisses the loading dialog and drops the reference, so onDestroy finds pd null
				// and skips it.
				if (pd!=null && pd.isShowing()){
				     pd.dismiss();
				     pd=null;
				}
				
				break;
			}
			super.handleMessage(msg);
		}
	};

	//=============================初始化相关=========================================
	
	
	protected void processExtraData(){
	}
	protected void initData() {
		downloadTaskMananger= DownloadTaskManager.getInstance();
	}
	protected void buildComponents() {
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llMainDownloading = (LinearLayout) findViewById(R.id.llMainDownloading);
		tvRemindDownloadingHeader= (TextView) findViewById(R.id.tvRemindDownloadingHeader);
		tvRemindDownloading= (TextView) findViewById(R.id.tvRemindDownloading);

		llMainDownloaded= (LinearLayout) findViewById(R.id.llMainDownlaoded);
		tvRemindDownloadedHeader= (TextView) findViewById(R.id.tvRemindDownloadedHeader);
		tvRemindDownloaded= (TextView) findViewById(R.id.tvRemindDownloaded);

	}
	//通过函数开启服务
	public void startService(){
		Intent intent=new Intent( INSTANCE,NiggDownloadService.class);
		// Delegates to Context.startService; it needs INSTANCE already set, which onCreate does
		// first.
		startService(intent);
	}
	public void stopService(){
		Intent intent=new Intent(INSTANCE,NiggDownloadService.class);
		stopService(intent);
	}
	
	/**
	 * 获取数据: 在后台线程查询未完成与已完成的任务
	 */
	protected void getData() {
		// Indeterminate and cancelable, so the user may close it before the data arrives;
		// uiHandler checks isShowing before dismissing.
		pd=ProgressDialog.show(this, "请稍后...", "正在加载数据,请稍后...", true, true);
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d("devlog", "dialog is dimissing!!");
			}
		});
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				//query all undone task
				synchronized (dao_downloading) {
					// Locks on the DAO object, the same lock the delete path in
					// onContextItemSelected takes before deleting a record.
					data_downloading =  dao_downloading.queryUndoneNginfo();
				}
				//query all downloaded task
				synchronized (dao_downloaded) {
					data_downloaded = new NginfoDownloadedDao(INSTANCE).queryAll();
				}

				// Results reach the UI only through this message; no view is touched from this
				// thread.
				if(uiHandler!=null){
					Message msg=new Message();
					msg.what=DATA_OK;
					uiHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
		
	}
	//===================================================
	@Override
	protected void updateUI(Object commandObject) {
	}
	protected enum SwitchUpdateUiCommand {
		INIT,//初始化
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(cLayout==0){
			System.out.println("?????");
			cLayout=R.layout.activity_all_console;
		}
		setContentView(cLayout);
		if (INSTANCE == null) {
			INSTANCE = this;
		}
		if(context==null){
			context=this.getApplicationContext();		
		}
		this.dao_downloading = new NginfoDao(INSTANCE);
		this.dao_downloaded = new NginfoDownloadedDao(INSTANCE);
		
		// The steps run in a fixed order: initData fetches the task manager that
		// makeDitemUiHandler reads, and buildComponents finds the containers before getData's
		// message fills them.
		startService();
		processExtraData();
		initData();
		buildComponents();
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the activity closing while the loading dialog is still up.
		if(pd!=null){
			pd.dismiss();
		}
	}
	protected Handler makeDitemUiHandler(Nginfo nginfo) {
		// Rows are matched to live tasks by an id made from the record's path, so a task already
		// in the manager keeps running and only gets a new handler, not a duplicate.
		String taskId = DownloadTaskManager.makeTaskId(nginfo.getPath());
		DownloadTask downloadTask = downloadTaskMananger.getDownloadingTask(taskId);
		//管理器中没有该任务时新建
		
		if(downloadTask==null){
			downloadTask = new DownloadTask(INSTANCE, dao_downloading, nginfo.getId(),
					nginfo.getIid(), nginfo.getPath(), null,
					nginfo.getInfo_string(), nginfo.getInfo_byte(),
					nginfo.getState(), nginfo.getFile_len(),
					nginfo.getLocal_path(), nginfo.getName());
		}else{//已在管理器中,同步暂停状态(state 2 为暂停)
			downloadTask.setPause(nginfo.getState()==2);
			
		}
		DitemListener ditemListener = null;
		if(downloadTask!=null){
			ditemListener = new DitemListener(INSTANCE, downloadTask);
		}
		return makeUiHandler(nginfo, downloadTask, ditemListener);
	}
	/**
	 * Inflates one ngdownload row and wires it to the task; it relies on the layout shape: child 0
	 * is a LinearLayout holding the ProgressBar and then the TextView, and child 1 is the Button,
	 * so reordering the layout breaks these casts.
	 */
	protected Handler makeUiHandler(Nginfo nginfo,
			DownloadTask downloadTask , DitemListener ditemListener) {
		Handler handler=null; 
		if(ditemListener!=null){
			LinearLayout downItemRootView = (LinearLayout) inflater.inflate(R.layout.ngdownload, null);
			
			LinearLayout childLinearLayout = (LinearLayout) downItemRootView.getChildAt(0);
			ProgressBar progressBar=(ProgressBar)childLinearLayout.getChildAt(0);
			
			TextView textView=(TextView) childLinearLayout.getChildAt(1);
			Button button=(Button)downItemRootView.getChildAt(1);
			// The Nginfo tag is what group-44 deletion reads back.
			downItemRootView.setTag(nginfo);
			downItemRootView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					// Remembers which row was long-pressed; group 44 marks the item as a
					// downloading-row delete.
					cDownloadingItemView=v;
					menu.add(44, 1, 55, "删除");
				}
			});
			downloadTaskMananger=DownloadTaskManager.getInstance();
			handler = makeDownloadingHandler(progressBar,textView,downloadTask.name,llMainDownloading,button);
			// The task now reports through this row's handler, replacing any handler set on it
			// before.
			downloadTask.setHandler(handler);
			button.setOnClickListener(ditemListener);
			 
			if(llMainDownloading!=null){
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.topMargin=10;
				llMainDownloading.addView(downItemRootView, lp1);
				System.out.println(nginfo);
				// Seeds the row from stored progress. For example, done 300 of file_len 1200 gives
				// 300*100/1200 = 25%. When file_len is not positive, the bar stays empty until a
				// code 0 or code 1 message arrives.
				if(downloadTask.file_len>0){
					progressBar.setMax((int) downloadTask.file_len);
					progressBar.setProgress((int) nginfo.getDone());
					textView.setText(downloadTask.name+"\t"+nginfo.getDone()*100L/downloadTask.file_len+"%");
					System.out.println("progressBar Max=="+progressBar.getMax());
				}
				// Paused tasks show the play glyph; running ones show the pause glyph and are also
				// passed to the listener's addDItem2DConsole.
				if (downloadTask.isPause()) {
					button.setText("▶");
				}else{
					button.setText("||");
					ditemListener.addDItem2DConsole();
				}
			}
		}
		return handler;
	}
	/**
	 * Arguments are positional: ProgressBar, TextView, name, list container, Button; any other
	 * order fails at these casts.
	 */
	protected Handler makeDownloadingHandler (Object ...obj)
	{
		ProgressBar progressBar =(ProgressBar) obj[0];
		TextView textView =(TextView) obj[1];
		String name =(String) obj[2];
		final ViewGroup rootView =(ViewGroup) obj[3];
		Button button =(Button) obj[4];
		
		Handler handler =new Handler(){
			// Per-row length, -1 until a code 0 or 1 message arrives.
			int fileLen=-1;
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Message codes: 0 length, 1 progress, 2 paused, 3 finished with a
				// NginfoDownloaded in obj, 4 deleted, 5 server error.
				case 0://文件长度
					fileLen = (int) msg.getData().getLong("fileLen");
					System.out.println("fileLen=="+fileLen);
					progressBar.setMax(fileLen);
					break;
				case 1://进度
					long done=msg.getData().getLong("done");
					fileLen = (int) msg.getData().getLong("fileLen");
					// Progress is ignored until a positive length is known, which also keeps the
					// division away from zero.
					if(fileLen>0){
						System.out.println(done);
						textView.setText(name+"\t"+(done*100/fileLen)+"%");
						progressBar.setProgress((int) done);
						System.out.println("progressBar Max=="+progressBar.getMax());
						System.out.println("progressBar=="+progressBar.getProgress());
						// On completion the row is removed, because the ProgressBar's grandparent
						// is the inflated row root; the finished entry is added separately by code
						// 3.
						if(done==fileLen){
							Toast.makeText(AllConsoleActivity.this.getApplicationContext(), (name+" 下载完成"), Toast.LENGTH_SHORT).show();
							rootView.removeView((View) progressBar.getParent().getParent());
						}
					}
					break;
				case 2://暂停
					button.setText("▶");
					System.out.println("2----pause");
					break;
				case 3://完成
					System.out.println("3----complete");
					// Only a non-null payload adds a row to the downloaded list.
					NginfoDownloaded obj=(NginfoDownloaded) msg.obj;
					if(obj!=null){
						makeDownloadedItemUiHandler(obj);
					}
					break;
				case 4://删除
					System.out.println("4----del");
					Toast.makeText(AllConsoleActivity.this.getApplicationContext(), (name+" del ok"), Toast.LENGTH_SHORT).show();
					break;
				case 5://服务器返回的错误信息
					Toast.makeText(AllConsoleActivity.this.getApplicationContext(), msg.getData().getString("info"), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		return handler;
	}
	//===========================下载完成相关==================================
	protected Handler makeDownloadedItemUiHandler(NginfoDownloaded req) {
		Handler handler=null; 
			LinearLayout itemRootView = (LinearLayout) inflater.inflate(R.layout.ngdownloaded, null);
			LinearLayout inLinearLayout = (LinearLayout) itemRootView.getChildAt(0);
				TextView textView=(TextView) inLinearLayout.getChildAt(0);
			itemRootView.setTag(new String[]{req.getPath(),req.getIid()});
			itemRootView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					cDownloadedItemView=v;
					menu.add(22, 1, 33, "删除");
				}
			});
			if(llMainDownloaded!=null){
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.topMargin=10;
				llMainDownloaded.addView(itemRootView, lp1);
				textView.setText(req.getLocal_path());
				// Hides the reminder now that the list has a row, which matters when code 3 adds
				// the first finished download.
				tvRemindDownloaded.setVisibility(View.GONE);
			}
		return handler;
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.d(TAG, "item.getGroupId()=="+item.getGroupId()+"::item.getItemId()=="+item.getItemId());
		//删除已完成下载
		
		if((item.getGroupId()==22)){
			if(cDownloadedItemView!=null){
				final String[] ps=(String[])cDownloadedItemView.getTag();
				if(ps!=null && ps.length==2){
						// The database delete runs off the main thread while the row is removed at
						// once.
						new Thread(){
							public void run() {
								super.run();
								dao_downloaded.delete(ps[0], ps[1]);
							};
						}.start();
				}
				llMainDownloaded.removeView(cDownloadedItemView);
				cDownloadedItemView = null;
			}
		}else if(item.getGroupId()==44){
			if(cDownloadingItemView!=null){
				System.out.println("444444444444");
				final Nginfo info =(Nginfo)cDownloadingItemView.getTag();
				if(info!=null){
					System.out.println("ppppppppppp");
					new Thread(){
						@Override
						public void run() {
							super.run();
							String taskId = DownloadTaskManager.makeTaskId(info.getPath());
							DownloadTask downloadTask = downloadTaskMananger.getDownloadingTask(taskId);
							System.out.println("dddddddddddd");
							// A task held by the manager deletes itself through del(). Otherwise
							// the record is removed here under the DAO lock also used in getData,
							// and the local file is deleted when a local path exists.
							if(downloadTask!=null){
								System.out.println("-------------------------");
								downloadTask.del();
							}else {
								System.out.println("zhijie activity zhong del DownloadTask.del@" + info.getId());
								synchronized (dao_downloading) {
									dao_downloading.delete(info.getPath(), info.getIid());
								}
								if (info.getLocal_path() != null) // 尚未建立本地文件的任务
									new File(info.getLocal_path()).delete();
							}
						}
					}.start();
				}
				llMainDownloading.removeView(cDownloadingItemView);
				cDownloadingItemView = null;
			}
		}
		
		
		return super.onContextItemSelected(item);
	}
	
}
