/*
 * Collects the details for a notarization application and hands them to a price-confirmation
 * screen. These are the applicant's name and ID number, a handwritten signature captured on a
 * separate web-view screen, an optional reason, and either a mailing address or self-pickup.
 * initView binds the views, installs the input filters and prefills the applicant from the cached
 * user; getData then reads the file id and prices from the launching intent. Name and ID travel to
 * and from the signature screen through the "namevalue" shared preferences, while the signature
 * path comes back in the result intent and gates submission. A second path, appLygz, sends the
 * application through an AppLygzSyncTask guarded by a static AtomicReference and reports the
 * outcome in popups that dim the window behind them.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.web.WebViewActivity;
import com.renvatia.lanvedor.model.bean.AppLygzResult;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.sync.AppLygzSyncTask;
import com.renvatia.lanvedor.sync.AppLygzSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.IdCheckUtil;
import com.renvatia.lanvedor.utils.ShowOrHideSortInput;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 说明：申请公证
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_safebook_certificate extends BaseActivity implements
		OnClickListener,DialogInterface.OnDismissListener {
	private Button btnTLeft;
	private TextView tvTopTitle;
	private EditText et_safebook_mailname,et_safebook_mailplace;
	private EditText et_safebook_phone;
	//文件id
	private String fileid; 
	private TextView tv_safebook_youji,tv_safebook_ziqu;
	private LinearLayout ll_safebook_sendway,ll_safebook_youji,ll_safebook_ziqu,ll_safebook_safe1,ll_safebook_safe2,ll_safebook_safe3,ll_safebook_mailplace;
	private ImageView safebook_img_qianming,safebook_img_protocol;
	/**
	 * Checkbox state for the agreement image; initView sets it to true and each tap on the image
	 * flips it.
	 */
	private Boolean protocol_b;
	/**
	 * Server-relative path of the signature image returned by the signature screen; null or empty
	 * means no signature yet, and submit stops with a toast until it is set.
	 */
	private String url_path;//签名路径
	private Button safebook_btn_qianming,safebook_btn_submit;
	private EditText safebook_et_name,safebook_et_sfnumber,safebook_et_reason;
	/**
	 * Recreated by every ShowDialog call; onClick dismisses it right after launching the signature
	 * screen.
	 */
	private ProgressDialog dialog;//progressdialog
	/**
	 * Trimmed phone, name and ID captured at submit time; appLygz and onSyncEnd read username and
	 * userInfo from these fields, so they hold values only after a submit click.
	 */
	private String phonenumber;
	private String username;
	private String userInfo;
	/**
	 * Full image URL built from url_path in onActivityResult, or empty when no path came back.
	 */
	private String picture_path;
	/**
	 * Character cap for the reason field, enforced by its text watcher.
	 */
	private int maxLen=200;
	private TextView tv_safebook_info;
	private TextView tv_safebook_cprice;
	private int price;
	/**
	 * Progress dialog for the sync task; any dismissal, including the Back key since it is
	 * cancelable, runs onDismiss.
	 */
	ProgressDialog appLygzpd = null;
	/**
	 * True from execute until onSyncEnd or onSyncCancelled; onDismiss uses it to tell a user
	 * cancel from the dismiss that follows a finished task.
	 */
	boolean appLygzTaskRunning = false;
	/**
	 * Total price string from the intent, forwarded unchanged to the price screen.
	 */
	private String priceall;
	//邮寄----0，自取----1
	private String type = "0";
	//光标开始位置
	private int cursorPos;
	//输入表情前的文本
	private String inputAfterText;
	//是否正在还原文本
	private boolean resetText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safebook_certificate);

		// initView must run first because getData writes the price into tv_safebook_cprice, which
		// is only bound there.
		initView();
		getData();
	}

	@Override
	protected void getData() {
		// Missing string extras leave fileid and priceall null; an empty fileid later blocks
		// appLygz.
		Intent intent = getIntent();
		//总价
		priceall = intent.getStringExtra("priceall");
		//文件id
		fileid = intent.getStringExtra("safebook_fileid");
		intent.getStringExtra("safebook_packageid");
		//公证价格
		price=intent.getIntExtra("price", 100);
		// price falls back to 100 when the extra is absent and is also quoted in the low-balance
		// message. It is concatenated with an empty string so setText receives text rather than an
		// int that would be read as a resource id.
		tv_safebook_cprice.setText(price+"");
	}

	private void initView() {
		//控件初始化
		protocol_b = true;
		tv_safebook_info = (TextView) findViewById(R.id.tv_safebook_info);
		tv_safebook_info.setOnClickListener(this);
		//设置下划线
		tv_safebook_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tv_safebook_cprice = (TextView) findViewById(R.id.tv_safebook_cprice);
		safebook_et_name = (EditText) findViewById(R.id.safebook_et_name);
		safebook_et_sfnumber = (EditText) findViewById(R.id.safebook_et_sfnumber);
		safebook_btn_qianming = (Button) findViewById(R.id.safebook_btn_qianming);
		safebook_img_qianming = (ImageView) findViewById(R.id.safebook_img_qianming);
		et_safebook_mailname=(EditText) findViewById(R.id.et_safebook_mailname);
		safebook_btn_submit = (Button) findViewById(R.id.safebook_btn_submit);
		safebook_et_reason = (EditText) findViewById(R.id.safebook_et_reason);
		tv_safebook_youji=(TextView) findViewById(R.id.tv_safebook_youji);
		tv_safebook_ziqu = (TextView) findViewById(R.id.tv_safebook_ziqusend);
		ll_safebook_sendway=(LinearLayout) findViewById(R.id.ll_safebook_sendway);
		et_safebook_phone=(EditText) findViewById(R.id.et_safebook_phone);
		ll_safebook_ziqu=(LinearLayout) findViewById(R.id.ll_safebook_ziqu);
		ll_safebook_youji=(LinearLayout) findViewById(R.id.ll_safebook_youji);
		et_safebook_mailplace=(EditText) findViewById(R.id.et_safebook_mailplace);
		ll_safebook_safe1=(LinearLayout) findViewById(R.id.ll_safebook_safe1);
		ll_safebook_safe2=(LinearLayout) findViewById(R.id.ll_safebook_safe2);
		ll_safebook_safe3=(LinearLayout) findViewById(R.id.ll_safebook_safe3);
		ll_safebook_mailplace=(LinearLayout) findViewById(R.id.ll_safebook_mailplace);
		ll_safebook_mailplace.setOnClickListener(this);
		
		//拦截回车键
		et_safebook_mailplace.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,			
					KeyEvent event) {
				// Swallowing the hardware Enter key keeps this single-line field from taking a
				// newline; IME actions arrive with a null event and fall through to default
				// handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
				}
			return false;
			}
			});
		et_safebook_phone.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,			
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
				}
			return false;
			}
			});
		et_safebook_mailname.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,			
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
				}
			return false;
			}
			});

        // Filters emoji out of the recipient name and caps it at 25 characters. beforeTextChanged
        // snapshots the text and caret, and onTextChanged restores that snapshot when a
        // multi-character insertion contains a char containsEmoji flags. The cursorPos,
        // inputAfterText and resetText fields are shared with the address watcher, which holds up
        // because each edit runs its callbacks synchronously on the UI thread.
        et_safebook_mailname.addTextChangedListener(new TextWatcher() {
	    	@Override
	    	public void onTextChanged(CharSequence s, int start, int before,
	    			int count) {
	    		if(!resetText){
	                // A deletion cannot add emoji or push the length past the cap, so it returns
	                // before both checks.
	                if (before != 0) {//删除时不用判断  
	                    return;  
	                } else {  
	                    // Single chars are not checked; an emoji outside the basic plane is a
	                    // surrogate pair, so inserting one gives a count of at least 2.
	                    if (count >= 2) {//一次输入多个字符时检查表情
	                        // cursorPos is the caret recorded just before the edit, so with the
	                        // caret at the insertion point this slice is the inserted text, e.g. a
	                        // two-unit emoji typed at position 3 checks s[3..5).
	                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);  
	                        if(containsEmoji(input.toString())){//存在表情  
	                            // Set before setText because setText fires this watcher again
	                            // synchronously: the nested beforeTextChanged keeps the old
	                            // snapshot and the nested onTextChanged takes the else branch and
	                            // clears the flag.
	                            resetText = true;  
	                            //是表情符号就将文本还原为输入表情符号之前的内容  
	                            et_safebook_mailname.setText(inputAfterText);  
	                            CharSequence text = et_safebook_mailname.getText();  
	                            if (text instanceof Spannable) {  
	                                Spannable spanText = (Spannable) text;  
	                                // Moves the caret to the end of the restored text so typing
	                                // continues after it.
	                                Selection.setSelection(spanText, text.length());  
	                            }  
	                        }  
	                    }  
	                }
	    		}else{  
	    			// Reached only inside the restoring setText; clearing the flag re-arms the
	    			// filter for the next real edit.
	    			resetText = false;  
	    		}
	    		Editable editable = et_safebook_mailname.getText();
	    		int len = editable.length();
	    		// Lengths count UTF-16 units; pasting 30 characters shows the warning and keeps
	    		// the first 25.
	    		if (len > 25) {
	    		Utils.ToastSign(Activity_safebook_certificate.this, "收件人姓名不能超过25个字符");
	    		}
	    		
	    		if (len > 25) {
	    		int selEndIndex = Selection.getSelectionEnd(editable);
	    		String newStr = editable.toString().substring(0, 25);
	    		// This setText replaces the whole text, so the nested onTextChanged sees a
	    		// non-zero before and returns early instead of truncating again.
	    		et_safebook_mailname.setText(newStr);
	    		editable = et_safebook_mailname.getText();
	    		
	    		
	    		int newLen = editable.length();
	    		// The old caret can lie past the shortened text, e.g. 30 is clamped to 25, because
	    		// setSelection throws for an index beyond the end.
	    		if (selEndIndex > newLen) {
	    		selEndIndex = editable.length();
	    		}
	    		Selection.setSelection(editable, selEndIndex);
	    		}
	    	};

	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count,
	    			int after) {
	    	 if(!resetText){  
	             // Snapshots only outside a restore, so inputAfterText still holds the pre-emoji
	             // text when the restoring setText runs.
	             cursorPos = et_safebook_mailname.getSelectionEnd();  
	             inputAfterText = s.toString();
	         }  
	    	};

	    	@Override
	    	public void afterTextChanged(Editable s) {
	    		
	    	}
	    	});
        
		// Caps the reason at maxLen (200) characters with a warning toast; unlike the name and
		// address watchers it filters no emoji and also runs on deletions.
		safebook_et_reason.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = safebook_et_reason.getText();
				int len = editable.length();
				if (len > maxLen) {
				Utils.ToastSign(Activity_safebook_certificate.this, "公证事由不能超过200个字符");
				}
				
				if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				// The nested callback from this setText sees exactly maxLen characters and does
				// nothing, so truncation does not loop.
				safebook_et_reason.setText(newStr);
				editable = safebook_et_reason.getText();
				
				
				int newLen = editable.length();
				if (selEndIndex > newLen) {
				selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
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
		
		// A TextView holds one editor-action listener, so this registration replaces the earlier
		// one on the address field with the same behaviour.
		et_safebook_mailplace.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,			
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
				}
			return false;
			}
			});
		
		  // Same emoji filter as the recipient-name watcher, sharing its snapshot fields, but
		  // capped at 60 characters and truncating without a toast.
		  et_safebook_mailplace.addTextChangedListener(new TextWatcher() {
		    	@Override
		    	public void onTextChanged(CharSequence s, int start, int before,
		    			int count) {
		    		if(!resetText){
		                if (before != 0) {//删除时不用判断  
		                    return;  
		                } else {  
		                    if (count >= 2) {//一次输入多个字符时检查表情
		                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);  
		                        if(containsEmoji(input.toString())){//存在表情  
		                            resetText = true;  
		                            //是表情符号就将文本还原为输入表情符号之前的内容  
		                            et_safebook_mailplace.setText(inputAfterText);  
		                            CharSequence text = et_safebook_mailplace.getText();  
		                            if (text instanceof Spannable) {  
		                                Spannable spanText = (Spannable) text;  
		                                Selection.setSelection(spanText, text.length());  
		                            }  
		                        }  
		                    }  
		                }
		    		}else{  
		    			resetText = false;  
		    		}
		    		Editable editable = et_safebook_mailplace.getText();
		    		int len = editable.length();
		    		
		    		if (len > 60) {
		    		int selEndIndex = Selection.getSelectionEnd(editable);
		    		String newStr = editable.toString().substring(0, 60);
		    		// Replacing the whole text re-enters this method with a non-zero before, which
		    		// returns early.
		    		et_safebook_mailplace.setText(newStr);
		    		editable = et_safebook_mailplace.getText();
		    		
		    		
		    		int newLen = editable.length();
		    		if (selEndIndex > newLen) {
		    		selEndIndex = editable.length();
		    		}
		    		Selection.setSelection(editable, selEndIndex);
		    		}
		    	};

		    	@Override
		    	public void beforeTextChanged(CharSequence s, int start, int count,
		    			int after) {
		    	 if(!resetText){  
		             cursorPos = et_safebook_mailplace.getSelectionEnd();  
		             inputAfterText = s.toString();
		         }  
		    	};

		    	@Override
		    	public void afterTextChanged(Editable s) {
		    		
		    	}
		    	});
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// getWidth is in pixels, so displays narrower than 500 px get smaller fixed sp sizes for
		// the mail fields and the submit button.
		if (display.getWidth() < 500) {
			et_safebook_mailname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			et_safebook_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			et_safebook_mailplace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			safebook_btn_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		ll_safebook_sendway.setOnClickListener(this);
		ll_safebook_ziqu.setOnClickListener(this);
		ll_safebook_youji.setOnClickListener(this);
		safebook_img_protocol=(ImageView) findViewById(R.id.safebook_img_protocol);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setOnClickListener(this);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("提交申请");
		
		
		safebook_img_protocol.setOnClickListener(this);
		safebook_btn_qianming.setOnClickListener(this);
		safebook_img_qianming.setOnClickListener(this);
		safebook_btn_submit.setOnClickListener(this);
		
		appLygzpd = new ProgressDialog(Activity_safebook_certificate.this,R.style.ContentOverlay);
		// Outside touches cannot close it, but Back can; its dismiss listener is this activity, so
		// every dismissal goes through onDismiss.
		appLygzpd.setCanceledOnTouchOutside(false);
		appLygzpd.setMessage("正在申请公证...");
		appLygzpd.setCancelable(true);
		appLygzpd.setOnDismissListener(Activity_safebook_certificate.this);

		// Prefills from the in-memory user, falling back to AppContext.getCurrentUser; any
		// exception, such as a null user, is swallowed and leaves the fields empty.
		try {
			User user = AppContext.user1;
			if(user == null){
				user = AppContext.getCurrentUser(Activity_safebook_certificate.this);
			}
			String trealname = user.realName;
			String tidcard = user.idcard;

			// Only an identity passing the same checks as submit (Chinese name of 2 to 10
			// characters and a valid ID number) is locked against editing; anything else is shown
			// but stays editable.
			if (Utils.checkNameChese(trealname) && trealname.length()>=2 &&  IdCheckUtil.IDCardValidate(tidcard) && trealname.length() <=10) {
				safebook_et_name.setText(trealname);
				safebook_et_sfnumber.setText(tidcard);
				safebook_et_name.setEnabled(false);
				safebook_et_sfnumber.setEnabled(false);
			}else{
                safebook_et_name.setText(trealname);
                safebook_et_sfnumber.setText(tidcard);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		
		// One dispatcher for every view registered in initView, keyed by view id.
		switch (v.getId()) {
		//返回
		case R.id.btnTLeft:
			finish();
			break;
		//签名
		case R.id.safebook_btn_qianming:
			// Saves the typed name and ID, plus any existing signature path, to "namevalue", hides
			// the keyboard and starts Activity_safe_webview with request code 0; onActivityResult
			// reads the preferences back.
			ShowDialog("正在跳转");
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"namevalue", MODE_PRIVATE);
			// 步骤2：实例化SharedPreferences.Editor对象
			SharedPreferences.Editor sp = mySharedPreferences.edit();
			// 步骤3：将获取过来的值放入文件
			sp.putString("name", safebook_et_name.getText().toString());
			sp.putString("info", safebook_et_sfnumber.getText().toString());
			// An empty path is not written, so any urlpath saved earlier stays in the preferences.
			if(url_path!=null && !url_path.equals("")){
				sp.putString("urlpath", url_path);
			}
			// 步骤4：提交
			sp.commit();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			Intent intent =new Intent(Activity_safebook_certificate.this,Activity_safe_webview.class);
			// REORDER_TO_FRONT brings an existing Activity_safe_webview in this task forward
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, 0);
			// Dismissed right after the start request, so the dialog only covers the preference
			// write and launch.
			dialog.dismiss();
			break;
		case R.id.safebook_img_qianming:
			// Same flow as the signature button; this entry is used once the signature image has
			// replaced the button.
			ShowDialog("正在跳转");
			SharedPreferences mySharedPreferences2 = getSharedPreferences(
					"namevalue", MODE_PRIVATE);
			// 步骤2：实例化SharedPreferences.Editor对象
			SharedPreferences.Editor sp2 = mySharedPreferences2.edit();
			// 步骤3：将获取过来的值放入文件
			sp2.putString("name", safebook_et_name.getText().toString());
			sp2.putString("info", safebook_et_sfnumber.getText().toString());
			if(url_path!=null && !url_path.equals("")){
				sp2.putString("urlpath", url_path);
			}
			// 步骤4：提交
			sp2.commit();
			InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm2 != null) {
				imm2.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			Intent intent2 =new Intent(Activity_safebook_certificate.this,Activity_safe_webview.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent2, 0);
			dialog.dismiss();
			break;
		//选择邮寄
		case R.id.ll_safebook_youji:
	        // The enabled state of the two labels marks the chosen option; choosing one disables
	        // the other.
	        if(!tv_safebook_youji.isEnabled()){
	        	tv_safebook_youji.setEnabled(true);
	        	tv_safebook_ziqu.setEnabled(false);
	        }
			// Shows the mail rows; type "0" makes submit validate recipient, phone and address.
			ll_safebook_safe1.setVisibility(View.VISIBLE);
			ll_safebook_safe2.setVisibility(View.VISIBLE);
			ll_safebook_safe3.setVisibility(View.VISIBLE);
			type = "0";
			break;
		//选择自取
		case R.id.ll_safebook_ziqu:
	        if(!tv_safebook_ziqu.isEnabled()){
	        	tv_safebook_youji.setEnabled(false);
	        	tv_safebook_ziqu.setEnabled(true);
	        }
	        // INVISIBLE rather than GONE keeps the layout height; with type "1" the mail fields
	        // are not validated but are still forwarded as typed.
	        ll_safebook_safe1.setVisibility(View.INVISIBLE);
			ll_safebook_safe2.setVisibility(View.INVISIBLE);
			ll_safebook_safe3.setVisibility(View.INVISIBLE);
			type = "1";
			break;
		// Reveals the reason field, focuses it with the caret at the end and opens the keyboard
		// through ShowOrHideSortInput.
		case R.id.ll_safebook_reason:
			
				safebook_et_reason.setVisibility(View.VISIBLE);
				safebook_et_reason.setFocusable(true);
				safebook_et_reason.setFocusableInTouchMode(true);
				safebook_et_reason.requestFocus();
				safebook_et_reason.setSelection(safebook_et_reason.length());
				ShowOrHideSortInput.showSortInput(Activity_safebook_certificate.this,
						safebook_et_reason);
			
			
			break;
		//同意协议
		case R.id.safebook_img_protocol:
			// Flips protocol_b and swaps the checkbox image to match.
			if(!protocol_b){
				safebook_img_protocol.setImageResource(R.drawable.checked111);
				protocol_b=true;
			}else{
				safebook_img_protocol.setImageResource(R.drawable.uncheck);
				protocol_b=false;
			}
			break;
		//--查看
		case R.id.tv_safebook_info:
			Intent intentinfo =new Intent(Activity_safebook_certificate.this,Activity_safebook_bookinfo.class);
				startActivity(intentinfo);
			break;
		case R.id.ll_safebook_mailplace:
			// Reveals and focuses the address field with the caret at the end, then opens the
			// keyboard.
			et_safebook_mailplace.setVisibility(View.VISIBLE);
			et_safebook_mailplace.setFocusable(true);
			et_safebook_mailplace.setFocusableInTouchMode(true);
			et_safebook_mailplace.requestFocus();
			et_safebook_mailplace.setSelection(et_safebook_mailplace.length());
			ShowOrHideSortInput.showSortInput(Activity_safebook_certificate.this,
					et_safebook_mailplace);
			break;
		//提交申请 
		case R.id.safebook_btn_submit:
			// Stored in fields rather than locals so appLygz and onSyncEnd can use them later.
			phonenumber=et_safebook_phone.getText().toString().trim();
			username=safebook_et_name.getText().toString().trim();
			userInfo=safebook_et_sfnumber.getText().toString().trim();
			
			// Checks run in stages: empty name or ID, then name and ID rules, then the signature,
			// then the mail fields; the first failing stage toasts and nothing is started.
			if (username.equals("") || userInfo.equals("")) {
				Utils.ToastSign(Activity_safebook_certificate.this, "用户名或身份证号不能为空");
			}else if (Utils.checkNameChese(username) && username.length()>=2 &&  IdCheckUtil.IDCardValidate(userInfo) && username.length() <=10) {
				//转到提交申请页面
				if(url_path!=null && !url_path.equals("")){
					// Mail needs recipient and phone, a phone accepted by Utils.isPhoneNumberValid
					// and an address of at least 5 trimmed characters; each break leaves the whole
					// switch.
					if(type.equals("0"))
					{
						if(et_safebook_mailname.getText().toString().trim().equals("")||et_safebook_phone.getText().toString().trim().equals(""))
						{
							// Both are checked separately, so with both empty two toasts appear.
							if(et_safebook_mailname.getText().toString().trim().equals(""))
							{
								Utils.ToastSign(Activity_safebook_certificate.this, "收件人不能为空");
							}
							if(et_safebook_phone.getText().toString().trim().equals(""))
							{
								Utils.ToastSign(Activity_safebook_certificate.this, "联系电话不能为空");
							}
							break;
						}else if(!Utils.isPhoneNumberValid(phonenumber))
						{
							Utils.ToastSign(Activity_safebook_certificate.this, "请正确输入收件人手机号");
							break;
						}
						else if(et_safebook_mailplace.getText().toString().trim().length()<5)
						{
							Utils.ToastSign(Activity_safebook_certificate.this, "请输入详细收件地址");
							break;
						}
					}
					String fileIds = fileid;
					// packId is fixed at "-1" on this path as in appLygz.
					String packageId="-1";
					String personname=et_safebook_mailname.getText().toString();
					String persontel=et_safebook_phone.getText().toString();
					String personmail=et_safebook_mailplace.getText().toString();
					Intent intentprice =new Intent(Activity_safebook_certificate.this,Activity_safebook_pricesubmit.class);
					// Re-read untrimmed, so leading or trailing spaces that passed validation are
					// forwarded as typed.
					username = safebook_et_name.getText().toString();
					userInfo = safebook_et_sfnumber.getText().toString();
					// Everything the price screen needs travels as string extras; for self-pickup
					// the recipient extras carry whatever the hidden fields hold, possibly empty.
					intentprice.putExtra("priceall", priceall);
					intentprice.putExtra("realname", username);
					intentprice.putExtra("idcard", userInfo);
					intentprice.putExtra("url_path", url_path);
					intentprice.putExtra("fileids", fileIds);
					intentprice.putExtra("packId", packageId);
					intentprice.putExtra("type", type);
					intentprice.putExtra("personname", personname);
					intentprice.putExtra("persontel", persontel);
					intentprice.putExtra("personmail", personmail);
					startActivity(intentprice);
				}else{
					Utils.ToastSign(Activity_safebook_certificate.this, "您尚未签名");
				}
			}else{
				//校验姓名
				if(!Utils.checkNameChese(username))
					Utils.ToastSign(Activity_safebook_certificate.this, "姓名必须输入汉字且不能大于10位");
				// The name and ID checks are independent, so one click can show several toasts at
				// once.
				if (username.length()<2 || username.length() > 10)
					Utils.ToastSign(Activity_safebook_certificate.this, "姓名必须输入汉字且不能大于10位");
                //校验身份证号码
                if(!IdCheckUtil.IDCardValidate(userInfo)){
					Utils.ToastSign(Activity_safebook_certificate.this, "你输入的身份证号不正确，请重新输入");
				}
			}
			break;
		}
	}
	
	//申请公证
	protected void appLygz(){
		// Builds the request from the fields set at submit time (username, userInfo, url_path)
		// plus the current reason text, so it depends on a submit click having run first.
		String fileIds = fileid;// 文件ids
		String reasonthis = safebook_et_reason.getText().toString();
		
		// With no file id there is nothing to notarize; a toast is shown and no task starts.
		if(StringUtils.isEmpty(fileIds)){
			Toaster.toast(Activity_safebook_certificate.this,"未选中任何文件，请选择需要公证的文件", Toast.LENGTH_SHORT);
		}else{
			// 封装参数
			SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
			AppLygzSyncTaskBean appLygzSyncTaskBean = new AppLygzSyncTaskBean();
			appLygzSyncTaskBean.setUserID(AppContext.getUserId(getApplicationContext()));
			appLygzSyncTaskBean.setFileIDs(fileIds);
			appLygzSyncTaskBean.setRealName(username);
			appLygzSyncTaskBean.setIdcard(userInfo);
			appLygzSyncTaskBean.setCertPath(url_path);
			System.out.println("=========fileIds&"+fileid+"=userid&"+AppContext.getUserId(getApplicationContext())+"=username&"+username+"=idcard&"+userInfo+"=cerpath&"+url_path);
			// Pack id is fixed at "-1" and the reason text goes into the pack-name slot of the
			// bean.
			appLygzSyncTaskBean.setPackId("-1");
			appLygzSyncTaskBean.setPackName(reasonthis);
			syncTaskInfo.setData(appLygzSyncTaskBean);
			System.out.println("======================syncTaskInfo"+syncTaskInfo);
			System.out.println("======================syncTaskInfo"+appLygzSyncTaskBean.toString());

			appLygzSyncTask = new AppLygzSyncTask(getApplicationContext(),mApplygzISyncListener);
			// mSyncThread is static, so only one task can be registered across all instances of
			// this activity; if another is still registered, this new task is never executed and
			// no progress dialog appears.
			if (mSyncThread.compareAndSet(null, appLygzSyncTask)) {
				// Set before the dialog shows, so any dismissal from now on cancels the task
				// through onDismiss.
				appLygzTaskRunning = true;
				appLygzpd.show();
				appLygzSyncTask.execute(syncTaskInfo);
			}
		}		
	}
	/**
	 * Static slot for the one running sync task, filled by appLygz with compareAndSet(null, task)
	 * and cleared by the listener only while it still holds this activity's task.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * Task last created by appLygz; onDismiss cancels it and the listener callbacks use it to
	 * release mSyncThread.
	 */
	private AppLygzSyncTask appLygzSyncTask;
	// 为异步线程加监听
	ISyncListener mApplygzISyncListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
			// Progress steps are ignored; the dialog keeps its fixed message.
			switch (step) {
			default:
				break;
			}
		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {

			// 任务状态标记为未开始
			appLygzTaskRunning = false;
			// appLygzTaskRunning was cleared just above because this dismiss runs onDismiss, which
			// would otherwise cancel the already finished task.
			if (appLygzpd.isShowing()) {
				appLygzpd.dismiss();
			}
			// Compares against this activity's task, so a slot holding some other task is left
			// alone.
			mSyncThread.compareAndSet(appLygzSyncTask, null);
			// A null getResult is the branch that carries an AppLygzResult in getData; other
			// results show nothing here.
			if(result.getResult()==null){
					AppLygzResult appLygzResult = (AppLygzResult)result.getData();
				// Code 0 shows the success popup, 1073 offers a recharge, and any other code shows
				// the server's codeInfo in a popup that only closes.
				if(appLygzResult.getCode()==0){
                    try {
                    	User currentUser = AppContext.user1;
						if(currentUser == null){
							currentUser = AppContext.getCurrentUser(Activity_safebook_certificate.this);
						}
						// The cached user takes the submitted name and ID only when it has
						// neither, so an existing identity is never overwritten; errors here are
						// ignored and the success popup still shows.
						if(currentUser.realName==null && currentUser.idcard==null &&
								!username.equals("") && !userInfo.equals("")){
							currentUser.setRealName(username);
							currentUser.setIdcard(userInfo);
						}
					} catch (Exception e) {
					}
                    ShowMsgPop();
				} else if (appLygzResult.getCode() == 1073) {
					// 公证币余额不足
					buySuccessDialog("您的公证币余额不足" + price + "，请充值公证币后提交公证申请。");
				} else {

					String Infomessage = appLygzResult.getCodeInfo();
					// sign 1 makes the OK button just close the popup.
					showDialog(Infomessage, 1);
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			// 任务状态标记为未开始
			appLygzTaskRunning = false;

			mSyncThread.compareAndSet(appLygzSyncTask, null);

		}
	};

	/**
	 * Shows a centred popup with the message and two buttons: Cancel closes it, while OK opens
	 * RechargeActivity1 and then closes it. Like the other popups it dims the window to half alpha
	 * and restores it through poponDismissListener.
	 */
	private void buySuccessDialog(String message) {
		View contentView = LayoutInflater.from(Activity_safebook_certificate.this).inflate(R.layout.dialog_buy_space_hite,
				null);

		// The third argument makes the popup focusable, so it takes key input such as Back while
		// shown.
		final PopupWindow downloadDialog = new PopupWindow(contentView,
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
			true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button mCancel = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnCancel);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});

		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnOk);
		tvHigh.setText("确定");
		tvHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入充值界面
				Intent intent = new Intent(
						Activity_safebook_certificate.this,
						RechargeActivity1.class);
				startActivity(intent);
				downloadDialog.dismiss();

			}
		});

		TextView mTitle = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvTitle);
		mTitle.setText("提示");
		TextView mContent = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvContent);
		mContent.setText(message);

		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);

	}
	/**
	 * Success popup whose OK button opens WebViewActivity on the application-record page, passing
	 * the user id, AppContext.v and the phone number as query parameters, then finishes this
	 * activity.
	 */
	private void ShowMsgPop(){
		View contentView = LayoutInflater.from(Activity_safebook_certificate.this).inflate(R.layout.dialog_custom_tishi,null);
		
		final PopupWindow downloadDialog = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(
				R.id.custom_btn_ok);
		tvHigh.setText("确定");
		tvHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String strParams = "?userID="+AppContext.user1.userID+"&v="+AppContext.v+
							"&mobileNo="+AppContext.phoneNumber+"&src=0";
					Intent intent = new Intent();
					Log.i("TAG", "strParams========>>>>>" + strParams);
					
					 intent.setClass(Activity_safebook_certificate.this, WebViewActivity.class);
					intent.putExtra("url", "http://m.notary.example/notary/notaryApplyRecord.jsp"
							+ strParams);
					startActivity(intent);
					// Finishing here means Back from the web page does not return to this form.
					Activity_safebook_certificate.this.finish();
				downloadDialog.dismiss();
			}
		});
		
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
	/**
	 * Changes the alpha of this activity's own window; popups pass 0.5 when shown and
	 * poponDismissListener passes 1 when they close.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0

		getWindow().setAttributes(lp);

	}
	/**
	 * Restores full window alpha whenever a popup closes, however it was closed.
	 */
	class  poponDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);

		}

	}
	/**
	 * Message popup whose OK button either just closes it (sign 1) or, for any other sign, opens
	 * the application-record page and finishes this activity as ShowMsgPop does.
	 */
	private void showDialog(String message, final int sign) {
		View contentView = LayoutInflater.from(Activity_safebook_certificate.this).inflate(R.layout.share_success_activity,
				null);

		final PopupWindow downloadDialog = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		downloadDialog.setOnDismissListener(new poponDismissListener());

		backgroundAlpha(0.5f);

		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(
				R.id.btnOk);
		tvHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sign == 1) {
					downloadDialog.dismiss();
				} else {
					String strParams = "?userID="+AppContext.user1.userID+"&v="+AppContext.v+
							"&mobileNo="+AppContext.phoneNumber+"&src=0";
					Intent intent = new Intent();
					Log.i("TAG", "strParams========>>>>>" + strParams);
					
					 intent.setClass(Activity_safebook_certificate.this, WebViewActivity.class);
					intent.putExtra("url", "http://m.notary.example/notary/notaryApplyRecord.jsp"
							+ strParams);
					startActivity(intent);
					Activity_safebook_certificate.this.finish();
					downloadDialog.dismiss();
				}

			}
		});
		tvHigh.setText("确定");
		TextView title = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tv_title);
		title.setText("提示");
		TextView tvInfo = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvInfo);
		tvInfo.setText(message);

		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);

	}

	// 为进度条添加对话框消失监听

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only a dismiss while the task runs, such as the user pressing Back, cancels it;
		// cancel(true) asks AsyncTask to interrupt the worker thread.
		if (appLygzSyncTask != null && appLygzTaskRunning) {
			appLygzSyncTask.cancel(true);

		}

	}
	/**
	 * （签名成功后接收返回值）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result codes restore the name and ID saved to "namevalue" before the signature
		// screen opened; only code 0, the value of RESULT_CANCELED, also reads a signature path
		// from the intent.
		if(resultCode==0){
			SharedPreferences sp = getSharedPreferences("namevalue",MODE_PRIVATE);
	        String name = sp.getString("name", "");
	        String info = sp.getString("info", "");
	        safebook_et_name.setText(name);
	        safebook_et_sfnumber.setText(info);
	        // An empty or missing path still overwrites url_path, so an earlier signature is
	        // dropped and submit asks for one again.
	        url_path = data.getStringExtra("url_path");
	        	if(url_path!=null && !url_path.equals("")){
	        		// Image URL is the server file base followed by the returned relative path.
	        		picture_path="http://m.notary.example/fengyuzheFile/"+url_path;
	        		BitmapUtils bt = new BitmapUtils(Activity_safebook_certificate.this);
					// Clearing disk and memory caches before display makes a new signature saved
					// under the same path load afresh rather than from an old cached bitmap.
					bt.clearDiskCache();
					bt.clearMemoryCache();
					bt.clearCache();
					bt.configDefaultCacheExpiry(100); 
					bt.display(safebook_img_qianming, picture_path);
					// Once signed, the image replaces the button; tapping the image runs the
					// signature flow again.
					safebook_img_qianming.setVisibility(View.VISIBLE);
	        		safebook_btn_qianming.setVisibility(View.GONE);
	        	}else{
	        		picture_path="";
	        	}		       
		}else if(resultCode==1){
			SharedPreferences sp = getSharedPreferences("namevalue",MODE_PRIVATE);
	        String name = sp.getString("name", "");
	        String info = sp.getString("info", "");
	        safebook_et_name.setText(name);
	        safebook_et_sfnumber.setText(info);
		}
			
	}
	/**
	 * 等待的ProgressDialog
	 */
	public void ShowDialog(String msg) {
		// Each call makes a new dialog and overwrites the field, so only the latest one can be
		// dismissed through it.
		dialog = new ProgressDialog(Activity_safebook_certificate.this);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * 检测是否有emoji表情
	 * @param source
	 * @return
	 */
	public static boolean containsEmoji(String source) {
	    // isEmojiCharacter returns true for accepted chars, so the negation returns true at the
	    // first char outside its ranges; an empty string returns false.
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
	* 判断是否是普通字符（非Emoji）
	 */
	private static boolean isEmojiCharacter(char codePoint) {
	// Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. A char never exceeds 0xFFFF, so the
	// last range never matches, and characters beyond the basic plane arrive as surrogates in
	// 0xD800–0xDFFF and fail. Other control chars and 0xFFFE–0xFFFF fail too; for example a space
	// passes, while each half of a surrogate pair does not.
	return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
	        (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
	        ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
	        && (codePoint <= 0x10FFFF));
	}
}
