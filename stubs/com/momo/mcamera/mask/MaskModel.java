// Stand-in for the camera effect engine (com.momo.mcamera): a face mask effect, by name, or an
// effect made of stickers (the voice mask's spectrum). It only keeps what it is given.
package com.momo.mcamera.mask;

import java.util.List;

public class MaskModel {
    public Sticker spectrumSticker;
    private final String name;
    private int modelType;
    private int frameRate;
    private List<Sticker> stickers;

    public MaskModel() {
        this(null);
    }

    public MaskModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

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
