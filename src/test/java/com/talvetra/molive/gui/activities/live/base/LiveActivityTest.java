/*
 * Opens live rooms through the base class's open helper with faked profile answers, then checks
 * the requests sent and the activity's state. A viewer gets a playing IjkPlayer in the media
 * layout, the room's own anchor gets a publish view instead of a player, and an error answer
 * leaves the activity open without a profile.
 */
package com.talvetra.molive.gui.activities.live.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.player.IjkPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LiveActivityTest extends LiveRoomTestBase {

    @Test
    public void aViewerOpensARoomAndWatchesItsStream() {
        answerProfile("777", "star1", 0, null);
        answerProfileLink("{\"show_link_btn\":1,\"conference_permissions\":1}");
        LiveActivity activity = open("goto_live_profile", "777", "feed");

        // Exactly one profile request, carrying the room id and the src passed to open.
        List<LiveApiServer.Call> profile = LiveApiServer.calls("/room/profile");
        assertEquals(1, profile.size());
        assertEquals("777", profile.get(0).params.get("roomid"));
        assertEquals("feed", profile.get(0).params.get("src"));
        assertEquals("777", LiveApiServer.calls("/room/profile/link").get(0).params.get("roomid"));

        LiveData liveData = activity.getLiveData();
        assertEquals("star1", liveData.getStarId());
        assertFalse(liveData.isHoster());
        assertEquals(1, liveData.getProfileLink().getShow_link_btn());

        PhoneLiveViewHolder views = activity.getViewHolder();
        // For a viewer the player view is the first child of the media layout, and no publish view
        // exists.
        assertSame(activity.getPlayer(), views.layoutMedia.getChildAt(0));
        IjkPlayer stream = (IjkPlayer) activity.getPlayer().getRawPlayer();
        assertTrue(stream.isPlaying());
        assertEquals("rtmp://live/777", stream.getPlayerInfo().getUrl());
        assertEquals(View.VISIBLE, views.windowContainerView.getVisibility());
        assertNotNull(views.waitWindowView);
        assertNotNull(views.rootContentView);
        assertNull(activity.getPublishView());
    }

    @Test
    public void theAnchorOpensTheirOwnRoomToPublish() {
        // Signed in as star2, the star the profile names, so isHoster is expected; the publish
        // view then takes the media layout's first slot and there is no player.
        signIn("star2");
        answerProfile("888", "star2", 0, null);
        LiveActivity activity = open("goto_live_profile", "888", null);

        assertTrue(activity.getLiveData().isHoster());
        assertTrue(activity.getPublishView().isPublishing());
        assertSame(activity.getPublishView(), activity.getViewHolder().layoutMedia.getChildAt(0));
        assertNull(activity.getPlayer());
    }

    @Test
    public void anErrorAnswerShowsItsMessageAndTheRoomStays() {
        // An error code with a message: the message is toasted, the activity does not finish, no
        // profile is stored, and the link request is not made.
        LiveApiServer.answer("/room/profile", "{\"ec\":40001,\"em\":\"房间不存在\"}");
        LiveActivity activity = open("goto_live_profile", "999", null);

        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(activity.getLiveData().getProfile());
        assertTrue(LiveApiServer.calls("/room/profile/link").isEmpty());
    }
}
