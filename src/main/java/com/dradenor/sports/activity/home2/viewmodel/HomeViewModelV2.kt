/*
 * Loads the sections of a sports home screen from separate network requests and publishes them
 * into one immutable UiState that holds a sealed state per section. Construction runs
 * loadHomeSections, which picks a fixed set of section loaders from the page type ("A", "B" or
 * "C"). Later, Reload re-requests the check-in and free-practice sections and Refresh re-requests
 * the partner section. Every loader launches in viewModelScope, passes a request built by its
 * Input class to the shared NetRepository, and on a response replaces only its own section's field
 * through setState and copy. Some sections fall back to local default items from HomeItemProvider
 * on an empty body or error, while others keep their current state.
 */
package com.dradenor.sports.activity.home2.viewmodel

import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.PreferenceHelper
import com.dradenor.base.netrepo.NetRepository
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.base.ui.mvi.MviEvent
import com.dradenor.base.ui.mvi.MviModel
import com.dradenor.jump.utils.SportLogger
import com.dradenor.sports.activity.home.data.HomePreference
import com.dradenor.sports.activity.home2.items.HomeItem
import com.dradenor.sports.activity.home2.items.HomeItemProvider
import com.dradenor.sports.activity.home2.items.HomeItemProvider.LocalDataType
import com.dradenor.sports.activity.home2.items.HomeVariant
import com.dradenor.sports.common.net.model.v1.SportsIndexActivity
import com.dradenor.sports.common.net.model.v1.SportsIndexFun
import com.dradenor.sports.common.net.model.v1.SportsIndexList
import com.dradenor.sports.common.net.model.v1.SportsIndexNative
import com.dradenor.sports.common.net.model.v1.SportsIndexRecommend
import com.dradenor.sports.common.net.model.v1.SportsIndexSale
import com.dradenor.sports.common.net.model.v1.SportsIndexTask
import com.dradenor.sports.common.net.model.v1.SportsIndexTop
import com.dradenor.sports.common.net.model.v1.SportsRankInit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * HomeV2 ViewModel
 * 
 * 业务逻辑：按页面类型加载首页各区域数据。
 * 每个模块独立管理自己的状态，使用 sealed class 定义状态
 */
class HomeViewModelV2 : BaseViewModel<HomeViewModelV2.UiState, HomeViewModelV2.ViewEvent, MviEvent>() {
    
    // ==================== 页面 Type ====================
    private val pageType: String by lazy {
        // Resolved on first read, which happens in the init block through loadHomeSections, and
        // then fixed for the life of this ViewModel, so Reload and the Top routing see the same
        // value as the initial load. A value other than "A", "B" or "C" matches no branch in
        // loadHomeSections or reloadForPageType, so no section is requested and the state stays as
        // createInitialState built it.
        HomeVariant.instance.getPageType()
    }
    
    /** 打卡数模块是否尚未成功加载过，为 true 时加载失败才展示默认数据 */
    private var firstLoad = true
    
    /** 网络请求仓库，在 onCleared 时清理 */
    private val repository = NetRepository()
    
    // ==================== 状态定义 ====================
    
    /**
     * 首页状态（每个模块独立管理自己的状态）
     */
    data class UiState(
        val homeJumpFunTestStatus: JumpFunTestState,   // 花样跳测试模块状态（Top）
        val homeJumpFunStatus: JumpFunState,       // 花样跳模块状态（Top）
        val homeJumpCheckInStatus: JumpCheckInState,     // 打卡数模块状态（Task）
        val homeFixedStatus: FixedState,  // 默认入口模块状态（Native）
        val homeBannerStatus: BannerState,         // Banner模块状态（Sale）
        val homeFunSportStatus: FunSportState,    // FunSport模块状态（Fun）
        val homePopularActivityStatus: PopularActivityState,  // 热门活动模块状态（Activity）
        val homeSportProjectStatus: SportProjectState,     // 运动项目模块状态（List）
        val homeQuickPracticeStatus: QuickPracticeState,   // 限免模块状态（Recommend）
        val homePartnerStatus: PartnerState                   // 伙伴
    ) : IUiState
    
