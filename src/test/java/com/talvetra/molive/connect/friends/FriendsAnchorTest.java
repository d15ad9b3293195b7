/*
 * Robolectric tests of the anchor side of the friends link mode. enterFriendsRoom signs in as
 * anchor 1000, stubs the profile, profile link, link model and wait list answers on LiveApiServer,
 * and opens room 777. It then switches a ModeHarness to a FriendsModeController. The tests move
 * guests in and out through IM messages delivered by LiveImHelper, publish view channel callbacks
 * and clicks on the seat menu. They check the seat views, the SEI seat ids and the API calls
 * LiveApiServer recorded, and releaseMode tears the mode down after each test.
 */
package com.talvetra.molive.connect.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.baseconnect.ConnectActionMenu;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.friends.link.FriendsConnectPresenter;
import com.talvetra.molive.connect.friends.link.FriendsModeController;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkHeartBeatStop;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkUserApply;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout.OnConnectUserClickEvent;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

public class FriendsAnchorTest extends LiveRoomTestBase {
    /** Room 777 of the anchor 1000 (link channel 1000) in the friends model; voice mask and auto-connect on. */
    private static final String PROFILE = "\"showid\":\"s1\",\"agora\":{\"master_momoid\":\"1000\"}";
    /**
     * Link answer with the link button and conference permission on and one waiter. GUEST_LINK
     * instead seats guest 3001, agora id 31, with score 5.
     */
    private static final String LINK = "{\"show_link_btn\":1,\"conference_permissions\":1,\"wait_num\":1}";
    private static final String GUEST_LINK = "{\"show_link_btn\":1,\"conference_permissions\":1,\"conference_data\":{\"list\":"
            + "[{\"momoid\":\"3001\",\"agora_momoid\":\"31\",\"nickname\":\"Guest\",\"score\":5}]}}";
    /**
     * The /room/link/model answer; with it, enterFriendsRoom asserts that the mode is supported.
     */
    private static final String MODEL = "{\"ec\":0,\"data\":{\"makeFriendConfig\":{\"host_type\":2,\"online_type\":1}}}";

    private FriendsModeController mode;
    private ModeHarness harness;

    @After
    public void releaseMode() {
        // The anchor controller is detached and removed from the activity before the mode is
        // released. The null checks cover a test that stopped before enterFriendsRoom set these
        // fields.
        if (harness != null && harness.currentAnchorController() != null) {
            harness.currentAnchorController().onDetach();
            room.get().dettachController(harness.currentAnchorController());
        }
        if (mode != null) {
            mode.release();
        }
        // Drains the work the teardown posted, so it does not run during the next test.
        idle();
    }

    private LiveActivity enterFriendsRoom(String link) {
        // All answers are registered before open, so the room's first requests find them.
        signIn("1000");
        answerProfile("777", "1000", 6, PROFILE);
        answerProfileLink(link);
        LiveApiServer.answer("/room/link/model", MODEL);
        LiveApiServer.answer("/connect/waitlist", "{\"ec\":0,\"data\":{\"wait_list\":[{\"momoid\":\"3001\"}]}}");
        LiveActivity activity = open("goto_live_profile", "777", "feed");
        harness = new ModeHarness(activity);
        mode = new FriendsModeController(harness.anchorCallbacks());
        // If isSupport fails, the test stops here instead of switching to an unsupported mode.
        assertTrue(mode.isSupport());
        harness.switchAnchorMode(mode);
        idle();
        return activity;
    }

    private static List<FriendsConnectWindowView> seats(LiveActivity activity) {
        List<FriendsConnectWindowView> seats = new ArrayList<>();
        // Only friends seat windows are counted and other window kinds are skipped, so an empty
        // list means the friends seats are gone.
        for (AbsWindowView window : activity.getViewHolder().windowContainerView.getWindowViews()) {
            if (window instanceof FriendsConnectWindowView) {
                seats.add((FriendsConnectWindowView) window);
            }
        }
        return seats;
    }

