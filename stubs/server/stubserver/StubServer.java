/*
 * Stands in for the app's backend servers (the API host and the passport/session host that
 * ServerConfig and SportsNetConfig point at). A JDK HttpServer on a loopback port that answers the
 * request models of com/dradenor/sports/common/net/model/v1, com/dradenor/jump/models,
 * com/dradenor/api/model (through AccountApi) and com/baidu/homework/common/net/model/v1 with the
 * app's envelope {errNo, errstr, data}. Accounts and sessions live in Accounts, sport data in
 * Sports, content lists in data/content.json; the background services (stats, experiments, log
 * upload, region check) in Services; the ZPM module server and its file host in Modules.
 *
 * Start: new StubServer(0).start(); then point the app at it with pointApp(...) or by writing
 * its baseUrl() into the start_up preferences (env=TEMP, env_host=baseUrl()). Or run main()
 * (classpath: the compiled server, gson and the Android jar, which pointApp names).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The property that ServerConfig reads for the TEMP host when the start_up preference has none. */
    public static final String HOST_PROPERTY = "bfsports.env_host";

    /** One endpoint: the request in, the reply's data out (or a Fail for an errNo). */
    public interface Endpoint {
        Object handle(Req req) throws Fail;
    }

    /** A reply with errNo != 0. */
    public static class Fail extends Exception {
        public final int errNo;

        public Fail(int errNo, String errstr) {
            super(errstr);
            this.errNo = errNo;
        }
    }

    /** The parameters (query, form or multipart fields), files and cookies of one request. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        /** The Host header ("127.0.0.1:PORT") and the caller's IP address. */
        public String host = "";
        public String remote = "";

        Req(String path) {
            this.path = path;
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int num(String key) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The login token: the ZYBUSS cookie, else the ZYBUSS parameter, as SportsNetConfig sends it. */
        public String token() {
            String t = cookies.get("ZYBUSS");
            if (t == null || t.isEmpty()) t = params.get("ZYBUSS");
            return t == null ? "" : t;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Accounts accounts = new Accounts();
    public final Sports sports;
    public final Services services;
    public final Modules modules;

    public StubServer(int port) {
        this(port, defaultContentFile());
    }

    public StubServer(int port, File contentFile) {
        this.requestedPort = port;
        this.sports = new Sports(accounts, contentFile);
        this.services = new Services(sports);
        this.modules = new Modules(sports, contentFile.getAbsoluteFile().getParentFile());
        accounts.register(endpoints);
        sports.register(endpoints);
        services.register(endpoints);
        modules.register(endpoints);
    }

    /** data/content.json beside this source: -Dstubserver.content=..., else stubs/server/data/content.json under the working directory. */
    static File defaultContentFile() {
        String p = System.getProperty("stubserver.content");
        if (p != null && !p.isEmpty()) return new File(p);
        return new File("stubs/server/data/content.json");
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, what the app's TEMP environment is set to. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * Points the app at this server through its own setting: the start_up preferences env=TEMP
     * and env_host=baseUrl() (read by BaseNetStatisticsTask and ServerConfig at start, written by
     * the debug screen) and the system property that ServerConfig falls back to.
     */
    public void pointApp(android.content.Context context) {
        context.getSharedPreferences("start_up", android.content.Context.MODE_PRIVATE).edit()
                .putString("env", "TEMP").putString("env_host", baseUrl()).commit();
        System.setProperty(HOST_PROPERTY, baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestURI().getPath());
        req.host = ex.getRequestHeaders().getFirst("Host") == null ? "" : ex.getRequestHeaders().getFirst("Host");
        req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        // Stored files: uploads at /upload/NAME, module files at /zpm/file/NAME.MD5.EXT.
        byte[] file = null;
        boolean isFile = false;
        if (req.path.startsWith("/upload/")) {
            isFile = true;
            file = sports.uploads.get(req.path.substring(8));
        } else if (req.path.startsWith(Modules.FILE_PATH)) {
            isFile = true;
            file = modules.file(req.path.substring(Modules.FILE_PATH.length()));
        }
        if (isFile) {
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", contentType(req.path));
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            parse(ex, req);
            Endpoint e = endpoints.get(req.path);
            if (e == null) throw new Fail(404, "no such endpoint: " + req.path);
            Object data = e.handle(req);
            reply.addProperty("errNo", 0);
            reply.addProperty("errstr", "success");
            reply.add("data", GSON.toJsonTree(data == null ? new JsonObject() : data));
        } catch (Fail f) {
            reply.addProperty("errNo", f.errNo);
            reply.addProperty("errstr", f.getMessage());
            reply.add("data", new JsonObject());
        } catch (RuntimeException r) {
            r.printStackTrace();
            reply.addProperty("errNo", 2);
            reply.addProperty("errstr", String.valueOf(r));
            reply.add("data", new JsonObject());
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void parse(HttpExchange ex, Req req) throws IOException {
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) req.cookies.put(part.substring(0, eq).trim(), decode(part.substring(eq + 1).trim()));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req.params, req.files);
        } else if (type.startsWith("application/json")) {
            JsonObject o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            if (o != null) o.entrySet().forEach(en -> req.params.put(en.getKey(),
                    en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString()));
        }
    }

    static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server until killed: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("stub server at " + s.baseUrl());
    }
}
