/*
 * Shows the phone's call log as a list, newest first, and narrows it to numbers containing digits
 * received by broadcast. Call log reads run on background threads that post their result to a
 * Handler, which builds or refreshes the ListViewAdapter; message 1 is the initial load and
 * message 2 a filtered reload. The inflated view is kept across view recreation, and the receiver
 * registered when it is first built is unregistered in onDestroy. The host activity is cast to
 * OnItemClickListener, OnPopupWindowListener and AbsListView.OnScrollListener, so it must
 * implement all three.
 */
package com.renvatia.lanvedor.fycz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.db.RecorderNameListDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.inter.OnItemClickListener;
import com.renvatia.lanvedor.inter.OnPopupWindowListener;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.items.ContactInfo;
import com.renvatia.lanvedor.utils.DateUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class CallRecordFragment extends Fragment {

	private ListView mCallRecordList;
	protected ListViewAdapter<ContactInfo> callHistoryAdapter;
	private List<ContactInfo> callHistory;
	private ProgressDialog pd;
	private OnItemClickListener onItemClickListener;
	
	private int phone_color_index;//索引判断
	private String Phone_color_number;//索引项
	private View view;
	private OnPopupWindowListener onpopupWindowListener;
	
	private TextView tv_tel_info;
	private int pci_length;
	/**
	 * Bound to the looper of the thread that constructs the fragment; messages from the loader
	 * threads are handled there, where views are touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) return; // left before the call log arrived
			switch (msg.what) {
			case 1:
				// Closes the progress dialog opened in initData once the first load arrives.
				if (pd != null || pd.isShowing()) {
					pd.dismiss();
					pd.cancel();
				}
				@SuppressWarnings("unchecked")
				List<ContactInfo> list = (List<ContactInfo>) msg.obj;
				LogUtils.i("TAG2", "list===>>>>" + list);
				// getCallHistory returns null, not an empty list, when there is no activity, no
				// cursor or no rows, so all these cases show the permission hint and the
				// background image.
				if (list != null && !list.isEmpty()) {
					if (callHistoryAdapter == null) {
						callHistoryAdapter = new ListViewAdapter<ContactInfo>(
								getActivity().getApplicationContext(), list,R.layout.call_info_list_item,
								callHistoryAction);
						try {
							mCallRecordList.setAdapter(callHistoryAdapter);
						} catch (Exception e) {
						}

					} else {
						callHistoryAdapter.notifyDataSetChanged(list);
					}
				} else {
					tv_tel_info.setVisibility(View.VISIBLE);
					iv_record_bg.setVisibility(View.VISIBLE);
					tv_tel_info.setText("读取通话记录失败，请检查手机权限设置或安全管理软件内移动公证\"读取通话记录\"权限是否开启。");
				}
				break;
			case 2:
				@SuppressWarnings("unchecked")
				List<ContactInfo> list1 = (List<ContactInfo>) msg.obj;
				// arg1 carries the parsed number. 9999 shows every record; any other value keeps
				// only entries whose phone list text contains its decimal form.
				Integer p_list_number = msg.arg1;
				String phone_list_number = Integer.toString(p_list_number);
				LogUtils.i("TAG2", "list===>>>>" + list1);
				List<ContactInfo> listOne = new ArrayList<ContactInfo>();
				List<ContactInfo> listOne2 = new ArrayList<ContactInfo>();
				if (phone_list_number.equals("9999")) {
					listOne = list1;
				} else if (list1 != null) {
					for (int i = 0; i < list1.size(); i++) {
						// getPhone() is a List, so its toString is the bracketed list, e.g.
						// "[13800000000]", and a filter of "800" matches it.
						String Phone_number = list1.get(i).getPhone().toString();
						if (Phone_number.contains(phone_list_number)) {
							listOne.add(list1.get(i));
						}
					}
				}
				if (listOne != null && !listOne.isEmpty()) {
					if (callHistoryAdapter == null) {
						callHistoryAdapter = new ListViewAdapter<ContactInfo>(
								getActivity().getApplicationContext(), listOne,R.layout.call_info_list_item,
								callHistoryAction);
						mCallRecordList.setAdapter(callHistoryAdapter);
					} else {
						callHistoryAdapter.notifyDataSetChanged(listOne);
					}
				} else {
					// When nothing matches, a fresh adapter over an empty list replaces the
					// current one and clears the rows shown.
					callHistoryAdapter = new ListViewAdapter<ContactInfo>(
							getActivity().getApplicationContext(), listOne2,R.layout.call_info_list_item,
							callHistoryAction);
					mCallRecordList.setAdapter(callHistoryAdapter);
				}
				break;
			}
		};
	};
	private ImageView iv_record_bg;

	/*
	 * 通话记录界面显示
	 */
	ListViewAdapter.GetViewAction callHistoryAction = new ListViewAdapter.GetViewAction() {

		// Binds one call record to a recycled row. It hides the checkbox and shows the call-type
		// icon, and a tap either opens the soft-phone popup or passes the record to the host
		// activity.
		@SuppressWarnings("rawtypes")
		@SuppressLint("SimpleDateFormat")
		@Override
		public void action(Object t, final int position, final View convertView,
				ViewGroup parent) {
			ImageView ivPhoto = ((ImageView) ViewHolder.getChildView(
					convertView, R.id.ivType));
			TextView tvName = ((TextView) ViewHolder.getChildView(convertView,
					R.id.tvName));
			TextView tvPhoneNum = ((TextView) ViewHolder
					.getChildView(convertView, R.id.tvPhoneNum));
			TextView tvDate = ((TextView) ViewHolder.getChildView(convertView,
					R.id.tvDate));
			TextView tvTime = ((TextView) ViewHolder.getChildView(convertView,
					R.id.tvTime));
			@SuppressWarnings("unused")
			TextView tvStause = ((TextView) ViewHolder.getChildView(convertView,
					R.id.tvStause));
			CheckBox cbChecked = ((CheckBox) ViewHolder.getChildView(
					convertView, R.id.cbChecked));
			cbChecked.setVisibility(View.GONE);
			ivPhoto.setVisibility(View.VISIBLE);
			final ContactInfo contactInfo = (ContactInfo) t;
			String name = contactInfo.getName();
			// getCallHistory replaces null names with 未知, so for its records the number stands in
			// as the name only when the cached name is an empty string.
			if (TextUtils.isEmpty(name)) {
				tvName.setText(contactInfo.getPhone().get(0));
			} else {
				tvName.setText(name);
			}
			HashMap<String , String> dates = DateUtils.getDateTagByDate(contactInfo.getTime());
			tvDate.setText(dates.get("month") == "" ? dates.get("day") : dates.get("month")+"-"+dates.get("day"));
			tvTime.setText(dates.get("time"));
			tvPhoneNum.setText(contactInfo.getPhone().get(0));
			RecorderNameListDb.getInstance(getActivity()).queryByPhone(
					contactInfo.getPhone().get(0));
			
			// Types 1, 2 and 3 are the CallLog incoming, outgoing and missed values, and missed
			// calls are drawn in red; other types keep the icon and colours from the row's
			// previous use.
			if(contactInfo.getType() == 1) {
				ivPhoto.setImageResource(R.drawable.icon_call_come);
				tvName.setTextColor(Color.BLACK);
				tvPhoneNum.setTextColor(Color.parseColor("#275486"));
			} else if(contactInfo.getType() == 2) {
				ivPhoto.setImageResource(R.drawable.icon_call_go);
				tvName.setTextColor(Color.BLACK);
				tvPhoneNum.setTextColor(Color.parseColor("#275486"));
			} else if(contactInfo.getType() == 3) {
				tvPhoneNum.setTextColor(Color.RED);
				tvName.setTextColor(Color.RED);
				ivPhoto.setImageResource(R.drawable.icon_call_un);
			}
			
			//给view添加点击事件监听
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//判断是否有点坐席应用
					if (onpopupWindowListener != null&&Utils.caller_login) {
						onpopupWindowListener.touchSoft();
					} else {
						if(onItemClickListener != null){
							onItemClickListener.onItemClick(contactInfo,convertView,position);
						}
						LogUtils.i("TAG2", "打电话---通话记录-" + contactInfo.getPhone());
					}
				}
			});
		}
	};
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casts the host activity to both listener interfaces; a host lacking either throws
		// ClassCastException here.
		onItemClickListener = (OnItemClickListener) getActivity();
		onpopupWindowListener = (OnPopupWindowListener) getActivity();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("TAG2", "onCreate=====>>>>");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i("TAG2", "onCreateView=====>>>>");
		// Inflated only once: when the fragment's view is recreated, the cached view is returned
		// and initData does not run again, so the receiver is registered only once.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_call_record, null);
			// initData starts the load before initView finds the list. This works because the
			// result arrives as a later message on the Handler's thread, after onCreateView
			// returns.
			initData();
			initView();
			LogUtils.i("TAG2", "onCreateView=111====>>>>" + view);
		} 
		return view;
	}
		 
	 @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.i("TAG2", "onActivityCreated=====>>>>");
	}
	private void initView() {
		mCallRecordList = (ListView) view.findViewById(R.id.lvCallRecordList);
		tv_tel_info = (TextView) view.findViewById(R.id.tv_tel_info);
		iv_record_bg = (ImageView) view.findViewById(R.id.iv_record_bg);
		// The host activity must implement AbsListView.OnScrollListener, or this cast throws.
		mCallRecordList.setOnScrollListener((AbsListView.OnScrollListener) getActivity());
	}
	
	@Override
	public void onResume() {
		LogUtils.i("TAG2", "onResume=====>>>>");
		super.onResume();
		/**
		 * 手势密码
		 */
		Utils.goGesture(getActivity());
		
	
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.returnFW(getActivity());
	}
	
	
	
	private void initData() {
		// Writes sign=true to the private contact_sign preferences whenever the view is first
		// built.
		SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("contact_sign", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("sign", "true");
		editor.commit();
		
		LogUtils.i("TAG2", "initData=====>>>>");
		if (callHistory == null) {
			callHistory = new ArrayList<ContactInfo>();
		}
		pd = new ProgressDialog(getActivity(),R.style.ContentOverlay);
		pd.setMessage("正在获取联系人...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The call log query runs off the main thread; its result, possibly null, is posted as
		// message 1.
		new Thread(new Runnable() {
			public void run() {
				callHistory = getCallHistory();
				LogUtils.i("TAG2", "callHistory===>>>>" + String.valueOf(callHistory));
				sendMessage(callHistory,1,0,0);
			}
		}).start();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.ydgz.listnumberInfo");
		// Listens for number filter requests; registered once per inflated view and unregistered
		// in onDestroy.
		getActivity().registerReceiver(uploadReceiver, filter);
	}

	/**
	 * Reads every call log row, newest first by date, into a ContactInfo holding one number. It
	 * returns null instead of an empty list when the activity is gone, the query returns no
	 * cursor, or the log is empty.
	 */
	private List<ContactInfo> getCallHistory() {
		List<ContactInfo> callHistoryInfos = new ArrayList<ContactInfo>();
		// 返回每条的列表。
		Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				null, null, null, "date DESC");
		if (cursor == null) {
			return null;
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ContactInfo item = new ContactInfo();
				String nameTemp = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				
				if(nameTemp == null) {
					nameTemp = "未知";
				}
				item.setName(nameTemp);

				long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
				item.setTime(date);
				int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
				item.setType(type);
				
				List<String> phoneList = new ArrayList<String>();
				phoneList.add(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
				item.setPhone(phoneList);
				
				callHistoryInfos.add(item);
			} while (cursor.moveToNext());
		}
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return callHistoryInfos;
		}
		return null;
	}

	/**
	 * Packs a list and two ints into a pooled Message and queues it on the handler; what selects
	 * the handler case and arg1 carries the filter number.
	 */
	public <T> void sendMessage(List<T> infos, int what,int numberinfo,int numberinfo2) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = infos;
		msg.arg1 = numberinfo;
		msg.arg2 = numberinfo2;
		handler.sendMessage(msg);
	}

	
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String number = intent.getStringExtra("btnphone");
			if (number == null) {
				return;
			}
			// Extras of ten or more characters are cut to their first nine, which keeps the parsed
			// value below 1,000,000,000 and inside int range.
			if (number.length() >= 10) {
				number = number.substring(0, 9);
				number.substring(9, number.length());
			}
			int numberlist;
			// Non-numeric text ends the request without a reload. Leading zeros are lost here, so
			// "0123" filters by "123".
			try {
				numberlist = Integer.parseInt(number);
			} catch (NumberFormatException e) {
				return;
			}
			Phone_color_number = Integer.toString(numberlist);
			
			if(Phone_color_number.length()<number.length()){
				for (int i = 0; i < (number.length()-Phone_color_number.length()+1 ); i++) {
					Phone_color_number= "0"+Phone_color_number;
				}
				Utils.ToastSign(getActivity(), (number.length()-Phone_color_number.length())+"");
			}
			// Re-reads the whole call log rather than filtering the cached list, then posts it as
			// message 2 with the number in arg1.
			final int finalNumber2 = numberlist;
			new Thread(new Runnable() {
				public void run() {
					callHistory = getCallHistory();
					LogUtils.i("TAG2", "callHistory===>>>>" + String.valueOf(callHistory));
					sendMessage(callHistory,2,finalNumber2,0);
				}
			}).start();
		}
	};

	@Override
	public void onDestroy() {
		// Unregisters only when a view was built, since registration happens in initData, which
		// onCreateView calls.
		if (view != null && getActivity() != null) {
			getActivity().unregisterReceiver(uploadReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		LogUtils.i("TAG2", "onDestroy=====>>>>");
		// Detaches the cached view from its old parent so the next onCreateView can return it into
		// a new container.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		super.onDestroyView();
	}
	
}
