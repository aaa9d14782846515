/*
 * Stand-in for the VoIP web service that the application reaches at its https *.example
 * addresses: call.php, sms.php and login.php of the service, regapp.php of the registration and
 * the pages of the web portal. The application's addresses stay as they are; the JVM's
 * https.proxyHost and https.proxyPort point them at this server on this machine, which takes the
 * proxy's CONNECT and answers over TLS with the certificate of voip-service.p12 (made with
 * keytool for www.voiceservice.example and voxline.example, store password "standin"); the JVM
 * trusts it through javax.net.ssl.trustStore. Plain requests are refused. Accounts are kept in
 * memory.
 *
 * Answers: 9999 for a registration that passed, else the codes of each failed check (1001-1007
 * mobile number, 2001-2003 username, 3001-3002 password, 4001 name, 5001-5002 email); 0 for a
 * call, message or login that passed, else 1004 no such account, 1003 wrong password, 1001 wrong
 * signature, 1002 a number that is not all digits.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VoipService implements HttpHandler {
	/** username -> password */
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final List<String> mobiles = new ArrayList<String>();
	/** Each request, as the method, the address and a posted body. */
	public final List<String> requests = new ArrayList<String>();
	/** The HTTP status of every answer; a test sets another to stand for a failing service. */
	public volatile int status = 200;
	private HttpsServer server;
	private ServerSocket proxy;

	/** Starts the service on the port, 0 for a free one, of 127.0.0.1. */
	public static VoipService start(int port) throws IOException {
		final VoipService service = new VoipService();
		service.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		service.server.createContext("/", service);
		service.server.start();
		service.proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					while (true) {
						service.tunnel(service.proxy.accept());
					}
				} catch (IOException closed) {
				}
			}
		}.start();
		return service;
	}

	private static SSLContext tls() throws IOException {
		try {
			char[] password = "standin".toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream("stubs/standin/voip-service.p12");
			store.load(in, password);
			in.close();
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Takes a proxy request: a CONNECT is joined to the TLS server, anything else refused. */
	private void tunnel(final Socket client) throws IOException {
		InputStream in = client.getInputStream();
		StringBuilder head = new StringBuilder();
		while (head.indexOf("\r\n\r\n") < 0) {
			int c = in.read();
			if (c == -1) {
				client.close();
				return;
			}
			head.append((char) c);
		}
		OutputStream out = client.getOutputStream();
		if (!head.toString().startsWith("CONNECT ")) {
			out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
			client.close();
			return;
		}
		Socket tls = new Socket("127.0.0.1", server.getAddress().getPort());
		out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
		out.flush();
		copy(tls.getInputStream(), out, client);
		copy(in, tls.getOutputStream(), tls);
	}

	/** Copies bytes in a thread of its own until the end, then closes the socket. */
	private static void copy(final InputStream from, final OutputStream to, final Socket closing) {
		new Thread() {
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					for (int n; (n = from.read(buffer)) != -1;) {
						to.write(buffer, 0, n);
						to.flush();
					}
				} catch (IOException e) {
				}
				try {
					closing.close();
				} catch (IOException e) {
				}
			}
		}.start();
	}

	public int port() {
		return proxy.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		VoipService service = start(Integer.parseInt(args[0]));
		System.out.println("VoIP web service stand-in on 127.0.0.1:" + service.port());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		synchronized (this) {
			requests.add(exchange.getRequestMethod() + " https://" + exchange.getRequestHeaders().getFirst("Host")
					+ exchange.getRequestURI() + " " + body);
		}
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String answer;
		String type = "text/plain";
		if (path.endsWith("/regapp.php")) {
			answer = register(parse(body));
		} else if (path.endsWith("/call.php")) {
			answer = signedIn(query, true);
		} else if (path.endsWith("/sms.php") || path.endsWith("/login.php")) {
			answer = signedIn(query, path.endsWith("/sms.php") ? false : null);
		} else {
			answer = "<html><body>" + exchange.getRequestURI() + "</body></html>";
			type = "text/html";
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Checks the account, the sha1 password and the signature s = sha1(u + p + f + t). A call
	 * (checkFrom true) needs f and t all digits, a message (false) t; a login (null) neither.
	 */
	private synchronized String signedIn(Map<String, String> q, Boolean checkFrom) {
		String u = value(q, "u"), p = value(q, "p"), f = value(q, "f"), t = value(q, "t");
		String password = passwords.get(u);
		if (password == null) {
			return "1004";
		}
		if (!sha1(password).equals(p)) {
			return "1003";
		}
		if (!sha1(u + p + f + t).equals(value(q, "s"))) {
			return "1001";
		}
		if (checkFrom != null && (!digits(t) || checkFrom.booleanValue() && !digits(f))) {
			return "1002";
		}
		return "0";
	}

	private synchronized String register(Map<String, String> form) {
		String mobile = value(form, "ctn"), username = value(form, "username"),
				password = value(form, "password"), name = value(form, "fullname").trim(),
				email = value(form, "email");
		StringBuilder codes = new StringBuilder();
		String national = mobile.startsWith("+") ? mobile.substring(1)
				: mobile.startsWith("00") ? mobile.substring(2) : null;
		if (mobile.length() == 0) {
			codes.append(",1001");
		} else if (!digits(national == null ? mobile : national)) {
			codes.append(",1003");
		} else if (national == null) {
			codes.append(",1006");
		} else if (national.length() < 10) {
			codes.append(",1002");
		} else if (national.length() > 15) {
			codes.append(",1005");
		} else if (national.startsWith("44") && national.charAt(2) != '7') {
			codes.append(",1004");
		} else if (mobiles.contains(national)) {
			codes.append(",1007");
		}
		if (username.length() == 0) {
			codes.append(",2001");
		} else if (username.length() < 6 || username.length() > 12
				|| !Character.isLetter(username.charAt(0))) {
			codes.append(",2002");
		} else if (passwords.containsKey(username)) {
			codes.append(",2003");
		}
		if (password.length() == 0) {
			codes.append(",3001");
		} else if (password.length() < 6 || password.length() > 12) {
			codes.append(",3002");
		}
		if (name.indexOf(' ') < 1) {
			codes.append(",4001");
		}
		if (email.length() == 0) {
			codes.append(",5001");
		} else if (email.indexOf('.', email.indexOf('@')) < email.indexOf('@') + 2) {
			codes.append(",5002");
		}
		if (codes.length() > 0) {
			return codes.substring(1);
		}
		passwords.put(username, password);
		mobiles.add(national);
		return "9999";
	}

	private static boolean digits(String s) {
		return s.length() > 0 && s.matches("[0-9]+");
	}

	private static String value(Map<String, String> map, String name) {
		String v = map.get(name);
		return v == null ? "" : v;
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	static String sha1(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
