/*
 * Callback that receives a new position and size as a Rect.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.graphics.Rect

interface OnRectChangedListener {

    /**
     * 位置尺寸变化通知
     */
    fun onRectChanged(position: Rect)
}
