package com.renvatia.lanvedor.fycz.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.renvatia.lanvedor.Device;
import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.ui.activities.SingleUploadDetailActivity;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.ui.components.CameraPreview;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.MemoryUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;

/** Photo and video evidence from the capture hub (FragementStore) through ui.camera to the upload screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Device.PhotoCamera.class, Device.Camcorder.class, Device.Places.class })
public class CameraJobsTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		main = Robolectric.buildActivity(MainActivity.class, TestSupport.newLoggedInUser()).setup().get();
	}

	/** Taps a tile of the hub and returns the camera screen it opens, with its preview running. */
	private <T extends Activity> T openCamera(int tile, Class<T> screen) {
		Device.tap(main.findViewById(tile));
		Intent i = TestSupport.waitForStart(main);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(screen, i).setup().get();
		CameraPreview preview = (CameraPreview) a.findViewById(R.id.cameraPreview);
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		TestSupport.waitUntil(() -> preview.getCamera() != null);
		return a;
	}

	/** Hands the camera screen's result back to the hub; returns the upload screen the hub opens then. */
	private SingleUploadDetailActivity deliver(Activity camera) {
		assertTrue(camera.isFinishing());
		Intent request = new Intent(main, camera.getClass());
		shadowOf(main).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		Intent upload = TestSupport.waitForStart(main);
		assertEquals(SingleUploadDetailActivity.class.getName(), upload.getComponent().getClassName());
		return Robolectric.buildActivity(SingleUploadDetailActivity.class, upload).setup().get();
	}

	@Test
	public void photoIsKeptWithTrustedTimePlaceAndHashThenOffered() throws Exception {
		CameraActivity camera = openCamera(R.id.takePhoto, CameraActivity.class);
		TestSupport.click(camera, R.id.btnTakePhoto);
		SingleUploadDetailActivity upload = deliver(camera);

		LocalFileBean bean = LocalFileDb.getInstance(main).queryAll(AppContext.getUserId(main)).get(0);
		assertEquals("4", bean.type);
		assertTrue(bean.filepath.matches(".*/renvatia/temp/picture/图像文件_\\d{14}\\.jpg"));
		assertEquals(shadowOf(camera).getResultIntent().getStringExtra("camera_time"), bean.time);
		long taken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.time).getTime(); // the server's Date
		assertTrue(bean.time, Math.abs(System.currentTimeMillis() - taken) < 10000);
		assertEquals(Device.ADDRESS, bean.address);
		assertEquals(FileMD5Util.md5sum(bean.filepath), bean.hashValue);
		assertEquals(Device.JPEG.length, new File(bean.filepath).length());
		assertEquals(MemoryUtils.memoryFormatSize(Device.JPEG.length), bean.size);
		assertEquals("no", bean.isUpload);
		assertEquals("照片图片", ((TextView) upload.findViewById(R.id.tvUploadFolderName)).getText().toString());
		assertEquals(bean.size, ((TextView) upload.findViewById(R.id.tvFileSize)).getText().toString());
	}

	@Test
	public void videoIsKeptWithItsDurationThenOffered() throws Exception {
		CameraVideoActivity camera = openCamera(R.id.takeVideo, CameraVideoActivity.class);
		TestSupport.click(camera, R.id.pbbRecord);
		TestSupport.advance(2000);
		TestSupport.click(camera, R.id.pbbRecord);
		SingleUploadDetailActivity upload = deliver(camera);

		LocalFileBean bean = LocalFileDb.getInstance(main).queryAll(AppContext.getUserId(main)).get(0);
		assertEquals("5", bean.type);
		assertTrue(bean.filepath.endsWith(".mp4"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(Device.CLIP_MS, f.parse(bean.endTime).getTime() - f.parse(bean.time).getTime());
		assertEquals(Device.ADDRESS, bean.address);
		assertEquals(FileMD5Util.md5sum(bean.filepath), bean.hashValue);
		assertEquals("音频视频", ((TextView) upload.findViewById(R.id.tvUploadFolderName)).getText().toString());
	}

	@Test
	public void withoutNetworkThePhotoTileRefuses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Device.tap(main.findViewById(R.id.takePhoto));
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
