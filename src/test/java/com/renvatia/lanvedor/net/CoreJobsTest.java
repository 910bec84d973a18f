package com.renvatia.lanvedor.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.renvatia.lanvedor.TestSupport;
import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.Result;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.AESHelper;
import com.renvatia.lanvedor.utils.FileMD5Util;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/** The core rules the server calls and the evidence files rest on: request signature, reply envelope, AES, file MD5. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static String md5(byte[] b) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
	}

	private static String repeat(char c, int n) {
		char[] a = new char[n];
		Arrays.fill(a, c);
		return new String(a);
	}

	@Test
	public void theSignatureIsTheMd5OfTheSortedPairsCutTo5000CharsWithSrcForcedTo0() throws Exception {
		TestSupport.startServer();
		ApiClient.getInstance(ctx);
		AppConfig.getAppConfig(ctx).set("mobileNO", "13900000001");
		Field f = ApiClient.class.getDeclaredField("SECRET_KEY");
		f.setAccessible(true);
		String secret = (String) f.get(null);

		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("userID", 42);
		p.put("note", repeat('x', 5000) + "tail");
		p.put("src", 1);
		p = ApiClient.createParams(p);
		assertEquals("0", p.get("src"));
		assertEquals("13900000001", p.get("mobileNo"));
		String signed = "mobileNo=13900000001note=" + repeat('x', 5000) + "src=0userID=42v=" + AppContext.v;
		assertEquals(md5((signed + secret).getBytes("UTF-8")), p.get("sig"));

		// only the first 5000 characters of a value count; a change inside them changes the signature
		HashMap<String, Object> q = new HashMap<String, Object>();
		q.put("userID", 42);
		q.put("note", repeat('x', 5000) + "other tail");
		assertEquals(p.get("sig"), ApiClient.makeParamMap(q).get("sig"));
		q = new HashMap<String, Object>();
		q.put("userID", 43);
		q.put("note", repeat('x', 5000));
		assertNotEquals(p.get("sig"), ApiClient.makeParamMap(q).get("sig"));
	}

	@Test
	public void theEnvelopeGivesCodeCodeInfoAndDataAndErrorsReachTheListenerAsAppException() throws Exception {
		Base b = Base.baseParse("{\"code\":1088,\"codeInfo\":\"公证币不足\"}");
		assertEquals(1088, b.getCode());
		assertEquals("公证币不足", b.getCodeInfo());
		assertNull(b.getData());
		try {
			Base.baseParse("<html>502</html>");
			fail();
		} catch (JSONException expected) {
		}

		Result ok = Result.parse("{\"code\":0,\"codeInfo\":\"创建成功\",\"data\":{\"status\":\"0\",\"folderID\":\"77\"}}");
		assertEquals(0, ok.getCode());
		assertEquals("创建成功", ok.getCodeInfo());
		assertEquals("77", ok.getFolderID());
		Result refused = Result.parse("{\"code\":1067,\"codeInfo\":\"余额不足\",\"data\":{\"status\":\"1\"}}");
		assertEquals(1067, refused.getCode());
		assertEquals("余额不足", refused.getCodeInfo());
		assertNull(refused.getStatus()); // data is read only on code 0
		try {
			Result.parse("{\"code\":0,\"codeInfo\":\"\",\"data\":\"not an object\"}");
			fail();
		} catch (AppException e) {
			assertEquals(AppException.PARSE_ERROR, e.getType());
		}

		// through a sync task: a refusal arrives as the reply, a reply that is no envelope as an AppException
		TestSupport.startServer();
		assertEquals(1, (int) listen("createfolder.action").getCode());
		SyncTaskBackInfo broken = listenRaw("no-such.action");
		assertNull(broken.getData());
		AppException e = (AppException) broken.getResult();
		assertEquals(AppException.NET_ERROR, e.getType());
		assertEquals("网络异常，请稍后重试", e.getMsgText(ctx));
	}

	private Base listen(String path) {
		SyncTaskBackInfo r = listenRaw(path);
		assertNull(r.getResult());
		Base b = (Base) r.getData();
		assertEquals("用户不存在", b.getCodeInfo());
		return b;
	}

	private SyncTaskBackInfo listenRaw(String path) {
		final SyncTaskBackInfo[] got = new SyncTaskBackInfo[1];
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.url = "http://m.vault-api.example/" + path;
		bean.params = new HashMap<String, Object>();
		bean.params.put("userID", "999999");
		bean.params.put("folderName", "合同");
		new UploadFilesSyncTask(ctx, new ISyncListener() {
			public void onSyncEnd(SyncTaskBackInfo result) {
				got[0] = result;
			}

			public void onSyncCancelled() {
			}

			public void onSyncProgress(int mod, int index, int count) {
			}
		}).execute(new SyncTaskInfo(bean));
		TestSupport.waitUntil(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void aesRoundTripsAFileAndAWrongPasswordDoesNotGiveItBack() throws Exception {
		File dir = Files.createTempDirectory("aes").toFile();
		byte[] plain = new byte[100003];
		new Random(7).nextBytes(plain);
		File in = new File(dir, "a.mp4"), enc = new File(dir, "a.enc"), out = new File(dir, "a.out");
		Files.write(in.toPath(), plain);
		String pwd = "k3y" + "1000" + "1010" + "mp4";
		AESHelper.encryptFile(pwd, in.getPath(), enc.getPath());
		byte[] cipher = Files.readAllBytes(enc.toPath());
		assertEquals(16 + (plain.length / 16 + 1) * 16, cipher.length); // IV + padded blocks
		assertFalse(Arrays.equals(Arrays.copyOfRange(cipher, 16, 116), Arrays.copyOfRange(plain, 0, 100)));
		AESHelper.decryptFile(pwd, enc.getPath(), out.getPath());
		assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
		// the same file encrypts differently each time (random IV) and still decrypts
		AESHelper.encryptFile(pwd, in.getPath(), enc.getPath());
		assertFalse(Arrays.equals(cipher, Files.readAllBytes(enc.toPath())));
		AESHelper.decryptFile(pwd, enc.getPath(), out.getPath());
		assertArrayEquals(plain, Files.readAllBytes(out.toPath()));

		try {
			AESHelper.decryptFile(pwd.replace("mp4", "MP4"), enc.getPath(), out.getPath());
			assertFalse(Arrays.equals(plain, Files.readAllBytes(out.toPath())));
		} catch (Exception expected) {
			// mostly the padding check fails
		}
	}

	@Test
	public void theMd5OfAFileCoversAllOfItKeepsLeadingZerosAndIsNullWhenUnreadable() throws Exception {
		File dir = Files.createTempDirectory("md5").toFile();
		File empty = new File(dir, "empty");
		Files.write(empty.toPath(), new byte[0]);
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", FileMD5Util.md5sum(empty.getPath()));
		byte[] big = new byte[3 * 8192 + 5];
		new Random(3).nextBytes(big);
		File f = new File(dir, "big");
		Files.write(f.toPath(), big);
		assertEquals(md5(big), FileMD5Util.md5sum(f.getPath()));
		big[big.length - 1]++;
		Files.write(f.toPath(), big);
		assertEquals(md5(big), FileMD5Util.md5sum(f.getPath()));
		// a digest with a leading zero byte keeps all 32 digits
		int i = 0;
		while (!md5(Integer.toString(i).getBytes()).startsWith("00"))
			i++;
		Files.write(f.toPath(), Integer.toString(i).getBytes());
		assertEquals(md5(Integer.toString(i).getBytes()), FileMD5Util.md5sum(f.getPath()));
		assertNull(FileMD5Util.md5sum(new File(dir, "missing").getPath()));
	}
}
