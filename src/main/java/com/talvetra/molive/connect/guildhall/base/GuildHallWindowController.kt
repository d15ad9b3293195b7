/*
 * Guild-hall specialization of WindowContainerController, typed with GuildHallRole,
 * GuildHallWindowView and GuildHallUserRoom. It adds private helpers: a confirm dialog that sets a
 * flag, a follow callback that reverts the follow state on error 400, a list-dialog selection
 * listener that hands the chosen item to handleMenuItem, and a null-tolerant invalidate task.
 */
package com.talvetra.molive.connect.guildhall.base

import android.app.AlertDialog
import android.view.View
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.UserRelationFollow
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener

class GuildHallWindowController public constructor(private val liveActivity: ILiveActivity, phoneLiveViewHolder: PhoneLiveViewHolder, windowContainerView: WindowContainerView, mainRole: GuildHallRole, defaultLayoutType: Int) : WindowContainerController<GuildHallRole, GuildHallWindowView, GuildHallUserRoom>(liveActivity, phoneLiveViewHolder, windowContainerView, mainRole, defaultLayoutType) {

    /**
     * Set to true only from the dialog's OK button. Nothing in this class resets it.
     */
    private var confirmed = false

    // 点击后弹出确认框，确定后标记为已确认
    private val confirmClickListener = View.OnClickListener {
        showConfirmDialog { confirmed = true }
    }

    /**
     * Built on the activity's nomalActivity. onConfirm runs only for OK; Cancel does nothing
     * beyond the dialog's default dismissal.
     */
    private fun showConfirmDialog(onConfirm: () -> Unit) {
        AlertDialog.Builder(liveActivity.nomalActivity)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
                .show()
    }

    // 关注请求返回400时恢复为未关注
    private fun createFollowCallback(view: GuildHallWindowView) = object : ResponseCallback<UserRelationFollow>() {
        override fun onError(ec: Int, em: String?) {
            // The base error handling runs for every code before the 400 check.
            super.onError(ec, em)
            if (ec == 400) {
                view.setMFollow(false)
            }
        }
    }

    // 选中列表项后交给窗口处理并关闭弹窗
    private fun createItemSelectedListener(items: List<String>, dialog: ListDialog, view: GuildHallWindowView) = OnItemSelectedListener { position ->
        handleMenuItem(items[position], view)
        dialog.dismiss()
    }

    /**
     * A null view makes the task do nothing.
     */
    private fun createInvalidateTask(view: View?) = Runnable {
        view?.invalidate()
    }
}
