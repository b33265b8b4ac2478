/*
 * Handles a request to open a page in a hybrid container activity. onPluginAction first swaps in a
 * loading mode looked up from the pageKey. onPluginActionForUrl then builds the page URL and picks
 * a container class, which must be assignable to LoadViewController. jumpToHybridActivity fills
 * the inherited mBuilder, adds extra Intent fields, starts the activity and may close the current
 * pages. Failures are reported only as a Result whose msg holds the reason; the launch path shown
 * here does not call the callback.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.model.HYCore_openUrlModel;
import com.syronix.action.utils.ConvertUtil;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.export.HybridConfig;
import com.syronix.export.HybridEnv;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.hybrid.util.HybridLogUtils;
import com.syronix.hybrid.storage.HybridStorage;
import com.syronix.page.LoadViewController;
import com.syronix.page.LoadingModeConfig;
import com.syronix.page.util.UrlParamUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 描述:用于打开Hybrid页面的接口
 *
 */

public class CoreOpenUrlPluginAction extends CoreOpenWindowPluginAction {

    @Override
    public void onPluginAction(PluginCall pluginCall, HYCore_openUrlModel.Param param, ResponseCallback<HYCore_openUrlModel.Result> callback) {
        Activity activity = pluginCall.getActivity();
        // A missing activity or param ends the call silently, without invoking the callback.
        if (activity == null || param == null) {
            return;
        }
        //根据pageKey获取loadingMode
        if(!TextUtils.isEmpty(param.pageKey)){
            String pageKey = param.pageKey;
            // The loading mode registered for the pageKey can be rewritten by
            // HybridConfig.checkLoadingMode; it replaces param.loadingMode only when the result is
            // non-empty, so an unknown key keeps the caller's value.
            String loadingMode =
                    LoadingModeConfig.getInstance().getLoadingMode(pageKey);
            HybridConfig config = HybridManager.getInstance().getConfig();
            if (config != null) {
                loadingMode = config.checkLoadingMode(loadingMode);
            }
            if(!TextUtils.isEmpty(loadingMode)){
                param.loadingMode = loadingMode;
            }
        }
        // onPluginActionForUrl is protected, so a subclass can reuse the URL-opening path without
        // the pageKey lookup.
        onPluginActionForUrl(pluginCall, param, callback);
    }

