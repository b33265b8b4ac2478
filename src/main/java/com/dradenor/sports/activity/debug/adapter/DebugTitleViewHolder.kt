/*
 * Binds a section-title row in the debug list and shows only the item's title, ignoring the type
 * argument and the item's other fields.
 */
package com.dradenor.sports.activity.debug.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dradenor.bfsports.R

class DebugTitleViewHolder(context: Context, itemView: View) : DebugBaseViewHolder(context, itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.debug_key_title)

    override fun bind(data: DebugItem, type: Int) {
        tvTitle.text = data.title
    }
}
