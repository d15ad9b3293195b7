/*
 * Robolectric tests of the viewer side of a guild hall, covering several parts. One is the seat
 * windows, of window type 112, which the profile link and the stream SEI lay out. Others are the
 * menus a tap on a seat offers and the gift recipient that the CmpDispatcher calls report. The
 * rest cover how IM pushes and EventCenter events update the seats and the PK windows. Most tests
 * open the hall as viewer1 through openHall; one opens it as Ann, user a, who holds seat 1. The
 * test instance is itself a CmpDispatcher subscriber. While it and a test's own EventSubscribers
 * are registered they append to seen, so one list shows the order in which events from both buses
 * arrived.
 */
package com.talvetra.molive.connect.guildhall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager;
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent;
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent;
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent;
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall;
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall;
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbListActivityWindow;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGiftMenuSelectEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGuildHallActivityIconChangeEvent;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopEvent;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GuildHallViewerTest extends GuildHallTestBase {
    /**
     * JUnit builds a new instance for each test, so this starts empty every time; entries arrive
     * only while a subscriber that writes here is registered.
     */
    private final List<String> seen = new ArrayList<>();

    @OnCmpEvent
    public void onGiftMenuAction(GiftMenuActionEvent event) {
        // Records action and recipient id, such as show_gift_menu:b.
        seen.add(event.getAction() + ":" + event.getPanel().getMomoId());
    }

    @OnCmpEvent
    public void onActivityIcons(OnGuildHallActivityIconChangeEvent event) {
        // Records the icon change type, such as icons:0.
        seen.add("icons:" + event.getType());
    }

    @Test
    public void openingTheHallLaysOutItsEmptyWindows() {
        // An empty seat list still yields six windows of type 112, and the last of them shows its
        // waiting layout.
        openHall("viewer1", "{\"conference_data\":{\"list\":[]}}");
        assertEquals(ILiveActivity.LiveMode.GuildHallRoom, activity.getLiveMode());
        assertEquals(124, activity.getPlayer().getBusinessType());
        List<GuildHallWindowView> windows = windows();
        assertEquals(6, windows.size());
        assertEquals(112, windows.get(0).getWindowType());
        assertTrue(windows.get(5).rlWaitLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theWindowsFollowTheStreamLayoutAndItsMuteFlags() {
        openHall("viewer1", LINK);
        // Link ids 11 and 12 sit at x 0 and 0.5, each half the width; mu 2 leaves Ann's mute mark
        // hidden while mu 1 shows Bob's.
        sendSei("11:2", "12:1");
        List<GuildHallWindowView> windows = windows();
        // The SEI replaces the six default seats with only the two it lists.
        assertEquals(2, windows.size());
        ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) windows.get(0).getLayoutParams();
        ViewGroup.MarginLayoutParams second = (ViewGroup.MarginLayoutParams) windows.get(1).getLayoutParams();
        assertEquals(first.width, second.width);
        // The second left margin is one window width past the first, as x 0.5 against width 0.5
        // implies.
        assertEquals(first.width, second.leftMargin - first.leftMargin);
        // Link id 12 in the SEI is matched to Bob's momoid b through the profile link.
        assertEquals("b", windows.get(1).getMomoId());
        assertFalse(shown(windows.get(0), R.id.v_online_mute));
        assertTrue(shown(windows.get(1), R.id.v_online_mute));
    }

    @Test
    public void seatedUsersShowTheirNameTagRankFollowAndPkTeam() {
        LiveApiServer.answer("/room/hall/pkInfo", "{\"ec\":0,\"data\":{\"updateHallPKInfo\":{\"stage\":3,\"time\":60,"
                + "\"blueUsers\":[{\"momoid\":\"a\"}],\"redUsers\":[{\"momoid\":\"b\"}]}}}");
        openHall("viewer1", LINK.replace("{\"multiMode\"", "{\"isUpdateRelation\":true,\"multiMode\""));
        // One second is let pass so the pkInfo request for room1 goes out and its reply, a blue
        // and b red, is applied.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("room1", LiveApiServer.calls("/room/hall/pkInfo").get(0).params.get("roomid"));
        GuildHallWindowView ann = windows().get(0);
        GuildHallWindowView bob = windows().get(1);
        assertEquals("Ann", text(ann, R.id.tv_online_name));
        assertEquals("AB", text(ann, R.id.tv_online_tag));
        // Bob has no tag in his extJson, so his tag shows his seat number instead.
        assertEquals("2号", text(bob, R.id.tv_online_tag));
        // Ann's 12 points rank her first; Bob, with no score, is second.
        assertEquals("·第1名", text(ann, R.id.tv_online_thumb));
        assertEquals("·第2名", text(bob, R.id.tv_online_thumb));
        // Bob's follow 1 hides his chip; Ann, not followed, keeps hers.
        assertTrue(shown(ann, R.id.tv_online_follow));
        assertFalse(shown(bob, R.id.tv_online_follow));
        assertNotNull(((TextView) ann.findViewById(R.id.tv_online_tag)).getCompoundDrawables()[0]);
        assertEquals("TEAM_RED", bob.getTeam());
    }

    @Test
    public void tappingASeatOffersItsMenuAndMakesItsUserTheGiftRecipient() {
        openHall("viewer1", LINK);
        sendSei("11:2", "12:2");
        tap(windows().get(1), R.id.cl_root_layout);
        // A plain viewer gets only send gift and view profile card. The tap alone also makes Bob
        // the recipient that the three calls return, with his room rb, and moves the highlight to
        // his seat.
        assertEquals(Arrays.asList("送礼", "查看资料卡"), menuItems());
        assertEquals("b", CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarIdCall()));
        assertEquals("rb", CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarRoomCall()).getRoomId());
        assertEquals("b", CmpDispatcher.getInstance().sendCall(new GetSelectedGiftUserCall()).getMomoId());
        assertTrue(shown(windows().get(1), R.id.v_highlight));
        assertFalse(shown(windows().get(0), R.id.v_highlight));
    }

    @Test
    public void aSeatedViewerMutesThemselfOpensACardAndEndsTheirLink() {
        // Opening as a puts this viewer in seat 1; the RtcBroadcaster set as raw player lets the
        // test check local mute and online state.
        openHall("a", LINK);
        RtcBroadcaster rtc = new RtcBroadcaster(activity);
        activity.getPlayer().setRawPlayer(rtc);
        sendSei("11:2", "12:2");
        // Registered only around picking view profile card, so seen holds just the card for b.
        EventSubscriber<ShowUserCardEvent> cards = new EventSubscriber<ShowUserCardEvent>() {
            @Override
            public void onEventMainThread(ShowUserCardEvent param) {
                seen.add("card:" + param.getUserCard().getMomoid());
            }
        };
        cards.register();
        try {
            tap(windows().get(1), R.id.cl_root_layout);
            pick("查看资料卡");
        } finally {
            cards.unregister();
        }
        assertEquals("[card:b]", seen.toString());
        tap(windows().get(0), R.id.cl_root_layout);
        // On her own seat Ann gets mute, send gift, end link, view card and tag edit.
        assertEquals(Arrays.asList("静音", "送礼", "结束联屏", "查看资料卡", "标签修改"), menuItems());
        pick("静音");
        // Muting oneself reports hostLinkVoiceSettings type 3, mutes local audio and shows the
        // mark on seat 1.
        assertEquals("3", LiveApiServer.calls("/room/fulltime/hostLinkVoiceSettings").get(0).params.get("type"));
        assertTrue(rtc.isLocalAudioMuted());
        assertTrue(shown(windows().get(0), R.id.v_online_mute));
        tap(windows().get(0), R.id.cl_root_layout);
        pick("结束联屏");
        assertFalse(activity.getPlayer().isOnline());
    }

    @Test
    public void followingASeatUserHidesItsFollowChip() {
        LiveApiServer.answer("/user/relation/follow", "{\"ec\":0}");
        openHall("viewer1", LINK.replace("{\"multiMode\"", "{\"isUpdateRelation\":true,\"multiMode\""));
        GuildHallWindowView ann = windows().get(0);
        // Tapping Ann's chip sends a follow with remoteid a and hides the chip.
        tap(ann, R.id.tv_online_follow);
        assertEquals("a", LiveApiServer.calls("/user/relation/follow").get(0).params.get("remoteid"));
        assertFalse(shown(ann, R.id.tv_online_follow));
    }

    @Test
    public void aRecipientPickedOutsideTheWindowsOpensTheGiftMenuForThem() {
        openHall("viewer1", LINK);
        sendSei("11:2", "12:2");
        CmpDispatcher.getInstance().register(this);
        try {
            // Picking b for the gift panel fires an icon change, then show_gift_menu for b; the
            // later gift-menu pick of a fires one more icon change and makes Ann the highlighted
            // recipient.
            CmpDispatcher.getInstance().sendEvent(new GuildHallPickEvent("b", "gift_panel", true));
            idle();
            CmpDispatcher.getInstance().sendEvent(new OnGiftMenuSelectEvent("a"));
            idle();
        } finally {
            CmpDispatcher.getInstance().unregister(this);
        }
        assertEquals("[icons:0, show_gift_menu:b, icons:0]", seen.toString());
        assertEquals("a", CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarIdCall()));
        assertTrue(shown(windows().get(0), R.id.v_highlight));
    }

    @Test
    public void pushedThumbsFollowsEmotionsAndPanelsReachTheWindows() {
        openHall("viewer1", LINK);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 500 thumbs for Bob outrank Ann's 12 points, so the two rank labels swap.
        LiveImHelper.deliver(new PbThumbs(new DownProtos.Pay.Thumbs("b", 500)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("·第1名", text(windows().get(1), R.id.tv_online_thumb));
        assertEquals("·第2名", text(windows().get(0), R.id.tv_online_thumb));
        // An unfollow of b brings Bob's follow chip back.
        EventCenter.post(new FollowChangedEvent("b", false));
        idle();
        assertTrue(shown(windows().get(1), R.id.tv_online_follow));
        EventCenter.post(new ChooseEmotionEvent(new ChooseEmotionEvent.ChooseEmotion("a",
                new EmotionListEntity.DataBean.EmotionsBean("e1", "http://e/1.gif"))));
        idle();
        assertTrue(shown(windows().get(0), R.id.v_audio_emotion));
        // PK stage 2 with ifTeam creates a window of type 128; its top margin with no panel open
        // serves as the baseline.
        LiveImHelper.deliver(new PbGuildHallPKInfo(pk("{\"stage\":2,\"ifTeam\":true,\"time\":30}")));
        idle();
        int collapsed = top(window(128));
        // Popping a panel raises that window's top margin, and dismissing it returns the margin to
        // the baseline.
        EventCenter.post(new OnWindowPopEvent(2));
        idle();
        assertTrue(top(window(128)) > collapsed);
        EventCenter.post(new OnWindowDismissEvent(2));
        idle();
        assertEquals(collapsed, top(window(128)));
    }

    @Test
    public void thePkShowsByStage() {
        openHall("viewer1", LINK);
        ViewGroup container = activity.getViewHolder().windowContainerView;
        // Stage 1 adds one window of type 129 and puts Ann on the blue team.
        LiveImHelper.deliver(new PbGuildHallPKInfo(pk("{\"stage\":1,\"blueUsers\":[{\"momoid\":\"a\"}],\"redUsers\":[{\"momoid\":\"b\"}]}")));
        idle();
        assertEquals(1, count(129));
        assertEquals("TEAM_BLUE", windows().get(0).getTeam());
        // Stage 2 leaves one window each of types 127 and 128, and the opponent score shows the
        // red score, 5.
        LiveImHelper.deliver(new PbGuildHallPKInfo(pk("{\"stage\":2,\"ifTeam\":true,\"blueScore\":3,\"redScore\":5,\"time\":30}")));
        idle();
        assertEquals(1, count(127));
        assertEquals(1, count(128));
        assertEquals("5", text(container, R.id.tv_pk_arena_opponent_score));
        // Stage 4 removes all three kinds and resets Ann's team to none.
        LiveImHelper.deliver(new PbGuildHallPKInfo(pk("{\"stage\":4}")));
        idle();
        assertEquals(0, count(127) + count(128) + count(129));
        assertEquals("TEAM_NONE", windows().get(0).getTeam());
    }

    @Test
    public void aQuittingStarIsReportedForTheRoomTheViewerCameFrom() {
        openHall("viewer1", LINK);
        // The quit of a is reported once, with src_roomid 555 taken from the source
        // m49999-roomid555-x that openHall passes, plus room1 and starid a.
        LiveImHelper.deliver(new PbStarQuit(new DownProtos.StarQuit("a")));
        idle();
        List<LiveApiServer.Call> reports = LiveApiServer.calls("/room/hall/userReport");
        assertEquals(1, reports.size());
        assertEquals("555", reports.get(0).params.get("src_roomid"));
        assertEquals("room1", reports.get(0).params.get("roomid"));
        assertEquals("a", reports.get(0).params.get("starid"));
    }

    private static DownProtos.UpdateHallPKInfo pk(String json) {
        // Gson fills the push bean straight from JSON, so each test sets only the fields its stage
        // needs.
        return new Gson().fromJson(json, DownProtos.UpdateHallPKInfo.class);
    }

    private static int top(View window) {
        // The window's layout params must be MarginLayoutParams or the cast throws.
        return ((ViewGroup.MarginLayoutParams) window.getLayoutParams()).topMargin;
    }

    @Test
    public void pickingAnotherStarClearsTheHallActivitiesForTheirRoom() {
        openHall("viewer1", LINK);
        sendSei("11:2", "12:2");
        EventSubscriber<PbListActivityWindow> windows = new EventSubscriber<PbListActivityWindow>() {
            @Override
            public void onEventMainThread(PbListActivityWindow param) {
                seen.add("windows:" + param.getMsg().getClearAllActivity());
            }
        };
        windows.register();
        CmpDispatcher.getInstance().register(this);
        try {
            // Across two taps on Bob's seat, one icon change and one activity-window message with
            // clearAllActivity true arrive, and both the hall activity manager and the IM helper
            // take his room rb.
            tap(windows().get(1), R.id.cl_root_layout);
            tap(windows().get(1), R.id.cl_root_layout);
        } finally {
            CmpDispatcher.getInstance().unregister(this);
            windows.unregister();
        }
        assertEquals("[icons:0, windows:true]", seen.toString());
        assertEquals("rb", GuildHallActivityManager.INSTANCE.getHallRoomId());
        assertEquals("rb", LiveImHelper.getCurrentRoomId());
        // Destroying the room resets the hall room id to an empty string; nulling room keeps
        // closeRoom in the base from destroying it a second time.
        room.pause().stop().destroy();
        room = null;
        assertEquals("", GuildHallActivityManager.INSTANCE.getHallRoomId());
    }
}
