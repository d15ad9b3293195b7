package com.talvetra.molive.gui.activities.live.component.danceReplay.parse;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;

/**
 * What to play from the room's profile.
 */
public final class PlayerDataParser {
    /**
     * Only static helpers here, so this class is never instantiated.
     */
    private PlayerDataParser() {
    }

    /**
     * The room's whole stream: its room, stream url, profile and room type (the player's current
     * play info is kept where the player has one). Null without a profile.
     */
    public static PlayerBean createInfoByFull(ILivePlayer player, OnInitProfileEvent event, String originSrc,
                                              boolean anchorLink, boolean firstLink, int roomType) {
        RoomProfile.DataEntity profile = event == null ? null : event.getData();
        if (profile == null) {
            return null;
        }
        // When the player already has play info, that object is filled in and returned; otherwise
        // a new bean is made.
        PlayerBean bean = player != null && player.getPlayerInfo() != null ? player.getPlayerInfo() : new PlayerBean();
        bean.setRoomid(profile.getRoomid());
        bean.setUrl(profile.getUrls());
        bean.setRoomProfile(profile);
        // A negative roomType means none was given, so the profile's rtype is used. For example,
        // -1 takes the profile's type, while 0 or more is kept.
        bean.roomType = roomType >= 0 ? roomType : profile.getRtype();
        return bean;
    }
}
