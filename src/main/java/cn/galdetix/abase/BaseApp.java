package cn.galdetix.abase;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the library: keeps the application context for code that has no other.
 */
public class BaseApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
