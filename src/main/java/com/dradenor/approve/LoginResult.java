/*
 * Immutable result of a one-key login step, with three constructors. The full one is for a
 * pre-login token with phone and carrier. The short one fills an empty phone and operator 0. The
 * third is for a finished login: it fixes code at 0 and records whether the account is new.
 */
package com.dradenor.approve;

/**
 * Result of a one-key login step: code 0 on success; token is the carrier token (or, after
 * login, the session token); securityPhone the masked number; operatorType the carrier.
 */
public class LoginResult {
    private final int code;
    private final String token;
    private final String securityPhone;
    private final int operatorType;
    private final boolean newUser;

    public LoginResult(int code, String token, String securityPhone, int operatorType) {
        this.code = code;
        this.token = token;
        this.securityPhone = securityPhone;
        this.operatorType = operatorType;
        // Only the finished-login constructor sets newUser, so results of the other steps always
        // read as existing users.
        this.newUser = false;
    }

    public LoginResult(int code, String token) {
        // Delegates with an empty phone rather than null, so getSecurityPhone never returns null
        // through this path.
        this(code, token, "", 0);
    }

    /** A finished login: the session token and whether the account is new. */
    public LoginResult(String token, boolean newUser) {
        this.code = 0;
        this.token = token;
        this.securityPhone = "";
        this.operatorType = 0;
        this.newUser = newUser;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    /** The masked number, as the bind screens call it. */
    public String getPhoneNumber() {
        return securityPhone;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
