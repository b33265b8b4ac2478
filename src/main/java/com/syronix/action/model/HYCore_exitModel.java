package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: exit
 * label: 退出页面
 * description: 退出到当前可见的指定页面
 */
public class HYCore_exitModel {
    /**
     * An unset backWindow stays 0, which lies in the special range below 65536; business base
     * pages start at 65536.
     */
    static public class Param implements Serializable {
        /**
         * 退出页面的重定向规则，若传值，携带入参回传给js，栈顶有该参数则回退到该页面，栈顶没有该参数，则创建新的该页面重新打开
         * -1 返回app列表页
         * -2 弹出以上所有的webview窗口，返回老师APP默认首页
         * -3 弹出以上所有的webview窗口，返回app列表页
         * -4 弹出以上所有的webview窗口，直接退出APP
         * -5 弹出最近一个页面
         * 除上述值，
         * 65535 以内认为是特殊含义的，不会被当成回MTS上定义的基础页（非0值可以作为返回页面）
         * 65536 开始为正常业务上基础页定义
         */
        public long backWindow;
    }
    
    static public class Result implements Serializable {
    }
}
