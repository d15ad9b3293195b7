/*
 * Boots the app and follows one goto through the router, then builds whatever activity the router
 * started and prints it. System properties choose the action, its params and src; the params also
 * become the room id in the queued profile answer. After routing, the next started intent names
 * the activity class, which is built and set up with that same intent, so the printed extras and
 * view tree are those of that intent's activity.
 */
package com.talvetra.momo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.api.server.LiveApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import info.xudshen.android.appasm.AppAsm;

/**
 * The program's start (see README): boots the app under Robolectric, routes the goto given as
 * -Dgoto (with -Dparams and -Dsrc), and prints what opened: the activity, its extras and its
 * visible views. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // goto_live_profile is used when -Dgoto is not given; params and src have no default and
        // stay null when absent.
        String action = System.getProperty("goto", "goto_live_profile");
        // the live API server stand-in answers the room's profile: a room of star "star1" with its stream
        LiveApiServer.answer("/room/profile", "{\"ec\":0,\"data\":{\"roomid\":\"" + System.getProperty("params")
                + "\",\"urls\":\"rtmp://live/room\",\"stars\":[{\"starid\":\"star1\"}]}}");
        GotoRouter.GotoInfo gotoInfo = new GotoRouter.GotoInfo(action, null, System.getProperty("params"),
                System.getProperty("src"), null, null, null);
        // execute returns whether the router handled the action; the looper is idled afterwards so
        // posted work runs before the started intent is read.
        boolean routed = AppAsm.getRouter(GotoRouter.class).execute(app, gotoInfo);
        ShadowLooper.idleMainLooper();
        System.out.println("goto " + action + " routed: " + routed);
        // Null when routing started no activity, in which case nothing more is printed.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            System.out.println("no activity opened");
            return;
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are printed.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("opened " + activity.getClass().getName());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                System.out.println("  extra " + key + " = " + extras.get(key));
            }
        }
        print(activity.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent's component class name is loaded by reflection; an unknown class ends the
            // run with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws when the id has no resource name, as with ids made
                // in code; the numeric id is printed then.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is quoted after the view's name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent, so the output mirrors the depth of the
                // tree.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
