package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.livesdk.template.base.ITemplate;

/**
 * How a new-link mode links: its live mode, the link's mode, the business type its player plays
 * for, and the link model (also the SEI's mode) of its rooms.
 */
public class AudienceConfig {
    private final ILiveActivity.LiveMode liveMode;
    private final ITemplate.Mode mode;
    private final int businessType;
    /**
     * Compared with the connect mode parsed from each SEI; a SEI of any other link model is
     * ignored by the component that uses this config.
     */
    private final int linkModel;

    public AudienceConfig(ILiveActivity.LiveMode liveMode, ITemplate.Mode mode, int businessType, int linkModel) {
        this.liveMode = liveMode;
        this.mode = mode;
        this.businessType = businessType;
        this.linkModel = linkModel;
    }

    public ILiveActivity.LiveMode getLiveMode() {
        return liveMode;
    }

    public ITemplate.Mode getMode() {
        return mode;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getLinkModel() {
        return linkModel;
    }
}
