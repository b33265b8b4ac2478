/*
 * Plain fields the version query reply is read into: the error number and text, and under data the
 * module's version, full and diff download urls with their hashes and sizes, and two config
 * strings.
 */
package com.syronix.zpm.bean;

/**
 * Reply of the module version query ({errNo, errstr, data}).
 */
public class QueryModuleBean {
    public int errNo;
    public String errstr;
    public Data data;

    public static class Data {
        public String moduleName;
        public String updateTime;
        public long updateVersion;
        public String version;
        public String url;
        public String hash;
        public int size;
        public String diffUrl;
        public String diffHash;
        public int diffSize;
        public String mdataConfig;
        public String vdataConfig;
    }
}
