/*
 * Shows a swipeable guide of four full-screen images. While it is on screen, it runs one
 * background caller-login request and saves the record number from the reply in shared
 * preferences. onCreate starts the request first, then initData fills the image list that the
 * pager adapter reads, then buildComponents wires the pager. A static AtomicReference holds the
 * running request so that only one is started at a time; the listener clears it on end or cancel.
 * Tapping the last image opens MainActivity with the single-top flag, sets Utils.caller_login and
 * finishes this screen.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.CallerLoginInfo;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.CallerLoginTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.Utils;
import com.baidu.android.pushservice.PushManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public class LandPageActvity extends BaseActivity{
	
	private ViewPager mViewPager;  
	private LandPageAdapter mAdapter;  
	
	private ArrayList<ImageView> images;
	private int[] imageResIDs;  
	protected boolean isStop = false;
	private CallerLoginTask callerLoginTask2;
	/**
	 * Static, so every instance of this activity shares it. It holds the login task while that
	 * task runs and is null otherwise, so compareAndSet(null, task) refuses to start a second one.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();  
	
	private int time ;
	private UserNameAndPwddDb userNameAndPwddDb;
	private UserNameAndPwd userNameAndPwd;
	private SharedPreferences sp1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		setContentView(R.layout.land_page_actvity);
		callerLoginActivity();
		
		// initData must run before buildComponents, because the adapter installed there reads
		// imageResIDs and images.
		initData();
		buildComponents(); 	
		}catch(Exception e){
			
		}
	}
	
	private void toLogin(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(!isStop){
					if(time==3){
						Intent intent = new Intent(LandPageActvity.this,MainActivity.class);  
						startActivity(intent);
						Utils.caller_login = true;
						LandPageActvity.this.finish();	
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
		// Each drawable becomes one page, and the array length is the page count, so with these
		// four entries the last page is index 3.
		imageResIDs = new int[]{R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3,R.drawable.guide_4};  
		images = new ArrayList<ImageView>();  
		
		ImageView mImageView;  
		// The ImageViews are built once and kept, so a page that destroyItem removes is later
		// re-added as the same view object.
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
		    // The page count follows imageResIDs, so images must hold exactly as many views, or
		    // instantiateItem would index past the list.
		    return imageResIDs.length;  
		}  
		
		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
		    // instantiateItem returns the page's ImageView itself as the key, so an identity check
		    // is enough to match a view to its page.
		    return arg0 == arg1;  
		}  
		
		@Override  
		public void destroyItem(ViewGroup container, int position,  
		        Object object) {  
		    container.removeView((View) object);  
		}  
		
		@Override  
		public Object instantiateItem(ViewGroup container, final int position) {  
		    // Adds the cached view for this position; the same view is returned below as the key,
		    // and destroyItem casts it back to View to remove it.
		    container.addView(images.get(position));  
		    images.get(position).setOnClickListener(new View.OnClickListener() {  
			
			@Override  
			public void onClick(View v) {  
				// Only the last page reacts to taps, so the user must swipe to the end to leave
				// this screen.
				if(position == imageResIDs.length - 1){  
					isStop = true;
					Intent intent = new Intent(LandPageActvity.this,MainActivity.class);  
					// With FLAG_ACTIVITY_SINGLE_TOP, a MainActivity already at the top of the task
					// receives this intent instead of a new one being created.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Utils.caller_login = true;
			    	startActivity(intent);
			    	LandPageActvity.this.finish();	
			    }  
					 
			}  
		     });  
		     return images.get(position);  
		}  
		  
	    }


	@SuppressWarnings("deprecation")
	@Override
	protected void onResume(){
		super.onResume();
		Utils.goGesture(LandPageActvity.this);
	}
	@Override
	protected void onStop(){
		super.onStop();
		Utils.returnFW(LandPageActvity.this);
	}
	private void callerLoginActivity() {
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		
		callerLoginTask2 = new CallerLoginTask(this, new ISyncListener() {
			
			@Override
			public void onSyncProgress(int step, int done, int total) {
			}
			
			@Override
			public void onSyncEnd(SyncTaskBackInfo result) {
				
				// Clears the shared slot only if it still holds this activity's task, so a task
				// started by another instance is left in place.
				mSyncThread.compareAndSet(callerLoginTask2, null);
				// A null getResult() is taken as success, and the payload is then parsed from a
				// Base into CallerLoginInfo. A parse failure is only printed, and nothing is
				// stored.
				if (result.getResult() == null) {
					try {
						CallerLoginInfo result1 =CallerLoginInfo.parseBase((Base)result.getData());
						// Writes the record number under "MVText" in the private "MaxValueText"
						// preferences only when it is non-empty, so an empty reply keeps any
						// earlier value.
						if(!TextUtils.isEmpty(result1.getSuccRecordNum())){
							SharedPreferences mySharedPreferences = getSharedPreferences("MaxValueText", MODE_PRIVATE);		
					        SharedPreferences.Editor sp = mySharedPreferences.edit();
					        sp.putString("MVText", result1.getSuccRecordNum());			        
					        sp.commit();
						}
						
					} catch (IOException e) {
						e.printStackTrace();
					} catch (AppException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onSyncCancelled() {
				mSyncThread.compareAndSet(callerLoginTask2, null);
			}
		});
		// If another instance's login task still holds the slot, this task is built but never
		// executed, and its listener never fires.
		if (mSyncThread.compareAndSet(null, callerLoginTask2)) {
			callerLoginTask2.execute(syncTaskInfo);
		}
	}
}
