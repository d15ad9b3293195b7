package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * More about a live room: its activities and the end-of-live guide page.
 */
public class RoomProfileExt extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String endGuide;

        /** The page shown when the live ends. */
        public String getEndGuide() {
            return endGuide;
        }
    }

    /** An activity icon on the room's left. */
    public static class ActivityIconBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /** A room activity: its pages and how long it shows. */
    public static class ActivityBean {
        private List<String> urls;
        private int duration;

        public List<String> getUrls() {
            return urls;
        }

        public int getDuration() {
            return duration;
        }
    }
}
