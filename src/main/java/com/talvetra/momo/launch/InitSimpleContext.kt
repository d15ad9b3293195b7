/*
 * Sets up basic context holders at startup in a fixed order: encryption with
 * DefaultEncryptCallback, screen metrics, the proxy and page context holders, framework logging,
 * then MMUtil's toast and thread management. The class also implements JobStrategy but overrides
 * none of its members here.
 */
package com.talvetra.momo.launch

import android.app.Application

import com.talvetra.baseutil.ContextHolder
import com.talvetra.framework.FrameworkInit
import com.talvetra.mmutil.init.MMUtilInit
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.momo.DefaultEncryptCallback
import com.talvetra.momoenc.EncryptManager
import com.momo.proxy.ProxyContextHolder

import info.xudshen.android.appasm.job.AppJob
import info.xudshen.android.appasm.strategy.JobStrategy

/**
 * desc: 简单上下文初始化
 */
class InitSimpleContext : AppJob,JobStrategy{
    /**
     * Each step receives the same Application; FrameworkInit alone takes an extra argument, passed
     * as false.
     */
    override fun onCreate(application: Application) {
        //加密
        EncryptManager.init(application, DefaultEncryptCallback())
        //屏幕密度
        ScreenUtils.init(application)
        //代理管理器
        ProxyContextHolder.init(application)
        //通用页面打开初始化
        ContextHolder.init(application)
        //控制日志输出和非调试版本日志清理
        FrameworkInit.init(application, false)
        //Toast和线程管理
        MMUtilInit.init(application)
    }
}
