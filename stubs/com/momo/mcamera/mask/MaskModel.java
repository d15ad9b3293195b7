// Stand-in for the camera effect engine (com.momo.mcamera), which is not rebuilt here: an effect
// model made of stickers (the voice mask's spectrum). It only keeps what it is given.
package com.momo.mcamera.mask;

import java.util.List;

public class MaskModel {
    public Sticker spectrumSticker;
    private int modelType;
    private int frameRate;
    private List<Sticker> stickers;

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
