package com.renvatia.lanvedor.fycz.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatia.lanvedor.Device;
import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.VoiceAudioRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.StubServer;

/** Live (on-site) recording from the capture hub: a WAV with trusted start time and place, kept as type 3. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Places.class)
public class LiveRecordingJobsTest {
	private static final String CLOSE_TO_SOURCE = "为保证录音质量，请靠近声源";
	private LiveRecordingActivity live;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
		Device.tap(main.findViewById(R.id.takeLiveRecording));
		Intent i = TestSupport.waitForStart(main);
		assertEquals(LiveRecordingActivity.class.getName(), i.getComponent().getClassName());
		live = Robolectric.buildActivity(LiveRecordingActivity.class, i).setup().get();
	}

	@After
	public void tearDown() {
		VoiceAudioRecorder.getInstanse().stop();
	}

	private void startRecording() {
		TestSupport.click(live, R.id.btn_record_key);
		TestSupport.waitUntil(() -> CLOSE_TO_SOURCE.equals(ShadowToast.getTextOfLatestToast()));
	}

	private List<LocalFileBean> files() {
		return LocalFileDb.getInstance(live).queryAll(AppContext.getUserId(live));
	}

	@Test
	public void recordingIsKeptAsWavWithTimeAndPlaceThenOffered() throws Exception {
		startRecording();
		Thread.sleep(600); // the microphone delivers samples in real time
		TestSupport.advance(3000);
		TestSupport.click(live, R.id.btn_record_key);

		LocalFileBean bean = files().get(0);
		assertEquals("3", bean.type);
		assertTrue(bean.filepath, bean.filepath.matches(".*/fycz/record/现场录音_\\d{14}\\.wav"));
		assertTrue(bean.time.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long seconds = (f.parse(bean.endTime).getTime() - f.parse(bean.time).getTime()) / 1000;
		try (RandomAccessFile wav = new RandomAccessFile(bean.filepath, "r")) {
			byte[] h = new byte[44];
			wav.readFully(h);
			int data = (int) wav.length() - 44;
			assertTrue(data > 16000);
			assertEquals("RIFF", new String(h, 0, 4, StandardCharsets.US_ASCII));
			assertEquals(data + 36, le(h, 4));
			assertEquals("WAVEfmt ", new String(h, 8, 8, StandardCharsets.US_ASCII));
			assertEquals(16, le(h, 16));
			assertEquals(1 | 1 << 16, le(h, 20)); // PCM, mono
			assertEquals(16000, le(h, 24));
			assertEquals(32000, le(h, 28));
			assertEquals(2 | 16 << 16, le(h, 32)); // block align, bits
			assertEquals("data", new String(h, 36, 4, StandardCharsets.US_ASCII));
			assertEquals(data, le(h, 40));
			assertEquals(data / 32000, seconds);
		}
		assertEquals(Device.ADDRESS, bean.address);
		assertEquals(FileMD5Util.md5sum(bean.filepath), bean.hashValue);
		assertEquals(View.VISIBLE, live.findViewById(R.id.llMenu).getVisibility());
		assertEquals("文件路径：待存证文件夹，请尽快上传存证", ((TextView) live.findViewById(R.id.tvPath)).getText().toString());

		TestSupport.click(live, R.id.tvUpload);
		Intent upload = shadowOf(live).getNextStartedActivity();
		assertEquals(SingleUploadDetailActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(bean.filepath, upload.getStringExtra("filePath"));
	}

	private static int le(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	@Test
	public void aStopUnderTwoSecondsIsIgnored() throws Exception {
		startRecording();
		Thread.sleep(300);
		TestSupport.click(live, R.id.btn_record_key); // the timer shows 00:01 from the start
		assertTrue(files().isEmpty());
		assertEquals(View.GONE, live.findViewById(R.id.llMenu).getVisibility());
		TestSupport.advance(2000);
		TestSupport.click(live, R.id.btn_record_key);
		assertEquals(1, files().size());
	}

	@Test
	public void withoutTheSdCardAHintShowsAndBackLeaves() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		TestSupport.click(live, R.id.btn_record_key);
		TestSupport.waitUntil(() -> shadowOf(live.getApplication()).getLatestPopupWindow() != null);
		PopupWindow hint = shadowOf(live.getApplication()).getLatestPopupWindow();
		assertTrue(hint.isShowing());
		hint.getContentView().findViewById(R.id.btnOk).performClick();
		assertTrue(files().isEmpty());
		TestSupport.click(live, R.id.btnTLeft); // not "正在录音，请勿退出"
		assertTrue(live.isFinishing());
	}

	@Test
	public void withoutNetworkTimeNothingIsRecorded() throws Exception {
		StubServer.stop(); // neither www.163.com nor www.sina.com.cn answers
		try {
			TestSupport.click(live, R.id.btn_record_key);
			TestSupport.waitUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.advance(3000);
			assertTrue(Device.recordDir().list() == null || Device.recordDir().list().length == 0);
			assertTrue(files().isEmpty());
		} finally {
			StubServer.start();
		}
	}
}
