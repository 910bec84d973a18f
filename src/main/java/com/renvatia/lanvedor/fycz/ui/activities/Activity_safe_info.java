/*
 * Shows an evidence certificate screen built from values in the "filetoinfo" SharedPreferences,
 * which must already be written when this activity starts. onCreate runs initView first, to bind
 * the views and build the progress dialog, and then initText, which writes into those views, so
 * the order matters. In initText the numeric srcType picks the type label, the certificate
 * statement, and which time and fingerprint rows stay visible. getTime reformats the stored
 * timestamps for those statements. The lifecycle hooks call the Utils gesture helpers and clear a
 * stored time sign on pause.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.utils.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// 存证证书界面
public class Activity_safe_info extends BaseActivity implements View.OnClickListener {

	private Button btnTLeft;// 左上角
	private TextView tvTopTitle,safe_tv_owninfo;// 上部 标题
	/**
	 * TimeN through TimeM hold the parts of the most recent timestamp parsed by getTime; every
	 * call overwrites all six.
	 */
	private String TimeN;// 年
	private String appphonenumber;
	private String TimeY;// 月
	private String TimeR;// 日
	private String TimeS;// 时
	private String TimeF;// 分
	private String TimeM;// 秒
	private LinearLayout ll_wenjianzhiwen,ll_shebeizhiwen;
	private TextView safe_tv_filetype, safe_tv_filenumber, safe_tv_fileinfo,safe_tv_filetypetext,safe_tv_dateinfo;
	private TextView safe_tv_fileown,safe_tv_savetimetitle, safe_tv_savetime, safe_tv_ownqm, safe_tv_date, safe_tv_zhiwen,
			safe_tv_filezhiwen;
	private ImageView safe_img_infoimg;
	private User user;
	private ProgressDialog pd;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_info);
		SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
		initView();
		initText();
	
	}

	/** 初始化数据 */
	private void initText() {
		SharedPreferences sp = getSharedPreferences("filetoinfo", MODE_PRIVATE);
		String md5 = sp.getString("md5", "");
		String srcTel = sp.getString("srcTel", "");
		String idcard=sp.getString("idcard","");
		String realName=sp.getString("realName","");
		String certNO=sp.getString("certNO","");
		String certPath=sp.getString("certPath","");
		String srcType = sp.getString("srcType", "");
		String curr_time = sp.getString("curr_time", "");
		String MobileCode = sp.getString("MobileCode", "");
		String createtime = sp.getString("createtime", "");
		String fileCreateTime =sp.getString("fileCreateTime","");
		String descTel = sp.getString("descTel","");
		String requestTime = sp.getString("requestTime","");
		String srcTypeCh = sp.getString("srcTypeCh","");
		System.out.println("=================================srcTypeCh"+srcTypeCh+"  "+srcType);
		System.out.println("=================================srcTypeCh"+createtime+"   请求时间   "+requestTime);
		// The image cache is cleared and its expiry set to 0 before display, so the certificate
		// image is fetched again instead of coming from a cached copy.
		if (!certPath.equals("")){
			
	 
			path = "http://m.evidence.example/fengyuzheFile/"+certPath;
			BitmapUtils bt = new BitmapUtils(this);
			bt.clearMemoryCache();// 清空内存缓存
	        bt.clearDiskCache(); // 清空磁盘缓存
	        bt.clearCache();	 //  清空缓存
	        bt.configDefaultCacheExpiry(0);//设置默认缓存时间
			bt.display(safe_img_infoimg, path);
		}
		if (!certNO.equals("")) {
			safe_tv_filenumber.setText("证书编号：" + certNO);
		}

		// An empty string or the literal text "null" both count as missing, and either one hides
		// the whole device fingerprint row.
		if (MobileCode.equals("")||MobileCode.equals("null")) {
				ll_shebeizhiwen.setVisibility(View.GONE);
		} else {
			safe_tv_zhiwen.setText(MobileCode);
		}
		if (!realName.equals("")) {
			safe_tv_fileown.setText(realName);
		}
		if (!idcard.equals("")) {
			
			safe_tv_owninfo.setText(idcard);
		}
		if (!createtime.equals("")) {
			safe_tv_savetime.setText(createtime);
		}
		System.out.println("===================================md"+md5.toString());
		// A file hash that is empty, equals "null" or starts with "null" hides the file
		// fingerprint row; otherwise the full string is shown.
		if (md5.equals("")||md5.toString().substring(0,4).equals("null")||md5.equals("null")) {
		
				ll_wenjianzhiwen.setVisibility(View.GONE);
		} else {
			safe_tv_filezhiwen.setText(md5);
		}
		if (!curr_time.equals("")) {
			// Only the first ten characters of curr_time are shown, so it must be longer than ten
			// characters. Screen width picks the layout: at 500 px only the date is set, with two
			// leading spaces; at 600 px the platform line gets two spaces and the date three;
			// above 800 px both get three.
			if (curr_time.length()>10){
				
				Display disp = getWindowManager().getDefaultDisplay();
		        DisplayMetrics display = new DisplayMetrics();
		        disp.getMetrics(display);
		        int width = display.widthPixels; // 得到屏幕宽度
		        int tu=550;
		        int date=800;
		        if(width<=tu)
		        {
		        	safe_tv_date.setText("  "+"发证日期：" + curr_time.substring(0, 10));
		        }else if (width>tu&&width<=date)
		        {
		        	safe_tv_dateinfo.setText("  "+"移动公证电子存证平台");
		        	safe_tv_date.setText("   "+"发证日期：" + curr_time.substring(0, 10));
		        }else if (width>date)
		        {
		        	safe_tv_dateinfo.setText("   "+"移动公证电子存证平台");
		        	safe_tv_date.setText("   "+"发证日期：" + curr_time.substring(0, 10));
		        }
			}
		}

		
		 	// The save time row is hidden by default and shown again only for srcType 0, 1, 6 and
		 	// 8 in the switch below.
		 	safe_tv_savetimetitle.setVisibility(View.GONE);
		 	safe_tv_savetime.setVisibility(View.GONE);
				 if (!fileCreateTime.equals("")) {
		  			// The return value is dropped; this call only fills the TimeN through TimeM
		  			// fields.
		  			getTime(fileCreateTime);
		 } 
	
	  // The current user is needed only as a fallback: its mobileNo is used when the app config
	  // has no "mobileNO" entry.
	  if (user == null)
		  user = AppContext.getCurrentUser(Activity_safe_info.this);
		appphonenumber = AppConfig.getAppConfig(Activity_safe_info.this).get(
				"mobileNO");
		if (appphonenumber == null)
			appphonenumber = user.mobileNo;
		
		// srcType must hold an integer string, because Integer.parseInt throws
		// NumberFormatException on anything else, the empty default included.
		int srcTypenumber=Integer.parseInt(srcType);
		
		
		 // Each case swaps the numeric srcType for a display label and builds the statement
		 // through Utils.ToSBC. Cases 0 and 2 take their time from createtime, cases 1, 5, 6 and 8
		 // from requestTime, and cases 3, 4 and 7 from fileCreateTime. Any other number leaves the
		 // raw numeric string as the type label and leaves the statement unchanged.
		 switch (srcTypenumber) {
			// Only this case takes its label from the stored srcTypeCh instead of a fixed text.
			case 0:
					srcType=srcTypeCh;
				 	safe_tv_savetimetitle.setVisibility(View.VISIBLE);
					safe_tv_savetime.setVisibility(View.VISIBLE);
					safe_tv_savetime.setText(createtime);
				 String info0=  Utils.ToSBC("  兹证明帐号"+appphonenumber+"于"+getTime(createtime)+"通过移动公证取证系统将本文件上传存证，文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info0);
					break;
			
			case 1:
					// Cases 1 and 8 are call recordings: they hide both fingerprint rows, show the
					// save time, and differ only in the hotline number in the text.
					ll_wenjianzhiwen.setVisibility(View.GONE);
					ll_shebeizhiwen.setVisibility(View.GONE);
			 	safe_tv_savetime.setVisibility(View.VISIBLE);
				safe_tv_savetimetitle.setVisibility(View.VISIBLE);
				 srcType="通话录音";
				 String info1=  Utils.ToSBC("  兹证明号码为"+srcTel+"的手机号，于"+getTime(requestTime)+"接入移动公证电信语音取证系统(4000000002)拨打"+descTel+"，通话所有内容由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info1);
				break;
			case 2:
				srcType="现场录音";
				 String info2=  Utils.ToSBC("  兹证明该帐号"+appphonenumber+"于"+ getTime(createtime)+"通过移动公证取证系统录音取证，录音文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info2);
				break;
			case 3:
				srcType="图像文件";
				 String info3=  Utils.ToSBC("  兹证明帐号"+appphonenumber+"于"+getTime(fileCreateTime)+"通过移动公证取证系统拍照取证，图像文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info3);
				break;
			case 4:
				srcType="录像文件";
				 String info4=  Utils.ToSBC("  兹证明帐号"+appphonenumber+"于"+getTime(fileCreateTime)+"通过移动公证取证系统录像取证，录像文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info4);
				break;
			case 5:
				srcType="录音文件";
				 String info5=  Utils.ToSBC("  兹证明该设备于"+getTime(requestTime)+"通过移动公证取证系统与号码为"+descTel+"的电话进行录音通话，录音文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info5);
				break;
			// Same statement as case 5, except that the save time row is also shown.
			case 6:
				 	safe_tv_savetime.setVisibility(View.VISIBLE);
					safe_tv_savetimetitle.setVisibility(View.VISIBLE);
				 srcType="录音文件";
				 String info6=  Utils.ToSBC("  兹证明该设备于"+getTime(requestTime)+"通过移动公证取证系统与号码为"+descTel+"的电话进行录音通话，录音文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info6);
				break;
			case 7:
				srcType="现场录音";
				 String info7=  Utils.ToSBC("  兹证明该帐号"+appphonenumber+"于"+ getTime(fileCreateTime)+"通过移动公证取证系统录音取证，录音文件由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info7);
				break;
			case 8:
					ll_wenjianzhiwen.setVisibility(View.GONE);
					ll_shebeizhiwen.setVisibility(View.GONE);
			 	safe_tv_savetime.setVisibility(View.VISIBLE);
				safe_tv_savetimetitle.setVisibility(View.VISIBLE);
				 srcType="通话录音";
				 String info8=  Utils.ToSBC("  兹证明号码为"+srcTel+"的手机号，于"+getTime(requestTime)+"接入移动公证电信语音取证系统(4000000003)拨打"+descTel+"，通话所有内容由移动公证电子存证平台进行存证保全。");
					safe_tv_fileinfo.setText(info8);
				break;
			default:
				break;
			}
		
		//文件类型
		
				safe_tv_filetype.setText(srcType);
	
		if (pd.isShowing())
			pd.dismiss();
	}

	/** 初始化界面 */
	private void initView() {
		// The dialog is set up as non-cancelable, both by the back key and by touching outside it.
		pd = new ProgressDialog(Activity_safe_info.this, R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在获取文件信息...");
		pd.setCancelable(false);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("存证证书");
		tvTopTitle.setVisibility(View.VISIBLE);

		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		
		safe_tv_dateinfo=(TextView) findViewById(R.id.safe_tv_dateinfo);

		ll_wenjianzhiwen=(LinearLayout) findViewById(R.id.ll_wenjianzhiwen);
		ll_shebeizhiwen=(LinearLayout) findViewById(R.id.ll_shebeizhiwen);
 
		safe_tv_filetype = (TextView) findViewById(R.id.safe_tv_filetype);
		safe_tv_filenumber = (TextView) findViewById(R.id.safe_tv_filenumber);
		safe_tv_fileown = (TextView) findViewById(R.id.safe_tv_fileown);
		safe_tv_owninfo = (TextView) findViewById(R.id.safe_tv_owninfo);
		safe_tv_savetime = (TextView) findViewById(R.id.safe_tv_savetime);
		safe_tv_fileinfo = (TextView) findViewById(R.id.safe_tv_fileinfo);
		safe_tv_savetimetitle = (TextView) findViewById(R.id.safe_tv_savetimetitle);
		safe_tv_ownqm = (TextView) findViewById(R.id.safe_tv_ownqm);
		safe_tv_date = (TextView) findViewById(R.id.safe_tv_date);
		safe_tv_zhiwen = (TextView) findViewById(R.id.safe_tv_zhiwen);
		safe_tv_filezhiwen = (TextView) findViewById(R.id.safe_tv_filezhiwen);
		safe_img_infoimg = (ImageView) findViewById(R.id.safe_img_infoimg);
		safe_tv_filetypetext=(TextView)findViewById(R.id.safe_tv_filetypetext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnTLeft:
			finish();
			break;

		default:
			break;

		}

	}

	/**
	 * Joins the entries as key=value pairs, each followed by "&", in HashMap iteration order; for
	 * example {a=1} gives "a=1&". A null key or value throws NullPointerException from toString.
	 */
	private String getParams(HashMap<String, Object> params) {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			stringBuffer.append(key + "=" + value + "&");
		}
		return stringBuffer.toString();
	}

	@Override
	protected void onPause() {
		// Clears "timesignone" in the "timesign" preferences, writing synchronously with commit,
		// whenever the screen loses focus.
		SharedPreferences sp = getSharedPreferences("timesign", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();// 保存
		ed.putString("timesignone", "");
		 ed.commit();
		super.onPause();
	}

	private void getResolution() {
		Display disp = getWindowManager().getDefaultDisplay();
		DisplayMetrics display = new DisplayMetrics();
		disp.getMetrics(display);
		float xdpi = display.density;// DisplayMetrics类中属性density
		float ScreenW = (int) display.widthPixels; // 手机屏幕的宽度
		float ScreenH = (int) display.heightPixels; // 手机屏幕的高度

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(Activity_safe_info.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(Activity_safe_info.this);
	}

	/**
	 * Expects a timestamp of at least 19 characters with fixed positions: year at 0-3, month 5-6,
	 * day 8-9, hour 11-12, minute 14-15 and second 17-18. The separators at 4, 7, 10, 13 and 16
	 * are skipped. A shorter string throws StringIndexOutOfBoundsException.
	 */
	public String getTime(String time) {
		TimeN = time.substring(0, 4);
		TimeY = time.substring(5, 7);
		TimeR = time.substring(8, 10);
		TimeS = time.substring(11, 13);
		TimeF = time.substring(14, 16);
		TimeM = time.substring(17, 19);

		return 	time = TimeN + "年" + TimeY + "月" + TimeR + "日" + TimeS + "时" + TimeF
						+ "分" + TimeM+"秒";

	}

}
