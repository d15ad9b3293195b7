/*
 * The contract GuideComponent drives. Attach and detach bracket the lifecycle, and three calls
 * start the anchor, anchor-link and linked-user guides.
 */
package com.talvetra.molive.connect.flashchat.c

import com.talvetra.molive.common.component.common.IView

interface UserGuideView : IView {

    fun attachView()

    fun showAnchorGuide()

    fun showAnchorLinkGuide()

    fun showSlaverLinkGuide()

    fun detachView()

}
