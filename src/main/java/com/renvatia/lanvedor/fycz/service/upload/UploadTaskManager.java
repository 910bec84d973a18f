/*
 * Keeps upload tasks in a pending list and a running list, plus a set of registered keys used to
 * reject a second upload of the same file. Callers check isTaskRepeat, then addUploadTask appends
 * a task to the pending tail. A dispatcher thread calls getTask, which moves the head into the
 * running list and hands it out. Tasks are found by name and upload id, then removed or flagged to
 * stop. Each task carries a ContinuedHandler that shows a system-level prompt and answers its two
 * buttons with broadcasts.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1) public class UploadTaskManager {

	/**
	 * Single shared instance, created lazily by getInstance; the constructor is still public, so
	 * other code can build separate instances with their own lists.
	 */
	private static UploadTaskManager uploadTaskManager;

	private Context context;

	public UploadTaskManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the context from the first call is kept; later arguments are ignored once the instance
	 * exists.
	 */
	public static synchronized UploadTaskManager getInstance(Context context) {
		if (uploadTaskManager == null)
			uploadTaskManager = new UploadTaskManager(context);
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
	 * @param fileId 文件来源ID
	 * @param fileRealType 文件真实类型（用于转码）
	 */
	public void addUploadTask(String path, String name, String catalogId,
	                          long sendTime, int originId, String fileId, String fileRealType) {
		synchronized (uploadTasks) {
			// The no-argument Handler constructor binds to the calling thread's Looper and throws
			// without one, so this must run on a thread with a Looper; the task also gets the
			// current time in milliseconds as a string and the continued flag "false", which
			// onClick switches to "true".
			UploadTask task = new UploadTask(path, name, catalogId, context,
			                                 String.valueOf(System.currentTimeMillis()), sendTime,
			                                 originId, "false", new ContinuedHandler(), fileId,
			                                 fileRealType);
			uploadTasks.add(task);
		}
	}

	/**
	 * 文件是否在上传(防止两次上传相同的文件)
	 * @param key
	 * @return
	 */
	public boolean isTaskRepeat(String key) {
		// Check and registration share one lock, so of two callers with the same key only the
		// first gets false; e.g. isTaskRepeat("a") returns false, a second call returns true until
		// removeTaskId("a").
		synchronized (taskIdSet) {
			if (taskIdSet.contains(key)) {
				return true;
			} else {
				// 登记任务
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
				// Copies the head into the running list before removing it, so pending order is
				// first in, first out and a handed-out task stays findable through
				// getUploadTaskRunning.
				uploadTasksRuning.add(uploadTasks.getFirst());
				return uploadTasks.removeFirst();
			} else {
				return null;
			}
		}
	}

	/**
	 * 移除任务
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
		// Searches both lists because the task may be pending or already handed out; a running one
		// gets isStop set to true before it is dropped.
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
	 * 移除正在运行的
	 * @param path
	 * @param uploadId
	 */
	public void removeUploadingTask(String path, String uploadId) {
		synchronized (uploadTasks) {
			// Releases the key stored under the path so the same file can be registered again;
			// pending tasks are left untouched.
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
				// Matches the task's getName() against the path argument and its upload id; the
				// first match wins, and null means none.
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
				if (uploadTasksRuning.get(i).getName().equals(path)
				    && uploadTasksRuning.get(i).getUploadId().equals(uploadId)) {
					return uploadTasksRuning.get(i);
				}
			}
			return null;
		}
	}

	class ContinuedHandler extends Handler implements android.view.View.OnClickListener {

		private Dialog continuedDialog;
		private UploadTask uploadTask;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UploadTask uploadTask = (UploadTask) msg.obj;
			this.uploadTask = uploadTask;
			// Built on the application context rather than an activity; with setCancelable(false)
			// only the two buttons close it.
			continuedDialog = new Dialog(context.getApplicationContext(), R.style.myDialog);
			continuedDialog.setCancelable(false);
			continuedDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);// 使 dialog 在没有 Activity 时
			// 也能弹出
			continuedDialog.setContentView(R.layout.del_file_dialog);
			TextView tvInfo = (TextView) continuedDialog.findViewById(R.id.tvInfo);
			// msg.obj must hold the task; the text comes from an optional errMsg extra and falls
			// back to the built-in prompt.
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
					// Cancel broadcasts the task's upload id, then drops the task from both lists
					// and marks it stopped.
					Intent cancalIntent = new Intent();
					cancalIntent.setAction("com.renvatia.lanvedor.cancalupload");// 取消上传
					cancalIntent.putExtra("uploadId", uploadTask.getUploadId());// 取消上传相关业务
					context.sendBroadcast(cancalIntent);
					removeLinkedTask(uploadTask.getName(), uploadTask.getUploadId());
					continuedDialog.cancel();
					break;
				case R.id.btnOk:
					uploadTask.setContinued("true");
					// A task still pending stays where it is; otherwise it is appended to the
					// pending tail so the dispatcher hands it out again with the flag now "true".
					if (getUploadTask(uploadTask.getName(), uploadTask.getUploadId()) != null) { // 如果能找到任务
					} else {
						Log.i("TAG", "------->不存在上传任务");
						uploadTasks.add(uploadTask); // 如果不能找到任务那么就把任务添加上。
					}

					// Announces the decision with a type extra of -1; the dialog closes only after
					// the broadcast is sent.
					Intent continuedIntent = new Intent(
							"com.example.fengyu.demo.service.isContinued");
					continuedIntent.putExtra("type", -1);
					context.sendBroadcast(continuedIntent);
					continuedDialog.cancel();
			}

		}
	}
}
