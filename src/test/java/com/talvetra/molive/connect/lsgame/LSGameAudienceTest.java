/*
 * Drives a viewer's live room through an LS game under Robolectric. Each test stubs server answers
 * on LiveApiServer and opens a room. It then feeds stream SEI, IM control messages through the
 * base's control helper, or connect-listener callbacks. Finally it checks the attached controller,
 * live mode, windows, Lua page, toasts and server calls. openViewerRoom stores a ModeHarness in
 * harness and registers layoutListener on the shared CmpDispatcher, so mediaLayouts records every
 * media-layout refresh. releaseMode unregisters the listener after each test.
 */
package com.talvetra.molive.connect.lsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvetra.mls.InitData;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.lsgame.controller.LSGameAudienceController;
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.player.out.OnRefreshMediaLayoutEvent;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LSGameAudienceTest extends LSGameTestBase {
    /**
     * Answer for /lsgame/scene/profile. Its webUrl is what the tests expect in the Lua page's
     * profile: under gameInfo.settings as gameWebUrl without web_gl, and as the profile's own
     * webUrl with web_gl.
     */
    private static final String SCENE = "{\"ec\":0,\"data\":{\"gameInfo\":{\"settings\":{}},\"webUrl\":\"https://web.example/game\"}}";

    /**
     * Set only by openViewerRoom. The two tests that open their room another way leave it unset,
     * and the last of them builds its own ModeHarness.
     */
    private ModeHarness harness;
    /** The media layouts asked for: true for a game's player. */
    private final List<Boolean> mediaLayouts = new ArrayList<>();
    /**
     * Each refresh event appends its isGameUser flag. A game that starts and then ends therefore
     * leaves [true, false], as the web page and quit tests expect.
     */
    private final Object layoutListener = new Object() {
        @OnCmpEvent
        public void onRefreshMediaLayout(OnRefreshMediaLayoutEvent event) {
            mediaLayouts.add(event.isGameUser());
        }
    };

    /**
     * Signs in as v1 and opens room2, whose master is star1. The settings JSON becomes the live
     * settings data; for example, {"web_gl":1} switches the game from a web page to a surface
     * drawn in the room.
     */
    private LiveActivity openViewerRoom(String settings) {
        signIn("v1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":" + settings + "}");
        answerProfile("room2", "star1", 0, "\"agora\":{\"master_momoid\":\"star1\",\"push_type\":2}");
        LiveApiServer.answer("/lsgame/scene/profile", SCENE);
        LiveActivity activity = open("goto_live_profile", "room2", "feed");
        harness = new ModeHarness(activity);
        // as the viewer's mode manager does, every mode hears the stream's SEI
        CmpDispatcher.getInstance().register(layoutListener);
        return activity;
    }

    /**
     * Read again on each call rather than kept, because onTrySwitchPlayer replaces the raw player
     * with a new instance.
     */
    private static IjkPlayer stream(LiveActivity activity) {
        return (IjkPlayer) activity.getPlayer().getRawPlayer();
    }

    private static LSGameWindowView gameWindow(WindowContainerView container, String id) {
        return (LSGameWindowView) container.getWindowView(id);
    }

    @After
    public void releaseMode() {
        CmpDispatcher.getInstance().unregister(layoutListener);
    }

    @Test
    public void theGameSeiOrBeingAPlayerEntersAndAnotherSeiLeaves() throws Exception {
        LiveActivity activity = openViewerRoom("{}");
        // An SEI with ctyp 28 attaches LSGameAudienceController and sets LiveMode.LSGame. The next
        // SEI, with ctyp 1, detaches it and returns to Phone.
        stream(activity).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        assertTrue(harness.currentController() instanceof LSGameAudienceController);
        assertEquals(ILiveActivity.LiveMode.LSGame, activity.getLiveMode());
        stream(activity).receiveSei("{\"info\":{\"ctyp\":1,\"inv\":2}}");
        assertNull(harness.currentController());
        assertEquals(ILiveActivity.LiveMode.Phone, activity.getLiveMode());

        // a player stays in the mode whatever the SEI says, until the game ends
        control(1, ext("star1", "v1"));
        assertTrue(harness.currentController() instanceof LSGameAudienceController);
        stream(activity).receiveSei("{\"info\":{\"ctyp\":1,\"inv\":3}}");
        assertTrue(harness.currentController() instanceof LSGameAudienceController);
        // Type 2 ends the game, so the following ctyp 1 SEI detaches the controller again.
        control(2, ext("star1", "v1"));
        stream(activity).receiveSei("{\"info\":{\"ctyp\":1,\"inv\":4}}");
        assertNull(harness.currentController());
    }

    @Test
    public void aPlayersGameInAWebPageStartsAndEnds() throws Exception {
        LiveActivity activity = openViewerRoom("{}");
        // Without web_gl the game runs in a web page. There is one layout refresh with true, a cut
        // position on the stream and three type 84 windows for this three-player ext.
        control(1, ext("star1", "v1", "u3"));
        WindowContainerView container = activity.getViewHolder().windowContainerView;
        assertEquals(List.of(true), mediaLayouts);
        assertNotNull(stream(activity).getCutPosition());
        assertEquals(3, windows(container, 84).size());
        assertEquals("游戏开始", ShadowToast.getTextOfLatestToast());
        // No surface view on the slave window in the web-page case; compare the web_gl test, where
        // one exists.
        assertNull(gameWindow(container, "LSGameSlaver").getSurfaceView());
        InitData page = luaPage(container);
        assertEquals(LUA, page.url);
        assertEquals(true, page.c.get("useWebView"));
        assertEquals("https://web.example/game", ((com.alibaba.fastjson.JSONObject) page.c.get("profile"))
                .getJSONObject("gameInfo").getJSONObject("settings").getString("gameWebUrl"));

        // the game's other players are shown
        control(3, ext("star1", "v1", "u3"));
        // Type 3 with the same players fills the first type 87 window with u3's nick from the ext.
        assertEquals("nick-u3", ((TextView) windows(container, 87).get(0).findViewById(R.id.live_user_name)).getText().toString());

        control(2, ext("star1", "v1", "u3"));
        // The end of the game does not refresh the layout at once. Only after two seconds of
        // main-looper time do the false refresh, the cleared cut position, the empty container and
        // the removed Lua page all appear.
        assertEquals(List.of(true), mediaLayouts);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of(true, false), mediaLayouts);
        assertNull(stream(activity).getCutPosition());
        assertTrue(container.getWindowViews().isEmpty());
        assertNull(luaPage(container));
    }

    @Test
    public void aPlayersGameDrawnHereStartsAndEnds() throws Exception {
        LiveActivity activity = openViewerRoom("{\"web_gl\":1}");
        control(1, ext("star1", "v1"));
        WindowContainerView container = activity.getViewHolder().windowContainerView;
        // With web_gl the slave window gets a surface view. The page carries no useWebView flag
        // and takes the scene's webUrl directly.
        assertNotNull(gameWindow(container, "LSGameSlaver").getSurfaceView());
        InitData page = luaPage(container);
        assertNull(page.c.get("useWebView"));
        assertEquals("https://web.example/game", ((com.alibaba.fastjson.JSONObject) page.c.get("profile")).getString("webUrl"));

        // leaving the room asks first; quitting ends the game here and for the server
        activity.onBackPressed();
        // The back press only opens a confirmation dialog; the activity is not finishing yet.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出与主播的游戏吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming and idling ends the game here. It also posts /lsgame/exit with the room id.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals(List.of(true, false), mediaLayouts);
        assertNull(stream(activity).getCutPosition());
        assertTrue(container.getWindowViews().isEmpty());
        assertEquals("room2", LiveApiServer.calls("/lsgame/exit").get(0).params.get("roomid"));
    }

    @Test
    public void theOtherPlayersAreListedAndShrinkAndOpenTheirPage() throws Exception {
        // Answer listing star1, v1 and u3. Only u3 shows up as a type 87 window, with its nick,
        // distance, avatar and an action string that opens room9.
        LiveApiServer.answer("/lsgame/player/list", "{\"ec\":0,\"data\":{\"list\":["
                + "{\"momoid\":\"star1\",\"nickName\":\"Star\"},{\"momoid\":\"v1\",\"nickName\":\"Me\"},"
                + "{\"momoid\":\"u3\",\"nickName\":\"Third\",\"distance\":\"1.2km\",\"avatar\":\"a3\","
                + "\"action\":\"{\\\"action\\\":\\\"goto_live_profile\\\",\\\"params\\\":\\\"room9\\\"}\"}]}}");
        LiveActivity activity = openViewerRoom("{}");
        // Entering the game mode by SEI requests the player list for room2. The request runs only
        // after idle.
        stream(activity).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        idle();
        assertEquals("room2", LiveApiServer.calls("/lsgame/player/list").get(0).params.get("roomid"));
        List<? extends View> listed = windows(activity.getViewHolder().windowContainerView, 87);
        assertEquals(1, listed.size());
        View user = listed.get(0);
        assertEquals("Third", ((TextView) user.findViewById(R.id.live_user_name)).getText().toString());
        assertEquals("1.2km", ((TextView) user.findViewById(R.id.tv_distance)).getText().toString());

        // After five seconds of main-looper time, the listed player's name and distance collapse
        // to GONE.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, user.findViewById(R.id.live_user_name).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.tv_distance).getVisibility());

        // A click runs the player's action, which starts a room activity with room9 as room_id.
        user.performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("room9", opened.getStringExtra("room_id"));
    }

    @Test
    public void aRoomWithoutStarsStillListsThePlayersAndStartsTheGame() throws Exception {
        // The room profile has an empty stars list. The player list is still requested on the game
        // SEI, and a type 1 control still shows the game-start toast.
        signIn("v1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{}}");
        LiveApiServer.answer("/room/profile", "{\"ec\":0,\"data\":{\"roomid\":\"room2\",\"link_model\":0,"
                + "\"urls\":\"rtmp://live/room2\",\"stars\":[]}}");
        LiveApiServer.answer("/lsgame/scene/profile", SCENE);
        LiveActivity activity = open("goto_live_profile", "room2", "feed");
        stream(activity).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        idle();
        assertEquals("room2", LiveApiServer.calls("/lsgame/player/list").get(0).params.get("roomid"));
        control(1, ext("star1", "v1"));
        assertEquals("游戏开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJoinedLinkStartsThePushAndThePlayerCanSwitch() throws Exception {
        LiveActivity activity = openViewerRoom("{}");
        stream(activity).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        IjkPlayer before = stream(activity);
        // A successful join posts /room/slave/startPub for room2 with pubType 2.
        before.getConnectListener().onJoinSuccess(7);
        idle();
        LiveApiServer.Call startPub = LiveApiServer.calls("/room/slave/startPub").get(0);
        assertEquals("room2", startPub.params.get("roomid"));
        assertEquals("2", startPub.params.get("pubType"));

        // Switching to pull type 3 installs a new player that is playing the room's rtmp url.
        before.getConnectListener().onTrySwitchPlayer(3);
        IjkPlayer after = stream(activity);
        assertNotSame(before, after);
        assertEquals(3, after.getPullType());
        assertTrue(after.isPlaying());
        assertEquals("rtmp://live/room2", after.getPlayerInfo().getUrl());
    }

    @Test
    public void pausingTheGameOfAQuickOpenedRoomWithoutItsProfileDoesNotCrash() {
        // The room profile fails, so the room runs only on the goto_live_room params. The SEI
        // still attaches the game controller, and pausing the room posts exactly one /lsgame/exit.
        signIn("v1");
        LiveApiServer.answer("/room/profile", "{\"ec\":500,\"em\":\"busy\"}");
        LiveActivity activity = open("goto_live_room", "{\"roomid\":\"777\",\"urls\":\"rtmp://live/777\"}", "feed");
        stream(activity).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        idle();
        assertTrue(new ModeHarness(activity).currentController() instanceof LSGameAudienceController);
        room.pause();
        idle();
        assertEquals(1, LiveApiServer.calls("/lsgame/exit").size());
    }
}
