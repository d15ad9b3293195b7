/*
 * Menu window with a sound toggle and a quit button, both wired in init. Quit sends
 * OnLSGameQuitDialogEvent through the live dispatcher. The sound button flips musicOn, swaps its
 * icon, sends OnLSGameSoundEvent with the new value and shows a toast. The view only reports these
 * choices as events.
 */
package com.talvetra.molive.connect.lsgame.view

import android.content.Context
import android.net.Uri
import android.view.View

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitDialogEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameSoundEvent
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.sdk.R

class LSGameMenuView(context: Context) : AbsWindowView(context) {

    init {
        View.inflate(context, R.layout.hani_layout_lsgame_menu, this)
        findViewById<MoliveImageView>(R.id.iv_bgm).setImageURI(Uri.parse("https://cdn.example/w/u/others/custom/lua/lua_lsgame_music_on.png"))
        findViewById<MoliveImageView>(R.id.iv_quit).setImageURI(Uri.parse("https://cdn.example/w/u/others/2020/09/10/1599723983160-ml_together_game_quit.png"))
        findViewById<MoliveImageView>(R.id.iv_quit).setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            CmpDispatcherHelper.getInstanceLive().sendEvent(OnLSGameQuitDialogEvent())
        }
        findViewById<MoliveImageView>(R.id.iv_bgm).setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            // The flag flips before the event is sent, so the event and the toast carry the new
            // state. Starting from true, the first tap sends false and shows the off icon.
            musicOn = !musicOn
            if (musicOn) {
                findViewById<MoliveImageView>(R.id.iv_bgm).setImageURI(Uri.parse("https://cdn.example/w/u/others/custom/lua/lua_lsgame_music_on.png"))
            } else {
                findViewById<MoliveImageView>(R.id.iv_bgm).setImageURI(Uri.parse("https://cdn.example/w/u/others/custom/lua/lua_lsgame_music_off.png"))
            }
            CmpDispatcherHelper.getInstanceLive().sendEvent(OnLSGameSoundEvent(musicOn))
            ToastUtils.show(if (musicOn) "开启音效" else "关闭音效")
        }
    }

    /**
     * This is declared after init but only read in click handlers, so its initializer has run by
     * then. It starts true to match the music-on icon set in init.
     */
    private var musicOn = true

    override fun getWindowType(): Int = 85
}
