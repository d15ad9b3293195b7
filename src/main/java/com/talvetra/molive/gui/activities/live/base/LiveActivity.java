/*
 * Loads a live room in a fixed order and wires its media and connect modes to the answers. The
 * settings request comes first; its finish starts the profile request, whose success stores the
 * profile, starts publishing or playing, tells controllers and components, and sends three part
 * requests. When all three parts have finished the profile link is asked for, and that request's
 * finish lets an anchor's mode controller pick its mode. Where both hear a change, controllers are
 * told before components, each time over a copy of the controller list. A room opened with its
 * stream starts playing before any request.
 */
package com.talvetra.molive.gui.activities.live.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talvetra.molive.api.LiveSettingsRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.RoomLinkModelRequest;
import com.talvetra.molive.api.RoomProfileExtRequest;
import com.talvetra.molive.api.RoomProfileLinkRequest;
import com.talvetra.molive.api.RoomProfileRequest;
import com.talvetra.molive.api.RoomSettingsRequest;
import com.talvetra.molive.api.beans.ChooseModel;
import com.talvetra.molive.api.beans.LiveSettings;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileExt;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.RoomSettings;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.settings.LiveSettingsConfig;
import com.talvetra.molive.connect.guildhall.invitation.HallInvitationComponent;
import com.talvetra.molive.connect.manager.anchor.AnchorModeController;
import com.talvetra.molive.connect.manager.audience.AudienceModeManager;
import com.talvetra.molive.connect.guildhall.invitation.InvitationViewImpl;
import com.talvetra.molive.connect.guinness.player.invite.InviteComponent;
import com.talvetra.molive.connect.guinness.player.invite.InvitePresenter;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPauseEvent;
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent;
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent;
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityResumeEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnFirstInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnLiveModeChangedEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.publish.PipelinePhoneLivePublishView;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room (extras room_id, src, and urls for a room opened with its stream). It asks the
 * server for the live settings, then the room's profile, its profile ext, settings and link model,
 * and its profile link, and keeps them in LiveData; a viewer gets the
 * player with the room's stream, the room's own anchor the publish view. Its controllers hear the
 * room's data and lifecycle, and the room's component events (CmpDispatcher) while attached.
 */
