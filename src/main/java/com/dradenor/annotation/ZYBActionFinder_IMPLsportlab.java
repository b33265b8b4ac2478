/*
 * Resolves the one name zyb_startSportLab to its action class name through a static map that the
 * constructor fills; findAction returns null for every other name.
 */
package com.dradenor.annotation;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLsportlab implements WebActionContainer.IActionFinder {

    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    @Override
    public String findAction(String actionName) {
        return annoCaches.get(actionName);
    }

    public ZYBActionFinder_IMPLsportlab() {
        annoCaches.put("zyb_startSportLab","com.dradenor.sportlab.action.StarSportLabAction");
    }
}
