/*
 * Robolectric tests of a star, user 2002 with link id 13, who joins a guild hall from another room
 * and runs the anchor-side audience mode. Each test opens the room through openAsJoiningStar with
 * STAR_LINK, which makes the two-seat hall a three-seat one with 2002 in seat 3. The @Before stub
 * answers the push request so the broadcaster can go online. The tests then drive the
 * RtcBroadcaster, IM pushes and dialogs, and check the requests LiveApiServer recorded, the encode
 * config and the seat windows.
 */
package com.talvetra.molive.connect.guildhall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkStarRequestClose;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomProviderErr;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuildHallStarTest extends GuildHallTestBase {
    /** The hall with the joining star 2002 (link id 13) in seat 3, at 600 kbps, three seats. */
    private static final String STAR_LINK = LINK.replace("\"multiMode\":16", "\"multiMode\":23").replace("]}}",
            ",{\"momoid\":\"2002\",\"agora_momoid\":\"13\",\"avatar\":\"http://a/c.jpg\",\"positionIndex\":3,\"name\":\"Cat\","
                    + "\"extJson\":\"{\\\"roomid\\\":\\\"rc\\\",\\\"vbit_rate\\\":600}\"}]}}");

    @Before
    public void answerThePush() {
        // Stubs the push reply with ec 0 and a pub block (agora push_type 1, bit rate 800, an rtmp
        // link); a test that needs another reply answers the same path again after this has run.
        LiveApiServer.answer("/room/fulltime/onlineRoom", "{\"ec\":0,\"timesec\":1,\"data\":{\"pub\":{\"agora\":{\"push_type\":1},"
                + "\"vbit_rate\":800,\"rtmp_pub_link\":\"rtmp://push/c\"}}}");
    }

    private RtcBroadcaster rtc() {
        // Holds only where the joining star's raw player is an RtcBroadcaster; for another player
        // type the cast throws.
        return (RtcBroadcaster) activity.getPlayer().getRawPlayer();
    }

    /**
     * Clicks the button on the newest dialog, then idles so the work its handler posts has run
     * before the next assertion.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void aJoiningStarPublishesJoinsReportsTheLinkAndSeesTheOtherVideos() {
        openAsJoiningStar(STAR_LINK);
        assertEquals(ILiveActivity.LiveMode.GuildHallAnchorRoom, activity.getLiveMode());
        // The first push request carries businessType 124 and link_mode 1, and the player then
        // reports the same business type.
        List<LiveApiServer.Call> online = LiveApiServer.calls("/room/fulltime/onlineRoom");
        assertEquals("124", online.get(0).params.get("businessType"));
        assertEquals("1", online.get(0).params.get("link_mode"));
        assertTrue(rtc().isOnline());
        assertEquals(124, activity.getPlayer().getBusinessType());
        // Thirty seconds with no join result from the RTC side raise the poor-network prompt,
        // which asks whether to keep broadcasting.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("当前网络状况不佳，是否继续直播?", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Choosing to continue reports closeConnSuccess with type 33 and sends a second push
        // request, hence the count of 2.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("33", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
        assertEquals(2, LiveApiServer.calls("/room/fulltime/onlineRoom").size());
        // 13 is the star's own link id, matching current_momoid in its profile, so the successful
        // join is reported with is_slave 1.
        rtc().joinResult(13, true);
        idle();
        assertEquals("1", LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("is_slave"));
        // 11 is Ann's link id; adding her channel gives the first seat window a SurfaceView.
        rtc().channelAdded(11);
        idle();
        assertTrue(windows().get(0).getVideoView() instanceof SurfaceView);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // After the join, another 30 seconds leave the same dialog on top, so no further
        // poor-network prompt is raised.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPushReplyWithoutDataOffersToEndOrResumeTheLive() {
        // A reply with ec 0 but no data brings the prompt up at once, without the 30-second wait.
        LiveApiServer.answer("/room/fulltime/onlineRoom", "{\"ec\":0,\"timesec\":1}");
        openAsJoiningStar(STAR_LINK);
        assertEquals("当前网络状况不佳，是否继续直播?", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theStarsEncodingFollowsItsSeat() {
        openAsJoiningStar(STAR_LINK);
        // Resending the stored profile link sets the encoding from the star's seat: 600 from its
        // extJson rather than the 800 of the push reply, at 352 by 320.
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileLinkEvent(activity.getLiveData().getProfileLink()));
        idle();
        assertEquals(600, rtc().getEncodeConfig().vbit_rate);
        assertEquals(352, rtc().getEncodeConfig().encodeWidth);
        assertEquals(320, rtc().getEncodeConfig().encodeHeight);
        assertEquals(rtc().getEncodeConfig().visualWidth, rtc().getVisualWidth());
        // The same link with multiMode 24 instead of 23 lowers the encode height to 214.
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileLinkEvent(new Gson().fromJson(
                STAR_LINK.replace("\"multiMode\":23", "\"multiMode\":24"), RoomProfileLink.DataEntity.class)));
        idle();
        assertEquals(214, rtc().getEncodeConfig().encodeHeight);
    }

    @Test
    public void theServerMutesAndUnmutesTheStar() {
        openAsJoiningStar(STAR_LINK);
        // Mute value 1 mutes local audio, reports hostLinkVoiceSettings type 1 and shows the mark
        // on window 2, the star's seat 3; value 2 undoes both.
        LiveImHelper.deliver(new PbAllDayRoomLinkSetSlaveMute(new DownProtos.Link.AllDayRoomLink_SetSlaveMute(1)));
        idle();
        assertTrue(rtc().isLocalAudioMuted());
        assertEquals("1", LiveApiServer.calls("/room/fulltime/hostLinkVoiceSettings").get(0).params.get("type"));
        assertTrue(shown(windows().get(2), R.id.v_online_mute));
        LiveImHelper.deliver(new PbAllDayRoomLinkSetSlaveMute(new DownProtos.Link.AllDayRoomLink_SetSlaveMute(2)));
        idle();
        assertFalse(rtc().isLocalAudioMuted());
        assertFalse(shown(windows().get(2), R.id.v_online_mute));
    }

    @Test
    public void theStarLeavesOnBackOrOnTheHallsRequestAndResumesAfterAProviderError() {
        LiveActivity activity = openAsJoiningStar(STAR_LINK);
        // The provider error's text becomes the dialog message; confirming resumes with a second
        // push request.
        LiveImHelper.deliver(new PbAllDayRoomProviderErr(new DownProtos.AllDayRoomProviderErr("推流服务异常")));
        idle();
        assertEquals("推流服务异常", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, LiveApiServer.calls("/room/fulltime/onlineRoom").size());
        activity.onBackPressed();
        idle();
        assertEquals("确认结束联屏吗", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // A close request from the hall needs no confirmation: it reports type 11 as the second
        // closeConnSuccess call, finishes the activity and starts the next one with src
        // guild_hall_star_quit.
        LiveImHelper.deliver(new PbAllDayRoomLinkStarRequestClose(new DownProtos.Link.AllDayRoomLink_StarRequestClose()));
        idle();
        assertEquals("11", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(1).params.get("type"));
        assertTrue(activity.isFinishing());
        assertEquals("guild_hall_star_quit", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("src"));
    }

    @Test
    public void theHallsHostAmongTheStarsClearsAnotherSeatsStarLightAndMutesIt() {
        LiveApiServer.answer("/room/link/clearGuestScore", "{\"ec\":0}");
        // Adding isHallMc to the star's extJson gives its tap on Bob's seat the full menu;
        // clearing star light and muting both name Bob as remoteid b, the mute with type 1.
        openAsJoiningStar(STAR_LINK.replace("\\\"vbit_rate\\\":600", "\\\"vbit_rate\\\":600,\\\"isHallMc\\\":true"));
        tap(windows().get(1), R.id.cl_root_layout);
        assertEquals(Arrays.asList("切换大图", "标签修改", "星光清零", "静音", "送礼", "结束联屏", "查看资料卡"), menuItems());
        pick("星光清零");
        assertEquals("b", LiveApiServer.calls("/room/link/clearGuestScore").get(0).params.get("remoteid"));
        tap(windows().get(1), R.id.cl_root_layout);
        pick("静音");
        LiveApiServer.Call mute = LiveApiServer.calls("/room/fulltime/audioVoiceSettings").get(0);
        assertEquals("b", mute.params.get("remoteid"));
        assertEquals("1", mute.params.get("type"));
    }
}
