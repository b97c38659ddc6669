/*
 * Stand-in for the app's backend (the real server can't be had): a small HTTP server on 127.0.0.1
 * answering the DataService paths with JSON of the shapes the app's beans parse. What the app writes
 * and reads back is kept in memory; catalogue data is read from the files under stubs/data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /** One answer of a path. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A request as the routes see it: path, Authorization header and form fields. */
    public static class Request {
        public final String method;
        public final String path;
        public final String authorization;
        public final Map<String, String> fields;

        Request(String method, String path, String authorization, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            this.fields = fields;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        /** The part of a list that the offset and limit fields ask for. */
        public <T> List<T> page(List<T> all, int defaultLimit) {
            int from = Math.min(Math.max(getInt("offset", 0), 0), all.size());
            return new ArrayList<>(all.subList(from, Math.min(from + Math.max(getInt("limit", defaultLimit), 0), all.size())));
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Thrown by a route to answer code 0 with a message. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) {
            super(msg);
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastDone = System.nanoTime();
    private final Map<String, Request> lastRequests = new HashMap<>();
    private HttpServer http;
    public final Accounts accounts = new Accounts(this);

    public BackendServer() {
        accounts.register();
        TaobaoApi.register(this);
        CartApi.register(this);
        HomeApi.register(this);
        BargainApi.register(this);
        WalletApi.register(this);
        PersonalApi.register(this);
        route("api/index/version", r -> ok(data("version.json")));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route that answers a path, or null (the path answers 404). */
    public Route route(String path) {
        return routes.get(path);
    }

    public static File dataDir() {
        return new File(System.getProperty("stubs.dir", "stubs"), "data");
    }

    /** The parsed contents of a data file under stubs/data. */
    public static JsonElement data(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir(), name).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    /** The entries of a data file that holds a list. */
    public static List<JsonElement> dataList(String name) {
        List<JsonElement> list = new ArrayList<>();
        data(name).getAsJsonArray().forEach(list::add);
        return list;
    }

    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    public static Map<String, Object> ok(Object data) {
        return answer(1, "操作成功", data);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last request that reached a path, or null. */
    public synchronized Request lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** True when no request is running and none finished within the last {@code millis}. */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.nanoTime() - lastDone > millis * 1_000_000L;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Request request = new Request(exchange.getRequestMethod(), path, auth, fields);
            System.out.println("backend: " + request.method + " /" + path + " auth=" + auth + " " + fields);
            synchronized (this) {
                lastRequests.put(path, request);
            }
            byte[] body;
            String type = "application/json; charset=utf-8";
            int status = 200;
            Route route = routes.get(path);
            if (path.startsWith("web/")) {
                String title = fields.get("title");
                body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (route == null) {
                status = 404;
                body = GSON.toJson(answer(0, "not found", null)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object result;
                try {
                    result = route.answer(request);
                } catch (Refused e) {
                    result = answer(0, e.getMessage(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = answer(0, String.valueOf(e), null);
                }
                body = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            lastDone = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: listening on http://127.0.0.1:" + port + "/");
    }
}
