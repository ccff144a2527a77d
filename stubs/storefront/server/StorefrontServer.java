/*
 * Stand-in for the shop's API server (http://storefront.example/e/appapi/), which can't be reached here.
 * Every API call is a POST (form or multipart) whose `api` field names the endpoint; the reply is the envelope
 * {"code":200,"status":"success","info":"...","time":...,"result":...}.
 * It also serves the images its data names (/img/...), uploaded files (/upload/...) and the update (/files/...).
 * SMS codes are printed on the console instead of being sent. Run: see the README.
 */
package storefront.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StorefrontServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store = new Store();

    private StorefrontServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StorefrontServer start(int port) throws IOException {
        StorefrontServer server = new StorefrontServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/e/appapi/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's data, for tests (smsCode, markPaid, ship). */
    public Store state() {
        return store;
    }

    /** The SMS code pending for this phone and type ("register" or "findpass"), or null. */
    public String smsCode(String phone, String type) {
        return store.smsCode(phone, type);
    }

    public static void main(String[] args) throws IOException {
        StorefrontServer server = start(Integer.parseInt(System.getProperty("storefront.port", "8080")));
        System.out.println("Storefront server at " + server.url());
    }

    /** A user-facing error: its code (< 500) and text go into the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** One API request: its fields (blank keys kept), uploaded files, the server's own base URL and the reply info. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        Store st;
        String base;
        String info = "操作成功";

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String img(String name) {
            return base + "img/" + name;
        }

        Store.User userOrNull() {
            String uid = st.sessions.get(s("logintoken"));
            return uid != null && uid.equals(s("loginuid")) ? st.userById(uid) : null;
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Fail(401, "您还没登录!");
            return u;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/") || path.startsWith("/files/")) {
                InputStream in = StorefrontServer.class.getResourceAsStream("/storefront/server" + path.replace("..", ""));
                send(ex, in == null ? 404 : 200, in == null ? new byte[0] : in.readAllBytes(), type(path));
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] data;
                synchronized (store) {
                    data = store.uploads.get(path.substring(8));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, type(path));
                return;
            }
            Req r = new Req();
            r.st = store;
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/";
            form(ex.getRequestURI().getRawQuery(), r.p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
            else form(new String(body, StandardCharsets.UTF_8), r.p);
            Map<String, Object> reply;
            try {
                Object result;
                synchronized (store) {
                    result = call(r.s("api"), r);
                }
                reply = Store.m("code", 200, "status", "success", "info", r.info, "time", System.currentTimeMillis() / 1000,
                        "result", result);
            } catch (Fail f) {
                reply = Store.m("code", f.code, "status", "error", "info", f.getMessage(), "time", System.currentTimeMillis() / 1000);
            }
            send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            String json = GSON.toJson(Store.m("code", 500, "status", "error", "info", "服务器错误: " + e));
            send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    static Object call(String api, Req r) {
        if (api.startsWith("user/") || api.startsWith("extend/")) return UserApis.call(api, r);
        if (api.startsWith("trade/") || api.startsWith("payapi/") || api.startsWith("address/")) return TradeApis.call(api, r);
        return ShopApis.call(api, r);
    }

    private static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** a=1&b=2&=3 into the map, keeping blank keys and values. */
    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts into the fields, file parts (with a filename) into files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary.replace("\"", "");
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            if (name == null) continue;
            String fileName = attr(head, "filename");
            if (fileName != null) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                r.fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.p.put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }
}
