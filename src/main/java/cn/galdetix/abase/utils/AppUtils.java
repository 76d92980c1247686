/*
 * Reads the installed package's versionName, returning an empty string when the package is not
 * found or has no versionName, so callers never get null.
 */
package cn.galdetix.abase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App information.
 */
public class AppUtils {

    // versionName of the app's package, "" when unknown
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
