/*
 * Presenter base that owns one GuinnessRoomState and a GuinnessApiClient built on it. It is both
 * the GuinnessView that receives room data and the GuinnessHost through which a
 * GuinnessLinkManager reads that same state. Link, status, timestamp and profile data are written
 * into the state, and a profile update also refreshes the page background. release resets the
 * state, empties the window container and removes the background.
 */
package com.talvetra.molive.connect.guinness.link;

import android.app.Activity;
import android.text.TextUtils;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.basepk.util.PkBackgroundUtil;
import com.talvetra.molive.connect.guinness.api.GuinnessApiClient;
import com.talvetra.molive.connect.guinness.state.GuinnessRoomState;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;

public abstract class GuinnessBasePresenter implements GuinnessLinkManager.GuinnessHost, GuinnessView {

    protected AbsComponent        component;
    protected WindowContainerView containerView;
    private   PhoneLiveViewHolder viewHolder;
    private   GuinnessApiClient                 windowPresenter;
    private   GuinnessRoomState                 dataModel;
    String    lastBackground;

    /**
     * The API client is built on the same state object this presenter exposes through
     * getDataModel, so both see the same writes.
     */
    public GuinnessBasePresenter(WindowContainerView windowContainerView, PhoneLiveViewHolder viewHolder) {
        containerView = windowContainerView;
        this.viewHolder = viewHolder;
        dataModel = new GuinnessRoomState();
        windowPresenter = new GuinnessApiClient(dataModel);
    }

    @Override
    public void showRoomProfile(RoomProfileLink.DataEntity dataEntity) {
        getDataModel().setLink(dataEntity);
    }

    @Override
    public void attachComponent(AbsComponent component) {
        this.component = component;
        windowPresenter.setHolder(component);
    }

    @Override
    public void setStatus(String status) {
        getDataModel().setSrc(status);
    }

    @Override
    public void setStatusAt(String id, long timemills) {
        getDataModel().putTimestamp(id, timemills);
    }

    @Override
    public void setRoomData(RoomProfile.DataEntity dataEntity) {
        getDataModel().setProfile(dataEntity);
        // The background URL is read from the profile just stored, so this must run after
        // setProfile.
        applyBackgroundIfChanged();
    }

    // Applies the room's background only when it changed since the last call
    private void applyBackgroundIfChanged() {
        String bg = PkBackgroundUtil.getBackgroundUrl(getDataModel().getProfile());
        // Example: URL "x" is applied once, and a later profile with "x" again is skipped. An
        // empty or null URL leaves the current background and lastBackground as they are.
        if (!TextUtils.isEmpty(bg) && !bg.equals(lastBackground)) {
            PkBackgroundUtil.showBackground(true, bg, viewHolder.rootContentView);
            lastBackground = bg;
        }
    }

    @Override
    public GuinnessApiClient getWindowPresenter() {
        return windowPresenter;
    }

    @Override
    public GuinnessRoomState getDataModel() {
        return dataModel;
    }

    @Override
    public void release() {
        getDataModel().reset();
        clearViews();
        // The background is cleared together with lastBackground, so the same URL arriving again
        // after release is reapplied.
        PkBackgroundUtil.removeBackground(viewHolder.rootContentView);
        lastBackground = null;
    }

    public void clearViews() {
        if (containerView == null) {
            return;
        }
        containerView.removeAllViews();
    }

    /**
     * Requires attachComponent to have run first; until then component is null.
     */
    public Activity getActivity() {
        return component.getActivity();
    }
}
