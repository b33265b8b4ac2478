/*
 * Callback that receives the BindResult of both phone-bind and third-party register requests.
 */
package com.dradenor.approve;

import com.baidu.homework.common.utils.INoProguard;

/**
 * 绑定手机号回调
 */
public interface QuickBindCallback extends INoProguard {

    void bindResult(BindResult result);
}
