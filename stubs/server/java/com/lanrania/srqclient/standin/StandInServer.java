// Stand-in back-end: the app's real server can't be had here. A JDK HttpsServer that answers the
// app's calls (../shared/endpoints.md) from the data file stubs/server/data.json, on every host name.
package com.lanrania.srqclient.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class StandInServer {
    /** One call: its path segments (after the leading '/'), form parts, file parts and raw body. */
    public static final class Req {
        public String method, path, contentType, body;
        public byte[] raw;
        public String[] seg;
        public final Map<String, String> parts = new LinkedHashMap<>();
        /** Multipart file parts in the order sent: file name and bytes. */
        public final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
        public String part(String name) { String v = parts.get(name); return v == null ? "" : v; }
    }

    /** An answer: HTTP code, content type and bytes. */
    public static final class Resp {
        final int code; final String type; final byte[] body;
        public Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    public interface Handler { Resp handle(Req r) throws Exception; }

    private static final class Route {
        final String method; final String[] pattern; final Handler handler;
        Route(String method, String pattern, Handler handler) {
            this.method = method; this.pattern = pattern.substring(1).split("/", -1); this.handler = handler;
        }
        boolean matches(Req r) {
            if (!method.equals(r.method) || pattern.length != r.seg.length) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(r.seg[i])) return false;
            }
            return true;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpsServer server;
    static JsonObject data;
    /** Files the app uploaded, by "{clientId}/{name}", as the bytes it sent. */
    static final Map<String, byte[]> uploads = new java.util.HashMap<>();
    /** Set by /__standin/fault/{drop|html|status} until the next reset: every app call fails that way. */
    static volatile String fault;
    static final Gson GSON = new Gson();

    static {
        LoginRoutes.register();
        DashboardRoutes.register();
        EnrollRoutes.register();
        ProfileRoutes.register();
        DocumentRoutes.register();
        SalesRoutes.register();
        StatsRoutes.register();
    }

    /** Adds a route; '*' in the pattern matches any one segment (an empty one too). */
    static void route(String method, String pattern, Handler h) { ROUTES.add(new Route(method, pattern, h)); }

    static void load() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads.clear();
        fault = null;
    }

    static Path dataFile() { return Paths.get(System.getProperty("standin.data", "stubs/server/data.json")); }

    public static synchronized void start(String keystore, String password, String ip, int port) throws Exception {
        if (server != null) return;
        load();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, password.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(ip, port), 16);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.createContext("/", StandInServer::handle);
        s.start();
        server = s;
        warmUp(ip, port);
        System.out.println("[standin] https://" + ip + ":" + port + " up");
    }

    /**
     * One TLS handshake against ourselves while the JDK's providers are untouched: once Robolectric
     * has put Conscrypt first, a first handshake fails with "Connection reset".
     */
    private static void warmUp(String ip, int port) throws Exception {
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        try (SSLSocket sock = (SSLSocket) client.getSocketFactory().createSocket(ip, port)) {
            sock.startHandshake();
            sock.getOutputStream().write("GET /__warmup HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            sock.getOutputStream().flush();
            sock.getInputStream().readAllBytes();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        if ("drop".equals(fault) && !ex.getRequestURI().getRawPath().startsWith("/__")) throw new IOException("standin: connection dropped");
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.seg = r.path.substring(1).split("/", -1);
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.raw = ex.getRequestBody().readAllBytes();
            r.body = new String(r.raw, StandardCharsets.UTF_8);
            parseParts(r);
            if (fault != null && !r.path.startsWith("/__")) {
                resp = fault.equals("html") ? new Resp(200, "text/html", "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8))
                        : json(JsonParser.parseString("{\"status\":\"6\",\"statusmessage\":\"Unknown\"}"));
            } else resp = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            resp = envelope("0", e.toString());
        }
        ex.getResponseHeaders().add("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
    }

    /** One call at a time (not on the class lock, which start() holds while it warms up). */
    private static Resp dispatch(Req r) throws Exception {
        synchronized (ROUTES) {
            if (r.path.equals("/__standin/reset")) { load(); return json(new JsonObject()); }
            if (r.path.equals("/__standin/data")) return json(data);
            if (r.path.startsWith("/__standin/fault/")) { fault = r.seg[2]; return json(new JsonObject()); }
            if (r.seg.length >= 3 && r.seg[0].equals("resources")) return file(java.net.URI.create(r.path).getPath().substring("/resources/".length()));
            for (Route route : ROUTES) {
                if (route.matches(r)) return route.handler.handle(r);
            }
        }
        return new Resp(404, "application/json; charset=utf-8", "{\"status\":\"0\",\"statusmessage\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** Reads multipart/form-data (commons-httpclient) or url-encoded form parts into r.parts. */
    private static void parseParts(Req r) throws Exception {
        String ct = r.contentType == null ? "" : r.contentType;
        if (ct.startsWith("multipart/form-data")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char, so a file part's bytes come back unchanged
            for (String chunk : new String(r.raw, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int head = chunk.indexOf("\r\n\r\n");
                int name = chunk.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String key = chunk.substring(name + 6, chunk.indexOf('"', name + 6));
                String value = chunk.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                int file = chunk.indexOf("filename=\"");
                if (file >= 0 && file < head) r.files.add(Map.entry(chunk.substring(file + 10, chunk.indexOf('"', file + 10)), bytes));
                else r.parts.put(key, new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : r.body.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.parts.put(java.net.URLDecoder.decode(kv.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * resources/{clientId}/{file} and resources/employee/{file}: an uploaded file as it was sent,
     * else a placeholder by kind; nothing for an empty name.
     */
    static Resp file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) return new Resp(404, "text/plain", new byte[0]);
        byte[] sent = uploads.get(path);
        if (sent != null) {
            String type = java.net.URLConnection.guessContentTypeFromName(name);
            return new Resp(200, type == null ? "application/octet-stream" : type, sent);
        }
        Path dir = dataFile().resolveSibling("files");
        boolean pdf = name.toLowerCase().endsWith(".pdf");
        Path f = dir.resolve(pdf ? "placeholder.pdf" : "placeholder.png");
        return new Resp(200, pdf ? "application/pdf" : "image/png", Files.readAllBytes(f));
    }

    // ---- replies and data helpers shared by the route classes ----

    static Resp json(JsonElement body) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Resp envelope(String status, Object message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("statusmessage", message instanceof JsonElement ? (JsonElement) message : GSON.toJsonTree(String.valueOf(message)));
        return json(o);
    }

    static Resp html(String page) {
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static JsonArray list(String name) { return data.getAsJsonArray(name); }

    /** The first object of the named list whose key equals value (ignoring case), or null. */
    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** Every object of the named list whose key equals value. */
    static JsonArray filter(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : ""; }

    /** A copy of o with only the given keys (missing ones as ""). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.addProperty(k, str(o, k));
        return out;
    }

    /** Next free numeric id for the key in the list. */
    static String nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : list(list)) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    /** Runnable on its own: java ... StandInServer keystore password [ip] [port] */
    public static void main(String[] args) throws Exception {
        start(args[0], args[1], args.length > 2 ? args[2] : "127.0.0.1", args.length > 3 ? Integer.parseInt(args[3]) : 443);
    }
}
