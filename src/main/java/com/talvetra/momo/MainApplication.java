/*
 * Starts the host app: it initialises the app manager, runs the launch jobs through AppAsm, adds a
 * test crash, sends every collected crash in one report, and finally starts the live module's
 * application.
 */
package com.talvetra.momo;

import android.app.Application;

import com.talvetra.android.module.live.LiveApplication;
import com.talvetra.molive.AppManager;
import com.talvetra.momo.launch.BasicJob;
import com.talvetra.momo.launch.InitContextDebug;
import com.talvetra.momo.launch.InitEventWorker;
import com.talvetra.momo.launch.InitExternalStorageStrategy;
import com.talvetra.momo.launch.InitFundamentalComp;
import com.talvetra.momo.launch.InitHttp;
import com.talvetra.momo.launch.InitMDLog;
import com.talvetra.momo.launch.InitMomoKit;
import com.talvetra.momo.launch.InitSimpleContext;
import com.talvetra.momo.launch.Report;
import com.talvetra.momo.launch.account.OnlineUserJob;

import info.xudshen.android.appasm.AppAsm;

import java.util.Arrays;

/**
 * The host application: runs the launch jobs in order (a job that throws is kept as a launch
 * crash and reported), then starts the live module's application.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().init(this);
        // Report.INSTANCE::addCrash is the handler that receives a failing job's throwable, so job
        // failures and the later test crash share one list.
        AppAsm.runJobs(this, Arrays.asList(
                new InitSimpleContext(),
                new InitContextDebug(),
                new InitEventWorker(),
                new InitMomoKit(),
                new InitMDLog(),
                new InitHttp(),
                new InitFundamentalComp(),
                new InitExternalStorageStrategy(),
                new OnlineUserJob(),
                new BasicJob()), Report.INSTANCE::addCrash);
        // An ArithmeticException from testCrash is caught and added to the list, so onCreate still
        // reaches the report and the module start.
        try {
            Report.INSTANCE.testCrash();
        } catch (ArithmeticException crash) {
            Report.INSTANCE.addCrash(crash);
        }
        // Runs only after the jobs and testCrash, so the report holds crashes from both.
        Report.INSTANCE.reportCrash();
        // The live module starts last, after runJobs has returned.
        AppAsm.startModule(this, new LiveApplication());
    }
}
