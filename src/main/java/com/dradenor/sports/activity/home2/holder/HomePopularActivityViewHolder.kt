/*
 * Shows one home-feed card of popular activities, choosing between a two-column grid and an
 * auto-playing banner with up to two side tiles. bindData classifies the operator list through
 * bindItems, which rebuilds the shared state (items, topItem, bottomItem) on every bind. It then
 * shows one layout and hides the others. The grid path hands the whole list to a fresh adapter.
 * The banner path feeds the type-1 items to KSPager2 and the first two other items to the top and
 * bottom tiles. Banner and tile items report exposure and click stats through the statLogger
 * companion.
 */
package com.dradenor.sports.activity.home2.holder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.ui.util.DisplayUtil
import com.bumptech.glide.Glide
import com.dradenor.bfsports.R
import com.dradenor.parent.ui.banner.KSPager2
import com.dradenor.parent.ui.banner.adapter.ItemClickListener
import com.dradenor.parent.ui.banner.view.AbstractBannerViewFactory
import com.dradenor.sports.activity.click.SchemeJumpClickListener
import com.dradenor.sports.activity.home2.adapter.HomeGridPopularActivityAdapter
import com.dradenor.sports.activity.home2.items.HomeItem
import com.dradenor.sports.activity.home2.items.HomeVariant
import com.dradenor.sports.common.net.model.v1.SportsIndexActivity.ListItem
import com.dradenor.sports.layoutmanager.NoScrollGridLayoutManager
import com.dradenor.sports.stat.sendStatArgs
import com.dradenor.sports.utils.RoundCornerUtils
import com.dradenor.sports.utils.ScreenUtils
import com.dradenor.sports.widget.GradeItemSpaceDecoration
import com.dradenor.sports.widget.RoundCornerTransformation

