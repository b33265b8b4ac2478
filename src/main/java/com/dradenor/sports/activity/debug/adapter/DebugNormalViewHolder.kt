/*
 * Binds one debug list row. It greys the title and subtitle when the item is disabled, hides the
 * subtitle when it is empty, and shows a checkbox only for highlighted items, with the checkbox
 * mirroring the item's checked state.
 */
package com.dradenor.sports.activity.debug.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradenor.bfsports.R

class DebugNormalViewHolder(context: Context, itemView: View) : DebugBaseViewHolder(context, itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.debug_key_title)
    private val tvContent: TextView = itemView.findViewById(R.id.debug_key_content)
    private val checkBox: CheckBox = itemView.findViewById(R.id.debug_key_checkbox)

    override fun bind(data: DebugItem, type: Int) {
        val enabled = data.isEnabled
        itemView.isEnabled = data.isEnabled
        checkBox.isEnabled = enabled
        if (enabled) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.c1_2))
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.c1_2))
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.c1_4))
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.c1_4))
        }
        tvTitle.text = data.title
        tvContent.text = data.subtitle
        // An empty or null subtitle collapses the content view with GONE, so the row takes no
        // space for it.
        tvContent.visibility = if (TextUtils.isEmpty(data.subtitle)) View.GONE else View.VISIBLE
        checkBox.visibility = if (data.isHighlighted) View.VISIBLE else View.GONE
        checkBox.isChecked = data.isChecked
        // The checkbox only reflects data.isChecked; making it non-clickable stops a tap from
        // toggling it apart from the item's data.
        checkBox.isClickable = false
    }
}
