/*
 * Backs the "my" tab screen as an MVI view model. The screen sends Event objects to dispatchEvent,
 * and handleEvent routes each one to a loader that launches a coroutine in viewModelScope. Each
 * loader either updates one field of the single TabMyUiState through setState with copy, or emits
 * a ShowToast effect. The initial state needs no network: it holds local user info and a fixed
 * user-center list, and leaves the medal, banner, random-medal and dialog-medal slots hidden or
 * empty. All requests and caching go through one MedalRepository, whose cache is cleared when the
 * view model is cleared.
 */
package com.dradenor.sports.activity.my.viewmodel

import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.UserInfo
import com.baidu.homework.common.utils.PreferenceHelper
import com.google.gson.reflect.TypeToken
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.base.ui.mvi.MviEvent
import com.dradenor.base.ui.mvi.MviModel
import com.dradenor.json.JsonParser
import com.dradenor.jump.utils.SportLogger
import com.dradenor.sports.activity.my.data.MyPreference
import com.dradenor.sports.activity.my.medal.MedalRepository
import com.dradenor.sports.common.net.model.v1.ParentActivityActentrance
import com.dradenor.sports.common.net.model.v1.SportsMedalAll
import com.dradenor.sports.common.net.model.v1.SportsMedalInfo
import com.dradenor.sports.common.net.model.v1.SportsMedalShow
import com.dradenor.sports.common.net.model.v1.SportsUserUcenter
import com.dradenor.sports.utils.UserInfoManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers

class TabMyViewModel : BaseViewModel<TabMyViewModel.TabMyUiState, TabMyViewModel.Event, TabMyViewModel.Effect>() {

    private val tag by lazy { SportLogger(javaClass.simpleName) }
    
    /**
     * One repository per view model; onCleared clears its cache, so cached results are not kept
     * past this view model's life.
     */
    private val repository = MedalRepository()

    /*** 事件 ***/
    sealed class Event : MviModel {
        object LoadUserInfoEvent : Event()
        object LoadUserCenterEvent : Event()
        object ShowMedalEvent : Event()
        object LoadBannersEvent : Event()
        object LoadRandomMedalEvent : Event()
        object LoadDialogMedalsEvent : Event()
        // Carries the id of the medal to use; loadMedalInfo handles it and then refreshes the
        // medal display without a dialog.
        class ShowMedalDetailEvent(val medalId: Int) : Event()
    }

    /*** 状态 ***/
    sealed class UserInfoStatus {
        /**
         * Success is the only case, so a failed load is shown by falling back to local user info
         * rather than by an error state.
         */
        class Success(val userInfo: UserInfo) : UserInfoStatus()
    }

    sealed class UserCenterStatus {
        class Success(val userUcenter: SportsUserUcenter) : UserCenterStatus()
    }

    sealed class UserMedalStatus {
        object Hidden : UserMedalStatus()
        /**
         * showDialog is true only for ShowMedalEvent; the refresh after using a medal passes
         * false.
         */
        class Shown(val medalInfo: SportsMedalShow, val showDialog: Boolean) : UserMedalStatus()
    }

    sealed class UserBannerStatus {
        object Empty : UserBannerStatus()
        class Loaded(val bannerList: List<ParentActivityActentrance.BListItem.ValueItem>) : UserBannerStatus()
    }

    sealed class UserRandomMedalStatus {
        object Empty : UserRandomMedalStatus()
        class Loaded(val medalInfo: SportsMedalInfo) : UserRandomMedalStatus()
    }

    sealed class DialogMedalStatus {
        object Empty : DialogMedalStatus()
        class Loaded(val medals: List<SportsMedalAll.ListItem>) : DialogMedalStatus()
    }

    data class TabMyUiState(
        val userInfoStatus: UserInfoStatus,
        val userCenterStatus: UserCenterStatus,
        val userMedalStatus: UserMedalStatus,
        val userBannerStatus: UserBannerStatus,
        val userRandomMedalStatus: UserRandomMedalStatus,
        val dialogMedalStatus: DialogMedalStatus
    ) : IUiState

