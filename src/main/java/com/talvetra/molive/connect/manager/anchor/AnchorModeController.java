/*
 * Owns every connect mode an anchor's live room can run and switches between them. There are two
 * families: legacy LiveConnectMode objects that create a ConnectController, and new-link
 * ConnectAnchorMode objects that create a ModeComponent. All modes are built once in the
 * constructor and share one ModeCallbacks object, through which they read room state and ask for
 * switches. initMode picks the first supported mode once. Each later switch detaches whatever is
 * active, installs the new mode and then pushes the resulting live mode to the activity. release
 * tears down every mode.
 */
package com.talvetra.molive.connect.manager.anchor;

import android.text.TextUtils;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall;
import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.common.settings.LiveSettingsConfig;
import com.talvetra.molive.connect.appraisal.anchor.AppraisalAnchorMode;
import com.talvetra.molive.connect.baseconnect.BaseConnectMode;
import com.talvetra.molive.connect.common.mode.ConnectAnchorMode;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.ModeComponent;
import com.talvetra.molive.connect.conference.anchor.ConferenceAnchorMode;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.connect.doubleice.anchor.DoubleIceAnchorMode;
import com.talvetra.molive.connect.friends.link.FriendsModeController;
import com.talvetra.molive.connect.guildhall.controller.GuildHallManagerMode;
import com.talvetra.molive.connect.guinness.audience2.GuinnessConnectModule;
import com.talvetra.molive.connect.liveTogether.arena.LiveTogetherManager;
import com.talvetra.molive.connect.lsgame.controller.LSGameAnchorModeCreator;
import com.talvetra.molive.connect.manager.ConnectModeSorter;
import com.talvetra.molive.connect.pal.anchor.PalAnchorMode;
import com.talvetra.molive.connect.performance.anchor.PerformanceAnchorMode;
import com.talvetra.molive.connect.phoneHorizontal.anchor.PhoneHorizontalAnchorMode;
import com.talvetra.molive.connect.pkarenaround.anchor.PkArenaRoundAnchorMode;
import com.talvetra.molive.connect.pkgame.runrun.RunRunAnchorMode;
import com.talvetra.molive.connect.teamfight.anchor.TeamFightAnchorMode;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.factory.AnchorModeFactory;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventin.HandleCloseRequestEvent;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.social.live.component.ftPalV2.controller.FtPalV2AnchorMode;
import com.talvetra.molive.social.live.component.matchmaker.anchor.MatchmakerAnchorMode;
import com.talvetra.molive.social.live.component.multipk.anchor.MultiPkAnchorMode;
import com.talvetra.molive.social.live.component.newPal.anchor.NewPalAnchorMode;
import com.talvetra.molive.social.live.component.wedding.anchor.WeddingAnchorMode;

import java.util.ArrayList;

public class AnchorModeController extends AbsLiveController implements BaseView {


    /**
     * Legacy modes in fallback order; selectDefaultMode takes the first one whose isSupport is
     * true, so position here acts as priority.
     */
    ArrayList<LiveConnectMode> connectModes = new ArrayList<>();

    /**
     * New-link modes, filled only when the new-link setting is on and kept sorted by descending
     * priority; these are always checked before connectModes.
     */
    ArrayList<ConnectAnchorMode> anchorModes = new ArrayList<>();

    /**
     * Can stay set without a controller when createController returned null, because
     * detachCurrentModes clears it only together with currentController.
     */
    LiveConnectMode currentMode;
    ConnectController currentController;
    ConnectAnchorMode currentAnchorMode;


    AnchorModePresenter presenter;

    /**
     * Makes initMode run default selection only once; refreshMode and the callbacks reach
     * selectDefaultMode without this guard.
     */
    boolean initialized;

    /**
     * Recorded on entering ConferenceAnchorMode and read on leaving it, so the close-request event
     * is reversed only if it was sent on entry.
     */
    boolean conferenceEnabled = false;

    WindowContainerView windowContainer;

    PublishView publishView;

    PhoneLiveViewHolder phoneViewHolder;

