package com.renvatia.lanvedor.fycz.ui.activities;

import static com.renvatia.lanvedor.TestSupport.advance;
import static com.renvatia.lanvedor.TestSupport.start;
import static com.renvatia.lanvedor.TestSupport.waitForStart;
import static com.renvatia.lanvedor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentTabHost;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.db.DBHelper;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.FragementManager;
import com.renvatia.lanvedor.fycz.fragement.FragementStore;
import com.renvatia.lanvedor.fycz.fragement.FragementUserInfor;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import server.Accounts;

/** Start and account jobs: splash, guest entry, register, log in, forgotten and changed password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String phone;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		phone = TestSupport.newPhone();
	}

	@Test
	public void splashMigratesTheCacheTablesAndTheSkipButtonOpensLoginOnce() throws Exception {
		Activity first = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		for (String[] tc : new String[][] { { "user", "msginfo" }, { "user", "gz_apply_hurry_fee" },
				{ "local_file", "endTime" }, { "root_folders", "end_time" } }) {
			Cursor c = DBHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT * FROM " + tc[0] + " LIMIT 0", null);
			assertTrue(tc[1], c.getColumnIndex(tc[1]) >= 0);
			c.close();
		}
		assertEquals("false", app.getSharedPreferences("app_sevice_time", 0).getString("FistStartApp", ""));
		advance(500);
		assertEquals(LandPageActvity.class.getName(), waitForStart(first).getComponent().getClassName());
		// a known user: the ad shows with its skip button, which opens login at once; the timed jump adds none
		TestSupport.newLoggedInUser();
		Activity again = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitUntil(() -> again.findViewById(R.id.btn_appstart_timer).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.btn_appstart_timer).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		advance(4000);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void guestIsKeptOnTheCaptureHubUntilLoggingIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ib_login_caller).performClick();
		advance(10);
		MainActivity guest = start(waitForStart(login));
		assertTrue(Utils.caller_login);
		FragmentTabHost tabs = (FragmentTabHost) guest.findViewById(R.id.tabhost);
		TestSupport.tabsAsOnAPhone(tabs);
		tabs.setCurrentTab(0);
		assertEquals(1, tabs.getCurrentTab());
		PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
		prompt.getContentView().findViewById(R.id.tv_caller_cancel).performClick();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(guest).getNextStartedActivity());
		tabs.setCurrentTab(2);
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(shadowOf(app).getLatestPopupWindow() != prompt && shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void registerWithTheCodeTheServerSent() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ivRegister).performClick();
		RegisterActivity reg = start(shadowOf(login).getNextStartedActivity());
		type(reg, R.id.etRTelephone, phone);
		reg.findViewById(R.id.btRGetCode).performClick();
		waitForToast("验证码已发送，请注意查收");
		String code = Accounts.smsCode(phone, "0");
		type(reg, R.id.etRCode, code.equals("111111") ? "222222" : "111111");
		type(reg, R.id.tvRLoginPwd, "secret1");
		type(reg, R.id.etRConfrimPwd, "secret1");
		reg.findViewById(R.id.btRRegister).performClick();
		waitForToast("验证码错误或已过期");
		assertFalse(reg.isFinishing());
		type(reg, R.id.etRCode, code);
		reg.findViewById(R.id.btRRegister).performClick();
		waitUntil(reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals(phone, shadowOf(reg).getResultIntent().getStringExtra("mobileNO"));
		assertEquals(MainActivity.class.getName(), TestSupport.login(phone, "secret1").getComponent().getClassName());
	}

	@Test
	public void registerRefusesEmptyOrWrongFields() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.btRGetCode).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etRTelephone, "1390000");
		reg.findViewById(R.id.btRGetCode).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.tvRLoginPwd, "secret1");
		reg.findViewById(R.id.btRRegister).performClick();
		assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etRConfrimPwd, "secret2");
		reg.findViewById(R.id.btRRegister).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// a number that has an account gets no code, and the button can be used again
		TestSupport.register(phone, "123456");
		type(reg, R.id.etRTelephone, phone);
		reg.findViewById(R.id.btRGetCode).performClick();
		waitForToast("该手机号已注册");
		assertTrue(reg.findViewById(R.id.btRGetCode).isEnabled());
	}

	@Test
	public void logInOpensTheThreeTabsAndTheNextStartLogsInByItself() throws Exception {
		TestSupport.register(phone, "123456");
		LoginActivity wrong = typeLogin(phone, "654321");
		waitForToast("密码错误");
		assertNull(shadowOf(wrong).getNextStartedActivity());
		MainActivity main = start(TestSupport.login(phone, "123456"));
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		Class<?>[] fragments = { FragementManager.class, FragementStore.class, FragementUserInfor.class };
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			advance(10);
			assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i)).getClass());
		}
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), waitForStart(next).getComponent().getClassName());
		assertEquals(phone, ((EditText) next.findViewById(R.id.etLUserName)).getText().toString());
	}

	@Test
	public void logInRefusesBadInputAndUnknownNumbers() throws Exception {
		typeLogin("", "");
		assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
		typeLogin("1390000000", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		LoginActivity unknown = typeLogin(phone, "123456");
		waitForToast("该手机号未注册");
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		TestSupport.register(phone, "123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvForgetPwd).performClick();
		ForgetPwdActivity forget = start(shadowOf(login).getNextStartedActivity());
		type(forget, R.id.etRTelephone, phone);
		forget.findViewById(R.id.btRGetCode).performClick();
		waitForToast("验证码已发送，请注意查收");
		String code = Accounts.smsCode(phone, "1");
		type(forget, R.id.etRCode, code.equals("111111") ? "222222" : "111111");
		forget.findViewById(R.id.btRRestore).performClick();
		waitForToast("验证码错误或已过期");
		type(forget, R.id.etRCode, code);
		forget.findViewById(R.id.btRRestore).performClick();
		waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOk).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		String newPwd = Accounts.lastSms(phone).replaceAll("\\D", "");
		typeLogin(phone, "123456");
		waitForToast("密码错误");
		assertEquals(MainActivity.class.getName(), TestSupport.login(phone, newPwd).getComponent().getClassName());
	}

	@Test
	public void changePasswordChecksTheRulesAndTheOldPassword() throws Exception {
		SettingActivity settings = settingsOfNewUser();
		settings.findViewById(R.id.sivModifyPSW).performClick();
		EditPasswordActivity edit = start(shadowOf(settings).getNextStartedActivity());
		for (int id : new int[] { R.id.epEtOldPwd, R.id.epEtNewPwd, R.id.epEtConfirmPwd })
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
					((EditText) edit.findViewById(id)).getInputType());
		assertEquals(View.GONE, edit.findViewById(R.id.downloadStatusBox).getVisibility()); // nothing loads here
		String[][] refused = { { "123456", "abc", "abc", "密码长度只能在6-12位之间" },
				{ "123456", "newpass9", "newpass8", "新密码和确认输入的密码不一致" },
				{ "123456", "newpass9", "", "确认新密码不能为空" } };
		for (String[] r : refused) {
			fill(edit, r[0], r[1], r[2]);
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}
		fill(edit, "999999", "newpass9", "newpass9");
		waitForToast("原密码错误");
		fill(edit, "123456", "newpass9", "newpass9");
		waitForToast("密码修改成功");
		assertTrue(edit.isFinishing());
		typeLogin(phone, "123456");
		waitForToast("密码错误");
		assertEquals(MainActivity.class.getName(), TestSupport.login(phone, "newpass9").getComponent().getClassName());
	}

	@Test
	public void logOutReturnsToLoginWithoutAutoLoginAndStopsTheServices() throws Exception {
		SettingActivity settings = settingsOfNewUser();
		settings.findViewById(R.id.sivExit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(app.getSharedPreferences("login_config", 0).getBoolean("isAutoLogin", true));
		assertNull(AppConfig.getAppConfig(app).get("mobileNO"));
		Set<String> stopped = new HashSet<String>();
		for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null;) {
			stopped.add(s.getComponent().getClassName());
		}
		assertTrue(stopped.containsAll(java.util.Arrays.asList(NiggDownloadService.class.getName(),
				UploadService.class.getName(), TelService.class.getName())));
		advance(10);
		assertTrue(main.isFinishing());
		LoginActivity next = start(login);
		advance(1000);
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	/** A new account logged in, MainActivity's user tab, then 设置. */
	private SettingActivity settingsOfNewUser() throws Exception {
		TestSupport.register(phone, "123456");
		main = start(TestSupport.login(phone, "123456"));
		return TestSupport.settings(main);
	}

	private static LoginActivity typeLogin(String phone, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// an auto-login the last login left on ends first (it finishes the screen), or the typed one is not sent
		waitUntil(() -> a.isFinishing() || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		type(a, R.id.etLUserName, phone);
		type(a, R.id.etLPwd, pwd);
		a.findViewById(R.id.ivLLogin).performClick();
		return a;
	}

	private static void fill(EditPasswordActivity a, String old, String pwd, String confirm) {
		type(a, R.id.epEtOldPwd, old);
		type(a, R.id.epEtNewPwd, pwd);
		type(a, R.id.epEtConfirmPwd, confirm);
		a.findViewById(R.id.epBtEditPwd).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
