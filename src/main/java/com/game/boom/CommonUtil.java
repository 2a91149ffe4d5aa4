/*
 * Static helpers that turn dp into pixels, read the display size either from the resources or from
 * an activity's default display, and give the app's cache folder; they keep no state between
 * calls.
 */
package com.game.boom;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

public class CommonUtil {

    /**
     * Multiplies by the display density without rounding, so 3 dp on a density of 2.0 gives 6.0
     * px.
     */
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthStatic(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightStatic(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Activity activity) {
        return getWindowMetrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return getWindowMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getWindowMetrics(Activity activity) {
        // Fills a fresh DisplayMetrics on each call from the window manager's default display, so
        // the width and the height come from the same read.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 应用的缓存目录
     */
    public static File getFileCache(Context context) {
        return context.getCacheDir();
    }
}
