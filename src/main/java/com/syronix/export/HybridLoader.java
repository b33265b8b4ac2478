/*
 * Single-method interface; implementations decide the result for null or unknown URLs.
 */
package com.syronix.export;

/** Resolves a page URL to the address it loads from. */
public interface HybridLoader {
    String resolve(String url);
}
