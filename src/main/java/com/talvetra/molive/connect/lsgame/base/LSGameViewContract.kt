/*
 * Declares what a game presenter exposes: setters for room data, URLs and product, component
 * binding, layout refresh and hiding, a JS call and release.
 */
package com.talvetra.molive.connect.lsgame.base

import com.talvetra.molive.api.beans.ProductListItem
import com.talvetra.molive.api.beans.RoomProfile.DataEntity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.connect.lsgame.state.GameIdentity

interface LSGameViewContract : IView {

    fun getGameModel(): GameIdentity
    fun callJs(json: String?)
    fun setRoomData(data: DataEntity)
    fun setRoomIds(webUrl: String?, luaUrl: String?)
    fun setProductItem(item: ProductListItem?)
    fun bindComponent(component: AbsComponent<*>)

    fun refreshLayout()
    fun onRelease()
    fun hideLayout()
}
