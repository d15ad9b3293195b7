/*
 * A chain task that sets up the player for a link connection and then starts microConnect. execute
 * rejects null params or a missing app context. It fills the PlayerBean from params and the pub
 * query, then builds a PlayerConfig from the owner publish settings and the pub entry. A query
 * without an Agora pub entry fails with 10060; otherwise the status becomes Connecting, an RTC
 * pull player is only reconfigured and any other player is started, and connectMicro completes the
 * task. Every error goes through onError, which resets the status to Normal.
 */
package com.talvetra.molive.connect.multiroom.anchor.link;

import android.app.Activity;

import com.talvetra.molive.AppManager;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomPQueryPub.DataEntity.PubEntity;
import com.talvetra.molive.connect.common.ConnectPlayerHelper;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.common.connect.StatusHolder.Status;
import com.talvetra.molive.data.AppDataCenter;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.chain.tasks.TaskChain;
import com.talvetra.molive.livesdk.template.fulltime.slaver.template.Params;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PlayerConfig;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.udp.base.PullTypeUtils;
import com.talvetra.molive.media.publish.PublishSettings;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.media.sdk.player.RtcPullPlayer;
import com.talvetra.molive.social.live.tracker.TaskTracker;
import com.talvetra.molive.statistic.StatisticHelper;

public class PlayerConnectTask<T extends Params> extends TaskChain<T> {

    private Activity activity;
    private DecoratePlayer player;
    private StatusHolder statusHolder;
    private String roomId;

    public PlayerConnectTask(Activity activity, DecoratePlayer player, StatusHolder statusHolder, String roomId) {
        super("PlayerConnect");

        this.activity = activity;
        this.player = player;
        this.statusHolder = statusHolder;
        this.roomId = roomId;
    }

    /**
     * Only push types 1, 3, 4 and 5 start playback; any other type leaves the player untouched.
     * The config and room mode 1 are applied only when the raw player turns out to be an
     * RtcBroadcaster.
     */
    private void startPlayer(Params params, PlayerBean bean, PlayerConfig playerConfig, int pushType) {
        if (pushType == 1 || pushType == 3 || pushType == 4 || pushType == 5) {
            ConnectPlayerHelper.preparePlayer(roomId, activity, player, PullTypeUtils.toPlayerType(pushType));
            player.startPlay(bean);
            if (player.getRawPlayer() != null && player.getRawPlayer() instanceof RtcBroadcaster) {
                ((RtcBroadcaster) player.getRawPlayer()).setConfig(playerConfig);
                if (params.isRoomMode()) {
                    ((RtcBroadcaster) player.getRawPlayer()).setRoomMode(1);
                }
            }
        }
    }

    /**
     * Unlike startPlayer, push type 5 is excluded here; nothing is restarted, and the config
     * reaches the player only if it is an RtcPullPlayer.
     */
    private void applyPlayerConfig(T params, PlayerBean bean, PlayerConfig playerConfig, int pushType) {
        if (pushType == 1 || pushType == 3 || pushType == 4) {
            if (player.getRawPlayer() != null && player.getRawPlayer() instanceof RtcPullPlayer) {
                ((RtcPullPlayer) player.getRawPlayer()).setConfig(playerConfig);
            }
        }
    }

    /**
     * The status goes back to Normal before the chain sees the error, so a failed attempt never
     * stays in Connecting.
     */
    @Override
    public void onError(int code, T o) {
        TaskTracker.track(roomId, this, 3);
        statusHolder.setStatus(Status.Normal);
        super.onError(code, o);
    }

    /**
     * Hook that runs once the pub data has been copied into the bean and before the keys and links
     * are set; it does nothing here.
     */
    public void onPubQueried(RoomPQueryPub pubQuery, PlayerBean bean, DecoratePlayer decoratePlayer) {

    }

