/*
 * Robolectric tests of three launch jobs. InitContextDebug sets FrameworkInit.debug from a switch
 * in the KV store. OnlineUserJob restores a guest account saved in the "account" shared
 * preferences. Report keeps crashes, reports them as an MULog entry, and has a test crash that can
 * be opened.
 */
package com.talvetra.momo.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.talvetra.framework.FrameworkInit;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.momo.launch.account.OnlineUserJob;
import com.talvetra.momo.mulog.MULog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contextDebugTurnsOnOnlyWithTheImJsonSwitchOpen() {
        // FrameworkInit.debug is a static field that lasts across tests in the same JVM, so it is
        // cleared first to keep the first assertion independent of earlier tests.
        FrameworkInit.debug = false;
        new InitContextDebug().onCreate(app);
        assertFalse(FrameworkInit.debug);
        // Once switch value 1 is saved, the second onCreate must turn debug logging on.
        KV.saveInt("imjson_debug_switch", 1);
        new InitContextDebug().onCreate(app);
        assertTrue(FrameworkInit.debug);
    }

    @Test
    public void aSavedGuestGoesOnlineInTheMainProcess() {
        // commit writes synchronously, unlike apply, so the account is stored before the job reads
        // it.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("user_id", "guest1").putBoolean("is_guest", true).putBoolean("has_login", true).commit();
        new OnlineUserJob().onCreate(app);
        assertEquals("guest1", AccountManager.getMomoId());
        assertTrue(AccountManager.isGuest());
    }

    @Test
    public void crashesAreKeptAndReportedAndTheTestCrashThrowsOnce() throws Exception {
        // A null crash goes first; the test fails if addCrash throws on null.
        Report.INSTANCE.addCrash(null);
        Report.INSTANCE.addCrash(new IllegalStateException("launch failed"));
        Report.INSTANCE.reportCrash();
        MULog log = null;
        // The test polls the committed logs every 10 ms for up to 5 seconds, because the report
        // may be committed later. The match is the log whose first body entry contains the crash
        // message.
        for (long deadline = System.currentTimeMillis() + 5000; log == null && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            // Iterating an array copy lets logs be committed while the loop runs.
            for (MULog committed : MULog.getCommitted().toArray(new MULog[0])) {
                if (committed.getBody().get(0).getValue().contains("launch failed")) {
                    log = committed;
                }
            }
        }
        // If no matching log arrived in time, log is still null and this line throws, which fails
        // the test.
        assertEquals("[momo-basic, Crash, Launch]", log.getBusiness().toString());

        // Before openCrash, testCrash must return normally.
        Report.INSTANCE.testCrash();
        Report.INSTANCE.openCrash();
        try {
            Report.INSTANCE.testCrash();
            fail("the opened test crash throws");
        } catch (ArithmeticException expected) {
            // After the opened crash has thrown once, a further call returns normally.
            Report.INSTANCE.testCrash();
        }
    }
}
