/*
 * Lays out and fills the arena windows on the audience side. onAttach arms a one-shot flag and
 * gives the first two items the anchor id and an opponent id from the room profile. The first
 * position update with at least two entries then lays out the windows, copies item ids to the
 * views and applies the opponent's arena data to window 1. After that it clears the flag, so later
 * updates are ignored until the next attach. windowViews, items, timerWindowView and
 * liveController come from ArenaViewManagerBase.
 */
package com.talvetra.molive.connect.liveTogether.audience;

import android.view.View;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.liveTogether.controller.ArenaLayoutUtils;
import com.talvetra.molive.connect.liveTogether.controller.ArenaViewManagerBase;
import com.talvetra.molive.connect.pkarena.view.PkArenaBaseWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.LiveData;

import java.util.List;

public class LiveTogetherAudienceViewManager extends ArenaViewManagerBase {

    /**
     * Set by onAttach and cleared after the first full update or on detach; it limits
     * updatePositions to one run per attach.
     */
    private boolean isNeedSetSei;


    public LiveTogetherAudienceViewManager(WindowContainerView windowContainerView, AbsLiveController controller) {
        super(windowContainerView, controller);
    }


    @Override
    protected void onAttach() {
        isNeedSetSei = true;
        setupEncryptIds();
    }

    @Override
    protected void updatePositions(List<OnlineMediaPosition.HasBean> itemList) {
        // itemList is only checked for size; the ids written below come from the inherited items
        // list.
        if (!isNeedSetSei || itemList == null || itemList.size() <= 1) {
            return;
        }
        Logger.d("spr_ypt", "LiveTogetherAudienceConnectViewManager setSei==>2");
        layoutWindows();
        // assignArenaPlayers runs after assignEncryptIds, so its API data replaces the encrypt id
        // that window 1 received from the items.
        assignEncryptIds();
        assignArenaPlayers();
        isNeedSetSei = false;
    }

    private void assignEncryptIds() {
        if (windowViews.size() > 1) {
            // Holders are copied to views by index, so windowViews must have at least as many
            // entries as items.
            for (int i = 0; i < items.size(); i++) {
                windowViews.get(i).setEncryptId(items.get(i).getMomoId());
            }
        }
    }


    private void assignArenaPlayers() {
        if (liveController.getLiveData() == null || liveController.getLiveData().getProfile() == null || liveController.getLiveData().getProfile().getArena() == null) {
            return;
        }
        List<RoomProfile.DataEntity.ArenaBean.DataBean> data = liveController.getLiveData().getProfile().getArena().getData();
        if (data != null && data.size() > 1) {
            if (liveController.getLiveData().getProfile() != null && liveController.getLiveData().getProfile().getAgora() != null) {
                String masterId = liveController.getLiveData().getProfile().getAgora().getMaster_momoid();
                // Every arena entry whose encrypted id differs from the master id is written into
                // window 1; with entries [master, X], window 1 gets X, and if several differ the
                // last one wins.
                for (RoomProfile.DataEntity.ArenaBean.DataBean ab : data) {
                    if (!ab.getEncrypt_momoid().equalsIgnoreCase(masterId)) {
                        if (windowViews != null && windowViews.size() > 0) {
                            windowViews.get(1).setEncryptId(ab.getEncrypt_momoid());
                            windowViews.get(1).setMomoId(ab.getMomoid());
                            windowViews.get(1).setPkArenaDataFromApi(ab);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDetach() {
        // Clearing the flag makes any position update that arrives after detach do nothing.
        isNeedSetSei = false;
        if (timerWindowView != null) {
            timerWindowView.release();
        }
        if (windowViews != null && windowViews.size() > 0) {
            for (PkArenaBaseWindowView v : windowViews) {
                v.release();
            }
        }
        if (windowContainerView != null) {
            windowContainerView.removeAllViews();
        }

    }

    @Override
    protected void layoutWindows() {
        // The container is emptied first, so the views added below are the only windows in it.
        if (windowContainerView != null) {
            windowContainerView.removeAllViews();
        }
        if (windowViews != null && windowViews.size() > 0) {
            PkArenaBaseWindowView v;
            for (int i = 0; i < windowViews.size(); i++) {
                v = windowViews.get(i);
                // No window is marked as the anchor on the audience side.
                v.setAnchor(false);
                // Each view's window position is chosen by its index in windowViews.
                windowContainerView.addWindowView(v, ArenaLayoutUtils.getWindowPosition(i));
            }
        }
        updateLayout();
        if (timerWindowView != null) {
            timerWindowView.setCloseBtnVisible(View.GONE);
        }
        // container taller than 16:9
        if ((float) windowContainerView.getHeight() / windowContainerView.getWidth() > (float) 16 / 9) {
            windowContainerView.adjustForLongScreen();
        }
    }


    /**
     * Item 0 gets the anchor's master id and window 0 the live data; item 1 gets the encrypted id
     * of the arena entry that is not the anchor. Nothing happens when the profile or its agora
     * data is missing.
     */
    public void setupEncryptIds() {
        if (liveController.getLiveData() != null) {
            LiveData data = liveController.getLiveData();
            if (data.getProfile() == null || data.getProfile().getAgora() == null) {
                return;
            }
            String anchorId = data.getProfile().getAgora().getMaster_momoid();
            if (items != null && items.size() > 0) {
                items.get(0).setMomoId(anchorId);
                windowViews.get(0).setLiveData(data);
            }
            if (data.getProfile().getArena() != null && data.getProfile().getArena().getData() != null && data.getProfile().getArena().getData().size() > 0) {
                for (RoomProfile.DataEntity.ArenaBean.DataBean ab : data.getProfile().getArena().getData()) {
                    if (!ab.getEncrypt_momoid().equalsIgnoreCase(anchorId)) {
                        items.get(1).setMomoId(ab.getEncrypt_momoid());
                    }
                }
            }
        }
    }

}
