/*
 * Tests the anchor side of an LS game room under Robolectric. Each test opens the anchor room with
 * openAnchorRoom, which also registers the connect-mode and Lua-function subscribers. Control
 * messages sent with the base class's control and ext start or end a game; a game only starts
 * after gift.json exists, the effect is served and the scene profile is answered, and startedGame
 * performs that setup. Tests then call the bridge from the script side with scriptCalls, or from
 * the app side through CmpDispatcher, and check the renderer, the SEI, the windows, the dialogs
 * and the /lsgame calls. releaseMode unregisters both subscribers and deletes gift.json so the
 * next test starts without it.
 */
package com.talvetra.molive.connect.lsgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvetra.mls.InitData;
import com.talvetra.molive.api.beans.LSGameBridgeBean;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.lsgame.controller.LSGameAnchorController;
import com.talvetra.molive.connect.lsgame.event.OnLSGameBridgeDoLuaFuncEvent;
import com.talvetra.molive.connect.lsgame.event.OnLSGameBridgeEvent;
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.eventcenter.event.LiveEventGotoEvent;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.common.view.gift.GiftResourceManager;
import com.talvetra.molive.media.ext.game.GameRenderer;
import com.talvetra.molive.media.publish.PipelinePhoneLivePublishView;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LSGameAnchorTest extends LSGameTestBase {
    /**
     * The data object of this answer is what the Lua page receives under "profile".
     */
    private static final String SCENE = "{\"ec\":0,\"data\":{\"gameInfo\":{\"settings\":{}},\"webUrl\":\"https://web.example/game\"}}";

    private ModeHarness harness;
    /**
     * Each test reads these lists to see which connect-mode changes were posted and which script
     * functions reached the bridge.
     */
    private final List<Integer> connectModes = new ArrayList<>();
    private final List<String> luaFuncs = new ArrayList<>();
    private final EventSubscriber<AnchorModeManagerEvents.ConnectModeChangeEvent> modeSubscriber =
            new EventSubscriber<AnchorModeManagerEvents.ConnectModeChangeEvent>() {
                @Override
                public void onEventMainThread(AnchorModeManagerEvents.ConnectModeChangeEvent event) {
                    connectModes.add(event.mode);
                }
            };
    private final EventSubscriber<OnLSGameBridgeDoLuaFuncEvent> luaFuncSubscriber = new EventSubscriber<OnLSGameBridgeDoLuaFuncEvent>() {
        @Override
        public void onEventMainThread(OnLSGameBridgeDoLuaFuncEvent event) {
            luaFuncs.add(event.getLuaFuncBean().getFunc());
        }
    };

    /**
     * Subscribers are registered here, so every connect-mode change from room open onward is
     * recorded.
     */
    private LiveActivity openAnchorRoom() {
        signIn("star1");
        answerProfile("room1", "star1", 0, "\"agora\":{\"master_momoid\":\"star1\",\"push_type\":1}");
        LiveActivity activity = open("goto_live_profile", "room1", "feed");
        harness = new ModeHarness(activity);
        modeSubscriber.register();
        luaFuncSubscriber.register();
        return activity;
    }

    /**
     * Writes an empty JSON gift.json; without it a start message shows the loading toast and exits
     * the game instead of loading it.
     */
    private static void giftResourcesReady() throws Exception {
        File home = GiftResourceManager.getResourceHome();
        home.mkdirs();
        try (FileWriter out = new FileWriter(new File(home, "gift.json"))) {
            out.write("{}");
        }
    }

    /** The anchor's room runs a game with u2 that loaded as far as its Lua page. */
    private LiveActivity startedGame() throws Exception {
        // The resources, the effect and the scene answer must all be in place before control(1,
        // ...) for the game to load.
        LiveActivity activity = openAnchorRoom();
        giftResourcesReady();
        serveEffect();
        LiveApiServer.answer("/lsgame/scene/profile", SCENE);
        control(1, ext("star1", "u2"));
        return activity;
    }

    private static GameRenderer renderer(LiveActivity activity) {
        // The game renderer is only reachable through the pipeline publish view, so the cast
        // assumes that publish view type.
        return ((PipelinePhoneLivePublishView) activity.getPublishView()).getGameRenderer();
    }

    private static void scriptCalls(GameRenderer renderer, String func) throws Exception {
        // Acts as the script calling LSGameBridge.doLuaFunction with an empty data string and type
        // "0", then idles so the handler runs.
        renderer.scriptCall("LSGameBridge", "doLuaFunction", new JSONObject().put("func", func).put("data", "{}").put("type", "0"));
        idle();
    }

    private static View window(LiveActivity activity, int type) {
        return windows(activity.getViewHolder().windowContainerView, type).get(0);
    }

    @After
    public void releaseMode() {
        modeSubscriber.unregister();
        luaFuncSubscriber.unregister();
        new File(GiftResourceManager.getResourceHome(), "gift.json").delete();
    }

    @Test
    public void aStartMessageEntersTheGameMode() throws Exception {
        LiveActivity activity = openAnchorRoom();
        // Before any setup this control message leaves the room without a controller.
        control(3, ext("star1", "u2"));
        assertNull(harness.currentAnchorController());

        giftResourcesReady();
        serveEffect();
        LiveApiServer.answer("/lsgame/scene/profile", SCENE);
        control(1, ext("star1", "u2"));
        assertTrue(harness.currentAnchorController() instanceof LSGameAnchorController);
        assertEquals(ILiveActivity.LiveMode.LSGame, activity.getLiveMode());
        // the game's windows: the anchor's camera in its own framed window
        WindowContainerView container = activity.getViewHolder().windowContainerView;
        // Two type-84 windows exist, and the local camera surface sits inside the window with id
        // LSGameAnchor.
        assertEquals(2, windows(container, 84).size());
        assertEquals("LSGameAnchor", ((LSGameWindowView) activity.getPublishView().getLocalSurfaceView().getParent()).getWindowViewId());
        // The game mode turns body detection off.
        assertFalse(activity.getPublishView().isBodyDetect());
    }

    @Test
    public void theGameLoadsOnlyWithTheGiftResources() throws Exception {
        LiveActivity activity = openAnchorRoom();
        control(1, ext("star1", "u2"));
        // Without gift.json the loading toast is shown first, then the parameter-error toast comes
        // last; the game exits with the room id and posts one connect-mode change to 1.
        assertTrue(ShadowToast.showedToast("资源加载中"));
        assertEquals("获取游戏参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals("room1", LiveApiServer.calls("/lsgame/exit").get(0).params.get("roomid"));
        assertEquals(List.of(1), connectModes);

        giftResourcesReady();
        serveEffect();
        LiveApiServer.answer("/lsgame/scene/profile", SCENE);
        control(1, ext("star1", "u2"));
        // A loaded game writes connect type 28 into the SEI, keeps the type-86 window visible and
        // gives the renderer a positive render width.
        assertEquals(28, ConnectUtils.getConnectType(activity.getPublishView().getSei()));
        assertEquals(View.VISIBLE, window(activity, 86).getVisibility());
        GameRenderer renderer = renderer(activity);
        assertTrue(renderer.getConfig().renderWidth > 0);
        LiveApiServer.Call scene = LiveApiServer.calls("/lsgame/scene/profile").get(0);
        // The scene request takes sceneId and gameId from the values ext puts into the control
        // message.
        assertEquals("scene1", scene.params.get("sceneId"));
        assertEquals("game1", scene.params.get("gameId"));
        InitData page = luaPage(activity.getViewHolder().windowContainerView);
        assertEquals(LUA, page.url);
        // The page receives the answer's data object unchanged, read here with fastjson.
        assertEquals("https://web.example/game", ((com.alibaba.fastjson.JSONObject) page.c.get("profile")).getString("webUrl"));
    }

    @Test
    public void aSceneProfileWithoutDataStillOpensTheGamePage() throws Exception {
        LiveActivity activity = openAnchorRoom();
        giftResourcesReady();
        serveEffect();
        // An answer with ec 0 and no data still opens the Lua page, just without a profile entry.
        LiveApiServer.answer("/lsgame/scene/profile", "{\"ec\":0}");
        control(1, ext("star1", "u2"));
        InitData page = luaPage(activity.getViewHolder().windowContainerView);
        assertEquals(LUA, page.url);
        assertNull(page.c.get("profile"));
    }

    @Test
    public void theGameScriptCallsTheBridge() throws Exception {
        LiveActivity activity = startedGame();
        GameRenderer renderer = renderer(activity);
        // A load_url bridge event makes the renderer's game path end in /mg-dist.
        CmpDispatcher.getInstance().sendEvent(new OnLSGameBridgeEvent(new LSGameBridgeBean("load_url", null)));
        assertTrue(renderer.getGamePath().endsWith("/mg-dist"));
        // the control message's app info before the game's own
        assertEquals("{\"app\":1}", renderer.getRuntimeProvider().getBaseInfoConfig());

        // getInitInfo shows the init toast, reports engine/ready with the sceneId and hides the
        // type-86 window.
        scriptCalls(renderer, "getInitInfo");
        assertEquals("游戏初始化成功", ShadowToast.getTextOfLatestToast());
        assertEquals("scene1", LiveApiServer.calls("/lsgame/engine/ready").get(0).params.get("sceneId"));
        assertEquals(View.GONE, window(activity, 86).getVisibility());

        scriptCalls(renderer, "onCocosLoaded");
        // onCocosLoaded sets the preview codec width to 720.
        assertEquals(720, renderer.getPreviewCodec().width);

        // A call_js bridge event reaches the renderer as onLuaFunc: followed by its data.
        CmpDispatcher.getInstance().sendEvent(new OnLSGameBridgeEvent(new LSGameBridgeBean("call_js", "{\"func\":\"ping\"}")));
        assertEquals(List.of("onLuaFunc:{\"func\":\"ping\"}"), renderer.getFunctionCalls());

        // onGameEnd from the script is only recorded in luaFuncs; it neither calls /lsgame/exit
        // nor posts another connect-mode change after the single 1.
        scriptCalls(renderer, "onGameEnd");
        assertEquals(List.of("getInitInfo", "onCocosLoaded", "onGameEnd"), luaFuncs);
        assertEquals(List.of(1), connectModes);
        assertTrue(LiveApiServer.calls("/lsgame/exit").isEmpty());
    }

    @Test
    public void aLiftedFingerReachesTheGameAsTheOneThatActed() throws Exception {
        LiveActivity activity = startedGame();
        WindowContainerView container = activity.getViewHolder().windowContainerView;
        View gameSurface = ((LSGameWindowView) container.getWindowView("LSGameSlaver")).getSurfaceView();
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        // Two pointers with ids 4 and 5 at x 10 and 20, y 20.
        for (int i = 0; i < 2; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = 4 + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 * (i + 1);
            coords[i].y = 20;
        }
        // Marks pointer index 1 as lifted; the renderer gets the masked action, index 1 and that
        // pointer's id 5.
        int action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        gameSurface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertArrayEquals(new int[]{MotionEvent.ACTION_POINTER_UP, 1, 5}, renderer(activity).getLastTouch());
    }

    @Test
    public void anEndMessageEndsTheGameTwoSecondsLater() throws Exception {
        LiveActivity activity = startedGame();
        GameRenderer renderer = renderer(activity);
        // The end message leaves the SEI at type 28 at first.
        control(2, ext("star1", "u2"));
        assertEquals(28, ConnectUtils.getConnectType(activity.getPublishView().getSei()));

        // After two seconds the SEI is back to type 1 with no merge SEI, and the renderer has
        // stopped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ConnectUtils.getConnectType(activity.getPublishView().getSei()));
        assertNull(activity.getPublishView().getLocalMergeSei());
        assertFalse(renderer.isRendering());
        assertEquals(List.of(1), connectModes);
        // Connect mode 1 takes the room back to its plain link mode, the game's windows gone.
        assertEquals(ILiveActivity.LiveMode.Phone, activity.getLiveMode());
        // The room returns to Phone mode and no type-85 windows are left.
        assertTrue(windows(activity.getViewHolder().windowContainerView, 85).isEmpty());
    }

    @Test
    public void quittingAsksFirstAndPauseOrNetworkLossQuits() throws Exception {
        LiveActivity activity = startedGame();
        // Back opens a dialog instead of finishing, and dismissing that dialog sends no exit,
        // since the count below is still 1.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        window(activity, 85).findViewById(R.id.iv_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names the opponent by the nickname the base class serves for u2.
        assertEquals("确定退出与用户nick-u2的游戏吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming closes the dialog, sends the first /lsgame/exit and posts connect mode 1.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, LiveApiServer.calls("/lsgame/exit").size());
        assertEquals(List.of(1), connectModes);

        // The game is started again before each quit path; pausing the room sends the second exit.
        control(1, ext("star1", "u2"));
        room.pause();
        idle();
        assertEquals(2, LiveApiServer.calls("/lsgame/exit").size());
        room.resume();

        control(1, ext("star1", "u2"));
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION sends the third exit.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(3, LiveApiServer.calls("/lsgame/exit").size());
    }

    @Test
    public void theSoundToggleTellsTheGameAndSaysWhatWasChosen() throws Exception {
        LiveActivity activity = startedGame();
        View sound = window(activity, 85).findViewById(R.id.iv_bgm);
        // The first click turns sound off (isOpen 0) and the second turns it on; each click shows
        // its own toast and calls setSoundStatus with the state encoded as a JSON string inside
        // the data.
        sound.performClick();
        assertEquals("关闭音效", ShadowToast.getTextOfLatestToast());
        sound.performClick();
        assertEquals("开启音效", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onLuaFunc:{\"func\":\"setSoundStatus\",\"data\":\"{\\\"isOpen\\\":0}\",\"type\":\"0\"}",
                "onLuaFunc:{\"func\":\"setSoundStatus\",\"data\":\"{\\\"isOpen\\\":1}\",\"type\":\"0\"}"), renderer(activity).getFunctionCalls());
    }

    @Test
    public void theAnchorConfirmsAGameAViewersGiftStarts() throws Exception {
        openAnchorRoom();
        // The confirm parameters are nested as a JSON string inside the goto JSON.
        String params = new JSONObject().put("msg", "u2 送出了游戏").put("tradeNo", "t1").put("roomid", "room1")
                .put("momoid", "u2").put("productId", "p1").toString();
        String gotoJson = new JSONObject().put("action", "goto_lsgame_anchor_confirm").put("params", params).toString();

        // The goto event opens a confirm dialog with msg as its text, and after one second the
        // cancel button shows 8 s left.
        LiveImHelper.deliver(new LiveEventGotoEvent(gotoJson, null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("u2 送出了游戏", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("我不想玩（8s）", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        // Confirming without gift.json still reports status 1 and only shows the loading toast.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("资源加载中", ShadowToast.getTextOfLatestToast());

        // With gift.json present, a confirm reports 1 and a cancel reports 2, while a dialog left
        // alone closes within ten seconds and reports 1; every answer carries tradeNo t1.
        giftResourcesReady();
        LiveImHelper.deliver(new LiveEventGotoEvent(gotoJson, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        LiveImHelper.deliver(new LiveEventGotoEvent(gotoJson, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        LiveImHelper.deliver(new LiveEventGotoEvent(gotoJson, null));
        Dialog ignored = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(ignored.isShowing());

        List<String> answers = new ArrayList<>();
        for (LiveApiServer.Call call : LiveApiServer.calls("/lsgame/start/confirm")) {
            assertEquals("t1", call.params.get("tradeNo"));
            answers.add(call.params.get("status"));
        }
        assertEquals(List.of("1", "2", "1", "1"), answers);
    }
}
