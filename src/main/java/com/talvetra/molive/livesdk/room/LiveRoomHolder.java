/*
 * Holds one link's room state: the activity it reads room data from, the user's role, the mode,
 * source and business type given through setters, and a PlayerDataSource that supplies the player.
 * Callers set the fields and then call build, which hands a nonzero business type to the player.
 * Each getter that goes through the activity or data source returns null when that object is
 * absent.
 */
package com.talvetra.molive.livesdk.room;

import android.app.Activity;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.holder.PlayerDataSource;
import com.talvetra.molive.livesdk.template.base.ITemplate;

/**
 * A link's room: the live room it runs in and its player, the user's role in the link, the link's
 * mode, and the room's source and business type.
 */
public class LiveRoomHolder implements ITemplate, LiveRoomSource {
    private final ILiveActivity liveActivity;
    /**
     * The user counts as a guest (Slaver) until setRole says otherwise.
     */
    private Role role = Role.Slaver;
    private Mode mode;
    private ILiveActivity.LiveMode liveMode;
    private PlayerDataSource dataSource;
    private String src;
    /**
     * Zero means no business type was set; build then leaves the player alone.
     */
    private int businessType;

    public LiveRoomHolder(ILiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    @Override
    public ILiveActivity getLiveActivity() {
        return liveActivity;
    }

    public Activity getActivity() {
        return liveActivity == null ? null : liveActivity.getNomalActivity();
    }

    public LiveData getLiveData() {
        return liveActivity == null ? null : liveActivity.getLiveData();
    }

    @Override
    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLiveMode(ILiveActivity.LiveMode liveMode) {
        this.liveMode = liveMode;
    }

    public void setDataSource(PlayerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The player is looked up through the data source on each call, so it follows whatever player
     * the source holds now.
     */
    public DecoratePlayer getPlayer() {
        return dataSource == null ? null : dataSource.getPlayer();
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }

    /** The holder is complete: its player plays for the link's business. */
    public LiveRoomHolder build() {
        // Both checks must pass: with no player there is nothing to set, and a type of 0 is never
        // pushed to the player.
        if (getPlayer() != null && businessType != 0) {
            getPlayer().setBusinessType(businessType);
        }
        return this;
    }

    public String getRoomId() {
        // Read from the activity's live data on each call rather than cached, so it reflects the
        // room the activity shows now.
        return liveActivity == null ? null : liveActivity.getLiveData().getRoomId();
    }

    /** The link's group: the room it runs in. */
    public String getGroupId() {
        // A link's group id is the same string as its room id.
        return getRoomId();
    }
}
