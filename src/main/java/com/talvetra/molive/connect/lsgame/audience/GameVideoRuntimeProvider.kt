/*
 * Supplies the video game runtime with the account's momo id and a base info config. The config is
 * the owning flow's baseInfoConfig when that is non-empty, and otherwise the string held in
 * baseInfoRef, which VideoEffectLoadListener sets to "{}".
 */
package com.talvetra.molive.connect.lsgame.audience

import android.text.TextUtils
import com.talvetra.mgs.sdk.videogame.VideoRuntimeProvider
import com.talvetra.mgs.sdk.videogame.bridge.VideoCVType
import com.talvetra.molive.account.AccountManager
import kotlin.jvm.internal.Ref

class GameVideoRuntimeProvider(
    private val parent: VideoEffectLoadListener.VideoEffectLoadCallbackImpl,
    private val baseInfoRef: Ref.ObjectRef<String>
) :
    VideoRuntimeProvider {
    override fun onReceiveCvRequest(type: VideoCVType?, fps: Int) {
    }

    override fun onReceiveSdkError(error: String?) {
    }

    override fun getBaseInfoConfig(): String {
        // The owner's config is read again on every call, so a value the flow sets after the
        // runtime was created is still picked up.
        return if (!TextUtils.isEmpty(parent.listener.owner.baseInfoConfig)) {
            parent.listener.owner.baseInfoConfig ?: ""
        } else {
            baseInfoRef.element
        }

    }

    override fun getMomoId(): String {
        return AccountManager.getMomoId()
    }
}
