/*
 * Mutable result record with public fields. Every field starts as false, empty or 0, so a result
 * that nobody fills reads as a failed bind with no detail.
 */
package com.dradenor.approve;

/**
 * Result of a one-key bind or registration: success, the bound phone or the new session token
 * (uid), and on failure the server's code and message or the SDK's errorCode and errorMsg.
 */
public class BindResult {
    public boolean success = false;
    public String phone = "";
    public String uid = "";
    public int passwordExist = 0;
    public int registered = 0;
    public String message = "";
    public int code = 0;
    public int errorCode = 0;
    public String errorMsg = "";
    /** Further detail of a failure, for the log. */
    public String errorInfo = "";
}
