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

/**
 * Lays out and fills the arena windows for audience viewers; the SEI setup runs once per attach.
 */
public class LiveTogetherAudienceViewManager extends ArenaViewManagerBase {

    private boolean isNeedSetSei;


    public LiveTogetherAudienceViewManager(WindowContainerView arenaContainer, AbsLiveController controller) {
        super(arenaContainer, controller);
    }


    @Override
    protected void onAttach() {
        // Allows one layout pass in onCuidsUpdated after attach; onDetach turns it off.
        isNeedSetSei = true;
        setupEncryptIds();
    }

    @Override
    protected void onCuidsUpdated(List<OnlineMediaPosition.HasBean> itemList) {
        // A layout needs at least two cuids (both sides); lists with fewer are skipped and the
        // flag stays set for a later update.
        if (!isNeedSetSei || itemList == null || itemList.size() <= 1) {
            return;
        }
        Logger.d("spr_ypt", "LiveTogetherAudienceConnectViewManager setSei==>2");
        layoutViews();
        // Encrypt ids from setupEncryptIds go to the views first, then assignArenaPlayers writes
        // the opponent's data into view 1.
        assignEncryptIds();
        assignArenaPlayers();
        isNeedSetSei = false;
    }

    private void assignEncryptIds() {
        if (arenaViews.size() > 1) {
            // Holders are copied to views by index, so arenaViews must have at least as many
            // entries as encryptIdHolders.
            for (int i = 0; i < encryptIdHolders.size(); i++) {
                arenaViews.get(i).setEncryptId(encryptIdHolders.get(i).getEncryptId());
            }
        }
    }


    private void assignArenaPlayers() {
        if (controller.getLiveData() == null || controller.getLiveData().getProfile() == null || controller.getLiveData().getProfile().getArena() == null) {
            return;
        }
        List<RoomProfile.DataEntity.ArenaBean.DataBean> data = controller.getLiveData().getProfile().getArena().getData();
        if (data != null && data.size() > 1) {
            if (controller.getLiveData().getProfile() != null && controller.getLiveData().getProfile().getAgora() != null) {
                String masterId = controller.getLiveData().getProfile().getAgora().getMaster_momoid();
                for (RoomProfile.DataEntity.ArenaBean.DataBean ab : data) {
                    // Every arena entry that is not the master goes into view 1; with several such
                    // entries the last one wins.
                    if (!ab.getEncrypt_momoid().equalsIgnoreCase(masterId)) {
                        if (arenaViews != null && arenaViews.size() > 0) {
                            arenaViews.get(1).setEncryptId(ab.getEncrypt_momoid());
                            arenaViews.get(1).setMomoId(ab.getMomoid());
                            arenaViews.get(1).setPkArenaDataFromApi(ab);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDetach() {
        isNeedSetSei = false;
        if (closeButtonView != null) {
            closeButtonView.dismiss();
        }
        if (arenaViews != null && arenaViews.size() > 0) {
            for (PkArenaBaseWindowView v : arenaViews) {
                v.release();
            }
        }
        if (arenaContainer != null) {
            arenaContainer.removeAllViews();
        }

    }

    @Override
    protected void layoutViews() {
        if (arenaContainer != null) {
            arenaContainer.removeAllViews();
        }
        if (arenaViews != null && arenaViews.size() > 0) {
            PkArenaBaseWindowView v;
            for (int i = 0; i < arenaViews.size(); i++) {
                v = arenaViews.get(i);
                v.setAnchor(false);
                // Each view's window position is chosen by its index in arenaViews.
                arenaContainer.addWindow(v, ArenaLayoutUtils.getWindowPosition(i));
            }
        }
        updateLayout();
        if (closeButtonView != null) {
            closeButtonView.setCloseBtnVisible(View.GONE);
        }
        // container taller than 16:9
        if ((float) arenaContainer.getHeight() / arenaContainer.getWidth() > (float) 16 / 9) {
            arenaContainer.adjustLayout();
        }
    }


    public void setupEncryptIds() {
        if (controller.getLiveData() != null) {
            LiveData data = controller.getLiveData();
            if (data.getProfile() == null || data.getProfile().getAgora() == null) {
                return;
            }
            String anchorId = data.getProfile().getAgora().getMaster_momoid();
            if (encryptIdHolders != null && encryptIdHolders.size() > 0) {
                // Holder 0 is always the anchor (the agora master); the opponent goes into holder
                // 1.
                encryptIdHolders.get(0).setEncryptId(anchorId);
                arenaViews.get(0).setLiveData(data);
            }
            if (data.getProfile().getArena() != null && data.getProfile().getArena().getData() != null && data.getProfile().getArena().getData().size() > 0) {
                for (RoomProfile.DataEntity.ArenaBean.DataBean ab : data.getProfile().getArena().getData()) {
                    // The comparison ignores case; the last non-anchor entry sets holder 1.
                    if (!ab.getEncrypt_momoid().equalsIgnoreCase(anchorId)) {
                        encryptIdHolders.get(1).setEncryptId(ab.getEncrypt_momoid());
                    }
                }
            }
        }
    }

}
