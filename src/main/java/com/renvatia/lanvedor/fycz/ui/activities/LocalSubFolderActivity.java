/*
 * Shows a fixed list of five local file categories under a title taken from the launching intent,
 * and each row shows a record count from LocalFileDb. onCreate fills subFolders before initView
 * builds the adapter. The adapter's row callback maps each row position to a type string, a count
 * and an icon. Tapping a row opens LocalFilesOfSubFolderActivity for that type.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地二级目录<br/>
 * 包括：1.来电录音 2.去电录音 3.本地录音 4.本地图片 5.本地视频
 * */
public class LocalSubFolderActivity extends Activity {

	/**
	 * 布局文件中的listview
	 * */
	private ListView lvSubFolders;

	/**
	 * listview列表适配器
	 * */
	private ListViewAdapter<String> listViewAdapter;

	/**
	 * 二级目录名称(可变)
	 * */
	private String folderName;

	/**
	 * 二级目录名称（固定）
	 * */
	private String[] subFolderNames = { "来电录音", "去电录音", "本地录音", "本地图片",
			"本地视频" };

	/**
	 * 对应二级目录的图片资源（排序关系）
	 * */
	private int[] subFolderImage = { R.drawable.m_tel, R.drawable.m_tel,
			R.drawable.m_live_recording, R.drawable.m_picture,
			R.drawable.m_video };

	/**
	 * 二级目录名称（固定）数组对应的名字
	 * */
	private List<String> subFolders = new ArrayList<String>();

	/**
	 * 初始化二级目录名称
	 * */
	private void initSubFolders() {
		for (String name : subFolderNames) {
			subFolders.add(name);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_subfolder);
		// Must run before initView, because the adapter created there is given subFolders and
		// would otherwise show no rows.
		initSubFolders();
		folderName = getIntent().getStringExtra("folderName");
		initView();
	}

	private void initView() {
		LinearLayout llNor = (LinearLayout) findViewById(R.id.llTRightNor);
		llNor.setVisibility(View.GONE);
		TextView tvTop = (TextView) findViewById(R.id.tvTopTitle);
		tvTop.setVisibility(View.VISIBLE);
		tvTop.setText(folderName);
		Button btnBack = (Button) findViewById(R.id.btnTLeft);
		btnBack.setBackgroundResource(R.drawable.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		lvSubFolders = (ListView) findViewById(R.id.lvSubFolder);
		listViewAdapter = new ListViewAdapter<String>(this, subFolders,R.layout.manage_notarization_item, getViewAction);
		lvSubFolders.setAdapter(listViewAdapter);

	}
	/**
	 * Binds one row. The type is the 1-based position as text, so row 0 ("来电录音") uses type "1" and
	 * row 4 uses type "5". The icon comes from subFolderImage at the same position, so that array
	 * must keep the order and length of subFolderNames.
	 */
	ListViewAdapter.GetViewAction getViewAction=new ListViewAdapter.GetViewAction() {

		@Override
		public void action(Object t, final int position, View convertView, ViewGroup parent) {
			ImageView image = ViewHolder.getChildView(convertView,
					R.id.ivFlag);
			TextView tvSubName = ViewHolder.getChildView(convertView,
					R.id.tvMsg);
			Button fileSum = ViewHolder.getChildView(convertView,
					R.id.btnMsgCount);
			final String subName= (String) t;
			tvSubName.setText(subName);
			final String type=(position+1)+"";
			// Queries the database each time a row is bound, so a count is refreshed whenever its
			// row is redrawn.
			fileSum.setText(findFileSum(type));
			image.setImageResource(subFolderImage[position]);
			// Passes the type and name captured above, so the next screen can list the files of
			// this category.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(LocalSubFolderActivity.this, LocalFilesOfSubFolderActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("subFolderName", subName);
					startActivity(intent);
					
				}
			});
			
			
		}
	};

	/**
	 * 查询数据库中对应的各类型记录的数目
	 * @param type 各类型
	 * @return 返回字符型数值，便于表格显示（大于99返回99+）
	 * */
	private String findFileSum(String type){
		//数据库处理类
		LocalFileDb localFileDb=LocalFileDb.getInstance(this);
		//记录数
		int sum = localFileDb.querySumByType(AppContext.user1.userID, type);
		// Caps the label: 42 gives "42", while 150 gives "99+".
		return sum>99?"99+":sum+"";
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(LocalSubFolderActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(LocalSubFolderActivity.this);
	}
}
