/*
 * Runs AppInit for every process, then starts GlobalEventManager only in the main process.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.momo.AppInit
import com.talvetra.momo.AppSettings
import com.talvetra.momo.globalevent.GlobalEventManager

import info.xudshen.android.appasm.job.AppJob

/**
 * desc: 业务事件监听管理
 */
class InitEventWorker : AppJob {
    override fun onCreate(application: Application) {
        // Called before the process check, so every process that runs this job gets it.
        AppInit.init(application)
        //全局事件控制中心
        if (AppSettings.getInstance().isMainProcess) {
            // Other processes skip this.
            GlobalEventManager.getInstance().init(application)
        }
    }
}
