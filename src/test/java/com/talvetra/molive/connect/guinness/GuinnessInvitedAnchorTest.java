/*
 * Robolectric tests of the anchor star7, live in room 700, invited onto the Guinness stage of host
 * h1 in room 600. invited() opens the room, starts recording connect-mode changes and delivers the
 * invite. accept() then confirms it in the popup, which switches the room to mode 25 and joins the
 * host's channel. Each way the link ends is checked twice: by the type list of
 * /room/fulltime/closeConnSuccess calls in call order, and by the recorded mode sequence, where
 * every end adds a return to mode 1.
 */
package com.talvetra.molive.connect.guinness;

import static com.talvetra.molive.connect.guinness.GuinnessViewerTest.texts;
import static com.talvetra.molive.connect.guinness.GuinnessViewerTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.baseconnect.BaseConnectMode;
import com.talvetra.molive.connect.guinness.audience2.GuinnessPublisherController;
import com.talvetra.molive.connect.guinness.views.BaseGuinnessWindowView;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessHostInviteLink;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessStarKick;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuinnessInvitedAnchorTest extends LiveRoomTestBase {
    private ModeHarness harness;
    /**
     * Connect modes in the order their change events arrive. The list is filled only between the
     * register in invited() and the unregister in release().
     */
    private final List<Integer> modes = new ArrayList<>();
    private final EventSubscriber<AnchorModeManagerEvents.ConnectModeChangeEvent> modeEvents =
            new EventSubscriber<AnchorModeManagerEvents.ConnectModeChangeEvent>() {
                @Override
                public void onEventMainThread(AnchorModeManagerEvents.ConnectModeChangeEvent event) {
                    modes.add(event.mode);
                }
            };

    @After
    public void release() {
        if (room != null) {
            room.destroy();
        }
        modeEvents.unregister();
    }

    /** The anchor star7 is live in its room 700 when the stage host h1 (room 600) invites it. */
    private LiveActivity invited() {
        // The default link lists only the host h1, with agora id 11, as mc; channel 11 is the
        // host's channel in the tests below.
        return invited("{\"conference_data\":{\"mc\":[{\"momoid\":\"h1\",\"agora_momoid\":\"11\",\"name\":\"Host\"}]}}");
    }

    private LiveActivity invited(String link) {
        signIn("star7");
        // master_momoid 7007 is the id whose channelRemoved ends a link in
        // eachWayTheLinkEndsIsReportedWithItsReason.
        answerProfile("700", "star7", 0, "\"agora\":{\"master_momoid\":\"7007\"}");
        answerProfileLink(link);
        LiveActivity activity = open("goto_live_profile", "700", "live_src");
        harness = new ModeHarness(activity);
        // Registering after the room opens keeps the room's own start-up out of the mode list, so
        // it starts with the stage's 25.
        modeEvents.register();
        invite();
        return activity;
    }

    private static void invite() {
        // Invite type 0 from h1 for room 600. Type 1, as in the countdown test, withdraws the
        // invite.
        LiveImHelper.deliver(new PbGuinnessHostInviteLink(new DownProtos.GuinnessHostInviteLink(0, "h1", "600", 15, null)));
        idle();
    }

    /** It accepts: the room switches to the stage's connect mode 25 and joins the host's channel. */
    private LiveActivity accepted() {
        LiveActivity activity = invited();
        accept();
        return activity;
    }

    private void accept() {
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_invite_confirm).performClick();
        idle();
    }

    /**
     * Collects the type parameter of every recorded closeConnSuccess call, in call order. The list
     * is empty if none was made.
     */
    private static List<String> closes() {
        List<String> types = new ArrayList<>();
        for (LiveApiServer.Call call : LiveApiServer.calls("/room/fulltime/closeConnSuccess")) {
            types.add(call.params.get("type"));
        }
        return types;
    }

    @Test
    public void anInviteShowsItsCountdownUntilTheHostTakesItBack() {
        invited();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's "later" button counts down, reading 14s right after the invite and 9s five
        // seconds later.
        assertEquals("稍后再说(14s)", texts(popup.getContentView().findViewById(R.id.tv_invite_wait)).replace("|", ""));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("稍后再说(9s)", texts(popup.getContentView().findViewById(R.id.tv_invite_wait)).replace("|", ""));

        LiveImHelper.deliver(new PbGuinnessHostInviteLink(new DownProtos.GuinnessHostInviteLink(1, "h1", "600", 0, null)));
        idle();
        // The withdrawal toasts "the host cancelled the invitation" and closes the popup.
        assertEquals("主持人取消邀请", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void acceptingJoinsTheHostsChannelAndTheAnchorTakesItsSeat() {
        LiveActivity activity = accepted();
        LiveApiServer.Call accept = LiveApiServer.calls("/room/guinness/acceptInvite").get(0);
        // The accept call sends the anchor's own room together with the host's momoid and room.
        assertEquals("700 h1 600", accept.params.get("roomid") + " " + accept.params.get("host_momoid") + " " + accept.params.get("host_roomid"));
        assertEquals(List.of(25), modes);
        assertTrue(harness.currentAnchorController() instanceof GuinnessPublisherController);
        PublishView publishView = activity.getPublishView();
        assertEquals("600", publishView.getChannel());
        assertTrue(publishView.isPreviewing());
        // Accepting alone starts a preview on channel 600 in business mode 155, before the host's
        // channel has arrived.
        assertEquals(155, publishView.getBusinessMode());

        // The host's channel 11 arriving reports the link as successful and puts the local surface
        // into seat 1.
        publishView.channelAdded(11);
        idle();
        assertEquals("star7", LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("momoid"));
        BaseGuinnessWindowView self = (BaseGuinnessWindowView) windows(activity, 71).get(1);
        assertEquals("star7", self.getConfMomoId());
        assertTrue(self.indexOfChild(publishView.getLocalSurfaceView()) >= 0);

        // Once the host's channel has arrived, the 30-second timeout tested below makes no close,
        // even after 31 seconds.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(closes().isEmpty());
    }

    @Test
    public void theHostsChannelArrivingWhileTheRoomHasNoLinkListDoesNotCrash() {
        // A link answer with no conference data still lets the host's channel report success
        // without closing the link.
        LiveActivity activity = invited("{}");
        accept();
        activity.getPublishView().channelAdded(11);
        idle();
        assertEquals("star7", LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("momoid"));
        assertTrue(closes().isEmpty());
    }

    @Test
    public void noChannelIn30sClosesTheLinkAndGoesBackToMode1() {
        LiveActivity activity = accepted();
        // Without the host's channel within 30 seconds, the link closes with type 2. The room asks
        // for link_model 1 and changes mode back to 1.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of("2"), closes());
        assertEquals("1", LiveApiServer.calls("/room/link/modelConfig").get(0).params.get("link_model"));
        assertEquals(List.of(25, 1), modes);
        // The room is back in its plain link mode, the stage's controller detached.
        assertTrue(harness.currentAnchorMode() instanceof BaseConnectMode);
        assertNull(harness.currentAnchorController());
        assertEquals(ILiveActivity.LiveMode.Phone, activity.getLiveMode());
        assertFalse(activity.getPublishView().isPreviewing());
    }

    @Test
    public void eachWayTheLinkEndsIsReportedWithItsReason() {
        // The first connSuccess fails with ec 500, which ends the first link before the loop
        // starts; that link's close is the first entry below.
        LiveApiServer.answer("/room/fulltime/connSuccess", "{\"ec\":500,\"em\":\"no\"}");
        LiveActivity activity = accepted();
        PublishView publishView = activity.getPublishView();
        publishView.channelAdded(11);
        idle();
        // Each end takes the room back to mode 1; the star accepts the next invite for the next link.
        LiveApiServer.answer("/room/fulltime/connSuccess", "{\"ec\":0}");
        // After the failed connSuccess, the three ends follow in order: a disconnect, removal of
        // the master channel 7007, and a kick message. Each is preceded by a fresh invite, accept
        // and host channel.
        List<Runnable> ends = List.of(publishView::disconnected, () -> publishView.channelRemoved(7007, 0),
                () -> LiveImHelper.deliver(new PbGuinnessStarKick(new DownProtos.GuinnessStarKick())));
        for (Runnable end : ends) {
            invite();
            accept();
            publishView.channelAdded(11);
            idle();
            end.run();
            idle();
        }
        // Types 3, 4, 8 and 23 come in the same order as the four ends: the failed connSuccess,
        // the disconnect, the channel removal and the kick. The mode list shows four 25-then-1
        // rounds.
        assertEquals(List.of("3", "4", "8", "23"), closes());
        assertEquals(List.of(25, 1, 25, 1, 25, 1, 25, 1), modes);
        assertNull(publishView.getChannel());
    }

    @Test
    public void leavingTheModeBeforeAnyCloseReportsTheRelease() {
        LiveActivity activity = accepted();
        // Detaching the controller directly, before any close, reports type 11 and stops the
        // preview.
        harness.currentAnchorController().onDetach();
        idle();
        assertEquals(List.of("11"), closes());
        assertFalse(activity.getPublishView().isPreviewing());
    }

    @Test
    public void aDisconnectAfterTheLinkEndedDoesNotCrash() {
        LiveActivity activity = accepted();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // A disconnect after the timeout has already closed the link adds no second close and no
        // further mode change.
        activity.getPublishView().disconnected();
        idle();
        assertEquals(List.of("2"), closes());
        assertEquals(List.of(25, 1), modes);
    }
}
