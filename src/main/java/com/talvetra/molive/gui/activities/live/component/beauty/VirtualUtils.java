package com.talvetra.molive.gui.activities.live.component.beauty;

import com.talvetra.molive.api.beans.StarEncodeConfigBean;
import com.talvetra.molive.api.beans.VirtualEncodeConfigBean;

/**
 * The encoding of the star's video while it shows as a virtual avatar.
 */
public final class VirtualUtils {
    /**
     * One instance for the process, so the cached configs stay until the next cacheConfig call
     * replaces them.
     */
    public static final VirtualUtils INSTANCE = new VirtualUtils();
    private VirtualEncodeConfigBean virtualConfig;
    private StarEncodeConfigBean starConfig;

    private VirtualUtils() {
    }

    /** Keeps the room's last encode configs, for when the avatar is switched on or off. */
    public void cacheConfig(VirtualEncodeConfigBean virtualConfig, StarEncodeConfigBean starConfig) {
        // Both are replaced on every call, null included; only the last pair is kept.
        this.virtualConfig = virtualConfig;
        this.starConfig = starConfig;
    }

    /** The star's encode config from the virtual avatar's (empty when there is none). */
    public StarEncodeConfigBean convertVirtual(VirtualEncodeConfigBean virtualConfig, StarEncodeConfigBean starConfig) {
        // Only width, height, frame rate and video bit rate are copied; a null virtualConfig still
        // gives a new bean, never null.
        StarEncodeConfigBean bean = new StarEncodeConfigBean();
        if (virtualConfig != null) {
            bean.setWidth(virtualConfig.getWidth());
            bean.setHeight(virtualConfig.getHeight());
            bean.setFrame_rate(virtualConfig.getFrame_rate());
            bean.setVbit_rate(virtualConfig.getVbit_rate());
        }
        return bean;
    }
}
