/*
 * Handler that holds SlayManager weakly, so a pending message does not keep the manager alive.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.os.Handler
import java.lang.ref.WeakReference

open class WeakContextHandler(manager:SlayManager) : Handler() {
    protected val contextRef: WeakReference<SlayManager> = WeakReference(manager)

}
