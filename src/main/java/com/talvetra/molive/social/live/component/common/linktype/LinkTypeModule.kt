package com.talvetra.molive.social.live.component.common.linktype

import android.content.Context
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.observer.link.ILinkTypeObserver
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper

/**
 * A link's module for its user's own link type (the media SDK's link): added to the link, it binds its handler, which
 * submits the type the user chooses; released with the link, the handler lets go.
 */
class LinkTypeModule(
    private val context: Context?,
    private val linkConfig: LiveRoomHolder?,
    private val handler: LinkTypeHandler
) : ILinkTypeObserver<MediaSdkWrapper> {
    init {
        // Bound as soon as the module is made, so the handler knows its module before any choice
        // comes in.
        handler.bindLinkTypeModule(this)
    }

    /** The user chose this link type for themself. */
    fun changeSelfLinkType(linkType: Int) {
        // No PK action goes with a user's own choice, and the id is the signed-in account's.
        handler.changeLinkType(linkType, null, AccountManager.getMomoId())
    }

    /**
     * Released with the link, so the handler stops with it.
     */
    override fun release() {
        handler.detach()
    }
}
