/*
 * Turns a game's video effect bean into a running video runtime for the audience flow. onLoad
 * checks the bean, and a null bean or one with an empty id sends OnLSGameQuitEvent, which
 * LSGameAudienceComponent handles as a game quit, along with a log line and a toast. A valid bean
 * is loaded through the "game" VideoEffectLoader with a nested callback. Once loaded, that
 * callback builds a runtime for the video's holyGiftId and hands it to the owner.
 */
package com.talvetra.molive.connect.lsgame.audience

import android.text.TextUtils
import com.talvetra.molive.api.beans.VideoEffectBean
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitEvent
import com.talvetra.mgs.sdk.videogame.VideoEffectRuntimeFactory
import com.talvetra.molive.foundation.loader.ResourceLoader
import com.talvetra.molive.foundation.loader.ResourceLoader.VideoBean
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.effect.VideoEffectLoader
import com.talvetra.molive.gui.common.videogift.VideoEffectManager.VideoEffectListener
import kotlin.jvm.internal.Ref

class VideoEffectLoadListener(
    val owner: AudienceFlow
) : VideoEffectListener {
    override fun onLoad(videoEffectBean: VideoEffectBean?) {
        if (videoEffectBean == null || TextUtils.isEmpty(videoEffectBean.id)) {
            CmpDispatcherHelper.getInstanceLive().sendEvent(OnLSGameQuitEvent())
            // The logged effectId comes from the owner's current control message and may be null.
            Logger.d("LSGameAudienceFlowManager", "获取礼物信息失败 effectId : ${owner.lsGameControl?.msg?.effectId}")
            ToastUtils.show("获取游戏参数错误")
            return
        }

        VideoEffectLoader.getInstance("game").load(videoEffectBean, VideoEffectLoadCallbackImpl(this))
    }

    class VideoEffectLoadCallbackImpl(val listener: VideoEffectLoadListener) :
        ResourceLoader.VideoEffectLoadCallback {
        override fun onLoaded(video: VideoBean?) {
            // When the loaded video or its holyGiftId is null, no runtime is created and the
            // owner's proxy is not set.
            video?.holyGiftId?.let { holyGiftId: String ->
                // default base info, used when the flow has none of its own
                val baseInfoRef = Ref.ObjectRef<String>()
                // This "{}" is what GameVideoRuntimeProvider returns whenever the owner's
                // baseInfoConfig is empty.
                baseInfoRef.element = "{}"
                listener.owner.setMGiftMMBaseInfoWrapperProxy(
                    VideoEffectRuntimeFactory.create(holyGiftId, GameVideoRuntimeProvider(this, baseInfoRef))
                )
            }
        }

        override fun onFail(msg: String?) {
        }

        override fun onStart() {
        }
    }
}
