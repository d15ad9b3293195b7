/*
 * Feeds BottomPopData rows to a RecyclerView. It draws a divider under every row except the last
 * and passes a clicked row's data to the listener.
 */
package com.talvetra.molive.connect.flashchat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.sdk.R

class PopItemAdapter : RecyclerView.Adapter<PopItemViewHolder>() {

    private val items = ArrayList<BottomPopData>()
    private var listener: FlashChatDataListener? = null

    fun setListener(listener: FlashChatDataListener?) {
        this.listener = listener
    }

    fun setItems(data: List<BottomPopData>) {
        items.clear()
        // Copies the given list into this adapter's own list, so later changes to the caller's
        // list do not show up; no change notification is sent.
        items.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.hani_common_bottom_pop_item_layout, parent, false
        )
        return PopItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PopItemViewHolder, position: Int) {
        if (position == items.size - 1) {
            holder.bottomLineView.visibility = View.GONE
        } else {
            holder.bottomLineView.visibility = View.VISIBLE
        }
        holder.contentTextView.text = items.get(position).content
        holder.contentTextView.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            // Reads the item at the position captured when this row was bound.
            listener?.onFlashChatData(items[position])
        }
    }

    override fun getItemCount(): Int = items.size
}
