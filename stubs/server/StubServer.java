package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend (which cannot be had): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443,
 * routed by path whatever the Host, and the upload socket on 127.0.0.1:7878 (Upload). The app's host names
 * reach it through stubs/hosts (-Djdk.net.hosts.file). State is kept in memory (Store); stored files live in a
 * temporary folder. The HTTPS certificate is made by keytool at first start into target/ (stub-server-key.p12)
 * with a trust store beside it (stub-server-trust.p12, password "changeit") that client JVMs are given as
 * javax.net.ssl.trustStore.
 */
public class StubServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String STORE_PASS = "changeit";

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	/** One request: its path, its parameters from query string and body, and its file parts. */
	static final class Req {
		final HttpExchange ex;
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Part> files = new HashMap<String, Part>();

		Req(HttpExchange ex) {
			this.ex = ex;
			this.path = ex.getRequestURI().getRawPath();
		}

		/** A parameter, "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		String host() {
			String h = ex.getRequestHeaders().getFirst("Host");
			return h == null || h.isEmpty() ? "127.0.0.1" : h;
		}

		/** scheme://host of this request, for the absolute URLs the app fetches. */
		String base() {
			return (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + host();
		}

		void json(int code, String codeInfo, Object data) throws IOException {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("code", code);
			m.put("codeInfo", codeInfo);
			m.put("data", data);
			send(200, "application/json;charset=UTF-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
		}

		void html(String body) throws IOException {
			send(200, "text/html;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		}

		void send(int status, String type, byte[] body) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		}
	}

	static final class Part {
		String filename;
		byte[] data;
	}

	interface Handler {
		void handle(Req r) throws Exception;
	}

	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();

	/** Stops this copy's server; kept JVM-wide (system properties) so that another copy of this class can free the ports. */
	private static final Runnable STOP = StubServer::stop;

	/** Binds the ports and returns when they listen; a second call does nothing. */
	public static synchronized void start() throws Exception {
		Object owner = System.getProperties().get(StubServer.class.getName());
		if (http != null && owner == STOP)
			return;
		// Each Robolectric sandbox (another SDK or graphics mode) loads its own copy of this class in the same JVM:
		// the copy that starts last serves, with its own state.
		if (owner instanceof Runnable)
			((Runnable) owner).run();
		if (ROUTES.isEmpty()) {
			Accounts.register(ROUTES);
			Evidence.register(ROUTES);
			Services.register(ROUTES);
			Pages.register(ROUTES);
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		SSLContext ssl = sslContext();
		// Another test run on this machine may hold the ports: wait for it (up to 10 minutes).
		for (long end = System.currentTimeMillis() + 600000; http == null;) {
			try {
				http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(500);
			}
		}
		https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", StubServer::dispatch);
		https.createContext("/", StubServer::dispatch);
		http.setExecutor(pool);
		https.setExecutor(pool);
		http.start();
		https.start();
		Upload.start(lo, pool);
		System.getProperties().put(StubServer.class.getName(), STOP);
		System.out.println("[server] listening on 127.0.0.1:80, :443 and upload socket :7878");
	}

	public static synchronized void stop() {
		if (http == null)
			return;
		http.stop(0);
		https.stop(0);
		Upload.stop();
		pool.shutdownNow();
		http = null;
		https = null;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[server] operator lines: reply <adviceId> <text> | finish <adviceId> | doc <docId>");
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				if (w[0].equals("reply") && w.length == 3)
					System.out.println("[law] " + Services.lawyerReply(Integer.parseInt(w[1]), w[2]));
				else if (w[0].equals("finish") && w.length >= 2)
					System.out.println("[law] " + Services.finishAdvice(Integer.parseInt(w[1])));
				else if (w[0].equals("doc") && w.length >= 2)
					System.out.println("[law] " + Services.finishDoc(Integer.parseInt(w[1])));
			} catch (NumberFormatException e) {
				System.out.println("[server] bad id: " + line);
			}
		}
		Thread.currentThread().join();
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			readParams(r);
			Handler h = ROUTES.get(r.path);
			if (h == null)
				h = ROUTES.get(r.path.substring(r.path.lastIndexOf('/')));
			if (h == null && r.path.startsWith("/fengyuzheFile/"))
				h = Pages::publicFile;
			if (h == null && r.path.startsWith("/download/") && r.path.endsWith("/is_last.json"))
				h = Services::isLast;
			if (h == null) {
				r.send(404, "text/plain;charset=UTF-8", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (r.path.endsWith("/download.action")) {
				h.handle(r); // streams a file: runs outside the store lock
			} else {
				synchronized (Store.LOCK) {
					h.handle(r);
				}
			}
		} catch (IOException e) {
			System.out.println("[server] " + ex.getRequestURI().getPath() + ": " + e); // mostly a client that went away
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void readParams(Req r) throws IOException {
		parseUrlencoded(r.ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = readAll(r.ex.getRequestBody());
		if (body.length == 0)
			return;
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			int b = type.indexOf("boundary=");
			String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
			parseMultipart(body, boundary, r);
		} else {
			parseUrlencoded(new String(body, StandardCharsets.UTF_8), r.params);
		}
	}

	static void parseUrlencoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // xUtils GETs put raw values in the query string
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the boundary
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0)
				break;
			int end = next - 2; // CRLF before the next boundary
			byte[] data = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = headerParam(head, "name");
			String filename = headerParam(head, "filename");
			if (name != null) {
				if (filename != null) {
					Part part = new Part();
					part.filename = filename;
					part.data = data;
					r.files.put(name, part);
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		for (String piece : head.split("[;\r\n]")) {
			String t = piece.trim();
			if (t.startsWith(key + "=")) {
				return t.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** The server's TLS context; makes the key and trust stores with keytool when they are missing. */
	private static SSLContext sslContext() throws Exception {
		File trust = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-server-trust.p12")).getAbsoluteFile();
		File dir = trust.getParentFile();
		File key = new File(dir, "stub-server-key.p12");
		if (!key.isFile() || !trust.isFile()) {
			dir.mkdirs();
			key.delete();
			trust.delete();
			File crt = new File(dir, "stub-server.crt");
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=stub-server", "-ext",
					"SAN=dns:m.recharge.example,dns:www.163.com,dns:www.sina.com.cn,dns:localhost,ip:127.0.0.1",
					"-keystore", key.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASS, "-keypass", STORE_PASS);
			run(keytool, "-exportcert", "-alias", "stub", "-keystore", key.getPath(), "-storetype", "PKCS12",
					"-storepass", STORE_PASS, "-rfc", "-file", crt.getPath());
			run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", crt.getPath(), "-keystore",
					trust.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASS);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(key);
		try {
			ks.load(in, STORE_PASS.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
		if (p.waitFor() != 0)
			throw new IOException("keytool failed: " + out);
	}
}
