// Stand-in for the RTC engine (com.talvetra.molive.media), which is not rebuilt here: draws stickers
// over the user's own video.
package com.talvetra.molive.media.sdk.feature.sticker;

import com.momo.mcamera.mask.Sticker;

public interface StickerFeature {
    void addSticker(Sticker sticker);

    /** Removes the sticker at this index (the order they were added in). */
    void removeSticker(int index);
}
