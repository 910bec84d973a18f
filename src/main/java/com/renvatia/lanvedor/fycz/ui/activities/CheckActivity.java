/*
 * Scans the user-installed apps for package names found in either of two fixed lists and shows
 * each match as a CheckItem row. A tap on the start button clears the previous result and calls
 * radarsdv.handleActionDownEvenet. When the radar view reports RADARRUNNING through its listener,
 * getData posts a message to run after 2000 ms. The handler then calls handleActionDownEvenet
 * again and checks every installed package against both lists. It adds UNINSTALL rows for the
 * first list and LAUNCH rows for the second, then reveals the result panel.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.radarscan.CheckItem;
import com.renvatia.lanvedor.radarscan.RadarScanDevicesView;
import com.renvatia.lanvedor.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * [应用检测]
 */
public class CheckActivity extends BaseActivity{
	private RadarScanDevicesView radarsdv;
	private Button btnClear;
	private Button btnOver;
	private Button btnTLeft;
	private Button checkBtn;
	private LinearLayout llTLeft;
	private LinearLayout llTRight;
	private LinearLayout llTRightNor;
	private LinearLayout llTRightUpload;
	private LinearLayout llShowResult; //显示扫描结果布局
	private LinearLayout mangerAppsList; //显示安全管家应用的View
	private LinearLayout clashAppsList; //显示冲突应用的View
	private ImageView ivTopLogo;
	private TextView tvTopTitle;
	private TextView phoneModel; //显示手机型号
	private TextView checkClashAppNull; //冲突应用为空的View
	private TextView checkMangerAppNUll; //安全管家为空的View
	private TextView showAppInfo; //显示当前正在扫描应用的
	private ImageView ivRight;
	/**
	 * Set by a tap and cleared at the end of handleMessage, so taps made while a scan is pending
	 * do nothing.
	 */
	private boolean isClicked;
	private boolean isCreateFile ;
	private boolean isCheck = false; //是否已经检查过了
	//冲突应用包名
	private String[] clashAppPackName = {
			"com.ancun.yulu",
			"com.enlightment.voicecallrecorder",
			"com.hunk.record",
			"com.irenmo.callrecord",
			"com.cungu.callrecorder.ui",
			"com.meiya.cunnar",
			"com.appstar.callrecorderpro",
			"com.skvalex.callrecorder",
			"com.voice360.main",
			"com.yh.app",
			"yourapp.sunultimate.callrecorder",
			"com.ciapc.tzd",
			"com.solutionexp.recordbox",
	};
	//安全管家应用包名
	private String[] mangerAppPackName = {
			"com.nqmobile.antivirus20",
			"com.anyisheng.doctoran",
			"com.lenovo.safecenter",
			"com.anguanjia.safe",
			"com.lbe.security",
			"com.ijinshan.mguard",
			"com.tencent.qqpimsecure",
			"cn.opda.a.phonoalbumshoushou",
			"com.qihoo360.mobilesafe",
			"com.qihoo360.mobilesafe.opti.powerctl",
			"com.ijinshan.kbatterydoctor",
			"net.hidroid.himanager",
			"com.dianxinos.powermanager",
			"com.tencent.powermanager",
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.buildComponents();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void processExtraData() {
	}

	@Override
	protected void initData() {
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void buildComponents() {
		setContentView(R.layout.activity_check_layout);
		//顶部title
		initTopViews();
		radarsdv = (RadarScanDevicesView)findViewById(R.id.radarScan);
		radarsdv.setWillNotDraw(false);
		checkClashAppNull = (TextView)findViewById(R.id.checkClashAppNull);
		checkMangerAppNUll = (TextView)findViewById(R.id.checkMangerAppNull);
		showAppInfo = (TextView)findViewById(R.id.showAppInfo);
		showAppInfo = (TextView)findViewById(R.id.showAppInfo);
		phoneModel = (TextView)findViewById(R.id.phoneModel);
		phoneModel.setText(android.os.Build.MODEL);
		checkBtn = (Button)findViewById(R.id.startCheck);
		mangerAppsList = (LinearLayout)findViewById(R.id.mangerAppsList);
		clashAppsList = (LinearLayout)findViewById(R.id.clashAppsList);
		llShowResult = (LinearLayout)findViewById(R.id.llShowResult);
		// The result panel stays hidden until a scan completes.
		llShowResult.setVisibility(View.GONE);

		radarsdv.setHandleOutListener(new RadarScanDevicesView.HandleOutListener() {
			@Override
			public void handleOut(RadarScanDevicesView.RadarRunState runState) {
				// Only RADARRUNNING starts a scan. RADARFINISH logs and falls through to default,
				// and every other state is ignored.
				switch (runState) {
				case RADARRUNNING:
					getData(); //开始查找应用
					break;
				case RADARFINISH:
						Log.i("TAG", "----------->finish");
				default:
					break;
				}
			}
		});
		checkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isClicked)
					return;
				isClicked = true;;
				llShowResult.setVisibility(View.GONE);
				// Old rows are removed and both empty-list labels are shown again. A scan that
				// finds nothing for a list leaves its label visible, since only a match hides it.
				clashAppsList.removeAllViews();
				mangerAppsList.removeAllViews();
				checkClashAppNull.setVisibility(View.VISIBLE);
				checkMangerAppNUll.setVisibility(View.VISIBLE);
				radarsdv.handleActionDownEvenet();
			}
		});
	}
	
	
	
	/**
	 * 开始检查程序
	 */
	@Override
	protected void getData() {
		//模拟检测程序
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 动态显示扫描出来的应用
	 */
	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(){
		// Runs on the thread that created the activity, once per message that getData posts. The
		// whole match pass happens inside this single call.
		@Override
		public void handleMessage(Message msg) {
			radarsdv.handleActionDownEvenet();//停止转圈
			//获取已经安装的应用
			List<PackageInfo> packageInfos = AppManager.getAppManager().getUserInstalledApp(CheckActivity.this);
			// Each installed package is compared with every entry of both lists, using the
			// packageName value from its info map. A name present in both lists would get a row in
			// each panel.
			for(PackageInfo packageInfo : packageInfos){ //开始依次去匹配预置数组的包名
				Map<String, Object> installedAppInfo = AppManager.getAppManager().getInstalledAppInfo(CheckActivity.this,packageInfo);
				// Because the loop runs within one handler call, the label is left showing the
				// last package checked.
				showAppInfo.setText(installedAppInfo.get("lable")+":"+installedAppInfo.get("packageName")); //显示正在检测的应用
				for(int i=0;i<clashAppPackName.length;i++){
					if(clashAppPackName[i].equals(installedAppInfo.get("packageName"))){
						//是冲突应用添加冲突应用view
						CheckItem checkItem = new CheckItem(CheckActivity.this,CheckItem.WhatDo.UNINSTALL);
						checkItem.setAppInfo(installedAppInfo);
						clashAppsList.addView(checkItem);
						checkClashAppNull.setVisibility(View.GONE);
					}
				}
				for(int j=0;j<mangerAppPackName.length;j++){
					if(mangerAppPackName[j].equals(installedAppInfo.get("packageName"))){
						//是安全管家应用添加安全管家应用view
						CheckItem checkItem = new CheckItem(CheckActivity.this,CheckItem.WhatDo.LAUNCH);
						checkItem.setAppInfo(installedAppInfo);
						mangerAppsList.addView(checkItem);
						checkMangerAppNUll.setVisibility(View.GONE);
					}
				}
			}
			// The panel appears only after every package has been compared, and clearing isClicked
			// then allows the next tap to start a new scan.
			llShowResult.setVisibility(View.VISIBLE);
			isClicked = false;
		}
	};
	

	@Override
	protected void updateUI(Object commandObject) {
		
	}
	
	/**
	 * Hides the right-hand icon and shows a back button that finishes the activity. It also titles
	 * the bar. The other header views are only looked up, apart from the hidden icon's image being
	 * set.
	 */
	private void initTopViews() {		
		((ImageView)findViewById(R.id.ivRight)).setVisibility(View.GONE);
		llTLeft = (LinearLayout)findViewById(R.id.llTLeft);
		btnTLeft = (Button)findViewById(R.id.btnTLeft);
		ivTopLogo = (ImageView)findViewById(R.id.ivTopLogo);
		tvTopTitle = (TextView)findViewById(R.id.tvTopTitle);
		llTRight = (LinearLayout)findViewById(R.id.llTRight);
		llTRightNor = (LinearLayout)findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		llTRightUpload = (LinearLayout)findViewById(R.id.llTRightUpload);
		btnClear = (Button)findViewById(R.id.btnClear);
		btnOver = (Button)findViewById(R.id.btnOver);
		llTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.search);
		tvTopTitle.setText("应用检测");
		btnTLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CheckActivity.this.finish();
			}
		});
	}
	/**
	 * Utils.goGesture runs each time the screen comes to the front, paired with Utils.returnFW in
	 * onStop each time it leaves.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	}
	
}
