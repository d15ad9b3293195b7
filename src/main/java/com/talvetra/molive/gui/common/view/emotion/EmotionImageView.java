/*
 * Shows a user's chosen emotion. A null emotion hides the view; any other shows a default image,
 * then asks the gif loader to load the emotion's URL into the view.
 */
package com.talvetra.molive.gui.common.view.emotion;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.sdk.R;

/**
 * Shows the emotion a user chose over their window.
 */
public class EmotionImageView extends AppCompatImageView {
    public EmotionImageView(Context context) {
        super(context);
    }

    public EmotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(EmotionListEntity.DataBean.EmotionsBean emotion) {
        if (emotion == null) {
            setVisibility(GONE);
            return;
        }
        // The default drawable shows until the load replaces it. Zero width and height ask the
        // loader for the view's own size.
        setImageResource(R.drawable.hani_emotion_default);
        GifLoader.load(emotion.getUrl(), this, 0, 0, null);
        setVisibility(VISIBLE);
    }
}
