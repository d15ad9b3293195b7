/*
 * Media link layout condition that always asks to fix out of its parent.
 */
package com.talvetra.molive.connect.flashchat.anchor

import com.talvetra.molive.connect.flashchat.link.MediaLinkLayouter

class AnchorLinkCondition : MediaLinkLayouter() {

    override fun shouldFixOutParent(): Boolean {
        return true
    }

}
