/*
 * Per-record fields; topic and tag start empty, and level and timestamp start at zero.
 */
package com.syronix.arccore.arc_log;

/**
 * What the handle-based Arc core writes with each data record. The core reads these fields by
 * name.
 */
public class ArcLogInfo {

    public String topic = "";
    public int level;
    public String tag = "";
    public long timestamp;
}
