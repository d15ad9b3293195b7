/*
 * Attaches the view to the window view, then raises its container to the front; a null view or
 * window view skips both.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import android.view.View
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2

internal class ViewBringToFrontTask(private val view: View?, private val callback: GuildHallWindowView2?) : Runnable {
  override fun run() {
    view?.let {
      callback?.attachView(it)
      callback?.layoutContainer?.bringToFront()
    }
  }
}
