/*
 * Attaches click listeners to layout windows and sends each click either straight to a
 * ClickManager action or into a bottom pop menu built from that manager's menu items. A click
 * reaches onWindowClicked, which decides by whether the window is occupied and by the role and
 * link state held in the WindowDataSource given through setWindowData. The click paths assert the
 * ClickManager is non-null, so setClickManager must run before clicks arrive. The open menu is
 * kept in popDialog so that dismissPopDialog, destroy and the menu's own item listener can each
 * close it and clear the reference.
 */
package com.talvetra.molive.connect.flashchat.clicker

import android.app.Activity
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.connect.flashchat.view.BottomPopData
import com.talvetra.molive.connect.flashchat.view.CommonBottomPopDialog
import com.talvetra.molive.connect.flashchat.view.CommonBottomPopDialogBuilder
import com.talvetra.molive.connect.flashchat.view.FlashChatDataListener
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickHandler
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource

/**
 * The Activity is used only to reach a FragmentActivity's support fragment manager when the menu
 * is shown.
 */
class FlashChatClickHandler(private val activity: Activity) : ClickHandler {

    private var clickManager: ClickManager? = null
    private var popDialog: CommonBottomPopDialog? = null
    /**
     * Passed unchanged as the selfWindowData or data argument of every ClickManager call made
     * here; it is not the clicked window's data.
     */
    private var windowData: WindowDataSource? = null

    override fun dismissPopDialog() {
        // dismissAllowingStateLoss avoids the fragment state-loss exception when this runs after
        // the activity has saved its state.
        popDialog?.dismissAllowingStateLoss()
        popDialog = null
    }


    override fun setWindowViews(windows: SparseArray<WindowView<WindowData>>) {
        Logger.d("NEW_LINK", "setWindowViews run !!!!!!!!!!")
        for (i in 0 until windows.size()) {
            val windowView = windows.valueAt(i)

            // Windows with NO_GRAVITY get no listener, so clicking them does nothing.
            if (windowView.getGravity() != Gravity.NO_GRAVITY) {
                // The listener captures its own windowView, so each click routes the window it was
                // attached to, and a later call replaces the earlier listener.
                windowView.getContainerView()?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        MomoAutoTrackerHelper.trackViewOnClick(v)
                        onWindowClicked(windowView)
                    }
                })
            }
        }
    }

    fun onWindowClicked(
        windowView: WindowView<WindowData>
    ) {
        val windowData = windowView.getWindowData()

        // A window counts as occupied only when it has data with a non-empty momoid.
        if (windowData != null && !TextUtils.isEmpty(windowData.momoid)) {
            if (this.windowData != null && clickManager != null) {
                if (isSlaverUnlinked(this.windowData!!)) { // 普通用户 未连线
                    clickManager!!.onClick("查看资料卡", windowView, this.windowData)
                    return
                }
                // 连线用户或主播弹出操作菜单
                if (isSlaverLinked(this.windowData!!) || isAnchor(this.windowData!!)) {
                    showPopDialog(windowView)
                }
            }
            // Occupied windows never fall through to the apply branch, even when no role case
            // matched or the sources were unset.
            return
        }

        // 空位置申请连线，0 号位除外
        if (windowData == null || windowData.positionIndex != 0) {
            // A window with no data also counts as empty; for example, an empty window at
            // positionIndex 2 sends "申请连线", while one at 0 does nothing.
            clickManager!!.onClick("申请连线", windowView, this.windowData)
        }
    }

    override fun setClickManager(clickManager: ClickManager) {
        this.clickManager = clickManager
    }

    override fun setWindowData(windowData: WindowDataSource) {
        this.windowData = windowData
    }

    override fun destroy() {
        popDialog?.also {
            // Dismissed only while it is showing; the reference is cleared either way.
            if (it.isDialogShowing()) {
                it.dismiss()
            }
        }
        popDialog = null
        // In FlashChatClicker this goes on to release its presenter.
        clickManager?.release()
    }

    fun showPopDialog(windowView: WindowView<WindowData>) {
        // Returns silently when the activity is not a FragmentActivity, so no menu appears.
        val manager: FragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val cluckItems = clickManager!!.getMenuItems(windowView, windowData)
        // A null or empty list shows no menu; FlashChatClicker returns one, for example, when a
        // slaver taps someone else's window.
        if (cluckItems == null || cluckItems.isEmpty()) return
        val items = cluckItems.mapIndexed { index, content ->
            BottomPopData(content, index)
        }
        val dialog = CommonBottomPopDialogBuilder()
            .setItems(items)
            .setCanceledOnTouchOutside(true)
            .setListener(object : FlashChatDataListener {
                // The chosen label goes back as the action string, so menu labels double as the
                // keys onClick matches on.
                override fun onFlashChatData(item: BottomPopData) {
                    clickManager!!.onClick(item.content, windowView, windowData)
                    popDialog?.dismiss()
                    popDialog = null
                }
            })
            .build()
        // Stored before showing so that dismissPopDialog or destroy can close it at any time.
        popDialog = dialog
        dialog?.show(manager, "")
    }

    /**
     * A slaver that is connecting but not yet linked matches neither this nor isSlaverLinked, so
     * clicking its occupied window does nothing.
     */
    fun isSlaverUnlinked(mWindowData: WindowDataSource): Boolean {
        return mWindowData.getRole() == ITemplate.Role.Slaver && !mWindowData.isLinked() && !mWindowData.isConnecting()
    }

    fun isSlaverLinked(mWindowData: WindowDataSource): Boolean {
        return mWindowData.getRole() == ITemplate.Role.Slaver && mWindowData.isLinked()
    }

    fun isAnchor(mWindowData: WindowDataSource): Boolean {
        return mWindowData.getRole() == ITemplate.Role.Anchor
    }
}
