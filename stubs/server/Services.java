package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.Store.FileRec;
import server.Store.User;

/**
 * Stands in for the backend's other calls: legal advice and chat with the lawyer, legal documents, notary
 * applications and their records, certificates, billing (orders are recorded and answered unpaid), buy space
 * with coins, lucky draw, recommended apps, the start-page activity and the update check with its package. The
 * lawyer's side is the operator's: lawyerReply, finishAdvice and finishDoc (from tests, or typed on the console of main).
 */
public class Services {

	static final int ADVICE_COINS = 2;
	static final int PICTURE_COINS = 1;
	static final int CERT_COINS = 5;
	static final int NOTARY_COINS_PER_FILE = 10;
	static final String LAWYER_ID = "9001", LAWYER_NAME = "值班律师";
	private static final Random RANDOM = new Random();

	static final String[][] LAW_TYPES = { { "1", "HYJT", "婚姻家庭" }, { "2", "LDJF", "劳动纠纷" }, { "3", "JDJF", "借贷纠纷" },
			{ "4", "FCJF", "房产纠纷" }, { "5", "JTSG", "交通事故" }, { "6", "QT", "其他" } };
	/** Legal document types: id, name, code, price in coins. */
	static final String[][] DOC_TYPES = { { "1", "律师函", "LSH", "20" }, { "2", "起诉状", "QSZ", "30" },
			{ "3", "合同审查", "HTSC", "30" } };
	/** Space on sale: unit price (coins per MB), MB, discount in percent. */
	static final int[][] SPACE = { { 1, 10, 100 }, { 1, 50, 90 }, { 1, 200, 80 } };
	/** Recharge catalogue: coins, gift coins, price in yuan. */
	static final int[][] CHARGE = { { 10, 0, 10 }, { 50, 5, 50 }, { 100, 15, 100 } };
	static final String[][] APPS = { { "1", "法律法规查询", "常用法律法规全文检索" }, { "2", "公证预约", "在线预约公证处办理时间" } };
	static final Map<String, Integer> APP_CLICKS = new LinkedHashMap<String, Integer>();

	static class Advice {
		int id, userId;
		String lawTypeId, content, createTime, status = "0", score = "0", scoreStatus = "0";
		boolean closedByLawyer;
		final List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> undelivered = new ArrayList<Map<String, Object>>();
	}

	static class Doc {
		int id, userId;
		String typeName, content, email, createTime, status = "0";
	}

	static class Order {
		int id, userId;
		String packName, createTime, status = "0", payState = "unpaid", amount = "0";
		final List<Integer> fileIds = new ArrayList<Integer>();
		final Map<String, String> form = new LinkedHashMap<String, String>();
	}

	static class Payment {
		String orderNo, userId, payType, price, what, createTime, state = "unpaid";
	}

	static final Map<Integer, Advice> ADVICES = new LinkedHashMap<Integer, Advice>();
	static final Map<Integer, Doc> DOCS = new LinkedHashMap<Integer, Doc>();
	static final Map<Integer, Order> ORDERS = new LinkedHashMap<Integer, Order>();
	static final List<Payment> PAYMENTS = new ArrayList<Payment>();

	static void register(Map<String, StubServer.Handler> routes) {
		routes.put("/law/getLawyerList.action", Services::lawyers);
		routes.put("/law/getLawType.action", Services::lawTypes);
		routes.put("/law/saveLawAdvice.action", Services::saveAdvice);
		routes.put("/law/getLawAdviceRecord.action", Services::adviceRecords);
		routes.put("/law/lawAdviceScore.action", Services::score);
		routes.put("/law/getLawAdviceDetail.action", Services::adviceDetail);
		routes.put("/law/saveLawAdviceDetail.action", Services::sendDetail);
		routes.put("/law/getLawHasNewReply.action", Services::newReply);
		routes.put("/law/GetLawTypeDoc.action", Services::docTypes);
		routes.put("/law/SaveLawTypeDoc.action", Services::saveDoc);
		routes.put("/applygz.action", Services::applygz);
		routes.put("/qryGzRecords.action", Services::orders);
		routes.put("/qryApplyInfo.action", Services::orderFiles);
		routes.put("/gzCanReApp.action", Services::cancelOrReapply);
		routes.put("/delGzFile.action", Services::delOrderFile);
		routes.put("/qryGzRecords4Option.action", Services::reasons);
		routes.put("/queryCertificate.action", Services::queryCertificate);
		routes.put("/saveCertificate.action", Services::saveCertificate);
		routes.put("/qryChargeNumList.action", Services::chargeList);
		routes.put("/payInit.action", Services::payInit);
		routes.put("/payNewInit.action", Services::payInit);
		routes.put("/payNewAliResultCheck.action", Services::resultCheck);
		routes.put("/payApplyGzResultCheck.action", Services::resultCheck);
		routes.put("/qryBuySpaceAgio.action", Services::spaceList);
		routes.put("/buySpace.action", Services::buySpace);
		routes.put("/lotteryDraw.action", Services::lotteryDraw);
		routes.put("/appRecommend.action", Services::recommend);
		routes.put("/activityQuery.action", Services::activity);
		routes.put("/fycz.apk", Services::apk);
	}