    public AnchorModeController(ILiveActivity liveActivity, PublishView publishView, WindowContainerView windowContainer, PhoneLiveViewHolder phoneViewHolder) {
        super(liveActivity);

        presenter = new AnchorModePresenter();
        presenter.attachController(this);

        this.publishView = publishView;

        // The callbacks field initializer has already run after super(), so every mode receives a
        // non-null callbacks object; the window and phone views are assigned afterwards and are
        // only read at switch time.
        initModes();

        this.windowContainer = windowContainer;
        this.phoneViewHolder = phoneViewHolder;

    }


    private void initModes() {

        // The factory builds the new-link modes, and the sorter orders them so the
        // highest-priority mode is tried first.
        if (LiveSettingsConfig.isNewLink()) {
            anchorModes.addAll(ConnectModeSorter.sortAnchorModes(AnchorModeFactory.createAnchorModes(callbacks)));
        }


        connectModes.add(new RunRunAnchorMode(callbacks));
        connectModes.add(new PalAnchorMode(callbacks));
        connectModes.add(new ConferenceAnchorMode(callbacks));
        connectModes.add(new TeamFightAnchorMode(callbacks));

        // BaseConnectMode is added twice, with false here and true at the end; the true instance
        // is reached only when no earlier mode reports support.
        connectModes.add(new BaseConnectMode(callbacks, false));
        connectModes.add(new FriendsModeController(callbacks));
        connectModes.add(new LiveTogetherManager(callbacks));
        connectModes.add(new PhoneHorizontalAnchorMode(callbacks));

        connectModes.add(new FtPalV2AnchorMode(callbacks));
        connectModes.add(new NewPalAnchorMode(callbacks));
        connectModes.add(new MatchmakerAnchorMode(callbacks));
        connectModes.add(new PkArenaRoundAnchorMode(callbacks));
        connectModes.add(new MultiPkAnchorMode(callbacks));
        connectModes.add(new GuinnessConnectModule(callbacks));
        connectModes.add(new DoubleIceAnchorMode(callbacks));


        connectModes.add(new LSGameAnchorModeCreator(callbacks));

        connectModes.add(new WeddingAnchorMode(callbacks));

        connectModes.add(new AppraisalAnchorMode(callbacks));
        connectModes.add(new PerformanceAnchorMode(callbacks));

        connectModes.add(new GuildHallManagerMode(callbacks));

        // Last entry, so it is chosen by selectDefaultMode only when every mode before it is
        // unsupported.
        connectModes.add(new BaseConnectMode(callbacks, true));
    }

    /**
     * Returns the name of the mode being replaced, to hand to the incoming mode. The anchor mode's
     * name wins when it is non-empty, otherwise the legacy mode's ConnectMode enum name is used,
     * and null is returned when neither is active.
     */
    private String getCurrentModeName() {
        String name = null;
        if (currentAnchorMode != null && !TextUtils.isEmpty(currentAnchorMode.getConnectModeName())) {
            name = currentAnchorMode.getConnectModeName();
        } else if (currentMode != null && currentMode.getConnectMode() != null) {
            name = currentMode.getConnectMode().name();
        }
        return name;
    }

    /**
     * Undoes whichever mode is active. The legacy controller is detached and removed from the
     * activity, and the anchor component is removed from the root component tree before its mode
     * is destroyed.
     */
    private void detachCurrentModes() {
        if (currentController != null) {
            currentController.onDetach();
            getLiveActivity().dettachController(currentController);
            currentController = null;
            currentMode = null;
        }
        if (currentAnchorMode != null) {
            ModeComponent component = currentAnchorMode.getComponent();
            if (component instanceof AbsComponent) {
                getLiveActivity().getRootComponent().detachChild((AbsComponent) component);
            }
            currentAnchorMode.destroy();

            // reset after destroy lets this instance, which stays in anchorModes, be switched to
            // again later.
            currentAnchorMode.reset();
            currentAnchorMode = null;
        }
    }

    public ConnectController getCurrentController() {
        return currentController;
    }

