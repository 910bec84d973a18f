package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store.FileRec;
import server.Store.Folder;
import server.Store.User;

/**
 * Stands in for the backend's evidence calls: root folders, folder listing, create, rename, move, delete to the
 * recycle bin, restore, delete for good, search, file info, dropping unfinished uploads, and download.action,
 * which serves the stored file encrypted with the app's own AESHelper.
 */
class Evidence {

	static void register(Map<String, StubServer.Handler> routes) {
		routes.put("/evidenceRootList.action", Evidence::rootList);
		routes.put("/evidenceList.action", Evidence::list);
		routes.put("/evidenceFolderList.action", Evidence::folderList);
		routes.put("/createfolder.action", Evidence::createFolder);
		routes.put("/delFolderAndFile.action", Evidence::toBin);
		routes.put("/restore.action", Evidence::restore);
		routes.put("/absDelete.action", Evidence::absDelete);
		routes.put("/find.action", Evidence::find);
		routes.put("/fileInfo.action", Evidence::fileInfo);
		routes.put("/uploadingDelete.action", Evidence::uploadingDelete);
		routes.put("/proofFileRename.action", Evidence::renameFile);
		routes.put("/proofFolderRename.action", Evidence::renameFolder);
		routes.put("/proFileMove.action", Evidence::moveFile);
		routes.put("/proFolderMove.action", Evidence::moveFolder);
		routes.put("/download.action", Evidence::download);
	}

	private static List<Folder> children(Folder parent) {
		List<Folder> out = new ArrayList<Folder>();
		for (Folder f : Store.FOLDERS.values())
			if (f.parentId == parent.id && !f.inBin && !f.gone)
				out.add(f);
		return out;
	}

	private static List<FileRec> filesIn(Folder parent) {
		List<FileRec> out = new ArrayList<FileRec>();
		for (FileRec f : Store.FILES.values())
			if (f.folderId == parent.id && f.complete && !f.inBin && !f.gone)
				out.add(f);
		return out;
	}

	private static List<Object> binItems(User u) {
		List<Object> out = new ArrayList<Object>();
		for (Folder f : Store.FOLDERS.values())
			if (f.userId == u.id && f.inBin && !f.gone)
				out.add(f);
		for (FileRec f : Store.FILES.values())
			if (f.userId == u.id && f.inBin && !f.gone)
				out.add(f);
		out.sort((a, b) -> seq(b) - seq(a)); // last deleted first
		return out;
	}

	private static int seq(Object o) {
		return o instanceof Folder ? ((Folder) o).binSeq : ((FileRec) o).binSeq;
	}

