package com.renvatia.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		AppContext.user1 = null;
		AppContext.phoneNumber = null;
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
		assertEquals(0, api.regInfo(StringUtils.getMD5(password), Accounts.smsCode(phone, "0")).getCode());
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

	/** Clicks a view of the activity by id. */
	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