    public void switchAnchorMode(ConnectAnchorMode mode) {

        // Switching to the instance that is already active is a no-op, which keeps refreshMode
        // from rebuilding a running component.
        if (currentAnchorMode != null && currentAnchorMode == mode) {
            return;
        }

        // Captured before detaching, because detachCurrentModes clears the fields this name is
        // read from.
        String modeName = getCurrentModeName();

        detachCurrentModes();


        // A null mode only detaches the current one; updateLiveMode then falls back to any
        // remaining legacy mode or to Phone.
        if (mode != null) {
            currentAnchorMode = mode;
            ModeComponent component = mode.createComponent();
            if (component != null) {
                // The component is attached to the views before being told which mode it replaced.
                // It is then added to the root tree so that detachCurrentModes can find and remove
                // it.
                component.attach(getLiveActivity(), windowContainer, publishView, phoneViewHolder);
                component.onComponentSwitched(modeName);
                if (component instanceof AbsComponent) {
                    getLiveActivity().getRootComponent().attachChild((AbsComponent) component);
                }
            }
        }
        // Runs even when createComponent returned null, so the activity's live mode still follows
        // currentAnchorMode.
        updateLiveMode();
    }

    public void switchMode(LiveConnectMode mode) {

        //相同的Mode，同时控制器也不为空的话，直接返回。
        if (currentController != null && currentMode != null && currentMode == mode) {
            // The shortcut needs a live controller, so re-switching to a mode whose
            // createController earlier returned null tries again.
            return;
        }

        String modeName = getCurrentModeName();

        // 显示或者隐藏 扩容的按钮的时候，需要做的一些处理
        handleConferenceLinkChange(currentMode, mode);


        detachCurrentModes();

        currentMode = mode;
        // currentMode is set before the controller exists; if createController returns null, no
        // controller is attached but updateLiveMode still reports this mode's live mode.
        ConnectController controller = mode.createController(getLiveActivity());
        if (controller != null) {
            currentController = controller;
            currentController.attach(publishView, windowContainer, phoneViewHolder);
            currentController.onModeSwitched(modeName);
        }
        updateLiveMode();

    }

    /**
     * Entering conference mode: the flag is set only when the profile link exists, has conference
     * data and has enable == 1, and HandleCloseRequestEvent(false) is sent only then. Leaving
     * conference mode sends HandleCloseRequestEvent(true) only if the flag was set on entry.
     */
    protected void handleConferenceLinkChange(LiveConnectMode currentMode, LiveConnectMode mode) {
        // 如果是可扩容房间模式
        if(mode instanceof ConferenceAnchorMode) {
            conferenceEnabled = getLiveData().getProfileLink() != null && getLiveData().getProfileLink().getConference_data() != null && getLiveData().getProfileLink().getEnable() == 1;
            if(conferenceEnabled) {
                CmpDispatcher.getInstance().sendEvent(new HandleCloseRequestEvent(false));
            }
            return;
        }
        if(currentMode instanceof ConferenceAnchorMode) {
            if(conferenceEnabled) {
                CmpDispatcher.getInstance().sendEvent(new HandleCloseRequestEvent(true));
            }
        }



    }

    /**
     * New-link modes are matched first against their live-mode string, then legacy modes against
     * their LiveMode enum name. The first match is switched to, and an unknown name changes
     * nothing.
     */
    public void switchModeByName(String name) {
        for (ConnectAnchorMode anchorMode : anchorModes) {
            Logger.d("anchorModeManager", "switchModeByStr ===> 11111111111111");
            if (TextUtils.equals(anchorMode.getLiveMode(), name)) {
                Logger.d("anchorModeManager", "mAnchorComponentMode.getLiveMode() : " + anchorMode.getLiveMode());
                switchAnchorMode(anchorMode);
                return;
            }


        }
        for (LiveConnectMode liveMode : connectModes) {

            if (TextUtils.equals(liveMode.getLiveMode().name(), name)) {
                switchMode(liveMode);
                break;
            }
        }
    }

    public void initMode() {
        if (initialized) {
            return;
        }

        // Logged before the guard flag is set, so only the first call that gets past the check is
        // recorded.
        MediaLogger.getInstance().log(getClass(), "initMode", 100);

        initialized = true;

        selectDefaultMode();
    }

