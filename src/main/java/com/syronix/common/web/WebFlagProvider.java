package com.syronix.common.web;

/**
 * Subclasses decide whether a feature flag is on.
 */
public abstract class WebFlagProvider {

    public abstract boolean isEnabled();

}
