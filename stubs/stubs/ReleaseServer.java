/*
 * Stand-in for the project's release server, which is outside code and not reachable here: a small
 * HTTP server on this machine that serves the latest-release document of the release feed
 * (tag_name, and the first asset's name and browser_download_url) and the release file itself.
 * Runs and tests point the app at it with the JVM property "gsl.update_feed_url".
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ReleaseServer {
    private final HttpServer server;

    /**
     * Serves {@code version} with {@code file} as its one asset; port 0 takes a free port.
     */
    public ReleaseServer(int port, String version, Path file) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String fileName = file.getFileName().toString();
        server.createContext("/releases/latest", exchange -> {
            String download = base() + "/download/" + fileName;
            String json = "{\"tag_name\":\"v" + version + "\",\"assets\":[{\"name\":\"" + fileName
                    + "\",\"browser_download_url\":\"" + download + "\"}]}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.createContext("/download/" + fileName, exchange -> send(exchange, 200, Files.readAllBytes(file), "application/vnd.android.package-archive"));
        server.start();
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The address of the latest-release document.
     */
    public String feedUrl() {
        return base() + "/releases/latest";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * java -cp target/test-classes stubs.ReleaseServer PORT VERSION FILE
     */
    public static void main(String[] args) throws IOException {
        ReleaseServer server = new ReleaseServer(Integer.parseInt(args[0]), args[1], Paths.get(args[2]));
        System.out.println("Serving " + server.feedUrl());
    }
}
