package com.renvatia.lanvedor.fycz.ui.activities;

import static com.renvatia.lanvedor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.FragementUserInfor;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.ui.components.RechargeValueLayout;
import com.renvatia.lanvedor.ui.components.RechargeValueTabHost;
import com.unionpay.upomp.tbow.activity.UPOMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.Accounts;
import server.Services;
import server.StubServer;

/** The user-centre tab and the screens it opens: balance, sign-in, share, buy space, recharge, messages, draw, feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
	private ActivityController<MainActivity> mainC;
	private MainActivity main;
	private String phone;

	/** A new user, logged in, on the user-centre tab once its balance has loaded. */
	private View userCentre(boolean newUser) throws Exception {
		Intent start = newUser ? TestSupport.newLoggedInUser() : new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		main = (mainC = Robolectric.buildActivity(MainActivity.class, start).setup()).get();
		phone = AppConfig.getAppConfig(main).get("mobileNO");
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		waitUntil(() -> centre() != null && centre().findViewById(R.id.pb_center_charge).getVisibility() == View.GONE);
		return centre();
	}

	private View centre() {
		FragementUserInfor f = (FragementUserInfor) main.getSupportFragmentManager().findFragmentByTag("2");
		return f == null ? null : f.getView();
	}

	private <T extends Activity> T open(Class<T> type, Activity from) {
		return start(type, from).get();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> type, Activity from) {
		Intent next = TestSupport.waitForStart(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p == null || !p.isShowing() ? null : p.getContentView();
	}

	private static void toast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets the answer of a request the server has handled reach the screen (the screen runs one request at a time). */
	private static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	private static Object server(String phone, String key) {
		return Accounts.account(phone).get(key);
	}

	@Test
	public void userCentreShowsBalanceSpaceUnreadDotSignsInOnceAndSharingEarnsCoins() throws Exception {
		View v = userCentre(true);
		assertEquals("20", text(v, R.id.tvCMoney));
		assertEquals("0M", text(v, R.id.tvCFreeSpace));
		assertEquals("/100M", text(v, R.id.tvAllSpace));
		waitUntil(() -> v.findViewById(R.id.img_center_info).getVisibility() == View.VISIBLE);
		assertNull(popup());

		v.findViewById(R.id.ivSign).performClick();
		waitUntil(() -> "22".equals(text(v, R.id.tvCMoney)));
		assertEquals(22, server(phone, "coins"));
		v.findViewById(R.id.ivSign).performClick();
		toast("今天已经签到过了");
		assertEquals("22", text(v, R.id.tvCMoney));

		final Intent[] chooser = new Intent[1];
		waitUntil(() -> {
			v.findViewById(R.id.ivShare).performClick();
			return (chooser[0] = shadowOf(main).getNextStartedActivity()) != null;
		});
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("邀请人：" + phone));
		IntentSender chosen = chooser[0].getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER); // its name on SDK 35
		ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Send");
		chosen.sendIntent(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chat), null, null); // the user picks an app
		waitUntil(() -> AppContext.isShareSuccess); // the chat app is in front meanwhile
		mainC.pause().stop().restart().start().resume();
		assertEquals("23", text(v, R.id.tvCMoney));
		assertEquals(23, server(phone, "coins"));
	}

	/** Buys a package of the grid and confirms; returns what the answer popup says. */
	private static String buy(BuySpaceActivity a, int position) {
		GridView grid = a.findViewById(R.id.gvBuyValueList);
		grid.getAdapter().getView(position, null, grid).performClick();
		View confirm = popup();
		String asked = text(confirm, R.id.tvContent);
		confirm.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> popup() != null && popup() != confirm);
		return asked + " / " + text(popup(), R.id.tvContent);
	}

	@Test
	public void buySpaceWithCoinsGrowsSpaceAndTooFewCoinsAsksForRecharge() throws Exception {
		View v = userCentre(true);
		v.findViewById(R.id.btnBuySpace).performClick();
		BuySpaceActivity a = open(BuySpaceActivity.class, main);
		waitUntil(() -> ((GridView) a.findViewById(R.id.gvBuyValueList)).getAdapter() != null);

		assertEquals("你将使用10公证币购买10M空间 / 购买成功", buy(a, 0));
		assertEquals(10, server(phone, "coins"));
		assertEquals(110L * 1024, server(phone, "spaceAllKB"));

		assertEquals("你将使用45公证币购买50M空间 / 公证币不足，请充值", buy(a, 1));
		assertEquals(10, server(phone, "coins"));
		popup().findViewById(R.id.btnOk).performClick();
		assertEquals(RechargeActivity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lowBalancePromptShowsOnceAndOpensRecharge() throws Exception {
		userCentre(true);
		BuySpaceActivity a = Robolectric.buildActivity(BuySpaceActivity.class).setup().get();
		waitUntil(() -> ((GridView) a.findViewById(R.id.gvBuyValueList)).getAdapter() != null);
		buy(a, 0);
		buy(a, 0);

		View v = userCentre(false);
		assertEquals("0", text(v, R.id.tvCMoney));
		assertEquals("/120M", text(v, R.id.tvAllSpace));
		waitUntil(() -> popup() != null && text(popup(), R.id.tvContent).contains("余量较低"));
		popup().findViewById(R.id.btnOk).performClick();
		assertEquals(RechargeActivity1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		userCentre(false);
		assertNull(popup()); // at most once in 15 days
	}

	@Test
	public void rechargeListsServerAmountsAndEveryPayWayAnswersUnpaid() throws Exception {
		View v = userCentre(true);
		v.findViewById(R.id.tvCRecharge).performClick();
		ActivityController<RechargeActivity1> c = start(RechargeActivity1.class, main);
		RechargeActivity1 a = c.get();
		a.findViewById(R.id.tvOrSubmit).performClick();
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

		RechargeValueTabHost tabs = a.findViewById(R.id.rechargeTabHost);
		waitUntil(() -> ((RechargeValueLayout) tabs.getChildAt(0)).getMoneyValue() != null);
		assertEquals("10", ((RechargeValueLayout) tabs.getChildAt(0)).getMoneyValue());
		tabs.getChildAt(0).performClick();

		payWith(a, 0); // Alipay: not installed
		toast("请先安装支付宝客户端");
		payWith(a, 1); // WeChat: not installed
		toast("微信客户端不支持支付操作");
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(a.getPackageManager()).installPackage(alipay);
		payWith(a, 0);
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("未支付"));
		assertEquals(1, server(phone, "unpaidOrders"));
		assertEquals(20, server(phone, "coins"));

		// back from UnionPay, the user backs out of the result check's dialog, which closes the page: no result shows
		UPOMP.answerUnpaid("");
		c.pause().resume();
		Dialog check = ShadowDialog.getLatestDialog();
		check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		waitUntil(() -> !check.isShowing()); // the check has ended
		assertSame(check, ShadowDialog.getLatestDialog());
	}

	private static void payWith(RechargeActivity1 a, int way) {
		a.findViewById(R.id.tvOrSubmit).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(way);
	}

	@Test
	public void messagesPageMarkReadDeleteAndRateReward() throws Exception {
		View v = userCentre(true);
		for (int i = 1; i <= 10; i++)
			Accounts.notice(phone, "通知" + i);
		v.findViewById(R.id.ll_center_info).performClick();
		ActivityController<InformationActivity2> c = start(InformationActivity2.class, main);
		InformationActivity2 a = c.get();
		ListView list = a.findViewById(R.id.lvIInformation);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 1 + 10); // draw row, 10 messages, footer
		assertEquals("更多", text(list, R.id.listview_foot_more));
		list.setSelection(list.getCount() - 1); // the user scrolls to the footer
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> "加载完成".equals(text(list, R.id.listview_foot_more)));
		assertEquals(12, server(phone, "messages"));
		assertEquals(1 + 12 + 1, list.getAdapter().getCount()); // one draw row, above the first page

		assertEquals(12, server(phone, "unread"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.rlContainer).performClick();
		waitUntil(() -> server(phone, "unread").equals(11));
		settle();

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Dialog del = ShadowDialog.getLatestDialog();
		del.findViewById(R.id.delbtnOk).performClick();
		waitUntil(() -> server(phone, "messages").equals(11));
		settle();

		int rev = 0;
		while (!((TextView) list.getAdapter().getView(rev, null, list).findViewById(R.id.tvIaContent)).getText().toString().startsWith("给我们的应用评个分"))
			rev++;
		list.getAdapter().getView(rev, null, list).findViewById(R.id.btn_information_tomail).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());
		ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.emptyList()); // the store is in front
		c.pause().stop().restart().start().resume();
		waitUntil(() -> popup() != null);
		assertEquals("感谢您的评价，奖励5公证币", text(popup(), R.id.tvsignContent));
		assertEquals(25, server(phone, "coins"));
	}

	@Test
	public void deletingAMessageWhileAnotherIsBeingMarkedReadStillDeletesItOnTheServer() throws Exception {
		View v = userCentre(true);
		v.findViewById(R.id.ll_center_info).performClick();
		InformationActivity2 a = open(InformationActivity2.class, main);
		ListView list = a.findViewById(R.id.lvIInformation);
		waitUntil(() -> list.getAdapter().getCount() > 3); // draw row, at least two messages, footer
		int before = (Integer) server(phone, "messages");
		// the read-mark's answer reaches the screen only when the main looper runs, so it is still out at the delete
		list.getAdapter().getView(1, null, list).findViewById(R.id.rlContainer).performClick();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.delbtnOk).performClick();
		waitUntil(() -> server(phone, "messages").equals(before - 1));
		settle();
	}

	@Test
	public void luckyDrawStopsOnTheServersPrizeAndOpensTheClaimPage() throws Exception {
		View v = userCentre(true);
		v.findViewById(R.id.ll_center_info).performClick();
		InformationActivity2 info = open(InformationActivity2.class, main);
		ListView list = info.findViewById(R.id.lvIInformation);
		waitUntil(() -> list.getAdapter().getCount() > 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_information_tomail).performClick();
		LuckyDrawActivity a = open(LuckyDrawActivity.class, info);

		Services.nextRoll = 0; // the server draws prize 1, 10 coins
		a.findViewById(R.id.iv_dl_btn).performClick();
		// backed out of its waiting dialog, a tap while that draw still runs is refused and its dialog closes
		ShadowDialog.getLatestDialog().cancel();
		a.findViewById(R.id.iv_dl_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitUntil(() -> popup() != null);
		assertEquals("恭喜您获得10公证币", text(popup(), R.id.tv_luckydraw_popmsg));
		assertEquals(R.drawable.luckydraw_light_1,
				shadowOf(a.findViewById(R.id.iv_drak_one).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.luckydraw_draw_8,
				shadowOf(a.findViewById(R.id.iv_drak_eight).getBackground()).getCreatedFromResId());
		assertEquals(30, server(phone, "coins"));

		popup().findViewById(R.id.btn_luckydraw_pop).performClick();
		Intent claim = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_luckydraw_webview.class.getName(), claim.getComponent().getClassName());
		Activity_luckydraw_webview web = Robolectric.buildActivity(Activity_luckydraw_webview.class, claim).setup().get();
		assertEquals(claim.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_luckydraw)).getLastLoadedUrl());

		popup().findViewById(R.id.iv_luckydraw_close).performClick();
		a.findViewById(R.id.iv_dl_btn).performClick(); // a second draw the same day: no prize
		waitUntil(() -> popup() != null);
		assertEquals("今天已经抽过奖了，明天再来吧", text(popup(), R.id.tv_luckydraw_popmsg));
		assertEquals(30, server(phone, "coins"));

		popup().findViewById(R.id.iv_luckydraw_close).performClick();
		StubServer.stop(); // no network: the waiting dialog closes and says so
		a.findViewById(R.id.iv_dl_btn).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void luckyDrawClosedDuringItsTurnShowsNoResult() throws Exception {
		userCentre(true);
		LuckyDrawActivity a = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
		Services.nextRoll = 0; // prize 1: some three seconds of turning
		a.findViewById(R.id.iv_dl_btn).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		waitUntil(() -> !waiting.isShowing());
		a.findViewById(R.id.tv_luckydraw_return).performClick();
		Thread.sleep(4000);
		waitUntil(() -> true);
		assertNull(popup());
	}

	@Test
	public void shareWorksOnAPhoneWithoutAnSdCard() throws Exception {
		TestSupport.newLoggedInUser();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		View v = userCentre(false);
		waitUntil(() -> {
			v.findViewById(R.id.ivShare).performClick();
			return shadowOf(main).getNextStartedActivity() != null; // the share chooser
		});
		assertTrue(ShadowToast.showedToast("SD卡不存在，请插入SD卡"));
	}

	@Test
	public void feedbackKeeps140CharsGoesToTheServerAndHotlineCalls() throws Exception {
		View v = userCentre(true);
		assertEquals("联系客服", ((TextView) ((ViewGroup) v.findViewById(R.id.ll_center_us)).getChildAt(0)).getText().toString());
		v.findViewById(R.id.ll_center_us).performClick();
		CustomServiceActivity a = open(CustomServiceActivity.class, main);
		EditText box = a.findViewById(R.id.etCsContent);
		a.findViewById(R.id.ivCsSend).performClick();
		assertEquals("输入的反馈信息不能为空", ShadowToast.getTextOfLatestToast());

		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 150; i++)
			longText.append((char) ('a' + i % 26));
		box.append(longText);
		assertEquals("最大字符数为140", ShadowToast.getTextOfLatestToast());
		assertEquals(longText.substring(0, 140), box.getText().toString());

		box.setText("上传的录音在哪里看？");
		a.findViewById(R.id.ivCsSend).performClick();
		toast("反馈信息成功");
		assertEquals("", box.getText().toString());
		assertEquals(Collections.singletonList("上传的录音在哪里看？"), server(phone, "feedback"));

		a.findViewById(R.id.ivCsPlay).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
	}
}
