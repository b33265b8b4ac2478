/*
 * Part of the stand-in backend (see StubServer): replaces the sports API server — content lists
 * (home feed, sport lists, banners, medal catalogue, user center entries, register options)
 * read from data/content.json and filtered by the request's parameters; medals granted and worn;
 * sport results stored and ranked; uploads kept and served back. Also replaces the game servers:
 * result videos (jump/plan setvideo, sport lab distinguish/activity videos) kept with their
 * result, activity task advances (gtactivity) recorded, PK rivals chosen from other users' bests,
 * coins earned by reports and spent on props, props bought and worn, the partner's time left.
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
import java.util.HashMap;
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
    /** PK results received (playerOne, playerTwo). */
    public final List<Map<String, String>> pkReports = new java.util.concurrent.CopyOnWriteArrayList<>();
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
        e.put("/sports/jump/setvideo", r -> video(r, "jump", "id"));
        e.put("/sports/plan/setvideo", r -> video(r, "plan", "id"));
        e.put("/ucenter/sport/distinguishvideo", r -> video(r, "distinguish", null));
        e.put("/sports/activity/setvideo", r -> video(r, "activity", null));
        e.put("/sports/sport/distinguishvideo", r -> video(r, "sportDistinguish", null));
        e.put("/sports/index/pxinfo", this::pxInfo);
        e.put("/sports/px/detail", this::pxDetail);
        e.put("/gtactivity/task/thirduseradvance", r -> advance(r, r.str("behaviorId")));
        e.put("/gtactivity/task/userAdvance", r -> advance(r, r.str("type")));
        e.put("/sports/activity/pkreport", r -> {
            pkReports.add(new LinkedHashMap<>(r.params));
            return new JsonObject();
        });
        e.put("/sports/props/list", this::propsList);
        e.put("/sports/props/show", this::propsShow);
        e.put("/sports/props/buy", this::propsBuy);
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

    /**
     * The user of a request; a guest (no login token) is a user without medals, since the My tab
     * asks for the medals of a guest too. errNo 3 for a token that is not or no longer valid.
     */
    private Accounts.User userOrGuest(StubServer.Req r) throws StubServer.Fail {
        return r.token().isEmpty() ? new Accounts.User() : accounts.user(r);
    }

    /** The catalogue; tag 3 marks the medals the user has, 1 the others. */
    private Object medalAll(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = userOrGuest(r);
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
        Accounts.User u = userOrGuest(r);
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
        Accounts.User u = userOrGuest(r);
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

    /** Grants one medal the user doesn't have yet (the "blind box"; a guest's is not granted); id 0 when all are owned. */
    private Object medalRand(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = userOrGuest(r);
        List<Integer> open = new ArrayList<>();
        for (JsonElement m : catalogue()) {
            int id = m.getAsJsonObject().get("id").getAsInt();
            if (!u.medals.contains(id)) open.add(id);
        }
        int id = 0;
        if (!open.isEmpty()) {
            id = open.get(new java.util.Random().nextInt(open.size()));
            // a guest's blind box is only shown: nothing is granted without an account
            if (u.uid != 0) grant(u, id);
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

    /**
     * The user's best for the type and duration (record, recordId) and, for a PK (isPk 1), the
     * rival: the best result of another user for the same type and duration, with its per-time
     * point counts (from the "detail" the rival's report sent) as rivalDetail.
     */
    private Object jumpPre(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        int type = r.num("type"), duration = r.num("duration");
        Result mine = null, rival = null;
        synchronized (results) {
            for (Result x : results) {
                if (!"jump".equals(x.kind) || x.type != type || x.duration != duration) continue;
                if (x.uid == u.uid) {
                    if (mine == null || x.num > mine.num) mine = x;
                } else if (rival == null || x.num > rival.num) {
                    rival = x;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("record", mine == null ? 0 : mine.num);
        out.addProperty("recordId", mine == null ? 0 : mine.id);
        out.addProperty("canEnterHighLight", 0);
        out.addProperty("uname", u.uname);
        out.addProperty("avatar", u.avatar);
        out.add("passInfo", new JsonArray());
        out.addProperty("energyTime", false);
        JsonObject pk = new JsonObject();
        JsonArray detail = new JsonArray();
        if (r.num("isPk") == 1 && rival != null) {
            Accounts.User ru = null;
            for (Accounts.User x : accounts.all()) if (x.uid == rival.uid) ru = x;
            pk.addProperty("rivalUid", rival.uid);
            pk.addProperty("rivalAvatar", ru == null ? "" : ru.avatar);
            pk.addProperty("rivalName", ru == null ? "" : ru.uname);
            pk.addProperty("rivalNum", rival.num);
            pk.addProperty("rivalRid", rival.id);
            try {
                for (JsonElement p : JsonParser.parseString(rival.params.getOrDefault("detail", "[]")).getAsJsonArray()) {
                    detail.add(p.getAsJsonObject().has("num") ? p.getAsJsonObject().get("num").getAsInt() : 0);
                }
            } catch (RuntimeException ignored) {
                // a report without a readable detail gives no per-point counts
            }
        } else {
            pk.addProperty("rivalUid", 0);
            pk.addProperty("rivalAvatar", "");
            pk.addProperty("rivalName", "");
            pk.addProperty("rivalNum", 0);
            pk.addProperty("rivalRid", 0);
        }
        pk.add("rivalDetail", detail);
        out.add("pkInfo", pk);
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
        if ("jump".equals(kind) && r.num("totalCoin") > 0) coins.merge(u.uid, r.num("totalCoin"), Integer::sum);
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

    /** Partner time: seconds left of the partner props the user bought (0: none, go and buy one). */
    private Object rankInit(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.userOrNull(r);
        long left = 0;
        if (u != null) {
            for (long until : expiries.getOrDefault(u.uid, new HashMap<>()).values()) {
                left = Math.max(left, (until - System.currentTimeMillis()) / 1000);
            }
        }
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

    // ---- result videos -------------------------------------------------------------------

    /** A video (and picture) sent for a result or a sport lab session. */
    public static class Video {
        public String kind;
        public long uid;
        /** The result it belongs to (jump/plan setvideo with the id of a result of this user), else null. */
        public Result result;
        public Map<String, String> params;
        /** Form field ("img", "video") -> the stored file's URL path (/upload/NAME). */
        public final Map<String, String> files = new LinkedHashMap<>();
    }

    public final List<Video> videos = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The videos of one kind ("jump", "plan", "distinguish", "activity"). */
    public List<Video> videos(String kind) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos) if (v.kind.equals(kind)) out.add(v);
        return out;
    }

    /**
     * Keeps the files of a video upload (at least one file is needed) under /upload/, linked to
     * the user's result named by idParam when there is one; answers the stored URLs.
     */
    private Object video(StubServer.Req r, String kind, String idParam) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        if (r.files.isEmpty()) throw new StubServer.Fail(Accounts.PARAM_ERROR, "no file");
        Video v = new Video();
        v.kind = kind;
        v.uid = u.uid;
        v.params = new LinkedHashMap<>(r.params);
        if (idParam != null) {
            long id = r.num(idParam);
            synchronized (results) {
                for (Result x : results) if (x.id == id && x.uid == u.uid && x.kind.equals(kind)) v.result = x;
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String original = r.str(f.getKey() + ".filename");
            int dot = original.lastIndexOf('.');
            String name = u.uid + "-" + System.nanoTime() + "-" + f.getKey() + (dot < 0 ? "" : original.substring(dot));
            uploads.put(name, f.getValue());
            v.files.put(f.getKey(), "/upload/" + name);
            out.addProperty(f.getKey(), "/upload/" + name);
        }
        videos.add(v);
        return out;
    }

    // ---- activity tasks ------------------------------------------------------------------

    /** One activity task step reported (gtactivity thirduseradvance / userAdvance). */
    public static class Advance {
        public long uid;
        public String activityId, taskId, behavior;
        public Map<String, String> params;
    }

    public final List<Advance> advances = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Records a task step; data is true when the step is new for the user, false when it was already done. */
    private Object advance(StubServer.Req r, String behavior) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        if (r.str("activityId").isEmpty() || r.str("taskId").isEmpty()) {
            throw new StubServer.Fail(Accounts.PARAM_ERROR, "no activity or task");
        }
        boolean fresh = true;
        for (Advance a : advances) {
            fresh &= !(a.uid == u.uid && a.activityId.equals(r.str("activityId")) && a.taskId.equals(r.str("taskId"))
                    && a.behavior.equals(behavior));
        }
        Advance a = new Advance();
        a.uid = u.uid;
        a.activityId = r.str("activityId");
        a.taskId = r.str("taskId");
        a.behavior = behavior;
        a.params = new LinkedHashMap<>(r.params);
        advances.add(a);
        JsonObject out = new JsonObject();
        out.addProperty("data", fresh);
        return out;
    }

    // ---- coins and props -----------------------------------------------------------------

    /** Coins per uid: earned by jump reports (totalCoin), spent on props. */
    private final Map<Long, Integer> coins = new ConcurrentHashMap<>();
    /** Props owned per uid, and the prop worn per uid and category. */
    private final Map<Long, Set<Integer>> owned = new ConcurrentHashMap<>();
    private final Map<Long, Map<Integer, Integer>> worn = new ConcurrentHashMap<>();
    /** End (ms) of the props bought for a time (the catalogue's partnerDays), per uid and prop. */
    private final Map<Long, Map<Integer, Long>> expiries = new ConcurrentHashMap<>();

    public int coins(long uid) {
        return coins.getOrDefault(uid, 0);
    }

    public void addCoins(long uid, int n) {
        coins.merge(uid, n, Integer::sum);
    }

    public Set<Integer> ownedProps(long uid) {
        return new HashSet<>(owned.getOrDefault(uid, new HashSet<>()));
    }

    /** The prop worn in a category, 0 for none. */
    public int wornProp(long uid, int category) {
        Map<Integer, Integer> w = worn.get(uid);
        return w == null ? 0 : w.getOrDefault(category, 0);
    }

    /** The catalogue item of a prop (unfiltered), or a Fail. */
    private JsonObject prop(int propId) throws StubServer.Fail {
        JsonObject list = content().getAsJsonObject("/sports/props/list");
        for (JsonElement p : list.getAsJsonArray("list")) {
            if (p.getAsJsonObject().get("propId").getAsInt() == propId) return p.getAsJsonObject();
        }
        throw new StubServer.Fail(Accounts.PARAM_ERROR, "no such prop");
    }

    /** The props for the sport type, with the user's coins, isHave (owned) and isShow (worn). */
    private Object propsList(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        JsonObject out = filtered("/sports/props/list", r).getAsJsonObject();
        Set<Integer> mine = owned.getOrDefault(u.uid, new HashSet<>());
        for (JsonElement p : out.getAsJsonArray("list")) {
            JsonObject o = p.getAsJsonObject();
            int id = o.get("propId").getAsInt();
            o.addProperty("isHave", mine.contains(id) ? 1 : 0);
            o.addProperty("isShow", wornProp(u.uid, o.get("category").getAsInt()) == id ? 1 : 0);
            Long until = expiries.getOrDefault(u.uid, new HashMap<>()).get(id);
            if (until != null) o.addProperty("expire", until / 1000);
        }
        out.addProperty("coin", coins(u.uid));
        return out;
    }

    /** Wears an owned prop in its category; propId 0 takes the category's prop off. */
    private Object propsShow(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        int id = r.num("propId");
        int category = r.num("category");
        if (id != 0) {
            prop(id);
            if (!owned.getOrDefault(u.uid, new HashSet<>()).contains(id)) {
                throw new StubServer.Fail(4, "prop not owned");
            }
        }
        worn.computeIfAbsent(u.uid, k -> new ConcurrentHashMap<>()).put(category, id);
        return new JsonObject();
    }

    /** Buys a prop with coins: refused (errNo 4) when owned already or the coins don't reach its price. */
    private Object propsBuy(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        int id = r.num("propId");
        JsonObject p = prop(id);
        int price = p.has("price") ? p.get("price").getAsInt() : 0;
        synchronized (coins) {
            Set<Integer> mine = owned.computeIfAbsent(u.uid, k -> ConcurrentHashMap.newKeySet());
            if (mine.contains(id)) throw new StubServer.Fail(4, "prop already owned");
            if (coins(u.uid) < price) throw new StubServer.Fail(4, "not enough coins");
            coins.merge(u.uid, -price, Integer::sum);
            mine.add(id);
            if (p.has("partnerDays")) {
                expiries.computeIfAbsent(u.uid, k -> new ConcurrentHashMap<>())
                        .put(id, System.currentTimeMillis() + p.get("partnerDays").getAsLong() * 86400000L);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("propId", id);
        out.addProperty("coin", coins(u.uid));
        return out;
    }

    // ---- physical test (px) --------------------------------------------------------------

    /** The user's physical test results: jump reports sent with isPx 1, oldest first. */
    public List<Result> pxResults(long uid) {
        List<Result> out = new ArrayList<>();
        synchronized (results) {
            for (Result x : results) {
                if (x.uid == uid && "jump".equals(x.kind) && "1".equals(x.params.get("isPx"))) out.add(x);
            }
        }
        return out;
    }

    /** The head thresholds for the request's grade/sex (first matching "px" standards entry). */
    private JsonObject standards(StubServer.Req r) {
        JsonObject px = content().getAsJsonObject("px");
        JsonArray list = filter(px.getAsJsonArray("standards").deepCopy(), r, true).getAsJsonArray();
        return list.size() == 0 ? new JsonObject() : list.get(0).getAsJsonObject();
    }

    /**
     * Home physical test card: the thresholds (pass, good, perfect, end) for grade/sex, current =
     * the latest px result's num, record = the best; score = the latest px score; each project
     * whose pxType is the type of a px result shows its best num.
     */
    private Object pxInfo(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.userOrNull(r);
        List<Result> px = u == null ? new ArrayList<>() : pxResults(u.uid);
        Result last = px.isEmpty() ? null : px.get(px.size() - 1);
        int best = 0;
        for (Result x : px) best = Math.max(best, x.num);
        JsonObject head = new JsonObject();
        JsonObject std = standards(r);
        head.addProperty("current", last == null ? 0 : last.num);
        head.addProperty("record", best);
        for (String k : new String[]{"pass", "good", "perfect", "end"}) head.addProperty(k, std.has(k) ? std.get(k).getAsLong() : 0);
        JsonArray projects = filter(content().getAsJsonObject("px").getAsJsonArray("project").deepCopy(), r, u != null).getAsJsonArray();
        for (JsonElement p : projects) {
            JsonObject o = p.getAsJsonObject();
            int pxType = o.has("pxType") ? o.get("pxType").getAsInt() : -1;
            int projectBest = -1;
            for (Result x : px) if (x.type == pxType) projectBest = Math.max(projectBest, x.num);
            if (projectBest >= 0 && pxType > 0) {
                o.addProperty("record", String.valueOf(projectBest));
                o.addProperty("isPx", 1);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("score", last == null ? 0 : last.score);
        out.add("head", head);
        out.add("project", projects);
        out.addProperty("isPx", last != null);
        return out;
    }

    /**
     * Physical test detail: isPx, score (latest), days (days with a px test), level (0 below
     * pass, 1 pass, 2 good, 3 perfect, from the latest num), the px results as list; no heart
     * rate is measured (0).
     */
    private Object pxDetail(StubServer.Req r) throws StubServer.Fail {
        Accounts.User u = accounts.user(r);
        List<Result> px = pxResults(u.uid);
        Result last = px.isEmpty() ? null : px.get(px.size() - 1);
        JsonObject std = standards(r);
        int level = 0;
        if (last != null) {
            for (String k : new String[]{"pass", "good", "perfect"}) if (std.has(k) && last.num >= std.get(k).getAsInt()) level++;
        }
        Set<Long> days = new HashSet<>();
        JsonArray list = new JsonArray();
        for (Result x : px) {
            days.add(x.time / 86400000L);
            JsonObject o = new JsonObject();
            o.addProperty("id", x.id);
            o.addProperty("type", x.type);
            o.addProperty("num", x.num);
            o.addProperty("score", x.score);
            o.addProperty("time", x.time / 1000);
            list.add(o);
        }
        JsonObject heart = new JsonObject();
        heart.addProperty("max", 0);
        heart.addProperty("min", 0);
        JsonObject out = new JsonObject();
        out.add("heart", heart);
        out.addProperty("isPx", last != null);
        out.addProperty("level", level);
        out.addProperty("days", last == null ? -1 : days.size());
        out.addProperty("score", last == null ? 0 : last.score);
        out.add("list", list);
        return out;
    }
}
