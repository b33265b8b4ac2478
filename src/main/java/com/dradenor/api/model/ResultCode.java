/*
 * Mutable holder pairing a result message with its int code.
 */
package com.dradenor.api.model;

public class ResultCode {
    public String message = "";
    public int code = 0;
}
