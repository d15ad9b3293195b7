/*
 * Runs the viewer fan1's flash chat mode in star1's room 555 from start to end. enter chooses the
 * camera and microphone permissions and optionally a profile link, queues the answers, opens the
 * room through a goto and attaches FlashChatAudienceMode through ModeHarness. Each test then
 * drives the mode with server answers, flash chat IM messages, player callbacks, SEI and taps. It
 * checks the API calls, seat views, dialogs, toasts and the linked player.
 */
package com.talvetra.molive.connect.flashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.sdk.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's flash chat in a live room opened through a goto, attached the way the mode manager
 * attaches a new-link mode, driven by server answers, IM messages, SEI and taps.
 */
public class FlashChatViewerTest extends FlashChatTestBase {
    /** The anchor (star1, stream id 100) at seat 0 and the viewer (fan1, 101) at seat 1, by voice. */
    private static final String LINKED = "{\"conference_data\":{"
            + "\"mc\":[{\"momoid\":\"star1\",\"agora_momoid\":\"100\",\"positionIndex\":0}],"
            + "\"list\":[{\"momoid\":\"fan1\",\"agora_momoid\":\"101\",\"positionIndex\":1,\"linkType\":2,\"mute_type\":2}]}}";
    /**
     * The publish answer gives push type 1 and is queued in every enter.
     */
    private static final String PUB = "{\"ec\":0,\"data\":{\"pub\":{\"agora\":{\"push_type\":1}}},\"timesec\":9}";
    private LiveActivity enter(String linkJson, boolean permitted) {
        signIn("fan1");
        // Permissions are granted or denied before the room opens, so the mode sees the chosen
        // state on its first apply.
        if (permitted) {
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            Shadows.shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        LiveApiServer.answer("/room/p/queryPub", PUB);
        answerProfile("555", "star1", 44, null);
        if (linkJson != null) {
            answerProfileLink(linkJson);
        }
        activity = open("goto_live_profile", "555", "fc_src");
        FlashChatAudienceMode mode = new FlashChatAudienceMode(new ModeHarness(activity).audienceCallback());
        // The mode must match the room before it is attached. ModeHarness then makes the manager's
        // own instance current where one is listed and releases this one.
        assertTrue(mode.isMatch());
        component = new ModeHarness(activity).attachNewLink(mode);
        idle();
        return activity;
    }

    /** The flash chat layer's apply button. */
    private View applyButton() {
        // The apply button is the parent of the apply tip text in the flash chat layer.
        View tip = ((ViewGroup) activity.getViewHolder().flashChatUILayout.getView()).findViewById(R.id.apply_link_tip_tv);
        return (View) tip.getParent();
    }

    private RtcBroadcaster linkedPlayer() {
        // Valid only once a link has put an RtcBroadcaster in place as the room player's raw
        // player. Before that the cast fails.
        return (RtcBroadcaster) activity.getPlayer().getRawPlayer();
    }

    @Test
    public void enteringTheRoomAsksForConfigOnlineListSettingsAndLinkStatus() {
        enter(null, true);
        // The three requests are each made exactly once on entry. Each carries room 555 and the
        // goto's src fc_src.
        for (String path : new String[]{"/social/flashChat/config", "/social/flashChat/onlineList", "/social/flashChat/settings"}) {
            assertEquals(path, 1, LiveApiServer.calls(path).size());
            assertEquals("555", LiveApiServer.calls(path).get(0).params.get("roomid"));
            assertEquals("fc_src", LiveApiServer.calls(path).get(0).params.get("src"));
        }
        assertEquals("555", LiveApiServer.calls("/social/flashChat/linkStatus").get(0).params.get("roomid"));
    }

    @Test
    public void autoApplyAppliesWhenThePhoneIsApprovedElseOpensTheAuth() {
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"autoApply\":1,"
                + "\"phoneAuth\":{\"approve\":false,\"authGoto\":\"goto_live_profile\"}}}");
        // Auto-apply with an unapproved phone shows a toast and starts the auth goto instead of
        // applying.
        enter(null, true);
        assertEquals("尚未手机号认证，不能连线", ShadowToast.getTextOfLatestToast());
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(LiveApiServer.calls("/connect/apply").isEmpty());
        // The mode is left and a new instance attached so that it reads the config again, now with
        // an approved phone.
        new ModeHarness(activity).leaveMode();

        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"autoApply\":1,\"phoneAuth\":{\"approve\":true}}}");
        // The new component replaces the field, so this is the one the base's @After detaches.
        component = new ModeHarness(activity).attachNewLink(new FlashChatAudienceMode(new ModeHarness(activity).audienceCallback()));
        idle();
        LiveApiServer.Call apply = LiveApiServer.calls("/connect/apply").get(0);
        assertEquals("flashChatAutoLink", apply.params.get("src"));
        assertEquals("1", apply.params.get("position"));
    }

    @Test
    public void tappingAnEmptySeatAppliesOnceWithPermission() {
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"audienceApplySrc\":\"seat_tap\"}}");
        enter(null, true);
        View seat = seats().get(1);
        // An empty seat 1 shows the wait-to-join view. Tapping it applies with the configured src
        // and position 1.
        assertTrue(shows(seat, R.id.hani_flashchat_audience_wait_join_container));

        seat.performClick();
        idle();
        LiveApiServer.Call apply = LiveApiServer.calls("/connect/apply").get(0);
        assertEquals("seat_tap", apply.params.get("src"));
        assertEquals("1", apply.params.get("position"));

        // A second tap while the application is pending makes no new call and only shows a toast.
        seat.performClick();
        idle();
        assertEquals(1, LiveApiServer.calls("/connect/apply").size());
        assertEquals("已经申请连麦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedPermissionCancelsTheApplication() {
        enter(null, false);
        seats().get(1).performClick();
        idle();
        // The result is delivered directly with request code 10005 and both permissions denied.
        // The mode then cancels the application for room 555 instead of applying and leaves a
        // dialog showing.
        activity.onRequestPermissionsResult(10005, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(LiveApiServer.calls("/connect/apply").isEmpty());
        assertEquals("555", LiveApiServer.calls("/connect/cancelApply").get(0).params.get("roomid"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theApplyButtonShowsTheQueueAndOpensTheWaitListWhileWaiting() {
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"waitListGoto\":\"goto_live_profile\",\"audienceApplySrc\":\"button\"}}");
        // linkStatus answers that the viewer is already waiting in the queue.
        LiveApiServer.answer("/social/flashChat/linkStatus", "{\"ec\":0,\"data\":{\"text\":\"排队中，前面还有2人\",\"waiting\":true}}");
        enter(null, true);
        Shadows.shadowOf(app).clearNextStartedActivities();
        // While the viewer waits, the apply button opens the wait list goto and does not apply.
        applyButton().performClick();
        idle();
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(LiveApiServer.calls("/connect/apply").isEmpty());

        // A WaitListTips message with waiting false takes the viewer out of the queue, so the next
        // tap applies once.
        im("WaitListTips", "{\"text\":\"点击连线\",\"waiting\":false}");
        applyButton().performClick();
        idle();
        assertEquals(1, LiveApiServer.calls("/connect/apply").size());
    }

    @Test
    public void seatsFollowTheProfileLinkAndTheStreamsSei() {
        enter(LINKED, true);
        View seat = seats().get(1);
        // the viewer's own voice link at seat 1; the link starts on the room's player
        assertTrue(shows(seat, R.id.hani_flashchat_audio_container));
        assertEquals("挂断闪聊", activity.getViewHolder().fcQuit.getText().toString());
        assertTrue(activity.getPlayer().getRawPlayer() instanceof RtcBroadcaster);
        // Stream 101 is the viewer's own id from LINKED. Once it connects, the link is voice only,
        // matching linkType 2.
        linkedPlayer().connected(101, true);
        idle();
        assertTrue(linkedPlayer().isVoiceOnly());

        // the SEI switches seat 1 to video: it shows the viewer's video from the link
        linkedPlayer().channelAdded(101);
        ((IjkPlayer) linkedPlayer()).receiveSei("{\"canvas\":{\"w\":704,\"h\":1280},\"info\":{\"mode\":44,\"cuids\":["
                + "{\"id\":\"100\",\"linkType\":1,\"nx\":0,\"ny\":0,\"nw\":704,\"nh\":1280},"
                + "{\"id\":\"101\",\"linkType\":1,\"nx\":468,\"ny\":80,\"nw\":160,\"nh\":213}]}}");
        idle();
        // The seat is looked up again because the SEI may rebuild the seat windows.
        seat = seats().get(1);
        assertFalse(shows(seat, R.id.hani_flashchat_audio_container));
        assertEquals(1, ((ViewGroup) seat.findViewById(R.id.hani_flashchat_window_video_container)).getChildCount());

        // the link drops: the seat waits for a viewer again, and the quit button leaves the room
        linkedPlayer().disconnected(3);
        idle();
        assertTrue(shows(seats().get(1), R.id.hani_flashchat_audience_wait_join_container));
        assertEquals("退出房间", activity.getViewHolder().fcQuit.getText().toString());
    }

    @Test
    public void theBeautyButtonOffersVideoAndSwitchesTheLinkType() {
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"zmAuth\":\"goto_live_profile\"}}");
        enter(LINKED, true);
        activity.getViewHolder().fcBeauty.performClick();
        idle();
        assertEquals("切换视频聊天即可设置美颜", latestDialogView(R.id.dialog_title_tv).getText().toString());
        latestDialogView(R.id.dialog_right_btn).performClick();
        idle();
        List<LiveApiServer.Call> changes = LiveApiServer.calls("/social/flashChat/changeLinkType");
        // Only the last changeLinkType call is checked, because more than one may have been made
        // by this point.
        LiveApiServer.Call change = changes.get(changes.size() - 1);
        assertEquals("1", change.params.get("type"));
        assertEquals("fan1", change.params.get("remoteid"));
        assertFalse(linkedPlayer().isVoiceOnly());

        // a user the server wants verified first is sent to verify
        LiveApiServer.answer("/social/flashChat/changeLinkType", "{\"ec\":20501,\"em\":\"请先认证\"}");
        // After the error answer, choosing "切换视频" from the window menu starts the zmAuth goto
        // instead of switching.
        Shadows.shadowOf(app).clearNextStartedActivities();
        seats().get(1).performClick();
        idle();
        tapMenu("切换视频");
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /**
     * Collects every user card event posted while it is registered, so the test can count them.
     */
    public static class CardReceiver extends EventSubscriber<ShowUserCardEvent> {
        final List<ShowUserCardEvent> cards = new ArrayList<>();

        @Override
        public void onEventMainThread(ShowUserCardEvent event) {
            cards.add(event);
        }
    }

    @Test
    public void theWindowMenuMutesAndTheAnchorsWindowShowsTheirCard() {
        enter(LINKED, true);
        seats().get(1).performClick();
        idle();
        tapMenu("静音");
        // The mute item sends voice setting type 3 for fan1 and mutes the linked player's local
        // audio.
        LiveApiServer.Call mute = LiveApiServer.calls("/room/fulltime/hostLinkVoiceSettings").get(0);
        assertEquals("3", mute.params.get("type"));
        assertEquals("fan1", mute.params.get("momoid"));
        assertTrue(linkedPlayer().isLocalAudioMuted());

        CardReceiver receiver = new CardReceiver();
        receiver.register();
        try {
            // The link is dropped before the tap, so seat 0's tap is made with no link. One tap on
            // the anchor's window must post exactly one card event.
            linkedPlayer().disconnected(3);
            idle();
            seats().get(0).performClick();
            idle();
            assertEquals(1, receiver.cards.size());
        } finally {
            receiver.unregister();
        }
    }

    @Test
    public void hangingUpLeavesTheLinkAndTheRoomUnlessFollowing() {
        enter(LINKED, true);
        activity.getViewHolder().fcQuit.performClick();
        idle();
        assertEquals("确定要挂断吗？", latestDialogView(R.id.dialog_title_tv).getText().toString());
        // The left dialog button is the one that hangs up. It closes the link for fan1 and
        // finishes the activity.
        latestDialogView(R.id.dialog_left_btn).performClick();
        idle();
        assertEquals("fan1", LiveApiServer.calls("/connect/close").get(0).params.get("remoteid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndCountdownDialogFollowsTheAnchor() {
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"countdownPopSec\":10}}");
        enter(null, true);

        im("FlashChatUpdateCountdown", "{\"countdown\":10}");
        // The message view is captured once. The second countdown must update the same dialog's
        // text rather than open a new one.
        TextView message = latestDialogView(R.id.dialog_content_tv);
        assertEquals("本场聊天即将结束：10s", message.getText().toString());
        im("FlashChatUpdateCountdown", "{\"countdown\":4}");
        assertEquals("本场聊天即将结束：4s", message.getText().toString());

        // The right button follows star1 from room 555.
        latestDialogView(R.id.dialog_right_btn).performClick();
        idle();
        LiveApiServer.Call follow = LiveApiServer.calls("/user/relation/follow").get(0);
        assertEquals("star1", follow.params.get("remoteid"));
        assertEquals("555", follow.params.get("roomid"));
    }

    @Test
    public void imMessagesShowNoticesRefreshSettingsAndExitTheRoom() {
        enter(null, true);

        im("FlashChatNotice", "{\"title\":\"系统提示\",\"text\":\"请文明聊天\",\"leftBtnText\":\"取消\",\"rightBtnText\":\"好的\"}");
        assertEquals("系统提示", latestDialogView(R.id.dialog_title_tv).getText().toString());
        assertEquals("好的", latestDialogView(R.id.dialog_right_btn).getText().toString());

        // An AutoApply message applies with the src it carries.
        im("AutoApply", "{\"src\":\"im_auto\"}");
        assertEquals("im_auto", LiveApiServer.calls("/connect/apply").get(0).params.get("src"));

        // SettingsUpdate asks for settings again, so there are two calls counting the one made on
        // entry.
        im("SettingsUpdate", null);
        assertEquals(2, LiveApiServer.calls("/social/flashChat/settings").size());

        // ExitRoom finishes the activity.
        im("ExitRoom", null);
        assertTrue(activity.isFinishing());
    }
}
