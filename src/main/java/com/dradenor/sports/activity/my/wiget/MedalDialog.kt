/*
 * Drives the medal bubble views that already sit in a fragment's layout. setLoginLoginStatus shows
 * one sample image for logged-out users, and setDeafultListMessage fills a horizontal list for
 * logged-in users. Both then call show, which leaves the visibility unchanged while
 * randomMedalDialog reports isShown. The list path, like a tap on the bubble, also goes through
 * openMedals. openMedals forwards to the caller's onOpenMedals only when the activity exists and
 * is not finishing.
 */
package com.dradenor.sports.activity.my.wiget

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.my.decoration.MedalListItemDecoration
import com.dradenor.sports.common.net.model.v1.SportsMedalShow

/**
 * The medal bubble of the My tab, inside the fragment's root view: a row of the user's medals from
 * /sports/medal/show (logged in) or the sample medal picture (logged out). Each new medal list
 * and a tap on the bubble call [onOpenMedals], which loads /sports/medal/all and opens the popup
 * for medals not shown yet; [dismiss] hides the bubble. The bubble stays hidden while the random
 * medal dialog is waiting to be shown.
 */
class MedalDialog(
    private val activity: Activity?,
    root: View,
    private val randomMedalDialog: RandomMedalDialog?,
    private val onOpenMedals: () -> Unit
) {
    /**
     * All four views must exist in root: the properties are non-null, so a missing id makes
     * construction throw.
     */
    private val bubble: View = root.findViewById(R.id.my_medal_bubble)
    private val listView: RecyclerView = root.findViewById(R.id.my_medal_list)
    private val sampleImage: ImageView = root.findViewById(R.id.my_medal_sample)
    private val titleView: TextView = root.findViewById(R.id.my_medal_bubble_title)
    private val adapter = MedalAdapter()

    init {
        listView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        listView.addItemDecoration(MedalListItemDecoration())
        listView.adapter = adapter
        // A tap re-runs the same check and callback as a list refresh.
        bubble.setOnClickListener { openMedals() }
    }

    /** Logged out: the sample medal picture instead of the list. */
    fun setLoginLoginStatus(img: String?) {
        // Empties the adapter so the hidden list keeps no medals from an earlier logged-in state.
        adapter.submit(emptyList())
        listView.visibility = View.GONE
        sampleImage.visibility = View.VISIBLE
        // A null or empty img uses the bundled default without starting a Glide load.
        if (TextUtils.isEmpty(img)) {
            sampleImage.setImageResource(R.drawable.my_medal_default)
        } else {
            // The default drawable shows while the image loads and replaces it if the load fails.
            Glide.with(sampleImage).load(img).placeholder(R.drawable.my_medal_default)
                .error(R.drawable.my_medal_default).into(sampleImage)
        }
        titleView.setText(R.string.f_my_medal_login_tip)
        show()
    }

    /** Logged in: the medals of /sports/medal/show. */
    fun setDeafultListMessage(list: List<SportsMedalShow.ListItem>?) {
        // A null list is treated like an empty one: the sample view shows the default picture in
        // place of the list.
        val medals = list ?: emptyList()
        adapter.submit(medals)
        sampleImage.visibility = if (medals.isEmpty()) View.VISIBLE else View.GONE
        if (medals.isEmpty()) sampleImage.setImageResource(R.drawable.my_medal_default)
        listView.visibility = if (medals.isEmpty()) View.GONE else View.VISIBLE
        titleView.setText(R.string.f_my_medal_list_tip)
        // The openMedals call below runs even when show left the bubble hidden because the random
        // dialog is showing.
        show()
        // A refreshed medal wall checks /sports/medal/all for medals not shown yet.
        openMedals()
    }

    private fun openMedals() {
        // With no activity, or one that is finishing, onOpenMedals is not called.
        if (activity == null || activity.isFinishing) return
        onOpenMedals()
    }

    private fun show() {
        // The == true check makes a null randomMedalDialog count as not shown, so without one the
        // bubble always becomes visible.
        if (randomMedalDialog?.isShown == true) return
        bubble.visibility = View.VISIBLE
    }

    /**
     * Only changes visibility; the list contents stay until the next set call.
     */
    fun dismiss() {
        bubble.visibility = View.GONE
    }

    /**
     * Keeps its own copy of the items. submit replaces them all and redraws every row, with no
     * diffing.
     */
    private class MedalAdapter : RecyclerView.Adapter<MedalAdapter.Holder>() {
        private val items = ArrayList<SportsMedalShow.ListItem>()

        fun submit(list: List<SportsMedalShow.ListItem>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.my_medal_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Each row loads item.img through Glide, tied to the row's ImageView so that a
            // recycled row's previous load is replaced.
            val item = items[position]
            Glide.with(holder.image).load(item.img).placeholder(R.drawable.my_medal_default)
                .error(R.drawable.my_medal_default).into(holder.image)
            holder.title.text = item.title
        }

        override fun getItemCount(): Int = items.size

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.my_medal_item_img)
            val title: TextView = view.findViewById(R.id.my_medal_item_title)
        }
    }
}
