package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.sdk.R

interface GamerPlaceholderView : IView, BaseView {

    /** 显示占位图 */
    fun showPlaceHolder(layoutResId: Int, gravity: Int)

    /**
     * Each default is either a transparent drawable, -1 or an empty string.
     */
    fun updatePlaceHolder(backgroundResId: Int = R.drawable.transparent,
                          showContainerResId: Int = R.drawable.transparent,
                          showContainerVisibility: Int = -1,
                          userName: String = "")

    fun setExtraParams(extraParams: Map<String, String>)

    fun onVolumeWeights(audioVolumeWeights: Array<AudioVolumeWeight>)

    /** 相关资源务必要在此处释放 */
    fun onClear()
}
