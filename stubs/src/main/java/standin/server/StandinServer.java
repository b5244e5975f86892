// Stand-in for the app's backend: a plain HTTP server on 127.0.0.1 serving the app's API and web pages from its own data.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes every request to the handler registered for its path (any method), wraps the handler's
 * answer in the envelope the client parses and keeps the session cookie.
 * Tests: {@code StandinServer s = StandinServer.start(0); s.baseUrl(); s.markPaid(orderId); s.stop();}
 */
public final class StandinServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final String SESSION_COOKIE = "sid";

    /** A handler: returns the payload (wrapped as {success:true,result}), a Raw, a Body or a V1. */
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** A failure the client reads as {success:false,result:{errorMsg,code}}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Bytes sent as they are (images, pages). */
    static final class Raw {
        final byte[] bytes;
        final String type;
        final int status;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String page) {
            return new Raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A whole JSON body, for the parsers that read fields beside "result". */
    static final class Body {
        final JsonObject json;

        Body(JsonObject json) {
            this.json = json;
        }
    }

    /** The "v1" login family: success, and result {code, errorMsg, data}; a code other than 0 is the failure the client reads. */
    static final class V1 {
        final int code;
        final String msg;
        final Object data;

        V1(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request: its parameters (query and form), cookies and session. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final Matcher match;
        final byte[] body;
        Store.Session session;

        Req(String method, String path, Matcher match, byte[] body) {
            this.method = method;
            this.path = path;
            this.match = match;
            this.body = body;
        }

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        /** The first of several names that is present (the client spells some params two ways). */
        String any(String... names) {
            for (String n : names) {
                if (!p(n).isEmpty()) {
                    return p(n);
                }
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String name) {
            try {
                return Long.parseLong(p(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误: " + name);
            }
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        /** Ids given as "1,2,3" or "1-2-3" or repeated. */
        List<String> ids(String name) {
            List<String> out = new ArrayList<>();
            for (String v : all(name)) {
                for (String s : v.split("[,\\-\\[\\]\"]")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
            return out;
        }

        String seg(int group) {
            return match.group(group);
        }

        Store.Account user() {
            if (session.account == null) {
                throw new Fail(4003, "请先登录");
            }
            return session.account;
        }
    }

    private final HttpServer http;
    private final Map<String, Map<String, String>> lastCookies = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Map<String, List<String>>> lastParams = new java.util.concurrent.ConcurrentHashMap<>();
    final Store store;
    final String baseUrl;
    final ShopApi shop;
    final OrderApi orders;
    private final Map<String, Api> exact = new HashMap<>();
    private final Map<Pattern, Api> patterns = new LinkedHashMap<>();

    private StandinServer(HttpServer http) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.store = new Store(baseUrl);
        UserApi.register(this);
        this.shop = ShopApi.register(this);
        this.orders = OrderApi.register(this);
        WebPages.register(this);
    }

    public static StandinServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandinServer server = new StandinServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening on " + server.baseUrl);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** For tests only: the payment provider confirms the order. No HTTP path reaches this. */
    public void markPaid(long orderId) {
        store.markPaid(orderId);
    }

    /** For tests only: the server's calendar moves on by some days, so travel dates pass. */
    public void passDays(int days) {
        store.daysAhead += days;
    }

    /** For tests: the cookies that the last request to a path (without its leading slash) carried. */
    public Map<String, String> cookiesOf(String path) {
        return lastCookies.get(path);
    }

    /** For tests: the parameters (query and form) that the last request to a path (without its leading slash) carried. */
    public Map<String, List<String>> paramsOf(String path) {
        return lastParams.get(path);
    }

    /** For tests: the last SMS code sent to a phone number (also printed to the log). */
    public String smsCode(String phoneNum) {
        return store.smsCodes.get(phoneNum);
    }

    /** For tests: the picture code of the session whose cookie value is given (also logged). */
    public String pictureCode(String sessionId) {
        Store.Session s = store.sessions.get(sessionId);
        return s == null ? null : s.captcha;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    void route(String path, Api api) {
        exact.put(path, api);
    }

    void routeRegex(String regex, Api api) {
        patterns.put(Pattern.compile(regex), api);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String raw = uri.getRawPath();
            if (uri.getScheme() == null && uri.getRawAuthority() != null) {
                raw = "/" + uri.getRawAuthority() + raw; // "//path" reads as an authority
            }
            String path = raw.replaceAll("/{2,}", "/").replaceAll("^/", "");
            path = URLDecoder.decode(path, "UTF-8").trim();
            byte[] body = readAll(ex.getRequestBody());
            Api api = exact.get(path);
            Matcher m = null;
            if (api == null) {
                for (Map.Entry<Pattern, Api> e : patterns.entrySet()) {
                    Matcher mm = e.getKey().matcher(path);
                    if (mm.matches()) {
                        api = e.getValue();
                        m = mm;
                        break;
                    }
                }
            }
            Req r = new Req(ex.getRequestMethod(), path, m, body);
            parseParams(r.params, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(r.params, new String(body, StandardCharsets.UTF_8));
            }
            parseCookies(r.cookies, ex.getRequestHeaders().get("Cookie"));
            lastCookies.put(path, r.cookies);
            lastParams.put(path, r.params);
            r.session = store.session(r.cookies.get(SESSION_COOKIE));
            if (!r.session.id.equals(r.cookies.get(SESSION_COOKIE))) {
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + r.session.id + "; Path=/");
            }
            log(r.method + " /" + path + " " + r.params);
            if (api == null) {
                send(ex, new Raw(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Object out;
            try {
                out = api.call(r);
            } catch (Fail f) {
                out = new Body(o("success", false, "result", o("errorMsg", f.getMessage(), "code", f.code)));
            }
            if (out instanceof Raw) {
                send(ex, (Raw) out);
            } else {
                JsonObject env;
                if (out instanceof Body) {
                    env = ((Body) out).json;
                } else if (out instanceof V1) {
                    V1 v = (V1) out;
                    env = new JsonObject();
                    env.addProperty("success", true);
                    env.add("result", o("code", v.code, "errorMsg", v.msg, "data", v.data));
                } else {
                    env = new JsonObject();
                    env.addProperty("success", true);
                    env.add("result", GSON.toJsonTree(out));
                }
                send(ex, new Raw(200, "application/json;charset=UTF-8", ascii(GSON.toJson(env))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** JSON text with every non-ASCII char as a \\u escape: the client decodes bodies in the platform charset. */
    static byte[] ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseParams(Map<String, List<String>> into, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k).replace("[]", "");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseCookies(Map<String, String> into, List<String> headers) {
        if (headers == null) {
            return;
        }
        for (String h : headers) {
            for (String part : h.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    into.putIfAbsent(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
    }

    /** A JSON object from name/value pairs; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(item instanceof JsonElement ? (JsonElement) item : GSON.toJsonTree(item));
        }
        return a;
    }

    /** One page of a list; the client counts pages from 0. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, page) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
