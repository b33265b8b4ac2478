/*
 * Shows one category of jump scenes as a four-column grid of selectable tiles, and handles
 * wearing, buying by exchange and "new scene" exposure. update() rebuilds a working list, made of
 * a leading "none" entry followed by the given scenes or built-in local scenes, and hands a copy
 * to the inner ListAdapter. The adapter keeps the first entry's wear flag consistent and creates
 * Holders that it tracks through weak references. A tile click builds a fresh copied list with one
 * scene worn, resubmits it through the adapter and then calls the outer click callback. Exposure
 * checks run after scrolling, but only while the bound ViewPager shows this category, or when
 * checkItemExposure() is called directly.
 */
package com.dradenor.jump.views.scene

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baidu.homework.common.net.RecyclingImageView
import com.bumptech.glide.Glide
import com.dradenor.jump.R
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.router.SportRouteHelper.INSTANCE as SportRouteHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper
import com.dradenor.jump.utils.LoadState.INSTANCE as LoadState
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.sports.widget.RoundCornerTransformation
import com.dradenor.jump.views.JumpBgmSceneItemDecoration
import com.dradenor.jump.views.dialog.SceneExchangeDialog
import com.dradenor.jump.viewmodel.ui.dpToPx
import com.dradenor.jump.viewmodel.ui.gone
import com.dradenor.jump.viewmodel.ui.parseColor
import com.dradenor.jump.viewmodel.ui.setRoundedBackground
import com.dradenor.jump.viewmodel.ui.show
import java.lang.ref.WeakReference

/**
 * viewPager and category only gate the adapter's scroll-driven exposure check, which runs only
 * when the pager's current item equals category; tabType ends up as the Holder's event "type"
 * value.
 */
