/*
 * Adapter for the home feed. It keeps the displayed items in dataList and rebuilds that list when
 * a single item is submitted or a whole set is refreshed. Each rebuild works on a copy, on
 * Dispatchers.Default, under one mutex. The copy is handed back to the main thread, which notifies
 * the RecyclerView and swaps the copy in. Created holders are kept through weak references, so
 * scroll events can tell each one whether it is partly or fully on screen. After a downward scroll
 * comes to rest, a bottom tips item is submitted and the list may snap to show it.
 */
package com.dradenor.sports.activity.home2.adapter

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import androidx.core.app.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.sports.activity.home2.holder.HomeBannerViewHolder
import com.dradenor.sports.activity.home2.holder.HomeBaseHolder
import com.dradenor.sports.activity.home2.holder.HomeFixSportViewHolder
import com.dradenor.sports.activity.home2.holder.HomeFunSportViewHolder
import com.dradenor.sports.activity.home2.holder.HomeHeadJumpFunHolder
import com.dradenor.sports.activity.home2.holder.HomeHeadJumpFunTestHolder
import com.dradenor.sports.activity.home2.holder.HomeJumpCheckInViewHolder
import com.dradenor.sports.activity.home2.holder.HomeListBottomTipsHolder
import com.dradenor.sports.activity.home2.holder.HomePopularActivityViewHolder
import com.dradenor.sports.activity.home2.holder.HomeQuickPracticeViewHolder
import com.dradenor.sports.activity.home2.holder.HomeSportProjectViewHolder
import com.dradenor.sports.activity.home2.items.HomeItem
import com.dradenor.sports.activity.home2.items.HomeItemOrder
import com.dradenor.sports.activity.home2.items.HomeItemProvider
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Registers itself as an observer of the activity lifecycle. Also attaches its own scroll listener
 * to the given RecyclerView, so one adapter instance is meant to serve one list.
 */