    protected void onPluginActionForUrl(PluginCall pluginCall, HYCore_openUrlModel.Param param, ResponseCallback<HYCore_openUrlModel.Result> callback) {
        Activity activity = pluginCall.getActivity();
        HybridWebView.ReturnCallback webViewCallback = pluginCall.getCallback();
        if (activity == null || param == null) {
            return;
        }

        String pageUrl = param.pageUrl; //路由地址
        // Relative routes are joined to HybridEnv.getHost() by plain concatenation with no
        // separator added, so a route like "page/a" must carry its own leading slash if the host
        // lacks a trailing one.
        if(!UrlParamUtils.isAbsoluteUrl(pageUrl)){
            pageUrl = HybridEnv.getHost()+pageUrl;
        }
        // The numeric fields are cast to int here, but jumpToHybridActivity checks the raw long
        // fields against the -9999 sentinel that means "not set", so both forms are passed along.
        int isOnlyHybridBack = (int)param.swapBack; //点击导航返回按钮的时候，如果是否页面，跳转hybrid页面的内容
        int navHide = (int)param.hideNavBar; //设置是否隐藏导航
        int statusBarHide = (int)param.hideStatusBar; //隐藏状态栏
        int mScreenDirection = (int)param.screenDirection; //屏幕方向
        int staBarStyle = (int)param.staBarStyle; //状态栏字体颜色
        int staBarFull = (int)param.staBarFull; //全屏显示(不留状态位置)
        int isCloseWeb = (int)param.jumpMode; //跳转后如何关闭当前Hybrid页面（关闭几个Activity）
        int animWeb = (int)param.animation; //过渡动画
        String navBarBgColor = param.navBarBgColor; //导航背景颜色
        String title = param.title; //标题
        int leftBtn = (int)param.showCustomBtn; //设置导航条上的自定义按钮
        String leftBtnImg = param.customBtnBgImg; //自定义按钮的背景图
        int shareBtn = (int)param.showShareBtn; //设置导航上面的分享按钮
        String shareBtnImg = param.shareBtnBgImg; //设置导航上面的分享按钮图片，如果没有设置，用默认的
        // The share icon goes into in-memory HybridStorage under baseHybridShareIcon; an empty
        // value leaves any earlier entry in place.
        if(!TextUtils.isEmpty(shareBtnImg)){
            HybridStorage.putMemory("baseHybridShareIcon", shareBtnImg);
        }
        CoreShareWebAction.CommonShareBean shareData = null;
        if (param.shareData != null) {
            JSONObject data = new JSONObject(param.shareData);
            shareData = CoreShareWebAction.getCommonShareBean(data);
        }

        int navBarOnTop = (int) param.allLight;
        String pageKey = param.pageKey;
        String className = getOpenWindowClassName(activity,param,webViewCallback);
        // For screenDirection 1 (landscape) a configured landscape container replaces whatever
        // getOpenWindowClassName chose, including a class named in businessData; an empty
        // landscape name keeps the earlier choice.
        if(mScreenDirection == 1){
            String landScapeClassName = HybridEnv.getLandscapeContainerClassName();
            if(!TextUtils.isEmpty(landScapeClassName)){
                className = landScapeClassName;
            }
        }
        HybridLogUtils.e("core_openWindow " + "使用className:" + className);
        // Reported through the callback rather than thrown, so the JS side gets a message.
        if(TextUtils.isEmpty(className)){
            returnCallback(callback,"className为空");
            return;
        }
        try{
            Class<LoadViewController> baseHybridInterfaceCls = LoadViewController.class;
            // A class that cannot be loaded lands in the catch below; so does any exception thrown
            // while building or starting the Intent in jumpToHybridActivity, and all of these get
            // the same message.
            Class<?> cls = Class.forName(className);
            // True when cls is LoadViewController itself or any subtype of it.
            if(baseHybridInterfaceCls.isAssignableFrom(cls)){
                //判断类名，是否是baseHybirdInterface的子类，只有判断通过之后才能跳转
                jumpToHybridActivity(activity,param,pageUrl,isOnlyHybridBack,navHide,
                        statusBarHide,mScreenDirection,title,shareBtn,shareData,navBarOnTop,
                        staBarStyle, staBarFull,leftBtn,leftBtnImg,isCloseWeb,animWeb,pageKey,cls);
            }else{
                returnCallback(callback,"className not impl BaseHybridInterface");
            }
        }catch (Exception e){
            returnCallback(callback,"className类名错误");
        }
    }

    /**
     * callback is dereferenced without a null check; the Result carries only msg.
     */
    private void returnCallback(ResponseCallback<HYCore_openUrlModel.Result> callback,String msg) {
        HYCore_openUrlModel.Result result = new HYCore_openUrlModel.Result();
        result.msg = msg;
        callback.callback(result);
    }

