/*
 * Places two game windows, a loading overlay and a menu inside a window container, sized from the
 * screen. Subclasses call initWindowViews to build the windows, then layoutWindows to add them and
 * record their sizes. The overlays are created lazily on first use and positioned from the
 * recorded tall-window height, so they expect layoutWindows to have run first.
 */
package com.talvetra.molive.connect.lsgame.base

import android.view.View
import android.widget.FrameLayout
import com.talvetra.molive.connect.lsgame.state.GameState
import com.talvetra.molive.connect.lsgame.view.LSGameLoadingView
import com.talvetra.molive.connect.lsgame.view.LSGameMenuView
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.LiveActivity
import com.talvetra.molive.sdk.R

abstract class LSGameLayoutManager(
        private var containerView: WindowContainerView?,
        protected var callback: LSGameCallback

) {
    /**
     * Index 0 is flagged as the anchor; layoutWindows gives index 1 the tall size and index 0 the
     * square one.
     */
    val windowViews = ArrayList<LSGameWindowView>()

    /**
     * Width and height of the tall window, zero until layoutWindows fills them.
     */
    private var anchorSize = intArrayOf(0, 0)
    private var slaverSize = intArrayOf(0, 0)

    fun getAnchorSize(): IntArray = anchorSize
    fun getSlaverSize(): IntArray = slaverSize
    /**
     * The JVM getter is renamed because the private getMenuView below has the same JVM signature;
     * NONE means no locking, so use it from one thread.
     */
    @get:JvmName("lazyMenuView")
    private val menuView: LSGameMenuView by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access, added to the container and kept invisible until shown.
        val view = WindowViewFactory.createWindowView(85).apply {
            getContainer()?.addView(this)
            visibility = View.INVISIBLE
        }
        view as LSGameMenuView
    }

    @get:JvmName("lazyLoadingView")
    private val loadingView: LSGameLoadingView by lazy(LazyThreadSafetyMode.NONE) {
        val view = WindowViewFactory.createWindowView(86).apply {
            getContainer()?.addView(this)
            visibility = View.INVISIBLE
        }
        view as LSGameLoadingView
    }

    init {
        // When the container lives in a LiveActivity, its lua_layout view is hidden as soon as the
        // manager is built.
        val context = containerView?.context
        if (context is LiveActivity) {
            val mainView = context.findViewById<View>(R.id.lua_layout)
            mainView?.visibility = View.GONE
        }
    }

    private fun getMenuView(): LSGameMenuView = menuView
    private fun getLoadingView(): LSGameLoadingView = loadingView

    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            val screenW = ScreenUtils.getScreenWidth()
            val params = getLoadingView().layoutParams as FrameLayout.LayoutParams
            params.width = screenW
            // Matches the tall window's height, which is zero before layoutWindows runs.
            params.height = anchorSize[1]

            // 顶部 margin 与 layoutWindows 中保持一致
            params.setMargins(0, GameState.topMargin, 0, 0)
            getLoadingView().layoutParams = params
            getLoadingView().bringToFront()
        }
        getLoadingView().visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMenuVisible(visible: Boolean) {
        if (visible) {
            val screenW = ScreenUtils.getScreenWidth()
            val params = getMenuView().layoutParams as FrameLayout.LayoutParams

            // Sets the menu 100dp in from the right edge and 30dp below the tall window's height,
            // without adding topMargin.
            params.setMargins(screenW - ScreenUtils.dpToPx(100f),anchorSize[1] + ScreenUtils.dpToPx(30f), 0, 0)
            getMenuView().layoutParams = params
        }
        getMenuView().visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected fun getContainer(): WindowContainerView? = containerView

    protected fun initWindowViews() {
        if (windowViews.isEmpty()) {
            (0..1).forEach { i ->
                val window = WindowViewFactory.createWindowView(84) as LSGameWindowView
                if (i == 0) {
                    window.setWindowViewId("LSGameAnchor")
                    window.setIsAnchor(true)
                } else {
                    window.setWindowViewId("LSGameSlaver")
                }
                windowViews.add(window)
            }
        }
    }

    protected fun layoutWindows() {
        val screenW = ScreenUtils.getScreenWidth()
        val screenH = ScreenUtils.getScreenHeight()
        val topMargin = GameState.topMargin

        // 留出底部 55dp 空间
        val saveBottom = ScreenUtils.dpToPx(55f)
        // 可用游戏区总高度 = 屏幕高度 − 顶部边距 − 底部占位
        val availableHeight = screenH - topMargin - saveBottom
        val minPrivewHeight = GameState.minHeight

        // 方形窗口边长：可用高度减去按屏宽 ×1.39 所需高度后的剩余，但不小于 minPrivewHeight
        val remainingHeight = availableHeight - screenW * 1.39
        var slaverSize = minPrivewHeight
        // Example: width 1080, height 2340, topMargin 100, 165px bottom gives available 2075 and
        // remaining 2075 − 1501.2 = 573.8, so with minHeight below that the square is 573.
        if (remainingHeight > minPrivewHeight) {
            slaverSize = remainingHeight.toInt()
        }

        // windowViews[1] 占据剩余高度，宽 = 高 / 1.39
        val anchorHeight = availableHeight - slaverSize
        // In the example 1502 / 1.39 truncates to 1080, so the tall window spans the width with
        // left margin 0; if the square is clamped to minHeight, this window shrinks and is
        // centred.
        val anchorWidth = (anchorHeight / 1.39).toInt()

        val anchorParams = FrameLayout.LayoutParams(anchorWidth, anchorHeight)
        anchorParams.setMargins((screenW - anchorWidth) / 2, topMargin, 0, 0)
        getContainer()?.addView(windowViews[1], anchorParams)

        anchorSize[0] = anchorWidth
        anchorSize[1] = anchorHeight

        this.slaverSize[0] = slaverSize
        this.slaverSize[1] = slaverSize

        val slaverParams = FrameLayout.LayoutParams(slaverSize, slaverSize)
        // The square sits flush right directly below the tall window, at 507, 1602 in the example.
        slaverParams.setMargins(screenW - slaverSize, topMargin + anchorHeight, 0, 0)
        getContainer()?.addView(windowViews[0], slaverParams)
        // Margins are changed only when the surface exists and already has params; the cast
        // expects FrameLayout params.
        windowViews[0].surfaceView?.let { surface ->
            if (surface.layoutParams != null) {
                // 四周留 2px 边距
                val surfaceParams = surface.layoutParams
                val surParams = surfaceParams as FrameLayout.LayoutParams
                surParams.setMargins(2, 2, 2, 2)
                // The surface's own params, with the margins applied, are set back on the surface.
                surface.layoutParams = surParams
            }
        }
    }

    fun showOverlay() {
        setLoadingVisible(true)
        setMenuVisible(true)
    }

    fun hideOverlay() {
        setMenuVisible(false)
        setLoadingVisible(false)
    }

    /**
     * Removes every child, including the lazily added menu and loading views, which stay cached in
     * their properties.
     */
    protected fun clearViews() {
        containerView?.removeAllViews()
    }
}
