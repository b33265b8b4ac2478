/*
 * Holds the HOME_PARTNER_EVENT name as a constant on one shared instance.
 */
package com.dradenor.sports.activity.base;

public final class LiveEventMsg {
    public static final String HOME_PARTNER_EVENT = "HOME_PARTNER_EVENT";
    public static final LiveEventMsg INSTANCE = new LiveEventMsg();
    
    private LiveEventMsg() {
    }
}
