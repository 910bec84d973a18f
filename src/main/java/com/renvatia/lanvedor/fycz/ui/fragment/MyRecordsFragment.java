package com.renvatia.lanvedor.fycz.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.LocalFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的录音: 本地保存的通话录音(LocalFileDb 中来电 "1" 与去电 "2" 两类)
 */
public class MyRecordsFragment extends Fragment {

	private View view;
	private ListView lvMyRecords;
	private TextView tvMyRecordsEmpty;
	private ListViewAdapter<LocalFileBean> adapter;
	private List<LocalFileBean> records = new ArrayList<LocalFileBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my_records, null);
			lvMyRecords = (ListView) view.findViewById(R.id.lvMyRecords);
			tvMyRecordsEmpty = (TextView) view.findViewById(R.id.tvMyRecordsEmpty);
			adapter = new ListViewAdapter<LocalFileBean>(getActivity(), records,
					R.layout.fragment_my_records_item, action);
			lvMyRecords.setAdapter(adapter);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadRecords();
	}

	/**
	 * 读取当前用户的通话录音, 新的在前
	 */
	private void loadRecords() {
		List<LocalFileBean> all = LocalFileDb.getInstance(getActivity()).queryAll(
				AppContext.getUserId(getActivity()));
		records = new ArrayList<LocalFileBean>();
		for (LocalFileBean bean : all) {
			if (LocalFileBean.TYPE_COMING_CALL.equals(bean.type)
					|| LocalFileBean.TYPE_OUTGOING_CALL.equals(bean.type)) {
				records.add(bean);
			}
		}
		adapter.notifyDataSetChanged(records);
		tvMyRecordsEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
	}

	ListViewAdapter.GetViewAction action = new ListViewAdapter.GetViewAction() {

		@Override
		public void action(Object item, int position, View convertView, ViewGroup parent) {
			ImageView ivRecordType = ViewHolder.getChildView(convertView, R.id.ivRecordType);
			TextView tvRecordName = ViewHolder.getChildView(convertView, R.id.tvRecordName);
			TextView tvRecordTime = ViewHolder.getChildView(convertView, R.id.tvRecordTime);
			LocalFileBean bean = (LocalFileBean) item;
			tvRecordName.setText(new File(bean.filepath).getName());
			tvRecordTime.setText((bean.time == null ? "" : bean.time) + "  " + ("yes".equals(bean.isUpload) ? "已上传" : "未上传"));
			if (LocalFileBean.TYPE_OUTGOING_CALL.equals(bean.type)) {
				ivRecordType.setImageResource(R.drawable.icon_call_go);
			} else {
				ivRecordType.setImageResource(R.drawable.icon_call_come);
			}
		}
	};
}
