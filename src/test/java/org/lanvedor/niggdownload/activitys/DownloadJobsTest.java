package org.lanvedor.niggdownload.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SettingActivity;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.net.URLs;
import com.renvatia.lanvedor.utils.AESHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvedor.niggdownload.R;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTask;
import org.lanvedor.niggdownload.core.ThreadExecutorService.DownloadTaskManager;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;
import org.lanvedor.niggdownload.db.NginfoDownloadedDao;
import org.lanvedor.niggdownload.utils.IOUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Downloads: niggdownload's TestActivity (nothing in the app starts it: it is started here as its module's entry),
 * the consoles, NiggDownloadService, DownLoadBroadCast, and Settings → download records.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<NiggDownloadService> service;
	private Intent mainIntent;

	@Before
	public void newUser() throws Exception {
		mainIntent = TestSupport.newLoggedInUser();
	}

	@After
	public void stopService() {
		if (service != null)
			service.destroy();
	}

	/** Creates the download service a screen asked for, as Android would (Robolectric only records the request). */
	private void runStartedService() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null)
			if (service == null && NiggDownloadService.class.getName().equals(i.getComponent().getClassName()))
				service = Robolectric.buildService(NiggDownloadService.class, i).create().startCommand(0, 1);
	}

	/** Uploads a device file into the user's cloud folder; returns its file id and download address. */
	private String[] upload(File f) throws Exception {
		String folder = EvidenceJobsTest.rootId("现场录音");
		EvidenceJobsTest.upload(f, folder);
		String user = AppContext.getUserId(app);
		String[] id = new String[1];
		TestSupport.waitUntil(() -> { // the server files the upload once its last bytes are in
			try {
				for (FoldersAndFilesEve r : ApiClient.getInstance(app).evidenceList(user, folder, "2", 0))
					if (r.fName.equals(f.getName()))
						id[0] = r.folderID;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return id[0] != null;
		});
		return new String[] { id[0],
				URLs.DOWNLOAD + "?mobileNo=" + AppContext.getCurrentUser(app).mobileNo + "&src=0&userID=" + user + "&fileID=" + id[0] };
	}

	/** Holds the task's database lock at a moment the download is part way, runs the action, then lets it go on. */
	private static void midway(DownloadTask task, Runnable action) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			synchronized (task.dao) {
				Nginfo n = task.dao.query(task.path, task.iid);
				if (n != null && n.getDone() > 0 && n.getDone() < n.getFile_len()) {
					action.run();
					return;
				}
			}
			assertTrue("download never seen part way", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	private static DownloadTask task(String url) {
		final DownloadTask[] t = new DownloadTask[1];
		TestSupport.waitUntil(() -> (t[0] = DownloadTaskManager.getInstance().getDownloadingTask(DownloadTaskManager.makeTaskId(url))) != null);
		return t[0];
	}

	private static boolean running(String url) {
		return DownloadTaskManager.getInstance().getDownloadingTask(DownloadTaskManager.makeTaskId(url)) != null;
	}

	private static <T extends Activity> T open(Activity from) throws Exception {
		return TestSupport.start(TestSupport.waitForStart(from));
	}

	/** Settings → download records, from the user-centre tab, as a user goes. */
	private AllConsoleActivity records() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		((TabHost) main.findViewById(com.renvatia.lanvedor.fycz.R.id.tabhost)).setCurrentTab(2);
		TestSupport.waitUntil(() -> main.findViewById(com.renvatia.lanvedor.fycz.R.id.ll_center_setting) != null);
		main.findViewById(com.renvatia.lanvedor.fycz.R.id.ll_center_setting).performClick();
		SettingActivity s = open(main);
		s.findViewById(com.renvatia.lanvedor.fycz.R.id.sivDownloadRecords).performClick();
		return open(s);
	}

	/** Long-presses a list row and picks "删除" from its context menu (group as the screen's menu sets it). */
	private static void delete(Activity a, View row, int group) {
		row.performLongClick();
		RoboMenuItem item = new RoboMenuItem(1);
		item.setGroupId(group);
		a.onContextItemSelected(item);
	}

	/** The text of a list row (ngdownload: name and percent; ngdownloaded: the local path). */
	private static String text(ViewGroup row) {
		ViewGroup in = (ViewGroup) row.getChildAt(0);
		return ((TextView) in.getChildAt(in.getChildCount() - 1)).getText().toString();
	}

	/** The running-list row whose text starts with the file name, or null. */
	private static ViewGroup row(DownloadConsoleActivity c, String name) {
		for (int i = 0; i < c.llDcMain.getChildCount(); i++)
			if (text((ViewGroup) c.llDcMain.getChildAt(i)).startsWith(name + "\t"))
				return (ViewGroup) c.llDcMain.getChildAt(i);
		return null;
	}

	@Test
	public void testScreenDownloadsTwoOnePausedAndTheFinishedListShowsEachOnceNewestFirst() throws Exception {
		String visit = upload(EvidenceJobsTest.deviceFile("site-visit.mp4", 1500 * 1024))[1];
		String lease = upload(EvidenceJobsTest.deviceFile("lease-contract.pdf", 1500 * 1024))[1];
		TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
		runStartedService();
		((EditText) t.findViewById(R.id.tvPath0)).setText(visit);
		((EditText) t.findViewById(R.id.tvPath1)).setText(lease);
		t.findViewById(R.id.btnDownload0).performClick();
		t.findViewById(R.id.btnDownload1).performClick();

		// the running list, opened while the lease is part way, shows its progress; it is paused there
		final DownloadConsoleActivity[] c = new DownloadConsoleActivity[1];
		midway(task(lease), () -> {
			t.findViewById(R.id.btnJump2DownloadConsole).performClick();
			try {
				c[0] = open(t);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			TestSupport.waitUntil(() -> row(c[0], "lease-contract.pdf") != null);
			ViewGroup row = row(c[0], "lease-contract.pdf");
			ProgressBar bar = (ProgressBar) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
			assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
			assertTrue(text(row), text(row).matches("lease-contract\\.pdf\t[0-9]{1,2}%"));
			((Button) row.getChildAt(1)).performClick();
			assertEquals("▶", ((Button) row.getChildAt(1)).getText().toString());
		});
		TestSupport.waitUntil(() -> new NginfoDownloadedDao(app).queryAll().size() == 1 && !running(lease));
		Thread.sleep(1000); // resumed a moment later: the two finish in different seconds
		((Button) row(c[0], "lease-contract.pdf").getChildAt(1)).performClick();
		TestSupport.waitUntil(() -> new NginfoDownloadedDao(app).queryAll().size() == 2 && c[0].llDcMain.getChildCount() == 0);
		assertEquals("lease-contract.pdf 下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new NginfoDao(app).getNum());

		// the finished list shows each file once, newest first, past its next poll; deleting drops the record
		t.findViewById(R.id.btnJump2DownloadedConsole).performClick();
		DownloadedConsoleActivity d = open(t);
		TestSupport.waitUntil(() -> d.llDcMain.getChildCount() == 2);
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, d.llDcMain.getChildCount());
		String[] urls = { lease, visit }, names = { "lease-contract_0.pdf", "site-visit_0.mp4" };
		for (int i = 0; i < 2; i++) { // iid "0" is no key: the file stays as it was served
			String path = text((ViewGroup) d.llDcMain.getChildAt(i));
			assertEquals(new File(IOUtils.getDownloadFolder(), names[i]).getPath(), path);
			File served = File.createTempFile("served", names[i]), unpadded = new File(served + ".tmp");
			try (InputStream in = new URL(urls[i]).openStream()) {
				Files.write(served.toPath(), in.readAllBytes());
			}
			try { // once in about 256 files the wrong key still unpads, and the receiver keeps what it decrypted
				AESHelper.decryptFile(AppContext.getSecretKey(app) + AppContext.getUserId(app) + "0"
						+ names[i].substring(names[i].lastIndexOf('.') + 1), served.getPath(), unpadded.getPath());
				served = unpadded;
			} catch (Exception e) {
			}
			assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path).toPath()));
		}
		delete(d, d.llDcMain.getChildAt(0), 0);
		assertEquals(1, d.llDcMain.getChildCount());
		TestSupport.waitUntil(() -> new NginfoDownloadedDao(app).queryAll().size() == 1);
	}

	@Test
	public void anAddressOfNoFileStaysInTheRunningListWhichShowsTheServerError() throws Exception {
		String url = URLs.DOWNLOAD + "?src=0&userID=" + AppContext.getUserId(app) + "&fileID=999999";
		TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
		runStartedService();
		((EditText) t.findViewById(R.id.tvPath1)).setText(url);
		t.findViewById(R.id.btnDownload1).performClick();
		task(url);
		TestSupport.waitUntil(() -> !running(url));
		assertEquals(0, new NginfoDao(app).query(url, "0").getFile_len()); // the length never came

		t.findViewById(R.id.btnJump2DownloadConsole).performClick();
		DownloadConsoleActivity c = open(t);
		TestSupport.waitUntil(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, c.llDcMain.getChildCount());
		assertEquals(View.GONE, c.tvDcRemind.getVisibility());

		// all downloads lists it too; deleting it drops the record and the app goes on
		t.findViewById(R.id.btnJump2AllConsole).performClick();
		AllConsoleActivity a = open(t);
		TestSupport.waitUntil(() -> a.llMainDownloading.getChildCount() == 3 && !running(url));
		delete(a, a.llMainDownloading.getChildAt(2), 44);
		assertEquals(2, a.llMainDownloading.getChildCount());
		TestSupport.waitUntil(() -> new NginfoDao(app).getNum() == 0);
		Thread.sleep(300);
		assertNull("the crash handler restarts at login", shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void recordsFromSettingsPauseResumeAndDecryptToTheUploadedBytes() throws Exception {
		File src = EvidenceJobsTest.deviceFile("evidence.mp4", 1500 * 1024);
		String[] f = upload(src);
		// a download as the cloud file screens store it: iid is the file id, the key part DownLoadBroadCast uses
		new NginfoDao(app).insert(new Nginfo(0, f[1], f[0], 0, "", null, 1, 0L, "evidence.mp4"));

		AllConsoleActivity a = records();
		runStartedService();
		TestSupport.waitUntil(() -> a.llMainDownloading.getChildCount() == 3);
		assertEquals(View.GONE, a.tvRemindDownloading.getVisibility());
		assertEquals(View.VISIBLE, a.tvRemindDownloaded.getVisibility());
		assertEquals("暂无记录", a.tvRemindDownloaded.getText().toString());
		ViewGroup row = (ViewGroup) a.llMainDownloading.getChildAt(2);
		Button button = (Button) row.getChildAt(1);
		DownloadTask task = task(f[1]);
		midway(task, () -> {
			assertEquals("||", button.getText().toString());
			button.performClick();
			assertEquals("▶", button.getText().toString());
		});
		TestSupport.waitUntil(() -> !running(f[1]));
		Nginfo paused = new NginfoDao(app).query(f[1], f[0]);
		assertEquals(2, paused.getState());
		assertTrue(paused.getDone() > 0 && paused.getDone() < paused.getFile_len());
		File local = new File(IOUtils.getDownloadFolder(), "evidence_" + f[0] + ".mp4");
		assertEquals(local.getPath(), paused.getLocal_path());
		assertEquals(paused.getDone(), local.length());

		// resumes from the stored length (Range): the whole file decrypts to the uploaded bytes
		button.performClick();
		assertEquals("||", button.getText().toString());
		TestSupport.waitUntil(() -> a.llMainDownloaded.getChildCount() == 3);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 下载完成"));
		assertEquals(2, a.llMainDownloading.getChildCount());
		assertEquals(local.getPath(), text((ViewGroup) a.llMainDownloaded.getChildAt(2)));
		byte[] want = Files.readAllBytes(src.toPath());
		TestSupport.waitUntil(() -> {
			try {
				return Arrays.equals(want, Files.readAllBytes(local.toPath()));
			} catch (Exception e) {
				return false;
			}
		});

		// download records again show the same finished record; deleting it drops it
		AllConsoleActivity b = records();
		TestSupport.waitUntil(() -> b.llMainDownloaded.getChildCount() == 3);
		assertEquals(View.VISIBLE, b.tvRemindDownloading.getVisibility());
		assertEquals(local.getPath(), text((ViewGroup) b.llMainDownloaded.getChildAt(2)));
		delete(b, b.llMainDownloaded.getChildAt(2), 22);
		assertEquals(2, b.llMainDownloaded.getChildCount());
		TestSupport.waitUntil(() -> new NginfoDownloadedDao(app).queryAll().isEmpty());
	}

	@Test
	public void aServerErrorIsShownAndThePartialFileRemoved() throws Exception {
		String[] f = upload(EvidenceJobsTest.deviceFile("bill.pdf", 50 * 1024));
		// a paused download with its first part on the card
		NginfoDao dao = new NginfoDao(app);
		dao.insert(new Nginfo(0, f[1], f[0], 0, "", null, 2, 0L, "bill.pdf"));
		Nginfo n = dao.query(f[1], f[0]);
		File part = new File(IOUtils.getDownloadFolder(), "bill_" + f[0] + ".pdf");
		FileOutputStream out = new FileOutputStream(part);
		out.write(new byte[10240]);
		out.close();
		n.setDone(10240);
		n.setFile_len(50 * 1024 + 32);
		n.setLocal_path(part.getPath());
		dao.update(n);
		dao.updateWithState(n.getId(), 2);
		// the file is then deleted for good on the server
		String user = AppContext.getUserId(app);
		assertEquals(0, ApiClient.getInstance(app).delFolderAndFile(user, f[0], "").getCode());
		assertEquals(0, ApiClient.getInstance(app).absDelete(user, f[0], "").getCode());

		AllConsoleActivity a = records();
		runStartedService();
		TestSupport.waitUntil(() -> a.llMainDownloading.getChildCount() == 3);
		ViewGroup row = (ViewGroup) a.llMainDownloading.getChildAt(2);
		assertEquals(10240, ((ProgressBar) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getProgress());
		Button button = (Button) row.getChildAt(1);
		assertEquals("▶", button.getText().toString());
		assertFalse(running(f[1]));
		button.performClick();
		TestSupport.waitUntil(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()) && !part.exists() && !running(f[1]));
		assertTrue(new NginfoDownloadedDao(app).queryAll().isEmpty());
	}
}
