/*
 * Gson reads and writes these fields by name, both from the server answer and for ReportState's
 * kept copy, so renaming a field changes both formats.
 */
package com.homework.abtest.model;

/**
 * One experiment: its key, the value type ("1" plain, ..., "5" JSON) and the value.
 */
public class ABItemBean {

    private String key;
    private String type;
    private String value;

    public ABItemBean() {
    }

    /**
     * No setter exists, so the fields never change after construction or parsing.
     */
    public ABItemBean(String key, String type, String value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ABItemBean{key=" + key + ", type=" + type + ", value=" + value + "}";
    }
}
