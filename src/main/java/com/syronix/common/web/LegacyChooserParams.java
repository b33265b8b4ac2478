/*
 * An immutable value holder whose three values are fixed at construction and only read back;
 * nothing here checks them, so a null message or source passes through as given.
 */
package com.syronix.common.web;

/**
 * What an old-style file chooser request reports: a message, a code and its source.
 */
public class LegacyChooserParams {
    private final String message;
    private final int code;
    private final String source;

    public LegacyChooserParams(String message, int code, String source) {
        this.message = message;
        this.code = code;
        this.source = source;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }
}
