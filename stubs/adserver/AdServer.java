package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the OpenX ad server that Aditute fetches its banner from, which cannot be had
 * here. It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy (useAsProxy), so
 * Aditute's own URLs arrive here unchanged. It answers the afr.php page with a click link and an
 * image link for the asked zone, and the image link with the placeholder banner.png beside this
 * file.
 */
public class AdServer {
	static final String WWW = "http://www.ads.example/openx-server/www/";
	private static final Pattern ZONE = Pattern.compile("zoneid=(\\d+)");
	private final HttpServer server;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Sets http.proxyHost and http.proxyPort so that the ad host is this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher zone = ZONE.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
		byte[] body;
		String type;
		if (path.endsWith("/delivery/afr.php") && zone.find()) {
			String html = "<html><body><a href='" + WWW + "delivery/ck.php?zoneid=" + zone.group(1)
					+ "' target='_blank'><img src='" + WWW + "images/banner.png?zoneid=" + zone.group(1)
					+ "' border='0' alt=''/></a></body></html>";
			body = html.getBytes(StandardCharsets.UTF_8);
			type = "text/html";
		} else if (path.endsWith("/images/banner.png")) {
			body = Files.readAllBytes(Paths.get("stubs", "adserver", "banner.png"));
			type = "image/png";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
