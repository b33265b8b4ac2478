package com.syronix.action.model;

import java.io.Serializable;
import java.util.Map;

/*
 * tag: login
 * label: 调起登录功能
 * description: 调起登录功能
 */
public class HYCore_loginModel {
    /**
     * reLogin starts at -9999, so an explicit 0 can be told apart from a value the caller left
     * out.
     */
    public static class Param implements Serializable {
        //重新登录
        public long reLogin = -9999;
        //前登录退出URL
        public String logout;
        //登录，老师为登录成功后触发的Hybrid Action
        public Map<String, Object> login;
        //登录来源
        public String fr;
    }
    
    /**
     * isLogin, res and result all use 1 for success and 0 for failure; fill them alike.
     */
    public static class Result implements Serializable {
        //状态码
        public long status;
        public String message;
        //登录状态（中间状态统一字段）,1登录成功0登录失败
        public long isLogin;
        //返回结果（中间状态统一字段）,1登录成功0登录失败
        public long res;
        //兼容部分退出重新登录的判断,1登录成功0登录失败
        public long result;
    }
}
