/*
 * Places seat windows in the layouter's container: each index in range gets its window view, sized
 * and offset to its seat's rect through FrameLayout margins, then attached or moved there.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvetra.molive.livesdk.layouter.base.window.BaseWindowLayouter
import com.talvetra.molive.livesdk.layouter.view.WindowView

/**
 * Puts the hall's seat windows in the window container, each at its seat's rect and of its size.
 */
class GuildHallLayoutEventHandler : BaseWindowLayouter() {
    override fun bindLayoutWindows(startIndex: Int, endIndex: Int, layoutRects: List<Rect>) {
        // endIndex is exclusive and clamped to the rect count: endIndex 8 with 6 rects stops at
        // index 5.
        for (index in startIndex until minOf(endIndex, layoutRects.size)) {
            val rect = layoutRects[index]
            val window = obtainWindowView(adapter.dataList, index, adapter.windowViews?.get(index) as WindowView<*>?)
            val view = window?.view ?: continue
            val params = FrameLayout.LayoutParams(rect.width(), rect.height())
            params.leftMargin = rect.left
            params.topMargin = rect.top
            // A view already in the container only takes new params; one in another parent is
            // removed first, as a view can have only one parent.
            if (view.parent == null) {
                container?.addView(view, params)
            } else if (view.parent === container) {
                view.layoutParams = params
            } else {
                (view.parent as ViewGroup).removeView(view)
                container?.addView(view, params)
            }
        }
    }
}
