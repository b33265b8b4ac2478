/*
 * Maps action names to the fully qualified names of web and game action classes, stored as
 * strings, so a caller that has only a name can find the class that handles it. The constructor
 * puts 28 name and class-name pairs into a static map that every instance of this class shares,
 * and findAction reads from that map. findAction can only be called on a constructed instance, so
 * the map is always filled by then. Building another instance puts the same pairs again, and the
 * map's contents stay the same.
 */
package com.dradenor.annotation;

import java.util.HashMap;

public final class ZYBActionFinder_IMPL implements WebActionContainer.IActionFinder {

    /**
     * Keyed by action name and valued by a class name as a plain string, so no class is loaded
     * here. Being static, it is one map for this class. The jumpRope and sportlab finders declare
     * their own fields and keep their own maps.
     */
    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    @Override
    public String findAction(String actionName) {
        // A plain HashMap lookup that needs an exact, case-sensitive match. It returns null for
        // any name not put in the constructor, for example "Login" or "share".
        return annoCaches.get(actionName);
    }

    public ZYBActionFinder_IMPL() {
        // Each put replaces any earlier value under the same key, so names must stay distinct. A
        // repeated name here would leave only the last class mapped, with no error.
        annoCaches.put("app_bfyd_planShare","com.dradenor.sports.activity.web.actions.BFSportShareAction");
        annoCaches.put("app_bfyd_webDialogExit","com.dradenor.sports.activity.web.actions.WebDialogExitAction");
        annoCaches.put("login","com.dradenor.sports.activity.web.actions.LoginWebAction");
        annoCaches.put("app_bfyd_report_share","com.dradenor.sports.activity.web.actions.BFReportShareAction");
        annoCaches.put("commonShareImage","com.dradenor.sports.activity.web.actions.CommonShareImageAction");
        annoCaches.put("saleDownloadMedia","com.dradenor.sports.activity.web.actions.SaleDownloadMediaAction");
        annoCaches.put("loginForResult","com.dradenor.sports.activity.web.actions.LoginJustForResultWebAction");
        annoCaches.put("app_bfyd_popUp","com.dradenor.sports.activity.web.actions.PopupWindow");
        annoCaches.put("closeAndOpenWindow","com.dradenor.sports.activity.web.actions.closeAndOpenWindowWebAction");
        annoCaches.put("zyb_getGameLocalFile","com.dradenor.sports.activity.game.GetGameLocalFileAction");
        annoCaches.put("app_zyb_setPermissions","com.dradenor.sports.activity.web.actions.SettingPermission");
        annoCaches.put("is_login","com.dradenor.sports.activity.web.actions.IsLoginWebAction");
        annoCaches.put("app_bfyd_statusBarHeight","com.dradenor.sports.activity.web.actions.GetStatusBarHeight");
        annoCaches.put("commonHideTitleBar","com.dradenor.sports.activity.web.actions.CommonHideTitleBarAction");
        annoCaches.put("app_bfyd_updateTrainLevel","com.dradenor.sports.activity.web.actions.UpdateTrainPlanLevelAction");
        annoCaches.put("renderFinish","com.dradenor.sports.activity.web.actions.RenderFinishAction");
        annoCaches.put("liveOpenWxApplet","com.dradenor.sports.activity.web.actions.LiveOpenWxAppletAction");
        annoCaches.put("swapBack","com.dradenor.sports.activity.web.actions.SwapBackAction");
        annoCaches.put("getuserinfo","com.dradenor.sports.activity.web.actions.GetUserInfoAction");
        annoCaches.put("app_bfyd_chooseUserPortrait","com.dradenor.sports.activity.web.actions.AppBfydChooseUserPortraitAction");
        annoCaches.put("app_bfyd_getTrainLevel","com.dradenor.sports.activity.web.actions.GetTrainPlanLevelAction");
        annoCaches.put("toast","com.dradenor.sports.activity.web.actions.ToastWebAction");
        annoCaches.put("exit","com.dradenor.sports.activity.web.actions.ExitWebAction");
        annoCaches.put("app_zyb_getPermissions","com.dradenor.sports.activity.web.actions.CheckPermissions");
        annoCaches.put("loginOut","com.dradenor.sports.activity.web.actions.LoginOutWebAction");
        annoCaches.put("APPJumpProtocol","com.dradenor.sports.activity.web.actions.APPJumpProtocolAction");
        annoCaches.put("appUserInfo","com.dradenor.sports.activity.web.actions.AppUserInfoAction");
        annoCaches.put("zyb_startGame","com.dradenor.sports.activity.game.StartGameAction");
    }
}
