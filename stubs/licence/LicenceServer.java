package licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the purchase and activation (licence) server behind API/ActiveAppAPI,
 * API/RegisterUpdateAPI and API/ShopActiveKeyAPI, which can't be had here. It listens on
 * 127.0.0.1 and answers every buy_application, buy_application_update and activate_app_by_key
 * request with {"success": false, "message": ...}: it accepts no purchase and no key. It keeps the
 * path and query of each request. Run it with `java -cp target/classes licence.LicenceServer PORT`
 * and start the app with -Dbookashkemashk.api=http://127.0.0.1:PORT/ to point it there.
 */
public class LicenceServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String path : new String[]{"buy_application", "buy_application_update", "activate_app_by_key"}) {
            server.createContext("/" + path, this::refuse);
        }
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void refuse(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
        byte[] body = "{\"success\":false,\"message\":\"refused: no purchase or key is accepted here\"}"
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("licence stand-in at " + new LicenceServer(Integer.parseInt(args[0])).url());
    }
}
