/*
 * Plain holder of one version query's inputs, filled in by callers and passed to
 * ZpmManager.queryModule; it has no behaviour of its own.
 */
package com.syronix.zpm.bean;

/**
 * One module version query: the module name, the version the caller already has, the runtime the
 * module runs in, and where the caller keeps its files.
 */
public class QueryConfig {
    public String name;
    public long updateVersion;
    public String runtime;
    public String runtimeVersion;
    public String filePath;
}