public class LiveActivity extends AppCompatActivity implements ILiveActivity, LifeHoldable {
    /**
     * Controllers in attach order, without duplicates; each walk over them uses a copy, so a
     * callback may attach or detach controllers without breaking the loop.
     */
    private final List<AbsLiveController> controllers = new ArrayList<>();
    private final LifecycleHolder lifeHolder = new LifecycleHolder();
    private LiveData liveData;
    /**
     * Starts as Phone, so a call to setLiveMode(Phone) before any other mode tells nobody.
     */
    private LiveMode liveMode = LiveMode.Phone;
    private AbsComponent<Object> rootComponent;
    private PhoneLiveViewHolder viewHolder;
    private DecoratePlayer player;
    private PublishView publishView;
    /**
     * The stream url from the urls extra; when set it wins over the profile's urls on every
     * startPlay.
     */
    private String quickOpenUrls;
    /**
     * The one dialog the room shows; showDialog replaces it.
     */
    private Dialog dialog;
    private AudienceModeManager audienceModeManager;
    private AnchorModeController anchorModeController;
    /**
     * How many of the three profile parts have not yet finished; set to 3 before they are sent and
     * lowered once per part's onFinish, so the link is asked for when it reaches 0.
     */
    private int pendingProfileParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hani_activity_live);
        viewHolder = new PhoneLiveViewHolder(getWindow().getDecorView());
        String src = getIntent().getStringExtra("src");
        // LiveData keeps the room id and src from the extras; every request below reads them back
        // from it.
        liveData = new LiveData(getIntent().getStringExtra("room_id"), src);
        quickOpenUrls = getIntent().getStringExtra("urls");
        rootComponent = new AbsComponent<>(this, null);
        rootComponent.attachAsRoot();
        // a guild hall's invitation chip, which the rooms it invites from (link model 1) show
        rootComponent.attachChild(new HallInvitationComponent(this, new InvitationViewImpl(this, viewHolder)));
        if (!TextUtils.isEmpty(quickOpenUrls)) {
            // a room opened with its stream plays it before the profile arrives
            startPlay(null);
        }
        // Every other request chains from this one, so the room's data is asked for only after the
        // settings request finished.
        requestSettings();
    }

    /** The server's live settings first, so that the room's modes see them. */
    private void requestSettings() {
        // The request is held by this activity, whose lifeHolder onDestroy destroys.
        new LiveSettingsRequest().holdBy(this).post(new ResponseCallback<LiveSettings>() {
            @Override
            public void onSuccess(LiveSettings data) {
                // A null answer passes null on to LiveSettingsConfig.
                LiveSettingsConfig.update(data == null ? null : data.getData());
            }

            @Override
            public void onFinish() {
                if (player != null) {
                    // a room opened with its stream plays before the settings: its modes see them
                    startAudienceModes();
                }
                // Sits in onFinish rather than onSuccess, so the profile request does not depend
                // on onSuccess having run.
                requestProfile();
            }
        });
    }

    /**
     * Asks for the profile by the room id and src; its success drives everything that follows.
     */
    private void requestProfile() {
        new RoomProfileRequest(liveData.getRoomId(), liveData.getSrc()).holdBy(this).post(new ResponseCallback<RoomProfile>() {
            @Override
            public void onSuccess(RoomProfile data) {
                // Without profile data nothing further happens: no media starts, no one is told,
                // and neither the parts nor the link are asked for.
                if (data == null || data.getData() == null) {
                    return;
                }
                // Stored before isHoster is asked and before controllers and components are told,
                // so each of them can read the profile from LiveData.
                liveData.setProfile(data.getData());
                // The room's own anchor publishes and anyone else plays; for a room already
                // playing from its urls extra this is a second startPlay, now carrying the
                // profile's link model.
                if (liveData.isHoster()) {
                    startPublish();
                } else {
                    startPlay(data.getData());
                }
                for (AbsLiveController controller : new ArrayList<>(controllers)) {
                    controller.onInitProfile();
                }
                // The first-profile event, with src and origin src, goes out before
                // OnInitProfileEvent, and both go out after the controllers' onInitProfile.
                rootComponent.getDispatcher().sendEvent(new OnFirstInitProfileEvent(data.getData(), liveData.getSrc(), liveData.getOriginSrc()));
                rootComponent.getDispatcher().sendEvent(new OnInitProfileEvent(data.getData()));
                // The parts are asked for only after a usable profile.
                requestProfileParts();
            }

            @Override
            public void onError(int ec, String em) {
                ToastUtils.show(em);
            }
        });
    }

    /** The profile's other parts; their answers come before the profile link's. */
    private void requestProfileParts() {
        // Set before any of the three requests is sent, so no part can finish against an old
        // count.
        pendingProfileParts = 3;
        new RoomProfileExtRequest(liveData.getRoomId()).holdBy(this).post(new ResponseCallback<RoomProfileExt>() {
            @Override
            public void onSuccess(RoomProfileExt data) {
                // A null answer stores null as the profile ext.
                liveData.setProfileExt(data == null ? null : data.getData());
            }

            @Override
            public void onFinish() {
                onProfilePartFinished();
            }
        });
        new RoomSettingsRequest(liveData.getRoomId()).holdBy(this).post(new ResponseCallback<RoomSettings>() {
            @Override
            public void onSuccess(RoomSettings data) {
                // Controllers hear onInitSettings only on success, after LiveData holds the
                // settings (null when the answer carried none).
                liveData.setSettings(data == null ? null : data.getData());
                for (AbsLiveController controller : new ArrayList<>(controllers)) {
                    controller.onInitSettings();
                }
            }

            @Override
            public void onFinish() {
                onProfilePartFinished();
            }
        });
        new RoomLinkModelRequest(liveData.getRoomId()).holdBy(this).post(new ResponseCallback<ChooseModel>() {
            @Override
            public void onSuccess(ChooseModel data) {
                // A null answer stores null as the link model.
                liveData.setProfileLinkModel(data == null ? null : data.getData());
            }

            @Override
            public void onFinish() {
                onProfilePartFinished();
            }
        });
    }

    private void onProfilePartFinished() {
        // Pre-decrement: the third finish takes 1 to 0 and starts the link request; the first two
        // (3 to 2, 2 to 1) do nothing.
        if (--pendingProfileParts == 0) {
            requestProfileLink();
        }
    }

    private void requestProfileLink() {
        new RoomProfileLinkRequest(liveData.getRoomId(), liveData.getSrc()).holdBy(this).post(new ResponseCallback<RoomProfileLink>() {
            @Override
            public void onSuccess(RoomProfileLink data) {
                // Without link data LiveData keeps its old link and no one hears of a change.
                if (data == null || data.getData() == null) {
                    return;
                }
                // Stored before the controllers' updateLink and the link event, so both read the
                // new link.
                liveData.setProfileLink(data.getData());
                for (AbsLiveController controller : new ArrayList<>(controllers)) {
                    controller.updateLink();
                }
                rootComponent.getDispatcher().sendEvent(new OnInitProfileLinkEvent(data.getData()));
            }

            @Override
            public void onError(int ec, String em) {
                ToastUtils.show(em);
            }

            @Override
            public void onFinish() {
                // the room is ready: the anchor's connect mode is picked now
                if (anchorModeController != null) {
                    // Only a room that ran startPublish has this controller; a viewer's modes live
                    // in AudienceModeManager.
                    anchorModeController.initMode();
                }
            }
        });
    }

    /**
     * Builds the player once, filling the media layout, then starts it with a bean of the room id,
     * the link model (0 without a profile) and the url; profile may be null only when the urls
     * extra is set, because the url then comes from that extra.
     */
    private void startPlay(RoomProfile.DataEntity profile) {
        if (player == null) {
            player = new DecoratePlayer(this);
            player.setRawPlayer(new IjkPlayer(this));
            viewHolder.layoutMedia.addView(player, new FrameLayout.LayoutParams(-1, -1));
        }
        // Without a profile the audience modes wait for the settings request's onFinish; with one
        // they are built now if they don't exist yet.
        if (profile != null) {
            startAudienceModes();
        }
        PlayerBean bean = new PlayerBean();
        bean.setRoomid(liveData.getRoomId());
        bean.linkModel = profile == null ? 0 : profile.getLink_model();
        // The extra's url beats the profile's, so a room opened with its stream keeps that stream
        // after the profile arrives.
        bean.setUrl(TextUtils.isEmpty(quickOpenUrls) ? profile.getUrls() : quickOpenUrls);
        player.startPlay(bean);
    }

    /**
     * The viewer's connect modes, picked from the profile, the SEI and the mode events; built once
     * the settings arrived.
     */
    private void startAudienceModes() {
        // Built and attached at most once, from whichever of its two callers comes first.
        if (audienceModeManager == null) {
            audienceModeManager = new AudienceModeManager(this, player, viewHolder.windowContainerView, viewHolder);
            attachController(audienceModeManager);
        }
    }

    /**
     * Adds the publish view and the invite component once, starts publishing on every call, and
     * builds the anchor mode controller once around the publish view.
     */
    private void startPublish() {
        if (publishView == null) {
            publishView = new PipelinePhoneLivePublishView(this);
            viewHolder.layoutMedia.addView(publishView, new FrameLayout.LayoutParams(-1, -1));
            // the anchor may be invited onto another room's stage
            rootComponent.attachChild(new InviteComponent(this, new InvitePresenter(viewHolder.floatLayout)));
        }
        // Runs on each profile success, not only the first.
        publishView.startPublish(liveData.getRoomId());
        if (anchorModeController == null) {
            // the anchor's connect modes: the default one once the room is ready, then switches
            anchorModeController = new AnchorModeController(this, publishView, viewHolder.windowContainerView, viewHolder);
            attachController(anchorModeController);
        }
    }

    public DecoratePlayer getPlayer() {
        return player;
    }

    public AudienceModeManager getAudienceModeManager() {
        return audienceModeManager;
    }

    public AnchorModeController getAnchorModeController() {
        return anchorModeController;
    }

    public PublishView getPublishView() {
        return publishView;
    }

    public PhoneLiveViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * A copy, so callers cannot change which controllers are attached.
     */
    public List<AbsLiveController> getControllers() {
        return new ArrayList<>(controllers);
    }

    @Override
    public LiveData getLiveData() {
        return liveData;
    }

    @Override
    public Activity getNomalActivity() {
        // The activity serves as its own Activity, Context and lifecycle holder.
        return this;
    }

    @Override
    public Context getLiveContext() {
        return this;
    }

    @Override
    public LifeHoldable getLiveLifeHolder() {
        return this;
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return lifeHolder;
    }

    @Override
    public AbsComponent<?> getRootComponent() {
        return rootComponent;
    }

    @Override
    public LiveMode getLiveMode() {
        return liveMode;
    }

    @Override
    public void setLiveMode(LiveMode newLiveMode) {
        // Stored before anyone is told, so a listener reading getLiveMode sees the new mode;
        // setting the current mode again stores it and tells no one.
        LiveMode oldLiveMode = liveMode;
        liveMode = newLiveMode;
        if (oldLiveMode != newLiveMode) {
            for (AbsLiveController controller : new ArrayList<>(controllers)) {
                controller.onLiveModeChanged(oldLiveMode, newLiveMode);
            }
            rootComponent.getDispatcher().sendEvent(new OnLiveModeChangedEvent(newLiveMode));
            // the components of the new mode hear the room's data
            if (liveData.getProfile() != null) {
                rootComponent.getDispatcher().sendEvent(new OnInitProfileEvent(liveData.getProfile()));
            }
            if (liveData.getProfileLink() != null) {
                rootComponent.getDispatcher().sendEvent(new OnInitProfileLinkEvent(liveData.getProfileLink()));
            }
        }
    }

    @Override
    public void attachController(AbsLiveController controller) {
        // A controller already attached is neither added nor registered twice.
        if (!controllers.contains(controller)) {
            controllers.add(controller);
            CmpDispatcher.getInstance().register(controller);
        }
    }

    @Override
    public void dettachController(AbsLiveController controller) {
        // Removes and unregisters even a controller that was never attached.
        controllers.remove(controller);
        CmpDispatcher.getInstance().unregister(controller);
    }

    @Override
    public void showDialog(Dialog newDialog) {
        // The previous dialog is dismissed first, so at most one room dialog is open.
        closeDialog();
        dialog = newDialog;
        dialog.show();
    }

    @Override
    public void closeDialog() {
        // Only a showing dialog is dismissed; the reference is dropped either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void tryFinish() {
        // Controllers are asked in descending onCanActivityFinish priority; List.sort is stable,
        // so equal priorities (0 by default) keep attach order. Example: priorities 5, 0, 2 are
        // asked as 5, 2, 0, and the first false returns without finishing.
        List<AbsLiveController> ordered = new ArrayList<>(controllers);
        ordered.sort((a, b) -> Integer.compare(b.getMethodPriority(AbsLiveController.Method.onCanActivityFinish),
                a.getMethodPriority(AbsLiveController.Method.onCanActivityFinish)));
        for (AbsLiveController controller : ordered) {
            if (!controller.onCanActivityFinish()) {
                return;
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open window in the container takes the back press first; only otherwise may the room
        // finish.
        if (viewHolder.windowContainerView.onBackPressed()) {
            return;
        }
        tryFinish();
    }

    /** The fragment the room shows on top, or null. */
    public Fragment getCurrentFragment() {
        // The last fragment the support manager lists, or null when it lists none.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Controllers hear resume before the components get OnActivityResumeEvent; pause below
        // keeps the same order.
        for (AbsLiveController controller : new ArrayList<>(controllers)) {
            controller.onActivityResume();
        }
        rootComponent.getDispatcher().sendEvent(new OnActivityResumeEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (AbsLiveController controller : new ArrayList<>(controllers)) {
            controller.onActivityPause();
        }
        rootComponent.getDispatcher().sendEvent(new OnActivityPauseEvent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All results must be granted: an empty array, as for a cancelled request, counts as
        // denied, and [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        // Components get the request code in either case.
        rootComponent.getDispatcher().sendEvent(granted ? new OnActivityPermissionGrantedEvent(requestCode)
                : new OnActivityPermissionDeniedEvent(requestCode));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop reaches controllers only; no component event is sent.
        for (AbsLiveController controller : new ArrayList<>(controllers)) {
            controller.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The base release destroys each controller's own lifecycle holder; the list itself is not
        // emptied.
        for (AbsLiveController controller : new ArrayList<>(controllers)) {
            controller.release();
            CmpDispatcher.getInstance().unregister(controller);
        }
        closeDialog();
        rootComponent.detachAsRoot();
        // the room's sticky events were for its own components that attach later
        CmpDispatcher.getInstance().clearStickyEvents();
        // The room's own holder goes after the controllers, the dialog and the root component have
        // been let go.
        lifeHolder.destroy();
        // A viewer's player and an anchor's publish view are stopped last, each only if it was
        // built.
        if (player != null) {
            player.release();
        }
        if (publishView != null) {
            publishView.stopPublish();
        }
        super.onDestroy();
    }
}
