/*
 * Stand-in for the maker's web server: a small JDK HttpServer on 127.0.0.1 that serves the files under
 * one folder (with ETag, Last-Modified, Cache-Control max-age and the X-piq-country header, and 304 on a
 * matching If-None-Match), and keeps the bodies of POST requests and the headers and query of the last
 * request to each path. Tests and examples point the code's own URL settings at it.
 */
package webserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LocalWebServer {

	private final HttpServer server;
	private final File root;
	private final Map<String, List<String>> posts = new HashMap<>();
	private final Map<String, Integer> requests = new HashMap<>();
	private final Map<String, Headers> lastHeaders = new HashMap<>();
	private final Map<String, String> lastQueries = new HashMap<>();
	private volatile int maxAge = 0;
	private volatile String country;
	private volatile int postStatus = 200;

	private LocalWebServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static LocalWebServer start(File root) throws IOException {
		return new LocalWebServer(root);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + "/" + path;
	}

	public void setMaxAge(int seconds) {
		maxAge = seconds;
	}

	public void setCountry(String code) {
		country = code;
	}

	public void setPostStatus(int status) {
		postStatus = status;
	}

	public synchronized List<String> posts(String path) {
		List<String> bodies = posts.get(path);
		return bodies == null ? Collections.<String>emptyList() : new ArrayList<>(bodies);
	}

	public synchronized int requests(String path) {
		Integer count = requests.get(path);
		return count == null ? 0 : count;
	}

	/**
	 * A request header of the last request to path, or null.
	 */
	public synchronized String header(String path, String name) {
		Headers headers = lastHeaders.get(path);
		return headers == null ? null : headers.getFirst(name);
	}

	/**
	 * The raw query of the last request to path, or null.
	 */
	public synchronized String query(String path) {
		return lastQueries.get(path);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] requestBody = exchange.getRequestBody().readAllBytes();
		synchronized (this) {
			requests.merge(path, 1, Integer::sum);
			lastHeaders.put(path, exchange.getRequestHeaders());
			lastQueries.put(path, exchange.getRequestURI().getRawQuery());
		}
		if ("POST".equals(exchange.getRequestMethod())) {
			synchronized (this) {
				posts.computeIfAbsent(path, k -> new ArrayList<>()).add(new String(requestBody, StandardCharsets.UTF_8));
			}
			reply(exchange, postStatus, new byte[0]);
			return;
		}
		File file = new File(root, path);
		if (!file.isFile()) {
			reply(exchange, 404, new byte[0]);
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String etag = "\"" + hash(body) + "\"";
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		exchange.getResponseHeaders().set("ETag", etag);
		exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(file.lastModified())));
		if (maxAge > 0) {
			exchange.getResponseHeaders().set("Cache-Control", "max-age=" + maxAge);
		}
		if (country != null) {
			exchange.getResponseHeaders().set("X-piq-country", country);
		}
		if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
			reply(exchange, 304, new byte[0]);
		} else {
			reply(exchange, 200, "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : body);
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String hash(byte[] body) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
