/*
 * Decides when the live-together arena applies and creates an ArenaAudienceConnect for it. isMatch
 * accepts a profile arena of type 5, or a last SEI in mode 104 while no mode is current. A
 * mode-change subscriber, registered in the constructor and unregistered in onRelease, reports
 * mode 104 events to the host callback.
 */
package com.talvetra.molive.connect.liveTogether.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.manager.audience.AudienceModeManagerEvents;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class LiveTogetherAudienceFactory extends AudienceConnectManager<ArenaAudienceConnect> {

    public LiveTogetherAudienceFactory(AudienceConnectCallback host) {
        super(host);
        // Field initializers run after super(host) and before this line, so connectModeListener is
        // already assigned here.
        connectModeListener.register();
    }

    EventSubscriber<AudienceModeManagerEvents.ConnectModeChangeEvent> connectModeListener = new EventSubscriber<AudienceModeManagerEvents.ConnectModeChangeEvent>() {
        @Override
        public void onEventMainThread(AudienceModeManagerEvents.ConnectModeChangeEvent event) {
            // Only mode 104 events trigger the callback, and nothing happens while callback is
            // null.
            if (event.mode == getEventMode() && callback != null) {
                callback.onEvent(LiveTogetherAudienceFactory.this);
            }
        }
    };

    @Override
    public boolean isMatch() {
        if (getLiveData() != null && getLiveData().getProfile() != null
                && getLiveData().getProfile().getArena() != null && getLiveData().getProfile().getArena().getType() == 5) {
            return true;
        }
        // The SEI path applies only when no mode is active, so a running mode is not replaced by
        // this factory.
        if (isSeiConnectMode(getPlayer().getLastSei()) && getCurrentMode() == null) {
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        connectModeListener.unregister();
    }

    public ArenaAudienceConnect createConnect(ILiveActivity liveActivity) {
        // Without an arena in the profile no connect is built, and the caller receives null.
        if (getLiveData() == null || getLiveData().getProfile() == null || getLiveData().getProfile().getArena() == null) {
            return null;
        }
        return new ArenaAudienceConnect(liveActivity);
    }

    public ArenaAudienceConnect newConnect(ILiveActivity liveActivity) {
        return createConnect(liveActivity);
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.LiveTogether;
    }

    private int getEventMode() {
        return 104;
    }

    private int getSeiMode() {
        return 104;
    }

    private boolean isSeiConnectMode(String lastSei) {
        return getSeiMode() == ConnectUtils.getConnectModeFromSei(lastSei);
    }
}
