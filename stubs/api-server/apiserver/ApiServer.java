// Stand-in for the app's API server, which can't be had here. It takes the one call the app makes,
// POST <base>emails with the form field "email", checks the basic auth of Const, keeps each address
// it accepts and answers 400 for a malformed one.
// Run: java stubs/api-server/apiserver/ApiServer.java [port]  (serves http://127.0.0.1:port/api/v2/)
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class ApiServer {
    private static final String USERNAME = "<BASIC_AUTH_USERNAME>";
    private static final String PASSWORD = "<BASIC_AUTH_PASSWORD>";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public final List<String> emails = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v2/emails", this::submitEmail);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/";
    }

    public void stop() {
        server.stop(0);
    }

    private void submitEmail(HttpExchange exchange) throws IOException {
        String auth = "Basic " + Base64.getEncoder().encodeToString(
                (USERNAME + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else {
            String email = null;
            for (String field : read(exchange.getRequestBody()).split("&")) {
                if (field.startsWith("email=")) {
                    email = URLDecoder.decode(field.substring("email=".length()), "UTF-8");
                }
            }
            status = email != null && EMAIL.matcher(email).matches() ? 201 : 400;
            if (status == 201) {
                emails.add(email);
                System.out.println("email submitted: " + email);
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in serving " + server.baseUrl());
    }
}
