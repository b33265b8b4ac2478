package com.baidu.homework.uba.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * UBA service found through the router.
 */
public interface IUBAService extends IProvider {

    /** A performance record: key, the index of the measured step and its value. */
    void reportApm(String key, int index, String value);
}
