package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: isAppInstalled
 * label: 根据URL判断APP应用是否安装
 * description: 根据URL判断APP应用是否安装
 */
public class HYCore_isAppInstalledModel {
    public static class Param implements Serializable {
        //APP应用URL地址
        public String url;
    }
    
    /**
     * isInstalled is a long flag and reads as 0 when not set.
     */
    public static class Result implements Serializable {
        //是否安装
        public long isInstalled;
    }
}
