/*
 * Manages the arena windows in a window container. Window 0 shows the local publish surface, and
 * window 1 shows the remote party's video and data. onAttach reads the master momoid from live
 * data, lays the windows out and binds the local surface. addArenaWindow then fills an empty item
 * for a newly joined id, binds the remote surface and copies the other party's arena entry from
 * the room profile onto window 1. setPublishView must run before onAttach and addArenaWindow,
 * since both call the stored publish view directly. onDetach releases the surfaces, timer, effects
 * and windows and empties the container.
 */
package com.talvetra.molive.connect.liveTogether.arena;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.basepk.controller.PkArenaEffectHelper;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.liveTogether.controller.ArenaLayoutUtils;
import com.talvetra.molive.connect.liveTogether.controller.ArenaViewManagerBase;
import com.talvetra.molive.connect.pkarena.view.PkArenaBaseWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.media.publish.PublishView;

import java.util.List;

public class ArenaWindowController extends ArenaViewManagerBase {
    /**
     * Supplied by setPublishView. It is read by both surface-binding methods and by onDetach,
     * which releases the local surface back to it.
     */
    private PublishView publishView;
    /**
     * Set by updateMasterMomoid from the profile's Agora data. bindArenaData skips the arena entry
     * whose encrypt momoid equals this value.
     */
    private String masterMomoid;
    /**
     * Created with the controller so that setPublishView can hand it the publish view and arena
     * effects before attach. It is released in onDetach.
     */
    private PkArenaEffectHelper effectHelper = new PkArenaEffectHelper();

    public ArenaWindowController(WindowContainerView windowContainerView, AbsLiveController absLiveController) {
        super(windowContainerView, absLiveController);
    }

    /**
     * Only while publishing, attaches the remote video to window 1 at slot 0. setSizeFromLayout
     * makes the surface holder follow the window's layout size instead of a fixed buffer size.
     */
    private void bindSurface(String eventId, SurfaceView videoView) {
        if (publishView.isPublishing()) {
            windowViews.get(1).attachSurface(videoView, 0);
            videoView.getHolder().setSizeFromLayout();
        }
    }

    /**
     * Does nothing unless live data, its profile and its Agora data are all present. When they
     * are, it also writes the master momoid onto item 0, so refreshWindows later copies that id to
     * window 0.
     */
    private void updateMasterMomoid() {
        if (liveController.getLiveData() != null) {
            LiveData liveData = liveController.getLiveData();
            if (liveData.getProfile() != null && liveData.getProfile().getAgora() != null) {
                this.masterMomoid = liveData.getProfile().getAgora().getMaster_momoid();
                if (items != null && items.size() > 0) items.get(0).setMomoId(masterMomoid);
            }
        }
    }

    @Override
    protected void onAttach() {
        // Runs in this order: master id first, then the container is rebuilt with the window
        // views, then the local preview goes into window 0.
        updateMasterMomoid();
        layoutWindows();
        bindPublishSurface();
    }

    /**
     * Only while publishing, takes the local preview surface from the publish view and attaches it
     * to window 0. This is the same slot onDetach later hands back to releaseSurfaceView.
     */
    private void bindPublishSurface() {
        if (publishView.isPublishing()) {
            final SurfaceView videoView = publishView.getLocalSurfaceView();
            windowViews.get(0).attachSurface(videoView, 0);
            videoView.getHolder().setSizeFromLayout();
        }
    }

    /**
     * The publish view is shared with the effect helper. Arena effects are passed on only if live
     * data already exists when this is called.
     */
    public void setPublishView(PublishView publishView) {
        this.publishView = publishView;
        effectHelper.setPublishView(publishView);

        // Arena effects are taken from live data only when it is present.
        if (liveController.getLiveData() != null) {
            effectHelper.setArenaEffects(liveController.getLiveData().getArenaEffects());
        }
    }

    @Override
    protected void updatePositions(List<OnlineMediaPosition.HasBean> medias) {
    }