class HomeListAdapterV2(
    private val context: ComponentActivity,
    recyclerView: RecyclerView,
    private val dataAddAction: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DefaultLifecycleObserver {
    /**
     * Read by getItemCount, getItemViewType and bindHolder on the main thread. Writers only clear
     * and refill it inside withContext(Dispatchers.Main).
     */
    private val dataList = CopyOnWriteArrayList<HomeItem>()
    /**
     * Weak references let recycled or detached holders be collected while still receiving
     * visibility updates. Cleared references are skipped through the null-safe calls.
     */
    private val holders = ArrayList<WeakReference<HomeBaseHolder<HomeItem>>>()
    /**
     * Gates appending the end item. It is set false once that item has been submitted, and reset
     * to true only when refreshData strips the bottom tip out again.
     */
    private val autoScrollEnabled = AtomicBoolean(true)
    /**
     * Serializes submitItem and refreshData. Each one then copies dataList only after the previous
     * update has written its result back.
     */
    private val updateMutex = Mutex()

    private inner class MainThreadHandler(
        looper: Looper,
        private val recyclerView: RecyclerView
    ) : Handler(looper) {
        // Any message, whatever its what value, triggers a full visibility pass over the tracked
        // holders.
        override fun handleMessage(msg: Message) {
            updateHolderVisibility(recyclerView)
        }
    }

    private val mainHandler = MainThreadHandler(
        looper = Looper.getMainLooper(),
        recyclerView = recyclerView
    )

    init {
        // Needed so that onDestroy runs and drops pending handler messages and holder references.
        context.lifecycle.addObserver(this)
        loadInitialData()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Sum of all vertical deltas seen by this listener. It is only compared with zero, to
            // tell whether the user has ever scrolled down.
            private var totalDy: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also reports onScrolled with a zero delta after layout changes.
                // Those passes are debounced: pending messages are dropped and a single visibility
                // pass runs one second after the last one.
                if (dx != 0 || dy != 0) {
                    updateHolderVisibility(recyclerView)
                } else {
                    // 如果dx和dy都为0，取消所有执行的handler，重新发送更新可见性的消息，延迟1S执行
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.sendEmptyMessageDelayed(0, 1000L)
                }
                totalDy += dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // Example: the user drags down 300px and releases. When the state reaches IDLE
                // with autoScrollEnabled still true, the end item is submitted once.
                if (totalDy > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && autoScrollEnabled.get()) {
                    // onDone runs on the main thread after dataList has been replaced, so the
                    // index lookup below sees the inserted tip.
                    submitItem(HomeItem.EndItem.instance) {
                        autoScrollEnabled.set(false)
                        val lastCompletelyVisibleItemPosition =
                            layoutManager?.findLastCompletelyVisibleItemPosition()
                        // 100 为底部提醒文案的viewType
                        val position =
                            dataList.indexOfFirst { it.viewType == 100 }
                        // Example: the tip lands at position 10 and item 9 is the last fully
                        // visible one. The list then scrolls so the tip is shown. Otherwise it is
                        // left alone.
                        if (lastCompletelyVisibleItemPosition == position - 1) {
                            recyclerView.scrollToPosition(position)
                        }
                    }
                }
            }
        })
    }

    private fun loadInitialData() {
        refreshData(HomeItemProvider.instance.homeItems)
    }

    /**
     * 移除底部提醒文案
     */
    private fun removeBottomTips(list: MutableList<HomeItem>) {
        // 遍历list，寻找item.viewType为底部提醒（100）的，有就移除
        val index = list.indexOfFirst { it.viewType == 100 }
        // Removing the tip re-arms the end item, so the next resting downward scroll can add it
        // again.
        if (index != -1) {
            list.removeAt(index)
            autoScrollEnabled.set(true)
        }
    }

    /**
     * Holders with any part inside first..last are marked selected; only those inside the fully
     * visible range are marked visible. Example: visible 2..5, fully visible 3..4. The holder at 2
     * is selected but not visible, and the one at 7 is neither.
     */
    private fun updateHolderVisibility(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val first = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val completelyFirst =
            layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val last = layoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val completelyLast =
            layoutManager?.findLastCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        holders.forEach { ref ->
            val holder = ref.get()
            val position = holder?.layoutPosition ?: RecyclerView.NO_POSITION
            if (position in first..last) {
                holder?.setPageSelected(true)
            } else {
                holder?.setPageSelected(false)
            }
            if (position in completelyFirst..completelyLast) {
                holder?.setPageVisible(true)
            } else {
                holder?.setPageVisible(false)
            }
        }
    }

    /**
     * Puts one item into place by spanSize group. A new group is inserted, a same-viewType item is
     * replaced when isSingleDisplay is set, and otherwise the item is merged into its group.
     * onDone is invoked only when the type is supported.
     */
    fun submitItem(homeListData: HomeItem, onDone: (() -> Unit)? = null) {
        // Unsupported view types return at once: dataAddAction and onDone are not called.
        if (!HomeItemOrder.supportedViewTypes.contains(homeListData.viewType)) return
        context.lifecycleScope.launch(Dispatchers.Default) {
            updateMutex.withLock {
                dataAddAction()
                val list = ArrayList<HomeItem>()
                list.addAll(dataList)
                val oldList =
                    list.filter { it.spanSize == homeListData.spanSize }
                // The pair is an action code for notifyChange plus the adapter position. With -1
                // to -1, no notification is sent.
                val (insertAction, index) = if (oldList.isNotEmpty()) {
                    // 相同的spanSize的item存在，需要使用sortOrder排序
                    if (homeListData.isSingleDisplay) {
                        // 只显示Item的最新版本，不进行多Item的合并，但去除viewType相同的Item为单独显示最新的作准备
                        val item =
                            oldList.find { it.viewType == homeListData.viewType }
                        // oldList中没有找到相同的viewType直接进行合并
                        if (item == null) {
                            mergeItems(oldList, homeListData, list)
                        } else if (item != homeListData && !item.areContentsSame(homeListData)) {
                            // 替换相同viewType的item
                            replaceItem(item, homeListData, list)
                        } else {
                            // 定义未改变项
                            -1 to -1
                        }
                    } else {
                        mergeItems(oldList, homeListData, list)
                    }
                } else {
                    // 不存在相同的spanSize，直接添加到列表中
                    insertItem(homeListData, list)
                }
                // 切换回主线程更新数据
                withContext(Dispatchers.Main) {
                    notifyChange(insertAction, index)
                    dataList.clear()
                    dataList.addAll(list)
                    onDone?.invoke()
                }
            }
        }
    }

    /**
     * Adds a lone item and orders the whole list by priority. Example: priorities [1, 5] plus a
     * new item with priority 3 gives index 1 and action 1. Items without content produce no
     * change.
     */
    private fun insertItem(item: HomeItem, list: MutableList<HomeItem>): Pair<Int, Int> {
        return if (item.hasContent()) {
            list.add(item)
            if (list.size > 1) {
                list.sortBy { it.priority }
            }
            val idx = list.indexOf(item)
            Pair(1, idx)
        } else {
            Pair(-1, -1)
        }
    }

    /**
     * Finds the old item by equality and swaps it in place. If the new item has no content, the
     * slot is left empty and action 3 reports a removal at that index.
     */
    private fun replaceItem(
        oldItem: HomeItem,
        newItem: HomeItem,
        list: MutableList<HomeItem>,
    ): Pair<Int, Int> {
        // 将dataList中对应的oldItem替换为newItem
        val oldItemIndex = list.indexOf(oldItem)
        list.removeAt(oldItemIndex)
        return if (newItem.hasContent()) {
            // 不为空数据，插入新数据
            list.add(oldItemIndex, newItem)
            Pair(2, oldItemIndex)
        } else {
            // 为空数据，移除旧数据
            Pair(3, oldItemIndex)
        }
    }

    /**
     * Rebuilds the whole group: the old members plus the new item, sorted by sortOrder. The group
     * replaces every same-spanSize entry, then the full list is sorted by priority. Kotlin's
     * sortBy is stable, so equal priorities keep the group's sortOrder sequence.
     */
    private fun mergeItems(
        oldList: List<HomeItem>,
        homeListData: HomeItem,
        list: MutableList<HomeItem>,
    ): Pair<Int, Int> {
        val rearrangeList = ArrayList<HomeItem>()
        rearrangeList.addAll(oldList)
        rearrangeList.add(homeListData)
        if (rearrangeList.size > 1) {
            rearrangeList.sortBy { it.sortOrder }
        }
        // 移除相同spanSize的item
        list.removeAll { it.spanSize == homeListData.spanSize }
        list.addAll(rearrangeList)
        if (list.size > 1) {
            list.sortBy { it.priority }
        }
        val insertIndex = list.indexOf(homeListData)
        return Pair(1, insertIndex)
    }

    // type：1 插入，2 更新，3 移除，其余不处理
    private fun notifyChange(type: Int, index: Int) {
        when (type) {
            1 -> {
                notifyItemInserted(index)
            }

            2 -> {
                // A non-null payload marks this as a partial change; without a payload-aware bind
                // override, it still reaches onBindViewHolder.
                notifyItemChanged(index, "")
            }

            3 -> {
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * Replaces every spanSize group present in the incoming list. A group whose items all lack
     * content is removed, and groups not mentioned are kept. Removals and moves are applied
     * through a diff.
     */
    private fun refreshData(list: List<HomeItem>) {
        // 定义数据过滤
        val newList = list.filter { HomeItemOrder.supportedViewTypes.contains(it.viewType) }
        context.lifecycleScope.launch(Dispatchers.Default) {
            updateMutex.withLock {
                val rearrangeList = ArrayList<HomeItem>()
                rearrangeList.addAll(dataList)
                // Grouping is used only for the distinct spanSize keys; each key is then
                // re-filtered from newList.
                newList.groupBy { it.spanSize }.keys.forEach { spanSize ->
                    val currentList =
                        newList.filter { spanSize == it.spanSize }
                            .filter { it.hasContent() }
                            .sortedBy { it.sortOrder }
                    rearrangeList.removeAll { it.spanSize == spanSize }
                    if (currentList.isNotEmpty()) {
                        rearrangeList.addAll(currentList)
                    }
                }
                if (rearrangeList.size > 1) {
                    rearrangeList.sortBy { it.priority }
                }
                // The bottom tip never survives a refresh; it comes back only through the scroll
                // listener.
                removeBottomTips(rearrangeList)
                // diff更新
                val diffResult = DiffUtil.calculateDiff(
                    ItemDiffCallback(dataList, rearrangeList),
                    true
                )
                withContext(Dispatchers.Main) {
                    diffResult.dispatchUpdatesTo(this@HomeListAdapterV2)
                    dataList.clear()
                    dataList.addAll(rearrangeList)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Maps viewType codes to holder classes. Unknown codes fall back to the same holder as type 2.
     * Every holder it creates is registered for visibility updates.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): HomeBaseHolder<HomeItem> {
        val holder = when (viewType) {
            1 -> HomeJumpCheckInViewHolder(context, parent)
            2 -> HomeHeadJumpFunTestHolder(context, parent)
            3 -> HomeHeadJumpFunHolder(context, parent)
            4 -> HomeFixSportViewHolder(context, parent)
            5 -> HomeFunSportViewHolder(context, parent)
            6 -> HomePopularActivityViewHolder(context, parent)
            7 -> HomeSportProjectViewHolder(context, parent)
            8 -> HomeQuickPracticeViewHolder(context, parent)
            9 -> HomeBannerViewHolder(context, parent)
            100 -> HomeListBottomTipsHolder(context, parent)
            else -> HomeHeadJumpFunTestHolder(context, parent)
        }
        @Suppress("UNCHECKED_CAST")
        holders.add(WeakReference(holder as HomeBaseHolder<HomeItem>))
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as HomeBaseHolder<HomeItem>, position)
    }

    fun bindHolder(holder: HomeBaseHolder<HomeItem>, position: Int) {
        // The position indexes straight into dataList, which must match the count RecyclerView was
        // last notified about.
        val item = dataList[position]
        holder.bindData(item, position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].viewType
    }

    /**
     * Drops the delayed visibility messages and every holder reference, so nothing is left
     * pointing at the destroyed activity's views.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // 移除所有未执行的延迟消息
        mainHandler.removeCallbacksAndMessages(null)
        // 注意释放引用
        holders.clear()
    }

    companion object

    /**
     * Two items count as the same entry only when spanSize, viewType, priority and sortOrder all
     * match. If any of these changes, the diff reports a removal and insertion instead of a
     * change.
     */
    private class ItemDiffCallback(
        private val oldList: List<HomeItem>,
        private val newList: List<HomeItem>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].spanSize == newList[newItemPosition].spanSize &&
                    oldList[oldItemPosition].viewType == newList[newItemPosition].viewType &&
                    oldList[oldItemPosition].priority == newList[newItemPosition].priority &&
                    oldList[oldItemPosition].sortOrder == newList[newItemPosition].sortOrder
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Delegates content equality to the item's own areContentsSame, the same check
            // submitItem uses.
            return (oldList[oldItemPosition].areContentsSame(newList[newItemPosition]))
        }
    }
}
