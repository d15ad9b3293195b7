package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The hall's window modes: the parent modes (tabs), each with its window counts, which are
 * selected, and the auto-fit and mask switches.
 */
public class GuildHallModeGroupBean {
    /**
     * The ints selectMode, maskMode and canMaskMode read 0 until set. The boxed selectParentMode,
     * autoFit and canAutoFit may be null, so unbox them only after a check.
     */
    private List<WindowModeListDTO> windowModeList;
    private Integer selectParentMode;
    private int selectMode;
    private Integer autoFit;
    private Integer canAutoFit;
    private int maskMode;
    private int canMaskMode;

    public List<WindowModeListDTO> getWindowModeList() {
        return windowModeList;
    }

    public Integer getSelectParentMode() {
        return selectParentMode;
    }

    /**
     * Lets the client change the selected parent mode locally, for instance when the user picks
     * another tab.
     */
    public void setSelectParentMode(Integer selectParentMode) {
        this.selectParentMode = selectParentMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public Integer getAutoFit() {
        return autoFit;
    }

    public Integer getCanAutoFit() {
        return canAutoFit;
    }

    public int getMaskMode() {
        return maskMode;
    }

    public int getCanMaskMode() {
        return canMaskMode;
    }

    /** A mode as the dialog shows it: its title and its icons (plain and selected). */
    public static class ModeItem {
        /**
         * Title and icons are inherited by both the parent modes and the window counts.
         */
        private String title;
        private String icon;
        private String selectIcon;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getSelectIcon() {
            return selectIcon;
        }
    }

    /** A parent mode: its title, icons and window counts. */
    public static class WindowModeListDTO extends ModeItem {
        /**
         * Boxed, so it may be null; compare it with equals or after a null check, not with ==.
         */
        private Integer parentMode;
        private List<WindowNumberListDTO> windowNumberList;

        public Integer getParentMode() {
            return parentMode;
        }

        public List<WindowNumberListDTO> getWindowNumberList() {
            return windowNumberList;
        }

        /** A window count to pick: its mode, title and icons. */
        public static class WindowNumberListDTO extends ModeItem {
            private Integer mode;
            /**
             * The selection is mutable, so the dialog can mark the picked count itself; false
             * until set.
             */
            private boolean selected;

            public Integer getMode() {
                return mode;
            }

            public boolean getSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
