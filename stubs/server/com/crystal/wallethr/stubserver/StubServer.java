// Stand-in for the company's WalletHR server (not to be had here): a small HTTP server on
// 127.0.0.1 that answers the calls the app makes, from data it holds in memory (Store), seeded
// from the JSON files in stubs/data/. Each part of the app adds its calls in its own
// *Endpoints class in this package (see ENDPOINTS).
package com.crystal.wallethr.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** The parts' endpoint classes, registered when present. */
    static final String[] ENDPOINTS = {
            "StartEndpoints", "TimeAttendanceEndpoints", "LeaveEndpoints", "TravelEndpoints",
            "PortalEndpoints", "NewScreensEndpoints", "TicketEndpoints", "PayrollEndpoints",
            "ExitAppraisalEndpoints", "TaskTimesheetEndpoints", "FormsChatbotEndpoints", "FormsEndpoints", "PushEndpoints"};

    public interface Endpoints {
        void register(StubServer server);
    }

    /** A part whose calls keep the server and its store at hand; register has them added by add(). */
    public abstract static class Module implements Endpoints {
        protected StubServer s;
        protected Store store;

        @Override
        public void register(StubServer server) {
            s = server;
            store = server.store();
            add();
        }

        /** Adds the part's calls to the server s. */
        protected abstract void add();
    }

    /** Answers one call: a JsonElement (sent as JSON), a Reply, or null (an empty JSON object). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply with its own status, content type, body and headers. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply file(String name, String contentType, byte[] body) {
            Reply reply = new Reply(200, contentType, body);
            reply.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
            return reply;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request: its path, its JSON body (or form/multipart bytes) and the session's user. */
    public static class Call {
        public final String path;
        public final byte[] raw;
        public final String contentType;
        public final Map<String, String> cookies;
        /** The query string's parameters (GET calls carry their arguments there). */
        public final Map<String, String> query;
        public final JsonObject body;
        /** The logged-in user's login name, or null without a session. */
        public final String user;

        Call(String path, String rawQuery, byte[] raw, String contentType, Map<String, String> cookies, String user) {
            this.path = path;
            this.query = parameters(rawQuery);
            this.raw = raw;
            this.contentType = contentType == null ? "" : contentType;
            this.cookies = cookies;
            this.user = user;
            JsonObject parsed = new JsonObject();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                parsed = JsonParser.parseString(text).getAsJsonObject();
            }
            this.body = parsed;
        }

        /** A query-string parameter, else the JSON body's field of that name (case-insensitive). */
        public String param(String name) {
            for (Map.Entry<String, String> e : query.entrySet())
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            for (Map.Entry<String, JsonElement> e : body.entrySet())
                if (e.getKey().equalsIgnoreCase(name))
                    return e.getValue().isJsonNull() ? null
                            : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            return null;
        }

        public String text() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String name, int missing) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? missing : e.getAsInt();
        }

        /** The parts of a multipart/form-data body by name, in their order. */
        public Map<String, Part> parts() {
            Map<String, Part> parts = new LinkedHashMap<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) return parts;
            String delimiter = "--" + contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            int at = body.indexOf(delimiter);
            while (at >= 0) {
                int start = at + delimiter.length();
                if (body.startsWith("--", start)) break;
                int headersEnd = body.indexOf("\r\n\r\n", start);
                int next = body.indexOf("\r\n" + delimiter, headersEnd);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
                String name = attribute(headers, "name");
                if (name != null) parts.put(name, new Part(attribute(headers, "filename"), Arrays.copyOfRange(raw, headersEnd + 4, next)));
                at = next + 2;
            }
            return parts;
        }

        /** The first part of a multipart/form-data body that holds a file, or null. */
        public Part file() {
            for (Part part : parts().values()) if (part.fileName != null) return part;
            return null;
        }

        private static String attribute(String headers, String name) {
            for (String piece : headers.split("[;\r\n]")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
            }
            return null;
        }
    }

    /** One part of a multipart/form-data body: its file name (null for a plain field) and bytes. */
    public static class Part {
        public final String fileName;
        public final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A file name's extension with its dot, or "". */
    public static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The content type of a file by its name's extension. */
    public static String contentType(String name) {
        switch (extension(name).toLowerCase()) {
            case ".pdf": return "application/pdf";
            case ".png": return "image/png";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    public static final String SESSION_COOKIE = "WalletSession";
    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Boolean> secure = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        for (String name : ENDPOINTS) {
            try {
                Class<?> c = Class.forName(StubServer.class.getPackage().getName() + "." + name);
                ((Endpoints) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException absent) {
                // That part has no calls here yet.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        http.start();
    }

    /** Starts on 127.0.0.1 at the port (0: any free one), seeded from the data folder. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, Store.seeded(dataFolder()));
        // The app cuts ":443" out of addresses, so a free port that holds 443 is traded for another.
        while (port == 0 && String.valueOf(server.http.getAddress().getPort()).contains("443")) {
            server.stop();
            server = new StubServer(port, Store.seeded(dataFolder()));
        }
        return server;
    }

    static File dataFolder() {
        String given = System.getProperty("stub.data");
        if (given != null) return new File(given);
        File here = new File("stubs/data");
        return here.isDirectory() ? here : new File(System.getProperty("user.dir"), "../stubs/data");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        StubServer server = start(port);
        System.out.println("WalletHR stub server at " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to type into the app's server screen. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The paths called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(log);
    }

    /**
     * Answers a path such as "Api/SyncMyInfo" or "Modules/Leave/Leave/Apply". A secure call
     * without a session gets 401, as the app expects before it logs in again. Returns the handler
     * it replaces, or null.
     */
    public Handler on(String path, boolean isSecure, Handler handler) {
        secure.put(path.toLowerCase(), isSecure);
        return handlers.put(path.toLowerCase(), handler);
    }

    public Handler on(String path, Handler handler) {
        return on(path, true, handler);
    }

    /** Opens a session for the user and returns the cookie header that carries it. */
    public String openSession(String user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return SESSION_COOKIE + "=" + id + "; Path=/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8");
            while (path.startsWith("/")) path = path.substring(1);
            byte[] raw = readAll(exchange.getRequestBody());
            Map<String, String> cookies = cookies(exchange.getRequestHeaders().getFirst("Cookie"));
            String user = sessions.get(cookies.getOrDefault(SESSION_COOKIE, ""));
            synchronized (this) {
                log.add(path);
            }
            String key = find(path.toLowerCase());
            Reply reply;
            if (key == null) {
                // Plain text, not an ErrorJsonModel: the app skips a sync whose method the server
                // lacks (404), but fails the whole sync on an error model.
                reply = new Reply(404, "text/plain; charset=utf-8", ("No such method: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (secure.get(key) && user == null) {
                reply = Reply.json(401, error("Session expired"));
            } else {
                Object answer = handlers.get(key).handle(new Call(path, exchange.getRequestURI().getRawQuery(), raw,
                        exchange.getRequestHeaders().getFirst("Content-Type"), cookies, user));
                reply = answer instanceof Reply ? (Reply) answer
                        : Reply.json(200, answer == null ? new JsonObject() : (JsonElement) answer);
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, Reply.json(500, error(String.valueOf(e.getMessage()))));
        }
    }

    /** The handler for a path: the whole path, or its last segments (the app's base URL may carry a prefix). */
    private String find(String path) {
        String p = path;
        while (true) {
            if (handlers.containsKey(p)) return p;
            int slash = p.indexOf('/');
            if (slash < 0) return null;
            p = p.substring(slash + 1);
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet())
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parameters(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> map = new HashMap<>();
        if (header == null) return map;
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    // JSON in the shapes the app's beans read (core.beans and BeanFactory's "$type" names).

    /** A copy of the object with "$type" first, as the app's JsonParser wants it. */
    public static JsonObject typed(String type, JsonObject fields) {
        JsonObject o = new JsonObject();
        o.addProperty("$type", type);
        for (Map.Entry<String, JsonElement> e : fields.entrySet())
            if (!e.getKey().equals("$type")) o.add(e.getKey(), e.getValue());
        return o;
    }

    public static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("$type", "SuccessJsonModel");
        o.addProperty("msg", message);
        return o;
    }

    public static JsonObject successData(String message, JsonElement data) {
        JsonObject o = success(message);
        o.addProperty("$type", "SuccessJsonDataModel");
        o.add("data", data);
        return o;
    }

    /** The {"data": ...} body of the calls the app reads outside its JSON beans. */
    public static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("$type", "ErrorJsonModel");
        o.addProperty("error", message);
        return o;
    }

    /**
     * One page of a sync answer (core.beans.SyncResponse): the rows, each with its bean's "$type",
     * the server time the app asks from next time, and whether more pages wait.
     */
    public static JsonObject syncResponse(String rowType, List<JsonObject> rows) {
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        for (JsonObject row : rows) data.add(typed(rowType, row));
        JsonObject o = new JsonObject();
        o.addProperty("$type", "SyncResponse");
        o.add("Data", data);
        o.addProperty("SyncDate", Store.now());
        o.addProperty("HasMore", false);
        return o;
    }
}
