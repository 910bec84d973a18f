/*
 * Lets the user change their password through three fields: old, new and confirm. Each field is
 * capped at 12 characters, and focus listeners keep the user from moving on while the previous
 * field is empty or the wrong length. The edit button validates the input, passes both passwords
 * through StringUtils.getMD5 and runs a PwdmodifySyncTask while a progress dialog is shown. A
 * static AtomicReference allows only one such task at a time, and the sync listener clears it when
 * the task ends or is cancelled. On a "true" status the new value is stored in UserNameAndPwddDb
 * and the screen closes.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.components.synclistview.LoadStateView;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.PwdmodifySyncTask;
import com.renvatia.lanvedor.sync.PwdmodifySyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Utils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * @ClassName: EditPasswordActivity 
 * @Description: 修改密码界面
 */
public class EditPasswordActivity extends BaseActivity implements OnClickListener,OnDismissListener{
	private UserNameAndPwd userNameAndPwd;

	/**
	 * Singleton handle set in initData; onSyncEnd fetches it again if it is null and locks on it
	 * while writing.
	 */
	private UserNameAndPwddDb userNameAndPwddDb;

	/**
	 * Set in onCreate; onSyncEnd uses it as the Context when it has to fetch the database again.
	 */
	private EditPasswordActivity INSTANCE; // 当前实例

	private EditText epEtNewPwd;
	private EditText epEtConfirmPwd;
	private ImageView epBGiveUp;

	private LoadStateView loadStateView; // 加载状态视图
	private ImageView epBtEditPwd;

	private ProgressDialog pd;
	/**
	 * True from the moment a task starts until onSyncEnd runs; onDismiss reads it to tell a
	 * dismissal by the user apart from the one onSyncEnd does itself.
	 */
	private boolean isLogining = false;
	private SharedPreferences sp;
	private EditText epEtOldPwd;
	private PwdmodifySyncTask pwdmodifySyncTask;

	/**
	 * Static, so the guard spans every instance of this activity: while one task is registered,
	 * compareAndSet(null, ...) fails and any further submit is ignored.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password_activity);
		INSTANCE = this;
		initTopBarViews(); // 初始化顶部

		// 初始化Activity数据
		initData();

		// 构建组件
		buildComponents();
		
	}

	/**
	 * @Title: initTopBarViews
	 * @Description: 初始化顶部
	 */
	private void initTopBarViews(){
		ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setVisibility(View.GONE);

		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("修改密码");
	}
	
	
	/* (non-Javadoc) 
	 * @see com.renvatia.lanvedor.fycz.ui.activities.BaseActivity#processExtraData() 
	 */
	
	@Override
	protected void processExtraData() {

	}

	/* (non-Javadoc) 
	 * @see com.renvatia.lanvedor.fycz.ui.activities.BaseActivity#initData() 
	 */
	
	@Override
	protected void initData() {
		userNameAndPwddDb = UserNameAndPwddDb.getInstance(this);
		// 取出上次存储的用户名和密码
		userNameAndPwd = userNameAndPwddDb.query();
		
	}

	/* (non-Javadoc) 
	 * @see com.renvatia.lanvedor.fycz.ui.activities.BaseActivity#buildComponents() 
	 */
	
