/*
 * Wraps the My tab's server calls so callers get Kotlin Result values, either from suspend
 * functions or from single-emission Flows. Every request here goes through await, which turns
 * NetRepository's pair of listeners into one coroutine resume. User info is the exception: it uses
 * LoginManager's callbacks directly.
 */
package com.dradenor.sports.activity.my.medal

import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.UserInfo
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.netrepo.NetRepository
import com.dradenor.sports.common.net.model.v1.ParentActivityActentrance
import com.dradenor.sports.common.net.model.v1.SportsMedalAll
import com.dradenor.sports.common.net.model.v1.SportsMedalInfo
import com.dradenor.sports.common.net.model.v1.SportsMedalRand
import com.dradenor.sports.common.net.model.v1.SportsMedalShow
import com.dradenor.sports.common.net.model.v1.SportsMedalUse
import com.dradenor.sports.common.net.model.v1.SportsUserUcenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Requests of the My tab: user info, user center list, the position-18 banner, and the medal
 * requests (/sports/medal/show, /all, /rand, /info, /use). Each answer is a Result: a failure
 * carries the NetError (or a null body) as exception. clearCache cancels unfinished requests.
 */
class MedalRepository {

    private val net = NetRepository()

    /** Banner position of the My tab in /parent/activity/actentrance. */
    private val bannerPosition = "18"

    /**
     * Suspends until either listener fires. The isActive checks stop a callback that arrives after
     * cancellation, or a second callback, from resuming twice, which would throw. A null body and
     * a network error both resume with a failure, so callers only need to inspect the Result.
     */
    private suspend fun <T> await(input: InputBase): Result<T> =
        suspendCancellableCoroutine { cont ->
            net.fetch(input, object : NetCallbacks.ResponseListener<T>() {
                override fun onResponse(response: T?) {
                    if (!cont.isActive) return
                    if (response != null) {
                        cont.resume(Result.success(response))
                    } else {
                        cont.resume(Result.failure(IllegalStateException("empty response: $input")))
                    }
                }
            }, object : NetCallbacks.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    if (cont.isActive) {
                        cont.resume(Result.failure(RuntimeException("request failed: $input, $error")))
                    }
                }
            })
        }

    /** Wears the medal; emits the /sports/medal/use result once. */
    fun useMedal(id: Int): Flow<Result<SportsMedalUse>> = flow {
        emit(await(SportsMedalUse.Input.buildInput(id)))
    }

    /**
     * Suspends the caller directly instead of returning a Flow, but gives the same Result shape.
     */
    suspend fun fetchMedalShow(): Result<SportsMedalShow> = await(SportsMedalShow.Input.buildInput())

    fun requestUserInfo(
        listener: NetCallbacks.ResponseListener<UserInfo>,
        errorListener: NetCallbacks.ErrorListener
    ) {
        // Passes null as the first argument and the listeners straight through, so this call
        // reports through callbacks, not a Result.
        LoginManager.getInstance().requestUserInfo(null, listener, errorListener)
    }

    suspend fun fetchUserUcenter(): Result<SportsUserUcenter> = await(SportsUserUcenter.Input.buildInput())

    fun getParentActivityEntrance(): Flow<Result<ParentActivityActentrance>> = flow {
        val userInfo = LoginManager.getInstance().userInfo
        // A missing uid or grade becomes the empty string rather than failing before the request.
        val uid = LoginManager.getInstance().uid?.toString() ?: ""
        // These are positional fields: only the uid, the grade and the banner position carry
        // values, and the rest are sent empty.
        val input = ParentActivityActentrance.Input.buildInput(
            "", uid, "", userInfo?.grade?.toString() ?: "", "", bannerPosition
        )
        emit(await(input))
    }

    /**
     * Like the other Flow methods, this one is cold: nothing is sent until the Flow is collected,
     * and each collection sends a fresh request and emits one Result.
     */
    fun getRandomMedal(): Flow<Result<SportsMedalRand>> = flow {
        emit(await(SportsMedalRand.Input.buildInput()))
    }

    fun getMedalInfo(id: Int): Flow<Result<SportsMedalInfo>> = flow {
        emit(await(SportsMedalInfo.Input.buildInput(id)))
    }

    fun getAllMedals(): Flow<Result<SportsMedalAll>> = flow {
        emit(await(SportsMedalAll.Input.buildInput()))
    }

    /**
     * Acts on the single NetRepository that every request above uses.
     */
    fun clearCache() {
        net.clear()
    }
}
