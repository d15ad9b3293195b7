package com.talvetra.molive.api.extension

import com.talvetra.molive.api.beans.RoomProfileLink

/** The canvas of a link, when its profile gives one. */
class LinkCanvas(val canvasWidth: Int?, val canvasHeight: Int?)

/** The link profile's canvas: none is given here, so the default canvas applies. */
val RoomProfileLink.DataEntity.extObj: LinkCanvas?
    get() = null
