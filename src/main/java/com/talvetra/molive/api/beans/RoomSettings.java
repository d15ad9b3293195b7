package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * A live room's settings; flash chat reads its menu groups.
 */
public class RoomSettings extends BaseApiBean {
    public static class DataEntity {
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
            private String title;
            private String action;

            public String getTitle() {
                return title;
            }

            public String getAction() {
                return action;
            }
        }
    }
}
