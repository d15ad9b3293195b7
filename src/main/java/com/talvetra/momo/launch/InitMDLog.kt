/*
 * Startup job that initializes MDLog from the AppSettings context rather than from the Application
 * argument.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.momo.AppSettings
import com.talvetra.momo.MDLogInit

import info.xudshen.android.appasm.job.AppJob

/**
 * desc: 日志框架初始化
 */
class InitMDLog : AppJob {
    override fun onCreate(application: Application) {
        try {
            MDLogInit.init(AppSettings.getContext())
        } catch (error: Throwable) {
            // Any Throwable, errors included, is only printed, so a logging setup failure does not
            // stop startup.
            error.printStackTrace()
        }
    }
}
