/*
 * Media template listener that stops the fulltime master SDK whenever the media template reports
 * an error, then returns whatever the base onError returns.
 */
package com.talvetra.molive.connect.flashchat.anchor

import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.template.ErrorType
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.template.MediaTemplateListener

class AnchorMediaTemplateListener(private val fulltimeSdk: FulltimeMasterSdk<MediaSdkChainData>) : MediaTemplateListener<MediaSdkChainData>() {

    override fun onError(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>, type: ErrorType): Boolean {
        fulltimeSdk.stop()
        return super.onError(mediaSdkTemplate, type)
    }
}
