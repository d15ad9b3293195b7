/*
 * Startup job that initializes FundamentalModule's shared instance; the Application argument is
 * not passed on.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.android.module.fundamental.FundamentalModule

import info.xudshen.android.appasm.job.AppJob

class InitFundamentalComp : AppJob {

    override fun onCreate(application: Application) {
        FundamentalModule.instance.init()

    }

}
