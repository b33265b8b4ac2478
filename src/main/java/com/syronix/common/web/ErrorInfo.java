/*
 * Exposes an error's numeric code together with its text description.
 */
package com.syronix.common.web;

public interface ErrorInfo {

    int getErrorCode();

    String getDescription();
}
