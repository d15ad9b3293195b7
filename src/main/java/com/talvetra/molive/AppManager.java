/*
 * Tracks activities through the lifecycle callbacks that init registers. Each created activity
 * joins a list of weak references, and the front one is the one last created or resumed. When the
 * front one is destroyed, the newest one still listed becomes the front. Other code reads the
 * front activity or the live list through the one shared instance.
 */
package com.talvetra.molive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's activities (the host registers it for their lifecycle): the ones alive
 * and the one in front.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();

    /**
     * Weak references, so this list never keeps an activity from being collected; cleared ones are
     * pruned on each destroy.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> current;
    private Context context;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        context = application.getApplicationContext();
        activities.clear();
        current = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    /** The activity in front, else the application's context. */
    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        // Falls back to the application context, which stays null until init has run.
        return activity != null ? activity : context;
    }

    /** The signed-in user's id. */
    public String getUserId() {
        // Comes from the online user; it is "" when nobody is online.
        return com.talvetra.molive.account.AccountManager.getMomoId();
    }

    /** The activities alive, oldest first. */
    public synchronized List<Activity> getActivities() {
        // Returns a fresh list, so callers can iterate it while later callbacks change the tracked
        // one.
        List<Activity> alive = new ArrayList<>();
        for (WeakReference<Activity> reference : activities) {
            if (reference.get() != null) {
                alive.add(reference.get());
            }
        }
        return alive;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
        // A new activity counts as the front one from its creation, before it resumes.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.removeIf(reference -> reference.get() == null || reference.get() == activity);
        if (getCurrentActivity() == activity) {
            // Example: with A then B tracked and B in front, destroying B puts A in front; with
            // none left, current becomes null.
            current = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}
