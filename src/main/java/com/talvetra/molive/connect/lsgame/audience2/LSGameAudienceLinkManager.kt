/*
 * Passes a player's link connection callbacks on to a LinkCallback for the game audience side. The
 * init block registers playerListener on the player given to the constructor. Join failures and
 * disconnects are posted to the main thread before listener is told, while onChannelAdd calls
 * listener directly on whatever thread the player uses. A successful join asks requestFactory to
 * start publishing, and a switch request replaces player through PlayerSwitchHelper and restarts
 * playback with the old player's info. masterConnected and surfaceView are shared state, set when
 * the master's stream arrives; masterConnected is cleared on disconnect.
 */
package com.talvetra.molive.connect.lsgame.audience2

import android.view.SurfaceView
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.connect.lsgame.common.LSGameStartHelper
import com.talvetra.molive.connect.lsgame.state.GameState
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.permission.ComponentEventHub
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.media.player.ILivePlayer

class LSGameAudienceLinkManager(player:DecoratePlayer, private val data:GameState,private val permissionManager: ComponentEventHub,private val requestFactory: LSGameStartHelper?) {

    private var player:DecoratePlayer? = player
    private var surfaceView:SurfaceView? = null
    private var masterConnected =false
    /**
     * Receiver of link results; every call to it goes through ?., so while it is null the events
     * are dropped without error.
     */
    private var listener:LSGameAudienceLinkManager.LinkCallback? = null

    fun getListener(): LSGameAudienceLinkManager.LinkCallback? {
        return listener;
    }

    fun reset() {
        
    }

    private val playerListener = object : ILivePlayer.ConnectListener{
        override fun onConnected(create: Boolean) {
        }

        override fun onJoinFail(user: Long) {
            MainThreadExecutor.post(object :Runnable{
                override fun run() {
                    listener?.onJoinFail()
                }

            })
        }

        override fun onTrySwitchPlayer(playerType: Int) {
            Logger.d("LSGameAudienceLinkManager", "onTrySwitchPlayer run() = playerType : $playerType")
            // Read before the switch, because player is overwritten on the next line and the new
            // instance needs the same info passed to startPlay.
            var playerInfo = this@LSGameAudienceLinkManager.player?.playerInfo
            this@LSGameAudienceLinkManager.player = com.talvetra.molive.connect.common.PlayerSwitchHelper.switchPlayer(
                data?.profile?.roomid, requestFactory?.getComponent()?.getActivity(), this@LSGameAudienceLinkManager.player, playerType
            )
            this@LSGameAudienceLinkManager.player?.startPlay(playerInfo)
        }


        override fun onJoinSuccess(user: Long) {
            // The start-publish request is sent only when push_type is non-null; that value goes
            // in as the last argument, with 0 fixed as the third.
            data?.profile?.agora?.push_type?.let {
                requestFactory?.requestStartPub(data?.profile?.roomid, data?.webUrl,0, it)?.postHeadSafe(
                    ResponseCallback())
            }
        }

        override fun onDisConnected(stop: Boolean, closeReason: Int) {
            MainThreadExecutor.post(object :Runnable{
                override fun run() {
                    // Cleared inside the posted runnable, so the flag changes on the main thread
                    // just before onDisconnected runs.
                    masterConnected =false
                    listener?.onDisconnected()
                }

            })
        }

        override fun onChannelAdd(userId: Int, view: SurfaceView?) {
            Logger.d("LSGameAudienceLinkManager", "onChannelAdd : $userId")
            // only the master's stream is taken as the remote view
            data?.profile?.agora?.master_momoid?.takeIf { it==userId.toString() }?.apply {
                // Reached only when master_momoid equals userId as a decimal string: userId 123
                // matches "123", and a null master_momoid skips the block.
                masterConnected = true
                surfaceView = view
                listener?.onRemoteView(view)
            }
        }

        override fun onChannelRemove(encryptUserId: Int) {
        }

    }

    init {
        // The listener is attached once, here at construction; reset is empty and detaches
        // nothing.
        if (player!==null){
            player.setConnectListener(playerListener)
        }
    }


    /**
     * Callbacks fed by playerListener: a failed join, the master's remote view (which may be null)
     * and a disconnect.
     */
    interface LinkCallback{
        fun onJoinFail()
        fun onRemoteView(view: SurfaceView?)
        fun onDisconnected()
    }
}
