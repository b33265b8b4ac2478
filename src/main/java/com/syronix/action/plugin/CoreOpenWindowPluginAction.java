/*
 * Holds the intent builder that subclasses use to open a hybrid container. Each setter writes one
 * window option as an extra under a fixed key, sometimes reshaped first. build hands the intent
 * over and starts a fresh one.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.content.Intent;

import com.syronix.action.model.HYCore_openUrlModel;

/**
 * Opens a page in a hybrid container: the builder turns the page's window options into the
 * container's intent extras (read back by WebPageParams).
 */
public abstract class CoreOpenWindowPluginAction extends AbsPluginAction<HYCore_openUrlModel.Param, HYCore_openUrlModel.Result> {

    /**
     * One builder per action instance, reused across calls. The reset in build keeps one call's
     * extras out of the next.
     */
    protected final WindowIntentBuilder mBuilder = new WindowIntentBuilder();

    public static class WindowIntentBuilder {
        /**
         * Starts as an empty Intent, so setters work before init, but an intent built without init
         * names no container.
         */
        private Intent intent = new Intent();

        public WindowIntentBuilder init(Activity activity, Class<?> containerClass) {
            // init replaces the current intent and drops any extras set before it, so it must come
            // first.
            intent = new Intent(activity, containerClass);
            return this;
        }

        public WindowIntentBuilder setUrl(String url) {
            intent.putExtra("url", url);
            return this;
        }

        public WindowIntentBuilder setPageKey(String pageKey) {
            intent.putExtra("pageKey", pageKey);
            return this;
        }

        public WindowIntentBuilder setHybridBack(boolean hybridBack) {
            intent.putExtra("hybridBack", hybridBack);
            return this;
        }

        public WindowIntentBuilder setHideNav(int hideNav) {
            intent.putExtra("hideNav", hideNav);
            return this;
        }

        public WindowIntentBuilder setHideStatusBar(int hide) {
            // Only 1 is stored as 1; any other value, such as 2, becomes 0.
            intent.putExtra("ZybScreenFull", hide == 1 ? 1 : 0);
            return this;
        }

        /** 1 landscape, 0 portrait. */
        public WindowIntentBuilder setScreenDirection(int direction) {
            // Stored as the text "1" or "0", not as a number; for example, 2 becomes "0".
            intent.putExtra("landscape", direction == 1 ? "1" : "0");
            return this;
        }

        /** 1: the page turns with the device. */
        public WindowIntentBuilder setScreenSensor(int sensor) {
            intent.putExtra("screenSensor", sensor);
            return this;
        }

        public WindowIntentBuilder setTitle(String title) {
            intent.putExtra("title", title);
            return this;
        }

        public WindowIntentBuilder setAllLight(boolean allLight) {
            intent.putExtra("allLight", allLight);
            return this;
        }

        /**
         * The show flag is always written. The share data is stored as its String.valueOf text,
         * and only when it is not null.
         */
        public WindowIntentBuilder setShare(boolean show, Object share) {
            intent.putExtra("ZybShowShare", show);
            if (share != null) {
                intent.putExtra("shareData", String.valueOf(share));
            }
            return this;
        }

        public WindowIntentBuilder setCustomButton(int show, String image) {
            intent.putExtra("showCustomBtn", show);
            // The image extra is written even when the image is null.
            intent.putExtra("customBtnBgImg", image);
            return this;
        }

        /** 1 dark status bar text, else light. */
        public WindowIntentBuilder setStatusBarStyle(int style) {
            // Stored as the word "dark" or "light"; every value other than 1 means light.
            intent.putExtra("ZybStatusBarStyle", style == 1 ? "dark" : "light");
            return this;
        }

        public WindowIntentBuilder setStatusBarFull(int full) {
            intent.putExtra("staBarFull", full);
            return this;
        }

        public WindowIntentBuilder setNavBarBorderColor(String color) {
            intent.putExtra("navBarBorderColor", color);
            return this;
        }

        public WindowIntentBuilder setLoadingMode(String loadingMode) {
            intent.putExtra("loadingMode", loadingMode);
            return this;
        }

        public WindowIntentBuilder setCloseLoading(int closeLoading) {
            // Stored as a boolean that is true only for 1.
            intent.putExtra("closeLoading", closeLoading == 1);
            return this;
        }

        public WindowIntentBuilder setBanAllHybridAction(boolean ban) {
            intent.putExtra("banAllHybridAction", ban);
            return this;
        }

        public WindowIntentBuilder setHostWhiteList(String[] whiteList) {
            // Stored as a String[] extra, so the reader must use the array getter.
            intent.putExtra("hostWhiteList", whiteList);
            return this;
        }

        /**
         * Returns the accumulated intent and swaps in an empty one. Calling build again without
         * init gives an empty intent, so each window needs a new init.
         */
        public Intent build() {
            Intent result = intent;
            intent = new Intent();
            return result;
        }
    }
}