class JumpSceneCategoryView @JvmOverloads constructor(
    context: Context,
    viewPager: ViewPager? = null,
    category: Int = 0,
    tabType: Int = 1,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Working list rebuilt on every update(); it always starts with the "none" entry, and only
     * copies of it reach the adapter.
     */
    private val models: MutableList<JumpScene> = mutableListOf()
    private val sceneListView: RecyclerView
    /**
     * Stays -1 until the first update(); for any value other than 1 or 2, loadLocalData adds
     * nothing, leaving just the "none" entry.
     */
    private var sceneCategory: Int = -1
    private val sceneAdapter: Adapter

    init {
        inflate(context, R.layout.layout_jump_scene, this)
        sceneListView = findViewById(R.id.rv_jump_scene)
        // GridLayoutManager is a LinearLayoutManager subclass, so the adapter's visible-range
        // lookup in updateItemExposure works with this grid.
        sceneListView.layoutManager = GridLayoutManager(context, 4)
        sceneListView.addItemDecoration(JumpBgmSceneItemDecoration())
        sceneAdapter = Adapter(context, sceneListView, viewPager, category, tabType)
        sceneListView.adapter = sceneAdapter
    }

    /**
     * sceneCategory must be stored before insertNoneItem and loadLocalData, because the "none"
     * entry copies it and the local data is chosen by it. Example: an empty list with category 2
     * yields [none, colorful rope, water], and submitList then marks "none" as worn.
     */
    fun update(
        list: List<JumpScene>,
        sceneCategory: Int,
        energyValue: Int,
        channelError: Boolean
    ) {
        this.sceneCategory = sceneCategory
        insertNoneItem()
        // energyValue becomes the adapter's selectedPosition, which a tile click compares against
        // scenePrice; the second value becomes isOwned and is passed to bind.
        sceneAdapter.setSelectedState(energyValue, channelError)
        if (list.isEmpty()) {
            loadLocalData()
            // A copy is submitted because ListAdapter ignores a list instance it already holds,
            // and because models is cleared and refilled on the next update().
            sceneAdapter.submitList(models.toMutableList())
        } else {
            models.addAll(list)
            sceneAdapter.submitList(models.toMutableList())
        }
    }

    fun setOnItemClick(action: (JumpScene, Boolean) -> Unit) {
        this.sceneAdapter.setOnItemClick2(action)
    }

    fun setOnNewSceneChangeAction(action: (Int, Boolean) -> Unit) {
        this.sceneAdapter.setOnNewSceneChangeAction2(action)
    }

    fun checkItemExposure() {
        sceneAdapter.checkItemExposure2()
    }

    /**
     * Searches the adapter's current list, so the result can be the "none" entry (id 0), or null
     * if no entry is marked worn.
     */
    fun getCurrentSelect(): JumpScene? {
        return sceneAdapter.currentList.find {
            it.sceneIsWear
        }
    }

    /**
     * Fallback scenes used when the supplied list is empty; every one is marked owned and uses
     * local resources, so Glide loads resource ids instead of URLs.
     */
    private fun loadLocalData() {
        val data = mutableListOf<JumpScene>()
        when (sceneCategory) {
            1 -> {
                data.add(
                    JumpScene(
                        SCENE_TIGER_ID,
                        "可爱老虎",
                        sceneHave = true,
                        sceneCategory = 1,
                        scenePrice = 2,
                        sceneBuffer = 1.0f,
                        sceneBufferBg = "#B8763E",
                        useLocalRes = true,
                        localCoverRes = R.drawable.icon_tiger_big,
                        localCoverBgRes = R.drawable.icon_tiger_bg,
                        localSceneImg = listOf(R.drawable.icon_tiger_big)
                    ),
                )
                data.add(
                    JumpScene(
                        SCENE_PANDA_ID,
                        "萌萌熊猫",
                        sceneHave = true,
                        sceneCategory = 1,
                        scenePrice = 2,
                        sceneBuffer = 1.0f,
                        sceneBufferBg = "#5C768E",
                        useLocalRes = true,
                        localCoverRes = R.drawable.icon_panda_big,
                        localCoverBgRes = R.drawable.icon_panda_bg,
                        localSceneImg = listOf(R.drawable.icon_panda_big)
                    ),
                )
            }

            2 -> {
                data.add(
                    JumpScene(
                        SCENE_COLORFUL_ROPE_ID,
                        "彩色跳绳",
                        sceneHave = true,
                        sceneCategory = 2,
                        scenePrice = 5,
                        sceneBuffer = 1.0f,
                        sceneBufferBg = "#30A389",
                        sceneType = 1,
                        useLocalRes = true,
                        localCoverRes = R.drawable.icon_colorful_rope_cover,
                        localSceneImg = listOf(com.dradenor.jump.R.drawable.icon_colorful_rope)
                    )
                )
                // The cover here is a raw resource rather than a drawable; bind passes it to Glide
                // the same way.
                data.add(
                    JumpScene(
                        SCENE_WATER_ID,
                        "踩水花跳跃",
                        sceneHave = true,
                        sceneCategory = 2,
                        scenePrice = 4,
                        sceneBuffer = 1.0f,
                        sceneBufferBg = "#165CD6",
                        sceneType = 1,
                        useLocalRes = true,
                        localCoverRes = R.raw.anim_water_scene_cover,
                        localSceneImg = listOf(com.dradenor.jump.R.drawable.icon_water_1_5_hor)
                    )
                )
            }
        }
        // Appended after the "none" entry that insertNoneItem already placed at index 0.
        models.addAll(data)
    }

    /**
     * The "none" entry has id 0 and sits at position 0, where bind hides the buffer badge and
     * rights row, and onExposure leaves id 0 out of the saved ids.
     */
    private fun insertNoneItem() {
        models.clear()
        models.add(
            JumpScene(
                0,
                "无",
                sceneHave = true,
                sceneCategory = sceneCategory,
                useLocalRes = true,
                localCoverRes = R.drawable.icon_no_scene
            )
        )
    }

    companion object {
        const val SCENE_TIGER_ID = 1
        const val SCENE_PANDA_ID = 2
        const val SCENE_COLORFUL_ROPE_ID = 3
        const val SCENE_WATER_ID = 4

        /**
         * Request code passed to SportRouteHelper.launchSport when a locked tile is tapped while
         * video is disabled.
         */
        const val REQUEST_CODE_EXCHANGE = 0x02C2
    }

    /**
     * ListAdapter that also observes the host lifecycle; it holds the click and new-scene
     * callbacks, the energy value and flag passed to every bind, and weak references to the
     * holders it created.
     */
    class Adapter(
        private val context: Context,
        private val recyclerView: RecyclerView,
        // 如果页面使用ViewPager管理，绑定ViewPager，以判断曝光
        val viewPager: ViewPager?,
        val category: Int,
        private val tabType: Int
    ) : ListAdapter<JumpScene, Holder>(diffCallback), LifecycleObserver {
        /**
         * Despite its name, this holds the energy value from update(), not a list position.
         */
        private var selectedPosition: Int = 0
        private var isOwned = false
        private var clickAction: ((JumpScene, Boolean) -> Unit)? = null
        private var newSceneShowAction: ((Int, Boolean) -> Unit)? = null

        /**
         * Every holder created is added here, so exposure can visit all holders, including ones
         * scrolled off screen. Cleared references yield null, and the list is emptied only on
         * ON_DESTROY.
         */
        private val holderRefs = mutableListOf<WeakReference<Holder>>()

        /**
         * Registration happens only when the context is a LifecycleOwner; otherwise onDestroy is
         * never called from the lifecycle.
         */
        init {
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

            // 增加RecycleView曝光校验
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The check is posted, so it runs after the current scroll callback rather
                    // than inside it.
                    recyclerView.post {
                        // 未配置ViewPager，或ViewPager非当前显示页时，不做判断
                        if (viewPager?.currentItem != category) {
                            return@post
                        }
                        updateItemExposure(recyclerView)
                    }
                }
            })
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            bindHolder(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return createHolder(parent, viewType)
        }

        fun setOnItemClick2(action: (JumpScene, Boolean) -> Unit) {
            this.clickAction = action
        }

        fun setOnNewSceneChangeAction2(action: (Int, Boolean) -> Unit) {
            this.newSceneShowAction = action
        }

        /**
         * Called from checkItemExposure() without the ViewPager check, for example when the page
         * becomes visible.
         */
        fun checkItemExposure2() {
            updateItemExposure(recyclerView)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            holderRefs.clear()
        }

        /**
         * Positions come from the layout manager; if it is not a LinearLayoutManager, all four
         * indices are -1.
         */
        private fun updateItemExposure(recyclerView: RecyclerView) {
            val layoutManager = recyclerView.layoutManager
            val llm = if (layoutManager is LinearLayoutManager) layoutManager else null
            val firstVisibleIndex = llm?.findFirstVisibleItemPosition() ?: -1
            val firstAllVisibleIndex = llm?.findFirstCompletelyVisibleItemPosition() ?: -1
            val lastVisibleIndex = llm?.findLastVisibleItemPosition() ?: -1
            val lastAllVisibleIndex = llm?.findLastCompletelyVisibleItemPosition() ?: -1

            // 遍历holder，判断是否在屏幕内，回调曝光和取消曝光状态
            for (ref in holderRefs) {
                val holder = ref.get()
                // Example: if the visible range is 0..7, a holder laid out at position 9 gets
                // onExposure(false), and one at position 3 gets onExposure(true).
                val position = holder?.layoutPosition ?: -1
                if (firstVisibleIndex <= position && position <= lastVisibleIndex) {
                    holder?.onExposure(true)
                } else {
                    holder?.onExposure(false)
                }
                // The completely-visible range is reported through onDetached, separately from the
                // partly visible range used for exposure.
                if (firstAllVisibleIndex <= position && position <= lastAllVisibleIndex) {
                    holder?.onDetached(true)
                } else {
                    holder?.onDetached(false)
                }
            }
        }


        /**
         * Only stores the values; rows already bound keep their old click logic until they are
         * bound again.
         */
        fun setSelectedState(energyValue: Int, channelError: Boolean) {
            selectedPosition = energyValue
            isOwned = channelError
        }

        /**
         * Only index 0 is touched, and the items are changed in place. [none false, tiger true]
         * leaves "none" unworn; [none false, tiger false] marks "none" worn; [none true, tiger
         * true] keeps "none" worn as well. A null list goes straight to super.
         */
        override fun submitList(list: MutableList<JumpScene>?) {
            val anyChooseScene = list?.any { it.sceneIsWear } ?: false
            val noSelect = list?.firstOrNull()?.sceneIsWear ?: false
            if (anyChooseScene && !noSelect) {
                list?.firstOrNull()?.sceneIsWear = false
            } else {
                list?.firstOrNull()?.sceneIsWear = true
            }
            super.submitList(list)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_jump_tab_scene, parent, false)
            // Click path: resubmit the copied list so the differ rebinds the changed tiles, then
            // report to the outer listener whether this was an exchange.
            val action: (JumpScene, MutableList<JumpScene>, Boolean) -> Unit = { clickItemData: JumpScene, newDataList: MutableList<JumpScene>, isExchange: Boolean ->
                submitList(newDataList)
                clickAction?.invoke(clickItemData,isExchange)
            }
            val showAction: (Int, Boolean) -> Unit = { itemPosition: Int, isNew: Boolean ->
                newSceneShowAction?.invoke(itemPosition, isNew)
            }

            // The adapter's category becomes the Holder's sceneFlag, and tabType becomes the
            // Holder's category, which is used as the event "type".
            val holder = Holder(inflate, this, action, showAction, category, tabType)
            holderRefs.add(WeakReference(holder))
            return holder
        }

        fun bindHolder(holder: Holder, position: Int) {
            // Each bind passes the adapter-wide energy value and flag, so changing them affects
            // only rows bound afterwards.
            val item = getItem(position)
            holder.bind(item, selectedPosition, isOwned, position)
        }

        companion object {
            /**
             * Items match by sceneId, and contents are compared with JumpScene equality. The click
             * path submits new copies, so old and new entries are distinct objects.
             */
            private val diffCallback = object : DiffUtil.ItemCallback<JumpScene>() {
                override fun areItemsTheSame(oldItem: JumpScene, newItem: JumpScene): Boolean {
                    return oldItem.sceneId == newItem.sceneId
                }

                override fun areContentsTheSame(oldItem: JumpScene, newItem: JumpScene): Boolean {
                    return oldItem == newItem
                }
            }
        }
    }

    /**
     * One grid tile; bind() refreshes every view and installs a click listener that captures this
     * bind's data, energy value and position.
     */
    class Holder(
        itemView: View,
        private val adapter: Adapter,
        val clickAction: (JumpScene, MutableList<JumpScene>, Boolean) -> Unit,
        private val newSceneShowAction: (Int, Boolean) -> Unit,
        private val sceneFlag: Int,
        val category: Int
    ) :
        RecyclerView.ViewHolder(itemView) {
        private val selectBorder: ImageView
        private val sceneImage: RecyclingImageView
        private val sceneBgImage: RecyclingImageView
        private val lockIcon: ImageView
        private val nameText: TextView
        private val bufferText: TextView
        private val rightsContainer: ViewGroup
        private val rightsIcon: ImageView
        private val rightsDescText: TextView
        /**
         * Stored position of the last bind; the click listener uses the bind argument captured at
         * that time.
         */
        private var position = 0
        private var scene: JumpScene? = null
        /**
         * One corner transformation per holder, shared by both image loads.
         */
        private val roundTransform: RoundCornerTransformation =
            RoundCornerTransformation(itemView.context, dpToPx(12), 15)

        init {
            selectBorder = itemView.findViewById(R.id.iv__select_border)
            sceneImage = itemView.findViewById(R.id.iv_scene)
            sceneBgImage = itemView.findViewById(R.id.iv_scene_bg)
            lockIcon = itemView.findViewById(R.id.iv_scene_lock)
            nameText = itemView.findViewById(R.id.tv_scene_name)
            bufferText = itemView.findViewById(R.id.tc_scene_buffer)
            rightsContainer = itemView.findViewById(R.id.rights_status_container)
            rightsIcon = itemView.findViewById(R.id.icon_rights_status_img)
            rightsDescText = itemView.findViewById(R.id.tv_rights_status_desc)
        }

        fun bind(
            data: JumpScene,
            selectedPosition: Int,
            channelError: Boolean,
            position: Int
        ) {
            this.position = position
            scene = data
            // Loads a local resource id or a remote URL depending on useLocalRes; the placeholder
            // and the error image are the same default.
            val requestManager = Glide.with(itemView.context)
            requestManager
                .load(if (data.useLocalRes) data.localCoverRes else data.sceneCoverImg)
                .placeholder(R.drawable.jump_loading_scene_default)
                .error(R.drawable.jump_loading_scene_default)
                .transform(roundTransform.asGlideTransformation())
                .into(sceneImage)
            requestManager
                .load(if (data.useLocalRes) data.localCoverBgRes else data.sceneCoverBgImg)
                .placeholder(R.drawable.jump_loading_scene_default)
                .error(R.drawable.jump_loading_scene_default)
                .transform(roundTransform.asGlideTransformation())
                .into(sceneBgImage)
            if (data.sceneHave) {
                lockIcon.gone()
            } else {
                lockIcon.show()
            }
            nameText.text = data.sceneName
            // The badge appears only on real scenes after the "none" tile. Example: tiger with
            // buffer 1.0 at position 1 shows it; the "none" tile at 0 never does.
            if (data.sceneBuffer > 0 && position > 0) {
                bufferText.show()
                bufferText.setRoundedBackground(
                    itemView.context,
                    data.sceneBufferBg.parseColor(),
                    0f, 0f, 13f, 13f
                )
                bufferText.text =
                    itemView.context.getString(R.string.rope_scene_buffer_content, data.sceneBuffer.toString())
            } else {
                bufferText.gone()
            }

            // A worn "none" tile at position 0 gets a different highlight than a worn scene.
            if (data.sceneIsWear) {
                if (position > 0) {
                    selectBorder.setBackgroundResource(R.drawable.icon_jump_scene_wear)
                } else {
                    selectBorder.setBackgroundResource(R.drawable.jump_custom_tab_scene_select_bg)
                }
            } else {
                selectBorder.background = null
            }
            if (position > 0) {
                if (data.sceneHave) {
                    // sceneExpire is compared in seconds. A value of 0, or one already in the
                    // past, falls through to the permanent-ownership text.
                    if (data.sceneExpire > 0 && data.sceneExpire > System.currentTimeMillis() / 1000) {
                        rightsIcon.setImageResource(R.drawable.icon_jump_time)
                        rightsDescText.text = formatExpireTime(data.sceneExpire)
                    } else {
                        rightsIcon.setImageResource(R.drawable.icon_jump_start)
                        rightsDescText.text = itemView.context.getString(R.string.rope_forever_content)
                    }
                } else {
                    // A locked scene shows its price instead of ownership status.
                    rightsIcon.setImageResource(R.drawable.icon_sport_coin)
                    rightsDescText.text = data.scenePrice.toString()
                }
                rightsContainer.show()
            } else {
                rightsContainer.gone()
            }
            // 绑定点击回调
            itemView.setOnClickListener {
                if (data.sceneHave) {
                    val list = buildSceneList(position)
                    clickAction.invoke(data, list, false)
                } else {
                    val videoEnabled = SportRouteHelper.isVideoEnabled()
                    if (selectedPosition > 0 && selectedPosition >= data.scenePrice && videoEnabled) {
                        showExchangeDialog(data, position, sceneFlag)
                    } else {
                        handleInsufficientEnergy(videoEnabled)
                    }
                }
            }
        }

        /**
         * With video enabled only a toast is shown; otherwise the sport screen is launched with
         * REQUEST_CODE_EXCHANGE, but only if the context is an Activity.
         */
        private fun handleInsufficientEnergy(videoEnabled: Boolean) {
            if (videoEnabled) SportTypeUtils.showToast("能量值不足，快去参与运动获取能量值吧~")
            else (itemView.context as? Activity)?.let { SportRouteHelper.launchSport(it, REQUEST_CODE_EXCHANGE) }
        }

        /**
         * Nothing happens unless the context is an Activity; propType is "a" when sceneFlag (the
         * adapter's category) is 0, and "b" otherwise.
         */
        private fun showExchangeDialog(scene: JumpScene, itemPosition: Int, source: Int) {

            (itemView.context as? Activity)?.let { activity ->
                val propType = if (source == 0) "a" else "b"
                val index = scene.sceneId.toString()
                // 显示兑换弹窗
                val dialog = SceneExchangeDialog(activity)
                dialog.bindScene(scene)
                // Both events are sent on every answer; the first carries no answer, and the
                // second adds whether the user agreed.
                dialog.setExchangeListener(scene.sceneName) { isAgree ->
                    EventReporter.reportEvent(
                        "GMQ_007",
                        "type",
                        "${category}", "prop_type", propType, "prop_index", index
                    )
                    EventReporter.reportEvent(
                        "GMQ_008",
                        "type",
                        "${category}",
                        "prop_type",
                        propType,
                        "prop_index",
                        index,
                        "prop_stated",
                        isAgree.toString()
                    )
                    // dismiss is called here only on agreement; the exchanged scene is then marked
                    // owned and worn in a fresh list and passed to the click path with isExchange
                    // true.
                    if (isAgree) {
                        // 兑换场景
                        dialog.dismiss()
                        val list = buildSceneList(itemPosition, true)
                        clickAction.invoke(scene, list, true)
                        // The state change applies only to category 2 scenes whose name contains
                        // the partner tag.
                        if (scene.sceneCategory == 2 && SportTypeUtils.containsPartnerTag(scene.sceneName)) {
                            LoadState.setState(518400)
                        }
                    }
                }
                dialog.setCancelable(false)
                dialog.show()
                // The event for the dialog being shown is sent after show().
                EventReporter.reportEvent(
                    "GMQ_006",
                    "type",
                    "${category}",
                    "prop_type",
                    propType,
                    "prop_index",
                    index
                );
            }
        }

        /**
         * Turns seconds remaining into days and hours, or into hours and minutes. Example: 90000 s
         * remaining gives 1 day 1 hour, "01天01时"; 5400 s gives "01时30分"; zero or less gives an
         * empty string.
         */
        private fun formatExpireTime(expireSeconds: Long): String {
            val difference = expireSeconds - System.currentTimeMillis() / 1000
            if (difference <= 0) return "" // 如果差值为负数或0，返回空字符串

            val days = difference / (24 * 3600) // 天
            val hours = difference % (24 * 3600) / 3600 // 小时
            val minutes = (difference % 3600) / 60 // 分钟

            return if (days > 0) {
                String.format("%02d天%02d时", days, hours)
            } else {
                String.format("%02d时%02d分", hours, minutes)
            }
        }

        /**
         * Works on copies of the adapter's current list, so the items the differ holds as the old
         * list are not changed. Every wear flag is cleared and only the tapped index is set; an
         * exchange also marks that copy as owned.
         */
        private fun buildSceneList(position: Int, exchange: Boolean = false): MutableList<JumpScene> {
            val newList = mutableListOf<JumpScene>()
            adapter.currentList.forEachIndexed { index, scene ->
                val clone = scene.copy()
                clone.sceneIsWear = false
                // 兑换的道具使用
                if (exchange && index == position) {
                    clone.sceneHave = true
                    clone.sceneIsWear = true
                }
                // 点击切换
                if (!exchange && index == position) {
                    clone.sceneIsWear = true
                }
                newList.add(clone)
            }
            return newList
        }

        /**
         * Acts only when the tile becomes visible and its scene id is among the stored new ids for
         * the mapped scene type. It then saves every id except "none" as seen and passes the scene
         * type, not the item position, to the new-scene callback.
         */
        fun onExposure(visible: Boolean) {
            val sceneType = SceneTabMapper.toSceneType(adapter.category)
            if (visible) {
                val newSceneType = JumpPreferenceHelper.getNewSceneIds(sceneType)
                val id = scene?.sceneId
                val contains = id != null && newSceneType.contains(id)
                if (contains) {
                    val allIds = adapter.currentList.filter { it.sceneId != 0 }.map { it.sceneId }
                    JumpPreferenceHelper.saveLocalSceneIds(allIds, sceneType)
                    this.newSceneShowAction.invoke(sceneType, false)
                }
            }
        }

        fun onDetached(detached: Boolean) {
        }

    }
}
