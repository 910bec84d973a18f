/*
 * Shows downloaded items as a vertical list of inflated rows and keeps appending newer ones while
 * the screen is open. onCreate resets state and finds the views, then getData loads every row on a
 * worker thread and posts DATA_OK. The main-thread handler builds the rows, takes updatedAt from
 * the first row, closes the progress dialog and starts one polling thread. That thread queries by
 * updatedAt every two seconds and posts DATA_OK_2, which appends the results and advances
 * updatedAt. Worker threads and the handler share data, updatedAt and the two run flags; onDestroy
 * clears isRunMonitor to end polling, and a long press on a row deletes both its database row and
 * its view.
 */
package org.lanvedor.niggdownload.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.lanvedor.niggdownload.R;
import org.lanvedor.niggdownload.db.NginfoDownloaded;
import org.lanvedor.niggdownload.db.NginfoDownloadedDao;

/**
 * 职责：显示已下载项目列表.
 */

public class DownloadedConsoleActivity extends BaseActivity {
	/**Context*/
	protected DownloadedConsoleActivity INSTANCE;
	/**
	 * Created in onCreate and used by the delete thread, while the load and poll threads each
	 * build their own DAO instance.
	 */
	protected NginfoDownloadedDao dao;
	/**数据列表*/
	protected List<NginfoDownloaded> data = new ArrayList<NginfoDownloaded>();
	/**视图构建器*/
	protected LayoutInflater inflater;
	/**select查询数据成功标记*/
	protected static final int DATA_OK = 1;
	/**
	 * Posted by the polling thread; the handler appends its rows without clearing the rows already
	 * shown.
	 */
	protected static final int DATA_OK_2 = 2;
	/**记录在ui上的最后一条已下载项目的完成时间*/
	protected String updatedAt;
	/**线程控制标记*/
	protected boolean isRunMonitor;
	/**
	 * isRunMonitor keeps the poll loop going; isRunMonitoring is set by the running poller so a
	 * later DATA_OK does not start a second one.
	 */
	protected boolean isRunMonitoring;
	/**进度对话框，在ui加载进度的表现*/
	protected ProgressDialog pd;
	
