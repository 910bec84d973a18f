package com.renvatia.lanvedor.fycz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.FolderGetUtil;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.fycz.service.upload.UploadTask;
import com.renvatia.lanvedor.fycz.ui.activities.RecycleActivity1;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.MemoryUtils;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EvidenceJobsTest {

	public static ApiClient api() {
		return ApiClient.getInstance(RuntimeEnvironment.getApplication());
	}

	public static String uid() {
		return AppContext.getUserId(RuntimeEnvironment.getApplication());
	}

	/** The first page of a cloud folder, as the server lists it. */
	public static List<FoldersAndFilesEve> serverList(String folderId) throws Exception {
		return api().evidenceList(uid(), folderId, "", 0);
	}

	/** Starts the screen an intent names, checking it is the one expected. */
	public static <T extends Activity> T start(Class<T> type, Intent i) {
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Opens MainActivity with the intent login gave and switches to the evidence tab (tab 0). */
	public static FragementManager openEvidenceTab(Intent main) throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) a.findViewById(R.id.tabhost);
		tabs.setCurrentTab(0);
		TestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("0") != null);
		final FragementManager f = (FragementManager) a.getSupportFragmentManager().findFragmentByTag("0");
		TestSupport.waitUntil(() -> folderRows(f).getCount() >= 6);
		return f;
	}

	/** The server's id of a root folder of the current user, by name. */
	public static String rootId(String name) throws Exception {
		for (FoldersAndFilesRoot r : serverRoots())
			if (r.getFolderName().equals(name))
				return String.valueOf(r.getFolderID());
		return null;
	}

	/**
	 * Uploads a file into a cloud folder with the app's UploadTask over the socket (no local record), and waits until
	 * the server lists it: the task returns once its bytes are sent, and the server stores them a moment later.
	 */
	public static void upload(File file, String folderId) {
		new UploadTask(String.valueOf(System.nanoTime()), file.getPath(), folderId, RuntimeEnvironment.getApplication(),
				"", 10, 1, "false", null, "", "1010").run();
		TestSupport.waitUntil(() -> {
			try {
				for (int start = 0;; start += 10) {
					List<FoldersAndFilesEve> page = api().evidenceList(uid(), folderId, "", start);
					if (page.isEmpty())
						return false;
					if (page.stream().anyMatch(e -> file.getName().equals(e.getfName())))
						return true;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** A file of the given size on the device's storage. */
	public static File deviceFile(String name, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "renvatia/test/" + name);
		f.getParentFile().mkdirs();
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
			b[i] = (byte) (i * 31 + name.hashCode());
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		out.close();
		return f;
	}

	/** A local evidence record as the capture screens save it (LocalFileDb), with the file's MD5. */
	public static LocalFileBean saveLocal(File file, String type, String time) {
		Context ctx = RuntimeEnvironment.getApplication();
		LocalFileBean b = new LocalFileBean();
		b.filepath = file.getPath();
		b.isUpload = "no";
		b.userId = AppContext.getUserId(ctx);
		b.time = time;
		b.type = type;
		b.address = "上海";
		b.hashValue = FileMD5Util.md5sum(file.getPath());
		b.size = MemoryUtils.memoryFormatSize(file.length());
		b.uploadId = String.valueOf(System.nanoTime());
		LocalFileDb.getInstance(ctx).save(b);
		return b;
	}

	/** Hands the services the screens started to one UploadService, as Android would. */
	public static ServiceController<UploadService> runService(ServiceController<UploadService> s) {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			assertEquals(UploadService.class.getName(), i.getComponent().getClassName());
			if (s == null)
				s = Robolectric.buildService(UploadService.class, i).create();
			s.withIntent(i).startCommand(0, 1);
		}
		return s;
	}

	/** Runs the main looper with the clock moving a second a step, until the condition holds. */
	public static void waitTicking(BooleanSupplier condition) {
		TestSupport.waitUntil(() -> {
			TestSupport.advance(1000);
			return condition.getAsBoolean();
		});
	}

	public static String now(long offsetMs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
	}

	/** Clicks the item of the latest bottom menu (ui.components.mmdialog.Tools) that shows the text. */
	public static void menu(String text) {
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
		items = (ViewGroup) items.getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++)
			if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no menu item " + text);
	}

	/** Pulls the list down and lets go, as a user refreshes it. */
	public static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	public static ListAdapter folderRows(FragementManager f) {
		return ((ListView) f.getView().findViewById(R.id.lvNotar)).getAdapter();
	}

	public static FoldersAndFilesRoot row(FragementManager f, String name) {
		ListAdapter rows = folderRows(f);
		for (int i = 0; i < rows.getCount(); i++) {
			Object o = rows.getItem(i);
			if (o instanceof FoldersAndFilesRoot && name.equals(((FoldersAndFilesRoot) o).getFolderName()))
				return (FoldersAndFilesRoot) o;
		}
		return null;
	}

	public static View rowView(FragementManager f, String name) {
		ListView lv = (ListView) f.getView().findViewById(R.id.lvNotar);
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) == row(f, name))
				return lv.getAdapter().getView(i, null, lv);
		return null;
	}

	public static List<FoldersAndFilesRoot> serverRoots() throws Exception {
		return api().evidenceRootList(uid());
	}

	static String addFolder(FragementManager f, String name) {
		f.getView().findViewById(R.id.llAddFolder).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etInput)).setText(name);
		d.findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> true);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void cloudFoldersCreateDeleteRefreshSearch() throws Exception {
		FragementManager f = openEvidenceTab(TestSupport.newLoggedInUser());
		assertNotNull(row(f, "通话录音"));
		assertEquals("回收站 is shown as the badge, not a row", null, row(f, "回收站"));

		assertEquals("文件夹名不能为空", addFolder(f, "  "));
		assertEquals("文件夹名过长，不能超过40个字符", addFolder(f, "12345678901234567890123456789012345678901"));
		assertEquals("文件夹：现场录音已存在", addFolder(f, "现场录音"));
		addFolder(f, "合同");
		TestSupport.waitUntil(() -> row(f, "合同") != null);
		addFolder(f, "借条");
		TestSupport.waitUntil(() -> row(f, "借条") != null);
		assertEquals(9, serverRoots().size());

		// a system folder is refused, a user folder goes to the bin
		rowView(f, "通话录音").performLongClick();
		assertEquals("系统文件夹，不能删除", ShadowToast.getTextOfLatestToast());
		rowView(f, "合同").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> {
			try {
				return serverRoots().size() == 8;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		// pull to refresh shows a folder made elsewhere
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(0, ApiClient.getInstance(ctx).createfolder(AppContext.getUserId(ctx), "", "账单", "").getCode());
		pull((ListView) f.getView().findViewById(R.id.lvNotar));
		TestSupport.waitUntil(() -> row(f, "账单") != null);
		assertEquals(null, row(f, "合同"));
		assertEquals("1 ", ((TextView) f.getView().findViewById(R.id.tvRecyMsgCount)).getText().toString());

		// search opens the folder browser with the search word
		f.getView().findViewById(R.id.llTRightNor).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etInput)).setText("借");
		d.findViewById(R.id.btnOk).performClick();
		Intent search = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(RecycleActivity1.class.getName(), search.getComponent().getClassName());
		assertEquals("借", search.getStringExtra("searchName"));
		RecycleActivity1 found = Robolectric.buildActivity(RecycleActivity1.class, search).setup().get();
		ListView lvFound = (ListView) found.findViewById(R.id.lvRbInformation);
		TestSupport.waitUntil(() -> lvFound.getAdapter().getCount() - lvFound.getFooterViewsCount() == 1);
		assertEquals("借条", ((FoldersAndFilesEve) lvFound.getAdapter().getItem(0)).fName);
		assertEquals("查找结果", ((TextView) found.findViewById(R.id.tvTopTitle)).getText().toString());
		found = Robolectric.buildActivity(RecycleActivity1.class, search.putExtra("searchName", "无此名")).setup().get();
		View empty = found.findViewById(R.id.tvEmp);
		TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
	}
	static String rowText(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void localFilesValidityOpenDeleteUpload() throws Exception {
		Intent main = TestSupport.newLoggedInUser();
		Context ctx = RuntimeEnvironment.getApplication();
		// the files were kept in an earlier session, whose MainActivity had cached the root folders (the screen
		// reads that cache once when it is built; the server's answer may come later)
		FolderGetUtil.getInstance().getFolders(ctx, null);
		TestSupport.waitUntil(() -> RootFoldersDB.getInstance(ctx).getRootFolders(uid()).size() >= 7);
		LocalFileBean pic = saveLocal(deviceFile("图像文件_20261214.jpg", 5000), "4", now(-60000));
		saveLocal(deviceFile("现场录音_20261212.wav", 3000), "3", now(-3 * 24 * 3600 * 1000L));
		FragementManager f = openEvidenceTab(main);
		f.getView().findViewById(R.id.tvLocalFiles).performClick();
		ListView lv = (ListView) f.getView().findViewById(R.id.lvLocalFiles);
		waitTicking(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2
				&& rowText(lv, 1, R.id.tvFileGreateTime).length() > 0);
		assertEquals("图像文件_20261214.jpg", rowText(lv, 0, R.id.tvFileName));
		assertTrue(rowText(lv, 0, R.id.tvFileGreateTime), rowText(lv, 0, R.id.tvFileGreateTime).matches("有效期：\\d+:\\d\\d:\\d\\d"));
		assertEquals("有效期：已冻结", rowText(lv, 1, R.id.tvFileGreateTime));
		assertEquals("上传", rowText(lv, 0, R.id.btUpload));
		assertEquals("nothing uploads yet", "全部上传", ((TextView) f.getView().findViewById(R.id.tvSetting)).getText().toString());

		// an expired file does not open; a valid one opens in a viewer
		lv.getAdapter().getView(1, null, lv).performClick();
		menu("打开");
		assertEquals("为防止证据文件被篡改或损坏，文件已加密冻结。上传存证后可查看！", ShadowToast.getTextOfLatestToast());
		lv.getAdapter().getView(0, null, lv).performClick();
		menu("打开");
		Intent view = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());

		// delete the expired one
		lv.getAdapter().getView(1, null, lv).performClick();
		menu("删除");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1, LocalFileDb.getInstance(ctx).queryAll(AppContext.getUserId(ctx)).size());

		// upload the photo from its row: progress to the end, into 照片图片, then the row goes
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btUpload).performClick();
		runService(null);
		waitTicking(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast()));
		waitTicking(() -> lv.getAdapter().getCount() == 0);
		assertEquals("yes", LocalFileDb.getInstance(ctx).queryBySig(pic.filepath, pic.userId).isUpload);
		List<FoldersAndFilesEve> inPics = ApiClient.getInstance(ctx).evidenceList(pic.userId, rootId("照片图片"), "", 0);
		assertEquals(1, inPics.size());
		assertEquals(pic.hashValue, ApiClient.getInstance(ctx).fileInfo(inPics.get(0).folderID).getMd5());
	}
}
