/*
 * Registers this module's goto routes and starts the Lua runtime when the process starts.
 * attachBaseContext stores the process Application in a static field before onCreate runs.
 * onCreate then fetches the shared GotoRouter, adds thirty Route objects to it and passes the
 * stored Application to MVSInitlizer.init. Other code reaches the Application through getInstance,
 * which returns null until attachBaseContext has run.
 */
package com.talvetra.android.module.live;

import android.app.Application;
import android.content.Context;

import com.talvetra.android.module.live.gotorouter.ActionArtListRoute;
import com.talvetra.android.module.live.gotorouter.SearchRecentRoute;
import com.talvetra.android.module.live.gotorouter.SearchTagRoute;
import com.talvetra.android.module.live.gotorouter.StartLinkPanelRoute;
import com.talvetra.android.module.live.gotorouter.VideoPartyGotoRouter;
import com.talvetra.android.module.live.gotorouter.EnterLiveRoomRoute;
import com.talvetra.android.module.live.gotorouter.LsGameRoomRoute;
import com.talvetra.android.module.live.gotorouter.ItemPageRoute;
import com.talvetra.android.module.live.gotorouter.NoticePageRoute;
import com.talvetra.android.module.live.gotorouter.LuaExtPageRoute;
import com.talvetra.android.module.live.gotorouter.MyCoverRoute;
import com.talvetra.android.module.live.gotorouter.NetworkTestRoute;
import com.talvetra.android.module.live.gotorouter.LiveProfileRoute;
import com.talvetra.android.module.live.gotorouter.LiveProfileBackRoute;
import com.talvetra.android.module.live.gotorouter.LiveProfileV2Route;
import com.talvetra.android.module.live.gotorouter.LiveReturnIndexRoute;
import com.talvetra.android.module.live.gotorouter.LiveRoomRoute;
import com.talvetra.android.module.live.gotorouter.SmartCoverRoute;
import com.talvetra.android.module.live.gotorouter.LivingSettingsRoute;
import com.talvetra.android.module.live.gotorouter.MyLiveProfileRoute;
import com.talvetra.android.module.live.gotorouter.ObsLiveNearbyRoute;
import com.talvetra.android.module.live.gotorouter.PlaybackProfileRoute;
import com.talvetra.android.module.live.gotorouter.PLiveNearbyRoute;
import com.talvetra.android.module.live.gotorouter.PLiveProfileRoute;
import com.talvetra.android.module.live.gotorouter.PLiveProfileBackRoute;
import com.talvetra.android.module.live.gotorouter.PLiveProfileV2Route;
import com.talvetra.android.module.live.gotorouter.PLiveReturnIndexRoute;
import com.talvetra.android.module.live.gotorouter.ScreenRecordListRoute;
import com.talvetra.android.module.live.gotorouter.NewRadioGotoRouter;
import com.talvetra.android.module.live.gotorouter.NewRadioHomeGotoRouter;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.lua.MVSInitlizer;

public class LiveApplication extends Application {
    /**
     * The constant instance.
     */
    private static volatile Application instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static Application getInstance() {
        // Returns null before attachBaseContext runs; because the field is volatile, a value
        // written there is visible to any thread that reads it afterwards.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The superclass call comes first, so the base context is attached before the static field
        // is published.
        super.attachBaseContext(base);
        // When the base context is itself an Application, that object is kept, so getInstance
        // hands out the Application the base context refers to; otherwise this LiveApplication is
        // stored.
        if (base instanceof Application) {
            instance = (Application) base;
        } else {
            instance = this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The router is looked up through AppAsm, keyed by the GotoRouter interface, and cast to
        // it; each route below is created once here and added to this one router object.
        GotoRouter gotoRouter = (GotoRouter) info.xudshen.android.appasm.AppAsm.getRouter(GotoRouter.class);
        gotoRouter.addRoute(new ActionArtListRoute());
        gotoRouter.addRoute(new ItemPageRoute());
        gotoRouter.addRoute(new NoticePageRoute());
        gotoRouter.addRoute(new MyCoverRoute());
        gotoRouter.addRoute(new SmartCoverRoute());
        gotoRouter.addRoute(new NetworkTestRoute());
        gotoRouter.addRoute(new LiveProfileRoute());
        gotoRouter.addRoute(new LiveProfileBackRoute());
        gotoRouter.addRoute(new LiveProfileV2Route());
        gotoRouter.addRoute(new LiveReturnIndexRoute());
        gotoRouter.addRoute(new LiveRoomRoute());
        gotoRouter.addRoute(new EnterLiveRoomRoute());
        gotoRouter.addRoute(new LivingSettingsRoute());
        gotoRouter.addRoute(new MyLiveProfileRoute());
        gotoRouter.addRoute(new ObsLiveNearbyRoute());
        gotoRouter.addRoute(new PlaybackProfileRoute());
        gotoRouter.addRoute(new PLiveNearbyRoute());
        gotoRouter.addRoute(new PLiveProfileRoute());
        gotoRouter.addRoute(new PLiveProfileBackRoute());
        gotoRouter.addRoute(new PLiveProfileV2Route());
        gotoRouter.addRoute(new PLiveReturnIndexRoute());
        gotoRouter.addRoute(new ScreenRecordListRoute());
        gotoRouter.addRoute(new SearchRecentRoute());
        gotoRouter.addRoute(new SearchTagRoute());
        gotoRouter.addRoute(new StartLinkPanelRoute());
        gotoRouter.addRoute(new LsGameRoomRoute());
        gotoRouter.addRoute(new LuaExtPageRoute());
        gotoRouter.addRoute(new VideoPartyGotoRouter());
        gotoRouter.addRoute(new NewRadioGotoRouter());
        gotoRouter.addRoute(new NewRadioHomeGotoRouter());
        // Runs after every addRoute call, so all routes above are in place before the Lua runtime
        // starts; getInstance yields the Application stored in attachBaseContext, which is either
        // the base context or this.
        MVSInitlizer.init(this.getInstance());
    }
}
