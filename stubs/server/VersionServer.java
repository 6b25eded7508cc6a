// Stand-in for the maker's version server (an outside server that can't be had). It answers
// every request with two lines: 0, then the version it was started with.
//   java -cp target/classes server.VersionServer <version> [port]   (default port 8765)
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class VersionServer {
	private VersionServer() {
	}

	public static HttpServer start(int version, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		byte[] answer = ("0\n" + version + "\n").getBytes(StandardCharsets.UTF_8);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int version = args.length > 0 ? Integer.parseInt(args[0]) : 100;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		start(version, port);
		System.out.println("version server on localhost:" + port + ", version " + version);
	}
}
