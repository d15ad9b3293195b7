/*
 * Chooses which audience-side connection mode a live room runs and swaps between them. It keeps
 * two registries: ordinary connect managers, each building an AudienceConnect controller that is
 * attached to the player, window container and view holder, and an optional sorted list of
 * new-link modes, each building a component under the activity's root component. selectDefaultMode
 * picks the first mode whose isMatch() is true. switchMode and switchNewLinkMode detach whatever
 * is active before attaching the new mode and setting the activity's LiveMode. Modes reach back
 * through one shared callback, receive every player data string, and are released before the views
 * are torn down.
 */
package com.talvetra.molive.connect.manager.audience;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.common.settings.LiveSettingsConfig;
import com.talvetra.molive.connect.simple.audience.SimpleAudienceConnectManager;
import com.talvetra.molive.connect.ai.AiAudienceConnectManager;
import com.talvetra.molive.connect.appraisal.audience.AppraisalAudienceConnectManager;
import com.talvetra.molive.connect.baseconnect.BaseAudienceConnectManager;
import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.connection.ConnectOneAudienceConnectManager;
import com.talvetra.molive.connect.connection.ConnectTwoAudienceConnectManager;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.common.audience.AudienceMode;
import com.talvetra.molive.connect.common.audience.AudienceViewAttachable;
import com.talvetra.molive.connect.common.audience.DefaultAudienceConnectManager;
import com.talvetra.molive.connect.common.audience.FallbackAudienceConnectManager;
import com.talvetra.molive.connect.common.obs.ObsAudienceConnectManager;
import com.talvetra.molive.connect.doubleice.audience.DoubleIceAudienceConnectManager;
import com.talvetra.molive.connect.friends.control.FriendsLinkModule;
import com.talvetra.molive.connect.guildhall.anchor.GuildHallAnchorAudienceManager;
import com.talvetra.molive.connect.guildhall.audience.GuildHallAudienceFactory;
import com.talvetra.molive.connect.guinness.audience2.GuinnessAudienceFactory;
import com.talvetra.molive.connect.guinness.audience2.GuinnessPlayerFactory;
import com.talvetra.molive.connect.liveTogether.audience.LiveTogetherAudienceFactory;
import com.talvetra.molive.connect.lsgame.controller.LSGameAudienceModeCreator;
import com.talvetra.molive.connect.manager.ConnectModeSorter;
import com.talvetra.molive.connect.multiroom.anchor.MultiAnchorAudience;
import com.talvetra.molive.connect.multiroom.audience.AudienceModeFactory;
import com.talvetra.molive.connect.performance.audience.PerformanceAudienceConnectManager;
import com.talvetra.molive.connect.pal.audience.PalAudienceConnectManager;
import com.talvetra.molive.connect.talentarena.audience.TalentArenaAudienceConnectManager;
import com.talvetra.molive.connect.talentarena.anchor.TalentArenaAnchorAudienceConnectManager;
import com.talvetra.molive.connect.talenthall.TalentHallAudienceConnectManager;
import com.talvetra.molive.connect.teamfight.audience.TeamFightAudienceConnectManager;
import com.talvetra.molive.connect.wordCupConnect.first.WordCupAudienceConnectManager;
import com.talvetra.molive.connect.wordCupConnect.second.WordCupSecondAudienceConnectManager;
import com.talvetra.molive.connect.phoneHorizontal.audience.PhoneHorizontalAudienceConnectManager;
import com.talvetra.molive.connect.pkarenaround.audience.PkArenaRoundAudienceConnectManager;
import com.talvetra.molive.connect.pkgame.runrun.RunRunAudienceConnectManager;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.provider.ModeListProvider;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.component.player.out.OnRefreshMediaLayoutEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.social.live.component.ftPalV2.controller.FtPalV2AudienceConnectManager;
import com.talvetra.molive.social.live.component.matchmaker.audience.MatchmakerAudienceConnectManager;
import com.talvetra.molive.social.live.component.multipk.audience.MultiPkAudienceConnectManager;
import com.talvetra.molive.social.live.component.partyobs.PartyObsAudienceConnectManager;
import com.talvetra.molive.social.live.component.wedding.audience.WeddingAudienceConnectManager;

import java.util.ArrayList;

