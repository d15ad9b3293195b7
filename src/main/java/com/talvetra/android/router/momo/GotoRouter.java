package com.talvetra.android.router.momo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a goto to the route registered under its action. A route handles the goto itself in
 * route(); when that returns false the router builds the bundle and the intent and starts the
 * activity.
 */
public class GotoRouter {

    /** One goto route: its name, and either its own handling or the screen it opens. */
    public interface Route {
        Intent createIntent(Context context);

        /**
         * May return null for no extras, or throw UnSupportedGotoException to refuse the goto.
         */
        Bundle buildBundle(GotoInfo gotoInfo);

        String getRouteName();

        /**
         * True means the route handled the goto itself, so the router neither builds a bundle nor
         * starts an activity.
         */
        boolean route(Context context, GotoInfo gotoInfo);
    }

    /** Thrown by a route that refuses the goto; nothing is opened. */
    public static class UnSupportedGotoException extends RuntimeException {
    }

    /** One goto: the route's name (action), its params and source, and where it came from. */
    public static class GotoInfo {
        private final String action;
        private final String target;
        private final String params;
        private final String source;
        private final Bundle extras;
        private final String from;
        private final Object tag;
        private String text;

        public GotoInfo(String action, String target, String params, String source, Bundle extras, String from, Object tag) {
            this.action = action;
            this.target = target;
            this.params = params;
            this.source = source;
            this.extras = extras;
            this.from = from;
            this.tag = tag;
        }

        public String getAction() {
            return action;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }

        public String getSource() {
            return source;
        }

        public Bundle getExtras() {
            return extras;
        }

        public String getFrom() {
            return from;
        }

        public Object getTag() {
            return tag;
        }

        /** The goto's display text (a screen's title). */
        public String getText() {
            return text;
        }

        /**
         * Reads a goto string: a JSON object with "action" and optional "text", "params" and
         * "source"; any other string is the action alone.
         */
        public static GotoInfo parse(String gotoString) {
            // trim() only decides the format. The JSON parser still gets the untrimmed string,
            // which it accepts.
            if (gotoString != null && gotoString.trim().startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(gotoString);
                    // target, extras, from and tag are never set from a goto string, only through
                    // the constructor.
                    GotoInfo info = new GotoInfo(json.optString("action"), null, json.optString("params", null),
                            json.optString("source", null), null, null, null);
                    info.text = json.optString("text", null);
                    return info;
                } catch (JSONException ignored) {
                    // Malformed JSON gives null, so execute(String) returns false instead of
                    // throwing.
                    return null;
                }
            }
            // Null or empty gives null. A plain action is trimmed, so "  live " routes to "live".
            return TextUtils.isEmpty(gotoString) ? null : new GotoInfo(gotoString.trim(), null, null, null, null, null, null);
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    public void addRoute(Route route) {
        // There is one route per name, and a later route with the same name replaces the earlier
        // one.
        routes.put(route.getRouteName(), route);
    }

    public Route getRoute(String routeName) {
        return routes.get(routeName);
    }

    /** Routes a goto string (see GotoInfo.parse); false when it names no route or nothing opened. */
    public boolean execute(Context context, String gotoString) {
        GotoInfo info = GotoInfo.parse(gotoString);
        return info != null && execute(context, info);
    }

    public boolean execute(Context context, GotoInfo gotoInfo) {
        Route route = routes.get(gotoInfo.getAction());
        if (route == null) {
            return false;
        }
        if (route.route(context, gotoInfo)) {
            return true;
        }
        Bundle bundle;
        try {
            // UnSupportedGotoException is the only refusal caught here. Any other exception from
            // buildBundle reaches the caller.
            bundle = route.buildBundle(gotoInfo);
        } catch (UnSupportedGotoException refused) {
            return false;
        }
        Intent intent = route.createIntent(context);
        // A null intent means the route opens no screen, so this returns false and nothing starts.
        if (intent == null) {
            return false;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
