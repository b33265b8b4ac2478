/*
 * Collects what a web page container opens and how. parse reads a serialized params object, then
 * individual intent extras that override it, then flags from the page url. It ends by setting url
 * to pageUrl so that loaders can read url. The container calls parse once in onCreate, and
 * everything else reads the public fields afterwards.
 */
package com.syronix.page.params;

import android.content.Intent;
import android.text.TextUtils;

import com.syronix.action.plugin.CoreShowDialogPluginAction;
import com.syronix.page.util.UrlParamUtils;

import java.io.Serializable;

/**
 * What a web page container opens and how: read from the intent (extras, or a whole params
 * object put by the intent builder) and then from the page URL's own parameters.
 * The page address is kept in pageUrl and, once parsed, also in url (which the loaders read);
 * the post flag is loadType.
 */
public class WebPageParams implements Serializable {

    /**
     * The key under which a whole serialized params object is passed; its values are copied before
     * the single extras are read.
     */
    public static final String EXTRA_PARAMS = "hybridParams";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_NAV_STYLE = "navStyle";
    public static final String EXTRA_HIDE_NAV = "hideNav";
    public static final String EXTRA_HTML = "htmlData";
    public static final String EXTRA_POST_DATA = "postData";
    public static final String EXTRA_LOAD_TYPE = "loadType";
    public static final String EXTRA_STAY_APP = "stayApp";
    public static final String EXTRA_KIT_TYPE = "webKitType";

    /**
     * The address as parsed. parse always overwrites url with this value.
     */
    public String pageUrl;
    public String url;
    public String title;
    public String htmlData;
    public String postData;
    /** 1 = post postData to the URL, else load it. */
    public int loadType;
    /**
     * This starts true and only an explicit stayApp extra, or a copied params object, changes it.
     */
    public boolean stayApp = true;
    public CoreShowDialogPluginAction.DialogBean dialogBean;
    public int webKitType;
    /**
     * This starts true. navStyle, hideNav and the url flags can turn it off, and of those only
     * navStyle and hideNav can turn it back on.
     */
    public boolean showTitleBar = true;
    public int navStyle;
    public boolean showShare;
    public int screenFull;
    /** -1 unset, 0 light, 1 dark. */
    public int statusBarStyle = -1;
    public boolean closeLoading;
    public String landscape;
    /** Set by the opener: the page may call no action unless its host is in hostWhiteList. */
    public boolean banAllHybridAction;
    public String[] hostWhiteList;
    public String loadingMode;

    /** Fills the params from an intent, then from the URL's parameters. */
    public final void parse(Intent intent) {
        // With a null intent, the copy and extras are skipped, but the url fallback and the url
        // parameter step still run.
        if (intent != null) {
            parseIntent(intent);
        }
        // This covers a copied params object that set only url. For example, url "a" with no
        // pageUrl gives pageUrl "a".
        if (TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(url)) {
            pageUrl = url;
        }
        parseUrlParams();
        // url always ends up equal to pageUrl, so a value copied into url alone survives only
        // through the fallback above. When both are empty, url becomes that same empty value.
        url = pageUrl;
    }