    // Anchor modes take precedence; falls back to the first supported connect mode.
    protected void selectDefaultMode() {

        ConnectAnchorMode anchorMode = null;

        // anchorModes is already in descending priority, so the first supported entry is the
        // highest-priority choice.
        for (ConnectAnchorMode anchorComponentMode : anchorModes) {
            Logger.d("anchorModeManager", "foreach mode===>" + anchorComponentMode.getClass().getSimpleName());
            if (anchorComponentMode.isSupport()) {
                anchorMode = anchorComponentMode;
                break;
            }
        }

        if (anchorMode != null) {
            switchAnchorMode(anchorMode);
        } else {
            LiveConnectMode connectMode = null;
            for (LiveConnectMode liveMode : connectModes) {
                if (liveMode.isSupport()) {
                    connectMode = liveMode;
                    break;
                }
            }
            // If no mode of either family is supported, nothing is switched and the current mode
            // stays active.
            if (connectMode != null) {
                switchMode(connectMode);
            }
        }


    }

    public void refreshMode() {

        // Re-runs selection without the initialized check; the same-mode shortcuts in the switch
        // methods stop an unchanged choice from being rebuilt.
        selectDefaultMode();
    }

    public void updateLiveMode() {
        // Defaults to Phone. A legacy mode overrides it, and an anchor mode overrides both because
        // it is checked last.
        ILiveActivity.LiveMode newLiveMode = ILiveActivity.LiveMode.Phone;
        if (currentMode != null) {
            newLiveMode = currentMode.getLiveMode();
        }
        if (currentAnchorMode != null) {
            // Enum valueOf needs the anchor mode's string to equal a LiveMode constant name
            // exactly, or it throws IllegalArgumentException.
            newLiveMode = ILiveActivity.LiveMode.valueOf(currentAnchorMode.getLiveMode());
        }
        com.talvetra.molive.connect.pk.util.PkLogUtil.log("updateLiveMode newLiveMode=" + newLiveMode);
        getLiveActivity().setLiveMode(newLiveMode);
    }

    /**
     * Shared by every mode. The getters read the controller's fields at call time, so a mode
     * always sees the current state, and the onEvent overloads route switch requests back through
     * switchMode or switchModeByName.
     */
    private ModeCallbacks callbacks = new ModeCallbacks() {

        @Override
        public void selectDefaultMode() {
            AnchorModeController.this.selectDefaultMode();
        }

        @Override
        public LiveData getLiveData() {
            return AnchorModeController.this.getLiveData();
        }

        @Override
        public PublishView getPublishView() {
            return publishView;
        }

        @Override
        public ConnectController getCurrentController() {
            return currentController;
        }

        @Override
        public LiveConnectMode getCurrentMode() {
            return currentMode;
        }

        @Override
        public ILiveActivity getLiveActivity() {
            return AnchorModeController.this.mLiveActivity;
        }


        @Override
        public void onEvent(LiveConnectMode liveConnectMode) {
            switchMode(liveConnectMode);
        }

        @Override
        public void onEvent(String name) {
            switchModeByName(name);
        }

    };

    public ModeCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Reselects only while publishing. An active legacy mode other than None, or an anchor mode
     * whose name is not None, is kept as is.
     */
    @Override
    public void onInitProfile() {
        super.onInitProfile();

        if (publishView != null && publishView.isPublishing()) {
            if (currentMode != null && currentMode.getConnectMode() != ConnectMode.None) {
                return;
            }
            if(currentAnchorMode != null) {
                if(!currentAnchorMode.getConnectModeName().equals(ConnectMode.None.name())) {
                    return;
                }
            }
            selectDefaultMode();
        }
    }

    /** The anchor's new-link component may hold the room open (OnCanFinishOrderCall answers false). */
    @Override
    public boolean onCanActivityFinish() {
        Boolean canFinish = CmpDispatcher.getInstance().sendOrderCall(new OnCanFinishOrderCall());
        // A null answer is treated as permission to finish; only an explicit false keeps the
        // activity open.
        return canFinish == null || canFinish;
    }

    @Override
    public void release() {
        super.release();

        // The presenter is detached without the destroy flag before the modes are torn down.
        presenter.detachView(false);
        // Every legacy mode is released and every new-link mode destroyed, whether or not it was
        // the active one.
        for (LiveConnectMode mode : connectModes) {
            mode.release();
        }
        for (ConnectAnchorMode anchorMode : anchorModes) {
            anchorMode.destroy();
        }

    }

    @Override
    public void reset() {
        super.reset();
        // Unlike release, reset leaves all modes alive and only detaches the presenter.
        presenter.detachView(false);
    }
}
