/*
 * Builds the download console screen, starts the download service by its action name, and looks up
 * the console container and the reminder text. onCreate runs the BaseActivity hooks in a fixed
 * order: processExtraData, initData, buildComponents, getData, then updateUI. Each download row
 * gets a MyListener. The listener's Handler sizes the progress bar from message 0 and shows
 * percent done from message 1. Its click handler pauses or resumes the row's task through the
 * DownloadTaskManager singleton.
 */
package org.lanvedor.niggdownload.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.lanvedor.niggdownload.R;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;
import org.lanvedor.niggdownload.core.ThreadExecutorService.Downloader;
import org.lanvedor.niggdownload.db.NginfoDao;

public class CopyOfDownloadConsoleActivity extends BaseActivity
{
	private CopyOfDownloadConsoleActivity INSTANCE;

	private LayoutInflater inflater;

	private LinearLayout llDcMain;
	private TextView tvDcRemind;

	private NginfoDao dao;

	private LinearLayout rootLinearLayout;
	private EditText    pathEditText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_download_console);

		// Must be set before NginfoDao is built, because the DAO receives INSTANCE as its context.
		INSTANCE = this;

		dao = new NginfoDao(INSTANCE);

		startService();

		processExtraData();

		initData();

		buildComponents();

		getData();

		updateUI(SwitchUpdateUiCommand.INIT);
	}

	/**
	 * Fills inflater and rootLinearLayout; makeDownloadItemWithUi adds rows to rootLinearLayout,
	 * which is assigned only here.
	 */
	public void initNiggDownloadUI()
	{
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		rootLinearLayout = (LinearLayout) findViewById(R.id.root);

		pathEditText = (EditText) findViewById(R.id.path);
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

	public void startService()
	{
		Intent intent = new Intent();
		intent.setAction("org.lanvedor.niggdownload.core.service.NiggDownloadService");
		// setPackage limits the action-based intent to this app's own package.
		intent.setPackage(getPackageName());
		startService(intent);
	}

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
		// BIND_AUTO_CREATE creates the service if it is not running; the boolean result only picks
		// which toast appears, and conn's callbacks only print.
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
	}

	/**
	 * Finds views by position, not id: child 0 of the ngdownload layout must be a LinearLayout
	 * holding a ProgressBar then a TextView, and child 1 must be the Button; reordering the layout
	 * makes these casts throw.
	 */
	private void makeDownloadItemWithUi(String path)
	{
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.ngdownload, null);
		LinearLayout childLinearLayout = (LinearLayout) linearLayout.getChildAt(0);
		final ProgressBar progressBar = (ProgressBar) childLinearLayout.getChildAt(0);
		final TextView textView = (TextView) childLinearLayout.getChildAt(1);
		Button button = (Button) linearLayout.getChildAt(1);

		try
		{
			button.setOnClickListener(new MyListener(progressBar, textView, path));
			// The row is added only if the listener was created and attached without an exception.
			rootLinearLayout.addView(linearLayout);
		}
		catch (Exception e)
		{
			System.out.println("die---------");
			e.printStackTrace();
		}
	}

	private final class MyListener implements View.OnClickListener
	{
		/**
		 * Created with the listener, one per row; fileLen from message 0 must arrive before any
		 * message 1, since it is the divisor there.
		 */
		private Handler        handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					fileLen = msg.getData().getInt("fileLen");

					progressBar.setMax(fileLen);
					break;
				case 1:
					int done = msg.getData().getInt("done");
					// done 300 of fileLen 1200 shows name followed by 25%.
					textView.setText(name + "\t" + (done * 100 / fileLen) + "%");
					progressBar.setProgress(done);

					if (done == fileLen)
					{
						Toast.makeText(getApplicationContext(), name + " 下载完成", Toast.LENGTH_SHORT).show();
						// The ProgressBar's parent is the inner LinearLayout, whose parent is the
						// row root added to rootLinearLayout.
						rootLinearLayout.removeView((View) progressBar.getParent().getParent());
					}
					break;
				}
			}
		};

		private int            fileLen;

		private ProgressBar    progressBar;
		private TextView       textView;
		DownloadTaskManager    downloadTaskMananger;

		private DownloadTask   downloadTask;
		private Downloader     downloader;

		private String         path;
		private String         name;

		public MyListener(ProgressBar pb, TextView tv, String path)
		{
			this.progressBar = pb;
			this.textView = tv;
			this.path = path;
			// "dir/sub/a.zip" gives "a.zip"; a path with no "/" is used whole, since lastIndexOf
			// returns -1 and -1 + 1 is 0.
			this.name = path.substring(path.lastIndexOf("/") + 1);

			try
			{
				init();
			}
			catch (Exception e)
			{
				System.out.println("失败失败");
				e.printStackTrace();
			}
		}

		private void init() throws Exception
		{
			downloadTaskMananger = DownloadTaskManager.getInstance();
			downloadTaskMananger.addDownloadTask(downloadTask);
		}

		@Override
		public void onClick(View v)
		{
			Button pauseButton = (Button) v;

			// 目前状态是"||",需暂停下载
			if ("||".equals(pauseButton.getText()))
			{
				downloadTask.pause();
				// A paused task is taken out of the manager; the resume branch puts it back
				// through init.
				downloadTaskMananger.removeDownloadTask(downloadTask);
				pauseButton.setText("▶");
			}
			// 目前状态是"▶",需开始下载
			else
			{
				downloadTask.resume();
				try
				{
					// init fetches the manager singleton again and re-registers the task.
					init();
					System.out.println("继续!");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				pauseButton.setText("||");
			}
		}
	}

	/**
	 * Left empty here; onCreate still calls it before initData.
	 */
	@Override
	protected void processExtraData()
	{

	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void buildComponents()
	{
		// Also sets inflater, so rows can be inflated even when initNiggDownloadUI was never
		// called.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		llDcMain = (LinearLayout) findViewById(R.id.llDcMain);
		tvDcRemind = (TextView) findViewById(R.id.tvDcRemind);
	}

	@Override
	protected void getData()
	{

	}

	@Override
	protected void updateUI(Object commandObject)
	{

	}

	private enum SwitchUpdateUiCommand
	{
		INIT;
	};
}
