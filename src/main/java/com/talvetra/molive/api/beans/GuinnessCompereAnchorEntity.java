/*
 * Holds the stage anchor list reply: a nested data entity with one host, the list of anchors and
 * three stage values, and an anchor row type shared by the host and the list. The host can be
 * replaced through its setter, and each row's type, thumb, linked and invited values can be
 * changed after it is built, while its other fields are read-only.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The answer of the stage's anchor list: its host (compere), the competing anchors (star_list)
 * with their star light, and the stage's invite and restore timings and live mask.
 */
public class GuinnessCompereAnchorEntity extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private AnchorInfo compere;
        private List<AnchorInfo> star_list;
        /**
         * Read through getInviteWaitingSecond, whose name drops the snake case.
         */
        private int invite_waiting_second;
        /**
         * These two are public with no getters, so callers read them directly.
         */
        public int restore_delay_second;
        public String guinness_live_mask;

        public AnchorInfo getCompere() {
            return compere;
        }

        public void setCompere(AnchorInfo compere) {
            this.compere = compere;
        }

        public List<AnchorInfo> getStar_list() {
            return star_list;
        }

        public int getInviteWaitingSecond() {
            return invite_waiting_second;
        }
    }

    /** One row of the list: an anchor (type 0), or the title of the host's (1) or anchors' (2) part. */
    public static class AnchorInfo {
        private int type;
        private String momoid;
        private String nickname;
        private String avatar;
        /**
         * The thumb is kept both as a number and as text, each with its own setter, and nothing
         * here keeps the two in step.
         */
        private long thumb;
        private String thumb_str;
        /**
         * followed has no setter, unlike linked and invited.
         */
        private boolean followed;
        private boolean linked;
        private boolean invited;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMomoid() {
            return momoid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getThumb() {
            return thumb;
        }

        public void setThumb(long thumb) {
            this.thumb = thumb;
        }

        public String getThumb_str() {
            return thumb_str;
        }

        public void setThumb_str(String thumb_str) {
            this.thumb_str = thumb_str;
        }

        public boolean isFollowed() {
            return followed;
        }

        public boolean isLinked() {
            return linked;
        }

        public void setLinked(boolean linked) {
            this.linked = linked;
        }

        public boolean isInvited() {
            return invited;
        }

        public void setInvited(boolean invited) {
            this.invited = invited;
        }
    }
}
