/*
 * Robolectric tests of a star that enters a hall through src guild_hall_star_join and gets out
 * four ways. Each test checks the type reported to /room/fulltime/closeConnSuccess and the return
 * to the star's own room. The type is 11 when the hall's star-close message arrives, 1 when a back
 * press is confirmed, and 123 when a start step fails; a dropped RTC link just finishes and
 * reopens the star's room.
 */
package com.talvetra.molive.connect.guildhall2;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorPresenter2;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkStarRequestClose;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A star joining a hall (src "guild_hall_star_join"): the start chain links it in; when the hall
 * closes its link or the star leaves (confirmed), the close is reported with its reason and the star
 * goes back to its own room; a link that drops goes back at once.
 */
public class GuildHallStarJoinTest extends GuildHall2TestBase {

    @Test
    public void theJoiningStarLinksInAndGoesBackWhenItsLinkIsClosed() {
        // No profile extras are given. The join src alone takes the room into the anchor-room
        // mode, with the star connected and the RTC broadcaster online.
        openRoom("2002", null, LINK, "guild_hall_star_join");
        assertEquals(ILiveActivity.LiveMode.GuildHallAnchorRoom, activity.getLiveMode());
        GuildHallAnchorPresenter2 star = (GuildHallAnchorPresenter2) viewerMode().getComponent();
        assertEquals(StatusHolder.Status.Connected, star.getStatusHolder().getStatus());
        assertTrue(((RtcBroadcaster) activity.getPlayer().getRawPlayer()).isOnline());

        // src_roomid is put on the intent only after opening, yet the next activity opens r2002.
        // This shows the return room is read from the intent when leaving.
        activity.getIntent().putExtra("src_roomid", "r2002");
        // The star-close message carries an empty body. Its arrival alone makes the star report
        // close type 11 for the hall room and leave.
        LiveImHelper.deliver(new PbAllDayRoomLinkStarRequestClose(new DownProtos.Link.AllDayRoomLink_StarRequestClose()));
        idle();
        LiveApiServer.Call close = LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0);
        assertEquals(ROOM, close.params.get("roomid"));
        assertEquals("11", close.params.get("type"));
        assertTrue(activity.isFinishing());
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("r2002", next.getStringExtra("room_id"));
        assertEquals("guild_hall_star_quit", next.getStringExtra("src"));
    }

    @Test
    public void leavingTheHallAsksFirstThenClosesTheLinkAndGoesBack() {
        openRoom("2002", null, LINK, "guild_hall_star_join");
        activity.getIntent().putExtra("src_roomid", "r2002");
        activity.onBackPressed();
        idle();
        // The back press only shows a confirmation; nothing closes until the positive button is
        // clicked.
        assertFalse(activity.isFinishing());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
        assertTrue(activity.isFinishing());
        assertEquals("r2002", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("room_id"));
    }

    @Test
    public void aFailingStartStepReportsItsReasonAndTakesTheStarBack() {
        signIn("2002");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1,\"new_link_template\":1}}");
        // The profile answer has an empty room id and the room is opened with "". The start chain
        // fails, reports type 123 at once and sends the star back with src guild_hall_star_quit.
        answerProfile("", STAR, 37, null);
        answerProfileLink(LINK);
        activity = open("goto_live_profile", "", "guild_hall_star_join");
        assertEquals("123", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
        assertTrue(activity.isFinishing());
        assertEquals("guild_hall_star_quit", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("src"));
    }

    @Test
    public void aDroppedLinkTakesTheStarBackToItsRoom() {
        openRoom("2002", null, LINK, "guild_hall_star_join");
        activity.getIntent().putExtra("src_roomid", "r2002");
        ((RtcBroadcaster) activity.getPlayer().getRawPlayer()).disconnected(3);
        // A dropped broadcaster link finishes without any dialog and reopens the star's own room
        // r2002.
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("r2002", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("room_id"));
    }
}
