/*
 * Null-tolerant online checks: a null publisher or media wrapper gives false, and otherwise each
 * method returns that object's own online state unchanged.
 */
package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

/**
 * 连线状态检查器
 *
 */
object ConnectStateChecker {

    /**
     * 发布者是否在线
     */
    fun isPublisherOnline(slaverPublisher: SlaverPublisher?): Boolean {
        return slaverPublisher?.isOnline ?: false
    }

    /**
     * 媒体流是否在线
     */
    fun isMediaOnline(member: MediaWrapper?): Boolean {
        return member?.isOnline() ?: false
    }
}
