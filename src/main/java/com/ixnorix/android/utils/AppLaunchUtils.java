/*
 * Builds a market details link for a package and asks the package manager which installed stores
 * can handle it. queryInstalledMarketPkgs lists those stores' packages, while the two launch
 * methods start the link only after checking that some activity resolves it, so a device without a
 * store does nothing instead of throwing.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场：打开本应用的详情页（评分）
 */
public class AppLaunchUtils {

    private static Intent marketIntent(String appPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // NEW_TASK lets callers pass a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Package names of the installed app stores. */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        // Queries with the app's own package, so the result names every store that answers a
        // details link, whichever app it points to.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(marketIntent(context.getPackageName()), 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                pkgs.add(info.activityInfo.packageName);
            }
        }
        return pkgs;
    }

    /** Lets the user pick any installed store. */
    public static void launchAllInstans(Context context, String appPkg) {
        Intent intent = marketIntent(appPkg);
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }

    /** Opens the app's page in the store marketPkg (any store when it is empty). */
    public static void launchAppDetail(String appPkg, String marketPkg, Context context) {
        Intent intent = marketIntent(appPkg);
        if (!TextUtils.isEmpty(marketPkg)) {
            // Restricting the intent to one package makes resolution fail, and nothing opens, when
            // that store is not installed.
            intent.setPackage(marketPkg);
        }
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
