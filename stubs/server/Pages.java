package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.Services.Order;
import server.Store.FileRec;
import server.Store.User;

/**
 * Stands in for the backend's web pages that the app opens in WebViews (help, notary choose and records,
 * signature, litigation-fee calculator, pay result, lucky-draw record, start-page activity, recommended apps),
 * plain HTML whose scripts call the app's JavaScript bridge "Android"; the picture folder /fengyuzheFile/
 * (uploaded pictures, and generated pictures under img/); and "/" for the trusted-time hosts (the server puts a
 * Date header on every reply).
 */
class Pages {

	static void register(Map<String, StubServer.Handler> routes) {
		routes.put("/", r -> r.html(page("首页", "<p>ok</p>")));
		routes.put("/help/help_android.html", Pages::help);
		routes.put("/notary/notaryChoose", Pages::notaryChoose);
		routes.put("/notary/notarySubmit.action", Pages::notarySubmit);
		routes.put("/notary/notaryApplyRecord.jsp", Pages::notaryRecords);
		routes.put("/notary/cancelOrder.action", Pages::cancelOrder);
		routes.put("/notary/payType.action", Pages::payType);
		routes.put("/notary/uploadPhoto.action", Pages::uploadPhoto);
		routes.put("/notary/payGzSuccess.action", Pages::payResult);
		routes.put("/gotoSignImageUpload.action", Pages::signPage);
		routes.put("/signImageSave.action", Pages::signSave);
		routes.put("/law/lawDocFeeCount.jsp", Pages::feeCalculator);
		routes.put("/lottery/record.jsp", Pages::lotteryRecord);
		routes.put("/activity/index.html", Pages::activity);
		for (String[] a : Services.APPS)
			routes.put("/apps/app" + a[0] + ".html", r -> r.html(page(a[1], "<h3>" + esc(a[1]) + "</h3><p>" + esc(a[2]) + "</p>")));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
				+ "initial-scale=1\"><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}"
				+ "td,th{border-bottom:1px solid #ddd;padding:4px}button{margin:4px}</style></head><body>" + body
				+ "</body></html>";
	}

	private static String note(String title, String text, String back) {
		return page(title, "<p>" + esc(text) + "</p>" + (back == null ? "" : "<p><a href=\"" + esc(back) + "\">返回</a></p>"));
	}

