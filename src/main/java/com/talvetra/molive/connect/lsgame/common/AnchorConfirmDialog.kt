/*
 * Asks the anchor to agree to start a game and reports the answer with StartConfirmRequest. The
 * init block sizes the window, parses the action JSON into four id strings, shows a ten-second
 * countdown on the cancel button, wires both buttons and only then starts the timer. The timer,
 * the cancel listener and the confirm handler all read the same local id strings, so every request
 * carries whatever parsing stored. Timeout, cancel and a confirm while gift resources are not
 * ready all send "1"; a confirm with resources ready sends "2" or "3" from the iv_select state.
 */
package com.talvetra.molive.connect.lsgame.common

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.StartConfirmRequest
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.dialog.BaseDialog
import com.talvetra.molive.gui.common.view.gift.GiftResourceManager
import com.talvetra.molive.sdk.R
import org.json.JSONObject

class AnchorConfirmDialog(context: Context, action: String) : BaseDialog(context, R.style.CustomDialog) {
    init {
        this.setContentView(R.layout.hani_dialog_lsgame_anchor_confim)
        val dialogWindow = this.window
        if (dialogWindow != null) {
            val attributes = dialogWindow.attributes
            if (attributes != null) {
                // Width is the screen width minus 60dp; -2 is WRAP_CONTENT for the height and 17
                // is Gravity.CENTER.
                attributes.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60)
                attributes.height = -2
                attributes.gravity = 17
            }
        }

        // These start empty and are filled by the parse below; the lambdas capture the variables
        // themselves, so they see the parsed ids, and malformed JSON leaves every request with
        // empty ids.
        var tradeNo = ""
        var roomId = ""
        var momoId = ""
        var productId = ""
        // Runs for 10 s with 1 s ticks; on finish it sends the same "1" request as the cancel
        // button and closes the dialog.
        val timer = object : CountDownTimer(10000L, 1000L) {
            override fun onFinish() {
                StartConfirmRequest(roomId, tradeNo, "1", "", productId, momoId).postHeadSafe(ResponseCallback())
                this@AnchorConfirmDialog.dismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                val cancelButton = this@AnchorConfirmDialog.findViewById<TextView>(R.id.btn_cancel)
                val builder = StringBuilder()
                builder.append("我不想玩（")
                // Integer division truncates, so 7400 ms left shows as "我不想玩（7s）".
                builder.append(millisUntilFinished / 1000L)
                builder.append("s）")
                cancelButton.text = builder.toString()
            }
        }


        try {
            val lsJsonObject = JSONObject(action)
            // optString returns an empty string for a missing key, so only malformed JSON reaches
            // the catch.
            val title = lsJsonObject.optString("msg")
            tradeNo = lsJsonObject.optString("tradeNo")
            roomId = lsJsonObject.optString("roomid")
            momoId = lsJsonObject.optString("momoid")
            productId = lsJsonObject.optString("productId")
            val titleView = this.findViewById<TextView>(R.id.tv_title)
            titleView.text = "同意开启游戏"
            val contentView = this.findViewById<TextView>(R.id.tv_content)
            contentView.text = title

        } catch (e: Exception) {
            Logger.e("LIVE_EVENT_GOTO_HELPER", e)
        }

        val selectContainer = this.findViewById<LinearLayout>(R.id.select_container)
        selectContainer.setVisibility(View.GONE)


        // The timer is cancelled first so that onFinish cannot send a second request after this
        // one.
        val confirmHandler: (View) -> Unit = {
            timer.cancel()
            if (!GiftResourceManager.isResourceReady()) {
                ToastUtils.show("资源加载中")
                StartConfirmRequest(roomId, tradeNo, "1", "", productId, momoId).postHeadSafe(ResponseCallback())
            } else {
                val selectView = this@AnchorConfirmDialog.findViewById<ImageView>(R.id.iv_select)
                val tag = if (selectView.isSelected) "3" else "2"
                StartConfirmRequest(roomId, tradeNo, tag, "", productId, momoId).postHeadSafe(ResponseCallback())
            }
            dismiss()
        }

        this.findViewById<TextView>(R.id.btn_confirm)
                .setOnClickListener(ConfirmClickListener(confirmHandler))

        this.findViewById<TextView>(R.id.btn_cancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        MomoAutoTrackerHelper.trackViewOnClick(view)
                        StartConfirmRequest(roomId, tradeNo, "1", "", productId, momoId).postHeadSafe(ResponseCallback())
                        this@AnchorConfirmDialog.dismiss()
                        timer.cancel()
                    }
                })

        // Started last, after the ids are parsed and both buttons are wired.
        timer.start()
    }
}
