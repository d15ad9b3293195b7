/*
 * Startup job that runs HttpInit.init with no arguments, ignoring the given Application.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.framework.http.HttpInit

import info.xudshen.android.appasm.job.AppJob

/**
 * desc: 网络框架初始化
 */
class InitHttp : AppJob {
    override fun onCreate(application: Application) {
        HttpInit.init()
    }

}