class HomePopularActivityViewHolder(context: Activity, parent: ViewGroup) :
    Home2BaseHolder<HomeItem>(context, parent, R.layout.home2_exp123_popular_activity_holder_layout) {

    private val recyclerView = findView<RecyclerView>(R.id.home_popular_activity_recyclerview)
    private val titleView = findView<TextView>(R.id.home_popular_activity_title)
    private val bannerPager = findView<KSPager2>(R.id.home_hot_banner)
    private val topLayout = findView<ConstraintLayout>(R.id.home_hot_end_top_layout)
    private val bottomLayout = findView<ConstraintLayout>(R.id.home_hot_end_bottom_layout)
    /**
     * Tile views are looked up only when bindEndLayouts first touches them, so grid-only binds
     * never resolve them.
     */
    private val topIcon by lazy(LazyThreadSafetyMode.NONE) { findView<RecyclingImageView>(R.id.home_hot_end_top_icon) }
    private val topTitle by lazy(LazyThreadSafetyMode.NONE) { findView<TextView>(R.id.home_hot_end_top_title) }
    private val topSubtitle by lazy(LazyThreadSafetyMode.NONE) { findView<TextView>(R.id.home_hot_end_top_subtitle) }
    private val bottomIcon by lazy(LazyThreadSafetyMode.NONE) { findView<RecyclingImageView>(R.id.home_hot_end_bottom_icon) }
    private val bottomTitle by lazy(LazyThreadSafetyMode.NONE) { findView<TextView>(R.id.home_hot_end_bottom_title) }
    private val bottomSubtitle by lazy(LazyThreadSafetyMode.NONE) { findView<TextView>(R.id.home_hot_end_bottom_subtitle) }
    /**
     * The one list shared by bindItems, the banner models and the banner click listener; the
     * listener reads it at click time, so it sees the latest bind's contents.
     */
    private val items by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<ListItem>() }

    private var gridAdapter: HomeGridPopularActivityAdapter? = null
    private var topItem: ListItem? = null
    private var bottomItem: ListItem? = null

    private val transformation by lazy(LazyThreadSafetyMode.NONE) {
        // The radius is converted from 16 dp to pixels with the application context; the same
        // instance styles banner pages and both tile icons.
        RoundCornerTransformation(context, DisplayUtil.dp2px(AppContextHolder.getAppContext(), 16), 15)
    }

    override fun bindData(listData: HomeItem, position: Int) {
        super.bindData(listData, position)
        // Throws ClassCastException if any other HomeItem subtype reaches this holder.
        listData as HomeItem.ActivityItem
        listData.operatorItem.let {
            titleView.text = it.title
            if (bindItems(it.list)) {
                bannerPager.visibility = View.GONE
                // Both tiles are hidden first so a reused holder does not keep a tile from an
                // earlier bind; bindEndLayouts re-shows only the tiles whose item is non-null.
                topLayout.visibility = View.GONE
                bottomLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                setupGridLayout()
                // The grid receives the original list, not items, which stays empty on this path.
                gridAdapter?.submitItems(it.list)
            } else {
                bannerPager.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                topLayout.visibility = View.GONE
                bottomLayout.visibility = View.GONE
                initBannerLayout()
                bindEndLayouts()
            }
        }
    }

    // Items of type 1 go to the banner; the first two other items fill the top and bottom slots.
    // Returns true when there is no banner item at all.
    private fun bindItems(list: List<ListItem>): Boolean {
        // Resetting first keeps items and tiles from a previous bind out of a recycled holder.
        topItem = null
        bottomItem = null
        items.clear()
        var hasTopItem = false
        var hasBottomItem = false
        var allGrid = true
        // Example: types [2, 1, 3, 1, 4] give items = both type-1 entries, topItem = the type-2
        // entry, bottomItem = the type-3 entry, and the type-4 entry is dropped; the result is
        // false. An empty list returns true.
        list.forEachIndexed { _, listItem ->
            if (listItem.type == 1L) {
                items.add(listItem)
                allGrid = false
            } else if (!hasTopItem) {
                topItem = listItem
                hasTopItem = true
            } else if (!hasBottomItem) {
                bottomItem = listItem
                hasBottomItem = true
            }
        }
        return allGrid
    }

    private fun initBannerLayout() {
        RoundCornerUtils.clipRoundCorner(bannerPager, 16)
        bannerPager
            .setModels(items)
            .setIndicatorShow(true)
            .setAutoPlay(true)
            .setLoader(PopularBannerAdapter(transformation))
            .setPageInterval(2000)
            .setOnBannerClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    // Guards against positions outside items, which can change size between binds.
                    if (position >= 0 && position < items.size) {
                        openUrl(items[position].url)
                        // The index reported is the banner page position.
                        statLogger.report("FO8_070", items[position], position)
                    }
                }
            })
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // no-op
                }
            })
            .start()
    }

    private fun bindEndLayouts() {
        // With a single non-banner item only the top tile appears; the bottom tile stays gone.
        topItem?.let { item ->
            topLayout.visibility = View.VISIBLE
            RoundCornerUtils.clipRoundCorner(topLayout, 16)
            Glide.with(activity)
                .load(item.image)
                .transform(transformation)
                .placeholder(R.drawable.home_popular_end_default)
                .error(R.drawable.home_popular_end_default)
                .into(topIcon)
            topTitle.text = item.title
            topSubtitle.text = item.subTitle
            topLayout.setOnClickListener(
                SchemeJumpClickListener(item.url) {
                    // Clicks report FO8_072 with index 0 for the top tile; the bottom tile uses
                    // index 1.
                    statLogger.report("FO8_072", item, 0)
                }
            )
            // FO8_071 is sent on every bind that shows this tile, not once per item.
            statLogger.report("FO8_071", item, 0)
        }

        bottomItem?.let { item ->
            bottomLayout.visibility = View.VISIBLE
            RoundCornerUtils.clipRoundCorner(bottomLayout, 16)
            Glide.with(activity)
                .load(item.image)
                .transform(transformation)
                .placeholder(R.drawable.home_popular_end_default)
                .error(R.drawable.home_popular_end_default)
                .into(bottomIcon)
            bottomTitle.text = item.title
            bottomSubtitle.text = item.subTitle
            bottomLayout.setOnClickListener(
                SchemeJumpClickListener(item.url) {
                    statLogger.report("FO8_072", item, 1)
                }
            )
            statLogger.report("FO8_071", item, 1)
        }
    }

    private fun setupGridLayout() {
        // Two columns, matching the span count of 2 given to the decoration below.
        val layoutManager = NoScrollGridLayoutManager(activity, 2)
        recyclerView.layoutManager = layoutManager

        // Spacing values are given in dp and converted to pixels: 12 dp for the top margin and 8
        // dp between columns.
        val topMargin = ScreenUtils.dpToPx(12f)
        val itemHSpacing = ScreenUtils.dpToPx(8f)
        val decoration = GradeItemSpaceDecoration(topMargin, itemHSpacing, 2)
        // Rebinding must not stack another spacing decoration.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(decoration)
        }

        // A new adapter replaces the previous one on every grid bind, so gridAdapter always points
        // at the adapter currently attached.
        val adapter = HomeGridPopularActivityAdapter(activity)
        gridAdapter = adapter
        recyclerView.adapter = adapter
    }

    /**
     * A nested class rather than an inner one, so it has no holder reference; it reaches the stats
     * helper only through the companion.
     */
    class PopularBannerAdapter(
        private val transformation: RoundCornerTransformation
    ) : AbstractBannerViewFactory() {

        override fun createView(parent: ViewGroup, viewType: Int): View {
            val inflater = LayoutInflater.from(parent.context)
            // Inflated without attaching, because the pager adds the view itself.
            return inflater.inflate(R.layout.home2_exp123_popular_activity_banner_item, parent, false)
        }

        override fun bindView(targetView: View, data: Any, position: Int) {
            // Models that are not ListItem are left unbound, so their page keeps whatever it
            // showed before.
            if (data is ListItem) {
                val icon = targetView.findViewById<RecyclingImageView>(R.id.home_hot_icon)
                icon.bind(
                    data.image,
                    R.drawable.home_popular_banner_default,
                    R.drawable.home_popular_banner_default,
                    transformation
                )

                targetView.findViewById<TextView>(R.id.home_hot_title).text = data.title
                targetView.findViewById<TextView>(R.id.home_hot_subtitle).text = data.subTitle
                // FO8_069 is sent each time a page is bound, so one item can be reported several
                // times as pages are rebound.
                statLogger.report("FO8_069", data, position)
            }
        }
    }

    /**
     * Each report sends key/value pairs: a fixed abTestId, the current variant's pageTypeCode as
     * abGroup, the item's url, its title as iconName, and the index as a string.
     */
    companion object statLogger {
        fun report(stat: String, itemData: ListItem, index: Int) = sendStatArgs(
            stat, "abTestId", "homePagenew", "abGroup", HomeVariant.instance.pageTypeCode,
            "url", itemData.url, "iconName", itemData.title, "index", index.toString()
        )
    }
}
