/*
 * Drives a registration screen where the user picks a sex and a grade. On construction it requests
 * the option lists over the network and publishes them as a Success state, using a locally built
 * set instead when the response is null or the request fails. A Selected intent turns the chosen
 * items into a UserInfo, stores it through UserInfoManager and sends one of two stat events,
 * depending on whether both choices were made. The NetRepository is used for the load and is
 * cleared when the view model is destroyed.
 */
package com.dradenor.sports.activity.register

import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.UserInfo
import com.baidu.sapi2.social.config.Sex
import com.dradenor.base.netrepo.NetRepository
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.MviEvent
import com.dradenor.sports.common.net.model.v1.SportsRegisterInfo
import com.dradenor.sports.stat.StatUtilsKt.sendStatArgs
import com.dradenor.sports.utils.UserInfoManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RegisterSelectViewModel : BaseViewModel<RegisterSelectUiStates, RegisterIntent, MviEvent>() {
    /**
     * Used by loadRegisterInfo and cleared in onCleared.
     */
    private val netRequester = NetRepository()

    override fun providerInitState(): RegisterSelectUiStates {
        return RegisterSelectUiStates()
    }

    /**
     * Property initializers and init blocks run in declaration order, so netRequester already
     * exists when this first load starts.
     */
    init {
        dispatchEvent(RegisterIntent.Start.INSTANCE)
    }

    override fun dispatchEvent(event: RegisterIntent) {
        when (event) {
            is RegisterIntent.Start -> {
                loadRegisterInfo()
            }
            is RegisterIntent.Selected -> {
                selectGrade(event.sexItem, event.gradeItem)
            }
        }
    }

    private fun loadRegisterInfo(): Job {
        return viewModelScope.launch {
            // The state is reset to Idle before each fetch, so a repeated Start intent passes
            // through Idle again before the new result arrives.
            setState { copy(RegisterState.Idle.INSTANCE) }
            netRequester.fetch(
                SportsRegisterInfo.Input.buildInput(),
                object : NetCallbacks.ResponseListener<SportsRegisterInfo>() {
                    override fun onResponse(response: SportsRegisterInfo?) {
                        // A null body is handled like an error, with the built-in options
                        // replacing it, so every completed request ends in Success.
                        setState { copy(RegisterState.Success(response ?: buildRegisterOptions())) }
                    }
                },
                object : NetCallbacks.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        // On failure the built-in options are shown instead
                        setState { copy(RegisterState.Success(buildRegisterOptions())) }
                    }
                }
            )
        }
    }

    private fun selectGrade(sexItem: SportsRegisterInfo.SexItem?, gradeItem: SportsRegisterInfo.GradeItem.ListItem?) {
        val userInfo = UserInfo()
        // A missing sex defaults to Sex.FEMALE. Otherwise it is looked up from the item's numeric
        // value, which is 1 or 2 in the built-in list.
        userInfo.sex = if (sexItem == null) Sex.FEMALE else Sex.getSex(sexItem.value)
        // A missing grade defaults to 13, the value of the built-in entry "三年级".
        userInfo.grade = gradeItem?.value ?: 13
        UserInfoManager.setUserInfo(userInfo)
        // FO7_002 is sent only when both items are present, and FO7_003 when either is missing.
        // Both events report the stored values, including any defaults. For example, a null
        // sexItem with grade 12 sends FO7_003 with the sex type of Sex.FEMALE and gradeId "12".
        if (sexItem != null && gradeItem != null) {
            sendStatArgs(
                "FO7_002",
                "sex",
                userInfo.sex.sexType.toString(),
                "gradeId",
                userInfo.grade.toString()
            )
        } else {
            sendStatArgs(
                "FO7_003",
                "sex",
                userInfo.sex.sexType.toString(),
                "gradeId",
                userInfo.grade.toString()
            )
        }
    }

    /**
     * Public fallback data with two sex entries and three grade groups. The first group uses
     * values 11 to 16 and the other two use 2 to 7, so no grade value repeats across groups.
     */
    fun buildRegisterOptions(): SportsRegisterInfo {
        return SportsRegisterInfo().apply {
            sex.add(SportsRegisterInfo.SexItem().apply { name = "男"; value = 1 })
            sex.add(SportsRegisterInfo.SexItem().apply { name = "女"; value = 2 })

            grade.add(SportsRegisterInfo.GradeItem().apply {
                label = "小学"
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "一年级"; value = 11 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "二年级"; value = 12 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "三年级"; value = 13 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "四年级"; value = 14 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "五年级"; value = 15 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "六年级"; value = 16 })
            })
            grade.add(SportsRegisterInfo.GradeItem().apply {
                label = "初中"
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "初一"; value = 2 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "初二"; value = 3 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "初三"; value = 4 })
            })
            grade.add(SportsRegisterInfo.GradeItem().apply {
                label = "高中"
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "高一"; value = 5 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "高二"; value = 6 })
                list.add(SportsRegisterInfo.GradeItem.ListItem().apply { name = "高三"; value = 7 })
            })
        }
    }

    override fun onCleared() {
        // Clears pending work on the requester before the base class finishes its own cleanup.
        netRequester.clear()
        super.onCleared()
    }
}
