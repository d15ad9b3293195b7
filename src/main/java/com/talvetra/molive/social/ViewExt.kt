/*
 * Visibility and layout shortcuts for views that may be null. When the receiver is null, each one
 * does nothing.
 */
package com.talvetra.molive.social

import android.view.View
import android.view.ViewGroup

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.visible() = show()

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.hide() = gone()

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

/** Gives the view this margin on every side. */
fun View?.setMargins(margin: Int) {
    // Returns without changes when the view is null or its layout params carry no margins.
    val params = this?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(margin, margin, margin, margin)
    // Assigning the params back makes the view request a new layout. Editing them in place would
    // not.
    layoutParams = params
}

fun View?.updateWidth(width: Int) {
    val params = this?.layoutParams ?: return
    params.width = width
    layoutParams = params
}
