/*
 * Lists unfinished downloads, one row each with a progress bar, percent label and pause button.
 * getData shows a progress dialog and reads the undone records on a background thread. It then
 * posts DATA_OK to uiHandler, which on the main thread hides or shows the reminder text, builds
 * the rows and dismisses the dialog. Each row reuses the manager's running DownloadTask for the
 * same path or builds one from the stored record. The row's task gets a DitemListener and a
 * Handler from makeDownloadHandler. The task reports length, progress, pause and server errors
 * through that Handler.
 */
package org.lanvedor.niggdownload.activitys;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.lanvedor.niggdownload.R;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;
import org.lanvedor.niggdownload.core.listener.DitemListener;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;

public class DownloadConsoleActivity extends BaseActivity
{
	/**
	 * Assigned in onCreate before anything uses it; it is the context passed to the DAO, the
	 * service intent, new tasks and listeners.
	 */
	protected DownloadConsoleActivity INSTANCE;	

	protected LayoutInflater inflater;

	protected LinearLayout	 llDcMain;
	protected TextView		 tvDcRemind;

	protected NginfoDao		 dao;
	/**
	 * The background thread replaces the whole list; the main thread reads it only after DATA_OK
	 * arrives.
	 */
	protected List<Nginfo>	 data		= new ArrayList<Nginfo>();

	protected DownloadTaskManager downloadTaskMananger;

	protected ProgressDialog pd;
	protected static final int DATA_OK = 1;

	/**
	 * Zero selects activity_download_console; a subclass can set another layout first, but it must
	 * still contain llDcMain and tvDcRemind.
	 */
	protected int		 cLayout	= 0;

	/**
	 * Built during field initialisation on the main thread, so rows are inflated and added on the
	 * UI thread.
	 */
	Handler					 uiHandler	= new Handler()
											{
												@Override
												public void handleMessage(
														Message msg)
												{
													switch (msg.what)
													{
													case DATA_OK:
														if (data != null
																&& !data.isEmpty())
														{
															tvDcRemind
																	.setVisibility(View.GONE);
															for (Nginfo i : data)
															{
																makeDitemUiHandler(i);
															}
														}
														else
														{
															tvDcRemind
																	.setVisibility(View.VISIBLE);
														}

														if (pd != null
																&& pd.isShowing())
														{
															pd.dismiss();
															// Cleared so onDestroy does not dismiss the dialog a
															// second time.
															pd = null;
														}
														break;

													default:
														break;
													}

													super.handleMessage(msg);
												}
											};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (cLayout == 0)
		{
			cLayout = R.layout.activity_download_console;
		}

		setContentView(cLayout);

		INSTANCE = this;

		dao = new NginfoDao(INSTANCE);

		startService();

		processExtraData();

		initData();

		buildComponents();

		// Returns at once; rows appear only when DATA_OK is handled.
		getData();

