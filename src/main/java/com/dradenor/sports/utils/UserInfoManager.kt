/*
 * getUserInfo prefers LoginManager's cached user, then the JSON copy kept in local preferences,
 * then a new UserInfo. setUserInfo stores the whole object locally but copies only sex and grade
 * onto the logged-in user. AppContextHolder must already hold the app context whenever the
 * preferences are read or written.
 */
package com.dradenor.sports.utils

import android.content.Context
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.model.v1.UserInfo
import com.google.gson.Gson

/**
 * The user's profile as the pages read it: the logged-in user's UserInfo, or, before login, the
 * sex and grade chosen on the register screen (kept in the "user_info_local" preferences).
 */
object UserInfoManager {

    private const val PREFS = "user_info_local"
    private const val KEY = "user_info"
    private val gson = Gson()

    /** Grade values of the register screen and the server, with their names. */
    private val gradeNames = mapOf(
        11 to "一年级", 12 to "二年级", 13 to "三年级", 14 to "四年级", 15 to "五年级", 16 to "六年级",
        2 to "初一", 3 to "初二", 4 to "初三", 5 to "高一", 6 to "高二", 7 to "高三"
    )

    /** The logged-in user's info, else the locally chosen one, else an empty UserInfo. */
    fun getUserInfo(): UserInfo = LoginManager.getInstance().userInfo ?: localUserInfo() ?: UserInfo()

    /** Same as getUserInfo: never null, defaults filled in when nothing is known. */
    fun getUserInfoOrDefault(): UserInfo = getUserInfo()

    /**
     * Keeps the chosen sex and grade: in the local store, and in the logged-in user's cached info
     * when there is one.
     */
    fun setUserInfo(userInfo: UserInfo) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following localUserInfo already sees the new value.
        prefs().edit().putString(KEY, gson.toJson(userInfo)).apply()
        val login = LoginManager.getInstance().userInfo
        if (login != null) {
            login.sex = userInfo.sex
            login.grade = userInfo.grade
            // The changed object is assigned back through the setter so that LoginManager receives
            // it.
            LoginManager.getInstance().userInfo = login
        }
    }

    /** The name of a grade value, "" for an unknown one. */
    fun getGradeName(grade: Int): String = gradeNames[grade] ?: ""

    /** The sex and grade chosen on the register screen, null when none was chosen. */
    fun localUserInfo(): UserInfo? {
        val json = prefs().getString(KEY, null) ?: return null
        return try {
            // Gson's JsonSyntaxException is a RuntimeException, so a corrupt entry reads as if
            // nothing had been saved.
            gson.fromJson(json, UserInfo::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun prefs() = AppContextHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