public class AudienceModeManager extends AbsLiveController implements BaseView, JsonDataPlayer.PlayerCallback {
    /**
     * Ordinary modes in priority order; index 0 is always the DefaultAudienceConnectManager added
     * first by initModes, and switchMode and selectDefaultMode rely on that position as the
     * fallback.
     */
    ArrayList<AudienceConnectManager> modeList = new ArrayList<>();
    /**
     * Filled only when LiveSettingsConfig.isNewLink() is true; otherwise it stays empty and every
     * loop over it does nothing.
     */
    ArrayList<AudienceMode> newLinkModeList = new ArrayList<>();
    AudienceMode currentNewLinkMode;
    AudienceConnectManager currentMode;
    DecoratePlayer player;
    WindowContainerView windowContainer;
    PhoneLiveViewHolder liveViewHolder;
    AudienceModeManagerPresenter presenter;
    /**
     * Set together with currentMode by switchMode; detachCurrentModes clears both only when a
     * controller is attached.
     */
    AudienceConnect currentController;

    /**
     * The presenter and player are wired up before initModes, and the modes must exist before
     * selectDefaultMode can pick one; the callback field is already set here because instance
     * field initialisers run before the constructor body.
     */
    public AudienceModeManager(ILiveActivity fragment, DecoratePlayer player, WindowContainerView windowContainer, PhoneLiveViewHolder listener) {
        super(fragment);
        presenter = new AudienceModeManagerPresenter();
        presenter.attachAudienceView(this);
        this.windowContainer = windowContainer;
        this.liveViewHolder = listener;
        setPlayer(player);
        initModes();
        selectDefaultMode();
    }

    /**
     * The add order is the match priority: selectDefaultMode switches to the first entry whose
     * isMatch() is true, so an earlier manager wins over a later one, and
     * FallbackAudienceConnectManager is checked last. Every manager gets the same callback.
     */
    private void initModes() {
        modeList.add(new DefaultAudienceConnectManager(callback));
        if (LiveSettingsConfig.isNewLink()) {
            // New-link modes come from ModeListProvider and are ordered by ConnectModeSorter
            // before being stored.
            newLinkModeList.addAll(ConnectModeSorter.sortAudienceModes(ModeListProvider.getModes(callback)));
        }
        modeList.add(new RunRunAudienceConnectManager(callback));
        modeList.add(new LSGameAudienceModeCreator(callback));
        modeList.add(new MultiPkAudienceConnectManager(callback));
        modeList.add(new TeamFightAudienceConnectManager(callback));
        modeList.add(new LiveTogetherAudienceFactory(callback));
        modeList.add(new PalAudienceConnectManager(callback));
        modeList.add(new FtPalV2AudienceConnectManager(callback));
        modeList.add(new MatchmakerAudienceConnectManager(callback));
        modeList.add(new PkArenaRoundAudienceConnectManager(callback));
        modeList.add(new GuinnessPlayerFactory(callback));
        modeList.add(new GuinnessAudienceFactory(callback));
        modeList.add(new AppraisalAudienceConnectManager(callback));
        modeList.add(new PerformanceAudienceConnectManager(callback));
        modeList.add(new MultiAnchorAudience(callback));
        modeList.add(new AudienceModeFactory(callback));
        modeList.add(new TalentArenaAnchorAudienceConnectManager(callback));
        modeList.add(new TalentArenaAudienceConnectManager(callback));
        modeList.add(new GuildHallAnchorAudienceManager(callback));
        modeList.add(new GuildHallAudienceFactory(callback));
        modeList.add(new TalentHallAudienceConnectManager(callback));
        modeList.add(new AiAudienceConnectManager(callback));
        modeList.add(new SimpleAudienceConnectManager(callback));
        modeList.add(new WordCupAudienceConnectManager(callback));
        modeList.add(new WordCupSecondAudienceConnectManager(callback));
        modeList.add(new PhoneHorizontalAudienceConnectManager(callback));
        modeList.add(new BaseAudienceConnectManager(callback));
        modeList.add(new ConnectOneAudienceConnectManager(callback));
        modeList.add(new ConnectTwoAudienceConnectManager(callback));
        modeList.add(new PartyObsAudienceConnectManager(callback));
        modeList.add(new FriendsLinkModule(callback));
        modeList.add(new DoubleIceAudienceConnectManager(callback));
        modeList.add(new WeddingAudienceConnectManager(callback));
        modeList.add(new ObsAudienceConnectManager(callback));
        modeList.add(new FallbackAudienceConnectManager(callback));
    }

    /**
     * Runs from release after its delay; once this object is removed from the player's JSON data
     * callbacks, onCallback stops receiving player data, and the presenter is detached without
     * retaining its instance.
     */
    private void destroyView() {
        detachCurrentModes();
        player.removeJsonDataCallback(this);
        presenter.detachView(false);
    }

