/*
 * Part of the stand-in backend (see StubServer): replaces the sports API server — content lists
 * (home feed, sport lists, banners, medal catalogue, user center entries, register options)
 * read from data/content.json and filtered by the request's parameters; medals granted and worn;
 * sport results stored and ranked; uploads kept and served back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Sports {

    /** One stored sport result (jump/report or plan/report). */
    public static class Result {
        public long id;
        public long uid;
        public String kind;
        public int type, duration, num, score;
        public long time = System.currentTimeMillis();
        public Map<String, String> params;
    }

    private final Accounts accounts;
    private final File contentFile;
    private JsonObject content;
    public final List<Result> results = new ArrayList<>();
    /** Uploaded files by name, served back at /upload/NAME. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private long nextId = 1;
    /** Shared links and install reports received. */
    public final List<String> shares = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<Map<String, String>> installs = new java.util.concurrent.CopyOnWriteArrayList<>();

    Sports(Accounts accounts, File contentFile) {
        this.accounts = accounts;
        this.contentFile = contentFile;
    }

    /** The content file, read on first use and again whenever it changed. */
    synchronized JsonObject content() {
        try {
            content = JsonParser.parseString(new String(Files.readAllBytes(contentFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            if (content == null) throw new IllegalStateException("content file " + contentFile.getAbsolutePath() + ": " + e);
        }
        return content;
    }

    void register(Map<String, StubServer.Endpoint> e) {
        for (String path : content().keySet()) {
            if (path.startsWith("/")) e.put(path, r -> filtered(path, r));
        }
        e.put("/sports/user/update", accounts::update);
        e.put("/sports/medal/all", this::medalAll);
        e.put("/sports/medal/show", this::medalShow);
        e.put("/sports/medal/info", this::medalInfo);
        e.put("/sports/medal/rand", this::medalRand);
        e.put("/sports/medal/use", this::medalUse);
        e.put("/sports/medal/unread", this::medalUnread);
        e.put("/sports/jump/pre", this::jumpPre);
        e.put("/sports/jump/report", r -> report(r, "jump"));
        e.put("/sports/plan/report", r -> report(r, "plan"));
        e.put("/sports/jump/setvideo", r -> new JsonObject());
        e.put("/sports/plan/setvideo", r -> new JsonObject());
        e.put("/sports/index/task", this::task);
        e.put("/sports/rank/init", this::rankInit);
        e.put("/ksnapi/file/upload", r -> upload(r, false));
        e.put("/ksnapi/file/avatar", r -> upload(r, true));
        e.put("/napi/activity/sharesuccess", r -> {
            shares.add(r.str("shareurl"));
            return new JsonObject();
        });
        e.put("/pluto/app/installreport", r -> {
            installs.add(new LinkedHashMap<>(r.params));
            return new JsonObject();
        });
        // Attribution links an install to an ad click; the stand-in has no clicks, so type 0.
        e.put("/gtactivity/attribution/ipua", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("type", 0);
            o.addProperty("url", "");
            return o;
        });
        e.put("/gtactivity/attribution/notice", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("ret", !r.str("url").isEmpty());
            return o;
        });
    }

    /**
     * The data of a content path with its lists filtered: a list item with a "_match" object is
     * kept only when each of its keys is a request parameter whose value is one of the listed
     * values (a comma-separated parameter matches if any part does); "_match" is not sent.
     * "_login": 1 on an item keeps it only for a logged-in user.
     */
    JsonElement filtered(String path, StubServer.Req r) {
        JsonElement data = content().get(path);
        return filter(data.deepCopy(), r, accounts.userOrNull(r) != null);
    }

    private static JsonElement filter(JsonElement el, StubServer.Req r, boolean loggedIn) {
        if (el.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : el.getAsJsonArray()) {
                if (item.isJsonObject() && !matches(item.getAsJsonObject(), r, loggedIn)) continue;
                out.add(filter(item, r, loggedIn));
            }
            return out;
        }
        if (el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            o.remove("_match");
            o.remove("_login");
            for (String k : new ArrayList<>(o.keySet())) o.add(k, filter(o.get(k), r, loggedIn));
        }
        return el;
    }

    private static boolean matches(JsonObject item, StubServer.Req r, boolean loggedIn) {
        if (item.has("_login") && item.get("_login").getAsInt() == 1 && !loggedIn) return false;
        if (!item.has("_match")) return true;
        for (Map.Entry<String, JsonElement> m : item.getAsJsonObject("_match").entrySet()) {
            Set<String> wanted = new HashSet<>();
            if (m.getValue().isJsonArray()) m.getValue().getAsJsonArray().forEach(v -> wanted.add(v.getAsString()));
            else wanted.add(m.getValue().getAsString());
            boolean any = false;
            for (String part : r.str(m.getKey()).split(",")) any |= wanted.contains(part.trim());
            if (!any) return false;
        }
        return true;
    }

    // ---- medals --------------------------------------------------------------------------

    private JsonArray catalogue() {
        return content().getAsJsonArray("medals");
    }

    private JsonObject medal(int id) throws StubServer.Fail {
        for (JsonElement m : catalogue()) if (m.getAsJsonObject().get("id").getAsInt() == id) return m.getAsJsonObject();
        throw new StubServer.Fail(Accounts.PARAM_ERROR, "no such medal");
    }

    /** The catalogue; tag 3 marks the medals the user has, 1 the others. */
    private Object medalAll(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        JsonArray list = new JsonArray();
        for (JsonElement m : catalogue()) {
            JsonObject o = m.getAsJsonObject().deepCopy();
            o.remove("rule");
            int id = o.get("id").getAsInt();
            o.addProperty("tag", u.medals.contains(id) ? 3 : 1);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The medals the user has, the worn one as avatar. */
    private Object medalShow(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        JsonArray list = new JsonArray();
        JsonObject avatar = new JsonObject();
        avatar.addProperty("img", "");
        avatar.addProperty("title", "");
        for (int id : u.medals) {
            JsonObject m = medal(id);
            JsonObject o = new JsonObject();
            o.add("img", m.get("img"));
            o.add("title", m.get("title"));
            o.add("explain", m.get("comment"));
            list.add(o);
            if (id == u.wornMedal) {
                avatar.add("img", m.get("img"));
                avatar.add("title", m.get("title"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("avatar", avatar);
        out.addProperty("count", u.medals.size());
        return out;
    }

    private Object medalInfo(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        int id = r.num("id");
        JsonObject m = medal(id).deepCopy();
        m.remove("rule");
        boolean has = u.medals.contains(id);
        m.addProperty("explain", m.has("comment") ? m.get("comment").getAsString() : "");
        m.addProperty("tag", has ? 3 : 1);
        m.addProperty("isReceive", has);
        m.addProperty("isShow", 1);
        Long t = u.medalTimes.get(id);
        m.addProperty("time", t == null ? 0 : (int) (t / 1000));
        return m;
    }

    /** Grants one medal the user doesn't have yet (the "blind box"); id 0 when all are owned. */
    private Object medalRand(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        List<Integer> open = new ArrayList<>();
        for (JsonElement m : catalogue()) {
            int id = m.getAsJsonObject().get("id").getAsInt();
            if (!u.medals.contains(id)) open.add(id);
        }
        int id = 0;
        if (!open.isEmpty()) {
            id = open.get(new java.util.Random().nextInt(open.size()));
            grant(u, id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    private Object medalUse(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        int id = r.num("id");
        if (!u.medals.contains(id)) throw new StubServer.Fail(Accounts.PARAM_ERROR, "medal not owned");
        u.wornMedal = id;
        return new JsonObject();
    }

    /** Medals granted since the last call. */
    private Object medalUnread(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        JsonArray list = new JsonArray();
        synchronized (unread) {
            List<Integer> ids = unread.remove(u.uid);
            if (ids != null) for (int id : ids) {
                JsonObject m = medal(id);
                JsonObject o = new JsonObject();
                o.add("img", m.get("img"));
                o.add("title", m.get("title"));
                o.addProperty("id", id);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("button", "");
        return out;
    }

    private final Map<Long, List<Integer>> unread = new LinkedHashMap<>();

    private void grant(Accounts.User u, int id) {
        if (u.medals.contains(id)) return;
        u.medals.add(id);
        u.medalTimes.put(id, System.currentTimeMillis());
        synchronized (unread) {
            unread.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(id);
        }
    }

    // ---- results -------------------------------------------------------------------------

    private int best(long uid, int type, int duration) {
        int best = 0;
        synchronized (results) {
            for (Result x : results) {
                if (x.uid == uid && "jump".equals(x.kind) && x.type == type && x.duration == duration) best = Math.max(best, x.num);
            }
        }
        return best;
    }

    private Object jumpPre(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        JsonObject out = new JsonObject();
        out.addProperty("record", best(u.uid, r.num("type"), r.num("duration")));
        out.addProperty("recordId", 0);
        out.addProperty("uname", u.uname);
        out.addProperty("avatar", u.avatar);
        out.add("passInfo", new JsonArray());
        return out;
    }

    /**
     * Stores a result; a jump result gets isNewRecord, its rank among every user's best for the
     * same type and duration, and the medals whose rule (minNum, minCount) it reaches.
     */
    private Object report(StubServer.Req r, String kind) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        Result x = new Result();
        x.uid = u.uid;
        x.kind = kind;
        x.type = r.num("type");
        x.duration = "plan".equals(kind) ? r.num("time") : r.num("duration");
        x.num = r.num("num");
        x.score = r.num("score");
        x.params = new LinkedHashMap<>(r.params);
        int before = best(u.uid, x.type, x.duration);
        synchronized (results) {
            x.id = nextId++;
            results.add(x);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", x.id);
        if ("plan".equals(kind)) return out;
        out.addProperty("isNewRecord", x.num > before ? 1 : 0);
        out.addProperty("pxScore", x.score);
        out.addProperty("rank", rank(u.uid, x.type, x.duration));
        JsonArray medals = new JsonArray();
        int count;
        synchronized (results) {
            count = (int) results.stream().filter(y -> y.uid == u.uid).count();
        }
        for (JsonElement m : catalogue()) {
            JsonObject mo = m.getAsJsonObject();
            int id = mo.get("id").getAsInt();
            JsonObject rule = mo.getAsJsonObject("rule");
            if (rule == null || u.medals.contains(id)) continue;
            boolean ok = (!rule.has("minNum") || x.num >= rule.get("minNum").getAsInt())
                    && (!rule.has("minCount") || count >= rule.get("minCount").getAsInt());
            if (!ok) continue;
            grant(u, id);
            JsonObject o = new JsonObject();
            o.add("img", mo.get("img"));
            o.add("title", mo.get("title"));
            o.addProperty("id", id);
            medals.add(o);
        }
        out.add("medal", medals);
        return out;
    }

    /** 1-based place of uid's best among all users' bests (higher num first). */
    public int rank(long uid, int type, int duration) {
        Map<Long, Integer> bests = new LinkedHashMap<>();
        synchronized (results) {
            for (Result x : results) {
                if ("jump".equals(x.kind) && x.type == type && x.duration == duration) bests.merge(x.uid, x.num, Math::max);
            }
        }
        List<Map.Entry<Long, Integer>> order = new ArrayList<>(bests.entrySet());
        order.sort(Comparator.comparing((Map.Entry<Long, Integer> en) -> en.getValue()).reversed());
        for (int i = 0; i < order.size(); i++) if (order.get(i).getKey() == uid) return i + 1;
        return 0;
    }

    /** Daily task: days with at least one result, and whether today has one. */
    private Object task(StubServer.Req r) throws StubServer.Fail {
        JsonObject out = filtered("taskBase", r).getAsJsonObject();
        Accounts.User u = accounts.userOrNull(r);
        Set<Long> days = new HashSet<>();
        long today = System.currentTimeMillis() / 86400000L;
        if (u != null) {
            synchronized (results) {
                for (Result x : results) if (x.uid == u.uid) days.add(x.time / 86400000L);
            }
        }
        out.addProperty("days", days.size());
        out.addProperty("isTodaySport", days.contains(today));
        return out;
    }

    /** Partner time: seconds left of the partner period that starts with the first result (7 days). */
    private Object rankInit(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.userOrNull(r);
        long first = Long.MAX_VALUE;
        if (u != null) {
            synchronized (results) {
                for (Result x : results) if (x.uid == u.uid) first = Math.min(first, x.time);
            }
        }
        long left = first == Long.MAX_VALUE ? 0 : Math.max(0, (first + 7 * 86400000L - System.currentTimeMillis()) / 1000);
        JsonObject out = new JsonObject();
        out.addProperty("partnerExpire", (int) left);
        return out;
    }

    // ---- uploads -------------------------------------------------------------------------

    /** Keeps the "image" file; the avatar form also becomes the user's avatar. */
    private Object upload(StubServer.Req r, boolean avatar) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        byte[] file = r.files.get("image");
        if (file == null || file.length == 0) throw new StubServer.Fail(Accounts.PARAM_ERROR, "no file");
        String name = u.uid + "-" + System.nanoTime() + ".jpg";
        uploads.put(name, file);
        String url = "/upload/" + name;
        if (avatar) u.avatar = url;
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        out.addProperty("avatar", url);
        out.addProperty("pid", name);
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            out.addProperty("width", img == null ? 0 : img.getWidth());
            out.addProperty("height", img == null ? 0 : img.getHeight());
        } catch (IOException e) {
            out.addProperty("width", 0);
            out.addProperty("height", 0);
        }
        return out;
    }
}
