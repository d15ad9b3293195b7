/*
 * Checks how a viewer's multi-room shows PK score boards. The first test queues a full PK answer,
 * opens the room as viewer1 with the AudienceModeFactory mode, then feeds video size, SEI and IM
 * pushes, finding each board in the window container by its window type; the second calls
 * PkInfoConverter directly on a parsed DataBean. Together they show that scores are matched by
 * star id rather than list position and that an end status removes the board.
 */
package com.talvetra.molive.connect.multiroom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.RoomMultiPKInfo;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.multiroom.audience.AudienceModeFactory;
import com.talvetra.molive.connect.multiroom.pk.PkInfoConverter;
import com.talvetra.molive.connect.multiroom.views.MultiActivityPKScoreBoardView;
import com.talvetra.molive.connect.multiroom.views.MultiRoomPKScoreBoardView;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbContentActivityPkInfo;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbMultiPkInfo;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MultiRoomPkTest extends MultiRoomTestBase {
    /**
     * Parses both the API bean and the IM proto beans from JSON strings, so the test data can be
     * written inline.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void pkBoardsFollowTheRequestsAndThePushes() {
        signIn("viewer1");
        answerProfile("room1", "star1", 36, null);
        answerProfileLink(LINK);
        LiveApiServer.answer("/javabiz/room/multi/api/pk/full", "{\"ec\":0,\"data\":{\"type\":1,\"status\":1,\"timestamp\":1000,"
                + "\"endTime\":61000,\"userInfo\":[{\"momoid\":\"a\"},{\"momoid\":\"b\"}],"
                + "\"pkInfo\":[{\"momoid\":\"a\",\"score\":10},{\"momoid\":\"b\",\"score\":30}]}}");
        LiveActivity activity = openRoom("room1", "live_src", null,
                harness -> harness.switchMode(new AudienceModeFactory(harness.audienceCallback())));
        // The full PK query goes out with the room's star as userid, and the content-activity PK
        // info is requested once while the room opens.
        assertEquals("star1", LiveApiServer.calls("/javabiz/room/multi/api/pk/full").get(0).params.get("userid"));
        assertEquals(1, LiveApiServer.calls("/lv/star/match/getContentActivityPkInfo").size());
        IjkPlayer player = (IjkPlayer) activity.getPlayer().getRawPlayer();
        player.receiveVideoSize(1024, 816);
        player.receiveSei(sei(1, "A", "B"));
        idle();

        // 111 is the window type the multi PK board is looked up under; its scores come from the
        // queued full answer, a with 10 and b with 30.
        View multiBoard = board(activity, 111);
        assertTrue(multiBoard instanceof MultiRoomPKScoreBoardView);
        assertEquals(View.VISIBLE, multiBoard.getVisibility());
        assertEquals("10", text(multiBoard, R.id.tv_pk_arena_anchor_score));
        assertEquals("30", text(multiBoard, R.id.tv_pk_arena_opponent_score));

        // The push lists b before a, yet the board shows a's 20 as the anchor score and b's 50 as
        // the opponent's, so scores are placed by momoid.
        LiveImHelper.deliver(new PbMultiPkInfo(GSON.fromJson("{\"type\":1,\"status\":1,\"timestamp\":2000,\"endTime\":61000,"
                + "\"pkInfo\":[{\"momoid\":\"b\",\"score\":50},{\"momoid\":\"a\",\"score\":20}]}", DownProtos.MultiPkInfo.class)));
        idle();
        assertEquals("20", text(multiBoard, R.id.tv_pk_arena_anchor_score));
        assertEquals("50", text(multiBoard, R.id.tv_pk_arena_opponent_score));

        // Status 3 for the same type removes the board from the container, so looking it up again
        // gives null.
        LiveImHelper.deliver(new PbMultiPkInfo(GSON.fromJson("{\"type\":1,\"status\":3}", DownProtos.MultiPkInfo.class)));
        idle();
        assertNull(board(activity, 111));

        // A content-activity push with three entries: the board under window type 156 lists all
        // three, and its timer shows 01:30, which matches pkEndTime 91000 minus timestamp 1000,
        // that is 90000 ms.
        LiveImHelper.deliver(new PbContentActivityPkInfo(GSON.fromJson("{\"pkId\":\"p1\",\"status\":1,\"timestamp\":1000,"
                + "\"pkEndTime\":91000,\"pkBgColor\":\"#336699\",\"pkInfo\":[{\"momoid\":\"a\",\"score\":7},{\"momoid\":\"b\",\"score\":9},"
                + "{\"momoid\":\"c\",\"score\":1}]}", DownProtos.ContentActivityPkInfo.class)));
        idle();
        View activityBoard = board(activity, 156);
        assertTrue(activityBoard instanceof MultiActivityPKScoreBoardView);
        assertEquals(View.VISIBLE, activityBoard.getVisibility());
        assertEquals(3, ((RecyclerView) activityBoard.findViewById(R.id.rv_pk_info_list)).getAdapter().getItemCount());
        assertEquals("01:30", text(activityBoard, R.id.tv_pk_arena_timer));
    }

    @Test
    public void aProgressPushUpdatesTheResultOfEachStarByItsId() {
        RoomMultiPKInfo.DataBean data = GSON.fromJson("{\"type\":1,\"userInfo\":[{\"momoid\":\"a\"},{\"momoid\":\"b\"}],"
                + "\"pkInfo\":[{\"momoid\":\"a\",\"score\":10},{\"momoid\":\"b\",\"score\":30}]}", RoomMultiPKInfo.DataBean.class);
        // The push carries only b's score. a keeps 10 at index 0, while b becomes 50 in both
        // pkInfo and userInfo, so one update touches both lists.
        PkInfoConverter.updateMultiPkInfo(new PbMultiPkInfo(GSON.fromJson("{\"type\":1,\"pkInfo\":[{\"momoid\":\"b\",\"score\":50}]}",
                DownProtos.MultiPkInfo.class)), data);
        assertEquals("a", data.getPkInfo().get(0).getMomoid());
        assertEquals(10, data.getPkInfo().get(0).getScore());
        assertEquals(50, data.getPkInfo().get(1).getScore());
        assertEquals(50, data.getUserInfo().get(1).getScore());
    }

    /**
     * Returns the first child of the window container that is an AbsWindowView of the given type,
     * or null when none is attached; other children are skipped.
     */
    private static View board(LiveActivity activity, int windowType) {
        ViewGroup container = activity.getViewHolder().windowContainerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AbsWindowView && ((AbsWindowView) child).getWindowType() == windowType) {
                return child;
            }
        }
        return null;
    }
}
