/*
 * Robolectric tests of the guild hall as its owner sees it, each opened through openAsOwner with a
 * profile fragment whose sub_mode and master_live values differ per test: with master_live 0 and
 * sub_mode 0 the hall room is created, and with sub_mode 1 the all-day room is published. Tests
 * then feed profile events, IM pushes, stream layouts and taps, and check windows, menus, popups,
 * toasts, started activities and the calls LiveApiServer recorded. Config answers are set before
 * openAsOwner so they are in place when the room loads.
 */
package com.talvetra.molive.connect.guildhall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomCreateSuccess;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbCreateGuildHallRoom;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList;
import com.talvetra.molive.gui.activities.live.TransparentWebActivity;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.MediaReportLogManager;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GuildHallOwnerTest extends GuildHallTestBase {

    @Test
    public void theCreateHallPushEnablesTheHallAndRunsItsAction() {
        openAsOwner("\"sub_mode\":0,\"master_live\":1", LINK);
        // The hall is disabled by hand first, so the assertion below shows the push itself
        // enabling it.
        GuildHallHelper.INSTANCE.setHallEnabled(false);
        LiveImHelper.deliver(new PbCreateGuildHallRoom(new DownProtos.CreateGuildHallRoom(testGoto("hall9"))));
        idle();
        assertTrue(GuildHallHelper.INSTANCE.getHallEnabled());
        assertEquals(Collections.singletonList("hall9"), gotos);
        assertEquals("正在加载窗口", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnerCreatesTheRoomPlaysItAndLeavesByTheExitDialog() {
        // With master_live 0 the owner enters GuildHallManagerRoom and asks
        // /room/fulltime/createRoom for room1.
        openAsOwner("\"sub_mode\":0,\"master_live\":0", LINK);
        assertEquals(ILiveActivity.LiveMode.GuildHallManagerRoom, activity.getLiveMode());
        assertEquals("room1", LiveApiServer.calls("/room/fulltime/createRoom").get(0).params.get("roomid"));
        // A profile event for the now-live room puts a player in the container's first child, with
        // business type 124, the profile's url and six windows.
        RoomProfile.DataEntity live = new Gson().fromJson("{\"roomid\":\"room1\",\"link_model\":37,\"master_live\":1,"
                + "\"urls\":\"rtmp://live/room1\",\"stars\":[{\"starid\":\"1001\"}]}", RoomProfile.DataEntity.class);
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileEvent(live));
        idle();
        DecoratePlayer player = (DecoratePlayer) activity.getViewHolder().windowContainerView.getChildAt(0);
        assertEquals(124, player.getBusinessType());
        assertEquals("rtmp://live/room1", player.getPlayerInfo().getUrl());
        assertEquals(6, windows().size());
        // Back offers two choices; picking 结束直播 closes room1, opens TransparentWebActivity and
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("离开直播间", "结束直播"), menuItems());
        pick("结束直播");
        assertEquals("room1", LiveApiServer.calls("/room/close").get(0).params.get("roomid"));
        assertEquals(TransparentWebActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWindowsFollowTheStreamOfTheRoomThatWentLiveAgain() {
        openAsOwner("\"sub_mode\":0,\"master_live\":1", LINK);
        String profile = "{\"roomid\":\"room1\",\"link_model\":37,\"master_live\":1,\"urls\":\"rtmp://live/room1\",\"stars\":[{\"starid\":\"1001\"}]}";
        // A not-live profile is followed by a live one for the same room, and the player present
        // after the second must drive the windows.
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileEvent(new Gson().fromJson(profile.replace("\"master_live\":1", "\"master_live\":0"), RoomProfile.DataEntity.class)));
        idle();
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileEvent(new Gson().fromJson(profile, RoomProfile.DataEntity.class)));
        idle();
        DecoratePlayer player = (DecoratePlayer) activity.getViewHolder().windowContainerView.getChildAt(0);
        ((IjkPlayer) player.getRawPlayer()).receiveSei("{\"info\":{\"mode\":37,\"styp\":16,\"cuids\":[{\"id\":\"11\",\"x\":0,\"y\":0,\"w\":0.5,\"h\":0.5,\"mu\":2},"
                + "{\"id\":\"12\",\"x\":0.5,\"y\":0,\"w\":0.5,\"h\":0.5,\"mu\":2}]}}");
        idle();
        // The two cuids in the mode 37 layout leave exactly two windows.
        assertEquals(2, windows().size());
    }

    @Test
    public void aLiveHallOwnerPublishesTheAllDayRoomKeepsItsHeartbeatAndLeavesToTheirRoom() {
        // Heartbeat is enabled before entry; the heartbeat step near the end of this test depends
        // on it.
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"heartbeat_enable\":1}}");
        // With sub_mode 1 and master_momoid 11 the owner is publishing right after entry, with the
        // Agora pusher, connect mode 37 and business mode 124.
        openAsOwner("\"sub_mode\":1,\"master_live\":0,\"agora\":{\"master_momoid\":\"11\"}", LINK);
        PublishView publish = activity.getPublishView();
        assertTrue(publish.isPublishing());
        assertEquals(TypeConstant.PusherType.AGORA, publish.getPusherType());
        assertEquals(37, publish.getConnectMode());
        assertEquals(124, publish.getBusinessMode());
        assertEquals("Ann", text(windows().get(0), R.id.tv_online_name));
        // Re-sending the profile link makes window 0 show the publisher's local surface.
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileLinkEvent(activity.getLiveData().getProfileLink()));
        idle();
        assertSame(publish.getLocalSurfaceView(), windows().get(0).getVideoView());
        // The create-success push puts the master online, and flowConnected then reports
        // connSuccess with the STAR momoid.
        LiveImHelper.deliver(new PbAllDayRoomCreateSuccess(new DownProtos.Set.AllDayRoomCreateSuccess(1)));
        idle();
        assertTrue(publish.isMasterOnline());
        publish.flowConnected();
        idle();
        assertEquals(STAR, LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("momoid"));
        // With heartbeat_enable set, the heartbeat is expected to report closeConnSuccess with
        // type 25 and stop publishing.
        MediaReportLogManager.getInstance().getListener().sendHeartbeatIfEnabled();
        idle();
        assertEquals("25", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
        assertFalse(publish.isPublishing());
        // Back then asks for confirmation; confirming closes with src
        // guild_hall_star_quit_2_normal, finishes and starts an activity whose room_id extra is
        // room1.
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("guild_hall_star_quit_2_normal", LiveApiServer.calls("/room/close").get(0).params.get("src"));
        assertTrue(activity.isFinishing());
        assertEquals("room1", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("room_id"));
    }

    @Test
    public void aHallOwnerWhoseAllDayRoomIsAlreadyLiveGoesOnline() {
        // With master_live 1 the master is online right after entry, without the create-success
        // push.
        openAsOwner("\"sub_mode\":1,\"master_live\":1,\"agora\":{\"master_momoid\":\"11\"}", LINK);
        assertTrue(activity.getPublishView().isMasterOnline());
    }

    @Test
    public void theOwnerManagesTheSeatsInvitesSwitchesModeAndEnlargesASeat() {
        // Hall config with the window-setting and PK switches on and one goto each for host,
        // slave, wait list and PK entry.
        LiveApiServer.answer("/room/hall/config", "{\"ec\":0,\"data\":{\"windowSettingSwitch\":1,\"showPKEnter\":1,"
                + "\"inviteHostGoto\":" + JSONObject.quote(testGoto("host")) + ",\"inviteSlaveGoto\":" + JSONObject.quote(testGoto("slave"))
                + ",\"waitListGoto\":" + JSONObject.quote(testGoto("waits")) + ",\"pkEnterGoto\":" + JSONObject.quote(testGoto("pk")) + "}}");
        // Two wait-list entries give the count 2人新申请, and a push with count 3 then updates it to
        // 3人新申请.
        LiveApiServer.answer("/room/hall/waitList", "{\"ec\":0,\"data\":{\"list\":[{\"avatar\":\"http://a/1.jpg\"},{\"avatar\":\"http://a/2.jpg\"}]}}");
        // multiMode 23 instead of LINK's 16 leaves three windows.
        openAsOwner("\"sub_mode\":0,\"master_live\":1", LINK.replace("\"multiMode\":16", "\"multiMode\":23"));
        assertEquals(3, windows().size());
        AbsWindowView manage = window(113);
        assertEquals("2人新申请", text(manage, R.id.tvMsg));
        LiveImHelper.deliver(new PbHallUpdateWaitList(new DownProtos.HallUpdateWaitList(37, 3,
                Collections.singletonList(new DownProtos.HallUpdateWaitList.WaitUser("http://a/3.jpg")))));
        idle();
        assertEquals("3人新申请", text(manage, R.id.tvMsg));
        // Tapping the manage window, the type 126 window and then the seat menu's 邀请主持人 runs the
        // waits, pk and host gotos in that order.
        manage.performClick();
        window(126).performClick();
        tap(windows().get(2), R.id.cl_root_layout);
        assertEquals(Arrays.asList("邀请主持人", "邀请主播"), menuItems());
        pick("邀请主持人");
        assertEquals(Arrays.asList("waits", "pk", "host"), gotos);
        // The type 125 window opens a confirmation dialog, and its positive button sends
        // /room/hall/chooseWindowMode for room1.
        window(125).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("room1", LiveApiServer.calls("/room/hall/chooseWindowMode").get(0).params.get("roomid"));
        // The director switch on window 1 calls /room/hall/changePosition with lead_momoid a and
        // momoid b.
        tap(windows().get(1), R.id.v_online_switch_director);
        LiveApiServer.Call enlarge = LiveApiServer.calls("/room/hall/changePosition").get(0);
        assertEquals("a", enlarge.params.get("lead_momoid"));
        assertEquals("b", enlarge.params.get("momoid"));
    }

    @Test
    public void theOwnerEditsASeatTagOfAtMostThreeCharactersAndResetsTheTags() {
        openAsOwner("\"sub_mode\":0,\"master_live\":1", LINK);
        // The tag popup opens showing AB; appending CDE keeps only the first three characters,
        // ABC.
        tap(windows().get(0), R.id.tv_online_tag);
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText input = popup.getContentView().findViewById(R.id.et_tag);
        assertEquals("AB", input.getText().toString());
        input.getText().append("CDE");
        assertEquals("ABC", input.getText().toString());
        // Done sends changeUserTag for a with ABC and shows a toast; reset then sends resetUserTag
        // for room1 and puts 1号 back into the input.
        popup.getContentView().findViewById(R.id.rv_done).performClick();
        idle();
        LiveApiServer.Call change = LiveApiServer.calls("/room/hall/changeUserTag").get(0);
        assertEquals("a", change.params.get("momoid"));
        assertEquals("ABC", change.params.get("tag"));
        assertEquals("标签已更新", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.tv_reset).performClick();
        idle();
        assertEquals("room1", LiveApiServer.calls("/room/hall/resetUserTag").get(0).params.get("roomid"));
        assertEquals("1号", input.getText().toString());
    }

    @Test
    public void withThePerformanceModeOpenTheOwnerPicksTheWindowLayoutFromTheModeDialog() {
        // With isPerformOpen set, the type 125 window opens a mode popup filled from
        // /room/hall/windowModeList instead of a confirmation dialog.
        LiveApiServer.answer("/room/hall/config", "{\"ec\":0,\"data\":{\"windowSettingSwitch\":1,\"isPerformOpen\":1}}");
        LiveApiServer.answer("/room/hall/windowModeList", "{\"ec\":0,\"data\":{\"selectParentMode\":1,\"selectMode\":16,"
                + "\"autoFit\":0,\"canAutoFit\":1,\"windowModeList\":["
                + "{\"title\":\"普通\",\"parentMode\":1,\"windowNumberList\":[{\"mode\":16,\"title\":\"6人\"}]},"
                + "{\"title\":\"导演\",\"parentMode\":2,\"windowNumberList\":[{\"mode\":23,\"title\":\"3人\"}]}]}}");
        openAsOwner("\"sub_mode\":0,\"master_live\":1", LINK);
        window(125).performClick();
        idle();
        View dialog = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("room1", LiveApiServer.calls("/room/hall/windowModeList").get(0).params.get("roomid"));
        assertEquals("导演", text(dialog, R.id.tv_mode_director));
        // Picking the director tab and then done sends parent_mode 2 with the answered selectMode
        // 16 rather than the director entry's 23, plus auto_fit 0, and dismisses the popup.
        tap(dialog, R.id.mode_director);
        tap(dialog, R.id.tv_done);
        LiveApiServer.Call choose = LiveApiServer.calls("/room/hall/chooseWindowMode").get(0);
        assertEquals("2", choose.params.get("parent_mode"));
        assertEquals("16", choose.params.get("mode"));
        assertEquals("0", choose.params.get("auto_fit"));
        assertFalse(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