    /*** 副作用 ***/
    sealed class Effect : MviEvent {
        class ShowToast(val msg: String) : Effect()
    }

    /*** 分发事件 ***/
    override fun dispatchEvent(event: Event) = handleEvent(event as Event)

    override fun providerInitState(): TabMyUiState = createUiState()

    /**
     * Built only from local data: UserInfoManager's stored or default user plus the hardcoded
     * feedback and settings entries.
     */
    fun createUiState(): TabMyUiState {
        return TabMyUiState(
            UserInfoStatus.Success(currentUserInfo()),
            UserCenterStatus.Success(createUserCenter()),
            UserMedalStatus.Hidden,
            UserBannerStatus.Empty,
            UserRandomMedalStatus.Empty,
            DialogMedalStatus.Empty
        )
    }

    /*** 分发处理事件 ***/
    fun handleEvent(event: Event) {
        when (event) {
            is Event.LoadUserInfoEvent -> loadUserInfo()
            is Event.LoadUserCenterEvent -> loadUserCenter()
            is Event.ShowMedalEvent -> loadUserMedal(true)
            is Event.LoadBannersEvent -> loadBanners()
            is Event.LoadRandomMedalEvent -> loadRandomMedal()
            is Event.LoadDialogMedalsEvent -> loadDialogMedals()
            is Event.ShowMedalDetailEvent -> loadMedalInfo(event.medalId)
        }
    }

    /*** 请求指定勋章后刷新勋章展示 ***/
    private fun loadMedalInfo(id: Int) = viewModelScope.launch {
        // loadUserMedal runs once per value useMedal emits, and each run launches its own
        // coroutine.
        repository.useMedal(id).collect {
            loadUserMedal(false)
        }
    }

    /*** 获取用户勋章展示 ***/
    private fun loadUserMedal(isShowDialog: Boolean) = viewModelScope.launch {
        // A failed fetch gives null, and the previous userMedalStatus stays as it was.
        val medalShow = repository.fetchMedalShow().getOrNull()
        if (medalShow != null)
            setState { copy(userMedalStatus = UserMedalStatus.Shown(medalShow, isShowDialog)) }
    }

    /**
     * When there is no passport login, the name is replaced by the fixed placeholder, so a stored
     * name is not displayed to a logged-out user.
     */
    private fun currentUserInfo(): UserInfo = UserInfoManager.getUserInfoOrDefault().apply {
        uname = if (LoginManager.getInstance().isPassportLogin()) uname else "运动少年"
    }

    /*** 加载用户基础信息 ***/
    private fun loadUserInfo() = viewModelScope.launch {
        // Logged-out users skip the request and get the local info with the placeholder name.
        if (!LoginManager.getInstance().isPassportLogin()) {
            setState { copy(userInfoStatus = UserInfoStatus.Success(currentUserInfo())) }
            return@launch
        }
        repository.requestUserInfo(object : NetCallbacks.ResponseListener<UserInfo>() {
            override fun onResponse(response: UserInfo?) {
                // A null response leaves the state unchanged; only the error callback falls back
                // to local info.
                response?.let { setState { copy(userInfoStatus = UserInfoStatus.Success(it)) } }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                setState { copy(userInfoStatus = UserInfoStatus.Success(currentUserInfo())) }
            }
        })
    }

    /*** 获取用户中心 ***/
    private fun loadUserCenter() = viewModelScope.launch {
        // Any failure falls back to the same fixed list used in the initial state.
        val userCenter = repository.fetchUserUcenter().getOrNull() ?: createUserCenter()
        setState { copy(userCenterStatus = UserCenterStatus.Success(userCenter)) }
    }

    /**
     * Default entries: feedback with id 1 and settings with id 2, each with an icon, a jump url
     * and a title.
     */
    private fun createUserCenter(): SportsUserUcenter {
        val itemFeedback = SportsUserUcenter.ListItem().apply {
            id = 1
            pic = "https://cdn.example/sports/ucenter/feedback.png"
            jumpUrl = "zyb://sport-base/page/feedback?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1"
            title = "意见反馈"
        }
        val itemSetup = SportsUserUcenter.ListItem().apply {
            id = 2
            pic = "https://cdn.example/sports/ucenter/setup.png"
            jumpUrl = "zyb://sport-base/page/setup"
            title = "设置"
        }

        return SportsUserUcenter().apply { list = mutableListOf(itemFeedback, itemSetup) }
    }

