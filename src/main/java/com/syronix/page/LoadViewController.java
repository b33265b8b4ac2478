/*
 * Single callback for a host to hide its loading view.
 */
package com.syronix.page;

public interface LoadViewController {
    void hideLoadView();
}
