/*
 * Startup job that hands the Application to MomoKit's shared instance for initialization.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.momo.MomoKit

import info.xudshen.android.appasm.job.AppJob

class InitMomoKit : AppJob {
    override fun onCreate(application: Application) {
        MomoKit.instance.init(application)
    }
}
