/*
 * Shows a host card with an avatar, a name and a star-light count, and falls back to placeholder
 * text and a holder icon when no anchor is set. setAnchor redraws the whole card. updateStarLight
 * sends new counts for the same anchor through a throttler, which is created on the first accepted
 * update and writes the label in pushData. setAnchor resets that throttler when the anchor is
 * cleared or switched, and setArrowUp only turns the arrow.
 */
package com.talvetra.molive.connect.guinness.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;
import com.talvetra.molive.foundation.throttle.DataThrottler;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.sdk.R;

public class GuinnessAnchorCardLayout extends RelativeLayout {

    private GuinnessCompereAnchorEntity.AnchorInfo anchor;
    private MoliveImageView avatarView;
    private TextView nameView;
    private TextView messageView;
    private MoliveImageView channelBg;
    private RelativeLayout channelLayout;
    private ImageView arrowIcon;
    /**
     * Stays null until the first accepted updateStarLight call, and is shared with setAnchor,
     * which resets it.
     */
    private DataThrottler<Long> ticker;


    public GuinnessAnchorCardLayout(Context context) {
        super(context);
        initViews();
    }

    public GuinnessAnchorCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuinnessAnchorCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.hani_live_guiness_anchor, this, true);
        avatarView = findViewById(R.id.icon_tv_station);
        nameView = findViewById(R.id.station_name);
        messageView = findViewById(R.id.station_msg);
        channelBg = findViewById(R.id.channel_image_bg);
        channelLayout = findViewById(R.id.channel_layout);
        arrowIcon = findViewById(R.id.iv_arrow_icon);
    }

    public void setAnchor(GuinnessCompereAnchorEntity.AnchorInfo anchor) {

        if (ticker != null) {
            if (anchor == null) {
                ticker.reset();
            } else {
                // Resets only on a real switch: a previous anchor exists and the new id is
                // non-empty and different. Setting the same anchor again, or setting one after
                // null, keeps the throttler.
                if (this.anchor != null && !TextUtils.isEmpty(anchor.getMomoid()) && !anchor.getMomoid().equals(this.anchor.getMomoid())) {
                    ticker.reset();
                }
            }
        }

        this.anchor = anchor;
        // The card is made visible on every call, a null anchor included.
        setVisibility(View.VISIBLE);


        if (anchor == null) {
            nameView.setText("本场主播");
            messageView.setText("选择主播进行送礼");
            avatarView.setImageResource(R.drawable.hani_icon_anchor_holder);
        } else {
            nameView.setText(anchor.getNickname());
            messageView.setText("星光 " + ScreenUtils.formatNumber(anchor.getThumb()));

            // A null avatar URL leaves the previous image in place.
            if (anchor.getAvatar() != null) {
                avatarView.setImageURI(Uri.parse(anchor.getAvatar()));
            }
        }

    }

    public void updateStarLight(String momoId, long thumb) {
        // Updates are dropped for an empty id, a negative count, no current anchor or another
        // anchor's id. Only the label changes; the stored anchor keeps its old thumb value.
        if (TextUtils.isEmpty(momoId) || thumb < 0) {
            return;
        }
        if (anchor == null) {
            return;
        }

        if (!momoId.equals(anchor.getMomoid())) {
            return;
        }

        if (ticker == null) {
            // Built once with 1000; pushData receives the values the throttler hands on and
            // formats them into the label.
            ticker = new DataThrottler<Long>(1000) {

                @Override
                public void pushData(Long thumbObj) {
                    messageView.setText("星光 " + ScreenUtils.formatNumber(thumbObj));
                }
            };
        }

        ticker.addData(thumb);

    }

    public void setArrowUp(boolean up) {
        if (arrowIcon == null) {
            return;
        }
        // 0 degrees shows the arrow as drawn and 180 flips it; if the layout has no arrow view,
        // the call is ignored.
        arrowIcon.setRotation(up ? 0 : 180);
    }
}
