package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.template.MediaTemplateObserver

internal class MediaTemplateListener(private val presenter: MultiRoomLinkPresenter) : MediaTemplateObserver<MediaSdkChainData>() {

    /**
     * Both handlers return true and defer exiting or closing until releaseLink calls back.
     */
    override fun onMediaStarted(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>): Boolean {
        presenter.releaseLink(1) {
            presenter.exitLink(5, 1)
        }
        return true
    }

    /**
     * A stop closes the link with reason 4 (releaseLink) and then finishes the room, without going
     * back to the anchor's own room as exiting does.
     */
    override fun onMediaStopped(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>): Boolean {
        presenter.releaseLink(4) {
            presenter.resetLinkView()
        }
        return true
    }
}
