package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.Store.User;

/**
 * Stands in for the backend's account calls: SMS codes (printed on the console, the SMS gateway's stand-in),
 * register, login, passwords, guest open, profile, balance and space, sign-in, messages, rating, feedback, share.
 */
public class Accounts {

	private static final Random RANDOM = new Random();
	private static final long CODE_LIFE_MS = 10 * 60 * 1000;
	/** Sent SMS codes: mobileNo + "/" + validType → code and the time it was made. */
	private static final Map<String, String[]> CODES = new HashMap<String, String[]>();
	/** The last SMS sent to each number. */
	private static final Map<String, String> SMS = new HashMap<String, String>();

	static void register(Map<String, StubServer.Handler> routes) {
		routes.put("/valNumQry.action", Accounts::valNumQry);
		routes.put("/regInfo.action", Accounts::regInfo);
		routes.put("/login.action", Accounts::login);
		routes.put("/openApp.action", Accounts::openApp);
		routes.put("/pwdmodify.action", Accounts::pwdModify);
		routes.put("/resetPwd.action", Accounts::resetPwd);
		routes.put("/logout.action", Accounts::logout);
		routes.put("/saveUserExtendInfo.action", Accounts::saveExtendInfo);
		routes.put("/feeQuery.action", Accounts::feeQuery);
		routes.put("/sign.action", Accounts::sign);
		routes.put("/sysMsgQry.action", Accounts::sysMsgQry);
		routes.put("/sysMsgUpdate.action", Accounts::sysMsgUpdate);
		routes.put("/comments.action", Accounts::comments);
		routes.put("/contactCusCtr.action", Accounts::contactCusCtr);
		routes.put("/qryShareInfo.action", Accounts::shareInfo);
		routes.put("/saveshare.action", Accounts::saveShare);
		routes.put("/sendBindInfo.action", Accounts::sendBindInfo);
	}

	/** The last code sent to a number for a valid type ("0" register, "1" forgotten password), for tests. */
	public static String smsCode(String mobileNo, String validType) {
		synchronized (Store.LOCK) {
			String[] c = CODES.get(mobileNo + "/" + validType);
			return c == null ? null : c[0];
		}
	}

	/** What the server holds for an account (coins, space, feedback, push channel, unpaid orders, messages), for tests. */
	public static Map<String, Object> account(String mobileNo) {
		synchronized (Store.LOCK) {
			User u = Store.userByMobile(mobileNo);
			int orders = 0;
			for (Services.Payment p : Services.PAYMENTS)
				if (p.userId.equals(String.valueOf(u.id)) && p.state.equals("unpaid"))
					orders++;
			return map("coins", u.coins, "spaceAllKB", u.spaceAllKB, "feedback", new ArrayList<String>(u.feedback),
					"bindChannelId", u.bindChannelId, "unpaidOrders", orders, "messages", u.messages.size(), "unread",
					Store.unread(u));
		}
	}

	/** The operator sends a system message to an account. */
	public static void notice(String mobileNo, String text) {
		synchronized (Store.LOCK) {
			Store.addMessage(Store.userByMobile(mobileNo), text);
		}
	}

	/** The last SMS text sent to a number (a code, or a reset password), for tests. */
	public static String lastSms(String mobileNo) {
		synchronized (Store.LOCK) {
			return SMS.get(mobileNo);
		}
	}

