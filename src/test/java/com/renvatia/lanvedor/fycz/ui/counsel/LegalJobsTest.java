package com.renvatia.lanvedor.fycz.ui.counsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.Activity_legel_webview;
import com.renvatia.lanvedor.fycz.ui.activities.LegelBookActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LegelBookSuccess;
import com.renvatia.lanvedor.fycz.ui.activities.LegelServiceActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RechargeActivity1;
import com.renvatia.lanvedor.fycz.ui.counsel.db.bean.AdviceMsgBean;
import com.renvatia.lanvedor.fycz.ui.counsel.db.dao.AdviceMsgRecordDb;
import com.renvatia.lanvedor.fycz.ui.web.JavaScriptInterface;
import com.renvatia.lanvedor.fycz.ui.web.ScanFilesListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Accounts;
import server.Services;

/** Legal jobs from the capture hub's tile: ask, history and rating, chat, documents, the fee calculator. */
@RunWith(RobolectricTestRunner.class)
public class LegalJobsTest {
	private final List<ActivityController<?>> started = new ArrayList<>();
	private MainActivity home;
	private static long lastTap;

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
	}

	// ---- steps

	/** Builds and shows the screen an intent names, as Android would start it. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent i) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		started.add(c);
		return c.get();
	}

	private static Intent next(Activity a) {
		return TestSupport.waitForStart(a);
	}

	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	private static String phone() {
		return AppContext.user1.mobileNo;
	}

	private static int coins() {
		return ((Number) Accounts.account(phone()).get("coins")).intValue();
	}

	/** A new user at the main tabs (the capture hub). */
	private MainActivity home() throws Exception {
		TestSupport.forget(AdviceMsgRecordDb.class, "mInstance"); // holds the former test's Application
		return home = open(TestSupport.newLoggedInUser());
	}

	/** Touches the hub's legal tile (it acts on touch) and returns the screen it opens. */
	private static Intent tapLegalTile(MainActivity m) throws InterruptedException {
		Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis())); // the tile ignores a second touch within 1 s
		lastTap = System.currentTimeMillis();
		View tile = m.findViewById(R.id.legalAdvice);
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int i = 0; i < 40; i++)
			TestSupport.advance(50); // frame by frame: a rotating tile first turns face on
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
		return next(m);
	}

	/** Hub tile → LegelServiceActivity → one of its rows; returns the screen the row opens. */
	private <T extends Activity> T service(int row) throws Exception {
		LegelServiceActivity s = open(tapLegalTile(home));
		s.findViewById(row).performClick();
		return open(next(s));
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Types a question and submits it under a question type (row of the type list); returns the next screen. */
	private static Intent ask(LegalAdviceActivity a, String question, int type) {
		TestSupport.waitUntil(() -> text(a, R.id.tvLawyerName).length() > 0);
		((EditText) a.findViewById(R.id.etQuestion)).setText(question);
		TestSupport.waitUntil(() -> { // the types load while the user writes; an empty list is cancelled and tried again
			a.findViewById(R.id.llCommit).performClick();
			View list = popup().getContentView();
			if (((ListView) list.findViewById(R.id.lvQuestionType)).getAdapter().getCount() == 6)
				return true;
			list.findViewById(R.id.tvCancel).performClick();
			return false;
		});
		ListView types = (ListView) popup().getContentView().findViewById(R.id.lvQuestionType);
		types.getAdapter().getView(type, null, types).performClick();
		return next(a);
	}

	/** Asks a question from the hub; returns its id on the server. */
	private int askFromHub(String question) throws Exception {
		Intent done = ask(service(R.id.rl_legel_counsel), question, 1);
		assertEquals(CommitSuccessActivity.class.getName(), screen(done));
		List<Integer> ids = Services.questions(phone());
		return ids.get(ids.size() - 1);
	}

	/** A small JPEG in the phone's picture folder. */
	private static String picture(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	/** The screen opened the image picker: the user picks one picture there. */
	private static void pick(Activity a, String path) {
		Intent picker = next(a);
		assertEquals(ScanFilesListActivity.class.getName(), screen(picker));
		ArrayList<String> paths = new ArrayList<>();
		paths.add(path);
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows a chat shows: text, or "[image]". */
	private static List<String> chatRows(ChatActivity c) {
		ListView lv = c.findViewById(R.id.lvRecordList);
		List<String> out = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			out.add(shown(row, R.id.ivImage) ? "[image]" : text(row, R.id.tvContent));
		}
		return out;
	}

	/** The rows of a history tab (0 all, 1 in progress, 2 finished), once loaded. */
	@SuppressWarnings("unchecked")
	private static List<View> tab(LegalAdviceListActivity l, int tab) {
		View page = ((List<View>) ReflectionHelpers.getField(l, "views")).get(tab);
		TestSupport.waitUntil(() -> !shown(page, R.id.llIsLoading));
		ListView lv = page.findViewById(R.id.lvListView);
		List<View> rows = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	private static View row(List<View> rows, String summary) {
		for (View r : rows)
			if (text(r, R.id.tvAdviceSummary).equals(summary))
				return r;
		throw new AssertionError("no row " + summary);
	}

	/** Picks a document type in LegelBookActivity's drop-down list. */
	private static void pickDocType(LegelBookActivity b, int pos) {
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the types have loaded
		b.findViewById(R.id.tv_legelbook_select).performClick();
		ListView list = (ListView) popup().getContentView();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	private static void fillDoc(LegelBookActivity b, String reason, String mail) {
		((EditText) b.findViewById(R.id.et_legel_reason)).setText(reason);
		((EditText) b.findViewById(R.id.et_legel_mail)).setText(mail);
		b.findViewById(R.id.bt_legelbook_sb).performClick();
	}

	// ---- jobs

	@Test
	public void askQuestionJob() throws Exception {
		home();
		LegalAdviceActivity a = service(R.id.rl_legel_counsel);
		TestSupport.waitUntil(() -> text(a, R.id.tvLawyerName).equals("值班律师"));
		a.findViewById(R.id.llInput).performClick(); // into the text box
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.etQuestion)); // Robolectric reports focus only when told
		((EditText) a.findViewById(R.id.etQuestion)).setText("房东不退押金，怎么办？");
		a.findViewById(R.id.tvImage).performClick();
		popup().getContentView().findViewById(R.id.tvSelectPhoto).performClick();
		pick(a, picture("lease.jpg"));
		assertTrue(shown(a.getWindow().getDecorView(), R.id.tvImageShow));

		Intent done = ask(a, "房东不退押金，怎么办？", 2);
		assertEquals(CommitSuccessActivity.class.getName(), screen(done));
		assertEquals("值班律师会第一时间内回复您", text(open(done), R.id.tvContent));
		int id = Services.questions(phone()).get(0);
		List<String> onServer = Services.messages(id);
		assertEquals("房东不退押金，怎么办？", onServer.get(0));
		assertTrue(onServer.get(1).endsWith(".jpg"));
		assertEquals(18, coins());
		TestSupport.waitUntil(() -> AdviceMsgRecordDb.getInstance(a).queryAll(AppContext.user1.userID, "" + id).size() == 2);
	}

	@Test
	public void historyAndRatingJob() throws Exception {
		home();
		int first = askFromHub("加班费怎么算？");
		askFromHub("试用期可以随时辞退吗？");
		Services.finishAdvice(first);
		LegalAdviceListActivity l = service(R.id.rl_legel_record);
		assertEquals(2, tab(l, 0).size());
		l.findViewById(R.id.tvCard1).performClick();
		List<View> solving = tab(l, 1);
		assertEquals(1, solving.size());
		assertEquals("试用期可以随时辞退吗？", text(solving.get(0), R.id.tvAdviceSummary));
		assertEquals("正在解答您的咨询", text(solving.get(0), R.id.tvAdviveStatus));
		l.findViewById(R.id.tvCard2).performClick();
		View done = tab(l, 2).get(0);
		assertEquals("已解答您的咨询", text(done, R.id.tvAdviveStatus));

		done.findViewById(R.id.llEvaluate).performClick();
		popup().getContentView().findViewById(R.id.tvSelectPhoto).performClick(); // 比较满意 = 3
		TestSupport.waitUntil(() -> shown(done, R.id.llEvaluateRelsult));
		assertEquals("比较满意", text(done, R.id.tvEvaluateRelsult));
		assertFalse(shown(done, R.id.llEvaluate));

		LegalAdviceListActivity again = open(new Intent(l, LegalAdviceListActivity.class));
		assertEquals("比较满意", text(row(tab(again, 0), "加班费怎么算？"), R.id.tvEvaluateRelsult));
	}

	@Test
	public void chatJob() throws Exception {
		home();
		int id = askFromHub("借条没写还款日期，还能起诉吗？");
		Services.lawyerReply(id, "可以，请提供借条照片");
		ShadowChoreographer.setPaused(true); // the rotating tile's frames then come only as the clock moves
		Intent toChat;
		try {
			MainActivity back = open(new Intent(home.getIntent())); // the user comes back to the hub later
			TestSupport.advance(100); // a frame: the tabs attach their fragments
			TestSupport.waitUntil(() -> { // the tile turns: a reply is waiting (the hub asks the server as its clock runs)
				TestSupport.advance(100);
				return shown(back.getWindow().getDecorView(), R.id.rlRotate);
			});
			toChat = tapLegalTile(back);
		} finally {
			ShadowChoreographer.setPaused(false);
			TestSupport.advance(100); // a last frame clears the layout pass that holds back the queue
		}
		assertEquals(ChatActivity.class.getName(), screen(toChat));
		assertTrue(toChat.getBooleanExtra("homeToChat", false));
		ChatActivity c = open(toChat);
		TestSupport.waitUntil(() -> chatRows(c).size() == 2);
		assertEquals("可以，请提供借条照片", chatRows(c).get(1));

		assertTrue(shown(c.getWindow().getDecorView(), R.id.llIsFinish)); // rate, or say it is not solved yet
		c.findViewById(R.id.btIsNotSolved).performClick();
		assertTrue(shown(c.getWindow().getDecorView(), R.id.llSend));
		((EditText) c.findViewById(R.id.etInputContent)).setText("借款两万元");
		c.findViewById(R.id.btSend).performClick();
		TestSupport.waitUntil(() -> Services.messages(id).size() == 3);
		c.findViewById(R.id.btSelectImage).performClick(); // the first picture is free
		fromGallery();
		pick(c, picture("iou.jpg"));
		TestSupport.waitUntil(() -> Services.messages(id).size() == 4);
		assertEquals("借款两万元", Services.messages(id).get(2));
		assertEquals(18, coins());

		Services.lawyerReply(id, "收到，可以起诉");
		TestSupport.waitUntil(() -> chatRows(c).contains("收到，可以起诉")); // the next poll brings it
		assertEquals(5, chatRows(c).size());
		List<AdviceMsgBean> kept = AdviceMsgRecordDb.getInstance(c).queryAll(AppContext.user1.userID, "" + id);
		assertEquals(5, kept.size());
	}

	@Test
	public void legalDocumentJob() throws Exception {
		home();
		LegelBookActivity b = service(R.id.rl_legel_book);
		pickDocType(b, 0);
		assertEquals("律师函", text(b, R.id.tv_legelbook_select));
		assertTrue(text(b, R.id.tv_legel_bookinfo).contains("收取20公证币"));
		fillDoc(b, "对方拖欠货款三个月", "me@example.com");
		Intent ok = next(b);
		assertEquals(LegelBookSuccess.class.getName(), screen(ok));
		LegelBookSuccess s = open(ok);
		assertEquals("律师正在为您拟定文书", text(s, R.id.tv_legelbook_title));
		assertEquals("律师函", text(s, R.id.tv_legelbook_type));
		assertEquals("me@example.com", text(s, R.id.tv_legelbook_mail));
		assertEquals(0, coins());

		LegelBookActivity second = service(R.id.rl_legel_book); // a second one: too few coins left
		pickDocType(second, 1);
		fillDoc(second, "起诉对方", "me@example.com");
		Intent fail = next(second);
		assertEquals(CommitFailActivity.class.getName(), screen(fail));
		assertTrue(text(open(fail), R.id.tv_save_fail).contains("公证币不足"));

		Services.finishDoc(Services.documents(phone()).get(0));
		LegalAdviceListActivity l = service(R.id.rl_legel_record);
		View row = tab(l, 0).get(0);
		assertEquals("文书已发送到您所留的邮箱", text(row, R.id.tvAdviveStatus));
		row.findViewById(R.id.llContent).performClick();
		LegelBookSuccess sent = open(next(l));
		assertEquals("文书已发送到您的邮箱内，请注意查收！", text(sent, R.id.tv_legelbook_title));
		assertEquals(1, Services.documents(phone()).size());
	}

	@Test
	public void feeCalculatorJob() throws Exception {
		home();
		Activity_legel_webview w = service(R.id.rl_legel_price);
		WebView web = w.findViewById(R.id.safe_wb_qianming);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://m.lawservice.example/law/lawDocFeeCount.jsp?userID=" + AppContext.user1.userID + "&src=0", url);
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("诉讼费计算") && page.contains("Android.callAndroidAction('1'"));
		}
		((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).callAndroidAction("1", "", "");
		assertEquals(RechargeActivity1.class.getName(), screen(next(w)));
		assertTrue(w.isFinishing());
	}

	// ---- rules

	@Test
	public void questionDraftEmptyEmojiAndTooFewCoins() throws Exception {
		home();
		LegalAdviceActivity a = service(R.id.rl_legel_counsel);
		a.findViewById(R.id.llCommit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		EditText q = a.findViewById(R.id.etQuestion);
		q.setText("工资被拖欠");
		q.setSelection(q.length());
		q.getText().insert(q.getSelectionEnd(), "\uD83D\uDE00"); // an emoji is dropped
		assertEquals("工资被拖欠", q.getText().toString());
		a.findViewById(R.id.tvLeft).performClick();
		assertEquals("已存为草稿", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		Services.spendCoins(phone(), 20);
		LegalAdviceActivity again = service(R.id.rl_legel_counsel);
		assertEquals("工资被拖欠", text(again, R.id.etQuestion));
		Intent fail = ask(again, "工资被拖欠", 0);
		assertEquals(CommitFailActivity.class.getName(), screen(fail));
		assertTrue(Services.questions(phone()).isEmpty());
		CommitFailActivity f = open(fail);
		assertEquals("提交请求失败，公证币不足", text(f, R.id.tv_commit_fail));
		assertEquals("您的问题已存为草稿", text(f, R.id.tv_save_fail));
		assertEquals("充值", text(f, R.id.tvPay));
		f.findViewById(R.id.tvPay).performClick();
		assertEquals(RechargeActivity1.class.getName(), screen(next(f)));
		assertEquals("工资被拖欠", text(service(R.id.rl_legel_counsel), R.id.etQuestion)); // the draft is still kept
	}

	@Test
	public void documentNeedsTypeReasonAndValidMail() throws Exception {
		home();
		LegelBookActivity b = service(R.id.rl_legel_book);
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		fillDoc(b, "对方违约", "me@example.com");
		assertEquals("请选择咨询类型", ShadowToast.getTextOfLatestToast());
		pickDocType(b, 2);
		fillDoc(b, "", "me@example.com");
		assertTrue(shown(b.getWindow().getDecorView(), R.id.tv_legel_reasonsign));
		fillDoc(b, "对方违约", "");
		assertTrue(shown(b.getWindow().getDecorView(), R.id.tv_legel_mailsign));
		fillDoc(b, "对方违约", "me@example");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(b).getNextStartedActivity());
		assertTrue(Services.documents(phone()).isEmpty());
		assertEquals(20, coins());
	}

	/** Opens the chat of the newest question from the history list. */
	private ChatActivity chatFromList(LegalAdviceListActivity l) throws Exception {
		tab(l, 0).get(0).findViewById(R.id.llContent).performClick();
		return open(next(l));
	}

	@Test
	public void chatFirstPictureFreeLaterOnesCostCoins() throws Exception {
		home();
		int id = askFromHub("被狗咬了，狗主人不赔怎么办？");
		Services.spendCoins(phone(), 20);
		ChatActivity c = chatFromList(service(R.id.rl_legel_record));
		TestSupport.waitUntil(() -> chatRows(c).size() == 1);
		c.findViewById(R.id.btSend).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		EditText input = c.findViewById(R.id.etInputContent);
		input.setText("在小区里");
		c.findViewById(R.id.btSend).performClick();
		input.setText("狗没拴绳"); // sent while the first is still on its way: it waits its turn
		c.findViewById(R.id.btSend).performClick();
		TestSupport.waitUntil(() -> Services.messages(id).size() == 3);
		TestSupport.waitUntil(() -> chatRows(c).size() == 3);
		assertEquals("在小区里", chatRows(c).get(1));
		assertEquals("狗没拴绳", chatRows(c).get(2));

		c.findViewById(R.id.btSelectImage).performClick();
		fromGallery();
		pick(c, picture("bite.jpg"));
		TestSupport.waitUntil(() -> Services.messages(id).size() == 4); // free, with no coins at all

		c.findViewById(R.id.btSelectImage).performClick();
		View ask = popup().getContentView();
		assertEquals("继续上传证据图片需1公证币一张，是否继续？", text(ask, R.id.tvsignContent));
		ask.findViewById(R.id.btnsginOk).performClick();
		fromGallery();
		pick(c, picture("bite2.jpg"));
		TestSupport.waitUntil(() -> popup().getContentView().findViewById(R.id.btnOk) != null);
		View hint = popup().getContentView();
		assertEquals("继续上传证据图片需1公证币一张，您公证币余额不足，请充值！", text(hint, R.id.tvContent));
		hint.findViewById(R.id.btnOk).performClick();
		assertEquals(RechargeActivity1.class.getName(), screen(next(c)));
		assertEquals(4, Services.messages(id).size());
	}

	@Test
	public void ratingInChatMovesTheQuestionToFinished() throws Exception {
		home();
		Intent done = ask(service(R.id.rl_legel_counsel), "离婚后孩子抚养权归谁？", 0);
		int id = Services.questions(phone()).get(0);
		Services.lawyerReply(id, "一般看子女利益");
		CommitSuccessActivity s = open(done);
		s.findViewById(R.id.tvLookQuestion).performClick();
		LegalAdviceListActivity l = open(next(s));
		l.findViewById(R.id.tvCard1).performClick();
		assertEquals("1", text(tab(l, 1).get(0), R.id.tvInfoNum)); // one unread reply
		l.findViewById(R.id.tvCard2).performClick();
		assertTrue(tab(l, 2).isEmpty());
		l.findViewById(R.id.tvCard0).performClick();
		tab(l, 0).get(0).findViewById(R.id.llContent).performClick();
		Intent toChat = next(l);
		ChatActivity c = open(toChat);
		TestSupport.waitUntil(() -> chatRows(c).size() == 2);
		View bar = c.getWindow().getDecorView();
		assertTrue(shown(bar, R.id.llIsFinish));
		c.findViewById(R.id.btEvaluate).performClick();
		popup().getContentView().findViewById(R.id.tvTakePhoto).performClick(); // 非常满意 = 5
		TestSupport.waitUntil(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(bar, R.id.btQuestionAgain));
		assertFalse(shown(bar, R.id.llSend));
		c.findViewById(R.id.tvLeft).performClick();
		shadowOf(l).receiveResult(toChat, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertTrue(tab(l, 1).isEmpty());
		assertEquals("非常满意", text(tab(l, 2).get(0), R.id.tvEvaluateRelsult));
	}

	private static void fromGallery() {
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
	}
}
