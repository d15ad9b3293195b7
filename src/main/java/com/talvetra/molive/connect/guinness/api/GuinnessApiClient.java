/*
 * Wraps each Guinness-mode server call in a request object and posts it, and most calls bind the
 * request to the LifeHoldable given through setHolder. The GuinnessRoomState from the constructor
 * is read only by hostQuit, for the room id; the other methods take their ids from the caller.
 * setHolder should run before the bound calls, because until then holder is null and those
 * requests get holdBy(null), the same as closeConnSuccess with hold false. requestOnlineRoom turns
 * the ResponseCallback result into the caller's RequestModel.Callback, checking the payload and
 * logging on the way.
 */
package com.talvetra.molive.connect.guinness.api;

import com.talvetra.molive.api.CancelAnchorRequest;
import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest;
import com.talvetra.molive.api.FullTimeConnSuccessRequest;
import com.talvetra.molive.api.FullTimeOnlineRoomRequest;
import com.talvetra.molive.api.HostJoinRequest;
import com.talvetra.molive.api.HostQuitRequest;
import com.talvetra.molive.api.InviteAnchorRequest;
import com.talvetra.molive.api.KickAnchorRequest;
import com.talvetra.molive.api.ModelConfigRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.UserRelationFollowRequest;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;
import com.talvetra.molive.api.beans.GuinnessHostQuitBean;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.UserRelationFollow;
import com.talvetra.molive.connect.guinness.state.GuinnessRoomState;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.util.JsonUtil;
import com.talvetra.molive.gui.activities.live.component.guinness.GuinnessCompereAnchorRequest;
import com.talvetra.molive.gui.activities.live.util.MediaStartLogManager;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.media.ext.model.RequestModel;

public class GuinnessApiClient {

    /**
     * Lifecycle owner handed to holdBy; it is package-private and stays null until setHolder is
     * called.
     */
    LifeHoldable holder;
    private GuinnessRoomState roomState;

    public GuinnessApiClient(GuinnessRoomState roomState) {
        this.roomState = roomState;
    }

    public void setHolder(LifeHoldable holder) {
        this.holder = holder;
    }

    /**
     * 主播退出
     */
    public void hostQuit(ResponseCallback<GuinnessHostQuitBean> callback) {
        // This call is not bound to holder, and it reads the room id from the room state profile
        // each time it runs.
        new HostQuitRequest(roomState.getProfile().getRoomid()).post(callback);
    }


    /**
     * 主播上台
     */
    public void requestHostJoin(String roomId, String momoId, ResponseCallback<BaseApiBean> callback) {
        new HostJoinRequest(roomId, momoId).holdBy(holder).post(callback);
    }

    /**
     * 邀请主播
     */
    public void inviteAnchor(String avatar, String serial, ResponseCallback<BaseApiBean> result) {
        new InviteAnchorRequest(avatar, serial).holdBy(holder).post(result);
    }

    /**
     * 取消邀请
     */
    public void cancelAnchor(String avatar, String sid, ResponseCallback<BaseApiBean> result) {
        new CancelAnchorRequest(avatar, sid).holdBy(holder).post(result);
    }


    /**
     * 踢出主播
     */
    public void kickAnchor(String avatar, String serial, ResponseCallback<BaseApiBean> result) {
        new KickAnchorRequest(avatar, serial).holdBy(holder).post(result);
    }

    /**
     * 全职播连麦成功
     */
    public void connSuccess(String swidhts, String sheight, ResponseCallback<ConnectConnSuccessEntity> callback) {
        new FullTimeConnSuccessRequest(swidhts, sheight).holdBy(holder).postHeadSafe(callback);
    }

    /**
     * 全职播退出连麦
     */
    public void closeConnSuccess(String bgName, int pattern, ResponseCallback<BaseApiBean> result) {
        // Defaults hold to true, so the request is tied to holder.
        closeConnSuccess(bgName, pattern, true, result);
    }

    /**
     * 全职播退出连麦
     */
    public void closeConnSuccess(String bgName, int pattern, boolean hold, ResponseCallback<BaseApiBean> result) {
        FullTimeCloseConnSuccessRequest request = new FullTimeCloseConnSuccessRequest(bgName, pattern);
        // With hold false, holdBy receives null instead of holder.
        request.holdBy(hold ? holder : null).post(result);
    }

    /**
     * 模式配置
     */
    public void modelConfig(String wmode, int field_id, ResponseCallback<BaseApiBean> callback) {
        // The last two constructor arguments are always -1 here.
        ModelConfigRequest request = new ModelConfigRequest(wmode, field_id, -1, -1);
        request.holdBy(holder).postHeadSafe(callback);
    }

    /**
     * 用户关注关系请求
     */
    public void requestUserRelation(String hostId, ResponseCallback<UserRelationFollow> callback) {
        // The two trailing string arguments are always passed empty.
        new UserRelationFollowRequest(hostId, "", "").holdBy(holder).postHeadSafe(callback);
    }

    public void requestCompereAnchor(String wid, ResponseCallback<GuinnessCompereAnchorEntity> callback) {
        new GuinnessCompereAnchorRequest(wid).holdBy(holder).post(callback);
    }

    public void requestOnlineRoom(String wid, RequestModel.Callback<RoomPQueryPub> callback) {
        // The request is posted without holdBy, and its fixed arguments are passed as shown. The
        // anonymous ResponseCallback maps each outcome onto the caller's RequestModel.Callback.
        new FullTimeOnlineRoomRequest(wid, 0, "m2020", 4, true, 0, "", false).post(new ResponseCallback<RoomPQueryPub>() {
            @Override
            public void onSuccess(RoomPQueryPub data) {
                handleOnlineRoomSuccess(data);
            }

            private void handleOnlineRoomSuccess(RoomPQueryPub pub) {
                // The base implementation runs first, before the payload is checked.
                super.onSuccess(pub);
                // Success is forwarded only when the response, its data and that data's pub are
                // all non-null. A null anywhere in that chain falls through to the error path
                // below.
                if (pub != null && pub.getData() != null && pub.getData().getPub() != null) {
                    // Serialising the whole response for the log can throw. The catch keeps a
                    // logging failure from stopping the success from reaching the caller.
                    try {
                        MediaLogger.getInstance().log(getClass(), "fullTimeOnlineRoomRequest onsuccess:" + JsonUtil.getInstance().toJson(pub));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A valid payload ends the API error logging before the caller is notified.
                    MediaStartLogManager.getInstance().stopApiErrorLog();
                    callback.onSuccess(pub);
                    return;
                }
                MediaLogger.getInstance().log(getClass(), "onlie room error ...");
                // A response with missing fields reaches the caller as error code -301 with a
                // fixed message, so the caller's onSuccess never receives an incomplete payload.
                callback.onError(-301, "\u6570\u636e\u9519\u8bef\uff0c\u76f4\u64ad\u4e2d\u65ad");
            }

            @Override
            public void onError(int errorCode, String msg) {
                MediaLogger.getInstance().log(getClass(), "fullTimeOnlineRoomRequest onError... ec:" + errorCode + ", em:" + msg);
                // Every error is logged and also reported through MediaStartLogManager before it
                // is routed.
                MediaStartLogManager.getInstance().reportAPiErrorLog("fullTimeOnlineRoomRequest onError... ec:" + errorCode + ", em:" + msg);
                // Code 90301 goes to the base class onError and never reaches the caller's
                // callback; every other code is forwarded unchanged.
                if (errorCode == 90301) {
                    super.onError(errorCode, msg);
                } else {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

}
