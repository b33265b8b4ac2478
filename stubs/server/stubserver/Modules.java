/*
 * Part of the stand-in backend (see StubServer): replaces the ZPM module server — the module list
 * sync (/zpm/module/modulelist), the single module version query (/zpm/module/moduleversion) and
 * the file host that serves the module files. The modules are the "zpm" entry of
 * data/content.json; each names a real file under stubs/server/data/ whose MD5 and size the
 * server computes, and whose URL is /zpm/file/<name>.<md5>.<ext> on this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Modules {

    static final String FILE_PATH = "/zpm/file/";

    private final Sports sports;
    private final File dataDir;
    /** The "modules" form of each sync and the query string of each version query. */
    private final List<Map<String, String>> syncs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> queries = new CopyOnWriteArrayList<>();
    /** Names of the module files served, in order. */
    private final List<String> downloads = new CopyOnWriteArrayList<>();

    Modules(Sports sports, File dataDir) {
        this.sports = sports;
        this.dataDir = dataDir;
    }

    void register(Map<String, StubServer.Endpoint> e) {
        e.put("/zpm/module/modulelist", this::moduleList);
        e.put("/zpm/module/moduleversion", this::moduleVersion);
    }

    // ---- accessors for tests -------------------------------------------------------------

    public List<Map<String, String>> syncs() {
        return Collections.unmodifiableList(new ArrayList<>(syncs));
    }

    public List<Map<String, String>> queries() {
        return Collections.unmodifiableList(new ArrayList<>(queries));
    }

    /** The file names (<name>.<md5>.<ext>) fetched from /zpm/file/, oldest first. */
    public List<String> downloads() {
        return Collections.unmodifiableList(new ArrayList<>(downloads));
    }

    /** MD5 (hex) of a module's file, as the server sends it in "hash"; null for an unknown module. */
    public String hash(String moduleName) {
        JsonObject m = module(moduleName);
        return m == null ? null : md5(read(m));
    }

    // ---- catalogue -----------------------------------------------------------------------

    private JsonObject zpm() {
        JsonObject z = sports.content().getAsJsonObject("zpm");
        return z == null ? new JsonObject() : z;
    }

    private JsonObject module(String name) {
        JsonArray list = zpm().getAsJsonArray("modules");
        if (list != null) {
            for (JsonElement m : list) {
                if (m.getAsJsonObject().get("moduleName").getAsString().equals(name)) return m.getAsJsonObject();
            }
        }
        return null;
    }

    private byte[] read(JsonObject m) {
        File f = new File(dataDir, m.get("file").getAsString());
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("module file " + f.getAbsolutePath() + ": " + e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    private static String ext(String file) {
        int dot = file.lastIndexOf('.');
        return dot < 0 ? "bin" : file.substring(dot + 1);
    }

    /** A module as the app reads it, with url, hash and size from its file; no diff (patch) is offered. */
    private JsonObject describe(JsonObject m, StubServer.Req r) {
        byte[] data = read(m);
        String name = m.get("moduleName").getAsString();
        String hash = md5(data);
        JsonObject o = new JsonObject();
        o.addProperty("moduleName", name);
        o.addProperty("autoUpdate", m.has("autoUpdate") ? m.get("autoUpdate").getAsInt() : 0);
        o.addProperty("diffMode", m.has("diffMode") ? m.get("diffMode").getAsInt() : 0);
        o.addProperty("net", m.has("net") ? m.get("net").getAsString() : "");
        o.addProperty("url", "http://" + r.host + FILE_PATH + name + "." + hash + "." + ext(m.get("file").getAsString()));
        o.addProperty("hash", hash);
        o.addProperty("size", data.length);
        o.addProperty("diffUrl", "");
        o.addProperty("diffHash", "");
        o.addProperty("diffSize", 0);
        o.addProperty("updateVersion", m.get("updateVersion").getAsLong());
        o.addProperty("updateTime", m.has("updateTime") ? m.get("updateTime").getAsString() : "");
        o.addProperty("version", m.has("version") ? m.get("version").getAsString() : "");
        o.addProperty("vdataConfig", m.has("vdataConfig") ? m.get("vdataConfig").getAsString() : "");
        o.addProperty("mdataConfig", m.has("mdataConfig") ? m.get("mdataConfig").getAsString() : "");
        o.addProperty("filePath", "");
        return o;
    }

    /** The bytes of /zpm/file/<name>.<md5>.<ext> when that is the current file of a module; else null. */
    byte[] file(String fileName) {
        int dot = fileName.indexOf('.');
        if (dot <= 0) return null;
        JsonObject m = module(fileName.substring(0, dot));
        if (m == null) return null;
        byte[] data = read(m);
        String expected = m.get("moduleName").getAsString() + "." + md5(data) + "." + ext(m.get("file").getAsString());
        if (!expected.equals(fileName)) return null;
        downloads.add(fileName);
        return data;
    }

    // ---- endpoints -----------------------------------------------------------------------

    /**
     * The module config for the modules the app names in "modules" ([{name, updateVersion, url,
     * hash}]; all catalogue modules when it names none). updateVersion of the reply is the
     * highest of the modules sent.
     */
    private Object moduleList(StubServer.Req r) throws StubServer.Fail {
        if (r.str("appId").isEmpty()) throw new StubServer.Fail(Accounts.PARAM_ERROR, "no appId");
        Set<String> names = new LinkedHashSet<>();
        try {
            JsonElement sent = JsonParser.parseString(r.str("modules"));
            if (sent.isJsonArray()) {
                for (JsonElement m : sent.getAsJsonArray()) {
                    if (m.isJsonObject() && m.getAsJsonObject().has("name")) names.add(m.getAsJsonObject().get("name").getAsString());
                }
            }
        } catch (RuntimeException e) {
            throw new StubServer.Fail(Accounts.PARAM_ERROR, "bad modules");
        }
        Map<String, String> sync = new LinkedHashMap<>(r.params);
        syncs.add(sync);
        JsonObject z = zpm();
        JsonObject modules = new JsonObject();
        long top = 0;
        JsonArray list = z.getAsJsonArray("modules");
        if (list != null) {
            for (JsonElement el : list) {
                JsonObject m = el.getAsJsonObject();
                String name = m.get("moduleName").getAsString();
                if (!names.isEmpty() && !names.contains(name)) continue;
                JsonObject d = describe(m, r);
                modules.add(name, d);
                top = Math.max(top, d.get("updateVersion").getAsLong());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("app", z.has("app") ? z.get("app").getAsString() : r.str("appId"));
        out.addProperty("desc", z.has("desc") ? z.get("desc").getAsString() : "");
        out.addProperty("duration", z.has("duration") ? z.get("duration").getAsInt() : 0);
        out.addProperty("updateTime", z.has("updateTime") ? z.get("updateTime").getAsString() : "");
        out.addProperty("updateVersion", top);
        out.add("modules", modules);
        return out;
    }

    /**
     * One module's current version. A module whose catalogue entry names a runtime answers only
     * that runtime; an unknown module (or runtime) is errNo 1, which the app reports as a failed query.
     */
    private Object moduleVersion(StubServer.Req r) throws StubServer.Fail {
        queries.add(new LinkedHashMap<>(r.params));
        JsonObject m = module(r.str("moduleName"));
        if (m == null) throw new StubServer.Fail(Accounts.PARAM_ERROR, "no such module");
        if (m.has("runtime") && !m.get("runtime").getAsString().equals(r.str("runtime"))) {
            throw new StubServer.Fail(Accounts.PARAM_ERROR, "module not built for runtime " + r.str("runtime"));
        }
        JsonObject d = describe(m, r);
        d.remove("autoUpdate");
        d.remove("diffMode");
        d.remove("net");
        d.remove("filePath");
        return d;
    }
}
