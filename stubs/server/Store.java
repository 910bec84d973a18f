package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's database: users, folders, stored files and the rest, in memory and per user.
 * Every HTTP handler runs under LOCK; the upload socket takes it for its bookkeeping.
 */
class Store {

	static final Object LOCK = new Object();

	/** Folder names of the system roots, by root type 0..6 (the order the app reads them in). */
	static final String[] ROOT_NAMES = { "回收站", "通话录音", "现场录音", "照片图片", "音频视频", "其它资料", "本地文件" };

	// rules of the service
	static final long FREE_SPACE_KB = 100 * 1024;
	static final int REGISTER_GIFT = 20;
	static final int SIGN_COINS = 2;
	static final int RATE_COINS = 5;
	static final int SHARE_COINS = 1;
	static final int OVERFLOW_COINS_PER_MB = 1;

	static int nextId = 1000;
	static final Map<Integer, User> USERS = new LinkedHashMap<Integer, User>();
	static final Map<Integer, Folder> FOLDERS = new LinkedHashMap<Integer, Folder>();
	static final Map<Integer, FileRec> FILES = new LinkedHashMap<Integer, FileRec>();
	static File dataDir;

	static class User {
		int id;
		String mobileNo, pwd, secretKey, createTime, channel = "";
		String realName = "", idcard = "";
		int coins;
		long spaceAllKB = FREE_SPACE_KB;
		String signDay = "", shareDay = "", drawDay = "", bindChannelId = "";
		boolean rated;
		final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		final List<String> feedback = new ArrayList<String>();
		final List<Map<String, Object>> draws = new ArrayList<Map<String, Object>>();
	}

	static class Folder {
		int id, userId, parentId; // parentId 0 = a root folder
		String name, type, createTime; // type: the root type ("0".."6", "10") of the tree it is in
		boolean inBin, gone;
		int binSeq; // when it went to the bin
	}

	static class FileRec {
		int id, userId, folderId;
		String name, md5, srcType, createTime, fileCreateTime, endTime, positionInfo, mobileCode;
		long size; // declared length
		boolean inBin, gone, submitted, complete;
		int binSeq; // when it went to the bin
		String requestTime = "", certNo = "", certTime = "", certPath = "";
		File data;
	}

	static synchronized File dataDir() throws IOException {
		if (dataDir == null) {
			dataDir = Files.createTempDirectory("stub-server-data").toFile();
		}
		return dataDir;
	}

	static int newId() {
		return nextId++;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b))
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static User userByMobile(String mobileNo) {
		for (User u : USERS.values())
			if (u.mobileNo.equals(mobileNo))
				return u;
		return null;
	}

	/** The user a request names by userID (or userId), null when there is none. */
	static User user(StubServer.Req r) {
		String id = r.p("userID").isEmpty() ? r.p("userId") : r.p("userID");
		try {
			return USERS.get(Integer.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static User createUser(String mobileNo, String pwdMd5, String channel) {
		User u = new User();
		u.id = newId();
		u.mobileNo = mobileNo;
		u.pwd = pwdMd5.toLowerCase();
		u.secretKey = md5((mobileNo + System.nanoTime() + Math.random()).getBytes()).substring(0, 16);
		u.createTime = now();
		u.channel = channel;
		u.coins = REGISTER_GIFT;
		USERS.put(u.id, u);
		for (int t = 0; t < ROOT_NAMES.length; t++)
			createFolder(u, ROOT_NAMES[t], String.valueOf(t), 0);
		addMessage(u, "欢迎注册！已赠送您" + REGISTER_GIFT + "公证币，免费空间" + (FREE_SPACE_KB / 1024) + "M。");
		addMessage(u, "[rev]给我们的应用评个分吧，首次评价奖励" + RATE_COINS + "公证币。");
		return u;
	}

	static Folder createFolder(User u, String name, String type, int parentId) {
		Folder f = new Folder();
		f.id = newId();
		f.userId = u.id;
		f.name = name;
		f.type = type;
		f.parentId = parentId;
		f.createTime = now();
		FOLDERS.put(f.id, f);
		return f;
	}

	static void addMessage(User u, String text) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("msgInfo", text);
		m.put("type", "0");
		m.put("IsReadAlready", "N");
		m.put("sysmsgId", String.valueOf(newId()));
		m.put("createTime", now());
		u.messages.add(0, m);
	}

	static int unread(User u) {
		int n = 0;
		for (Map<String, Object> m : u.messages)
			if ("N".equals(m.get("IsReadAlready")))
				n++;
		return n;
	}

	static Folder root(User u, String type) {
		for (Folder f : FOLDERS.values())
			if (f.userId == u.id && f.parentId == 0 && f.type.equals(type))
				return f;
		return null;
	}

	static Folder folderOf(User u, String id) {
		try {
			Folder f = FOLDERS.get(Integer.valueOf(id.trim()));
			return f != null && f.userId == u.id && !f.gone ? f : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static FileRec fileOf(User u, String id) {
		try {
			FileRec f = FILES.get(Integer.valueOf(id.trim()));
			return f != null && f.userId == u.id ? f : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A folder that shows in its tree: neither it nor a folder above it is in the bin or deleted. */
	static boolean visible(Folder f) {
		while (f != null) {
			if (f.inBin || f.gone)
				return false;
			f = f.parentId == 0 ? null : FOLDERS.get(f.parentId);
		}
		return true;
	}

	static boolean visible(FileRec f) {
		return f.complete && !f.inBin && !f.gone && visible(FOLDERS.get(f.folderId));
	}

	/** FileInfo status: 0 stored, 1 in the bin, 2 its folder deleted, 3 deleted for good, 4 upload unfinished. */
	static String status(FileRec f) {
		if (f.gone)
			return "3";
		if (!f.complete)
			return "4";
		if (f.inBin)
			return "1";
		return visible(FOLDERS.get(f.folderId)) ? "0" : "2";
	}

	static boolean isSystemRoot(Folder f) {
		return f.parentId == 0 && !"10".equals(f.type);
	}

	/** Space taken, in KB: the declared length of every upload that is not deleted for good. */
	static long usedKB(User u) {
		long bytes = 0;
		for (FileRec f : FILES.values())
			if (f.userId == u.id && !f.gone)
				bytes += f.size;
		return (bytes + 1023) / 1024;
	}

	static void removeFile(FileRec f) {
		f.gone = true;
		f.inBin = false;
		if (f.data != null)
			f.data.delete();
	}
}
