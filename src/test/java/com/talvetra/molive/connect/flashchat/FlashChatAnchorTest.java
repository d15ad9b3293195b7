/*
 * Runs the anchor's flash chat mode in room 555 from start to end. Each test signs in as star1,
 * queues the server answers and opens the room through a goto. It then attaches the mode with
 * ModeHarness and feeds it link JSON, push channel events, IM messages, taps and pause and resume.
 * Afterwards it checks the API calls, views, toasts and push parameters that result. The attached
 * component goes into the base class field, so the base's @After detaches it unless a test has
 * already done so and set the field to null.
 */
package com.talvetra.molive.connect.flashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.livesdk.template.base.ITemplate;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.sdk.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The anchor's flash chat in the anchor's own room, attached the way the anchor's mode controller
 * attaches a new-link mode, driven by server answers, IM messages, the push's channels and taps.
 */
public class FlashChatAnchorTest extends FlashChatTestBase {
    /** The anchor (star1, 100) at seat 0 with its push window, a guest (fan1, 101) by video at seat 1. */
    private static String link(int encodeWidth) {
        // Only the anchor's encode width changes between calls; the height stays 641 and vbitRate
        // stays 800. With a width of 353, the push test expects a 352 by 640 canvas and a link mic
        // type of 800.
        return "{\"conference_data\":{"
                + "\"mc\":[{\"momoid\":\"star1\",\"agora_momoid\":\"100\",\"positionIndex\":0,"
                + "\"window\":{\"x\":0,\"y\":0,\"w\":704,\"h\":1280,\"vbitRate\":800,\"encodeWidth\":" + encodeWidth + ",\"encodeHeight\":641}}],"
                + "\"list\":[{\"momoid\":\"fan1\",\"agora_momoid\":\"101\",\"positionIndex\":1,\"linkType\":1,\"mute_type\":2,"
                + "\"window\":{\"x\":468,\"y\":80,\"w\":160,\"h\":213}}]}}";
    }

    /**
     * Answers are queued before the room is opened so they are already there when it asks for
     * them. With a null linkJson no profile link is answered, so the anchor enters alone with no
     * guest.
     */
    private LiveActivity enter(String linkJson) {
        signIn("star1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        answerProfile("555", "star1", 44, "\"rawSplash\":\"splash_1\"");
        if (linkJson != null) {
            answerProfileLink(linkJson);
        }
        activity = open("goto_live_profile", "555", "fc_src");
        // The mode is built on the anchor controller's callbacks and must report support.
        // ModeHarness then makes the controller's own FlashChatAnchorMode current where the
        // controller lists one and destroys this instance, so the component comes from whichever
        // instance became current.
        FlashChatAnchorMode mode = new FlashChatAnchorMode(new ModeHarness(activity).anchorCallbacks());
        assertTrue(mode.isSupport());
        component = (AbsComponent<?>) new ModeHarness(activity).attachNewLink(mode);
        idle();
        return activity;
    }

    @Test
    public void openingTheRoomSetsTheAnchorUp() {
        enter(link(353));
        assertEquals(ITemplate.Role.Anchor, FlashChatState.INSTANCE.getRole());
        for (String path : new String[]{"/social/flashChat/settings", "/social/flashChat/onlineList",
                "/social/flashChat/config", "/social/flashChat/linkStatus"}) {
            // Each of the four flash chat requests must have been made at least once, and its
            // first call must carry room id 555. The path is passed as the assertion message so a
            // failure names it.
            assertEquals(path, "555", LiveApiServer.calls(path).get(0).params.get("roomid"));
        }
        ViewGroup layer = (ViewGroup) activity.getViewHolder().flashChatUILayout.getView();
        assertNotNull(layer.findViewById(R.id.flash_chat_online_count_tv));
        assertNotNull(layer.findViewById(R.id.apply_link_tip_tv));
        assertEquals("splash_1", activity.getViewHolder().rootContentView.getTag(R.id.room_splash));
        assertEquals(View.GONE, activity.getViewHolder().waitWindowView.getVisibility());

        // a tap on the guest's window offers the anchor's menu: hanging up ends the guest's link
        seats().get(1).performClick();
        idle();
        tapMenu("挂断");
        LiveApiServer.Call close = LiveApiServer.calls("/connect/close").get(0);
        assertEquals("fan1", close.params.get("remoteid"));
        assertEquals("1", close.params.get("by_anchor"));

        // Detaching here rather than in @After lets the test check the room after flash chat has
        // left it. Clearing the field stops @After from detaching the component a second time.
        activity.getRootComponent().detachChild(component);
        component = null;
        // flash chat gives back the wait window as the room had it: hidden, as no mode showed it
        assertEquals(View.GONE, activity.getViewHolder().waitWindowView.getVisibility());
    }

