/*
 * One eagerly created instance holds the state; init stores the application context and decides
 * once whether this process is the main one. getContext reads the field statically, so it returns
 * null until init has run.
 */
package com.talvetra.momo;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * The application's context and whether this is its main process (the process named after the
 * package).
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private Context context;
    private boolean mainProcess;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    void init(Application application) {
        context = application.getApplicationContext();
        // Application.getProcessName exists only from API 28; below that the name is null and the
        // process counts as main.
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        mainProcess = process == null || process.equals(application.getPackageName());
    }

    public boolean isMainProcess() {
        return mainProcess;
    }
}
