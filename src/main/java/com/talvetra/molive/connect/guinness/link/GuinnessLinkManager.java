/*
 * Builds and arranges the windows of a Guinness link session inside a WindowContainerView: two
 * split anchor panes, a small host tag pane and a corner anchor list, all created in the
 * constructor. Room state is fetched from the GuinnessHost on each read rather than cached here.
 * layoutViews and addListView place the views, and refreshConference then fills them from the
 * link's mc and guest lists. Panes attach video surfaces that callers register by channel uid
 * through putSurface and drop through removeSurface. Subclasses decide whether the local user is
 * the link anchor and which ids count as anchors.
 */
package com.talvetra.molive.connect.guinness.link;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.guinness.api.GuinnessApiClient;
import com.talvetra.molive.connect.guinness.api.GuinnessWindowPositions;
import com.talvetra.molive.connect.guinness.state.GuinnessRoomState;
import com.talvetra.molive.connect.guinness.views.BaseGuinnessWindowView;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorInfoView;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListParentLayout;
import com.talvetra.molive.connect.guinness.views.GuinnessHostTagView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.connect.window.WindowViewFactory;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class GuinnessLinkManager {

    private GuinnessHost host;

    public GuinnessAnchorInfoView anchorInfoLeft;
    public GuinnessAnchorInfoView anchorInfoRight;
    public GuinnessHostTagView hostTagView;
    public GuinnessAnchorListParentLayout anchorListLayout;
    /**
     * Merged list from the last refreshConference, with mc entries first and then guests; null
     * until a link with conference data has been processed.
     */
    public List<RoomProfileLink.DataEntity.ConferenceItemEntity> conferenceList;

    /**
     * Keyed by String.valueOf(channelUid) in putSurface and removeSurface: the uid of the stream's
     * channel, which is the conference item's agora momoid. showConfView looks a surface up by
     * getConfEncryptId(), which returns that agora momoid.
     */
    protected Map<String, SurfaceView> surfaceViews;

    protected WindowContainerView containerView;

    public interface GiftMenuListener {
        void showGiftMenu(RoomProfileLink.DataEntity.ConferenceItemEntity conferenceItem);
    }

    private GiftMenuListener giftMenuListener;

    public GuinnessLinkManager(GuinnessHost host, WindowContainerView window) {
        this.host = host;
        containerView = window;
        surfaceViews = new HashMap<>();
        initViews();
    }

    public void clearSurfaces() {
        surfaceViews.clear();
    }

    private void hideView(BaseGuinnessWindowView anchorView) {
        anchorView.reset();
        anchorView.setVisibility(View.GONE);
    }

    /**
     * The pane gets its item first, because the timestamp and surface lookups below key on ids
     * read back from the pane.
     */
    private void showConfView(boolean isAnchor, BaseGuinnessWindowView anchorView, RoomProfileLink.DataEntity.ConferenceItemEntity item) {
        if (anchorView == null) {
            return;
        }
        anchorView.setConferenceData(item);
        anchorView.updateConferenceData(isShowingStatus(), item);
        if (getDataModel() != null && getDataModel().getTimestamps() != null) {
            // The lookup yields null when the timestamp map has no entry for this pane's id.
            anchorView.onTick(getDataModel().getTimestamps().get(anchorView.getConfMomoId()));
        }
        anchorView.onStateChanged(isAnchor);
        // Example: putSurface(12345, sv) stores the surface under "12345". It is found here only
        // if getConfEncryptId() returns "12345"; otherwise null is passed.
        anchorView.attachSurface(surfaceViews.get(anchorView.getConfEncryptId()), 0);
        anchorView.setVisibility(View.VISIBLE);
        // Only a GuinnessAnchorInfoView has star info, so the host tag pane is left as is even
        // when its member is an anchor id.
        if (isAnchorId(anchorView.getConfMomoId()) && anchorView instanceof GuinnessAnchorInfoView) {
            ((GuinnessAnchorInfoView) anchorView).setStarInfoVisible(View.GONE);
        }
    }

    private void initViews() {
        anchorInfoLeft = (GuinnessAnchorInfoView) WindowViewFactory.createWindowView(71);
        anchorInfoRight = (GuinnessAnchorInfoView) WindowViewFactory.createWindowView(71);
        hostTagView = (GuinnessHostTagView) WindowViewFactory.createWindowView(70);
        anchorListLayout = (GuinnessAnchorListParentLayout) WindowViewFactory.createWindowView(72);
        anchorInfoLeft.setAvatarClickListener(createAvatarListener());
        anchorInfoRight.setAvatarClickListener(createAvatarListener());
        hostTagView.setUserInfoClickListener(createAvatarListener());
    }

    private Function1<RoomProfileLink.DataEntity.ConferenceItemEntity, Unit> createAvatarListener() {
        return new Function1<RoomProfileLink.DataEntity.ConferenceItemEntity, Unit>() {

            @Override
            public Unit invoke(RoomProfileLink.DataEntity.ConferenceItemEntity dataBean) {
                // When the local user is the link anchor, a click opens the gift menu for that
                // member, or shows a toast if no GiftMenuListener is set. Otherwise it posts a
                // ShowUserCardEvent built from the member's id and nickname.
                if (isLinkAnchor()) {
                    if (giftMenuListener != null) {
                        giftMenuListener.showGiftMenu(dataBean);
                    } else {
                        ToastUtils.show("需要实现 onShowGiftMenu() 方法");
                    }
                } else {
                    UserCardBuilder builder = new UserCardBuilder();
                    builder.setMomoid(dataBean.getMomoid());
                    builder.setNick(dataBean.getNickname());
                    builder.setFromLive(true);
                    EventCenter.post(new ShowUserCardEvent(builder));
                }
                return null;
            }
        };
    }

    public void removeSurface(int channelUid) {
        if (surfaceViews == null) {
            return;
        }
        // The surface is detached from its current parent, because Android rejects adding a view
        // that still has a parent if it is attached elsewhere later.
        SurfaceView surfaceView = surfaceViews.get(String.valueOf(channelUid));
        if (surfaceView != null) {
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
        }
        // The key is removed even when no surface was stored, so repeated calls are harmless.
        this.surfaceViews.remove(String.valueOf(channelUid));
    }

    public void putSurface(int channelUid, SurfaceView surfaceView) {
        this.surfaceViews.put(String.valueOf(channelUid), surfaceView);
    }

    public void setGiftMenuListener(GiftMenuListener listener) {
        this.giftMenuListener = listener;
    }

    public void updateMoney(String momoid, long thumb) {
        if (anchorListLayout == null) {
            return;
        }
        anchorListLayout.updateCardThumb(momoid, thumb);
        anchorListLayout.updateThumbIfShown(momoid, thumb);
    }

    public void setMuted(String momoId, boolean muted) {
        if (anchorInfoLeft != null) {
            anchorInfoLeft.updateFollowState(momoId, muted);
        }
        if (anchorInfoRight != null) {
            anchorInfoRight.updateFollowState(momoId, muted);
        }
    }

    public abstract boolean isLinkAnchor();

    /**
     * Default false. The value is passed to updateConferenceData for each pane shown, so an
     * override changes the flag every pane receives.
     */
    public boolean isShowingStatus() {
        return  false;
    }

    public abstract boolean isAnchorId(String momoId);

    /**
     * Each view is removed before it is added back, so calling layoutViews again never adds the
     * same view twice.
     */
    public void layoutViews() {
        if (containerView == null) {
            return;
        }
        if (anchorInfoLeft != null) {
            containerView.removeView(anchorInfoLeft);
            containerView.addWindowView(anchorInfoLeft, GuinnessWindowPositions.createSplitPosition(0), 0);
            anchorInfoLeft.setPos(0);
        }
        if (anchorInfoRight != null) {
            containerView.removeView(anchorInfoRight);
            containerView.addWindowView(anchorInfoRight, GuinnessWindowPositions.createSplitPosition(1), 0);
            anchorInfoRight.setPos(1);
        }
        if (hostTagView != null) {
            containerView.removeView(hostTagView);
            // After the removal, childCount is the top index, so the host tag is stacked above the
            // split panes. The anchor list is then raised above it.
            int index = containerView.getChildCount();
            containerView.addWindowView(hostTagView, GuinnessWindowPositions.createSmallPosition(), index);
            hostTagView.setPos(2);
            if (anchorListLayout != null) {
                containerView.bringChildToFront(anchorListLayout);
            }
        }
        // Example: 1080 wide by 2340 high gives about 2.17, which is above 16/9 (about 1.78), so
        // the container is adjusted. 1080 by 1800 gives about 1.67 and is not adjusted.
        float rate = containerView.getHeight() / (float) containerView.getWidth();
        if (rate > 16f / 9f) {
            containerView.adjustForLongScreen();
        }
    }

    public void hideHostTag() {
        if (hostTagView != null) {
            hostTagView.setVisibility(View.GONE);
        }
    }

    public void addListView() {
        if (containerView == null) {
            Logger.d("Guinness", "addListView mWindowContainerView is NULL");
            return;
        }
        if (anchorListLayout != null) {
            containerView.removeView(anchorListLayout);
            int index = containerView.getChildCount();
            containerView.addWindowView(anchorListLayout, GuinnessWindowPositions.createCornerPosition(), index);
        }
    }

    public void refreshConference() {
        if (getDataModel() == null) {
            return;
        }
        // Without a link or conference data nothing changes, and the panes from the previous
        // refresh stay on screen.
        RoomProfileLink.DataEntity link = getDataModel().getLink();
        if (link != null && link.getConference_data() != null) {
            String cover = link.getGuinness_guest_default_cover();
            List<RoomProfileLink.DataEntity.ConferenceItemEntity> guestList = link.getConference_data().getList();
            List<RoomProfileLink.DataEntity.ConferenceItemEntity> anchorList = link.getConference_data().getMc();
            List<RoomProfileLink.DataEntity.ConferenceItemEntity> dataList = new ArrayList<>();
            // Used only as a set of mc momoids. A guest who shares an mc momoid is also treated as
            // an anchor.
            Map<String, String> mcMap = new HashMap<>();
            if (anchorList != null) {
                dataList.addAll(anchorList);
                for (RoomProfileLink.DataEntity.ConferenceItemEntity anchor : anchorList) {
                    mcMap.put(anchor.getMomoid(), "");
                }
            }
            if (guestList != null) {
                dataList.addAll(guestList);
            }
            conferenceList = dataList;
            Logger.d("Guinness", "link size : " + dataList.size() + " --- mcMap : " + mcMap.toString());
            int size = dataList.size();
            // Views are chosen by the total count. Example: mc [A] with guests [B, C] gives [A, B,
            // C], so A goes to the host tag pane and B and C to the left and right panes. Counts
            // above 3 match no case, so the panes stay unchanged while conferenceList is still
            // updated.
            switch (size) {
                case 0:
                    hideView(anchorInfoRight);
                    hideView(anchorInfoLeft);
                    hideView(hostTagView);
                    anchorInfoRight.hideCover();
                    break;
                case 1: {
                    boolean isAnchor = mcMap.containsKey(dataList.get(0).getMomoid());
                    showConfView(isAnchor, anchorInfoLeft, dataList.get(0));
                    anchorInfoRight.setStarInfoVisible(View.GONE);
                    anchorInfoRight.setVisibility(View.VISIBLE);
                    // With one member, the right pane stays visible as an empty slot. It shows the
                    // link's default guest cover only when the mc list is non-empty and the cover
                    // string is non-empty. Example: mc [A] puts A on the left with a cover on the
                    // right, while guests [G] alone leave the right pane without a cover.
                    if (anchorList != null && anchorList.size() > 0) {
                        if (!TextUtils.isEmpty(cover)) {
                            anchorInfoRight.setCoverImage(cover);
                        }
                    } else {
                        anchorInfoRight.hideCover();
                    }
                    hideView(hostTagView);
                    break;
                }
                case 2: {
                    hideView(hostTagView);
                    boolean isAnchorLeft = mcMap.containsKey(dataList.get(0).getMomoid());
                    boolean isAnchorRight = mcMap.containsKey(dataList.get(1).getMomoid());
                    showConfView(isAnchorLeft, anchorInfoLeft, dataList.get(0));
                    showConfView(isAnchorRight, anchorInfoRight, dataList.get(1));
                    anchorInfoRight.hideCover();
                    break;
                }
                case 3: {
                    boolean isAnchorHostTag = mcMap.containsKey(dataList.get(0).getMomoid());
                    boolean isAnchorLeft = mcMap.containsKey(dataList.get(1).getMomoid());
                    boolean isAnchorRight = mcMap.containsKey(dataList.get(2).getMomoid());
                    // The host tag is raised before and after it is filled, and the anchor list is
                    // then raised above it so the list stays topmost.
                    hostTagView.bringToFront();
                    showConfView(isAnchorHostTag, hostTagView, dataList.get(0));
                    showConfView(isAnchorLeft, anchorInfoLeft, dataList.get(1));
                    showConfView(isAnchorRight, anchorInfoRight, dataList.get(2));
                    hostTagView.bringToFront();
                    anchorInfoRight.hideCover();
                    if (anchorListLayout != null && containerView != null) {
                        containerView.bringChildToFront(anchorListLayout);
                    }
                    break;
                }
                default:
            }
        }
    }

    /**
     * Only the two split panes get a tick here; the host tag pane does not.
     */
    public void refreshAvatars() {
        if (anchorInfoLeft != null && getDataModel() != null && getDataModel().getTimestamps() != null) {
            anchorInfoLeft.onTick(getDataModel().getTimestamps().get(anchorInfoLeft.getConfMomoId()));
        }
        if (anchorInfoRight != null && getDataModel() != null && getDataModel().getTimestamps() != null) {
            anchorInfoRight.onTick(getDataModel().getTimestamps().get(anchorInfoRight.getConfMomoId()));
        }
    }

    /**
     * Detaches the four views without resetting them, so layoutViews and addListView can add the
     * same instances back.
     */
    public void removeAllViews() {
        if (containerView == null) {
            return;
        }
        if (anchorInfoLeft != null) {
            containerView.removeView(anchorInfoLeft);
        }
        if (anchorInfoRight != null) {
            containerView.removeView(anchorInfoRight);
        }
        if (hostTagView != null) {
            containerView.removeView(hostTagView);
        }
        if (anchorListLayout != null) {
            containerView.removeView(anchorListLayout);
        }
    }

    /**
     * Returns null when the state, profile or star list is missing or the list is empty.
     */
    public RoomProfile.DataEntity.StarsEntity getFirstStar() {
        if (getDataModel() == null || getDataModel().getProfile() == null || getDataModel().getProfile().getStars() == null || getDataModel().getProfile().getStars().size() == 0) {
            return null;
        }
        return getDataModel().getProfile().getStars().get(0);
    }

    protected GuinnessApiClient getWindowPresenter() {
        return host.getWindowPresenter();
    }

    protected GuinnessRoomState getDataModel() {
        return host.getDataModel();
    }

    /**
     * GuinnessBasePresenter implements this interface and hands over its own state and API client.
     */
    public interface GuinnessHost {
        GuinnessApiClient getWindowPresenter();

        GuinnessRoomState getDataModel();
    }
}
