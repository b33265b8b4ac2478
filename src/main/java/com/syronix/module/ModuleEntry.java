/*
 * Holds one dynamic module's name, download url, hash and manage type. All four are set once in
 * the constructor and then only read back through the getters.
 */
package com.syronix.module;

/** A dynamic module packed with the app: name, download url, content hash and how it is managed. */
public class ModuleEntry {

    private final String name;
    private final String url;
    private final String hash;
    private final int manageType;

    /**
     * Nothing is checked here, so null strings or any manage type are stored as given.
     */
    public ModuleEntry(String name, String url, String hash, int manageType) {
        this.name = name;
        this.url = url;
        this.hash = hash;
        this.manageType = manageType;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

    /** 1 = managed by the module manager. */
    public int getManageType() {
        return manageType;
    }
}