	/**布局等组件控制*/
	protected LinearLayout llDcMain;
	protected TextView tvDcRemind;
	/**控制类型*/
	protected enum SwitchUpdateUiCommand{
		INIT,			//0初始化UI
	}
	/**UI更新*/
	Handler uiHandler = new Handler(){
		/**
		 * 处理发送来的命令
		 */
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){		//根据状态改变UI
				case DATA_OK:
					if(data==null || data.isEmpty()){
						tvDcRemind.setVisibility(View.VISIBLE);
						// A fixed timestamp keeps updatedAt non-empty, so the poller still queries
						// when nothing has been downloaded yet.
						updatedAt = "2002-06-06 13:00:00";
					}else{
						tvDcRemind.setVisibility(View.GONE);
						
						int k = 0;
						int len = data.size();
						for(NginfoDownloaded info : data){
							// queryAll returns rows newest first, so the first row sets updatedAt
							// and the next poll picks up only later items.
							if(k==0){
								updatedAt = info.getUpdated_at();
								System.out.println(updatedAt);
							}
							System.out.println(info);
							makeItemUiHandler(info);
							++k;
						}
						
					}
					
					// Cleared to null after dismissing so onDestroy does not dismiss it again.
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();
						pd = null;
					}
					if(isRunMonitoring==false){
						new Thread(){
							@Override
							public void run() {
								// Each pass sleeps two seconds and then queries; the flag is only
								// checked between passes, so after onDestroy at most one more
								// query and message follow.
								while(isRunMonitor){
									isRunMonitoring = true;
									try {
										sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if(updatedAt!=null&&!updatedAt.equals("")){
										System.out.println("isRunMonitoring::"+updatedAt);
										// Replaces the shared list with whatever the DAO returns
										// for the current updatedAt; the handler reads it when
										// DATA_OK_2 arrives.
										data = new NginfoDownloadedDao(INSTANCE).queryDatasByUpdated_at(updatedAt);
										if(uiHandler!=null){
											Message msg = new Message();
											msg.what=DATA_OK_2;
											uiHandler.sendMessage(msg);
										}
									}
								}
								System.out.println("isRunMonitor=="+isRunMonitor);
							};
						}.start();
					}
					break;
				case DATA_OK_2:
					// An empty poll result leaves both the list and updatedAt unchanged, so the
					// next poll repeats the same timestamp.
					if(data==null || data.isEmpty()){
						break;
					}else{	
						tvDcRemind.setVisibility(View.GONE);

						int k = 0;
						for(NginfoDownloaded info : data){
							if(k==0){		//只取最新的updatedAt
								updatedAt = info.getUpdated_at();
							}
							System.out.println("DATA_OK_2::"+updatedAt);
							makeItemUiHandler(info);
							++k;
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**每个item对应的view
	 * 列表资源id对应item的view**/
	protected LinkedHashMap<String,View> mapItemView = new LinkedHashMap<String, View>();
	
	/**
	 * Order matters: initData must set isRunMonitor before getData triggers the poller, and
	 * buildComponents must find the views and inflater that the handler uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_console);
		INSTANCE = this;
		dao = new NginfoDownloadedDao(INSTANCE);
		
		this.processExtraData();
		this.initData();
		this.buildComponents();
		this.getData();
		
		this.updateUI(SwitchUpdateUiCommand.INIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunMonitor = false;
		isRunMonitoring = false;
		if(pd!=null)pd.dismiss();
	}

	/**
	 * 生成Item的UI界面，并配置长按删除菜单
	 * 
	 * @param info
	 */
	protected Handler makeItemUiHandler(NginfoDownloaded info){
		Handler handler = null;
		
		// Inflated without a parent; its layout params come from lp1 when it is added below.
		LinearLayout itemRootView = (LinearLayout)inflater.inflate(R.layout.ngdownloaded, null);

		// Assumes the ngdownloaded layout's first child is a LinearLayout whose first child is a
		// TextView; changing that layout breaks these casts.
		LinearLayout childLinearLayout = (LinearLayout)itemRootView.getChildAt(0);
		TextView textView = (TextView)childLinearLayout.getChildAt(0);
		// Tag order is path then iid; onContextItemSelected passes them to dao.delete in that
		// order.
		itemRootView.setTag(new String[]{info.getPath(),info.getIid()});
		itemRootView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Key "1" matches the menu item id 1 added next, which lets onContextItemSelected
				// find the pressed row; each long press overwrites it.
				mapItemView.put("1", v);
                menu.add(0, 1, 0, "删除");
			}
		});
		
		// Without the container the row is neither shown nor filled in.
		if(llDcMain!=null){
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.topMargin=10;
			llDcMain.addView(itemRootView,lp1);
			textView.setText(info.getLocal_path());
		}
		
		return handler;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        Log.d(TAG, "点击了长按菜单里面的第" + item.getItemId() + "个项目");
        // Only item id 1 is ever added, so the key is "1", holding the view from the last long
        // press.
        View v = mapItemView.get(item.getItemId()+"");
        final String[] ps = (String[])v.getTag();
        // The database delete runs off the main thread while the view is removed at once, so the
        // row disappears before the delete finishes.
        new Thread(){
        	@Override
        	public void run() {
        		super.run();
        		dao.delete(ps[0],ps[1]);			//删除数据库项目
        	}
        }.start();
        llDcMain.removeView(v);
        mapItemView.remove(item.getItemId()+"");
        
        return super.onContextItemSelected(item);
	}
	
	@Override
	protected void processExtraData() {
	}

	@Override
	protected void initData() {
		// isRunMonitor true lets the poll loop run; updatedAt stays empty until DATA_OK sets it.
		isRunMonitor = true;
		isRunMonitoring = false;
		updatedAt = "";
	}

	@Override
	protected void buildComponents() {
		//获取布局构建器；
		inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
		llDcMain = (LinearLayout) findViewById(R.id.llDcMain);
		tvDcRemind = (TextView) findViewById(R.id.tvDcRemind);
	}

	@Override
	protected void getData() {
		//查询数据库UI的数据并展示
		pd = ProgressDialog.show(DownloadedConsoleActivity.this,
				"请稍后...",
				"正在加载数据,请稍后...",
				true,
				true);
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {//对话框消失并执行，回调
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d("appdev", "dialog is dimissing!!");
			}
		});
		// The dialog above is indeterminate and cancelable (the two true arguments); the full
		// query runs here and DATA_OK hands the result to the handler on the main thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				data = new NginfoDownloadedDao(INSTANCE).queryAll();
				if(uiHandler!=null){
					Message msg = new Message();
					msg.what=DATA_OK;
					uiHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	
	@Override
	protected void updateUI(Object commandObject) {
		
	}

	/**
	 * 生成下载状态处理Handler
	 * @param obj 进度条、文本、路径、根布局、状态按钮
	 * @return
	 */
	protected Handler makeDownloadHandler(Object...obj) {
		// Arguments are cast by position in the order progress bar, text, path, root, button; any
		// other order throws ClassCastException.
		ProgressBar bar = (ProgressBar)obj[0];
		TextView tv = (TextView)obj[1];
		String path = (String)obj[2];
		ViewGroup item_root = (ViewGroup)obj[3];
		Button btn_stateChange = (Button)obj[4];
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				
				}
			}
		};
		return handler;
	}
}
