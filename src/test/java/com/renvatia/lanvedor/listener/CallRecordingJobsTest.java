package com.renvatia.lanvedor.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.Device;
import com.renvatia.lanvedor.Device.Providers;
import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.RecorderNameListDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.ui.activities.CallRecarderListActivity;
import com.renvatia.lanvedor.fycz.ui.activities.CallRecorderActivity;
import com.renvatia.lanvedor.fycz.ui.activities.ContactsListActivity;
import com.renvatia.lanvedor.fycz.ui.activities.NewPhoneActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SetMobileActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SettingActivity;
import com.renvatia.lanvedor.fycz.ui.outgoing.OutGoingActivity1;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.model.items.RecorderListContactInfo;
import com.renvatia.lanvedor.ui.components.ItemView;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Automatic call recording: the switch, scope and number list, TelService with TelListener, the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Places.class)
public class CallRecordingJobsTest {
	private static final String LISI = "13700000003", ZHANGSAN = "13600000004";
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private ServiceController<TelService> service;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		Providers.install();
		Providers.contact("张三", ZHANGSAN);
		Providers.contact("李四", LISI);
		TestSupport.forget(TelListener.class, "telListener"); // would keep a former test's Application
		main = Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		VoiceAudioRecorder.getInstanse().stop();
	}

	private <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent i = TestSupport.waitForStart(from);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	private CallRecorderActivity settings() {
		Device.tap(main.findViewById(R.id.takeCallRecording));
		return next(main, CallRecorderActivity.class);
	}

	/** Switches recording on and starts the service Android resolves the switch's intent to. */
	private CallRecorderActivity switchOn() {
		CallRecorderActivity s = settings();
		shadowOf(app).clearStartedServices();
		TestSupport.click(s, R.id.callRecard);
		assertEquals("yes", AppConfig.getAppConfig(s).get("openPhoneService"));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(TelService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		service = Robolectric.buildService(TelService.class, start).create();
		return s;
	}

	private void choose(int tvAllOrAppoint) {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		p.getContentView().findViewById(tvAllOrAppoint).performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A call on the line: ringing from number, answered, talked for a moment, hung up. */
	private void call(String number) throws InterruptedException {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, number);
		Thread.sleep(400);
		TestSupport.advance(100);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, number);
		TestSupport.advance(100);
	}

	private List<LocalFileBean> files() {
		return LocalFileDb.getInstance(app).queryAll(AppContext.getUserId(app));
	}

	@Test
	public void aListedCallerIsRecordedAndShownOthersAreNot() throws Exception {
		CallRecorderActivity s = switchOn();
		TestSupport.click(s, R.id.callGoalSwitch);
		choose(R.id.tvAppoint);
		assertEquals("指定", text(s.getWindow().getDecorView(), R.id.callGoalTag));

		TestSupport.click(s, R.id.callNumList);
		CallRecarderListActivity list = next(s, CallRecarderListActivity.class);
		TestSupport.waitUntil(() -> list.findViewById(R.id.llNull).getVisibility() == View.VISIBLE);
		TestSupport.click(list, R.id.tvAddNanme);
		ContactsListActivity pick = next(list, ContactsListActivity.class);
		TestSupport.waitUntil(() -> ((ListView) pick.findViewById(R.id.lvContacts)).getAdapter() != null);
		ListView contacts = (ListView) pick.findViewById(R.id.lvContacts);
		View lisi = contacts.getAdapter().getView(1, null, contacts);
		assertEquals("李四", text(lisi, R.id.tvName));
		lisi.performClick();
		TestSupport.click(pick, R.id.tvContactsOk);
		shadowOf(list).receiveResult(new Intent(list, ContactsListActivity.class), shadowOf(pick).getResultCode(), null);
		TestSupport.waitUntil(() -> ((ListView) list.findViewById(R.id.lvNameList)).getAdapter() != null);
		ListView names = (ListView) list.findViewById(R.id.lvNameList);
		assertEquals(1, names.getAdapter().getCount());
		assertEquals(LISI, text(names.getAdapter().getView(0, null, names), R.id.tvPhoneNum));

		call(ZHANGSAN); // not on the list, and unknown numbers are off
		assertTrue(files().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());

		call(LISI);
		LocalFileBean bean = files().get(0);
		assertEquals("1", bean.type);
		assertTrue(bean.filepath, bean.filepath.matches(".*/fycz/record/来电录音_" + LISI + "_\\d{14}\\.wav"));
		assertTrue(bean.time, bean.time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(Device.ADDRESS, bean.address);
		NewPhoneActivity shown = next(main, NewPhoneActivity.class);
		assertEquals("来电录音已保存", text(shown.getWindow().getDecorView(), R.id.tvNewPhoneType));
		assertEquals(bean.filepath.substring(bean.filepath.lastIndexOf('/') + 1), text(shown.getWindow().getDecorView(), R.id.tvNewPhoneName));

		Device.tap(main.findViewById(R.id.takeTel)); // the outgoing screen's records tab lists it
		OutGoingActivity1 out = next(main, OutGoingActivity1.class);
		TestSupport.click(out, R.id.tvMyRecords);
		TestSupport.waitUntil(() -> out.findViewById(R.id.lvMyRecords) != null);
		ListView records = (ListView) out.findViewById(R.id.lvMyRecords);
		assertEquals(1, records.getAdapter().getCount());
		assertEquals(text(shown.getWindow().getDecorView(), R.id.tvNewPhoneName), text(records.getAdapter().getView(0, null, records), R.id.tvRecordName));

		TestSupport.click(out, R.id.tvContacts); // the contacts tab keeps the phone's contacts for 陌生号码录音
		TestSupport.waitUntil(() -> ((ListView) out.findViewById(R.id.lvContacts)).getAdapter() != null);
		TestSupport.click(s, R.id.callUnkownNum);
		call(ZHANGSAN); // a contact off the list is no unknown number
		assertEquals(1, files().size());
		call("13500000099");
		assertEquals(2, files().size());
		assertTrue(files().stream().anyMatch(f -> f.filepath.contains("/来电录音_13500000099_")));
	}

	@Test
	public void aCallWithoutTheSdCardRecordsNothing() throws Exception {
		switchOn(); // scope "all": every caller would be recorded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		call(ZHANGSAN);
		assertTrue(files().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(Device.recordDir().list() == null || Device.recordDir().list().length == 0);
	}

	@Test
	public void numbersAreTickedAndDeletedFromTheList() throws Exception {
		for (String[] c : new String[][] { { "李四", LISI }, { "张三", ZHANGSAN } }) {
			RecorderListContactInfo info = new RecorderListContactInfo();
			info.setName(c[0]);
			info.setPhone(c[1]);
			RecorderNameListDb.getInstance(app).save(info);
		}
		CallRecorderActivity s = switchOn();
		TestSupport.click(s, R.id.callGoalSwitch);
		choose(R.id.tvAppoint);
		TestSupport.click(s, R.id.callNumList);
		CallRecarderListActivity list = next(s, CallRecarderListActivity.class);
		ListView names = (ListView) list.findViewById(R.id.lvNameList);
		TestSupport.waitUntil(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2);

		TestSupport.click(list, R.id.tvEdit);
		TestSupport.advance(10);
		TestSupport.click(list, R.id.tvdelNanme); // nothing ticked yet
		assertEquals("至少选中一个", ShadowToast.getTextOfLatestToast());
		names.getAdapter().getView(0, null, names).performClick();
		TestSupport.click(list, R.id.tvdelNanme);
		TestSupport.waitUntil(() -> names.getAdapter().getCount() == 1);
		assertEquals(1, RecorderNameListDb.getInstance(app).queryAll().size());

		TestSupport.click(list, R.id.tvAll);
		TestSupport.click(list, R.id.tvdelNanme);
		TestSupport.waitUntil(() -> list.findViewById(R.id.llNull).getVisibility() == View.VISIBLE);
		assertTrue(RecorderNameListDb.getInstance(app).queryAll().isEmpty());
	}

	@Test
	public void aNormalOutgoingCallIsRecordedAsType2() throws Exception {
		switchOn();
		Intent dialler = new Intent(app, OutGoingActivity1.class).putExtra("call_type", OutGoingActivity1.CALL_NORMAL);
		OutGoingActivity1 out = Robolectric.buildActivity(OutGoingActivity1.class, dialler).setup().get();
		TestSupport.click(out, R.id.tvContacts);
		TestSupport.waitUntil(() -> ((ListView) out.findViewById(R.id.lvContacts)).getAdapter() != null);
		ListView contacts = (ListView) out.findViewById(R.id.lvContacts);
		contacts.getAdapter().getView(0, null, contacts).performClick(); // 李四, direct
		assertEquals("tel://" + LISI, shadowOf(out).getNextStartedActivity().getData().toString());

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, LISI);
		Thread.sleep(400);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, LISI);
		LocalFileBean bean = files().get(0);
		assertEquals("2", bean.type);
		assertTrue(bean.filepath, bean.filepath.contains("/本地去电_" + LISI + "_"));
		NewPhoneActivity shown = next(main, NewPhoneActivity.class);
		assertEquals("去电录音已保存", text(shown.getWindow().getDecorView(), R.id.tvNewPhoneType));
		assertFalse(AppContext.OUTGOINGT_CALL);
	}

	@Test
	public void scopeRules() throws Exception {
		SharedPreferences sp = app.getSharedPreferences("call_recorder_config", Context.MODE_PRIVATE);
		MatchRecorderStatus match = new MatchRecorderStatus();
		assertTrue(match.isRecoard(app, ZHANGSAN)); // first run: scope "all"
		assertFalse(match.isRecoard(app, ""));

		CallRecorderActivity s = switchOn();
		TestSupport.click(s, R.id.callGoalSwitch);
		choose(R.id.tvAppoint);
		assertEquals("option", sp.getString("call_status", null));
		assertFalse(match.isRecoard(app, ZHANGSAN));
		RecorderListContactInfo lisi = new RecorderListContactInfo();
		lisi.setName("李四");
		lisi.setPhone(LISI);
		RecorderNameListDb.getInstance(app).save(lisi);
		assertTrue(match.isRecoard(app, LISI));

		TestSupport.click(s, R.id.callUnkownNum);
		assertEquals("yes", sp.getString("call_unknow_status", null));

		TestSupport.click(s, R.id.callGoalSwitch);
		choose(R.id.tvAll);
		assertFalse(s.findViewById(R.id.callNumList).isEnabled());
		Device.tap(s.findViewById(R.id.callNumList)); // a disabled row opens nothing
		assertNull(shadowOf(s).getNextStartedActivity());

		TestSupport.click(s, R.id.callRecard); // off: stops the service, scope back to "all"
		assertEquals("no", AppConfig.getAppConfig(s).get("openPhoneService"));
		assertEquals(TelService.class.getName(), app.getPackageManager()
				.resolveService(shadowOf(app).getNextStoppedService(), 0).serviceInfo.name);
		assertEquals("no", sp.getString("call_unknow_status", null));
		CallRecorderActivity again = Robolectric.buildActivity(CallRecorderActivity.class).setup().get();
		assertFalse(((ItemView) again.findViewById(R.id.callRecard)).isChecked());
	}

	@Test
	public void anOutgoingCallStartsTheServiceUnlessSwitchedOff() throws Exception {
		AppConfig.getAppConfig(app).remove("openPhoneService");
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		TestSupport.advance(10);
		assertEquals(TelService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("yes", AppConfig.getAppConfig(app).get("openPhoneService"));

		AppConfig.getAppConfig(app).set("openPhoneService", "no");
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		TestSupport.advance(10);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void recordingModeIsKeptAndShownAgain() throws Exception {
		SettingActivity setting = TestSupport.settings(main);
		TestSupport.click(setting, R.id.sivTelModel);
		SetMobileActivity mode = next(setting, SetMobileActivity.class);
		assertEquals("模式一", word(mode, R.id.im_setmobile_one));
		assertEquals("模式二", word(mode, R.id.im_setmobile_two));
		assertEquals(R.drawable.mobile_tel_two, background(mode, R.id.im_setmobile_two));
		TestSupport.click(mode, R.id.im_setmobile_two);
		assertEquals("two", AppConfig.getAppConfig(mode).get("openPhoneModel"));
		SetMobileActivity again = Robolectric.buildActivity(SetMobileActivity.class).setup().get();
		assertEquals(R.drawable.mobile_tel_two_select, background(again, R.id.im_setmobile_two));
		assertEquals(R.drawable.mobile_tel_one, background(again, R.id.im_setmobile_one));
	}

	private static int background(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	/** The word shown on a mode's square. */
	private static String word(Activity a, int id) {
		return ((TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(1)).getText().toString();
	}
}
