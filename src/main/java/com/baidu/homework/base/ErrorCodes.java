/*
 * Creates the silent error once as a static ErrorCode; getSilentCode hands out the int it was
 * created with, so callers can compare plain codes.
 */
package com.baidu.homework.base;

import com.baidu.homework.common.net.ErrorCode;

/**
 * Error codes the screens treat specially. {@link #SILENT_ERROR}: the server asks the app to show
 * no message for this failure.
 */
public class ErrorCodes {

    public static final ErrorCode SILENT_ERROR = ErrorCode.create(-100680100, "", false);

    public static int getSilentCode() {
        return SILENT_ERROR.getCode();
    }
}
