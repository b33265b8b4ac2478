package com.dradenor.sports.activity.home2.banner;

public class ClickThrottle {
    private static long lastClickTime;

    // Returns true when called again within 500 ms of the previous call.
    public static synchronized boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = currentTimeMillis - lastClickTime <= 500;
        lastClickTime = currentTimeMillis;
        return z;
    }
}
