/*
 * Answers the ProviderFactory calls through protected hooks: the public methods are final and only
 * call createLoadingProvider or createErrorProvider, so a subclass changes the providers by
 * overriding a hook. Each call makes a new provider that is not yet attached.
 */
package com.syronix.page.provider;

/**
 * The default loading spinner and error view; subclasses give their own error provider.
 */
public class DefaultProviderFactory implements ProviderFactory {

    protected LoadingProvider createLoadingProvider() {
        return new LoadingProvider();
    }

    protected ProviderItem createErrorProvider() {
        return new BaseErrorProvider();
    }

    @Override
    public final LoadingProvider createLoading() {
        return createLoadingProvider();
    }

    @Override
    public final ProviderItem createError() {
        return createErrorProvider();
    }
}
