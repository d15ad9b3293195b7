/*
 * Exposes one nullable Rect, so readers must handle the null case.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.graphics.Rect

interface GamerRectProvider {
    val rect: Rect?
}
