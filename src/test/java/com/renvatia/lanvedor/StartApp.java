package com.renvatia.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LandPageActvity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RegisterActivity;
import com.renvatia.lanvedor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Accounts;

/**
 * The start command (README): starts the server stand-in, launches the manifest's LAUNCHER activity as Android
 * would and follows the start chain as a new user: splash, guide pages, guest home, the login prompt, register,
 * log in, the three tabs; then the next start (start-page ad, auto-login). Prints what each screen shows and saves
 * a PNG of it under the build folder (target/screens/). It is also the test of the first-start job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();
	private int shot;
	private final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Device.setUp(); // a phone's SD card, location and microphone, as the job tests have them
		// the app's crash handler closes every screen and lets the chain go on: the start command fails instead
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			crashes.add(e);
			handler.uncaughtException(t, e);
		});
		// first start: the launcher as Android finds it
		Activity splash = open(launcher());
		assertTrue(splash instanceof AppStartActivity);
		TestSupport.advance(500);
		Activity guide = open(next(splash));
		assertTrue(guide instanceof LandPageActvity);
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vp);
		assertEquals(4, vp.getAdapter().getCount());
		for (int i = 1; i < 4; i++) {
			vp.setCurrentItem(i, false);
			TestSupport.advance(10);
		}
		print("LandPageActvity page 4/4", guide.getWindow().getDecorView());
		currentPage(vp).performClick();
		MainActivity guest = (MainActivity) open(next(guide));
		assertTrue(Utils.caller_login);
		// the guide's openApp call brought the count of successful captures shown on the hub
		TestSupport.waitUntil(() -> !guide.getSharedPreferences("MaxValueText", 0).getString("MVText", "").isEmpty());
		// a guest tapping another tab is kept on the capture hub and asked to log in
		FragmentTabHost tabs = (FragmentTabHost) guest.findViewById(R.id.tabhost);
		TestSupport.tabsAsOnAPhone(tabs);
		tabs.setCurrentTab(2);
		TestSupport.advance(10);
		assertEquals(1, tabs.getCurrentTab());
		PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		print("MainActivity (guest) login prompt", prompt.getContentView());
		prompt.getContentView().findViewById(R.id.tv_caller_ok).performClick();
		LoginActivity login = (LoginActivity) open(next(guest));
		// register from the login screen, with the code the server sent
		login.findViewById(R.id.ivRegister).performClick();
		Intent toRegister = next(login);
		RegisterActivity reg = (RegisterActivity) open(toRegister);
		String phone = TestSupport.newPhone();
		type(reg, R.id.etRTelephone, phone);
		reg.findViewById(R.id.btRGetCode).performClick();
		TestSupport.waitUntil(() -> Accounts.smsCode(phone, "0") != null);
		type(reg, R.id.etRCode, Accounts.smsCode(phone, "0"));
		type(reg, R.id.tvRLoginPwd, "abc123");
		type(reg, R.id.etRConfrimPwd, "abc123");
		show(reg);
		reg.findViewById(R.id.btRRegister).performClick();
		TestSupport.waitUntil(reg::isFinishing);
		// back on the login screen, which fills in the account and logs in
		shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		MainActivity main = (MainActivity) open(TestSupport.waitForStart(login));
		assertTrue(!Utils.caller_login);
		tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		for (int tab : new int[] { 0, 2 }) {
			tabs.setCurrentTab(tab);
			TestSupport.advance(100);
			assertEquals(tab, tabs.getCurrentTab());
			show(main);
		}
		// next start: the start-page ad, then the login screen logs in by itself
		Activity splash2 = open(launcher());
		TestSupport.waitUntil(() -> splash2.findViewById(R.id.btn_appstart_timer).getVisibility() == View.VISIBLE);
		assertTrue(new File(splash2.getSharedPreferences("show_adv", 0).getString("localAdvImagePath", "")).isFile());
		show(splash2);
		TestSupport.advance(3000);
		LoginActivity auto = (LoginActivity) open(next(splash2));
		assertTrue(open(TestSupport.waitForStart(auto)) instanceof MainActivity);
		noCrash();
	}

	/** Fails with what the crash handler caught, if it caught anything. */
	private void noCrash() {
		if (!crashes.isEmpty())
			throw new AssertionError("the crash handler caught " + crashes.get(0), crashes.get(0));
	}

	/** The manifest's MAIN/LAUNCHER activity, resolved by the package manager as a launcher does. */
	private Intent launcher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		ActivityInfo ai = found.get(0).activityInfo;
		return main.setClassName(ai.packageName, ai.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** The screen the activity started, as soon as it starts one. */
	private Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i != null ? i : TestSupport.waitForStart(a);
	}

	/** Starts the screen the intent names, as Android would, and prints it. */
	private Activity open(Intent intent) throws Exception {
		assertNotNull(intent);
		Activity a = TestSupport.start(intent);
		TestSupport.advance(10);
		show(a);
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The ViewPager page the user sees now. */
	private static View currentPage(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			View c = vp.getChildAt(i);
			if (c.getLeft() == vp.getScrollX())
				return c;
		}
		throw new AssertionError("no page shown");
	}

	private void show(Activity a) {
		print(a.getClass().getSimpleName(), a.getWindow().getDecorView());
	}

	/** Prints the visible texts of a view tree on one line and saves a PNG of it. */
	private void print(String title, View root) {
		noCrash();
		List<String> texts = new ArrayList<String>();
		int[] images = new int[1];
		collect(root, texts, images);
		System.out.println("[screen] " + title + ": " + String.join(" | ", texts)
				+ (images[0] > 0 ? " (" + images[0] + " images)" : ""));
		savePng(title, root);
	}

	private static void collect(View v, List<String> texts, int[] images) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null)
				t = "[" + ((EditText) v).getHint() + "]";
			if (t.length() > 0)
				texts.add(t.toString().replace('\n', ' '));
		} else if (v instanceof ImageView) {
			images[0]++;
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), texts, images);
		}
	}

	private void savePng(String title, View root) {
		if (root.getWidth() == 0 || root.getHeight() == 0)
			return;
		try {
			// the build folder, from the Maven-filtered Robolectric config (its resource APK lies there)
			Properties p = new Properties();
			p.load(StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
			File dir = new File(new File(p.getProperty("android_resource_apk")).getParentFile(), "screens");
			dir.mkdirs();
			Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bm));
			File f = new File(dir, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			System.out.println("[screen] no PNG: " + e);
		}
	}
}
