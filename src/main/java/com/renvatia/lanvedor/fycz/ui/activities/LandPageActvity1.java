/*
 * Shows a three-image guide with a countdown that opens LoginActivity about three seconds after
 * the last page change, or at once when the last image is tapped. A background thread advances the
 * shared time field each second, onPageSelected resets it to zero, and isStop plus the
 * countdownRun number end the thread. onStop halts the countdown and onRestart starts a fresh one
 * from zero.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.utils.Utils;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;

public class LandPageActvity1 extends BaseActivity{
	
	private ViewPager mViewPager;  
	private LandPageAdapter mAdapter;  
	private ArrayList<ImageView> images;
	private int[] imageResIDs;  
	protected boolean isStop = false;
	private int time ;
	private UserNameAndPwddDb userNameAndPwddDb;
	private UserNameAndPwd userNameAndPwd;
	private SharedPreferences sp1;
	/**
	 * Numbers each countdown that toLogin starts. A thread keeps looping only while its own number
	 * is the latest, so after onRestart an older thread that is still asleep exits instead of
	 * counting alongside the new one.
	 */
	private int countdownRun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userNameAndPwddDb = UserNameAndPwddDb.getInstance(this);
		
		setContentView(R.layout.land_page_actvity);
		
		initData();
		buildComponents(); 	
		toLogin();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The countdown thread sees this flag at its next check and ends, so a screen in the
		// background does not open LoginActivity.
		isStop = true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		isStop = false;
		// Resets the counter so the restarted countdown waits the full three seconds again.
		time = 0;
		toLogin();
	}
	
	private void toLogin(){
		// Taking the new number before the thread starts means any earlier thread fails its run ==
		// countdownRun test on its next pass.
		final int run = ++countdownRun;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Trace: time starts at 0, and each pass checks, then adds one and sleeps one
				// second. The fourth pass is the first to see 3, about three seconds after start.
				while(!isStop && run == countdownRun){
					if(time==3){
						// stop the countdown once the login screen has been opened
						isStop = true;
						Intent intent = new Intent(LandPageActvity1.this,LoginActivity.class);  
						startActivity(intent);
						LandPageActvity1.this.finish();	
					}
					time+=1;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}).start();
	}
	private void bindBaidu(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				userNameAndPwd = userNameAndPwddDb.query();
				if(userNameAndPwd!=null){
					bindYunMessage();
				}
			}
		}).start();
	}
	@Override
	protected void processExtraData() {

	}
	protected void bindYunMessage(){
		// 启动百度推送服务
		PushManager.startWork(getApplicationContext(),0,
				Utils.getMetaValue(this, "api_key"));  
		System.out.println("LandPageActivitybindYunMessagebindYunMessagebindYunMessagebindYunMessage");
	}
	@Override
	protected void initData() {
		// Three drawables give three pages, so only position 2 counts as the last page.
		imageResIDs = new int[]{R.drawable.startguide_1,R.drawable.startguide_2,R.drawable.startguide_3};  
		images = new ArrayList<ImageView>();  
		
		ImageView mImageView;  
		for (int i = 0; i < imageResIDs.length; i++) {  
		    mImageView = new ImageView(this);  
		    mImageView.setBackgroundResource(imageResIDs[i]);  
		    images.add(mImageView);  
		}  

	}

	@Override
	protected void buildComponents() {
		mAdapter = new LandPageAdapter();  
        mViewPager = (ViewPager) findViewById(R.id.vp);  
        mViewPager.setAdapter(mAdapter);  
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
			
			@Override
			public void onPageSelected(int arg0) {  
				if(arg0 == imageResIDs.length - 1){
					// Both branches reset time, so selecting any page, last or not, restarts the
					// three-second wait.
					time=0;
					

				}else{
					time=0;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}
	private class LandPageAdapter extends PagerAdapter{  
		  
		@Override  
		public int getCount() {  
		    return imageResIDs.length;  
		}  
		
		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
		    return arg0 == arg1;  
		}  
		
		@Override  
		public void destroyItem(ViewGroup container, int position,  
		        Object object) {  
		    container.removeView((View) object);  
		}  
		
		@Override  
		public Object instantiateItem(ViewGroup container, final int position) {  
		    container.addView(images.get(position));  
		    images.get(position).setOnClickListener(new View.OnClickListener() {  
			
			@Override  
			public void onClick(View v) {  
				if(position == imageResIDs.length - 1){  
					// Setting isStop before starting LoginActivity keeps the countdown thread from
					// starting it a second time.
					isStop = true;
					Intent intent = new Intent(LandPageActvity1.this,LoginActivity.class);  
			    	startActivity(intent);
			    	LandPageActvity1.this.finish();	
			    }  
					 
			}  
		     });  
		     return images.get(position);  
		}  
		  
	    }
}
