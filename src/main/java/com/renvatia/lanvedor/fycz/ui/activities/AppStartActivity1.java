/*
 * Runs the launch screen. It starts an ad task that shows a photo url in the image view, installs
 * a desktop shortcut on first run, and then routes the user. With no stored user id it goes to
 * LandPageActvity after 500 ms, and with no network it goes to LoginActivity after 100 ms.
 * Otherwise a background thread resets stored counters and, four seconds later, either shows
 * LoginActivity or tries an automatic login whose result picks MainActivity or LoginActivity. The
 * static mSyncThread slot lets only one sync task run at a time, and UI work comes back through
 * handler messages or mHandler posts.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.FirstPagerActivityInfo;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.FirstPagerActivityTask;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.LoginSyncTask;
import com.renvatia.lanvedor.sync.LoginSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.StringHelper;
import com.renvatia.lanvedor.utils.Toaster;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

@SuppressLint("NewApi")
public class AppStartActivity1 extends BaseActivity {

	/**
	 * Static, so it is shared by every instance of this activity, and holds the sync task now
	 * running or null. A task runs only after compareAndSet(null, task) succeeds, and its listener
	 * puts null back on end or cancel; a task that loses the race is not run by
	 * firstPagerActivity, while autoLogin retries.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

	/**
	 * Same object as this; it is passed as the Context to the sync tasks and to intents.
	 */
	private AppStartActivity1 INSTANCE;
	private SharedPreferences sp;
	private UserNameAndPwddDb userNameAndPwddDb;
	private UserNameAndPwd userNameAndPwd;
	/**
	 * Stored user id from AppContext; null sends the launch to LandPageActvity.
	 */
	private String userId;
	private LoginSyncTask loginSyncTask;
	/**
	 * The "app_sevice_time" preferences, assigned by isShortcutInstalled during buildComponents,
	 * so it is set before initDatas reads it.
	 */
	private SharedPreferences sp1;
	private FirstPagerActivityTask firstPagerActivityTask;
	private ImageView ivAImage;
	private int sdkVersionNumber;
	private String release;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start_activity);

		// Must come before firstPagerActivity, which hands INSTANCE to the task; before this line
		// the field is null.
		INSTANCE = this;

		// Started before ivAImage is looked up; the photo url reaches the view only through a
		// handler message, and the main looper handles that after onCreate returns.
		firstPagerActivity();

		ivAImage = (ImageView) findViewById(R.id.ivAImage);

		userId = AppContext.getUserId(AppStartActivity1.this);

		buildComponents();

		// Read later on the initDatas background thread for the isAutoLogin flag.
		sp = getSharedPreferences("login_config", Context.MODE_PRIVATE);

		userNameAndPwddDb = UserNameAndPwddDb.getInstance(this);

		if (userId == null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(AppStartActivity1.this,
							LandPageActvity.class);
					startActivity(intent);
					finish();
				}
			}, 500);
		} else {
			initDatas();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private Handler mHandler = new Handler();

	/**
	 * Builds the ad task and its listener, then runs it only if the shared slot is free; otherwise
	 * no ad is loaded for this launch. On success with a non-empty photo url, the parsed info goes
	 * out as message 2 so the image loads on the main thread. Parse errors are only printed, and
	 * the launch flow continues either way.
	 */
	private void firstPagerActivity() {
		SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
		firstPagerActivityTask = new FirstPagerActivityTask(INSTANCE,
				new ISyncListener() {
					@Override
					public void onSyncProgress(int step, int done, int total) {
					}

					@Override
					public void onSyncEnd(SyncTaskBackInfo result) {
						// Clears the slot only if it still holds this task, so a newer task keeps
						// its place.
						mSyncThread.compareAndSet(firstPagerActivityTask, null);
						if (result.getResult() == null) {
							FirstPagerActivityInfo firstPagerActivityInfo;
							try {
								firstPagerActivityInfo = FirstPagerActivityInfo
										.parseBase((Base) result.getData());
								if (!TextUtils.isEmpty(firstPagerActivityInfo
										.getPhotoUrl())) {
									Message msg = handler.obtainMessage();
									msg.what = 2;
									msg.obj = firstPagerActivityInfo;
									handler.sendMessage(msg);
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
						mSyncThread.compareAndSet(firstPagerActivityTask, null);
					}
				});

		if (mSyncThread.compareAndSet(null, firstPagerActivityTask)) {
			firstPagerActivityTask.execute(syncTaskInfo);
		}
	}

	@Override
	protected void processExtraData() {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void updateUI(Object commandObject) {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Handled on the main thread: 0 starts the automatic login, 1 opens MainActivity, -1 opens
	 * LoginActivity, and 2 shows the ad image carried in obj.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				autoLogin();
				break;
			case 1:
				sdkVersionNumber = AppUtils.getSDKVersionNumber();
				release = Build.VERSION.RELEASE;
				// Keeps the major version and one digit after the first dot so the text parses as
				// a number. For example "4.4.2" (length 5) becomes "4.4", which is above 4.0,
				// while "4.0.4" becomes "4.0", which is not, so the plain redirect is used. Text
				// of length 3 or less is parsed whole.
				if (release.length() > 3) {
					release = release.substring(0, release.indexOf(".") + 2);
				}
				// Only on API 16 or later with a release above 4.0 is zoom_enter passed as
				// ActivityOptions; otherwise redirectTo applies the translucent zoom transition.
				if (sdkVersionNumber >= 16
						&& Double.parseDouble(release) > 4.0) {
					ActivityOptions opts = ActivityOptions
							.makeCustomAnimation(AppStartActivity1.this,
									R.anim.zoom_enter, R.anim.zoom_enter);
					startActivity(new Intent(AppStartActivity1.this,
							MainActivity.class), opts.toBundle());
					AppStartActivity1.this.finish();
				} else {
					Intent intent = new Intent(AppStartActivity1.this,
							MainActivity.class);
					redirectTo(intent);
				}
				break;
			// Same version test as case 1, but the target is LoginActivity.
			case -1:
				sdkVersionNumber = AppUtils.getSDKVersionNumber();
				release = Build.VERSION.RELEASE;
				if (release.length() > 3) {
					release = release.substring(0, release.indexOf(".") + 2);
				}
				if (sdkVersionNumber >= 16
						&& Double.parseDouble(release) > 4.0) {
					ActivityOptions opts = ActivityOptions
							.makeCustomAnimation(AppStartActivity1.this,
									R.anim.zoom_enter, R.anim.zoom_enter);
					startActivity(new Intent(AppStartActivity1.this,
							LoginActivity.class), opts.toBundle());
					AppStartActivity1.this.finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(INSTANCE, LoginActivity.class);
					redirectTo(intent);
				}
				break;
			case 2:
				FirstPagerActivityInfo info = (FirstPagerActivityInfo) msg.obj;
				String activityUrl = info.getPhotoUrl();
				ImageLoader.getInstance().displayImage(activityUrl, ivAImage,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								// Set only after the image has loaded; the handler body is empty,
								// so a tap does nothing.
								ivAImage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								});
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * With no network it goes to LoginActivity after 100 ms, using the same version test as the
	 * handler. Otherwise the preference work and the database query run on a new thread, and the
	 * outcome reaches handler after 4000 ms: -1 (login screen) when no credentials are stored or
	 * isAutoLogin is false, else 0 (automatic login).
	 */
	public void initDatas() {
		if (!AppUtils.isNetworkConnected(INSTANCE)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sdkVersionNumber = AppUtils.getSDKVersionNumber();
					release = Build.VERSION.RELEASE;
					if (release.length() > 3) {
						release = release.substring(0,
								release.indexOf(".") + 2);
					}
					if (sdkVersionNumber >= 16
							&& Double.parseDouble(release) > 4.0) {
						ActivityOptions opts = ActivityOptions
								.makeCustomAnimation(AppStartActivity1.this,
										R.anim.zoom_enter, R.anim.zoom_enter);
						startActivity(new Intent(AppStartActivity1.this,
								LoginActivity.class), opts.toBundle());
						AppStartActivity1.this.finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(INSTANCE, LoginActivity.class);
						redirectTo(intent);
					}
				}
			}, 100);

		} else {
			sp1 = getSharedPreferences("app_sevice_time", Context.MODE_PRIVATE);
			// Falls back to the mobileNO value from AppConfig when no number has been stored.
			final String appStartTimeUserTelNo = sp1.getString(
					"appStartTimeUserTelNo",
					AppConfig.getAppConfig(INSTANCE).get("mobileNO"));
			new Thread() {
				public void run() {
					// Records that the app has now started once.
					if (sp1.getString("FistStartApp", "true").equals("true")) {
						sp1.edit().putString("FistStartApp", "false").commit();
					}
					try {
						// serviceTime is reset to 0 only when a phone number is known and the
						// inherited serviceTime is positive.
						if (!StringHelper.isEmpty(appStartTimeUserTelNo)
								&& AppStartActivity1.this.serviceTime > 0) {
							sp1.edit().putLong("serviceTime", 0).commit();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					try {
						// The usage counters are cleared on every start that has a network.
						sp1.edit().putLong("startAppTimes", 0).commit();
						sp1.edit().putLong("lastUseTime", 0).commit();
					} catch (Exception e2) {
						e2.printStackTrace();

					}
					// Set on this thread and read later by autoLogin on the main thread, once
					// message 0 arrives.
					userNameAndPwd = userNameAndPwddDb.query();
					boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
					if (userNameAndPwd == null || isAutoLogin == false) {
						handler.sendEmptyMessageDelayed(-1, 4000);
					} else {
						handler.sendEmptyMessageDelayed(0, 4000);
					}
					super.run();
				}
			}.start();
		}
	}

	/**
	 * Called from onCreate. A shortcut is requested only while FistStartApp reads "true" (a
	 * missing key counts as "true"), and the flag is set to "false" first so later launches skip
	 * it.
	 */
	@Override
	protected void buildComponents() {
		boolean flag = isShortcutInstalled();
		if (!flag) {
			System.out.println("开始创建");
			SharedPreferences.Editor edit = sp1.edit();
			edit.putString("FistStartApp", "false");
			edit.commit();
			addShortcutToDesktop();
		} else {
			System.out.println("不再创建");
		}
	}

	/**
	 * Broadcasts to the launcher a request for a shortcut named after the app, with the app icon,
	 * that opens this activity as a MAIN/LAUNCHER entry; "duplicate" false asks the launcher not
	 * to add a second copy.
	 */
	private void addShortcutToDesktop() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.ApplicationName).trim());
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(this, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		Intent intent = new Intent(this, getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcut);
	}

	/**
	 * Result of the automatic login. An error result, a null user or a non-zero user code each
	 * send -1 after 4000 ms, showing the error text first when there is one. Code 0 stores the
	 * user in AppContext.user1 and sends 1 after 4000 ms to open MainActivity.
	 */
	private ISyncListener mListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int total, int procedure) {

		}
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			mSyncThread.compareAndSet(loginSyncTask, null);
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					((AppException) result.getResult()).makeToast(AppStartActivity1.this);
				}
				handler.sendEmptyMessageDelayed(-1, 4000);
			} else {
				User user = (User) result.getData();
				if (user == null) {
					handler.sendEmptyMessageDelayed(-1, 4000);
				} else {
					if (user.getCode() != 0) {
						Toaster.toast(AppStartActivity1.this, user.getCodeInfo(),
								Toast.LENGTH_SHORT);
						handler.sendEmptyMessageDelayed(-1, 4000);
					}else{
						AppContext.user1 = user;
						handler.sendEmptyMessageDelayed(1, 4000);
					}
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			mSyncThread.compareAndSet(loginSyncTask, null);
		}
	};


	/**
	 * Only the stored password goes into the login bean. userNameAndPwd must already be set by
	 * initDatas, which is the only sender of message 0 apart from the retry below.
	 */
	private void autoLogin() {
		LoginSyncTaskBean loginSyncTaskBean = new LoginSyncTaskBean();
		loginSyncTaskBean.setPwd(userNameAndPwd.userPwd);
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(loginSyncTaskBean);
		loginSyncTask = new LoginSyncTask(getApplicationContext(),
				mListener);
		// If another sync task still holds mSyncThread, the login is tried again after 100 ms
		// until the slot is free.
		if (mSyncThread.compareAndSet(null, loginSyncTask)) {
			loginSyncTask.execute(taskInfo);
		} else {
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}

	/**
	 * Starts the target, swaps in the translucent zoom transition and closes this screen so Back
	 * does not return to it.
	 */
	private void redirectTo(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.translucent_zoom_in,
				R.anim.translucent_zoom_out);
		finish();
	}

	/**
	 * Returns true unless FistStartApp is "true"; a missing key reads as "true", so a fresh
	 * install returns false. It also assigns sp1, which buildComponents then uses.
	 */
	private boolean isShortcutInstalled() {
		sp1 = getSharedPreferences("app_sevice_time", Context.MODE_PRIVATE);
		String string = sp1.getString("FistStartApp", "true");
		return !"true".equals(string);
	}


}
