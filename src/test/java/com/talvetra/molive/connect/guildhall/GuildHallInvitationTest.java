/*
 * Checks that a hall invitation push shows a chip in the room's fragment root, that tapping the
 * chip runs its goto, and that the chip is removed once its countdown has run.
 */
package com.talvetra.molive.connect.guildhall;

import android.view.View;
import android.view.ViewGroup;

import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateInvitationInfo;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class GuildHallInvitationTest extends GuildHallTestBase {

    @Test
    public void aLinkRoomShowsTheHallsInvitationChipForItsCountdown() {
        signIn("viewer1");
        answerProfile("room2", "3003", 1, null);
        activity = open("goto_live_profile", "room2", "live_src");
        ViewGroup root = activity.getViewHolder().fragmentRootView;
        // The trailing 5 pairs with the five seconds the main looper is advanced below, after
        // which the chip must be gone.
        LiveImHelper.deliver(new PbHallUpdateInvitationInfo(new DownProtos.HallUpdateInvitationInfo(true,
                "http://i/hall.png", "公会大厅邀你来玩", testGoto("hall"), 5)));
        idle();
        assertEquals(1, root.getChildCount());
        View chip = root.getChildAt(0);
        assertEquals("公会大厅邀你来玩", text(chip, R.id.tv_info));
        chip.performClick();
        // The tap is expected to have run exactly the hall goto.
        assertEquals(Collections.singletonList("hall"), gotos);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, root.getChildCount());
    }
}
