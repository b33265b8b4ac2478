/*
 * Keeps the loading and error providers a container gets, fixed at construction; the fields are
 * final and not null-checked, so the getters return exactly the instances passed in.
 */
package com.syronix.page.provider;

/**
 * The providers a page container uses.
 */
public class ProviderHolder {
    private final LoadingProvider loadingProvider;
    private final ProviderItem errorProvider;

    public ProviderHolder(LoadingProvider loadingProvider, ProviderItem errorProvider) {
        this.loadingProvider = loadingProvider;
        this.errorProvider = errorProvider;
    }

    public LoadingProvider getLoadingProvider() {
        return loadingProvider;
    }

    public ProviderItem getErrorProvider() {
        return errorProvider;
    }
}
