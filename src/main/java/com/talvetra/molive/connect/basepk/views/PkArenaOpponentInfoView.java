/*
 * Builds the opponent panel in code as a vertical stack: avatar, then name, combo, record,
 * location and follow texts. Callers set an OpponentInfo and a location, then call refresh or
 * showWithAnim to copy them into the views. Taps on avatar or name, and on follow, are tracked and
 * then passed to the listener if one is set. setFollowed hides the follow text and marks the held
 * info so a later refresh keeps it hidden.
 */
package com.talvetra.molive.connect.basepk.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;

/**
 * The opponent's panel in an arena window: avatar, name, win streak, record against this side and
 * location, with a follow button; a tap on the avatar or name asks for the user card.
 */
public class PkArenaOpponentInfoView extends LinearLayout {

    public interface OnActionListener {
        void onFollowClick();

        void onUserCardClick();
    }

    /**
     * Plain holder read by refresh; setFollowed flips showFollow on this same object, so the
     * caller's instance changes too.
     */
    public static class OpponentInfo {
        public boolean showRecord;
        public Uri avatar;
        public String name;
        public String combo;
        public String sideRecord;
        public boolean showFollow;
    }

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView comboView;
    private final TextView recordView;
    private final TextView locationView;
    private final TextView followView;
    private OpponentInfo info;
    private String location;
    private OnActionListener listener;

    public PkArenaOpponentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        avatarView = new ImageView(context);
        // The avatar is not fetched: a plain grey placeholder stands for it.
        avatarView.setImageDrawable(new ColorDrawable(Color.GRAY));
        // A 32dp square: at density 2.0 that is 64 by 64 pixels.
        addView(avatarView, new LayoutParams(dp(32), dp(32)));
        nameView = addText(Color.WHITE);
        comboView = addText(Color.YELLOW);
        recordView = addText(Color.WHITE);
        locationView = addText(Color.LTGRAY);
        followView = addText(Color.WHITE);
        followView.setText("关注");
        followView.setBackgroundColor(Color.rgb(255, 60, 110));
        // One listener serves both avatar and name, so either tap asks for the user card.
        OnClickListener cardClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                if (listener != null) {
                    listener.onUserCardClick();
                }
            }
        };
        avatarView.setOnClickListener(cardClick);
        nameView.setOnClickListener(cardClick);
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                if (listener != null) {
                    listener.onFollowClick();
                }
            }
        });
    }

    /**
     * Appends to the vertical stack, so the order of these calls sets the top-to-bottom order of
     * the texts.
     */
    private TextView addText(int color) {
        TextView text = new TextView(getContext());
        text.setTextColor(color);
        addView(text);
        return text;
    }

    /**
     * Rounds to the nearest pixel: 32 at density 1.5 gives 48.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Only stores the info; nothing changes on screen until refresh. Returning this lets setInfo
     * and setLocation be chained.
     */
    public PkArenaOpponentInfoView setInfo(OpponentInfo info) {
        this.info = info;
        return this;
    }

    public PkArenaOpponentInfoView setLocation(String location) {
        this.location = location;
        return this;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /** Shows the info and location given last. */
    public void refresh() {
        // With no info the views keep their earlier content, yet the location is still written,
        // and a null location clears it.
        if (info != null) {
            avatarView.setContentDescription(info.avatar == null ? null : info.avatar.toString());
            nameView.setText(info.name);
            comboView.setText(info.combo);
            recordView.setText(info.sideRecord);
            recordView.setVisibility(info.showRecord ? VISIBLE : GONE);
            followView.setVisibility(info.showFollow ? VISIBLE : GONE);
        }
        locationView.setText(location);
    }

    /**
     * Fills the views, then starts fully transparent and fades in over 300 ms.
     */
    public void showWithAnim() {
        refresh();
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Changes the held info as well as the view, so a later refresh does not bring the follow
     * button back.
     */
    public void setFollowed() {
        if (info != null) {
            info.showFollow = false;
        }
        followView.setVisibility(GONE);
    }
}
