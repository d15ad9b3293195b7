/*
 * Star info header that uses its own layout and redraws the avatar, jade badge, name, score and
 * follow button from a star entity. updateScore lets callers change the score text on its own,
 * without a full entity.
 */
package com.talvetra.molive.connect.guinness.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.framework.kotlin.ImageTransform;
import com.talvetra.molive.api.beans.CommonStarEntity;
import com.talvetra.molive.foundation.image.transform.border.BorderTransformation;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.component.headerbar.view.NumStar;
import com.talvetra.molive.gui.activities.live.component.headerbar.view.StarInfoView;
import com.talvetra.molive.sdk.R;

public class GuinnessStarInfoView extends StarInfoView {
    public GuinnessStarInfoView(Context context) {
        super(context);
    }

    public GuinnessStarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hani_view_star_info_guinness;
    }

    public void updateScore(String score) {
        // Skips setText when the label already equals the new score.
        if (mStarScroe.getText().equals(score)) return;
        mStarScroe.setText(score);
    }

    @Override
    public void updateStarInfo(CommonStarEntity starsEntity) {
        // Stored in the field inherited from StarInfoView before anything is drawn.
        mStarsEntity = starsEntity;

        // Avatar with a 1dp white border
        ImageLoader.load(Uri.parse(ScreenUtils.getImageUrl(starsEntity.getAvatar())))
                .transform(new ImageTransform.Custom(new BorderTransformation(ScreenUtils.dpToPx(1F), -1)))
                .into(mAvatar);


        if (mJade != null) {
            // The jade badge is hidden when no icon URL is given and shown otherwise; layouts
            // without a badge view skip this step.
            if (TextUtils.isEmpty(starsEntity.getJade_icon())) {
                mJade.setVisibility(GONE);
            } else {
                mJade.setVisibility(VISIBLE);
                mJade.setImageURI(Uri.parse(starsEntity.getJade_icon()));
            }
        }

        // The name and score are set only when they differ, so repeated calls with the same entity
        // leave the text untouched.
        if (!mNick.getText().toString().equals(starsEntity.getName())) {
            mNick.setText(starsEntity.getName());
        }
        // The thumbs count is formatted and wrapped in NumStar, and getNum is the value both
        // compared and shown.
        NumStar display = new NumStar(ScreenUtils.formatNumber(starsEntity.getThumbs().longValue()));
        if (!mStarScroe.getText().toString().equals(display.getNum())) {
            mStarScroe.setText(display.getNum());
        }

        updateFollowBtnState(starsEntity);
        // Set after updateFollowBtnState, so this drawable replaces any background that call
        // chose.
        mFollowBtn.setBackgroundResource(R.drawable.hani_shape_phone_live_top_follow_btn);
    }
}
