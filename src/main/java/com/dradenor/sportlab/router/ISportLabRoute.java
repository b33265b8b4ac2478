/*
 * ARouter provider contract that reports whether mirror screen casting and follow jump are
 * enabled, and opens web pages.
 */
package com.dradenor.sportlab.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISportLabRoute extends IProvider {

    /**
     * 是否开启镜面投屏功能
     */
    boolean isMirrorScreenEnable();

    /**
     * 是否开启跟跳功能
     */
    boolean isFollowJumpEnable();

    void startWebActivity(Activity activity, String url);
}
