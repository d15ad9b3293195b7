package com.talvetra.molive.common.config;

import com.talvetra.molive.AppManager;

import java.io.File;

/**
 * Where the live module keeps its features' files.
 */
public final class AppFeatureConfig {
    private AppFeatureConfig() {
    }

    /** The folder of the face gifts' resources. */
    public static File getFaceGiftHome() {
        return new File(AppManager.getInstance().getContext().getFilesDir(), "facegift");
    }
}
