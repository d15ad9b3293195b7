package com.talvetra.molive.foundation.util;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.Collection;
import java.util.Locale;

/**
 * The live module's application context, resources and screen metrics, and small helpers on
 * them: sizes in dp, positions as ratios of the design size (375 x 667), image urls and counts as
 * the room shows them.
 */
public final class ScreenUtils {
    /** Where images named by id are served. */
    private static final String IMAGE_HOST = "https://img.live.local/";

    /**
     * Null until init; every method that reads resources throws before then.
     */
    private static Context context;

    private ScreenUtils() {
    }

    public static void init(Context application) {
        // The application context, so holding it in a static field keeps no activity alive.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, giving 5 px.
        return Math.round(dpToPxFloat(dp));
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public static int pxToDp(float px) {
        // For example, 100 px at density 2.75 is 36.36, giving 36 dp.
        return Math.round(px / getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return pxToDp((float) px);
    }

    public static float px2sp(float px) {
        return px / getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** A fold screen's unfolded width; the whole screen on other phones. */
    public static int getFoldScreenWidth() {
        return getScreenWidth();
    }

    /** The width the room's content takes on a fold screen; the whole screen on other phones. */
    public static int getFoldContentWidth() {
        return getScreenWidth();
    }

    public static int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimen.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** A design x or width (of a design width) as a ratio of the width. */
    public static float widthRatio(float value, float designWidth) {
        // designWidth is not checked: 0 gives infinity or NaN. A value of 75 on the 375 design
        // width gives 0.2.
        return value / designWidth;
    }

    /** A design y or height (of a design height) as a ratio of the height. */
    public static float heightRatio(float value, float designHeight) {
        // A value of 200 on the 667 design height gives about 0.3.
        return value / designHeight;
    }

    public static float widthRatio(int value, int designWidth) {
        // Both are cast to float first, so 75 of 375 gives 0.2 and not an integer 0.
        return widthRatio((float) value, (float) designWidth);
    }

    public static float heightRatio(int value, int designHeight) {
        return heightRatio((float) value, (float) designHeight);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getDimenPx(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** A left-to-right gradient between two colours (#rrggbb); transparent for a missing one. */
    public static GradientDrawable createGradientDrawable(String startColor, String endColor) {
        // A missing or malformed colour becomes transparent instead of failing the drawable.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{UriUtils.parseColor(startColor), UriUtils.parseColor(endColor)});
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isBlank(CharSequence text) {
        // trim drops spaces and control characters, so "  " counts as blank.
        return text == null || text.toString().trim().isEmpty();
    }

    /** The goto (JSON) of this action, for the live room to handle itself. */
    public static String gotoUrl(String action) {
        JsonObject goTo = new JsonObject();
        goTo.addProperty("action", action);
        // Gson escapes the action, so quotes inside it keep the JSON valid.
        return goTo.toString();
    }

    /** The url of an image given by its url or its id ("" for none). */
    public static String getImageUrl(String image) {
        // Text that holds "://" is taken as a whole url. Any other text is an id: "abc" becomes
        // IMAGE_HOST + "abc" + ".jpg".
        if (TextUtils.isEmpty(image) || image.contains("://")) {
            // null gives "", and "" stays "".
            return image == null ? "" : image;
        }
        return IMAGE_HOST + image + ".jpg";
    }

    /** A count as the room shows it: as is below 10000, then in 万 (10^4) and 亿 (10^8). */
    public static String formatNumber(long count) {
        // 9999 stays "9999"; 10000 gives "1万", 12345 gives "1.2万" and 123456789 gives "1.2亿".
        // Long.MIN_VALUE stays negative under abs, so it prints in full.
        if (Math.abs(count) < 10000) {
            return String.valueOf(count);
        }
        if (Math.abs(count) < 100000000) {
            return trim(count / 10000.0) + "万";
        }
        return trim(count / 100000000.0) + "亿";
    }

    private static String trim(double value) {
        // Floors to one decimal and never rounds up: 19999 gives 1.9999, so "1.9万". Negatives
        // floor away from zero: -12345 gives "-1.3万". Locale.US keeps the dot as the separator.
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        // "1.0" is shown as "1".
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLandscape(Context activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityActive(Activity activity) {
        return !isActivityDestroyed(activity);
    }

    /** The activity a context belongs to, or the context itself. */
    public static Context getActivityContext(Context context) {
        Context current = context;
        // Follows base contexts until it reaches an activity. When none is found, such as for the
        // application, it returns the context it was given.
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof Activity ? current : context;
    }

    /** Whether the user turned animations off. */
    public static boolean shouldHideAnimation(Context context) {
        // Only a scale of exactly 0 counts; a missing setting reads as 1.
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /** The process and thread, for logs. */
    public static String getDebugInfo() {
        return "pid=" + Process.myPid() + " thread=" + Thread.currentThread().getName()
                + (Looper.myLooper() == Looper.getMainLooper() ? "(main)" : "");
    }
}
