package com.renvatia.lanvedor.fycz.ui.outgoing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.Device;
import com.renvatia.lanvedor.Device.Providers;
import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The outgoing-call screen from the capture hub: call log and contacts (pinyin order, letters, search), dialling. */
@RunWith(RobolectricTestRunner.class)
public class OutGoingJobsTest {
	private OutGoingActivity1 out;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		Providers.install();
		Providers.contact("张三", "136 0000 0004");
		Providers.contact("王五", "13900000005");
		Providers.contact("Alice", "+86 138-0000-0002");
		Providers.contact("李四", "13700000003");
	}

	private void open() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
		Device.tap(main.findViewById(R.id.takeTel));
		Intent i = TestSupport.waitForStart(main);
		assertEquals(OutGoingActivity1.class.getName(), i.getComponent().getClassName());
		out = Robolectric.buildActivity(OutGoingActivity1.class, i).setup().get();
	}

	/** The rows a list shows (bound by its adapter), once it shows n of them. */
	private List<View> rows(int listId, int n) {
		TestSupport.waitUntil(() -> {
			ListView lv = (ListView) out.findViewById(listId);
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == n;
		});
		ListView lv = (ListView) out.findViewById(listId);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < n; i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private String dialled() {
		Intent call = shadowOf(out).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	@Test
	public void callLogAndContactsDialThroughThe400Line() throws Exception {
		long now = System.currentTimeMillis();
		Providers.call("13700000003", "李四", now - 60000, CallLog.Calls.INCOMING_TYPE);
		Providers.call("01088886666", null, now - 86400000L, CallLog.Calls.MISSED_TYPE);
		open();

		List<View> calls = rows(R.id.lvCallRecordList, 2);
		assertEquals("李四", text(calls.get(0), R.id.tvName));
		assertEquals("今天", text(calls.get(0), R.id.tvDate));
		assertEquals("未知", text(calls.get(1), R.id.tvName));
		assertEquals("昨天", text(calls.get(1), R.id.tvDate));
		calls.get(1).performClick();
		assertEquals("tel://400000000201088886666", dialled());

		TestSupport.click(out, R.id.tvContacts);
		List<View> contacts = rows(R.id.lvContacts, 4);
		String[] names = { "Alice", "李四", "王五", "张三" };
		String[] letters = { "A", "L", "W", "Z" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(contacts.get(i), R.id.tvName));
			assertEquals(letters[i], text(contacts.get(i), R.id.tvAlpha));
		}
		assertEquals("13800000002", text(contacts.get(0), R.id.tvPhoneNum));

		touchLetter("W");
		assertTrue(overlayShows("W"));

		((EditText) out.findViewById(R.id.searchEdit)).setText("王");
		List<View> found = rows(R.id.lvContacts, 1);
		assertEquals("王五", text(found.get(0), R.id.tvName));
		found.get(0).performClick();
		assertEquals("tel://400000000213900000005", dialled());

		((EditText) out.findViewById(R.id.searchEdit)).setText("赵"); // nobody: the whole list stays
		assertEquals(4, rows(R.id.lvContacts, 4).size());
	}

	private void touchLetter(String letter) {
		View bar = out.findViewById(R.id.MyLetterListView01);
		assertTrue(bar.getHeight() > 0);
		float y = (" #ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) - 0.5f) * bar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 2, y, 0));
	}

	private boolean overlayShows(String letter) {
		WindowManager wm = (WindowManager) out.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE && letter.equals(((TextView) v).getText().toString()))
				return true;
		return false;
	}

	@Test
	public void anEmptyCallLogShowsThePermissionHint() throws Exception {
		Providers.CONTACTS.clear();
		open();
		TestSupport.waitUntil(() -> out.findViewById(R.id.tv_tel_info).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) out.findViewById(R.id.tv_tel_info)).getText().toString().startsWith("读取通话记录失败"));
		TestSupport.click(out, R.id.tvContacts);
		TestSupport.waitUntil(() -> out.findViewById(R.id.tv_tel_infot).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, out.findViewById(R.id.searchbg).getVisibility());
	}
}
