/*
 * Public-field registration reply; each field defaults to an empty string or 0.
 */
package com.dradenor.api.model;

/**
 * The reply to a third-party registration: uid holds the new login token.
 */
public class RegisterResult {
    public String uid = "";
    public int passwordExist = 0;
    public int registered = 0;
    public int success = 0;
}
