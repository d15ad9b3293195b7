/*
 * Starts broadcasting for a context whose server reply is already set, as one step of a chain.
 * startPublish copies the reply's profile, encoder, key, link and log fields into the player's
 * PlayerBean and builds a PublishConfig. Only when the reply carries an agora section does it
 * release the raw player, switch it to a publisher, start it and configure it as an
 * RtcBroadcaster, and then call next; every other path calls error. onComplete is the chain entry
 * point and passes its argument to startPublish.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom;

import com.talvetra.molive.AppManager;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.connect.common.PublisherPlayerHelper;
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper;
import com.talvetra.molive.foundation.chain.ChainNode;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PublishConfig;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.publish.PublishSettings;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

public class PlayerPublisher<T extends PublishContext> extends ChainNode<T>
{
    /**
     * Shared with the caller: startPublish edits this player's PlayerBean and reconfigures its raw
     * player.
     */
    private DecoratePlayer player;

    public PlayerPublisher(DecoratePlayer player)
    {
        this.player = player;
    }

    // Known push types 1..4 map to themselves, anything else to -1
    private int toPushCode(int pushType)
    {
        int pushCode = -1;
        switch (pushType)
        {
            case 1:
                pushCode = 1;
                break;
            case 2:
                pushCode = 2;
                break;
            case 3:
                pushCode = 3;
                break;
            case 4:
                pushCode = 4;
                break;
        }
        return pushCode;
    }

    public void startPublish(T context)
    {
        // A null context, or a missing app context, ends the step with error before any player
        // state changes.
        if (context == null || AppManager.getInstance().getContext() == null)
        {
            error(context);
            return;
        }
        // Reuses the player's own PlayerBean, so fields not set here keep their old values; a new
        // bean is made only when the player has none.
        PlayerBean playerInfo = player.getPlayerInfo();
        if (playerInfo == null)
        {
            playerInfo = new PlayerBean();
        }
        playerInfo.setRoomProfile(context.getProfile());
        // pub must be non-null, because getData is called on it directly; a preceding setPub, such
        // as the one PublishRequest makes on success, fills it.
        RoomPQueryPub pub = context.getPub();
        if (pub.getData() != null && pub.getData().getPub() != null && pub.getData().getPub().getAgora() != null)
        {
            playerInfo.setAgora(pub.getData().getPub().getAgora());
        }
        if (pub.getData() != null)
        {
            playerInfo.setStarEncodeConfig(pub.getData().getStar_encode_config());
        }
        if (pub.getData() != null && pub.getData() != null && pub.getData().getPub() != null)
        {
            playerInfo.videoBitRate = pub.getData().getPub().getVbit_rate();
            playerInfo.frameRate = pub.getData().getPub().getFrame_rate();
            playerInfo.codecType = pub.getData().getPub().getCodec_type();
            // The encode size is set to 288 by 320 whenever the pub section exists; the reply does
            // not supply a size here.
            int width = 288;
            int height = 320;
            playerInfo.encodeWidth = width;
            playerInfo.encodeHeight = height;
        }
        if (pub.getData() != null)
        {
            playerInfo.applyStarEncodeConfig(pub.getData().getStar_encode_config());
        }
        // Settings come from the owner settings key; the pub entity is attached below only when it
        // is present.
        PublishConfig publishConfig = new PublishConfig();
        publishConfig.setSettings(PublishSettings.obtain("KEY_OWNER_SETTINGS"));
        if (pub.getData() != null && pub.getData().getPub() != null)
        {
            RoomPQueryPub.DataEntity.PubEntity pubEntity = pub.getData().getPub();
            publishConfig.setPubEntity(pubEntity);
            playerInfo.dynamicKey = pubEntity.getDynamic_key();
            playerInfo.dynamicKeyAppId = pubEntity.getDynamic_key_appid();
            playerInfo.userSig = pubEntity.getUserSig();
            playerInfo.privateMapKey = pubEntity.getPrivateMapKey();
            playerInfo.rtmpPubLink = pubEntity.getRtmp_pub_link();
        }
        // Log intervals are read only when the reply has a data section.
        if (pub.getData() != null)
        {
            playerInfo.logColIntsec = pub.getData().getLogcol_intsec();
            playerInfo.logUpIntsec = pub.getData().getLogup_intsec();
        }
        playerInfo.timesec = String.valueOf(pub.getTimesec());
        playerInfo.windowCount = context.getWindowCount();
        playerInfo.isOwner = true;
        playerInfo.isGuest = false;
        // Publishing requires agora data. Without it the step ends in error, but the PlayerBean
        // edits made above remain.
        if (pub.getData() != null && pub.getData().getPub() != null && pub.getData().getPub().getAgora() != null)
        {
            // The old raw player is released first. The settings below are applied after startPlay
            // to whatever getRawPlayer returns at that point, which must be both an RtcBroadcaster
            // and a MicroConnectPlayer, or the casts throw.
            player.getRawPlayer().release();
            // An unknown push type, 7 for example, is passed on as -1.
            PublisherPlayerHelper.switchToPublisher(context.getActivity(), player, toPushCode(pub.getData().getPub().getAgora().getPush_type()));
            player.setFakePlay(playerInfo);
            player.startPlay(playerInfo);
            player.setBusinessType(context.getBusinessType());
            ((RtcBroadcaster) player.getRawPlayer()).setConfig(publishConfig);
            ((RtcBroadcaster) player.getRawPlayer()).setRoom24hMode(true);
            ((RtcBroadcaster) player.getRawPlayer()).setRtmpUrl(playerInfo.rtmpPubLink);
            ((RtcBroadcaster) player.getRawPlayer()).setRoomMode(0);
            ((MicroConnectPlayer) player.getRawPlayer()).microConnect(playerInfo, false);
            // next is called only after every configuration call above has returned.
            next(context);
        } else
        {
            error(context);
        }
    }

    public void onComplete(Object param)
    {
        // The cast checks only against PublishContext; a null param reaches startPublish and ends
        // in error.
        startPublish((T) param);
    }
}
