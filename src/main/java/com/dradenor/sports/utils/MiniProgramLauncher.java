/*
 * Builds a WeChat SDK API object for the app id, checks that WeChat is installed, then sends one
 * launch request; the result is whatever sendReq returns.
 */
package com.dradenor.sports.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program (the app://sports/wxapplet link).
 */
public final class MiniProgramLauncher {

    private MiniProgramLauncher() {
    }

    /**
     * Asks WeChat to open the mini program userName at path; type is the mini program version
     * (0 release, 1 test, 2 preview). Returns false when WeChat is not installed or refuses the
     * request.
     */
    public static boolean launch(Context context, String appId, String userName, String path, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        // The request carries only userName, path and miniprogramType; the app id reaches WeChat
        // through createWXAPI.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        return api.sendReq(req);
    }
}
