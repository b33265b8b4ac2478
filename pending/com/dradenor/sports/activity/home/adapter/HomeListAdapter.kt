/*
 * Keeps the home feed's ordered list of typed items and turns it into RecyclerView holders chosen
 * by item type. Changes come through addListItem, which adds or updates one item, and refreshList,
 * which replaces whole groups. Both work on a copy on a background dispatcher under a shared
 * mutex, then swap the copy into items and notify the adapter on the main thread. A scroll
 * listener set up in init adds a bottom placeholder once the user has scrolled down. It also tells
 * each tracked holder whether it is partly or fully visible.
 */
package com.dradenor.sports.activity.home.adapter

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import androidx.core.app.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.utils.PreferenceUtils
import com.dradenor.sports.activity.home.data.HomeListItem
import com.dradenor.sports.activity.home.data.HomePreference
import com.dradenor.sports.activity.home.holder.FunSportsHolder
import com.dradenor.sports.activity.home.holder.HomeBannerHolder
import com.dradenor.sports.activity.home.holder.HomeBaseHolder
import com.dradenor.sports.activity.home.holder.HomeListBottomTipsHolder
import com.dradenor.sports.activity.home.holder.HomeTrainPlanHolder
import com.dradenor.sports.activity.home.holder.PhysicalTestHolder
import com.dradenor.sports.activity.home.holder.SportProgramsHolder
import com.dradenor.sports.activity.home.holder.SportTeachingHolder
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HomeListAdapter(
    private val context: ComponentActivity,  // 添加上下文
    recyclerView: RecyclerView  // 添加RecyclerView参数
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list shown by the adapter; it is only cleared and refilled on the main thread, after a
     * background copy has been edited.
     */
    private val items = CopyOnWriteArrayList<HomeListItem>()
    /**
     * Every holder created, held weakly so checkVisibility can reach live holders without keeping
     * recycled ones alive.
     */
    private val holders = mutableListOf<WeakReference<HomeBaseHolder<out HomeListItem>>>()
    /**
     * Lets the scroll listener add the placeholder only once; removeBottomTips turns it back on.
     */
    private val scrollTipsEnabled = AtomicBoolean(true)
    private val mutex = Mutex()        // 用于确保后台有序的更新

    companion object

    // 创建一个 Handler 来延迟检查条目的可见性
    private val scrollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            checkVisibility(recyclerView)
        }
    }

    /**
     * The default item is queued through addListItem, so it reaches items asynchronously, not
     * before the constructor returns.
     */
    init {
        addInitialItem()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Adds up all vertical scrolling over the adapter's life and is not reset here, so any
            // net downward scroll since creation passes the check in onScrollStateChanged.
            private var totalDy: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 有位移时直接检查可见性，否则延迟1秒再检查
                if (dx != 0 || dy != 0) {
                    checkVisibility(recyclerView)
                } else {
                    // 移除之前的延迟任务，重新发送一个新的延迟任务
                    scrollHandler.removeCallbacksAndMessages(null)
                    // 发送延迟消息
                    scrollHandler.sendEmptyMessageDelayed(0, 1000)
                }
                totalDy += dy
            }

            // When scrolling comes to rest after a net downward move, the placeholder is queued,
            // and the flag is cleared only once that add has finished.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (totalDy > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && scrollTipsEnabled.get()) {
                    addListItem(HomeListItem.placeholder) {
                        // 每次滑动只添加一次
                        scrollTipsEnabled.set(false)

                        // If the list has stopped with the item just above the first type-5 item
                        // as its last fully visible row, it scrolls one step so that item shows;
                        // e.g. type 5 at index 6 and last full row 5 scrolls to 6.
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        val lastCompletedPosition = layoutManager?.findLastCompletelyVisibleItemPosition()

                        // 找到插入的位置（类型 5 为底部提示）
                        val insertBar = items.indexOfFirst { it.type == 5 }

                        // 如果最后一个可见位置比placeholder的位置小1，则滚动到placeholder所在的位置
                        if (lastCompletedPosition != null && lastCompletedPosition == (insertBar - 1)) {
                            recyclerView.scrollToPosition(insertBar)
                        }
                    }
                }
            }
        })
    }

    /**
     * Every holder from createHolder is a HomeBaseHolder, so the unchecked cast holds for types
     * this adapter creates.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as HomeBaseHolder<HomeListItem>, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createHolder(parent, viewType)

    // 按列表项类型创建对应的 ViewHolder
    fun createHolder(parent: ViewGroup, itemType: Int) = when (itemType) {
        // Types 6 and 7 share the banner holder, and any unknown type falls back to the physical
        // test holder, so a holder is always created.
        1 -> PhysicalTestHolder(context, parent)
        2 -> FunSportsHolder(context, parent)
        3 -> SportProgramsHolder(context, parent)
        4 -> SportTeachingHolder(context, parent)
        5 -> HomeListBottomTipsHolder(context, parent)
        6 -> HomeBannerHolder(context, parent)
        7 -> HomeBannerHolder(context, parent)
        8 -> HomeTrainPlanHolder(context, parent)
        else -> PhysicalTestHolder(context, parent)
    }.apply {
        // Registers the new holder for visibility checks.
        holders.add(WeakReference(this))
    }

    fun bindHolder(holder: HomeBaseHolder<HomeListItem>, position: Int) {
        holder.bindData(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The item's type is the view type, so it picks the holder in createHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * 添加列表数据
     * 流程：
     * 1.与已有的数据进行重复数据的判别，丢弃重复的数据
     * 2.隐藏数据不加入队列，已存在的会被移除
     * 3.可显示数据插入分组或在分组里原位更新
     * 4.刷新UI
     */
    fun addListItem(homeListData: HomeListItem, onFinished: (() -> Unit)? = null) {
        // The returned pair is (action, index): 1 inserted, 2 changed in place, 3 removed, and -1
        // nothing to notify.
        context.lifecycleScope.launch(Dispatchers.Default) {
            // 加锁，以防快速重复加同一数据
            mutex.withLock {

                // All edits go to this copy, so items stays unchanged while the work runs off the
                // main thread.
                val backUps = items.toMutableList()

                // 新数据和当前的数组进行进一步的比较，提交数据
                val result: Pair<Int, Int> = kotlin.run outside@{
                    // 获取到和当前插入相同groupID的数据
                    val sameGroupList = backUps.filter { it.groupId == homeListData.groupId }
                    // Inner returns leave only this run block, and its value becomes the result of
                    // the outer one.
                    kotlin.run {

                        // 当前的数组中没有相同GroupID的数据，直接插入
                        if (sameGroupList.isEmpty()) {
                            // 添加到相关的队列
                            return@run addTopItem(backUps, homeListData)
                        }

                        // 多条数据  -- group并列显示
                        if (homeListData.isUnique.not()) {
                            // An equal item already in a multi-item group is dropped as a
                            // duplicate.
                            if (sameGroupList.any { it == homeListData }) return@run -1 to -1
                            return@run insertIntoGroup(
                                sameGroupList,
                                homeListData,
                                backUps
                            )
                        }

                        // 单条数据 -- group里原位刷新
                        // 查找分组里类型相同的数据
                        val sameTypeData = sameGroupList.firstOrNull { it.type == homeListData.type }
                        when {
                            // 分组里没有相同数据,需要向group中插入
                            sameTypeData == null -> insertIntoGroup(
                                sameGroupList,
                                homeListData,
                                backUps
                            )

                            // 分组里新数据有更新,向group中更新
                            sameTypeData != homeListData && sameTypeData.contentSame(homeListData)
                                .not() -> {
                                // The old item's slot is reused: it is removed, and the new item
                                // takes the same index if visible (changed), or the slot stays
                                // empty (removed).
                                val sameItem = sameTypeData
                                val index: Int = backUps.indexOf(sameItem).apply {
                                    backUps.removeAt(this)
                                }
                                if (homeListData.isVisibleItem) {
                                    backUps.add(index, homeListData)
                                    2 to index
                                } else {
                                    3 to index
                                }
                            }

                            else -> -1 to -1
                        }
                    }
                }
                // No-op results still reach the main thread, where notifyItemChange ignores -1 and
                // the copy still replaces items.
                val (type, index) = result

                withContext(Dispatchers.Main) {
                    notifyItemChange(type, index)

                    // 将更新后的 items 应用到最终展示的 items 列表上
                    items.clear()
                    items.addAll(backUps)

                    // 回调刷新完成
                    onFinished?.invoke()
                }
            }
        }
    }

    /**
     * 刷新列表数据
     */
    fun refreshList(list: List<HomeListItem>) {
        // Each incoming group fully replaces that group in the list. A group whose items are all
        // hidden is removed outright.
        context.lifecycleScope.launch(Dispatchers.Default) {
            mutex.withLock {
                val targetData = mutableListOf<HomeListItem>().apply {
                    addAll(items)
                }

                // 使用分组处理
                list.groupBy { it.groupId }.forEach { (groupId, firstData) ->
                    // 过滤掉非显示数据并且按优先级排序
                    val processedData = firstData.filter { it.isVisibleItem }.sortedWith(compareBy { it.priority })

                    // 移除已存在的 groupId 数据
                    targetData.removeAll { it.groupId == groupId }
                    // 添加新的分组数据
                    targetData.addAll(processedData)
                }

                // 按原始组顺序排序
                if (targetData.size > 1) {
                    // The sort is stable, so items with equal sortIndex, which are the members of
                    // one group, keep their priority order.
                    targetData.sortWith(compareBy { it.sortIndex })
                }

                // 移除已经存在的底部提示
                targetData.removeBottomTips()

                // 使用 DiffUtil 来高效更新数据
                val diffResult = DiffUtil.calculateDiff(DiffCallback(items, targetData), true)

                withContext(Dispatchers.Main) {
                    diffResult.dispatchUpdatesTo(this@HomeListAdapter)
                    items.clear()
                    items.addAll(targetData)
                }
            }
        }
    }

    /**
     * Stops any pending delayed visibility check and forgets tracked holders, so later scroll
     * checks reach no holders.
     */
    fun release() {
        // 移除所有待执行的消息和回调
        scrollHandler.removeCallbacksAndMessages(null)
        holders.clear()
    }

    // 向groupId对应的分组插入数据
    private fun insertIntoGroup(
        sameGroupList: List<HomeListItem>,
        homeListData: HomeListItem,
        backUps: MutableList<HomeListItem>
    ): Pair<Int, Int> {
        // 隐藏数据不加入队列
        if (homeListData.isVisibleItem.not()) return -1 to -1
        // 添加新数据到 group 列表
        val getGroup = sameGroupList.toMutableList().apply {
            add(homeListData)    // 向分组末尾添加新数据
        }.apply {
            if (size > 1) sortWith(compareBy { it.priority })  // 执行优先级排序
        }
        // 移除之前的 groupId 数据，并添加排序后的新分组数据
        backUps.removeAll { it.groupId == homeListData.groupId }
        backUps.addAll(getGroup)
        if (backUps.size > 1) {
            backUps.sortWith(compareBy { it.sortIndex })
        }

        return 1 to backUps.indexOf(homeListData)
    }

    /**
     * Maps the action code from addListItem to the matching notify call; any other code sends
     * nothing.
     */
    private fun notifyItemChange(type: Int, index: Int) {
        when (type) {
            1 -> notifyItemInserted(index)
            // The empty payload lets the holder tell a partial update from a full rebind.
            2 -> notifyItemChanged(index, "")
            3 -> notifyItemRemoved(index)
        }
    }

    /**
     * Despite the parameter name, this gets the whole working copy; the item is appended and the
     * list is re-sorted by sortIndex to find its insert position.
     */
    private fun addTopItem(
        sameGroupList: MutableList<HomeListItem>,
        homeListData: HomeListItem
    ): Pair<Int, Int> {
        // 可显示数据添加到队列中
        return if (homeListData.isVisibleItem) {
            sameGroupList.add(homeListData)
            if (sameGroupList.size > 1)
                sameGroupList.sortWith(compareBy { it.sortIndex })
            1 to sameGroupList.indexOf(homeListData)
        } else {
            -1 to -1
        }
    }

    // 移除底部提示（类型 5），并允许再次添加
    private fun MutableList<HomeListItem>.removeBottomTips() {
        val index = indexOfFirst { it.type == 5 }
        if (index != -1) {
            removeAt(index)
            scrollTipsEnabled.set(true)
        }
    }

    /**
     * Each live holder is told whether its layout position falls within the visible and within the
     * fully visible range.
     */
    private fun checkVisibility(view: RecyclerView) {
        var firstVisibleItemPosition = -1
        var firstCompletelyVisibleItemPosition = -1
        var lastVisibleItemPosition = -1
        var lastCompletelyVisibleItemPosition = -1
        // With any other layout manager all bounds stay -1, so only a holder at position -1 would
        // report as visible.
        when (val layoutManager = view.layoutManager) {
            is LinearLayoutManager -> {
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                firstCompletelyVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                lastCompletelyVisibleItemPosition =
                    layoutManager.findLastCompletelyVisibleItemPosition()
            }
        }

        for (ref: WeakReference<HomeBaseHolder<out HomeListItem>> in holders) {
            val holder = ref.get()
            // Example: visible 2..5 and fully visible 3..4, so a holder at 4 is exposed and fully
            // exposed, and one at 5 is only exposed.
            val layoutPosition = holder?.layoutPosition ?: -1
            holder?.onExposed(
                firstVisibleItemPosition <= layoutPosition && layoutPosition <= lastVisibleItemPosition
            )
            holder?.onFullyExposed(
                firstCompletelyVisibleItemPosition <= layoutPosition
                        && layoutPosition <= lastCompletelyVisibleItemPosition
            )
        }
    }

    // 初始添加默认的item
    private fun addInitialItem() {
        addListItem(HomeViewModel.defaultItem())
    }

    /**
     * 刷新训练计划等级
     */
    fun refreshTrainPlanLevel() {
        // Runs on the calling thread and changes the train plan item in place instead of going
        // through the mutex-guarded copy.
        val trainPlan = items.firstOrNull { it.type == 8 } as? HomeListItem.TrainPlanItem
        val newLevel = PreferenceUtils.getLong(HomePreference.USER_TRAIN_PLAN_LEVEL)
        // When there is no train plan item, the level comparison is false, and the position check
        // below then skips the update.
        if (newLevel == trainPlan?.level) return

        val position = if (trainPlan == null) -1 else items.indexOf(trainPlan)
        // The item is updated in place, so only its row is rebound.
        if (position != -1) {
            trainPlan?.updateLevel(newLevel)
            notifyItemChanged(position)
        }
    }

    // DiffCallback：DiffUtil 的回调处理类
    private class DiffCallback(
        private val oldItems: List<HomeListItem>,
        private val newItems: List<HomeListItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        // 判断是否是同一项数据
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // An item counts as the same when its group, type, sortIndex and priority all match,
            // so a change in priority shows as a different item.
            return oldItems[oldItemPosition].groupId == newItems[newItemPosition].groupId &&
                    oldItems[oldItemPosition].type == newItems[newItemPosition].type &&
                    oldItems[oldItemPosition].sortIndex == newItems[newItemPosition].sortIndex &&
                    oldItems[oldItemPosition].priority == newItems[newItemPosition].priority
        }

        // 判断内容是否发生变化，只有在 areItemsTheSame 为 true 时调用
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].contentSame(newItems[newItemPosition])
        }
    }
}
