/*
 * Audience-side presenter for a Guinness link room. It owns a GuinnessAudienceController, listens
 * to the player's JSON data stream to learn window positions, and fills the compere anchor list
 * from the server. attachComponent must run before positions are handled, since it arms waitingSei
 * and registers the player callback; the first position carrying info then lays out the windows
 * once. Room profiles reach showRoomProfile, which loads the anchor list when the data model is
 * ready, while link profiles rebind the follow buttons. Clicks in the anchor list open a gift menu
 * or a user card, and the last gift menu built is kept for getGiftMenu until release.
 */
package com.talvetra.molive.connect.guinness.audience;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.UserRelationFollow;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.common.ArenaPositionListener;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.guinness.link.GuinnessBasePresenter;
import com.talvetra.molive.connect.guinness.link.GuinnessLinkManager;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorInfoView;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListAdapter;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListParentLayout;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.media.player.IPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GuinnessAudiencePanel extends GuinnessBasePresenter implements GuinnessAudienceView, GuinnessAnchorListAdapter.OnAnchorClickListener {

    private GuinnessAudienceController controller;
    private DecoratePlayer player;
    private GiftMenuPanel giftMenu;
    private RoomProfile.DataEntity roomProfile;

    public GuinnessAudiencePanel(DecoratePlayer decoratePlayer, WindowContainerView containerLayout, boolean isLinkAnchor, PhoneLiveViewHolder viewHolder) {
        super(containerLayout, viewHolder);
        player = decoratePlayer;
        controller = new GuinnessAudienceController(this, containerLayout, isLinkAnchor);
        // Opens a gift menu for a conference item. It shows the item's anchor card, builds a menu
        // for that user, stores it in giftMenu and broadcasts a show_gift_menu action. A null item
        // is ignored.
        controller.setGiftMenuListener(new GuinnessLinkManager.GiftMenuListener() {
            @Override
            public void showGiftMenu(RoomProfileLink.DataEntity.ConferenceItemEntity item) {
                if (item == null) return;

                controller.anchorListLayout.showAnchorCard(item);

                GiftMenuPanel menu = new GiftMenuPanel(true, item.getMomoid(), item.getAvatar(), item.getNickname(), false, true, false, null, false);
                menu.setSource("");

                giftMenu = menu;

                CmpDispatcherHelper.getInstanceLive().sendEvent(new GiftMenuActionEvent("show_gift_menu", menu));
            }
        });
        // The link-anchor flag also serves as readiness. When it is false, no anchor list is added
        // on attach and room profiles never trigger a list load.
        getDataModel().setReady(isLinkAnchor);
    }

    public GuinnessAudienceController getController() {
        return controller;
    }

    @Override
    public void showRoomProfile(RoomProfile.DataEntity roomProfile) {
        this.roomProfile = roomProfile;
        // When ready, the room id is read directly, so the profile passed in must be non-null.
        if (getDataModel().isReady())
            loadCompereAnchors(roomProfile.getRoomid());
    }

    @Override
    public void showRoomProfile(RoomProfileLink.DataEntity dataEntity) {
        super.showRoomProfile(dataEntity);

        Logger.d("Guinness", "updateLink run()");
        // Each info view gets its own callback on every link update, so a star click follows the
        // item shown in that view.
        controller.anchorInfoLeft.setStarBtnClick(makeFollowCallback(controller.anchorInfoLeft));
        controller.anchorInfoRight.setStarBtnClick(makeFollowCallback(controller.anchorInfoRight));

        controller.refreshConference();
    }

    @Override
    public void attachComponent(AbsComponent component) {
        super.attachComponent(component);

        // Re-arms the one-time window layout, so the next position with info after this attach
        // lays the windows out again.
        waitingSei = true;

        // The player is configured and playerCallback subscribed before the readiness check, so
        // position handling runs even when no anchor list is added.
        player.setBusinessType(155);
        player.addJsonDataCallback(playerCallback);

        if (!getDataModel().isReady())
            return;

        controller.addListView();
        controller.anchorListLayout.setOnExpandListener(new GuinnessAnchorListParentLayout.OnExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
                if (containerView == null) return;
                // The list's simple class name is the shared key for its expand state, its back
                // handler and the window view itself.
                containerView.setWindowExpanded(controller.anchorListLayout.getClass().getSimpleName(), isExpanded);
            }
        });
        containerView.addBackListener(controller.anchorListLayout.getClass().getSimpleName(), new WindowContainerView.OnBackListener() {
            @Override
            public boolean onBack() {
                // Back presses are consumed only while the list's recycler view is showing, and
                // that press hides it; otherwise false lets other handlers act.
                if (controller != null && controller.anchorListLayout != null && controller.anchorListLayout.isRecyclerViewVisible()) {
                    controller.anchorListLayout.toggleRVVisible();
                    return true;
                }
                return false;
            }
        });
        containerView.addWindowView(controller.anchorListLayout.getClass().getSimpleName(), controller.anchorListLayout);
        // Starts with an empty anchor card until an anchor is chosen.
        controller.anchorListLayout.initAnchorCard(null);
        controller.anchorListLayout.setToggleListener(new GuinnessAnchorListParentLayout.ToggleListener() {
            @Override
            public void onToggleChanged(boolean visible) {
                if (visible && roomProfile != null) {
                    // The list is reloaded every time it is opened, once roomProfile has been
                    // set.
                    loadCompereAnchors(roomProfile.getRoomid());
                }
            }
        });
    }

    @Override
    public void setStatusAt(String momoId, long money) {
        // After the base status update, the avatars are refreshed and the money shown for that
        // user is updated.
        super.setStatusAt(momoId, money);
        controller.refreshAvatars();
        controller.updateMoney(momoId, money);
    }

    @Override
    public void setMuted(String momoId, boolean muted) {
        controller.setMuted(momoId, muted);
    }

    public GiftMenuPanel getGiftMenu() {
        return giftMenu;
    }

    @Override
    public void release() {
        // Surfaces are cleared only when a controller exists. The cached gift menu is dropped, so
        // getGiftMenu returns null afterwards.
        super.release();
        if (controller != null) {
            controller.clearSurfaces();
        }

        giftMenu = null;
    }

    /**
     * Reads seiListener when it is called, not when it is created, so it works even though
     * seiListener is declared below it.
     */
    private IPlayer.PlayerCallback playerCallback = new IPlayer.PlayerCallback() {
        public void onCallback(String json) {
            seiListener.onJsonData(json);
        }
    };


    /**
     * Receives the raw player JSON. Positions reach updateSei only through PanelSeiListener's
     * checks.
     */
    private ArenaPositionListener seiListener = new PanelSeiListener(this);

    /**
     * Set on each attach and cleared by the first position that carries info.
     */
    private boolean waitingSei;

    private void updateSei(OnlineMediaPosition pos) {
        Logger.d("Guinness", "updateSei run()");

        // the windows are laid out only once per attach, on the first SEI with info
        if (pos.getInfo() == null || !waitingSei)
            return;
        waitingSei = false;

        controller.layoutViews();

        // The host tag is hidden unless there are exactly three conference entries; a null list or
        // two entries both hide it.
        if (controller.conferenceList == null || controller.conferenceList.size() != 3) {
            controller.hideHostTag();
        }
        // The follow buttons are rebound here as well as on link updates, and then the conference
        // views are refreshed.
        controller.anchorInfoLeft.setStarBtnClick(makeFollowCallback(controller.anchorInfoLeft));
        controller.anchorInfoRight.setStarBtnClick(makeFollowCallback(controller.anchorInfoRight));
        controller.refreshConference();
    }

    /**
     * Wraps followAnchor as a Kotlin function for the info view's star button. The Java body
     * returns null in place of Unit.
     */
    private Function1<RoomProfileLink.DataEntity.ConferenceItemEntity, Unit> makeFollowCallback(GuinnessAnchorInfoView anchorInfoView) {
        return new Function1<RoomProfileLink.DataEntity.ConferenceItemEntity, Unit>() {
            @Override
            public Unit invoke(RoomProfileLink.DataEntity.ConferenceItemEntity item) {
                followAnchor(anchorInfoView, item);
                return null;
            }
        };
    }

    private void followAnchor(GuinnessAnchorInfoView anchorInfoView, RoomProfileLink.DataEntity.ConferenceItemEntity item) {
        if (anchorInfoView == null || item == null) return;
        // Requests the follow relation for the item's user. On success the item's follow value is
        // set to 1 and the info view is redrawn with it; on error the server message is shown in a
        // toast.
        getWindowPresenter().requestUserRelation(item.getMomoid(), new ResponseCallback<UserRelationFollow>() {
            @Override
            public void onSuccess(final UserRelationFollow ret) {
                super.onSuccess(ret);
                item.setFollow(1);
                anchorInfoView.updateConferenceData(false, item);
                ToastUtils.show("关注成功");
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                ToastUtils.show("关注失败: " + s);
            }
        });
    }

    @Override
    public void onBtnClick(GuinnessCompereAnchorEntity.AnchorInfo anchor) {
        // Ignored until a room profile has arrived. Otherwise it shows the chosen anchor's card,
        // toggles the list, and opens a gift menu whose follow flag comes from the anchor; the
        // menu is kept for getGiftMenu.
        if (roomProfile == null) return;
        controller.anchorListLayout.initAnchorCard(anchor);
        controller.anchorListLayout.toggleRVVisible();
        GiftMenuPanel menu = new GiftMenuPanel(true, anchor.getMomoid(), anchor.getAvatar(), anchor.getNickname(), false, anchor.isFollowed(), false, null, false);
        menu.setSource("");

        giftMenu = menu;

        CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu", menu));
    }

    @Override
    public void onItemClick(GuinnessCompereAnchorEntity.AnchorInfo anchor) {
        // Shows the anchor's user card, marked as coming from a live room, by posting through the
        // event center.
        UserCardBuilder cardBuilder = new UserCardBuilder();
        cardBuilder.setMomoid(anchor.getMomoid());
        cardBuilder.setNick(anchor.getNickname());
        cardBuilder.setFromLive(true);
        EventCenter.post(new ShowUserCardEvent(cardBuilder));
    }

    private void loadCompereAnchors(String roomId) {
        // Each successful load replaces the list's data and registers this panel as the click
        // listener; a failure only shows a toast with the server message.
        getWindowPresenter().requestCompereAnchor(roomId, new ResponseCallback<GuinnessCompereAnchorEntity>() {
            @Override
            public void onSuccess(GuinnessCompereAnchorEntity guinnessCompereAnchorEntity) {
                super.onSuccess(guinnessCompereAnchorEntity);
                controller.anchorListLayout.initAnchorRV(false, guinnessCompereAnchorEntity.getData(), GuinnessAudiencePanel.this);
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                ToastUtils.show("拉取主播列表失败: " + s);
            }
        });
    }

    private class PanelSeiListener extends ArenaPositionListener {
        final GuinnessAudiencePanel audiencePanel;

        PanelSeiListener(GuinnessAudiencePanel audiencePanel) {
            super();
            this.audiencePanel = audiencePanel;
        }

        @Override
        protected boolean isValidPosition(OnlineMediaPosition onlineMediaPosition) {
            // Only positions whose connect mode equals 25 are accepted.
            return ConnectUtils.getConnectMode(onlineMediaPosition) == 25;
        }

        @Override
        protected boolean isSamePosition(OnlineMediaPosition samePosition, OnlineMediaPosition position) {
            return ConnectUtils.isSamePosition(samePosition, position);
        }

        @Override
        protected void onPositionChanged(final OnlineMediaPosition position) {
            // updateSei is posted through MainThreadExecutor with a 100 ms delay.
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audiencePanel.updateSei(position);
                }
            }, 100);
        }
    }
}
