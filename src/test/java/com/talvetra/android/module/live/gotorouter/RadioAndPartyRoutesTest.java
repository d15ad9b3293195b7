/*
 * Robolectric tests of the goto router's radio room, video party and radio home actions. Each test
 * fires a goto through go() and drains the main looper in opened(). It then checks which activity
 * intent was started, if any, along with the toasts and recorded events. The minimized flag, the
 * on-mic flag and the float view live in static holders that resetRadioState clears, and each test
 * object records SimpleEvent values from the default EventBus. Resources are made ready by
 * creating a video_match directory in the app files dir.
 */
package com.talvetra.android.module.live.gotorouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.newradio.activity.NewRadioHomeActivity;
import com.talvetra.molive.newradio.floatwindow.NewRadioFloatWindow;
import com.talvetra.molive.radio.NewRadioActivity;
import com.talvetra.molive.radio.room.compenent.NewRadioFloatViewHolder;
import com.talvetra.molive.radio.room.compenent.NewRadioRoomState;
import com.talvetra.molive.radio.room.event.OnMinimizeCloseEvent;
import com.talvetra.molive.radio.room.event.OnStartNewRadioRoomAfterFinished;
import com.talvetra.molive.videomvp.VideoMVPActivity;
import com.talvetra.momo.eventbus.SimpleEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import info.xudshen.android.appasm.AppAsm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioAndPartyRoutesTest {
    /**
     * Robolectric's application for this test; every goto runs against it, so started activities
     * are recorded on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent. JUnit creates a new test object for each test, so the list starts empty
     * every time.
     */
    private final List<Object> homeEvents = new ArrayList<>();

    @Before
    public void resetRadioState() {
        // This state is static and would carry from one test into the next without this reset. The
        // registration here pairs with the unregister in the @After method.
        NewRadioRoomState.setMinimized(false);
        NewRadioRoomState.setOnMic(false);
        NewRadioFloatViewHolder.setFloatView(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its onEvent name and its SimpleEvent parameter type.
     */
    public void onEvent(SimpleEvent event) {
        homeEvents.add(event.getValue());
    }

    private boolean go(String action, String params) {
        // Only the action and params are given; the other GotoInfo fields are null. Every test
        // asserts true here, even when nothing opens, so a refused goto still counts as handled.
        return AppAsm.getRouter(GotoRouter.class).execute(app, new GotoRouter.GotoInfo(action, null, params, null, null, null, null));
    }

    private Intent opened() {
        // The start may be posted to the main looper, so it is drained first.
        // getNextStartedActivity also consumes the intent, so a second call without a new start
        // returns null.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private void resourcesReady() {
        // mkdirs returns false when the directory already exists, so a test can call this only
        // once.
        assertTrue(new File(app.getFilesDir(), "video_match").mkdirs());
    }

    private static void signIn(Context context, String id) {
        // commit rather than apply writes the login prefs synchronously, before
        // OnlineUserJob.onCreate reads them.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("user_id", id).putBoolean("has_login", true).commit();
        new com.talvetra.momo.launch.account.OnlineUserJob().onCreate((Application) context.getApplicationContext());
    }

    @Test
    public void radioRoomOpensAfterTheFirstUseResourceLoad() throws Exception {
        String params = "{\"roomid\":\"r1\",\"src\":\"new_radio_live_push\"}";
        // Before the resources exist, the first goto shows the load-failure toast and opens
        // nothing.
        assertTrue(go("goto_live_newRadio", params));
        assertEquals("资源加载失败", ShadowToast.getTextOfLatestToast());
        assertNull(opened());

        // a failed load is asked again: nothing opens until the resources are there
        assertTrue(go("goto_live_newRadio", params));
        assertNull(opened());
        // Once the directory exists, the third goto opens NewRadioActivity and passes the params
        // through unchanged. The src of these params marks the push case, which posts exactly one
        // FRAME_NEW_RADIO_HOME event.
        resourcesReady();
        // the room opens, and a push also opens the radio home frame
        assertTrue(go("goto_live_newRadio", params));
        Intent room = opened();
        assertEquals(NewRadioActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(params, room.getStringExtra("INTENT_PARAMS"));
        assertEquals(1, homeEvents.size());
        assertEquals("FRAME_NEW_RADIO_HOME", homeEvents.get(0));
    }

    @Test
    public void radioChecksDecideBeforeAnythingOpens() throws Exception {
        resourcesReady();
        // the same room (enter_type 2000) opens straight away
        assertTrue(go("goto_live_newRadio", "{\"enter_type\":\"2000\",\"roomid\":\"r1\"}"));
        assertEquals(NewRadioActivity.class.getName(), opened().getComponent().getClassName());

        // the room already open is not opened again
        Intent open = new Intent(app, NewRadioActivity.class).putExtra("INTENT_PARAMS", "{\"roomid\":\"r2\"}");
        // A live NewRadioActivity for r2 gives the router a room that is already open when r2 is
        // asked for.
        Robolectric.buildActivity(NewRadioActivity.class, open).setup();
        assertTrue(go("goto_live_newRadio", "{\"enter_type\":\"1\",\"roomid\":\"r2\"}"));
        assertEquals("已在当前房间", ShadowToast.getTextOfLatestToast());
        assertNull(opened());

        // your own room while you are on the mic of the open one: refused
        signIn(app, "me");
        NewRadioRoomState.setOnMic(true);
        // The momoid matches the signed-in id "me" and the role is 0; with the on-mic flag set,
        // the goto is refused with a toast.
        assertTrue(go("goto_live_newRadio", "{\"enter_type\":\"1\",\"roomid\":\"mine\",\"momoid\":\"me\",\"role\":\"0\"}"));
        assertEquals("你已在麦上，无法开播", ShadowToast.getTextOfLatestToast());
        assertNull(opened());

        // a minimized room that isn't the one asked for: its float window and the room close, and
        // the new room waits for it to finish
        NewRadioRoomState.setOnMic(false);
        NewRadioRoomState.setMinimized(true);
        NewRadioFloatViewHolder.setFloatView(new NewRadioFloatWindow(new NewRadioFloatWindow.FloatParamData("r3")));
        List<OnStartNewRadioRoomAfterFinished> pending = new ArrayList<>();
        // Both subscribers are registered only around the one goto below, so events from earlier
        // steps are not counted.
        EventSubscriber<OnStartNewRadioRoomAfterFinished> subscriber = new EventSubscriber<OnStartNewRadioRoomAfterFinished>() {
            @Override
            public void onEventMainThread(OnStartNewRadioRoomAfterFinished param) {
                pending.add(param);
            }
        };
        List<OnMinimizeCloseEvent> closes = new ArrayList<>();
        EventSubscriber<OnMinimizeCloseEvent> closer = new EventSubscriber<OnMinimizeCloseEvent>() {
            @Override
            public void onEventMainThread(OnMinimizeCloseEvent param) {
                closes.add(param);
            }
        };
        subscriber.register();
        closer.register();
        assertTrue(go("goto_live_newRadio", "{\"enter_type\":\"1\",\"roomid\":\"r4\"}"));
        subscriber.unregister();
        closer.unregister();
        // One close event, a cleared float view and a reset minimized flag are what
        // NewRadioFloatWindow.close leaves behind. The single pending event carries the original
        // params, and no activity has started yet.
        assertEquals(1, closes.size());
        assertNull(NewRadioFloatViewHolder.getFloatView());
        assertFalse(NewRadioRoomState.isMinimized());
        assertEquals(1, pending.size());
        assertEquals("{\"enter_type\":\"1\",\"roomid\":\"r4\"}", pending.get(0).getGotoInfo().getParams());
        assertNull(opened());
    }

    @Test
    public void ownRoomOffTheMicOpensAsItsAnchor() throws Exception {
        signIn(app, "me");
        assertTrue(go("goto_live_newRadio", "{\"roomid\":\"mine\",\"momoid\":\"me\",\"role\":\"0\"}"));
        Intent room = opened();
        assertEquals(NewRadioActivity.class.getName(), room.getComponent().getClassName());
        // The params carried role 0 and the started intent carries role 1, so the router rewrites
        // the role for the signed-in user's own room.
        assertEquals("1", new JSONObject(room.getStringExtra("INTENT_PARAMS")).getString("role"));
    }

    @Test
    public void radioParamsThatAreNotJsonAreRoutedWithoutACrash() {
        resourcesReady();
        // Only the router's result is checked here; there is no intent assertion.
        assertTrue(go("goto_live_newRadio", "not json"));
    }

    @Test
    public void aVideoPartyInProgressBlocksTheRadioRoom() {
        resourcesReady();
        // A live VideoMVPActivity is enough to keep the radio room from opening.
        Robolectric.buildActivity(VideoMVPActivity.class).setup();
        assertTrue(go("goto_live_newRadio", "{\"enter_type\":\"1\",\"roomid\":\"r5\"}"));
        assertNull(opened());
    }

    @Test
    public void aFailedPartyResourceLoadIsAskedAgainOnTheNextGoto() {
        assertTrue(go("goto_live_videoParty", "{\"roomid\":\"p1\"}"));
        assertNull(opened());
        assertTrue(go("goto_live_videoParty", "{\"roomid\":\"p1\"}"));
        // Two gotos show two toasts, so the second goto tries the load again instead of
        // remembering the first failure.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(opened());
    }

    @Test
    public void partyAndRadioHomeGotosOpenTheirScreens() {
        assertTrue(go("goto_live_videoParty", "{\"roomid\":\"p1\"}"));
        assertEquals("资源加载失败", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        resourcesReady();
        assertTrue(go("goto_live_videoParty", "{\"roomid\":\"p1\"}"));
        Intent party = opened();
        assertEquals(VideoMVPActivity.class.getName(), party.getComponent().getClassName());
        assertEquals("{\"roomid\":\"p1\"}", party.getStringExtra("INTENT_PARAMS"));
        // Empty params open nothing, even with the resources ready.
        assertTrue(go("goto_live_videoParty", ""));
        assertNull(opened());

        // The radio home goto opens NewRadioHomeActivity even with params that are not JSON, and
        // it adds no INTENT_PARAMS extra.
        assertTrue(go("goto_new_radio_immerse_page", "not json"));
        Intent home = opened();
        assertEquals(NewRadioHomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("INTENT_PARAMS"));
        assertNotNull(home);
    }
}
