/*
 * Lists what the guild hall view must provide: finding windows, adding and removing channel views,
 * applying layout changes, updating conference entities, triggering room requests, and giving
 * access to the PK start animation view.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.view.View;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.guildhall.common.GuildHallView;
import com.talvetra.molive.connect.guildhall.data.GuildHallRole;

import java.util.List;

/**
 * View contract for the guild hall screen: GuildHallView, and the hall's windows, their videos,
 * layout and PK views.
 */
public interface GuildHallViewContract extends GuildHallView {
    /**
     * Windows can be found in three ways: by seat position, by user id, or by encrypted user id.
     */
    GuildHallWindowView getWindowViewByPosition(int position);

    GuildHallWindowView getWindowViewByMomoId(String momoId);

    GuildHallWindowView getWindowViewByEncryptId(String encryptId);

    RoomProfileLink.DataEntity getRoomProfileLink();

    void refreshChannelViews();

    /**
     * Channel views are keyed by encrypted user id when added or removed, but getChannelView looks
     * them up by plain user id.
     */
    void onChannelAdd(String encryptUserId, View view);

    void onChannelRemove(String encryptUserId);

    View getChannelView(String momoId);

    int getLayoutType();

    void onLayoutChanged(int newLayoutType, List<OnlineMediaPosition.HasBean> list, boolean subLayoutUpdated);

    void setWindowClickListener(WindowActionHandler<GuildHallWindowView> onWindowViewClickListener);

    void updateConferenceEntities(List<RoomProfileLink.DataEntity.ConferenceItemEntity> entities);

    GuildHallRole getCurrentRole();

    void requestPkInfo(String roomId);

    void requestHallConfig(String roomId);

    void requestWaitList(String roomId);

    GuildHallBeginPkAnimView getBeginPkAnimView();

    void onRoomClose();
}
