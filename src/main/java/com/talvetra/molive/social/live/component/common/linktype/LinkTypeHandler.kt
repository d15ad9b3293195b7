package com.talvetra.molive.social.live.component.common.linktype

/**
 * Submits the way a linked user links (video, voice, anonymous) once they chose it in its module.
 */
interface LinkTypeHandler {
    /**
     * pkAction may be null, and momoId is the user whose link type changes.
     */
    fun changeLinkType(linkType: Int, pkAction: String?, momoId: String)

    fun bindLinkTypeModule(linkTypeModule: LinkTypeModule)

    fun detach()
}
