/*
 * Wraps an ErrorCode in a Volley error, so every failure reaches error listeners as one type. The
 * code's message becomes the exception message, and the optional cause keeps the underlying
 * exception.
 */
package com.baidu.homework.common.net;

import com.android.volley.VolleyError;

/**
 * A failed request as the error listeners see it: the {@link ErrorCode} tells what went wrong.
 * <p>
 * Server errors (a non-zero errNo) carry the code the server sent; transport and parse failures
 * carry one of ErrorCode's negative codes and the original exception as cause.
 */
public class NetError extends VolleyError {

    private final ErrorCode errorCode;

    public NetError(ErrorCode errorCode) {
        this(errorCode, null);
    }

    public NetError(ErrorCode errorCode, Throwable cause) {
        // errorCode must not be null, because its message is read here before the field is set.
        super(errorCode.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "NetError " + errorCode;
    }
}
