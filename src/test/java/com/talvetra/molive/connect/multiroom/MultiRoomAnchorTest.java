/*
 * Drives a visiting anchor through a multi-anchor room under Robolectric, with the live API
 * answers and IM pushes faked through LiveApiServer and LiveImHelper. Each test first calls
 * enter(), which signs in, queues the profile, link and pub-query answers, opens the room with the
 * star-join source and switches to the MultiAnchorAudience mode, then feeds the player a video
 * size and SEI. The tests then check which requests go out, and with what parameters, as
 * permission is granted, the push connects, the anchor's own window menu is used and the room is
 * quit. pick, findList and confirm drive the dialogs the room shows, always acting on the latest
 * one.
 */
package com.talvetra.molive.connect.multiroom;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.multiroom.anchor.MultiAnchorAudience;
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomProviderErr;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.mediasdk.ab.config.AbConfig;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MultiRoomAnchorTest extends MultiRoomTestBase {
    /**
     * The two runtime permissions that grantMedia grants and reports back to the activity; the
     * first test shows the pub query is not sent before this grant.
     */
    private static final String[] MEDIA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Link answer with two windows on a 720x1280 canvas: the first belongs to the signed-in anchor
     * (momoid anchor2, agora id 2002) and carries its encode size, bitrate and an extJson; the
     * second is another star at x 360. The tests assert against these values.
     */
    private static final String ANCHOR_LINK = "{\"ext\":\"{\\\"canvasWidth\\\":720,\\\"canvasHeight\\\":1280}\","
            + "\"conference_data\":{\"list\":["
            + "{\"momoid\":\"anchor2\",\"agora_momoid\":\"2002\",\"positionIndex\":1,\"name\":\"Me\","
            + "\"extJson\":\"{\\\"isShift\\\":true,\\\"closeRoom\\\":true}\",\"window\":{\"x\":0,\"y\":0,\"w\":360,\"h\":640,"
            + "\"encodeWidth\":540,\"encodeHeight\":960,\"vbitRate\":800}},"
            + "{\"momoid\":\"b\",\"agora_momoid\":\"2003\",\"positionIndex\":2,\"name\":\"Bob\",\"window\":{\"x\":360,\"y\":0,\"w\":360,\"h\":640}}]}}";

    /** The visiting anchor enters the multi-room from its own room, with the mode attached; the profile link comes before the video size and SEI. */
    private LiveActivity enter() {
        signIn("anchor2");
        // The profile's current agora id 2002 is the same as the first window's agora_momoid in
        // ANCHOR_LINK.
        answerProfile("multi1", "star1", 36, "\"agora\":{\"current_momoid\":\"2002\"}");
        answerProfileLink(ANCHOR_LINK);
        // Queued before the room opens, yet not called until media permission is granted; an
        // answer with an agora entry of push_type 1 is the one the link proceeds with.
        LiveApiServer.answer("/room/p/queryPub", "{\"ec\":0,\"data\":{\"pub\":{\"agora\":{\"push_type\":1}}},\"timesec\":9}");
        // The anchor's own room id; quitting later starts an activity with this id as room_id.
        Intent extras = new Intent().putExtra("src_roomid", "own9");
        LiveActivity activity = openRoom("multi1", "push-multi_room_star_join", extras, harness -> {
            MultiAnchorAudience mode = new MultiAnchorAudience(harness.audienceCallback());
            // isMatch is asserted before the switch, so an entry the mode does not accept fails
            // here rather than in a later assertion.
            assertTrue(mode.isMatch());
            harness.switchMode(mode);
        });
        IjkPlayer stream = (IjkPlayer) activity.getPlayer().getRawPlayer();
        // Video size and SEI both arrive, and the main looper is idled, before the live mode is
        // expected to be MultiAnchorRoom.
        stream.receiveVideoSize(720, 1280);
        stream.receiveSei(sei(1, "2002", "2003"));
        idle();
        assertEquals(ILiveActivity.LiveMode.MultiAnchorRoom, activity.getLiveMode());
        return activity;
    }

    private void grantMedia(LiveActivity activity) {
        Shadows.shadowOf(app).grantPermissions(MEDIA);
        // Reports the grant to the activity as a permission result with request code 10005 and
        // both entries granted; idling afterwards lets the work it triggers run.
        activity.onRequestPermissionsResult(10005, MEDIA,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
    }

    @Test
    public void visitingAnchorLinksAfterPermissionAndManagesItsWindowThenLeavesForItsRoom() {
        LiveActivity activity = enter();
        List<MultiRoomWindowView> windows = windows(activity);
        assertEquals(2, windows.size());
        assertEquals("Me", text(windows.get(0), R.id.txt_pay_name));
        // The second window sits at x 360 on the 720-wide canvas; the test expects that to become
        // a left margin of 160 on screen.
        assertEquals(160, ((ViewGroup.MarginLayoutParams) windows.get(1).getLayoutParams()).leftMargin);
        // No pub query yet: entering alone does not start the link.
        assertEquals(0, LiveApiServer.calls("/room/p/queryPub").size());

        grantMedia(activity);
        assertEquals("multi1", LiveApiServer.calls("/room/p/queryPub").get(0).params.get("roomid"));
        // After the grant the raw player is expected to have become an RtcBroadcaster.
        RtcBroadcaster broadcaster = (RtcBroadcaster) activity.getPlayer().getRawPlayer();
        // Simulates the push connecting as agora id 2002, after which connSuccess is expected for
        // room multi1.
        broadcaster.connected(2002, true);
        idle();
        assertEquals("multi1", LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("roomid"));

        // Clicking the anchor's own window opens its manage menu; the mute item must send
        // voice-settings type 3, mute the local audio and show the mute mark on the window.
        windows.get(0).findViewById(R.id.cl_root_layout).performClick();
        idle();
        pick("静音");
        assertEquals("3", LiveApiServer.calls("/room/fulltime/hostLinkVoiceSettings").get(0).params.get("type"));
        assertTrue(broadcaster.isLocalAudioMuted());
        assertTrue(shown(windows.get(0), R.id.view_pay_mute));

        windows.get(0).findViewById(R.id.cl_root_layout).performClick();
        idle();
        // The shift item needs a confirm before the shift request for the room goes out.
        pick("换班");
        confirm();
        assertEquals("multi1", LiveApiServer.calls("/lv/room/multi/api/shift").get(0).params.get("roomid"));

        // An IM error push built from JSON; its errorMsg should appear as the message of a shown
        // alert dialog, which is dismissed so the quit confirm below is the latest dialog.
        LiveImHelper.deliver(new PbAllDayRoomProviderErr(new Gson().fromJson("{\"errorMsg\":\"推流出错\"}",
                DownProtos.AllDayRoomProviderErr.class)));
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("推流出错", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Quitting after confirm reports closeConnSuccess type 1, finishes the activity and starts
        // the anchor's own room with the star-quit source.
        activity.getViewHolder().menuQuit.performClick();
        confirm();
        assertEquals("1", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
        assertTrue(activity.isFinishing());
        Intent back = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("own9", back.getStringExtra("room_id"));
        assertEquals("multi_room_star_quit", back.getStringExtra("src"));
    }

    @Test
    public void aPubQueryWithoutItsAgoraEntryFailsTheLinkWithoutStartingThePush() {
        LiveActivity activity = enter();
        // Overrides the queued pub answer with one whose pub has no agora entry, after enter() and
        // before the grant that sends the query.
        LiveApiServer.answer("/room/p/queryPub", "{\"ec\":0,\"data\":{\"pub\":{}},\"timesec\":9}");
        grantMedia(activity);
        // Exactly one query is made, the player never becomes an RtcBroadcaster and no connSuccess
        // is reported.
        assertEquals(1, LiveApiServer.calls("/room/p/queryPub").size());
        assertFalse(activity.getPlayer().getRawPlayer() instanceof RtcBroadcaster);
        assertTrue(LiveApiServer.calls("/room/fulltime/connSuccess").isEmpty());
    }

    @Test
    public void withTheMediaSdkLinkTheAnchorPushesItsWindowsEncodeSizeAndReportsItsJoin() {
        // Turns on config 36 for this test only; the finally block turns it off again, since the
        // setting is static and would carry into other tests.
        AbConfig.setEnabled(36, true);
        try {
            LiveActivity activity = enter();
            // With the switch on, the broadcaster is expected right after enter(), with no
            // grantMedia call.
            RtcBroadcaster broadcaster = (RtcBroadcaster) activity.getPlayer().getRawPlayer();
            FulltimeEncodeConfig encode = broadcaster.getEncodeConfig();
            // The link gives encodeWidth 540 but 544 is expected, the next multiple of 16; height
            // 960 and bitrate 800 are expected unchanged.
            assertEquals(544, encode.encodeWidth);
            assertEquals(960, encode.encodeHeight);
            assertEquals(800, encode.vbit_rate);

            broadcaster.connected(2002, true);
            idle();
            assertEquals("multi1", LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("roomid"));

            activity.getViewHolder().menuQuit.performClick();
            confirm();
            assertEquals("1", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
            assertTrue(activity.isFinishing());
            assertEquals("own9", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("room_id"));
        } finally {
            AbConfig.setEnabled(36, false);
        }
    }

    /** Picks the item of the manage menu. */
    protected static void pick(String item) {
        // Always works on the latest alert dialog, so it must be called after the click that opens
        // the menu and an idle.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = findList(menu.getWindow().getDecorView());
        // Items are matched with equals against the adapter's item at each position, so the menu
        // items must be the label strings themselves; the position is passed as both position and
        // id.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list, i, i);
                idle();
                return;
            }
        }
        // Reached only when no item matches, failing the test with the missing label.
        throw new AssertionError("no " + item + " in the menu");
    }

    /**
     * Depth-first search of the view tree; returns the first ListView met in child order, or null
     * if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        // Clicks the positive button of the latest dialog, so the dialog to confirm must be the
        // most recent one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
