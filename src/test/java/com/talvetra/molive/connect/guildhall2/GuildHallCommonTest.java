package com.talvetra.molive.connect.guildhall2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent;
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom;
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleSlayInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleStrikeInfo;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hall's shared parts (seat windows, the star picker, PK and battle overlays) in a guild hall 2
 * room opened through a goto.
 */
public class GuildHallCommonTest extends GuildHall2TestBase {

    @Test
    public void aSeatShowsItsUserOnlineWithAFollowChipUntilFollowed() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        View ann = seats().get(0).getView();
        View bob = seats().get(1).getView();
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.tv_online_name)).getText().toString());
        assertTrue(shown(ann, R.id.cl_online_layout));
        assertFalse(shown(ann, R.id.rl_wait_layout));
        assertTrue(shown(ann, R.id.tv_online_follow));
        assertFalse(shown(bob, R.id.tv_online_follow));
    }

    @Test
    public void aBloodBattleShowsEachSeatsBloodAndMarksTheDead() {
        openHall("viewer1", LINK);
        sendSei(1, "11", "12");
        deliverRound("{\"stage\":3,\"bloodMode\":1,\"selfUsers\":[{\"momoid\":\"a\",\"encryptId\":\"11\",\"positionIndex\":1,"
                + "\"bloodStatus\":1,\"currentBloodScore\":50,\"totalBloodScore\":100}],\"rivalUsers\":[{\"momoid\":\"b\",\"encryptId\":\"12\","
                + "\"positionIndex\":1,\"bloodStatus\":3,\"currentBloodScore\":0,\"totalBloodScore\":100}]}");
        View ann = seats().get(0).getView();
        View bob = seats().get(1).getView();
        assertTrue(shown(ann, R.id.iv_battle_kill_progress));
        assertEquals("50", ((TextView) ann.findViewById(R.id.tv_blood_count)).getText().toString());
        assertFalse(shown(ann, R.id.fl_hall_battle_kill_dead));
        assertTrue(shown(bob, R.id.fl_hall_battle_kill_dead));
        assertFalse(shown(bob, R.id.iv_battle_kill_progress));
    }

    @Test
    public void pickingAStarMakesItTheTargetOfGiftsAndProducts() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        CmpDispatcher.getInstance().sendEvent(new GuildHallPickEvent("b", "from_gift", false));
        idle();
        GuildHallUserRoom room = CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarRoomCall());
        assertEquals(new GuildHallUserRoom("b", "rb"), room);
    }

    @Test
    public void aGuildPkShowsItsTimerUntilItsEndStage() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        List<DownProtos.HallPKUser> blue = Collections.singletonList(new DownProtos.HallPKUser("a", "Ann", "", 10));
        List<DownProtos.HallPKUser> red = Collections.singletonList(new DownProtos.HallPKUser("b", "Bob", "", 20));
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(2, false, 10, 20, 60, blue, red)));
        idle();
        assertTrue(shownViews().contains("GuildHallPkTimerView"));
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(4, false, 10, 20, 0, blue, red)));
        idle();
        assertFalse(shownViews().contains("GuildHallPkTimerView"));
    }

    @Test
    public void aHallBattleRoundShowsItsScoreBarAndCountdownUntilTheHallComesBack() {
        openHall("viewer1", LINK);
        sendSei(1, "11", "12");
        deliverRound("{\"stage\":3,\"countdown\":30,\"selfScore\":30,\"rivalScore\":10}");
        assertTrue(shownViews().containsAll(List.of("GuildHallBattleScoreBoardView", "GuildHallBattleTimerView")));
        deliverRound("{\"stage\":5}");
        assertFalse(shownViews().contains("GuildHallBattleScoreBoardView"));
        assertFalse(shownViews().contains("GuildHallBattleTimerView"));
    }

    @Test
    public void aStrikeInTheBattleShowsItsTimerAndAnActivatedSlayItsBanner() {
        openHall("viewer1", LINK);
        sendSei(1, "11", "12");
        deliverRound("{\"stage\":2,\"countdown\":30}");
        LiveImHelper.deliver(new PbHallBattleStrikeInfo(new DownProtos.HallBattleStrikeInfo(20, 20, 2f)));
        idle();
        assertTrue(shownViews().contains("StrikeView"));
        assertFalse(shownViews().contains("PkSlayView"));
        LiveImHelper.deliver(new PbHallBattleSlayInfo(new DownProtos.HallBattleSlayInfo(1, 1, 100, 30, 20, "")));
        idle();
        assertTrue(shownViews().contains("PkSlayView"));
    }

    private void deliverRound(String json) {
        LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson(json, DownProtos.HallBattleRoundInfo.class)));
        idle();
    }

    /** The classes of the views the user sees in the room. */
    private List<String> shownViews() {
        List<String> names = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        names.add(view.getClass().getSimpleName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
