/*
 * Runs a feedback screen where the user types a message, capped at 140 characters, and sends it
 * with their user ID through ContactCusCtrSyncTask. A static AtomicReference lets only one send
 * run at a time, across all instances of this activity. The listener clears that slot when the
 * task ends or is cancelled. A progress dialog stays up while the task runs, and dismissing it
 * early cancels the task. A second icon starts a phone call.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.sync.ContactCusCtrSyncTask;
import com.renvatia.lanvedor.sync.ContactCusCtrSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomServiceActivity extends BaseActivity implements
		View.OnClickListener, DialogInterface.OnDismissListener {
	private CustomServiceActivity INSTANCE;
	private EditText etCsContent;
	private ImageView ivCsPlay, ivCsSend;

	/**
	 * True from the moment a send starts until onSyncEnd runs; onDismiss reads it to decide
	 * whether closing the dialog should cancel the task.
	 */
	private boolean isLogining = false;
	private ProgressDialog pd;

	/**
	 * Static, so it is shared by every instance; it holds the running task or null, and onClick's
	 * compareAndSet(null, task) refuses a new send while one is in flight.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * The task this instance started; it is the expected value when mSyncThread is cleared.
	 */
	private ContactCusCtrSyncTask contactCusCtrSyncTask;

	private ISyncListener mSyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// Clears the shared slot only if it still holds this instance's task, so a task
			// started elsewhere is left in place.
			mSyncThread.compareAndSet(contactCusCtrSyncTask, null);

			// Reset before pd.dismiss() so the onDismiss that the dismissal triggers does not
			// cancel a task that has already finished.
			isLogining = false;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// A non-null getResult marks a failure; only an AppException shows a toast, and any
			// other type shows nothing.
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult())
							.makeToast(CustomServiceActivity.this);
				}
			} else {
				// On success the data is a Result; code 0 clears the input box, and any other code
				// shows codeinfo as a toast.
				Result res = (Result) result.getData();
				int code = res.getCode();
				res.getStatus();
				String codeinfo = res.getCodeInfo();
				if (code == 0) {
					Toast.makeText(getApplicationContext(), "反馈信息成功",
							Toast.LENGTH_SHORT).show();
					etCsContent.setText("");
				} else {
					Toast.makeText(getApplicationContext(), codeinfo,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		public void onSyncCancelled() {
			// Frees the slot after a cancel so a later send can start.
			mSyncThread.compareAndSet(contactCusCtrSyncTask, null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_service_activity);
		INSTANCE = this;
		initData();
		buildComponents();
	}

	@Override
	protected void processExtraData() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void buildComponents() {
		initTopBarViews();
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在提交反馈信息...");
		// Touching outside does not close the dialog; any other dismissal goes to onDismiss on
		// this activity.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnDismissListener(this);

		etCsContent = (EditText) findViewById(R.id.etCsContent);
		ivCsPlay = (ImageView) findViewById(R.id.ivCsPlay);
		ivCsSend = (ImageView) findViewById(R.id.ivCsSend);

		ivCsPlay.setOnClickListener(this);
		ivCsSend.setOnClickListener(this);

		etCsContent.addTextChangedListener(mTextWatcher);
		// Puts the cursor after any text that is already in the box.
		etCsContent.setSelection(etCsContent.length());

		setLeftCount();
	}

	private void initTopBarViews() {
		ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		ivRight.setVisibility(View.GONE);

		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("联系客服");

	}

	@Override
	protected void getData() {
	}

	@Override
	protected void updateUI(Object commandObject) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCsSend:
			String content = etCsContent.getText().toString().trim();
			// Content is trimmed first, so input made only of spaces counts as empty and no task
			// is created.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(CustomServiceActivity.this, "输入的反馈信息不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				ContactCusCtrSyncTaskBean contactCusCtrSyncTaskBean = new ContactCusCtrSyncTaskBean();
				contactCusCtrSyncTaskBean.setUserID(AppContext
						.getUserId(getApplicationContext()));
				contactCusCtrSyncTaskBean.setFeedbackMsg(etCsContent.getText()
						.toString().trim());

				SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
				syncTaskInfo.setData(contactCusCtrSyncTaskBean);
				ContactCusCtrSyncTask task = new ContactCusCtrSyncTask(
						getApplicationContext(), mSyncListener);
				// If another task already holds the slot, the click does nothing: no dialog and no
				// message.
				if (mSyncThread.compareAndSet(null, task)) {
					contactCusCtrSyncTask = task;
					// Set before pd.show() so that a dismissal during the run is treated as a
					// cancel.
					isLogining = true;
					pd.show();
					contactCusCtrSyncTask.execute(syncTaskInfo);
				}
			}
			break;
		case R.id.ivCsPlay:
			Intent phoneIntent = new Intent();
			// The CALL action dials the number in the tel: URI directly instead of opening the
			// dialer.
			phoneIntent.setAction("android.intent.action.CALL");
			phoneIntent.setData(Uri.parse("tel:4001234567"));
			startActivity(phoneIntent);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes hides the soft keyboard, then the default handling
		// runs.
		CloseKeyBoard();
		return super.onTouchEvent(event);
	}

	public void CloseKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(etCsContent.getWindowToken(), 0);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (isLogining) {
			if (contactCusCtrSyncTask != null) {
				// cancel(true) also asks that the worker thread be interrupted if it is running.
				contactCusCtrSyncTask.cancel(true);
			}
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			// The selection is recorded before any deletion so the trimming loop knows where the
			// cursor was.
			editStart = etCsContent.getSelectionStart();
			editEnd = etCsContent.getSelectionEnd();

			// here remove the textChangedListener for later reset current
			etCsContent.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > 140) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Each pass deletes the character before the cursor and moves the cursor back one.
				// For example, pasting 5 characters at the end of 138 gives 143, and three passes
				// bring it back to 140. The watcher was removed above so these deletions do not
				// call afterTextChanged again.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// The cursor goes to where the trimming stopped, and the watcher is attached again.
			etCsContent.setSelection(editStart);
			etCsContent.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs before afterTextChanged trims the text and measures the trimmed text, so
			// leading and trailing spaces do not count here; the send icon is disabled while the
			// length is over 140.
			if (s.toString().trim().length() > MAX_WORLD_COUNT) {
				Toast.makeText(CustomServiceActivity.this, "最大字符数为140",
						Toast.LENGTH_SHORT).show();
				ivCsSend.setEnabled(false);
			} else {
				ivCsSend.setEnabled(true);
			}
		}
	};

	/**
	 * 计算字符串长度，每个字符计为 1
	 */
	private long calculateLength(CharSequence c) {
		// Adds one per character, so the result always equals c.length(); the double and the
		// rounding do not change the value.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			len++;
		}
		return Math.round(len);
	}

	private static final int MAX_WORLD_COUNT = 140;

	private void setLeftCount() {
		long inputCount = getInputCount();
		// Builds the remaining-count text; for example, 20 characters typed gives 140 - 20 = 120.
		String s = "你还可以输入" + (MAX_WORLD_COUNT - inputCount) + "字";
	}

	private long getInputCount() {
		return calculateLength(etCsContent.getText().toString());
	}

	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* also matches empty runs, and replaceAll("") removes every whitespace run, so "a
			// b\n" becomes "ab"; a null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

}
