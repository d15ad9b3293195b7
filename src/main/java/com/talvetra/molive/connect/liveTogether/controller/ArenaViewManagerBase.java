/*
 * Keeps the two participant slots of a live-together arena, which are click items and their
 * connect windows, plus a shared timer window, all built once from the constructor. Subclasses
 * attach, detach, lay out and position the windows. The base class looks up and fills items by
 * momo id, and re-places the timer at the ratio position that ArenaLayoutUtils computes.
 */
package com.talvetra.molive.connect.liveTogether.controller;

import android.text.TextUtils;

import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.liveTogether.view.LiveTogetherConnectWindowView;
import com.talvetra.molive.connect.liveTogether.view.LiveTogetherTimerWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.connect.window.WindowViewFactory;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;

import java.util.ArrayList;
import java.util.List;

public abstract class ArenaViewManagerBase {

    protected WindowContainerView   windowContainerView;
    protected AbsLiveController     liveController;
    public    List<ItemClickListener> items;
    public LiveTogetherTimerWindowView timerWindowView;

    protected List<LiveTogetherConnectWindowView> windowViews;

    public ArenaViewManagerBase(WindowContainerView windowContainerView, AbsLiveController liveController) {
        this.windowContainerView = windowContainerView;
        this.liveController = liveController;
        // init runs inside the constructor, so a subclass override executes before that subclass's
        // own field initializers have run.
        init();
    }

    protected void init() {
        initItems();
        initConnectWindows();

        initTimerWindow();
    }

    /**
     * Removing the timer before adding it again means it is re-placed at the freshly computed
     * 375x667-based ratios and is never attached twice; nothing happens until both the container
     * and the timer exist.
     */
    protected void updateLayout() {
        if (windowContainerView != null && timerWindowView != null) {
            windowContainerView.removeView(timerWindowView);
            windowContainerView.addWindowView(timerWindowView, ArenaLayoutUtils.createTimerPosition());
        }
    }

    private void initTimerWindow() {
        timerWindowView = obtainTimerWindow();
    }

    private LiveTogetherTimerWindowView obtainTimerWindow() {
        return (LiveTogetherTimerWindowView) WindowViewFactory.createWindowView(LiveTogetherTimerWindowView.LIVE_TOGETHER_TIMER);
    }

    /**
     * Builds two connect windows with window positions 1 and 2, while the items built in initItems
     * use positions 0 and 1.
     */
    private void initConnectWindows() {
        windowViews = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LiveTogetherConnectWindowView arenaWindow = obtainConnectWindow();
            arenaWindow.setWindowPosition(i + 1);
            windowViews.add(arenaWindow);
        }
    }

    private LiveTogetherConnectWindowView obtainConnectWindow() {
        return (LiveTogetherConnectWindowView) WindowViewFactory.createWindowView(LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID);
    }

    /**
     * Each slot starts with an empty momo id, which findItem treats as "no one" and fillEmptyItem
     * treats as free.
     */
    private void initItems() {
        items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ItemClickListener itemClickListener = new ItemClickListener();
            itemClickListener.setMomoId("");
            itemClickListener.setPosition(i);
            itemClickListener.setTeam(0);
            items.add(itemClickListener);
        }
    }

    /**
     * Empty ids never match, so looking up "" or null returns null even while slots are free.
     */
    protected ItemClickListener findItem(String momoId) {
        for (int i = 0; i < items.size(); i++) {
            String itemMomoid = items.get(i).getMomoId();
            if (!TextUtils.isEmpty(itemMomoid) && itemMomoid.equals(momoId)) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Takes the first free slot only; with both slots taken the id is dropped, and the same id is
     * not checked for, so two calls with one id fill both slots.
     */
    protected void fillEmptyItem(String momoId) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getMomoId())) {
                items.get(i).setMomoId(momoId);
                break;
            }
        }
    }

    protected void onRelease() {
    }
    protected abstract void onAttach();
    protected abstract void updatePositions(List<OnlineMediaPosition.HasBean> list);
    protected abstract void onDetach();
    protected abstract void layoutWindows();



}