	@Override
	protected void buildComponents() {
		// Private "login_config" preferences, where onClick records the new password's length
		// under "pwd_length".
		sp=getSharedPreferences("login_config", MODE_PRIVATE);
		// Tapping outside cannot close the dialog, and any dismissal still reaches onDismiss
		// through the listener set here.
		pd = new ProgressDialog(EditPasswordActivity.this,R.style.ContentOverlay);
		pd.setMessage("正在修改密码...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);
		
		epEtOldPwd = (EditText) this.findViewById(R.id.epEtOldPwd);
		epEtOldPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Pasting 15 characters, for example, leaves the first 12 and shows a toast;
				// setText fires onTextChanged again, but the length is then 12, so the truncation
				// does not repeat.
				if(epEtOldPwd.getText().length()>12){
					Utils.ToastSign(EditPasswordActivity.this, "密码长度只能在6-12位之间");
					String tText=epEtOldPwd.getText().toString();
					tText=tText.substring(0,12);
					epEtOldPwd.setText(tText);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		epEtNewPwd = (EditText) this.findViewById(R.id.epEtNewPwd);
		epEtNewPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(epEtNewPwd.getText().length()>12){
					Utils.ToastSign(EditPasswordActivity.this, "密码长度只能在6-12位之间");
					String tText=epEtNewPwd.getText().toString();
					tText=tText.substring(0,12);
					epEtNewPwd.setText(tText);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// When the new field gains focus, the old password is checked first. If it is empty, or
		// non-empty but failing isSixOrTweenty, focus goes back to the old field, the other
		// cursors are hidden and a toast is shown.
		epEtNewPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){//获得焦点
					if (!TextUtils.isEmpty(epEtOldPwd.getText().toString())&&!epEtOldPwd.getText().toString().equals("")) {//旧密码不为空
						epEtNewPwd.setCursorVisible(true);
						// The cursor was already made visible just above, so this branch hides it
						// again only when the length check fails.
						if (!StringUtils.isSixOrTweenty(epEtOldPwd.getText().toString())) {//旧密码小于6位或者大于12位
							Toast.makeText(getApplicationContext(), "密码长度只能在6-12位之间", Toast.LENGTH_SHORT).show();
							epEtOldPwd.requestFocus();
							epEtOldPwd.setFocusable(true);
							epEtOldPwd.setFocusableInTouchMode(true);
							epEtNewPwd.setCursorVisible(false);
							epEtConfirmPwd.setCursorVisible(false);
						}
					}else{
						epEtOldPwd.requestFocus();
						epEtOldPwd.setFocusable(true);
						epEtOldPwd.setFocusableInTouchMode(true);
						epEtNewPwd.setCursorVisible(false);
						epEtConfirmPwd.setCursorVisible(false);
						Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		epEtConfirmPwd = (EditText) this.findViewById(R.id.epEtConfirmPwd);
		epEtConfirmPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(epEtConfirmPwd.getText().length()>12){
					Utils.ToastSign(EditPasswordActivity.this, "密码长度只能在6-12位之间");
					String tText=epEtConfirmPwd.getText().toString();
					tText=tText.substring(0,12);
					epEtConfirmPwd.setText(tText);
				} 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Applies the same gate to the confirm field, testing the new password instead of the old
		// one.
		epEtConfirmPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){//获得焦点
					if (!TextUtils.isEmpty(epEtNewPwd.getText().toString())&&!epEtNewPwd.getText().toString().equals("")) {
						epEtConfirmPwd.setCursorVisible(true);
						if (!StringUtils.isSixOrTweenty(epEtNewPwd.getText().toString())) {//新密码小于6位或者大于12位
							epEtNewPwd.requestFocus();
							epEtNewPwd.setFocusable(true);
							epEtNewPwd.setFocusableInTouchMode(true);
							epEtConfirmPwd.setCursorVisible(false);
							Toast.makeText(getApplicationContext(), "密码长度只能在6-12位之间", Toast.LENGTH_SHORT).show();
						}
					}else {
						epEtNewPwd.requestFocus();
						epEtNewPwd.setFocusable(true);
						epEtNewPwd.setFocusableInTouchMode(true);
						epEtConfirmPwd.setCursorVisible(false);
						Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// A second watcher on the new field: emptying it also empties the confirm field, so an
		// earlier confirmation is not left behind for a retyped password.
		epEtNewPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

					if(s.toString() == null || s.toString().equals("")){
						epEtConfirmPwd.setText("");
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		epBtEditPwd = (ImageView) findViewById(R.id.epBtEditPwd);
		epBtEditPwd.setOnClickListener(this); // 添加修改密码按钮的单击事件
		epBGiveUp = (ImageView) findViewById(R.id.epBGiveUp);
		epBGiveUp.setOnClickListener(this);
		loadStateView = (LoadStateView) findViewById(R.id.downloadStatusBox);
		// The keyboard's Done action on the last field hides the keyboard and runs the same path
		// as tapping the edit button, through performClick.
		epEtConfirmPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE|| actionId== EditorInfo.IME_ACTION_DONE){
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
					epBtEditPwd.performClick();//执行完成点击事件
					return true;
					}
				return false;
			}
		});
	}
	
	
	

	/* (non-Javadoc) 
	 * @see com.renvatia.lanvedor.fycz.ui.activities.BaseActivity#getData() 
	 */
	
	@Override
	protected void getData() {
	
	}

	/* (non-Javadoc) 
	 * @see com.renvatia.lanvedor.fycz.ui.activities.BaseActivity#updateUI(java.lang.Object) 
	 */
	
	@Override
	protected void updateUI(Object commandObject) {
		
	}

	/* (non-Javadoc) 
	 * @see android.view.View.OnClickListener#onClick(android.view.View) 
	 */
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.epBtEditPwd:  //修改密码
			
			String newPassword = epEtNewPwd.getText().toString();
			String comfimPwd = epEtConfirmPwd.getText().toString();
			epEtConfirmPwd.setCursorVisible(true);
			// Checks run in this order, and only the first failure shows a toast: confirm empty,
			// new empty, mismatch, length. For example, new "abc123" with confirm "abc124" gives
			// the mismatch toast and sends nothing.
			if(TextUtils.isEmpty(comfimPwd)){//确认密码为空
				Toast.makeText(this, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(newPassword)){//新密码为空
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(!newPassword.equals(comfimPwd)){//新密码和确认输入的密码不一致
				Toast.makeText(this, "新密码和确认输入的密码不一致", Toast.LENGTH_SHORT).show();
			}else if(!StringUtils.isSixOrTweenty(epEtConfirmPwd.getText().toString())){//密码小于6位或者大于12位
				Toast.makeText(getApplicationContext(), "密码长度只能在6-12位之间", Toast.LENGTH_SHORT).show();
			}else{
				// The request carries the user id from AppContext, plus the new and old passwords,
				// each passed through StringUtils.getMD5.
				SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
				PwdmodifySyncTaskBean pwdmodifySyncTaskBean = new PwdmodifySyncTaskBean();
				pwdmodifySyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));

				pwdmodifySyncTaskBean.setPassword(StringUtils.getMD5(comfimPwd));	//新密码
				pwdmodifySyncTaskBean.setOldpwd(StringUtils.getMD5(epEtOldPwd.getText().toString()));	//旧密码

				syncTaskInfo.setData(pwdmodifySyncTaskBean);

				// A new task is built on every click because an AsyncTask can execute only once.
				pwdmodifySyncTask = new PwdmodifySyncTask(getApplicationContext(), mSyncLintener);
				// This succeeds only when no task is registered. Otherwise the task just built is
				// dropped and no dialog appears.
				if (mSyncThread.compareAndSet(null, pwdmodifySyncTask)) {
					isLogining = true;
					pd.show();
					pwdmodifySyncTask.execute(syncTaskInfo);
					// The length is saved as soon as the request starts, before its result is
					// known; commit writes synchronously.
					Editor editor = sp.edit();
					editor.putInt("pwd_length", epEtConfirmPwd.getText().toString().length());
					editor.commit();
				}
			}
			
			break;
		// Clears all three fields, returns focus to the old field and hides the cursors of the
		// other two, the same state the focus gates produce.
		case R.id.epBGiveUp:  //清空
			epEtOldPwd.setText("");
			epEtNewPwd.setText("");
			epEtConfirmPwd.setText("");
			epEtOldPwd.setFocusableInTouchMode(true);
			epEtOldPwd.setFocusable(true);
			epEtOldPwd.requestFocus();
			
			epEtNewPwd.setCursorVisible(false);
			epEtConfirmPwd.setCursorVisible(false);
			break;
		}
	}
	
