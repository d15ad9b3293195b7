/*
 * Shows a small invitation banner over the live room when hall invitation info is pushed. It shows
 * only for rooms whose profile has link_model 1 and no arena or team PK. The banner is inflated
 * once, added near the top right of the fragment root, filled with the pushed icon and text, and
 * opens the pushed goto action on click. A Handler-posted runnable removes it after the pushed
 * countdown. Each new push restarts that timer, and cancelCountdown drops it.
 */
package com.talvetra.molive.connect.guildhall.invitation

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.ktv.event.AddClearScreenCall
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.sdk.R

class InvitationViewImpl(mLiveActivity: ILiveActivity, mViewHolder: PhoneLiveViewHolder?) : InvitationView {

    val liveActivity: ILiveActivity

    private val viewHolder: PhoneLiveViewHolder?
    private var invitationView: View? = null
    /**
     * Removes the banner from its parent but keeps the inflated view for reuse on the next push.
     * Does nothing if the banner is not attached.
     */
    private val hideRunnable = Runnable {
        val parent = invitationView?.parent
        if (parent is ViewGroup) {
            parent.removeView(invitationView)
        }
    }
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * built on a Looper thread.
     */
    private val handler = Handler()

    init {
        liveActivity = mLiveActivity
        viewHolder = mViewHolder
    }

    private fun attachToLayout(view: View) {
        // Adding only while detached stops repeated pushes from adding it twice; addView throws
        // for a child that already has a parent.
        if (view.parent == null) {
            val width = ScreenUtils.dpToPx(154f)
            val layoutParams = ViewGroup.MarginLayoutParams(width, ScreenUtils.dpToPx(25f))
            layoutParams.topMargin = ScreenUtils.dpToPx(104f) + ScreenUtils.getStatusBarHeight()
            // The right edge sits 10dp from the screen edge. Example: a 1080px screen at 3x
            // density gives width 462 and leftMargin 1080 - 462 - 30 = 588.
            layoutParams.leftMargin = ScreenUtils.getScreenWidth() - width - ScreenUtils.dpToPx(10f)
            // A null holder or root view means the banner is not added.
            viewHolder?.fragmentRootView?.addView(view, layoutParams)
        }
    }

    private fun isInvitationEnabled(profile: RoomProfile.DataEntity?): Boolean {
        // A missing profile gives -1, which disables the banner.
        val linkModel = profile?.link_model ?: -1
        val arena = profile?.arena
        // A missing arena counts as type 0.
        val arenaType = if (profile != null && arena != null) arena.type else 0
        val teamPkType = profile?.teamPkType ?: 0
        //仅link_model为1且没有arena和teamPk时显示
        return linkModel == 1 && arenaType == 0 && teamPkType == 0
    }

    override fun onPrepare() {

    }

    /**
     * Acts only on an already inflated banner. Before the first shown push there is nothing to
     * change.
     */
    override fun updateVisibility(profile: RoomProfile.DataEntity?) {
        if (isInvitationEnabled(profile)) {
            invitationView?.visibility = View.VISIBLE
        } else {
            invitationView?.visibility = View.GONE
        }
    }

    override fun showInvitation(msg: DownProtos.HallUpdateInvitationInfo) {

        // Re-checks the current live profile on every push, so pushes for ineligible rooms are
        // dropped.
        if (!isInvitationEnabled(liveActivity.liveData.profile)) {
            return
        }
        val ifShow = msg.ifShow
        if (ifShow) {
            if (invitationView == null) {
                invitationView = View.inflate(liveActivity.nomalActivity, R.layout.hani_guild_hall_invite_window_view, null)
            }
            val targetView = invitationView ?: return
            targetView.visibility = View.VISIBLE
            attachToLayout(targetView)

            val ivIcon = targetView.findViewById<MoliveImageView>(R.id.iv_icon)
            ivIcon.setImageURI(UriUtils.parse(msg.icon))

            val tvInfo = targetView.findViewById<TextView>(R.id.tv_info)
            tvInfo.text = msg.invitationText
            // The listener is replaced on each push, so a click uses the latest message's
            // gotoAction.
            targetView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    InnerGoto.execute(msg.gotoAction, liveActivity.nomalActivity)
                }
            })
            handler.removeCallbacks(hideRunnable)
            // countdownTime is in seconds: a value of 5 gives a 5000 ms delay. Removing the old
            // callback first keeps only one pending hide, so the newest push sets the deadline.
            handler.postDelayed(hideRunnable, msg.countdownTime * 1000L)
            (CmpDispatcherHelper.getInstanceLive().sendCall(AddClearScreenCall(targetView)))
        } else {
            // With ifShow false the banner is removed at once. A still-queued hide then finds no
            // parent and does nothing.
            val parent = invitationView?.parent
            if (parent is ViewGroup) {
                parent.removeView(invitationView)
            }
        }
    }

    override fun cancelCountdown() {
        handler.removeCallbacks(hideRunnable)
    }


}
