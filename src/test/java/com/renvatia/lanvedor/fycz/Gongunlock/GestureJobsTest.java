package com.renvatia.lanvedor.fycz.Gongunlock;

import static com.renvatia.lanvedor.TestSupport.start;
import static com.renvatia.lanvedor.TestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock: set it twice from Settings, checked at login, five wrong patterns log out, turned off. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "123456");
		settings = TestSupport.settings(start(TestSupport.login(phone, "123456")));
	}

	@Test
	public void patternSetTwiceIsCheckedAtLoginAndCanBeTurnedOff() throws Exception {
		settings.findViewById(R.id.sivAppgesture).performClick();
		gestureSettingPage first = start(shadowOf(settings).getNextStartedActivity());
		first.findViewById(R.id.bt_gesture_setgesture).performClick();
		ActivityGongUnlock set = start(shadowOf(first).getNextStartedActivity());
		draw(set, 0, 1);
		assertEquals("密码过短,请最少链接三个点", ShadowToast.getTextOfLatestToast());
		draw(set, 0, 1, 2);
		assertEquals("请再次绘制手势密码", ShadowToast.getTextOfLatestToast());
		draw(set, 0, 4, 8);
		assertEquals("与上一次绘制密码不一致,请重新绘制", ShadowToast.getTextOfLatestToast());
		draw(set, 0, 4, 8);
		draw(set, 0, 4, 8);
		assertTrue(set.isFinishing());
		assertEquals("on", app.getSharedPreferences("gesture_open", 0).getString("gesture_opensign", ""));
		// the next start logs in by itself and asks for the pattern first
		ActivityGongUnlock lock = start(waitForStart(Robolectric.buildActivity(LoginActivity.class).setup().get()));
		draw(lock, 0, 4, 8);
		assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		// turned off in Settings: the next login goes straight to the tabs
		settings.findViewById(R.id.sivAppgesture).performClick();
		gestureFirstPage onOff = start(shadowOf(settings).getNextStartedActivity());
		onOff.findViewById(R.id.item_gesture_unlock).performClick();
		// it opens the lock screen in close mode: the lock stays on until the pattern is drawn there
		Intent close = shadowOf(onOff).getNextStartedActivity();
		assertEquals("close", close.getStringExtra("IsOpen"));
		assertEquals("on", app.getSharedPreferences("gesture_open", 0).getString("gesture_opensign", ""));
		draw(start(close), 0, 4, 8);
		assertEquals("", app.getSharedPreferences("gesture_open", 0).getString("gesture_opensign", "x"));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
	}

	@Test
	public void fiveWrongPatternsLogOut() throws Exception {
		ActivityGongUnlock set = start(new Intent(app, ActivityGongUnlock.class).putExtra("value", "0"));
		draw(set, 2, 4, 6);
		draw(set, 2, 4, 6);
		ActivityGongUnlock lock = start(waitForStart(Robolectric.buildActivity(LoginActivity.class).setup().get()));
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
		for (int i = 4; i >= 1; i--) {
			draw(lock, 0, 1, 2);
			assertEquals("密码绘制错误,还可以再试" + i + "次",
					((TextView) lock.findViewById(R.id.tv_gesture_title)).getText().toString());
		}
		draw(lock, 0, 1, 2);
		Intent login = shadowOf(lock).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(app.getSharedPreferences("login_config", 0).getBoolean("isAutoLogin", true));
		assertNull(AppConfig.getAppConfig(app).get("mobileNO"));
		assertTrue(lock.isFinishing());
	}

	/** Draws a pattern with one finger through the cells (row * 3 + column) of the lock screen's pattern view. */
	private static void draw(ActivityGongUnlock a, int... cells) {
		LockPatternView v = (LockPatternView) a.findViewById(R.id.lpv_lock);
		assertTrue(v.getWidth() > 0);
		float size = v.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (c % 3 + 0.5f) * size, (c / 3 + 0.5f) * size, 0));
		}
		TestSupport.advance(10);
	}
}
