package com.renvatia.lanvedor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.renvatia.lanvedor.utils.GPSUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The phone's hardware for the capture tests, on top of Robolectric's shadows: a mounted SD card, a GPS fix whose
 * address the geocoder knows, a microphone that delivers 16-bit samples in real time, a camera whose shot gives
 * JPEG bytes, a camcorder that writes its clip, and a player that knows how long a file plays.
 * Use with {@code @Config(shadows = {Device.PhotoCamera.class, Device.Camcorder.class, Device.Places.class})}.
 */
public final class Device {
	public static final String ADDRESS = "北京市海淀区中关村大街1号";
	/** How long every clip the camcorder writes plays. */
	public static final int CLIP_MS = 65000;
	/** The picture the camera takes: a small JPEG. */
	public static final byte[] JPEG = jpeg();

	private Device() {
	}

	/** The camera: a shot hands the JPEG bytes to the picture callback. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		@RealObject
		private Camera camera;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(JPEG.clone(), camera);
		}
	}

	/** The camcorder: stopping leaves the clip in the output file. */
	@Implements(MediaRecorder.class)
	public static class Camcorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(new byte[4096]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The geocoder: every point lies at ADDRESS. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, ADDRESS);
			return Collections.singletonList(a);
		}
	}

	/** Mounts the SD card, gives a GPS fix, turns the microphone on and teaches the player file lengths. */
	public static void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GPSUtils.gpsUtils = null; // a former test's context: the process starts afresh on a phone
		Context ctx = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		fix.setTime(System.currentTimeMillis());
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(p, true);
			shadowOf(lm).setLastKnownLocation(p, fix);
		}
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int n;

			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				int size = Math.min(sizeInBytes, 640); // 20 ms at 16 kHz, 16 bit, mono
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i += 2) {
					short s = (short) (8000 * Math.sin(n++ * 2 * Math.PI * 440 / 16000));
					audioData[offsetInBytes + i] = (byte) s;
					audioData[offsetInBytes + i + 1] = (byte) (s >> 8);
				}
				return size;
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(playMillis(path(ds)), 0));
	}

	private static byte[] jpeg() {
		BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 4, 0xff8800);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** How long a file plays: a WAV by its header, a clip from the camcorder CLIP_MS. */
	static int playMillis(String path) {
		if (!path.endsWith(".wav"))
			return CLIP_MS;
		try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
			f.seek(28);
			int byteRate = Integer.reverseBytes(f.readInt());
			f.seek(40);
			return (int) (Integer.reverseBytes(f.readInt()) * 1000L / byteRate);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String path(DataSource ds) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			return (String) f.get(ds);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The phone's contacts (phone rows), call log and media store (pictures, audio): rows in the providers' order; a
	 * query answers the asked columns.
	 */
	public static class Providers extends ContentProvider {
		public static final List<Map<String, Object>> CONTACTS = new ArrayList<>();
		public static final List<Map<String, Object>> CALLS = new ArrayList<>();
		public static final List<Map<String, Object>> PICTURES = new ArrayList<>();
		public static final List<Map<String, Object>> AUDIO = new ArrayList<>();
		/** Storage permission taken away: every query throws, as the media store does then. */
		public static boolean denied;

		public static void install() {
			denied = false;
			for (List<Map<String, Object>> rows : Arrays.asList(CONTACTS, CALLS, PICTURES, AUDIO))
				rows.clear();
			for (String authority : new String[] { ContactsContract.AUTHORITY, CallLog.AUTHORITY, MediaStore.AUTHORITY })
				Robolectric.buildContentProvider(Providers.class).create(authority);
		}

		/** A file the media scanner has seen: an .mp3 is audio, anything else a picture. */
		public static void media(File f) {
			List<Map<String, Object>> rows = f.getName().endsWith(".mp3") ? AUDIO : PICTURES;
			Map<String, Object> row = new HashMap<>();
			row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
			row.put(MediaStore.MediaColumns.DATA, f.getPath());
			row.put(MediaStore.MediaColumns.TITLE, f.getName());
			row.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
			row.put(MediaStore.MediaColumns.SIZE, f.length());
			row.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
			rows.add(row);
		}

		public static void contact(String name, String number) {
			Map<String, Object> row = new HashMap<>();
			row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, CONTACTS.size() + 1);
			row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
			row.put("sort_key", name);
			row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
			CONTACTS.add(row);
		}

		/** A call, newest first: type is CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE. */
		public static void call(String number, String cachedName, long date, int type) {
			Map<String, Object> row = new HashMap<>();
			row.put(CallLog.Calls.NUMBER, number);
			row.put(CallLog.Calls.CACHED_NAME, cachedName);
			row.put(CallLog.Calls.DATE, date);
			row.put(CallLog.Calls.TYPE, type);
			CALLS.add(row);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			List<Map<String, Object>> rows = CallLog.AUTHORITY.equals(uri.getAuthority()) ? CALLS
					: !MediaStore.AUTHORITY.equals(uri.getAuthority()) ? CONTACTS
							: uri.getPath().contains("audio") ? AUDIO : PICTURES;
			String[] columns = projection != null ? projection
					: rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
			if (denied)
				throw new SecurityException("Permission Denial: reading " + uri);
			MatrixCursor c = new MatrixCursor(columns);
			// the media store's paging: a "column>number" selection and a "limit offset,count" after the sort order
			Matcher above = Pattern.compile("(\\w+)>(\\d+)").matcher(String.valueOf(selection));
			Matcher limit = Pattern.compile("limit (\\d+),(\\d+)").matcher(String.valueOf(sortOrder));
			boolean filtered = above.matches(), paged = limit.find();
			int skip = paged ? Integer.parseInt(limit.group(1)) : 0, take = paged ? Integer.parseInt(limit.group(2)) : rows.size();
			for (Map<String, Object> row : rows) {
				if (filtered && ((Number) row.get(above.group(1))).longValue() <= Long.parseLong(above.group(2)) || skip-- > 0)
					continue;
				if (take-- == 0)
					break;
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
					values[i] = row.get(columns[i]);
				c.addRow(values);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * The phone's own apps that take what the app hands on (dialer, browser, app store, file viewer, installer, SMS,
	 * camera, share chooser); with the manifest check on, an intent that none of them takes fails as on a phone.
	 */
	public static void systemApps() throws Exception {
		systemApp("dialer", filter(Intent.ACTION_CALL, "tel"));
		systemApp("browser", filter(Intent.ACTION_VIEW, "http", "https"));
		systemApp("store", filter(Intent.ACTION_VIEW, "market"));
		IntentFilter files = filter(Intent.ACTION_VIEW); // a file by its type
		files.addDataType("*/*");
		systemApp("viewer", files);
		systemApp("installer", filter(Intent.ACTION_DELETE, "package"));
		systemApp("messages", filter(Intent.ACTION_SENDTO, "smsto", "sms"));
		systemApp("camera", filter(MediaStore.ACTION_IMAGE_CAPTURE), filter(MediaStore.ACTION_VIDEO_CAPTURE));
		systemApp("chooser", filter(Intent.ACTION_CHOOSER));
	}

	private static IntentFilter filter(String action, String... schemes) {
		IntentFilter f = new IntentFilter(action);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : schemes)
			f.addDataScheme(scheme);
		return f;
	}

	private static void systemApp(String name, IntentFilter... filters) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName c = new ComponentName("android.system." + name, "android.system." + name + ".Main");
		pm.addActivityIfNotPresent(c);
		for (IntentFilter f : filters)
			pm.addIntentFilterForActivity(c, f);
	}

	/** The folder the app records into on the SD card. */
	public static File recordDir() {
		return new File(Environment.getExternalStorageDirectory() + com.renvatia.lanvedor.app.AppContext.recorderDir);
	}

	/** A finger's tap (down, up) on a view, then the looper runs the press animation out. */
	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
