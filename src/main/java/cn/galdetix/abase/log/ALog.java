package cn.galdetix.abase.log;

import android.util.Log;

/**
 * Small logging facade over android.util.Log.
 */
public class ALog {
    private static final String TAG = "ALog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    // msg may be a Throwable, which is logged with its stack trace
    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
