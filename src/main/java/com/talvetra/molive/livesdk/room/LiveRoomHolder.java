package com.talvetra.molive.livesdk.room;

import android.app.Activity;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.livesdk.template.base.ITemplate;

/**
 * A link's room: the live room it runs in and the user's role in it.
 */
public class LiveRoomHolder implements ITemplate {
    private final ILiveActivity liveActivity;
    private Role role = Role.Slaver;

    public LiveRoomHolder(ILiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    public ILiveActivity getLiveActivity() {
        return liveActivity;
    }

    public Activity getActivity() {
        return liveActivity == null ? null : liveActivity.getNomalActivity();
    }

    @Override
    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public String getRoomId() {
        return liveActivity == null ? null : liveActivity.getLiveData().getRoomId();
    }
}
