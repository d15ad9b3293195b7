/*
 * Shows a bottom-anchored card dialog with a fixed avatar image and a report action for the given
 * user. Tapping report first stops the signed-in user from reporting themselves, showing a toast
 * instead. Otherwise submitReport picks star or user reporting through CommonBridger, and the
 * dialog closes. Guests are sent to login instead of reporting.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.bridge.BridgeManager
import com.talvetra.molive.bridge.CommonBridger
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.NeedLoginEvent
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.gui.common.view.dialog.BaseDialog
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.sdk.R

class ReportUserCardDialog(
    context: Context,
    private val mUserInfo: UserCardBuilder?,
    private val mSource: String?,
) : BaseDialog(context, R.style.CustomDialog) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.layout_dialog_mask_card)

        // window!! throws if the dialog has no window. The width matches the parent and the height
        // wraps the layout content.
        val mLayoutParams = window!!.attributes
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        mLayoutParams.flags =
            mLayoutParams.flags or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        window?.attributes = mLayoutParams

        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)

        findViewById<MoliveImageView>(R.id.iv_img).setImageURI(
            UriUtils.parseUri(
                "https://static.example/s1/u/eigcgfecj/hall_mask_avatar_2.png"
            )
        )
        findViewById<View>(R.id.user_card_tv_report).setOnClickListener {
            // A self report leaves the dialog open; any other tap submits and then dismisses.
            if (isSelfUser()) {
                ToastUtils.show(ScreenUtils.getString(R.string.user_card_report_self))
                return@setOnClickListener
            }
            submitReport()
            dismiss()
        }
    }

    private fun submitReport() {
        // Guests post a login request event and close the dialog without reporting.
        if (AccountManager.isGuest()) {
            EventCenter.post(NeedLoginEvent("honey_vistor_user_card_report"))
            dismiss()
            return
        }

        val userId: String? = resolveUserId()
        // An empty id ends the report silently, including the empty string that resolveUserId
        // returns when mUserInfo is null. The click handler still closes the dialog.
        if (TextUtils.isEmpty(userId)) {
            return
        }

        val userInfo = mUserInfo ?: return

        // Star users get the short report. Other users also send the message content, time, type
        // and id, with a null time sent as 0L and a null type sent as 0.
        if (userInfo.isStar()) {
            val commonBridger = BridgeManager.obtianBridger(CommonBridger::class.java)
            commonBridger.reportStar(
                ScreenUtils.getActivityContext(context), userInfo.getRoomId(), userId,
                userInfo.getShowId(), mSource
            )
        } else {
            val commonBridger = BridgeManager.obtianBridger(CommonBridger::class.java)
            commonBridger.reportUser(
                ScreenUtils.getActivityContext(context), userInfo.getRoomId(), userId,
                userInfo.getShowId(), mSource,
                userInfo.getContentText(),
                userInfo.getMessageTime() ?: 0L,
                userInfo.getMessageType() ?: 0,
                userInfo.getMessageId()
            )
        }
    }

    private fun isSelfUser(): Boolean {
        // Returns false when mUserInfo is null; otherwise it compares the signed-in account id
        // with the card's account id.
        return mUserInfo?.let { userInfo ->
            val activeUserId: String? = AccountManager.getMomoId()
            return activeUserId == userInfo.getAccountId()
        } ?: return false
    }

    private fun resolveUserId(): String? {
        // Prefers the account id and falls back to getUserId when the account id is empty.
        val userInfo = mUserInfo ?: return ""
        return if (!TextUtils.isEmpty(userInfo.getAccountId())) {
            userInfo.getAccountId()
        } else userInfo.getUserId()
    }
}
