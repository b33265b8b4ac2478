/*
 * Sent one per module so the server can compare versions with what is held here; the constructor
 * fills all four fields and toString shows name@updateVersion, for example m@5.
 */
package com.syronix.zpm.bean;

/**
 * A module as sent to the server for comparison: its name, the update version held here and the
 * url and hash of the copy held here.
 */
public class UpdateModuleBean {
    public String name;
    public long updateVersion;
    public String url;
    public String hash;

    public UpdateModuleBean(String name, long updateVersion, String url, String hash) {
        this.name = name;
        this.updateVersion = updateVersion;
        this.url = url;
        this.hash = hash;
    }

    @Override
    public String toString() {
        return name + "@" + updateVersion;
    }
}
