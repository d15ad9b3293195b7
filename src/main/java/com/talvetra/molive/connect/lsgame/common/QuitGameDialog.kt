/*
 * Asks the player to confirm leaving the game. The message names the other side. The confirm
 * button posts OnLSGameQuitEvent only when an ordered LSGameSceneCall returns a non-empty scene
 * id. Both buttons close the dialog, and cancel sends nothing.
 */
package com.talvetra.molive.connect.lsgame.common

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.lsgame.event.LSGameSceneCall
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitEvent
import com.talvetra.molive.connect.lsgame.state.GameIdentity
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.dialog.BaseDialog
import com.talvetra.molive.sdk.R

class QuitGameDialog(context: Context,
                     private val isAnchor: Boolean,
                     private val name: String = "") : BaseDialog(context, R.style.CustomDialog) {


    init {
        setContentView(R.layout.hani_dialog_lsgame_quit_game)
        window?.let {
            val attr = it.attributes
            if (attr != null) {
                attr.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60)
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attr.gravity = Gravity.CENTER
            }
        }
        val textView = findViewById<TextView>(R.id.tv_content)
        val str = ScreenUtils.getString(R.string.hani_lsgame_quit_des)
        // An anchor is shown the user and a viewer is shown the anchor: with isAnchor true and
        // name "abc" the target is "用户abc", and the default empty name leaves just "用户".
        val target = if (isAnchor) "用户$name" else "主播"
        // The resource string is a format pattern whose placeholder takes the target.
        val format = String.format(str, target)
        textView.text = format


        // A null GameIdentity or an empty sceneId skips the quit event, but the dialog is
        // dismissed either way; the cast throws if the call answers with some other type.
        val confirmHandler: (View) -> Unit = {
            val scene = CmpDispatcher.getInstance().sendOrderCall(LSGameSceneCall()) as GameIdentity?
            if (scene != null && !TextUtils.isEmpty(scene.sceneId)) {
                CmpDispatcherHelper.getInstanceLive().sendEvent(
                        OnLSGameQuitEvent())
            }
            dismiss()
        }
        // 确定
        this.findViewById<TextView>(R.id.btn_confirm).setOnClickListener(QuitClickListener(confirmHandler))
        // 取消
        this.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MomoAutoTrackerHelper.trackViewOnClick(view)
                dismiss()
            }
        })
    }

}
