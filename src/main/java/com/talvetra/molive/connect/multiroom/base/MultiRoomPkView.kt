/*
 * Callbacks that MultiRoomPkPresenter drives to show, update or refresh PK data and to report
 * missing multi-PK data. The presenter uses the two queries to skip content-activity updates and
 * to decide between updating and redisplaying.
 */
package com.talvetra.molive.connect.multiroom.base

import com.talvetra.molive.api.beans.RoomContentActivityPKInfo
import com.talvetra.molive.api.beans.RoomMultiPKInfo
import com.talvetra.molive.common.mvp.BaseView

interface MultiRoomPkView : BaseView {
    fun showContentActivityPk(info: RoomContentActivityPKInfo?)

    fun showMultiPk(info: RoomMultiPKInfo?)

    fun updateContentActivityPk(info: RoomContentActivityPKInfo?)

    fun updateMultiPk(info: RoomMultiPKInfo?)

    fun refreshMultiPk(info: RoomMultiPKInfo?)

    fun onMultiPkEmpty()

    fun refreshPkUsers()

    fun isPkPanelShowing(): Boolean

    fun isPkEnded(): Boolean
}
