/*
 * Shows a list of fixed home shortcut entries, each with an icon, a title and an optional "new"
 * label. Callers pass lists to submitItems, and ListAdapter diffs them against the current list,
 * matching rows by url and rebinding a row only when one of its displayed fields changes. Each
 * Holder picks its icon source from the image value and shows the label while the stored read
 * version for the entry is lower than its subscriptVc. On click the holder stores that version in
 * StartUpPrefs, opens the url and sends a stat event. Read state is keyed by the page type joined
 * with the item id.
 */
package com.dradenor.sports.activity.home2.adapter

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.baidu.homework.common.net.RecyclingImageView
import com.dradenor.bfsports.R
import com.dradenor.parent.ext.ViewUtils
import com.dradenor.sports.activity.home2.holder.Home2BaseHolder
import com.dradenor.sports.activity.home2.items.HomeItemProvider
import com.dradenor.sports.activity.home2.items.HomeVariant
import com.dradenor.sports.base.StartUpPrefs
import com.dradenor.sports.common.net.model.v1.SportsIndexNative.ListItem
import com.dradenor.sports.stat.sendStatArgs
import com.dradenor.sports.utils.UriRouter

class HomeFixedAdapter(private val activity: Activity) : ListAdapter<ListItem, ViewHolder>(object : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.url == newItem.url
    }

    /**
     * url is left out because it already decides identity; a change in any of these five fields
     * makes DiffUtil rebind the row.
     */
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.image == newItem.image
                && oldItem.subscript == newItem.subscript
                && oldItem.title == newItem.title
                && oldItem.subscriptVc == newItem.subscriptVc
                && oldItem.id == newItem.id
    }

}) {
    // Read once on first use, so every holder this adapter creates gets the layout chosen at that
    // moment.
    private val cacheKey by lazy { HomeVariant.instance.getPageType() }

    // The cast holds because every holder comes from createHolder.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder as Holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createHolder(parent, viewType)
    }

    // The second argument receives the view type and is unused, so all rows share one layout.
    fun createHolder(parent: ViewGroup, position: Int): Holder {
        return Holder(activity, parent, getLayoutRes())
    }

    fun bindHolder(holder: Holder, position: Int) {
        holder.bindData(getItem(position), position)
    }

    private fun getLayoutRes(): Int {
        return when (cacheKey) {
            "" -> R.layout.home2_exp1_fixed_item
            "" -> R.layout.home2_exp2_fixed_item
            else -> R.layout.home3_exp3_fixed_item
        }
    }

    fun submitItems(list: List<ListItem>) {
        submitList(list)
    }

    class Holder(activity: Activity, parent: ViewGroup, layoutRes: Int) :
        Home2BaseHolder<ListItem>(activity, parent, layoutRes) {
        private val icon: RecyclingImageView = itemView.findViewById(R.id.home_fixed_icon)
        private val name: TextView = itemView.findViewById(R.id.home_fixed_name)
        private val newLabel: TextView = itemView.findViewById(R.id.home_fixed_new)
        override fun bindData(listData: ListItem, position: Int) {
            super.bindData(listData, position)

            // Both local kinds set a resource id parsed from image, and only PLACEHOLDER gives the
            // name a rounded white background. Any other kind loads image through
            // RecyclingImageView with the fixed-item placeholder drawable as both extra arguments.
            // Each branch sets the name background so a recycled holder never keeps the previous
            // row's background.
            when (resolveResourceKind(listData.image)) {
                HomeItemProvider.LocalDataType.PLACEHOLDER -> {
                    icon.setImageResource(parseLocalResId(listData.image))
                    name.setBackgroundResource(R.drawable.bg_white_round_4)
                }
                HomeItemProvider.LocalDataType.DEFAULT -> {
                    icon.setImageResource(parseLocalResId(listData.image))
                    name.setBackgroundColor(Color.TRANSPARENT)
                }
                else -> {
                    icon.bind(listData.image, R.drawable.home2_exp123_fixed_placeholder_img, R.drawable.home2_exp123_fixed_placeholder_img)
                    name.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            name.text = listData.title

            // An empty subscript hides the label whatever the version. Example: a stored 3 with
            // subscriptVc 4 shows it; after a click stores 4, the next bind checks 4 < 4 and hides
            // it.
            val subscriptVisible = !TextUtils.isEmpty(listData.subscript) && hasUnreadSubscript(listData.id, listData.subscriptVc)
            if (subscriptVisible) {
                ViewUtils.show(newLabel)
                newLabel.text = listData.subscript
            } else {
                ViewUtils.gone(newLabel)
            }

            // Clicks within 800 ms of the previous one are ignored
            var lastClick = 0L
            // Each bind replaces the listener, and lastClick lives in this closure, so the 800 ms
            // window starts over whenever the row is rebound.
            itemView.setOnClickListener { view ->
                val now = SystemClock.elapsedRealtime()
                if (now - lastClick > 800) {
                    lastClick = now
                    // Hides the label at once, without waiting for a rebind; the version stored
                    // next keeps it hidden on later binds.
                    ViewUtils.hide(newLabel)
                    if (!TextUtils.isEmpty(listData.subscript)) {
                        val key = HomeVariant.instance.getPageType() + listData.id
                        StartUpPrefs.getInstance().putInt(key, listData.subscriptVc)
                    }
                    UriRouter.openUri(activity, listData.url)
                    // status is captured at bind time, so it reports whether the label was showing
                    // before this click hid it.
                    sendStatArgs("",
                            "",
                            "homePagenew",
                            "abGroup", HomeVariant.instance.getPageTypeCode(),
                            "iconName", listData.title,
                            "index", position.toString(),
                            "status", if (subscriptVisible) "1" else "0")
                }
            }

        }

        // The subscript is unread while its version is newer than the last one stored on click
        private fun hasUnreadSubscript(id: Int, subscriptVc: Int): Boolean {
            val key = HomeVariant.instance.getPageType() + id
            // A missing key reads as -1, so any subscriptVc of 0 or more counts as unread until
            // the first click.
            val read = StartUpPrefs.getInstance().getInt(key, -1)
            return read < subscriptVc
        }
    }
}
