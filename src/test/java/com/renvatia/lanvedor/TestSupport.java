package com.renvatia.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.ApiCacheDb;
import com.renvatia.lanvedor.db.DBHelper;
import com.renvatia.lanvedor.db.DownRecordsDb;
import com.renvatia.lanvedor.db.InformationDB;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.LocalRecoderDb;
import com.renvatia.lanvedor.db.RecorderNameListDb;
import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.db.UserDb;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.service.upload.UploadTaskManager;
import com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity;
import com.renvatia.lanvedor.fycz.ui.activities.EditPasswordActivity;
import com.renvatia.lanvedor.fycz.ui.activities.ForgetPwdActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LandPageActvity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RegisterActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SettingActivity;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.StubServer;

/** Shared steps of the job tests: the server stand-in, a fresh account, logging in through LoginActivity. */
public final class TestSupport {
	private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

	private TestSupport() {
	}

	/** Starts the server stand-in (once per JVM) and clears the app's static login state left by a former test. */
	public static void startServer() throws Exception {
		StubServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a screen the manifest lacks won't open, as on a phone
		Device.systemApps();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // its SD card in place
		AppContext.user1 = null;
		AppContext.phoneNumber = null;
		synchronized (ApiClient.class) { // holds the former test's Application (a phone starts one per process),
			forget(ApiClient.class, "mInstance"); // and a former test's timer may ask for it meanwhile
			ApiClient.getInstance(RuntimeEnvironment.getApplication());
		}
		// the same for the database singletons: each test starts as a fresh install, with no former test's rows
		forget(DBHelper.class, "dbHelper");
		for (Class<?> c : new Class<?>[] { UserDb.class, UserNameAndPwddDb.class, LocalFileDb.class, RootFoldersDB.class,
				InformationDB.class, UploadDb.class, LocalRecoderDb.class, RecorderNameListDb.class, ApiCacheDb.class,
				DownRecordsDb.class }) {
			forget(c, "mInstance");
		}
		forget(UploadTaskManager.class, "uploadTaskManager"); // the upload queue keeps the first Context it is given
		Utils.caller_login = false;
		Utils.app_living = true;
		// Utils.isFastClick ignores a tap within a second of the last one, which a former test's tap may have been
		java.lang.reflect.Field lastClick = Utils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0L);
		// the account screens run one request at a time through a static slot; a former test may have left one in it
		for (Class<?> c : new Class<?>[] { LoginActivity.class, RegisterActivity.class, ForgetPwdActivity.class,
				EditPasswordActivity.class, LandPageActvity.class, AppStartActivity.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getType() == java.util.concurrent.atomic.AtomicReference.class) {
					f.setAccessible(true);
					((java.util.concurrent.atomic.AtomicReference<?>) f.get(null)).set(null);
				}
			}
		}
	}

	/** Clears a static singleton field, so that the next getInstance builds it on this test's Application. */
	public static void forget(Class<?> c, String field) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
	}

	/** Registers an account through the app's ApiClient, with the code the server sent. */
	public static void register(String phone, String password) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		AppConfig.getAppConfig(ctx).set("mobileNO", phone);
		ApiClient api = ApiClient.getInstance(ctx);
		api.valNumQry("0");
		Result r = api.regInfo(StringUtils.getMD5(password), Accounts.smsCode(phone, "0"));
		assertEquals(phone + ": " + r.getCodeInfo(), 0, r.getCode());
	}

	/** Types the phone and password into LoginActivity, taps login and returns the screen it opens next. */
	public static Intent login(String phone, String password) {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity a = c.get();
		((EditText) a.findViewById(R.id.etLUserName)).setText(phone);
		((EditText) a.findViewById(R.id.etLPwd)).setText(password);
		a.findViewById(R.id.ivLLogin).performClick();
		return waitForStart(a);
	}

	/** A new account, logged in; returns the MainActivity intent that login opened. */
	public static Intent newLoggedInUser() throws Exception {
		startServer();
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get(); // the launch: its DB housekeeping
		advance(5000);
		while (shadowOf(splash).getNextStartedActivity() != null)
			;
		String phone = newPhone();
		register(phone, "123456");
		Intent main = login(phone, "123456");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** Runs the main looper until the activity starts another screen (background tasks run meanwhile). */
	public static Intent waitForStart(Activity a) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until the condition holds, at most 15 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the screen an intent names as Android would (created, started, resumed, visible). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(c, intent).setup().get();
	}

	/** From MainActivity's user tab to 设置: returns the SettingActivity it opens. */
	public static SettingActivity settings(MainActivity main) throws Exception {
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		advance(10);
		main.findViewById(R.id.ll_center_setting).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	/** Moves the main looper's clock on by ms, running the delayed work that falls due (timers, postDelayed). */
	public static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/**
	 * Robolectric's ShadowTabHost calls the tab listener even when the tab does not change, where a real TabHost
	 * ignores setCurrentTab to the current tab; a screen that sets the tab from inside its listener (guest
	 * MainActivity) would recurse without end. This lets the host's listener hear only real changes, as on a phone.
	 */
	public static void tabsAsOnAPhone(TabHost host) throws Exception {
		Object shadow = Shadow.extract(host);
		java.lang.reflect.Field f = ShadowTabHost.class.getDeclaredField("listener");
		f.setAccessible(true);
		TabHost.OnTabChangeListener listener = (TabHost.OnTabChangeListener) f.get(shadow);
		String[] last = { host.getCurrentTabTag() };
		f.set(shadow, (TabHost.OnTabChangeListener) tag -> {
			if (!tag.equals(last[0])) {
				last[0] = tag;
				listener.onTabChanged(tag);
			}
		});
	}

	/** Clicks a view of the activity by id. */
	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
