/*
 * An immutable value holder for a share's outcome, set once through the constructor and read
 * through two getters.
 */
package com.dradenor.sports.activity.web.actions;

/**
 * Outcome of a share: status 1 done, 0 failed, 2 cancelled, with an optional message.
 */
public class ShareWeiboStatus {
    private final int status;
    private final String message;

    public ShareWeiboStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
