/*
 * Test screen that starts the download service on create, stops it on destroy, and routes button
 * clicks by view id. Navigation buttons open the download, downloaded and all-items consoles. The
 * two download buttons read a path from a TextView and build an Nginfo from it. On a worker
 * thread, the shared NginfoDao is checked for a record with that path and iid, and only when none
 * exists is the Nginfo wrapped in a DownloadTask and handed to a new DitemListener. The bind and
 * unbind helpers use the conn callbacks, which only print connection changes.
 */
package org.lanvedor.niggdownload.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.lanvedor.niggdownload.R;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.listener.DitemListener;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;

public class TestActivity extends BaseActivity {
	private TestActivity INSTANCE;
	/**
	 * Shared by worker threads and used as their lock, so only one query-and-add from myOnClick
	 * runs at a time.
	 */
	private NginfoDao dao;//数据操作
	/**各个引用对象*/
	private LinearLayout root_testLinearLayout;		//UI容器	
	private LayoutInflater inflater;
	private EditText pathEditText;//需要下载的项目路径
	private DitemListener ditemListener;
	private TextView tvPath0,tvPath1;
	private TextView tvName0,tvName1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		INSTANCE = this;
		dao = new NginfoDao(INSTANCE);
		
		// Started before the UI is set up; onDestroy stops it again.
		startService();
		
		//生成UI界面
		this.initNiggDownloadUI();
	}

	/**
	 * 初始化UI组件
	 */
	public void initNiggDownloadUI(){
		inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
		root_testLinearLayout = (LinearLayout)findViewById(R.id.root_test);
	}
	
	/**
	 * 开启service服务
	 */
	public void startService(){
		// This no-argument method calls the framework startService(Intent) overload rather than
		// itself; the stop, bind and unbind helpers work the same way.
		Intent intent = new Intent(INSTANCE,NiggDownloadService.class);
		startService(intent);
	}
	
	/**
	 * 停止service服务
	 */
	public void stopService(){
		Intent intent = new Intent(INSTANCE,NiggDownloadService.class);
		stopService(intent);
		
	}
	
	/**
	 * 绑定service
	 */
	public void bindService(){
		Intent intent = new Intent();
		intent.setAction("org.lanvedor.niggdownload.core.service.NiggDownloadService");	//参数为service在清单文件中配置的action
		// BIND_AUTO_CREATE creates the service if it is not running; the returned flag only
		// chooses which toast is shown.
		boolean isbind = bindService(intent,conn,BIND_AUTO_CREATE);
		if(isbind){
			Toast.makeText(TestActivity.this, "is bind success!", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(TestActivity.this, "is bind failed!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 解绑service
	 */
	public void unbindService(){
		unbindService(conn);
	}
	/**服务连接*/
	ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("is Connected service");
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			System.out.println("is Disconnected service");
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService();	//退出程序要停止service服务进程
	}
	
	/**
	 * OnClick
	 * @param view
	 */
	public void myOnClick(View view){
		// Stays empty for navigation clicks, so only the two download buttons reach the Nginfo
		// step below.
		String path = "";
		int id = view.getId();
		if(id == R.id.btnJump2DownloadConsole){
			Intent intent = new Intent(INSTANCE, DownloadConsoleActivity.class);
			startActivity(intent);
		}else if(id == R.id.btnJump2DownloadedConsole){
			Intent intent1 = new Intent(INSTANCE, DownloadedConsoleActivity.class);
			startActivity(intent1);
		}else if(id == R.id.btnJump2AllConsole){
			Intent intent3 = new Intent(INSTANCE, AllConsoleActivity.class);
			startActivity(intent3);
		}else if(id == R.id.btnDownload0){
			// Views are looked up on every click, and the path is whatever text the TextView holds
			// at that moment.
			tvPath0 = (TextView)findViewById(R.id.tvPath0);
			tvName0 = (TextView)findViewById(R.id.tvName0);
			path = tvPath0.getText().toString();
		}else if(id == R.id.btnDownload1){
			tvPath1 = (TextView)findViewById(R.id.tvPath1);
			tvName1 = (TextView)findViewById(R.id.tvName1);
			path = tvPath1.getText().toString();
		}
		if(!path.equals("")){
			// Only the path comes from the screen; every other constructor argument is a constant.
			final Nginfo nginfo = new Nginfo(
					0, 
					path, 
					"0", 
					0, 
					"", 
					null, 
					1, 
					0L,
					"未命名");
			
			new Thread(){
				@Override
				public void run() {
					super.run();
					synchronized (dao) {//dao对象只对应一个数据库连接,doa的增删查保持统一进行
						Nginfo ng = dao.query(nginfo.getPath(), nginfo.getIid());
						// A record with the same path and iid means the item was already added,
						// and the click is then dropped without any feedback.
						if(ng==null){
							addDItem2DConsole(nginfo);
						}
					}
				}
			}.start();
		}else{
			// Reached for navigation buttons and for an empty path TextView alike.
			Log.d(TAG, "path空的");
		}
	}

	private String TAG = "TestActivity";
	
	/**
	 * Runs on the click's worker thread while the dao lock is held. Copies each Nginfo field into
	 * the DownloadTask, passing null in the fourth position, and replaces any earlier listener
	 * held in ditemListener.
	 */
	private void addDItem2DConsole(Nginfo nginfo) {
		//准备处理Nginfo
		DownloadTask downloadTask = new DownloadTask(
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
				nginfo.getName()
				);
		this.ditemListener = new DitemListener(INSTANCE,downloadTask);
		ditemListener.addDItem2DConsole();
	}

	private void createDownload(String path) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(INSTANCE.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.ngdownload, null);
		LinearLayout childLinearLayout = (LinearLayout)linearLayout.getChildAt(0);
		ProgressBar childAt = (ProgressBar)childLinearLayout.getChildAt(0);
		TextView childAt1 = (TextView)childLinearLayout.getChildAt(1);
		Button childAt2 = (Button)linearLayout.getChildAt(1);
	}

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
