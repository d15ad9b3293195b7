// Stand-in for the RTC engine (com.talvetra.molive.media), which is not rebuilt here: the player
// of a linked viewer, which plays the link and sends the viewer's own voice and video. It links
// nothing; it keeps the stickers it is given, and reports what the pull player stand-in reports.
package com.talvetra.molive.media.player.udp.base;

import android.content.Context;

import com.momo.mcamera.mask.Sticker;
import com.talvetra.molive.media.sdk.feature.sticker.StickerFeature;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

import java.util.ArrayList;
import java.util.List;

public class UdpPlayer extends RtcBroadcaster implements StickerFeature {
    private final List<Sticker> stickers = new ArrayList<>();

    public UdpPlayer(Context context) {
        super(context);
    }

    /** Leaves the link: it goes down, and the engine asks to move back to the pull player. */
    public void leaveChannel() {
        disconnected(true, 0);
        trySwitchPlayer(0);
    }

    @Override
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
    }

    @Override
    public void removeSticker(int index) {
        if (index >= 0 && index < stickers.size()) {
            stickers.remove(index);
        }
    }

    public List<Sticker> getStickers() {
        return new ArrayList<>(stickers);
    }
}
