/*
 * Stand-in server (the app's own servers can't be had here). It answers for every host the app
 * names (shop.example, api.shop.example, shop-api.example, mall.example, api.store.example,
 * pay.example, download.example and WeChat's api.weixin.qq.com) on this machine (the address that stubs/server/hosts gives them): https on 443 with a
 * self-signed certificate for those names, http on 80. State lives in memory, loaded at start from
 * the plain data files in data/ beside this file (each holds some of the tables); every endpoint
 * computes its answer from the request and that state.
 *
 * Usage: java StandInServer <data dir> <keystore.p12> <log file> <address to listen on>
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** One endpoint: computes the reply from the request and the state. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A reply that is not JSON (files, images). */
    public static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Map<String, Endpoint> ROUTES = new HashMap<>();
    static PrintStream log;

    public static Store store;
    static File dataDir;

    /** Loads the state from the data files (at start, and when a test asks for a fresh state). */
    static void load() throws IOException {
        JsonObject data = new JsonObject();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                    if (data.has(table.getKey())) {
                        throw new IOException("table " + table.getKey() + " is in two data files");
                    }
                    data.add(table.getKey(), table.getValue());
                }
            }
        }
        store = new Store(data);
    }

    public static void route(String path, Endpoint endpoint) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    public static void log(String line) {
        log.println(line);
        log.flush();
    }

    public static void main(String[] args) throws Exception {
        dataDir = new File(args[0]);
        load();
        log = new PrintStream(new FileOutputStream(args[2], true), true, "UTF-8");
        StubControl.register();
        CoreApi.register();
        HomeApi.register();
        ShopApi.register();
        OrderApi.register();
        MineApi.register();
        WalletApi.register();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(args[3], 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(args[3], 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(8));
            server.start();
        }
        log("stand-in server ready: " + ROUTES.size() + " endpoints");
        System.out.println("stand-in server ready on " + args[3] + ":443 and :80, log in " + args[2]);
    }

    static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Request request = new Request(exchange);
            Endpoint endpoint = ROUTES.get(request.path.toLowerCase(Locale.ROOT));
            if (endpoint == null && request.path.matches("(?i)/uploads/.+\\.(png|jpg|jpeg)")) {
                endpoint = StandInServer::image;
            }
            if (endpoint == null) {
                status = 404;
                body = ("{\"code\":404,\"msg\":\"no such path: " + request.path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply;
                synchronized (StandInServer.class) {
                    reply = endpoint.handle(request);
                }
                if (reply instanceof Raw) {
                    type = ((Raw) reply).type;
                    body = ((Raw) reply).body;
                } else {
                    body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
            log(exchange.getRequestMethod() + " " + request.host + request.path + " " + request.params + " -> " + status
                    + (type.startsWith("application/json") ? " " + new String(body, StandardCharsets.UTF_8) : " " + body.length + " bytes"));
        } catch (Exception e) {
            status = 500;
            body = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            log("error: " + e);
            e.printStackTrace(log);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- replies -------------------------------------------------------------------------

    public static JsonObject ok(String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", GSON.toJsonTree(data));
        }
        return reply;
    }

    public static JsonObject ok(Object data) {
        return ok("成功", data);
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The page of a list the app asks for with "page" (from 1), pageSize rows a page. */
    public static List<JsonObject> page(List<JsonObject> rows, Request request, int pageSize) {
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // ---- images and files ----------------------------------------------------------------

    /** An uploaded image as it was sent; any other image path gets a plain one-colour square. */
    static Object image(Request request) {
        byte[] uploaded = store.files.get(request.path);
        if (uploaded != null) {
            return new Raw("image/png", uploaded);
        }
        CRC32 crc = new CRC32();
        crc.update(request.path.getBytes(StandardCharsets.UTF_8));
        int rgb = (int) crc.getValue() & 0xffffff;
        return new Raw("image/png", solidPng(64, 64, rgb));
    }

    static byte[] solidPng(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ---- the request ---------------------------------------------------------------------

    public static class Request {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            parseQuery(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(String boundary) {
            byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i + marker.length <= body.length; i++) {
                if (matches(body, i, marker)) {
                    starts.add(i);
                    i += marker.length - 1;
                }
            }
            for (int k = 0; k + 1 < starts.size(); k++) {
                int from = starts.get(k) + marker.length + 2;
                int to = starts.get(k + 1) - 2;
                int split = indexOf(body, from, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                if (split < 0 || split > to) {
                    continue;
                }
                String headers = new String(body, from, split - from, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, split + 4, to);
                String name = between(headers, "name=\"", "\"");
                if (headers.contains("filename=\"")) {
                    files.put(name, content);
                    params.put(name + ".filename", between(headers, "filename=\"", "\""));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        private static boolean matches(byte[] data, int at, byte[] what) {
            for (int j = 0; j < what.length; j++) {
                if (data[at + j] != what[j]) {
                    return false;
                }
            }
            return true;
        }

        private static int indexOf(byte[] data, int from, byte[] what) {
            for (int i = from; i + what.length <= data.length; i++) {
                if (matches(data, i, what)) {
                    return i;
                }
            }
            return -1;
        }

        private static String between(String s, String start, String end) {
            int a = s.indexOf(start);
            if (a < 0) {
                return "";
            }
            a += start.length();
            return s.substring(a, s.indexOf(end, a));
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double doubleParam(String name, double fallback) {
            try {
                return Double.parseDouble(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user whose token came with the request, or null. */
        public JsonObject user() {
            String token = param("token");
            return token.isEmpty() ? null : store.first("users", u -> token.equals(str(u, "token")));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static int num(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : (int) value.getAsDouble();
    }

    public static double dbl(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsDouble();
    }

    // ---- the state -----------------------------------------------------------------------

    /** The tables of the data files, each a list of rows, plus the files uploaded since the start. */
    public static class Store {
        final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Store(JsonObject data) {
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                put(table.getKey(), table.getValue().getAsJsonArray());
            }
        }

        void put(String name, JsonArray rows) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement row : rows) {
                list.add(row.getAsJsonObject());
            }
            tables.put(name, list);
        }

        public List<JsonObject> all(String table) {
            return tables.computeIfAbsent(table, k -> new ArrayList<>());
        }

        public List<JsonObject> where(String table, Predicate<JsonObject> test) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : all(table)) {
                if (test.test(row)) {
                    rows.add(row);
                }
            }
            return rows;
        }

        public JsonObject first(String table, Predicate<JsonObject> test) {
            for (JsonObject row : all(table)) {
                if (test.test(row)) {
                    return row;
                }
            }
            return null;
        }

        public JsonObject byId(String table, int id) {
            return first(table, row -> num(row, "id") == id);
        }

        /** Adds the row with the next free id and returns it. */
        public JsonObject insert(String table, JsonObject row) {
            int max = 0;
            for (JsonObject other : all(table)) {
                max = Math.max(max, num(other, "id"));
            }
            row.addProperty("id", max + 1);
            all(table).add(row);
            return row;
        }
    }
}
