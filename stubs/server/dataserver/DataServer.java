/*
 * STAND-IN for the app's data server (http://data.example), which can't be had here. JDK only.
 * The app's URLs stay as they are: the JVM's proxy setting (http.proxyHost/http.proxyPort) sends
 * them here, and each request's absolute URI names host and path. GET http://data.example/<path>
 * answers the sample file stubs/data/<path>.json (the query is not read); any other host or path
 * answers 404.
 *
 * Start: java stubs/server/dataserver/DataServer.java PORT [DATA_FOLDER]
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DataServer {
    public static final String HOST = "data.example";

    public static HttpServer start(int port, Path dataFolder) throws IOException {
        Path root = dataFolder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, root));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path root) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1) + ".json").normalize();
        byte[] body = new byte[0];
        int status = 404;
        if (HOST.equals(host) && "GET".equals(exchange.getRequestMethod())
                && file.startsWith(root) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Data server stand-in on 127.0.0.1:" + port);
    }
}
