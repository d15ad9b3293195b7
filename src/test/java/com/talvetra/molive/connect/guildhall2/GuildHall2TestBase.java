package com.talvetra.molive.connect.guildhall2;

import android.util.SparseArray;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.common.audience.AudienceMode;
import com.talvetra.molive.connect.guildhall2.audience.GuildHallAudienceController;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.media.player.IjkPlayer;


import java.util.ArrayList;
import java.util.List;

/**
 * A guild hall 2 room (link model 37, the new link and its template on) opened through a goto; the
 * room picks its mode itself (the viewer's GuildHallRoom, or the owner's GuildHallManagerRoom).
 */
public abstract class GuildHall2TestBase extends LiveRoomTestBase {
    /** Ann (a, link id 11, seat 1, 12 points) and Bob (b, 12, seat 2, followed), of rooms ra and rb. */
    protected static final String LINK = "{\"conference_data\":{\"multiMode\":16,\"list\":["
            + "{\"momoid\":\"a\",\"agora_momoid\":\"11\",\"avatar\":\"http://a/a.jpg\",\"positionIndex\":1,\"name\":\"Ann\",\"score\":12,"
            + "\"extJson\":\"{\\\"roomid\\\":\\\"ra\\\"}\"},"
            + "{\"momoid\":\"b\",\"agora_momoid\":\"12\",\"avatar\":\"http://a/b.jpg\",\"positionIndex\":2,\"name\":\"Bob\",\"follow\":1,"
            + "\"extJson\":\"{\\\"roomid\\\":\\\"rb\\\"}\"}]}}";
    /** The hall's star (its owner). */
    protected static final String STAR = "1001";
    protected static final String ROOM = "room1";
    protected LiveActivity activity;
    /** This user opens the hall of STAR from this source: its profile has these fields, its link is this. */
    protected LiveActivity openRoom(String user, String profileFields, String link, String src) {
        signIn(user);
        // Turns new_link and new_link_template on, which the way this room picks its own mode
        // assumes.
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1,\"new_link_template\":1}}");
        answerProfile(ROOM, STAR, 37, profileFields);
        answerProfileLink(link);
        activity = open("goto_live_profile", ROOM, src);
        return activity;
    }

    /** This user views the hall, whose link is this. */
    protected LiveActivity openHall(String user, String link) {
        return openRoom(user, null, link, "m49999-roomid555-x");
    }

    /** The viewer's mode the room picked (null: none). */
    protected AudienceMode viewerMode() {
        // Returns null when the room picked no new-link viewer mode.
        return activity.getAudienceModeManager().getCurrentNewLinkMode();
    }

    /** The viewer's hall (the viewer mode's component). */
    protected GuildHallAudienceController viewer() {
        // Returns null when there is no mode or its component is not the hall controller; seats()
        // then throws.
        AbsComponent<?> component = viewerMode() == null ? null : viewerMode().getComponent();
        return component instanceof GuildHallAudienceController ? (GuildHallAudienceController) component : null;
    }

    /**
     * The stream's SEI of the hall (styp: 0 the plain hall, 1 a battle): these link users side by
     * side, a half of the width each (a battle's in pixels of its 864x736 canvas).
     */
    protected void sendSei(int styp, String... linkIds) {
        StringBuilder cuids = new StringBuilder();
        for (int i = 0; i < linkIds.length; i++) {
            // With styp 0, seats sit at x 0 and 0.5 (y 0.3, w 0.5, h 0.3). With styp 1, they sit
            // at x 0 and 432 (w 432, h 368), each half the width and half the height of the
            // 864x736 canvas.
            cuids.append(i == 0 ? "" : ",").append("{\"id\":\"").append(linkIds[i]).append("\",\"x\":").append(i * (styp == 1 ? 432 : 0.5))
                    .append(styp == 1 ? ",\"y\":0,\"w\":432,\"h\":368}" : ",\"y\":0.3,\"w\":0.5,\"h\":0.3}");
        }
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei("{\"info\":{\"mode\":37,\"styp\":" + styp
                + ",\"cuids\":[" + cuids + "]}}");
        idle();
    }

    /** The viewer's seat windows, by seat. */
    protected List<GuildHallWindowView2> seats() {
        List<GuildHallWindowView2> seats = new ArrayList<>();
        SparseArray<GuildHallWindowView2> windows = viewer().getLinkManager().getWindowViews();
        for (int i = 0; i < windows.size(); i++) {
            // A SparseArray's valueAt follows ascending key order, so seats come in key order.
            seats.add(windows.valueAt(i));
        }
        return seats;
    }

}
