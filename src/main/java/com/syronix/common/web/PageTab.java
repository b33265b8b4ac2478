/*
 * Abstract tab that supplies its position index and display title.
 */
package com.syronix.common.web;

public abstract class PageTab {
    public abstract int getIndex();

    public abstract CharSequence getTitle();
}
