/*
 * Drives the home screen's state. Five sections (tool list, physical test card, middle banner,
 * bottom banner, floating button) each start Empty in one UiState and are replaced one at a time
 * through setState as network replies arrive. Construction launches the index request, whose reply
 * fills the tool list; on error, a hard-coded fallback list is built off the main thread instead.
 * A Refresh event launches the physical test and banner requests. The physical test reply may also
 * store a default training plan level in preferences, which the index reply reads when it builds
 * the train plan item. Every request goes through one StateStore, which is cleared in onCleared.
 */
package com.dradenor.sports.activity.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.PreferenceUtils
import com.dradenor.base.net.request.StateStore
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.sports.activity.home.data.HomeFloatingItem
import com.dradenor.sports.activity.home.data.HomeListItem
import com.dradenor.sports.activity.home.data.HomePreference
import com.dradenor.sports.activity.web.WebUrls
import com.dradenor.sports.common.net.model.v1.ParentActivityActentrance
import com.dradenor.sports.common.net.model.v1.SportsAppIndex
import com.dradenor.sports.common.net.model.v1.SportsIndexPxinfo
import com.dradenor.sports.utils.UserHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : BaseViewModel() {

    /**
     * Each section status has two states: an Empty object before data arrives, and a Loaded class
     * carrying the item the view renders.
     */
    sealed class HomeToolsStatus {
        object HomeToolsEmpty : HomeToolsStatus()
        class HomeToolsLoaded(val list: List<HomeListItem>) : HomeToolsStatus()
    }
    sealed class PhysicalTestStatus {
        object PhysicalTestEmpty : PhysicalTestStatus()
        class PhysicalTestLoaded(val physicalTestItem: HomeListItem.PhysicalTestItem) : PhysicalTestStatus()
    }

    sealed class MiddleBannerStatus {
        object MiddleBannerEmpty : MiddleBannerStatus()
        class MiddleBannerLoaded(val middleBannerItem: HomeListItem.MiddleBannerItem) : MiddleBannerStatus()
    }

    sealed class BottomBannerStatus {
        object BottomBannerEmpty : BottomBannerStatus()
        class BottomBannerLoaded(val bottomBannerItem: HomeListItem.BottomBannerItem) : BottomBannerStatus()
    }

    sealed class FloatButtonStatus {
        object FloatButtonEmpty : FloatButtonStatus()
        class FloatButtonLoaded(val operatorItem: HomeFloatingItem) : FloatButtonStatus()
    }

    /**
     * Whole screen state. Each update replaces one field via copy, so sections fill in
     * independently and a failed request leaves only its own section as it was.
     */
    data class UiState(
        val homeToolsStatus: HomeToolsStatus,
        val physicalTestStatus: PhysicalTestStatus,
        val middleBannerStatus: MiddleBannerStatus,
        val bottomBannerStatus: BottomBannerStatus,
        val floatButtonStatus: FloatButtonStatus
    ) : IUiState

    /**
     * Refresh is the only event, and it does not reload the tool list, which is requested once
     * from init.
     */
    sealed class HomeEvent {
        object Refresh : HomeEvent()
    }

    /**
     * One store carries every request made here, so onCleared can clear them all with one call.
     */
    private val store = StateStore()

    init {
        loadHomeData()
    }

    override fun getUiState(): IUiState {
        return createUiState()
    }

    /**
     * Builds a new all-Empty state on each call; getUiState delegates here.
     */
    fun createUiState(): UiState {
        return UiState(
            homeToolsStatus = HomeToolsStatus.HomeToolsEmpty,
            physicalTestStatus = PhysicalTestStatus.PhysicalTestEmpty,
            middleBannerStatus = MiddleBannerStatus.MiddleBannerEmpty,
            bottomBannerStatus = BottomBannerStatus.BottomBannerEmpty,
            floatButtonStatus = FloatButtonStatus.FloatButtonEmpty
        )
    }
    fun dispatch(event: HomeEvent) {
        when (event) {
            // The two requests run as separate coroutines with no ordering between them, so either
            // section may update first.
            HomeEvent.Refresh -> {
                loadPhysicalTestData()
                loadBannerData()
            }
        }
    }

    private fun loadBannerData(): Job {
        return viewModelScope.launch {
            val uid = LoginManager.getInstance().uid.toString()
            val userInfo = LoginManager.getInstance().userInfo
            // A null userInfo or role becomes an empty string instead of stopping the request.
            val role = userInfo?.role?.toString() ?: ""
            // The last argument lists the same positions, 6, 8 and 10, that the switch below
            // handles; the other string slots are sent empty.
            val request = ParentActivityActentrance.Input.buildInput("", uid, role, "", "", "6,8,10")
            store.request(
                request, object : Net.ResponseListener<ParentActivityActentrance>() {
                    override fun onResponse(response: ParentActivityActentrance) {
                        // Each entry issues its own setState, so if two entries share a position
                        // the later one wins. Positions other than 6, 8 and 10 are ignored.
                        response.bList.forEach { bannerItem ->
                            val postion = bannerItem.postion
                            when (postion) {
                                // Position 6 fills the bottom banner with the whole value list,
                                // even an empty one; a null value leaves the section unchanged.
                                6 -> {
                                    bannerItem.value?.let { subList ->
                                        setState {
                                            val bottomBannerStatus =
                                                BottomBannerStatus.BottomBannerLoaded(HomeListItem.BottomBannerItem(subList))
                                            copy(bottomBannerStatus = bottomBannerStatus)
                                        }
                                    }
                                }
                                // Position 8 is handled the same way for the middle banner.
                                8-> {
                                    bannerItem.value?.let { subList ->
                                        setState {
                                            val middleBannerStatus =
                                                MiddleBannerStatus.MiddleBannerLoaded(HomeListItem.MiddleBannerItem(subList))
                                            copy(middleBannerStatus = middleBannerStatus)
                                        }
                                    }
                                }
                                10-> {
                                    bannerItem.value?.let { it ->
                                        if (it.size > 0){
                                            val valueItem = it[0]
                                            val jumpUrl = valueItem.url
                                            val floatingItem = HomeFloatingItem(
                                                valueItem.image,
                                                jumpUrl,
                                                valueItem.jumpType,
                                                valueItem.bid
                                            )
                                            setState {
                                                val floatButtonStatus =
                                                    FloatButtonStatus.FloatButtonLoaded(floatingItem)
                                                copy(floatButtonStatus = floatButtonStatus)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, object : Net.ErrorListener() {
                    // Banner failures leave the banner and button sections in their previous
                    // state.
                    override fun onErrorResponse(error: NetError?) {}
                })
        }
    }

    private fun loadPhysicalTestData(): Job {
        return viewModelScope.launch {
            val userInfo = UserHelper.userInfo
            val request = SportsIndexPxinfo.Input.buildInput(userInfo.grade, userInfo.sex.sexType)
            store.request(
                request,
                object : Net.ResponseListener<SportsIndexPxinfo?>() {
                    override fun onResponse(pxinfo: SportsIndexPxinfo?) {
                        pxinfo?.let { pxinfo ->
                            updateTrainPlanLevel(pxinfo.head.current)
                            setState {
                                copy(physicalTestStatus = PhysicalTestStatus.PhysicalTestLoaded(HomeListItem.PhysicalTestItem(pxinfo)))
                            }
                        }
                    }
                },
                null
            )
        }
    }

    // Stores a default train plan level unless the user has already selected a plan
    private fun updateTrainPlanLevel(weight: Long) {
        // The key's presence is tested, not its value, so any stored flag, whatever it holds,
        // stops the default level from being written.
        val hasSetValue = PreferenceUtils.contains(HomePreference.IS_SELECT_TRAIN_PLAN)
        if (!hasSetValue) {
            // Branch order matters, because weight > 110 must come after weight > 140. For
            // example, current 150 gives 30, 120 gives 20 and 110 gives 10. Zero or below falls
            // back to grade: grade 12 gives 10 and grade 14 gives 20.
            val level: Long =
                when{
                    weight > 140 -> 30
                    weight > 110 -> 20
                    weight <= 0 -> {
                        val grade = UserHelper.userInfo.grade
                        if (grade in 11..13) 10 else 20
                    }
                    else -> 10
                }
            // Written on every reply until the flag exists, so a later reply with a different
            // current value overwrites the earlier default.
            PreferenceUtils.put(HomePreference.USER_TRAIN_PLAN_LEVEL, level)
        }
    }
    private fun loadHomeData(): Job {
        return viewModelScope.launch {
            val request = SportsAppIndex.Input.buildInput()
            store.request(
                request, object : Net.ResponseListener<SportsAppIndex?>() {
                    override fun onResponse(index: SportsAppIndex?) {
                        index?.let { index ->
                            val list = mutableListOf<HomeListItem>()
                            list.add(HomeListItem.HeadBannerItem(index.headBanner))
                            list.add(HomeListItem.SportsItem(index.sports))
                            list.add(HomeListItem.VideoData(index.video))

                            // Whether a level is stored here depends on whether an earlier
                            // physical test reply already ran updateTrainPlanLevel.
                            val selectLevel = PreferenceUtils.getLong(HomePreference.USER_TRAIN_PLAN_LEVEL)
                            list.add(HomeListItem.TrainPlanItem(index.plan, selectLevel))
                            setState {
                                copy(homeToolsStatus = HomeToolsStatus.HomeToolsLoaded(list))
                            }
                        }
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        // The error path still fills the tool list, so the section does not stay
                        // Empty after a failed index request.
                        emitLocalList()
                    }
                })
        }
    }

    // Shows locally built items when the home data request fails
    private fun emitLocalList() {
        // The list is built on Dispatchers.Default and setState is then called on
        // Dispatchers.Main, so the state update happens on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val indexItems = buildHomeItems()
            withContext(Dispatchers.Main) {
                setState {
                    copy(homeToolsStatus = HomeToolsStatus.HomeToolsLoaded(indexItems))
                }
            }
        }
    }

    /**
     * The fallback holds only the head banner and sports items, with no video or train plan
     * entries.
     */
    private fun buildHomeItems(): List<HomeListItem> {
        val items = mutableListOf<HomeListItem>()
        items.add(buildBannerItem()) // 运动banner
        items.add(buildSportsItem()) // 运动项目
        return items
    }

    private fun buildSportsItem(): HomeListItem.SportsItem {
        // Four sports are filled in a fixed order. Each url repeats that item's jumpFrom value as
        // its jumpfrom query parameter, so the two must be changed together.
        val sport = SportsAppIndex.Sports()
        sport.title = "运动项目"
        val sportItem1 = SportsAppIndex.Sports.ListItem()
        sportItem1.title = "开合跳"
        sportItem1.subTitle = "全身运动"
        sportItem1.sportType = 11
        sportItem1.jumpFrom = "shouye_kaihetiao"
        sportItem1.img = "LOCAL_RES_ID_2131165475"
        sportItem1.url =
            "zyb://sport/page/sportIntroduce?sportName=bf-sports-jumpingJack&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_kaihetiao"

        val sportItem2 = SportsAppIndex.Sports.ListItem()
        sportItem2.title = "跳绳"
        sportItem2.subTitle = "全身运动"
        sportItem2.sportType = 1
        sportItem2.jumpFrom = "shouye_tiaosheng"
        sportItem2.img = "LOCAL_RES_ID_2131165490"
        sportItem2.url =
            "zyb://sport/page/sportIntroduce?sportName=bf-sports-jumpRope&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_tiaosheng"

        val sportItem3 = SportsAppIndex.Sports.ListItem()
        sportItem3.title = "坐位体前屈"
        sportItem3.subTitle = "柔韧伸展训练"
        sportItem3.sportType = 14
        sportItem3.jumpFrom = "shouye_tiqianqu"
        sportItem3.img = "LOCAL_RES_ID_2131165492"
        sportItem3.url =
            "zyb://sport/page/sportIntroduce?sportName=bf-sports-sitAndReach&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_tiqianqu"

        val sportItem4 = SportsAppIndex.Sports.ListItem()
        sportItem4.title = "仰卧起坐"
        sportItem4.subTitle = "腰腹耐力训练"
        sportItem4.sportType = 13
        sportItem4.jumpFrom = "shouye_yangwoqizuo"
        sportItem4.img = "LOCAL_RES_ID_2131165493"
        sportItem4.url =
            "zyb://sport/page/sportIntroduce?sportName=bf-sports-sitUp&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_yangwoqizuo"

        sport.list = listOf(
            sportItem1,
            sportItem2,
            sportItem3,
            sportItem4
        )
        return HomeListItem.SportsItem((sport))
    }

    private fun buildBannerItem(): HomeListItem.HeadBannerItem {
        // A one-entry banner built the same way; its url's jumpfrom parameter likewise matches
        // jumpFrom.
        val banner = SportsAppIndex.HeadBanner()
        banner.title = "趣味运动"

        val infoItem = SportsAppIndex.HeadBanner.InfoItem()
        infoItem.img = "LOCAL_RES_ID_2131165500"
        infoItem.url =
            "zyb://sport/page/sportIntroduce?sportName=bf-sports-touchBall&ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=shouye_moqiu"
        infoItem.sportType = 12
        infoItem.jumpFrom = "shouye_moqiu"
        banner.info = listOf(
            infoItem
        )
        return HomeListItem.HeadBannerItem(banner)
    }

    override fun onCleared() {
        store.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Builds a placeholder physical test with score 0, isPx false and current 0, plus four
         * projects that share the same record text and type 4.
         */
        fun createDefaultPhysicalTest(): HomeListItem.PhysicalTestItem {
            val item = SportsIndexPxinfo().apply {
                score = 0F
                isPx = false
                head = SportsIndexPxinfo.Head().apply {
                    current = 0
                    record = 0
                    pass = 39
                    good = 139
                    perfect = 179
                    end = 250
                }
            }

            val item1 = SportsIndexPxinfo.ProjectItem()
            item1.title = "坐位体前屈"
            item1.record = "未测评"
            item1.type = 4
            // Every project url points at the same homeDialog page and differs only in its dtype
            // value.
            item1.url = WebUrls.buildUrl("zyb://sport-base/page/homeDialog", "dtype", "1")

            val item2 = SportsIndexPxinfo.ProjectItem()
            item2.title = "50米跑"
            item2.record = "未测评"
            item2.type = 4
            item2.url = WebUrls.buildUrl("zyb://sport-base/page/homeDialog", "dtype", "5")

            val item3 = SportsIndexPxinfo.ProjectItem()
            item3.title = "肺活量"
            item3.type = 4
            item3.record = "未测评"
            item3.url = WebUrls.buildUrl("zyb://sport-base/page/homeDialog", "dtype", "4")

            val item4 = SportsIndexPxinfo.ProjectItem()
            item4.title = "BMI"
            item4.type = 4
            item4.record = "未测评"
            item4.url = WebUrls.buildUrl("zyb://sport-base/page/homeDialog", "dtype", "3")
            // Display order differs from build order: item4 first, then item1, item3 and item2.
            item.project = listOf(item4, item1, item3, item2)
            return HomeListItem.PhysicalTestItem(item)
        }
    }
}
