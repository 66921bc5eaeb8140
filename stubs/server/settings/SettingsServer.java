/*
 * Stand-in for the app's settings server (its real address is unknown), with no dependencies. From a data folder it
 * serves GET /getAdsData?apikey=K&packName=P as the file P.json, and GET /servers as servers.json; 404 when the file
 * is missing. Each request is logged. Run: java stubs/server/settings/SettingsServer.java PORT DATA_FOLDER
 */
package settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SettingsServer {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery() + "&";
            String file = path.equals("/servers") ? "servers.json" : path.equals("/getAdsData") && query.contains("packName=")
                    ? query.replaceFirst(".*?packName=([^&]*)&.*", "$1.json") : null;
            byte[] body = file != null && Files.isRegularFile(data.resolve(file)) ? Files.readAllBytes(data.resolve(file)) : null;
            int code = body == null ? 404 : 200;
            System.out.println("SettingsServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }
}
