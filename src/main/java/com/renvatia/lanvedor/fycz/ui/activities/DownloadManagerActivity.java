/*
 * Shows two pages, an upload list and a download list, in a ViewPager. Tapping a header row or
 * swiping changes the page. The page listener moves the marker, recolours the two labels and calls
 * getData only when the page actually changes. The activity registers with EventController as a
 * download listener in initData and unregisters in onDestroy. getData, updateUI and
 * onDownloadEvent are empty here.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.events.EventController;
import com.renvatia.lanvedor.events.IDownloadEventsListener;
import com.renvatia.lanvedor.fycz.R;

import java.util.ArrayList;

public class DownloadManagerActivity extends BaseActivity implements
		View.OnClickListener, IDownloadEventsListener {
	/**
	 * Set first in onCreate; the page listener uses it to look up colour resources.
	 */
	private DownloadManagerActivity INSTANCE;
	private LinearLayout llTLeft, llTMain, llTScenicAreaDownload, llDmUpload, llDmDownload;
	private Button btnTBack, btnTDownload, btnTCity, btnTSetting, btnTSearch;
	private TextView tvTMsg, tvTMsgSmall, tvDmUpload, tvDmDownload;
	private View viewUpload, viewDownload;
	private String inStye;
	private TextView ivHTabMaker, ivHTabMaker0, ivHTabMaker1;
	protected long longClickForTestTime;
	public ViewPager vpHTabpager;
	/** 当前选中的页面索引 */
	private int currIndex = 0;
	

	/**
	 * Commands passed to updateUI; INIT is the only one used in this class.
	 */
	private static enum SwitchUpdateUiCommand {
		INIT,
		UPDATE_GUIDE_DOWNLOAD, 
		UPDATE_GUIDE_DOWNLOAD_PROGRESS, 
		UPDATE_GUIDE_DOWNLOAD_FINISHED, 
		UPDATE_GUIDE_DOWNLOAD_DOWNLOAD_DELETE
	};

	private static enum SwitchReloadCommand {
		GetHotCityListINFO, GetUserPicListINFO, GetGuideListINFO
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		setContentView(R.layout.download_manager_activity);
		initData();
		buildComponents();
		// getData and updateUI(INIT) run after buildComponents, so the views they might touch
		// already exist.
		getData();
		updateUI(SwitchUpdateUiCommand.INIT);
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void initData() {
		// Pairs with removeDownloadListener in onDestroy; any new registration needs a matching
		// removal there.
		EventController.getInstance().addDownloadListener(this);
	}

	@Override
	protected void onDestroy() {
		EventController.getInstance().removeDownloadListener(this);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void buildComponents() {
		tvDmUpload  = (TextView) findViewById(R.id.tvDmUpload);
		tvDmDownload  = (TextView) findViewById(R.id.tvDmDownload);
		ivHTabMaker  = (TextView) findViewById(R.id.ivHTabMaker);
		ivHTabMaker0  = (TextView) findViewById(R.id.ivHTabMaker0);
		ivHTabMaker1  = (TextView) findViewById(R.id.ivHTabMaker1);
		
		vpHTabpager = (ViewPager)findViewById(R.id.vpHTabpager);
		// This setter is deprecated, which is why buildComponents carries
		// @SuppressWarnings("deprecation").
		vpHTabpager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		llDmUpload = (LinearLayout) findViewById(R.id.llDmUpload);
		llDmDownload = (LinearLayout) findViewById(R.id.llDmDownload);

		// 通过onclick事件改变当前显示的view
		llDmUpload.setOnClickListener(new MyOnClickListener(0));
		// Index 0 is the upload page and index 1 the download page, matching the order in the
		// views list.
		llDmDownload.setOnClickListener(new MyOnClickListener(1));
		
		LayoutInflater mLi = LayoutInflater.from(this);
		// Each page is inflated once with no parent; the adapter adds and removes these same
		// instances instead of creating new ones.
		viewUpload = mLi.inflate(R.layout.upload_list_activity, null);
		viewDownload = mLi.inflate(R.layout.download_list_activity, null);

		final ArrayList<View> views = new ArrayList<View>();
		views.add(viewUpload);
		views.add(viewDownload);
		
		findUploadView(viewUpload);
		findDownloadView(viewDownload);

		//填充ViewPager的数据适配器
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so the key and the view are
				// compared by identity.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		
		vpHTabpager.setAdapter(mPagerAdapter);
		
		// Seeds currIndex from the pager, which is 0 at start, so onPageSelected can tell a real
		// change from a repeat.
		currIndex = vpHTabpager.getCurrentItem();
	}
	
	/**
	 * 初始化上传界面
	 * */
	private void findUploadView(View view) {
		
	}

	/**
	 * 初始化下载界面
	 * */
	private void findDownloadView(View view) {
		
	}


	@Override
	protected void getData() {
	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	public void onClick(View v) {
		
	}

	

	@Override
	public void onDownloadEvent(String event, Object data) {

	}
	
	/***
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		private String TAG = "MyOnClickListener";

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem fires onPageSelected when the page changes, so the marker and colour
			// updates happen there, not here.
			vpHTabpager.setCurrentItem(index);
		}
	}
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private String TAG = "MyOnPageChangeListener";

		@Override
		 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// The markers switch only when arriving from the other page, but both label
				// colours are set every time.
				if (currIndex != 0) {
					ivHTabMaker0.setVisibility(View.VISIBLE);
					ivHTabMaker1.setVisibility(View.INVISIBLE);
				}
				tvDmUpload.setTextColor(INSTANCE.getResources().getColor(R.color.bar_checked));
				tvDmDownload.setTextColor(INSTANCE.getResources().getColor(R.color.bar_unchecked));
				break;
			case 1:
				if (currIndex != 1) {
					ivHTabMaker0.setVisibility(View.INVISIBLE);
					ivHTabMaker1.setVisibility(View.VISIBLE);
				}
				tvDmDownload.setTextColor(INSTANCE.getResources().getColor(R.color.bar_checked));
				tvDmUpload.setTextColor(INSTANCE.getResources().getColor(R.color.bar_unchecked));
				break;
			}
			// currIndex is updated before getData runs. For example, tapping the download header
			// while on upload gives position 1 with currIndex 0, so marker 1 is shown, currIndex
			// becomes 1 and getData runs once.
			if (currIndex != position) {
				currIndex = position;
				getData();
			}			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

}
