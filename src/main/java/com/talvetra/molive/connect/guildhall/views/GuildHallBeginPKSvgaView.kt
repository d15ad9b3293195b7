/*
 * Shows the guild hall PK opening animation as an SVGA view that starts hidden and is filled in
 * for each match. setData chooses an animation URL for svga from the blue and red team sizes. It
 * then queues a name text and an avatar image for each player under keys built from side and
 * position. Each call first clears earlier inserts, so players from a previous match never carry
 * over.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import com.talvetra.molive.api.beans.GuildHallPKInfo.GuildHallPKInfoData
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.svgaplayer.bean.InsertImgBean
import com.talvetra.svgaplayer.bean.InsertTextBean
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class GuildHallBeginPKSvgaView : MomoSVGAImageView {

    constructor(context: Context?) : super(context) {
        // Every constructor hides the view, so it stays GONE until some caller shows it; setData
        // never changes visibility.
        hide()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        hide()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        hide()
    }

    private fun hide() {
        visibility = GONE
    }

    val mode = HashMap<Int, HashMap<Int, String>>()
    var svga: String? = "https://s.cdn.example/s1/u/gabifcgii/guild_hall_pk_n_single.svga"
    var maxCount = 9

    fun setData(param: GuildHallPKInfoData) {

        clearInsertData()
        // The count is summed only when blueUsers is non-null, and a null red list counts as zero:
        // 2 blue and no red give count 2, while a null blue list leaves count 0 whatever red
        // holds.
        val blueSize = param.blueUsers?.size
        val redSize = param.redUsers?.size
        var count = 0
        if (blueSize != null) {
            count = blueSize + (redSize ?: 0)
        }
        if (count > 0) {
            // A one-against-one match uses a fixed asset; any other split builds the path from
            // count and both sizes, so 2 blue and 3 red give "5_2v3". When count is 0, the
            // previous svga value is kept.
            svga = if (count == 2 && blueSize == 1) {
                "https://s.cdn.example/w/u/others/2023/08/01/1690881734799-pk_new1v1.svga"
            } else {
                "https://s.cdn.example/w/u/others/custom/guildhall/user_pk/${count}_${blueSize}v${redSize}.svga"
            }
        }
        // This fallback applies only when svga ended up null or empty.
        if (TextUtils.isEmpty(svga)) {
            svga = "https://img.cdn.example/live/EC/85/EC85E035-CBE0-447C-B101-167BE31BA83B20230815.svga?p1=f20_q0.7&p2=f15_q0.7"
        }
        // Slots are numbered from 1 with a 0 prefix, so the first blue player fills "Left_text_01"
        // and "Left_user_01"; a missing name becomes an empty string, drawn white at size 16 on
        // one line.
        param.blueUsers?.forEachIndexed { index, hallPKUser ->
            val i = index + 1
            val insertTextBean = InsertTextBean()
            insertTextBean.key = "Left_text_0$i"
            insertTextBean.text = hallPKUser.name ?: ""
            insertTextBean.textSize = 16f
            insertTextBean.textColor = Color.WHITE
            insertTextBean.textAlignType = 0
            insertTextBean.isSingleLine = true
            insertTextBean.ellipsize = 0
            insertBean(insertTextBean)
            val insertImageBean = InsertImgBean()
            insertImageBean.key = "Left_user_0$i"
            var imgUrl = ScreenUtils.getImageUrl(hallPKUser.avatar)
            insertImageBean.imgUrl = imgUrl
            insertBean(insertImageBean)
        }
        // Mirrors the blue loop with Right_ keys, so each red player lands in the matching
        // right-hand slot.
        param.redUsers?.forEachIndexed { index, hallPKUser ->
            val i = index + 1
            val insertTextBean = InsertTextBean()
            insertTextBean.key = "Right_text_0$i"
            insertTextBean.text = hallPKUser.name ?: ""
            insertTextBean.textSize = 16f
            insertTextBean.ellipsize = 0
            insertTextBean.textColor = Color.WHITE
            insertTextBean.textAlignType = 0
            insertTextBean.isSingleLine = true
            insertBean(insertTextBean)
            val insertImageBean = InsertImgBean()
            insertImageBean.key = "Right_user_0$i"
            var imgUrl = ScreenUtils.getImageUrl(hallPKUser.avatar)
            insertImageBean.imgUrl = imgUrl
            insertBean(insertImageBean)
        }
    }
}
