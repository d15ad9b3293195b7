package com.talvetra.molive.gui.activities.live.facegift;

import com.momo.mcamera.mask.MaskModel;

/**
 * A face gift: the mask effect it puts on the video.
 */
public class FaceGiftInfo {
    /**
     * Fixed at construction; a null mask is not rejected.
     */
    private final MaskModel maskModel;

    public FaceGiftInfo(MaskModel maskModel) {
        this.maskModel = maskModel;
    }

    public MaskModel getMaskModel() {
        return maskModel;
    }
}
