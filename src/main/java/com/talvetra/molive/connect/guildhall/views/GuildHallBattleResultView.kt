/*
 * Plays one-shot result animations on a left and a right view, first spacing the two so each sits
 * centered in its half of the screen. The state argument chooses the pair: 1 plays the Fail
 * animation on the left and the Win animation on the right, 2 swaps them, 3 plays the Success
 * animation on both, and any other value only adjusts the margins.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class GuildHallBattleResultView : GuildHallBaseWindowView {
    var svgaResultLeft: MomoSVGAImageView? = null
    var svgaResultRight: MomoSVGAImageView? = null


    constructor(context: Context?) : super(context) {
        inflate(this.context, R.layout.hani_guild_hall_battle_result_view, this)
        svgaResultLeft = findViewById(R.id.svga_result_left)
        svgaResultRight = findViewById(R.id.svga_result_right)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(this.context, R.layout.hani_guild_hall_battle_result_view, this)
        svgaResultLeft = findViewById(R.id.svga_result_left)
        svgaResultRight = findViewById(R.id.svga_result_right)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.hani_guild_hall_battle_result_view, this)
        svgaResultLeft = findViewById(R.id.svga_result_left)
        svgaResultRight = findViewById(R.id.svga_result_right)
    }

    //给svga设置间距
    fun playResultAnimation(state: Int) {
        // A margin of (half the screen width minus 100dp) / 2 centers a 100dp-wide view in each
        // half when the view is aligned to the outer edge. For example, a 1080 px screen at
        // density 3 gives (540 - 300) / 2 = 120 px, applied to the left of the left view and to
        // the right of the right view.
        val halfWidth = ScreenUtils.getScreenWidth() / 2
        val gradeViewWidth = ScreenUtils.dpToPx(100f)
        var marginValue = (halfWidth - gradeViewWidth) / 2

        // Assigning layoutParams again after changing the margin requests a new layout, so the
        // margins take effect.
        val leftParams = svgaResultLeft?.layoutParams as? ViewGroup.MarginLayoutParams
        leftParams?.leftMargin = marginValue
        svgaResultLeft?.layoutParams = leftParams
        val rightParams = svgaResultRight?.layoutParams as? ViewGroup.MarginLayoutParams
        rightParams?.rightMargin = marginValue
        svgaResultRight?.layoutParams = rightParams

        val svgaUrlSuccess = "https://cdn.example/live/24/0B/240BA2E9-0C84-4FFF-832E-081C927B015520230815.svga?p1=f20_q0.7&p2=f15_q0.7"
        val svgaUrlWin = "https://cdn.example/live/FE/DE/FEDEAA26-655E-46D9-85D4-9DFA504ED5A920230815.svga?p1=f20_q0.7&p2=f15_q0.7"
        val svgaUrlFail = "https://cdn.example/live/C5/5E/C55E1133-CFA6-4469-9069-2632805EE89E20230815.svga?p1=f20_q0.7&p2=f15_q0.7"
        when (state) {
            1 -> {
                svgaResultLeft?.startSVGAAnim(svgaUrlFail, 1)
                svgaResultRight?.startSVGAAnim(svgaUrlWin, 1)
            }
            2 -> {
                svgaResultLeft?.startSVGAAnim(svgaUrlWin, 1)
                svgaResultRight?.startSVGAAnim(svgaUrlFail, 1)
            }
            3 -> {
                svgaResultLeft?.startSVGAAnim(svgaUrlSuccess, 1)
                svgaResultRight?.startSVGAAnim(svgaUrlSuccess, 1)
            }
        }

    }


    override fun getWindowType(): Int {
        return 138

    }
}
