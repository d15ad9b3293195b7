/*
 * Recognises star join and quit flows by substring checks on a src value, either passed directly
 * or read from an intent extra.
 */
package com.talvetra.molive.connect.multiroom.pk;

import android.content.Intent;
import android.text.TextUtils;

import com.talvetra.molive.api.beans.RoomProfile;

public class StarJoinHelper {

    /**
     * A null intent or an empty "src" extra gives false; otherwise the result is true when src
     * contains either the join or the quit marker.
     */
    public static boolean isStarJoinOrQuitIntent(Intent intent) {
        boolean isJoinOrQuitIntent = false;
        if (intent != null) {
            if (TextUtils.isEmpty(intent.getStringExtra("src"))) {
                return false;
            }
            String src = intent.getStringExtra("src");
            if (isStarJoinSrc(src) || isStarQuitSrc(src)) {
                isJoinOrQuitIntent = true;
            }
        }
        return isJoinOrQuitIntent;
    }


    /**
     * A null resource gives false before src is checked.
     */
    public static boolean isStarJoinLinkModel(RoomProfile.DataEntity resource, String src) {
        return resource != null && resource.getLink_model() == 36 && isStarJoinSrc(src);

    }

    /**
     * Substring test, so a src that embeds the marker among other text still counts; null or empty
     * gives false.
     */
    public static boolean isStarJoinSrc(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        return src.contains("multi_room_star_join");
    }
    public static boolean isStarQuitSrc(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        return src.contains("multi_room_star_quit");
    }
}
