package com.talvetra.molive.connect.lsgame.anchor

import android.view.SurfaceView
import com.talvetra.molive.connect.lsgame.base.LSGameCallback
import com.talvetra.molive.connect.lsgame.base.LSGameLayoutManager
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView
import com.talvetra.molive.connect.window.WindowContainerView

class LSGameWindowManager(windowContainerView: WindowContainerView, callback: LSGameCallback) :
        LSGameLayoutManager(windowContainerView, callback) {

    /**
     * Index 0 is the primary window; this throws if windowViews is empty.
     */
    fun getMenuView(): SurfaceView? {
        return windowViews[0].surfaceView
    }

    fun attachSurfaceView(surfaceView: SurfaceView) {
        val window = windowViews[0]
        window.setSurfaceView(surfaceView, 0)
    }

    /**
     * Despite the name this returns nothing: it clears views and releases every window's surface.
     */
    fun getLoadingView() {
        clearViews()
        windowViews.forEach {
            it.releaseSurface()
        }
    }

    fun attachSecondSurfaceView(secondSurfaceView: SurfaceView?) {
        // Needs at least two windows; a null surface is passed through unchanged.
        val window = windowViews[1]
        window.setSurfaceView(secondSurfaceView, 0)
    }

    /** The game's picture is drawn at the size of its window. */
    fun getRenderSize(): IntArray = getAnchorSize()

    /** Before the game loads: its loading cover and menu show. */
    fun prepareGameWindow() = showOverlay()

    /** The game ended: its cover and menu go. */
    fun resetGameWindow() = hideOverlay()

    fun setGameWindowVisible(visible: Boolean) = setLoadingVisible(visible)

    fun resetWindows() {
        // Windows must be recreated before they can be laid out.
        initWindowViews()
        layoutWindows()
    }
}