    /*** 加载banner列表 ***/
    private fun loadBanners() = viewModelScope.launch {
        // The filter drops failed results, so a failed request leaves the banner state untouched.
        // A successful result with no matching item still sets an empty Loaded list.
        repository.getParentActivityEntrance()
            .filter { it.isSuccess }
            .map { it.getOrNull()?.bList }
            .collect { banners ->
                // 存在位置 18 且有内容的项时，展示该项的内容
                if (banners?.firstOrNull { it.postion == 18 && !it.value.isNullOrEmpty() } != null) {
                    // first uses the same predicate as the check above, so it returns the item
                    // that check found. Example: an item at postion 18 with an empty value
                    // followed by one with two values loads those two values.
                    setState { copy(userBannerStatus = UserBannerStatus.Loaded(banners.first { it.postion == 18 && !it.value.isNullOrEmpty() }.value ?: emptyList())) }
                } else {
                    setState { copy(userBannerStatus = UserBannerStatus.Loaded(emptyList())) }
                }
            }
    }

    /*** 加载抽取勋章详情 ***/
    private fun loadRandomMedal() {
        viewModelScope.launch {
            // A failed random-medal result maps to id -1, and that id is still passed to
            // getMedalInfo.
            repository.getRandomMedal()
                .map { it.getOrNull()?.id ?: -1 }
                .flatMapLatest { repository.getMedalInfo(it) }
                .catch {
                    tag.logVerbose("loadRandomMedalData error")
                    setEffect(Effect.ShowToast("网络异常，请稍后再试"))
                }
                .collect { medalInfo ->
                    medalInfo.getOrNull()?.let { setState { copy(userRandomMedalStatus = UserRandomMedalStatus.Loaded(it)) } }
                        ?: setEffect(Effect.ShowToast("网络异常，请稍后再试"))
                }
        }
    }

    /*** 加载有新获得勋章,未展示过的勋章 ***/
    private fun loadDialogMedals() {
        // Medals count as new when their ids are missing from the id list saved by the previous
        // fetch.
        viewModelScope.launch {
            repository.getAllMedals()
                .flowOn(Dispatchers.Default)
                .map { result ->
                    val string = PreferenceHelper.getString(MyPreference.DIALOG_MEDALS_INFO)
                    val all = result.getOrNull()?.list
                    // Only a non-empty id list is saved, so an empty or failed fetch keeps the
                    // earlier record.
                    all?.map { it.id }?.toMutableList()?.apply { if (isNotEmpty()) PreferenceHelper.putString(MyPreference.DIALOG_MEDALS_INFO, JsonParser.toJson(this)) }
                    // With nothing stored yet, null is returned and filterNotNull drops it. No
                    // dialog appears, but the ids are now saved for the next load. Example: stored
                    // [1,2] and fetched ids 1, 2, 3 give only item 3, and [1,2,3] is saved.
                    if (string.isNullOrEmpty()) null
                    else {
                        val shownIds = JsonParser.fromJson<List<Long>?>(string, object : TypeToken<List<Long>>() {}.type)
                        // Keeps items whose id is absent from the stored list. If the stored text
                        // parses to null, every item is kept. An empty result is not null, so it
                        // still sets an empty Loaded list.
                        all?.filter { item -> shownIds?.firstOrNull { it == item.id } == null }
                    }
                }
                .filterNotNull()
                .flowOn(Dispatchers.Main)
                .catch {
                    tag.logVerbose("loadDialogMedalData error")
                    setEffect(Effect.ShowToast("网络异常，请稍后再试"))
                }
                .collect { medals -> setState { copy(dialogMedalStatus = DialogMedalStatus.Loaded(medals)) } }
        }
    }

    override fun onCleared() {
        // The repository cache is cleared before the base class finishes clearing the view model.
        repository.clearCache()
        super.onCleared()
    }
}
