/*
 * Turns an action name sent by a web page into a WebAction instance, using reflection. Lookup
 * first checks a fixed map of built-in names to class names in the sibling actions package. On a
 * miss it asks the generated finder, scoped to the listed module names. createAction builds the
 * class through its no-argument constructor and falls back to DefaultAction on any failure.
 * hasAction runs the same lookup without building anything.
 */
package com.dradenor.sports.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.WebActionContainer;
import com.dradenor.sports.activity.web.actions.DefaultAction;

public class WebActionFactory {
    /**
     * Built from this class's own package, so "common" resolves to
     * "com.dradenor.sports.activity.web.actions.CommonWebAction".
     */
    private final static String ACTION_PACKAGE_PREFIX = WebActionFactory.class.getPackage().getName() + ".actions.";

    private static ArrayMap<String, String> actionClassMap = new ArrayMap<>();

    static {
        actionClassMap.put("common", ACTION_PACKAGE_PREFIX + "CommonWebAction");
        actionClassMap.put("openWindow", ACTION_PACKAGE_PREFIX + "OpenWindowWebAction");
        actionClassMap.put("copyToClipboard", ACTION_PACKAGE_PREFIX + "CopyToClipboardAction");
    }

    private static final String[] actionFinderNames = new String[]{
            "WebCommonLib",
            "jumpRope",
            "sportlab"
    };

    public static WebAction createAction(String action) {
        String class_name = actionClassMap.get(action);
        if (TextUtils.isEmpty(class_name)) {
            // If the finder also returns nothing, Class.forName below throws, and the
            // DefaultAction fallback is used.
            class_name = WebActionContainer.getActionFinder(actionFinderNames).findAction(action);
        }

        WebAction webAction;
        try {
            Class clz = Class.forName(class_name);
            webAction = (WebAction) clz.newInstance();
            try {
                // getDeclaredMethod sees only methods declared on clz itself, so an
                // onActivityResult inherited from a parent class leaves the flag false. When the
                // method is absent, the exception is swallowed.
                clz.getDeclaredMethod("onActivityResult", Activity.class, HybridWebView.class,
                        int.class, int.class, Intent.class);
                webAction.isNeedOnActiviyResult = true;
            } catch (Exception e) {

            }
        } catch (Exception e) {
            // Unknown names, missing classes, classes without an accessible no-argument
            // constructor and classes that are not WebAction all end up here.
            return new DefaultAction();
        }
        return webAction;
    }

    public static boolean hasAction(String action) {
        String class_name = actionClassMap.get(action);
        if (TextUtils.isEmpty(class_name)) {
            class_name = WebActionContainer.getActionFinder(actionFinderNames).findAction(action);
        }
        return !TextUtils.isEmpty(class_name);
    }
}