    /**
     * 花样跳模块状态（Top）
     */
    sealed class JumpFunState {
        object Hidden : JumpFunState()
        /**
         * Written by loadTopActivities or showJumpFunDefault only when the page type is "B".
         */
        class Shown(val operatorItem: HomeItem.TopOperatorItem) : JumpFunState()
    }

    /**
     * 花样跳测试模块状态（Top）
     */
    sealed class JumpFunTestState {
        object Hidden : JumpFunTestState()
        /**
         * Written for page types other than "B"; loadHomeSections requests the Top section only
         * for "B" and "C", so in practice this is the Top slot of page "C".
         */
        class Shown(val operatorItem: HomeItem.TopOperatorItem) : JumpFunTestState()
    }

    /**
     * 打卡数模块状态（Task）
     */
    sealed class JumpCheckInState {
        object Hidden : JumpCheckInState()
        /**
         * Set only by loadTaskSection or showCheckInDefault; the initial load does not request the
         * task section, so it leaves Hidden only after a Reload on page "A".
         */
        class Shown(val operatorItem: HomeItem.TaskItem) : JumpCheckInState()
    }

    /**
     * 默认入口模块状态（Native）
     */
    sealed class FixedState {
        object Empty : FixedState()
        class Shown(val operatorItem: HomeItem.NativeItem) : FixedState()
    }

    /**
     * Banner模块状态（Sale）
     */
    sealed class BannerState {
        object Empty : BannerState()
        class Shown(val operatorItem: HomeItem.SaleItem) : BannerState()
    }

    /**
     * FunSport模块状态
     */
    sealed class FunSportState {
        object Empty : FunSportState()
        class Shown(val operatorItem: HomeItem.FunItem) : FunSportState() {
            /**
             * Starts as the same object as operatorItem, and its private setter means only code
             * inside Shown can reassign it.
             */
            var funItem: HomeItem.FunItem? = operatorItem
                private set
        }
    }

    /**
     * 热门活动模块状态（Activity）
     */
    sealed class PopularActivityState {
        object Empty : PopularActivityState()
        class Shown(val operatorItem: HomeItem.ActivityItem) : PopularActivityState()
    }

    /**
     * 限免模块状态（Recommend）
     */
    sealed class QuickPracticeState {
        object Empty : QuickPracticeState()
        /**
         * Set only by loadRecommend, which runs on Reload for pages "A" and "B".
         */
        class Shown(val operatorItem: HomeItem.RecommendItem) : QuickPracticeState()
    }

    /**
     * 运动项目模块状态（List）
     */
    sealed class SportProjectState {
        object Empty : SportProjectState()
        class Shown(val operatorItem: HomeItem.SportsListItem) : SportProjectState()
    }
    
    /**
     * 伙伴快捷入口模块状态
     */
    sealed class PartnerState {
        object Empty : PartnerState()
        /**
         * Holds the raw SportsRankInit response rather than a HomeItem wrapper, and is filled only
         * after a Refresh event, since loadHomeSections does not request it.
         */
        class Shown(val operatorItem: SportsRankInit) : PartnerState()
    }
    
    // ==================== 事件定义 ====================
    
    sealed class ViewEvent : MviModel {
        /** 重新加载打卡数/限免数据 */
        object Reload : ViewEvent()
        /** 刷新局部（重新拉取伙伴模块数据） */
        object Refresh : ViewEvent()
    }
    
    // ==================== 数据获取实现 ====================
    
    /**
     * 创建初始状态
     */
    fun createInitialState(): UiState = UiState(
        homeJumpFunTestStatus = JumpFunTestState.Hidden,
        homeJumpFunStatus = JumpFunState.Hidden,
        homeJumpCheckInStatus = JumpCheckInState.Hidden,
        homeFixedStatus = FixedState.Empty,
        homeBannerStatus = BannerState.Empty,
        homeFunSportStatus = FunSportState.Empty,
        homePopularActivityStatus = PopularActivityState.Empty,
        homeSportProjectStatus = SportProjectState.Empty,
        homeQuickPracticeStatus = QuickPracticeState.Empty,
        homePartnerStatus = PartnerState.Empty,
    )
    
