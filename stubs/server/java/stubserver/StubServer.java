package stubserver;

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
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (not to be had): speaks the app's own request protocol
 * (query "params" AES-encrypted, its key RSA-encrypted with this server's public key in header
 * Client-AESKey; reply {code,msg,data,power,pageInfo} with data AES-encrypted and its key
 * RSA-encrypted with the request's "puk" in headers Server-AESKey and Client-AESKey).
 * Data lives in memory ({@link Store}, loaded from seed.json). Endpoints are registered per path;
 * each computes its reply from the request and the store.
 * Run alone: main(port) — see README.
 */
public class StubServer {
    static {
        // the encrypted request travels in the URL: allow long request lines
        System.setProperty("sun.net.httpserver.maxReqHeaderSize", String.valueOf(8 << 20));
    }

    /** One endpoint: computes the reply from the request (and its session) and the store. */
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    public final Store store;
    /** Uploaded (and seeded) files, served at /files/NAME. */
    final File filesDir;
    private HttpServer http;
    /** Requests received (tests check that a screen sent none). */
    public final AtomicInteger requests = new AtomicInteger();

    public StubServer() {
        store = Store.load("seed.json");
        try {
            filesDir = Files.createTempDirectory("stubserver-files").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        UserApi.register(this);
        DoorApi.register(this);
        MessageApi.register(this);
        ManageApi.register(this);
        HouseholdApi.register(this);
        StaffApi.register(this);
        BillApi.register(this);
        RepairApi.register(this);
        ReleaseApi.register(this);
        AttendanceApi.register(this);
        PatrolApi.register(this);
        QualityApi.register(this);
        ReportApi.register(this);
        InspectionApi.register(this);
        DeviceApi.register(this);
    }

    /** Registers an endpoint that needs a live session (else code 401). method "*" = any. */
    public void route(String method, String path, Handler h) {
        if (routes.put(method + " " + path, new Route(h, false)) != null) throw new IllegalStateException("endpoint twice: " + path);
    }

    /** Registers an endpoint that needs no session (login). */
    public void open(String method, String path, Handler h) {
        if (routes.put(method + " " + path, new Route(h, true)) != null) throw new IllegalStateException("endpoint twice: " + path);
    }

    /** Starts on the port (0 = ephemeral) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, new File(filesDir, path.substring(7)));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/web/") && !path.contains("..")) {
                // static web pages and files (ApiService.PRODUCT_INTRODUCTION …) from resources/web
                serveResource(ex, path.substring(1));
                return;
            }
            Route rt = routes.get(method + " " + path);
            if (rt == null) rt = routes.get("* " + path);
            if (rt == null) {
                send(ex, 404, "no endpoint " + method + " " + path, null);
                return;
            }
            Map<String, String> fields = query(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, List<String>> files = new LinkedHashMap<>();
            if (ct != null && ct.startsWith("multipart/")) {
                String host = "http://" + ex.getRequestHeaders().getFirst("Host");
                Multipart.parse(body, ct.substring(ct.indexOf("boundary=") + 9), filesDir, host + "/files/", fields, files);
            } else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            String ak = ex.getRequestHeaders().getFirst("Client-AESKey");
            boolean plain = ak == null || ak.isEmpty() || "aprk".equals(ak);
            String params = fields.get("params");
            JsonObject json;
            if (params == null) {
                // legacy plain services send their values as single fields
                json = new JsonObject();
                for (Map.Entry<String, String> e : fields.entrySet()) json.addProperty(e.getKey(), e.getValue());
            } else {
                json = new JsonParser().parse(plain ? params : Crypto.decryptParams(params, Crypto.serverDecryptKey(ak))).getAsJsonObject();
            }
            Req req = new Req(method, path, json, files, store.session(str(json, "token")));
            req.host = "http://" + ex.getRequestHeaders().getFirst("Host");
            Reply rep;
            if (!rt.open && req.session == null) {
                rep = Reply.err(401, "登录已失效，请重新登录");
            } else {
                synchronized (store) {
                    rep = rt.handler.handle(req);
                }
            }
            reply(ex, rep, plain ? null : str(json, "puk"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e), null);
        }
    }

    private void reply(HttpExchange ex, Reply rep, String puk) throws Exception {
        JsonObject env = new JsonObject();
        env.addProperty("code", rep.code);
        env.addProperty("msg", rep.msg);
        if (rep.power != null) env.add("power", GSON.toJsonTree(rep.power));
        if (rep.pageInfo != null) env.add("pageInfo", GSON.toJsonTree(rep.pageInfo));
        if (rep.data != null) {
            JsonElement data = GSON.toJsonTree(rep.data);
            if (data.isJsonObject() && !data.getAsJsonObject().has("timestamp")) {
                data.getAsJsonObject().addProperty("timestamp", System.currentTimeMillis());
            }
            if (puk == null) {
                env.add("data", data);
            } else {
                String key = Crypto.newAesKey();
                env.addProperty("data", Crypto.aesEncrypt(data.toString(), key));
                String encKey = Crypto.rsaEncrypt(key, puk);
                ex.getResponseHeaders().add("Server-AESKey", encKey);
                ex.getResponseHeaders().add("Client-AESKey", encKey);
            }
        }
        send(ex, 200, env.toString(), "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type == null ? "text/plain;charset=UTF-8" : type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void serveFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            send(ex, 404, "no file", null);
            return;
        }
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
        }
    }

    private static void serveResource(HttpExchange ex, String name) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                send(ex, 404, "no page", null);
                return;
            }
            byte[] b = readAll(in);
            ex.getResponseHeaders().add("Content-Type", name.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /** A decoded request: its JSON (businessParams, pageInfo …), uploaded file URLs by part name, its session. */
    public static class Req {
        public final String method, path;
        public final JsonObject json, params;
        public final Map<String, List<String>> files;
        public final Store.Session session;
        /** "http://host:port" as the client called it (for URLs of served files). */
        public String host;

        Req(String method, String path, JsonObject json, Map<String, List<String>> files, Store.Session session) {
            this.method = method;
            this.path = path;
            this.json = json;
            this.params = json.has("businessParams") && json.get("businessParams").isJsonObject() ? json.getAsJsonObject("businessParams") : json;
            this.files = files;
            this.session = session;
        }

        /** A business parameter as text (null when absent). */
        public String str(String key) {
            return StubServer.str(params, key);
        }

        public String action() {
            return str("action");
        }

        public List<String> files(String part) {
            return files.containsKey(part) ? files.get(part) : new ArrayList<>();
        }

        /** pageInfo {pageNum (0-based), pageSize}; pageSize 0 = everything. */
        public int pageNum() {
            JsonObject p = json.has("pageInfo") ? json.getAsJsonObject("pageInfo") : null;
            return p != null && p.has("pageNum") ? p.get("pageNum").getAsInt() : 0;
        }

        public int pageSize() {
            JsonObject p = json.has("pageInfo") ? json.getAsJsonObject("pageInfo") : null;
            return p != null && p.has("pageSize") ? p.get("pageSize").getAsInt() : 0;
        }
    }

    /** The reply envelope; data goes out encrypted. */
    public static class Reply {
        public int code = 200;
        public String msg = "成功";
        public Object data, power, pageInfo;

        public static Reply ok(Object data) {
            Reply r = new Reply();
            r.data = data;
            return r;
        }

        public static Reply err(int code, String msg) {
            Reply r = new Reply();
            r.code = code;
            r.msg = msg;
            return r;
        }

        public Reply msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Reply power(Object power) {
            this.power = power;
            return this;
        }

        /** data {list: the requested page}, pageInfo {pageNum, pageSize, total}. */
        public static Reply page(List<?> all, Req r) {
            int size = r.pageSize(), from = size <= 0 ? 0 : Math.min(all.size(), r.pageNum() * size);
            int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, to)));
            Reply rep = ok(data);
            Map<String, Object> pi = new LinkedHashMap<>();
            pi.put("pageNum", r.pageNum());
            pi.put("pageSize", size);
            pi.put("total", all.size());
            rep.pageInfo = pi;
            return rep;
        }
    }

    /** Runs alone: port from the first argument, else from -Dserver.url, else 8080. */
    public static void main(String[] args) throws Exception {
        int port = 8080;
        if (args.length > 0) port = Integer.parseInt(args[0]);
        else if (System.getProperty("server.url") != null) port = URI.create(System.getProperty("server.url")).getPort();
        int bound = new StubServer().start(port);
        System.out.println("stub server listening on http://127.0.0.1:" + bound);
        Thread.currentThread().join();
    }

    static String newFileName(String name) {
        return UUID.randomUUID().toString().substring(0, 8) + "-" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
