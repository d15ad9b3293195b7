/*
 * Robolectric tests that run live-room gotos through the app's GotoRouter and check the intent
 * each one starts. Plain room-id params are checked for target LiveActivity, room id, source, room
 * type and return flag. JSON params are checked for a back goto or a user id, and quick-open
 * params for a stream url. The go helper is shared with ScreenRoutesTest.
 */
package com.talvetra.android.module.live.gotorouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.connect.helper.GotoSourceRecorder;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.statistic.trace.core.TraceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import info.xudshen.android.appasm.AppAsm;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomRoutesTest {

    /**
     * Routes one goto against the application, asserts the router accepted it, and returns the
     * intent Robolectric recorded as started; this is null if nothing was started.
     */
    static Intent go(String action, String params, String src) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppAsm.getRouter(GotoRouter.class).execute(app, new GotoRouter.GotoInfo(action, null, params, src, null, null, null)));
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void roomIdGotosOpenTheLiveRoom() {
        // route, room_type, return_flag
        Object[][] routes = {
                {"goto_live_profile", 1, false}, {"goto_plive_profile", 0, false},
                {"goto_live_profilev2", 1, true}, {"goto_plive_profilev2", 0, true},
                {"goto_live_return_index", 1, true}, {"goto_plive_return_index", 0, true}};
        // For each row, the plive routes must give room_type 0 and the others 1, and only the v2
        // and return_index routes set return_flag.
        for (Object[] route : routes) {
            Intent intent = go((String) route[0], "777", "feed");
            assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("777", intent.getStringExtra("room_id"));
            assertEquals("feed", intent.getStringExtra("src"));
            assertEquals(route[1], intent.getIntExtra("room_type", -1));
            assertEquals(route[2], intent.getBooleanExtra("return_flag", false));
        }
        // After all six rows the recorder reports goto_plive_profilev2, not the last row's route,
        // so the return_index routes are expected not to update it.
        assertEquals("goto_plive_profilev2", GotoSourceRecorder.getLastGoto());
        // Checks that routing left the trace mark enter_pull_time at the expected value.
        assertEquals(Integer.valueOf(21), TraceManager.getInstance().getMark("enter_pull_time"));

        // With null params and source, room_id falls back to an empty string and src to
        // goto_src_empty.
        Intent noSource = go("goto_mylive_profile", null, null);
        assertEquals("", noSource.getStringExtra("room_id"));
        assertEquals("goto_src_empty", noSource.getStringExtra("src"));
    }

    @Test
    public void jsonGotosCarryTheBackGotoAndTheUserToShowAfterwards() {
        // The _back routes read roomid and back_goto from JSON params, and a null source becomes
        // goto_src_empty.
        for (String action : new String[]{"goto_live_profile_back", "goto_plive_profile_back"}) {
            Intent intent = go(action, "{\"roomid\":\"55\",\"back_goto\":\"goto_home\"}", null);
            assertEquals("55", intent.getStringExtra("room_id"));
            assertEquals("goto_home", intent.getStringExtra("KEY_BACK_GOTO"));
            assertEquals("goto_src_empty", intent.getStringExtra("src"));
        }
        // The fromnearby routes copy momoid into finish_goto_user_profile_userid and pass the
        // given source unchanged.
        for (String action : new String[]{"goto_obslive_fromnearby", "goto_plive_fromnearby"}) {
            Intent intent = go(action, "{\"momoid\":\"9\",\"roomid\":\"56\"}", "nearby");
            assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("56", intent.getStringExtra("room_id"));
            assertEquals("9", intent.getStringExtra("finish_goto_user_profile_userid"));
            assertEquals("nearby", intent.getStringExtra("src"));
        }
        // malformed data: only the source goes on
        Intent malformed = go("goto_live_profile_back", "{roomid", "x");
        // Unparseable JSON leaves room_id unset rather than empty.
        assertNull(malformed.getStringExtra("room_id"));
        assertEquals("x", malformed.getStringExtra("src"));
    }

    @Test
    public void quickOpenGotosOpenTheRoomWithItsStream() {
        // Params carrying both roomid and urls take the quick-open path; the four routes differ
        // only in room_type, which is 0 for the goto_plive ones.
        String data = "{\"roomid\":\"60\",\"urls\":\"rtmp://stream/60\"}";
        for (String action : new String[]{"goto_live_profile_back", "goto_plive_profile_back", "goto_live_room", "goto_enter_live_room"}) {
            Intent intent = go(action, data, null);
            assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("60", intent.getStringExtra("room_id"));
            assertEquals("rtmp://stream/60", intent.getStringExtra("urls"));
            assertEquals("goto_src_empty", intent.getStringExtra("src"));
            assertEquals(action.startsWith("goto_plive") ? 0 : 1, intent.getIntExtra("room_type", -1));
        }
        // A bare room id has no stream url, so no urls extra is added at all.
        assertFalse(go("goto_live_room", "61", "s").hasExtra("urls"));
    }
}
