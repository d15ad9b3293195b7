/*
 * A menu show stub whose only change is to report video mode as on.
 */
package com.talvetra.molive.connect.flashchat.bottom

import com.talvetra.molive.gui.activities.live.component.family.bottommenu.menustub.MenuShowStub

/**
 *
 * @Description 视频模式菜单
 */
class VideoModeMenu : MenuShowStub() {
    override fun isVideoMode(): Boolean {
        return true
    }
}
