/*
 * Drives the viewer's side of a guild hall 2 room from the outside. Each test opens the hall as
 * "viewer1" with a link JSON, then feeds it the inputs a live room gets: stream SEI through the
 * player, IM pushes through LiveImHelper, EventCenter events, gotos and taps. It then checks the
 * seat windows, the dialogs Robolectric records and the requests LiveApiServer has logged. Every
 * input is followed by idle() so that posted main-thread work has run before anything is read.
 */
package com.talvetra.molive.connect.guildhall2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.guildhall2.mask.ChangeLinkTypeEvent;
import com.talvetra.molive.connect.guildhall2.mask.MaskChoiceDialog;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent;
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent;
import com.talvetra.molive.foundation.eventcenter.event.HallMaskModeStatusCall;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkStarInviteUserLink;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs;
import com.talvetra.molive.foundation.innergoto.InnerGoto;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.beauty.event.PublishUIEnableCall;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The viewer's guild hall 2 (GuildHallRoom) in a room of link model 37 opened through a goto.
 */
public class GuildHallAudienceTest extends GuildHall2TestBase {

    @Test
    public void theStreamSeiLaysTheSeatsOutAndABattleSeiSwitchesToTheBattleLink() {
        // LINK puts Ann on seat 1 and Bob on seat 2, and "viewer1" is on neither seat, so the room
        // has to pick the viewer's hall mode.
        openHall("viewer1", LINK);
        assertNotNull(viewer());
        assertEquals(ILiveActivity.LiveMode.GuildHallRoom, activity.getLiveMode());
        // Business type 124 belongs to the plain hall. The battle SEI further down switches it to
        // 126.
        assertEquals(124, activity.getPlayer().getBusinessType());

        // With styp 0 the SEI places link ids 11 and 12 at x 0 and x 0.5, each half the width
        // wide.
        sendSei(0, "11", "12");
        List<GuildHallWindowView2> seats = seats();
        assertEquals(2, seats.size());
        assertEquals("Ann", seats.get(0).getName());
        assertEquals("Bob", seats.get(1).getName());
        // The seats touch edge to edge: Bob's left edge equals Ann's right edge.
        assertEquals(seats.get(1).getView().getLeft(), seats.get(0).getView().getRight());

        // With styp 1 the SEI uses canvas pixels instead: x is 0 and 432, and each seat is 432
        // wide on the 864-wide canvas.
        sendSei(1, "11", "12");
        assertEquals(126, activity.getPlayer().getBusinessType());
        assertEquals(1, activity.getLiveData().getProfile().getGuildHallPKType());
    }

