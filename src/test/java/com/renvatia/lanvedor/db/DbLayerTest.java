package com.renvatia.lanvedor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatia.lanvedor.model.bean.UserNameAndPwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DbLayerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void helperCreatesEveryTable() {
		SQLiteDatabase db = DBHelper.getInstance(ctx).getReadableDatabase();
		Set<String> tables = new HashSet<>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		for (String t : new String[] { "user", "userName_and_password", "upload", "api_cache", "root_folders",
				"information", "local_recoder", "recoder_name_list", "local_file", "advice_msg_record" }) {
			assertTrue(t, tables.contains(t));
		}
	}

	@Test
	public void savedLoginIsFoundAgainAndReplaced() {
		UserNameAndPwddDb dao = UserNameAndPwddDb.getInstance(ctx);
		UserNameAndPwd u = new UserNameAndPwd();
		u.userName = "13800000001";
		u.userPwd = "md5a";
		u.isRemeberPwd = true;
		u.isAutomatic = true;
		assertTrue(dao.insertPwdAndName(u));
		assertEquals("md5a", dao.query("13800000001").userPwd);
		assertEquals("13800000001", dao.query().userName);

		UserNameAndPwd other = new UserNameAndPwd();
		other.userName = "13800000002";
		other.userPwd = "md5b";
		assertTrue(dao.insertPwdAndName(other));
		assertNull(dao.query("13800000001"));
	}

	@Test
	public void downloadRowRoundTrip() {
		NginfoDao dao = new NginfoDao(ctx);
		dao.insert(new Nginfo(0, "http://downloads.example/a.mp4", "7", 10, "info", null, 1, 100, "a.mp4"));
		Nginfo back = dao.query("http://downloads.example/a.mp4", "7");
		assertEquals(10, back.getDone());
		back.setDone(3000000000L); // past 2 GB: a resume starts from there
		back.setFile_len(5000000000L);
		dao.update(back);
		assertEquals(3000000000L, dao.query("http://downloads.example/a.mp4", "7").getDone());
		assertEquals(5000000000L, dao.queryUndoneNginfo().get(0).getFile_len());
		dao.delete("http://downloads.example/a.mp4", "7");
		assertNull(dao.query("http://downloads.example/a.mp4", "7"));
	}
}
