package com.renvatia.lanvedor.receiver;

import static com.renvatia.lanvedor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.baidu.FyczBindInfo;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.AppStartActivity;
import com.renvatia.lanvedor.fycz.ui.activities.PushMessageDetailActivity1;
import com.renvatia.lanvedor.fycz.ui.activities.PushMessageDetailActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.Accounts;

/** The push service's broadcasts, as the manifest hands them to PushMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	private static Intent push(String action) {
		return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** After login the app binds with the push service, whose answer gives the channel that the app sends to the server. */
	@Test
	public void loginBindsAndSendsTheChannelToTheServer() throws Exception {
		Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup();
		Application app = RuntimeEnvironment.getApplication();
		String phone = AppConfig.getAppConfig(app).get("mobileNO");
		waitUntil(() -> !"".equals(Accounts.account(phone).get("bindChannelId")));
		assertEquals(new FyczBindInfo(app).getChannelId(), Accounts.account(phone).get("bindChannelId"));
	}

	/** A notification click while the app runs opens the detail screen with the notification's title and text. */
	@Test
	public void aNotificationClickOpensItsDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));

		app.sendBroadcast(push("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("notification_title", "证据已保全").putExtra("notification_content", "您上传的照片已存证"));
		Intent detail = waitForStart(app);
		assertEquals(PushMessageDetailActivity1.class.getName(), detail.getComponent().getClassName());
		PushMessageDetailActivity1 a = Robolectric.buildActivity(PushMessageDetailActivity1.class, detail).setup().get();
		assertEquals("证据已保全", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("您上传的照片已存证", ((TextView) a.findViewById(R.id.tvContent)).getText().toString());
		// its variant shows the same detail
		PushMessageDetailActivity2 b = Robolectric.buildActivity(PushMessageDetailActivity2.class, detail).setup().get();
		assertFalse(b.isFinishing());
		assertEquals("证据已保全", ((TextView) b.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void aNotificationClickWhileTheAppIsNotRunningStartsTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("notification_title", "t").putExtra("notification_content", "c"));
		assertEquals(AppStartActivity.class.getName(), waitForStart(app).getComponent().getClassName());
	}

	private static Intent waitForStart(Application app) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
