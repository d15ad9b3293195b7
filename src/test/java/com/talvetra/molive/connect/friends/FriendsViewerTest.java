/*
 * Robolectric tests that enter room 777 as viewer 2001, switch the room's controller into a
 * FriendsLinkModule through a ModeHarness, then drive it with stream layouts, link-player channel
 * events, IM pushes and taps, and check the windows, dialogs, toasts and API calls that result.
 * enterFriendsRoom answers the profile, link and wait-list requests before opening the activity,
 * so each test starts from that setup. goOnline then swaps the raw player for the link player in
 * tests that need a live link. The mode and harness fields are set on each room entry and released
 * by releaseMode after every test.
 */
package com.talvetra.molive.connect.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.common.connect.ConnectHeaderWindowView;
import com.talvetra.molive.connect.friends.control.FriendsLinkModule;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnConnectMenuClickCmpEvent;
import com.talvetra.molive.gui.common.view.dialog.LinkApplyDialog;
import com.talvetra.molive.gui.view.anchortool.bytedance.dialog.AnchorToolDialog;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.udp.base.UdpPlayer;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.ui.livingsettings.LivingSettingsActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent;
import com.talvetra.molive.foundation.eventcenter.event.LinkMakeFriendEvent;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRank;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkSetSlaverMute;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkStarRequestClose;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.activities.live.component.surfaceanimm.call.OnFindAnchorAvatarViewOrderCall;
import com.talvetra.molive.gui.activities.live.component.surfaceanimm.call.OnFindConnectViewCall;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.connect.baseconnect.ConnectActionMenu;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkMakeFriendSubscriber;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FriendsViewerTest extends LiveRoomTestBase {
    /** Room 777 of star 1000 (link channel 1000) in the friends model, viewer 2001 signed in. */
    private static final String PROFILE = "\"showid\":\"s1\",\"agora\":{\"master_momoid\":\"1000\"}";
    /**
     * Link answer shared by most tests: one waiting user and a conference list whose only guest,
     * 3001, uses channel 31, the channel the SEI layout puts in seat 1. Tests vary it with
     * String.replace on the exact substrings written here, so rewording this text can silently
     * stop those replacements from matching.
     */
    private static final String LINK = "{\"show_link_btn\":1,\"conference_permissions\":1,\"wait_num\":1,"
            + "\"conference_data\":{\"list\":[{\"momoid\":\"3001\",\"agora_momoid\":\"31\",\"nickname\":\"Guest\",\"score\":5}]}}";

    /** The anchor's friends layout: the anchor (1000) heads it, seat 1 holds guest 3001 (channel 31). */
    private static final String SEI = sei("31", "none");

    /** A friends layout of the anchor 1000 and these channels in seats 1 and 2, seats 3 to 6 empty. */
    private static String sei(String seat1, String seat2) {
        // Only seat 1 gets a position, and its y of 0.3 is what
        // theStreamsFriendsLayoutPlacesTheSeats reads back as the window's yRatio. The same seats
        // string is spliced into both info.mfuid and conf, each time after an anchor entry, and
        // the tests expect six seat windows from it.
        String seats = "{\"id\":\"" + seat1 + "\",\"y\":0.3,\"w\":0.33,\"h\":0.15},{\"id\":\"" + seat2 + "\"},"
                + "{\"id\":\"none\"},{\"id\":\"none\"},{\"id\":\"none\"},{\"id\":\"none\"}";
        // The tests treat mode 10 as the friends layout: theStreamsFriendsLayoutPlacesTheSeats
        // swaps it for 11 and then expects no seat windows.
        return "{\"info\":{\"mode\":10,\"inv\":1,\"ver\":{\"m\":1,\"mf\":1},\"mfuid\":[{\"id\":\"1000\",\"ol\":1}," + seats + "]},"
                + "\"conf\":[{\"id\":\"1000\",\"w\":1,\"h\":0.3}," + seats + "]}";
    }

    /**
     * Module under test, created anew in each enterFriendsRoom and released in releaseMode; it
     * stays null when a test never entered the room.
     */
    private FriendsLinkModule mode;
    private ModeHarness harness;

    @After
    public void releaseMode() {
        // The controller is detached and removed from the room while the harness still reports it,
        // and only then is the module released; the null checks let a test that failed before
        // entering the room still tear down.
        if (harness != null && harness.currentController() != null) {
            harness.currentController().detach();
            room.get().dettachController(harness.currentController());
        }
        if (mode != null) {
            mode.onRelease();
        }
        idle();
    }

    /**
     * Default entry uses source feed and the shared LINK answer.
     */
    private LiveActivity enterFriendsRoom() {
        return enterFriendsRoom("feed", LINK);
    }

    private LiveActivity enterFriendsRoom(String src, String link) {
        // Sign-in, permissions and the profile, link and wait-list answers are all set before
        // open(), because entering the room sends those requests (the first test reads the
        // wait-list call). Camera and microphone are granted ahead for the tests that later go
        // online.
        signIn("2001");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerProfile("777", "1000", 6, PROFILE);
        answerProfileLink(link);
        LiveApiServer.answer("/connect/waitlist", "{\"ec\":0,\"data\":{\"wait_list\":[{\"momoid\":\"3002\",\"avatar\":\"w.jpg\"}]}}");
        LiveActivity activity = open("goto_live_profile", "777", src);
        harness = new ModeHarness(activity);
        mode = new FriendsLinkModule(harness.audienceCallback());
        // Fails at once if the entered room does not match the friends module, since every later
        // assertion depends on it.
        assertTrue(mode.isMatch());
        harness.switchMode(mode);
        idle();
        return activity;
    }

    /**
     * Filters the container's windows by their numeric type; tests cast type 12 results to
     * ConnectHeaderWindowView and type 9 results to FriendsConnectWindowView. The list is empty
     * when none match, so get(0) on it throws.
     */
    private static List<AbsWindowView> windows(LiveActivity activity, int type) {
        List<AbsWindowView> found = new ArrayList<>();
        for (AbsWindowView window : activity.getViewHolder().windowContainerView.getWindowViews()) {
            if (window.getWindowType() == type) {
                found.add(window);
            }
        }
        return found;
    }

    @Test
    public void theFriendsModeSetsUpTheRoomAndUndoesItOnUnbind() {
        LiveActivity activity = enterFriendsRoom();

        assertEquals(ILiveActivity.LiveMode.PhoneJiaoyou, activity.getLiveMode());
        // The wait-list request carries the room id 777, and the first type 12 window is the
        // header for the anchor 1000.
        assertEquals("777", LiveApiServer.calls("/connect/waitlist").get(0).params.get("roomid"));
        assertEquals(112, ((IjkPlayer) activity.getPlayer().getRawPlayer()).getBusinessType());
        ConnectHeaderWindowView header = (ConnectHeaderWindowView) windows(activity, 12).get(0);
        assertEquals("1000", header.getMomoId());
        assertEquals(View.VISIBLE, activity.getViewHolder().waitWindowView.getVisibility());
        assertNotNull(activity.getViewHolder().rootContentView.getBackground());

        // Leaving the mode must undo each change checked above: windows removed, wait window
        // hidden and the root background cleared.
        harness.leaveMode();

        assertTrue(activity.getViewHolder().windowContainerView.getWindowViews().isEmpty());
        assertEquals(View.GONE, activity.getViewHolder().waitWindowView.getVisibility());
        assertNull(activity.getViewHolder().rootContentView.getBackground());
    }

    @Test
    public void aLinkWithoutConferenceDataStillSetsUpTheFriendsRoom() {
        // Drops conference_permissions and conference_data, yet the header still shows the anchor
        // 1000 and the wait window still shows.
        LiveActivity activity = enterFriendsRoom("feed", "{\"show_link_btn\":1,\"wait_num\":1}");

        assertEquals("1000", ((ConnectHeaderWindowView) windows(activity, 12).get(0)).getMomoId());
        assertEquals(View.VISIBLE, activity.getViewHolder().waitWindowView.getVisibility());
    }

    @Test
    public void aSeatEmptiedByItsGuestLeavingShowsNoFollowButton() {
        LiveActivity activity = enterFriendsRoom();
        // In link mode seat 1 holds the viewer's own channel 2001 and seat 2 the next joined
        // channel, so guest 31 lands in seat 2 here.
        UdpPlayer link = goOnline(activity);
        link.channelAdded(31);

        // Removing the channel returns seat 2 to waiting without leaving the follow button of its
        // former guest visible.
        link.channelRemoved(31);
        idle();

        assertTrue(seat(activity, 2).isWaiting());
        assertEquals(View.GONE, seat(activity, 2).findViewById(R.id.hani_friend_follow).getVisibility());
    }

    @Test
    public void theWaitWindowShowsTheServersWaitListOnceTheLinkArrives() {
        LiveActivity activity = enterFriendsRoom();

        // The count text is expected for one waiting user, which matches wait_num 1 in LINK.
        assertEquals("1人等待连线", ((TextView) activity.getViewHolder().waitWindowView.findViewById(R.id.wait_window_count)).getText().toString());
    }

    @Test
    public void theWaitWindowShowsOnlyInARoomWithWaitingUsers() {
        // With wait_num 0 the wait window stays gone.
        assertEquals(View.GONE, enterFriendsRoom("feed", LINK.replace("\"wait_num\":1", "\"wait_num\":0"))
                .getViewHolder().waitWindowView.getVisibility());
        // Tears down the first module and controller and destroys the room by hand, so the second
        // enterFriendsRoom starts on a new room; its harness and mode overwrite the fields and are
        // released by the @After method.
        releaseMode();
        room.destroy();

        assertEquals(View.VISIBLE, enterFriendsRoom().getViewHolder().waitWindowView.getVisibility());
    }

    /** The viewer's own channel (2001) and the anchor's (1000) join, as after the anchor agreed to link. */
    private UdpPlayer goOnline(LiveActivity activity) {
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).trySwitchPlayer(1);
        // Switching with argument 1 replaces the raw IjkPlayer with a UdpPlayer, which the cast
        // below relies on.
        idle();
        UdpPlayer link = (UdpPlayer) activity.getPlayer().getRawPlayer();
        // Anchor 1000 and viewer 2001 join, and connected(2001, true) marks the viewer's own
        // channel connected; tests then expect isOnline() to be true.
        link.channelAdded(1000);
        link.channelAdded(2001);
        link.connected(2001, true);
        idle();
        return link;
    }

    @Test
    public void theWaitWindowAppliesAndTheAnchorToolChecksTheUser() {
        // The checkProt answer names goto_living_settings as its action, and after applying the
        // test expects exactly one check and a LivingSettingsActivity launch.
        LiveApiServer.answer("/room/profile/checkProt", "{\"ec\":0,\"data\":{\"sj\":0,\"zm\":1,\"sj_action\":\"goto_living_settings\"}}");
        LiveActivity activity = enterFriendsRoom();

        // Tapping the wait window opens a LinkApplyDialog, and its positive button sends
        // /connect/apply for room 777.
        activity.getViewHolder().waitWindowView.performClick();
        AlertDialog apply = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(apply instanceof LinkApplyDialog);
        apply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("777", LiveApiServer.calls("/connect/apply").get(0).params.get("roomid"));
        assertEquals(1, LiveApiServer.calls("/room/profile/checkProt").size());
        assertEquals(LivingSettingsActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the type 9 window whose current index equals index, or null when none does, so a
     * caller chaining a method on the result fails with a NullPointerException instead of an
     * assertion message.
     */
    private static FriendsConnectWindowView seat(LiveActivity activity, int index) {
        for (AbsWindowView window : windows(activity, 9)) {
            if (((FriendsConnectWindowView) window).getCurrentIndex() == index) {
                return (FriendsConnectWindowView) window;
            }
        }
        return null;
    }

    @Test
    public void theStreamsFriendsLayoutPlacesTheSeats() {
        LiveActivity activity = enterFriendsRoom();
        IjkPlayer stream = (IjkPlayer) activity.getPlayer().getRawPlayer();

        // A layout with mode 11 builds no seats; the mode 10 layout that follows builds six.
        stream.receiveSei(SEI.replace("\"mode\":10", "\"mode\":11"));
        assertTrue(windows(activity, 9).isEmpty());
        stream.receiveSei(SEI);

        assertEquals(6, windows(activity, 9).size());
        FriendsConnectWindowView guest = seat(activity, 1);
        // Seat 1's channel 31 is matched to guest 3001 through the agora_momoid in LINK's
        // conference list.
        assertEquals("3001", guest.getMomoId());
        assertEquals("31", guest.getEncryptId());
        assertTrue(guest.isActive());
        // Seat 2 holds none in the layout, so it waits empty.
        assertTrue(seat(activity, 2).isWaiting());
        assertEquals(0.3f, guest.getWindowPosition().yRatio, 0.001f);
    }

    @Test
    public void theLinksChannelsFillTheWindowsAndItsStateIsTold() {
        List<Object> events = new ArrayList<>();
        // Registered before entering the room so that events raised during setup are caught; each
        // event is recorded as type:connectTime.
        LinkMakeFriendSubscriber linkEvents = new LinkMakeFriendSubscriber() {
            @Override
            public void onEventMainThread(LinkMakeFriendEvent event) {
                events.add(event.getType() + ":" + event.getConnectTime());
            }
        };
        linkEvents.register();
        LiveActivity activity = enterFriendsRoom();

        UdpPlayer link = goOnline(activity);
        link.channelAdded(31);

        assertTrue(activity.getPlayer().isOnline());
        assertEquals(6, windows(activity, 9).size());
        assertEquals("2001", seat(activity, 1).getEncryptId());
        assertTrue(seat(activity, 2).getChildAt(0) instanceof SurfaceView);
        assertEquals("31", seat(activity, 2).getEncryptId());
        assertTrue(activity.getViewHolder().windowContainerView.getChildAt(0) instanceof SurfaceView);

        // A video size report makes the link player build a custom layout, after which the
        // container's video rectangle must equal the player's rect.
        link.receiveVideoSize(528, 564);
        assertNotNull(link.getCustomLayout());
        assertEquals(activity.getPlayer().getPlayerRect(), activity.getViewHolder().windowContainerView.getVideoRealRect());

        // Disconnecting clears every seat window. Exactly two link events arrive over the test:
        // the first has no connect time, and the second has a time matching 00:0 followed by one
        // digit.
        link.disconnected(false, 0);
        linkEvents.unregister();
        assertTrue(windows(activity, 9).isEmpty());
        assertEquals(2, events.size());
        assertEquals("11:null", events.get(0));
        assertTrue(events.get(1).toString().matches("9:00:0\\d"));
    }

    /** Hears the room's gift menu asks. */
    public static class GiftMenu {
        /**
         * Each gift-menu event is recorded as action:momoId of its panel, in arrival order.
         */
        final List<String> asked = new ArrayList<>();

        /**
         * CmpDispatcher delivers GiftMenuActionEvent here once the instance is registered; the
         * test unregisters it before asserting.
         */
        @OnCmpEvent
        public void onGiftMenu(GiftMenuActionEvent event) {
            asked.add(event.getAction() + ":" + event.getPanel().getMomoId());
        }
    }

    /**
     * Returns the parent of the star-info layout, which is the view the test taps to open the
     * seat's gift panel.
     */
    private static View infoOf(FriendsConnectWindowView window) {
        return (View) window.findViewById(R.id.rl_friends_star_info).getParent();
    }

    @Test
    public void tapsOnTheWindowsOpenTheGiftPanelTheCardsAndTheHostsMenu() {
        // The room setting multiModeShowGiftLayer is answered as 1 before entry, and the link puts
        // 2001, the signed-in viewer, in hosts; the test then expects the seat's options menu to
        // offer closing a guest's link.
        LiveApiServer.answer("/room/settings", "{\"ec\":0,\"data\":{\"multiModeShowGiftLayer\":1}}");
        List<Object> cards = new ArrayList<>();
        EventSubscriber<ShowUserCardEvent> cardEvents = new EventSubscriber<ShowUserCardEvent>() {
            @Override
            public void onEventMainThread(ShowUserCardEvent event) {
                cards.add(event.getUserCard().getMomoid());
            }
        };
        cardEvents.register();
        GiftMenu giftMenu = new GiftMenu();
        CmpDispatcher.getInstance().register(giftMenu);
        LiveActivity activity = enterFriendsRoom("feed", LINK.replace("\"wait_num\":1", "\"wait_num\":1,\"hosts\":[\"2001\"]"));
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei(SEI);

        // Tapping the header opens the card of the anchor 1000, tapping seat 1's info asks for the
        // gift menu of guest 3001, and the options icon shows a ConnectActionMenu popup.
        windows(activity, 12).get(0).performClick();
        infoOf(seat(activity, 1)).performClick();
        seat(activity, 1).findViewById(R.id.iv_friends_window_options).performClick();
        ConnectActionMenu menu = (ConnectActionMenu) Shadows.shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.connect_action_close).performClick();
        // Closing needs a confirmation; its positive button sends /room/hostlink/close with 3001
        // as remoteid and leaves the menu dismissed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both listeners are removed before the assertions so no later events add to the lists.
        cardEvents.unregister();
        CmpDispatcher.getInstance().unregister(giftMenu);

        assertEquals(Arrays.asList("1000"), cards);
        assertEquals(Arrays.asList("show_gift_menu:3001"), giftMenu.asked);
        assertFalse(menu.isShowing());
        assertEquals("3001", LiveApiServer.calls("/room/hostlink/close").get(0).params.get("remoteid"));
    }

    @Test
    public void theAnchorsMutePushMutesTheLinkedViewer() {
        LiveActivity activity = enterFriendsRoom();
        UdpPlayer link = goOnline(activity);

        // The anchor's mute push must show the mute toast, mute the local audio, report type 1 to
        // slaveVoiceCallback and add one sticker to the link player.
        LiveImHelper.deliver(new PbVideoLinkSetSlaverMute("1000", new DownProtos.Link.VideoLink_SetSlaverMute(6, 1)));
        idle();

        assertEquals(app.getString(R.string.hani_connect_anchor_set_mute), ShadowToast.getTextOfLatestToast());
        assertTrue(link.isLocalAudioMuted());
        assertEquals("1", LiveApiServer.calls("/room/link/slaveVoiceCallback").get(0).params.get("type"));
        assertEquals(1, link.getStickers().size());
    }

    @Test
    public void theLinkEndsOnTheAnchorsCloseAndOnLeavingTheRoom() {
        LiveActivity activity = enterFriendsRoom();
        goOnline(activity);

        // The anchor's close request drops the link and reports status 11 to /connect/close.
        LiveImHelper.deliver(new PbVideoLinkStarRequestClose("1000", new DownProtos.Link.VideoLink_StarRequestClose(6)));
        idle();
        assertFalse(activity.getPlayer().isOnline());
        assertEquals("11", LiveApiServer.calls("/connect/close").get(0).params.get("status"));

        goOnline(activity);
        // Back while linked asks for confirmation and keeps the activity alive until the positive
        // button, which sends a second /connect/close with status 1 and finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", LiveApiServer.calls("/connect/close").get(1).params.get("status"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbsAndRanksReachTheWindowsAndTheLeaderGetsTheTrophy() {
        // Trophy config with one level and a danger label; the test expects seat 2's danger label
        // to appear once guest 3002 gets thumbs.
        LiveApiServer.answer("/room/profile/ext", "{\"ec\":0,\"data\":{\"linkStarTrophyConfig\":{\"trophy_level\":[{\"level\":10,\"type\":2,"
                + "\"trophy_url\":\"http://img/t.png\",\"start_color\":\"#FF0000\",\"end_color\":\"#00FF00\"}],"
                + "\"danger_label\":{\"danger_url\":\"http://img/d.png\",\"start_color\":\"#000000\",\"end_color\":\"#FFFFFF\"}}}}");
        // Appends guest 3002 on channel 32 to LINK's conference list by replacing its closing
        // brackets; updateLink runs before the layout puts 31 and 32 in seats 1 and 2.
        LiveActivity activity = enterFriendsRoom("feed", LINK.replace("]}}", ",{\"momoid\":\"3002\",\"agora_momoid\":\"32\",\"score\":5}]}}"));
        harness.currentController().updateLink();
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei(sei("31", "32"));
        View leaderLabel = seat(activity, 2).findViewById(R.id.window_danger_label);
        // The label starts hidden, before any thumbs arrive.
        assertEquals(View.GONE, leaderLabel.getVisibility());

        // 50 thumbs to 3002 reach seat 2 and show its label; 12000 to the anchor show on the
        // header as 1.2万, that is 12000 in units of ten thousand; a one-item rank for 3001 adds
        // one child to seat 1's rank view.
        LiveImHelper.deliver(new PbThumbs(new DownProtos.Pay.Thumbs("3002", 50)));
        LiveImHelper.deliver(new PbThumbs(new DownProtos.Pay.Thumbs("1000", 12000)));
        LiveImHelper.deliver(new PbRank("3001", new DownProtos.Set.Rank("3001", Arrays.asList(new DownProtos.Set.Rank.Item("a.jpg")))));
        idle();

        assertEquals(50, seat(activity, 2).getThumbNum());
        assertEquals(View.VISIBLE, leaderLabel.getVisibility());
        assertEquals("1.2万", ((TextView) windows(activity, 12).get(0).findViewById(R.id.window_star_count)).getText().toString());
        assertEquals(1, ((ViewGroup) seat(activity, 1).findViewById(R.id.wait_rank_view)).getChildCount());
    }

    @Test
    public void theFollowPromptFollowsEmotionsShowAndFindCallsFindTheWindows() {
        LiveApiServer.answer("/user/relation/follow", "{\"ec\":0,\"em\":\"关注成功\"}");
        // Entered with source m22010_mid3009 instead of feed; with this source and the layout, the
        // test expects the guest-offline toast and a visible follow button on seat 1.
        LiveActivity activity = enterFriendsRoom("m22010_mid3009", LINK);
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei(SEI);
        assertEquals(app.getString(R.string.hani_friend_guest_offline), ShadowToast.getTextOfLatestToast());
        View follow = seat(activity, 1).findViewById(R.id.hani_friend_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        // Following sends /user/relation/follow for 3001 and hides the button once answered.
        follow.performClick();
        idle();
        assertEquals("3001", LiveApiServer.calls("/user/relation/follow").get(0).params.get("remoteid"));
        assertEquals(View.GONE, follow.getVisibility());

        // Emotion pushes are routed by momoid: 1000 goes to the header's emotion view and 3001 to
        // seat 1's.
        LiveImHelper.deliver(new ChooseEmotionEvent(new ChooseEmotionEvent.ChooseEmotion("1000", new EmotionListEntity.DataBean.EmotionsBean("e1", "http://img/e1.gif"))));
        idle();
        assertEquals(View.VISIBLE, windows(activity, 12).get(0).findViewById(R.id.header_emotion).getVisibility());
        LiveImHelper.deliver(new ChooseEmotionEvent(new ChooseEmotionEvent.ChooseEmotion("3001", new EmotionListEntity.DataBean.EmotionsBean("e2", "http://img/e2.gif"))));
        idle();
        assertEquals(View.VISIBLE, seat(activity, 1).findViewById(R.id.live_video_emotion).getVisibility());
        // OnFindConnectViewCall for 3001 must return seat 1, and the ordered anchor-avatar call
        // must return the header window.
        assertEquals(seat(activity, 1), CmpDispatcher.getInstance().sendCall(new OnFindConnectViewCall("3001")));
        assertEquals(windows(activity, 12).get(0), CmpDispatcher.getInstance().sendOrderCall(new OnFindAnchorAvatarViewOrderCall()));
    }
}
