/*
 * Screen for requesting a drafted contract: it loads the document types from the server, lets the
 * user pick one from a drop-down, takes a reason and an email, and posts them. On start,
 * getTypeDatas posts through UploadFilesSyncTask, and mListener fills data_list and the shared
 * map. It then swaps between the form and a failure view with a retry button, using
 * changeLayoutTrue and changeLayout. Both text fields share one emoji filter and a length cap,
 * driven by the resetText, cursorPos and inputAfterText fields. The submit button checks the
 * inputs in order, commitQuestion posts them, and commitListener routes to a success or failure
 * screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.counsel.CommitFailActivity;
import com.renvatia.lanvedor.fycz.ui.counsel.LegalAdviceListActivity;
import com.renvatia.lanvedor.fycz.ui.counsel.bean.LawTypeBean;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.SpinnerAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.ShowOrHideSortInput;
import com.renvatia.lanvedor.utils.SpinnerPopWindow;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//功    能: 填写合同的页面

public class LegelBookActivity extends BaseActivity implements
		View.OnClickListener, SpinnerAdapter.IOnItemSelectListener {

	private Button bt_legelbook_push;
	private LinearLayout ll_legelbook_llone;
	private LinearLayout ll_legelbook_lltwo;
	private LinearLayout ll_legelbook_llthree;
	private LinearLayout ll_legelbook_llsix;
	private LinearLayout ll_legelbook_llfive;
	private TextView tv_legel_reasonsign;
	private TextView tv_legel_mailsign;
	private TextView mRecord;
	private TextView tvTopTitle;
	private TextView mTitle;
	private Dialog pd;
	/**
	 * Holds only the task started by commitQuestion, because getTypeDatas uses its own local task.
	 * The overlay dialog's dismiss handler cancels whatever this refers to.
	 */
	private UploadFilesSyncTask uploadFilesSyncTask;

	private String certfee;
	private String maxcertfee;
	private Button btnTLeft;
	/**
	 * Replaced on every ShowDialog call, so the callbacks always dismiss the progress dialog that
	 * was shown most recently.
	 */
	private ProgressDialog dialog;
	private TextView tv_legel_bookinfo;
	private TextView tv_legelbook_datafail;
	/**
	 * Set to this in onCreate and used as the Context inside the anonymous listeners and the popup
	 * code.
	 */
	private Activity INSTANCE; // 当前 Activity
	private ImageView mBack;
	private TextView tv_legelbook_select;
	/**
	 * Rows for the popup built in showQuestionTypeDialog, each rendered by its getLawTypeName.
	 */
	private List<LawTypeBean> layTypes = new ArrayList<>();
	private LinearLayout ll_legelbook_reasonlayout;
	private LinearLayout ll_legelbook_maillayout;
	private ArrayAdapter<String> arr_adapter;
	private LinearLayout bt_legelbook_dropdown;
	private EditText et_legel_reason;
	private EditText et_legel_mail;
	private Spinner spinner1;
	private Button bt_legelbook_sb;
	private SpinnerAdapter mAdapter;
	/**
	 * Type names for the drop-down, in server order. mListener appends to it, mAdapter is
	 * refreshed with it, and onItemClick reads it by the clicked position.
	 */
	private List<String> data_list;
	private SpinnerPopWindow mSpinnerPopWindow;
	/**
	 * Set from the lawTypeId of a tapped row in the type popup.
	 */
	private String typecode;
	private String typeid;
	/**
	 * One map holds three kinds of key for each server item: name to id, id to code, and name plus
	 * "price" to lawDocAskNum. For an item with name A, id 7, code C1 and price 500 it gets A→7,
	 * 7→C1 and Aprice→500, so submit reaches the code with two lookups.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Email cap in characters, enforced by the mail watcher.
	 */
	private int maxLen = 50;
	/**
	 * Reason cap in characters, enforced by the reason watcher.
	 */
	private int maxLen2 = 300;

	/**
	 * Shared by both watchers. It is set just before a watcher restores the pre-emoji text, so the
	 * nested callback fired by that setText skips the snapshot and the emoji check, and then
	 * clears the flag.
	 */
	private boolean resetText;
	/**
	 * Text of the field captured in beforeTextChanged, put back when an emoji is found.
	 */
	private String inputAfterText;
	/**
	 * Selection end before the change, used as the start of the inserted run that is checked for
	 * emoji.
	 */
	private int cursorPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_book);
		INSTANCE = this;

		initView();
		// If starting the request throws at once, the progress dialog is closed and the failure
		// view with its retry button replaces the empty form.
		try {
			getTypeDatas();
		} catch (Exception e) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			changeLayout();
		}

	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.tvLeft);
		mRecord = (TextView) findViewById(R.id.tvRight);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mRecord.setText("咨询记录");
		mTitle.setText("代写合同");
		mBack.setOnClickListener(LegelBookActivity.this);
		mRecord.setOnClickListener(LegelBookActivity.this);
		bt_legelbook_push = (Button) findViewById(R.id.bt_legelbook_push);
		bt_legelbook_push.setOnClickListener(this);
		tv_legelbook_datafail = (TextView) findViewById(R.id.tv_legelbook_datafail);
		ll_legelbook_llone = (LinearLayout) findViewById(R.id.ll_legelbook_llone);
		ll_legelbook_lltwo = (LinearLayout) findViewById(R.id.ll_legelbook_lltwo);
		ll_legelbook_llthree = (LinearLayout) findViewById(R.id.ll_legelbook_llthree);
		ll_legelbook_llsix = (LinearLayout) findViewById(R.id.ll_legelbook_llsix);
		ll_legelbook_llfive = (LinearLayout) findViewById(R.id.ll_legelbook_llfive);
		bt_legelbook_sb = (Button) findViewById(R.id.bt_legelbook_sb);
		bt_legelbook_sb.setOnClickListener(this);
		et_legel_reason = (EditText) findViewById(R.id.et_legel_reason);
		tv_legelbook_select = (TextView) findViewById(R.id.tv_legelbook_select);
		ll_legelbook_reasonlayout = (LinearLayout) findViewById(R.id.ll_legelbook_reasonlayout);
		ll_legelbook_reasonlayout.setOnClickListener(this);
		ll_legelbook_maillayout = (LinearLayout) findViewById(R.id.ll_legelbook_maillayout);
		ll_legelbook_maillayout.setOnClickListener(this);
		tv_legelbook_select.setOnClickListener(this);
		bt_legelbook_dropdown = (LinearLayout) findViewById(R.id.bt_legelbook_dropdown);
		bt_legelbook_dropdown.setOnClickListener(this);
		et_legel_reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// Starts empty; the adapter is given this list and is refreshed with it again once
		// mListener has filled it.
		data_list = new ArrayList<String>();
		mAdapter = new SpinnerAdapter(LegelBookActivity.this, data_list);
		mAdapter.refreshData(data_list, 0);
		mSpinnerPopWindow = new SpinnerPopWindow(LegelBookActivity.this);
		mSpinnerPopWindow.setAdatper(mAdapter);
		mSpinnerPopWindow.setItemListener(this);
		et_legel_mail = (EditText) findViewById(R.id.et_legel_mail);

		et_legel_reason.setOnClickListener(this);
		et_legel_reason.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Returns true, consuming the action, only for a key event with code 66. Editor
				// actions that arrive with a null event are not consumed.
				return event != null && event.getKeyCode() == 66;

			}
		});

		// Emoji filter plus the 300-character cap for the reason. beforeTextChanged saves the text
		// and cursor, and onTextChanged checks the inserted run, then reverts or truncates.
		et_legel_reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 Editable editable = et_legel_reason.getText();
				 int len = editable.length();
				// Deletions and replacements, where before is not 0, return here, which also skips
				// the length cap below. Only pure insertions are checked.
				if (!resetText) {
					if (before != 0) {
						return;
					}
					// An emoji typed as a surrogate pair gives count 2, and the run starting at
					// cursorPos holds both halves. The high half lies outside isEmojiCharacter's
					// ranges, so containsEmoji returns true.
					if (count >= 2) {// 表情符号的字符长度最小为2
						CharSequence input = s.subSequence(cursorPos, cursorPos + count);
						if (containsEmoji(input.toString())) {
							// Must be set before setText, because setText fires this watcher again
							// right away. That nested call takes the else branch and clears the
							// flag.
							resetText = true;
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_legel_reason.setText(inputAfterText);
							CharSequence text = et_legel_reason.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable)text;
								// After a revert the cursor goes to the end of the restored text,
								// not back to where it was.
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}

				if (len > maxLen2) {
					Utils.ToastSign(LegelBookActivity.this, "输入的事由不能超过300字符");
				}

				// Keeps the first maxLen2 characters. The setText here re-enters the watcher with
				// before equal to the old length, so that call returns early. The old cursor is
				// clamped: a cursor at 301 in 301 characters becomes 300.
				if (len > maxLen2) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, maxLen2);
					et_legel_reason.setText(newStr);
					editable = et_legel_reason.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					// Skipped during a reset, so the snapshot keeps the text from before the emoji
					// was inserted.
					cursorPos = et_legel_reason.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_legel_mail.setOnClickListener(this);
		et_legel_mail.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				return event != null && event.getKeyCode() == 66;

			}
		});

		// Same filter as the reason field, but with the 50-character cap maxLen.
		et_legel_mail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = et_legel_mail.getText();
				if (!resetText) {
					if (before != 0) {
						return;
					}
					if (count >= 2) {// 表情符号的字符长度最小为2
						CharSequence input = s.subSequence(cursorPos, cursorPos + count);
						if (containsEmoji(input.toString())) {
							resetText = true;
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_legel_mail.setText(inputAfterText);
							CharSequence text = et_legel_mail.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable)text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}
				int len = editable.length();
				if (len > maxLen) {
					Utils.ToastSign(LegelBookActivity.this, "邮箱的长度不能超过50个字符");
				}

				// Cuts the text to its first 50 characters and clamps the cursor to the new
				// length, the same way as the reason field.
				if (len > maxLen) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, maxLen);
					et_legel_mail.setText(newStr);
					editable = et_legel_mail.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					cursorPos = et_legel_mail.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_legel_reasonsign = (TextView) findViewById(R.id.tv_legel_reasonsign);
		tv_legel_mailsign = (TextView) findViewById(R.id.tv_legel_mailsign);

		tv_legel_bookinfo = (TextView) findViewById(R.id.tv_legel_bookinfo);
		// Shows the sentence with 800 until a type is picked and that type's price replaces it.
		setTextValue("800");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_legelbook_select:
			// The label and the arrow both open the drop-down and then hide the keyboard for both
			// fields, so it does not cover the list.
			showSpinWindow();
			// 1.得到InputMethodManager对象
			InputMethodManager imm1 = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			// 2.调用isActive方法判断是否为打开状态
			boolean isOpen1 = imm1.isActive();
			if (isOpen1 == true) { // 如果开启
				imm1.hideSoftInputFromWindow(et_legel_mail.getWindowToken(), 0);
				imm1.hideSoftInputFromWindow(et_legel_reason.getWindowToken(), 0);
			}
			break;
		case R.id.bt_legelbook_dropdown:
			showSpinWindow();
			// 1.得到InputMethodManager对象
			InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			// 2.调用isActive方法判断是否为打开状态
			boolean isOpen = imm.isActive();
			if (isOpen == true) { // 如果开启
				imm.hideSoftInputFromWindow(et_legel_mail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(et_legel_reason.getWindowToken(), 0);
			}
			break;
		case R.id.ll_legelbook_reasonlayout:
			// Tapping anywhere in the row focuses the field, moves the cursor to the end and opens
			// the keyboard.
			et_legel_reason.setFocusable(true);
			et_legel_reason.setFocusableInTouchMode(true);
			et_legel_reason.requestFocus();
			et_legel_reason.setSelection(et_legel_reason.length());
			ShowOrHideSortInput.showSortInput(this, et_legel_reason);
			break;
		case R.id.et_legel_reason:
			// Tapping the field hides the required-field hint that a failed submit showed.
			if (tv_legel_reasonsign.getVisibility() == View.VISIBLE) {
				tv_legel_reasonsign.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_legelbook_maillayout:
			et_legel_mail.setFocusable(true);
			et_legel_mail.setFocusableInTouchMode(true);
			et_legel_mail.requestFocus();
			et_legel_mail.setSelection(et_legel_mail.length());
			ShowOrHideSortInput.showSortInput(this, et_legel_mail);
			break;
		case R.id.et_legel_mail:
			if (tv_legel_mailsign.getVisibility() == View.VISIBLE) {
				tv_legel_mailsign.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_legelbook_sb:
			// Checks run in order and stop at the first failure: a type is chosen, the reason is
			// non-empty, the mail is non-empty, and the mail passes Utils.isValidEmail.
			String text = tv_legelbook_select.getText().toString().trim();
			if (text.equals("") || text == null) {
				Utils.ToastSign(this, "请选择咨询类型");
			} else {
				// Two lookups in the shared map: the chosen name gives the type id, and that id
				// gives the type code.
				String id = map.get(text);
				String code = map.get(id);
				String reason = et_legel_reason.getText().toString().trim();
				if (reason.equals("") || reason == null) {
					tv_legel_reasonsign.setVisibility(View.VISIBLE);
				} else {
					String mail = et_legel_mail.getText().toString().trim();
					if (mail.equals("") || mail == null) {
						tv_legel_mailsign.setVisibility(View.VISIBLE);
					} else {
						Boolean u = Utils.isValidEmail(mail);
						if (u == false) {
							Utils.ToastSign(this, "邮箱格式不正确");
						} else {
							commitQuestion(reason, mail, id, code);
						}
					}
				}
			}

			break;
		case R.id.bt_legelbook_push:
			// Retry button, shown only by changeLayout; it fetches the types again.
			getTypeDatas();
			break;
		case R.id.tvLeft:
			finish();
			break;
		case R.id.tvRight:
			// Opens the advice list and closes this form, dropping whatever was typed.
			Intent intent = new Intent(INSTANCE, LegalAdviceListActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(int pos) {
		// Shows the chosen name, then redraws the price sentence using the price found under that
		// name plus "price".
		if (pos >= 0 && pos <= data_list.size()) {
			String value = data_list.get(pos);
			tv_legelbook_select.setText(value.toString());
			String text = tv_legelbook_select.getText().toString().trim();
			String price = map.get(text + "price");
			setTextValue(price);
		}
	}

	/**
	 * 提交咨询问题
	 */
	private void commitQuestion(String content, String mail, String id, String code) {
		// Shows a progress dialog that commitListener dismisses when the post ends.
		ShowDialog("正在跳转...");
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("lawDocTypeId", id); // 文书类型ID
		params.put("content", content); // 问题content
		params.put("sendEmail", mail); // 发邮件
		// Read from AppContext.user1, so that object must be set before this screen submits.
		params.put("userID", AppContext.user1.userID); // 用户ID
		params.put("docType", code); // 文书类型编码

		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files = null;
		bean.params = params;
		bean.url = "http://m.service.example/law/SaveLawTypeDoc.action";

		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);

		// Kept in the field so the overlay dialog's dismiss handler can cancel this request.
		uploadFilesSyncTask = new UploadFilesSyncTask(getApplicationContext(), commitListener);
		uploadFilesSyncTask.execute(taskInfo);
	}

	// 回调
	ISyncListener commitListener = new ISyncListener() {

		@Override
		public void onSyncCancelled() {
		}

		@Override
		public void onSyncProgress(int step, int total, int percent) {
		}

		// A non-null getResult means an error: an AppException shows its own toast, and other
		// errors show nothing. Otherwise the Base code decides. 1067 opens CommitFailActivity with
		// codeInfo as the reason, 0 with data opens LegelBookSuccess, and any other code leaves
		// the form as it is.
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(LegelBookActivity.this);
				}
			} else {
				Base base = (Base) result.getData();
				System.out.println("====================================Legal advice result.getResult"
						+ result.getData());
				if (base != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (base.getCode() == 1067) {
						Intent intent = new Intent(LegelBookActivity.this, CommitFailActivity.class);
						intent.putExtra("reason", base.getCodeInfo());
						startActivity(intent);
						finish();
					}else if(base.getCode() == 0){
						if(base.getData() != null){
							try {
								String data = base.getData().toString();
								// The extras are read from the views rather than from the posted
								// params; type "0" is passed as a fixed value.
								Intent intent = new Intent(LegelBookActivity.this, LegelBookSuccess.class);
								intent.putExtra("type", "0");
								intent.putExtra("booktype", tv_legelbook_select.getText().toString());
								intent.putExtra("reason", et_legel_reason.getText().toString());
								intent.putExtra("mail", et_legel_mail.getText().toString());
								startActivity(intent);
								finish();
								TextUtils.isEmpty(data);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}	
					}

				}
			}
		}

	};
	// 回调
	ISyncListener mListener = new ISyncListener() {

		// A cancel only closes the progress dialog; the layout keeps whatever state it already
		// had.
		@Override
		public void onSyncCancelled() {
			System.out.println("======================asdfff11fffffffff44");
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onSyncProgress(int step, int total, int percent) {

		}

		// Error results toast an AppException, and a null Base toasts a server error. Code 0 fills
		// the type list and shows the form. Any other code shows the failure view and the server's
		// codeInfo.
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(INSTANCE);
				}
			} else {
				Base base = (Base) result.getData();
				if (base == null) {
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				} else {
					if (base.getCode() == 0) {
						try {
							// changeLayout followed by changeLayoutTrue leaves the form visible,
							// and any exception below hides it again through the catch.
							changeLayout();
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							changeLayoutTrue();

							// A null payload throws here and is caught, which shows the failure
							// view.
							String data = base.getData().toString();
							if (data == null || data.trim().equals("")) {
								changeLayout();
							}
							data.lastIndexOf(",");

							// Expects a JSON array of objects with name, id, code and
							// lawDocAskNum. A non-object element or a missing key throws mid-loop.
							// Entries added before that stay in data_list and map while the
							// failure view is shown.
							JSONArray jsonArray = new JSONArray(data);
							
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
								data_list.add(jsonObject2.getString("name"));
								map.put(jsonObject2.getString("name"), jsonObject2.getString("id"));
								map.put(jsonObject2.getString("id"), jsonObject2.getString("code"));
								map.put(jsonObject2.getString("name") + "price", jsonObject2.getString("lawDocAskNum"));
							}
							mAdapter.refreshData(data_list, 0);
						} catch (Exception e) {
							changeLayout();
							e.printStackTrace();
						}
					} else {
						changeLayout();
						Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
					}
				}

			}
		}

	};

	// 获取类型
	private void getTypeDatas() {
		// Each call makes a new progress dialog, which mListener dismisses.
		ShowDialog("正在请求数据...");
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files = null;
		bean.params = null;
		bean.url = "http://m.service.example/law/GetLawTypeDoc.action"; // 类型

		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		// A local task, separate from the uploadFilesSyncTask field that the overlay dialog
		// cancels.
		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), mListener);

		uploadFilesSyncTask.execute(taskInfo);

	}

	/**
	 * 问题类型选择提示
	 */
	@SuppressLint("NewApi")
	private void showQuestionTypeDialog() {
		// Builds a focusable popup that lists layTypes, one row per type name, centred vertically
		// on screen.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_question_type, null);
		final PopupWindow downloadDialog = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		// Dims the window while the popup is open. poponDismissListener restores it on any
		// dismissal, including the tvCancel tap.
		backgroundAlpha(0.5f);
		TextView tvCancel = (TextView) downloadDialog.getContentView()
				.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});

		ListView mQuestionType = (ListView) downloadDialog.getContentView()
				.findViewById(R.id.lvQuestionType);

		TextView view = new TextView(INSTANCE);
		view.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);

		mQuestionType.setAdapter(new ListViewAdapter(INSTANCE, layTypes,
				R.layout.item_question_type, new ListViewAdapter.GetViewAction() {

					@SuppressWarnings("deprecation")
					@Override
					public void action(Object t, int position, View parent,
							ViewGroup belong) {

						final LawTypeBean bean = (LawTypeBean) t;
						TextView typeView = (TextView) ViewHolder
								.getChildView(parent, R.id.tvItem);

						// Even and odd rows alternate between two background colours.
						if (position % 2 == 0) {

							typeView.setBackgroundColor(getResources()
									.getColor(R.color.dialog_item_bg1));

						} else {
							typeView.setBackgroundColor(getResources()
									.getColor(R.color.dialog_item_bg2));
						}

						typeView.setText(bean.getLawTypeName());
						parent.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Tapping a row shows a full-screen overlay that blocks outside
								// touches, and dismissing the overlay cancels the task held in
								// uploadFilesSyncTask, if there is one. The row's lawTypeId goes
								// into typecode and the popup closes.
								pd = new Dialog(INSTANCE,
										R.style.ContentOverlay); // 蒙层
								pd.setContentView((R.layout.dialog_progress));
								((TextView) pd.findViewById(R.id.message))
										.setText("正在 提交...");
								pd.setCanceledOnTouchOutside(false);
								pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(
											DialogInterface dialog) {
										// 取消同步任务
										if (uploadFilesSyncTask != null) {
											uploadFilesSyncTask.cancel(true);
										}
									}
								});

								pd.show();

								LegelBookActivity.this.typecode = bean.lawTypeId;

								downloadDialog.dismiss();
							}
						});
					}
				}));

		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// The drop-down is made exactly as wide as the type label and is anchored under it.
		mSpinnerPopWindow.setWidth(tv_legelbook_select.getWidth());
		mSpinnerPopWindow.showAsDropDown(tv_legelbook_select);

	}

	/**
	 * Restores full window opacity whenever the type popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// 设置setOnDismissListener监听处理弹出窗口消失
			backgroundAlpha(1f);
		}

	}

	// **设置添加此屏幕的背景透明度。
	public void backgroundAlpha(float bgAlpha) {
		// Alpha of the whole activity window, from 0.0 transparent to 1.0 opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	public void setTextValue(String price) {
		ColorStateList greenColors = ColorStateList.valueOf(Color
				.parseColor("#81bb1d"));
		// price must not be null, since its length is read here. The fixed prefix is 8 characters,
		// so the span covers only the price. For "800", x is 3 and indices 8 to 11 turn green and
		// larger.
		int x = price.length();
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
				"代写合同拟定收取" + price + "公证币一次，文书模版拟定完成后会发到您所填联系邮箱内。");
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The span's text size in pixels depends on the display width in pixels: under 600 it is
		// 30, and the final branch uses 50.
		int screenWidth = display.getWidth();
		if (screenWidth < 600) {
			spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
					30, greenColors, null), 8, x + 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (screenWidth >= 600 && screenWidth < 100) {
			spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
					40, greenColors, null), 8, x + 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
					50, greenColors, null), 8, x + 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		tv_legel_bookinfo.setText(spanBuilder);
	}

	public void ShowDialog(String msg) {
		// Not closed by touches outside the dialog. The new instance replaces the field, so later
		// dismiss calls act on this one.
		dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Failure state: hides the price sentence and every form row, and shows the failure text and
	 * the retry button. changeLayoutTrue sets each of these views the opposite way.
	 */
	public void changeLayout() {
		tv_legel_bookinfo.setVisibility(View.GONE);
		ll_legelbook_reasonlayout.setVisibility(View.GONE);
		ll_legelbook_llone.setVisibility(View.GONE);
		ll_legelbook_lltwo.setVisibility(View.GONE);
		ll_legelbook_llthree.setVisibility(View.GONE);
		ll_legelbook_llfive.setVisibility(View.GONE);
		ll_legelbook_llsix.setVisibility(View.GONE);
		ll_legelbook_reasonlayout.setVisibility(View.GONE);
		ll_legelbook_maillayout.setVisibility(View.GONE);
		bt_legelbook_push.setVisibility(View.VISIBLE);
		tv_legelbook_datafail.setVisibility(View.VISIBLE);

	}

	public void changeLayoutTrue() {
		tv_legel_bookinfo.setVisibility(View.VISIBLE);
		ll_legelbook_reasonlayout.setVisibility(View.VISIBLE);
		ll_legelbook_llone.setVisibility(View.VISIBLE);
		ll_legelbook_lltwo.setVisibility(View.VISIBLE);
		ll_legelbook_llthree.setVisibility(View.VISIBLE);
		ll_legelbook_llfive.setVisibility(View.VISIBLE);
		ll_legelbook_llsix.setVisibility(View.VISIBLE);
		ll_legelbook_reasonlayout.setVisibility(View.VISIBLE);
		ll_legelbook_maillayout.setVisibility(View.VISIBLE);
		bt_legelbook_push.setVisibility(View.GONE);
		tv_legelbook_datafail.setVisibility(View.GONE);
	}
	// 判断是否含有特殊字符

		public static boolean containsEmoji(String source) {

			// Returns true as soon as one char fails isEmojiCharacter. An empty string returns
			// false. For "ab" plus a surrogate pair, the check returns true at index 2.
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

		 * 判断是否是Emoji

		 *

		 * @param codePoint 比较的单个字符

		 * @return

		 */

		private static boolean isEmojiCharacter(char codePoint) {

			// Accepts NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves
			// 0xD800 to 0xDFFF, which make up emoji and other supplementary characters, are
			// rejected. Other control characters and 0xFFFE and 0xFFFF are rejected too.
			return (codePoint == 0x0) ||

			(codePoint == 0x9) ||

			(codePoint == 0xA) ||

			(codePoint == 0xD) ||

			((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||

			((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||

			((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

		}
}
