package com.talvetra.molive.common.link

import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.extension.extObj
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter

/**
 * What a room's profile link says about its link's layout.
 */
object ProfileLinkHelper {
    /**
     * The linkers' windows (each linker's window) on the link's canvas (its extObj's size, else the
     * hall's 864 x 736); null when no linker has a window.
     */
    @JvmStatic
    fun getLayoutInfo(profileLink: RoomProfileLink.DataEntity?): LinkSeatConverter? {
        // Linkers without a window are skipped, so the windows follow only the linkers that have
        // one.
        val windows = profileLink?.conference_data?.list?.mapNotNull { it.window }
        if (windows.isNullOrEmpty()) {
            return null
        }
        val builder = LayoutParamsBuilder()
        builder.setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
        // Each side falls back on its own. A valid width is kept even when the height takes its
        // default.
        builder.setCanvasWidth(profileLink.extObj?.canvasWidth?.takeIf { it > 0 } ?: 864)
        builder.setCanvasHeight(profileLink.extObj?.canvasHeight?.takeIf { it > 0 } ?: 736)
        // Window positions and sizes are truncated to whole pixels.
        windows.forEach { builder.addWindow(it.windowX.toInt(), it.windowY.toInt(), it.windowW.toInt(), it.windowH.toInt()) }
        return builder
    }
}
