/*
 * Base of the realtime-log events: a subclass passes a kind and a name, may set the common fields,
 * and adds its own fields by overriding addParams. toParams flattens everything into one
 * alternating key/value array. The name is left out of that array because RLogcat uses it as the
 * event id.
 */
package com.syronix.rlog.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One realtime-log event: its kind, name, time and the common extra fields. RLogcat turns it
 * into a stats event (id = name) with the fields as parameters.
 */
public abstract class BaseEvent {

    protected String kind;
    protected String name;
    /**
     * Taken when the event object is built, not when it is reported; setTime overrides it.
     */
    protected long time = System.currentTimeMillis();
    protected String ext1;
    protected String ext2;
    protected String content;
    /**
     * transient keeps this flag out of any serialized form of the event.
     */
    private transient boolean immediately;

    protected BaseEvent(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Marks the event to be sent at once instead of with the next batch. */
    public void sendImmediately(boolean immediately) {
        this.immediately = immediately;
    }

    public boolean isImmediately() {
        return immediately;
    }

    /** The event's fields as key/value pairs; empty fields are left out. */
    public String[] toParams() {
        // Example: kind "dot", time 5 and content "x" give [rlog_kind, dot, rlog_time, 5, content,
        // x], and a subclass's pairs follow.
        List<String> out = new ArrayList<>();
        put(out, "rlog_kind", kind);
        put(out, "rlog_time", String.valueOf(time));
        put(out, "ext1", ext1);
        put(out, "ext2", ext2);
        put(out, "content", content);
        addParams(out);
        return out.toArray(new String[0]);
    }

    protected void addParams(List<String> out) {
    }

    /**
     * Null or empty values add nothing, so keys and values always stay paired.
     */
    protected static void put(List<String> out, String key, String value) {
        if (value != null && !value.isEmpty()) {
            out.add(key);
            out.add(value);
        }
    }
}
