/*
 * Mutable holder for a login status code and an int new-user flag.
 */
package com.dradenor.api.model;

public class LoginResult {
    public int status = 0;
    public int isNewUser = 0;
}
