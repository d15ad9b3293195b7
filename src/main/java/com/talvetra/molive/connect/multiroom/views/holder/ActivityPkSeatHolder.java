/*
 * Shows one activity PK seat: avatar, star thumbnail, rank badge and formatted score. bind fills
 * all four views and records the score and rank icon it showed. setScore and setRankIcon serve
 * payload rebinds: each compares the new value with the recorded one and touches its view only on
 * change. Until bind runs, the recorded values are 0 and null, so setScore(0) or setRankIcon(null)
 * would leave those views unset.
 */
package com.talvetra.molive.connect.multiroom.views.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.api.beans.RoomContentActivityPKInfo;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.UriUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.sdk.R;

public class ActivityPkSeatHolder extends RecyclerView.ViewHolder {

    private MoliveImageView avatarView;
    private MoliveImageView thumbIconView;
    private MoliveImageView rankView;
    private TextView scoreView;
    private long score;
    private String rankIcon;

    public ActivityPkSeatHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.pk_item_iv_avatar);
        thumbIconView = itemView.findViewById(R.id.pk_item_iv_thumb_icon);
        rankView = itemView.findViewById(R.id.pk_item_rank);
        scoreView = itemView.findViewById(R.id.pk_item_tv_score);

    }

    /**
     * An empty or null url hides the view with INVISIBLE rather than GONE, so the slot keeps its
     * layout space. Any other url is passed through ScreenUtils.getImageUrl before loading.
     */
    private void loadImage(MoliveImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            url = ScreenUtils.getImageUrl(url);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(UriUtils.parse(url));
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An equal score skips the text update, so repeated payloads carrying the same value cost
     * nothing.
     */
    public void setScore(long score) {
        if (score != this.score) {
            this.score = score;
            scoreView.setText(ScreenUtils.formatNumber(score));
        }
    }

    public void bind(RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean data, int position) {
        if (data != null) {
            score = data.getScore();
            rankIcon = data.getRankIcon();

            loadImage(avatarView, data.getAvatar());
            loadImage(thumbIconView, data.getStarIcon());
            loadImage(rankView, data.getRankIcon());

            // Both this line and setScore format through ScreenUtils.formatNumber, so full and
            // partial binds render the score the same way.
            scoreView.setText(ScreenUtils.formatNumber(data.getScore()));
        }
    }

    public void setRankIcon(String rankIcon) {
        // TextUtils.equals treats two nulls as equal, so a null-to-null change skips reloading. A
        // change to an empty string hides the badge through loadImage.
        if (!TextUtils.equals(rankIcon, this.rankIcon)){
            this.rankIcon = rankIcon;
            loadImage(rankView,rankIcon);
        }
    }
}
