/*
 * Maps each linked user's id to a rank text, using competition ranking by score. Users are sorted
 * from high to low, equal scores share a rank, and the next distinct score takes its position
 * number. Null input gives an empty map.
 */
package com.talvetra.molive.social.live.component.ftpalNewLink;

import android.text.TextUtils;

import com.talvetra.molive.api.beans.RoomProfileLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rank texts of the linked users, for rooms that show ranks instead of scores: "第N名" by star light,
 * users of equal star light sharing a rank.
 */
public final class FtpalNewLinkHelper {
    private FtpalNewLinkHelper() {
    }

    public static Map<String, String> buildScoreTextMap(List<RoomProfileLink.DataEntity.ConferenceItemEntity> items) {
        Map<String, String> texts = new HashMap<>();
        if (items == null) {
            return texts;
        }
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> ranked = new ArrayList<>();
        for (RoomProfileLink.DataEntity.ConferenceItemEntity item : items) {
            // Null entries and entries without an id are dropped, so they get no text and take no
            // rank position.
            if (item != null && !TextUtils.isEmpty(item.getMomoid())) {
                ranked.add(item);
            }
        }
        // Sorts by score in descending order, highest first.
        ranked.sort((a, b) -> Long.compare(b.getScore(), a.getScore()));
        int rank = 0;
        long lastScore = Long.MIN_VALUE;
        for (int i = 0; i < ranked.size(); i++) {
            // A new score sets the rank to its position number. Example: scores 90, 90, 70 give
            // ranks 1, 1 and 3, because 70 sits at index 2.
            if (ranked.get(i).getScore() != lastScore) {
                rank = i + 1;
                lastScore = ranked.get(i).getScore();
            }
            // A repeated id overwrites its earlier entry, so that user keeps the later, lower
            // rank.
            texts.put(ranked.get(i).getMomoid(), "第" + rank + "名");
        }
        return texts;
    }
}
