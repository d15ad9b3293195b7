/*
 * Turns on debug output at startup when ImJsonDebugSwitch reports open, enabling console logging,
 * the framework debug flag and MMUtil debugging together.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.framework.FrameworkInit
import com.talvetra.mmutil.debug.MMUtilDebug
import com.talvetra.mmutil.log.Log4Android
import com.talvetra.momo.protocol.imjson.util.ImJsonDebugSwitch

import info.xudshen.android.appasm.job.AppJob

/**
 * desc: 上下文debug配置
 */
class InitContextDebug : AppJob {
    override fun onCreate(application: Application) {
        // When the switch is closed nothing is touched, so all three keep whatever state their
        // owners set.
        if (ImJsonDebugSwitch.isOpen()) {
            //Log控制台
            Log4Android.getInstance().enable()
            //调试日志文件
            FrameworkInit.debug = true
            //开启MMutil调试
            MMUtilDebug.enable()
        }
    }
}
