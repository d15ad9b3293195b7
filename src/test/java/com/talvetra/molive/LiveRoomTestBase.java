package com.talvetra.molive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.momo.launch.account.OnlineUserJob;

import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import info.xudshen.android.appasm.AppAsm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Opens live rooms the way the program does: a goto from the started app, with the room's profile
 * and profile link answered by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveRoomTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<LiveActivity> room;

    @Before
    public void resetServer() {
        // This runs before each test, ahead of any answer the test sets.
        LiveApiServer.reset();
    }

    /**
     * Closes the room the test opened, and forgets the subscribers of the process's event bus: a
     * closed room's controllers (the anchor's is never detached on release) would otherwise hear
     * later tests' events, as they would in a process that outlives the room.
     */
    @After
    public void closeOpenRoom() throws ReflectiveOperationException {
        // Skips a room the test never opened or has already destroyed, so it is never destroyed
        // twice.
        if (room != null && !room.get().isDestroyed()) {
            room.destroy();
        }
        // The subscriber set is a static field read by reflection. Renaming it or making it
        // non-static breaks every test's teardown.
        Field subscribers = EventCenter.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((Collection<?>) subscribers.get(null)).clear();
    }

    /** The params of the gotos "goto_test" the room ran. */
    protected final List<String> gotos = new ArrayList<>();

    @Before
    public void recordTestGotos() {
        // Added before each test, so a room's "goto_test" actions are recorded instead of opening
        // anything. Returning true makes the goto count as handled.
        AppAsm.getRouter(GotoRouter.class).addRoute(new GotoRouter.Route() {
            @Override
            public Intent createIntent(Context context) {
                return null;
            }

            @Override
            public Bundle buildBundle(GotoRouter.GotoInfo gotoInfo) {
                return null;
            }

            @Override
            public String getRouteName() {
                return "goto_test";
            }

            @Override
            public boolean route(Context context, GotoRouter.GotoInfo gotoInfo) {
                gotos.add(gotoInfo.getParams());
                return true;
            }
        });
    }

    /** A goto the room runs that the test sees (its params). */
    protected static String testGoto(String params) {
        // The params are pasted into the JSON string unescaped, so they must not contain quotes or
        // backslashes.
        return "{\"action\":\"goto_test\",\"params\":\"" + params + "\"}";
    }

    /** A user signed in on this device and online. */
    protected void signIn(String momoId) {
        // commit writes synchronously, so the account is stored before OnlineUserJob reads it.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("user_id", momoId).putBoolean("has_login", true).commit();
        new OnlineUserJob().onCreate(app);
    }

    /** The room's profile: its star, link model and stream, plus any other JSON fields. */
    protected static void answerProfile(String roomId, String starId, int linkModel, String extraFields) {
        LiveApiServer.answer("/room/profile", "{\"ec\":0,\"data\":{\"roomid\":\"" + roomId + "\",\"link_model\":" + linkModel
                + ",\"urls\":\"rtmp://live/" + roomId + "\",\"stars\":[{\"starid\":\"" + starId + "\"}]"
                + (extraFields == null ? "" : "," + extraFields) + "}}");
    }

    protected static void answerProfileLink(String dataJson) {
        LiveApiServer.answer("/room/profile/link", "{\"ec\":0,\"data\":" + dataJson + "}");
    }

    /** Routes the goto, opens the live room it starts and lets the server's answers arrive. */
    protected LiveActivity open(String action, String params, String src) {
        // The goto must start an activity from the application context. The room is then built
        // from that same intent, so it sees the router's extras.
        AppAsm.getRouter(GotoRouter.class).execute(app, new GotoRouter.GotoInfo(action, null, params, src, null, null, null));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Kept in the field so teardown can destroy it and tests can pause and resume it.
        room = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        // setup runs create through resume; idling then lets the queued server answers arrive.
        idle();
        return room.get();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The items of the list menu shown last. */
    protected static List<Object> menuItems() {
        ListView list = (ListView) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        return items;
    }

    /** Taps this item of the list menu shown last. */
    protected static void pick(String item) {
        ListView list = (ListView) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Items are matched with equals against the adapter's objects, so the text must equal the
        // shown item exactly.
        int position = menuItems().indexOf(item);
        list.performItemClick(list, position, position);
        idle();
    }
}
