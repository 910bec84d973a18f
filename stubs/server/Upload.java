package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import server.Store.FileRec;
import server.Store.Folder;
import server.Store.User;

/**
 * Stands in for the backend's upload socket (127.0.0.1:7878, reached as upload.example:7878). UploadTask sends
 * one header line of key=value pairs joined by ';', reads one line "srcid=..;length=..;code=..;msg=.." parsed
 * by position, and on code 0 streams the file from that length to its end. Code 100 asks whether to go on and pay
 * coins for space beyond the user's own (the client then sends continued=true), 101 says the space is full.
 */
class Upload {

	private static ServerSocket server;

	static void start(InetAddress lo, final ExecutorService pool) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(lo, 7878));
		final ServerSocket ss = server;
		Thread t = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					final Socket s = ss.accept();
					pool.execute(() -> serve(s));
				} catch (Exception e) {
					if (!ss.isClosed())
						e.printStackTrace();
				}
			}
		}, "stub-upload");
		t.setDaemon(true);
		t.start();
	}

	static void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}

	private static final class Admission {
		FileRec rec;
		long position;
		int code;
		String msg;
	}

	private static void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			Map<String, String> h = new HashMap<String, String>();
			for (String pair : readLine(in).split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					h.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
			}
			Admission a;
			synchronized (Store.LOCK) {
				a = admit(h);
			}
			String reply = "srcid=" + (a.rec == null ? "" : String.valueOf(a.rec.id)) + ";length=" + a.position + ";code="
					+ a.code + ";msg=" + a.msg + "\r\n";
			out.write(reply.getBytes(StandardCharsets.UTF_8));
			out.flush();
			if (a.code != 0 || a.rec == null || a.rec.complete)
				return;
			RandomAccessFile raf = new RandomAccessFile(a.rec.data, "rw");
			try {
				raf.seek(a.position);
				long left = a.rec.size - a.position;
				byte[] buf = new byte[8192];
				while (left > 0) {
					int n = in.read(buf, 0, (int) Math.min(buf.length, left));
					if (n < 0)
						break; // paused or cut off: the stored length is where the next try resumes
					raf.write(buf, 0, n);
					left -= n;
				}
			} finally {
				raf.close();
			}
			synchronized (Store.LOCK) {
				finish(a.rec, h.get("md5"));
			}
		} catch (IOException e) {
			// the client went away; what arrived stays stored
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Reads the header line up to '\n' (UTF-8, the '\r' dropped). */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			b.write(c);
		String line = new String(b.toByteArray(), StandardCharsets.UTF_8);
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}

	private static Admission admit(Map<String, String> h) throws IOException {
		Admission a = new Admission();
		a.code = 1;
		User u = Store.USERS.get((int) num(h.get("userID")));
		long size = num(h.get("content-length"));
		if (u == null) {
			a.msg = "用户不存在";
			return a;
		}
		if (size <= 0) {
			a.msg = "文件为空";
			return a;
		}
		FileRec rec = Store.fileOf(u, value(h, "srcid"));
		if (rec == null || rec.gone || rec.size != size) {
			rec = null;
			for (FileRec f : Store.FILES.values())
				if (f.userId == u.id && !f.complete && !f.gone && f.size == size && f.md5.equalsIgnoreCase(value(h, "md5"))
						&& String.valueOf(f.folderId).equals(value(h, "targetFolderId")))
					rec = f;
		}
		if (rec != null) { // resume, or already stored
			a.rec = rec;
			a.position = rec.complete ? rec.size : rec.data.length();
			a.code = 0;
			a.msg = rec.complete ? "文件已上传" : "继续上传";
			return a;
		}
		Folder folder = Store.folderOf(u, value(h, "targetFolderId"));
		if (folder == null || !Store.visible(folder) || "0".equals(folder.type)) {
			a.msg = "目标文件夹不存在";
			return a;
		}
		long overKB = Store.usedKB(u) + (size + 1023) / 1024 - u.spaceAllKB;
		if (overKB > 0) {
			long mb = (overKB + 1023) / 1024;
			long cost = mb * Store.OVERFLOW_COINS_PER_MB;
			if (u.coins < cost) {
				a.code = 101;
				a.msg = "剩余空间不足，请购买空间后再上传";
				return a;
			}
			if (!"true".equals(value(h, "continued"))) {
				a.code = 100;
				a.msg = "剩余空间不足,文件继续上传将扣除" + cost + "公证币,是否继续?";
				return a;
			}
			u.coins -= cost;
			u.spaceAllKB += mb * 1024;
		}
		rec = new FileRec();
		rec.id = Store.newId();
		rec.userId = u.id;
		rec.folderId = folder.id;
		rec.name = value(h, "filename");
		rec.md5 = value(h, "md5").toLowerCase();
		rec.srcType = value(h, "srcType");
		rec.createTime = Store.now();
		String start = value(h, "createTime");
		rec.fileCreateTime = start.isEmpty() || "null".equals(start) ? rec.createTime : start;
		rec.endTime = "null".equals(value(h, "endTime")) ? "" : value(h, "endTime");
		rec.positionInfo = value(h, "positioninfo");
		rec.mobileCode = value(h, "mobilecode");
		rec.size = size;
		rec.data = new File(Store.dataDir(), rec.id + ".bin");
		rec.data.createNewFile();
		Store.FILES.put(rec.id, rec);
		a.rec = rec;
		a.code = 0;
		a.msg = "开始上传";
		return a;
	}

	/** Marks an upload stored once all its bytes are in and they hash to the md5 the client sent. */
	private static void finish(FileRec rec, String md5) throws IOException {
		if (rec.gone || rec.data.length() < rec.size)
			return;
		String got = md5(rec.data);
		if (md5 == null || md5.isEmpty() || got.equalsIgnoreCase(md5)) {
			rec.complete = true;
			System.out.println("[upload] stored file " + rec.id + " " + rec.name + " (" + rec.size + " bytes)");
		} else {
			System.out.println("[upload] file " + rec.id + " md5 mismatch, bytes dropped");
			RandomAccessFile raf = new RandomAccessFile(rec.data, "rw");
			raf.setLength(0);
			raf.close();
		}
	}

	private static String md5(File f) throws IOException {
		try {
			MessageDigest d = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(f);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					d.update(buf, 0, n);
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte x : d.digest())
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static String value(Map<String, String> h, String k) {
		String v = h.get(k);
		return v == null ? "" : v.trim();
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
