/*
 * Manages upload tasks in a pending list and a running list, with a key set that rejects duplicate
 * uploads. addUploadTask appends to the pending tail, and getTask moves the head into the running
 * list for a dispatcher. Lookups match name and upload id, and removals either drop pending tasks
 * or flag running ones to stop. Unlike UploadTaskManager, tasks get no file id or real type, and
 * the prompt's cancel button only closes the dialog.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 上传任务管理器
 */
public class UploadTaskManager1 {

	/**
	 * Lazily created shared instance; the public constructor still allows separate instances with
	 * their own lists.
	 */
	private static UploadTaskManager1 uploadTaskManager;

	private Context context;

	public UploadTaskManager1(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for good; later contexts are ignored.
	 */
	public static synchronized UploadTaskManager1 getInstance(Context context) {
		if (uploadTaskManager == null)
			uploadTaskManager = new UploadTaskManager1(context);
		return uploadTaskManager;
	}

	// 待上传的任务列表
	private LinkedList<UploadTask> uploadTasks = new LinkedList<UploadTask>();
	// 正在上传的任务列表
	private LinkedList<UploadTask> uploadTasksRuning = new LinkedList<UploadTask>();
	// 已登记的任务标识，用于防止重复上传
	private Set<String> taskIdSet = new HashSet<String>();

	/**
	 * 添加上传任务
	 * @param path 文件路径
	 * @param name 文件名字
	 * @param catalogId 文件上传目标文件夹ID
	 * @param sendTime 上传用时
	 * @param originId 文件类型
	 */
	public void addUploadTask(String path, String name, String catalogId, long sendTime,
	                          int originId) {
		// new ContinuedHandler() binds to the calling thread's Looper, so the caller needs one;
		// both trailing arguments are null here.
		synchronized (uploadTasks) {
			// 创建上传任务
			UploadTask task = new UploadTask(path, name, catalogId, context,
			                                 String.valueOf(System.currentTimeMillis()), sendTime,
			                                 originId, "false", new ContinuedHandler(), null,
			                                 null);
			uploadTasks.add(task);
		}
	}

	/**
	 * 文件是否在上传(防止两次上传相同的文件)
	 * @param key
	 * @return
	 */
	public boolean isTaskRepeat(String key) {
		// One lock covers check and registration, so the first caller with a key gets false and
		// every later one true until removeTaskId.
		synchronized (taskIdSet) {
			if (taskIdSet.contains(key)) {
				return true;
			} else {
				taskIdSet.add(key);
				return false;
			}
		}
	}

	/**
	 * 取得一个上传任务
	 * @return
	 */
	public UploadTask getTask() {
		synchronized (uploadTasks) {
			if (uploadTasks.size() > 0) {
				// The head enters the running list before it leaves the pending list, keeping
				// first in, first out order and keeping the task findable.
				uploadTasksRuning.add(uploadTasks.getFirst());
				return uploadTasks.removeFirst();
			} else {
				return null;
			}
		}
	}

	/**
	 * 移除任务ID
	 * @param key
	 */
	public void removeTaskId(String key) {
		taskIdSet.remove(key);
	}

	/**
	 * 移除任务
	 * @param uploadId
	 */
	public void removeLinkedTask(String path, String uploadId) {
		// A task may sit in either list; a running match gets isStop set to true before removal.
		synchronized (uploadTasks) {
			UploadTask uploadTask = getUploadTask(path, uploadId);
			if (uploadTask != null) {
				uploadTasks.remove(uploadTask);
			}
			uploadTask = getUploadTaskRunning(path, uploadId);
			if (uploadTask != null) {
				uploadTask.isStop = true;
				uploadTasksRuning.remove(uploadTask);
			}
		}
	}

	/**
	 * 移除上传任务
	 * @param path
	 * @param uploadId
	 */
	public void removeUploadingTask(String path, String uploadId) {
		synchronized (uploadTasks) {
			// Frees the path key for re-registration; only the running list is searched.
			removeTaskId(path);
			UploadTask uploadTask = getUploadTaskRunning(path, uploadId);
			if (uploadTask != null) {
				uploadTask.isStop = true;
				uploadTasksRuning.remove(uploadTask);
			}
		}
	}

	/**
	 * 根据文件路径和uploadId 查找上传任务
	 * @param path
	 * @param uploadId
	 * @return
	 */
	public UploadTask getUploadTask(String path, String uploadId) {
		synchronized (uploadTasks) {
			for (int i = 0; i < uploadTasks.size(); i++) {
				if (uploadTasks.get(i).getName().equals(path)
				    && uploadTasks.get(i).getUploadId().equals(uploadId)) {
					return uploadTasks.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * 根据文件路径和uploadId 查找正在上传的任务
	 * @param path
	 * @param uploadId
	 * @return
	 */
	public UploadTask getUploadTaskRunning(String path, String uploadId) {
		synchronized (uploadTasksRuning) {
			for (int i = 0; i < uploadTasksRuning.size(); i++) {
				// The task's getName() is compared with the path argument along with the upload
				// id; null when nothing matches.
				if (uploadTasksRuning.get(i).getName().equals(path)
				    && uploadTasksRuning.get(i).getUploadId().equals(uploadId)) {
					return uploadTasksRuning.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * 容量不足时弹框
	 */
	class ContinuedHandler extends Handler implements android.view.View.OnClickListener {

		private Dialog continuedDialog;
		private UploadTask uploadTask;

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UploadTask uploadTask = (UploadTask) msg.obj;
			this.uploadTask = uploadTask;
			// The dialog uses the application context and cannot be dismissed except by its
			// buttons.
			continuedDialog = new Dialog(context.getApplicationContext(), R.style.myDialog);
			continuedDialog.setCancelable(false);
			continuedDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);// 使 dialog
			// 在没有 Activity 时
			// 也能弹出
			continuedDialog.setContentView(R.layout.del_file_dialog);
			TextView tvInfo = (TextView) continuedDialog.findViewById(R.id.tvInfo);
			// Reads the task from msg.obj and the text from an optional errMsg extra, falling back
			// to the built-in prompt.
			String errMsg = msg.getData().getString("errMsg", "剩余空间不足,文件继续上传将扣除公证币,是否继续?");
			tvInfo.setText(errMsg);
			continuedDialog.findViewById(R.id.btnCancle).setOnClickListener(this);
			continuedDialog.findViewById(R.id.btnOk).setOnClickListener(this);
			continuedDialog.show();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnCancle:
					// Cancel only closes the dialog: no broadcast is sent, and the task stays in
					// whichever list holds it.
					continuedDialog.cancel();
					break;
				case R.id.btnOk:
					uploadTask.setContinued("true");
					// A task no longer pending is appended to the tail so getTask returns it
					// again, now flagged "true"; a pending one is left in place.
					if (getUploadTask(uploadTask.getName(), uploadTask.getUploadId()) != null) { // 如果能找到任务
					} else {
						Log.i("TAG", "------->"+"不存在上传任务");
						uploadTasks.add(uploadTask); // 如果不能找到任务那么就把任务添加上。
					}

					// Sends a broadcast with a type extra of -1 before the dialog closes.
					Intent continuedIntent = new Intent(
							"com.example.fengyu.demo.service.isContinued");
					continuedIntent.putExtra("type", -1);
					context.sendBroadcast(continuedIntent);
					continuedDialog.cancel();
			}

		}
	}
}
