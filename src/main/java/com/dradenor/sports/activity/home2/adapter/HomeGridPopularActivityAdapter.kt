/*
 * Shows popular activity entries in a grid, each as a corner-clipped card with a remote icon, a
 * title and a subtitle. Lists go in through submitItems and ListAdapter diffs them, treating items
 * with the same url as one row and rebinding when image, type, title or subTitle differ. Each
 * Holder binds one item, opens its url on click and reports through
 * HomePopularActivityViewHolder.statLogger both when bound and when clicked.
 */
package com.dradenor.sports.activity.home2.adapter

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.baidu.homework.common.net.RecyclingImageView
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.home2.holder.Home2BaseHolder
import com.dradenor.sports.activity.home2.holder.HomePopularActivityViewHolder
import com.dradenor.sports.common.net.model.v1.SportsIndexActivity
import com.dradenor.sports.utils.RoundCornerUtils
import com.dradenor.sports.utils.UriRouter

class HomeGridPopularActivityAdapter(private val activity: Activity) : ListAdapter<SportsIndexActivity.ListItem, ViewHolder>(object : DiffUtil.ItemCallback<SportsIndexActivity.ListItem>() {
    override fun areItemsTheSame(oldItem: SportsIndexActivity.ListItem, newItem: SportsIndexActivity.ListItem): Boolean {
        return oldItem.url == newItem.url
    }

    override fun areContentsTheSame(oldItem: SportsIndexActivity.ListItem, newItem: SportsIndexActivity.ListItem): Boolean {
        return oldItem.image == newItem.image
                && oldItem.type == newItem.type
                && oldItem.title == newItem.title
                && oldItem.subTitle == newItem.subTitle
    }
}) {
    // The cast holds because every holder comes from createHolder.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder as Holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createHolder(parent, viewType)
    }

    fun submitItems(list: List<SportsIndexActivity.ListItem>) {
        submitList(list)
    }

    // The second argument receives the view type and is unused; every row uses the popular
    // activity layout.
    fun createHolder(parent: ViewGroup, position: Int): Holder {
        return Holder(activity, parent)
    }

    fun bindHolder(holder: Holder, position: Int) {
        holder.bindData(getItem(position), position)
    }

    class Holder(activity: Activity, parent: ViewGroup) :
        Home2BaseHolder<SportsIndexActivity.ListItem>(activity, parent, R.layout.home2_grid_popular_activity_item) {
        private val icon: RecyclingImageView = itemView.findViewById(R.id.home_grid_popular_activity_icon)
        private val name: TextView = itemView.findViewById(R.id.home_grid_popular_activity_name)
        private val desc: TextView = itemView.findViewById(R.id.home_grid_popular_activity_desc)

        override fun bindData(listData: SportsIndexActivity.ListItem, position: Int) {
            super.bindData(listData, position)
            // The default load image is passed as both extra arguments of bind.
            icon.bind(listData.image, R.drawable.home_teach_load_img_default, R.drawable.home_teach_load_img_default)
            // Clips the whole item view rather than only the icon, and runs again on each bind.
            RoundCornerUtils.clipRoundCorner(itemView, 16)
            name.text = listData.title
            desc.text = listData.subTitle

            // Clicks within 800 ms of the previous one are ignored
            var lastClick = 0L
            // Each bind replaces the listener, and lastClick lives in this closure, so the 800 ms
            // window starts over whenever the row is rebound.
            itemView.setOnClickListener { view ->
                val now = SystemClock.elapsedRealtime()
                if (now - lastClick > 800) {
                    lastClick = now

                    UriRouter.openUri(activity, listData.url)
                    // Uses the same logger and arguments as the bind-time report, so click and
                    // bind events share one form.
                    HomePopularActivityViewHolder.statLogger.report("", listData, position)
                }
            }

            // Runs on every bind, including rebinds after scrolling or list updates, so one item
            // can be reported more than once.
            HomePopularActivityViewHolder.statLogger.report("", listData, position)
        }
    }
}
