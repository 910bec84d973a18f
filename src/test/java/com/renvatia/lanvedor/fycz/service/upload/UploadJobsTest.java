package com.renvatia.lanvedor.fycz.service.upload;

import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.deviceFile;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.rootId;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.runService;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.saveLocal;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.serverList;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.start;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.Device.Providers;
import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.BuySpaceActivity;
import com.renvatia.lanvedor.fycz.ui.activities.ChooseUploadFolderActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LocalUploadActivity;
import com.renvatia.lanvedor.fycz.ui.activities.ScanFolderListActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SettingActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SingleUploadDetailActivity;
import com.renvatia.lanvedor.fycz.ui.activities.UploadListActivity;
import com.renvatia.lanvedor.model.bean.FileInfo;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.bean.ScanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void clickRow(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** Taps a tile of the capture tab (FragementStore), which answers when its press animation ends. */
	static Intent tapTile(MainActivity main, int id) {
		View tile = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(id);
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void chooseDeviceFileAndFolderThenUpload() throws Exception {
		Intent login = TestSupport.newLoggedInUser();
		File doc = deviceFile("合同.pdf", 40000);
		deviceFile("收据.txt", 2000);
		MainActivity main = inApp(login);
		ChooseUploadFolderActivity choose = start(ChooseUploadFolderActivity.class, tapTile(main, R.id.takeUpload));
		choose.findViewById(R.id.btnOther).performClick();
		ScanFolderListActivity scan = start(ScanFolderListActivity.class, shadowOf(choose).getNextStartedActivity());
		ListView files = (ListView) scan.findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> files.getAdapter().getCount() == 2);
		assertEquals("文档列表", text(scan, R.id.tvTopTitle));
		int pdf = "合同.pdf".equals(((ScanBean) files.getAdapter().getItem(0)).getFileName()) ? 0 : 1;
		clickRow(files, pdf);
		assertEquals("上传1个文件至", text(scan, R.id.tvUploadInfo));
		clickRow(files, 1 - pdf);
		assertEquals("只能上传一个文件", ShadowToast.getTextOfLatestToast());

		// pick the target: a new folder made in the picker (a system name is refused)
		scan.findViewById(R.id.llUploader).performClick();
		Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
		LocalUploadActivity picker = start(LocalUploadActivity.class, pick);
		picker.findViewById(R.id.llNewFolder).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etInput)).setText("照片图片");
		d.findViewById(R.id.btnOk).performClick();
		assertEquals("系统保留文件夹，不允许创建", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.etInput)).setText("证据包");
		d.findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> "移动公证/证据包".equals(text(picker, R.id.tvCurrentPath)));
		picker.findViewById(R.id.llConfirm).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("证据包", text(scan, R.id.tvUploadText));

		// start: the detail screen uploads it into that folder
		scan.findViewById(R.id.btnStartUpload).performClick();
		SingleUploadDetailActivity detail = start(SingleUploadDetailActivity.class, shadowOf(scan).getNextStartedActivity());
		assertEquals("证据包", text(detail, R.id.tvUploadFolderName));
		assertEquals("合同.pdf", text(detail, R.id.tvFileName));
		detail.findViewById(R.id.llStartUpload).performClick();
		runService(null);
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("上传进度:100%", text(detail, R.id.tvProgress));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		String folder = shadowOf(picker).getResultIntent().getStringExtra("folderID");
		assertEquals("合同.pdf", serverList(folder).get(0).fName);
		assertEquals("yes", LocalFileDb.getInstance(app()).queryBySig(doc.getPath(), uid()).isUpload);
	}
	/** An upload queue that reports through the given context (the app keeps the first one it is given). */
	static void newUploadQueue(Context ctx) throws Exception {
		Field f = UploadTaskManager.class.getDeclaredField("uploadTaskManager");
		f.setAccessible(true);
		f.set(null, new UploadTaskManager(ctx));
	}

	/** Opens the main tabs after login, which keeps the user's root folders in RootFoldersDB. */
	static MainActivity inApp(Intent login) {
		MainActivity main = start(MainActivity.class, login);
		TestSupport.waitUntil(() -> RootFoldersDB.getInstance(app()).getRootFolders(uid()).size() >= 7);
		return main;
	}

	/** Opens the upload screen as the capture screens do after saving a local record. */
	static SingleUploadDetailActivity detailFor(File f) {
		return Robolectric.buildActivity(SingleUploadDetailActivity.class,
				new Intent(app(), SingleUploadDetailActivity.class).putExtra("filePath", f.getPath())).setup().get();
	}

	@Test
	public void pauseAndResumeContinueFromStoredPosition() throws Exception {
		inApp(TestSupport.newLoggedInUser());
		final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch reached = new CountDownLatch(1), go = new CountDownLatch(1);
		newUploadQueue(new ContextWrapper(app()) {
			@Override
			public void sendBroadcast(Intent i) {
				super.sendBroadcast(i);
				if (UploadService.PROGRESS.equals(i.getAction())) {
					int p = i.getIntExtra("progress", 0);
					seen.add(p);
					if (p < 100 && reached.getCount() > 0) { // hold the upload at its first report
						reached.countDown();
						try {
							go.await();
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
		File wav = deviceFile("现场录音_20261214.wav", 8 * 1024 * 1024);
		LocalFileBean rec = saveLocal(wav, "3", EvidenceJobsTest.now(0));
		UploadTaskManager queue = UploadTaskManager.getInstance(app());
		assertFalse(queue.isTaskRepeat(wav.getPath())); // a mark the task clears as its last step
		SingleUploadDetailActivity detail = detailFor(wav);
		assertEquals("现场录音", text(detail, R.id.tvUploadFolderName));
		detail.findViewById(R.id.llStartUpload).performClick();
		ServiceController<UploadService> service = runService(null);
		assertTrue(reached.await(20, TimeUnit.SECONDS));
		int paused = seen.get(0);
		TestSupport.waitUntil(() -> text(detail, R.id.tvProgress).equals("上传进度:" + paused + "%"));
		detail.findViewById(R.id.llStartUpload).performClick();
		runService(service);
		go.countDown();
		TestSupport.waitUntil(() -> !queue.isTaskRepeat(wav.getPath()));
		assertEquals("开始上传", text(detail, R.id.tvUploadButtonText));
		UploadDb.Upload stored = UploadDb.getInstance(app()).getData(rec.uploadId, wav.getPath(), uid());
		assertEquals(2, stored.status);
		assertTrue(stored.position < 100);

		int before = seen.size();
		detail.findViewById(R.id.llStartUpload).performClick();
		runService(service);
		TestSupport.waitUntil(detail::isFinishing);
		assertTrue(seen.toString(), seen.get(before) >= paused);
		List<FoldersAndFilesEve> inLive = serverList(rootId("现场录音"));
		assertEquals(1, inLive.size());
		assertEquals(stored.srcid, inLive.get(0).folderID);
		assertEquals(rec.hashValue, EvidenceJobsTest.api().fileInfo(stored.srcid).getMd5());
	}

	@Test
	public void changedFileIsRefusedAndFullSpaceAsksToBuy() throws Exception {
		inApp(TestSupport.newLoggedInUser());
		// changed after it was recorded: the MD5 check refuses it
		File pic = deviceFile("图像文件_1.jpg", 3000);
		saveLocal(pic, "4", EvidenceJobsTest.now(0));
		FileOutputStream out = new FileOutputStream(pic, true);
		out.write(1);
		out.close();
		SingleUploadDetailActivity detail = detailFor(pic);
		detail.findViewById(R.id.llStartUpload).performClick();
		ServiceController<UploadService> service = runService(null);
		TestSupport.waitUntil(() -> "存证失败，源文件被删或被篡改".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("开始上传", text(detail, R.id.tvUploadButtonText));
		assertEquals(0, serverList(rootId("照片图片")).size());

		// more than the free space and the coins can pay: the buy-space prompt
		File big = sparseFile("录像文件_1.mp4", 125);
		saveLocal(big, "5", EvidenceJobsTest.now(0));
		detail = detailFor(big);
		detail.findViewById(R.id.llStartUpload).performClick();
		runService(service);
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("剩余空间不足，请购买空间后再上传", ((TextView) prompt.findViewById(R.id.tvContent)).getText().toString());
		prompt.findViewById(R.id.btnOk).performClick();
		assertEquals(BuySpaceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// beyond the free space but payable with coins: asked first; cancelling stops it
		File mid = sparseFile("录像文件_2.mp4", 110);
		saveLocal(mid, "5", EvidenceJobsTest.now(0));
		SingleUploadDetailActivity detail2 = detailFor(mid);
		detail2.findViewById(R.id.llStartUpload).performClick();
		runService(service);
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("剩余空间不足,文件继续上传将扣除10公证币,是否继续?", ((TextView) ask.findViewById(R.id.tvInfo)).getText().toString());
		ask.findViewById(R.id.btnCancle).performClick();
		TestSupport.waitUntil(() -> "开始上传".equals(text(detail2, R.id.tvUploadButtonText)));
		assertEquals(0, serverList(rootId("音频视频")).size());
	}

	static File sparseFile(String name, int mb) throws Exception {
		File f = deviceFile(name, 1);
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.setLength(mb * 1024L * 1024L);
		raf.close();
		return f;
	}

	@Test
	public void uploadHeaderCarriesNameTypeAndPlace() throws Exception {
		TestSupport.newLoggedInUser();
		String other = rootId("其它资料");
		String[][] cases = { // file, local type, stored name, srcType
				{ "VID_0001.mp4", "5", "录像文件_0001.mp4", "4" },
				{ "IMG1.jpg", "4", "图像文件_IMG1.jpg", "3" },
				{ "来电_138.wav", "1", "来电_138.wav", "5" },
				{ "a;b=c.txt", "0", "a_b_c.txt", "0" } };
		for (String[] c : cases) {
			File f = deviceFile(c[0], 1000);
			saveLocal(f, c[1], "2026-12-14 08:00:00");
			new UploadTask(String.valueOf(System.nanoTime()), f.getPath(), other, app(), "", 10, 1, "false", null, "",
					"1020").run();
			FileInfo info = EvidenceJobsTest.api().fileInfo(serverList(other).get(0).folderID);
			assertEquals(c[2], info.getFileName());
			assertEquals(c[3], String.valueOf(info.getSrcType()));
			assertEquals("上海", info.getPositionInfo());
			assertEquals("2026-12-14 08:00:00", info.getFileCreateTime());
			assertEquals("yes", LocalFileDb.getInstance(app()).queryBySig(f.getPath(), uid()).isUpload);
		}
	}

	@Test
	public void uploadRecordsListDeleteAndClear() throws Exception {
		Intent login = TestSupport.newLoggedInUser();
		String pics = rootId("照片图片");
		EvidenceJobsTest.upload(deviceFile("图像文件_a.jpg", 2000), pics);
		EvidenceJobsTest.upload(deviceFile("图像文件_b.jpg", 3000), pics);
		EvidenceJobsTest.upload(deviceFile("图像文件_c.jpg", 4000), pics);
		List<FoldersAndFilesEve> stored = serverList(pics);
		assertEquals(0, EvidenceJobsTest.api().delFolderAndFile(uid(), stored.get(0).folderID, "").getCode());

		SettingActivity settings = TestSupport.settings(inApp(login));
		settings.findViewById(R.id.sivUploadRecords).performClick();
		UploadListActivity records = start(UploadListActivity.class, shadowOf(settings).getNextStartedActivity());
		ListView lv = (ListView) records.findViewById(R.id.phl);
		assertEquals(3, lv.getAdapter().getCount());
		View last = lv.getAdapter().getView(0, null, lv);
		assertEquals("图像文件_c.jpg", ((TextView) last.findViewById(R.id.tvName)).getText().toString());
		assertEquals("已经上传", ((TextView) last.findViewById(R.id.tvUploadInfo)).getText().toString());

		// asking to upload the binned one again says where it is
		last.findViewById(R.id.btnUpload).performClick();
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("文件上传成功后被放入回收站，无法重新上传。", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.tvContent)).getText().toString());

		// delete one record, then clear them all
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		EvidenceJobsTest.menu("删除");
		TestSupport.waitUntil(() -> ((ListView) records.findViewById(R.id.phl)).getAdapter().getCount() == 2);
		records.findViewById(R.id.llTRightNor).performClick();
		EvidenceJobsTest.menu("清空");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals("上传记录已清空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) records.findViewById(R.id.phl)).getAdapter().getCount());
		assertEquals(0, UploadDb.getInstance(app()).getAllUploaded(uid()).size());
		assertEquals(3, serverList(pics).size() + 1);
	}
	@Test
	public void uploadingRecordShowsProgressPausesAndOffersUploadAgain() throws Exception {
		inApp(TestSupport.newLoggedInUser());
		final CountDownLatch reached = new CountDownLatch(1), go = new CountDownLatch(1);
		newUploadQueue(new ContextWrapper(app()) {
			@Override
			public void sendBroadcast(Intent i) {
				super.sendBroadcast(i);
				if (UploadService.PROGRESS.equals(i.getAction()) && reached.getCount() > 0) {
					reached.countDown(); // hold the upload at its first report
					try {
						go.await();
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
		File wav = deviceFile("现场录音_3.wav", 8 * 1024 * 1024);
		LocalFileBean rec = saveLocal(wav, "3", EvidenceJobsTest.now(0));
		// a recording is handed to the folder picker, whose folder row opens the records screen
		LocalUploadActivity picker = start(LocalUploadActivity.class, new Intent(app(), LocalUploadActivity.class)
				.putExtra("type", "3").putExtra("filePath", new String[] { wav.getPath() })
				.putExtra("taskArrayTimeIds", new String[] { rec.uploadId }));
		ListView folders = (ListView) picker.findViewById(R.id.lvFiles);
		String folder = String.valueOf(((FoldersAndFilesRoot) folders.getAdapter().getItem(0)).getFolderID());
		clickRow(folders, 0);
		UploadListActivity records = start(UploadListActivity.class, shadowOf(picker).getNextStartedActivity());
		ListView lv = (ListView) records.findViewById(R.id.phl);
		runService(null);
		assertTrue(reached.await(20, TimeUnit.SECONDS));
		TestSupport.waitUntil(() -> row(lv, 0).startsWith("上传") && row(lv, 0).endsWith("%"));

		// delete mode, then the right button pauses every running upload
		records.findViewById(R.id.llTRightNor).performClick();
		EvidenceJobsTest.menu("删除");
		records.findViewById(R.id.ivRight).performClick();
		runService(null);
		go.countDown();
		assertEquals("暂停", row(lv, 0));
		TestSupport.waitUntil(() -> UploadDb.getInstance(app()).getData(rec.uploadId, wav.getPath(), uid()).status == 2);
		assertEquals(0, serverList(folder).size());

		// counted as sent in full while the server kept only a part: the record offers to upload it again
		UploadDb.Upload sent = UploadDb.getInstance(app()).getData(rec.uploadId, wav.getPath(), uid());
		sent.position = 100;
		UploadDb.getInstance(app()).update(sent, uid());
		UploadListActivity again = start(UploadListActivity.class, new Intent(app(), UploadListActivity.class));
		ListView lv2 = (ListView) again.findViewById(R.id.phl);
		lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.btnUpload).performClick();
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("因网络原因文件未上传成功，是否重新上传？", ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
		ask.findViewById(R.id.btnOk).performClick();
		Intent retry = TestSupport.waitForStart(again);
		assertEquals(SingleUploadDetailActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(wav.getPath(), retry.getStringExtra("filePath"));
		assertEquals(folder, retry.getStringExtra("targetFolderId"));
		assertEquals("3", EvidenceJobsTest.api().fileInfo(sent.srcid).getStatus()); // the server dropped the part
	}

	static String row(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tvUploadInfo)).getText().toString();
	}

	@Test
	public void picturesAndAudioComeFromTheMediaStore() throws Exception {
		Providers.install();
		inApp(TestSupport.newLoggedInUser());
		Providers.media(deviceFile("IMG_1.jpg", 2000));
		Providers.media(deviceFile("IMG_2.jpg", 0));
		Providers.media(deviceFile("歌.mp3", 3000));
		ScanFolderListActivity pics = start(ScanFolderListActivity.class,
				new Intent(app(), ScanFolderListActivity.class).putExtra("type", 1));
		ListView lv = (ListView) pics.findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("图片列表", text(pics, R.id.tvTopTitle));
		assertEquals("IMG_1.jpg", ((ScanBean) lv.getAdapter().getItem(0)).getFileName());
		ScanFolderListActivity audio = start(ScanFolderListActivity.class,
				new Intent(app(), ScanFolderListActivity.class).putExtra("type", 3));
		ListView lv2 = (ListView) audio.findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> lv2.getAdapter().getCount() == 1);
		assertEquals("歌.mp3", ((ScanBean) lv2.getAdapter().getItem(0)).getFileName());
	}
}