	/** The SMS gateway's stand-in: prints the message on the console. */
	private static void sms(String mobileNo, String text) {
		SMS.put(mobileNo, text);
		System.out.println("[sms] to " + mobileNo + ": " + text);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static void noUser(StubServer.Req r) throws Exception {
		r.json(1, "用户不存在", map());
	}

	private static boolean takeCode(String mobileNo, String validType, String code) {
		String[] c = CODES.get(mobileNo + "/" + validType);
		if (c == null || !c[0].equals(code.trim()) || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE_MS)
			return false;
		CODES.remove(mobileNo + "/" + validType);
		return true;
	}

	static void valNumQry(StubServer.Req r) throws Exception {
		String mobile = r.p("mobileNo").trim();
		String type = r.p("validType");
		if (!mobile.matches("\\d{11}")) {
			r.json(1, "请输入正确的手机号码", map("status", "false"));
			return;
		}
		User u = Store.userByMobile(mobile);
		if ("0".equals(type) && u != null) {
			r.json(1, "该手机号已注册", map("status", "false"));
			return;
		}
		if ("1".equals(type) && u == null) {
			r.json(1, "该手机号未注册", map("status", "false"));
			return;
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(mobile + "/" + type, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		sms(mobile, "您的验证码是 " + code + "（10分钟内有效）");
		r.json(0, "验证码已发送", map("status", "true"));
	}

	static void regInfo(StubServer.Req r) throws Exception {
		String mobile = r.p("mobileNo").trim();
		if (Store.userByMobile(mobile) != null) {
			r.json(1, "该手机号已注册", map("flag", false));
		} else if (r.p("password").isEmpty()) {
			r.json(1, "请输入密码", map("flag", false));
		} else if (!takeCode(mobile, "0", r.p("validNo"))) {
			r.json(1, "验证码错误或已过期", map("flag", false));
		} else {
			User u = Store.createUser(mobile, r.p("password"), r.p("qudao"));
			System.out.println("[server] registered user " + u.id + " " + mobile);
			r.json(0, "注册成功", map("flag", true));
		}
	}

	static void login(StubServer.Req r) throws Exception {
		User u = Store.userByMobile(r.p("mobileNo").trim());
		if (u == null) {
			r.json(1, "该手机号未注册", map());
			return;
		}
		if (!u.pwd.equalsIgnoreCase(r.p("password"))) {
			r.json(1, "密码错误", map());
			return;
		}
		if (!r.p("qudao").isEmpty())
			u.channel = r.p("qudao");
		Map<String, Object> d = map("userID", String.valueOf(u.id), "userCode", u.mobileNo, "secretKey", u.secretKey,
				"mobileNo", u.mobileNo, "isExist", u.realName.isEmpty() ? "false" : "true",
				"unReadMsgNum", String.valueOf(Store.unread(u)),
				"succRecordNum", String.valueOf(Services.adviceCount()),
				"succAdviceNum", String.valueOf(Services.replyCount()),
				"lawAdviceMarkedWords", "请写明事情经过、时间和您的诉求，律师会尽快答复",
				"realName", u.realName, "idcard", u.idcard, "lawTimeInterval", 1,
				"lawAdviPictureNum", String.valueOf(Services.PICTURE_COINS));
		d.put("transfer_tel", "");
		d.put("transfer_tel_new", "");
		d.putAll(Services.notaryFees());
		d.put("loginInterface", "");
		d.put("drawchannel", u.channel);
		d.put("msginfo", "每日抽奖");
		r.json(0, "登录成功", d);
	}

	static void openApp(StubServer.Req r) throws Exception {
		r.json(0, "", map("succAdviceNum", String.valueOf(Services.replyCount()), "succRecordNum",
				String.valueOf(Services.adviceCount())));
	}

	static void pwdModify(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
		} else if (!u.pwd.equalsIgnoreCase(r.p("oldpwd"))) {
			r.json(1, "原密码错误", map("status", "false"));
		} else if (r.p("password").isEmpty()) {
			r.json(1, "请输入新密码", map("status", "false"));
		} else {
			u.pwd = r.p("password").toLowerCase();
			r.json(0, "密码修改成功", map("status", "true"));
		}
	}

	static void resetPwd(StubServer.Req r) throws Exception {
		String mobile = r.p("mobileNo").trim();
		User u = Store.userByMobile(mobile);
		if (u == null) {
			r.json(1, "该手机号未注册", map("status", "false"));
		} else if (!takeCode(mobile, "1", r.p("validNo"))) {
			r.json(1, "验证码错误或已过期", map("status", "false"));
		} else {
			String pwd = String.format("%06d", RANDOM.nextInt(1000000));
			u.pwd = Store.md5(pwd.getBytes());
			sms(mobile, "您的新密码是 " + pwd);
			r.json(0, "新密码已发送到您的手机", map("status", "true"));
		}
	}

	static void logout(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null)
			noUser(r);
		else
			r.json(0, "已退出", map("status", "0"));
	}

	static void saveExtendInfo(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		String name = r.p("realName").trim(), id = r.p("idcard").trim();
		if (u == null) {
			noUser(r);
		} else if (name.isEmpty() || id.isEmpty()) {
			r.json(1, "请填写正确的姓名和身份证号", map("status", "1"));
		} else {
			u.realName = name;
			u.idcard = id.toUpperCase();
			r.json(0, "保存成功", map("status", "0"));
		}
	}

	static void feeQuery(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
			return;
		}
		r.json(0, "", map("leftMoney", String.valueOf(u.coins), "spaceUsed", String.valueOf((double) Store.usedKB(u)),
				"spaceAll", String.valueOf((double) u.spaceAllKB), "callRecordLeft", "0"));
	}

