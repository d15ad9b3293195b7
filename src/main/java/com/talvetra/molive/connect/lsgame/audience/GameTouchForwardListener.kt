/*
 * Passes every touch on its view, unchanged, to the dispatcher along with the audience flow's
 * current gameRender. It returns true so that the view keeps receiving the rest of the gesture.
 */
package com.talvetra.molive.connect.lsgame.audience

import android.view.MotionEvent
import android.view.View
import com.talvetra.molive.connect.lsgame.common.MultiTouchDispatcher

internal class GameTouchForwardListener(
    private val controller: AudienceFlow,
    private val touchHandler: MultiTouchDispatcher
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        touchHandler.onTouchEvent(event, controller.gameRender);
        return true
    }
}