		updateUI(SwitchUpdateUiCommand.INIT);
	}

	public void startService()
	{
		Intent intent = new Intent(INSTANCE, NiggDownloadService.class);
		startService(intent);
	}

	ServiceConnection conn = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			System.out.println("is Connected service");
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			System.out.println("is Disconnected service");
		}
	};

	public void stopService()
	{
		Intent intent = new Intent();
		intent.setAction("org.lanvedor.niggdownload.core.service.NiggDownloadService");
		stopService(intent);
	}

	public void bindService()
	{
		Intent intent = new Intent();
		intent.setAction("org.lanvedor.niggdownload.core.service.NiggDownloadService");
		boolean isbind = bindService(intent, conn, BIND_AUTO_CREATE);
		if (isbind)
		{
			Toast.makeText(this, "is bind success!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(this, "is bind failed!", Toast.LENGTH_SHORT).show();
		}
	}

	public void unbindService()
	{
		unbindService(conn);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// pd is non-null only while loading has not finished, so this closes a dialog left open
		// when the activity goes away early.
		if (pd != null)
		{
			pd.dismiss();
		}
	}

	/**
	 * Tasks are keyed by the id made from the record's path, so a download still running in the
	 * manager keeps its progress. A reused task only has its pause flag synced from the stored
	 * state. A task not found in the manager is rebuilt from the record's stored fields.
	 */
	protected Handler makeDitemUiHandler(Nginfo nginfo)
	{
		String taskId = DownloadTaskManager.makeTaskId(nginfo.getPath());
		DownloadTask downloadTask = downloadTaskMananger
				.getDownloadingTask(taskId);
		DitemListener ditemListener = null;

		if (downloadTask == null)
		{
			downloadTask = new DownloadTask(INSTANCE, dao, nginfo.getId(),
					nginfo.getIid(), nginfo.getPath(), null,
					nginfo.getInfo_string(), nginfo.getInfo_byte(),
					nginfo.getState(), nginfo.getFile_len(),
					nginfo.getLocal_path(), nginfo.getName());
		}
		else
		{
			// state 2 means paused
			downloadTask.setPause(nginfo.getState() == 2);
		}

		if (downloadTask != null)
		{
			ditemListener = new DitemListener(INSTANCE, downloadTask);
		}

		return makeUiHandler(nginfo, downloadTask, ditemListener);
	}

	/**
	 * Returns null when ditemListener is null, and then no row is added. Child positions follow
	 * the same ngdownload layout: inner LinearLayout with ProgressBar and TextView, then the
	 * Button.
	 */
	protected Handler makeUiHandler(Nginfo nginfo, DownloadTask downloadTask,
			DitemListener ditemListener)
	{
		Handler handler = null;

		if (ditemListener != null)
		{
			LinearLayout downItemRootView = (LinearLayout) inflater.inflate(
					R.layout.ngdownload, null);
			LinearLayout childLinearLayout = (LinearLayout) downItemRootView
					.getChildAt(0);
			ProgressBar progressBar = (ProgressBar) childLinearLayout
					.getChildAt(0);
			TextView textView = (TextView) childLinearLayout.getChildAt(1);
			Button button = (Button) downItemRootView.getChildAt(1);

			downloadTaskMananger = DownloadTaskManager.getInstance();

			handler = makeDownloadHandler(progressBar, textView,
					downloadTask.name, llDcMain, button);

			// The task reports through this handler, so a reused running task now updates this new
			// row.
			downloadTask.setHandler(handler);

			button.setOnClickListener(ditemListener);

			if (llDcMain != null)
			{
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.topMargin = 10;
				llDcMain.addView(downItemRootView, lp1);

				System.out.println(nginfo);

				// Length and done are longs narrowed to int for the ProgressBar.
				progressBar.setMax((int) downloadTask.file_len);
				progressBar.setProgress((int) nginfo.getDone());

				// done 300 of file_len 1200 shows 25%; a length not yet known shows no percent.
				if (downloadTask.file_len > 0)
				textView.setText(downloadTask.name
						+ "\t"
						+ ((nginfo.getDone() * 100L) / downloadTask.file_len)
						+ "%");

				System.out.println("progressBar Max==" + progressBar.getMax());

				// A paused task shows "▶" and is not added; a running one shows "||" and is added
				// to the console through its listener.
				if (downloadTask.isPause())
				{
					button.setText("▶");
				}
				else
				{
					button.setText("||");
					ditemListener.addDItem2DConsole();
				}
			}
		}

		return handler;
	}

	@Override
	protected void processExtraData()
	{
	}

	@Override
	protected void initData()
	{
		downloadTaskMananger = DownloadTaskManager.getInstance();
	}

	@Override
	protected void buildComponents()
	{
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		llDcMain = (LinearLayout) findViewById(R.id.llDcMain);
		tvDcRemind = (TextView) findViewById(R.id.tvDcRemind);
	}

	@Override
	protected void getData()
	{
		// The last two arguments make the dialog indeterminate and cancelable; cancelling it does
		// not stop loading, and the rows still appear later.
		pd = ProgressDialog.show(this, "请稍后...", "正在加载数据,请稍后...", true, true);

		pd.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				Log.d("ngconsole", "dialog is dimissing!!");
			}

		});

		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NginfoDao dao = new NginfoDao(INSTANCE);
				synchronized (dao)
				{
					data = new NginfoDao(INSTANCE).queryUndoneNginfo();
				}
				// sendMessage passes the result to the main thread, where uiHandler runs.
				if (uiHandler != null)
				{
					Message msg = new Message();
					msg.what = DATA_OK;
					uiHandler.sendMessage(msg);
				}
			}

		});
		thread.start();
	}

	@Override
	protected void updateUI(Object commandObject)
	{

	}

	/**
	 * Arguments are positional and cast without checks: ProgressBar, TextView, name, parent
	 * ViewGroup, Button; another order throws ClassCastException.
	 */
	protected Handler makeDownloadHandler(Object... obj)
	{
		final ProgressBar progressBar = (ProgressBar) obj[0];
		final TextView textView = (TextView) obj[1];
		final String name = (String) obj[2];
		final ViewGroup rootView = (ViewGroup) obj[3];
		final Button button = (Button) obj[4];

		Handler handler = new Handler()
		{
			// Starts at -1 for an unknown length; a reported length of 0 is also turned into -1 so
			// the percent division never divides by zero.
			int	fileLen	= -1;

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					fileLen = (int) msg.getData().getLong("fileLen");
					if (fileLen == 0)
					{
						fileLen = -1;
					}
					System.out.println("fileLen==" + fileLen);

					progressBar.setMax(fileLen);
					break;

				case 1:
					long done = msg.getData().getLong("done");
					// Each progress message carries its own fileLen, so percent works even when no
					// message 0 came first.
					fileLen = (int) msg.getData().getLong("fileLen");
					if (fileLen == 0)
					{
						fileLen = -1;
					}
					System.out.println(done);
					textView.setText(name + "\t" + (done * 100 / fileLen)
							+ "%");
					progressBar.setProgress((int) done);

					System.out.println("progressBar Max==" + progressBar.getMax());
					System.out.println("progressBar==" + progressBar.getProgress());

					// Finishing removes the whole row from rootView.
					if (done == fileLen)
					{
						Toast.makeText(getApplicationContext(), name + " 下载完成",
								Toast.LENGTH_SHORT).show();
						rootView.removeView((View) progressBar.getParent()
								.getParent());
					}
					break;

				case 2:
					// 暂停
					button.setText("▶");
					System.out.println("2----pause");
					break;
				
				case 3:
					// 完成
					System.out.println("3----complete");
					break;

				case 5:
					// 服务器返回的错误信息
					Toast.makeText(getApplicationContext(), msg.getData().getString("info"),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		return handler;
	}

	protected enum SwitchUpdateUiCommand
	{
		INIT;
	};
}
