package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: openBrowser
 * label: 打开第三方浏览器
 * description: 打开第三方浏览器
 */
public class HYCore_openBrowserModel {
    /**
     * Param holds only url, and Result has no fields.
     */
    public static class Param implements Serializable {
        //需要打开的url
        public String url;
    }
    
    public static class Result implements Serializable {
    }
}
