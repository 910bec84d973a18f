/*
 * Shows the phone's contacts in a list with a letter side bar, a name search box and a dial pad,
 * and starts calls either straight to a number or with AppContext.Num400Tel put in front. A
 * background thread reads a JSON copy of the list saved in AppConfig under "contact". The Handler
 * built in initData shows that copy and starts a CursorLoader. onLoadFinished turns the cursor
 * rows into contactList and posts them back to the same handler, which saves them again. The
 * handler, contactList and adapter are shared by the loader callbacks, both text watchers and the
 * click handlers, and the "call_type" extra decides in callGoOut whether the prefix is added.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ContactsAdapter;
import com.renvatia.lanvedor.model.adapters.ContactsAdapter.ItemCall400Listener;
import com.renvatia.lanvedor.model.items.ContactInfo;
import com.renvatia.lanvedor.ui.components.ContactSideBar;
import com.renvatia.lanvedor.ui.components.ContactSideBar.OnTouchingLetterChangedListener;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页面
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ContactsActivity1 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnScrollListener, ItemCall400Listener,
		LoaderCallbacks<Cursor>, OnDismissListener {

	private LinearLayout llTLeft, llTRight, llTRightUpload, llTRightNor;
	private Button btnTLeft, btnClear, btnOver;
	private ListView lvContacts;
	private TextView tvTopTitle, overlay;

	private EditText searchEdit;
	private Button dialNum1, dialNum2, dialNum3, dialNum4, dialNum5, dialNum6, dialNum7, dialNum8, dialNum9,
			dialNum0, dialNumCall, btnDelete, dialj, dialx, btnPhoneView;
	private LinearLayout llBohaopan, llCallBg;
	private Button dialKey;
	private ImageView ivRight;
	private ImageView ivTopLogo;

	private ProgressDialog pd;
	private ContactSideBar contactSideBar;

	private Dialog addQuHaoDialog;

	/**
	 * Rebuilt on every what 1 message and null until the first list arrives, which is why the
	 * dial-pad watcher, the scroll handler and the letter listener check it before use.
	 */
	private ContactsAdapter adapter;
	@SuppressWarnings("deprecation")
	private WindowManager windowManager;
	/**
	 * Created in initData on the main thread, so every message runs on the UI thread: what 1 shows
	 * msg.obj, -1 starts the contacts loader and -2 reports an empty load. It also runs the
	 * delayed overlay-hiding task.
	 */
	private Handler handler = null;

	/**
	 * Holds the full list of phone rows. It is replaced by the cache thread and by onLoadFinished,
	 * read by the search watcher and the scroll handler, and saved as JSON each time the handler
	 * shows a list.
	 */
	public List<ContactInfo> contactList = null;
	/**
	 * Reused for every search: cleared and refilled on each keystroke, then handed to the handler
	 * as msg.obj.
	 */
	public List<ContactInfo> searchList = new ArrayList<ContactInfo>();

	private boolean isSearch = false;

	/**
	 * Used both as the which index of the long-press options dialog and as values of callType.
	 */
	public final static int CALL_400 = 0; // 400拨打
	public final static int CALL_NORMAL = 1; // 正常拨打
	public final static int LOOK_DETAIL = 2; // 查看详情

	public final static byte CHOOSE_CALL_TYPE = 1;

	/** 通话类型 */
	private int callType = LOOK_DETAIL;

	/**
	 * One shared instance, so LetterListViewListener can cancel a pending hide with
	 * removeCallbacks before it posts a new one.
	 */
	private OverlayThread overlayThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contacts);

		Intent intent = this.getIntent();
		// An explicit call_type replaces the default LOOK_DETAIL. Any value other than
		// CALL_NORMAL, the default included, makes callGoOut prepend AppContext.Num400Tel.
		if (intent.hasExtra("call_type"))
			callType = (int) intent.getIntExtra("call_type", LOOK_DETAIL);

		AppManager.getAppManager().setTouchUI(
				this.findViewById(R.id.paraent), this);
		// The order matters here. The overlay view must exist before initViews hands it to the
		// side bar, and initViews creates pd, which initData shows at once.
		initOverlay();
		initViews();
		initData();
		overlayThread = new OverlayThread();
	}

	@Override
	protected void initData() {
		contactList = new ArrayList<ContactInfo>();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					getSupportLoaderManager().initLoader(1, null,
							ContactsActivity1.this);
					break;
				case 1:
					// Each what 1 message builds a new adapter, so a search result or a fresh load
					// replaces the old one entirely.
					adapter = new ContactsAdapter(lvContacts,
							ContactsActivity1.this, R.layout.contacts_list_item,
							ContactsActivity1.this);
					try {
						// Saves contactList, not msg.obj, so a search message saves the full list
						// again. If serialisation throws, the cache entry is removed instead of
						// being left as it was.
						Gson gson = new Gson();
						String beanListToJson = gson.toJson(contactList);
						AppConfig.getAppConfig(ContactsActivity1.this)
								.set("contact", beanListToJson);
					} catch (Exception e) {
						AppConfig.getAppConfig(ContactsActivity1.this)
								.remove("contact");
					}
					adapter.assignment((List<ContactInfo>) msg.obj);
					lvContacts.setAdapter(adapter);
					lvContacts.setTextFilterEnabled(true);
					pd.dismiss();

					// Side bar visibility follows the full list, even when msg.obj holds search
					// results.
					if (contactList.size() > 0)
						contactSideBar.setVisibility(View.VISIBLE);
					else
						contactSideBar.setVisibility(View.GONE);
					break;
				case -2:
					// onLoadFinished sends -2 only when contactList is null or empty, so this
					// saves that empty state before reporting it.
					try {
						Gson gson = new Gson();
						String beanListToJson = gson.toJson(contactList);
						AppConfig.getAppConfig(ContactsActivity1.this)
								.set("contact", beanListToJson);
					} catch (Exception e) {
						AppConfig.getAppConfig(ContactsActivity1.this)
								.remove("contact");
					}
					if (contactList != null && contactList.size() > 0) {
						adapter.assignment(contactList);
						lvContacts.setAdapter(adapter);
						lvContacts.setTextFilterEnabled(true);
						pd.dismiss();
						if (contactList.size() > 0)
							contactSideBar.setVisibility(View.VISIBLE);
						else
							contactSideBar.setVisibility(View.GONE);
					} else {
						pd.dismiss();
						Toaster.toast(ContactsActivity1.this, "点击同意后,重新进入此页面", Toast.LENGTH_SHORT);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Shown before the thread starts and dismissed by the handler when a what 1 or -2 message
		// arrives. A -1 leads to one of these through the loader.
		pd.show();
		// Reads the cache off the UI thread. Every result goes back through handler, so views are
		// touched only on the main thread.
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				Message msg = null;
				try {
					// With no cache entry, contactList stays the empty list made in initData. Its
					// size of 0 then selects what -1, and the loader is started.
					String str = AppConfig.getAppConfig(
							ContactsActivity1.this).get("contact");
					if (str != null) {
						try {
							Gson gson = new Gson();
							// The TypeToken keeps the generic element type, so Gson builds
							// ContactInfo objects.
							contactList = gson.fromJson(str,
									new TypeToken<List<ContactInfo>>() {
									}.getType());
						} catch (Exception e) {
							// A null list makes the size check below throw. The outer catch then
							// sends what -1, so the loader still runs.
							contactList = null;
						}
					}
					msg = handler.obtainMessage();
					if (contactList.size() > 0) {
						msg.what = 1;
						msg.obj = contactList;
					} else {
						msg.what = -1;
						msg.obj = null;
					}
					handler.sendMessage(msg);
					// The cached list is shown first; the loader then refreshes it from the provider.
					if (contactList.size() > 0)
						handler.sendEmptyMessage(-1);

				} catch (Exception e) {
					msg = handler.obtainMessage();
					msg.what = -1;
					msg.obj = null;
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	private void initViews() {
		initTopViews();
		// Created here because initData calls pd.show() straight after initViews.
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setMessage("正在获取联系人...");
		pd.setCanceledOnTouchOutside(false);

		llBohaopan = (LinearLayout) findViewById(R.id.llBohaopan);

		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnPhoneView = (Button) findViewById(R.id.btnPhoneView);
		dialNum1 = (Button) findViewById(R.id.dialNum1);
		dialNum2 = (Button) findViewById(R.id.dialNum2);
		dialNum3 = (Button) findViewById(R.id.dialNum3);
		dialNum4 = (Button) findViewById(R.id.dialNum4);
		dialNum5 = (Button) findViewById(R.id.dialNum5);
		dialNum6 = (Button) findViewById(R.id.dialNum6);
		dialNum7 = (Button) findViewById(R.id.dialNum7);
		dialNum8 = (Button) findViewById(R.id.dialNum8);
		dialNum9 = (Button) findViewById(R.id.dialNum9);
		dialNum0 = (Button) findViewById(R.id.dialNum0);
		dialNumCall = (Button) findViewById(R.id.dialNumCall);
		dialx = (Button) findViewById(R.id.dialx);
		llCallBg = (LinearLayout) findViewById(R.id.llCallBg);
		dialj = (Button) findViewById(R.id.dialj);

		dialKey = (Button) findViewById(R.id.dialKey);

		dialNum1.setOnClickListener(this);
		dialNum2.setOnClickListener(this);
		dialNum3.setOnClickListener(this);
		dialNum4.setOnClickListener(this);
		dialNum5.setOnClickListener(this);
		dialNum6.setOnClickListener(this);
		dialNum7.setOnClickListener(this);
		dialNum8.setOnClickListener(this);
		dialNum9.setOnClickListener(this);
		dialNum0.setOnClickListener(this);
		dialNumCall.setOnClickListener(this);
		dialj.setOnClickListener(this);
		dialx.setOnClickListener(this);
		dialKey.setOnClickListener(this);

		llCallBg.setOnClickListener(this);

		btnPhoneView.setOnClickListener(this);
		// Typing on the dial pad filters the list through twPhoneNum, so the digits also act as a
		// number search.
		btnPhoneView.addTextChangedListener(twPhoneNum);

		btnDelete.setOnClickListener(this);
		// A long press clears the whole number. Returning false leaves the long press unconsumed,
		// so the click on release still reaches delete, which does nothing on the now empty text.
		btnDelete.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				btnPhoneView.setText("");
				return false;
			}
		});

		lvContacts = (ListView) findViewById(R.id.lvContacts);
		lvContacts.setOnItemClickListener(this);
		lvContacts.setOnItemLongClickListener(this);
		lvContacts.setOnScrollListener(this);
		contactSideBar = (ContactSideBar) findViewById(R.id.MyLetterListView01);
		contactSideBar
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		contactSideBar.setListView(lvContacts);
		// The side bar gets the floating letter view created in initOverlay.
		contactSideBar.setTextView(overlay);

		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps names that contain the typed text, case-sensitively. Empty text matches
				// every name, so clearing the box lists everyone again.
				isSearch = true;
				searchList.clear();
				String str = searchEdit.getText().toString();
				for (ContactInfo contactInfo : contactList) {
					if (contactInfo.getName().contains(str))
						searchList.add(contactInfo);
				}

				// When nothing matches, msg keeps what 0, which the handler's switch does not
				// handle, so the list on screen stays unchanged.
				Message msg = handler.obtainMessage();
				if (searchList.size() > 0) {
					msg.what = 1;
					msg.obj = searchList;
				}
				handler.sendMessage(msg);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initTopViews() {
		llTLeft = (LinearLayout) findViewById(R.id.llTLeft);
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		ivTopLogo = (ImageView) findViewById(R.id.ivTopLogo);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llTRight = (LinearLayout) findViewById(R.id.llTRight);
		llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		llTRightUpload = (LinearLayout) findViewById(R.id.llTRightUpload);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnOver = (Button) findViewById(R.id.btnOver);

		llTLeft.setVisibility(View.VISIBLE);

		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);

		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("通话录音");

		llTRightNor.setVisibility(View.VISIBLE);
		// The right-hand icon toggles the dial pad; see the llTRightNor case in onClick.
		ivRight.setImageResource(R.drawable.show_keyborad_d);
		ivRight.setVisibility(View.VISIBLE);

		btnTLeft.setOnClickListener(this);
		llTRightNor.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initOverlay() {
		// Added straight to the WindowManager instead of the layout, so it floats over the list.
		// It is neither focusable nor touchable, so touches reach the views below, and onDestroy
		// must remove it.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onClick(View v) {
		String number;
		switch (v.getId()) {
		case R.id.llCallBg:
			number = btnPhoneView.getText().toString().trim();
			// Numbers shorter than 5 characters stop here, so below this point the length >= 4
			// test always holds and length <= 4 never does.
			if (number.length() < 5) {
				Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);
				break;
			}
			if (number.length() >= 4) {
				// A number that PhoneNumberUtils does not accept as a global number gets no toast
				// on this path.
				if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {

					// A number starting with 0, or one longer than 8 characters such as
					// 13800138000, goes through callGoOut. A 5 to 8 digit number without a leading
					// 0, such as 88886666, opens the area-code dialog instead.
					if (number.startsWith("0") || number.length() > 8
							|| number.length() <= 4) {
						// The +86 prefix is removed before dialling, so +8613800138000 becomes
						// 13800138000.
						if (number.startsWith("+86"))
							number = number.substring(3);
						callGoOut(number);
						AppContext.isUpdateUserInfo = true;
						break;
					}
					showAddQuHaoDialog(number);
				}
			} else {
				Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);
			}
			break;
		// Uses the same checks as llCallBg, but does not remove +86 and shows a toast for a number
		// that fails the global check.
		case R.id.btnPhoneView:
			number = btnPhoneView.getText().toString().trim();
			if (number.length() < 5) {
				Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);
				break;
			}
			if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
				if (number.startsWith("0") || number.length() > 8
						|| number.length() < 5) {
					callGoOut(number);
					AppContext.isUpdateUserInfo = true;
					break;
				}
				showAddQuHaoDialog(number);
			} else
				Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);
			break;
		case R.id.dialNum1:
			// Input is capped at 12 characters because a key only appends while fewer than 12 are
			// shown. The key's tag holds the character it appends.
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(1);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum2:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(2);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum3:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(3);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum4:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(4);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum5:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(5);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum6:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(6);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum7:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(7);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum8:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(8);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum9:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(9);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialKey:
			llBohaopan.setVisibility(View.GONE);
			break;
		case R.id.dialx:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(11);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNum0:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(1);
				input(v.getTag().toString());
			}
			break;
		case R.id.dialNumCall:
			// Forwards to the llCallBg case, so both call buttons share one validation path.
			llCallBg.performClick();
			break;
		case R.id.btnDelete:
			delete();
			break;
		case R.id.dialj:
			if (btnPhoneView.getText().length() < 12) {
				clickNumVoice(12);
				input(v.getTag().toString());
			}
			break;
		case R.id.btnTLeft:
			finish();
			break;
		case R.id.llTRightNor:
			// The side bar is hidden while the dial pad is open and shown again when it closes.
			if (llBohaopan.getVisibility() == View.VISIBLE) {
				llBohaopan.setVisibility(View.GONE);
				contactSideBar.setVisibility(View.VISIBLE);
			} else {
				llBohaopan.setVisibility(View.VISIBLE);
				contactSideBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	private void delete() {
		// 去除后一位
		String p = btnPhoneView.getText().toString();
		// Empty text is left alone, so delete on an empty field does nothing.
		if (p.length() > 0)
			btnPhoneView.setText(p.substring(0, p.length() - 1));
	}

	/**
	 * 输入电话号码
	 * 
	 * @param digit
	 *            输入的值
	 */
	private void input(String digit) {
		// The current text is trimmed before the digit is appended, and an empty tag adds nothing.
		String p = btnPhoneView.getText().toString().trim();
		if (!StringUtils.isEmpty(digit)) {
			btnPhoneView.setText(p + digit);
		}
	}

	private void clickNumVoice(int id) {

	}

	private TextWatcher twPhoneNum = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs only once an adapter exists. Non-empty digits filter through the adapter's
			// Filter, and clearing them binds the full contactList again.
			if ((contactList == null || contactList.size() >= 1)
					&& adapter != null) {
				if (s == null || "".equals(s.toString())) {
					adapter.assignment(contactList);
					lvContacts.setAdapter(adapter);
					lvContacts.setTextFilterEnabled(true);
				} else {
					adapter.getFilter().filter(s);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Returning true consumes the long press, so onItemClick does not also fire.
		showCallTypeDialog(CHOOSE_CALL_TYPE, position);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes adapter.listItems, the rows currently shown whether filtered or
		// not, and only the first stored number is used.
		String number = adapter.listItems.get(position).getPhone().get(0);
		if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
			// The length threshold here is 9. A 9-digit 888866661 with no leading 0 opens the
			// area-code dialog here, while the llCallBg case in onClick would dial it directly.
			if (number.startsWith("0") || number.length() > 9
					|| number.length() <= 4) {
				callGoOut(number);
				AppContext.isUpdateUserInfo = true;
			} else
				showAddQuHaoDialog(number);
		} else
			Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);

	}

	private void showCallTypeDialog(byte chooseCallType, final int position) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("联系人选项");
		// which is the index of the tapped entry in R.array.chooseCallType and is matched against
		// CALL_400, CALL_NORMAL and LOOK_DETAIL.
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				String number;
				switch (which) {
				case CALL_400:
					number = adapter.listItems.get(position).getPhone().get(0);
					if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
						if (number.startsWith("0") || number.length() > 9
								|| number.length() <= 4) {
							// Dials with the prefix directly and does not consult callType.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel://"
											+ AppContext.Num400Tel
											+ number));
							startActivity(intent);
							AppContext.isUpdateUserInfo = true;
							break;
						}
						showAddQuHaoDialog(number);

					} else
						Toaster.toast(ContactsActivity1.this,
								"不是有效电话号码", 0);
					break;
				case CALL_NORMAL:
					number = adapter.listItems.get(position).getPhone().get(0);
					if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
						// Dials the raw number with no length checks and no prefix.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel://" + number));
						startActivity(intent);
						AppContext.isUpdateUserInfo = true;
					} else
						Toaster.toast(ContactsActivity1.this,
								"不是有效电话号码", 0);
					break;
				case LOOK_DETAIL:
					// Opens the contact's own entry, built from Contacts.CONTENT_URI plus the
					// stored contact id.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(Contacts.CONTENT_URI
									+ "/"
									+ adapter.listItems.get(position)
											.getContractID())));
					break;
				default:
					break;
				}
			}
		};
		builder.setItems(R.array.chooseCallType, listener);
		builder.create().show();

	}

	/**
	 * 显示拔打区号对话框
	 * 
	 * @param number
	 */
	protected void showAddQuHaoDialog(final String number) {
		// Each call makes a new Dialog and stores it in addQuHaoDialog. The button listeners read
		// it through that field, so they act on the latest dialog.
		addQuHaoDialog = new Dialog(this, R.style.myDialog);
		addQuHaoDialog.setContentView(R.layout.add_quhao_dialog);
		addQuHaoDialog.show();

		addQuHaoDialog.findViewById(R.id.btnCancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						addQuHaoDialog.dismiss();
					}
				});
		addQuHaoDialog.findViewById(R.id.btnOk).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						EditText etInput = ((EditText) addQuHaoDialog
								.findViewById(R.id.etInput));
						String input = etInput
								.getText().toString().trim();
						// The area code must start with 0 and be 3 or 4 characters long, such as
						// 010 or 0755. For example, 0755 with 88886666 dials Num400Tel followed by
						// 075588886666, and callType is not consulted, so the prefix is always
						// added.
						if (input.startsWith("0") && input.length() >= 3
								&& input.length() <= 4) {
							addQuHaoDialog.dismiss();

							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel://"
											+ AppContext.Num400Tel
											+ input + number));
							startActivity(intent);
							AppContext.isUpdateUserInfo = true;

						} else {
							Toaster.toast(ContactsActivity1.this,
									"区号有误，请重新输入", 0);
						}

					}
				});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger-driven scroll hides the dial pad; fling and idle states are ignored.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (llBohaopan.getVisibility() == View.VISIBLE)
				llBohaopan.setVisibility(View.GONE);
			// The side bar comes back only when the adapter shows as many rows as contactList,
			// that is, when no filter has shortened the list.
			if (adapter != null && adapter.listItems != null
					&& adapter.listItems.size() == contactList.size())
				contactSideBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void processExtraData() {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first closes an open dial pad, and only a second back finishes the activity. The
		// key is reported as handled in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (llBohaopan.getVisibility() == View.VISIBLE)
				llBohaopan.setVisibility(View.GONE);
			else
				this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void itemCall(String number) {
		// Called by the adapter's per-row call action. It uses the same 5 to 8 digit rule as
		// onClick, but dials with the prefix itself instead of going through callGoOut.
		if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
			if (number.startsWith("0") || number.length() > 8
					|| number.length() < 5) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel://" + AppContext.Num400Tel + number));
				startActivity(intent);
				AppContext.isUpdateUserInfo = true;
			}else
				showAddQuHaoDialog(number);
		} else
			Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);

	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no alphaIndexer entry are ignored, as is any touch before the adapter
			// exists.
			if (adapter == null || adapter.alphaIndexer.get(s) == null)
				return;
			int position = adapter.alphaIndexer.get(s);
			lvContacts.setSelection(position);
			// The overlay shows the sections entry at the row the list jumped to.
			overlay.setText(adapter.sections[position]);
			overlay.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 1.5 second timer, so the overlay stays
			// up while the finger keeps moving over letters.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 1500);
		}
	}

	/**
	 * Posted to handler, so the hide runs on the main thread.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);

		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Each row of Phone.CONTENT_URI is one phone number, so these columns describe a number
		// together with its contact.
		String[] projection = { Phone.CONTACT_ID, Phone.SORT_KEY_PRIMARY,
				Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID };
		// Sorted by sort_key with localised collation, so rows arrive in the device locale's name
		// order.
		return new CursorLoader(this, Phone.CONTENT_URI, projection, null, null,
				" sort_key COLLATE LOCALIZED ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null cursor keeps whatever contactList already holds, such as the cached list.
		if (cursor != null) {
			contactList = new ArrayList<ContactInfo>();
			getInfors(cursor);
		}

		Message msg = handler.obtainMessage();
		// If rows were found they go out as what 1; otherwise they go out as -2.
		if (contactList != null && contactList.size() > 0) {
			msg.what = 1;
			msg.obj = contactList;
		} else {
			msg.what = -2;
			msg.obj = null;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {

	}

	/**
	 * 获取联系人信息
	 * 
	 * @param cursor
	 * @return
	 */
	private List<ContactInfo> getInfors(Cursor cursor) {
		// Moves from before the first row to the first one. The loop runs while the position is
		// below the count, so an empty cursor skips it.
		cursor.moveToNext();
		while (!(cursor.getCount() <= cursor.getPosition())) {
			ContactInfo contactInfo = new ContactInfo();
			List<String> phone = new ArrayList<String>();

			String number = cursor.getString(cursor
					.getColumnIndex(Phone.NUMBER));
			// Dashes and spaces are removed, so 138-0013 8000 becomes 13800138000.
			number = number.replaceAll("-", "");
			number = number.replaceAll(" ", "");
			// 获取联系人id
			String contactID = cursor.getString(cursor
					.getColumnIndex(Phone.CONTACT_ID));
			String name = cursor.getString(cursor
					.getColumnIndex(Phone.DISPLAY_NAME));
			String photo_id = cursor.getString(cursor
					.getColumnIndex(Phone.PHOTO_ID));
			String sort_key = cursor.getString(cursor
					.getColumnIndex(Phone.SORT_KEY_PRIMARY));

			contactInfo.setContractID(contactID);
			// A contact without a display name is listed under its number.
			if (!TextUtils.isEmpty(name))
				contactInfo.setName(name);
			else
				contactInfo.setName(number);
			contactInfo.setPhotoId(photo_id);
			contactInfo.setSortKey(sort_key);

			// The +86 prefix is dropped, so +8613800138000 becomes 13800138000.
			if (number.startsWith("+86")) {
				number = number.substring(3, number.length());
			}
			phone.add(number);
			contactInfo.setPhone(phone);
			contactInfo.setFormattedNumber("" + name);

			// onLoadFinished starts each load with a fresh contactList. Each phone row becomes its
			// own entry, so a contact with two numbers appears twice.
			if (contactList == null)
				contactList = new ArrayList<ContactInfo>();
			contactList.add(contactInfo);
			cursor.moveToNext();
		}
		// Returns the shared field. onLoadFinished ignores this return value and reads contactList
		// directly.
		return contactList;
	}

	@Override
	protected void onDestroy() {
		// The overlay was added directly to the WindowManager, so it must be removed here for the
		// window to go away with the activity.
		if (windowManager != null && overlay != null)
			windowManager.removeView(overlay);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * 通话外出
	 * 
	 * @param num
	 *            电话号码
	 */
	public void callGoOut(String num) {
		// Only CALL_NORMAL dials the number as given and records it in AppContext.OUTGOINGT_CALL
		// and OUTGOINGT_CALL_NUMBER. CALL_400 and the default LOOK_DETAIL prepend
		// AppContext.Num400Tel to a number such as 13800138000 and set neither field.
		if (CALL_NORMAL == callType) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel://" + num));
			startActivity(intent);
			AppContext.OUTGOINGT_CALL = true;
			AppContext.OUTGOINGT_CALL_NUMBER = num;
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel://" + AppContext.Num400Tel + num));
			startActivity(intent);
		}
	}
}
