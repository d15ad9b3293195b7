package com.talvetra.molive.livesdk.room;

import android.app.Activity;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.holder.PlayerDataSource;
import com.talvetra.molive.livesdk.template.base.ITemplate;

/**
 * What a link template knows of its room: the live room and its player, the user's role in the
 * link, the link's mode, the room's source and business type. build() takes the room's id from
 * its data.
 */
public class LiveRoomHolder implements LiveRoomSource {
    private final ILiveActivity liveActivity;
    private PlayerDataSource dataSource;
    private ITemplate.Role role;
    private ITemplate.Mode mode;
    private ILiveActivity.LiveMode liveMode;
    private String src;
    private int businessType;
    private String roomId;

    public LiveRoomHolder(ILiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    public void setDataSource(PlayerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setRole(ITemplate.Role role) {
        this.role = role;
    }

    public ITemplate.Role getRole() {
        return role;
    }

    public void setMode(ITemplate.Mode mode) {
        this.mode = mode;
    }

    public void setLiveMode(ILiveActivity.LiveMode liveMode) {
        this.liveMode = liveMode;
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

    public LiveRoomHolder build() {
        LiveData liveData = getLiveData();
        roomId = liveData == null ? null : liveData.getRoomId();
        return this;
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

    public String getRoomId() {
        return roomId;
    }

    /** The link's group: the room it runs in. */
    public String getGroupId() {
        return roomId;
    }

    public DecoratePlayer getPlayer() {
        return dataSource == null ? null : dataSource.getPlayer();
    }
}
