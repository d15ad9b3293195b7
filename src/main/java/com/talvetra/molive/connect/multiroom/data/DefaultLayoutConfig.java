/*
 * Supplies a fixed default window position from four ratio values, the second being 0.95 / 4 =
 * 0.2375.
 */
package com.talvetra.molive.connect.multiroom.data;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class DefaultLayoutConfig extends LayoutConfig {

    public static WindowRatioPosition defaultPosition() {
        return new WindowRatioPosition(0 * 1f, 0.95F / 4.0F, 1 * 1f, 0.44375F);
    }
}
