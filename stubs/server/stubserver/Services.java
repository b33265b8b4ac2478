/*
 * Part of the stand-in backend (see StubServer): replaces the app's background service servers —
 * the stats (nlog) report receiver, the experiment (AB test) server, the Arc log upload service,
 * the region (IP) check and the app update report receiver. Experiments and the region rule come
 * from data/content.json; what arrives (stat events, log uploads, update reports) is kept in
 * memory for tests to read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Services {

    /** One stats event as EventLogger sends it, with the fields of the report that carried it. */
    public static class StatEvent {
        public String id = "", page = "", label;
        public long time;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** app, uid, uname, channel, field, did, ... of the report. */
        public final Map<String, String> report = new LinkedHashMap<>();

        @Override
        public String toString() {
            return id + (label == null ? "" : "[" + label + "]") + params;
        }
    }

    /** One Arc log file upload. */
    public static class LogUpload {
        public String appid, source, uid, type, logId, roomId, fileName;
        public byte[] bytes;
    }

    private final Sports sports;
    private final List<StatEvent> statEvents = new CopyOnWriteArrayList<>();
    private final List<LogUpload> logUploads = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> abFetches = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> updateReports = new CopyOnWriteArrayList<>();
    /** Addresses a test marks as outside the allowed region (besides the content file's list). */
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();

    Services(Sports sports) {
        this.sports = sports;
    }

    void register(Map<String, StubServer.Endpoint> e) {
        e.put("/sports/app/ipstatus", this::ipStatus);
        e.put("/nlogtj/app_test", this::stats);
        e.put("/abtest/api/fetch", this::abFetch);
        e.put("/uploader/v1/upload", this::logUpload);
        e.put("/pluto/app/updatereport", r -> {
            updateReports.add(new LinkedHashMap<>(r.params));
            return new JsonObject();
        });
    }

    // ---- accessors for tests -------------------------------------------------------------

    /** Every stats event received, oldest first. */
    public List<StatEvent> statEvents() {
        return Collections.unmodifiableList(new ArrayList<>(statEvents));
    }

    /** The stats events with this id. */
    public List<StatEvent> statEvents(String id) {
        List<StatEvent> out = new ArrayList<>();
        for (StatEvent s : statEvents) if (s.id.equals(id)) out.add(s);
        return out;
    }

    public List<LogUpload> logUploads() {
        return Collections.unmodifiableList(new ArrayList<>(logUploads));
    }

    /** The form of each experiment fetch (appId, uid, channel, env, ...). */
    public List<Map<String, String>> abFetches() {
        return Collections.unmodifiableList(new ArrayList<>(abFetches));
    }

    /** taskId/status of each app update report. */
    public List<Map<String, String>> updateReports() {
        return Collections.unmodifiableList(new ArrayList<>(updateReports));
    }

    /** Marks (true) or clears an IP address as outside the allowed region. */
    public void setBlocked(String address, boolean isBlocked) {
        if (isBlocked) blocked.add(address);
        else blocked.remove(address);
    }

    // ---- endpoints -----------------------------------------------------------------------

    /**
     * Region check: status 1 with the content file's tips when the caller's address is in the
     * "ipBlock" list of the content file or was marked by setBlocked; else status 0.
     */
    private Object ipStatus(StubServer.Req r) {
        JsonObject rule = sports.content().getAsJsonObject("ipBlock");
        boolean isBlocked = blocked.contains(r.remote);
        if (rule != null && rule.has("blocked")) {
            for (JsonElement a : rule.getAsJsonArray("blocked")) isBlocked |= a.getAsString().equals(r.remote);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", isBlocked ? 1 : 0);
        out.addProperty("tips", isBlocked && rule != null && rule.has("tips") ? rule.get("tips").getAsString() : "");
        return out;
    }

    /**
     * Stats report: the form fields go with each event of the "events" JSON array
     * ({id, time, page, [label], params}). A report without a readable array is refused.
     */
    private Object stats(StubServer.Req r) throws StubServer.Fail {
        JsonArray events;
        try {
            events = JsonParser.parseString(r.str("events")).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new StubServer.Fail(Accounts.PARAM_ERROR, "no events");
        }
        Map<String, String> report = new LinkedHashMap<>(r.params);
        report.remove("events");
        for (JsonElement el : events) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();
            StatEvent s = new StatEvent();
            s.id = o.has("id") ? o.get("id").getAsString() : "";
            s.time = o.has("time") ? o.get("time").getAsLong() : 0;
            s.page = o.has("page") ? o.get("page").getAsString() : "";
            s.label = o.has("label") ? o.get("label").getAsString() : null;
            if (o.has("params") && o.get("params").isJsonObject()) {
                for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("params").entrySet()) {
                    s.params.put(p.getKey(), p.getValue().isJsonPrimitive() ? p.getValue().getAsString() : p.getValue().toString());
                }
            }
            s.report.putAll(report);
            statEvents.add(s);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", events.size());
        return out;
    }

    /**
     * Experiments: the "/abtest/api/fetch" list of the content file, filtered by the form (an
     * item's _match on appId, env, channel, uid, ...). Values of type "5" are JSON strings.
     */
    private Object abFetch(StubServer.Req r) throws StubServer.Fail {
        if (r.str("appId").isEmpty()) throw new StubServer.Fail(Accounts.PARAM_ERROR, "no appId");
        abFetches.add(new LinkedHashMap<>(r.params));
        return sports.filtered("/abtest/api/fetch", r);
    }

    /** Arc log upload: the "upload" file and its fields are kept; errNo 0 tells the app to delete it. */
    private Object logUpload(StubServer.Req r) throws StubServer.Fail {
        byte[] file = r.files.get("upload");
        if (file == null || file.length == 0) throw new StubServer.Fail(Accounts.PARAM_ERROR, "no file");
        LogUpload u = new LogUpload();
        u.appid = r.str("appid");
        u.source = r.str("source");
        u.uid = r.str("uid");
        u.type = r.str("type");
        u.logId = r.str("logId");
        u.roomId = r.str("roomId");
        u.fileName = r.str("upload.filename");
        u.bytes = file;
        logUploads.add(u);
        JsonObject out = new JsonObject();
        out.addProperty("logId", u.logId);
        out.addProperty("size", file.length);
        return out;
    }
}
