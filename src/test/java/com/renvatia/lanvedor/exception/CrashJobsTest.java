package com.renvatia.lanvedor.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The crash handler the Application installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashJobsTest {

	@Test
	public void anUncaughtErrorTurnsAutoLoginOffAndRestartsAtLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		String phone = AppConfig.getAppConfig(app).get("mobileNO");
		assertTrue(UserNameAndPwddDb.getInstance(app).query(phone).isAutomatic);

		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof AppException);
		assertEquals(main, AppManager.getAppManager().currentActivity());
		handler.uncaughtException(new Thread(), new IllegalStateException("boom"));

		assertFalse(UserNameAndPwddDb.getInstance(app).query(phone).isAutomatic);
		assertNull(AppManager.getAppManager().currentActivity()); // every screen closed (the main one goes to the back)
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 1000);
	}
}
