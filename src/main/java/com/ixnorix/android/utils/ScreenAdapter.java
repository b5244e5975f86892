/*
 * Rescales an activity's display metrics so layouts fit a fixed design size: 667 dp of height
 * below the status bar, or 360 dp of width. setDensity must run first, with the application, to
 * capture the original densities and the status-bar height; each activity then calls setDefault or
 * setOrientation.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Window;

import com.tp.common.ScreenUtils;

import notchtools.geek.com.notchtools.NotchTools;

public class ScreenAdapter {
    private static float baseDensity = 0;
    static float baseScaledDensity = 0;
    private static DisplayMetrics displayMetrics;
    private static int statusBarHeight;

    public static void setDensity(@NonNull final Application application) {

        displayMetrics = application.getResources().getDisplayMetrics();
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        // Only the first call records the base densities and registers FontScaleListener; later
        // calls refresh only the metrics reference and the status-bar height.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new FontScaleListener(application));
        }
    }

    public static void setDefault(Activity activity){
        adjustDensity(activity,"height");
    }

    public static void setOrientation(Activity activity,String value){
        adjustDensity(activity,value);
    }

    private static void adjustDensity(@Nullable final Activity activity, String value) {
        float targetDensity;
        // Any value other than "height" fits the width. For example, 1920 px high with a 72 px
        // status bar gives 1848 / 667 ≈ 2.77 and densityDpi 443, while 1080 px wide gives 3.0 and
        // 480.
        if (value.equals("height")){
            targetDensity = (displayMetrics.heightPixels - statusBarHeight)/ 667f;
        } else {
            targetDensity = displayMetrics.widthPixels / 360f;
        }
        // Keeps the user's font scale; for example, base densities 3.0 and 3.3 (font scale 1.1)
        // with a target of 2.77 give 3.05.
        float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);
        int targetDensityDpi = (int) (160f * targetDensity);
        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDensityDpi;
    }

    public static int getNotchHight(Window window){
        if(NotchTools.getFullScreenTools().isNotchScreen(window)){
            return NotchTools.getFullScreenTools().getNotchHeight(window);
        }else{
            return 0;
        }
    }
}