    /**
     * Called when a remote user joins. If no item matches the id, fillEmptyItem claims one and
     * refreshWindows pushes each item's id and the live data into the window at the same index. An
     * id that is already known skips that step. Layout is then updated, the remote surface is
     * bound to window 1 and the other party's API data is applied.
     */
    public void addArenaWindow(String id, SurfaceView video) {
        // An empty id cannot be matched to an item, so the call is ignored.
        if (TextUtils.isEmpty(id)) return;

        ItemClickListener arenaWindow = findItem(id);
        if (arenaWindow == null) {
            fillEmptyItem(id);
            refreshWindows();
        }

        updateLayout();

        bindSurface(id, video);

        bindArenaData();
    }

    /**
     * Applies to window 1 every arena entry whose encrypt momoid differs from the master momoid.
     * With two entries, master and other, only the other party is written. If several entries
     * differ, the last one wins because each overwrites the previous. It expects live data with a
     * profile and arena data.
     */
    private void bindArenaData() {   /**在连接上绑定相应的信息**/
        if (windowViews != null && windowViews.size() > 0) {
            PkArenaBaseWindowView windowView = windowViews.get(1);
            for (RoomProfile.DataEntity.ArenaBean.DataBean data : liveController.getLiveData().getProfile().getArena().getData()) {
                if (!data.getEncrypt_momoid().equals(masterMomoid)) {   /**先用api返回的数据填充数据**/
                    windowView.setEncryptId(data.getEncrypt_momoid());
                    windowView.setMomoId(data.getMomoid());
                    windowView.setPkArenaDataFromApi(data);
                }
            }
        }
    }

    /**
     * Pairs items and windows by index, so windowViews needs at least as many entries as items. An
     * item with an empty momoid sets the window's encrypt id to an empty string; otherwise its
     * momoid is used as the encrypt id.
     */
    private void refreshWindows() {
        if (items != null && items.size() > 0 && windowViews != null && windowViews.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ItemClickListener itemClickListener = items.get(i);
                PkArenaBaseWindowView window = windowViews.get(i);
                if (TextUtils.isEmpty(itemClickListener.getMomoId())) {
                    window.setEncryptId("");
                } else {
                    window.setEncryptId(itemClickListener.getMomoId()); //更新窗口
                }
                if (liveController != null) {
                    window.setLiveData(liveController.getLiveData());
                }
            }
        }
    }

    @Override
    protected void onDetach() {
        // The local surface is handed back to the publish view first, while window 0 still holds
        // it. After that the timer, the effect helper and every window are released, and the
        // container is emptied.
        if (windowViews != null && windowViews.size() > 0 && windowViews.get(0).getSurfaceView() != null) {
            publishView.releaseSurfaceView(windowViews.get(0).getSurfaceView());
        }
        if (timerWindowView != null) timerWindowView.release();
        if (effectHelper != null) effectHelper.release();

        if (windowViews != null && windowViews.size() > 0) {
            for (PkArenaBaseWindowView window : windowViews) {
                window.release();
            }
        }
        if (windowContainerView != null) {
            windowContainerView.removeAllViews();
        }
    }

    @Override
    protected void layoutWindows() {
        // Clearing first means repeated layout calls do not add the same window views twice.
        if (windowContainerView != null) {
            windowContainerView.removeAllViews();
        }

        //add views
        if (windowViews != null && windowViews.size() > 0) {
            for (int i = 0; i < windowViews.size(); i++) {
                PkArenaBaseWindowView window = windowViews.get(i);
                // Each window is put in anchor mode and placed at the position ArenaLayoutUtils
                // gives for its index, so window 0 and window 1 keep fixed places.
                window.setAnchor(true);
                windowContainerView.addWindowView(window, ArenaLayoutUtils.getWindowPosition(i));

            }
        }
        // Uses height over width. For example, 2340/1080 ≈ 2.17 is above 16/9 ≈ 1.78, so that
        // screen gets adjustForLongScreen. For 1920/1080 both floats equal 16/9 exactly, so the
        // screen is left as is.
        float ratio = (float) windowContainerView.getHeight() / (float) windowContainerView.getWidth();
        if (ratio > 16.0f / 9.0f) {
            windowContainerView.adjustForLongScreen();
        }
    }

}