	/**
	 * Hides the keyboard through each field's window token; isActive skips the calls when no input
	 * method is active.
	 */
	public void CloseKeyBoard() {  
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);          
		if(imm.isActive()) {      
			imm.hideSoftInputFromWindow(epEtOldPwd.getWindowToken(), 0);  
			imm.hideSoftInputFromWindow(epEtNewPwd.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(epEtConfirmPwd.getWindowToken(), 0);
		}  
	}

	/**
	 * Reached only for touches that no child view consumes, such as the blank area around the
	 * fields.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		CloseKeyBoard(); // 实现点击空白的地方关闭软键盘
		return super.onTouchEvent(event);  
	}

	/* (non-Javadoc) 
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface) 
	 */
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// onSyncEnd sets isLogining to false before it dismisses the dialog, so only a dismissal
		// while the request is still running cancels the task.
		if (isLogining && pwdmodifySyncTask != null) {
			pwdmodifySyncTask.cancel(true);
		}
	}

	/**
	 * Callbacks for PwdmodifySyncTask. Each exit path releases the static slot so that a later
	 * submit can start again.
	 */
	private ISyncListener mSyncLintener = new ISyncListener() {
		
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Clears the reference only if it still holds this activity's task, so a slot taken by
			// another task is left alone.
			mSyncThread.compareAndSet(pwdmodifySyncTask, null);
			isLogining = false;
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// A non-null getResult marks a failure; only an AppException gets a toast, and any
			// other object is ignored.
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					AppException e = (AppException) result.getResult();
					e.makeToast(EditPasswordActivity.this);
				}
			} else {
				if(result.getResult() == null){
					// The data is cast to Result; only the status string "true" counts as success,
					// and any other status shows getCodeInfo.
					String isTrue=((Result)result.getData()).getStatus();
					if (isTrue != null && isTrue.equals("true")) {
						// 存储用户名和密码到数据库
						UserNameAndPwd bean = new UserNameAndPwd();
						// Reads the confirm field again instead of reusing the value that was
						// sent; the user name comes from AppContext.userNameAndPwd.
						bean.userPwd = StringUtils.getMD5(epEtConfirmPwd.getText().toString());
						bean.userName = AppContext.userNameAndPwd.userName;
						if (userNameAndPwddDb == null) {
							userNameAndPwddDb = UserNameAndPwddDb
									.getInstance(INSTANCE);
						}
						// Locks on the shared database instance so that this write is serialized
						// with other code that synchronizes on the same object.
						synchronized (userNameAndPwddDb) {
							userNameAndPwddDb.updateUserNameAndPwdByUserName(bean);
						}
						Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), ((Result)result.getData()).getCodeInfo(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), ((Result)result.getData()).getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		
		// Cancellation frees the slot but does not touch isLogining or the dialog.
		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(pwdmodifySyncTask, null);
		}

		@Override
		public void onSyncProgress(int step, int progress, int total) {
			
		}
	};
}
