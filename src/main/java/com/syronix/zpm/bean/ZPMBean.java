/*
 * Holds a server response as an error number, an error string and a Data payload, all in public
 * mutable fields. Data carries app-level values and a map of Module entries keyed by string. Each
 * Module has one set of version, hash, URL and size fields for a full package and another for a
 * diff. Modules compare equal by moduleName alone.
 */
package com.syronix.zpm.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 用于返回服务端下发数据的Bean
 *
 */
public class ZPMBean {

    public int errNo;
    public String errstr;
    public Data data;

    public ZPMBean(int errNo, String errstr, Data data) {
        this.errNo = errNo;
        this.errstr = errstr;
        this.data = data;
    }

    public static ZPMBean createDebugBean() {
        // Builds a placeholder response with errNo 1, empty strings, duration 120, version 0 and
        // an empty mutable module map.
        return new ZPMBean(1, "1970-01-01 08:00:00", new Data("", "", 120, "", 0, new HashMap<>()));
    }

    public static class Data {
        public String app;
        public String desc;
        public int duration;
        public String updateTime;
        public long updateVersion;
        public Map<String, Module> modules;

        public Data(String app, String desc, int duration, String updateTime, long lastVersion, Map<String, Module> modules) {
            this.app = app;
            this.desc = desc;
            this.duration = duration;
            this.updateTime = updateTime;
            // The constructor's lastVersion argument is stored in updateVersion.
            this.updateVersion = lastVersion;
            this.modules = modules;
        }


        public static class Module {

            public int autoUpdate;    /* 是否自动更新资源包*/
            public boolean isManageResource; /* 资源包生命周期是否打开*/
            public String updateTime; /* 模块版本更新时间 */
            public String moduleName; /* 模块名 */
            //资源包信息
            public long updateVersion;   /*版本更新号*/
            public String diffHash;
            public String diffUrl;
            public int diffSize;
            public String version;    /*版本号*/
            public String hash;
            public String url;
            public String net;
            public String filePath;
            public int size;
            public String vdataConfig;
            public int diffMode;
            public String mdataConfig;
            public boolean unClean;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Module module = (Module) o;
                // Only moduleName decides equality, so two modules with the same name but
                // different versions or hashes are equal; a null moduleName on this object throws
                // NullPointerException here.
                return moduleName.equals(module.moduleName);
            }

            @Override
            public int hashCode() {
                // Hashes the same single field that equals compares, so equal modules get equal
                // hash codes; Objects.hash accepts a null name.
                return Objects.hash(moduleName);
            }
        }

    }
}
