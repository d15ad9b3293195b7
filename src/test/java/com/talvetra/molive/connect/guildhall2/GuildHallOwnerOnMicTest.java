/*
 * Robolectric test of the hall owner on the mic, link model 37 with sub_mode 1, in room 700. Each
 * test enters through enter(), which queues the settings, profile and link answers before opening
 * the room. The tests then drive it through battle-round IM messages, pusher relay events, retry
 * dialogs and the back press. They check the link type, the relay room and token, and the
 * heartbeat calls on the pusher and the API server. window() finds the owner's window component so
 * its seats can be read.
 */
package com.talvetra.molive.connect.guildhall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.guildhall2.owner.GuildHallOwnerWindow;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.ext.push.fulltime.FullTimePusher;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.statistic.quicktrace.QuickTraceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The hall owner on the mic in the owner's room (link model 37, sub_mode 1): the room picks the
 * owner's new-link mode itself, then server answers, IM messages and taps drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildHallOwnerOnMicTest extends LiveRoomTestBase {
    /** The owner (own1) and a guest (g1) on the hall's seats. */
    private static final String LINK = "{\"conference_data\":{\"multiMode\":16,\"list\":["
            + "{\"momoid\":\"own1\",\"agora_momoid\":\"21\",\"positionIndex\":0,\"name\":\"Owner\","
            + "\"window\":{\"x\":0,\"y\":0,\"w\":432,\"h\":368}},"
            + "{\"momoid\":\"g1\",\"agora_momoid\":\"22\",\"positionIndex\":1,\"name\":\"Guest\","
            + "\"window\":{\"x\":432,\"y\":0,\"w\":432,\"h\":368}}]}}";

    /**
     * Clearing the trace manager first makes report index 0 in theOwnerHostsTheHall belong to this
     * entry. The settings answer turns on the new link, its template and hall_in_time_open before
     * the profile for own1 in room 700 is served.
     */
    private LiveActivity enter() {
        QuickTraceManager.getInstance().clear();
        signIn("own1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1,\"new_link_template\":1,\"hall_in_time_open\":1}}");
        answerProfile("700", "own1", 37, "\"sub_mode\":1");
        answerProfileLink(LINK);
        return open("goto_live_profile", "700", "gh2_src");
    }

    /**
     * Linear scan of the root component's direct children. It returns the first
     * GuildHallOwnerWindow, or null so the caller's assertNotNull can fail cleanly.
     */
    private static GuildHallOwnerWindow window(LiveActivity activity) {
        for (AbsComponent<?> child : activity.getRootComponent().getChildren()) {
            if (child instanceof GuildHallOwnerWindow) {
                return (GuildHallOwnerWindow) child;
            }
        }
        return null;
    }

    @Test
    public void theOwnerHostsTheHall() {
        LiveActivity activity = enter();
        assertEquals(ILiveActivity.LiveMode.GuildHallManagerRoom, activity.getLiveMode());
        GuildHallOwnerWindow window = window(activity);
        assertNotNull(window);
        // 124 is the hall's own link type, and 126 appears only while a battle round runs.
        assertEquals(124, activity.getPublishView().getLinkType());
        assertEquals(2, window.getConnectLayouter().getWindowViews().size());
        // SparseArray keeps its keys sorted, so valueAt(1) is the entry with the second-smallest
        // key. That entry is expected to be the guest g1.
        assertEquals("g1", window.getConnectLayouter().getWindowViews().valueAt(1).getMomoId());
        // the hall's link status goes up once the updates settle
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The report is checked for both the room id 700 and the guest's momoId g1.
        String report = QuickTraceManager.getInstance().getReports().get(0);
        assertTrue(report, report.contains("\"roomId\":\"700\"") && report.contains("\"momoId\":\"g1\""));
    }

    /** A round of the hall battle at this stage against the rival hall on channel 900 (5: over). */
    private static void battleRound(int stage) {
        // Builds one round for own1 in the left 432x368 cell and rival r1 in the right cell. The
        // stage is the only part that varies, and the rival's channel 900 becomes the relay room
        // id.
        String json = "{\"stage\":" + stage + ",\"remoteChannelId\":\"900\",\"selfUsers\":[{\"momoid\":\"own1\",\"encryptId\":\"21\","
                + "\"positionIndex\":1,\"isHost\":1,\"windowX\":0,\"windowY\":0,\"windowW\":432,\"windowH\":368}],"
                + "\"rivalUsers\":[{\"momoid\":\"r1\",\"encryptId\":\"31\",\"positionIndex\":2,\"isHost\":1,"
                + "\"windowX\":432,\"windowY\":0,\"windowW\":432,\"windowH\":368}]}";
        // Gson maps the JSON onto the proto bean, which is then delivered as if it came over IM.
        // idle() runs the resulting main-thread work before the caller asserts.
        LiveImHelper.deliver(new PbHallBattleRoundInfo(new Gson().fromJson(json, DownProtos.HallBattleRoundInfo.class)));
        idle();
    }

    @Test
    public void aHallBattleRelaysTheHallUntilItEnds() {
        LiveActivity activity = enter();
        FullTimePusher pusher = activity.getPublishView().getPusher();
        // Stage 2 starts the battle: the link type switches to 126 and the pusher relays to
        // channel 900.
        battleRound(2);
        assertEquals(126, activity.getPublishView().getLinkType());
        assertEquals(900L, pusher.getRelayRoomId());
        // The battle heartbeat carries the owner's own room 700, not the rival channel.
        assertEquals("700", LiveApiServer.calls("/room/heartbeat").get(0).params.get("roomid"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // One more beat within ten seconds of the first makes two in all.
        assertEquals(2, LiveApiServer.calls("/room/heartbeat").size());

        // the relay fails: it stops, and the retry dialog relays the hall again
        pusher.relayEvent(3);
        idle();
        // A failed relay event clears the relay room to 0 until the retry succeeds.
        assertEquals(0L, pusher.getRelayRoomId());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // The title reads "link failed". The positive button retries the relay to 900 without a
        // new battle message.
        assertEquals("连线失败", Shadows.shadowOf(retry).getTitle().toString());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(900L, pusher.getRelayRoomId());

        // state 5 ends the battle: the hall's link type, no relay and no heartbeat
        battleRound(5);
        assertEquals(124, activity.getPublishView().getLinkType());
        assertEquals(0L, pusher.getRelayRoomId());
        // The count is taken after stage 5, so any beat sent after the battle ended would raise it
        // within the next 20 seconds.
        int beats = LiveApiServer.calls("/room/heartbeat").size();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(beats, LiveApiServer.calls("/room/heartbeat").size());
    }

    @Test
    public void aVolcPushRelaysOnlyWithTheRivalsDynamicKey() {
        LiveActivity activity = enter();
        // With the VOLC pusher type, stage 2 alone starts no relay, unlike the default pusher in
        // the test above.
        activity.getPublishView().startPublish(TypeConstant.PusherType.VOLC, 37);
        FullTimePusher pusher = activity.getPublishView().getPusher();
        battleRound(2);
        assertEquals(0L, pusher.getRelayRoomId());

        // joining the rival's channel fails: the retry asks for its key, then relays with it
        pusher.relayEvent(3);
        idle();
        // The key answer must be queued before the retry click, because the retry requests the key
        // for channel 900 and relays with the returned k9.
        LiveApiServer.answer("/room/updateChannelKey", "{\"ec\":0,\"data\":{\"dynamic_key\":\"k9\"}}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("900", LiveApiServer.calls("/room/updateChannelKey").get(0).params.get("roomid"));
        assertEquals(900L, pusher.getRelayRoomId());
        assertEquals("k9", pusher.getRelayToken());
    }

    @Test
    public void leavingAsksThenGoesBackToTheOwnersRoom() {
        LiveActivity activity = enter();
        activity.onBackPressed();
        idle();
        // Leaving needs confirmation first. The dialog says ending returns the owner to their
        // original live room.
        assertFalse(activity.isFinishing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("结束后将返回自己原直播间", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming reports the link closed for room 700 and closes the room with src
        // guild_hall_star_quit_2_normal. It then reopens room 700 with that same src.
        assertEquals("700", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("roomid"));
        assertEquals("guild_hall_star_quit_2_normal", LiveApiServer.calls("/room/close").get(0).params.get("src"));
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("700", next.getStringExtra("room_id"));
        assertEquals("guild_hall_star_quit_2_normal", next.getStringExtra("src"));
        assertTrue(activity.isFinishing());
    }
}
