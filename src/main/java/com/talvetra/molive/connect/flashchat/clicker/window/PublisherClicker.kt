/*
 * Clicker for the master publisher's windows. It uses MasterClickPresenter as the template,
 * FlashChatClicker as the manager and LiveTemplateParams as the data source.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import com.talvetra.molive.connect.flashchat.clicker.FlashChatClicker
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.window.click.MasterClickPresenter
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource

class PublisherClicker(private val publisher: MasterPublisher) : BaseClicker<MasterPublisher, WindowData>() {
    /**
     * Reads getParams, so it relies on initialize storing the holder first.
     */
    override fun createTemplate() =
        MasterClickPresenter(getParams(), publisher) as ClickPresenter<WindowView<WindowData>>

    /**
     * Returns null when no holder is stored or its activity has no live data. The handler then
     * receives no data source, and refreshItem does nothing.
     */
    override fun createParams(): WindowDataSource? {
        val liveData = getParams()?.liveActivity?.liveData
        val params = getParams()
        return if (params == null || liveData == null) {
            null
        } else {
            LiveTemplateParams(params, liveData)
        }
    }

    override fun createPresenter(): ClickManager = FlashChatClicker()
}
