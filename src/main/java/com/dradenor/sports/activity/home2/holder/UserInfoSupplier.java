/*
 * Supplies user info to LazyKt.lazy. Its single shared instance returns the manager's current
 * user, or a default user, each time it is invoked.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.sports.utils.UserInfoManager;

final class UserInfoSupplier extends Lambda implements Function0 {
    public static final UserInfoSupplier INSTANCE = new UserInfoSupplier();

    UserInfoSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getUserInfo();
    }

    /**
     * The lookup runs every time this method is called. Callers that go through a Lazy only call
     * it once.
     */
    public final UserInfo getUserInfo() {
        return UserInfoManager.INSTANCE.getUserInfoOrDefault();
    }
}
