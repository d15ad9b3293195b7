package com.talvetra.molive.connect.basepk.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetra.molive.api.beans.RoomProfile;

/**
 * The PK background behind the room's pictures: a view at the bottom of the room's root.
 */
public final class PkBackgroundUtil {
    /** The tag of the background view in the room's root. */
    public static final String TAG = "pk_background";

    private PkBackgroundUtil() {
    }

    public static String getBackgroundUrl(RoomProfile.DataEntity profile) {
        // A null profile gives a null url, and showBackground then only removes the old
        // background.
        return profile == null ? null : profile.getPk_bg();
    }

    /** Shows (or with show false, removes) the background of this image url in the root. */
    public static void showBackground(boolean show, String url, View root) {
        // Removes first, so the root holds at most one tagged background, and show false only
        // removes it.
        removeBackground(root);
        if (!show || TextUtils.isEmpty(url) || !(root instanceof ViewGroup)) {
            return;
        }
        // Added at index 0, under every other child, and filling the root (-1 is MATCH_PARENT).
        ImageView background = new ImageView(root.getContext());
        background.setTag(TAG);
        background.setContentDescription(url);
        // The image is not fetched: a plain deep-blue placeholder stands for it.
        background.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.rgb(20, 30, 90)));
        ((ViewGroup) root).addView(background, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    public static void removeBackground(View root) {
        // A null root finds nothing. findViewWithTag matches the tag by equals and returns the
        // first match only.
        View background = root == null ? null : root.findViewWithTag(TAG);
        if (background != null) {
            ((ViewGroup) background.getParent()).removeView(background);
        }
    }
}
