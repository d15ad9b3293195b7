/*
 * Window slot that shows one conference entry in a MultiRoomWindowView, created with the item and
 * reused for every bind. Binding an entry that has a user id fills the view. A null entry, or one
 * without an id, puts the view back into its empty waiting state, which is what clearWindow also
 * does.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView
import com.talvetra.molive.livesdk.layouter.view.WindowView

class LinkWindowItem constructor(context: Context,
                                 index: Int,
                                 private val isAnchor: Boolean)
    : WindowView<ConferenceItemEntity>(context, index) {
    private val windowView = MultiRoomWindowView(context)

    fun getWindowView() = windowView

    override fun bindData(entity: ConferenceItemEntity?) {
        super.bindData(entity)

        if (entity != null && !TextUtils.isEmpty(entity.getMomoid())) {
            // An entry not marked as followed is set to 1 when the shared follow map in LinkData
            // holds true for its id; this changes the entry itself.
            if (entity.getFollow() == 0) {
                val manager = LinkData.getInstance()
                val followingRecord = manager.userFollowMap
                if (followingRecord[entity.getMomoid()] == true) {
                    entity.setFollow(1)
                }
            }
            getView().bindEntity(entity, true)
            if (isAnchor) {
                getView().mute = entity.getMute_type()
            }
        } else {
            getView().showWaitEmpty()
        }
    }

    override fun getContainer(): ViewGroup? = getWindowView() as ViewGroup

    override fun clearWindow() {
        windowView?.showWaitEmpty()
    }

    override fun getView() = windowView

    override fun setMuteState(state: Int) { windowView.mute = state }
}