	static void rootList(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.json(1, "用户不存在", new ArrayList<Object>());
			return;
		}
		List<Object> rows = new ArrayList<Object>();
		List<Folder> custom = new ArrayList<Folder>();
		for (int t = 0; t < Store.ROOT_NAMES.length; t++)
			rows.add(rootRow(u, Store.root(u, String.valueOf(t))));
		for (Folder f : Store.FOLDERS.values())
			if (f.userId == u.id && f.parentId == 0 && "10".equals(f.type) && !f.inBin && !f.gone)
				custom.add(f);
		for (Folder f : custom)
			rows.add(rootRow(u, f));
		r.json(0, "", rows);
	}

	private static Map<String, Object> rootRow(User u, Folder f) {
		int n = "0".equals(f.type) ? binItems(u).size() : children(f).size() + filesIn(f).size();
		return Accounts.map("folderID", f.id, "folderName", f.name, "dataNum", n, "type", f.type, "haschild",
				children(f).isEmpty() ? "false" : "true");
	}

	private static Map<String, Object> folderRow(Folder f) {
		return Accounts.map("folderID", String.valueOf(f.id), "fName", f.name, "createTime", f.createTime, "endTime", "",
				"size", "0", "type", "0", "folderType", f.type, "haschild", children(f).isEmpty() ? "false" : "true",
				"parentFolderId", String.valueOf(f.parentId), "isAlreadySubmit", "false");
	}

	private static Map<String, Object> fileRow(FileRec f) {
		Folder in = Store.FOLDERS.get(f.folderId);
		return Accounts.map("folderID", String.valueOf(f.id), "fName", f.name, "createTime", f.fileCreateTime, "endTime",
				f.endTime, "size", String.valueOf(f.size), "type", "1", "folderType", in.type, "haschild", "false",
				"parentFolderId", String.valueOf(f.folderId), "isAlreadySubmit", f.submitted ? "true" : "false");
	}

	static void list(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Folder folder = u == null ? null : Store.folderOf(u, r.p("folderID"));
		if (folder == null || !Store.visible(folder)) {
			r.json(1, "文件夹不存在", new ArrayList<Object>());
			return;
		}
		List<Object> rows = new ArrayList<Object>();
		if ("0".equals(folder.type) && folder.parentId == 0) {
			for (Object o : binItems(u))
				rows.add(o instanceof Folder ? folderRow((Folder) o) : fileRow((FileRec) o));
		} else {
			for (Folder f : children(folder))
				rows.add(folderRow(f));
			List<FileRec> files = filesIn(folder);
			for (int i = files.size() - 1; i >= 0; i--) // newest first
				rows.add(fileRow(files.get(i)));
		}
		r.json(0, "", Accounts.page(rows, r.p("startIndex")));
	}

	static void folderList(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.json(1, "用户不存在", new ArrayList<Object>());
			return;
		}
		List<Folder> folders = new ArrayList<Folder>();
		Folder parent = Store.folderOf(u, r.p("folderID"));
		if (parent != null) {
			folders = children(parent);
		} else {
			for (Folder f : Store.FOLDERS.values())
				if (f.userId == u.id && f.parentId == 0 && !"0".equals(f.type) && !f.inBin && !f.gone)
					folders.add(f);
		}
		List<Object> rows = new ArrayList<Object>();
		for (Folder f : folders)
			rows.add(Accounts.map("folderID", String.valueOf(f.id), "fName", f.name, "haschild",
					children(f).isEmpty() ? "false" : "true"));
		r.json(0, "", rows);
	}

	static void createFolder(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		String name = r.p("folderName").trim();
		Folder parent = r.p("parentFolderId").isEmpty() ? null : Store.folderOf(u, r.p("parentFolderId"));
		if (name.isEmpty()) {
			r.json(1, "请输入文件夹名称", Accounts.map());
		} else if (!r.p("parentFolderId").isEmpty() && (parent == null || !Store.visible(parent) || "0".equals(parent.type))) {
			r.json(1, "上级文件夹不存在", Accounts.map());
		} else if (nameTaken(u, parent == null ? 0 : parent.id, name)) {
			r.json(1, name + "已存在", Accounts.map());
		} else {
			Folder f = Store.createFolder(u, name, parent == null ? "10" : parent.type, parent == null ? 0 : parent.id);
			r.json(0, "创建成功", Accounts.map("folderID", String.valueOf(f.id)));
		}
	}

	private static boolean nameTaken(User u, int parentId, String name) {
		for (Folder f : Store.FOLDERS.values())
			if (f.userId == u.id && f.parentId == parentId && !f.gone && !f.inBin && f.name.equals(name))
				return true;
		if (parentId == 0)
			for (String n : Store.ROOT_NAMES)
				if (n.equals(name))
					return true;
		return false;
	}

	private static String[] ids(String list) {
		return list.trim().isEmpty() ? new String[0] : list.split(",");
	}

	static void toBin(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		List<Folder> folders = new ArrayList<Folder>();
		List<FileRec> files = new ArrayList<FileRec>();
		for (String id : ids(r.p("folderIDs"))) {
			Folder f = Store.folderOf(u, id);
			if (f == null || f.inBin) {
				r.json(1, "文件夹不存在", Accounts.map("status", "1"));
				return;
			}
			if (Store.isSystemRoot(f)) {
				r.json(1, "系统文件夹不能删除", Accounts.map("status", "1"));
				return;
			}
			folders.add(f);
		}
		for (String id : ids(r.p("fileIDs"))) {
			FileRec f = Store.fileOf(u, id);
			if (f == null || f.gone || f.inBin || !f.complete) {
				r.json(1, "文件不存在", Accounts.map("status", "1"));
				return;
			}
			files.add(f);
		}
		for (Folder f : folders) {
			f.inBin = true;
			f.binSeq = Store.newId();
		}
		for (FileRec f : files) {
			f.inBin = true;
			f.binSeq = Store.newId();
		}
		r.json(0, "已移到回收站", Accounts.map("status", "0"));
	}

	/** The items of a bin call: the named ones, or the whole bin when both lists are empty. */
	private static List<Object> binSelection(User u, StubServer.Req r) {
		if (ids(r.p("fileIDs")).length == 0 && ids(r.p("folderIDs")).length == 0)
			return binItems(u);
		List<Object> out = new ArrayList<Object>();
		for (String id : ids(r.p("folderIDs"))) {
			Folder f = Store.folderOf(u, id);
			if (f == null || !f.inBin)
				return null;
			out.add(f);
		}
		for (String id : ids(r.p("fileIDs"))) {
			FileRec f = Store.fileOf(u, id);
			if (f == null || !f.inBin || f.gone)
				return null;
			out.add(f);
		}
		return out;
	}

	static void restore(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		List<Object> items = u == null ? null : binSelection(u, r);
		if (items == null) {
			r.json(1, u == null ? "用户不存在" : "回收站中没有该文件", Accounts.map("status", "1"));
			return;
		}
		for (Object o : items) {
			if (o instanceof Folder) {
				((Folder) o).inBin = false;
				bringBackParents(((Folder) o).parentId);
			} else {
				((FileRec) o).inBin = false;
				bringBackParents(((FileRec) o).folderId);
			}
		}
		r.json(0, "还原成功", Accounts.map("status", "0"));
	}

	/** Makes the folders above a restored item show again: out of the bin, and made again if deleted for good. */
	private static void bringBackParents(int folderId) {
		Folder f = folderId == 0 ? null : Store.FOLDERS.get(folderId);
		while (f != null) {
			if (f.gone) {
				f.gone = false;
				f.createTime = Store.now();
			}
			f.inBin = false;
			f = f.parentId == 0 ? null : Store.FOLDERS.get(f.parentId);
		}
	}

	static void absDelete(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		List<Object> items = u == null ? null : binSelection(u, r);
		if (items == null) {
			r.json(1, u == null ? "用户不存在" : "回收站中没有该文件", Accounts.map("status", "1"));
			return;
		}
		for (Object o : items) {
			if (o instanceof Folder)
				deleteTree((Folder) o);
			else
				Store.removeFile((FileRec) o);
		}
		r.json(0, "已彻底删除", Accounts.map("status", "0"));
	}

	/** Deletes a folder and what it holds for good; items of it that sit in the bin on their own stay there. */
	private static void deleteTree(Folder f) {
		f.gone = true;
		f.inBin = false;
		for (FileRec file : Store.FILES.values())
			if (file.folderId == f.id && !file.gone && !file.inBin)
				Store.removeFile(file);
		for (Folder c : Store.FOLDERS.values())
			if (c.parentId == f.id && !c.gone && !c.inBin)
				deleteTree(c);
	}

	static void find(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		String q = r.p("searchStr").trim();
		List<Object> folders = new ArrayList<Object>();
		List<Object> files = new ArrayList<Object>();
		for (Folder f : Store.FOLDERS.values())
			if (f.userId == u.id && !"0".equals(f.type) && Store.visible(f) && f.name.contains(q))
				folders.add(Accounts.map("folderid", String.valueOf(f.id), "foldername", f.name, "createTime", f.createTime));
		for (FileRec f : Store.FILES.values())
			if (f.userId == u.id && Store.visible(f) && f.name.contains(q))
				files.add(Accounts.map("fileid", String.valueOf(f.id), "filename", f.name, "createTime", f.fileCreateTime,
						"size", String.valueOf(f.size)));
		r.json(0, "", Accounts.map("folder", Accounts.page(folders, r.p("startIndex")), "files",
				Accounts.page(files, r.p("startIndex"))));
	}

	static void fileInfo(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		FileRec f = u == null ? null : Store.fileOf(u, r.p("fileID"));
		if (f == null) {
			r.json(1, "文件不存在", Accounts.map());
			return;
		}
		Folder in = Store.FOLDERS.get(f.folderId);
		int dot = f.name.lastIndexOf('.');
		boolean call = "5".equals(f.srcType) || "6".equals(f.srcType) || "1".equals(f.srcType) || "2".equals(f.srcType);
		r.json(0, "", Accounts.map("fileName", f.name, "fileExt", dot < 0 ? "" : f.name.substring(dot + 1), "fileSize",
				f.size, "fileCreateTime", f.fileCreateTime, "createTime", f.createTime, "status", Store.status(f),
				"folderName", in.name, "md5", f.md5, "positionInfo", f.positionInfo, "mobileCode", f.mobileCode,
				"srcType", toInt(f.srcType), "srcTel", call ? u.mobileNo : "", "descTel", call ? f.positionInfo : "",
				"duration", duration(f.fileCreateTime, f.endTime), "requestTime", f.requestTime));
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Seconds between the recording's start and end times, 0 when either is not a time. */
	private static int duration(String start, String end) {
		for (String fmt : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss" }) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(fmt);
				f.setLenient(false);
				return (int) Math.max(0, (f.parse(end).getTime() - f.parse(start).getTime()) / 1000);
			} catch (Exception ignored) {
			}
		}
		try {
			return (int) Math.max(0, (Long.parseLong(end.trim()) - Long.parseLong(start.trim())) / 1000);
		} catch (Exception e) {
			return 0;
		}
	}

	static void uploadingDelete(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		int n = 0;
		for (String id : ids(r.p("fileIDs"))) {
			FileRec f = Store.fileOf(u, id);
			if (f != null && !f.complete && !f.gone) {
				Store.removeFile(f);
				n++;
			}
		}
		r.json(0, "已删除" + n + "个未完成的上传", Accounts.map("status", "0"));
	}

	static void renameFile(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		FileRec f = u == null ? null : Store.fileOf(u, r.p("fileID"));
		if (f == null || !Store.visible(f)) {
			r.json(1, "文件不存在", Accounts.map());
		} else if (r.p("name").trim().isEmpty()) {
			r.json(1, "请输入名称", Accounts.map());
		} else {
			f.name = r.p("name").trim();
			r.json(0, "重命名成功", Accounts.map("status", "0"));
		}
	}

	static void renameFolder(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Folder f = u == null ? null : Store.folderOf(u, r.p("folderID"));
		String name = r.p("name").trim();
		if (f == null || !Store.visible(f)) {
			r.json(1, "文件夹不存在", Accounts.map());
		} else if (Store.isSystemRoot(f)) {
			r.json(1, "系统文件夹不能重命名", Accounts.map());
		} else if (name.isEmpty() || nameTaken(u, f.parentId, name)) {
			r.json(1, name.isEmpty() ? "请输入名称" : name + "已存在", Accounts.map());
		} else {
			f.name = name;
			r.json(0, "重命名成功", Accounts.map("status", "0"));
		}
	}

	private static Folder target(User u, StubServer.Req r) {
		Folder t = Store.folderOf(u, r.p("targetFolderID"));
		return t != null && Store.visible(t) && !"0".equals(t.type) ? t : null;
	}

	static void moveFile(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		FileRec f = u == null ? null : Store.fileOf(u, r.p("fileID"));
		Folder t = u == null ? null : target(u, r);
		if (f == null || !Store.visible(f) || t == null) {
			r.json(1, f == null ? "文件不存在" : "目标文件夹不存在", Accounts.map());
		} else {
			f.folderId = t.id;
			r.json(0, "移动成功", Accounts.map("status", "0"));
		}
	}

	static void moveFolder(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Folder f = u == null ? null : Store.folderOf(u, r.p("folderID"));
		Folder t = u == null ? null : target(u, r);
		if (f == null || !Store.visible(f) || Store.isSystemRoot(f) || t == null) {
			r.json(1, f == null ? "文件夹不存在" : t == null ? "目标文件夹不存在" : "系统文件夹不能移动", Accounts.map());
			return;
		}
		for (Folder p = t; p != null; p = p.parentId == 0 ? null : Store.FOLDERS.get(p.parentId)) {
			if (p.id == f.id) {
				r.json(1, "不能移动到自身的子文件夹", Accounts.map());
				return;
			}
		}
		if (nameTaken(u, t.id, f.name)) {
			r.json(1, f.name + "已存在", Accounts.map());
			return;
		}
		f.parentId = t.id;
		setType(f, t.type);
		r.json(0, "移动成功", Accounts.map("status", "0"));
	}

	private static void setType(Folder f, String type) {
		f.type = type;
		for (Folder c : Store.FOLDERS.values())
			if (c.parentId == f.id)
				setType(c, type);
	}

	/**
	 * download.action: the stored file, encrypted with AESHelper under secretKey + userID + fileID + the lower-case
	 * extension (as DownLoadBroadCast builds the key), named in Content-disposition as the file name plus 4
	 * characters, which DownloadTask drops. Honours "Range: bytes=n-". Errors come as JSON.
	 */
	static void download(StubServer.Req r) throws Exception {
		File enc;
		String name;
		synchronized (Store.LOCK) {
			User u = Store.user(r);
			FileRec f = u == null ? null : Store.fileOf(u, r.p("fileID"));
			if (f == null || !f.complete || f.gone) {
				byte[] body = StubServer.GSON.toJson(Accounts.map("code", 1, "codeInfo", u == null ? "用户不存在" : "文件不存在"))
						.getBytes(StandardCharsets.UTF_8);
				r.send(200, "application/json;charset=UTF-8", body);
				return;
			}
			name = f.name.indexOf('.') > 0 ? f.name : f.name + ".dat"; // the app splits the name at its first dot
			String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			enc = new File(Store.dataDir(), f.id + "." + ext + ".enc"); // the key depends on the extension
			if (!enc.isFile()) {
				String pwd = u.secretKey + u.id + f.id + ext;
				File tmp = new File(Store.dataDir(), f.id + ".enc.tmp");
				com.renvatia.lanvedor.utils.AESHelper.encryptFile(pwd, f.data.getPath(), tmp.getPath());
				tmp.renameTo(enc);
			}
		}
		long len = enc.length(), from = 0;
		String range = r.ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			try {
				from = Long.parseLong(range.substring(6, range.indexOf('-')).trim());
			} catch (Exception ignored) {
			}
		}
		from = Math.min(Math.max(0, from), len);
		// raw UTF-8 bytes on the wire: the server writes header characters as single bytes
		String header = "attachment;filename=\"" + name + ".aes\"";
		r.ex.getResponseHeaders().set("Content-disposition",
				new String(header.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
		r.ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from > 0)
			r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
		r.ex.sendResponseHeaders(from > 0 ? 206 : 200, len - from == 0 ? -1 : len - from);
		if (len - from == 0)
			return;
		InputStream in = new FileInputStream(enc);
		OutputStream out = r.ex.getResponseBody();
		try {
			in.skip(from);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
