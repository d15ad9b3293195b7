package com.talvetra.molive.social.live.component.newPal;

import android.text.TextUtils;
import android.view.View;

import com.talvetra.molive.sdk.R;

/**
 * Puts the room's splash behind its content: the placeholder splash where the room has one (its
 * image is not fetched here).
 */
public final class SplashRenderer {
    private SplashRenderer() {
    }

    public static void render(View view, String rawSplash, boolean cover) {
        // A null view or an empty splash leaves the view as it was.
        if (view == null || TextUtils.isEmpty(rawSplash)) {
            return;
        }
        // Cover rooms get the splash drawable and others only its colour. The raw value stays on
        // the view's tag.
        view.setBackgroundResource(cover ? R.drawable.hani_room_splash : R.color.hani_room_splash);
        view.setTag(R.id.room_splash, rawSplash);
    }
}
