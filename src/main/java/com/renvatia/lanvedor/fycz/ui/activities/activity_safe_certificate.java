/*
 * Screen for applying for a certificate. The user enters a Chinese name and an ID card number,
 * gets a signature image from Activity_safe_webview, and submits both with the file id to
 * saveCertificate.action. initView fills in the fields and may lock them, using the "test"
 * preferences and the UserDb user. Before the signing screen opens, the text fields are copied
 * into the "namevalue" preferences; onActivityResult reads them back and also sets url_path. A
 * successful submit with code "0" starts a thread that calls GetInfo and waits on the infoStored
 * latch until the queryCertificate response has been stored in "filetoinfo", then opens
 * Activity_safe_info and finishes; code "1094" instead shows a popup that leads to
 * RechargeActivity1.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.IdCheckUtil;
import com.renvatia.lanvedor.utils.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件: activity_safe_certificate.java
 *
 * 描述: 申请存证
 */
public class activity_safe_certificate extends BaseActivity implements OnClickListener,
		OnKeyListener {
	private Button safe_btn_qianming;
	private ImageView safe_img_qianming;
	private Button safe_btn_submit;
	private EditText safe_et_name, safe_et_sfnumber;
	private TextView safe_tv_feiyong;
	private ProgressDialog dialog;
	private TextView tvTopTitle;
	private Button btnTLeft;
	/**
	 * url_path is the relative path returned by the signing screen, and submit requires it to be
	 * non-empty. picture_path is that path with the file server URL in front of it and is used
	 * only to display the image.
	 */
	private String picture_path = "", url_path = "";
	private Boolean safe_sign = true;
	/**
	 * file_id comes from the "test" preferences and is sent as the id parameter. user_id falls
	 * back to AppContext.user1 when the preference is empty.
	 */
	private String user_id, file_id;
	/**
	 * Obtained lazily through UserDb.getInstance and used as the lock for every query and update
	 * made in this class.
	 */
	UserDb userdb;
	/**
	 * Set to certTime by each GetInfo response that parses fully.
	 */
	private String sign = "";

	/**
	 * Starts at 100 ms after the epoch, so the first submit always passes the 4000 ms check. It is
	 * reset only when a request is actually sent.
	 */
	private long firsttime = 100l;// 提交的时间基准，与当前时间相差不足4秒时不提交
	private String I_realName, I_idcard;
	/**
	 * One-count latch. GetInfo counts it down in both its failure and success callbacks, which
	 * releases the worker thread waiting in the submit success path.
	 */
	private final CountDownLatch infoStored = new CountDownLatch(1);// GetInfo的请求结束后才打开证书页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_certificate);
		initView();
	}

	/**
	 * Binds the views and then fills the name and ID fields twice: first from the "test"
	 * preferences, then from the user reloaded from UserDb, so the database values win when both
	 * sources are present. In each pass the fields are disabled only when the name passes
	 * checkNameChese and is 2 to 10 characters long, and the ID passes IDCardValidate.
	 */
	private void initView() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("申请提交");
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		tvTopTitle.setVisibility(View.VISIBLE);

		safe_btn_qianming = (Button) findViewById(R.id.safe_btn_qianming);
		safe_btn_qianming.setOnClickListener(this);
		safe_et_name = (EditText) findViewById(R.id.safe_et_name);
		safe_et_sfnumber = (EditText) findViewById(R.id.safe_et_sfnumber);
		safe_tv_feiyong = (TextView) findViewById(R.id.safe_tv_feiyong);
		safe_btn_submit = (Button) findViewById(R.id.safe_btn_submit);
		safe_btn_submit.setOnClickListener(this);
		safe_img_qianming = (ImageView) findViewById(R.id.safe_img_qianming);
		safe_img_qianming.setOnClickListener(this);
		SharedPreferences sharedPreferences = getSharedPreferences("test",
                0);
		file_id = sharedPreferences.getString("file_id", "");
		user_id = sharedPreferences.getString("user_id", "");
		// Uses AppContext.user1 as it stands at this point, before the database reload further
		// down.
		if(user_id==null||user_id.equals("")){
			user_id=AppContext.user1.userID	;	
		}
		String I_realName = sharedPreferences.getString("realName", "");
		String I_idcard = sharedPreferences.getString("idcard", "");
	
		String certFee=sharedPreferences.getString("certFee", "");
		String tv_text = "存证证书申请审核费:" +certFee+ "公证币";
		SpannableStringBuilder style = new SpannableStringBuilder(tv_text);
		// The prefix "存证证书申请审核费:" is 10 characters long, so the span covers indices 10 to 12, the
		// three characters after the colon. With certFee "20" it colors "2", "0" and "公".
		style.setSpan(new ForegroundColorSpan(Color.rgb(0, 191, 255)), 10, 13,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		safe_tv_feiyong.setText(style);
		
		if(!I_realName.equals("")&&!I_idcard.equals("")){
			safe_et_name.setText(I_realName);
			safe_et_sfnumber.setText(I_idcard);
			safe_et_name.setBackgroundResource(R.drawable.activity_safe_tt);
			safe_et_sfnumber.setBackgroundResource(R.drawable.activity_safe_tt);
			if (Utils.checkNameChese(I_realName)&&I_realName.length()>=2&& IdCheckUtil.IDCardValidate(I_idcard)
					&&I_realName.length()<=10) {
				safe_et_name.setEnabled(false);
				safe_et_sfnumber.setEnabled(false);
			}
		}
		try {
			// Reloads the stored user into AppContext.user1. Any exception is ignored and leaves
			// the previous value in place.
			if (userdb == null) {
				userdb = UserDb.getInstance(this);
			}
			synchronized (userdb) {
				AppContext.user1 = userdb.query();

			}

		} catch (Exception e) {
		}
		// Runs only when both realName and idcard are non-null, and overwrites whatever the
		// preferences pass put in the fields.
		if (AppContext.user1.realName != null
				&& AppContext.user1.idcard != null) {
			safe_et_name.setText(AppContext.user1.realName);
			safe_et_sfnumber.setText(AppContext.user1.idcard);
			safe_et_name.setBackgroundResource(R.drawable.activity_safe_tt);
			safe_et_sfnumber.setBackgroundResource(R.drawable.activity_safe_tt);
			if (Utils.checkNameChese(AppContext.user1.realName)&&AppContext.user1.realName.length()>=2&& IdCheckUtil.IDCardValidate(AppContext.user1.idcard)
					&&AppContext.user1.realName.length()<=10) {
				safe_et_name.setEnabled(false);
				safe_et_sfnumber.setEnabled(false);

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.safe_btn_qianming:
			ShowDialog("正在跳转");
			// Both signature entries save the current field text to "namevalue" first, so
			// onActivityResult can restore it when the signing screen returns.
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"namevalue", Activity.MODE_PRIVATE);
			SharedPreferences.Editor sp = mySharedPreferences.edit();
			sp.putString("name", safe_et_name.getText().toString());
			sp.putString("info", safe_et_sfnumber.getText().toString());
			sp.commit();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Hides the soft keyboard using the decor view's window token. A null manager
				// simply skips this step.
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			// The progress dialog is dismissed before the next activity starts, so it is visible
			// only briefly.
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, Activity_safe_webview.class);
			intent.putExtra("safe_file_id", file_id);
			// REORDER_TO_FRONT brings an existing Activity_safe_webview forward. Request code 0 is
			// not checked in onActivityResult.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, 0);
			break;
		// Same as the button case but without hiding the keyboard and without the reorder flag.
		// This case is reached by tapping the signature image, which onActivityResult makes
		// visible.
		case R.id.safe_img_qianming:
			ShowDialog("正在跳转");
			Intent intent1 = new Intent();
			intent1.setClass(this, Activity_safe_webview.class);
			intent1.putExtra("safe_file_id", file_id);
			SharedPreferences mySharedPreferences1 = getSharedPreferences(
					"namevalue", Activity.MODE_PRIVATE);
			SharedPreferences.Editor sp1 = mySharedPreferences1.edit();
			sp1.putString("name", safe_et_name.getText().toString());
			sp1.putString("info", safe_et_sfnumber.getText().toString());
			sp1.commit();
			startActivityForResult(intent1, 0);
			dialog.dismiss();
			break;
		case R.id.safe_btn_submit:
			// Throttle: a click within 4000 ms of the last sent request goes straight to break
			// with no feedback. For example, sending at t and clicking again at t+3000 does
			// nothing.
			long time = System.currentTimeMillis();
			if (time - firsttime >= 4000l) {
				String username = safe_et_name.getText().toString().trim();
				String userInfo = safe_et_sfnumber.getText().toString().trim();
				if (!username.equals("") && !userInfo.equals("")) {
					// Same name and ID rule as in initView, and all four checks must hold.
					if (Utils.checkNameChese(username)
							&& username.length() >= 2
							&& IdCheckUtil.IDCardValidate(userInfo)&&username.length()<=10) {
						// url_path is set only in onActivityResult, so this branch needs a
						// returned signature.
						if (!url_path.equals("")) {
							HttpUtils http = new HttpUtils();
							// Short cache expiry and a zero cache size so each submit goes out as
							// a fresh GET.
							http.configCurrentHttpCacheExpiry(500l);
							http.configDefaultHttpCacheExpiry(500l);
							http.configHttpCacheSize(0);
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("id", file_id);
							params.put("imagePath", url_path);
							params.put("realName", username);
							params.put("idcard", userInfo);
							params.put("userID", user_id);
							// The map returned by ApiClient.createParams is what gets sent.
							// getParams joins it into key=value& pairs, and the substring drops
							// the final '&'.
							params = ApiClient.createParams(params);
							String getParam = getParams(params);
							getParam = getParam.substring(0,
									getParam.length() - 1);
							// The timestamp is recorded only here, after validation passes, so
							// invalid attempts do not start the 4 second wait.
							firsttime = time;
							ShowDialog("正在提交审核");
							String url = "http://m.notary-app.example/"
									+ "saveCertificate.action?" + getParam;
							http.send(HttpRequest.HttpMethod.GET, url,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException error, String msg) {
											dialog.dismiss();
											Utils.ToastSign(
													activity_safe_certificate.this,
													msg);

										}

										// Runs for any HTTP success whatever the server code. The
										// entered name and ID are first saved to "namevalue" and
										// UserDb, and then the JSON code decides what happens
										// next.
										@Override
										public void onSuccess(
												ResponseInfo<String> bundle) {
											// 保存姓名和身份证信息
											SharedPreferences mySharedPreferences = getSharedPreferences(
													"namevalue",
													Activity.MODE_PRIVATE);
											SharedPreferences.Editor sp = mySharedPreferences
													.edit();
											sp.putString("name",
													safe_et_name.getText()
															.toString());
											sp.putString(
													"info",
													safe_et_sfnumber.getText()
															.toString());
											sp.commit();
											// Database errors are swallowed so that the response
											// is still parsed.
											try {
												if (userdb == null) {
													userdb = UserDb
															.getInstance(activity_safe_certificate.this);
												}
												synchronized (userdb) {
													userdb.updateNameIdcard(
															safe_et_name
																	.getText()
																	.toString(),
															safe_et_sfnumber
																	.getText()
																	.toString());

												}

											} catch (Exception e) {
											}

											try {
												JSONObject jsonb = new JSONObject(
														bundle.result);
												@SuppressWarnings("unused")
												String msgconetent = jsonb
														.getString("codeInfo");
												String msgcode = jsonb
														.getString("code");
												// "1094" closes the progress dialog and shows the
												// recharge popup. "0" goes on to the certificate
												// query. Any other code only dismisses the progress
												// dialog.
												if(msgcode.equals("1094")){
													dialog.dismiss();
													buySuccessDialog("公证币不足，请充值");
												}else if (msgcode.equals("0")) {
													try {
														String username = safe_et_name
																.getText()
																.toString()
																.trim();
														String userInfo = safe_et_sfnumber
																.getText()
																.toString()
																.trim();
														// Fills in the in-memory user only when both fields
														// are still null. A user with just one of them set
														// is left unchanged.
														User u = AppContext.user1;
														if (u == null) {
															u = AppContext
																	.getCurrentUser(activity_safe_certificate.this);
														}
														if (u.realName == null
																&& u.idcard == null) {
															u.setRealName(username);
															u.setIdcard(userInfo);
														}
													} catch (Exception e) {
													}
													// await blocks until GetInfo's callback counts the
													// latch down, so the wait runs on its own thread.
													// Activity_safe_info opens only after that callback
													// has run.
													new Thread(
															new Runnable() {

																@Override
																public void run() {
																	try {
																		GetInfo();
																		infoStored.await();
																		dialog.dismiss();
																		Intent intent = new Intent(
																				activity_safe_certificate.this,
																				Activity_safe_info.class);
																		startActivity(intent);
																		finish();
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}

																}
															}).start();

												} else {
													dialog.dismiss();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									});
						} else {
							// Reached when the fields are valid but no signature path has come
							// back yet.
							Utils.ToastSign(this, "您尚未签名，请签先名");
						}
					} else {
						// Each failing check shows its own toast, so one click can produce
						// several.
						if (!Utils.checkNameChese(username)) {
							Utils.ToastSign(this, "姓名必须输入汉字且不能大于10位");
						}
						if (username.length() < 2 || username.length() > 10) {
							Utils.ToastSign(this, "姓名必须输入汉字且不能大于10位");
						}
						if (!IdCheckUtil.IDCardValidate(userInfo)) {
							Utils.ToastSign(this, "你输入的身份证号不正确，请重新输入");
						}
					}
				} else {
					Utils.ToastSign(this, "用户名或身份证号不能为空");
				}
				break;
			} else {
				// Throttled click: nothing is validated or shown.
				break;
			}
		case R.id.btnTLeft:
			finish();
			break;

		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the default handling.
		return false;
	}

	/**
	 * Creates a new dialog on every call and replaces the field, so later dismiss calls reach only
	 * the most recent dialog. Touches outside the dialog do not cancel it.
	 */
	public void ShowDialog(String msg) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// 将map型转为请求参数型
	private String getParams(HashMap<String, Object> params) {
		// Appends key=value& for each entry in HashMap iteration order, so a non-empty map always
		// gives a string ending in '&', which callers cut off. An empty map gives an empty string.
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Object> entry = (Entry<String, Object>) iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			stringBuffer.append(key + "=" + value + "&");
		}
		return stringBuffer.toString();
	}
	
	private void buySuccessDialog(String message) {
		// Shows a centred, focusable popup with the given message and dims the window to half
		// opacity. OK opens RechargeActivity1 and then dismisses; Cancel only dismisses.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_space_hite, null);
		
		final PopupWindow downloadDialog = new PopupWindow(
				contentView,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Registered before dimming, so any dismissal of the popup puts the window back to alpha
		// 1.
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);// 0.0-1.0
		Button mCancel = (Button) downloadDialog.getContentView()
				.findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});

		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnOk);
		tvHigh.setText("确定");
		tvHigh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity_safe_certificate.this,
						RechargeActivity1.class);
				startActivity(intent);
				downloadDialog.dismiss();
			}
		});
		TextView mtitle=(TextView) downloadDialog.getContentView().findViewById(
				R.id.tvTitle);
		mtitle.setText("提示");
		TextView mContent=(TextView) downloadDialog.getContentView().findViewById(
				R.id.tvContent);
		mContent.setText(message);
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}  
	
	 class poponDismissListener implements PopupWindow.OnDismissListener {
	        @Override
	        public void onDismiss() {
	        	// Undoes the dimming from buySuccessDialog.
	        	backgroundAlpha(1f);
	        }
	    }
	 /**
		 * 设置添加屏幕的背景透明度
		 * 
		 * @param bgAlpha
		 */
		public void backgroundAlpha(float bgAlpha) {
	        // Alpha applies to the whole activity window: 0.5 dims it and 1 restores it. The
	        // changed attributes must be set back on the window to take effect.
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.alpha = bgAlpha; // 0.0-1.0
	        getWindow().setAttributes(lp);
	    }
		
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 (the value of RESULT_CANCELED) carries the signature path in the url_path
		// extra. Code 1 only restores the name and ID saved in "namevalue" before the signing
		// screen opened. Other codes change nothing.
		super.onActivityResult(requestCode, resultCode, data); // 第二个Activity执行完返回值时候执行的方法
		if (resultCode == 0) {
			SharedPreferences sp = getSharedPreferences("namevalue",
					Activity.MODE_PRIVATE);
			String name = sp.getString("name", "");
			String info = sp.getString("info", "");
			safe_et_name.setText(name);
			safe_et_sfnumber.setText(info);
			url_path = data.getStringExtra("url_path");
			// A null or empty path resets picture_path and leaves the signature views as they
			// were.
			if (url_path != null && !url_path.equals("")) {
				picture_path = "http://m.notary-app.example/fengyuzheFile/"
						+ url_path;
				System.out.println("====================================url_path"
						+ picture_path);
				// Clears every bitmap cache and sets a 100 ms expiry, so display loads the new
				// image even if the path matches an earlier signature.
				BitmapUtils bt = new BitmapUtils(this);
				bt.clearDiskCache();
				bt.clearMemoryCache();
				bt.clearCache();
				bt.configDefaultCacheExpiry(100l);
				bt.display(safe_img_qianming, picture_path);
				safe_img_qianming.setVisibility(View.VISIBLE);
				// Swaps the button for the image, so later taps reach the safe_img_qianming case.
				safe_btn_qianming.setVisibility(View.GONE);
			} else {
				picture_path = "";
			}
		} else if (resultCode == 1) {
			SharedPreferences sp = getSharedPreferences("namevalue",
					Activity.MODE_PRIVATE);
			String name = sp.getString("name", "");
			String info = sp.getString("info", "");
			safe_et_name.setText(name);
			safe_et_sfnumber.setText(info);
		}
	}

	/**
	 * Queries the certificate for the file id in the "test" preferences and, on success, copies
	 * its fields into the "filetoinfo" preferences. Both callbacks count down infoStored, so a
	 * waiting thread is released after failure and after bad JSON too.
	 */
	public void GetInfo() {
		// 获取file_id
		SharedPreferences sp = getSharedPreferences("test", Activity.MODE_PRIVATE);
		// Read again from preferences into a local that shadows the field.
		String file_id = sp.getString("file_id", "");
		System.out.println("========================file_idabc" + file_id);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", file_id);
		params = ApiClient.createParams(params);
		String getParam = getParams(params);
		getParam = getParam.substring(0,
				getParam.length() - 1);
		String file_safe_url = "http://m.notary-app.example/queryCertificate.action?"
				+ getParam;
		System.out.println("========================url" + file_safe_url);
		HttpUtils httpone = new HttpUtils();
		// Short expiry and a zero cache size so the query is not answered from the cache.
		httpone.configCurrentHttpCacheExpiry(100l);
		httpone.configDefaultHttpCacheExpiry(100l);
		httpone.configHttpCacheSize(0);
		httpone.send(HttpRequest.HttpMethod.GET, file_safe_url,
				new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						infoStored.countDown();
					}

					public void onSuccess(ResponseInfo<String> arg0) {
						String result_safe_info = arg0.result;
						System.out.println("==============================result"
								+ arg0.result);
						JSONObject jsonobject;
						String realName, idcard, srcType, certPath, certNO, md5, safe_info, curr_time, MobileCode;
						try {
							jsonobject = new JSONObject(result_safe_info);
							// The "data" value is a JSON string that is parsed a second time. A
							// missing key makes getString throw and skips all saving below, but
							// the latch is still counted down after the catch.
							safe_info = jsonobject.getString("data");
							JSONObject jsonobject1 = new JSONObject(safe_info);
							curr_time = jsonobject1.getString("certTime");
							System.out.println();
							sign = curr_time;
							realName = jsonobject1.getString("realName");
							idcard = jsonobject1.getString("idcard");
							srcType = jsonobject1.getString("srcType");
							certNO = jsonobject1.getString("certNo");
							String requestTime = jsonobject1
									.getString("requestTime");
							String descTel = jsonobject1.getString("descTel");
							String srcTel = jsonobject1.getString("srcTel");
							md5 = jsonobject1.getString("md5");
							certPath = jsonobject1.getString("certPath");
							String srcTypeCh = jsonobject1
									.getString("srcTypeCh");
							MobileCode = jsonobject1.getString("mobile_code");
							System.out
									.println("====================certpath safe"
											+ certPath);
							String createTime = "";
							String fileCreateTime = "";
							createTime = jsonobject1.getString("createTime");
							fileCreateTime = jsonobject1
									.getString("fileCreateTime");
							// An empty certTime leaves "filetoinfo" untouched.
							if (curr_time.equals("")
									|| curr_time.equals("")) {

							} else {
								// Fields shared by all types are put here, but commit happens only
								// inside the srcType branches. For a type that none of the
								// branches lists, none of these puts are written.
								Editor editor = getSharedPreferences(
										"filetoinfo", Activity.MODE_PRIVATE)
										.edit();
								editor.putString("certNO", certNO);
								editor.putString("srcType", srcType);
								editor.putString("realName", realName);
								editor.putString("curr_time", curr_time);
								editor.putString("md5", md5);
								editor.putString("MobileCode", MobileCode);
								editor.putString("idcard", idcard);
								// Stored under "createtime". The branches for types "2" and "0"
								// also write "createTime", which is a different key.
								editor.putString("createtime", createTime);
								editor.putString("certPath", certPath);
								System.out
										.println("===========================md5"
												+ md5);
								System.out
										.println("===========================certPath"
												+ certPath);
								System.out
										.println("===========================MobileCode"
												+ MobileCode);

								// Every branch stores requestTime and descTel and then commits.
								// "2" adds phone and createTime; "7", "3" and "4" add
								// fileCreateTime; "0" adds srcTypeCh and createTime; "1" adds
								// srcTel.
								if (srcType.equals("5") || srcType.equals("6")) {
									editor.putString("requestTime", requestTime);
									editor.putString("descTel", descTel);
									editor.commit();
								} else if (srcType.equals("7") || srcType.equals("3") ||srcType.equals("4")||srcType.equals("2")) {
									if (srcType.equals("2")) {
										editor.putString("phone", srcTel);
										editor.putString("createTime", createTime);
									} else {
										editor.putString("fileCreateTime",
												fileCreateTime);
									}
									System.out
											.println("===========================certNO"
													+ certNO);
									editor.putString("requestTime", requestTime);
									editor.putString("descTel", descTel);
									editor.commit();
								} else if (srcType.equals("0")) {
									if (srcTypeCh != "") {
										editor.putString("srcTypeCh", srcTypeCh);
									}
									System.out
											.println("====================srcTypeCh"
													+ srcTypeCh);
									editor.putString("requestTime", requestTime);
									editor.putString("descTel", descTel);
									editor.putString("createTime", createTime);
									editor.commit();
								} else if (srcType.equals("1")) {
									editor.putString("requestTime", requestTime);
									editor.putString("srcTel", srcTel);
									editor.putString("descTel", descTel);
									editor.commit();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Counts down after both normal parsing and a caught JSONException, which
						// releases the submit thread.
						infoStored.countDown();
					}
				});
	}
	
	@Override
	protected void onResume() {
	super.onResume();
	// Calls Utils.goGesture with this activity on every resume; onStop pairs it with
	// Utils.returnFW.
	Utils.goGesture(this);
	}
	
	@Override
	protected void onStop() {
	super.onStop();
	// Calls Utils.returnFW with this activity each time the screen stops, after the super call.
	Utils.returnFW(this);
	}
}
