package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server and the StarPay billing server, which can't be had here: one
 * small HTTP server on a free loopback port, keeping its state in memory. Started by the start
 * command and by tests; it sets the system properties that point the app at it ("api.base.url"
 * for ApiService, "starpay.host" for StarPay's ApiHost). Replies are {code, msg, data}, code 0 on
 * success.
 */
public final class StubServer {

    /** Answers one call: the request's params in, the reply's data out (or an {@link Error}). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A failed call: answered with its code and message. */
    public static final class Error extends RuntimeException {
        final int code;

        public Error(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its params (query and form), its headers and its raw body. */
    public static final class Call {
        public final HttpExchange exchange;
        public final Map<String, String> params;
        public final byte[] body;

        Call(HttpExchange exchange, Map<String, String> params, byte[] body) {
            this.exchange = exchange;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static final Gson GSON = new Gson();

    /** The app reads "api.base.url" once, so a server started later takes the same port. */
    private static int lastPort;

    final HttpServer http;
    /** What the server logged (also printed), e.g. the SMS codes it "sends". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private StubServer() throws IOException {
        http = bind(lastPort);
        lastPort = http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool());
        PayRoutes.register(this);
        AppRoutes.register(this);
        http.start();
        System.setProperty("api.base.url", url() + "/");
        System.setProperty("starpay.host", url());
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpServer bind(int port) throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        http.createContext(path, exchange -> {
            try (exchange) {
                byte[] body = readAll(exchange.getRequestBody());
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                try {
                    Object data = handler.handle(new Call(exchange, params, body));
                    reply.put("code", 0);
                    reply.put("msg", "success");
                    reply.put("data", data);
                } catch (Error e) {
                    reply.put("code", e.code);
                    reply.put("msg", e.getMessage());
                } catch (Exception e) {
                    reply.put("code", 500);
                    reply.put("msg", String.valueOf(e));
                }
                byte[] json = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
            }
        });
    }

    /** Serves an HTML page under the path, as it is (no envelope). */
    public void page(String path, String html) {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        http.createContext(path, exchange -> {
            try (exchange) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
        });
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stub server] " + line);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server alone and prints its address. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println("stub server on " + server.url());
        Thread.currentThread().join();
    }
}
