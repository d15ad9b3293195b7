/*
 * Anchor-side controller for the LSGame live mode. On bind it builds a flow manager from the
 * publish view, the window container, the face-gift info and the view holder. It wraps that flow
 * manager in a presenter and attaches the presenter to the activity's root component; unbind
 * detaches it again. Pausing the activity runs and clears the presenter's pending Lua callback,
 * then finishes the game. While the flow manager reports paused, a finish request opens its quit
 * dialog instead of closing the activity.
 */
package com.talvetra.molive.connect.lsgame.controller

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.common.base.ConnectController
import com.talvetra.molive.connect.lsgame.anchor.LSGameAnchorPresenter
import com.talvetra.molive.connect.lsgame.anchor.LsGameAnchorFlowManager
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.AbsLiveController
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.mainsuperwebactivity.event.SuperWebViewVisableEvent
import com.talvetra.molive.gui.activities.live.facegift.FaceGiftInfo
import com.talvetra.molive.media.publish.PublishView

class LSGameAnchorController : ConnectController {

    private var anchorPresenter: LsGameAnchorFlowManager? = null
    private var anchorComponent: LSGameAnchorPresenter? = null
    /**
     * Handed straight to the flow manager in onBind and may be null; the mode creator shown passes
     * null.
     */
    private var faceGiftInfo: FaceGiftInfo? = null

    constructor(liveActivity: ILiveActivity?, faceGiftInfo: FaceGiftInfo?) : super(liveActivity) {
        this.faceGiftInfo = faceGiftInfo
    }

    override fun onUnbind() {
        // anchorComponent is only set by onBind, so this check skips the detach when nothing was
        // attached.
        if (anchorComponent != null) {
            liveActivity.rootComponent.detachChild(anchorComponent)
        }
    }

    override fun onBind(publishView: PublishView, windowContainerView: WindowContainerView) {
        setMethodPriority(AbsLiveController.Method.onCanActivityFinish, 10000)
        // The flow manager has to exist before the presenter, which is built around it, and
        // attaching comes last so the attached presenter already holds it.
        anchorPresenter = LsGameAnchorFlowManager(publishView, windowContainerView, faceGiftInfo, viewHolder)
        anchorComponent = LSGameAnchorPresenter(nomalActivity, anchorPresenter)
        liveActivity.rootComponent.attachChild(anchorComponent)
    }

    override fun onActivityPause() {
        super.onActivityPause()
        // Both calls are null-safe, so a pause before onBind does nothing here.
        anchorComponent?.runAndClearLuaCallback()
        anchorPresenter?.finishGame()
    }

    override fun onCanActivityFinish(): Boolean {
        val activity = liveActivity?.nomalActivity
        activity?.run {
            // Returning false from inside run exits onCanActivityFinish itself and refuses the
            // finish while the dialog shows; with no activity or a flow manager that is not
            // paused, the superclass decides.
            if (anchorPresenter != null && anchorPresenter!!.isPaused) {
                anchorPresenter?.showQuitDialog(activity)
                return false
            }
        }

        return super.onCanActivityFinish()
    }

    override fun onLiveModeChanged(oldLiveMode: ILiveActivity.LiveMode?, newLiveMode: ILiveActivity.LiveMode?) {
        super.onLiveModeChanged(oldLiveMode, newLiveMode)
        // Only entering LSGame sends the hide event; leaving the mode sends nothing from here.
        if (newLiveMode == ILiveActivity.LiveMode.LSGame) {
            CmpDispatcher.getInstance().sendEvent(SuperWebViewVisableEvent(false))
        }
    }
}
