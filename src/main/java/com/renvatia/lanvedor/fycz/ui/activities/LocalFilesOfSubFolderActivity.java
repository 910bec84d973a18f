package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地二级目录下的文件列表<br/>
 * 显示 LocalFileDb 中当前用户某一类型(extra type: 1.来电录音 2.去电录音 3.本地录音 4.本地图片 5.本地视频)的文件
 * */
public class LocalFilesOfSubFolderActivity extends Activity {

	/**
	 * 文件类型
	 * */
	private String type;

	/**
	 * 二级目录名称
	 * */
	private String subFolderName;

	private ListView lvLocalFiles;

	private TextView tvLocalFilesEmpty;

	private List<LocalFileBean> files = new ArrayList<LocalFileBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_files_of_subfolder);
		type = getIntent().getStringExtra("type");
		subFolderName = getIntent().getStringExtra("subFolderName");
		initView();
		initData();
	}

	private void initView() {
		TextView tvTop = (TextView) findViewById(R.id.tvTopTitle);
		tvTop.setText(subFolderName);
		Button btnBack = (Button) findViewById(R.id.btnTLeft);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvLocalFiles = (ListView) findViewById(R.id.lvLocalFiles);
		tvLocalFilesEmpty = (TextView) findViewById(R.id.tvLocalFilesEmpty);
	}

	/**
	 * 查询数据库中该类型的文件
	 * */
	private void initData() {
		List<LocalFileBean> all = LocalFileDb.getInstance(this).queryAll(AppContext.getUserId(this));
		for (LocalFileBean bean : all) {
			if (type != null && type.equals(bean.type)) {
				files.add(bean);
			}
		}
		lvLocalFiles.setAdapter(new ListViewAdapter<LocalFileBean>(this, files,
				R.layout.local_files_of_subfolder_item, getViewAction));
		tvLocalFilesEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
	}

	ListViewAdapter.GetViewAction getViewAction = new ListViewAdapter.GetViewAction() {

		@Override
		public void action(Object t, int position, View convertView, ViewGroup parent) {
			TextView tvName = ViewHolder.getChildView(convertView, R.id.tvLocalFileName);
			TextView tvTime = ViewHolder.getChildView(convertView, R.id.tvLocalFileTime);
			TextView tvSize = ViewHolder.getChildView(convertView, R.id.tvLocalFileSize);
			LocalFileBean bean = (LocalFileBean) t;
			tvName.setText(new File(bean.filepath).getName());
			tvTime.setText(bean.time == null ? "" : bean.time);
			tvSize.setText((bean.size == null ? "" : bean.size) + "  "
					+ ("yes".equals(bean.isUpload) ? "已上传" : "未上传"));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(LocalFilesOfSubFolderActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(LocalFilesOfSubFolderActivity.this);
	}
}
