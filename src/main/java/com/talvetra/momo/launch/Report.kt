/*
 * Collects startup crashes in memory and later uploads each one through MULog on a TaskExecutor
 * thread. addCrash logs and stores non-null throwables; reportCrash sends the whole list, tagged
 * momo-basic, Crash and Launch. An int saved in KV lets openCrash arm a test crash that testCrash
 * throws once and disarms.
 */
package com.talvetra.momo.launch

import android.util.Log

import com.cosmos.mdlog.MDLog
import com.talvetra.framework.storage.kv.KV
import com.talvetra.mmutil.task.TaskExecutor
import com.talvetra.momo.mulog.MULog
import com.talvetra.momo.mulog.pair.MUPairItem

import java.util.concurrent.CopyOnWriteArrayList

object Report {
    /**
     * Copy-on-write, so the background loop in reportCrash can iterate while addCrash appends from
     * other threads; nothing here removes entries.
     */
    private val crashMap = CopyOnWriteArrayList<Throwable>();
    private const val CRASH_TEST_KEY = "launch_test_crash_key"

    //测试，是否打开测试Crash收集
    private val isOpenCrash: Boolean
        get() = KV.getInt(CRASH_TEST_KEY, 0) == 1

    private fun closeCrash() {
        KV.saveInt(CRASH_TEST_KEY, 0)
    }

    //崩溃捕获
    fun addCrash(crash: Throwable?) {
        if (crash == null) {
            return
        }
        Log.e("Report", Log.getStackTraceString(crash))
        crashMap.add(crash)
    }

    /**
     * 测试Crash收集
     */
    fun testCrash() {
        if (isOpenCrash) {
            closeCrash()
            // The flag is reset to 0 before throwing, so only the first testCrash call after
            // openCrash throws.
            throw ArithmeticException("divide by zero")
        }
    }


    //打开Crash测试
    fun openCrash() {
        KV.saveInt(CRASH_TEST_KEY, 1)
    }

    //上报收集到的Crash
    fun reportCrash() {
        if (crashMap.isEmpty()) {
            return
        }
        // The upload runs off the calling thread, and the list is left as it is afterwards.
        TaskExecutor.execute(2, Runnable {
            try {
                for (throwable in crashMap) {
                    MULog.business("momo-basic")
                            .secondLBusiness("Crash")
                            .thirdLBusiness(business)
                            .addBodyItem(MUPairItem.errorMsg(Log.getStackTraceString(throwable)))
                            .commit()
                }
            } catch (e: Exception) {
                MDLog.printErrStackTrace("Report", e)
            }

        })
    }


    private val business = "Launch"
}
