package com.dradenor.sports.activity.home2.holder;

import a.f.a.a_2;
import a.f.b.o;

import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.sports.utils.UserInfoManager;

final class UserInfoSupplier extends o implements a_2 {
    public static final UserInfoSupplier INSTANCE = new UserInfoSupplier();

    UserInfoSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getUserInfo();
    }

    public final UserInfo getUserInfo() {
        return UserInfoManager.INSTANCE.getUserInfoOrDefault();
    }
}
