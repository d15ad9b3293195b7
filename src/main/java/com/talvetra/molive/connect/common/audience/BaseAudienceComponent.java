package com.talvetra.molive.connect.common.audience;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.common.ConnectCallback;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.livesdk.base.TemplateFactory;
import com.talvetra.molive.livesdk.holder.PlayerDataSource;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.ITemplate;
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate;
import com.talvetra.molive.media.player.JsonDataPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A new-link viewer component: the link template it makes on the room's player (its presenter, T),
 * the link's layer over the media (W) and the windows of the link's seats there (L). It follows
 * the room's profile, its profile link (starting the link once the viewer is among the linked) and
 * the seats the stream's SEI of its link model shows.
 */
public abstract class BaseAudienceComponent<T extends FullTimeSlaverTemplate, W extends ConnectCallback, L extends BaseLayouterAdapter<?, ?>>
        extends AbsComponent<Object> implements AudienceViewAttachable {
    private final Map<String, OnlineMediaPosition.HasBean> seiMap = new HashMap<>();
    private final Map<String, Integer> indexMap = new HashMap<>();
    private final Set<String> encryptIdSet = new HashSet<>();
    private final JsonDataPlayer.PlayerCallback seiCallback = this::onSei;
    private ILiveActivity liveActivity;
    private DecoratePlayer player;
    private PhoneLiveViewHolder holder;
    private W windowPresenter;
    private L linkLayouter;
    private T presenter;
    private AudienceConfig config;
    private RoomProfile.DataEntity roomProfile;
    private RoomProfileLink.DataEntity linkEntity;

    public BaseAudienceComponent() {
        super(null, null);
    }

    /** The seats' windows. */
    protected abstract L createLinkView();

    /** The link's layer over the media (the windows' container). */
    protected abstract W createWindowPresenter(WindowContainerView view);

    protected abstract AudienceConfig createLiveLayout();

    /** The link template (created once). */
    protected abstract T createTemplateView();

    protected BaseLayouterAdapter<?, ?> createLinkLayouter() {
        return createLinkView();
    }

    /** The template is put together here: what lays its windows out is added. */
    protected void bindTemplateFactory(TemplateFactory templateFactory) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(ILiveActivity liveActivity, WindowContainerView windowContainerView, DecoratePlayer player, PhoneLiveViewHolder viewHolder) {
        this.liveActivity = liveActivity;
        this.player = player;
        this.holder = viewHolder;
        config = createLiveLayout();
        linkLayouter = (L) createLinkLayouter();
        windowPresenter = createWindowPresenter(windowContainerView);
    }

    @Override
    public Activity getActivity() {
        return liveActivity == null ? null : liveActivity.getNomalActivity();
    }

    /** Attached after the room's data came, it takes it at once. */
    @Override
    public void onAttach() {
        super.onAttach();
        onInitProfile(new OnInitProfileEvent(liveActivity.getLiveData().getProfile()));
        onInitProfileLink(new OnInitProfileLinkEvent(liveActivity.getLiveData().getProfileLink()));
    }

    @OnCmpEvent
    public void onInitProfile(OnInitProfileEvent event) {
        RoomProfile.DataEntity profile = event.getData();
        if (profile == null || profile == roomProfile) {
            return;
        }
        roomProfile = profile;
        boolean first = presenter == null;
        if (first) {
            createTemplate();
        }
        onLinkUpdated(profile);
        if (first) {
            onRoomProfileWithPlayer(profile, player);
        }
    }

    @OnCmpEvent
    public void onInitProfileLink(OnInitProfileLinkEvent event) {
        if (event.getData() != null && presenter != null && event.getData() != linkEntity) {
            onLinkProfileUpdated(event.getData());
        }
    }

    @SuppressWarnings("unchecked")
    private void createTemplate() {
        LiveRoomHolder roomHolder = new LiveRoomHolder(liveActivity);
        roomHolder.setRole(ITemplate.Role.Slaver);
        roomHolder.setMode(config.getMode());
        roomHolder.setLiveMode(config.getLiveMode());
        roomHolder.setBusinessType(config.getBusinessType());
        roomHolder.setSrc(liveActivity.getLiveData().getSrc());
        roomHolder.setDataSource(new PlayerDataSource(player));
        FrameLayout container = windowPresenter.getContainer();
        TemplateFactory factory = new TemplateFactory().setDataHolder(roomHolder.build()).setTemplate(createTemplateView())
                .setLayouter(linkLayouter).setLayoutMedia(holder.layoutMedia).setWindowContainer(container)
                .setLayoutListener(new LayouterAdapter(linkLayouter, roomHolder, container));
        bindTemplateFactory(factory);
        presenter = (T) factory.build();
        linkLayouter.setContainer(container);
        if (player != null) {
            player.addJsonDataCallback(seiCallback);
        }
    }

    /** The room's profile (again). */
    protected void onLinkUpdated(RoomProfile.DataEntity roomProfileData) {
    }

    /** The room's profile came the first time, with the room's player. */
    protected void onRoomProfileWithPlayer(RoomProfile.DataEntity roomProfileData, DecoratePlayer decoratePlayer) {
    }

    /** The room's linked users: the viewer among them and not linked yet starts the link. */
    protected void onLinkProfileUpdated(RoomProfileLink.DataEntity profileLink) {
        linkEntity = profileLink;
        StatusHolder.Status status = presenter.getStatusHolder().getStatus();
        if (isLinker(profileLink) && (status == StatusHolder.Status.Normal || status == StatusHolder.Status.Apply)
                && (player == null || !player.isOnline())) {
            onStart();
        }
    }

    /** The link starts. */
    protected void onStart() {
        presenter.start();
    }

    /** The stream's SEI of this link model shows these seats (index: the viewer's, or -1). */
    protected void onSeiChanged(OnlineMediaPosition seiInfo, LinkSeatConverter linkSeatConverter, int index) {
    }

    /** The seats the SEI showed are forgotten. */
    protected void resetLinkState() {
        seiMap.clear();
        indexMap.clear();
        encryptIdSet.clear();
    }

    private void onSei(String json) {
        OnlineMediaPosition position = ConnectUtils.parseSei(json);
        if (presenter == null || position == null || position.getInfo() == null
                || ConnectUtils.getConnectMode(position) != config.getLinkModel()) {
            return;
        }
        resetLinkState();
        LinkSeatConverter converter = new LinkSeatConverter();
        if (position.getCanvas() != null) {
            converter.setWidth(position.getCanvas().getW()).setHeight(position.getCanvas().getH());
        }
        List<OnlineMediaPosition.HasBean> cuids = position.getInfo().getCuids();
        for (int i = 0; cuids != null && i < cuids.size(); i++) {
            OnlineMediaPosition.HasBean cuid = cuids.get(i);
            seiMap.put(cuid.getId(), cuid);
            indexMap.put(cuid.getId(), i);
            encryptIdSet.add(cuid.getId());
            converter.addWindowSite((int) cuid.getNx(), (int) cuid.getNy(), (int) cuid.getNw(), (int) cuid.getNh());
        }
        Integer index = indexMap.get(findAgoraId());
        onSeiChanged(position, converter, index == null ? -1 : index);
    }

    private String findAgoraId() {
        RoomProfileLink.DataEntity.ConferenceItemEntity self = findSelf(linkEntity);
        return self == null ? AccountManager.getMomoId() : self.getAgora_momoid();
    }

    private static boolean isLinker(RoomProfileLink.DataEntity profileLink) {
        return profileLink.getConference_data() != null && profileLink.getConference_data().getList() != null
                && findSelf(profileLink) != null;
    }

    private static RoomProfileLink.DataEntity.ConferenceItemEntity findSelf(RoomProfileLink.DataEntity profileLink) {
        if (profileLink == null || profileLink.getConference_data() == null || profileLink.getConference_data().getList() == null) {
            return null;
        }
        for (RoomProfileLink.DataEntity.ConferenceItemEntity item : profileLink.getConference_data().getList()) {
            if (item != null && TextUtils.equals(item.getMomoid(), AccountManager.getMomoId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (player != null) {
            player.removeJsonDataCallback(seiCallback);
        }
        if (windowPresenter != null && windowPresenter.getContainer() != null
                && windowPresenter.getContainer().getParent() instanceof ViewGroup) {
            ((ViewGroup) windowPresenter.getContainer().getParent()).removeView(windowPresenter.getContainer());
        }
    }

    public ILiveActivity getLiveActivity() {
        return liveActivity;
    }

    public DecoratePlayer getPlayer() {
        return player;
    }

    public PhoneLiveViewHolder getHolder() {
        return holder;
    }

    public T getPresenter() {
        return presenter;
    }

    public L getLinkLayouter() {
        return linkLayouter;
    }

    public RoomProfileLink.DataEntity getLinkEntity() {
        return linkEntity;
    }

    public Map<String, OnlineMediaPosition.HasBean> getSeiMap() {
        return seiMap;
    }

    public Map<String, Integer> getIndexMap() {
        return indexMap;
    }

    public Set<String> getEncryptIdSet() {
        return encryptIdSet;
    }
}