    @Test
    public void inAMaskRoomTheStartLinkPanelAsksTheLinkTypeThenPreLinksAndApplies() {
        // maskMode 1 travels inside the link's ext string, and the list is empty, so the viewer
        // holds no seat.
        openHall("viewer1", "{\"ext\":\"{\\\"maskMode\\\":1}\",\"conference_data\":{\"list\":[]}}");
        assertTrue(CmpDispatcher.getInstance().sendCall(new HallMaskModeStatusCall()));
        // In a mask room the hall answers the mask call with true and the publish-UI call with
        // false.
        assertFalse(CmpDispatcher.getInstance().sendCall(new PublishUIEnableCall()));
        InnerGoto.execute("goto_show_start_link_panel", activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaskChoiceDialog && dialog.isShowing());
        // Opening the panel alone must not apply. The apply request waits for a link type to be
        // chosen.
        assertTrue(LiveApiServer.calls("/connect/apply").isEmpty());

        // Picking iv_video leads to linkType "1", and the scene is "preLink" because the viewer is
        // not linked yet.
        dialog.findViewById(R.id.iv_video).performClick();
        dialog.findViewById(R.id.btn_connect_ok).performClick();
        idle();
        LiveApiServer.Call preLink = LiveApiServer.calls("/social/hall/submitLinkType").get(0);
        assertEquals("preLink", preLink.params.get("scene"));
        assertEquals("1", preLink.params.get("linkType"));
        assertEquals(ROOM, preLink.params.get("hallRoomid"));
        LiveApiServer.Call apply = LiveApiServer.calls("/connect/apply").get(0);
        assertEquals("goto", apply.params.get("src"));
        assertEquals(ROOM, apply.params.get("roomid"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLinkedViewerChangesTheirOwnLinkType() {
        // "viewer1" sits on seat 1 with link id 21, so a link-type change asked for "viewer1" is
        // made as a linked user.
        openHall("viewer1", "{\"conference_data\":{\"list\":[{\"momoid\":\"viewer1\",\"agora_momoid\":\"21\",\"positionIndex\":1}]}}");
        EventCenter.post(new ChangeLinkTypeEvent("viewer1"));
        idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof MaskChoiceDialog && panel.isShowing());
        // iv_audio maps to linkType "2", where iv_video in the test above maps to "1".
        panel.findViewById(R.id.iv_audio).performClick();
        panel.findViewById(R.id.btn_connect_ok).performClick();
        idle();
        LiveApiServer.Call change = LiveApiServer.calls("/social/hall/submitLinkType").get(0);
        assertEquals("linked", change.params.get("scene"));
        assertEquals("2", change.params.get("linkType"));
        assertEquals(ROOM, change.params.get("hallRoomid"));
        assertFalse(panel.isShowing());
    }

    @Test
    public void theStarsInvitationIsAgreedByItsGotoOrTurnedDown() {
        openHall("viewer1", LINK);
        // The invitation carries its own goto ("seat"). Agreeing should run that goto and send no
        // refusal.
        LiveImHelper.deliver(new PbLinkStarInviteUserLink(new DownProtos.Link.LinkStarInviteUserLink("Join us", testGoto("seat"))));
        idle();
        AlertDialog invitation = ShadowAlertDialog.getLatestAlertDialog();
        invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("seat"), gotos);
        assertTrue(LiveApiServer.calls("/connect/cancelOffer").isEmpty());

        // A second invitation is delivered because the first dialog has already been answered.
        LiveImHelper.deliver(new PbLinkStarInviteUserLink(new DownProtos.Link.LinkStarInviteUserLink("Join us", testGoto("seat"))));
        idle();
        // Dismissing the dialog without pressing a button counts as turning the invitation down.
        // This sends cancelOffer with the refusal reason.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        LiveApiServer.Call refusal = LiveApiServer.calls("/connect/cancelOffer").get(0);
        assertEquals("user_refuse_link_invitation", refusal.params.get("reason"));
        assertEquals(ROOM, refusal.params.get("roomid"));
    }

    @Test
    public void leavingWhileLinkedLeavesTheLinkFirst() {
        openHall("viewer1", "{\"conference_data\":{\"list\":[{\"momoid\":\"viewer1\",\"agora_momoid\":\"21\",\"positionIndex\":1}]}}");
        // A link list that already has "viewer1" on a seat makes the viewer online as soon as the
        // room opens.
        assertTrue(viewer().isLinkOnline());
        // The first back press only closes the link (/connect/close for ROOM) and keeps the
        // activity open. Only the second back press finishes it.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(ROOM, LiveApiServer.calls("/connect/close").get(0).params.get("roomid"));
        assertFalse(viewer().isLinkOnline());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followThumbsAndEmotionPushesReachTheSeatsAndAQuitStarIsReported() {
        openHall("viewer1", LINK);
        sendSei(0, "11", "12");
        GuildHallWindowView2 bob = seats().get(1);
        // Bob's seat already has its follow chip hidden by "follow":1 in LINK. The event confirms
        // that a follow of "b" keeps it that way.
        EventCenter.post(new FollowChangedEvent("b", true));
        idle();
        assertEquals(View.GONE, bob.getView().findViewById(R.id.tv_online_follow).getVisibility());

        LiveImHelper.deliver(new PbThumbs(new DownProtos.Pay.Thumbs("a", 99)));
        // Advancing the main looper clock by two seconds, rather than only idling, lets work
        // posted with a delay of up to two seconds run before the rank text is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("·第1名", ((TextView) seats().get(0).getView().findViewById(R.id.tv_online_thumb)).getText().toString());

        // The emotion is addressed to "a", so only Ann's seat may show the audio emotion view, and
        // Bob's stays gone.
        LiveImHelper.deliver(new ChooseEmotionEvent(new ChooseEmotionEvent.ChooseEmotion("a",
                new EmotionListEntity.DataBean.EmotionsBean("e1", "http://a/e1.gif"))));
        idle();
        assertEquals(View.VISIBLE, seats().get(0).getView().findViewById(R.id.v_audio_emotion).getVisibility());
        assertEquals(View.GONE, bob.getView().findViewById(R.id.v_audio_emotion).getVisibility());

        LiveImHelper.deliver(new PbStarQuit(new DownProtos.StarQuit("b")));
        idle();
        // src_roomid "555" comes from the source "m49999-roomid555-x" that openHall passes when it
        // opens the room.
        LiveApiServer.Call report = LiveApiServer.calls("/room/hall/userReport").get(0);
        assertEquals("555", report.params.get("src_roomid"));
        assertEquals("b", report.params.get("starid"));
    }

    @Test
    public void aLinkedViewersSeatTakesTheBattleMenuWhenABattleStartsAndItsCardAgainWhenItEnds() {
        // The replace takes Bob off seat 2 and puts "viewer1", with link id 21, there instead. The
        // viewer's own seat is therefore the second window.
        openHall("viewer1", LINK.replace("\"momoid\":\"b\",\"agora_momoid\":\"12\"", "\"momoid\":\"viewer1\",\"agora_momoid\":\"21\""));
        sendSei(0, "11", "21");
        View own = seats().get(1).getView().findViewById(R.id.cl_root_layout);
        List<String> cards = new ArrayList<>();
        // The subscriber records which users' cards are asked for. With it the test can tell a
        // card from a menu when the own seat is tapped.
        EventSubscriber<ShowUserCardEvent> cardEvents = new EventSubscriber<ShowUserCardEvent>() {
            @Override
            public void onEventMainThread(ShowUserCardEvent event) {
                cards.add(event.getUserCard().getMomoid());
            }
        };
        cardEvents.register();
        try {
            // Stage 2 with "viewer1" in selfUsers starts a battle, and the styp 1 SEI that follows
            // lays the seats out as a battle.
            LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson("{\"stage\":2,\"selfUsers\":[{\"momoid\":\"a\",\"encryptId\":\"11\","
                    + "\"positionIndex\":1},{\"momoid\":\"viewer1\",\"encryptId\":\"21\",\"positionIndex\":2}]}", DownProtos.HallBattleRoundInfo.class)));
            sendSei(1, "11", "21");
            own.performClick();
            idle();
            // During the battle, tapping the own seat opens the battle menu and asks for no user
            // card.
            assertTrue(cards.isEmpty());
            assertEquals(List.of("静音", "送礼", "结束联屏", "查看资料卡"), menuItems());

            // Stage 5, together with a styp 0 SEI, returns to the plain hall, and a tap on the own
            // seat asks for viewer1's card again.
            LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson("{\"stage\":5}", DownProtos.HallBattleRoundInfo.class)));
            sendSei(0, "11", "21");
            own.performClick();
            idle();
            assertEquals(List.of("viewer1"), cards);
        } finally {
            // Unregistering in finally keeps the subscriber from staying registered for later
            // tests when an assertion fails.
            cardEvents.unregister();
        }
    }
}