	static Map<String, Object> notaryFees() {
		return Accounts.map("gz_apply_poundage_fee", "5", "gz_apply_overlie_fee", "50.00", "gz_apply_basic_fee", "100.00",
				"gz_apply_copy_fee", "20.00", "gz_apply_hurry_fee", "50.00", "applyFee", "15.00");
	}

	static int adviceCount() {
		return ADVICES.size();
	}

	static int replyCount() {
		int n = 0;
		for (Advice a : ADVICES.values())
			for (Map<String, Object> d : a.details)
				if (LAWYER_ID.equals(d.get("sendUser")))
					n++;
		return n;
	}

	private static String logo(StubServer.Req r, String name) {
		return r.base() + "/fengyuzheFile/img/" + name + ".png";
	}

	// ---- legal advice

	static void lawyers(StubServer.Req r) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		rows.add(Accounts.map("lawyerUserId", LAWYER_ID, "lawyerName", LAWYER_NAME, "lawyerLogo", logo(r, "lawyer")));
		r.json(0, "", rows);
	}

	static void lawTypes(StubServer.Req r) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		for (String[] t : LAW_TYPES)
			rows.add(Accounts.map("lawTypeId", t[0], "lawTypeCode", t[1], "lawTypeName", t[2], "lawTypeLogo",
					logo(r, "law" + t[0])));
		r.json(0, "", rows);
	}

	private static String lawTypeName(String id) {
		for (String[] t : LAW_TYPES)
			if (t[0].equals(id))
				return t[2];
		return "";
	}

	/** Stores an image part under /fengyuzheFile/<dir>/ and returns its absolute URL. */
	private static String keepImage(StubServer.Req r, String part, String dir) throws Exception {
		StubServer.Part p = r.files.get(part);
		if (p == null || p.data.length == 0)
			return null;
		return r.base() + "/fengyuzheFile/" + Pages.keep(dir, p);
	}

	private static Map<String, Object> detail(Advice a, String sendUser, String contentType, String content, String filePath) {
		Map<String, Object> d = Accounts.map("adciceDetailId", String.valueOf(Store.newId()), "content", content,
				"contentType", contentType, "createTime", Store.now(), "filePath", filePath == null ? "" : filePath,
				"sendUser", sendUser, "sendUserLogo", "");
		a.details.add(0, d); // newest first
		return d;
	}

	static void saveAdvice(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		if (r.p("content").trim().isEmpty()) {
			r.json(1, "请输入咨询内容", Accounts.map("status", "false"));
			return;
		}
		if (u.coins < ADVICE_COINS) {
			r.json(1067, "公证币不足，咨询需要" + ADVICE_COINS + "公证币，请充值", Accounts.map("status", "false"));
			return;
		}
		u.coins -= ADVICE_COINS;
		Advice a = new Advice();
		a.id = Store.newId();
		a.userId = u.id;
		a.lawTypeId = r.p("lawTypeId");
		a.content = r.p("content");
		a.createTime = Store.now();
		Map<String, Object> first = detail(a, String.valueOf(u.id), "0", a.content, null);
		String image = keepImage(r, "file", "law");
		if (image != null)
			detail(a, String.valueOf(u.id), "1", "", image);
		ADVICES.put(a.id, a);
		System.out.println("[law] new question " + a.id + " from user " + u.id + " (" + lawTypeName(a.lawTypeId) + "): " + a.content);
		r.json(0, "提交成功", Accounts.map("status", "true", "userLawAdvice", Accounts.map("adviceId", String.valueOf(a.id),
				"userId", String.valueOf(u.id), "msgId", first.get("adciceDetailId"), "sendUser", String.valueOf(u.id),
				"contentType", "0", "content", a.content, "filePath", image == null ? "" : image, "createTime", a.createTime,
				"needScore", "1", "sendStatus", "0")));
	}

	static void adviceRecords(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.json(1, "用户不存在", new ArrayList<Object>());
			return;
		}
		String type = r.p("searchType");
		List<Object[]> rows = new ArrayList<Object[]>(); // createTime, row
		for (Advice a : ADVICES.values()) {
			if (a.userId != u.id || ("1".equals(type) && !"0".equals(a.status)) || ("2".equals(type) && "0".equals(a.status)))
				continue;
			rows.add(new Object[] { a.createTime, Accounts.map("adviceId", String.valueOf(a.id), "adviceScore", a.score,
					"adviceStatus", a.status, "adviceFinishType", a.closedByLawyer ? "1" : "0", "adviceUserId",
					String.valueOf(u.id), "createTime", a.createTime, "lawyerUserId", LAWYER_ID, "lawyerName", LAWYER_NAME,
					"lawyerLogo", logo(r, "lawyer"), "lawTypeId", a.lawTypeId, "lawTypeName", lawTypeName(a.lawTypeId),
					"adviceSummary", a.content, "adviceType", "0", "scoreStatus", a.scoreStatus, "noReadNo",
					String.valueOf(a.undelivered.size())) });
		}
		for (Doc d : DOCS.values()) {
			if (d.userId != u.id || ("1".equals(type) && !"0".equals(d.status)) || ("2".equals(type) && "0".equals(d.status)))
				continue;
			rows.add(new Object[] { d.createTime, Accounts.map("docId", String.valueOf(d.id), "docType", d.typeName,
					"docContent", d.content, "docStatus", d.status, "docEmail", d.email, "createTime", d.createTime) });
		}
		rows.sort((x, y) -> ((String) y[0]).compareTo((String) x[0]));
		List<Object> out = new ArrayList<Object>();
		for (Object[] row : rows)
			out.add(row[1]);
		r.json(0, "", Accounts.page(out, r.p("startIndex")));
	}

	private static Advice advice(StubServer.Req r) {
		User u = Store.user(r);
		try {
			Advice a = ADVICES.get(Integer.valueOf(r.p("adviceId").trim()));
			return a != null && (u == null || a.userId == u.id) ? a : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static void score(StubServer.Req r) throws Exception {
		Advice a = advice(r);
		String s = r.p("score");
		if (a == null) {
			r.json(1, "咨询不存在", Accounts.map("status", "false"));
		} else if (!s.matches("[1-5]")) {
			r.json(1, "请选择评价", Accounts.map("status", "false"));
		} else {
			a.score = s;
			a.scoreStatus = "1";
			a.status = "1";
			r.json(0, "评价成功", Accounts.map("status", "true"));
		}
	}

	static void adviceDetail(StubServer.Req r) throws Exception {
		Advice a = advice(r);
		if (a == null) {
			r.json(1, "咨询不存在", Accounts.map());
			return;
		}
		List<Map<String, Object>> rows = "1".equals(r.p("searchType")) ? a.details : a.undelivered;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		a.undelivered.clear();
		// "0": the user may rate or ask on; "1": closed by the lawyer, to be rated; "2": rated
		String needScore = "1".equals(a.scoreStatus) ? "2" : a.closedByLawyer ? "1" : "0";
		r.json(0, "", Accounts.map("adviceId", String.valueOf(a.id), "needScore", needScore, "details", out));
	}

	static void sendDetail(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Advice a = advice(r);
		if (u == null || a == null) {
			r.json(1, u == null ? "用户不存在" : "咨询不存在", null);
			return;
		}
		if (!"0".equals(a.status) || a.closedByLawyer) {
			r.json(1079, "本次咨询已结束，不能再发送消息", null);
			return;
		}
		String filePath = null;
		if ("1".equals(r.p("contentType"))) {
			int cost = "first".equals(r.p("fileSequence")) ? 0 : PICTURE_COINS; // the first picture is free
			if (u.coins < cost) {
				r.json(1067, "发送图片需要" + PICTURE_COINS + "公证币，您的公证币不足", null);
				return;
			}
			filePath = keepImage(r, "file", "law");
			if (filePath == null) {
				r.json(1, "图片上传失败", null);
				return;
			}
			u.coins -= cost;
		} else if (r.p("content").trim().isEmpty()) {
			r.json(1, "请输入内容", null);
			return;
		}
		Map<String, Object> d = detail(a, String.valueOf(u.id), "1".equals(r.p("contentType")) ? "1" : "0", r.p("content"),
				filePath);
		System.out.println("[law] question " + a.id + ", user " + u.id + " says: " + (filePath != null ? filePath : r.p("content")));
		r.json(0, "发送成功", d);
	}

	static void newReply(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Advice found = null;
		for (Advice a : ADVICES.values())
			if (u != null && a.userId == u.id && !a.undelivered.isEmpty())
				found = a;
		r.json(0, "", Accounts.map("adviceId", found == null ? "" : String.valueOf(found.id), "lawyerName",
				found == null ? "" : LAWYER_NAME, "lawyerUserId", found == null ? "" : LAWYER_ID, "lawyerLogo",
				found == null ? "" : logo(r, "lawyer")));
	}

	/** Ids of an account's questions, oldest first (for tests). */
	public static List<Integer> questions(String mobileNo) {
		synchronized (Store.LOCK) {
			List<Integer> out = new ArrayList<Integer>();
			for (Advice a : ADVICES.values())
				if (a.userId == Store.userByMobile(mobileNo).id)
					out.add(a.id);
			return out;
		}
	}

	/** Ids of an account's document requests, oldest first (for tests). */
	public static List<Integer> documents(String mobileNo) {
		synchronized (Store.LOCK) {
			List<Integer> out = new ArrayList<Integer>();
			for (Doc d : DOCS.values())
				if (d.userId == Store.userByMobile(mobileNo).id)
					out.add(d.id);
			return out;
		}
	}

	/** The messages of a question, oldest first: the text, or the URL of a picture (for tests). */
	public static List<String> messages(int adviceId) {
		synchronized (Store.LOCK) {
			List<String> out = new ArrayList<String>();
			for (Map<String, Object> d : ADVICES.get(adviceId).details)
				out.add(0, (String) ("1".equals(d.get("contentType")) ? d.get("filePath") : d.get("content")));
			return out;
		}
	}

	/** The operator takes coins off an account (a user short of coins, for tests); it never adds any. */
	public static void spendCoins(String mobileNo, int coins) {
		synchronized (Store.LOCK) {
			User u = Store.userByMobile(mobileNo);
			u.coins = Math.max(0, u.coins - coins);
		}
	}

	/** The lawyer answers a question; the user's app gets it on its next poll. */
	public static String lawyerReply(int adviceId, String text) {
		synchronized (Store.LOCK) {
			Advice a = ADVICES.get(adviceId);
			if (a == null || !"0".equals(a.status))
				return "no open question " + adviceId;
			a.undelivered.add(0, detail(a, LAWYER_ID, "0", text, null));
			return "reply added to question " + adviceId;
		}
	}

	/** The lawyer closes a question; the user is then asked to rate it. */
	public static String finishAdvice(int adviceId) {
		synchronized (Store.LOCK) {
			Advice a = ADVICES.get(adviceId);
			if (a == null)
				return "no question " + adviceId;
			a.closedByLawyer = true;
			a.status = "1";
			return "question " + adviceId + " finished";
		}
	}

	/** The lawyer has written a requested document and sent it to the user's e-mail. */
	public static String finishDoc(int docId) {
		synchronized (Store.LOCK) {
			Doc d = DOCS.get(docId);
			if (d == null)
				return "no document request " + docId;
			d.status = "1";
			return "document " + docId + " sent to " + d.email;
		}
	}

	static void docTypes(StubServer.Req r) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		for (String[] t : DOC_TYPES)
			rows.add(Accounts.map("id", t[0], "name", t[1], "code", t[2], "lawDocAskNum", t[3]));
		r.json(0, "", rows);
	}

	static void saveDoc(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		String[] type = null;
		for (String[] t : DOC_TYPES)
			if (t[0].equals(r.p("lawDocTypeId")))
				type = t;
		if (u == null) {
			Accounts.noUser(r);
		} else if (type == null) {
			r.json(1, "请选择文书类型", null);
		} else if (r.p("content").trim().isEmpty() || r.p("sendEmail").trim().isEmpty()) {
			r.json(1, "请填写内容和接收邮箱", null);
		} else if (u.coins < Integer.parseInt(type[3])) {
			r.json(1067, "公证币不足，" + type[1] + "需要" + type[3] + "公证币，请充值", null);
		} else {
			u.coins -= Integer.parseInt(type[3]);
			Doc d = new Doc();
			d.id = Store.newId();
			d.userId = u.id;
			d.typeName = type[1];
			d.content = r.p("content");
			d.email = r.p("sendEmail").trim();
			d.createTime = Store.now();
			DOCS.put(d.id, d);
			System.out.println("[law] document request " + d.id + " (" + d.typeName + ") from user " + u.id + " to " + d.email);
			r.json(0, "提交成功", Accounts.map("docId", String.valueOf(d.id), "status", "true"));
		}
	}

	// ---- notary applications

	private static Order order(User u, String id) {
		try {
			Order o = ORDERS.get(Integer.valueOf(id.trim()));
			return o != null && (u == null || o.userId == u.id) ? o : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The files of an application, or null when one is not the user's stored, unsubmitted file. */
	private static List<FileRec> filesFor(User u, String ids) {
		List<FileRec> out = new ArrayList<FileRec>();
		for (String id : ids.split(",")) {
			if (id.trim().isEmpty())
				continue;
			FileRec f = Store.fileOf(u, id);
			if (f == null || !Store.visible(f) || f.submitted)
				return null;
			out.add(f);
		}
		return out.isEmpty() ? null : out;
	}

	static Order newOrder(User u, List<FileRec> files, String packName) {
		Order o = new Order();
		o.id = Store.newId();
		o.userId = u.id;
		o.packName = packName.isEmpty() ? "公证申请" + o.id : packName;
		o.createTime = Store.now();
		for (FileRec f : files) {
			o.fileIds.add(f.id);
			f.submitted = true;
			f.requestTime = o.createTime;
		}
		ORDERS.put(o.id, o);
		return o;
	}

	/** The amount the app shows from notaryFees: basic fee, overlay fee per further file, copy fee, poundage. */
	static String price(int files, int copies) {
		double p = 100.0 + 50.0 * (files - 1) + 20.0 * Math.max(0, copies - 1) + 5.0;
		return String.format("%.2f", p);
	}

	static void applygz(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null)
			u = Store.userByMobile(r.p("mobileNo"));
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		if (!r.p("orderId").isEmpty()) { // pay an order made before
			Order o = order(u, r.p("orderId"));
			if (o == null) {
				r.json(1, "订单不存在", Accounts.map());
				return;
			}
			String payType = r.params.containsKey("payType") ? r.p("payType") : o.form.get("payType"); // the app sends none: the records page told it (Pages.payType)
			r.json(0, "", payOrder(record(u, payType == null ? "" : payType, o.amount, "notary " + o.id)));
			return;
		}
		List<FileRec> files = filesFor(u, r.p("fileIDs"));
		if (files == null) {
			r.json(1, "请选择未申请过公证的文件", Accounts.map());
			return;
		}
		Order existing = "-1".equals(r.p("packId")) || r.p("packId").isEmpty() ? null : order(u, r.p("packId"));
		if (r.params.containsKey("payType")) { // the notary flow: the order waits for payment
			Order o = existing != null ? existing : newOrder(u, files, r.p("packName"));
			if (existing != null)
				for (FileRec f : files) {
					o.fileIds.add(f.id);
					f.submitted = true;
					f.requestTime = Store.now();
				}
			for (String k : new String[] { "realName", "idcard", "certPath", "type", "recipientName", "recipientTel",
					"recipientAddress", "num", "invoiceTitle", "payType" })
				o.form.put(k, r.p(k));
			o.amount = price(o.fileIds.size(), (int) Math.max(1, Evidence.toInt(r.p("num"))));
			Payment p = record(u, r.p("payType"), o.amount, "notary " + o.id);
			System.out.println("[notary] order " + o.id + " from user " + u.id + ", " + o.fileIds.size() + " files, " + o.amount + " yuan, unpaid");
			r.json(0, "", payOrder(p));
			return;
		}
		int cost = NOTARY_COINS_PER_FILE * files.size(); // the plain application pays with coins
		if (u.coins < cost) {
			r.json(1073, "公证币不足，申请需要" + cost + "公证币", Accounts.map("tipText", "公证币不足", "status", false));
			return;
		}
		u.coins -= cost;
		Order o = existing != null ? existing : newOrder(u, files, r.p("packName"));
		if (existing != null)
			for (FileRec f : files) {
				o.fileIds.add(f.id);
				f.submitted = true;
				f.requestTime = Store.now();
			}
		o.payState = "coins";
		r.json(0, "申请已提交", Accounts.map("tipText", "申请已提交，花费" + cost + "公证币", "status", true));
	}

	private static Map<String, Object> orderRow(Order o) {
		return Accounts.map("packId", String.valueOf(o.id), "packName", o.packName, "createTime", o.createTime, "status",
				o.status, "userID", String.valueOf(o.userId), "gzStatus", o.status);
	}

	static List<Order> ordersOf(User u) {
		List<Order> out = new ArrayList<Order>();
		for (Order o : ORDERS.values())
			if (o.userId == u.id)
				out.add(0, o);
		return out;
	}

	static void orders(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		List<Object> rows = new ArrayList<Object>();
		if (u != null)
			for (Order o : ordersOf(u))
				rows.add(orderRow(o));
		r.json(u == null ? 1 : 0, u == null ? "用户不存在" : "", Accounts.page(rows, r.p("startIndex")));
	}

	private static Map<String, Object> orderFileRow(Order o, FileRec f) {
		return Accounts.map("applyInfoId", String.valueOf(f.id), "packId", String.valueOf(o.id), "userID",
				String.valueOf(o.userId), "rejection", "", "createTime", f.requestTime, "comment", "", "fileName", f.name,
				"fileSize", String.valueOf(f.size), "srcType", f.srcType, "status", o.status);
	}

	static void orderFiles(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Order o = u == null ? null : order(u, r.p("packId"));
		List<Object> rows = new ArrayList<Object>();
		if (o != null)
			for (int id : o.fileIds)
				rows.add(orderFileRow(o, Store.FILES.get(id)));
		r.json(o == null ? 1 : 0, o == null ? "申请不存在" : "", rows);
	}

	static void cancelOrReapply(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		Order o = u == null ? null : order(u, r.p("packId"));
		if (o == null) {
			r.json(1, "申请不存在", null);
			return;
		}
		boolean cancel = "0".equals(o.status) || "1".equals(o.status);
		setStatus(o, cancel ? "3" : "0");
		Map<String, Object> row = orderRow(o);
		row.put("status", "0"); // the app reads the reply's status "0" as done, for cancel and re-apply alike
		r.json(0, cancel ? "已取消申请" : "已重新申请", row);
	}

	/** Sets an application's status; a cancelled one lets its files be applied for again. */
	static void setStatus(Order o, String status) {
		o.status = status;
		for (int id : o.fileIds) {
			FileRec f = Store.FILES.get(id);
			f.submitted = !"3".equals(status);
			f.requestTime = f.submitted ? Store.now() : "";
		}
	}

	static void delOrderFile(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		FileRec f = u == null ? null : Store.fileOf(u, r.p("applyInfoId"));
		for (Order o : u == null ? new ArrayList<Order>() : ordersOf(u)) {
			if (f != null && o.fileIds.remove(Integer.valueOf(f.id))) {
				f.submitted = false;
				f.requestTime = "";
				r.json(0, "已删除", orderFileRow(o, f));
				return;
			}
		}
		r.json(1, "申请中没有该文件", null);
	}

	static void reasons(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		List<Object> rows = new ArrayList<Object>();
		if (u != null)
			for (Order o : ordersOf(u))
				rows.add(Accounts.map("userID", String.valueOf(u.id), "reason", o.packName));
		r.json(0, "", rows);
	}

	private static Map<String, Object> certificate(User u, FileRec f) {
		String[] names = { "", "通话录音", "通话录音", "照片", "录像", "通话录音", "通话录音", "现场录音" };
		int t = Evidence.toInt(f.srcType);
		return Accounts.map("certTime", f.certTime, "realName", u.realName, "idcard", u.idcard, "srcType", f.srcType,
				"certNo", f.certNo, "requestTime", f.requestTime, "descTel", "", "srcTel", u.mobileNo, "md5", f.md5, "certPath",
				f.certPath, "srcTypeCh", t > 0 && t < names.length ? names[t] : "本地文件", "mobile_code", f.mobileCode,
				"createTime", f.createTime, "fileCreateTime", f.fileCreateTime);
	}

	static void queryCertificate(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null)
			u = Store.userByMobile(r.p("mobileNo"));
		FileRec f = u == null ? null : Store.fileOf(u, r.p("id"));
		if (f == null || !Store.visible(f))
			r.json(1, "文件不存在", Accounts.map());
		else
			r.json(0, "", certificate(u, f));
	}

	static void saveCertificate(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		FileRec f = u == null ? null : Store.fileOf(u, r.p("id"));
		if (f == null || !Store.visible(f)) {
			r.json(1, "文件不存在", Accounts.map());
		} else if (u.coins < CERT_COINS) {
			r.json(1094, "公证币不足，出具存证证书需要" + CERT_COINS + "公证币", Accounts.map());
		} else {
			u.coins -= CERT_COINS;
			if (!r.p("realName").isEmpty()) {
				u.realName = r.p("realName");
				u.idcard = r.p("idcard");
			}
			f.certNo = "CZ" + f.id;
			f.certTime = Store.now();
			f.certPath = r.p("imagePath");
			r.json(0, "证书已生成", certificate(u, f));
		}
	}

	// ---- billing: orders are recorded and answered unpaid

	private static Payment record(User u, String payType, String price, String what) {
		Payment p = new Payment();
		p.orderNo = "P" + Store.newId();
		p.userId = String.valueOf(u.id);
		p.payType = payType;
		p.price = price;
		p.what = what;
		p.createTime = Store.now();
		PAYMENTS.add(p);
		System.out.println("[billing] order " + p.orderNo + " user " + u.id + " " + what + " " + price + " payType " + payType + ": unpaid");
		return p;
	}

	/**
	 * PayInit data for a recorded payment, handed to the pay SDK: sendStr is Alipay's order string, or for WeChat
	 * (105) the JSON of its pay request; the SDK stand-ins leave it unpaid. The keys of the real accounts are not
	 * had, so nothing here is signed with them.
	 */
	private static Map<String, Object> payOrder(Payment p) {
		String sendStr;
		if ("105".equals(p.payType)) {
			String nonce = Store.md5(p.orderNo.getBytes()).substring(0, 16);
			sendStr = StubServer.GSON.toJson(Accounts.map("appid", "", "partnerid", "", "prepayid", "wx" + p.orderNo,
					"noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package",
					"Sign=WXPay", "sign", ""));
		} else {
			sendStr = "out_trade_no=\"" + p.orderNo + "\"&subject=\"" + p.what + "\"&total_fee=\"" + p.price + "\"";
		}
		return Accounts.map("payType", p.payType, "sendStr", sendStr, "out_trade_no", p.orderNo);
	}

	static void chargeList(StubServer.Req r) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		for (int[] c : CHARGE)
			rows.add(Accounts.map("gzyNum", c[0], "giftNum", c[1], "chargeNum", c[2]));
		r.json(0, "", Accounts.map("img", "fengyuzheFile/img/recharge.png", "list", rows));
	}

	static void payInit(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		Payment p = record(u, r.p("payType"), r.p("price"), "recharge");
		r.json(1, "暂不支持在线支付，订单" + p.orderNo + "未支付", Accounts.map());
	}

	static void resultCheck(StubServer.Req r) throws Exception {
		r.json(1, "未查到支付结果，订单未支付", Accounts.map());
	}

	// ---- space, lucky draw, recommended apps, start-page activity, update check

	static void spaceList(StubServer.Req r) throws Exception {
		List<Object> rows = new ArrayList<Object>();
		for (int[] s : SPACE)
			rows.add(Accounts.map("unitPrice", s[0], "space", s[1], "agio", s[2]));
		r.json(0, "", rows);
	}

	static void buySpace(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		for (int[] s : SPACE) {
			if (String.valueOf(s[1]).equals(r.p("space").trim())) {
				int cost = s[0] * s[2] * s[1] / 100;
				if (u.coins < cost) {
					r.json(1088, "公证币不足，请充值", Accounts.map("status", "1"));
					return;
				}
				u.coins -= cost;
				u.spaceAllKB += s[1] * 1024L;
				r.json(0, "购买成功，空间增加" + s[1] + "M", Accounts.map("status", "0"));
				return;
			}
		}
		r.json(0, "没有这种空间规格", Accounts.map("status", "1"));
	}

	/** The roll (0-99) of the next draw, set by a test; -1 = random. */
	public static int nextRoll = -1;

	/** One draw a day; prizes are coins (a reward), number 9 is no prize. */
	static void lotteryDraw(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			Accounts.noUser(r);
			return;
		}
		String url = r.base() + "/lottery/record.jsp?userID=" + u.id;
		if (Store.today().equals(u.drawDay)) {
			r.json(0, "", Accounts.map("hasLottery", "今天已经抽过奖了，明天再来吧", "url", url, "prizeNumber", "9", "prizeName", "",
					"status", "1"));
			return;
		}
		u.drawDay = Store.today();
		int roll = nextRoll >= 0 ? nextRoll : RANDOM.nextInt(100);
		nextRoll = -1;
		int coins = roll < 5 ? 10 : roll < 30 ? 2 : 0;
		u.coins += coins;
		String prize = coins > 0 ? coins + "公证币" : "";
		u.draws.add(0, Accounts.map("time", Store.now(), "prize", coins > 0 ? prize : "未中奖"));
		r.json(0, "", Accounts.map("hasLottery", coins > 0 ? "恭喜中奖" : "很遗憾，没有中奖", "url", url, "prizeNumber",
				coins == 10 ? "1" : coins == 2 ? "2" : "9", "prizeName", coins > 0 ? "恭喜您获得" + prize : "", "status", "0"));
	}

	static void recommend(StubServer.Req r) throws Exception {
		if ("statistics".equals(r.p("action"))) {
			APP_CLICKS.merge(r.p("app_id"), 1, Integer::sum);
			r.json(0, "", new ArrayList<Object>());
			return;
		}
		List<Object> rows = new ArrayList<Object>();
		for (String[] a : APPS)
			rows.add(Accounts.map("id", a[0], "name", a[1], "desc", a[2], "logo", logo(r, "app" + a[0]), "url",
					r.base() + "/apps/app" + a[0] + ".html"));
		r.json(0, "", Accounts.page(rows, r.p("startIndex")));
	}

	static void activity(StubServer.Req r) throws Exception {
		r.json(0, "", Accounts.map("photoUrl", r.base() + "/fengyuzheFile/img/activity.png", "url",
				r.base() + "/activity/index.html"));
	}

	/** The newest version of the app the server offers, set by a test or the operator. */
	public static int latestVersionCode = 1;

	static void isLast(StubServer.Req r) throws Exception {
		String body = StubServer.GSON.toJson(Accounts.map("versionCode", String.valueOf(latestVersionCode), "versionName",
				latestVersionCode + ".0", "downloadUrl", r.base() + r.path.replace("is_last.json", latestVersionCode + ".0/fycz.apk"),
				"updateLog", ""));
		r.send(200, "application/json;charset=UTF-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The package of the version isLast offers: the built app (fycz.apk in the build folder, beside the trust store). */
	static void apk(StubServer.Req r) throws Exception {
		java.io.File trust = new java.io.File(System.getProperty("javax.net.ssl.trustStore", "target/stub-server-trust.p12"));
		r.send(200, "application/vnd.android.package-archive",
				java.nio.file.Files.readAllBytes(new java.io.File(trust.getAbsoluteFile().getParentFile(), "fycz.apk").toPath()));
	}
}
