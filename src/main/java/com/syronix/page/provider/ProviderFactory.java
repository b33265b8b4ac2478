/*
 * Two factory methods; DefaultProviderFactory returns a new instance on every call.
 */
package com.syronix.page.provider;

/**
 * Makes the loading and error providers of a page container.
 */
public interface ProviderFactory {
    LoadingProvider createLoading();

    ProviderItem createError();
}
