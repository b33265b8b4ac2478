package com.syronix.action.model;

import java.io.Serializable;
import java.util.Map;

/*
 * tag: windowConfig
 * label: 配置导航栏
 * description: 配置导航栏
 */
public class HYCore_windowConfigModel {
    /**
     * Here -1, not -9999 as in openUrl, marks a field as not given. It applies to the first five
     * flags, backShowDialog and blockNavigateBack. showCustomBtn2 defaults to 0 here, unlike in
     * openUrl. customBtnBgImg and customBtnBgImg2 take effect only when navBarLayout is 1.
     */
    public static class Param implements Serializable {
        //   ================开放给Inner的能力==========
        //隐藏状态栏，0：不隐藏，1：隐藏，默认不隐藏（webView内无效）
        public long hideStatusBar = -1;
        //隐藏导航栏，0：不隐藏，1：隐藏，默认不隐藏
        public long hideNavBar = -1;
        //样式，0：返回，1：关闭
        public long staBarStyle = -1;
        //分享按钮是否显示，0：不显示，1：显示，默认显示
        public long showShareBtn = -1;
        //导航白色样式，1为白,默认白
        public long allLight = -1;
        
        //   ================开放给webView的能力==========
        //标题内容
        public String title;
        //标题文字加粗，0:不加粗，1:加粗
        public long titleWeight;
        //标题文字颜色
        public String titleColor = "ff000000";
        //导航栏背景色
        public String navBarBgColor;
        //	导航栏分界线颜色
        public String navBarBorderColor;
        //自定义按钮位置，0:状态栏底部 1:页面底部
        public long navBarLayout;
        //左上关闭按钮图片（webview内应用）
        public String leftBtnImg;
        //自定义按钮背景图片（navBarLayout=1时生效）
        public String customBtnBgImg;
        //自定义按钮2背景图片（navBarLayout=1时生效）
        public String customBtnBgImg2;
        //分享按钮背景图片
        public String shareBtnBgImg;
        //自定义按钮文字, 显示自定义按钮1包含 显示自定义按钮2
        public String customText;
        //自定义按钮文字加粗，0:不加粗，1:加粗
        public long customTextWeight;
        //自定义按钮文字颜色
        public String customTextColor = "ff000000";
        //是否显示导航自定义按钮1，0：不显示，1：显示，默认不显示
        public long showCustomBtn;
        //是否显示导航自定义按钮2，0：不显示，1：显示，默认不显示
        public long showCustomBtn2;
        //	弹性滚动，0：不弹性滚动，1 弹性滚动 ，默认1弹性滚动
        public long canScrollBouncing;
        //支持返回弹窗拦截
        public long backShowDialog = -1;
        //dialog参数处理
        public Map<String, Object> dialogData;
        //是否阻止所有导航行为，0，1默认不阻止 值为0的时候可操作
        public long blockNavigateBack = -1;
        //分享内容配置关键词，对接interface.classes.hybrid
        public Map<String, Object> shareData;
    }
    
    public static class Result implements Serializable {
    }
}
