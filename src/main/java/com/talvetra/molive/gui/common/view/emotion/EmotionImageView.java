package com.talvetra.molive.gui.common.view.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.gui.common.view.MoliveImageView;

/**
 * Shows the emotion a user chose over their window.
 */
public class EmotionImageView extends MoliveImageView {
    public EmotionImageView(Context context) {
        super(context);
    }

    public EmotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(EmotionListEntity.DataBean.EmotionsBean emotion) {
        setImageURI(emotion == null || emotion.getImg() == null ? null : android.net.Uri.parse(emotion.getImg()));
        setVisibility(emotion == null ? View.GONE : View.VISIBLE);
    }
}
