/*
 * Shows one multi-PK seat: avatar, name, raw score text and a gradient progress bar drawn by
 * ScoreProgressDrawable. bind builds a new drawable on every full bind and passes the bean's rate
 * to it. The drawable's colors come from the bean's start and end colors, or from a position-based
 * fallback when either is empty. setProgress and setScore serve payload rebinds: the first feeds
 * the existing drawable, the second updates the text only on change and pulses its size through
 * one reused animator.
 */
package com.talvetra.molive.connect.multiroom.views.holder;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.api.beans.RoomMultiPKInfo;
import com.talvetra.molive.connect.multiroom.views.ScoreProgressDrawable;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.sdk.R;

public class MultiPkSeatHolder extends RecyclerView.ViewHolder {

    private ObjectAnimator animator;
    private ScoreProgressDrawable progressDrawable;
    private MoliveImageView avatarView;
    private TextView nameView;
    private ImageView progressView;
    private TextView scoreView;

    private String startColor;
    private String endColor;
    private long score;
    private String defaultStartColor;
    private String defaultEndColor;

    public MultiPkSeatHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.pk_item_iv_avatar);
        nameView = itemView.findViewById(R.id.pk_item_tv_name);
        progressView = itemView.findViewById(R.id.pk_item_iv_progress);
        scoreView = itemView.findViewById(R.id.pk_item_tv_anchor_score);

        initAnimator();
    }

    private void initAnimator() {
        // Animates the "textSize" property from 9 up to 14 and back to 9 over 500 ms.
        // ObjectAnimator reaches it through TextView.setTextSize(float), which takes sp units.
        animator = ObjectAnimator.ofFloat(scoreView, "textSize", 9, 14, 9);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
    }

    // Fallback gradient colors chosen by seat position
    private void applyRankColors(int index) {
        // Positions 0, 1 and 2 each get their own pair. Any other position, such as 3 or higher,
        // reuses position 0's pair. bind copies these default fields into startColor and endColor.
        switch (index) {
            case 0:
                defaultStartColor = "#ff0b38";
                defaultEndColor = "#ff58a5";
                break;
            case 1:
                defaultStartColor = "#127bff";
                defaultEndColor = "#4ebdff";
                break;
            case 2:
                defaultStartColor = "#0d8e43";
                defaultEndColor = "#53ed9b";
                break;
            default:
                defaultStartColor = "#ff0b38";
                defaultEndColor = "#ff58a5";
                break;
        }
    }

    private void loadImage(MoliveImageView imageView, String url) {
        // An empty url hides the avatar with INVISIBLE so its space in the layout stays reserved.
        if (!TextUtils.isEmpty(url)) {
            url = ScreenUtils.getImageUrl(url);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(Uri.parse(url));
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgress(float progress) {
        // Negative rates are clamped to 0 before animateTo: -0.2 becomes 0, while 0.6 passes
        // unchanged. NaN also fails the > 0 test and becomes 0. progressDrawable is assigned only
        // in bind.
        progressDrawable.animateTo(progress - 0.0f > 0 ? progress : 0);
    }

    public void setScore(long score) {
        if (score != this.score) {
            this.score = score;
            scoreView.setText(String.valueOf(score));

            // If a pulse is already running, the new score shows without restarting it, so rapid
            // updates do not jump the size back to 9.
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    public void bind(RoomMultiPKInfo.DataBean.MultiUserInfoBean data, int position) {
        if (data != null) {
            // Recording the score lets a later setScore with the same value skip both the text
            // update and the pulse. bind itself sets the text without animating.
            score = data.getScore();

            loadImage(avatarView, data.getAvatar());
            nameView.setText(ScreenUtils.isEmpty(data.getName()) ? "" : data.getName());
            scoreView.setText(String.valueOf(data.getScore()));

            // The fallback applies when either custom color is missing. For example, a bean at
            // position 1 with only a start color gets position 1's full fallback pair, not a mix
            // of the two.
            if (ScreenUtils.isEmpty(data.getStartColorValue()) || ScreenUtils.isEmpty(data.getEndColorValue())) {
                applyRankColors(position);
                startColor = defaultStartColor;
                endColor = defaultEndColor;
            } else {
                startColor = data.getStartColorValue();
                endColor = data.getEndColorValue();
            }

            // A fresh drawable on every full bind means a recycled holder never keeps the previous
            // seat's colors. Payload updates reuse this instance instead of creating another.
            progressDrawable = new ScoreProgressDrawable(0, startColor, endColor);
            progressView.setImageDrawable(progressDrawable);

            setProgress(data.getRate());
        }
    }
}
