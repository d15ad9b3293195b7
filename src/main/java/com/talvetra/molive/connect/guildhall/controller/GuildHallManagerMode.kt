/*
 * Connect mode for the guild hall manager room. It picks its controller from the profile's
 * sub_mode and supports a room only when link_model is 37. A subscriber lives for the whole mode:
 * it is registered at construction and unregistered in release. When a create-guild-hall-room
 * event arrives, it enables the hall, records a trace, marks the publish view's release source and
 * runs the event's goto action.
 */
package com.talvetra.molive.connect.guildhall.controller

import com.talvetra.molive.connect.common.base.ConnectController
import com.talvetra.molive.connect.common.mode.LiveConnectMode
import com.talvetra.molive.connect.common.mode.ModeCallbacks
import com.talvetra.molive.connect.constant.ConnectMode
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.hallmanager1.GuildHallLiveController
import com.talvetra.molive.foundation.eventcenter.eventpb.PbCreateGuildHallRoom
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.statistic.trace.recorder.TraceRecorder

class GuildHallManagerMode(callbacks: ModeCallbacks) : LiveConnectMode<ConnectController>(callbacks) {

    private val createRoomSubscriber: EventSubscriber3<PbCreateGuildHallRoom> = object : EventSubscriber3<PbCreateGuildHallRoom>(){
        override fun onEventMainThread(param: PbCreateGuildHallRoom?) {
            // Only a publish view that reports busy blocks the event; a null publish view lets it
            // through.
            if (getPublishView()?.isBusy() == true) return
            // The helper flag is set before the goto action runs, so the screen it opens sees the
            // hall enabled.
            GuildHallHelper.instance.hallEnabled = true
            TraceRecorder.getInstance().record(13, "guildHall.modeStart.owner")

            getPublishView()?.setReleaseFrom(3)
            val createGuildHallRoom = param?.msg
            val action = createGuildHallRoom?.action
            // If the param or its msg is null, the action passed is null.
            InnerGoto.execute(action, getLiveActivity()?.liveContext)
            // The toast shows after every non-busy event, whether or not the action was present.
            ToastUtils.show("正在加载窗口")
        }
    }

    init {
        // Registering in init pairs with the unregister in release; a mode that is never released
        // stays subscribed.
        createRoomSubscriber.register()
    }

    override fun getConnectMode(): ConnectMode {
        return ConnectMode.GuildHall
    }

    override fun createController(activity: ILiveActivity): ConnectController {
        // Only sub_mode 1 picks GuildHallLiveController; any other value, or a missing profile,
        // falls back to GuildHallController.
        return if (liveData?.profile?.sub_mode == 1) {
            GuildHallLiveController(activity)
        } else {
            GuildHallController(activity)
        }
    }

    override fun getLiveMode(): ILiveActivity.LiveMode {
        return ILiveActivity.LiveMode.GuildHallManagerRoom
    }

    override fun release() {
        super.release()
        createRoomSubscriber.unregister()
    }

    override fun isSupport(): Boolean {
        // Yields false when the profile is missing, because null is not equal to 37.
        return liveData?.profile?.link_model == 37
    }


}
