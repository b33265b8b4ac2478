/*
 * Value holder for a bind outcome: a user id, password-exists and registered flags as ints, and a
 * success string, all set by the constructor.
 */
package com.dradenor.api.model;

public class BindResult {
    public long uid = 0;
    public int passwordExist = 0;
    public int registered = 0;
    public String success = "";

    public BindResult(long uid, int passwordExist, int registered, String success) {
        this.uid = uid;
        this.passwordExist = passwordExist;
        this.registered = registered;
        this.success = success;
    }
}
