package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * A live room's settings (/room/settings); flash chat reads its menu groups.
 */
public class RoomSettings extends BaseApiBean {
    /**
     * Null until set. The getters below return the held objects and lists directly, not copies.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<MenuGroupsEntity> more_menu_groups;

        /** The groups of the room's "more" menu. */
        public List<MenuGroupsEntity> getMore_menu_groups() {
            // May be null, so check it before iterating.
            return more_menu_groups;
        }

        private int multi_follow_show_time;
        private int guest_label_show_time;
        private int multiModeShowGiftLayer;

        /** Seconds the follow prompt stays on the guests' windows. */
        public int getMulti_follow_show_time() {
            // Read as a count of seconds, per the comment above.
            return multi_follow_show_time;
        }

        /** Seconds the guests' labels stay (0: always). */
        public int getGuest_label_show_time() {
            // Zero is the "always" case, not "hide at once".
            return guest_label_show_time;
        }

        /** 1: a tap on a guest opens the centered gift panel rather than the gift menu. */
        public int getMultiModeShowGiftLayer() {
            // Only the value 1 selects the centered panel; any other value keeps the gift menu.
            return multiModeShowGiftLayer;
        }

        /**
         * Both rows use the same MenuItem type as the "more" menu's groups.
         */
        private List<MenuItem> shortcuts_one;
        private List<MenuItem> shortcuts_two;

        /** The room's shortcut menu items (first and second row). */
        public List<MenuItem> getShortcuts_one() {
            return shortcuts_one;
        }

        public List<MenuItem> getShortcuts_two() {
            return shortcuts_two;
        }

        /** A group of the "more" menu. */
        public static class MenuGroupsEntity {
            private String name;
            private List<MenuItem> items;

            public String getName() {
                return name;
            }

            public List<MenuItem> getItems() {
                return items;
            }
        }

        /** An item of a menu group: its title and goto. */
        public static class MenuItem {
            private String id;
            private String title;
            /**
             * The goto is held as an unparsed string.
             */
            private String action;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAction() {
                return action;
            }
        }
    }
}
