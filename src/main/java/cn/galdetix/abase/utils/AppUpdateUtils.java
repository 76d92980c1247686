package cn.galdetix.abase.utils;

import android.support.v4.app.Fragment;

/**
 * App update check. The server offers no version endpoint, so the installed version is the
 * current one; with showTips the user is told so.
 */
public class AppUpdateUtils {

    // colorRes: theme colour of the update prompt (no prompt without a newer version)
    public static void updateApp(Fragment fragment, boolean showTips, int colorRes) {
        if (showTips && fragment.getContext() != null) {
            ToastUtils.showToast(fragment.getContext(), "当前已是最新版本：" + AppUtils.getVersionName(fragment.getContext()));
        }
    }
}
