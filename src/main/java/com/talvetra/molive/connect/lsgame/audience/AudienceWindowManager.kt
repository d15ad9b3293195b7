/*
 * Lays out the audience's game windows in a container through the inherited LSGameLayoutManager,
 * and adds a small link-user view the first time it is used. Surfaces are attached to and stripped
 * from the window views. releaseWindows clears the views and frees their surfaces, and
 * resumeWindows rebuilds the windows and lays them out again.
 */
package com.talvetra.molive.connect.lsgame.audience

import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.connect.lsgame.base.LSGameCallback
import com.talvetra.molive.connect.lsgame.base.LSGameLayoutManager
import com.talvetra.molive.connect.lsgame.state.GameState
import com.talvetra.molive.connect.lsgame.view.LSGameLinkUserView
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils

class AudienceWindowManager(mWindowContainerView: WindowContainerView?, callback: LSGameCallback) :
    LSGameLayoutManager(mWindowContainerView, callback) {

    // 87 is the window type of the link user view
    val linkUserView by lazy(LazyThreadSafetyMode.NONE) {
        // The view is created without locking, so its first access must stay on one thread; a null
        // from the factory or a view of another type makes the cast throw.
        WindowViewFactory.createWindowView(87)?.apply {
            val params = FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(100f), ScreenUtils.dpToPx(35f)
            )
            params.gravity = Gravity.RIGHT
            // The top margin is 250dp plus GameState.height (100dp), so the view sits 350dp down
            // and 10dp in from the right edge.
            params.setMargins(
                0, ScreenUtils.dpToPx(250f) + GameState.height, ScreenUtils.dpToPx(
                    10f
                ), 0
            )
            mWindowContainerView?.addView(this, params)
        } as LSGameLinkUserView
    }

    /**
     * This needs at least two LSGameWindowView entries, and the surface goes to the second.
     */
    fun attachSurface(surfaceView: SurfaceView?) {
        (windowViews[1] as LSGameWindowView).run {
            setSurfaceView(surfaceView, 0)
        }
    }

    fun bindPlayer(player: PlayerListBean.PlayerBean?) {
        linkUserView.bindPlayer(player)
    }

    fun getLoadingView() {
        for (i in 0..1) {
            (windowViews[i] as LSGameWindowView).removeSurfaceView()
        }
    }


    fun releaseWindows() {
        clearViews()
        for (view in windowViews) {
            view.releaseSurface()
        }
    }

    fun resumeWindows() {
        initWindowViews()
        layoutWindows()
    }

    fun setLinkVisible(visible: Boolean) {
        // Reading linkUserView here creates and adds the view if it does not exist yet, even just
        // to hide it; the call is not posted, so make it on the main thread.
        linkUserView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The game is loading: its cover and menu show. */
    fun showGameLoading() = showOverlay()

    /** The game ended: the other players and the game's cover and menu go. */
    fun clearLinks() {
        setLinkVisible(false)
        hideOverlay()
    }

    fun showLinkUserView() {
        // The change is posted to the main thread, so this may be called from any thread.
        MainThreadExecutor.post {
            linkUserView.visibility = View.VISIBLE
        }
    }

}
