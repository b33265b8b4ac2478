package com.syronix.action.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/*
 * tag: openUrl
 * label: 通过URL打开APP页面
 * description: 通过URL打开APP页面
 */
public class HYCore_openUrlModel {
    /**
     * Keep this Param in step with HYCore_openWindowModel.Param, which declares the same fields
     * and defaults. A field set to -9999 uses it as a not-given marker, so 0 stays an explicit
     * choice. Colors are ff followed by six hex digits, e.g. ff000000 for black. Non-zero defaults
     * are animation 1, closeLoading 1 and loadingMode auto. navBarBorderColor starts as an empty
     * string, but navBarBgColor starts as null. banAllHybridAction is the only boolean; the other
     * flags are long.
     */
    static public class Param implements Serializable {
        //跳转窗口动画，0:无动画，1:默认动画，2:WX定制动画
        public long animation = 1;
        //跳转动画样式
        public long annimationStyle;
        //标题文字
        public String title;
        //自定义按钮文字
        public String customText;
        //标题颜色，默认只需要传"ff+具体颜色"
        public String titleColor = "ff000000";
        //自定义文字颜色
        public String customTextColor = "ff000000";
        //标题文字加粗，0:不加粗，1:加粗
        public long titleWeight;
        //自定义按钮加粗，0:不加粗，1:加粗，默认不加粗
        public long customTextWeight;
        //是否显示自定义文字按钮0：不显示，1：显示，默认不显示
        public long showCustomBtn;
        //是否显示分享按钮，0：不显示，1：显示，默认显示
        public long showShareBtn;
        //左侧按钮，0：显示返回，1：显示关闭
        public long staBarStyle;
        //状态栏颜色，16进制，ff0000，默认传ffffff
        public String navBarBgColor;
        //下部分导航颜色，按钮颜色，16进制，ff0000,默认无传值
        public String navBarBorderColor = "";
        //自定义按钮位置，0：需要在导航栏下方，1：需要在容器底部, 2：需要在webview的右下角
        public long navBarLayout;
        //自定义按钮背景图片 base64转码字符串
        public String customBtnBgImg;
        //自定义按钮2背景图片 base64转码字符串
        public String customBtnBgImg2;
        //左上关闭按钮图片
        public String leftBtnImg;
        //是否显示自定义按钮2 0:不显示， 1:显示
        public long showCustomBtn2 = -9999;
        // 跳转模式 0 默认在标准页面 1在当前页面 2在新页面，但为模态弹出
        public long jumpMode;
        //跳转拦截上报的url id OPVC上配置的地址的唯一标志,如果为空，itemID默认选择为pageUrl的hostName+path
        public String pageKey;
        // 跳转拦截上报的url
        public String pageUrl;
        // 页面加载完成后触发的合法Hybrid Action，可带参数
        public List<Object> hostWhiteList;
        /** 手势移动相关 */
        //一页状态下，左滑右滑返回控制, 0: 禁用左滑返回/右滑回复 1: 开启(默认) 2:滑动返回时弹出hybrid dialog窗
        public long swapBack = -9999;
        /** 样式相关 */
        //隐藏状态栏（全面屏手机的效果）0：不隐藏，1：隐藏 2:透明状态栏;  默认不隐藏-9999
        public long hideStatusBar = -9999;
        //隐藏底部导航栏 0不隐藏 1隐藏 默认-9999
        public long hideNavBar = -9999;
        //支持屏幕方向 0: 自动 1:竖屏 2:横屏 -9999默认竖屏 兼容横竖屏切换,
        public long screenDirection = -9999;
        //白色背景查看的页面，按分支处理 1白色背景，其他状态栏黑色展示
        public long allLight = -9999;
        /** 刘海屏相关 */
        //页面留白 0:不留白 1：内容安全区域 2：状态栏所处区域 默认0
        public long staBarFull;
        public long forbidUsingAction;
        /** hybrid相关 **/
        //是否支持弹性滚动 0，1,默认有弹性，2传0是无弹性
        public long canScrollBouncing;
        //分享内容配置关键词
        public Map<String, Object> shareData;
        //业务数据，为兼容hybrid中跳转传参的数据结构
        public Map<String, Object> businessData;
        //返回按钮拦截框功能
        public long backShowDialog;
        //是否阻止所有导航行为，0，1默认不阻止 值为0的时候可操作
        public long blockNavigateBack;
        //弹窗配置
        public Map<String, Object> dialogData;
        //加载页面样式，默认为auto
        public String loadingMode = "auto";
        //分享按钮背景图片 base64转码字符串
        public String shareBtnBgImg;
        //是否关闭loading页面
        public long closeLoading = 1;
        //强制禁止所有hybrid action
        public boolean banAllHybridAction;
    }
    
    static public class Result implements Serializable {
        //信息，错误原因
        public String msg;
    }
}