    @Override
    public void execute(T params) {
        if (params == null) {
            onError(10030, params);
            return;
        }

        if (AppManager.getInstance().getContext() == null) {
            onError(10050, params);
            return;
        }

        // The player's existing bean is reused when present, and the two signing fields are
        // cleared so values from an earlier connection cannot survive if this pub lacks them.
        PlayerBean bean = player.getPlayerInfo();
        if (bean == null) {
            bean = new PlayerBean();
        }
        bean.userSig = null;
        bean.privateMapKey = null;

        bean.roomMode = params.isRoomMode();
        bean.setLinkConfig(params.getLinkConfig());

        //获取pub信息
        RoomPQueryPub pubQuery = params.getPubQuery();
        // The Agora entry is copied only when the whole chain is non-null. A query without it fails
        // with 10060 below.
        if (pubQuery.getData() != null && pubQuery.getData().getPub() != null && pubQuery.getData().getPub().getAgora() != null) {
            bean.setAgora(pubQuery.getData().getPub().getAgora());
        }

        if (pubQuery.getData() != null && pubQuery.getData() != null) {
            if (pubQuery.getData().getPub() != null) {
                // Pub values are written first, and a positive star encode bitrate overrides them
                // below: pub 800 with star 1200 gives 1200, while star 0 keeps 800.
                bean.videoBitRate = pubQuery.getData().getPub().getVbit_rate();
                bean.frameRate = pubQuery.getData().getPub().getFrame_rate();
                bean.codecType = pubQuery.getData().getPub().getCodec_type();
            }
            if (pubQuery.getData().getStar_encode_config() != null) {
                if (pubQuery.getData().getStar_encode_config().getWidth() > 0) {
                    bean.encodeWidth = pubQuery.getData().getStar_encode_config().getWidth();
                }
                if (pubQuery.getData().getStar_encode_config().getHeight() > 0) {
                    bean.encodeHeight = pubQuery.getData().getStar_encode_config().getHeight();
                }

                if (pubQuery.getData().getStar_encode_config().getVbit_rate() > 0) {
                    bean.videoBitRate = pubQuery.getData().getStar_encode_config().getVbit_rate();
                }
            }
            if (pubQuery.getData() != null) {
                // The encode config is stored even when it is null.
                bean.setEncodeConfig(pubQuery.getData().getStar_encode_config());
            }
            if (pubQuery.getData().getStar_capture_quality() > 0) {
                bean.captureQuality = pubQuery.getData().getStar_capture_quality();
            }

            onPubQueried(pubQuery, bean, player);
        }
        final PlayerConfig playerConfig = new PlayerConfig();
        PublishSettings publishSettings = PublishSettings.obtain("KEY_OWNER_SETTINGS");
        playerConfig.applyPublishSettings(publishSettings);


        // applyPub runs after the first pass of publish settings, and the settings are applied
        // again further down, after it.
        if (pubQuery.getData() != null && pubQuery.getData().getPub() != null) {
            PubEntity pub = pubQuery.getData().getPub();
            playerConfig.applyPub(pub);
            bean.dynamicKey = pub.getDynamic_key();
            bean.dynamicKeyAppId = pub.getDynamic_key_appid();
            bean.userSig = pub.getUserSig();
            bean.privateMapKey = pub.getPrivateMapKey();
            bean.rtmpPubLink = pub.getRtmp_pub_link();
        }

        // The log intervals are read only when the query has data.
        if (pubQuery.getData() != null) {
            bean.logCollectInterval = pubQuery.getData().getLogcol_intsec();
            bean.logUploadInterval = pubQuery.getData().getLogup_intsec();
        }
        // Read even when the query has no data.
        bean.timeSec = String.valueOf(pubQuery.getTimesec());


        bean.source = params.getSource();
        bean.linkMode = true;
        bean.pullMode = false;

        // XOR with 1 flips the connection flag, so a connected device reports net type 0 and a
        // disconnected one reports 1.
        int playerNetType = 1 ^ (AppDataCenter.getInstance().isConnected() ? 1 : 0);
        StatisticHelper.setPlayerNetType(playerNetType);
        PubEntity pushPub = pubQuery.getData() != null ? pubQuery.getData().getPub() : null;
        // The failure happens before the status is set to Connecting.
        if (pushPub == null || pushPub.getAgora() == null) {
            onError(10060, params);
            return;
        }
        statusHolder.setStatus(Status.Connecting);

        PublishSettings settings = PublishSettings.obtain("KEY_OWNER_SETTINGS");
        playerConfig.applyPublishSettings(settings);
        int pullType = player.getPullType();
        int pushType = pushPub.getAgora().getPush_type();
        // When the current pull type is already RTC the running player is only reconfigured;
        // otherwise it is prepared and started for the push type.
        if (PullTypeUtils.isRtcPullType(pullType)) {
            applyPlayerConfig(params, bean, playerConfig, pushType);
        } else {
            startPlayer(params, bean, playerConfig, pushType);
        }
        // Called after either branch, including when the push type matched neither list.
        connectMicro(params, bean);
    }

    /**
     * Succeeds only when the raw player is a MicroConnectPlayer; any other raw player fails with
     * the same code 10060 used for a missing Agora pub entry.
     */
    protected void connectMicro(T params, PlayerBean bean) {
        player.setBusinessType(player.getmBusinessType());
        if (player.getRawPlayer() instanceof MicroConnectPlayer) {
            ((MicroConnectPlayer) player.getRawPlayer()).microConnect(bean, params.getConnectMode());
            //完成
            complete(params);
        } else {
            //error
            onError(10060, params);
        }
    }

}
