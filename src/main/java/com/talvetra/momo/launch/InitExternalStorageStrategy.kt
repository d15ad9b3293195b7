/*
 * Startup job that runs PermissionInit's storage permission check and does not use the Application
 * it receives.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.momo.permission.PermissionInit

import info.xudshen.android.appasm.job.AppJob

/**
 * desc: 文件存储权限启动
 */
class InitExternalStorageStrategy : AppJob {

    override fun onCreate(application: Application) {
        //启动存储权限校验
        PermissionInit.instance.init()

    }

}