	static void sign(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
		} else if (Store.today().equals(u.signDay)) {
			r.json(1, "今天已经签到过了", map("newLeftMoney", "0"));
		} else {
			u.signDay = Store.today();
			u.coins += Store.SIGN_COINS;
			r.json(0, "签到成功，获得" + Store.SIGN_COINS + "公证币", map("newLeftMoney", String.valueOf(u.coins)));
		}
	}

	static void sysMsgQry(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.json(1, "用户不存在", new ArrayList<Object>());
			return;
		}
		if ("del".equals(r.p("action"))) {
			u.messages.removeIf(m -> m.get("sysmsgId").equals(r.p("sysmsgId")));
			r.json(0, "删除成功", new ArrayList<Object>());
			return;
		}
		r.json(0, "", page(u.messages, r.p("startIndex")));
	}

	static <T> List<T> page(List<T> all, String startIndex) {
		int from;
		try {
			from = Math.max(0, Integer.parseInt(startIndex.trim()));
		} catch (NumberFormatException e) {
			from = 0;
		}
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size())));
	}

	static void sysMsgUpdate(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
			return;
		}
		for (Map<String, Object> m : u.messages) {
			if (m.get("sysmsgId").equals(r.p("sysmsgId"))) {
				m.put("IsReadAlready", "Y");
				r.json(0, "", map("status", "0"));
				return;
			}
		}
		r.json(1, "消息不存在", map("status", "1"));
	}

	static void comments(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
		} else if (u.rated) {
			r.json(0, "您已经评价过了，感谢支持", map("newLeftMoney", String.valueOf(u.coins)));
		} else {
			u.rated = true;
			u.coins += Store.RATE_COINS;
			r.json(0, "感谢您的评价，奖励" + Store.RATE_COINS + "公证币", map("newLeftMoney", String.valueOf(u.coins)));
		}
	}

	static void contactCusCtr(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
		} else if (r.p("feedbackMsg").trim().isEmpty()) {
			r.json(1, "请输入反馈内容", map());
		} else {
			u.feedback.add(r.p("feedbackMsg"));
			System.out.println("[feedback] user " + u.id + ": " + r.p("feedbackMsg"));
			r.json(0, "反馈信息成功", map("status", "0"));
		}
	}

	static void shareInfo(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
			return;
		}
		r.json(0, "", map("text", "我在用手机取证存证，通话录音、现场录音、拍照录像都能保全，推荐给你。邀请人：" + u.mobileNo,
				"picUrl", "/fengyuzheFile/img/share.png"));
	}

	static void saveShare(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			noUser(r);
		} else if (Store.today().equals(u.shareDay)) {
			r.json(1, "今天的分享奖励已领取", map("newLeftMoney", String.valueOf(u.coins)));
		} else {
			u.shareDay = Store.today();
			u.coins += Store.SHARE_COINS;
			r.json(0, "分享成功，获得" + Store.SHARE_COINS + "公证币", map("newLeftMoney", String.valueOf(u.coins)));
		}
	}

	/** userId here is the push service's id of the device; the account is the one of telNo. */
	static void sendBindInfo(StubServer.Req r) throws Exception {
		User u = Store.userByMobile(r.p("telNo").trim());
		if (u == null) {
			noUser(r);
		} else {
			u.bindChannelId = r.p("channelId");
			r.json(0, "", map("status", "0"));
		}
	}
}