    /**
     * 获取打开类名
     */
    protected String getOpenWindowClassName(Activity activity, HYCore_openUrlModel.Param param, HybridWebView.ReturnCallback webViewCallback) {
        //先判断业务传递
        if(param.businessData != null){
            // Priority order: a loadable className_android from businessData, then the class set
            // on the calling HybridWebView, then the current activity's class if it is a
            // container, then the SDK default.
            JSONObject businessData = new JSONObject(param.businessData);
            if(businessData.has("className_android")){
                String classNameBySetting = businessData.optString("className_android");
                if(!TextUtils.isEmpty(classNameBySetting)){
                    HybridLogUtils.e("core_openWindow " + "First 最高优先级 业务传递的类名");
                    try{
                        // The business class is accepted only if it loads; any Throwable is
                        // swallowed and the next source is tried.
                        Class.forName(classNameBySetting);
                        return classNameBySetting;
                    }catch (Throwable e){
                    }
                }
            }
        }
        //第二优先级webviewSetting
        if(webViewCallback != null && webViewCallback.getWebview() != null){
            // The class set on the webview is returned without a load check; it is validated later
            // by Class.forName in onPluginActionForUrl.
            HybridWebView hybridWebView = (HybridWebView)webViewCallback.getWebview();
            String classNameBySetting = hybridWebView.getOpenWindowClassName();
            if(!TextUtils.isEmpty(classNameBySetting)){
                HybridLogUtils.e("core_openWindow " + "Second 获取端上webview设置的跳转类名");
                return classNameBySetting;
            }
        }

        //第三优先级 当前使用容器
        if(activity instanceof LoadViewController){
            HybridLogUtils.e("core_openWindow " + "Third 默认使用当前容器打开");
            // Reopens the page in the same container class as the calling activity.
            return activity.getClass().getCanonicalName();
        }

        //直接使用hybridsdk默认
        HybridLogUtils.e("core_openWindow " + "Fourth 使用hybrid sdk默认");
        // Last resort when none of the earlier sources gives a name.
        return HybridManager.getInstance().getConfig().getDefaultContainerClassName();
    }

