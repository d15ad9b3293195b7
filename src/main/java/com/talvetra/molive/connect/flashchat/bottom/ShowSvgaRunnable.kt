/*
 * Plays one fixed SVGA animation on the bottom bar's red-packet view, passing this runnable to the
 * listener it registers.
 */
package com.talvetra.molive.connect.flashchat.bottom

class ShowSvgaRunnable(val bottomBar: FlashChatBottomBar) : Runnable {

    override fun run() {
        // redPacketView must already be set when this runs, or the non-null assertion throws.
        bottomBar.redPacketView!!.svgaImageView.startSVGAAnimWithListener(
            "https://img.cdn.example/live/01/B4/01B48F99-C330-445A-95CD-A39B0369992020230804.svga?p1=f20_q0.7&p2=f15_q0.7",
            1, ShowSvgaAnimListener(this)
        )
    }

}
