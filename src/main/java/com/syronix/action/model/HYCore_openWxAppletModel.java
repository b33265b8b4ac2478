/*
 * Argument and reply shapes for opening a WeChat mini program.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: openWxApplet
 * label: 打开小程序
 * description: 打开微信小程序
 */
public class HYCore_openWxAppletModel {
    public static class Param implements Serializable {
        public String userName;
        /**
         * Defaults to an empty string, not null, as flowPond does.
         */
        public String path = "";
        public long type;
        /**
         * Starts at 1 unless the caller sets it.
         */
        public long handlesURLScheme = 1;
        public String flowPond = "";
    }
    
    public static class Result implements Serializable {
        public long errNo;
        public String errMsg;
    }
}
