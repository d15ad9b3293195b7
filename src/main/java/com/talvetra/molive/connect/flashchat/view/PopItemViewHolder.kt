/*
 * Looks up each row's text and divider views once per holder; the !! throws if the layout lacks
 * either id.
 */
package com.talvetra.molive.connect.flashchat.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.molive.sdk.R

class PopItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val contentTextView: TextView = itemView.findViewById(R.id.item_content_tv)!!
    val bottomLineView: View = itemView.findViewById(R.id.item_bottom_line_view)!!
}
