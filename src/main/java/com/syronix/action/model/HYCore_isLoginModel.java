package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: isLogin
 * label: 判断是否登录
 * description: 判断是否登录
 */
public class HYCore_isLoginModel {
    public static class Param implements Serializable {
    }
    
    /**
     * isLogin, res and result carry the same login flag for different readers; set all three
     * together.
     */
    public static class Result implements Serializable {
        //状态码
        public long status;
        //是否登录(中间状态统一字段)，0-未登录，1-登录
        public long isLogin;
        //返回结果（中间状态统一字段）
        public long res;
        //兼容部分退出重新登录的判断
        public long result;
    }
}
