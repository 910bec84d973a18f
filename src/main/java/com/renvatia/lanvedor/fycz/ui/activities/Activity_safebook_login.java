/*
 * Shows the notarization notes screen that leads to RequestNotaryActivity. onCreate builds the
 * views, then starts a background thread that loads the current user's root folders from
 * RootFoldersDB into data; the next-step buttons go on only when data is non-empty. If the user's
 * isExist flag is "false", those buttons open a dialog instead, which validates a real name and an
 * ID number and sends them through a SaveSyncTask. On status "0", the flag becomes "true" in
 * memory and in UserDb, and the folder list is passed to the request screen as extras. A static
 * AtomicReference allows one save task at a time across instances.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.model.bean.User;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SaveSyncTask;
import com.renvatia.lanvedor.sync.SaveSyncTaskUserBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.IdCheckUtil;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class Activity_safebook_login extends BaseActivity implements
		OnClickListener {
	private TextView tvTopTitle;
	private TextView tv_safebook_login;
	private Button btnTLeft;
	private LinearLayout ll_safebook_login;
	/**
	 * Static guard that holds the running save task. compareAndSet from null admits one task at a
	 * time, and the listener clears the guard only if it still holds saveSyncTask.
	 */
	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	private SaveSyncTask saveSyncTask;
	private UserDb userDb;
	private RootFoldersDB rootFoldersDB = null;
	/**
	 * Raw result of the RootFoldersDB query, assigned on the loader thread.
	 */
	private List<FoldersAndFilesRoot> list = null;
	/**
	 * Folders that the click handlers read. It stays empty until the loader thread appends to it,
	 * and while it is empty the next-step buttons do nothing.
	 */
	private List<FoldersAndFilesRoot> data = new ArrayList<FoldersAndFilesRoot>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safebook_login);
		initView();
		// The folder load that initData starts runs asynchronously, so onCreate returns before
		// data is filled.
		initData();
	}

	private void initView() {
		userDb = UserDb.getInstance(this);
		// 导航栏标题
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("公证须知");
		// 导航栏左上角按钮
		btnTLeft = (Button) findViewById(R.id.btnTLeft);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setOnClickListener(this);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tv_safebook_login = (TextView) findViewById(R.id.tv_safebook_login);
		ll_safebook_login = (LinearLayout) findViewById(R.id.ll_safebook_login);

		tv_safebook_login.setOnClickListener(this);
		ll_safebook_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Uses the cached AppContext.user1 first and falls back to AppContext.getCurrentUser.
		User user = AppContext.user1;
		if (user == null) {
			user = AppContext.getCurrentUser(this);
		}
		String isExit = user.isExist;

		switch (v.getId()) {
		case R.id.ll_safebook_login: // 登记下一步
			isExit = user.isExist;
			// Only the exact string "false" opens the identity dialog; null or any other value
			// counts as already registered.
			if (isExit != null && isExit.equals("false")) {
				showRequestUserInforDialog();
			} else {
				// This path starts RequestNotaryActivity without the names, ids and hasChildFlag
				// extras that the dialog path adds, and then finishes this screen.
				if (data.size() > 0) {
					Intent intent = new Intent(this,
							RequestNotaryActivity.class);

					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.tv_safebook_login:
			// Same flow as the row above, using the isExist value read before the switch.
			if (isExit != null && isExit.equals("false")) {
				showRequestUserInforDialog();
			} else {
				if (data.size() > 0) {
					Intent intent = new Intent(this,
							RequestNotaryActivity.class);

					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.btnTLeft: // 导航左上角
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出对话框，填写真实姓名和身份证号码并提交
	 */
	private void showRequestUserInforDialog() {
		// The dialog stays open while validation fails. Only Cancel or a server reply carrying a
		// Result dismisses it.
		final Dialog addFolderDialog = new Dialog(this, R.style.myDialog);
		addFolderDialog.setContentView(R.layout.add_user_name);
		addFolderDialog.show();
		addFolderDialog.findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addFolderDialog.dismiss();
			}
		});
		addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etInput = (EditText) addFolderDialog
						.findViewById(R.id.etInput);

				EditText etInput1 = (EditText) addFolderDialog
						.findViewById(R.id.etInput1);

				String username = etInput.getText().toString().trim();

				String shenfengzheng = etInput1.getText().toString().trim();// 身份证号码

				// Checks run in order. The ID number must be non-empty and pass
				// IdCheckUtil.IDCardValidate, then the name must be at most 10 characters and pass
				// Utils.checkNameChese; an empty name is reported only if it gets past that check.
				if (shenfengzheng != null && !shenfengzheng.equals("")
						&& IdCheckUtil.IDCardValidate(shenfengzheng)) {

					if (username != null && username.length() > 10) {
						Toaster.toast(Activity_safebook_login.this,
								"用户名长度不正确", Toast.LENGTH_SHORT);
					} else if (!Utils.checkNameChese(username)) {
						Toaster.toast(Activity_safebook_login.this,
								"您输入的用户名不是中文，请输入中文汉字", Toast.LENGTH_SHORT);
					} else {

						if (username == null || username.equals("")) {
							Toaster.toast(Activity_safebook_login.this,
									"用户名不能为空", Toast.LENGTH_SHORT);
						} else if (username != null && username.length() <= 10) {
							User user = AppContext.user1;
							if (user == null) {
								user = AppContext
										.getCurrentUser(Activity_safebook_login.this);
							}
							// The name and ID are written to the in-memory user before the server
							// has answered.
							user.setRealName(username);
							user.setIdcard(shenfengzheng);

							SaveSyncTaskUserBean bean = new SaveSyncTaskUserBean();
							bean.userID = AppContext
									.getUserId(Activity_safebook_login.this);
							bean.realName = username;
							bean.idcard = shenfengzheng;
							// The request is a SaveSyncTaskUserBean with the user ID, name and ID
							// number, wrapped in a SyncTaskInfo.
							SyncTaskInfo syncTaskInfo = new SyncTaskInfo(null);
							syncTaskInfo.setData(bean);

							final SaveSyncTask task = new SaveSyncTask(
									Activity_safebook_login.this,
									new ISyncListener() {

										@Override
										public void onSyncProgress(int percent,
												int currentPosition,
												int TotalSize) {
											// 目前没进度

										}

										@Override
										public void onSyncEnd(
												SyncTaskBackInfo result) {
											// Releases the single-task guard before the result is
											// handled, so a new submission can start.
											mSyncThread.compareAndSet(
													saveSyncTask, null);
											// A non-null getResult means failure. An AppException
											// shows its own toast, and the dialog stays open.
											if (result.getResult() != null) {
												if (result.getResult() instanceof AppException) {
													((AppException) result
															.getResult())
															.makeToast(Activity_safebook_login.this);
												}
											} else {
												if (result.getResult() == null) {
													String isTrue = ((Result) result
															.getData())
															.getStatus();
													// Status "0" means success. Any other status, null
													// included, toasts the server's code info and closes
													// the dialog.
													if (isTrue != null
															&& isTrue
																	.equals("0")) {
														// 保存用户身份证号和姓名
														AppContext
																.getCurrentUser(
																		Activity_safebook_login.this).isExist = "true";
														// Stores isExist "true" for this user ID in UserDb,
														// alongside the in-memory flag set above.
														userDb.updateIsExit(
																"true",
																AppContext
																		.getUserId(Activity_safebook_login.this));

														addFolderDialog
																.dismiss();
														if (data.size() > 0) {
															// Builds three parallel arrays in which index i
															// describes the i-th root folder. For example, two
															// folders give names, ids and hasChildFlag each of
															// length 2, with ids holding the folder IDs as
															// strings.
															String[] names = new String[data
																	.size()];
															String[] ids = new String[data
																	.size()];
															String[] hasChildFlag = new String[data
																	.size()];
															for (int i = 0; i < data
																	.size(); i++) {
																names[i] = data
																		.get(i)
																		.getFolderName();
																ids[i] = data
																		.get(i)
																		.getFolderID()
																		+ "";
																hasChildFlag[i] = data
																		.get(i)
																		.getHaschild();
															}
															Intent intent = new Intent(
																	Activity_safebook_login.this,
																	RequestNotaryActivity.class);

															intent.putExtra(
																	"names",
																	names);
															intent.putExtra(
																	"ids", ids);
															intent.putExtra(
																	"hasChildFlag",
																	hasChildFlag);

															// Unlike the button path, this one does not finish
															// the current screen after starting the request
															// screen.
															startActivity(intent);

														}
													} else {
														Toast.makeText(
																Activity_safebook_login.this,
																((Result) result
																		.getData())
																		.getCodeInfo(),
																Toast.LENGTH_SHORT)
																.show();
														addFolderDialog
																.dismiss();
													}
												}
											}

										}

										@Override
										public void onSyncCancelled() {
											mSyncThread.compareAndSet(
													saveSyncTask, null);

										}

									});

							// Registers and runs the task only if no other save is in flight;
							// otherwise the tap is ignored without any message.
							boolean result = mSyncThread.compareAndSet(null,
									task);
							if (result) {
								saveSyncTask = task;
								saveSyncTask
										.execute(new SyncTaskInfo[] { syncTaskInfo });
							}
						}
					}

				}

				else {

					Toaster.toast(Activity_safebook_login.this, "身份证号码输入有误",
							Toast.LENGTH_SHORT);
				}

			}
		});
	}

	@Override
	protected void initData() {

		// A plain thread keeps the database read off the UI thread. The click handlers see
		// whatever entries have been added to data by the time they run.
		new Thread() {
			@Override
			public void run() {
				rootFoldersDB = RootFoldersDB
						.getInstance(Activity_safebook_login.this);
				list = rootFoldersDB
						.getRootFolders(AppContext
								.getUserId(Activity_safebook_login.this));
				System.out.println("============================rootfoldersdb——list"
						+ list.toString());
				// Entries are appended and data is never cleared, so running initData again would
				// add the folders a second time.
				for (FoldersAndFilesRoot rootBean : list) {
					data.add(rootBean);
				}
			}
		}.start();

	}

	/**
	 * 获取可用内存大小
	 */

	public static long getAvailableMemory(Context context) {
		// Returns the available system RAM in bytes, as reported in MemoryInfo.availMem.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		long size = mi.availMem;

		return size;
	}

	/**
	 * 返回手机内部总内存
	 * 
	 */

	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Total bytes of the data partition, computed as block count times block size. Both values
		// are long, so the product cannot overflow int; for example, 1,000,000 blocks of 4096
		// bytes give 4,096,000,000.
		long size = totalBlocks * blockSize;
		return size;
	}

	/**
	 * 
	 * 返回手机内部可用内存
	 * 
	 */

	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Same product as above, but using only the free blocks available to applications.
		long size = availableBlocks * blockSize;
		return size;
	}

}
