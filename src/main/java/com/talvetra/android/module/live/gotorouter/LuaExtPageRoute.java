/*
 * Opens LuaViewLiveExtActivity for goto_live_ext_lua_page, packing a page url and a map of start
 * parameters into an InitData parcel. The params are read either as a JSON object holding url and
 * other keys, or as a bare url with extra keys parsed from the source; the action is always added
 * as gotokey. A parsed minimum SDK version above 43 makes buildBundle throw
 * UnSupportedGotoException.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.mls.InitData;
import com.talvetra.mls.utils.UrlParams;
import com.talvetra.molive.gui.activities.lua.LuaViewLiveExtActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入直播模块扩展页面跳转
 */
public class LuaExtPageRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), LuaViewLiveExtActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        String url;
        HashMap<String, Object> initParams = new HashMap<>();
        // Any params containing "{" take the JSON path; for example, {"url":"x","a":1} gives url
        // "x" and an initParams map holding url, a and later gotokey.
        if (momoParams.getParams() != null && momoParams.getParams().contains("{")) {
            try {
                JSONObject json = JSON.parseObject(momoParams.getParams());
                url = json.get("url").toString();
                initParams = new HashMap(json);
            } catch (Throwable ignore) {
                // If parsing fails, url is null and initParams stays empty.
                url = null;
            }
        } else {
            url = momoParams.getParams();
            initParams = new HashMap<>();
            // Keys from the source JSON are merged after url, so a url key there replaces the
            // params value in initParams but not the local url.
            initParams.put("url", url);
            if (!TextUtils.isEmpty(momoParams.getSource())) {
                try {
                    Map<String, Object> map = JSON.parseObject(momoParams.getSource());
                    if (map != null && !map.isEmpty()) {
                        initParams.putAll(map);
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        // This key is put last, so it overwrites any gotokey from params or source.
        initParams.put("gotokey", momoParams.getAction());

        UrlParams params = new com.talvetra.mls.utils.m(url).b();
        // 页面要求的最低 SDK 版本高于当前支持的版本时拒绝跳转
        if (params != null && params.getMinSdkVersion() > 0 && 43 < params.getMinSdkVersion()) {
            com.talvetra.mmutil.c.b.b("\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u6b64\u529f\u80fd\uff0c\u8bf7\u68c0\u67e5\u5347\u7ea7");
            // Aborts buildBundle before any InitData is made; a minimum of 44 throws here, while
            // 43 or an unset value of 0 passes.
            throw new GotoRouter.UnSupportedGotoException();
        }

        InitData initData = com.talvetra.mls.MLSBundleUtils.createInitData(url);
        // initParams is assigned onto the InitData built from url before the InitData is parcelled
        // under __INIT_DATA.
        initData.c = initParams;
        bundle.putParcelable("__INIT_DATA", initData);
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_ext_lua_page";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        return false;
    }
}
