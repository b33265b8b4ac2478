/*
 * Handles a page's share call. The params JSON becomes a CommonShareBean through Gson and goes to
 * the host bridge's share export. The export's callback is turned into the JSON answer for the
 * page. With no bridge or no share export, the page gets status 0 at once, without a channel.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.export.HybridBridge;
import com.syronix.export.HybridManager;
import com.syronix.export.IShareExport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A page's share: the share contents go to the host's share bridge, the result back to the page
 * as {"status":1|0,"channel":n}.
 */
public class CoreShareWebAction extends WebAction {

    /**
     * Fields are filled by Gson from the page's param keys of the same names.
     */
    public static class CommonShareBean implements Serializable {
        public int shareStyle;
        public int shotScreen;
        public String imgBase64;
        /**
         * Stays -1 when the page omits it, since Gson builds the bean through its no-argument
         * constructor.
         */
        public int directChannel = -1;
        public List<Integer> typeArr;
        public String fileExtension;
        public String shareUrl;
        public String shareTitle;
        public String shareContent;
        public String shareTextWeibo;
        public String shareOrigin;
        public String shareImg;
    }

    public static CommonShareBean getCommonShareBean(JSONObject params) {
        // Null params are parsed as "{}", giving a bean with only its default field values.
        return new Gson().fromJson(params == null ? "{}" : params.toString(), CommonShareBean.class);
    }

    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        HybridBridge bridge = HybridManager.getInstance().getHost().getBridge();
        IShareExport share = bridge == null ? null : bridge.getShare();
        if (share == null) {
            JSONObject result = new JSONObject();
            result.put("status", 0);
            returnCallback.call(result);
            return;
        }
        // The page is answered from the share callback, so the answer arrives whenever the host
        // reports, not when onAction returns.
        share.share(activity, getCommonShareBean(params), (success, channel) -> {
            JSONObject result = new JSONObject();
            try {
                result.put("status", success ? 1 : 0);
                result.put("channel", channel);
            } catch (JSONException ignored) {
            }
            returnCallback.call(result);
        });
    }
}
