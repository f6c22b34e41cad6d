/*
 * Stand-in for the app's backend, which cannot be had: one JDK-only HTTP server (no framework)
 * that answers the app's form POSTs (/3/shakeservice.asmx/<Method>), its SOAP 1.1 calls
 * (/Service.asmx and /SwayService/Service.asmx), the update check (/app/common/client/getVersion.do)
 * and GETs for the pictures and files it hands out, from its own store (Store), seeded from the
 * data file named by the system property stub.data (default stubs/backend/seed.txt, relative to
 * the working directory). SMS codes are written to this server's log in place of an SMS gateway.
 *
 * Run: java -cp target/classes backend.StubServer 8083
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Requests run on an eight-thread pool, but every access to the store is serialised on the store's
 * monitor, so handlers never change it at the same time. The base URL in replies comes from the
 * request's Host header, so picture and download links point back at whatever address the client
 * used.
 */
public final class StubServer {
	private static final Pattern IMAGE = Pattern.compile("/img/(drug|city|avatar)/([\\w-]+?)(?:_(\\d+))?\\.png");
	private static final Pattern APK = Pattern.compile("/files/yyy_([\\d.]+)\\.apk");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(8);
	private final Store store;

	private StubServer(int port, Store store) throws IOException {
		this.store = store;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a server on the port (0 = a free port) with a fresh store from the data file. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port, Store.load(Paths.get(System.getProperty("stub.data", "stubs/backend/seed.txt"))));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in backend could not start: " + e, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The SMS code last sent to the phone and not yet used, as the log shows it; null when none. */
	public String smsCode(String phone) {
		synchronized (store) {
			String[] sent = store.smsCodes.get(phone);
			return sent == null ? null : sent[0];
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("stand-in backend listening on http://127.0.0.1:" + s.port() + "/ (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
			byte[] body = ex.getRequestBody().readAllBytes();
			System.out.println(ex.getRequestMethod() + " " + path);
			Matcher m;
			if (path.startsWith("/3/shakeservice.asmx/")) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
				String reply;
				synchronized (store) {
					reply = store.form(path.substring("/3/shakeservice.asmx/".length()), p, base);
				}
				send(ex, reply == null ? 404 : 200, "text/xml; charset=utf-8", reply == null ? "unknown method" : reply);
			} else if (path.equals("/Service.asmx") || path.equals("/SwayService/Service.asmx")) {
				soap(ex, body, base);
			} else if (path.equals("/app/common/client/getVersion.do")) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
				String reply;
				synchronized (store) {
					reply = store.version(p.get("jsonStr"), base);
				}
				send(ex, 200, "application/json; charset=utf-8", reply);
			} else if ((m = IMAGE.matcher(path)).matches()) {
				image(ex, m.group(1), m.group(2));
			} else if ((m = APK.matcher(path)).matches()) {
				// The download is a ZIP holding one text file, not an Android package, so an
				// installer that tries to open it will fail to parse it.
				ByteArrayOutputStream apk = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(apk)) {
					zip.putNextEntry(new ZipEntry("stand-in.txt"));
					zip.write(("stand-in download of version " + m.group(1) + "\n").getBytes(StandardCharsets.UTF_8));
				}
				send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, byte[] body, String base) throws IOException {
		String method = null, result = null;
		Map<String, String> p = new LinkedHashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = firstElement(env.getElementsByTagNameNS(env.getNamespaceURI(), "Body").item(0));
			method = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
			}
			synchronized (store) {
				result = store.soap(method, p, base);
			}
		} catch (Exception e) {
			// an unreadable request or an unknown method answers with a SOAP fault
		}
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
		String tail = "</soap:Body></soap:Envelope>";
		if (result == null) {
			send(ex, 500, "text/xml; charset=utf-8", head + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ Store.esc(method == null ? "请求无效" : "未知方法 " + method) + "</faultstring></soap:Fault>" + tail);
		} else {
			send(ex, 200, "text/xml; charset=utf-8", head + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
					+ result + "</" + method + "Result></" + method + "Response>" + tail);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		throw new IllegalArgumentException("no element in " + parent.getNodeName());
	}

	private void image(HttpExchange ex, String kind, String key) throws IOException {
		byte[] bytes = null;
		synchronized (store) {
			if (kind.equals("drug") && store.drugs.containsKey(Store.toInt(key)) || kind.equals("city") && store.cityPics.containsKey(key)) {
				bytes = png(kind + key);
			} else if (kind.equals("avatar") && store.users.containsKey(Store.toInt(key))) {
				Store.User u = store.users.get(Store.toInt(key));
				bytes = u.avatar != null ? u.avatar : png(kind + key);
			}
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no picture " + kind + "/" + key);
		} else {
			send(ex, 200, bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png", bytes);
		}
	}

	/** A small checkered PNG whose colour follows the key. */
	static byte[] png(String key) throws IOException {
		// Pictures are generated, not stored. Each is a 96×96 checkerboard of 16-pixel squares
		// whose base colour comes from the key's hash, so a drug, a city, or an avatar with no
		// upload always gets the same picture.
		int w = 96, h = 96, rgb = key.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					int c = (x / 16 + y / 16) % 2 == 0 ? rgb : rgb + 0x303030;
					z.write(c >> 16 & 0xff);
					z.write(c >> 8 & 0xff);
					z.write(c & 0xff);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int4(out, data.length);
		out.write(t);
		out.write(data);
		int4(out, crc.getValue());
	}

	private static void int4(ByteArrayOutputStream out, long v) {
		out.write((int) (v >> 24) & 0xff);
		out.write((int) (v >> 16) & 0xff);
		out.write((int) (v >> 8) & 0xff);
		out.write((int) v & 0xff);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> p = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) return p;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
