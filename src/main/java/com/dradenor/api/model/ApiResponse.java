/*
 * Value holder for an SMS code reply. The fields start as empty strings and 0, but the constructor
 * overwrites all three, so nulls passed in stay null.
 */
package com.dradenor.api.model;

/**
 * The reply to an SMS code request: key and secret of the upstream SMS a user may send when no
 * code arrives, and noReceiveFlag 1 when that fallback is offered.
 */
public class ApiResponse {
    public String key = "";
    public String secret = "";
    public int noReceiveFlag = 0;

    public ApiResponse(String key, String secret, int noReceiveFlag) {
        this.key = key;
        this.secret = secret;
        this.noReceiveFlag = noReceiveFlag;
    }
}
