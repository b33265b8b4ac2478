package com.dradenor.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A service found through {@link RouterUtils#getService(Class)}: an ARouter provider.
 */
public interface IServiceProvider extends IProvider {
}
