/*
 * Ties a viewer's new-link component to the room's player. attach stores the player and the link
 * config, then hands the room to attachRoom; the new*, linkConfig and linkRole overrides give
 * LinkLayerComponent the layouter, layer, template, config and the Slaver role. The first room
 * profile registers an SEI callback on the player, and onDetach removes it. Each SEI whose connect
 * mode equals the config's link model replaces the three seat collections and passes a seat
 * converter and the viewer's seat index to subclasses. A profile-link update calls onStart when
 * the viewer is listed, the status is Normal or Apply, and the player is missing or offline.
 */
package com.talvetra.molive.connect.common.audience;

import android.text.TextUtils;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.common.ConnectCallback;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.livesdk.base.TemplateFactory;
import com.talvetra.molive.livesdk.holder.PlayerDataSource;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;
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
        extends LinkLayerComponent<T, W, L> implements AudienceViewAttachable {
    /**
     * Maps each SEI seat id to its seat entry; it is refilled from scratch on every matching SEI.
     */
    private final Map<String, OnlineMediaPosition.HasBean> seiMap = new HashMap<>();
    /**
     * Maps each SEI seat id to its position in the SEI's cuids list, which is where the viewer's
     * index comes from.
     */
    private final Map<String, Integer> indexMap = new HashMap<>();
    private final Set<String> encryptIdSet = new HashSet<>();
    /**
     * Kept in a field so that removeJsonDataCallback in onDetach gets the same instance that
     * onProfile added.
     */
    private final JsonDataPlayer.PlayerCallback seiCallback = this::onSei;
    private DecoratePlayer player;
    private AudienceConfig config;

    /** The seats' windows. */
    protected abstract L createLinkView();

    /** The link's layer over the media (the windows' container). */
    protected abstract W createWindowPresenter(WindowContainerView view);

    /**
     * Its link model is the filter onSei applies to every SEI.
     */
    protected abstract AudienceConfig createLiveLayout();

    /** The link template (created once). */
    protected abstract T createTemplateView();

    /**
     * Subclasses can override this to give a layouter other than the seats' windows; newLayouter
     * casts the result to L.
     */
    protected BaseLayouterAdapter<?, ?> createLinkLayouter() {
        return createLinkView();
    }

    /** The template is put together here: what lays its windows out is added. */
    protected void bindTemplateFactory(TemplateFactory templateFactory) {
    }

    /** The room's profile (again). */
    protected void onLinkUpdated(RoomProfile.DataEntity roomProfileData) {
    }

    /** The room's profile came the first time, with the room's player. */
    protected void onRoomProfileWithPlayer(RoomProfile.DataEntity roomProfileData, DecoratePlayer decoratePlayer) {
    }

    /** The room's linked users: the viewer among them and not linked yet starts the link. */
    protected void onLinkProfileUpdated(RoomProfileLink.DataEntity profileLink) {
        // The status is read before the checks, so getPresenter() and its status holder must
        // already exist when a profile link arrives.
        StatusHolder.Status status = getPresenter().getStatusHolder().getStatus();
        // All three conditions must hold: the viewer is listed, the status is Normal or Apply, and
        // no player is online. A viewer who is already connecting further, or whose player is
        // online, does not start again.
        if (findSelf(profileLink) != null && (status == StatusHolder.Status.Normal || status == StatusHolder.Status.Apply)
                && (player == null || !player.isOnline())) {
            onStart();
        }
    }

    /** The link starts. */
    protected void onStart() {
        getPresenter().start();
    }

    /** The stream's SEI of this link model shows these seats (index: the viewer's, or -1). */
    protected void onSeiChanged(OnlineMediaPosition seiInfo, LinkSeatConverter linkSeatConverter, int index) {
    }

    /** The seats the SEI showed are forgotten. */
    protected void resetLinkState() {
        // All three collections are cleared together so that they always describe the same single
        // SEI.
        seiMap.clear();
        indexMap.clear();
        encryptIdSet.clear();
    }

    @Override
    public void attach(ILiveActivity liveActivity, WindowContainerView windowContainerView, DecoratePlayer player, PhoneLiveViewHolder viewHolder) {
        this.player = player;
        // This is set before attachRoom because linkConfig() returns this field and onSei compares
        // each SEI's mode with its link model.
        config = createLiveLayout();
        attachRoom(liveActivity, windowContainerView, viewHolder);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected L newLayouter() {
        return (L) createLinkLayouter();
    }

    @Override
    protected W newLayer(WindowContainerView windowContainerView) {
        return createWindowPresenter(windowContainerView);
    }

    @Override
    protected T newTemplate() {
        return createTemplateView();
    }

    @Override
    protected AudienceConfig linkConfig() {
        return config;
    }

    @Override
    protected ITemplate.Role linkRole() {
        // A viewer's component always takes the Slaver role in the link template.
        return ITemplate.Role.Slaver;
    }

    @Override
    protected void onFactory(TemplateFactory factory, LiveRoomHolder roomHolder) {
        // The room holder reads its data from the room's player and is built before subclasses add
        // their layout pieces in bindTemplateFactory.
        roomHolder.setDataSource(new PlayerDataSource(player));
        roomHolder.build();
        bindTemplateFactory(factory);
    }

    @Override
    protected void onProfile(RoomProfile.DataEntity profile, boolean first) {
        // The callback is registered only on the first profile, so SEI is not handled until a
        // profile has arrived, and later profiles do not add duplicates.
        if (first && player != null) {
            player.addJsonDataCallback(seiCallback);
        }
        onLinkUpdated(profile);
        if (first) {
            onRoomProfileWithPlayer(profile, player);
        }
    }

    @Override
    protected void onProfileLink(RoomProfileLink.DataEntity profileLink) {
        onLinkProfileUpdated(profileLink);
    }

    private void onSei(String json) {
        OnlineMediaPosition position = ConnectUtils.parseSei(json);
        // An SEI that does not parse, or that belongs to another link model, leaves the previous
        // seat state untouched.
        if (position == null || ConnectUtils.getConnectMode(position) != config.getLinkModel()) {
            return;
        }
        resetLinkState();
        LinkSeatConverter converter = new LinkSeatConverter();
        if (position.getCanvas() != null) {
            // Without a canvas, the converter keeps its default size.
            converter.setWidth(position.getCanvas().getW()).setHeight(position.getCanvas().getH());
        }
        List<OnlineMediaPosition.HasBean> cuids = position.getInfo().getCuids();
        for (int i = 0; cuids != null && i < cuids.size(); i++) {
            OnlineMediaPosition.HasBean cuid = cuids.get(i);
            seiMap.put(cuid.getId(), cuid);
            indexMap.put(cuid.getId(), i);
            encryptIdSet.add(cuid.getId());
            // The seat's nx, ny, nw and nh are cast to int, so any fraction is dropped, for
            // example 0.75 becomes 0.
            converter.addWindowSite((int) cuid.getNx(), (int) cuid.getNy(), (int) cuid.getNw(), (int) cuid.getNh());
        }
        RoomProfileLink.DataEntity.ConferenceItemEntity self = findSelf(getLinkEntity());
        // The viewer's seat is looked up by their agora_momoid if they are in the profile link,
        // otherwise by the account's momo id. For example, with cuids [A, B, C] and the viewer as
        // B, the index is 1; if the viewer is absent, it is -1.
        Integer index = indexMap.get(self == null ? AccountManager.getMomoId() : self.getAgora_momoid());
        onSeiChanged(position, converter, index == null ? -1 : index);
    }

    /**
     * This returns the first conference item whose momoid equals the account's momo id, or null
     * when the link, its conference data or its list is null.
     */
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
        // The base detach runs first; the SEI callback is removed only if a player was attached.
        super.onDetach();
        if (player != null) {
            player.removeJsonDataCallback(seiCallback);
        }
    }

    public DecoratePlayer getPlayer() {
        return player;
    }

    public T getPresenter() {
        return getLinkTemplate();
    }

    public L getLinkLayouter() {
        return getLayouter();
    }

    /**
     * These getters return the live collections, which the next matching SEI clears and refills.
     */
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
