// Stands in for the QQ open SDK's UiError (com.tencent.tauth): code, message and detail of a
// failed QQ call, in the fields a, b, c that the app reads.
package com.tencent.tauth;

public class UiError {

    /** The error code. */
    public int a;
    /** The error message. */
    public String b;
    /** The error detail. */
    public String c;

    public UiError(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }

    @Override
    public String toString() {
        return "UiError " + a + ": " + b + (c == null ? "" : " (" + c + ")");
    }
}