    /**
     * The base class takes its starting state from here; each section begins Hidden or Empty until
     * its own request answers.
     */
    override fun providerInitState(): UiState = createInitialState()
    
    override fun dispatchEvent(event: ViewEvent) {
        handleEvent(event as ViewEvent)
    }
    
    /**
     * Runs after the property initialisers above it, so repository already exists when the loaders
     * call fetch; placing this block above the repository declaration would make those calls read
     * an uninitialised field. The Jobs the loaders return are not kept, so nothing here can await
     * or cancel them.
     */
    init {
        // 按页面类型（A/B/C）加载首页各区域数据
        loadHomeSections()
    }
    
    /**
     * Reload and Refresh are the only ViewEvent subclasses, so this when needs no else branch.
     */
    fun handleEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.Reload -> reloadForPageType()
            ViewEvent.Refresh -> reloadRankInit()
        }
    }
    
    /**
     * 手动刷新伙伴列表
     */
    private fun reloadRankInit() {
        // Re-requests only the partner section and leaves every other section as it is.
        loadRankInit()
    }
    
    private fun loadHomeSections() {
        // The loaders start in this order but run independently, so the sections' states are set
        // in whatever order the responses arrive, and nothing here signals that all sections have
        // finished.
        when (pageType) {
            "A" -> {
                loadSaleSection()             // 快捷入口
                loadNativeSection()           // 默认入口
                loadFunSection()              // 趣味运动
                loadActivitySection()          // 热门活动
                loadSportList()      // 运动项目
            }
            "B" -> {
                // Same as page "A" plus the Top section, started between Sale and Native.
                loadSaleSection()             // 快捷入口
                loadTopActivities()                   // 花样跳
                loadNativeSection()           // 默认入口
                loadFunSection()              // 趣味运动
                loadActivitySection()                 // 热门活动
                loadSportList()  // 运动项目
            }
            "C" -> {
                // Same as page "B" without the Fun section.
                loadSaleSection()             // 快捷入口
                loadTopActivities()                   // 花样跳
                loadNativeSection()           // 默认入口
                loadActivitySection()         // 热门活动
                loadSportList()          // 运动项目
            }
        }
    }
    
    private fun reloadForPageType() {
        // For "A" it refetches the task and recommend sections, for "B" only recommend, and for
        // "C" or any other value nothing.
        when (pageType) {
            "A" -> {
                loadTaskSection()       // 打卡数
                loadRecommend()               // 限免
            }
            "B" -> {
                loadRecommend()               // 限免
            }
            "C" -> {}                         // C 类无打卡/限免，无需刷新
        }
    }
    
    /**
     * 加载伙伴模块（SportsRankInit 接口）
     */
    private fun loadRankInit(): Job = viewModelScope.launch {
        val input = SportsRankInit.Input.buildInput()
        // No error listener is passed and a null body is skipped, so on failure nothing in this
        // method changes the partner state.
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsRankInit>() {
            override fun onResponse(rankInit: SportsRankInit?) {
                if (rankInit != null) {
                    setState { copy(homePartnerStatus = PartnerState.Shown(rankInit)) }
                }
                // rankInit == null 时保持原状态
            }
        }, null)
    }
    
    /**
     * 加载花样跳模块（SportsIndexTop 接口），B 页写入 homeJumpFunStatus，其余写入 homeJumpFunTestStatus
     */
    private fun loadTopActivities(): Job = viewModelScope.launch {
        // The page type is sent with the request and is also checked below to choose which field
        // receives the result.
        val input = SportsIndexTop.Input.buildInput(pageType)
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexTop>() {
            override fun onResponse(top: SportsIndexTop?) {
                if (top != null) {
                    setState {
                        // Example: on page "B" the response becomes a TopSecondaryItem in
                        // homeJumpFunStatus; on page "C" the same response becomes a
                        // TopPrimaryItem in homeJumpFunTestStatus.
                        if (pageType == "B") {
                            copy(homeJumpFunStatus = JumpFunState.Shown(HomeItem.TopSecondaryItem(top)))
                        } else {
                            copy(homeJumpFunTestStatus = JumpFunTestState.Shown(HomeItem.TopPrimaryItem(top)))
                        }
                    }
                } else {
                    // An empty body is handled like an error, so the Top slot shows local defaults
                    // instead of staying Hidden.
                    showJumpFunDefault()
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                showJumpFunDefault()
            }
        })
    }

    /**
     * 加载打卡数模块（SportsIndexTask 接口）
     * 加载成功立即上屏；成功加载过之后再失败不展示默认数据，保持当前显示。
     */
    private fun loadTaskSection(): Job = viewModelScope.launch {
        val input = SportsIndexTask.Input.buildInput()
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexTask>() {
            override fun onResponse(task: SportsIndexTask?) {
                if (task != null) {
                    // Cleared before the state update so that a later failed Reload keeps the real
                    // counts on screen instead of swapping in defaults.
                    firstLoad = false
                    setState { copy(homeJumpCheckInStatus = JumpCheckInState.Shown(HomeItem.TaskItem(task))) }
                } else {
                    // Example: the first Reload fails, so defaults appear; the second succeeds and
                    // replaces them; a third, failing Reload then finds firstLoad false and leaves
                    // the second one's data shown.
                    if (firstLoad) showCheckInDefault()
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                if (firstLoad) showCheckInDefault()
            }
        })
    }

    /**
     * 加载快捷入口模块（SportsIndexSale 接口）
     */
    private fun loadSaleSection(): Job = viewModelScope.launch {
        // Debug lines bracket the request; the success line includes the response's string form
        // and the failure line the NetError.
        SportLogger.getInstance().logDebug("开始请求")
        val input = SportsIndexSale.Input.buildInput()
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexSale>() {
            override fun onResponse(sale: SportsIndexSale?) {
                SportLogger.getInstance().logDebug("请求成功，res = $sale")
                if (sale != null) {
                    setState { copy(homeBannerStatus = BannerState.Shown(HomeItem.SaleItem(sale))) }
                } else {
                    // A null body and an error both replace the banner section with the local
                    // default sale item.
                    showBannerDefault()
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                SportLogger.getInstance().logDebug("请求失败，e = $error")
                showBannerDefault()
            }
        })
    }

    /**
     * 加载默认入口模块（SportsIndexNative 接口）
     */
    private fun loadNativeSection(): Job = viewModelScope.launch {
        // The stored train plan level is read at request time and narrowed from Long to Int with
        // toInt, which keeps only the low 32 bits of a value outside the Int range.
        val input = SportsIndexNative.Input.buildInput(
            pageType,
            PreferenceHelper.getLong(HomePreference.USER_TRAIN_PLAN_LEVEL).toInt()
        )
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexNative>() {
            override fun onResponse(sin: SportsIndexNative?) {
                if (sin != null) {
                    setState { copy(homeFixedStatus = FixedState.Shown(HomeItem.NativeItem(sin))) }
                } else {
                    // A null body and an error both replace the native section with local
                    // defaults.
                    showFixedDefault()
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                showFixedDefault()
            }
        })
    }

    /**
     * 加载热门活动模块（SportsIndexActivity 接口，失败不处理）
     */
    private fun loadActivitySection(): Job = viewModelScope.launch {
        // The page type is sent with the request. A null body and an error both leave this section
        // Empty, because no default builder exists for it among the show functions below.
        val input = SportsIndexActivity.Input.buildInput(pageType)
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexActivity>() {
            override fun onResponse(activity: SportsIndexActivity?) {
                if (activity != null) {
                    setState { copy(homePopularActivityStatus = PopularActivityState.Shown(HomeItem.ActivityItem(activity))) }
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {}
        })
    }
    
    /**
     * 加载趣味运动模块（SportsIndexFun 接口，失败不处理；A/B 页的列表顺序含此模块）
     */
    private fun loadFunSection(): Job = viewModelScope.launch {
        // Unlike most loaders here, no error listener is passed and a null body is ignored, so a
        // failed or empty response leaves the Fun section Empty.
        val input = SportsIndexFun.Input.buildInput()
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexFun>() {
            override fun onResponse(funData: SportsIndexFun?) {
                if (funData != null) {
                    setState { copy(homeFunSportStatus = FunSportState.Shown(HomeItem.FunItem(funData))) }
                }
            }
        }, null)
    }

    /**
     * 加载运动项目模块（SportsIndexList 接口）
     */
    private fun loadSportList(): Job = viewModelScope.launch {
        val input = SportsIndexList.Input.buildInput()
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexList>() {
            override fun onResponse(list: SportsIndexList?) {
                if (list != null) {
                    setState { copy(homeSportProjectStatus = SportProjectState.Shown(HomeItem.SportsListItem(list))) }
                } else {
                    // A null body and an error both show the local default sports list.
                    showSportProjectDefault()
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                showSportProjectDefault()
            }
        })
    }
    
    /**
     * 花样跳模块默认展示（根据 pageType 展示到对应状态分支）
     */
    private fun showJumpFunDefault() {
        // Uses the same page-type check as loadTopActivities, so defaults land in the field that
        // real data would have used; both branches build the default Top item from
        // HomeItemProvider.
        setState {
            if (pageType == "B") {
                copy(
                    homeJumpFunStatus = JumpFunState.Shown(
                        HomeItemProvider.instance.buildTopList(LocalDataType.DEFAULT)
                    )
                )
            } else {
                copy(
                    homeJumpFunTestStatus = JumpFunTestState.Shown(
                        HomeItemProvider.instance.buildTopList(LocalDataType.DEFAULT)
                    )
                )
            }
        }
    }

    /**
     * 打卡数模块默认展示
     */
    private fun showCheckInDefault() {
        // Reached only from loadTaskSection while firstLoad is still true.
        setState {
            copy(homeJumpCheckInStatus = JumpCheckInState.Shown(
                HomeItemProvider.instance.buildTask(LocalDataType.DEFAULT)
            ))
        }
    }

    /**
     * Banner模块默认展示
     */
    private fun showBannerDefault() {
        // Fallback for loadSaleSection, which the initial load starts for every known page type.
        setState {
            copy(homeBannerStatus = BannerState.Shown(
                HomeItemProvider.instance.buildSale(LocalDataType.DEFAULT)
            ))
        }
    }

    /**
     * 默认入口模块默认展示
     */
    private fun showFixedDefault() {
        // Fallback for loadNativeSection; the default item does not depend on the stored train
        // plan level.
        setState {
            copy(homeFixedStatus = FixedState.Shown(
                HomeItemProvider.instance.buildNative(LocalDataType.DEFAULT)
            ))
        }
    }
    
    /**
     * 运动项目模块默认展示
     */
    private fun showSportProjectDefault() {
        // Fallback for loadSportList, replacing the sports list section with HomeItemProvider's
        // default list.
        setState {
            copy(homeSportProjectStatus = SportProjectState.Shown(
                HomeItemProvider.instance.buildList(LocalDataType.DEFAULT)
            ))
        }
    }

    /**
     * 加载限免模块（SportsIndexRecommend 接口，可选接口，失败不显示）
     */
    private fun loadRecommend(): Job = viewModelScope.launch {
        val input = SportsIndexRecommend.Input.buildInput()
        // Like loadFunSection it passes no error listener and ignores a null body, so the
        // free-practice section keeps its current state; after an earlier successful Reload, that
        // earlier data stays on screen.
        repository.fetch(input, object : NetCallbacks.ResponseListener<SportsIndexRecommend>() {
            override fun onResponse(recommend: SportsIndexRecommend?) {
                if (recommend != null) {
                    setState { copy(homeQuickPracticeStatus = QuickPracticeState.Shown(HomeItem.RecommendItem(recommend))) }
                }
            }
        }, null)
    }
    
    override fun onCleared() {
        // Clears the repository, as its field comment requires, before the base class runs its own
        // cleanup.
        repository.clear()
        super.onCleared()
    }
}
