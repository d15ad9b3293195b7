package com.talvetra.molive.connect.guildhall;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomCreateSuccess;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbCreateGuildHallRoom;
import com.talvetra.molive.gui.activities.live.TransparentWebActivity;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.MediaReportLogManager;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;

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
        GuildHallHelper.INSTANCE.setHallEnabled(false);
        LiveImHelper.deliver(new PbCreateGuildHallRoom(new DownProtos.CreateGuildHallRoom(testGoto("hall9"))));
        idle();
        assertTrue(GuildHallHelper.INSTANCE.getHallEnabled());
        assertEquals(Collections.singletonList("hall9"), gotos);
        assertEquals("正在加载窗口", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnerCreatesTheRoomPlaysItAndLeavesByTheExitDialog() {
        openAsOwner("\"sub_mode\":0,\"master_live\":0", LINK);
        assertEquals(ILiveActivity.LiveMode.GuildHallManagerRoom, activity.getLiveMode());
        assertEquals("room1", LiveApiServer.calls("/room/fulltime/createRoom").get(0).params.get("roomid"));
        RoomProfile.DataEntity live = new Gson().fromJson("{\"roomid\":\"room1\",\"link_model\":37,\"master_live\":1,"
                + "\"urls\":\"rtmp://live/room1\",\"stars\":[{\"starid\":\"1001\"}]}", RoomProfile.DataEntity.class);
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileEvent(live));
        idle();
        DecoratePlayer player = (DecoratePlayer) activity.getViewHolder().windowContainerView.getChildAt(0);
        assertEquals(124, player.getBusinessType());
        assertEquals("rtmp://live/room1", player.getPlayerInfo().getUrl());
        assertEquals(6, windows().size());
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
    public void aLiveHallOwnerPublishesTheAllDayRoomKeepsItsHeartbeatAndLeavesToTheirRoom() {
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"heartbeat_enable\":1}}");
        openAsOwner("\"sub_mode\":1,\"master_live\":0,\"agora\":{\"master_momoid\":\"A\"}", LINK);
        PublishView publish = activity.getPublishView();
        assertTrue(publish.isPublishing());
        assertEquals(TypeConstant.PusherType.AGORA, publish.getPusherType());
        assertEquals(37, publish.getConnectMode());
        assertEquals(124, publish.getBusinessMode());
        assertEquals("Ann", text(windows().get(0), R.id.tv_online_name));
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileLinkEvent(activity.getLiveData().getProfileLink()));
        idle();
        assertSame(publish.getLocalSurfaceView(), windows().get(0).getVideoView());
        LiveImHelper.deliver(new PbAllDayRoomCreateSuccess(new DownProtos.Set.AllDayRoomCreateSuccess(1)));
        idle();
        assertTrue(publish.isMasterOnline());
        publish.flowConnected();
        idle();
        assertEquals(STAR, LiveApiServer.calls("/room/fulltime/connSuccess").get(0).params.get("momoid"));
        MediaReportLogManager.getInstance().getListener().sendHeartbeatIfEnabled();
        idle();
        assertEquals("25", LiveApiServer.calls("/room/fulltime/closeConnSuccess").get(0).params.get("type"));
        assertFalse(publish.isPublishing());
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("guild_hall_star_quit_2_normal", LiveApiServer.calls("/room/close").get(0).params.get("src"));
        assertTrue(activity.isFinishing());
        assertEquals("room1", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("room_id"));
    }
}
