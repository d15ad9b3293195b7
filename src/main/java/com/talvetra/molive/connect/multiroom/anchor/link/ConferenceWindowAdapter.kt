/*
 * Binds conference entries to LinkWindowItem windows arranged by a MultiRoomRectLayouter. For each
 * position, the bound entity decides the window's content: an entity with a momoid gets the video
 * view registered under its agora_momoid, and any other entity clears the window's video.
 * windowHelper and getLayouterCore return the same layouter instance.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup
import com.talvetra.molive.livesdk.layouter.adapter.WindowAdapter
import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable

/**
 * isAnchor is passed to every window this adapter creates.
 */
class ConferenceWindowAdapter(context: Context, private val isAnchor: Boolean = false) : WindowAdapter<ConferenceItemEntity, LinkWindowItem>(context) {
    private val rectLayouter: MultiRoomRectLayouter = MultiRoomRectLayouter()

    val windowHelper: LayouterWindowGroup
        get() = rectLayouter

    override fun getLayouterCore(): LayouterWindowGroup = rectLayouter

    override fun createViewHolder(
        context: Context,
        index: Int,
        width: Int,
        height: Int
    ): WindowUpdatable {
        return createWindowView(context, index, width, height)
    }

    fun createWindowView(
        context: Context,
        index: Int,
        width: Int,
        height: Int
    ): LinkWindowItem {
        return LinkWindowItem(context, index, isAnchor)
    }

    override fun onBindWindowView(
        windowView: LinkWindowItem,
        position: Int
    ) {
        // The entity may be null when the position has no matching data item; bindData still
        // receives it.
        val entity =
            getDataItem(position, getDataList()) as ConferenceItemEntity?
        val stringBuilder = StringBuilder()
        stringBuilder.append("findConferenceByPosition: ")
        stringBuilder.append(entity)
        stringBuilder.append(' ')
        TraceReporter.traceWindow("onBindWindowView", stringBuilder.toString())
        windowView.bindData(entity)
        // A null entity or empty momoid clears the window's video view.
        if (entity == null || TextUtils.isEmpty(entity.momoid)) {
            windowView.view.removeVideoView()
        } else {
            bindConferenceView(windowView, entity)
        }
    }

    fun bindConferenceView(
        windowItemView: LinkWindowItem?,
        entity: ConferenceItemEntity
    ) {
        // Video views are looked up by agora_momoid, not momoid; a missing entry clears the
        // window.
        val linkedView =
            getVideoViews().get(entity.agora_momoid) as View?
        if (windowItemView == null) {
            return
        }
        if (linkedView == null) {
            windowItemView.view.removeVideoView()
            return
        }
        // Skip when this view is already attached to the window
        val videoView = windowItemView.view.videoView
        // Re-adding is skipped only when the same view is already attached, which avoids detaching
        // and reattaching it on every bind.
        if (videoView != null && videoView.parent != null && windowItemView.view.videoView == linkedView) {
            return
        } else {
            windowItemView.view.addVideoView(linkedView)
        }
    }
}