    private static String seatIds(PublishView publishView) {
        // Joins the SEI's mfuid ids with single spaces. With anchor 1000 and six empty seats this
        // gives "1000 none none none none none none".
        OnlineMediaPosition sei = ConnectUtils.parseSei(publishView.getSei());
        StringBuilder ids = new StringBuilder();
        for (OnlineMediaPosition.HasBean bean : sei.getInfo().getMfuid()) {
            ids.append(bean.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void theFriendsModeSetsUpThePushAndReleasesIt() {
        LiveActivity activity = enterFriendsRoom(LINK);
        PublishView publishView = activity.getPublishView();

        assertEquals(ILiveActivity.LiveMode.PhoneJiaoyou, activity.getLiveMode());
        assertTrue(harness.currentAnchorController() instanceof FriendsConnectPresenter);
        // Business mode 112, connect mode 10, the seat id string and six seats are the push setup
        // that the friends mode applies. leaveMode must undo the SEI, the seats, the audio effect,
        // the body detection and the wait window.
        assertEquals(112, publishView.getBusinessMode());
        assertEquals(10, ConnectUtils.getConnectModeFromSei(publishView.getSei()));
        assertEquals("1000 none none none none none none", seatIds(publishView));
        assertNotNull(publishView.getAudioEffectModel());
        assertFalse(publishView.isBodyDetect());
        assertEquals(6, seats(activity).size());
        assertEquals(View.VISIBLE, activity.getViewHolder().waitWindowView.getVisibility());

        harness.leaveMode();

        assertEquals("1000", seatIds(publishView));
        assertTrue(seats(activity).isEmpty());
        assertNull(publishView.getAudioEffectModel());
        assertTrue(publishView.isBodyDetect());
        assertEquals(View.GONE, activity.getViewHolder().waitWindowView.getVisibility());
    }

    @Test
    public void guestsJoinAndLeaveThePush() {
        LiveActivity activity = enterFriendsRoom(LINK);
        PublishView publishView = activity.getPublishView();

        // The apply from 3001, followed by channelAdded(31), seats the guest. The first seat gets
        // a SurfaceView, and 31 follows 1000 in the SEI.
        LiveImHelper.deliver(new PbVideoLinkUserApply("3001", new DownProtos.Link.VideoLink_UserApply(6, "31")));
        publishView.channelAdded(31);
        idle();
        FriendsConnectWindowView seat = seats(activity).get(0);
        assertTrue(seat.getChildAt(0) instanceof SurfaceView);
        assertEquals("1000 31 none none none none none", seatIds(publishView));
        // connSuccess reports remoteid 3001 at position 1, the first guest seat.
        LiveApiServer.Call connected = LiveApiServer.calls("/connect/connSuccess").get(0);
        assertEquals("3001", connected.params.get("remoteid"));
        assertEquals("1", connected.params.get("position"));

        // Stopping the publish closes the guest link. The remoteid, status and by_anchor values
        // are joined into one string so a single assertion checks all three.
        publishView.stopPublish(true, false);
        idle();
        LiveApiServer.Call closed = LiveApiServer.calls("/connect/close").get(0);
        assertEquals("3001/4/1", closed.params.get("remoteid") + "/" + closed.params.get("status") + "/" + closed.params.get("by_anchor"));

        // Removing channel 31 puts the seat back to waiting and its SEI slot back to none.
        publishView.channelRemoved(31, 3);
        assertTrue(seat.isWaiting());
        assertEquals("1000 none none none none none none", seatIds(publishView));
    }

    @Test
    public void theWaitListIsLoadedAPageAtATimeAndNotJustItsHead() {
        enterFriendsRoom(LINK);

        // The wait list is requested 20 entries at a time.
        assertEquals("20", LiveApiServer.calls("/connect/waitlist").get(0).params.get("count"));
    }

    @Test
    public void anApplyIsLinkedByItselfAndAnUnansweredLinkTimesOut() {
        // Registered before entering the room, so connect events sent during setup are recorded
        // too; only the last one is checked.
        List<String> connects = new ArrayList<>();
        EventSubscriber<AnchorModeManagerEvents.ConnectUserEvent> connectEvents = new EventSubscriber<AnchorModeManagerEvents.ConnectUserEvent>() {
            @Override
            public void onEventMainThread(AnchorModeManagerEvents.ConnectUserEvent event) {
                connects.add(event.userId);
            }
        };
        connectEvents.register();
        LiveActivity activity = enterFriendsRoom(LINK);

        LiveImHelper.deliver(new PbVideoLinkUserApply("3001", new DownProtos.Link.VideoLink_UserApply(6, "31")));
        // Five seconds of looper time let the auto-connect act on the apply.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        connectEvents.unregister();
        assertEquals("3001", connects.get(connects.size() - 1));

        // A click on the user sends a link that nobody answers. After thirty seconds the timeout
        // toast shows, and the link is closed with status 2.
        CmpDispatcher.getInstance().sendEvent(new OnConnectUserClickEvent("3001", "31"));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.hani_online_author_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals("2", LiveApiServer.calls("/connect/close").get(0).params.get("status"));
    }

    @Test
    public void theAnchorMutesStopsAndClearsAGuestAndEndsIdleLinks() {
        LiveActivity activity = enterFriendsRoom(GUEST_LINK);
        PublishView publishView = activity.getPublishView();
        LiveImHelper.deliver(new PbVideoLinkUserApply("3001", new DownProtos.Link.VideoLink_UserApply(6, "31")));
        publishView.channelAdded(31);
        // updateLink makes the controller read the guest seated by GUEST_LINK before the seat menu
        // is used.
        harness.currentAnchorController().updateLink();
        FriendsConnectWindowView seat = seats(activity).get(0);

        // The options button is clicked before each action so the menu is open. The test keeps the
        // popup it found after the first click.
        seat.findViewById(R.id.iv_friends_window_options).performClick();
        ConnectActionMenu menu = (ConnectActionMenu) Shadows.shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.connect_action_mute).performClick();
        seat.findViewById(R.id.iv_friends_window_options).performClick();
        menu.getContentView().findViewById(R.id.connect_action_clear_score).performClick();
        seat.findViewById(R.id.iv_friends_window_options).performClick();
        menu.getContentView().findViewById(R.id.connect_action_close).performClick();
        // Closing the guest asks for confirmation. The positive button confirms it, and idle then
        // lets the calls go out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Mute sends voice settings status 1, clearing the score sets the thumbs to 0, and close
        // sends hostlink close for 3001.
        assertEquals("1", LiveApiServer.calls("/room/voice/settings").get(0).params.get("status"));
        assertEquals(0, seat.getThumbNum());
        assertEquals("3001", LiveApiServer.calls("/room/hostlink/close").get(0).params.get("remoteid"));

        // Pausing and stopping the room, then waiting thirty seconds, ends the idle link with
        // close status 3016.
        room.pause().stop();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("3016", LiveApiServer.calls("/connect/close").get(0).params.get("status"));

        // A heartbeat stop for 3001 frees the seat again.
        LiveImHelper.deliver(new PbLinkHeartBeatStop(new DownProtos.LinkHeartBeatStop("3001")));
        idle();
        assertTrue(seat.isWaiting());
    }
}
