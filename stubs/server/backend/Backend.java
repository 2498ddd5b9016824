package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (which can't be had): a loopback HTTP server that keeps its
 * state in memory, seeded from the JSON files beside it, and answers in the envelope
 * {@code OkhttpCallback} reads: {"success":true,"code":"000","result":"<JSON text>"} or
 * {"success":false,"code":"...","msg":"..."}; "-111" means not logged in.
 * <p>
 * Each part of the app adds its endpoints in its own *Api class.
 */
public class Backend {
    public static final String MODULE = "/loanapp-api-web";
    public static final Gson GSON = new Gson();
    private static final Pattern SESSION = Pattern.compile("JSESSIONID=([^;\\s]+)");

    private static Backend sInstance;

    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** login token → phone */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** phone → account */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** phone → the last SMS code sent to it */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private HttpServer mServer;
    private String mAddress;

    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Account {
        public String phone;
        public String password;
        public String name;
        public String idCard;
        public final Map<String, Object> data = new ConcurrentHashMap<>();
    }

    /** A request: its path below the module, its parameters (query, form or JSON body) and caller. */
    public class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonObject json = new JsonObject();
        public final String token;
        /** The caller's JSESSIONID; a request without one is given a new one, as a servlet container does. */
        public final String session;
        /** The raw exchange: request headers (cookies) and response headers. */
        public final HttpExchange exchange;

        Req(HttpExchange exchange, String body) {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            path = p.startsWith(MODULE) ? p.substring(MODULE.length()) : p;
            parseQuery(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && !body.isEmpty()) {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else {
                parseQuery(body);
            }
            String header = exchange.getRequestHeaders().getFirst("loginToken");
            token = header != null && !header.isEmpty() ? header : params.get("loginToken");
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            Matcher matcher = SESSION.matcher(cookie == null ? "" : cookie);
            if (matcher.find()) {
                session = matcher.group(1);
            } else {
                session = java.util.UUID.randomUUID().toString().replace("-", "");
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            }
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String key = i < 0 ? pair : pair.substring(0, i);
                String value = i < 0 ? "" : pair.substring(i + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);
                }
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String need(String key) throws ApiError {
            String value = params.get(key);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError("0001", "缺少参数" + key);
            }
            return value;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return fallback;
            }
        }

        /** The logged-in caller, or "-111". */
        public Account user() throws ApiError {
            String phone = token == null ? null : sessions.get(token);
            Account account = phone == null ? null : accounts.get(phone);
            if (account == null) {
                throw new ApiError("-111", "请先登录");
            }
            return account;
        }
    }

    /**
     * The running stand-in. Each call points the app's addresses at it: a test class with another
     * Robolectric configuration runs in its own sandbox with its own stand-in, and the addresses
     * are read from system properties, which all sandboxes share.
     */
    public static synchronized Backend get() {
        if (sInstance == null) {
            sInstance = new Backend();
            sInstance.start();
        }
        System.setProperty("wallet.dev.server", sInstance.mAddress);
        System.setProperty("wallet.dev.h5", sInstance.mAddress);
        System.setProperty("crawler.api.server", sInstance.mAddress);
        System.setProperty("crawler.ws.url", "ws://127.0.0.1:" + CrawlerApi.socket.getPort());
        return sInstance;
    }

    /** Address of the running stand-in, e.g. http://127.0.0.1:43123 */
    public String address() {
        return mAddress;
    }

    private void start() {
        CoreApi.register(this);
        AccountApi.register(this);
        MallApi.register(this);
        LoanApi.register(this);
        CrawlerApi.register(this);
        // answers go out whole, not held back by Nagle's algorithm until the headers are acked
        System.setProperty("sun.net.httpserver.nodelay", "true");
        try {
            mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mServer.createContext("/", this::serve);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        mAddress = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public Account login(String phone) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.values().removeIf(phone::equals);
        sessions.put(token, phone);
        return accounts.get(phone);
    }

    public String tokenOf(String phone) {
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(phone)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Reads a seed file that lies beside this class. */
    public static JsonObject seed(String name) {
        InputStream in = Backend.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("no seed " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        JsonObject answer = new JsonObject();
        Req req = new Req(exchange, body);
        Handler handler = routes.get(req.path);
        int status = 200;
        if (handler == null) {
            status = 404;
            answer.addProperty("success", false);
            answer.addProperty("code", "404");
            answer.addProperty("msg", "no such path " + req.path);
        } else {
            try {
                if (req.path.contains("appCheckLogin")) {
                    req.user();
                }
                Object result = handler.handle(req);
                if (result instanceof byte[]) {
                    exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, ((byte[]) result).length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write((byte[]) result);
                    }
                    return;
                }
                answer.addProperty("success", true);
                answer.addProperty("code", "000");
                answer.addProperty("result", result == null ? "" : result instanceof String ? (String) result : GSON.toJson(result));
            } catch (ApiError e) {
                answer.addProperty("success", false);
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer.addProperty("success", false);
                answer.addProperty("code", "500");
                answer.addProperty("msg", String.valueOf(e));
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
