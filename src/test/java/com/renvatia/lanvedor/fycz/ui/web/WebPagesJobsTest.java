package com.renvatia.lanvedor.fycz.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renvatia.lanvedor.Device;
import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.Activity_safebook_login;
import com.renvatia.lanvedor.fycz.ui.activities.NotaryJobsTest;
import com.renvatia.lanvedor.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.Accounts;

/** Under Robolectric a WebView runs no script: the tests call the bridge as the page's script does. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

	/** Store tab → notary choose page: its picture upload, its back button, and its action 3 into the apply flow. */
	@Test
	public void notaryChoosePage() throws Exception {
		MainActivity main = main();
		Fragment store = tab(main, 1);
		Device.tap(store.getView().findViewById(R.id.comeToTestify));
		Intent i = NotaryJobsTest.started(WebViewActivity.class);
		assertEquals("testify", i.getStringExtra("sign"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		String url = "http://m.evidence-host.example/notary/notaryChoose?userID=" + AppContext.user1.userID + "&src=0";
		assertEquals(url, loaded(web));
		String page = NotaryJobsTest.get(url);
		assertTrue(page.contains("Android.callAndroidActionResetGZ()"));
		JavaScriptInterface js = bridge(web);

		// the page's picture upload: menu, gallery, the picture posted to the page's address, the path handed back
		String upload = "http://m.evidence-host.example/notary/uploadPhoto.action?userID=" + AppContext.user1.userID;
		js.callAndroidAction("0", upload, "idcard");
		TestSupport.waitUntil(() -> true);
		EvidenceJobsTest.menu("从相册选择");
		Intent gallery = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(ScanFilesListActivity.class.getName(), gallery.getComponent().getClassName());
		File picture = EvidenceJobsTest.deviceFile("idcard.jpg", 2048);
		Device.Providers.install();
		Device.Providers.media(picture);
		ActivityController<ScanFilesListActivity> picker = Robolectric.buildActivity(ScanFilesListActivity.class, gallery).setup();
		ListView pictures = picker.get().findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> pictures.getCount() == 1);
		picker.pause().resume(); // the user leaves the list and comes back: it stays open for more pages
		TestSupport.waitUntil(() -> true);
		assertFalse(ShadowToast.showedToast("加载完成"));
		pictures.performItemClick(null, 0, 0);
		picker.get().findViewById(R.id.btnStartUpload).performClick();
		shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
		TestSupport.waitUntil(() -> loaded(web).startsWith("javascript:forSmallPhoto('"));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		String path = loaded(web).substring("javascript:forSmallPhoto('".length(), loaded(web).length() - 2);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), bytes("http://m.evidence-host.example/fengyuzheFile/" + path));

		// the page sets its header to "return": back asks the page to go to the records
		js.callAndroidAction("2", "", "return");
		TestSupport.waitUntil(() -> true);
		assertEquals(View.VISIBLE, web.findViewById(R.id.back).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.close).getVisibility());
		web.findViewById(R.id.back).performClick();
		assertEquals("javascript:toMyGz()", loaded(web));

		// action 3 opens the apply flow and closes the page
		js.callAndroidActionResetGZ();
		NotaryJobsTest.started(Activity_safebook_login.class);
		assertTrue(web.isFinishing());
	}

	/** The page's gallery pages by ten past zero-byte pictures; a media query the phone refuses ends the loading. */
	@Test
	public void galleryPagesAndARefusedQuery() throws Exception {
		Device.Providers.install();
		for (int n = 0; n < 13; n++)
			Device.Providers.media(EvidenceJobsTest.deviceFile("p" + n + ".jpg", n == 2 || n == 5 ? 0 : 100));
		Intent gallery = new Intent().putExtra("type", 1);
		ListView pictures = Robolectric.buildActivity(ScanFilesListActivity.class, gallery).setup().get().findViewById(R.id.lvFiles);
		TestSupport.waitUntil(() -> pictures.getCount() == 10);
		pictures.setSelection(9); // the user scrolls to the last row
		TestSupport.waitUntil(() -> pictures.getLastVisiblePosition() == 9);
		shadowOf(pictures).getOnScrollListener().onScrollStateChanged(pictures, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitUntil(() -> pictures.getCount() == 11);

		Device.Providers.denied = true;
		ScanFilesListActivity refused = Robolectric.buildActivity(ScanFilesListActivity.class, gallery).setup().get();
		TestSupport.waitUntil(() -> refused.findViewById(R.id.isLoading).getVisibility() == View.GONE);
	}

	/** User tab → my notary records (paying an open order there) and help; closing them goes back to the user tab. */
	@Test
	public void recordsAndHelpPages() throws Exception {
		MainActivity main = main();
		String photos = EvidenceJobsTest.rootId("照片图片");
		EvidenceJobsTest.upload(EvidenceJobsTest.deviceFile("j.jpg", 100), photos);
		String fileId = ApiClient.getInstance(main).evidenceList(AppContext.user1.userID, photos, "", 0).get(0).getFolderID();
		ApiClient.getInstance(main).payInitgz(AppContext.user1.userID, "1", fileId, "", "", "", "-1", "存证", "", "", "", "",
				"100", "0.01", "1", "", "0");
		String orderId = ApiClient.getInstance(main).getRequestNotaryRecords(AppContext.user1.userID, 0).get(0).getPackId();
		Fragment user = tab(main, 2);
		user.getView().findViewById(R.id.my_testify).performClick();
		WebViewActivity records = Robolectric.buildActivity(WebViewActivity.class, NotaryJobsTest.started(WebViewActivity.class))
				.setup().get();
		assertTrue(loaded(records), loaded(records).startsWith(
				"http://m.service.example/notary/notaryApplyRecord.jsp?userID=" + AppContext.user1.userID + "&"));
		String page = NotaryJobsTest.get(loaded(records));
		assertTrue(page, page.contains("存证") && page.contains("未支付") && page.contains("pay(" + orderId + ",'100')"));
		NotaryJobsTest.install("com.eg.android.AlipayGphone");
		bridge(records).callAndroidActionResetZF("orderId=" + orderId + "&payType=100"); // the page's Alipay button
		TestSupport.waitUntil(() -> "支付操作已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Accounts.account(AppContext.phoneNumber).get("unpaidOrders"));
		// the page's WeChat button: pay(id, t) tells the server the type, then calls the bridge
		assertTrue(page.contains("/notary/payType.action?userID=" + AppContext.user1.userID + "&orderId='+id+'&payType='+t"));
		NotaryJobsTest.get("http://m.service.example/notary/payType.action?userID=" + AppContext.user1.userID + "&orderId="
				+ orderId + "&payType=105");
		NotaryJobsTest.install("com.tencent.mm");
		int toasts = ShadowToast.shownToastCount();
		bridge(records).callAndroidActionResetZF("orderId=" + orderId + "&payType=105");
		TestSupport.waitUntil(() -> Accounts.account(AppContext.phoneNumber).get("unpaidOrders").equals(3)
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(toasts, ShadowToast.shownToastCount()); // no error: WeChat sends nothing, the order stays unpaid
		bridge(records).callAndroidAction("2", "", "close");
		TestSupport.waitUntil(() -> true);
		assertEquals(View.VISIBLE, records.findViewById(R.id.close).getVisibility());
		records.findViewById(R.id.close).performClick();
		Intent back = NotaryJobsTest.started(MainActivity.class);
		assertEquals(2, back.getIntExtra("Tab_select", 0));
		assertTrue(records.isFinishing());

		user.getView().findViewById(R.id.ll_center_help).performClick();
		WebViewActivity help = Robolectric.buildActivity(WebViewActivity.class, NotaryJobsTest.started(WebViewActivity.class))
				.setup().get();
		assertEquals("http://m.service.example/help/help_android.html", loaded(help));
		assertTrue(NotaryJobsTest.get(loaded(help)).contains("使用帮助"));
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, NotaryJobsTest.started(MainActivity.class).getIntExtra("Tab_select", 0));
		assertTrue(help.isFinishing());
	}

	static MainActivity main() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
	}

	static Fragment tab(MainActivity main, int n) {
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(n);
		TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(n)) != null);
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(n));
	}

	static String loaded(WebViewActivity web) {
		return shadowOf((WebView) web.findViewById(R.id.wv_load)).getLastLoadedUrl();
	}

	static JavaScriptInterface bridge(WebViewActivity web) {
		return (JavaScriptInterface) shadowOf((WebView) web.findViewById(R.id.wv_load)).getJavascriptInterface("Android");
	}

	static byte[] bytes(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
