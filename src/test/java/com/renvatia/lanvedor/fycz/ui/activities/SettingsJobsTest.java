package com.renvatia.lanvedor.fycz.ui.activities;

import static com.renvatia.lanvedor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.fycz.Gongunlock.gestureSettingPage;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvedor.niggdownload.activitys.AllConsoleActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import server.Services;

/** The settings screen, reached from the user-centre tab: its rows, the update check, about, app check, app list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/** A new user, logged in, on the settings screen opened from the user-centre tab. */
	private static SettingActivity settings() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		waitUntil(() -> main.findViewById(R.id.ll_center_setting) != null);
		main.findViewById(R.id.ll_center_setting).performClick();
		return open(SettingActivity.class, main);
	}

	private static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent next = TestSupport.waitForStart(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static Intent tap(Activity a, int id) {
		assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void eachSettingsRowOpensItsScreenAndTheUpdateCheckAsksTheServer() throws Exception {
		SettingActivity s = settings();
		Object[][] rows = { { R.id.sivUploadRecords, UploadListActivity.class }, { R.id.sivDownloadRecords, AllConsoleActivity.class },
				{ R.id.sivModifyPSW, EditPasswordActivity.class }, { R.id.sivAbout, AboutUsActivity.class },
				{ R.id.sivAppgesture, gestureSettingPage.class }, { R.id.sivTelModel, SetMobileActivity.class },
				{ R.id.sivToCheck, CheckActivity.class }, { R.id.sivAppList, RecommendAppActivity.class } };
		for (Object[] row : rows)
			assertEquals(((Class<?>) row[1]).getName(), tap(s, (Integer) row[0]).getComponent().getClassName());
		assertEquals("market://details?id=" + s.getPackageName(), tap(s, R.id.sivToDiscuss).getDataString());
		assertEquals(View.GONE, s.findViewById(R.id.sivHelp).getVisibility()); // its row starts no screen

		tap(s, R.id.sivCheckUpdate);
		waitUntil(() -> "您当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNewerVersionOnTheServerIsDownloadedAndInstalled() throws Exception {
		Services.latestVersionCode = 2;
		try {
			SettingActivity s = settings();
			tap(s, R.id.sivCheckUpdate);
			waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo) != null
					&& ShadowDialog.getLatestDialog().isShowing());
			Dialog notice = ShadowDialog.getLatestDialog();
			assertEquals("发现新版本 2.0", ((TextView) notice.findViewById(R.id.tvInfo)).getText().toString().trim());
			notice.findViewById(R.id.btnOk).performClick();
			assertFalse(notice.isShowing());
			Dialog progress = ShadowDialog.getLatestDialog();
			Intent install = TestSupport.waitForStart(s);
			assertEquals("100%", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
		} finally {
			Services.latestVersionCode = 1;
		}
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheStatement() throws Exception {
		SettingActivity s = settings();
		tap(s, R.id.sivAbout);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本号：1.0", text(about, R.id.tvVersionName));
		shows(about, R.string.aboutus, R.string.aboutmessage);
		PowerStatementActivity statement = open(PowerStatementActivity.class, clickAndStay(about, R.id.lv_aboutus_sign));
		assertEquals("权利声明", text(statement, R.id.tvTopTitle));
		shows(statement, R.string.power_statement, R.string.power_statementt, R.string.power_statements);
	}

	private static void shows(Activity a, int... strings) {
		for (int string : strings) {
			ArrayList<View> found = new ArrayList<View>();
			a.getWindow().getDecorView().findViewsWithText(found, a.getString(string), View.FIND_VIEWS_WITH_TEXT);
			assertEquals(a.getString(string), 1, found.size());
		}
	}

	private static Activity clickAndStay(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	@Test
	public void appCheckFindsConflictingAndManagerAppsAndOffersUninstall() throws Exception {
		SettingActivity s = settings();
		install(s, "com.hunk.record");
		install(s, "com.lbe.security");
		install(s, "org.example.notes");
		s.findViewById(R.id.sivToCheck).performClick();
		CheckActivity check = open(CheckActivity.class, s);
		assertEquals(android.os.Build.MODEL, text(check, R.id.phoneModel));

		check.findViewById(R.id.startCheck).performClick();
		check.findViewById(R.id.startCheck).performClick(); // a second tap while scanning starts nothing
		TestSupport.advance(2000);
		assertEquals(View.VISIBLE, check.findViewById(R.id.llShowResult).getVisibility());
		LinearLayout clash = check.findViewById(R.id.clashAppsList), manager = check.findViewById(R.id.mangerAppsList);
		assertEquals(1, clash.getChildCount());
		assertEquals(1, manager.getChildCount());
		assertEquals(View.GONE, check.findViewById(R.id.checkClashAppNull).getVisibility());
		Button uninstall = clash.getChildAt(0).findViewById(R.id.appBtn);
		assertEquals("卸载", uninstall.getText().toString());
		assertEquals("设置", ((Button) manager.getChildAt(0).findViewById(R.id.appBtn)).getText().toString());
		uninstall.performClick();
		Intent delete = shadowOf(check).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.hunk.record", delete.getDataString());
	}

	private static void install(Activity a, String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		shadowOf(a.getPackageManager()).installPackage(p);
	}

	@Test
	public void recommendedAppsComeFromTheServerAndOpenInTheBrowser() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.sivAppList).performClick();
		RecommendAppActivity apps = open(RecommendAppActivity.class, s);
		ListView list = apps.findViewById(R.id.recommendAppList);
		waitUntil(() -> list.getAdapter().getCount() == 2 + 1); // two apps and the footer
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("法律法规查询", ((TextView) first.findViewById(R.id.recommend_app_name)).getText().toString());
		assertEquals("加载完成", ((TextView) list.findViewById(R.id.listview_foot_more)).getText().toString());

		list.performItemClick(first, 0, 0);
		Intent web = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().endsWith("/apps/app1.html"));
	}
}
