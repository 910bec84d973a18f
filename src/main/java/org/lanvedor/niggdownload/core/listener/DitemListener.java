/*
 * Serves as the click listener for one download's pause/resume button and keeps that download's
 * task. The constructor copies the task's fields into this object and then stores the task itself.
 * A click reads the button's label to decide between pausing and resuming. Resuming also hands the
 * task back to the DownloadTaskManager singleton. changeTaskHandler passes the stored handler to
 * the task that the manager holds under the same task id.
 */
package org.lanvedor.niggdownload.core.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;
import org.lanvedor.niggdownload.db.NginfoDao;

public class DitemListener implements View.OnClickListener{
	// current task
	protected DownloadTask downloadTask;
	// requires:
	// # vars for DownloadTask
	// # let vars for downloadTaskMananger be instance of DownloadTaskMananger
	public DownloadTaskManager downloadTaskMananger;
	// # vars for DownloadTaskManager
	protected Context c;
	protected int nginfo_id;
	protected String iid, path, info_string, name, local_path;
	protected NginfoDao dao;
	protected byte[] info_byte;
	protected int state;
	protected long file_len;
	
	protected Handler handler = null;

	/**
	 * Fields are copied before makeDownloadTask so that the other overload can rebuild an
	 * equivalent task from them later.
	 */
	public DitemListener(Context c, DownloadTask downloadTask){
		this.c = c;
		
		nginfo_id = downloadTask.nginfo_id;
		iid = downloadTask.iid;
		dao = downloadTask.dao;
		path = downloadTask.path;
		info_string = downloadTask.info_string;
		info_byte = downloadTask.info_byte;
		state = downloadTask.state;
		file_len = downloadTask.file_len;
		name = downloadTask.name;
		local_path = downloadTask.local_path;
		
		this.handler = downloadTask.getHandler();
		
		makeDownloadTask(downloadTask);
	}
	/**
	 * Builds a new task from the copied fields, using the dao and path passed in rather than the
	 * copied ones, and refreshes the manager reference.
	 */
	public void makeDownloadTask(NginfoDao dao, String path){
		downloadTaskMananger = DownloadTaskManager.getInstance();
		downloadTask = new DownloadTask(c, dao, nginfo_id, iid, path, handler, info_string, info_byte, state, file_len, local_path, name);
	}
	public void makeDownloadTask(DownloadTask downloadTask){
		this.downloadTask = downloadTask;
	}
	
	
	/**
	 * The manager is fetched again on each call. The task is queued only when both the manager and
	 * the task are non-null; otherwise nothing happens beyond the printed line.
	 */
	public void addDItem2DConsole(){
		downloadTaskMananger = DownloadTaskManager.getInstance();
		System.out.println("downloadTaskMananger != null==" + (downloadTaskMananger != null) + "::" + "downloadTask != null==" + (downloadTask != null));
		if(downloadTaskMananger != null && downloadTask != null)
			downloadTaskMananger.addDownloadTask(downloadTask);
	}
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	/**
	 * The manager looks the task up by id, so the new handler reaches whatever task instance the
	 * manager currently holds, not necessarily this listener's own object.
	 */
	public void changeTaskHandler(){
		downloadTaskMananger = DownloadTaskManager.getInstance();
		if(downloadTaskMananger != null && downloadTask != null){
			downloadTaskMananger.getDownloadingTask(downloadTask.getTaskId()).setHandler(handler);
		}
	}
	/**
	 * The handler is stored first so that the lookup below passes on the new handler, not the old
	 * one.
	 */
	public void changeTaskHandler(Handler handler){
		setHandler(handler);
		changeTaskHandler();
	}
	@Override
	public void onClick(View v) {
		Button pauseButton = (Button)v;
		// The label is the only state kept here: "||" means running, so a click pauses and shows
		// "▶". Any other label resumes the task.
		if("||".equals(pauseButton.getText())){
			downloadTask.pause();
			pauseButton.setText("▶");
		} else {
			downloadTask.resume();
			// A failure while requeueing is printed and swallowed, so the label still switches to
			// "||".
			try{
				addDItem2DConsole();
				System.out.println("继续!");
			} catch(Exception e){
				e.printStackTrace();
			}
			pauseButton.setText("||");
		}
	}
}
