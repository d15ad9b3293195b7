package com.talvetra.molive.social

import android.view.View
import android.view.ViewGroup

/**
 * removeFromParent does nothing for a null view or a parent that is not a ViewGroup.
 */
object SocialViewUtils {
    /** Takes the view out of the layout it is in, if any. */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
