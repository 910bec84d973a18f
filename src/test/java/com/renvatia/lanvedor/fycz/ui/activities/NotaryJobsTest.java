package com.renvatia.lanvedor.fycz.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.EvidenceJobsTest;
import com.renvatia.lanvedor.fycz.fragement.FragementManager;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.web.JavaScriptInterface;
import com.renvatia.lanvedor.fycz.ui.web.WebViewActivity;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesEve;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordBean;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.IdCheckUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.Accounts;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotaryJobsTest {

	/** From the evidence tab's 申请 button to the Alipay answer and the result page. */
	@Test
	public void applyForNotarizationAndPayWithAlipay() throws Exception {
		FragementManager evidence = EvidenceJobsTest.openEvidenceTab(TestSupport.newLoggedInUser());
		String photos = EvidenceJobsTest.rootId("照片图片");
		upload(photos, "a.jpg");
		upload(photos, "b.jpg");
		evidence.getView().findViewById(R.id.btnTLeft).performClick();
		Activity_safebook_login notice = Robolectric
				.buildActivity(Activity_safebook_login.class, started(Activity_safebook_login.class)).setup().get();

		// a new user gives name and ID card first; a wrong check digit is refused
		notice.findViewById(R.id.ll_safebook_login).performClick();
		assertEquals("身份证号码输入有误", realName("张三", "110105194912310021"));
		realName("张三", "11010519491231002X");
		RequestNotaryActivity roots = Robolectric
				.buildActivity(RequestNotaryActivity.class, started(RequestNotaryActivity.class)).setup().get();
		assertEquals("true", AppContext.getCurrentUser(notice).isExist);

		// the roots (no recycle bin, no local files), then the photo folder and its two uploads
		ListView rootRows = roots.findViewById(R.id.listviewId);
		assertEquals(5, rootRows.getAdapter().getCount());
		assertEquals("照片图片", ((FoldersAndFilesEve) rootRows.getAdapter().getItem(2)).getfName());
		rootRows.performItemClick(null, 2, 0);
		RequestNotaryActivity folder = Robolectric
				.buildActivity(RequestNotaryActivity.class, started(RequestNotaryActivity.class)).setup().get();
		ListView rows = folder.findViewById(R.id.listviewId);
		TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 3); // two files and the footer
		folder.findViewById(R.id.request_btn_next).performClick();
		assertEquals("未选中任何文件，请选择需要公证的文件", ShadowToast.getTextOfLatestToast());
		rows.performItemClick(null, 0, 0);
		rows.performItemClick(null, 1, 0);
		assertEquals("150.0", ((TextView) folder.findViewById(R.id.request_text_price)).getText().toString());
		folder.findViewById(R.id.request_btn_next).performClick();

		// the certificate form: name and ID from the dialog, the signature page, the notice, post fields
		Intent certIntent = started(Activity_safebook_certificate.class);
		Activity_safebook_certificate cert = Robolectric.buildActivity(Activity_safebook_certificate.class, certIntent).setup().get();
		assertEquals("张三", ((TextView) cert.findViewById(R.id.safebook_et_name)).getText().toString());
		cert.findViewById(R.id.safebook_btn_submit).performClick();
		assertEquals("您尚未签名", ShadowToast.getTextOfLatestToast());
		cert.findViewById(R.id.safebook_btn_qianming).performClick();
		Intent signIntent = shadowOf(cert).getNextStartedActivityForResult().intent;
		String signPath = sign(signIntent, cert);
		assertTrue(signPath.startsWith("sign/"));
		cert.findViewById(R.id.tv_safebook_info).performClick();
		Activity_safebook_bookinfo info = Robolectric
				.buildActivity(Activity_safebook_bookinfo.class, started(Activity_safebook_bookinfo.class)).setup().get();
		assertTrue(((TextView) info.findViewById(R.id.tv_safebook_wz)).getText().toString().contains("公证告知书"));
		((EditText) cert.findViewById(R.id.et_safebook_mailname)).setText("李四");
		((EditText) cert.findViewById(R.id.et_safebook_phone)).setText("1380013800");
		((EditText) cert.findViewById(R.id.et_safebook_mailplace)).setText("北京市海淀区中关村大街1号");
		cert.findViewById(R.id.safebook_btn_submit).performClick();
		assertEquals("请正确输入收件人手机号", ShadowToast.getTextOfLatestToast());
		((EditText) cert.findViewById(R.id.et_safebook_phone)).setText("13800138000");
		cert.findViewById(R.id.safebook_btn_submit).performClick();
		Intent priceIntent = started(Activity_safebook_pricesubmit.class);
		assertEquals(signPath, priceIntent.getStringExtra("url_path"));

		// the order: fees from the user, one more copy, reasons, invoice title, Alipay
		Activity_safebook_pricesubmit pay = Robolectric.buildActivity(Activity_safebook_pricesubmit.class, priceIntent).setup().get();
		assertEquals("155.0", text(pay, R.id.tv_safebook_allprice));
		pay.findViewById(R.id.iv_safebook_add).performClick();
		assertEquals("175.0", text(pay, R.id.tv_safebook_allprice));
		assertEquals("20.0", text(pay, R.id.tv_safebook_ectypeprice));
		pick(pay, R.id.ll_layout_sfspinnerone_layout, 2);
		pick(pay, R.id.ll_safebook_bottomtwo, 0);
		pick(pay, R.id.ll_safebook_bottomthree, 0);
		((EditText) pay.findViewById(R.id.et_safebook_head)).setText("某某公司");
		install("com.eg.android.AlipayGphone");
		choosePayType(pay, 0);
		Intent result = started(WebViewActivity.class);
		assertEquals("支付操作已取消", ShadowToast.getTextOfLatestToast());

		// the server holds the order, unpaid, and the result page says so
		Context ctx = RuntimeEnvironment.getApplication();
		List<RequestNotaryRecordBean> orders = ApiClient.getInstance(ctx).getRequestNotaryRecords(AppContext.getUserId(ctx), 0);
		assertEquals(1, orders.size());
		assertEquals("该文件取证事由为合同纠纷,申请公证书诉讼,用于证明文件真实未经篡改", orders.get(0).getPackName());
		assertEquals(1, Accounts.account(AppContext.phoneNumber).get("unpaidOrders"));
		assertResultPageUnpaid(result);
	}

	/** The other pay branches: no Alipay client, no reason given, WeChat missing, WeChat answered unpaid. */
	@Test
	public void payBranchesLeaveTheOrderUnpaid() throws Exception {
		TestSupport.newLoggedInUser();
		Context ctx = RuntimeEnvironment.getApplication();
		String photos = EvidenceJobsTest.rootId("照片图片");
		upload(photos, "c.jpg");
		String fileId = String.valueOf(folderFiles(ctx, photos).get(0).getFolderID());
		Intent extras = new Intent(ctx, Activity_safebook_pricesubmit.class).putExtra("priceall", "100.0")
				.putExtra("realname", "张三").putExtra("idcard", "11010519491231002X").putExtra("url_path", "sign/x.png")
				.putExtra("fileids", fileId).putExtra("packId", "-1").putExtra("type", "1").putExtra("personname", "")
				.putExtra("persontel", "").putExtra("personmail", "");
		ActivityController<Activity_safebook_pricesubmit> c = Robolectric.buildActivity(Activity_safebook_pricesubmit.class, extras)
				.setup();
		Activity_safebook_pricesubmit pay = c.get();
		pay.findViewById(R.id.iv_safebook_subtract).performClick();
		assertEquals("1", text(pay, R.id.tv_safebook_part));
		assertEquals("105.0", text(pay, R.id.tv_safebook_allprice));

		pay.findViewById(R.id.bt_legelbook_sb).performClick();
		assertEquals("请简短描述取证事由", ShadowToast.getTextOfLatestToast());
		pick(pay, R.id.ll_layout_sfspinnerone_layout, 0);
		pick(pay, R.id.ll_safebook_bottomtwo, 4);
		pick(pay, R.id.ll_safebook_bottomthree, 1);
		choosePayType(pay, 0);
		assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());
		choosePayType(pay, 1);
		assertEquals("微信客户端不支持支付操作", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Accounts.account(AppContext.phoneNumber).get("unpaidOrders"));

		install("com.tencent.mm");
		choosePayType(pay, 1);
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitUntil(() -> !progress.isShowing());
		assertEquals(1, Accounts.account(AppContext.phoneNumber).get("unpaidOrders"));
		c.pause().resume(); // back from WeChat
		assertResultPageUnpaid(started(WebViewActivity.class));
	}

	/** The price follows the selection (basic fee, then the overlay fee per file); a file applied for is refused. */
	@Test
	public void fileSelectionPrice() throws Exception {
		TestSupport.newLoggedInUser();
		Context ctx = RuntimeEnvironment.getApplication();
		String photos = EvidenceJobsTest.rootId("照片图片");
		upload(photos, "d.jpg");
		upload(photos, "e.jpg");
		upload(photos, "f.jpg");
		String applied = folderFiles(ctx, photos).get(0).getFolderID(); // newest first: f.jpg
		ApiClient.getInstance(ctx).payInitgz(AppContext.getUserId(ctx), "1", applied, "", "", "", "-1", "", "", "", "", "",
				"100", "0.01", "1", "", "0");
		RequestNotaryActivity folder = Robolectric.buildActivity(RequestNotaryActivity.class,
				new Intent(ctx, RequestNotaryActivity.class).putExtra("folderId", photos)).setup().get();
		ListView rows = folder.findViewById(R.id.listviewId);
		TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 4);
		rows.performItemClick(null, 0, 0);
		assertEquals("该文件已经申请过公证了，请不要重复提交申请", ShadowToast.getTextOfLatestToast());
		rows.performItemClick(null, 1, 0);
		assertEquals("100.0", text(folder, R.id.request_text_price));
		rows.performItemClick(null, 2, 0);
		assertEquals("150.0", text(folder, R.id.request_text_price));
		rows.performItemClick(null, 1, 0);
		assertEquals("100.0", text(folder, R.id.request_text_price));
		rows.performItemClick(null, 2, 0);
		assertEquals("0", text(folder, R.id.request_text_price));
		rows.performItemClick(null, 1, 0);
		folder.findViewById(R.id.request_btn_next).performClick();
		Intent cert = started(Activity_safebook_certificate.class);
		assertEquals(folderFiles(ctx, photos).get(1).getFolderID(), cert.getStringExtra("safebook_fileid"));
		assertEquals(100, cert.getIntExtra("price", 0));
	}

	/** Deposit certificate (no screen starts it; it reads prefs "test" that nothing writes): sign, pay coins, see it. */
	@Test
	public void depositCertificate() throws Exception {
		Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup();
		Context ctx = RuntimeEnvironment.getApplication();
		String photos = EvidenceJobsTest.rootId("照片图片");
		upload(photos, "g.jpg");
		FoldersAndFilesEve file = folderFiles(ctx, photos).get(0);
		ctx.getSharedPreferences("test", 0).edit().putString("file_id", file.getFolderID()).putString("certFee", "5").commit();
		activity_safe_certificate form = Robolectric.buildActivity(activity_safe_certificate.class).setup().get();
		((EditText) form.findViewById(R.id.safe_et_name)).setText("王五");
		((EditText) form.findViewById(R.id.safe_et_sfnumber)).setText("110105194912310021");
		form.findViewById(R.id.safe_btn_submit).performClick();
		assertEquals("你输入的身份证号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.safe_et_sfnumber)).setText("11010519491231002X");
		form.findViewById(R.id.safe_btn_submit).performClick();
		assertEquals("您尚未签名，请签先名", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.safe_btn_qianming).performClick();
		sign(shadowOf(form).getNextStartedActivityForResult().intent, form);
		StubServer.stop(); // no network: the waiting dialog closes
		form.findViewById(R.id.safe_btn_submit).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		TestSupport.waitUntil(() -> !waiting.isShowing());
		StubServer.start();
		Thread.sleep(4000); // a tap within 4 s of the last request sends none
		form.findViewById(R.id.safe_btn_submit).performClick();
		form.findViewById(R.id.safe_btn_submit).performClick();
		// the certificate's details come back late: the next screen waits for them
		TestSupport.waitUntil(() -> "王五".equals(UserDb.getInstance(form).query().realName)); // the request has come back
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		Thread.sleep(5500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Activity_safe_info cert = Robolectric.buildActivity(Activity_safe_info.class, started(Activity_safe_info.class)).setup()
				.get();
		assertEquals("证书编号：CZ" + file.getFolderID(), text(cert, R.id.safe_tv_filenumber));
		assertEquals("王五", text(cert, R.id.safe_tv_fileown));
		assertEquals(15, Accounts.account(AppContext.phoneNumber).get("coins"));
	}

	/** Notary records (no screen starts them now): the list, cancelling one, its files and a file's details. */
	@Test
	public void notaryRecords() throws Exception {
		TestSupport.newLoggedInUser();
		Context ctx = RuntimeEnvironment.getApplication();
		String photos = EvidenceJobsTest.rootId("照片图片");
		upload(photos, "h.jpg");
		upload(photos, "i.jpg");
		for (FoldersAndFilesEve f : folderFiles(ctx, photos))
			ApiClient.getInstance(ctx).payInitgz(AppContext.getUserId(ctx), "1", f.getFolderID(), "", "", "", "-1",
					"申请" + f.getfName(), "", "", "", "", "100", "0.01", "1", "", "0");
		RequestNotaryRecordActivity list = Robolectric.buildActivity(RequestNotaryRecordActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.lvRequestNotaryRecord);
		TestSupport.waitUntil(() -> rows.getAdapter().getCount() >= 2);
		assertEquals("申请i.jpg", ((TextView) row(rows, 1).findViewById(R.id.tvPackName)).getText().toString());
		assertEquals("未处理", ((TextView) row(rows, 1).findViewById(R.id.tvStatus)).getText().toString());
		row(rows, 1).findViewById(R.id.btnCancil).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> "已取消".equals(((TextView) row(rows, 1).findViewById(R.id.tvStatus)).getText().toString()));
		assertEquals("3", ApiClient.getInstance(ctx).getRequestNotaryRecords(AppContext.getUserId(ctx), 0).get(1).getStatus());

		rows.performItemClick(null, 0, 0);
		RequestNotaryRecordDetailsActivity details = Robolectric
				.buildActivity(RequestNotaryRecordDetailsActivity.class, started(RequestNotaryRecordDetailsActivity.class)).setup().get();
		ListView files = details.findViewById(R.id.lvRequestNotaryRecordDetails);
		TestSupport.waitUntil(() -> files.getAdapter().getCount() >= 1);
		files.performItemClick(null, 0, 0);
		RequestNotaryRecordFileDetailsActivity file = Robolectric.buildActivity(RequestNotaryRecordFileDetailsActivity.class,
				started(RequestNotaryRecordFileDetailsActivity.class)).setup().get();
		assertEquals("h.jpg", text(file, R.id.recordName));
	}

	static android.view.View row(ListView rows, int i) {
		return rows.getAdapter().getView(i, null, rows);
	}

	/** The real-name dialog checks the ID card first, then the name's length, then that it is Chinese. */
	@Test
	public void realNameAndIdCardRules() throws Exception {
		TestSupport.newLoggedInUser();
		Activity_safebook_login notice = Robolectric.buildActivity(Activity_safebook_login.class).setup().get();
		notice.findViewById(R.id.tv_safebook_login).performClick();
		assertEquals("身份证号码输入有误", realName("张三", ""));
		assertEquals("用户名长度不正确", realName("欧阳张三李四王五赵六钱", "11010519491231002X"));
		assertEquals("您输入的用户名不是中文，请输入中文汉字", realName("Zhang", "11010519491231002X"));
		assertEquals("false", AppContext.getCurrentUser(notice).isExist);

		assertTrue(IdCheckUtil.IDCardValidate("11010519491231002X"));
		assertTrue(IdCheckUtil.IDCardValidate("11010519491231002x"));
		assertFalse("check digit", IdCheckUtil.IDCardValidate("110105194912310021"));
		assertFalse("no 30 February", IdCheckUtil.IDCardValidate("110105194902300020"));
		assertFalse("born in the future", IdCheckUtil.IDCardValidate("110105299901010022"));
		assertFalse("15 digits", IdCheckUtil.IDCardValidate("110105491231002"));
		assertFalse(IdCheckUtil.IDCardValidate(null));
	}

	// ---- steps shared by the tests

	static List<FoldersAndFilesEve> folderFiles(Context ctx, String folderId) throws Exception {
		return ApiClient.getInstance(ctx).evidenceList(AppContext.getUserId(ctx), folderId, "", 0);
	}

	/** Uploads a small picture into a cloud folder through the app's own upload task and socket. */
	static void upload(String folderId, String name) throws Exception {
		EvidenceJobsTest.upload(EvidenceJobsTest.deviceFile(name, 100), folderId);
	}

	/** The next started screen of a class (screens started for a result are queued too). */
	public static Intent started(Class<?> c) {
		final Intent[] found = new Intent[1];
		TestSupport.waitUntil(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent().getClassName().equals(c.getName())) {
					found[0] = i;
					return true;
				}
			return false;
		});
		return found[0];
	}

	/** Fills and confirms the real-name dialog; returns the toast it leaves. */
	static String realName(String name, String idcard) {
		ShadowToast.reset();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etInput)).setText(name);
		((EditText) d.findViewById(R.id.etInput1)).setText(idcard);
		d.findViewById(R.id.btnOk).performClick();
		TestSupport.waitUntil(() -> true);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The signature page: checks the page it loads, saves a drawing there as its script would and calls the
	 * bridge as it does; hands the page's result back to the form and returns the picture path.
	 */
	static String sign(Intent signIntent, Activity form) throws Exception {
		Activity_safe_webview sign = Robolectric.buildActivity(Activity_safe_webview.class, signIntent).setup().get();
		WebView wv = sign.findViewById(R.id.safe_wb_qianming);
		TestSupport.waitUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
		String url = shadowOf(wv).getLastLoadedUrl();
		assertEquals("http://m.evidence.example/gotoSignImageUpload.action?userID=" + AppContext.getUserId(form) + "&src=0", url);
		assertTrue(get(url).contains("Android.callAndroidActionT('1'"));
		String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
		String reply = post("http://m.evidence.example/signImageSave.action", "userID=" + AppContext.getUserId(form)
				+ "&image=" + java.net.URLEncoder.encode(png, "UTF-8"));
		String path = new org.json.JSONObject(reply).getString("data");
		((JavaScriptInterface) shadowOf(wv).getJavascriptInterface("Android")).callAndroidActionT("1", path);
		TestSupport.waitUntil(sign::isFinishing);
		shadowOf(form).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		return path;
	}

	/** Opens a drop-down of the order screen and picks a line. */
	static void pick(Activity a, int id, int pos) {
		a.findViewById(id).performClick();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) w.getContentView()).performItemClick(null, pos, 0);
	}

	/** Taps submit and picks a pay type in the dialog (0 Alipay, 1 WeChat). */
	static void choosePayType(Activity pay, int which) {
		ShadowToast.reset();
		pay.findViewById(R.id.bt_legelbook_sb).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		TestSupport.waitUntil(() -> true);
	}

	/** Marks a package (a pay client) installed on the device. */
	public static void install(String packageName) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/** The result page the app opens names the order, and the server's page for it says unpaid. */
	static void assertResultPageUnpaid(Intent result) throws Exception {
		String url = result.getStringExtra("url");
		assertTrue(url, url.startsWith("http://m.notary-service.example/notary/payGzSuccess.action?"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, result).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_load)).getLastLoadedUrl());
		String body = get(url);
		assertTrue(body, body.contains("未支付"));
		assertFalse(body, body.contains("已支付"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the WebView would fetch. */
	public static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	static String post(String url, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		InputStream in = c.getInputStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
