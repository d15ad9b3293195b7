/*
 * Audience-side controller for LSGame. On bind it picks one of two presenter implementations from
 * the WEB_GL setting and builds an LSGameAudienceComponent around it. It then attaches that
 * component to the root component, and unbind detaches it. Pausing runs the component's exit
 * callback and hides the game view. A finish request while the presenter reports a started game
 * shows its quit dialog and is refused. No status holder is supplied.
 */
package com.talvetra.molive.connect.lsgame.controller

import com.talvetra.molive.common.settings.LiveSettings
import com.talvetra.molive.common.settings.LiveSettingsDef
import com.talvetra.molive.common.settings.type.IntegerType
import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.lsgame.audience.AudienceFlow
import com.talvetra.molive.connect.lsgame.audience.AudienceView
import com.talvetra.molive.connect.lsgame.audience.LSGameAudienceComponent
import com.talvetra.molive.connect.lsgame.audience.flow.AudienceFlowManager
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.AbsLiveController
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer

class LSGameAudienceController : AudienceConnect {

    private var audiencePresenter: AudienceView? = null
    private var audienceComponent: LSGameAudienceComponent? = null

    constructor(liveActivity: ILiveActivity?) : super(liveActivity)

    override fun getStatusHolder(): StatusHolder? {
        return null
    }

    override fun onBind(decoratePlayer: DecoratePlayer?, renderContainer: WindowContainerView?) {
        // A null player aborts after a toast and leaves both fields null, so the null checks in
        // onUnbind, onActivityPause and onCanActivityFinish turn them into no-ops.
        if (decoratePlayer == null) {
            ToastUtils.show("初始化游戏模式失败")
            return

        }
        val integerType = LiveSettings.settings(LiveSettingsDef.WEB_GL) as IntegerType
        // isFlow is true only for a valid setting whose value is exactly 1L; for example, an
        // invalid setting or a value of 0 or 2 selects AudienceFlowManager.
        val isFlow = integerType.isValid() && integerType.value() == 1L
        audiencePresenter =
                if (isFlow) AudienceFlow(
                        decoratePlayer, renderContainer,
                        permissionManager, viewHolder)
                else
                    AudienceFlowManager(
                            decoratePlayer, renderContainer,
                            permissionManager, viewHolder)

        setMethodPriority(AbsLiveController.Method.onCanActivityFinish, 10000)
        // The component is built only after the presenter has been chosen, and is attached last.
        audienceComponent = LSGameAudienceComponent(nomalActivity, audiencePresenter)
        liveActivity.rootComponent.attachChild(audienceComponent)
    }

    override fun onUnbind() {
        // Also covers an onBind that returned early on a null player.
        if (audienceComponent == null) {
            return
        }
        liveActivity?.rootComponent?.detachChild(audienceComponent)
    }

    override fun onActivityPause() {
        super.onActivityPause()
        audienceComponent?.invokeExitCallback()
        audiencePresenter?.hideGameView()
    }

    override fun onCanActivityFinish(): Boolean {
        val activity = liveActivity?.nomalActivity
        activity?.run {
            // Returning false from inside run leaves onCanActivityFinish and refuses the finish
            // while the dialog shows; otherwise the superclass decides.
            if (audiencePresenter != null && audiencePresenter!!.isGameStarted()) {
                audiencePresenter?.showQuitDialog(activity)
                return false
            }
        }

        return super.onCanActivityFinish()
    }
}
