/*
 * Declares the placeholder shown on a gamer seat: its background, container and text, plus extra
 * params, audio volume weights and a mute icon. onClear is where an implementer must release its
 * resources.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.sdk.R

interface GamerPlaceholderView : IView, BaseView {

    /**
     * Every parameter has a default, and both drawables default to transparent, so callers pass
     * only the values they change.
     */
    fun updatePlaceHolder(backgroundResId: Int = R.drawable.transparent,
                          showContainerResId: Int = R.drawable.transparent,
                          showContainerVisibility: Int = -1,
                          text: String = "")

    fun setExtraParams(extraParams: Map<String, String>)

    /**
     * The array may be null, and implementers must accept that.
     */
    fun onVolumeWeights(audioVolumeWeights: Array<AudioVolumeWeight>?)

    /** The cross-server mute icon on the seat at this position (-1: none). */
    fun setConnectMask(iconResId: Int, position: Int)

    /** 相关资源务必要在此处释放 */
    fun onClear()
}
