/*
 * Stand-in for the watch platform's server, which in the real product commands the watches;
 * it is not rebuilt. This one holds one account's watches in memory, read from a text file
 * (one a line: id,child's name,SIM number,cmd,admin true/false), and answers the app:
 * GET /devices lists them as JSON; POST /devices/<id>/shutdown, /unbind, /unfollow.
 * Start: java stubs/server/stub/WatchServer.java <watches file> [port, server_url's: 8088]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class WatchServer {

	private final Map<String, String[]> watches = new LinkedHashMap<>();
	private final HttpServer server;

	public WatchServer(String file, int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (!line.isBlank()) {
				String[] f = line.split(",", -1);
				watches.put(f[0].trim(), f);
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/devices", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		int status = 404;
		String body = "";
		if (path.length == 2 && "GET".equals(ex.getRequestMethod())) {
			StringBuilder json = new StringBuilder("[");
			for (String[] f : watches.values()) {
				json.append(json.length() > 1 ? "," : "").append(String.format(
						"{\"id\":\"%s\",\"name\":\"%s\",\"sim\":\"%s\",\"cmd\":%d,\"admin\":%b}",
						quote(f[0]), quote(f[1]), quote(f[2]), Integer.parseInt(f[3].trim()),
						Boolean.parseBoolean(f[4].trim())));
			}
			status = 200;
			body = json.append("]").toString();
		} else if (path.length == 4 && "POST".equals(ex.getRequestMethod()) && watches.containsKey(path[2])) {
			if ("shutdown".equals(path[3])) {
				System.out.println("power off watch " + path[2]);
				status = 200;
			} else if ("unbind".equals(path[3]) || "unfollow".equals(path[3])) {
				watches.remove(path[2]);
				status = 200;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static String quote(String s) {
		return s.trim().replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8088;
		new WatchServer(args[0], port);
		System.out.println("watch server on port " + port);
	}
}
