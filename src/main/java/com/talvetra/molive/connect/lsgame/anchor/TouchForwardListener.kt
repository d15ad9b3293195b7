/*
 * Forwards every touch on its view, unchanged, to the dispatcher together with the flow manager's
 * current gameRenderer. It returns true so that the view consumes the whole gesture.
 */
package com.talvetra.molive.connect.lsgame.anchor

import android.view.MotionEvent
import android.view.View
import com.talvetra.molive.connect.lsgame.common.MultiTouchDispatcher

internal class TouchForwardListener(
    private val controller: LsGameAnchorFlowManager,
    private val touchHandler: MultiTouchDispatcher
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        touchHandler.onTouchEvent(event, controller.gameRenderer);
        return true
    }
}
