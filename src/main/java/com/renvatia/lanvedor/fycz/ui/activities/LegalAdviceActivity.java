/*
 * Lets the user type a legal consultation and submit it, with their user id and the action "law",
 * through ContactCusCtrSyncTask. The submit button calls processExtraData, which rejects empty
 * text, shows a progress dialog and starts the task. The listener then hides the dialog, frees the
 * submission slot and reports the outcome. The isUpload flag and a static AtomicReference keep a
 * second submission from starting while one runs. A static helper reports whether a string holds
 * characters outside a fixed set of ranges.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.renvatia.lanvedor.utils.MyTextWatcher;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 法律咨询
 */
public class LegalAdviceActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText legalInfo;
	private ProgressDialog pd;
	private ContactCusCtrSyncTask contactCusCtrSyncTask;
	/**
	 * True from the moment a task is executed until its listener reports end or cancel; while it
	 * is true, submit clicks are ignored.
	 */
	private boolean isUpload = false;
	private int cursorPos;
	private String inputAfterText;
	private boolean resetText;
	/**
	 * Static, so all instances share it. It holds the running submission or null, and
	 * compareAndSet(null, task) refuses to start another.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legaladvice_layout);
		buildComponents();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.legalBtn:
			//法律咨询上传
			if (!isUpload) {
				processExtraData();
			}
			break;
		// The back button in the title bar only closes this screen.
		case R.id.btnTLeft:
			finish();
			break;
		}
	}
	
	/**
	 * 提交
	 */
	@Override
	protected void processExtraData() {
		String feedbackMsg = legalInfo.getText().toString();
		if (TextUtils.isEmpty(feedbackMsg)) {
			Toaster.toast(LegalAdviceActivity.this, "内容不可为空", Toast.LENGTH_SHORT);
		} else {
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			ContactCusCtrSyncTaskBean contactCusCtrSyncTaskBean = new ContactCusCtrSyncTaskBean();
			contactCusCtrSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
			contactCusCtrSyncTaskBean.setFeedbackMsg(feedbackMsg);
			contactCusCtrSyncTaskBean.setAction("law");
			syncTaskInfo.setData(contactCusCtrSyncTaskBean);
				contactCusCtrSyncTask = new ContactCusCtrSyncTask(this, mISyncListener);
			// If another submission still holds the slot, nothing starts, no dialog appears and
			// isUpload stays false, so the user can tap again.
			if (mSyncThread.compareAndSet(null, contactCusCtrSyncTask)) {
				isUpload = true;
				// pd is created in buildComponents, which onCreate runs before any click can
				// arrive.
				if(pd != null && !pd.isShowing())
					pd.show();
				contactCusCtrSyncTask.execute(syncTaskInfo);
			}
		}
	}
	
	@Override
	protected void initData() {
		

	}
	@Override
	protected void buildComponents() {
		legalInfo = (EditText) findViewById(R.id.legalText);
		legalInfo.addTextChangedListener(new MyTextWatcher(this,legalInfo,250));
		findViewById(R.id.legalBtn).setOnClickListener(this);
		findViewById(R.id.ivRight).setVisibility(View.GONE);
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		btnTLeft.setOnClickListener(this);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("法律咨询");
		pd = new ProgressDialog(this,R.style.ContentOverlay);
		pd.setMessage("正在提交咨询信息...");
		pd.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void updateUI(Object commandObject) {
	}
	
	ISyncListener mISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			// isUpload is reset and the dialog dismissed before the result is inspected, so the
			// button works again after every outcome, including errors.
			isUpload = false;
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			// Clears the slot only if it still holds this activity's task, leaving one started
			// elsewhere untouched.
			mSyncThread.compareAndSet(contactCusCtrSyncTask, null);
			// A null getResult() means success, with a Result in getData(). Code 0 clears the
			// input, and any other code shows the server's codeInfo. A non-null result that is not
			// an AppException shows no message.
			if (result.getResult() == null) {
				Result res = (Result)result.getData();
				int code = res.getCode();
				String codeInfo = res.getCodeInfo();
				if(code == 0)
				{
					Toast.makeText(getApplicationContext(), "提交信息成功", Toast.LENGTH_SHORT).show();
					legalInfo.setText("");
				}
				else
					Toast.makeText(getApplicationContext(), codeInfo, Toast.LENGTH_SHORT).show();
			} else if (result.getResult() instanceof AppException) {
				AppException e = (AppException) result.getResult();
				e.makeToast(LegalAdviceActivity.this);
				
			}
		}

		@Override
		public void onSyncCancelled() {
			isUpload = false;
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			mSyncThread.compareAndSet(contactCusCtrSyncTask, null);
		}
		
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume(){
		super.onResume();
		Utils.goGesture(LegalAdviceActivity.this);
	}
	@Override
	protected void onStop(){
		super.onStop();
		Utils.returnFW(LegalAdviceActivity.this);
	}
	
	/**
	 * Returns true at the first char that isEmojiCharacter rejects; an empty string gives false,
	 * and a null one throws at length(). Each char is 16 bits, so characters above U+FFFF arrive
	 * as surrogate halves in 0xD800–0xDFFF, which no accepted range covers. A surrogate-pair emoji
	 * therefore returns true at its first half, and so do control chars such as 0x1 or the values
	 * 0xFFFE and 0xFFFF.
	 */
	public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }
	 /**
     * 判断字符是否为普通字符（非Emoji）
     * @param codePoint 比较的单个字符
     */
	private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, line feed and carriage return, plus 0x20–0xD7FF and 0xE000–0xFFFD;
        // everything else makes containsEmoji report true.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
