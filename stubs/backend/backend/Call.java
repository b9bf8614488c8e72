// Stand-in for the app's backend (its account/ecar/im servers can't be had): one request as a
// route sees it. Parameters come from the query string and from the body, whichever way the app
// sent it: JSON object, url-encoded form, or multipart form (file parts go to files()).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final String method;
    public final String path;
    /** The body as text (UTF-8), for a route that wants it whole (e.g. a JSON array). */
    public final String body;
    /** Values of the route's {name} path segments. */
    final Map<String, String> vars = new LinkedHashMap<>();
    /** Repeated keys (ids=a&ids=b) become a JSONArray; a JSON body keeps its nested values. */
    private final JSONObject params = new JSONObject(true);
    private final List<FilePart> files = new ArrayList<>();
    private final HttpExchange exchange;
    private final Store store;

    Call(HttpExchange exchange, Store store) throws IOException, ApiError {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getRawPath();
        readForm(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(header("Content-Type")).toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        this.body = text;
        if (type.contains("multipart/")) {
            readMultipart(raw);
        } else if (text.startsWith("{")) {
            try {
                params.putAll(JSON.parseObject(text));
            } catch (JSONException e) {
                throw new ApiError(400, "请求体不是合法的JSON");
            }
        } else if (!text.isEmpty() && !text.startsWith("[")) {
            readForm(text);
        }
    }

    /** A path variable, else a parameter (nested JSON comes back as JSON text); null if absent. */
    public String param(String name) {
        String var = vars.get(name);
        return var != null ? var : params.getString(name);
    }

    /** Like param, but an absent or empty value is refused with 400. */
    public String require(String name) throws ApiError {
        String value = param(name);
        if (value == null || value.isEmpty()) throw ApiError.missing(name);
        return value;
    }

    /** Every value sent under name (a repeated key, or a JSON array). */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        Object value = params.get(name);
        if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) out.add(String.valueOf(item));
        } else if (value != null) {
            out.add(String.valueOf(value));
        }
        return out;
    }

    public JSONObject params() {
        return params;
    }

    /** File parts of a multipart body, in the order sent. */
    public List<FilePart> files() {
        return files;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The signed-in user's session from "Authorization: Bearer ..." (401/403 otherwise). */
    public Store.Session session() throws ApiError {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) throw new ApiError(401, "未登录");
        return store.sessionFor(auth.substring("Bearer ".length()).trim());
    }

    public Store.User user() throws ApiError {
        return session().user;
    }

    private void add(String name, Object value) {
        Object old = params.get(name);
        if (old == null) {
            params.put(name, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).add(value);
        } else {
            JSONArray both = new JSONArray();
            both.add(old);
            both.add(value);
            params.put(name, both);
        }
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits on the boundary; ISO-8859-1 keeps every byte as one char, so file bytes survive. */
    private void readMultipart(byte[] body) {
        Matcher m = BOUNDARY.matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!m.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = PART_NAME.matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                // a client may send the whole path as the file name; only its last part is the name
                files.add(new FilePart(name.group(1), file.group(1).replaceAll(".*[/\\\\]", ""), bytes));
            } else {
                add(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static class FilePart {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        FilePart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
