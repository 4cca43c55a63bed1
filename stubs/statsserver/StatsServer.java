// Stand-in for the game's stats server (the three /usebasestats/ scripts the app posts to), on the
// JDK's HTTP server. It keeps the posted results in memory and answers the app's queries from them.
// Tests start it on a free port of 127.0.0.1 and point the app at it with -Dstats.server.
package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsServer {

	static final int PAGE = 10;

	public final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
	HttpServer server;

	/** Starts on a free port of 127.0.0.1 and returns the base URL (scheme, host and port). */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/usebasestats/to_bd_post.php", exchange -> answer(exchange, () -> post(form(exchange))));
		server.createContext("/usebasestats/bd_to_client.php", exchange -> answer(exchange, () -> list(form(exchange))));
		server.createContext("/usebasestats/bd_to_client_full.php",
				exchange -> answer(exchange, () -> full(form(exchange))));
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String post(Map<String, String> form) {
		if (form.getOrDefault("name", "").isEmpty()) return "login";
		form.put("data", LocalDate.now().toString());
		results.add(form);
		return "fixed";
	}

	synchronized String list(Map<String, String> form) throws JSONException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> best = new LinkedHashMap<String, Map<String, String>>();
		String type = form.get("type_zapros");
		for (Map<String, String> row : sorted()) {
			if (!row.get("levelS").equals(form.get("levelS")) || !row.get("poleS").equals(form.get("poleS"))
					|| !row.get("colorS").equals(form.get("colorS"))) continue;
			if ("list_games".equals(type)) best.putIfAbsent(row.get("gameCode"), row);
			else if ("list_gamers".equals(type)) best.putIfAbsent(row.get("name"), row);
			else if ("my_games".equals(type) && row.get("email").equals(form.get("email"))) rows.add(row);
		}
		rows.addAll(best.values());
		int from = PAGE * Integer.parseInt(form.get("stranica"));
		int next = rows.size() > from + PAGE ? 1 : 0;
		JSONArray answer = new JSONArray();
		for (Map<String, String> row : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
			answer.put(fields(row, "name", "points_game", "code_game", "coments").put("str_next", next));
		}
		if (answer.length() == 0) answer.put(new JSONObject().put("str_next", 0));
		return answer.toString();
	}

	synchronized String full(Map<String, String> form) throws JSONException {
		JSONArray answer = new JSONArray();
		for (Map<String, String> row : sorted()) {
			if (row.get("gameCode").equals(form.get("code_game")) && answer.length() < PAGE) {
				answer.put(fields(row, "name", "points_game", "code_game", "time_game", "hod_game", "coments", "data"));
			}
		}
		return answer.toString();
	}

	/** Fewest points first. */
	List<Map<String, String>> sorted() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(results);
		rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("pointS"))));
		return rows;
	}

	/** The answer's names of the posted fields; name and data keep theirs. */
	static final Map<String, String> POSTED = Map.of("points_game", "pointS", "code_game", "gameCode", "coments",
			"comments", "time_game", "time", "hod_game", "hodow");

	static JSONObject fields(Map<String, String> row, String... names) throws JSONException {
		JSONObject object = new JSONObject();
		for (String name : names) object.put(name, row.getOrDefault(POSTED.getOrDefault(name, name), ""));
		return object;
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			form.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	interface Answer {
		String get() throws Exception;
	}

	static void answer(HttpExchange exchange, Answer answer) throws IOException {
		byte[] bytes;
		try {
			bytes = answer.get().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
