/*
 * Checks what starting the application under Robolectric leaves behind: each name in ROUTES
 * resolves to a route of that name, the LiveApplication instance is the Robolectric application,
 * and the launch jobs named in the trailing comments have set up their state. It then saves a
 * logged-in account in the account preferences and runs OnlineUserJob by hand to show the account
 * id is loaded from there.
 */
package com.talvetra.momo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.talvetra.android.module.live.LiveApplication;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.framework.FrameworkInit;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.bridge.BridgeManager;
import com.talvetra.molive.bridge.CommonBridger;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.momo.globalevent.GlobalEventManager;
import com.talvetra.momo.launch.account.OnlineUserJob;
import com.talvetra.momo.permission.PermissionInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.xudshen.android.appasm.AppAsm;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    /**
     * Route names the goto router must resolve; each is looked up and must report the same name
     * back.
     */
    static final String[] ROUTES = {
            "goto_live_dynamic", "goto_item_page", "goto_notice_page", "goto_live_mycover", "goto_live_smartcover",
            "goto_live_network_test", "goto_live_profile", "goto_live_profile_back", "goto_live_profilev2",
            "goto_live_return_index", "goto_live_room", "goto_enter_live_room", "goto_living_settings",
            "goto_mylive_profile", "goto_obslive_fromnearby", "goto_playback_profile", "goto_plive_fromnearby",
            "goto_plive_profile", "goto_plive_profile_back", "goto_plive_profilev2", "goto_plive_return_index",
            "goto_recrodlist", "goto_search_recent", "goto_search_tag", "goto_show_start_link_panel",
            "goto_lsgame_room", "goto_live_ext_lua_page", "goto_live_videoParty", "goto_live_newRadio",
            "goto_new_radio_immerse_page"};

    @Test
    public void startRegistersEveryRouteAndRunsTheLaunchJobs() {
        Application app = RuntimeEnvironment.getApplication();
        GotoRouter router = AppAsm.getRouter(GotoRouter.class);
        for (String name : ROUTES) {
            assertEquals(name, router.getRoute(name).getRouteName());
        }
        assertEquals(app, LiveApplication.getInstance());

        assertEquals(app, ScreenUtils.getContext());                      // InitSimpleContext
        assertFalse(FrameworkInit.debug);                                 // InitContextDebug: switch closed
        assertTrue(AppSettings.getInstance().isMainProcess());            // InitEventWorker (AppInit)
        assertTrue(GlobalEventManager.getInstance().isInited());          // InitEventWorker, main process
        assertTrue(new File(app.getFilesDir(), "mdlog").isDirectory());   // InitMDLog
        assertNotNull(BridgeManager.obtianBridger(CommonBridger.class));  // InitFundamentalComp
        assertFalse(PermissionInit.getInstance().getExternalStorageGranted()); // InitExternalStorageStrategy
        assertEquals("", AccountManager.getMomoId());                     // OnlineUserJob: nobody saved

        // commit writes synchronously, so the values are stored before OnlineUserJob reads them;
        // the test then expects user_id 10086 as the momo id and a non-guest account.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("user_id", "10086").putBoolean("has_login", true).commit();
        new OnlineUserJob().onCreate(app);                                // InitMomoKit's account kit
        assertEquals("10086", AccountManager.getMomoId());
        assertFalse(AccountManager.isGuest());
    }
}
