/*
 * Fills a horizontal row with up to three avatars taken from the front of the list. Each call
 * clears the row first, so it shows only the latest list.
 */
package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.sdk.R;

import java.util.List;

/**
 * A row of small avatars (the top givers, or the users waiting), at most three.
 */
public class OnlineThumbRankView extends LinearLayout {
    private static final int MAX_AVATARS = 3;

    public OnlineThumbRankView(Context context) {
        super(context);
    }

    public OnlineThumbRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatars(List<String> avatars) {
        removeAllViews();
        if (avatars == null) {
            return;
        }
        // Stops at the list's end or at MAX_AVATARS, whichever comes first; five urls give three
        // avatars.
        for (int i = 0; i < avatars.size() && i < MAX_AVATARS; i++) {
            ImageView avatar = new ImageView(getContext());
            // The default avatar is set before the load call is made.
            avatar.setImageResource(R.drawable.hani_window_avatar_default);
            ImageLoader.load(ScreenUtils.getImageUrl(avatars.get(i))).into(avatar);
            // Each avatar is a fixed 16 x 16 dp square.
            addView(avatar, new LayoutParams(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16)));
        }
    }
}
