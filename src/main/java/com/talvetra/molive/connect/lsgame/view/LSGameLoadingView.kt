/*
 * Loading window for the game: on creation it inflates its layout, loads a mask image into the
 * background view and starts an SVGA loading animation, both from remote URLs. It keeps no state,
 * and its window type, 86, sets it apart from the other game windows.
 */
package com.talvetra.molive.connect.lsgame.view

import android.content.Context
import android.net.Uri
import android.view.View

import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.sdk.R
import com.talvetra.svga.versatile.VersatileSVGAImageView

class LSGameLoadingView(context: Context) : AbsWindowView(context) {

    init {
        View.inflate(context, R.layout.hani_layout_lsgame_gamer_result, this)
        findViewById<MoliveImageView>(R.id.iv_bg).setImageURI(Uri.parse("https://cdn.example/w/u/others/2020/03/18/1584525902722-live_mask.png"))
        findViewById<VersatileSVGAImageView>(R.id.svg_game_loading).startSVGAAnim("https://cdn.example/w/u/others/2019/11/06/1573030373378-radio_game_loading_20191106.svga", -1)
    }

    override fun getWindowType(): Int = 86
}
