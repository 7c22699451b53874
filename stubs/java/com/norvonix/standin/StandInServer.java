// Stand-in server for the app's backend (api.parknav.test, /v2/core/...) and the Google web APIs
// it calls (maps.googleapis.com, /maps/api/...), neither of which can be had here. HTTPS on the
// loopback address, port 443, with the certificate the build makes in target/standin/keystore.p12;
// the JVM finds it through target/standin/hosts (jdk.net.hosts.file) and trusts it through
// javax.net.ssl.trustStore. Start with StandInServer.start() (tests) or main (by hand).
package com.norvonix.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	private static final int PORT = 443;

	/** An answer: status, content type and body. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final HttpsServer server;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Backend backend;
	private final Google google;
	private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

	private StandInServer(Geo geo) throws Exception {
		backend = new Backend(geo);
		google = new Google(geo);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Starts a server on the loopback address, port 443, and returns it running. */
	public static StandInServer start() throws Exception {
		StandInServer standIn = new StandInServer(Geo.load());
		standIn.server.start();
		return standIn;
	}

	/** The parameters of each call received on the given path (such as "/v2/core/parked"), in order. */
	public List<Map<String, String>> received(String path) {
		return received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StandInServer standIn = start();
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
		System.out.println("Stand-in server listening on " + standIn.server.getAddress() + "; stop with Ctrl-C");
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/keystore.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				params.putAll(params(read(exchange.getRequestBody())));
			}
			received(path).add(params);
			reply = path.startsWith("/v2/core/") ? backend.answer(path.substring("/v2/core/".length()), params)
					: path.startsWith("/maps/api/") ? google.answer(path.substring("/maps/api/".length()), params)
					: null;
			if (reply == null) {
				reply = text(404, "No such call: " + path);
			}
		} catch (RuntimeException e) {
			reply = text(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Form or query parameters; values are decoded (those the app sends unencoded come through as they are). */
	private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	static Reply json(Object value) {
		return new Reply(200, "application/json; charset=utf-8",
				new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	static Reply text(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
