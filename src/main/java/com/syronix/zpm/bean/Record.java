/*
 * Carries one module's download state between the stored records and RouterDispatcher.
 * clone(Module) starts a record from a config module, copying url, hash, diff and network fields
 * but leaving status at STATUS_NONE and httpErrorRetry false; clone(Record) copies every field,
 * including the in-memory downloading mark.
 */
package com.syronix.zpm.bean;

/**
 * Download record of one module. status: 0 nothing to do, 1 waiting for download, 2 downloaded,
 * -1 download failed. The downloading mark lives only in memory.
 */
public class Record {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = -1;

    public String name;
    public long upversion;
    public boolean isManageResource;
    public int diffMode;
    public String net;
    public int autoUpdate;
    public String url;
    public String hash;
    public int size;
    public String dUrl;
    public String dHash;
    public int diffSize;
    public int status;
    public boolean httpErrorRetry;
    public String filePath;
    public boolean unClean;

    /**
     * transient keeps the mark out of serialized records, so a reloaded record starts as not
     * downloading; volatile lets the dispatcher threads see markTaskDownloading and
     * clearTaskDownloading at once.
     */
    private transient volatile boolean downloading;

    public boolean isTaskDownloading() {
        return downloading;
    }

    public void markTaskDownloading() {
        downloading = true;
    }

    public void clearTaskDownloading() {
        downloading = false;
    }

    public static Record clone(ZPMBean.Data.Module module) {
        Record r = new Record();
        r.name = module.moduleName;
        r.upversion = module.updateVersion;
        r.isManageResource = module.isManageResource;
        r.diffMode = module.diffMode;
        r.net = module.net;
        r.autoUpdate = module.autoUpdate;
        r.url = module.url;
        r.hash = module.hash;
        r.size = module.size;
        // The module's diffUrl and diffHash are kept here as dUrl and dHash.
        r.dUrl = module.diffUrl;
        r.dHash = module.diffHash;
        r.diffSize = module.diffSize;
        r.filePath = module.filePath;
        r.unClean = module.unClean;
        return r;
    }

    public static Record clone(Record o) {
        Record r = new Record();
        r.name = o.name;
        r.upversion = o.upversion;
        r.isManageResource = o.isManageResource;
        r.diffMode = o.diffMode;
        r.net = o.net;
        r.autoUpdate = o.autoUpdate;
        r.url = o.url;
        r.hash = o.hash;
        r.size = o.size;
        r.dUrl = o.dUrl;
        r.dHash = o.dHash;
        r.diffSize = o.diffSize;
        r.status = o.status;
        r.httpErrorRetry = o.httpErrorRetry;
        r.filePath = o.filePath;
        r.unClean = o.unClean;
        r.downloading = o.downloading;
        return r;
    }

    @Override
    public String toString() {
        // Prints name@upversion[status]; for example a record named a at version 3 that finished
        // downloading gives a@3[2].
        return name + "@" + upversion + "[" + status + "]";
    }
}