	/** Keeps an uploaded picture under /fengyuzheFile/<dir>/ and returns its path below that folder. */
	static String keep(String dir, StubServer.Part p) throws Exception {
		String name = p.filename == null ? "" : p.filename;
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? ".jpg" : name.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
		String rel = dir + "/" + Store.newId() + ext;
		File f = new File(Store.dataDir(), "pub/" + rel);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), p.data);
		return rel;
	}

	static void publicFile(StubServer.Req r) throws Exception {
		String rel = r.path.substring("/fengyuzheFile/".length());
		if (rel.contains("..")) {
			r.send(404, "text/plain", new byte[0]);
			return;
		}
		if (rel.startsWith("img/") && rel.endsWith(".png")) {
			r.send(200, "image/png", picture(rel));
			return;
		}
		File f = new File(Store.dataDir(), "pub/" + rel);
		if (!f.isFile()) {
			r.send(404, "text/plain", new byte[0]);
			return;
		}
		String type = rel.endsWith(".png") ? "image/png" : rel.endsWith(".gif") ? "image/gif" : "image/jpeg";
		r.send(200, type, Files.readAllBytes(f.toPath()));
	}

	/** A plain square picture whose colour follows its name (logos, the share picture, the banners). */
	private static byte[] picture(String name) throws Exception {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Math.abs(name.hashCode()) % 0xFFFFFF));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(24, 24, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void help(StubServer.Req r) throws Exception {
		r.html(page("帮助", "<h3>使用帮助</h3>"
				+ "<p><b>取证：</b>在“取证”页可拍照、录像、现场录音和通话录音，取证时记录可信时间和位置，并计算文件的MD5值。</p>"
				+ "<p><b>存证：</b>本地证据需在有效期内上传到云端文件夹，上传可暂停并断点续传。免费空间" + (Store.FREE_SPACE_KB / 1024)
				+ "M，空间不足时可用公证币购买空间。</p>"
				+ "<p><b>回收站：</b>删除的文件先进入回收站，可以还原，也可以彻底删除。</p>"
				+ "<p><b>公证：</b>选择已上传的证据，填写身份信息并签名后提交公证申请，在“我的公证”中查看进度。</p>"
				+ "<p><b>法律服务：</b>每次咨询" + Services.ADVICE_COINS + "公证币，聊天发送图片每张" + Services.PICTURE_COINS
				+ "公证币；也可申请代写法律文书。</p>"
				+ "<p><b>公证币：</b>每日签到得" + Store.SIGN_COINS + "公证币，首次评价应用得" + Store.RATE_COINS + "公证币。</p>"));
	}

	private static String bridgeScript(String mode, String records) {
		return "<script>function has(){return typeof Android!=='undefined';}"
				+ "window.onload=function(){if(has())Android.callAndroidAction('2','','" + mode + "');};"
				+ "function toMyGz(){location.href='" + records + "';}"
				+ "function alreadyBottom(){}function alreadyTop(){}</script>";
	}

	static void notaryChoose(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.html(note("申请公证", "请先登录", null));
			return;
		}
		String records = "/notary/notaryApplyRecord.jsp?userID=" + u.id;
		StringBuilder rows = new StringBuilder();
		for (FileRec f : Store.FILES.values())
			if (f.userId == u.id && Store.visible(f) && !f.submitted)
				rows.append("<tr><td><input type=\"checkbox\" class=\"f\" value=\"").append(f.id).append("\"></td><td>")
						.append(esc(f.name)).append("</td><td>").append(esc(f.fileCreateTime)).append("</td></tr>");
		String body = bridgeScript("return", records)
				+ "<script>function pick(){if(has())Android.callAndroidAction('0',location.protocol+'//'+location.host"
				+ "+'/notary/uploadPhoto.action?userID=" + u.id + "','idcard');}"
				+ "function alreadySelectPic(){document.getElementById('tip').innerText='图片上传中…';}"
				+ "function forSmallPhoto(p){document.getElementById('photo').value=p;"
				+ "document.getElementById('img').src='/fengyuzheFile/'+p;document.getElementById('tip').innerText='已上传';}"
				+ "function collect(){var ids=[];var c=document.getElementsByClassName('f');for(var i=0;i<c.length;i++)"
				+ "if(c[i].checked)ids.push(c[i].value);document.getElementById('ids').value=ids.join(',');"
				+ "if(ids.length==0){alert('请选择证据文件');return false;}return true;}</script>"
				+ "<h3>选择要公证的证据</h3><form method=\"post\" action=\"/notary/notarySubmit.action\" onsubmit=\"return collect()\">"
				+ "<input type=\"hidden\" name=\"userID\" value=\"" + u.id + "\"><input type=\"hidden\" id=\"ids\" name=\"fileIDs\">"
				+ "<table>" + (rows.length() == 0 ? "<tr><td>没有可申请公证的已上传文件</td></tr>" : rows) + "</table>"
				+ "<p>姓名 <input name=\"realName\" value=\"" + esc(u.realName) + "\"></p>"
				+ "<p>身份证号 <input name=\"idcard\" value=\"" + esc(u.idcard) + "\"></p>"
				+ "<p>公证事由 <input name=\"packName\"></p>"
				+ "<p>身份证照片 <button type=\"button\" onclick=\"pick()\">上传</button> <span id=\"tip\"></span>"
				+ "<input type=\"hidden\" id=\"photo\" name=\"photo\"><br><img id=\"img\" width=\"120\"></p>"
				+ "<p><button type=\"submit\">提交申请</button> <button type=\"button\" onclick=\"toMyGz()\">我的公证</button>"
				+ " <button type=\"button\" onclick=\"if(has())Android.callAndroidActionResetGZ()\">填写证书申请</button></p></form>";
		r.html(page("申请公证", body));
	}

	static void notarySubmit(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		String back = u == null ? null : "/notary/notaryChoose?userID=" + u.id + "&src=0";
		if (u == null) {
			r.html(note("申请公证", "请先登录", null));
			return;
		}
		List<FileRec> files = new java.util.ArrayList<FileRec>();
		for (String id : r.p("fileIDs").split(",")) {
			FileRec f = id.trim().isEmpty() ? null : Store.fileOf(u, id);
			if (f == null || !Store.visible(f) || f.submitted) {
				r.html(note("申请公证", "请选择未申请过公证的已上传文件", back));
				return;
			}
			files.add(f);
		}
		if (r.p("realName").trim().isEmpty() || r.p("idcard").trim().isEmpty()) {
			r.html(note("申请公证", "请填写姓名和身份证号", back));
			return;
		}
		Order o = Services.newOrder(u, files, r.p("packName").trim());
		o.form.put("realName", r.p("realName").trim());
		o.form.put("idcard", r.p("idcard").trim());
		o.form.put("photo", r.p("photo"));
		o.amount = Services.price(files.size(), 1);
		System.out.println("[notary] web order " + o.id + " from user " + u.id + ", " + files.size() + " files, unpaid");
		r.ex.getResponseHeaders().set("Location", "/notary/notaryApplyRecord.jsp?userID=" + u.id);
		r.send(303, "text/html;charset=UTF-8", new byte[0]);
	}

	static void notaryRecords(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.html(note("我的公证", "请先登录", null));
			return;
		}
		String[] states = { "未处理", "已受理", "已驳回", "已取消" };
		StringBuilder rows = new StringBuilder();
		for (Order o : Services.ordersOf(u)) {
			boolean open = "0".equals(o.status) && "unpaid".equals(o.payState);
			rows.append("<tr><td>").append(esc(o.packName)).append("<br>").append(o.createTime).append("</td><td>")
					.append(o.fileIds.size()).append("个文件<br>").append(o.amount).append("元</td><td>")
					.append(states[Integer.parseInt(o.status)]).append("<br>")
					.append("unpaid".equals(o.payState) ? "未支付" : "已付公证币").append("</td><td>");
			if (open)
				rows.append("<button onclick=\"pay(").append(o.id).append(",'100')\">支付宝支付</button>")
						.append("<button onclick=\"pay(").append(o.id).append(",'105')\">微信支付</button>")
						.append("<a href=\"/notary/cancelOrder.action?userID=").append(u.id).append("&orderId=").append(o.id)
						.append("\">取消</a>");
			rows.append("</td></tr>");
		}
		String body = bridgeScript("close", "/notary/notaryApplyRecord.jsp?userID=" + u.id)
				+ "<script>function pay(id,t){if(!has())return;var x=new XMLHttpRequest();"
				+ "x.open('GET','/notary/payType.action?userID=" + u.id + "&orderId='+id+'&payType='+t,false);x.send();"
				+ "Android.callAndroidActionResetZF('orderId='+id+'&payType='+t);}</script>"
				+ "<h3>我的公证申请</h3><table>" + (rows.length() == 0 ? "<tr><td>还没有公证申请</td></tr>" : rows) + "</table>"
				+ "<p><a href=\"/notary/notaryChoose?userID=" + u.id + "&src=0\">新的申请</a> "
				+ "<button onclick=\"if(has())Android.callAndroidActionResetGZ()\">填写证书申请</button></p>";
		r.html(page("我的公证", body));
	}

	static void cancelOrder(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u != null)
			for (Order o : Services.ordersOf(u))
				if (String.valueOf(o.id).equals(r.p("orderId")) && "0".equals(o.status))
					Services.setStatus(o, "3");
		r.ex.getResponseHeaders().set("Location", "/notary/notaryApplyRecord.jsp?userID=" + (u == null ? "" : u.id));
		r.send(303, "text/html;charset=UTF-8", new byte[0]);
	}

	/** The records page's pay(id, t) first tells the chosen pay type: the app pays an order by its id alone. */
	static void payType(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u != null)
			for (Order o : Services.ordersOf(u))
				if (String.valueOf(o.id).equals(r.p("orderId")))
					o.form.put("payType", r.p("payType"));
		r.json(0, "", "");
	}

	/** The notary page's picture upload (file part myFile): data is the picture's path as a JSON string. */
	static void uploadPhoto(StubServer.Req r) throws Exception {
		StubServer.Part p = r.files.get("myFile");
		if (p == null || p.data.length == 0) {
			r.json(1, "没有收到图片", "");
			return;
		}
		r.json(0, "上传成功", keep("photo", p));
	}

	static void payResult(StubServer.Req r) throws Exception {
		String state = "未支付";
		for (Services.Payment p : Services.PAYMENTS)
			if (p.orderNo.equals(r.p("out_trade_no")) && !"unpaid".equals(p.state))
				state = "已支付";
		User u = Store.user(r);
		r.html(page("支付结果", bridgeScript("close", "/notary/notaryApplyRecord.jsp?userID=" + (u == null ? "" : u.id))
				+ "<h3>订单" + esc(r.p("out_trade_no")) + "：" + state + "</h3><p><a href=\"javascript:toMyGz()\">查看我的公证</a></p>"));
	}

	static void signPage(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		if (u == null) {
			r.html(note("签名", "请先登录", null));
			return;
		}
		String body = "<h3>请在下方签名</h3><canvas id=\"c\" width=\"300\" height=\"160\" style=\"border:1px solid #888\"></canvas>"
				+ "<p><button onclick=\"clr()\">重写</button><button onclick=\"save()\">确定</button> <span id=\"tip\"></span></p>"
				+ "<script>var c=document.getElementById('c'),g=c.getContext('2d'),down=false,drawn=false;"
				+ "function at(e){var t=e.touches?e.touches[0]:e,b=c.getBoundingClientRect();return[t.clientX-b.left,t.clientY-b.top];}"
				+ "function start(e){down=true;var p=at(e);g.beginPath();g.moveTo(p[0],p[1]);e.preventDefault();}"
				+ "function move(e){if(!down)return;var p=at(e);g.lineTo(p[0],p[1]);g.stroke();drawn=true;e.preventDefault();}"
				+ "function end(){down=false;}"
				+ "c.addEventListener('mousedown',start);c.addEventListener('mousemove',move);c.addEventListener('mouseup',end);"
				+ "c.addEventListener('touchstart',start);c.addEventListener('touchmove',move);c.addEventListener('touchend',end);"
				+ "function clr(){g.clearRect(0,0,c.width,c.height);drawn=false;}"
				+ "function save(){if(!drawn){document.getElementById('tip').innerText='请先签名';return;}"
				+ "var x=new XMLHttpRequest();x.open('POST','/signImageSave.action');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){var j=JSON.parse(x.responseText);if(j.code==0){if(typeof Android!=='undefined')"
				+ "Android.callAndroidActionT('1',j.data);}else document.getElementById('tip').innerText=j.codeInfo;};"
				+ "x.send('userID=" + u.id + "&image='+encodeURIComponent(c.toDataURL('image/png')));}</script>";
		r.html(page("签名", body));
	}

	static void signSave(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		String img = r.p("image");
		int comma = img.indexOf(',');
		if (u == null || !img.startsWith("data:image/png;base64,")) {
			r.json(1, u == null ? "用户不存在" : "没有签名图片", "");
			return;
		}
		StubServer.Part p = new StubServer.Part();
		p.filename = "sign.png";
		p.data = Base64.getDecoder().decode(img.substring(comma + 1));
		r.json(0, "签名已保存", keep("sign", p));
	}

	static void feeCalculator(StubServer.Req r) throws Exception {
		String body = "<h3>诉讼费计算</h3><p>争议金额（元） <input id=\"a\" type=\"number\"></p>"
				+ "<p><button onclick=\"calc()\">计算</button></p><p id=\"out\"></p>"
				+ "<p><button onclick=\"if(typeof Android!=='undefined')Android.callAndroidAction('1','','')\">充值公证币</button></p>"
				+ "<script>var steps=[[10000,0],[100000,0.025],[200000,0.02],[500000,0.015],[1000000,0.01],[2000000,0.009],"
				+ "[5000000,0.008],[10000000,0.007],[20000000,0.006],[Infinity,0.005]];"
				+ "function fee(v){if(v<=10000)return 50;var f=50,lo=10000;for(var i=1;i<steps.length;i++){var hi=steps[i][0];"
				+ "if(v>lo)f+=(Math.min(v,hi)-lo)*steps[i][1];lo=hi;}return f;}"
				+ "function calc(){var v=parseFloat(document.getElementById('a').value);if(!(v>=0)){return;}"
				+ "var f=fee(v);document.getElementById('out').innerText='财产案件受理费：'+f.toFixed(2)+'元，减半收取：'"
				+ "+(f/2).toFixed(2)+'元';}</script>";
		r.html(page("诉讼费计算", body));
	}

	static void lotteryRecord(StubServer.Req r) throws Exception {
		User u = Store.user(r);
		StringBuilder rows = new StringBuilder();
		if (u != null)
			for (Map<String, Object> d : u.draws)
				rows.append("<tr><td>").append(d.get("time")).append("</td><td>").append(esc((String) d.get("prize")))
						.append("</td></tr>");
		r.html(page("抽奖记录", "<h3>我的抽奖记录</h3><p>每天可抽奖一次，奖品为公证币。</p><table>"
				+ (rows.length() == 0 ? "<tr><td>还没有抽奖记录</td></tr>" : rows) + "</table>"));
	}

	static void activity(StubServer.Req r) throws Exception {
		r.html(page("活动", "<h3>公证币奖励</h3><p>注册即送" + Store.REGISTER_GIFT + "公证币；每日签到得" + Store.SIGN_COINS
				+ "公证币；首次评价应用得" + Store.RATE_COINS + "公证币；每天分享得" + Store.SHARE_COINS + "公证币。</p>"));
	}
}
