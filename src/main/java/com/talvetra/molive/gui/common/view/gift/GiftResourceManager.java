package com.talvetra.molive.gui.common.view.gift;

import com.talvetra.molive.AppManager;

import java.io.File;

/**
 * The gifts' resources (animations, games) that the gift panel downloads to the device.
 */
public final class GiftResourceManager {
    private GiftResourceManager() {
    }

    /** Their folder. */
    public static File getResourceHome() {
        return new File(AppManager.getInstance().getContext().getFilesDir(), "gift_resource");
    }

    /** Whether they have been downloaded. */
    public static boolean isResourceReady() {
        // list() gives null when the folder is missing or unreadable. An empty folder also counts
        // as not ready.
        String[] files = getResourceHome().list();
        return files != null && files.length > 0;
    }
}
