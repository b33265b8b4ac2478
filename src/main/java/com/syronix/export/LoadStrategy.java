/*
 * Two page loading modes; nothing here chooses between them.
 */
package com.syronix.export;

/** Where pages load from first. */
public enum LoadStrategy {
    OFFLINE_FIRST,
    ONLINE_ONLY
}
