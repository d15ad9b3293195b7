package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuildHallModeSelectBean;

/**
 * Sets the hall's window mode: the operation (OPERATE_MODE_SWITCH_MODE_ONLY toggles between the
 * grid and speech layouts), the mode, auto-fit, the parent mode and the mask.
 */
public class GuildHallChooseWindowModeRequest extends BaseApiRequeset<GuildHallModeSelectBean> {
    /**
     * The operate value that only toggles the layout; any other int is sent as given.
     */
    public static final int OPERATE_MODE_SWITCH_MODE_ONLY = 1;

    public GuildHallChooseWindowModeRequest(String roomId, int operate, int mode, int autoFit, Integer parentMode, int maskMode) {
        super("/room/hall/chooseWindowMode");
        mParams.put("roomid", roomId);
        mParams.put("operate", String.valueOf(operate));
        mParams.put("mode", String.valueOf(mode));
        mParams.put("auto_fit", String.valueOf(autoFit));
        // A null parentMode goes through String.valueOf(Object) and is sent as the text "null",
        // not dropped.
        mParams.put("parent_mode", String.valueOf(parentMode));
        mParams.put("mask_mode", String.valueOf(maskMode));
    }
}
