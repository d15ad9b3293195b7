/*
 * Robolectric tests of the viewer side of a link model 36 multi-room. Each test opens a room
 * through MultiRoomTestBase and feeds the raw IjkPlayer a video size and SEI strings built by
 * sei(). It then checks the MultiRoomWindowView windows against the link's names, the SEI mute
 * flags, the layout and the thumbs. Thumbs and star-quit messages arrive through LiveImHelper, and
 * mismatches between the SEI stars and the link stars are looked up in TraceHelper's records.
 */
package com.talvetra.molive.connect.multiroom;

import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.multiroom.audience.AudienceModeFactory;
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.statistic.trace.helper.TraceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MultiRoomAudienceTest extends MultiRoomTestBase {

    @Test
    public void viewerSeesTheSeiWindowsReorderedTheirThumbsAndReportsAQuitStarAndAMismatch() {
        signIn("viewer1");
        answerProfile("room1", "star1", 36, null);
        answerProfileLink(LINK);
        // The quit report below expects src_roomid 555, the number that appears in this src.
        LiveActivity activity = openRoom("room1", "m49999-roomid555-x", null, harness -> {
            AudienceModeFactory mode = new AudienceModeFactory(harness.audienceCallback());
            assertTrue(mode.isMatch());
            harness.switchMode(mode);
        });
        assertEquals(ILiveActivity.LiveMode.MultiRoom, activity.getLiveMode());
        IjkPlayer player = (IjkPlayer) activity.getPlayer().getRawPlayer();
        // The video size matches the 1024x816 canvas that sei() writes.
        player.receiveVideoSize(1024, 816);
        // sei(1, "A", "B:1") puts A at nx 0 with mu 0 and B at nx 512 with mu 1, so only Bob's
        // mute view shows.
        player.receiveSei(sei(1, "A", "B:1"));
        idle();

        List<MultiRoomWindowView> windows = windows(activity);
        assertEquals(2, windows.size());
        assertEquals("Ann", text(windows.get(0), R.id.txt_pay_name));
        assertEquals("Bob", text(windows.get(1), R.id.txt_pay_name));
        assertFalse(shown(windows.get(0), R.id.view_pay_mute));
        assertTrue(shown(windows.get(1), R.id.view_pay_mute));
        // B's SEI box has nx 512 and nw 512, and the window gets left margin 160 and width 160.
        // Position and width are scaled by the same factor.
        ViewGroup.MarginLayoutParams second = (ViewGroup.MarginLayoutParams) windows.get(1).getLayoutParams();
        assertEquals(160, second.leftMargin);
        assertEquals(160, second.width);

        // Reversing the order reorders the windows. Restoring it gives back the same window
        // objects, so the windows are reused rather than rebuilt.
        player.receiveSei(sei(1, "B:1", "A"));
        idle();
        assertEquals(2, windows(activity).size());
        assertEquals("Bob", text(windows(activity).get(0), R.id.txt_pay_name));
        player.receiveSei(sei(1, "A", "B:1"));
        idle();
        assertEquals(windows, windows(activity));

        // Thumbs for star b land on the second window, Bob's, in the abbreviated form the
        // assertion shows.
        LiveImHelper.deliver(new PbThumbs(new Gson().fromJson("{\"starid\":\"b\",\"thumbs\":12345}", DownProtos.Pay.Thumbs.class)));
        idle();
        assertEquals("1.2万星光", text(windows.get(1), R.id.txt_pay_thumb));

        // Star a quitting sends exactly one user report, carrying the star id and the source room
        // id.
        LiveImHelper.deliver(new PbStarQuit(new Gson().fromJson("{\"starId\":\"a\"}", DownProtos.StarQuit.class)));
        idle();
        List<LiveApiServer.Call> reports = LiveApiServer.calls("/lv/room/multi/api/userReport");
        assertEquals(1, reports.size());
        assertEquals("555", reports.get(0).params.get("src_roomid"));
        assertEquals("a", reports.get(0).params.get("starid"));

        // SEI stars A and C against link stars A and B should write a mismatch record within five
        // seconds of looper time.
        player.receiveSei(sei(2, "A", "C"));
        idle();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(TraceHelper.getInstance().getRecords().toString().contains("multi_sei_match_link_error:[SEI主播与Link主播数据不匹配;SEI：[A, C];Link：[A, B]"));
    }

    @Test
    public void theHostsOfTheLinkAreNotAddedToItsGuestsOnEachSei() {
        // The link gets an mc entry M at position 3. The SEI B, A must not count M as a guest, so
        // no mismatch record for SEI [B, A] is written.
        LiveActivity activity = openViewer(LINK.replace("]}}", "],\"mc\":[{\"momoid\":\"m\",\"agora_momoid\":\"M\",\"positionIndex\":3}]}}"), "A", "B");
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei(sei(2, "B", "A"));
        idle();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(TraceHelper.getInstance().getRecords().toString().contains("SEI：[B, A];"));
    }

    @Test
    public void aGuestSeatedAfterTwoLinkUpdatesShowsItsSeiMute() {
        LiveActivity activity = openViewer(LINK, "A", "B", "C:1");
        // The profile link is sent twice: first the current one, then one that adds guest c at
        // position 3. C's window takes its name from the link and its mute flag from the first
        // SEI, C:1.
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileLinkEvent(activity.getLiveData().getProfileLink()));
        CmpDispatcher.getInstance().sendEvent(new OnInitProfileLinkEvent(new Gson().fromJson(LINK.replace("}]}}",
                "},{\"momoid\":\"c\",\"agora_momoid\":\"C\",\"positionIndex\":3,\"name\":\"Cid\"}]}}"), RoomProfileLink.DataEntity.class)));
        idle();
        assertEquals("Cid", text(windows(activity).get(2), R.id.txt_pay_name));
        assertTrue(shown(windows(activity).get(2), R.id.view_pay_mute));
    }
}