    // Link model 39 skips the default mode check.
    private boolean isLinkModelSupported() {
        // Example: a profile whose link model is 39 gives false; a null LiveData or a null profile
        // gives true.
        if (getLiveData() != null
                && getLiveData().getProfile() != null
                && getLiveData().getProfile().getLink_model() == 39) {
            return false;
        }
        return true;
    }

    private void updateWaitingView() {
        // Only hides the waiting window; nothing in this class makes it visible again.
        if (!isShowLinkAndConference()) {
            liveViewHolder.waitWindowView.setVisibility(View.GONE);
        }
    }

    /**
     * True when there is no LiveData or no link profile, or when show_link_btn and
     * conference_permissions are both 1; for example, show_link_btn 1 with conference_permissions
     * 0 yields false.
     */
    private boolean isShowLinkAndConference() {
        boolean result = true;
        LiveData liveData = getLiveData();
        if (liveData != null) {
            if (getLiveData().getProfileLink() == null) {
                result = true;
            } else if (getLiveData().getProfileLink() != null
                    && getLiveData().getProfileLink().getShow_link_btn() == 1
                    && getLiveData().getProfileLink().getConference_permissions() == 1) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Releases every registered mode in both lists, not just the active one; the active mode is
     * detached separately by destroyView.
     */
    private void releaseModes() {
        for (AudienceConnectManager mode : modeList) {
            mode.onRelease();
        }
        for (AudienceMode mode : newLinkModeList) {
            mode.onRelease();
        }
    }

    /**
     * Tears down whichever mode is active, ordinary or new-link. Both switch methods call this
     * first, so at most one mode is attached at a time. The controller is detached and
     * unregistered from the activity before its manager's onDetach, and the component leaves the
     * root component before the new-link mode's onDetach.
     */
    private void detachCurrentModes() {
        if (currentController != null) {
            currentController.detach();
            getLiveActivity().dettachController(currentController);
            currentController = null;
            if (currentMode != null) {
                currentMode.onDetach();
            }
            currentMode = null;
        }
        if (currentNewLinkMode != null) {
            getLiveActivity().getRootComponent().detachChild(currentNewLinkMode.getComponent());
            currentNewLinkMode.onDetach();
            currentNewLinkMode = null;
        }
    }

    public AudienceConnectManager getCurrentMode() {
        return currentMode;
    }

    public void switchNewLinkMode(AudienceMode newLinkMode) {
        // A mode with the same name is already active, so nothing is detached or re-created.
        if (currentNewLinkMode != null && TextUtils.equals(currentNewLinkMode.getModeName(), newLinkMode.getModeName())) {
            return;
        }
        detachCurrentModes();

        // A mode this manager doesn't list is not supported: the default mode takes over.
        currentNewLinkMode = newLinkModeList.contains(newLinkMode) ? newLinkMode : null;
        // This runs before the component is created, so the activity is already in the new
        // LiveMode, or in Phone when the mode is unsupported, while the component is built and
        // attached.
        updateLiveModeByNewLink();
        if (currentNewLinkMode == null) {
            ToastUtils.show("不支持模式：" + newLinkMode.getClass().getSimpleName());
            // Passing null makes switchMode fall back to the default mode, which sets the LiveMode
            // again through updateLiveMode.
            switchMode((AudienceConnectManager) null);
            return;
        }
        AbsComponent component = currentNewLinkMode.createComponent();
        if (component != null) {
            // Only components that implement AudienceViewAttachable receive the player, window
            // container and view holder, and they get them before joining the root component; a
            // null component leaves the mode selected with nothing attached.
            if (component instanceof AudienceViewAttachable) {
                ((AudienceViewAttachable) component).attach(getLiveActivity(), windowContainer, player, liveViewHolder);
            }
            getLiveActivity().getRootComponent().attachChild(component);
        }
        updateWaitingView();
    }

    public void switchMode(AudienceConnectManager newMode) {
        // The early return needs a controller, so a mode that earlier produced no controller is
        // rebuilt when it is requested again.
        if (currentController != null && currentMode != null && currentMode == newMode) {
            return;
        }
        detachCurrentModes();

        currentMode = modeList.contains(newMode) ? newMode : null;
        updateLiveMode();
        // A mode this manager doesn't list (or none) falls back to the default mode; a mode is
        // named in a toast.
        if (currentMode == null) {
            // Index 0 is always in the list, so reaching here means newMode is null or unlisted;
            // the recursive call targets the default, which is listed, so it recurses at most
            // once.
            if (newMode != modeList.get(0)) {
                ToastUtils.show(newMode == null ? null : "不支持模式：" + newMode.getClass().getSimpleName());
                switchMode(modeList.get(0));
            }
        } else {
            // A null controller leaves currentMode set with nothing attached; the LiveMode has
            // already been updated.
            AudienceConnect controller = currentMode.createConnect(getLiveActivity());
            if (controller != null) {
                currentController = controller;
                currentController.attach(player, windowContainer, liveViewHolder);
            }
        }
        updateWaitingView();
    }

    public void setPlayer(DecoratePlayer player) {
        // The same-instance check keeps one player from getting this object's data callback and
        // listeners registered twice.
        if (this.player == player) {
            return;
        }
        this.player = player;
        this.player.addJsonDataCallback(this);
        // Both branches defer to the main thread and refresh the LiveMode only while the activity
        // is in PhoneAid or PhoneAidLand; pull types 100 and 101 also dispatch an
        // OnRefreshMediaLayoutEvent through CmpDispatcher.
        this.player.setOnVideoOrientationChangeListener(new ILivePlayer.OnVideoOrientationChangeListener() {
            @Override
            public void onVideoOrientationChanged(boolean portrait) {
                if (AudienceModeManager.this.player.getPullType() == 100 || AudienceModeManager.this.player.getPullType() == 101) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getLiveActivity().getLiveMode() == LiveMode.PhoneAid || getLiveActivity().getLiveMode() == LiveMode.PhoneAidLand) {
                                updateLiveMode();
                                CmpDispatcher.getInstance().sendEvent(new OnRefreshMediaLayoutEvent());
                            }
                        }
                    });
                } else {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getLiveActivity().getLiveMode() == LiveMode.PhoneAid || getLiveActivity().getLiveMode() == LiveMode.PhoneAidLand) {
                                updateLiveMode();
                            }
                        }
                    });
                }
            }
        });
        if (ItemClickListener.isSupported()) {
            this.player.setOnVideoSizeChanged(new ILivePlayer.OnVideoSizeChangedListener() {
                // Fits a 540 wide stream into a fixed region of the container.
                @Override
                public void sizeChange(int width, int height) {
                    if (width == 540 && ItemClickListener.isSupported() && windowContainer.getWidth() > 0) {
                        int h = windowContainer.getHeight();
                        // Example for a 1080 x 1280 container: w = 1280 * 352 / 640 = 704, left =
                        // (1080 - 704) / 2 = 188, right = 892, top = (int) 278.4 = 278, bottom =
                        // (int) (278.4 + 536) = 814.
                        int w = (int) (h * 352 / 640.0f);
                        AudienceModeManager.this.player.setCustomLayout(new Rect((windowContainer.getWidth() - w) / 2, (int) (h * 0.2175f), (windowContainer.getWidth() - w) / 2 + w, (int) ((h * 0.2175f) + ((int) (h * 0.4188)))));
                        // The listener removes itself after the first fit, so later size changes
                        // cannot replace or clear this layout; any other width, or a container
                        // with zero width, clears the custom layout instead.
                        AudienceModeManager.this.player.setOnVideoSizeChanged(null);
                    } else {
                        AudienceModeManager.this.player.setCustomLayout(null);
                    }
                }
            });
        }
    }

    /**
     * New-link modes are searched first, by mode name, and then ordinary modes, by the name of
     * their LiveMode constant; a name that matches neither changes nothing.
     */
    public void switchModeByName(String linkType) {

        for (AudienceMode mode : newLinkModeList) {
            if (TextUtils.equals(mode.getModeName(), linkType)) {
                switchNewLinkMode(mode);
                return;
            }
        }

        for (AudienceConnectManager mode : modeList) {
            if (TextUtils.equals(mode.getLiveMode().name(), linkType)) {
                switchMode(mode);
                return;
            }
        }
    }

    public AudienceMode getCurrentNewLinkMode() {
        return currentNewLinkMode;
    }

    public AudienceConnect getCurrentController() {
        return currentController;
    }

    /**
     * If the default manager at index 0 matches and the link model is allowed, the new-link scan
     * is skipped and control falls through to the ordinary loop, where index 0 is checked first.
     * Otherwise the first matching new-link mode wins, and only if none matches does the ordinary
     * list run in add order. If nothing matches, the active mode is kept.
     */
    protected void selectDefaultMode() {
        boolean isLinkModelSupport = isLinkModelSupported();
        boolean select = false;
        if (modeList != null && modeList.get(0) != null
                && modeList.get(0) instanceof DefaultAudienceConnectManager
                && isLinkModelSupport) {
            select = modeList.get(0).isMatch();
        }
        if (!select) {
            for (AudienceMode mode : newLinkModeList) {
                Logger.d("audienceModeManager", "foreach mode===>" + mode.getClass().getSimpleName());
                /**若配置端使用新连麦，且接口给的连麦模式属于新连麦，则使用新连麦*/
                if (mode.isMatch()) {
                    switchNewLinkMode(mode);
                    return;
                }
            }
        }

        for (AudienceConnectManager mode : modeList) {
            Logger.d("audienceModeManager", "foreach mode===>" + mode.getClass().getSimpleName());
            if (mode.isMatch()) {
                Logger.d("audienceModeManager", "switch mode===>" + mode);
                switchMode(mode);
                return;
            }
        }
    }

    public void updateLiveModeByNewLink() {
        LiveMode mode = LiveMode.Phone;
        if (currentNewLinkMode != null) {
            // LiveMode.valueOf needs the mode name to equal a LiveMode constant exactly, or it
            // throws IllegalArgumentException.
            mode = LiveMode.valueOf(currentNewLinkMode.getModeName());
        }
        Logger.d("audienceModeManager", "updateLiveMode " + "===>" + mode);
        getLiveActivity().setLiveMode(mode);
    }

    public void updateLiveMode() {
        // With no ordinary mode active, the activity is set to LiveMode.Phone.
        LiveMode mode = LiveMode.Phone;
        if (currentMode != null) {
            mode = currentMode.getLiveMode();
        }
        Logger.d("audienceModeManager", "updateLiveMode " + "===>" + mode);
        getLiveActivity().setLiveMode(mode);
    }

    /**
     * Shared by every mode. Its getters read this object's fields on each call, so modes see the
     * player, controller and mode active at that moment rather than values captured at
     * construction.
     */
    private AudienceConnectCallback callback = new AudienceConnectCallback() {
        @Override
        public void onEvent(AudienceConnectManager mode) {
            // Switch requests from modes go through switchMode, so an unlisted manager falls back
            // to the default.
            switchMode(mode);
        }

        @Override
        public LiveData getLiveData() {
            return AudienceModeManager.this.getLiveData();
        }

        @Override
        public DecoratePlayer getPlayer() {
            return player;
        }

        @Override
        public AudienceConnect getCurrentController() {
            return currentController;
        }

        @Override
        public AudienceConnectManager getCurrentMode() {
            return currentMode;
        }

        @Override
        public ILiveActivity getLiveActivity() {
            return AudienceModeManager.this.getLiveActivity();
        }

        @Override
        public void requestSelectMode() {
            // Runs the same priority scan as onInitProfile and updateLink.
            selectDefaultMode();
        }

        @Override
        public void onEvent(String mode) {
            switchModeByName(mode);
        }

    };

    public AudienceConnectCallback getCallback() {
        return callback;
    }

    @Override
    public void onCallback(String data) {
        Logger.d("PkArena_Sei", "[Audience] sei==" + data);
        // If no mode of either kind is active, each incoming data string first retries selection;
        // the string then goes to every mode in both lists, active or not.
        if (currentMode == null && currentNewLinkMode == null) {
            selectDefaultMode();
        }
        for (AudienceConnectManager mode : modeList) {
            mode.onSei(data);
        }
        for (AudienceMode mode : newLinkModeList) {
            mode.onSei(data);
        }
    }

    /** The room may close unless the new-link mode holds it open. */
    @Override
    public boolean onCanActivityFinish() {
        return currentNewLinkMode == null || currentNewLinkMode.onCanActivityFinish();
    }

    @Override
    public void onInitProfile() {
        super.onInitProfile();
        // Selection runs again once the profile arrives, because isLinkModelSupported reads the
        // profile.
        selectDefaultMode();
    }

    @Override
    public void release() {
        super.release();
        // Modes are released at once, while destroyView is posted to the window container with a
        // 300 ms delay.
        releaseModes();
        windowContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyView();
            }
        }, 300);
    }

    @Override
    public void reset() {
        super.reset();
        // Detaches without releasing, so the registered modes stay usable and a later
        // selectDefaultMode can attach one again.
        detachCurrentModes();
    }

    @Override
    public void updateLink() {
        super.updateLink();
        // Without a profile, selection is skipped; requesting the already active mode returns
        // early in the switch methods, so a repeated link update does not rebuild it.
        if (getLiveData() == null || getLiveData().getProfile() == null) {
            return;
        }
        selectDefaultMode();
    }

}
