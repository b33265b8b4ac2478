/*
 * A Kotlin object whose instance field is the object itself, so Java can write
 * UserHelper.instance; userInfo is read again from UserInfoManager on every access.
 */
package com.dradenor.sports.utils

import com.baidu.homework.common.net.model.v1.UserInfo

/**
 * The older name of UserInfoManager's user lookup, kept for the pages that use it.
 */
object UserHelper {

    @JvmField
    val instance: UserHelper = this

    val userInfo: UserInfo
        get() = UserInfoManager.getUserInfo()
}
