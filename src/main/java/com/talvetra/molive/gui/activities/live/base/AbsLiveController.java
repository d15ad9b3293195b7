package com.talvetra.molive.gui.activities.live.base;

import android.app.Activity;
import android.content.Context;

import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder;

import java.util.EnumMap;
import java.util.Map;

/**
 * A controller of the live room: it hears the room's lifecycle and data while attached. For a
 * method a controller may ask to be called before others (setMethodPriority: higher first).
 */
public abstract class AbsLiveController implements LifeHoldable {

    /** The room's calls whose order among controllers can be set. */
    public enum Method {
        /**
         * The only method whose order is set; LiveActivity.tryFinish sorts by it.
         */
        onCanActivityFinish
    }

    protected ILiveActivity mLiveActivity;
    /**
     * A priority per method for this controller; an unset method reads as 0.
     */
    private final Map<Method, Integer> priorities = new EnumMap<>(Method.class);
    private LifecycleHolder lifeHolder = new LifecycleHolder();

    public AbsLiveController(ILiveActivity liveActivity) {
        mLiveActivity = liveActivity;
    }

    public ILiveActivity getLiveActivity() {
        return mLiveActivity;
    }

    public LiveData getLiveData() {
        // Returns null while no activity is set, instead of throwing.
        return mLiveActivity == null ? null : mLiveActivity.getLiveData();
    }

    public Activity getNomalActivity() {
        return mLiveActivity == null ? null : mLiveActivity.getNomalActivity();
    }

    public Context getLiveContext() {
        return mLiveActivity == null ? null : mLiveActivity.getLiveContext();
    }

    public LifeHoldable getLiveLifeHolder() {
        return mLiveActivity == null ? null : mLiveActivity.getLiveLifeHolder();
    }

    /**
     * Higher runs earlier in LiveActivity.tryFinish. The sort is stable, so equal priorities keep
     * their attach order.
     */
    public void setMethodPriority(Method method, int priority) {
        priorities.put(method, priority);
    }

    public int getMethodPriority(Method method) {
        Integer priority = priorities.get(method);
        return priority == null ? 0 : priority;
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return lifeHolder;
    }

    /** The room's profile arrived. */
    public void onInitProfile() {
    }

    /** The room's settings arrived. */
    public void onInitSettings() {
    }

    /** The room's profile link changed. */
    public void updateLink() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onLiveModeChanged(ILiveActivity.LiveMode oldLiveMode, ILiveActivity.LiveMode newLiveMode) {
    }

    /** Whether the room may finish when it is asked to; false holds it open. */
    public boolean onCanActivityFinish() {
        // The default lets the room close.
        return true;
    }

    /** The room is left for another one: drop what belongs to this room. */
    public void reset() {
    }

    /** The room is closing. */
    public void release() {
        // A subclass that overrides release must call super, or its holder is never destroyed.
        lifeHolder.destroy();
    }
}
