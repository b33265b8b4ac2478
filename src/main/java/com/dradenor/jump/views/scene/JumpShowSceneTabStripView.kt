/*
 * Shows a tab bar above a ViewPager with two scene categories, keyed 1 and 2, whose titles come
 * from string resources. Construction inflates the layout, builds the tab items and links tab bar
 * and pager both ways. requestSceneData fetches the props list, turns each item into a JumpScene,
 * writes the results into the per-category entries of categorySceneDataMap and hands the whole map
 * to ScenePagerAdapter. It then compares the returned prop ids with ids saved in preferences, off
 * the main thread, to decide which tabs show a red dot. setDataCallBack must be called before a
 * response arrives for the coin count to be passed on.
 */
package com.dradenor.jump.views.scene

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.syronix.design.tabbar.TabBarView
import com.syronix.design.tabbar.indicators.TabBarItem
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2
import com.dradenor.jump.R
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.models.SportSceneModel
import com.dradenor.jump.models.SportsPropsList
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.viewmodel.ui.getString4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JumpShowSceneTabStripView : ConstraintLayout {

    private var tabStripView: TabBarView? = null
    private var tabViewPager: ViewPager? = null
    private var sceneTypePagerAdapter: ScenePagerAdapter? = null
    private var mCallback: ((Int) -> Unit)? = null
    /**
     * Filled by each SceneTabItemView as it is created, keyed by the tab index it reports;
     * setTabDotVisibility only reaches holders that have registered here.
     */
    private val tabViewHolderList = mutableMapOf<Int, SceneTabItemView>()
    /**
     * Read only when a page is selected, as the "type" value of the reported event.
     */
    private var type = 1
    /**
     * A linked map keeps insertion order, so tab order and page order follow keys 1 then 2. The
     * entries are mutated in place by each response rather than replaced.
     */
    private val categorySceneDataMap by lazy {
        linkedMapOf(
            1 to JumpSceneTab(
                title = getString4(R.string.rope_scene_garb_content)
            ),
            2 to JumpSceneTab(
                title = getString4(R.string.rope_scene_effect_content)
            )
        )
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        inflate(context, R.layout.layout_jump_tab_strip_scene, this)
        tabStripView = findViewById(R.id.scene_slide_tabs)
        tabStripView?.findViewById<View>(R.id.tab_bar_layout)
            ?.setBackgroundResource(R.color.transparent)
        tabStripView?.findViewById<View>(R.id.tab_bar_line)
            ?.setBackgroundResource(R.color.transparent)
        tabViewPager = findViewById(R.id.scene_view_pager)
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        tabViewPager?.offscreenPageLimit = 0
        sceneTypePagerAdapter = ScenePagerAdapter(context, tabViewPager)
        initTabData()
    }

    fun requestSceneData(
        model: SportSceneModel, currentIndex: Int = 0, inputType: Int
    ) {
        NetCallbacks.request(
            context, SportsPropsList.Input.buildInput(inputType),
            object : NetCallbacks.SuccessListener<SportsPropsList>() {
                override fun onResponse(response: SportsPropsList?) {
                    // On a null or empty response the coin callback is skipped and the adapter
                    // gets the map as it stands: titles with whatever data an earlier response
                    // left, or empty lists.
                    if (response == null || response.list.isEmpty()) {
                        setAdapterData(categorySceneDataMap)
                        return
                    }
                    mCallback?.invoke(response.coin)
                    val listMap = response.list.groupBy { it.category }
                    // A category other than 1 or 2 has no entry in categorySceneDataMap, so the
                    // safe calls below do nothing and its scenes are dropped.
                    listMap.forEach { (category, listItems) ->
                        val sceneData = listItems.mapNotNull {
                            // In online PK mode, items whose name carries a partner tag are left
                            // out.
                            if (model.isPkOnline() && SportTypeUtils.containsPartnerTag(it.name)) return@mapNotNull null
                            JumpScene(
                                sceneId = it.propId,
                                sceneName = it.name,
                                sceneImg = it.img,
                                sceneCoverImg = it.banner,
                                sceneCoverBgImg = it.backgroundColor,
                                sceneExpire = it.expire,
                                sceneHave = (it.isHave == 1),
                                sceneCategory = it.category,
                                sceneSubCategory = it.subCategory,
                                sceneIsWear = (it.isShow == 1),
                                sceneBuffer = it.buffer.toFloat(),
                                sceneBufferBg = it.color,
                                scenePrice = it.price,
                                sceneRule = it.rule
                            )
                        }
                        // Only categories present in this response are updated; a missing category
                        // keeps its previous data.
                        categorySceneDataMap[category]?.ownCoin = response.coin
                        categorySceneDataMap[category]?.isRopeRank = model.isRopeRank()
                        categorySceneDataMap[category]?.data = sceneData
                    }
                    setAdapterData(categorySceneDataMap)
                    initTabDot(listMap)
                    // Zero leaves the page where it is, which after construction is page 0.
                    if (currentIndex != 0)
                        setCurrentItem(currentIndex)
                }
            }, object : NetCallbacks.ErrorListener() {
                override fun onErrorResponse(e: NetError?) {
                    setAdapterData(categorySceneDataMap)
                }
            })
    }

    fun setType(type: Int) {
        this.type = type
    }

    private fun initTabDot(listMap: Map<Int, List<SportsPropsList.ListItem>>) {
        // 对比接口返回的道具id与本地缓存id，有新增id时点亮对应tab小红点；首次进入只缓存id
        (context as? ComponentActivity)?.lifecycleScope?.launch(Dispatchers.Default) {
            val dancePropsIds = listMap[1]?.map { it.propId } ?: emptyList()
            val musicPropsIds = listMap[2]?.map { it.propId } ?: emptyList()

            // On the very first load ids are stored for both categories and no dot is shown.
            if (JumpPreferenceHelper.isFirstTrySceneNew()) {
                JumpPreferenceHelper.resetFirstTrySceneNew()
                JumpPreferenceHelper.saveLocalSceneIds(dancePropsIds, 1)
                JumpPreferenceHelper.saveLocalSceneIds(musicPropsIds, 2)
                return@launch
            }

            val danceLocalIds = JumpPreferenceHelper.getLocalSceneIds(1)
            val musicLocalIds = JumpPreferenceHelper.getLocalSceneIds(2)

            val danceNewIds = dancePropsIds.filter { !danceLocalIds.contains(it) }
            val musicNewIds = musicPropsIds.filter { !musicLocalIds.contains(it) }

            // A dot needs both a size change and at least one unseen id. Example: stored [1,2,3]
            // and returned [1,2,4] give new ids [4] but equal sizes, so no dot; returned [1,2,3,4]
            // gives a dot.
            val needDanceDot = dancePropsIds.size != danceLocalIds.size && danceNewIds.isNotEmpty()
            if (needDanceDot) {
                JumpPreferenceHelper.saveNewSceneIds(danceNewIds, 1)
            }

            val needMusicDot = musicPropsIds.size != musicLocalIds.size && musicNewIds.isNotEmpty()
            if (needMusicDot) {
                JumpPreferenceHelper.saveNewSceneIds(musicNewIds, 2)
            }

            withContext(Dispatchers.Main) {
                setTabDotVisibility(1, needDanceDot)
                setTabDotVisibility(2, needMusicDot)
            }
        }
    }

    fun getCurWearScene(categoryId: Int): JumpScene? {
        return sceneTypePagerAdapter?.getCurrentScene(categoryId)
    }

    fun setTabDotVisibility(categoryId: Int, hasDot: Boolean) {
        tabViewHolderList[categoryId]?.setDotVisible(hasDot)
    }

    /**
     * Assigning the adapter again after updating it makes the ViewPager rebuild its pages with the
     * new data.
     */
    private fun setAdapterData(datas: MutableMap<Int, JumpSceneTab>) {
        sceneTypePagerAdapter?.updateTabData(datas)
        tabViewPager?.adapter = sceneTypePagerAdapter
    }

    fun setDataCallBack(block: (Int) -> Unit) {
        mCallback = block
    }

    fun setOnItemClick(clickFunc: (JumpScene, Boolean) -> Unit) {
        sceneTypePagerAdapter?.setOnItemClick(clickFunc)
    }

    fun setOnNewSceneChangeAction(action: ((categoryId: Int, hasDot: Boolean) -> Unit)?) {
        sceneTypePagerAdapter?.setOnNewSceneChange(action)
    }

    fun setCurrentItem(categoryId: Int) {
        // The argument is used as a page position: with two tabs, 1 selects the second page and 2
        // or more falls back to the first.
        val index = if (categoryId >= categorySceneDataMap.size) 0 else categoryId
        tabViewPager?.currentItem = index
    }

    private fun initTabData() {
        val data = mutableListOf<TabBarItem>()
        categorySceneDataMap.values.forEach { sceneTab ->
            val item = TabBarItem()
            item.type = 0
            item.title = sceneTab.title
            data.add(item)
        }
        // The factory is called once per tab item; each holder registers itself through the lambda
        // so dots can be toggled later.
        tabStripView?.refreshNormalBar(data, object : TabPageIndicatorV2.TabViewHolderFactory {
            override fun createTabViewHolder(): TabPageIndicatorV2.TabViewHolder<*> {
                return SceneTabItemView(context) { tabIndex, viewHolder ->
                    tabViewHolderList[tabIndex] = viewHolder
                }
            }
        })
        tabStripView?.let {
            // Registering the tab bar as a page listener keeps the highlighted tab in step with
            // swipes on the pager.
            tabViewPager?.addOnPageChangeListener(it as ViewPager.OnPageChangeListener)
        }

        tabViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // position is the page index, not the category key, so the event reports 0 or 1.
                sceneTypePagerAdapter?.checkItemExposure(position)
                EventReporter.reportEvent(
                    "EUE_065",
                    "tap_type", position.toString(),
                    "type", type.toString()
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Reselecting a tab moves the pager to that tab's index.
        tabStripView?.setOnTabReselectedListener {
            tabViewPager?.currentItem = it
        }
        // The first tab is selected during construction, before any data arrives.
        tabViewPager?.currentItem = 0
    }

    /**
     * Per-category state shared with the adapter; ownCoin, isRopeRank and data are overwritten by
     * each successful response.
     */
    data class JumpSceneTab(
        val title: String? = "",
        var ownCoin: Int = 0,
        var isRopeRank: Boolean = false,
        var data: List<JumpScene> = emptyList()
    )

    companion object {
        const val TAB_INDEX_1 = 1
    }
}
