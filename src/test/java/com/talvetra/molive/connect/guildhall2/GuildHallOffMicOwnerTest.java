/*
 * Robolectric test of the hall owner off the mic in the owner's own hall room. It opens the room
 * with sub_mode 0 and checks three things in turn: the create-room call, and the business type and
 * URL of the player found in the media layout. It then feeds the player an SEI layout and reads
 * the owner presenter's seats from a freshly attached manager-room mode. Next, hall battle
 * messages switch the business type and switch it back. Last, the back-press menu ends the live,
 * which closes the room and finishes the activity.
 */
package com.talvetra.molive.connect.guildhall2;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.guildhall2.ownerWithoutOnline.GuildHallOwnerPresenter;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo;
import com.talvetra.molive.gui.activities.live.TransparentWebActivity;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hall owner off the mic (sub_mode 0) in the owner's own hall room.
 */
public class GuildHallOffMicOwnerTest extends GuildHall2TestBase {

    @Test
    public void theOwnerOffTheMicCreatesTheRoomPlaysItsSeatsAndLeavesByTheExitDialog() {
        // The profile extras give sub_mode 0 and master_live 0. The assertions that follow expect
        // these to land in the manager-room mode and to create the room once.
        openRoom(STAR, "\"sub_mode\":0,\"master_live\":0", LINK, "live_home");
        assertEquals(ILiveActivity.LiveMode.GuildHallManagerRoom, activity.getLiveMode());
        assertEquals(ROOM, LiveApiServer.calls("/room/fulltime/createRoom").get(0).params.get("roomid"));
        // The player is not a fixed child of layoutMedia, so it is found by the depth-first search
        // in player() below.
        DecoratePlayer player = player(activity.getViewHolder().layoutMedia);
        assertEquals(124, player.getBusinessType());
        assertEquals("rtmp://live/room1", player.getPlayerInfo().getUrl());

        ((IjkPlayer) player.getRawPlayer()).receiveSei("{\"canvas\":{\"w\":864,\"h\":736},\"info\":{\"mode\":37,\"styp\":16,\"cuids\":["
                + "{\"id\":\"11\",\"x\":0,\"y\":0,\"w\":432,\"h\":368},{\"id\":\"12\",\"x\":432,\"y\":0,\"w\":432,\"h\":368}]}}");
        // The SEI above puts two 432x368 cells for ids 11 and 12 side by side on an 864x736
        // canvas. Idling lets it be handled before the seats are read, and the two-seat count
        // below matches those two cells.
        idle();
        ModeHarness harness = new ModeHarness(activity);
        // The cast also checks that attaching this manager-room mode yields the owner presenter,
        // whose adapter holds the seat views.
        GuildHallOwnerPresenter owner = (GuildHallOwnerPresenter) harness.attachNewLink(new GuildHallManagerRoomMode(harness.anchorCallbacks()));
        SparseArray<GuildHallWindowView2> seats = owner.getAdapter().getWindowViews();
        assertEquals(2, seats.size());
        assertEquals("a", seats.valueAt(0).getWindowData().getMomoid());

        // a hall battle round (stage 2): the battle's business type, until stage 5 restores the hall
        LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson("{\"stage\":2}", DownProtos.HallBattleRoundInfo.class)));
        idle();
        assertEquals(126, player.getBusinessType());
        LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson("{\"stage\":5}", DownProtos.HallBattleRoundInfo.class)));
        idle();
        assertEquals(124, player.getBusinessType());

        // The owner's back press opens a choice menu rather than finishing at once. It offers
        // "leave the live room" and "end the live", in that order.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("离开直播间", "结束直播"), menuItems());
        // Ending the live must call /room/close for this room and start the transparent web page
        // before the activity finishes.
        pick("结束直播");
        assertEquals(ROOM, LiveApiServer.calls("/room/close").get(0).params.get("roomid"));
        assertEquals(TransparentWebActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search for the first DecoratePlayer. It returns the view itself if it is one,
     * and otherwise tries each child in order and returns the first hit. The loop condition stops
     * at once for views that are not a ViewGroup, and null means no player anywhere below.
     */
    private static DecoratePlayer player(View view) {
        if (view instanceof DecoratePlayer) {
            return (DecoratePlayer) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DecoratePlayer player = player(((ViewGroup) view).getChildAt(i));
            if (player != null) {
                return player;
            }
        }
        return null;
    }
}
