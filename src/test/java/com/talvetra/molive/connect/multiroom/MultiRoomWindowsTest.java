/*
 * Tests the window picking in a multi-room link viewer. Each test opens a viewer with stars A and
 * B, clicks a window or feeds the player an SEI, and calls idle before asserting. The assertions
 * check highlights, the follow button, recorded API calls and the IM room. The test instance
 * itself is also a dispatcher listener, so events land in the shared seen list.
 */
package com.talvetra.molive.connect.multiroom;

import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.common.link.LinkData;
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.UpdateGiftViewGiftUserDataEvent;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MultiRoomWindowsTest extends MultiRoomTestBase {
    /**
     * Filled by both the dispatcher handler and the card subscriber, so its order shows which
     * event arrived first.
     */
    private final List<Object> seen = new ArrayList<>();

    @OnCmpEvent
    public void onGiftUser(UpdateGiftViewGiftUserDataEvent event) {
        // Only the id is kept, so the first test can compare the whole list as one string.
        seen.add(event.getData().getMomoId());
    }

    @Test
    public void aClickPicksTheStarForGiftsAndTheCardAndFollowFollows() {
        LiveActivity activity = openPickingViewer();
        List<MultiRoomWindowView> windows = windows(activity);
        EventSubscriber<ShowUserCardEvent> cards = new EventSubscriber<ShowUserCardEvent>() {
            @Override
            public void onEventMainThread(ShowUserCardEvent param) {
                seen.add("card:" + param.getUserCard().getMomoid());
            }
        };
        cards.register();
        CmpDispatcher.getInstance().register(this);
        // Both registrations are undone in finally, so a failing click cannot leave this instance
        // receiving events in later tests.
        try {
            windows.get(0).findViewById(R.id.cl_root_layout).performClick();
            idle();
        } finally {
            CmpDispatcher.getInstance().unregister(this);
            cards.unregister();
        }
        // The gift-target event must come before the card event, and both must name the clicked
        // star a.
        assertEquals("[a, card:a]", seen.toString());
        assertTrue(shown(windows.get(0), R.id.v_highlight));
        assertFalse(shown(windows.get(1), R.id.v_highlight));
        List<LiveApiServer.Call> picks = LiveApiServer.calls("/lv/room/multi/api/pickStar");
        assertEquals(1, picks.size());
        assertEquals("room1", picks.get(0).params.get("roomid"));
        assertEquals("a", picks.get(0).params.get("starid"));
        assertEquals("ra", LiveImHelper.getCurrentRoomId());

        assertTrue(shown(windows.get(1), R.id.txt_follow));
        windows.get(1).findViewById(R.id.txt_follow).performClick();
        idle();
        assertEquals("b", LiveApiServer.calls("/user/relation/follow").get(0).params.get("remoteid"));
        assertFalse(shown(windows.get(1), R.id.txt_follow));
        // Remove both checks that b is marked followed (TRUE) and clears that entry from the
        // shared LinkData singleton.
        assertEquals(Boolean.TRUE, LinkData.getInstance().getUserFollowMap().remove("b"));
    }

    @Test
    public void thePickBorderFollowsThePickedStarWhenAnSeiReordersTheWindows() {
        LiveActivity activity = openPickingViewer();
        IjkPlayer player = (IjkPlayer) activity.getPlayer().getRawPlayer();
        windows(activity).get(0).findViewById(R.id.cl_root_layout).performClick();
        idle();
        // This SEI lists B before A, which moves b into the first window.
        player.receiveSei(sei(2, "B", "A"));
        idle();
        // The windows are fetched again after the SEI, because the old list no longer matches the
        // new order.
        List<MultiRoomWindowView> windows = windows(activity);
        assertEquals("b", windows.get(0).getMomoId());
        assertFalse(shown(windows.get(0), R.id.v_highlight));
        assertTrue(shown(windows.get(1), R.id.v_highlight));
    }

    /** A viewer of a link model 36 room that picks stars, with the stars A and B seated. */
    private LiveActivity openPickingViewer() {
        // The settings answer is set before the viewer opens, so the room starts with
        // multi_window_select at 1.
        answerSettings("{\"multi_window_select\":1}");
        return openViewer(LINK, "A", "B");
    }
}
