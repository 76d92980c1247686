package cn.galdetix.abase.utils;

import android.content.Context;

/**
 * Screen helpers.
 */
public class ScreenUtils {

    // height of the system status bar in px, 0 when the system has none
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
