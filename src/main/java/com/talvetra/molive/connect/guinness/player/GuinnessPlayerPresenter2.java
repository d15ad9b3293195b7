/*
 * Player-side link manager for the Guinness connection. It reports the viewer as never being the
 * link anchor, hands out the master's surface view detached from its old parent, wires the star
 * buttons of both anchor info views to a follow request, and clears views and surfaces on release.
 * A star tap runs the callback built for that info view, then followUser, then the window
 * presenter's relation request. On success the item is marked followed and the same info view is
 * redrawn. createAvatarListener calls layoutViews before it touches anchorInfoLeft and
 * anchorInfoRight.
 */
package com.talvetra.molive.connect.guinness.player;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.UserRelationFollow;
import com.talvetra.molive.connect.guinness.link.GuinnessLinkManager;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorInfoView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GuinnessPlayerPresenter2 extends GuinnessLinkManager {

    public GuinnessPlayerPresenter2(GuinnessHost host, WindowContainerView contairerView) {
        super(host, contairerView);
    }


    @Override
    public boolean isLinkAnchor() {
        return false;
    }

    @Override
    public boolean isAnchorId(String id) {
        // Compares the id with the logged-in account's id; a null id gives false instead of
        // throwing.
        return id != null && id.equals(AccountManager.getMomoId());
    }

    // Detaches the surface view from its current parent before handing it out.
    public SurfaceView initViews() {
        // Looked up by the master's id, so this returns null when no surface was stored for it.
        SurfaceView item = surfaceViews.get(getDataModel().getMasterMomoid());
        // A view can have only one parent, and addView on a view that still has one throws
        // IllegalStateException, so the caller can attach the returned view anywhere.
        if (item != null && item.getParent() != null) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        return item;
    }

    public void createAvatarListener() {
        layoutViews();
        anchorInfoLeft.setStarBtnClick(createFollowAction(anchorInfoLeft));
        anchorInfoRight.setStarBtnClick(createFollowAction(anchorInfoRight));
    }

    /**
     * Each info view gets its own callback bound to it, so a follow result redraws the view that
     * was tapped and not the other one.
     */
    private Function1<RoomProfileLink.DataEntity.ConferenceItemEntity, Unit> createFollowAction(GuinnessAnchorInfoView anchorInfoView) {
        return new Function1<RoomProfileLink.DataEntity.ConferenceItemEntity, Unit>() {
            @Override
            public Unit invoke(RoomProfileLink.DataEntity.ConferenceItemEntity item) {
                followUser(anchorInfoView, item);
                return null;
            }
        };
    }

    private void followUser(final GuinnessAnchorInfoView anchorView, final RoomProfileLink.DataEntity.ConferenceItemEntity item) {
        // A tap with no view or no item is ignored and no request is sent.
        if (anchorView == null || item == null) {
            return;
        }
        getWindowPresenter().requestUserRelation(item.getMomoid(), new ResponseCallback<UserRelationFollow>() {
            @Override
            public void onSuccess(UserRelationFollow bean) {
                super.onSuccess(bean);
                // Marks the item as followed (1) locally before redrawing, so the star shows the
                // new state without fetching the profile again.
                item.setFollow(1);
                anchorView.updateConferenceData(false, item);
                ToastUtils.show("关注成功");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Shows a failure toast with the server message appended; the item and view are
                // left unchanged.
                ToastUtils.show("关注失败: " + errMsg);
            }
        });
    }

    public void release() {
        removeAllViews();
        clearSurfaces();
    }

}
