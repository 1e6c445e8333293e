// Stand-in for the servers that the app reads and that cannot be had here: the weather site's
// ten-day and current pages (tenday.aspx, local.aspx) and the daily ad line (adservice.txt).
// It renders the weather pages from weather.txt and answers adservice.txt with the lines of the
// file of that name, both read afresh from the data folder on every request. It answers by path
// whatever host a request names, so the app reaches it unchanged through the JVM's proxy settings
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>).
//
// Run: java stubs/server/StubServer.java [port] [data folder]   (defaults: 8080, stubs/server)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
	private static final String IMAGE_PATH = "http://blu.stc.msn.com/as/wea3/i/en/";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/server");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, data);
			} catch (RuntimeException e) {
				send(exchange, 500, e.toString());
			}
		});
		server.start();
		System.out.println("StubServer listening on port " + server.getAddress().getPort());
	}

	private static void handle(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/wpweatherru/adservice.txt")) {
			send(exchange, 200, Files.readString(data.resolve("adservice.txt")));
			return;
		}
		String query = exchange.getRequestURI().getQuery();
		String code = "";
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("wealocations=wc:")) {
				code = param.substring("wealocations=wc:".length());
			}
		}
		List<String[]> days = new ArrayList<>();
		String[] now = null;
		for (String line : Files.readAllLines(data.resolve("weather.txt"))) {
			String[] f = line.split("\\|");
			if (f.length > 2 && f[0].equals(code) && f[1].equals("day")) {
				days.add(f);
			} else if (f.length > 2 && f[0].equals(code) && f[1].equals("now")) {
				now = f;
			}
		}
		if (path.equals("/tenday.aspx") && !days.isEmpty()) {
			send(exchange, 200, tenDayPage(days));
		} else if (path.equals("/local.aspx") && now != null) {
			send(exchange, 200, localPage(now));
		} else {
			send(exchange, 404, "Not found");
		}
	}

	// day fields: code|day|name|cartoon|text|high|low
	private static String tenDayPage(List<String[]> days) {
		StringBuilder page = new StringBuilder("<html><body><table>\n<tr><th>Ten-day forecast</th></tr>\n");
		page.append("<tr><th>Day</th><th>Weather</th><th>High</th><th>Low</th></tr>\n");
		for (String[] d : days) {
			page.append("<tr><td><h5>").append(d[2]).append("</h5></td>")
				.append("<td><p><img src=\"").append(IMAGE_PATH).append("saw/").append(d[3]).append(".gif\" alt=\"\" />")
				.append(d[4]).append("</p></td>")
				.append("<td><p>Hi: <span class=\"tval\">").append(d[5]).append("&#176;</span></p></td>")
				.append("<td><p>Lo: <span class=\"tval\">").append(d[6]).append("&#176;</span></p></td></tr>\n");
		}
		return page.append("</table></body></html>\n").toString();
	}

	// now fields: code|now|cartoon|temperature|text|map
	private static String localPage(String[] now) {
		StringBuilder page = new StringBuilder("<html><body><table>\n<tr><th>Current conditions</th></tr>\n");
		page.append("<tr><td><img src=\"").append(IMAGE_PATH).append("law/").append(now[2]).append(".gif\" alt=\"\" />")
			.append(now[4]).append("</td><td class=\"temp\">").append(now[3]).append("&#176;C</td></tr>\n");
		for (int i = 2; i < 20; i++) {
			page.append("<tr><td></td></tr>\n");
		}
		page.append("<tr><td><a title=\"Weather maps\"><img alt=\"Weather Map\" src=\"").append(now[5])
			.append("\" /></a></td></tr>\n");
		return page.append("</table></body></html>\n").toString();
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
