/*
 * Base presenter for guild hall conference windows that binds each window with PK visibility and
 * its index.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.content.Context
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.presenter.BaseWindowPresenter
import com.talvetra.molive.livesdk.layouter.view.WindowView

abstract class ConferenceWindowPresenter<D : WindowData, W : WindowView<D>>(
    context: Context,
    val liveActivity: ILiveActivity?
) : BaseWindowPresenter<ConferenceItemEntity, GuildHallWindowView2>(context), IdListProvider {


    override fun bindWindow(windowView: GuildHallWindowView2, index: Int) {
        // PK visibility defaults to true when the activity or its PK view model is missing. It is
        // set before the base bind, and the index is set after.
        windowView.setPkVisible(liveActivity?.getPkViewModel()?.visible ?: true)
        super.bindWindow(windowView, index)
        windowView.setIndex(index)
    }
}
