/*
 * Provides an on-page debug aid for web screens. showDebugButton adds a small button in the
 * bottom-left corner of the activity's web view, and only does so when the WEB_DEBUG preference is
 * on. Tapping the button calls showDebugInfo. That method inflates a selectable, scrollable panel
 * onto the activity's content root. The panel shows the web kernel type, the router version, the
 * URL the screen was asked to open and the first URL the web view recorded. Tapping the panel
 * removes it on a later frame.
 */
package com.dradenor.sports.activity.web;

import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.common.web.WebView;
import com.syronix.router.UrlRouter;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.debug.DebugPreference;
import com.dradenor.sports.utils.ScreenUtils;

public class WebDebugHelper {
    public static void showDebugButton(BaseWebActivity activity) {
        // The preference is checked only here, so code that calls showDebugInfo directly shows the
        // panel whether or not the preference is on.
        if(!PreferenceHelper.getBoolean(DebugPreference.WEB_DEBUG)) return;

        TextView btn = new TextView(activity);
        btn.setBackgroundColor(0xff44a6ff);
        btn.setTextColor(0xffffffff);
        btn.setTextSize(14);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setText(" Debug ");
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(10, 0, 10, 0);
        btn.setOnClickListener(v -> onDebugClick(activity, v));

        // The height is fixed at 28dp and the width wraps the label; the bottom margin of 20dp
        // lifts the button off the edge.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(activity, 28));

        layout.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layout.bottomMargin = ScreenUtils.dpToPx(activity, 20);
        activity.getWebView().addView(btn, layout);
    }

    private static void onDebugClick(BaseWebActivity activity, View v) {
        showDebugInfo(activity);
    }

    public static void showDebugInfo(BaseWebActivity activity) {
        // Inflated with no parent view, so root.addView below decides its layout parameters.
        View view = LayoutInflater.from(activity).inflate(R.layout.web_deubg_info_layout, null);
        TextView content = view.findViewById(R.id.web_debug_info_tv);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setTextIsSelectable(true);

        int version = UrlRouter.getInstance().getVersion();

        String routerUrl = activity.getHybridParamsInfo().url;
        String redirectUrl = activity.getWebView().getFirstUrl();
        content.setText("WebView内核：" + kitName(activity.getWebView())
                + "\n\n路由版本：" + version + "\n\n" + routerUrl + "\n\n" + redirectUrl);

        ViewUtils.removeFromParent(view);
        // Removal is posted to a later frame instead of running inside the panel's own click
        // dispatch.
        view.setOnClickListener(v -> {
            relayoutLater(v);
        });

        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(view);
    }

    private static void relayoutLater(View view) {
        view.post(() -> {
            relayout(view);
        });
    }

    private static void relayout(View view) {
        ViewUtils.removeFromParent(view);
    }

    /**
     * Codes 0, 1 and 2 map to labels, and any other value gives an empty string.
     */
    private static String kitName(WebView view) {
        switch (view.useKitType()) {
            case 0:
                return "SYSTEM_KIT";
            case 1:
                return "X5_KIT";
            case 2:
                return "X5_SYSTEM_KIT";
            default:
                return "";
        }
    }
}
