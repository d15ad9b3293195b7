// Stand-in for the camera effect engine (com.momo.mcamera), which is not rebuilt here: a sticker
// drawn over the published video. It only keeps what it is given.
package com.momo.mcamera.mask;

import com.momo.mcamera.mask.bean.AbsolutePosition;
import com.momo.mcamera.mask.delegate.ImageDelegateProvider;

public class Sticker {
    private int modelType;
    private long duration;
    private boolean alwaysShow;
    private boolean showTop;
    private String stickerType;
    private int type;
    private int frameNumber;
    private int offsetX;
    private int offsetY;
    private int imageWidth;
    private int imageHeight;
    private int facePositionCenter;
    private AbsolutePosition absolutePos;
    private ImageDelegateProvider imageProvider;

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public String getStickerType() {
        return stickerType;
    }

    public void setStickerType(String stickerType) {
        this.stickerType = stickerType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setFacePositionCenter(int facePositionCenter) {
        this.facePositionCenter = facePositionCenter;
    }

    public void setAbsolutePos(AbsolutePosition absolutePos) {
        this.absolutePos = absolutePos;
    }

    public void setImageProvider(ImageDelegateProvider imageProvider) {
        this.imageProvider = imageProvider;
    }
}
