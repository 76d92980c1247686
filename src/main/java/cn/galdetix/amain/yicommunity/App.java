package cn.galdetix.amain.yicommunity;

import android.content.Context;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.UserHelper;

/**
 * The application: App.mContext is BaseApp's; mApp is this application. Loads the saved login.
 */
public class App extends BaseApp {
    public static Context mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        UserHelper.init(this);
    }
}
