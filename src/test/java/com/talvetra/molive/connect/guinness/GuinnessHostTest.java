/*
 * Robolectric tests of the Guinness stage host h1 in room 600, link model 25, room type 15.
 * goOnAir() opens the room, switches to the Guinness player-factory mode and sends the go-online
 * event. After that it holds the mode for release() to free. The tests then drive the host window
 * (type 72), the anchor list inside it and the seat windows (type 71). They check the invite,
 * cancel, kick, hostQuit and onlineRoom calls, and how the seats follow channels arriving and
 * leaving.
 */
package com.talvetra.molive.connect.guinness;

import static com.talvetra.molive.connect.guinness.GuinnessViewerTest.texts;
import static com.talvetra.molive.connect.guinness.GuinnessViewerTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.guinness.audience2.GuinnessPlayerFactory;
import com.talvetra.molive.connect.guinness.views.BaseGuinnessWindowView;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.event.OnlineGuinnessEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessFinish;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.sdk.player.PublishPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class GuinnessHostTest extends LiveRoomTestBase {
    /**
     * h1, the signed-in host, is the link's mc, and a1 (agora id 21) holds the one linked seat.
     */
    private static final String LINK = "{\"conference_data\":{\"mc\":[{\"momoid\":\"h1\",\"agora_momoid\":\"11\",\"name\":\"Me\"}],"
            + "\"list\":[{\"momoid\":\"a1\",\"agora_momoid\":\"21\",\"name\":\"Ann\"}]}}";
    /**
     * Invites wait 10 seconds, and a seat restores 3 seconds after an unanswered invite; the tests
     * below time against both numbers. The star list offers a1 and b2.
     */
    private static final String ANCHORS = "{\"ec\":0,\"data\":{\"invite_waiting_second\":10,\"restore_delay_second\":3,"
            + "\"guinness_live_mask\":\"http://img/mask.png\",\"compere\":{\"momoid\":\"h1\",\"nickname\":\"Me\"},"
            + "\"star_list\":[{\"momoid\":\"a1\",\"nickname\":\"Ann\"},{\"momoid\":\"b2\",\"nickname\":\"Bea\"}]}}";

    /**
     * Set by goOnAir() and released in release(), so every test must go on air first.
     */
    private GuinnessPlayerFactory mode;

    @After
    public void release() {
        if (room != null) {
            room.destroy();
        }
        mode.onRelease();
    }

    /** h1 opens the stage room 600 (link model 25, room type 15) and goes on air from the menu. */
    private LiveActivity goOnAir() {
        signIn("h1");
        // Camera and audio permissions are granted up front, since going on air publishes from
        // this device.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerProfile("600", "star6", 25, "\"rtype\":15");
        answerProfileLink(LINK);
        // push_type 1 in the onlineRoom answer is what the publish player later reports as its
        // pull type.
        LiveApiServer.answer("/room/fulltime/onlineRoom", "{\"ec\":0,\"data\":{\"pub\":{\"agora\":{\"push_type\":1}}}}");
        LiveApiServer.answer("/room/guinness/anchorList", ANCHORS);
        LiveActivity activity = open("goto_live_profile", "600", "live_src");
        mode = new GuinnessPlayerFactory(new ModeHarness(activity).audienceCallback());
        // isMatch() must hold for this room's profile before the mode is switched in. The same
        // factory is then handed to the harness, and the event takes the host on air.
        assertTrue(mode.isMatch());
        new ModeHarness(activity).switchMode(mode);
        CmpDispatcher.getInstance().sendEvent(new OnlineGuinnessEvent());
        idle();
        return activity;
    }

    /**
     * Clicks the card on the first host window to open the anchor list. Robolectric does not lay
     * out views by itself, so the RecyclerView is measured and laid out at 300x600 so that its
     * rows exist as children.
     */
    private static RecyclerView openAnchorList(LiveActivity activity) {
        AbsWindowView list = windows(activity, 72).get(0);
        list.findViewById(R.id.guinness_card).performClick();
        idle();
        RecyclerView rows = list.findViewById(R.id.rv_anchor);
        rows.measure(0, 0);
        rows.layout(0, 0, 300, 600);
        return rows;
    }

    @Test
    public void goingOnAirPublishesThroughThePushTypesPlayerAndJoinsAsHost() {
        LiveActivity activity = goOnAir();

        assertEquals("600", LiveApiServer.calls("/room/fulltime/onlineRoom").get(0).params.get("roomid"));
        PublishPlayer player = (PublishPlayer) activity.getPlayer().getRawPlayer();
        assertEquals(1, player.getPullType());
        assertNotNull(player.getConfig());
        assertTrue(player.isOnline());
        assertEquals("h1", LiveApiServer.calls("/room/guinness/hostJoin").get(0).params.get("momoid"));
        assertEquals(View.VISIBLE, windows(activity, 72).get(0).getVisibility());
        // The list adapter holds five items built from the compere and the two stars in the
        // anchor-list answer.
        assertEquals(5, openAnchorList(activity).getAdapter().getItemCount());

        // A second go-online event only toasts that this user is already the room's host. It makes
        // no second onlineRoom call.
        CmpDispatcher.getInstance().sendEvent(new OnlineGuinnessEvent());
        idle();
        assertEquals("您已经是本房间主持人", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LiveApiServer.calls("/room/fulltime/onlineRoom").size());
    }

    @Test
    public void anInvitedAnchorWaitsInASeatUntilCancelledOrTimedOut() {
        LiveActivity activity = goOnAir();
        RecyclerView rows = openAnchorList(activity);
        // Child 4 is Bea's row; its texts read name, starlight 0 and a "link" button, joined by
        // "|".
        View bea = rows.getChildAt(4);
        assertEquals("Bea|星光 0|连线|", texts(bea));
        bea.findViewById(R.id.fl_follow).performClick();
        idle();
        assertEquals("b2", LiveApiServer.calls("/room/guinness/invite").get(0).params.get("momoid"));
        BaseGuinnessWindowView seat = (BaseGuinnessWindowView) windows(activity, 71).get(1);
        assertEquals("b2", seat.getConfMomoId());
        // The invited anchor takes seat 1 and shows "waiting for the anchor to accept" with the
        // 10s from invite_waiting_second.
        assertTrue(texts(seat).startsWith("等待主播接受邀请|10s|"));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After the 10-second wait the seat says the anchor has not accepted yet.
        // restore_delay_second's 3 seconds later it goes back to a1.
        assertTrue(texts(seat).startsWith("主播暂未接受挑战|"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("a1", seat.getConfMomoId());

        bea.findViewById(R.id.fl_follow).performClick();
        idle();
        // Inviting again and pressing the seat's button cancels that invite for b2 and restores a1
        // at once.
        seat.findViewById(R.id.tv_btn).performClick();
        idle();
        assertEquals("b2", LiveApiServer.calls("/room/guinness/cancelInvite").get(0).params.get("momoid"));
        assertEquals("a1", seat.getConfMomoId());
    }

    @Test
    public void unlinkingAnAnchorAsksThenKicksIt() {
        LiveActivity activity = goOnAir();
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).channelAdded(21);
        // Channel 21 is a1's agora id, so a1's seat is live before its button is pressed. The
        // press asks first, and only the positive button kicks a1.
        windows(activity, 71).get(1).findViewById(R.id.fl_follow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("a1", LiveApiServer.calls("/room/guinness/kick").get(0).params.get("momoid"));
    }

    @Test
    public void aSeatShowsItsAnchorsVideoWhileItsChannelIsThere() {
        LiveActivity activity = goOnAir();
        IjkPlayer player = (IjkPlayer) activity.getPlayer().getRawPlayer();
        BaseGuinnessWindowView seat = (BaseGuinnessWindowView) windows(activity, 71).get(1);

        player.channelAdded(21);
        // Subtracting one leaves out the seat's own base child, leaving the number of video views.
        // That is one while channel 21 is present and none once it is removed.
        assertEquals(1, seat.getChildCount() - 1);
        player.channelRemoved(21);
        assertEquals(0, seat.getChildCount() - 1);
    }

    @Test
    public void theHostLeavesAfterConfirmingOrWhenTheShowIsOver() {
        // hostQuit answers with a goto_live_profile action, which starts the next activity after
        // the host confirms leaving.
        LiveApiServer.answer("/room/guinness/hostQuit", "{\"ec\":0,\"data\":{\"action\":\"goto_live_profile\"}}");
        LiveActivity activity = goOnAir();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, LiveApiServer.calls("/room/guinness/hostQuit").size());
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());

        // A show-finish message calls hostQuit again, without any dialog.
        LiveImHelper.deliver(new PbGuinnessFinish(new DownProtos.GuinnessFinish()));
        idle();
        assertEquals(2, LiveApiServer.calls("/room/guinness/hostQuit").size());
    }

    @Test
    public void aDroppedLinkOffersToEndTheLiveOrRetry() {
        LiveActivity activity = goOnAir();
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).disconnected(false, 3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The same dialog object is reused. Its positive button retries onlineRoom and hides the
        // dialog, and after a second drop its negative button quits as host and finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, LiveApiServer.calls("/room/fulltime/onlineRoom").size());
        assertFalse(dialog.isShowing());

        ((IjkPlayer) activity.getPlayer().getRawPlayer()).disconnected(false, 3);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, LiveApiServer.calls("/room/guinness/hostQuit").size());
        assertTrue(activity.isFinishing());
    }
}
