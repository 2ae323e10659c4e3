/*
 * Stand-in for the app's content server and for the host that the connectivity probe opens
 * (https://www.google.com.tw/), neither of which can be had here. Over HTTP on 127.0.0.1 it answers
 * what APIManager asks, from a data file ({"update_time": N, "Contents": [...]}):
 *   ?action=get_app_update_time&token=T  ->  {"update_time": N}
 *   ?action=get_app_link_list&token=T    ->  {"Contents": [...]}
 * A token other than the one it was given gets {"error": "invalid token"}. With a key store named
 * by the system property probe.keystore, it also answers HTTPS on 127.0.0.1:443 for the probe.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {

	private final String token;
	private final JSONObject data;
	private final HttpServer api;
	private HttpsServer probe;
	/** The actions asked for, in order. */
	public final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

	public ContentServer(int port, String token, Path dataFile) throws Exception {
		this.token = token;
		this.data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		api.createContext("/", this::answerApi);
		String keystore = System.getProperty("probe.keystore");
		if (keystore != null) {
			probe = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			probe.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
			probe.createContext("/", exchange -> send(exchange, "ok"));
		}
	}

	public ContentServer start() {
		api.start();
		if (probe != null) {
			probe.start();
		}
		return this;
	}

	public void stop() {
		api.stop(0);
		if (probe != null) {
			probe.stop(0);
		}
	}

	private void answerApi(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String action = query.get("action");
		actions.add(action);
		JSONObject reply = new JSONObject();
		try {
			if (!token.equals(query.get("token"))) {
				reply.put("error", "invalid token");
			} else if ("get_app_update_time".equals(action)) {
				reply.put("update_time", data.getLong("update_time"));
			} else if ("get_app_link_list".equals(action)) {
				reply.put("Contents", data.getJSONArray("Contents"));
			} else {
				reply.put("error", "unknown action");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, reply.toString());
	}

	private static void send(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static SSLContext sslContext(String keystore) throws Exception {
		try (InputStream in = new FileInputStream(keystore)) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		}
	}
}
