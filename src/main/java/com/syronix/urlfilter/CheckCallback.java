package com.syronix.urlfilter;

/**
 * Declares no methods; UrlChecker.init takes it as a parameter type.
 */
public interface CheckCallback {
}