    /**
     * 跳转到Hybrid窗口
     */
    protected void jumpToHybridActivity(Activity activity, HYCore_openUrlModel.Param param, String pageUrl, int isOnlyHybridBack, int navHide, int statusBarHide,
                                        int mScreenDirection, String title, int shareBtn, CoreShareWebAction.CommonShareBean shareData, int navBarOnTop, int staBarStyle,
                                        int staBarFull,int leftBtn, String leftBtnImg, int isCloseWeb, int animWeb
            , String pageKey,Class<?> baseHybridInterfaceCls) {
        //如果外层提供了className，那么久直接打开该界面        
        mBuilder.init(activity, baseHybridInterfaceCls);

        // The check is on the raw param.pageUrl, but the host-prefixed pageUrl is what gets set;
        // an empty route sets no URL at all.
        if (!TextUtils.isEmpty(param.pageUrl))
            mBuilder.setUrl(pageUrl);
        if(!TextUtils.isEmpty(pageKey))
            mBuilder.setPageKey(pageKey);

        // Each -9999L check means "field not sent", which leaves the builder's default in place.
        if (param.swapBack != -9999L) {
            //webView的返回键操作是否按照hybrid模式
            mBuilder.setHybridBack(isOnlyHybridBack == 1);
        }
        if (param.hideNavBar != -9999L) {
            // 是否隐藏导航（不包括状态栏）
            mBuilder.setHideNav(navHide);
        }
        if (param.hideStatusBar != -9999L) {
            // 是否隐藏状态栏
            mBuilder.setHideStatusBar(statusBarHide);
        }
        // 0 and 1 are passed through as the orientation; 2 turns on sensor rotation through
        // setScreenSensor(1); any other value sets nothing.
        if (param.screenDirection != -9999L) {
            // 屏幕方向
            if (mScreenDirection == 0) {
                mBuilder.setScreenDirection(mScreenDirection);
            } else if (mScreenDirection == 1) {
                mBuilder.setScreenDirection(mScreenDirection);
            }else if (mScreenDirection == 2){
                mBuilder.setScreenSensor(1);
            }
        }
        if (!TextUtils.isEmpty(param.title)) {
            // 设置title
            mBuilder.setTitle(title);
        }
        // Only the value 1 enables the full-screen, overlaid navigation layout; any other sent
        // value disables it.
        if (param.allLight != -9999L) {
            // 是否导航布局,是否全屏显示hybrid
            mBuilder.setAllLight(navBarOnTop == 1 );
        }
        // The share bean may be null when no shareData was sent; ConvertUtil.convert receives it
        // as is.
        if (param.showShareBtn != -9999L) {
            // 设置右侧分享按钮
            mBuilder.setShare(shareBtn == 1, ConvertUtil.convert(shareData));
        }
        // The custom button image is passed even when empty, together with the button flag.
        if(param.showCustomBtn != -9999L){
            mBuilder.setCustomButton(leftBtn,leftBtnImg);
        }
        if (param.staBarStyle != -9999L) {
            // 设置状态栏字色
            mBuilder.setStatusBarStyle(staBarStyle);
        }
        if (param.staBarFull != -9999L) {
            // 全屏显示（不留出状态栏空位，非沉浸式）
            mBuilder.setStatusBarFull(staBarFull);
        }
        if (!TextUtils.isEmpty(param.navBarBorderColor)) {
            // 设置导航栏边框颜色
            mBuilder.setNavBarBorderColor(param.navBarBorderColor);
        }
        // Loading mode, closeLoading and the ban flag are set on every call, with no sentinel
        // check.
        mBuilder.setLoadingMode(param.loadingMode);
        mBuilder.setCloseLoading((int)param.closeLoading);
        mBuilder.setBanAllHybridAction(param.banAllHybridAction);
        String[] whiteList = getWhiteListInBanAllAction(param);
        // A null or empty host list leaves the builder's host whitelist unset.
        if(whiteList != null && whiteList.length > 0) {
            mBuilder.setHostWhiteList(whiteList);
        }

        // The fields below are put directly on the built Intent, outside the builder, so the
        // container reads them as raw extras.
        Intent mIntent = mBuilder.build();
        if(!TextUtils.isEmpty(param.leftBtnImg)){
            mIntent.putExtra("leftBtnImg",param.leftBtnImg);
        }
        if(!TextUtils.isEmpty(param.customText)){
            mIntent.putExtra("customText",param.customText);
            // Weight and color are sent only together with non-empty customText.
            mIntent.putExtra("customTextWeight",param.customTextWeight);
            mIntent.putExtra("customTextColor",param.customTextColor);
        }
        mIntent.putExtra("titleWeight",param.titleWeight);
        // The second custom button image is sent only when showCustomBtn2 was provided.
        if(param.showCustomBtn2 != -9999L){
            mIntent.putExtra("showCustomBtn2",param.showCustomBtn2);
            mIntent.putExtra("customBtnBgImg2",param.customBtnBgImg2);
        }
        mIntent.putExtra("navBarLayout",param.navBarLayout);
        mIntent.putExtra("titleColor",param.titleColor);

        // The new container starts with request code 2233, so its result returns to this
        // activity's onActivityResult.
        activity.startActivityForResult(mIntent, 2233);

        //依据CloseWeb的值判断，是否把当前的webview给关闭掉
        if (isCloseWeb == 1) {
            // 关闭当前容器
            activity.finish();

        } else if (isCloseWeb > 1) {
            // A jumpMode of 2 or more passes that count to HybridConfig.closePages; 1 finishes
            // only this activity, and 0 or less keeps every page open.
            HybridManager.getInstance().getConfig().closePages(isCloseWeb);
        }

        // An animation value of 0 turns off the transition for the launch; any other value keeps
        // the default animation.
        if (animWeb == 0){
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Each list element is cast to String, so a non-string entry throws ClassCastException; a null
     * list gives null, and an empty list gives an empty array.
     */
    protected String[] getWhiteListInBanAllAction(HYCore_openUrlModel.Param param) {
        if(param.hostWhiteList != null){
            List<Object> hostWhiteList = param.hostWhiteList;
            String[] whiteListStrArr = new String[hostWhiteList.size()];
            for (int i = 0;i<hostWhiteList.size();i++){
                whiteListStrArr[i] = (String)hostWhiteList.get(i);
            }
            return whiteListStrArr;
        }
        return null;
    }

}
