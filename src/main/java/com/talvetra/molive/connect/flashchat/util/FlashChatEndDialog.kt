/*
 * Shows a non-cancelable countdown dialog as a chat nears its end and keeps one CommonDialog
 * instance for it. showEndDialog builds and shows the dialog. showCountdown rewrites its message
 * on each tick while it is visible. dismissDialog and release close it, and release also drops the
 * reference so the next showEndDialog builds a new one.
 */
package com.talvetra.molive.connect.flashchat.util

import com.talvetra.molive.AppManager
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.gui.common.view.dialog.CommonDialog

/**
 * 聊天即将结束的倒计时弹窗
 */
class FlashChatEndDialog {
    /**
     * Kept between calls so later countdown ticks and dismissals reach the same dialog; it is null
     * before the first show and after release.
     */
    private var dialog: CommonDialog? = null

    /**
     * 隐藏弹窗
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }


    /**
     * 显示有限时倒计时弹窗
     */
    fun showEndDialog(seconds: Int, lifeHolder: LifeHoldable, onConfirm: () -> Unit) {
        // Returns early while a dialog is visible, so a repeated call neither stacks a second
        // dialog nor restarts the running one.
        if (dialog?.isShowing == true) return
        dialog = CommonDialog.Builder()
            .setUserId(AppManager.getInstance().userId)
            .setTitle("关注主播无限时畅聊")
            .setMessage("本场聊天即将结束：")
            .setCountdown(seconds)
            .setCancelable(false)
            .setLifeHolder(lifeHolder)
            ?.apply {
                setNegativeText("我再想想")
            }
            ?.apply {
                setPositiveText("关注畅聊")
            }?.apply {
                // Replaces the plain message set above with one that carries the seconds: 5 gives
                // a message ending in "5s".
                setMessage(String.format("本场聊天即将结束：%ds", seconds))
            }?.apply {
                setPositiveListener {
                    onConfirm()
                    dialog?.dismiss()
                }
            }?.apply {
                setNegativeListener {
                    dialog?.dismiss()
                }
            }
        dialog?.show()
    }

    /**
     * Does nothing unless the dialog is showing, so ticks that arrive after a dismissal are
     * dropped.
     */
    fun showCountdown(seconds: Int) {
        if (dialog?.isShowing != true) return
        dialog?.apply {
            setMessage(String.format("本场聊天即将结束：%ds", seconds))
        }
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
