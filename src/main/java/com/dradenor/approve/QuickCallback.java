/*
 * Callback that receives a LoginResult, which OneKeyLoginApi's login passes as null on failure.
 */
package com.dradenor.approve;

import com.baidu.homework.common.utils.INoProguard;

/**
 * 快速登录回调
 */
public interface QuickCallback extends INoProguard {
    void loginResult(LoginResult loginResult);
}
