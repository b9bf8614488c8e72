// Stand-in for the app's backend (its account/ecar/im servers can't be had): a small HTTP server on
// 127.0.0.1 that stores what the app sends, in memory, and answers from it. Every answer is the
// app's envelope {"code": "200", "data": ..., "errors": [...], "message": ...}; refusals carry
// their HTTP status (400, 401, 403, 404, ...) and the same envelope with data null.
// Routes are a table: route(method, "/path/{var}/...", handler); each area adds its own in a
// class like AccountRoutes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** The success code the app's envelopes carry (im ApiPaths.codeOk, ecar CODE_OK). */
    public static final String CODE_OK = "200";

    public interface Handler {
        /** Returns the envelope's data (null is fine), or throws ApiError to refuse. */
        Object handle(Call call) throws ApiError;
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        /** Fills vars and returns true when the path fits; "{name}" matches any one segment. */
        boolean matches(String[] path, Map<String, String> vars) {
            if (path.length != segments.length) return false;
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    found.put(s.substring(1, s.length() - 1), URLDecoder.decode(path[i], StandardCharsets.UTF_8));
                } else if (!s.equals(path[i])) {
                    return false;
                }
            }
            vars.putAll(found);
            return true;
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        AccountRoutes.register(backend);
        LoginRoutes.register(backend);
        TradeRoutes.register(backend);
        MineRoutes.register(backend);
        NimRoutes.register(backend);
        ContactRoutes.register(backend);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
        System.err.println("ralreno_pwd.pub: " + backend.publicKey());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds a route; a trailing slash on the pattern or the request path makes no difference. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    // ---- for tests ----

    public Store store() {
        return store;
    }

    /** The code last sent to a mobile (or email) by GET /accountid/v2/captcha/{mobile}/, or null. */
    public String lastCaptcha(String mobile) {
        synchronized (store) {
            return store.lastCaptcha(mobile);
        }
    }

    /** The public key (base64 X.509) to ship as the app's asset ralreno_pwd.pub, so signed passwords can be read here. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(store.keys().getPublic().getEncoded());
    }

    /** Uses a fixed key pair (e.g. one whose public half a test ships as the asset). */
    public void setKeyPair(KeyPair keys) {
        synchronized (store) {
            store.setKeys(keys);
        }
    }

    /** Makes an access token expired, so its next use is answered 403 and the app refreshes it. */
    public void expireAccessToken(String accessToken) {
        synchronized (store) {
            store.expire(accessToken);
        }
    }

    /** Registers a mobile whose password was set before (as password-init would), for a test to start from. */
    public JSONObject addUser(String mobile, String password) {
        synchronized (store) {
            Store.User user = store.createUser(mobile);
            user.password = password;
            return user.toJson();
        }
    }

    /** Marks a device (the Device-ID the app sends) as one the mobile has passed the SMS check on. */
    public void addDevice(String mobile, String deviceId) {
        synchronized (store) {
            store.userByMobile(mobile).devices.add(deviceId);
        }
    }

    /** The password held for a mobile (as opened from the signed one the app sent), or null. */
    public String password(String mobile) {
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            return user == null ? null : user.password;
        }
    }

    /** The user registered with this mobile, as the app would read it, or null. */
    public JSONObject user(String mobile) {
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            return user == null ? null : user.toJson();
        }
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> envelope;
        try {
            Call call = new Call(exchange, store);
            Handler handler = find(call);
            Object data;
            synchronized (store) {
                data = handler.handle(call);
            }
            if (data instanceof byte[]) {
                // a stored file, sent as it was uploaded
                String type = java.net.URLConnection.guessContentTypeFromName(call.path);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            envelope = envelope(CODE_OK, data, Collections.emptyList(), "success");
        } catch (ApiError e) {
            status = e.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("domain", "backend");
            error.put("reason", e.getMessage());
            error.put("locationType", e.field == null ? null : "parameter");
            error.put("field", e.field);
            envelope = envelope(e.code, null, Collections.singletonList(error), e.getMessage());
        } catch (RuntimeException | IOException e) {
            status = 500;
            envelope = envelope("500", null, Collections.emptyList(), String.valueOf(e));
        }
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Handler find(Call call) throws ApiError {
        String[] path = split(call.path);
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.matches(path, call.vars)) {
                if (route.method.equals(call.method)) return route.handler;
                call.vars.clear();
                pathKnown = true;
            }
        }
        if (pathKnown) throw new ApiError(405, call.method + " not allowed on " + call.path);
        throw new ApiError(404, "no such path: " + call.path);
    }

    private static Map<String, Object> envelope(String code, Object data, List<?> errors, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("data", data);
        envelope.put("errors", errors);
        envelope.put("message", message);
        return envelope;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
