package com.talvetra.molive.connect.guildhall.views

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvetra.molive.sdk.R
import com.talvetra.svga.versatile.VersatileSVGAImageView

/*
 * The views of the layouts that GuildHallPkTimerView (hani_guild_hall_pk_timer_view) and
 * GuildHallMidSvgaView (hani_guild_hall_mid_svgaview) inflate, as properties by their ids, as the
 * kotlinx.android.synthetic plugin gave them.
 */

internal val View.iv_pk_arena_title_icon: ImageView
    get() = findViewById(R.id.iv_pk_arena_title_icon)

/**
 * Each access searches the view tree again; nothing is cached.
 */
internal val View.iv_pk_arena_timer_close: ImageView
    get() = findViewById(R.id.iv_pk_arena_timer_close)

internal val View.ll_pk_arena_title: LinearLayout
    get() = findViewById(R.id.ll_pk_arena_title)

internal val View.tv_pk_arena_timer: TextView
    get() = findViewById(R.id.tv_pk_arena_timer)

/**
 * Typed non-null: callers use it without a null test.
 */
internal val View.flash: VersatileSVGAImageView
    get() = findViewById(R.id.flash)

/**
 * Alone among these it is nullable, so a layout may lack begin_svga and callers must test it.
 */
internal val View.begin_svga: VersatileSVGAImageView?
    get() = findViewById(R.id.begin_svga)
