/*
 * Stand-in for the portal's sign-in server at mobile.portal.example, which this project cannot have.
 * POST /login checks users.txt (account password id name); GET /u/userhead answers userhead.png for
 * a known user id, else 404. Alone, as root for port 80: java stubs/portal/PortalServer.java
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {

    private static final Path DIR = Path.of("stubs/portal");

    public static HttpServer start(int port) throws IOException {
        List<String> users = Files.readAllLines(DIR.resolve("users.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            String answer = "{\"code\":0}";
            for (String line : users) {
                String[] user = line.split(" ", 4);
                if (user[0].equals(form.get("username")) && user[1].equals(form.get("password"))) {
                    answer = "{\"code\":1,\"userId\":\"" + user[2] + "\",\"userName\":\"" + user[3] + "\"}";
                }
            }
            reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/u/userhead", exchange -> {
            String userId = fields(exchange.getRequestURI().getRawQuery()).get("userid");
            boolean known = users.stream().anyMatch(line -> line.split(" ", 4)[2].equals(userId));
            reply(exchange, known ? 200 : 404,
                    known ? Files.readAllBytes(DIR.resolve("userhead.png")) : new byte[0]);
        });
        server.start();
        return server;
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : (encoded == null ? "" : encoded).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(80);
        System.out.println("portal stand-in listening on port 80");
    }
}
