/*
 * Holds a separate name-to-class-name table for five jump-rope actions. The constructor fills a
 * static map, and findAction returns null for any name not listed here.
 */
package com.dradenor.annotation;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLjumpRope implements WebActionContainer.IActionFinder {

    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    @Override
    public String findAction(String actionName) {
        // Only these five names resolve in this finder; names from the main finder return null.
        return annoCaches.get(actionName);
    }

    public ZYBActionFinder_IMPLjumpRope() {
        annoCaches.put("app_bfyd_vibrateFeedback","com.dradenor.jump.action.VibrateViewAction");
        annoCaches.put("app_bfyd_sportShare","com.dradenor.jump.action.SportShareAction");
        annoCaches.put("app_bfyd_downRopeVideo","com.dradenor.jump.action.DownLoadVideoAction");
        annoCaches.put("zyb_startJumpRope","com.dradenor.jump.action.StartJumpRopeAction");
        annoCaches.put("zyb_getLocalFile","com.dradenor.jump.action.GetLocalFileAction");
    }
}