    protected void parseIntent(Intent intent) {
        // The whole object is copied first, so every extra read below overrides the copied value.
        Object params = intent.getSerializableExtra(EXTRA_PARAMS);
        if (params instanceof WebPageParams) {
            copyFrom((WebPageParams) params);
        }
        // A missing or empty url extra leaves the copied pageUrl in place.
        if (intent.hasExtra(EXTRA_URL) && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_URL))) {
            pageUrl = intent.getStringExtra(EXTRA_URL);
        }
        if (intent.hasExtra(EXTRA_TITLE)) {
            title = intent.getStringExtra(EXTRA_TITLE);
        }
        if (intent.hasExtra(EXTRA_NAV_STYLE)) {
            navStyle = intent.getIntExtra(EXTRA_NAV_STYLE, navStyle);
            // navStyle 1 hides the title bar, and any other navStyle shows it.
            showTitleBar = navStyle != 1;
        }
        if (intent.hasExtra(EXTRA_HIDE_NAV)) {
            // hideNav is read after navStyle, so it has the final word. For example, navStyle 1
            // with hideNav 0 leaves the title bar shown.
            showTitleBar = intent.getIntExtra(EXTRA_HIDE_NAV, 0) != 1;
        }
        if (intent.hasExtra(EXTRA_HTML)) {
            htmlData = intent.getStringExtra(EXTRA_HTML);
        }
        if (intent.hasExtra(EXTRA_POST_DATA)) {
            postData = intent.getStringExtra(EXTRA_POST_DATA);
        }
        if (intent.hasExtra(EXTRA_LOAD_TYPE)) {
            // A present extra always replaces loadType, falling back to 0 if its type does not
            // match.
            loadType = intent.getIntExtra(EXTRA_LOAD_TYPE, 0);
        }
        if (intent.hasExtra(EXTRA_STAY_APP)) {
            stayApp = intent.getBooleanExtra(EXTRA_STAY_APP, stayApp);
        }
        if (intent.hasExtra(EXTRA_KIT_TYPE)) {
            webKitType = intent.getIntExtra(EXTRA_KIT_TYPE, 0);
        }
        if (intent.hasExtra("landscape")) {
            landscape = intent.getStringExtra("landscape");
        }
        if (intent.hasExtra("closeLoading")) {
            closeLoading = intent.getBooleanExtra("closeLoading", closeLoading);
        }
        if (intent.hasExtra("loadingMode")) {
            loadingMode = intent.getStringExtra("loadingMode");
        }
        if (intent.hasExtra("banAllHybridAction")) {
            banAllHybridAction = intent.getBooleanExtra("banAllHybridAction", false);
            // The host list is read only together with the ban flag. Without a banAllHybridAction
            // extra, any copied list stays as it was.
            hostWhiteList = intent.getStringArrayExtra("hostWhiteList");
        }
        // The back-confirm dialog that closeAndOpenWindow asks for
        if (intent.hasExtra("dialogTitle") || intent.hasExtra("dialogSubTitle")) {
            CoreShowDialogPluginAction.DialogBean bean = new CoreShowDialogPluginAction.DialogBean();
            bean.title = intent.getStringExtra("dialogTitle");
            bean.description = intent.getStringExtra("dialogSubTitle");
            bean.positive = intent.getStringExtra("dialogPositiveText");
            bean.negative = intent.getStringExtra("dialogNegativeText");
            bean.cancelOutSide = intent.getIntExtra("dialogCloseBtn", 0);
            dialogBean = bean;
        }
    }

    protected void parseUrlParams() {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // Url flags can only hide the title bar and never show it again.
        if (UrlParamUtils.isTrue(pageUrl, "hideNativeTitleBar") || UrlParamUtils.isTrue(pageUrl, "ZybHideTitle")
                || UrlParamUtils.isTrue(pageUrl, "hideTitle")) {
            showTitleBar = false;
        }
        // The url's landscapeType is used only when no landscape value came from the intent or the
        // copied params.
        if (UrlParamUtils.contains(pageUrl, "landscapeType") && TextUtils.isEmpty(landscape)) {
            landscape = UrlParamUtils.getValue(pageUrl, "landscapeType");
        }
        // The parameter only needs to be present to turn loading off; its value is not checked.
        if (UrlParamUtils.contains(pageUrl, "hyNoLoading")) {
            closeLoading = true;
        }
    }

    public boolean isLandscape() {
        // Only "1" or "true" in any letter case mean landscape, so null or any other value means
        // portrait.
        return "1".equals(landscape) || "true".equalsIgnoreCase(landscape);
    }

    /**
     * The fields are assigned one by one, so hostWhiteList and dialogBean end up as the same
     * objects as in other rather than copies.
     */
    protected void copyFrom(WebPageParams other) {
        pageUrl = other.pageUrl;
        url = other.url;
        title = other.title;
        htmlData = other.htmlData;
        postData = other.postData;
        loadType = other.loadType;
        stayApp = other.stayApp;
        dialogBean = other.dialogBean;
        webKitType = other.webKitType;
        showTitleBar = other.showTitleBar;
        navStyle = other.navStyle;
        showShare = other.showShare;
        screenFull = other.screenFull;
        statusBarStyle = other.statusBarStyle;
        closeLoading = other.closeLoading;
        landscape = other.landscape;
        banAllHybridAction = other.banAllHybridAction;
        hostWhiteList = other.hostWhiteList;
        loadingMode = other.loadingMode;
    }
}
