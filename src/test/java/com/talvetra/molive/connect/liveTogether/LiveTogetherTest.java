/*
 * Tests the together-play arena for an anchor and for a viewer. Anchor tests start with
 * enterArena, which stubs a profile carrying ARENA and switches the connect mode to 104 so
 * ModeHarness attaches a LiveTogetherController. They then simulate remote channels, IM stop
 * messages, dialogs and detaching, and check the windows, the SEI written to the publish view and
 * the quit calls, which quits() formats. The viewer test attaches LiveTogetherAudienceFactory
 * instead and drives it with player SEIs. Both event subscribers write into the shared events
 * list, and releaseModes releases the audience mode and unregisters them.
 */
package com.talvetra.molive.connect.liveTogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.baseconnect.BaseAudienceConnectManager;
import com.talvetra.molive.connect.basepk.util.PkBackgroundUtil;
import com.talvetra.molive.connect.liveTogether.arena.LiveTogetherController;
import com.talvetra.molive.connect.liveTogether.audience.ArenaAudienceConnect;
import com.talvetra.molive.connect.liveTogether.audience.LiveTogetherAudienceFactory;
import com.talvetra.molive.connect.liveTogether.view.LiveTogetherConnectWindowView;
import com.talvetra.molive.connect.liveTogether.view.LiveTogetherTimerWindowView;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.manager.audience.AudienceModeManagerEvents;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkHeartBeatStop;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarPkLinkStop;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LiveTogetherTest extends LiveRoomTestBase {
    /**
     * The first arena entry is the signed-in anchor, whose encrypt_momoid enc1 equals agora
     * master_momoid; the second is the rival in room 999, with winStreak 3 and a side record. The
     * arena type 5 is the one StarPkLinkStop must carry to end this arena; type 3 does not end it.
     */
    private static final String ARENA = "\"agora\":{\"master_momoid\":\"enc1\"},\"pk_bg\":\"http://img/bg.png\","
            + "\"arena\":{\"type\":5,\"data\":["
            + "{\"encrypt_momoid\":\"enc1\",\"momoid\":\"star1\",\"roomid\":\"777\",\"name\":\"Me\",\"avatar\":\"a1.jpg\",\"record\":{\"winStreak\":0}},"
            + "{\"encrypt_momoid\":\"enc9\",\"momoid\":\"star9\",\"roomid\":\"999\",\"name\":\"Rival\",\"avatar\":\"a9.jpg\",\"sideRcord\":\"2胜1负\","
            + "\"record\":{\"winStreak\":3}}]}";
    /**
     * Both encrypted ids appear as cuids; an SEI listing only enc1 produces no arena windows.
     */
    private static final String ARENA_SEI = "{\"info\":{\"mode\":104,\"cuids\":[{\"id\":\"enc1\"},{\"id\":\"enc9\"}]}}";

    /**
     * Only the viewer test sets this, so it stays null in anchor tests, hence the null check in
     * releaseModes.
     */
    private LiveTogetherAudienceFactory audienceMode;
    /**
     * Collects connect-mode ints from modeEvents and UserCardBuilder objects from cardEvents; each
     * test registers its subscriber just before the action it checks.
     */
    private final List<Object> events = new ArrayList<>();
    private final EventSubscriber<AudienceModeManagerEvents.ConnectModeChangeEvent> modeEvents =
            new EventSubscriber<AudienceModeManagerEvents.ConnectModeChangeEvent>() {
                @Override
                public void onEventMainThread(AudienceModeManagerEvents.ConnectModeChangeEvent event) {
                    events.add(event.mode);
                }
            };
    private final EventSubscriber<ShowUserCardEvent> cardEvents = new EventSubscriber<ShowUserCardEvent>() {
        @Override
        public void onEventMainThread(ShowUserCardEvent event) {
            events.add(event.getUserCard());
        }
    };

    @After
    public void releaseModes() {
        if (audienceMode != null) {
            audienceMode.onRelease();
        }
        modeEvents.unregister();
        cardEvents.unregister();
    }

    /** The anchor star1 of room 777 enters the arena with star9 of room 999 (connect mode 104). */
    private ModeHarness enterArena() {
        signIn("star1");
        answerProfile("777", "star1", 0, ARENA);
        LiveActivity activity = open("goto_live_profile", "777", "live_src");
        ModeHarness harness = new ModeHarness(activity);
        // The anchor path uses no factory: changing the connect mode to 104 makes the harness
        // attach the anchor controller, and idle lets that run.
        AnchorModeManagerEvents.changeConnectMode(104);
        idle();
        return harness;
    }

    /**
     * Unlike the stage test's helper this one keeps getWindowViews order, and the tests take index
     * 0 as the anchor's own seat and index 1 as the rival.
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

    /**
     * Visible TextViews give their text plus "|"; a hidden TextView, a hidden group or any other
     * leaf gives "", so hidden labels vanish from the result.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Formats each /pk/arena/quit call as "roomid/momoid stop_type,result" in call order, for
     * example "777/star1 0,16" when the anchor confirms leaving.
     */
    private static List<String> quits() {
        List<String> quits = new ArrayList<>();
        for (LiveApiServer.Call call : LiveApiServer.calls("/pk/arena/quit")) {
            quits.add(call.params.get("roomid") + "/" + call.params.get("momoid") + " " + call.params.get("stop_type")
                    + "," + call.params.get("result"));
        }
        return quits;
    }

    @Test
    public void theAnchorEntersTheArenaWithTwoWindowsAndTheirOwnPicture() {
        ModeHarness harness = enterArena();
        LiveActivity activity = room.get();

        assertTrue(harness.currentAnchorController() instanceof LiveTogetherController);
        assertEquals(ILiveActivity.LiveMode.LiveTogether, activity.getLiveMode());
        List<AbsWindowView> seats = windows(activity, LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID);
        assertEquals(2, seats.size());
        PublishView publishView = activity.getPublishView();
        // The anchor's own seat reuses the publish view's local surface, while the rival seat has
        // no surface until a remote channel is added.
        assertSame(publishView.getLocalSurfaceView(), ((LiveTogetherConnectWindowView) seats.get(0)).getSurfaceView());
        assertNull(((LiveTogetherConnectWindowView) seats.get(1)).getSurfaceView());
        // Entering the arena sets the publish view's business mode to 135, the same value the
        // viewer's player reports.
        assertEquals(135, publishView.getBusinessMode());
    }

    @Test
    public void theOpponentJoinsWithTheirPictureInfoAndTheArenaSei() {
        // The location in this answer is shown at the end of the rival panel, and the request is
        // made with the rival's room 999.
        LiveApiServer.answer("/user/card/roomOpenInfo", "{\"ec\":0,\"data\":{\"title_addr\":\"杭州\"}}");
        enterArena();
        LiveActivity activity = room.get();
        // Simulates the rival's remote stream joining, which gives the rival seat its surface and
        // fills its panel.
        activity.getPublishView().channelAdded(4242);
        idle();

        LiveTogetherConnectWindowView rival = (LiveTogetherConnectWindowView)
                windows(activity, LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID).get(1);
        assertNotNull(rival.getSurfaceView());
        assertEquals("star9", rival.getMomoId());
        // Shows the name, a streak text built from winStreak 3, the side record, the location and
        // the follow label.
        assertEquals("Rival|3连胜|2胜1负|杭州|关注|", texts(rival.findViewById(R.id.pk_arena_info_view)));
        assertEquals("999", LiveApiServer.calls("/user/card/roomOpenInfo").get(0).params.get("roomid"));
        assertEquals(1, windows(activity, LiveTogetherTimerWindowView.LIVE_TOGETHER_TIMER).size());

        // The pushed SEI now carries mode 104 with two users and puts the rival on the right half
        // at full height; the local merge SEI keeps x 0.5 but uses a shorter box lower down, given
        // as fractions of 667.
        assertEquals(104, ConnectUtils.getConnectModeFromSei(activity.getPublishView().getSei()));
        List<OnlineMediaPosition.HasBean> inStream = ConnectUtils.parseSei(activity.getPublishView().getSei()).getInfo().getCuids();
        List<OnlineMediaPosition.HasBean> onScreen = ConnectUtils.parseSei(activity.getPublishView().getLocalMergeSei()).getInfo().getCuids();
        assertEquals(2, inStream.size());
        assertEquals(0.5f, inStream.get(1).getX(), 0.001f);
        assertEquals(1f, inStream.get(1).getH(), 0.001f);
        assertEquals(0.5f, onScreen.get(1).getX(), 0.001f);
        assertEquals(199f / 667, onScreen.get(1).getY(), 0.001f);
        assertEquals(341f / 667, onScreen.get(1).getH(), 0.001f);
        // connSuccess reports the rival's momoid and room together with this room.
        LiveApiServer.Call success = LiveApiServer.calls("/pk/arena/connSuccess").get(0);
        assertEquals("star9", success.params.get("other_momoid"));
        assertEquals("999", success.params.get("other_roomid"));
        assertEquals("777", success.params.get("roomid"));

        // Once the opponent's picture arrived, the PK no longer times out.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        // With no remote channel, 31 seconds is enough to quit the rival with result 2, as
        // theOtherSideIsQuitWithTheReasonOfEachEnd shows; here the channel has arrived, so nothing
        // is quit.
        assertTrue(quits().isEmpty());
    }

    @Test
    public void leavingAsksToConfirmThenQuitsThisSideAndResetsTheSei() {
        ModeHarness harness = enterArena();
        LiveActivity activity = room.get();
        activity.getPublishView().channelAdded(4242);
        idle();

        // Back does not finish the activity but opens a confirm dialog; its positive button quits
        // this side with stop_type 0 and result 16.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要结束一起玩吗？", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("777/star1 0,16"), quits());

        // The close button of the timer strip asks the same.
        windows(activity, LiveTogetherTimerWindowView.LIVE_TOGETHER_TIMER).get(0).findViewById(R.id.iv_close).performClick();
        // Only checks that a dialog is showing again; it is not confirmed.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        // Leaving the mode after the quit sends no second quit and puts the default SEI back.
        harness.currentAnchorController().onDetach();
        idle();
        // Still one call: the quit that was already sent is not repeated, and the SEI mode goes
        // back to 0 with no merge SEI.
        assertEquals(1, quits().size());
        assertEquals(0, ConnectUtils.getConnectModeFromSei(activity.getPublishView().getSei()));
        assertNull(activity.getPublishView().getLocalMergeSei());
    }

    @Test
    public void theOtherSideIsQuitWithTheReasonOfEachEnd() {
        // The controller is cast so the test can call forceQuit directly.
        LiveTogetherController controller = (LiveTogetherController) enterArena().currentAnchorController();
        LiveActivity activity = room.get();

        // Each step ends the rival side with its own result: the 31-second wait with no channel
        // gives 2, removing the channel with reason 7 gives 7, and a heartbeat stop for star9
        // gives 6. forceQuit then quits this side with stop_type 1 and result 4, and the list
        // keeps that order.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        activity.getPublishView().channelRemoved(4242, 7);
        LiveImHelper.deliver(new PbLinkHeartBeatStop(new DownProtos.LinkHeartBeatStop("star9")));
        idle();
        controller.forceQuit();
        idle();

        assertEquals(List.of("999/star9 1,2", "999/star9 1,7", "999/star9 1,6", "777/star1 1,4"), quits());
    }

    @Test
    public void detachingAnUnendedArenaQuitsThisSide() {
        ModeHarness harness = enterArena();
        // Another PK's stop does not end this arena.
        LiveImHelper.deliver(new PbStarPkLinkStop(new DownProtos.StarPkLinkStop(3, 1, 0, "star1", 0)));
        idle();
        // Because the arena did not end, detaching quits this side with stop_type 0 and result 1.
        harness.currentAnchorController().onDetach();
        idle();
        assertEquals(List.of("777/star1 0,1"), quits());
    }

    @Test
    public void theArenaStarsStopEndsItWithoutAQuit() {
        ModeHarness harness = enterArena();
        // A type-5 stop naming star1 ends the arena, so neither the later detach nor the 31-second
        // wait sends a quit.
        LiveImHelper.deliver(new PbStarPkLinkStop(new DownProtos.StarPkLinkStop(5, 1, 0, "star1", 0)));
        idle();
        harness.currentAnchorController().onDetach();
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(quits().isEmpty());
    }

    @Test
    public void theAnchorFollowsTheOpponentAndOpensTheirCard() {
        enterArena();
        LiveActivity activity = room.get();
        activity.getPublishView().channelAdded(4242);
        idle();
        // Registered after the windows exist, so events holds only the card this test opens.
        cardEvents.register();
        View panel = windows(activity, LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID).get(1)
                .findViewById(R.id.pk_arena_info_view);
        // Child 5 of the panel is the follow label and child 0 opens the card, so this test
        // depends on the panel's child order.
        ViewGroup info = (ViewGroup) panel;

        info.getChildAt(5).performClick();
        idle();
        LiveApiServer.Call follow = LiveApiServer.calls("/user/relation/follow").get(0);
        assertEquals("star9", follow.params.get("remoteid"));
        // room_src comes from the third argument given to open in enterArena.
        assertEquals("live_src", follow.params.get("room_src"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // A successful follow hides the follow label.
        assertEquals(View.GONE, info.getChildAt(5).getVisibility());

        info.getChildAt(0).performClick();
        idle();
        com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder card =
                (com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder) events.get(0);
        assertEquals("star9", card.getMomoid());
        assertFalse(card.isReadOnly());
    }

    @Test
    public void aViewerWatchesTheArenaUntilItsStarStops() {
        signIn("fan1");
        answerProfile("777", "star1", 0, ARENA);
        LiveActivity activity = open("goto_live_profile", "777", "live_src");
        ModeHarness harness = new ModeHarness(activity);
        audienceMode = new LiveTogetherAudienceFactory(harness.audienceCallback());
        assertTrue(audienceMode.isMatch());
        // switchMode returns the connect object the mode created, which must be the arena audience
        // type.
        assertTrue(harness.switchMode(audienceMode) instanceof ArenaAudienceConnect);
        IjkPlayer stream = (IjkPlayer) activity.getPlayer().getRawPlayer();
        // The viewer's player takes business type 135, and a PK background view tagged with
        // PkBackgroundUtil.TAG is added to the root.
        assertEquals(135, stream.getBusinessType());
        assertNotNull(activity.getViewHolder().rootContentView.findViewWithTag(PkBackgroundUtil.TAG));

        // One user in the layout is not yet an arena.
        stream.receiveSei("{\"info\":{\"mode\":104,\"cuids\":[{\"id\":\"enc1\"}]}}");
        // Idle lets the partial SEI be processed, so the empty result reflects the one-user layout
        // rather than pending work.
        idle();
        assertTrue(windows(activity, LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID).isEmpty());

        stream.receiveSei(ARENA_SEI);
        idle();
        List<AbsWindowView> seats = windows(activity, LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID);
        assertEquals(2, seats.size());
        assertEquals("star9", ((LiveTogetherConnectWindowView) seats.get(1)).getMomoId());
        // The viewer panel shows no side record and no follow label, and no roomOpenInfo answer is
        // stubbed in this test.
        assertEquals("Rival|3连胜|火星|", texts(seats.get(1).findViewById(R.id.pk_arena_info_view)));
        View close = windows(activity, LiveTogetherTimerWindowView.LIVE_TOGETHER_TIMER).get(0).findViewById(R.id.iv_close);
        // The close button of the timer strip is hidden for viewers.
        assertEquals(View.GONE, close.getVisibility());

        modeEvents.register();
        // A type-5 stop naming star9 posts one connect-mode change to 1 and nothing else.
        LiveImHelper.deliver(new PbStarPkLinkStop(new DownProtos.StarPkLinkStop(5, 2, 1, "star9", 0)));
        idle();
        assertEquals(List.of(1), events);

        // Connect mode 1 takes the room back to its plain link mode: the arena is detached.
        assertTrue(harness.currentMode() instanceof BaseAudienceConnectManager);
        // Detaching clears the controller, the arena windows, the background view and the
        // profile's arena data, and the live mode returns to Phone.
        assertNull(harness.currentController());
        assertEquals(ILiveActivity.LiveMode.Phone, activity.getLiveMode());
        assertTrue(windows(activity, LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID).isEmpty());
        assertNull(activity.getViewHolder().rootContentView.findViewWithTag(PkBackgroundUtil.TAG));
        assertNull(activity.getLiveData().getProfile().getArena());
    }
}
