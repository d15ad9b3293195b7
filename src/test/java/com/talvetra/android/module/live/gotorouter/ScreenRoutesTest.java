/*
 * Robolectric tests for the non-room gotos. Most check which screen the routed intent opens and
 * which extras it carries. Others check that the game route applies its animated field to one call
 * only, how the Lua page route builds its init data and refuses a page needing a newer SDK, and
 * that the link panel goto posts an event instead of starting a screen. Routing goes through
 * LiveRoomRoutesTest.go, which asserts that the router accepted each goto.
 */
package com.talvetra.android.module.live.gotorouter;

import static com.talvetra.android.module.live.gotorouter.LiveRoomRoutesTest.go;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.lsgame.scene.GameSceneActivity;
import com.talvetra.mls.InitData;
import com.talvetra.molive.foundation.eventcenter.event.StartLinkPanelEvent;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.CoverSettingActivity;
import com.talvetra.molive.gui.activities.lua.LuaViewLiveExtActivity;
import com.talvetra.molive.gui.activities.replay.ReplayActivity;
import com.talvetra.molive.ui.LiveListActivity;
import com.talvetra.molive.ui.actionartlist.ActionArtListActivity;
import com.talvetra.molive.ui.livingsettings.LivingSettingsActivity;
import com.talvetra.molive.ui.screenrecord.ScreenRecordListActivity;
import com.talvetra.molive.ui.search.MoliveSearchTagActivity;
import com.talvetra.molive.ui.speedtest.AnchorSpeedTestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import info.xudshen.android.appasm.AppAsm;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenRoutesTest {

    /**
     * Class name of the intent's explicit component; throws if the intent has no component.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void screenGotosOpenTheirScreensWithTheirExtras() throws Exception {
        // Replay takes the params as its room id, and a null source becomes an empty string here
        // rather than goto_src_empty.
        Intent replay = go("goto_playback_profile", "31", null);
        assertEquals(ReplayActivity.class.getName(), screen(replay));
        assertEquals("31", replay.getStringExtra(ReplayActivity.KEY_ROOM_ID));
        assertEquals("", replay.getStringExtra(ReplayActivity.KEY_SRC));

        // Item and notice gotos both open the same list screen, with the params as itemid.
        for (String action : new String[]{"goto_item_page", "goto_notice_page"}) {
            Intent list = go(action, "item7", null);
            assertEquals(LiveListActivity.class.getName(), screen(list));
            assertEquals("item7", list.getStringExtra("itemid"));
            assertEquals("", list.getStringExtra("src"));
        }
        // The search screen receives the goto action itself under KEY_GOTO_KEY, which is the only
        // difference between the recent and tag searches here.
        for (String action : new String[]{"goto_search_recent", "goto_search_tag"}) {
            Intent search = go(action, "tag", "s");
            assertEquals(MoliveSearchTagActivity.class.getName(), screen(search));
            assertEquals(action, search.getStringExtra(MoliveSearchTagActivity.KEY_GOTO_KEY));
            assertEquals("tag", search.getStringExtra(MoliveSearchTagActivity.KEY_DATA));
        }
        // The plain cover goto adds no key_src at all for a null source, while smartcover also
        // sets key_smart_cover and passes its source on.
        Intent cover = go("goto_live_mycover", "40", null);
        assertEquals(CoverSettingActivity.class.getName(), screen(cover));
        assertEquals("40", cover.getStringExtra("key_room_id"));
        assertFalse(cover.hasExtra("key_src"));
        Intent smartCover = go("goto_live_smartcover", "41", "me");
        assertTrue(smartCover.getBooleanExtra("key_smart_cover", false));
        assertEquals("me", smartCover.getStringExtra("key_src"));

        // These four gotos take no params, so only the target screen is checked.
        assertEquals(ActionArtListActivity.class.getName(), screen(go("goto_live_dynamic", null, null)));
        assertEquals(AnchorSpeedTestActivity.class.getName(), screen(go("goto_live_network_test", null, null)));
        assertEquals(LivingSettingsActivity.class.getName(), screen(go("goto_living_settings", null, null)));
        assertEquals(ScreenRecordListActivity.class.getName(), screen(go("goto_recrodlist", null, null)));

        // Game params come as JSON: sceneId and gameId go to INTENT_SCENEID and INTENT_GAMEID, a
        // missing source becomes goto_src_empty, and with no animated field the no-animation flag
        // stays clear.
        Intent game = go("goto_lsgame_room", "{\"sceneId\":\"s1\",\"gameId\":\"g1\",\"landscape\":\"1\"}", null);
        assertEquals(GameSceneActivity.class.getName(), screen(game));
        assertEquals("s1", game.getStringExtra("INTENT_SCENEID"));
        assertEquals("g1", game.getStringExtra("INTENT_GAMEID"));
        assertEquals("goto_src_empty", game.getStringExtra("INTENT_SRC"));
        assertEquals(0, game.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void gameGotoFromAScreenWithAnimatedZeroTurnsTheTransitionOffForThatGotoOnly() {
        // A real activity is the starting context here, because the test reads what that activity
        // started.
        Activity from = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        GotoRouter router = AppAsm.getRouter(GotoRouter.class);
        // The field animated set to "0" must put FLAG_ACTIVITY_NO_ANIMATION on this intent.
        assertTrue(router.execute(from, new GotoRouter.GotoInfo("goto_lsgame_room", null, "{\"gameId\":\"g2\",\"animated\":\"0\"}", null, null, null, null)));
        Intent game = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals("g2", game.getStringExtra("INTENT_GAMEID"));
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        // a later goto with "1" keeps its transition
        assertTrue(router.execute(from, new GotoRouter.GotoInfo("goto_lsgame_room", null, "{\"gameId\":\"g3\",\"animated\":\"1\"}", null, null, null, null)));
        // The next goto, with animated set to "1", has the flag clear, so the setting does not
        // carry over from the previous call.
        assertEquals(0, Shadows.shadowOf(from).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void luaPageGotoCarriesItsInitDataAndRefusesATooNewPage() {
        // For JSON params, url becomes InitData.url, every field goes into the map c, and the
        // route adds gotokey with its own action.
        Intent page = go("goto_live_ext_lua_page", "{\"url\":\"https://lua/page.lua\",\"k\":\"v\"}", null);
        assertEquals(LuaViewLiveExtActivity.class.getName(), screen(page));
        InitData data = page.getParcelableExtra("__INIT_DATA");
        assertEquals("https://lua/page.lua", data.url);
        assertEquals("v", data.c.get("k"));
        assertEquals("goto_live_ext_lua_page", data.c.get("gotokey"));

        // For plain url params, the url is stored in c under url, and a JSON source is merged into
        // c as well, so from maps to room.
        Intent plain = go("goto_live_ext_lua_page", "https://lua/p2.lua", "{\"from\":\"room\"}");
        InitData plainData = plain.getParcelableExtra("__INIT_DATA");
        assertEquals("https://lua/p2.lua", plainData.c.get("url"));
        assertEquals("room", plainData.c.get("from"));

        // JSON without a url: the page opens with no url rather than failing
        InitData noUrl = go("goto_live_ext_lua_page", "{\"k\":1}", null).getParcelableExtra("__INIT_DATA");
        assertNull(noUrl.url);

        GotoRouter router = AppAsm.getRouter(GotoRouter.class);
        // A page whose url asks for minSdkVersion 44 is refused: execute returns false, a toast
        // appears, and no activity starts.
        assertFalse(router.execute(RuntimeEnvironment.getApplication(),
                new GotoRouter.GotoInfo("goto_live_ext_lua_page", null, "https://lua/new.lua?minSdkVersion=44", null, null, null, null)));
        // The toast is posted to the main looper, so the looper must be idled before the toast
        // text is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startLinkPanelGotoPostsItsEvent() {
        List<StartLinkPanelEvent> received = new ArrayList<>();
        // The subscriber is registered only around the execute call, so exactly one event must
        // arrive during it.
        EventSubscriber<StartLinkPanelEvent> subscriber = new EventSubscriber<StartLinkPanelEvent>() {
            @Override
            public void onEventMainThread(StartLinkPanelEvent param) {
                received.add(param);
            }
        };
        subscriber.register();
        // The one-argument execute takes just the action, with no params or source.
        assertTrue(AppAsm.getRouter(GotoRouter.class).execute(RuntimeEnvironment.getApplication(), "goto_show_start_link_panel"));
        subscriber.unregister();
        assertEquals(1, received.size());
        // The goto posts its event and starts no activity.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
