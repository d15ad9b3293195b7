/*
 * Window that hosts a SurfaceView supplied from outside. setSurfaceView swaps the held surface and
 * adds the new one full-size, inset by getWindowPadding. If setIsAnchor(true) was called first,
 * the surface is appended with a 2dp margin and a frame view is laid over it. removeSurfaceView
 * and releaseSurface remove the surface and clear the reference. Calling setIsAnchor after a
 * surface is attached does not redo its layout.
 */
package com.talvetra.molive.connect.lsgame.view

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class LSGameWindowView(context: Context) : AbsWindowView(context) {

    /**
     * 暴露给外界去操作
     */
    var surfaceView: SurfaceView? = null
        private set

    /** The anchor's own window shows the camera's preview, framed. */
    private var isPreview = false

    fun setIsAnchor(anchor: Boolean) {
        isPreview = anchor
    }

    override fun getWindowType(): Int {
        return 84
    }

    fun setSurfaceView(surface: SurfaceView?, index: Int) {
        // Passing the same surface again does nothing; passing null only removes the current one.
        if (surface != surfaceView) {
            surfaceView?.also {
                removeView(it)
            }
            surfaceView = surface
            if (surface == null) return
            val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            val padding = getWindowPadding()
            params.setMargins(padding, padding, padding, padding)
            // In preview mode the index argument is ignored and the surface is appended last.
            if (isPreview) {
                addView(surface, params)
                addPreviewFrame()
            } else {
                addView(surface, index, params)
            }
        }
    }

    fun addPreviewFrame() {
        val frameView = View(context)
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        frameView.setBackgroundResource(R.drawable.hani_window_view_frame_connect_preview)
        addView(frameView, params)
    }

    fun releaseSurface() {
        removeSurfaceView()
    }

    fun removeSurfaceView() {
        surfaceView?.also {
            removeView(it)
            surfaceView = null
        }
    }

    override fun getWindowPadding(): Int {
        return if (isPreview) {
            ScreenUtils.dpToPx(2f)
        } else {
            0
        }
    }
}
