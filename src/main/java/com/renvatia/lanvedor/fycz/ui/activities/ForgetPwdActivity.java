/*
 * Resets a password through SMS verification: the user enters a mobile number, requests a code,
 * then submits the code in a reset request. Each request is an async task guarded by a static
 * AtomicReference and a shared progress dialog, and each has a listener that frees the guard and
 * handles the result. An SMS content observer pulls a code out of matching messages and fills the
 * code field through the main-thread handler. The handler also runs the 60-second resend
 * countdown. A successful reset shows a popup that leads to the login screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.ResetPwdSyncTask;
import com.renvatia.lanvedor.sync.ResetPwdSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.ValNumQrySyncTask;
import com.renvatia.lanvedor.sync.ValNumQrySyncTaskBean;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "InlinedApi", "InflateParams" })
public class ForgetPwdActivity extends BaseActivity implements
		OnDismissListener {
	private TelephonyManager manager;
	private EditText etRTelephone;
	private Button btRGetCode;
	private TextView tvTimeCode;
	private EditText etRCode;
	private Button btRRestore;
	// The number that was checked and cached when a code was requested; the reset click reads the
	// field again instead.
	private String telephone;

	// Raw device line number, used only to prefill the phone field.
	private String tele;
	private Uri uri;
	// Written by the SMS observer and copied into the code field by handler case 1.
	private String phoneCode;
	// True from the start of a request until its listener's onSyncEnd; onDismiss reads it to
	// decide whether to cancel.
	private boolean isLogining = false;
	private ProgressDialog pd;
	private ValNumQrySyncTask valNumQrySyncTask;
	private UserNameAndPwddDb db;
	private MyObserver smsObserver;

	// Static, so one in-flight request is shared by every instance of this screen. A click starts
	// a task only if compareAndSet(null, task) succeeds. Each listener clears the slot with
	// compareAndSet(task, null), which leaves a slot held by another task untouched.
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private PopupWindow downloadDialog;
	private ResetPwdSyncTask resetPwdSyncTask;
	private Dialog exitDialog;
	// Seconds left in the resend countdown; the countdown thread decrements it and its last posted
	// runnable resets it to 60.
	private int number = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore_pwd_activity);
		// initData registers the observer with the handler field, which is already set because
		// field initializers run before onCreate.
		initData();
		buildComponents();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The observer must be unregistered here, or the content resolver keeps calling into a
		// destroyed activity.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

	// This collects every digit run in the SMS body and drops the last two digits. For example,
	// "code 123456, valid 10 min" gives "12345610", which becomes "123456". A body with fewer than
	// two digits gives an empty code.
	public String getPhoeCode(String content) {
		// \\d* also matches the empty string between non-digits; the isEmpty check skips those
		// matches.
		String regex = "\\d*";
		Pattern pattern = Pattern.compile(regex);
		StringBuilder sb = new StringBuilder();
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String group = matcher.group();
			if (!TextUtils.isEmpty(group)) {
				sb.append(group);
			}
		}
		return sb.length() < 2 ? "" : sb.substring(0, sb.length() - 2);
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {
		db = UserNameAndPwddDb.getInstance(this);
		uri = Uri.parse("content://sms");
		smsObserver = new MyObserver(handler);
		// notifyForDescendants is true, so changes under any sms sub-URI also reach the observer.
		getContentResolver()
				.registerContentObserver(uri, true, smsObserver);
	}

	@Override
	protected void buildComponents() {
		initTopBarViews();
		// One dialog serves both requests; only its message is swapped before each show, and each
		// dismiss calls onDismiss below.
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
		etRTelephone = (EditText) findViewById(R.id.etRTelephone);
		manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tele = manager.getLine1Number();
		if (tele != null && !tele.equals("")) {
			// Any number containing +86 loses its first three characters, e.g. +8613812345678
			// becomes 13812345678.
			if (tele.indexOf("+86") != -1) {
				etRTelephone.setText(tele.substring(3, tele.length()));
			} else {
				etRTelephone.setText(tele);
			}
		}
		etRTelephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btRGetCode = (Button) findViewById(R.id.btRGetCode);
		tvTimeCode = (TextView) findViewById(R.id.tvTimeCode);
		btRGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.setMessage("正在获取验证码...");
				telephone = etRTelephone.getText().toString().trim();
				if (TextUtils.isEmpty(telephone)) {
					Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!isMobileNo(telephone)) {
						Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 记录手机号
						AppConfig.getAppConfig(ForgetPwdActivity.this).set(
								"mobileNO", telephone); // 缓存用户手机号码
						// The button stays disabled until handler message 3 (failure) or the end
						// of the countdown started by message 2.
						btRGetCode.setEnabled(false);
						// 请求网络
						SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
						ValNumQrySyncTaskBean valNumQrySyncTaskBean = new ValNumQrySyncTaskBean();
						// The bean carries only validType 1; the number was cached under mobileNO
						// just above.
						valNumQrySyncTaskBean.setValidType("1");
						syncTaskInfo.setData(valNumQrySyncTaskBean);
						valNumQrySyncTask = new ValNumQrySyncTask(
								getApplicationContext(), mSynclistener);
						// If another request holds the slot, nothing is sent and no dialog
						// appears.
						if (mSyncThread.compareAndSet(null,
								valNumQrySyncTask)) {
							isLogining = true;
							pd.show();
							valNumQrySyncTask
									.execute(new SyncTaskInfo[] { syncTaskInfo });
						}
					}
				}
			}
		});
		etRCode = (EditText) findViewById(R.id.etRCode);
		etRCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs on every edit, including the setText from handler case 1. A code typed
				// digit by digit passes panduan at each of its first six keystrokes, and each pass
				// saves a record.
				String code = s.toString().trim();
				boolean result = panduan(code);
				if (result) {
					UserNameAndPwd pwd = new UserNameAndPwd();
					pwd.isAutomatic = false;
					// A code of 1 to 6 digits turns off isAutoLogin in login_config and saves a
					// record with an empty password and both flags off.
					SharedPreferences sp = getSharedPreferences("login_config",
							MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putBoolean("isAutoLogin", false);
					edit.commit();
					pwd.isRemeberPwd = false;
					pwd.userPwd = "";
					if (null == db) {
						db = UserNameAndPwddDb.getInstance(ForgetPwdActivity.this);

					}
					// Synchronized on the shared db instance, as in handler case 1, which writes
					// the same kind of record.
					synchronized (db) {
						db.insertPwdAndName(pwd);
					}
				}
			}
		});
		btRRestore = (Button) findViewById(R.id.btRRestore);
		btRRestore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.setMessage("正在重置密码...");
				String phone = etRTelephone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else {

					if (TextUtils.isEmpty(etRCode.getText().toString())) {
						Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 请求网络
						resetPwdSyncTask = new ResetPwdSyncTask(getApplicationContext(),
								mRestoreisterListener);
						ResetPwdSyncTaskBean resetPwdSyncTaskBean = new ResetPwdSyncTaskBean();
						// The bean receives the trimmed code, while the emptiness check above uses
						// the untrimmed text.
						resetPwdSyncTaskBean.setValidNo(etRCode.getText()
								.toString().trim());
						SyncTaskInfo resetPwdTaskInfo = new SyncTaskInfo(null);
						resetPwdTaskInfo.setData(resetPwdSyncTaskBean);
						// Uses the same single-request guard as the code request.
						if (mSyncThread.compareAndSet(null,
								resetPwdSyncTask)) {
							isLogining = true;
							pd.show();
							resetPwdSyncTask
									.execute(new SyncTaskInfo[] { resetPwdTaskInfo });
						}
					}
				}
			}
		});
	}

	// 验证手机号码
	public boolean isMobileNo(String mobiles) {
		// Matches 11 digits starting with 1, with one optional leading 0. For example, 13812345678
		// and 013812345678 match, but 12812345678 does not.
		Pattern pattern = Pattern
				.compile("^0{0,1}1[3|4|5|6|7|8|9][0-9]{9}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	private void initTopBarViews() {
		((ImageView) findViewById(R.id.ivRight)).setVisibility(View.GONE);
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("忘记密码");

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the reset task is cancelled. A dismiss made from onSyncEnd comes after isLogining
		// is set false, so it cancels nothing.
		if (isLogining) {
			if (resetPwdSyncTask != null) {
				resetPwdSyncTask.cancel(true);
			}
		}
	}

	private ISyncListener mSynclistener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// The slot is freed only if it still holds this code request, and the dialog closes
			// before any toast.
			mSyncThread.compareAndSet(valNumQrySyncTask, null);
			isLogining = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// A non-null getResult marks a failure; an AppException shows its own toast, and
			// message 3 re-enables the code button in every failure case.
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(ForgetPwdActivity.this);
				}
				handler.sendEmptyMessage(3);
			} else {
				Result res = (Result) result.getData();
				String isTrue = res.getStatus();
				// A status of "true" means the code was sent, and message 2 starts the countdown.
				// Any other status shows the server's codeInfo and re-enables the button.
				if (isTrue != null && isTrue.equals("true")) {
					Toast.makeText(getApplicationContext(), "验证码已发送，请注意查收",
							0).show();
					handler.sendEmptyMessage(2);
				} else {
					Toast.makeText(getApplicationContext(),
							res.getCodeInfo(), 0).show();
					handler.sendEmptyMessage(3);
				}
			}

		}

		@Override
		public void onSyncCancelled() {
			// Frees the slot so that a later click can start a new request.
			mSyncThread.compareAndSet(valNumQrySyncTask, null);
		}
	};
	private ISyncListener mRestoreisterListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// As with the code request, the slot is freed only if this reset task still holds it.
			mSyncThread.compareAndSet(resetPwdSyncTask, null);
			isLogining = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(ForgetPwdActivity.this);
				}

			} else {
				if (result.getResult() == null) {
					Result res = (Result) result.getData();
					if (res.getStatus() != null && res.getStatus().equals("true")) {
						// A status of "true" shows the popup, and any exception thrown while
						// showing it is swallowed.
						try {
							showExitDialog();

						} catch (Exception e) {
							
						}
					} else {
						Toast.makeText(getApplicationContext(),
								res.getCodeInfo(), 0).show();
					}
				}
			}

		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(resetPwdSyncTask, null);
		}
	};

	public void CloseKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for both fields, because either one may hold focus.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(etRTelephone.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etRCode.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here, e.g. taps on empty background.
		CloseKeyBoard();
		return super.onTouchEvent(event);
	}

	private class MyObserver extends ContentObserver {

		public MyObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// The sort string carries LIMIT 1, so only the newest message by _id is read, whatever
			// change triggered the callback.
			Cursor query = getContentResolver()
					.query(uri, null, null, null, "_id DESC LIMIT 1");

			if (query != null && query.moveToNext()) {
				String body = query.getString(query.getColumnIndex("body"));
				// Only bodies containing the fixed keyword count as code messages, and the result
				// goes out as message 1 so the field is set on the handler's thread.
				if (body != null && body.indexOf("移动公证") != -1) {
					phoneCode = getPhoeCode(body);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				query.close();// 关闭游标
			}
		}

	}

	// Message 1 fills the code field, message 2 starts the resend countdown, and message 3
	// re-enables the code button.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// setText also triggers the code watcher, which repeats the auto-login reset for
				// codes of up to six digits.
				etRCode.setText(phoneCode);
				UserNameAndPwd pwd = new UserNameAndPwd();
				pwd.isAutomatic = false;
				pwd.isRemeberPwd = false;
				pwd.userPwd = "";
				if (null == db) {
					db = UserNameAndPwddDb.getInstance(ForgetPwdActivity.this);
				}
				synchronized (db) {
					db.insertPwdAndName(pwd);
				}
				break;
			case 2:
				// The countdown sleeps on a plain thread and posts each label update to the
				// handler. With number running from 60 down to 0, that makes 61 one-second ticks
				// before the final runnable restores the label and the button.
				new Thread(new Runnable() {

					@Override
					public void run() {
						while (number >= 0) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									btRGetCode.setText(new StringBuilder(number + "").toString());
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
							number--;
						}
						handler.post(new Runnable() {

							@Override
							public void run() {
								number = 60;
								btRGetCode.setEnabled(true);
								btRGetCode.setText("获取验证码");
							}
						});
					}
				}).start();

				break;
			case 3:
				btRGetCode.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	private boolean panduan(String code) {
		// The whole string must be 1 to 6 digits: 1234 and 123456 pass, but 1234567 and 12a4 fail.
		Pattern pattern = Pattern.compile("[0-9]{1,6}");
		Matcher matcher = pattern.matcher(code);
		boolean result = matcher.matches();
		return result;
	}

	// Builds the success popup and dims the window. OK opens LoginActivity and finishes this
	// screen. poponDismissListener restores full alpha on any dismissal, including the one after
	// OK.
	private void showExitDialog() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.normalpopupwindow, null);
		downloadDialog = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());

		downloadDialog.setFocusable(true);
		downloadDialog.setOutsideTouchable(true);

		backgroundAlpha(0.5f);
		downloadDialog.getContentView().findViewById(R.id.btnOk)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadDialog.dismiss();
						Intent intent = new Intent(ForgetPwdActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	// Alpha applies to the whole activity window, so 0.5 dims everything behind the popup and 1
	// restores it.
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements android.widget.PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
}
