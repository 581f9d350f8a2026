// Stand-in for the account, promotion and in-app back end that RestClient talks to, which can't be
// had here: a plain in-memory server on 127.0.0.1, built from what RestClient sends and reads. It
// checks nothing with any store and grants nothing.
package cz.talsator.massdkandroid.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    private static final String TOKEN_TYPE = "Bearer";

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Accounts by app and login. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Accounts by the Authorization value of the tokens issued to them. */
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();

    /** The fields of a registration request; a login request fills app, login and passwordHash. */
    static class Account {
        String login, email, passwordHash, name, language, app;
        final List<String> purchases = new ArrayList<>();
    }

    static class Purchase {
        String purchase;
    }

    /** Starts listening on 127.0.0.1 at the port, or at any free port for 0. */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/accounts/register", this::register);
        server.createContext("/accounts/login", this::login);
        server.createContext("/v2/promotions/", this::promotions);
        server.createContext("/inapps/add_transaction", this::addTransaction);
        server.start();
    }

    /** The base URL, ending with "/", that HamburgerMenu.BASE_URL takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        Account account = read(exchange, Account.class);
        if (account.login == null || account.email == null || account.passwordHash == null) {
            send(exchange, 400, result(1, "Login, email and password hash are required"));
        } else if (accounts.putIfAbsent(account.app + "/" + account.login, account) != null) {
            send(exchange, 409, result(2, "Login " + account.login + " is already registered"));
        } else {
            send(exchange, 200, result(0, "Registered"));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Account request = read(exchange, Account.class);
        Account account = accounts.get(request.app + "/" + request.login);
        if (account == null || !account.passwordHash.equals(request.passwordHash)) {
            send(exchange, 401, result(3, "Wrong login or password"));
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(TOKEN_TYPE + " " + accessToken, account);
        send(exchange, 200, Map.of("tokenType", TOKEN_TYPE, "accessToken", accessToken,
                "refreshToken", UUID.randomUUID().toString()));
    }

    // GET v2/promotions/{language}/{app}: anonymous without Authorization, else with a token it issued.
    private void promotions(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && !tokens.containsKey(authorization)) {
            send(exchange, 401, result(4, "Unknown token"));
            return;
        }
        String language = exchange.getRequestURI().getPath().split("/")[3];
        try (InputStream data = StandInServer.class.getResourceAsStream("/promotions/" + language + ".json")) {
            byte[] body = data == null ? "[]".getBytes(StandardCharsets.UTF_8) : data.readAllBytes();
            sendBytes(exchange, 200, body);
        }
    }

    private void addTransaction(HttpExchange exchange) throws IOException {
        Account account = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (account == null) {
            send(exchange, 401, result(4, "Unknown token"));
            return;
        }
        account.purchases.add(read(exchange, Purchase.class).purchase);
        send(exchange, 200, result(0, "Transaction recorded"));
    }

    private static Map<String, Object> result(int code, String message) {
        return Map.of("code", code, "message", message);
    }

    private <T> T read(HttpExchange exchange, Class<T> type) throws IOException {
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return gson.fromJson(body, type);
        }
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        sendBytes(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
