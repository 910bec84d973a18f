package com.renvatia.lanvedor.fycz.ui.activities;

import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.api;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.deviceFile;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.menu;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.rootId;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.rowView;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.serverList;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.start;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.uid;
import static com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest.upload;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest;
import com.renvatia.lanvedor.fycz.fragement.FragementManager;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FolderJobsTest {

	static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	static void scrollToEnd(ListView lv) throws Exception {
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void openFolderPagesAndDeletesToBin() throws Exception {
		Intent main = TestSupport.newLoggedInUser();
		String other = rootId("其它资料");
		for (int i = 1; i <= 11; i++)
			assertEquals(0, api().createfolder(uid(), other, "子" + i, other).getCode());
		upload(deviceFile("合同.pdf", 3000), other);
		FragementManager f = EvidenceJobsTest.openEvidenceTab(main);

		rowView(f, "其它资料").performClick();
		Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
		RecycleActivity1 a = start(RecycleActivity1.class, open);
		ListView lv = (ListView) a.findViewById(R.id.lvRbInformation);
		TestSupport.waitUntil(() -> rows(lv) == 10);
		assertEquals("其它资料", ((TextView) a.findViewById(R.id.tvTopTitle)).getText().toString());
		assertEquals("更多", ((TextView) a.findViewById(R.id.listview_foot_more)).getText().toString());
		scrollToEnd(lv);
		TestSupport.waitUntil(() -> rows(lv) == 12);
		assertEquals("加载完成", ((TextView) a.findViewById(R.id.listview_foot_more)).getText().toString());

		// tap the file, delete: it goes to the recycle bin
		FoldersAndFilesEve file = (FoldersAndFilesEve) lv.getAdapter().getItem(11);
		assertEquals("合同.pdf", file.fName);
		lv.performItemClick(lv.getAdapter().getView(11, null, lv), 11, 11);
		menu("删除");
		String bin = rootId("回收站");
		TestSupport.waitUntil(() -> {
			try {
				return serverList(bin).size() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(file.folderID, serverList(bin).get(0).folderID);
		assertEquals(1, api().evidenceList(uid(), other, "", 10).size());
		TestSupport.waitUntil(() -> rows(lv) == 11);

		// 还原 on a folder that is not in the bin is refused and leaves the bin as it is
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		menu("还原");
		TestSupport.waitUntil(() -> "回收站中没有该文件".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, serverList(bin).size());
		assertEquals(11, rows(lv));
	}

	@Test
	public void restoreAllAfterTappingTheFooterClearsTheFolder() throws Exception {
		Intent main = TestSupport.newLoggedInUser();
		String other = rootId("其它资料");
		upload(deviceFile("收据.pdf", 2000), other);
		FragementManager f = EvidenceJobsTest.openEvidenceTab(main);
		rowView(f, "其它资料").performClick();
		RecycleActivity1 a = start(RecycleActivity1.class, shadowOf(f.getActivity()).getNextStartedActivity());
		ListView lv = (ListView) a.findViewById(R.id.lvRbInformation);
		TestSupport.waitUntil(() -> rows(lv) == 1);

		// the footer row ("加载完成") takes the tap; 全部还原 then clears the list
		lv.performItemClick(a.findViewById(R.id.listview_foot_more), 1, 1);
		a.findViewById(R.id.ivRight).performClick();
		menu("全部还原");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> rows(lv) == 0);
	}

	@Test
	public void deletingTenCheckedReloadsTheBinOnceAndLowersItsCount() throws Exception {
		Intent main = TestSupport.newLoggedInUser();
		String other = rootId("其它资料");
		for (int i = 1; i <= 12; i++)
			assertEquals(0, api().createfolder(uid(), other, "旧" + i, other).getCode());
		StringBuilder ids = new StringBuilder();
		for (int from : new int[] { 0, 10 })
			for (FoldersAndFilesEve d : api().evidenceList(uid(), other, "", from))
				ids.append(ids.length() == 0 ? "" : ",").append(d.folderID);
		assertEquals(0, api().delFolderAndFile(uid(), "", ids.toString()).getCode());
		FragementManager f = EvidenceJobsTest.openEvidenceTab(main);
		TextView badge = (TextView) f.getView().findViewById(R.id.tvRecyMsgCount);
		TestSupport.waitUntil(() -> "12 ".equals(badge.getText().toString()));
		f.getView().findViewById(R.id.rlRecy).performClick();
		RecycleActivity a = start(RecycleActivity.class, shadowOf(f.getActivity()).getNextStartedActivity());
		ListView lv = (ListView) a.findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> rows(lv) == 10);
		scrollToEnd(lv);
		TestSupport.waitUntil(() -> rows(lv) == 12);

		for (int i = 0; i < 10; i++)
			check(lv, i);
		a.findViewById(R.id.btnCheckedDel).performClick();
		popup().getContentView().findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> a.findViewById(R.id.isLoading).getVisibility() == View.GONE);
		assertEquals(2, rows(lv)); // the first page again, in place of the list
		assertEquals(2, serverList(rootId("回收站")).size());
		for (FoldersAndFilesRoot r : RootFoldersDB.getInstance(a).getRootFolders(uid()))
			if ("0".equals(r.getType()))
				assertEquals(2, r.getDataNum()); // the stored count the badge reads: 12 less the 10 deleted
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void check(ListView lv, int position) {
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.cbChecked).performClick();
	}

	@Test
	public void recycleBinRestoreDeleteAndFileInfo() throws Exception {
		Intent main = TestSupport.newLoggedInUser();
		String pics = rootId("照片图片");
		String bin = rootId("回收站");
		for (int i = 1; i <= 3; i++)
			upload(deviceFile("图像文件_" + i + ".jpg", 1500 * i), pics);
		List<FoldersAndFilesEve> files = serverList(pics);
		assertEquals(3, files.size());
		assertEquals(0, api().delFolderAndFile(uid(), files.get(0).folderID + "," + files.get(1).folderID + ","
				+ files.get(2).folderID, "").getCode());
		FragementManager f = EvidenceJobsTest.openEvidenceTab(main);
		TextView badge = (TextView) f.getView().findViewById(R.id.tvRecyMsgCount);
		TestSupport.waitUntil(() -> "3 ".equals(badge.getText().toString()));

		f.getView().findViewById(R.id.rlRecy).performClick();
		RecycleActivity a = start(RecycleActivity.class, shadowOf(f.getActivity()).getNextStartedActivity());
		ListView lv = (ListView) a.findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> rows(lv) == 3);
		assertEquals("回收站", ((TextView) a.findViewById(R.id.tvTopTitle)).getText().toString());

		// checking and unchecking leaves nothing to restore
		check(lv, 0);
		check(lv, 0);
		a.findViewById(R.id.btnCheckedRestore).performClick();
		popup().getContentView().findViewById(R.id.btnOk).performClick();
		assertEquals("至少选择一条数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// restore two
		check(lv, 0);
		check(lv, 1);
		assertEquals("已经选定2个", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		a.findViewById(R.id.btnCheckedRestore).performClick();
		assertEquals("您将还原已选的2个文件", ((TextView) popup().getContentView().findViewById(R.id.tvContent)).getText().toString());
		popup().getContentView().findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> rows(lv) == 1);
		assertEquals(2, serverList(pics).size());

		// file info of the last one, delete for good from there
		FoldersAndFilesEve last = (FoldersAndFilesEve) lv.getAdapter().getItem(0);
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent info = shadowOf(a).getNextStartedActivityForResult().intent;
		FileInfoActivity fi = start(FileInfoActivity.class, info);
		TextView md5 = (TextView) fi.findViewById(R.id.tvFileMd5);
		TestSupport.waitUntil(() -> md5.getText().length() > 10);
		assertEquals("文件名称：" + last.fName, ((TextView) fi.findViewById(R.id.tvFileName)).getText().toString());
		fi.findViewById(R.id.btnFileDel).performClick();
		shadowOf(a).receiveResult(info, Activity.RESULT_OK, shadowOf(fi).getResultIntent());
		TestSupport.waitUntil(() -> rows(lv) == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llIsNull).getVisibility());
		assertEquals(0, serverList(bin).size());
		assertEquals(2, serverList(pics).size());

		// the badge follows on the next pull
		a.finish();
		EvidenceJobsTest.pull((ListView) f.getView().findViewById(R.id.lvNotar));
		TestSupport.waitUntil(() -> "0 ".equals(badge.getText().toString()));
	}
}
