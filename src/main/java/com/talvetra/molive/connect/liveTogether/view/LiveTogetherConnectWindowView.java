/*
 * A connect window for one live-together participant that inflates its layout and shows an
 * opponent info panel. When arena data arrives through setPkArenaDataFromApi, it builds the panel
 * contents and passes them to loadOpponentInfo. That method shows the panel with a default
 * location and requests the user's real location to replace it. Panel actions send a follow
 * request or post an event to open the user card, and both depend on this window's momo id.
 */
package com.talvetra.molive.connect.liveTogether.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.UserCardRoomOpenInfoRequest;
import com.talvetra.molive.api.UserRelationFollowRequest;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.UserCardRoomOpenInfo;
import com.talvetra.molive.api.beans.UserRelationFollow;
import com.talvetra.molive.connect.basepk.views.PkArenaOpponentInfoView;
import com.talvetra.molive.connect.pkarena.view.PkArenaBaseWindowView;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;
import com.talvetra.molive.sdk.R;

public class LiveTogetherConnectWindowView extends PkArenaBaseWindowView {

    public static final int LIVE_TOGETHER_CONNECT_WIND_VIEW_ID = 32;

    /**
     * 对手信息
     */
    PkArenaOpponentInfoView opponentInfoView;
    private View rootView;

    public LiveTogetherConnectWindowView(Context context) {
        super(context);
    }

    public LiveTogetherConnectWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTogetherConnectWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The location request is sent only when both roomId and momoId are non-empty, and the panel
     * is filled only when info is non-null, so either step can happen without the other.
     */
    private void loadOpponentInfo(PkArenaOpponentInfoView.OpponentInfo pkArenaOpponentInfoInfo,
                                  String roomId, String momoId) {

        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(momoId)) {
            new UserCardRoomOpenInfoRequest(roomId, momoId, 1, new ResponseCallback<UserCardRoomOpenInfo>() {

                @Override
                public void onSuccess(UserCardRoomOpenInfo data) {
                    onInfoLoaded(data);
                }

                // A loaded address replaces the default location and is redrawn only while the
                // panel is visible; an invisible panel shows it the next time it is refreshed.
                public void onInfoLoaded(UserCardRoomOpenInfo data) {
                    if (data != null && data.getData() != null) {
                        opponentInfoView.setLocation(data.getData().getTitle_addr());
                        if (opponentInfoView.getVisibility() == VISIBLE) {
                            opponentInfoView.refresh();
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // do nothing
                }
            }).headSafeRequest();
        }

        // The default location set here is what remains on screen if the request fails or is never
        // sent.
        if (pkArenaOpponentInfoInfo != null) {
            opponentInfoView
                    .setInfo(pkArenaOpponentInfoInfo)
                    .setLocation(ScreenUtils.getString(R.string.hani_popwindow_pk_arena_opp_location_default));

            // On the first fill the panel is made visible and animated in; later fills only
            // refresh the panel that is already showing.
            if (opponentInfoView.getVisibility() != VISIBLE) {

                opponentInfoView.setVisibility(VISIBLE);
                opponentInfoView.showWithAnim();
            } else {
                opponentInfoView.refresh();
            }
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    protected void initViews() {
        inflateViews();
        bindListeners();
    }

    private void inflateViews() {

        rootView = inflate(getContext(), R.layout.hani_view_window_live_together_connect_view, this);

        opponentInfoView = (PkArenaOpponentInfoView) rootView.findViewById(R.id.pk_arena_info_view);
    }

    private void bindListeners() {
        opponentInfoView.setListener(new PkArenaOpponentInfoView.OnActionListener() {
            @Override
            public void onFollowClick() {
                // 对手关注
                if (!TextUtils.isEmpty(getMomoId()) && liveData != null && !TextUtils.isEmpty(liveData.getSrc())) {
                    String momoId = getMomoId();
                    String src = liveData.getSrc();
                    int push_mode = 0;

                    if (liveData.getProfile() != null) {
                        push_mode = liveData.getProfile().getMaster_push_mode();
                    }

                    new UserRelationFollowRequest(momoId, "src_follow_star", src, push_mode)
                            .holdBy(null)
                            .postHeadSafe(new ResponseCallback<UserRelationFollow>() {

                                @Override
                                public void onSuccess(UserRelationFollow data) {
                                    onFollowed(data);
                                }

                                // Marks the panel as followed and shows a toast only on success;
                                // errors go to the base callback.
                                public void onFollowed(UserRelationFollow data) {
                                    super.onSuccess(data);

                                    opponentInfoView.setFollowed();

                                    ToastUtils.show("关注成功");
                                }
                            });
                }
            }

            @Override
            public void onUserCardClick() {
                if (!TextUtils.isEmpty(getMomoId())) {
                    UserCardBuilder builder = new UserCardBuilder();
                    builder.setMomoid(getMomoId());
                    builder.setFromLive(true);
                    // A non-interactive window opens the card as read-only.
                    builder.setReadOnly(!isInteractive());
                    builder.setSourceTag("m40013");
                    builder.setSrc("m40013");
                    builder.setFollowSrc("m40013");
                    EventCenter.post(new ShowUserCardEvent(builder));
                }
            }
        });
    }

    @Override
    public int getWindowType() {
        return LIVE_TOGETHER_CONNECT_WIND_VIEW_ID;
    }

    /**
     * Nothing is shown until the base class has set an encrypt id from this data, and a null data
     * object also stops here.
     */
    @Override
    public void setPkArenaDataFromApi(RoomProfile.DataEntity.ArenaBean.DataBean data) {
        super.setPkArenaDataFromApi(data);
        if (TextUtils.isEmpty(getEncryptId()))
            return;

        RoomProfile.DataEntity.ArenaBean.DataBean arenaBaseInfo = data;

        if (arenaBaseInfo == null) return;

        PkArenaOpponentInfoView.OpponentInfo info = new PkArenaOpponentInfoView.OpponentInfo();
        // The record and the follow button only appear in an interactive window; follow is also
        // hidden when the user is already followed.
        info.showRecord = !TextUtils.isEmpty(arenaBaseInfo.getSideRcord()) && isInteractive();
        info.avatar = Uri.parse(ScreenUtils.getImageUrl(arenaBaseInfo.getAvatar()));
        info.name = arenaBaseInfo.getName();
        // The combo text appears only for streaks of two or more, so a streak of 3 formats the
        // combo string with 3, while a streak of 1 gives an empty string.
        if (arenaBaseInfo.getRecord().getWinStreak() > 1) {
            info.combo = String.format(ScreenUtils.getString(R.string.pk_arena_opponent_info_combo), arenaBaseInfo.getRecord().getWinStreak());
        } else {
            info.combo = "";
        }

        info.sideRecord = arenaBaseInfo.getSideRcord();

        info.showFollow = isInteractive() && !arenaBaseInfo.isAttention();

        loadOpponentInfo(info, arenaBaseInfo.getRoomid(), arenaBaseInfo.getMomoid());

    }


}
