package com.talvetra.molive.api.beans;

/**
 * The answer of the host leaving the stage: where to go next (action, a goto), if anywhere.
 */
public class GuinnessHostQuitBean extends BaseApiBean {
    /**
     * Public as well as behind a getter; null until set.
     */
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * A null or empty action leaves nowhere to go.
         */
        public String action;
    }
}
