/*
 * Plays the battle opening SVGA animation with both teams' names and avatars filled into named
 * slots. The view starts hidden; playBeginAnim shows it, and it hides itself again when playback
 * finishes. setData clears earlier inserted data, picks an SVGA address from the mode table by
 * team sizes, and inserts one text bean and one image bean for each user, keyed by side and
 * position.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.talvetra.molive.api.beans.GuildHallPKInfo
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter
import com.talvetra.svgaplayer.bean.InsertImgBean
import com.talvetra.svgaplayer.bean.InsertTextBean
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class GuildHallBeginBattleSvgaView : MomoSVGAImageView {
    constructor(context: Context?) : super(context) {
        hide()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        hide()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        hide()
    }

    /**
     * The outer key is the total player count and the inner key is the blue team's count; getMode
     * returns this same map, so callers fill it before calling setData.
     */
    private val modeMap = HashMap<Int, HashMap<Int, String>>()
    private var svgaUrl: String? = null

    private fun hide() {
        visibility = View.GONE
    }

    fun getMode(): HashMap<Int, HashMap<Int, String>> {
        return modeMap
    }

    /**
     * Makes the view visible before playback starts; the listener hides it on finish, which is the
     * visibility GuildHallBeginBattleAnimView checks before replaying.
     */
    fun playBeginAnim() {
        visibility = View.VISIBLE
        startSVGAAnimWithListener("https://img.cdn.example/live/EC/85/EC85E035-CBE0-447C-B101-167BE31BA83B20230815.svga?p1=f20_q0.7&p2=f15_q0.7", 1, object : SVGAAnimListenerAdapter() {
            override fun onFinished() {
                super.onFinished()
                visibility = View.GONE
            }
        })
    }

    /**
     * Stops playback and hides the view before detaching it; the cast requires the parent to be a
     * ViewGroup.
     */
    fun removeFromParent() {
        stopAnimation(true)
        visibility = View.GONE
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * Holds the address chosen by setData or set by setSvga; it is null until one of them assigns
     * a value, or when no mode entry matches.
     */
    fun getSvga(): String? {
        return svgaUrl
    }

    fun setSvga(svga: String?) {
        this.svgaUrl = svga
    }

    fun setData(param: GuildHallPKInfo.GuildHallPKInfoData) {
        clearInsertData()
        val blueUsers = param.blueUsers
        val redUsers = param.redUsers
        val blueCount = blueUsers?.size
        val redCount = redUsers?.size
        // 先按总人数取配置，再按蓝方人数取对应的 svga
        val hashMap = modeMap[(redCount ?: 0) + (blueCount ?: 0)]
        // For example, 2 blue and 3 red users look up modeMap[5] and then its entry for 2; a
        // missing entry at either level leaves svgaUrl null.
        svgaUrl = hashMap?.get(blueCount)

        if (blueUsers != null) {
            // Slot numbers start at 1 with a literal 0 before them, so the first blue user fills
            // Left_text_01 and Left_user_01, and a tenth user would get Left_text_010.
            for ((index, bluerUser) in blueUsers.withIndex()) {
                val num = index + 1

                val textBean = InsertTextBean()
                textBean.setKey("Left_text_0${num}")
                textBean.setText(bluerUser.name ?: "")
                textBean.setTextSize(16f)
                // -0x1 is the ARGB value 0xFFFFFFFF, which is opaque white.
                textBean.setTextColor(-0x1)
                textBean.setTextAlignType(0)
                textBean.setSingleLine(true)
                textBean.setEllipsize(0)

                insertBean(textBean)

                val imgBean = InsertImgBean()
                imgBean.setKey("Left_user_0${num}")
                imgBean.setImgUrl(ScreenUtils.getImageUrl(bluerUser.avatar))

                insertBean(imgBean)
            }
        }
        if (redUsers != null) {
            // Red users fill the Right_ slots in the same way and with the same text style as the
            // blue side.
            for ((index, redUser) in redUsers.withIndex()) {
                val num = index + 1

                val textBean = InsertTextBean()
                textBean.setKey("Right_text_0${num}")
                textBean.setText(redUser.name ?: "")
                textBean.setTextSize(16f)
                textBean.setEllipsize(0)
                textBean.setTextColor(-0x1)
                textBean.setTextAlignType(0)
                textBean.setSingleLine(true)

                insertBean(textBean)

                val imgBean = InsertImgBean()
                imgBean.setKey("Right_user_0${num}")
                imgBean.setImgUrl(ScreenUtils.getImageUrl(redUser.avatar))

                insertBean(imgBean)
            }
        }
    }
}
