/*
 * Exercises the parts of a guild hall 2 room that the owner and viewer modes share. Owner tests
 * open the hall as STAR with sub_mode 1 and OWNER_LINK, in which the owner sits at seat 0 and
 * guest g1 at seat 1, each 432x368. They reach the seats through the owner window component.
 * Viewer tests open it as "viewer1" with LINK and lay out the seats by SEI. Battle and PK states
 * arrive as IM pushes. Private helpers walk the decor view to find visible views, so overlays are
 * checked by their class names rather than by ids.
 */
package com.talvetra.molive.connect.guildhall2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.guildhall.views.GuildHallMenuParentView;
import com.talvetra.molive.connect.guildhall2.owner.GuildHallOwnerWindow;
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent;
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom;
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall;
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleLua;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleSlayInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleStrikeInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallRandToolInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;
import com.talvetra.mls.GlobalEvent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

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
    /** The owner (STAR, link id 21) and a guest (g1, 22) on the hall's seats. */
    private static final String OWNER_LINK = "{\"conference_data\":{\"multiMode\":16,\"list\":["
            + "{\"momoid\":\"1001\",\"agora_momoid\":\"21\",\"positionIndex\":0,\"name\":\"Owner\",\"window\":{\"x\":0,\"y\":0,\"w\":432,\"h\":368}},"
            + "{\"momoid\":\"g1\",\"agora_momoid\":\"22\",\"positionIndex\":1,\"name\":\"Guest\",\"window\":{\"x\":432,\"y\":0,\"w\":432,\"h\":368}}]}}";

    @Test
    public void theManagePanelShowsTheWaitingListFromTheServerAndItsPushes() {
        // The config and the waiting list are answered before the room opens, so the first
        // requests the panel makes already get them.
        LiveApiServer.answer("/room/hall/config", "{\"ec\":0,\"data\":{\"audienceApply\":true,\"windowSettingSwitch\":1}}");
        LiveApiServer.answer("/room/hall/waitList", "{\"ec\":0,\"data\":{\"list\":[{\"avatar\":\"http://a/w1.jpg\"}]}}");
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK, "gh2_src");
        GuildHallMenuParentView menu = find(activity.getWindow().getDecorView(), GuildHallMenuParentView.class);
        TextView waiting = menu.getLinkManagerView().findViewById(R.id.tvMsg);
        // The list holds one waiting user, so the panel shows a count of 1 in its text.
        assertEquals("1人新申请", waiting.getText().toString());
        assertTrue(menu.getSwitchModeView().getVisibility() == View.VISIBLE);
        // asked once when the panel is bound and again once the hall's config is in
        assertEquals(2, LiveApiServer.calls("/room/hall/waitList").size());
        // The push carries a count of 3 but only one user. The text follows the pushed count, not
        // the length of the list.
        LiveImHelper.deliver(new PbHallUpdateWaitList(new DownProtos.HallUpdateWaitList(37, 3,
                Collections.singletonList(new DownProtos.HallUpdateWaitList.WaitUser("http://a/w2.jpg")))));
        idle();
        assertEquals("3人新申请", waiting.getText().toString());
    }

    @Test
    public void theHallsHostIsNotAddedToItsSeatList() {
        // A host entry under "mc" (m1, link id 41) is added next to the seat list. The list must
        // still hold only the owner and g1, two entries.
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK.replace("]}}", "],\"mc\":[{\"momoid\":\"m1\",\"agora_momoid\":\"41\",\"positionIndex\":2}]}}"), "gh2_src");
        assertEquals(2, activity.getLiveData().getProfileLink().getConference_data().getList().size());
    }

    @Test
    public void theOwnerTapsAGuestsSeatToClearItsStarLightMuteItAndTakeItOffline() {
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK, "gh2_src");
        // valueAt(1) goes by ascending key, so it is g1's window, the seat after the owner's.
        View guest = ownerSeats().valueAt(1).getView();
        // The seat menu closes after each choice, so the guest seat is tapped again before each of
        // the three picks.
        tapSeat(guest);
        assertEquals(List.of("标签修改", "星光清零", "静音", "送礼", "结束联屏", "查看资料卡"), menuItems());
        pick("星光清零");
        // Each action goes to its own endpoint and names the guest through remoteid "g1", or
        // through type "1" for the voice setting.
        assertEquals("g1", LiveApiServer.calls("/room/link/clearGuestScore").get(0).params.get("remoteid"));
        tapSeat(guest);
        pick("静音");
        assertEquals("1", LiveApiServer.calls("/room/fulltime/audioVoiceSettings").get(0).params.get("type"));
        tapSeat(guest);
        pick("结束联屏");
        assertEquals("g1", LiveApiServer.calls("/room/fulltime/closeConn").get(0).params.get("remoteid"));
    }

    @Test
    public void theOwnerOpensTheTagEditorOfAGuestOnASeatWithoutExtJson() {
        // The replace adds an avatar before every positionIndex, and neither seat has an extJson.
        // This shows that the tag editor opens without one.
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK.replace("\"positionIndex\"", "\"avatar\":\"http://a/g.jpg\",\"positionIndex\""), "gh2_src");
        tapSeat(ownerSeats().valueAt(1).getView());
        pick("标签修改");
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The tag field starts with g1's seat number, 1.
        assertEquals("1号", ((TextView) popup.getContentView().findViewById(R.id.et_tag)).getText().toString());
    }

    @Test
    public void theOwnerMovesAGuestToTheLeadSeatByItsFollowChipAndFollowsOneByItsSwitch() {
        // Guest g2 is appended on seat 2, below the owner's window at y 368.
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK.replace("]}}", ",{\"momoid\":\"g2\",\"agora_momoid\":\"23\",\"positionIndex\":2,"
                + "\"name\":\"Guest2\",\"window\":{\"x\":0,\"y\":368,\"w\":432,\"h\":368}}]}}"), "gh2_src");
        GuildHallWindowView2 guest2 = ownerSeats().valueAt(2);
        // Tapping g2's follow chip as owner sends changePosition, with g1 as the lead momoid and
        // g2 as the moved momoid.
        guest2.getView().findViewById(R.id.tv_online_follow).performClick();
        idle();
        LiveApiServer.Call swap = LiveApiServer.calls("/room/hall/changePosition").get(0);
        assertEquals(List.of(ROOM, "g1", "g2"), List.of(swap.params.get("roomid"), swap.params.get("lead_momoid"), swap.params.get("momoid")));
        // The director switch view follows g2 through /user/relation/follow, and after that g2's
        // follow chip is hidden.
        guest2.getView().findViewById(R.id.v_online_switch_director).performClick();
        idle();
        assertEquals("g2", LiveApiServer.calls("/user/relation/follow").get(0).params.get("remoteid"));
        assertFalse(shown(guest2.getView(), R.id.tv_online_follow));
    }

    @Test
    public void theOwnerTapsAnEmptySeatToInviteAStarByTheHallsGoto() {
        // The goto is escaped a second time because it sits as a string inside the config JSON.
        LiveApiServer.answer("/room/hall/config", "{\"ec\":0,\"data\":{\"inviteSlaveGoto\":\"" + testGoto("invite").replace("\"", "\\\"") + "\"}}");
        // The seat at index 2 has a window but no user, so the hall treats it as empty.
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK.replace("]}}", ",{\"positionIndex\":2,\"window\":{\"x\":0,\"y\":368,\"w\":432,\"h\":368}}]}}"), "gh2_src");
        tapSeat(ownerSeats().valueAt(2).getView());
        // Tapping the empty seat runs the hall's inviteSlaveGoto, and the test records it as
        // "invite".
        assertEquals(List.of("invite"), gotos);
    }

    @Test
    public void inAHallBattleTheOwnerMutesTheRivalHosts() {
        // The profile already marks a battle with guildHallPKType 1. The test below leaves that
        // field out and checks that the round push alone is enough.
        openRoom(STAR, "\"sub_mode\":1,\"guildHallPKType\":1", OWNER_LINK, "gh2_src");
        deliverRound("{\"stage\":2,\"remoteChannelId\":\"900\",\"selfUsers\":[{\"momoid\":\"1001\",\"encryptId\":\"21\",\"positionIndex\":1,\"isHost\":1,"
                + "\"windowW\":432,\"windowH\":368}],\"rivalUsers\":[{\"momoid\":\"r1\",\"encryptId\":\"31\",\"positionIndex\":2,\"isHost\":1,"
                + "\"hallId\":\"h2\",\"windowX\":432,\"windowW\":432,\"windowH\":368}]}");
        // valueAt(1) is now the rival host r1 (link id 31, hall h2), placed at windowX 432 beside
        // the owner.
        View rival = ownerSeats().valueAt(1).getView();
        tapSeat(rival);
        assertEquals(List.of("静音对方主持", "静音对方主持外主播", "查看资料卡"), menuItems());
        pick("静音对方主持");
        LiveApiServer.Call mute = LiveApiServer.calls("/room/hall/battleMute").get(0);
        // The mute is sent for the rival's hall h2, with role "host" and type "1". Link id 31 is
        // also muted locally in the publish view.
        assertEquals(List.of("h2", "host", "1"), List.of(mute.params.get("roomid"), mute.params.get("role"), mute.params.get("type")));
        assertTrue(activity.getPublishView().isRemoteAudioMuted(31));
        tapSeat(rival);
        // Once the rival host is muted, the first menu item becomes the matching undo label.
        assertEquals("取消静音对方主持", menuItems().get(0));
    }

    @Test
    public void aHallBattleStartingWithTheOwnerInTheRoomGivesTheRivalSeatTheBattleMenu() {
        openRoom(STAR, "\"sub_mode\":1", OWNER_LINK, "gh2_src");
        deliverRound("{\"stage\":2,\"remoteChannelId\":\"900\",\"selfUsers\":[{\"momoid\":\"1001\",\"encryptId\":\"21\",\"positionIndex\":1,\"isHost\":1,"
                + "\"windowW\":432,\"windowH\":368}],\"rivalUsers\":[{\"momoid\":\"r1\",\"encryptId\":\"31\",\"positionIndex\":2,\"isHost\":1,"
                + "\"hallId\":\"h2\",\"windowX\":432,\"windowW\":432,\"windowH\":368}]}");
        tapSeat(ownerSeats().valueAt(1).getView());
        assertEquals(List.of("静音对方主持", "静音对方主持外主播", "查看资料卡"), menuItems());
    }

    @Test
    public void aGuestFromAnotherServerIsMutedAsTheLinkSaysAndTheOwnerMayMuteTheOtherSide() {
        // The link's ext sets outSideSlaverMuteType 2, and g1's extJson marks g1 as an outside
        // slaver.
        String link = OWNER_LINK.replace("{\"conference_data\"", "{\"ext\":\"{\\\"outSideSlaverMuteType\\\":2}\",\"conference_data\"")
                .replace("\"name\":\"Guest\",", "\"name\":\"Guest\",\"extJson\":\"{\\\"isOutSideSlaver\\\":1}\",");
        openRoom(STAR, "\"sub_mode\":1", link, "gh2_src");
        // The outside guest's link id 22 starts muted, while the owner's id 21 keeps its audio.
        assertTrue(activity.getPublishView().isRemoteAudioMuted(22));
        assertFalse(activity.getPublishView().isRemoteAudioMuted(21));
        ownerSeats().valueAt(1).getView().findViewById(R.id.iv_mute_cross_server).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认关闭对方声音", Shadows.shadowOf(confirm).getMessage().toString());
        // The cross-server mute takes effect only after the confirm dialog's positive button. It
        // then sends type "2".
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2", LiveApiServer.calls("/room/hall/muteCrossServer").get(0).params.get("type"));
    }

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
        // Bob has "follow":1 in LINK, so only Ann's seat shows the follow chip.
        assertFalse(shown(bob, R.id.tv_online_follow));
    }

    @Test
    public void aBloodBattleShowsEachSeatsBloodAndMarksTheDead() {
        openHall("viewer1", LINK);
        sendSei(1, "11", "12");
        // Ann has 50 of 100 blood and bloodStatus 1. Bob has 0 of 100 and bloodStatus 3.
        deliverRound("{\"stage\":3,\"bloodMode\":1,\"selfUsers\":[{\"momoid\":\"a\",\"encryptId\":\"11\",\"positionIndex\":1,"
                + "\"bloodStatus\":1,\"currentBloodScore\":50,\"totalBloodScore\":100}],\"rivalUsers\":[{\"momoid\":\"b\",\"encryptId\":\"12\","
                + "\"positionIndex\":1,\"bloodStatus\":3,\"currentBloodScore\":0,\"totalBloodScore\":100}]}");
        View ann = seats().get(0).getView();
        View bob = seats().get(1).getView();
        assertTrue(shown(ann, R.id.iv_battle_kill_progress));
        assertTrue(ann.getLayoutParams().width > 0);
        // The progress bar width is the seat width scaled by 50/100, so it is half of Ann's seat
        // width.
        assertEquals(ann.getLayoutParams().width / 2, ann.findViewById(R.id.iv_battle_kill_progress).getLayoutParams().width);
        assertEquals("50", ((TextView) ann.findViewById(R.id.tv_blood_count)).getText().toString());
        assertFalse(shown(ann, R.id.fl_hall_battle_kill_dead));
        // Bob's status 3 shows the dead mark and hides his progress bar.
        assertTrue(shown(bob, R.id.fl_hall_battle_kill_dead));
        assertFalse(shown(bob, R.id.iv_battle_kill_progress));
    }

    @Test
    public void theRandomToolShowsTheDrawnSeatsOrder() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        // The draw result names only "a", so Bob's seat shows no order icon.
        LiveImHelper.deliver(new PbHallRandToolInfo(new Gson().fromJson("{\"randSvgaUrl\":\"http://a/rand.svga\","
                + "\"randResultList\":[{\"momoid\":\"a\",\"randIndex\":1,\"randResultIconUrl\":\"http://a/1.png\"}]}", DownProtos.HallRandToolInfo.class)));
        idle();
        assertTrue(shown(seats().get(0).getView(), R.id.iv_random_sequence));
        assertFalse(shown(seats().get(1).getView(), R.id.iv_random_sequence));
    }

    @Test
    public void pickingAStarMakesItTheTargetOfGiftsAndProducts() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        // Picking "b" sets both the gift target and the product room. The room "rb" comes from
        // Bob's extJson in LINK.
        CmpDispatcher.getInstance().sendEvent(new GuildHallPickEvent("b", "from_gift", false));
        idle();
        assertEquals("b", CmpDispatcher.getInstance().sendCall(new GetSelectedGiftUserCall()).getMomoId());
        GuildHallUserRoom room = CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarRoomCall());
        assertEquals(new GuildHallUserRoom("b", "rb"), room);
    }

    /**
     * Ann is the blue side and Bob the red side, and both PK tests reuse them.
     */
    private static final List<DownProtos.HallPKUser> BLUE = Collections.singletonList(new DownProtos.HallPKUser("a", "Ann", "", 10));
    private static final List<DownProtos.HallPKUser> RED = Collections.singletonList(new DownProtos.HallPKUser("b", "Bob", "", 20));

    @Test
    public void aGuildPkShowsItsTimerUntilItsEndStage() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        // Stage 2 of a non-team PK shows the timer, and stage 4 removes it.
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(2, false, 10, 20, 60, BLUE, RED)));
        idle();
        assertTrue(shownViews().contains("GuildHallPkTimerView"));
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(4, false, 10, 20, 0, BLUE, RED)));
        idle();
        assertFalse(shownViews().contains("GuildHallPkTimerView"));
    }

    @Test
    public void aTeamGuildPksOpeningAndScoreBoardLeaveAtItsEndStage() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        // Team PK stage 1 brings the opening animation, and stage 2 the score board. Stage 4
        // clears both.
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(1, true, 0, 0, 60, BLUE, RED)));
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(2, true, 10, 20, 60, BLUE, RED)));
        idle();
        assertTrue(shownViews().containsAll(List.of("GuildHallBeginPkAnimView", "GuildHallPkScoreBoardView")));
        LiveImHelper.deliver(new PbGuildHallPKInfo(new DownProtos.UpdateHallPKInfo(4, true, 10, 20, 0, BLUE, RED)));
        idle();
        assertFalse(shownViews().contains("GuildHallBeginPkAnimView"));
        assertFalse(shownViews().contains("GuildHallPkScoreBoardView"));
    }

    @Test
    public void aHallBattleRoundShowsItsScoreBarAndCountdownUntilTheHallComesBack() {
        openHall("viewer1", LINK);
        sendSei(1, "11", "12");
        // Stage 3 of a battle round shows the score bar and the countdown. Stage 5 takes both away
        // again.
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
        // A strike alone shows the strike view but not the slay banner, which waits for the slay
        // push.
        LiveImHelper.deliver(new PbHallBattleStrikeInfo(new DownProtos.HallBattleStrikeInfo(20, 20, 2f)));
        idle();
        assertTrue(shownViews().contains("StrikeView"));
        assertFalse(shownViews().contains("PkSlayView"));
        LiveImHelper.deliver(new PbHallBattleSlayInfo(new DownProtos.HallBattleSlayInfo(1, 1, 100, 30, 20, "")));
        idle();
        assertTrue(shownViews().contains("PkSlayView"));
    }

    @Test
    public void theOwnerEndsTheBattleFromItsTimerAtOnceInThePunishmentElseAfterAsking() {
        openRoom(STAR, "\"sub_mode\":1,\"guildHallPKType\":1", OWNER_LINK, "gh2_src");
        // In stage 2 a tap on the timer's close button asks first, and only the positive button
        // sends /room/hall/state.
        deliverRound("{\"stage\":2,\"countdown\":30}");
        activity.findViewById(R.id.iv_pk_arena_timer_close).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提前结束 pk", Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ROOM, LiveApiServer.calls("/room/hall/state").get(0).params.get("roomid"));
        // In stage 4 the same tap sends a second state request without a dialog button being
        // pressed, for two requests in all.
        deliverRound("{\"stage\":4,\"countdown\":30}");
        activity.findViewById(R.id.iv_pk_arena_timer_close).performClick();
        idle();
        assertEquals(2, LiveApiServer.calls("/room/hall/state").size());
    }

    @Test
    public void aBattleMessageForTheLuaPagesGoesThroughTheRoomsBridge() {
        openHall("viewer1", LINK);
        // The Lua message becomes a "HallBattle" GlobalEvent whose params map the message's name
        // to its JSON text.
        LiveImHelper.deliver(new PbHallBattleLua(new DownProtos.HallBattleLua("rank", "{\"top\":\"a\"}")));
        idle();
        List<GlobalEvent> sent = GlobalEvent.sent();
        GlobalEvent last = sent.get(sent.size() - 1);
        assertEquals("HallBattle", last.name);
        assertEquals(Collections.singletonMap("rank", "{\"top\":\"a\"}"), last.params);
    }

    /**
     * Parses the round with Gson into the proto class, delivers it as an IM push, and idles so its
     * handlers have run when the test returns.
     */
    private void deliverRound(String json) {
        LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson(json, DownProtos.HallBattleRoundInfo.class)));
        idle();
    }

    /** The classes of the views the user sees in the room. */
    private List<String> shownViews() {
        List<String> names = new ArrayList<>();
        // Starts from the decor view, so dialogs in their own windows are not included.
        collect(activity.getWindow().getDecorView(), names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        // A non-visible view ends the walk for its whole subtree. Children of a hidden parent are
        // therefore left out even when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Records only the simple class name, so two views of the same class add two equal
        // entries.
        names.add(view.getClass().getSimpleName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /** The owner's seat windows. */
    private SparseArray<GuildHallWindowView2> ownerSeats() {
        // The SparseArray is the owner layouter's own map. Callers read it by position with
        // valueAt, which follows ascending key order.
        return ownerWindow().getConnectLayouter().getWindowViews();
    }

    private GuildHallOwnerWindow ownerWindow() {
        // Looks only at the root component's direct children and returns the first owner window.
        // It returns null when there is none, and ownerSeats then fails on it.
        for (AbsComponent<?> child : activity.getRootComponent().getChildren()) {
            if (child instanceof GuildHallOwnerWindow) {
                return (GuildHallOwnerWindow) child;
            }
        }
        return null;
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the type. A matching parent
     * wins over its children.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapSeat(View seat) {
        // The click goes to the seat's cl_root_layout, and idle() then lets the menu or goto it
        // starts come up.
        seat.findViewById(R.id.cl_root_layout).performClick();
        idle();
    }

    private static boolean shown(View root, int id) {
        // Checks only the view's own visibility, not that of its parents. An id missing under root
        // makes findViewById return null, and the call then throws.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
