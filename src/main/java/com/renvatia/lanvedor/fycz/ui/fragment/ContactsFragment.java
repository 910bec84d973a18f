/*
 * Loads the device's phone-number rows on a worker thread and hands the list to a Handler by
 * Message. The Handler shows the list in a ListView, with letter headers and a side bar for
 * jumping to a letter. Typed search text filters the loaded list by name. It sends either the
 * matches (what 1) or the full list (what 0) through the same Handler. Both paths reorder entries
 * by sort key with PinyinComparator before the adapter is created or refreshed. After each
 * full-list message the side bar's letter-to-row map is rebuilt, and a floating overlay TextView
 * added to the window shows the touched letter.
 */
package com.renvatia.lanvedor.fycz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.inter.OnItemClickListener;
import com.renvatia.lanvedor.inter.OnPopupWindowListener;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.items.ContactInfo;
import com.renvatia.lanvedor.ui.components.ContactSideBar;
import com.renvatia.lanvedor.utils.HanziToPinyin;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class ContactsFragment extends Fragment {
	public static String contact_sign = "true";
	
	private ListView lvContacts;
	
	private LinearLayout searchbg;
	private LinearLayout llNull;
	private TextView overlay;
	private WindowManager windowManager;

	private ListViewAdapter<ContactInfo> contactAdapter;
	private OnPopupWindowListener onPopupWindowListener;
	private OnItemClickListener onItemClickListener;
	private View view;

	private EditText searchEdit;// 搜索联系人
	// Maps each letter to the position of the row that last showed that letter's header; it is
	// filled while rows are bound.
	private Map<String, Integer> barSections = new HashMap<String, Integer>();
	// Maps each letter to the index in the sorted contactList where that letter's run begins.
	// madevalue rebuilds it and the side bar listener reads it; a letter that reappears after
	// another letter keeps only its later index.
	private Map<String, Integer> barSections2 = new HashMap<String, Integer>();//得到字幕
 	private ProgressDialog pd;
	
	// Holds the list produced by the worker thread. After a full-list message it is the same
	// object as contactList, so the in-place reorder changes both.
	private List<ContactInfo> infos;
	// Holds the list the adapter currently shows, full or filtered. Row binding reads the previous
	// row's sort key from it, so it must change together with the adapter data.
	private List<ContactInfo> shownInfos;
	public List<ContactInfo> contactList = null;
	public List<ContactInfo> contactList1 = null;
	// Reused for every search: it is cleared on each text change, so the list sent with what 1 is
	// always this same object.
	public List<ContactInfo> searchList = new ArrayList<ContactInfo>();
	private ContactSideBar contactSideBar;//字幕列表
	
	private TextView tv_tel_info;
	private ImageView iv_contacts_bg;//联系人背景
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both listener interfaces, or these casts throw
		// ClassCastException when the fragment is attached.
		onPopupWindowListener = (OnPopupWindowListener) getActivity();
		onItemClickListener = (OnItemClickListener) getActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i("TAG2", "onCreateView=====>>>>");
		// The inflated view is cached for the fragment's lifetime. onDestroyView only detaches it,
		// so a later call returns it without reloading contacts.
		if(view == null)
		{
			view = inflater.inflate(R.layout.fragment_contacts_record, null);
			// initOverlay runs first because initView hands the overlay to the side bar. The
			// contacts load asynchronously, and their result is applied only when the handler
			// receives the worker's message.
			initOverlay();
			initData();
		    initView();
		    LogUtils.i("TAG2", "onCreateView=111====>>>>"+view);
		}
		else
		{
			// onDestroy removed the overlay; a re-added fragment shows it again.
			windowManager.addView(overlay, overlay.getLayoutParams());
		}
		
		return view;
	}
  
	private void initView() {
		lvContacts = (ListView) view.findViewById(R.id.lvContacts);
		searchbg = (LinearLayout) view.findViewById(R.id.searchbg);
		contactSideBar = (ContactSideBar) view.findViewById(R.id.MyLetterListView01);//设置字母列表
		contactSideBar.setOnTouchingLetterChangedListener(new LetterListViewListener());
		contactSideBar.setListView(lvContacts);
		contactSideBar.setTextView(overlay);
		
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering is a plain substring match on the display name over the full list.
				// Empty text matches every contact, so all of them arrive as search results with
				// what 1.
				searchList.clear();
				String text = searchEdit.getText().toString();
				
				if(contactList!=null){
					for (ContactInfo info : contactList) {
						if(info.getName().contains(text))
							searchList.add(info);
					}
					
					handler.obtainMessage();
					// When nothing matches, the full list is sent with what 0 instead. That reruns
					// the full-list path, including storing the JSON and rebuilding the side bar
					// map.
					if(searchList.size()>0)
						sendMessage(searchList, 1);
					else
						sendMessage(contactList, 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		llNull = (LinearLayout) view.findViewById(R.id.llNull);
		llNull.setVisibility(View.GONE);
		
	
	}

	/**初始化数据，启动异步任务*/
	private void initData() {
		// The dialog stays up until the handler receives the first result, and touches outside it
		// do not dismiss it.
		pd = new ProgressDialog(getActivity(),R.style.ContentOverlay);
		pd.setMessage("正在获取联系人...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();//展示
		
		 new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Any exception from the query is swallowed and leaves infos null on the
						// first load. The message is still sent, so the handler dismisses the
						// dialog and shows the permission text.
						infos = getInfors();
					} catch (Exception e) {}
					sendMessage(infos, 0);
				}
			}).start();
	}
	
	/** 获取联系人信息*/
	private List<ContactInfo> getInfors() {
		//resolver是一个查询对象
		ContentResolver resolver = getActivity().getContentResolver();//Resolver分解器
		//cur联系人数据集Cursor游标
		String[] projection = { 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				, "sort_key" 
				,	ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME 
				, ContactsContract.CommonDataKinds.Phone.NUMBER 
				, ContactsContract.CommonDataKinds.Phone.PHOTO_ID 
				};
		// Each returned row is one phone number, ordered by sort_key with localized collation. A
		// contact with several numbers therefore yields several ContactInfo entries, each holding
		// a one-element phone list.
		Cursor cur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, " sort_key COLLATE LOCALIZED ASC");
		// Stays null when the cursor has no rows, so the caller receives null rather than an empty
		// list.
		List<ContactInfo> contactList = null;
		try {
		// The cursor starts before the first row. The loop runs while the position is below the
		// row count, which moveToNext reaches after the last row.
		cur.moveToNext();
		while (cur.getCount() > cur.getPosition()) {// getCount总行数
			ContactInfo contactInfo = new ContactInfo();
			List<String> phone = new ArrayList<String>();
			String number = cur.getString(cur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); // 去掉 -
			// Dashes and spaces are removed first, so "+86 12-34" becomes "+861234", and then
			// "1234" once the prefix is stripped below.
			number = number.replaceAll("-", "").replaceAll(" ", "");
			String contactID = cur.getString(cur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			String name = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String photo_id = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			String sort_key = cur
					.getString(cur
							.getColumnIndex("sort_key"));
			
			contactInfo.setContractID(contactID);
			// A missing name falls back to the number before the +86 prefix is removed, so the
			// prefix stays in the displayed name.
			if (!TextUtils.isEmpty(name)) {
				contactInfo.setName(name);
			} else {
				contactInfo.setName(number);
			}

			contactInfo.setPhotoId(photo_id);
			contactInfo.setSortKey(sort_key);
			if (number.startsWith("+86"))// 过滤+86前缀
				number = number.substring(3, number.length());
			phone.add(number);
			contactInfo.setPhone(phone);
			
			// String concatenation turns a null name into the text "null".
			contactInfo.setFormattedNumber(name+"");
			
			if (contactList == null)
				contactList = new ArrayList<ContactInfo>();
			contactList.add(contactInfo);
			 cur.moveToNext();
		}
		} finally {
			cur.close();
		}
		System.out.println("===================================得到联系人数据2");
		return contactList;
	}
   
	// Wraps the list in a pooled Message so the handler, not the calling thread, updates the
	// views. what 0 carries the full list and what 1 carries search results.
	public <T> void sendMessage(List<T> infos, int what) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = infos;
		handler.sendMessage(msg);
	}
	
	// Created without a Looper argument, so it runs messages on the thread that constructs the
	// fragment. Both the worker thread and the text watcher report through it.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tv_tel_info = (TextView) view.findViewById(R.id.tv_tel_infot);
			iv_contacts_bg = (ImageView) view.findViewById(R.id.iv_contacts_bg);
			
			switch (msg.what) {
			//联系人
			case 0:
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
					contactList = (List<ContactInfo>) msg.obj;
					
					System.out.println("===============================================conlist"+contactList);
					
					// A null list means the query failed or found no rows. The permission hint is
					// shown and the search bar is hidden.
					if(contactList == null || contactList.equals("")){
						tv_tel_info.setVisibility(View.VISIBLE);
						tv_tel_info.setText("读取联系人失败，请检查手机权限设置或安全管理软件内移动公证\"读取联系人\"权限是否开启。");
						iv_contacts_bg.setVisibility(View.VISIBLE);
						searchbg.setVisibility(View.GONE);
					}else{
						try {
							Gson gson = new Gson();
							// The full list is stored as JSON under the key "contact". If
							// serializing or storing throws, that key is removed.
							String beanListToJson = gson.toJson(contactList);
							AppConfig.getAppConfig(view.getContext()).set("contact", beanListToJson);
						} catch (Exception e) {
							AppConfig.getAppConfig(view.getContext()).remove("contact");
						}
						//解析数据
						      //系统的Array.sort方法中提供了一个重载方法，其前两个参数分别为待排序的数组和比较器，我们可以自己提供一个比较器来进行中文排序
							String[] nicks = new String[contactList.size()];
							for(int i = 0;i<contactList.size();i++){
								nicks[i] = contactList.get(i).getSort_key();
							}
							
							//排序
							Arrays.sort(nicks, new PinyinComparator());
							
						      // For each slot b, the first entry at or after b with the wanted key
						      // is swapped into b. Earlier slots are already final, so duplicate
						      // keys each find a distinct entry. Example: keys B, A, C sort to A,
						      // B, C; at b 0 the A at index 1 swaps in, giving A, B, C.
						      for(int b = 0;b<nicks.length;b++) {
						    	  String x = nicks[b];
						    	  for(int j = b; j<nicks.length;j++){
						    		  
						    		  if(x.equals(contactList.get(j).getSort_key())){
						    			  ContactInfo xxx = contactList.get(b);
						    			  contactList.set(b, contactList.get(j));
						    			  contactList.set(j, xxx);
						    			  break;
						    		  }
						    	   
						    	  }
						      }
						      for(int z = 0;z<contactList.size();z++) {
						      }
						
						//解析结束
						
						if(contactList==null || contactList.size() == 0 ){
							llNull.setVisibility(View.VISIBLE);
							contactSideBar.setVisibility(View.GONE);
							searchEdit.setVisibility(View.GONE);
							return;
						}
						llNull.setVisibility(View.GONE);
						// shownInfos is switched before the adapter is refreshed, so rows bound
						// afterwards compare against this list.
						shownInfos = contactList;
						contactSideBar.setVisibility(View.VISIBLE);
						searchEdit.setVisibility(View.VISIBLE);
						
						// The adapter is built once, and later messages only replace its data.
						if(contactAdapter==null){
							contactAdapter = new ListViewAdapter<ContactInfo>(view.getContext().getApplicationContext(),
									contactList, R.layout.contacts_list_item, contactAction);
							lvContacts.setAdapter(contactAdapter);
							lvContacts.setSelection(lvContacts.getAdapter().getCount()-1);
							lvContacts.setSelection(0);
						} else {
							contactAdapter.notifyDataSetChanged(contactList);	
						}
						// Runs after the reorder because the side bar positions are indices into
						// the sorted list.
						madevalue();
					}
					
				break;
			//搜索结果
			case 1:
				if(pd!=null && pd.isShowing()){
					pd.dismiss();
				}
				@SuppressWarnings("unchecked")
				List<ContactInfo> info1 = (List<ContactInfo>) msg.obj;
				
				if(info1 == null|| info1.equals("")){
					tv_tel_info.setVisibility(View.VISIBLE);
					tv_tel_info.setText("读取联系人失败，请检查手机权限设置或安全管理软件内移动公证\"读取联系人\"权限是否开启。");
				}else{
					String[] nicks2 = new String[info1.size()];
					for(int i = 0;i<info1.size();i++){
						nicks2[i] = info1.get(i).getSort_key();
					}
					
					//排序
					Arrays.sort(nicks2, new PinyinComparator());
					//输出排序结果
					
					  for(int i = 0;i<nicks2.length;i++)
					    {
					    	System.out.println("==============================重新排序的结果1"+nicks2[i]);
					    }
					
					
					  // Applies the same reorder as the full-list path to the search list in
					  // place.
					  for(int b = 0;b<nicks2.length;b++) {
				    	  String newword = nicks2[b];
				    	  for(int j = b; j<nicks2.length;j++){
				    		  if(newword.equals(info1.get(j).getSort_key())){
				    			  
				    			  // Entries are swapped within info1, the list that is shown.
				    			  ContactInfo c = info1.get(b);
				    			  info1.set(b, info1.get(j));
				    			  info1.set(j, c);
				    			  
				    			  break;
				    		  }	
				    	  }
					  }
					
					pd.dismiss();
					shownInfos = info1;
					if(contactAdapter==null){
						contactAdapter = new ListViewAdapter<ContactInfo>(view.getContext().getApplicationContext(),
								info1, R.layout.contacts_list_item, contactAction);
						lvContacts.setAdapter(contactAdapter);
						lvContacts.setSelection(lvContacts.getAdapter().getCount()-1);
						lvContacts.setSelection(0);
					} else {
						contactAdapter.notifyDataSetChanged(info1);	
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	@SuppressLint("DefaultLocale")
	ListViewAdapter.GetViewAction contactAction = new ListViewAdapter.GetViewAction() {
		@Override
		@SuppressLint("DefaultLocale")
		public void action(Object t, final int position, final View convertView, ViewGroup parent) {
			ImageView childView = ViewHolder.getChildView(convertView,
					R.id.ivPhoto);
			TextView tvName = ViewHolder.getChildView(convertView,
					R.id.tvName);
			TextView tvPhoneNum = ViewHolder.getChildView(convertView,
					R.id.tvPhoneNum);
			final TextView tvAlpha = ViewHolder.getChildView(convertView,
					R.id.tvAlpha);
			CheckBox cbChecked = ViewHolder.getChildView(convertView,
					R.id.cbChecked);
			cbChecked.setVisibility(View.GONE);
			
			final ContactInfo contactInfo = (ContactInfo) t;
			
			tvName.setText(contactInfo.getName());
			tvPhoneNum.setText(contactInfo.getPhone().get(0));
			// Row binding reads the previous row from shownInfos, the list the adapter currently
			// holds, either contactList or search results.
			getAlpha(contactInfo.getSortKey());
			String uppyt = "";
			String current;
			// A sort key whose first character passes Utils.checkNameChese is converted to pinyin
			// first. If the conversion throws, uppyt stays empty and the letter becomes "#".
			if(Utils.checkNameChese(contactInfo.getSortKey().substring(0, 1))){
				    //得到拼音;
		            String pinyint;
					try {
						pinyint = HanziToPinyin.toPinYin(contactInfo.getSortKey().charAt(0));
					    uppyt = pinyint.toUpperCase();
					} catch (Exception e) {
					}
				    current = getAlpha(uppyt);
				
			} else {
				//选出首字母
				current = getAlpha(contactInfo.getSortKey());
			}
			
			String previewStr = "";
			if (position - 1 >= 0) {
				previewStr = getAlpha(shownInfos.get(position-1).getSortKey());
			}
			
			String previewStr1 = "";
			
			// Position 0 has no previous row, so previewStr1 stays empty. getAlpha never returns
			// an empty string, so the first row always shows its header.
			if (position - 1 >= 0) {
				
				String uppyt1 = "";
				if(Utils.checkNameChese(shownInfos.get(position-1).getSortKey().substring(0, 1))){
				    //得到拼音;
			            String pinyint1;
						try {
							pinyint1 = HanziToPinyin.toPinYin(shownInfos.get(position-1).getSortKey().charAt(0));
						    uppyt1 = pinyint1.toUpperCase();
						} catch (Exception e) {
						}
					    previewStr1 = getAlpha(uppyt1);
					
				} else {
					//选出首字母
					previewStr1 = getAlpha(shownInfos.get(position-1).getSortKey());
				}
			}
			System.out.println("==========================得到的字幕"+current);
			
			// A shown header is recorded in barSections under its letter, replacing any earlier
			// position for that letter.
			if (!previewStr1.equals(current)) {
				tvAlpha.setVisibility(View.VISIBLE);
				tvAlpha.setText(current);
				barSections.put(current, position);
				
			} else {
				tvAlpha.setVisibility(View.GONE);
			}
			
			// A new listener is set on every bind, so a click reports this row's contact and
			// position rather than those of a recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While Utils.caller_login is set and a popup listener exists, a tap only
					// calls touchSoft. Otherwise it forwards the contact to the item click
					// listener.
					if(onPopupWindowListener!=null && Utils.caller_login){
						onPopupWindowListener.touchSoft();
					} else{
						if(onItemClickListener!=null)
							onItemClickListener.onItemClick(contactInfo, convertView, position);
						LogUtils.i("TAG2", "打电话---通话记录-"+contactInfo.getPhone());
					}
				}
			});
		}
	};

	
	// Walks the sorted contactList with the same letter rules as row binding and records in
	// barSections2 the index of each row that starts a new letter. Example: letters A, A, B give A
	// to 0 and B to 2.
	public void madevalue (){
		if(contactList !=null ){
			for (int i = 0; i < contactList.size(); i++) {//添加字母列表
				getAlpha(contactList.get(i).getSortKey());
				String uppy = "";
				String current;
				if(Utils.checkNameChese(contactList.get(i).getSortKey().substring(0, 1))){
					//得到拼音;
		            String pinyin;
					try {
						pinyin = HanziToPinyin.toPinYin(contactList.get(i).getSortKey().charAt(0));
					    uppy = pinyin.toUpperCase();
					} catch (Exception e) {
					}
					current = getAlpha(uppy);
				} else {
					//选出首字母
					current = getAlpha(contactList.get(i).getSortKey());
				}
				
				String previewStr = "";
				if (i - 1 >= 0) {
					// After the first full load, infos is the same object as contactList, so index
					// i-1 is the previous sorted entry.
					previewStr = getAlpha(infos.get(i-1).getSortKey());
				}
				
				String previewStr1 = "";
				if (i - 1 >= 0) {
					String uppyt = "";
					if(Utils.checkNameChese(infos.get(i-1).getSortKey().substring(0, 1))){
					    //得到拼音;
				            String pinyin;
							try {
								pinyin = HanziToPinyin.toPinYin(infos.get(i-1).getSortKey().charAt(0));
							    uppyt = pinyin.toUpperCase();
							} catch (Exception e) {
							}
						    previewStr1 = getAlpha(uppyt);
						
					} else {
						//选出首字母
						previewStr1 = getAlpha(infos.get(i-1).getSortKey());
					}
				}
				
				
				
				//上一个得到的字母和当前得到的字母比较
				if (!previewStr1.equals(current)) {
					barSections2.put(current, i);
				} 
			}
		}
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		LogUtils.i("TAG2", "onDestroy=====>>>>");
		// Detaching the cached view from its old parent lets onCreateView return it again for a
		// new container.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The overlay lives in the window manager rather than in the fragment's view, so
		// destroying the view does not remove it.
		if (windowManager != null && overlay != null) {
			windowManager.removeView(overlay);
		}
		super.onDestroy();
	}
	
	//获取首字母或#，如果是test，则返回T
	private String getAlpha(String str) {
		// Only the first non-blank character counts. ASCII letters are uppercased, a few accented
		// A, E and O vowels map to their base letter, and anything else, including null or blank
		// input, gives "#". Example: "  bob" gives "B" and "9x" gives "#".
		String s;
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);

		Pattern pattern = Pattern.compile("^[A-Za-zā]+$");
		if (pattern.matcher(c + "").matches()) {
			s = (c + "").toUpperCase();
		} else if (((c + "").equals("ā") || (c + "").equals("Ā")
				|| (c + "").equals("Á") || (c + "").equals("À") || (c + "")
				.equals("Ā"))) {
			s = "A";
		} else if (((c + "").equals("È") || (c + "").equals("É"))) {
			s = "E";
		} else if (((c + "").equals("Ō") || (c + "").equals("Ŏ")
				|| (c + "").equals("Ò"))) {
			s = "O";
		} else {
			s = "#";
		}
		return s;
	}

	
    private void initOverlay() {
    	overlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_position, null);
    	
        // Starts hidden; the side bar listener shows it briefly when a letter is touched.
        overlay.setVisibility(View.INVISIBLE);
        
        // Not focusable and not touchable, so the floating letter never takes input from the list
        // beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                 | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        // "window" is the WINDOW_SERVICE name. The overlay is added here once and removed in
        // onDestroy.
        windowManager = (WindowManager) getActivity().getSystemService("window");
        windowManager.addView(overlay, lp);
    }
    
    

	// Reacts only to letters that have an entry in barSections2, showing the letter and scrolling
	// the list to that letter's first row.
	private class LetterListViewListener implements ContactSideBar.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			if (barSections2.containsKey(s)) {
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				// The hide step is a posted Runnable, so it runs on the handler's thread 500 ms
				// later without reaching handleMessage.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						overlay.setVisibility(View.GONE);
					}
				}, 500);
				lvContacts.setSelection(barSections2.get(s));
				}
			
		}
	
	}
}
