/*
 * Gson fills the fields from the quit message by name, so type, params, localId and isNewRecord
 * must match its keys; there are no setters.
 */
package com.dradenor.zybai;

/**
 * The game's quit message (JSON, read with Gson): how it quit ("showReport" opens the result
 * page) and the record it made.
 */
public class QuitInfo {
    private String type;
    private Params params;

    public static class Params {
        private String localId;
        private String isNewRecord;

        public String getLocalId() {
            return localId;
        }

        public String getIsNewRecord() {
            return isNewRecord;
        }
    }

    public String getType() {
        return type;
    }

    public Params getParams() {
        // Never null: with no params in the message a new Params with both fields null is
        // returned, and it is not stored, so each call gives a fresh one.
        return params == null ? new Params() : params;
    }
}