    @Test
    public void guestUpdatesSetTheSeatsThePushAndTheGuestsVideo() {
        enter(link(353));
        PublishView.LinkMicParameters push = activity.getPublishView().getLinkMicParameters();
        assertEquals(352, push.canvasWidth);
        assertEquals(640, push.canvasHeight);
        assertEquals(800, push.linkMicType);

        View seat = seats().get(1);
        assertEquals("挂断闪聊", activity.getViewHolder().fcQuit.getText().toString());
        assertFalse(seat.findViewById(R.id.hani_flashchat_audio_container).getVisibility() == View.VISIBLE);
        // Stream id 101 is the guest's agora_momoid in the link JSON, so a channel for it must put
        // one view in the guest's video container. The seat is looked up again after idle instead
        // of reusing the earlier view.
        activity.getPublishView().channelAdded(101);
        idle();
        assertEquals(1, ((ViewGroup) seats().get(1).findViewById(R.id.hani_flashchat_window_video_container)).getChildCount());
    }

    @Test
    public void aBadEncodeSizeIsRefused() {
        // An encode width of 0 is refused with a toast, and no link mic parameters reach the push
        // view.
        enter(link(0));
        assertEquals("encodeSize 参数非法", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getPublishView().getLinkMicParameters());
    }

    @Test
    public void stoppingTakingOrdersClosesTheRoomAndMovesOn() {
        enter(null);
        TextView quit = activity.getViewHolder().fcQuit;
        // With no guest linked, the quit button offers to stop taking orders rather than to hang
        // up.
        assertEquals("停止接单", quit.getText().toString());
        quit.performClick();
        idle();
        assertEquals("确定要停止接单吗？", latestDialogView(R.id.dialog_title_tv).getText().toString());
        // Earlier started activities are cleared so that the one read below is the room started
        // after the close.
        Shadows.shadowOf(app).clearNextStartedActivities();
        latestDialogView(R.id.dialog_right_btn).performClick();
        idle();
        // Confirming sends room status 5 and closes the room. It then finishes this activity and
        // starts room 555 again with the same src.
        assertEquals("5", LiveApiServer.calls("/room/status").get(0).params.get("status"));
        assertEquals("falsh_chat_star_quit_normal", LiveApiServer.calls("/room/close").get(0).params.get("src"));
        assertTrue(activity.isFinishing());
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("555", next.getStringExtra("room_id"));
        assertEquals("falsh_chat_star_quit_normal", next.getStringExtra("src"));
    }

    @Test
    public void aPunishNoticeShowsItsDialogOrEndsTheLive() {
        enter(null);
        String notice = "\"noticeData\":{\"title\":\"判罚下麦\",\"text\":\"请注意言行\",\"leftBtnText\":\"\",\"rightBtnText\":\"知道了\"}";
        // Type 0 only shows the notice as a dialog with its default button and leaves the room
        // open. Type 1 closes the room once and keeps the notice in FlashChatState, which the
        // base's @After clears.
        im("PunishNotice", "{\"type\":0," + notice + "}");
        assertEquals("判罚下麦", latestDialogView(R.id.dialog_title_tv).getText().toString());
        assertEquals("知道了", latestDialogView(R.id.dialog_default_btn).getText().toString());
        assertTrue(LiveApiServer.calls("/room/close").isEmpty());

        im("PunishNotice", "{\"type\":1," + notice + "}");
        assertEquals(1, LiveApiServer.calls("/room/close").size());
        assertEquals("请注意言行", FlashChatState.INSTANCE.getNotice().getText());
    }

    @Test
    public void resumingTheRoomUnpausesThePush() {
        enter(null);
        // The push is paused directly, then the room pauses and resumes. After the looper drains,
        // the resume must have unpaused the push.
        activity.getPublishView().setPaused(true);
        room.pause().resume();
        idle();
        assertFalse(activity.getPublishView().isPaused());
    }
}
