/*
 * Extends the list observer with a uid-to-view cache. Views are stored as they are bound, dropped
 * when their item is removed and cleared on release, so subclasses can reach a window's view by
 * uid.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.text.TextUtils
import android.view.View
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

open class ViewCacheObserver : ListObserver<WindowData>() {

    val viewMap : HashMap<String, View> = HashMap<String, View>()

    override fun setMediaWrapper(mediaWrapper: MediaWrapper?) {
        super.setMediaWrapper(mediaWrapper)
    }

    override fun onItemRemoved(uid: String?, position: Int) {
        super.onItemRemoved(uid, position)
        viewMap.remove(uid)
    }

    override fun onViewBound(uid: String?, view: View?) {
        super.onViewBound(uid, view)
        // Empty or null uids and null views are not cached. A later bind for the same uid replaces
        // the earlier view.
        if(!TextUtils.isEmpty(uid)&&view !=null){
            viewMap[uid!!] = view
        }
    }

    /** A value that one of the windows shows (named by its string resource) changed. */
    open fun onValueChanged(value: String?, keyRes: Int) {
    }

    override fun release() {
        super.release()
        viewMap.clear()
    }


}
