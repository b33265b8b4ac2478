/*
 * A router-found service for the older event API, where an event carries a label or key/value
 * strings plus a number.
 */
package com.syronix.nlog.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The older event API (label or key/value pairs with a stat type), found through the router.
 */
public interface IDeprecatedNlogService extends IProvider {

    void onEvent(String eventid, String label, int number);

    void onEventParams(String eventid, int number, String... keyValues);
}
