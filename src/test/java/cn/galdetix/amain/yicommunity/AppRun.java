package cn.galdetix.amain.yicommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.login.view.SplashActivity;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app (README): starts the stand-in server (port of -Dserver.url, else a free one) and the
 * launcher Activity under Robolectric, follows the screens it opens and prints them. With
 * -Dapp.account/-Dapp.password it logs in on the login screen (-Dapp.choice picks one of several accounts). Not a test: its name matches no
 * Surefire include, so only -Dtest=AppRun runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        String url = System.getProperty("server.url");
        StubServer server = new StubServer();
        int port = server.start(url == null ? 0 : URI.create(url).getPort());
        AppServer.server = server;
        System.setProperty("server.url", "http://127.0.0.1:" + port);
        System.out.println("server: http://127.0.0.1:" + port);
        Activity activity = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        String account = System.getProperty("app.account"), password = System.getProperty("app.password");
        if (account != null && activity.findViewById(R.id.bt_login) != null) {
            ((EditText) activity.findViewById(R.id.et_account)).setText(account);
            ((EditText) activity.findViewById(R.id.et_password)).setText(password);
            activity.findViewById(R.id.bt_login).performClick();
            activity = show(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {// several accounts: -Dapp.choice (default the first)
                RecyclerView rv = AppServer.find(dialog.getWindow().getDecorView(), RecyclerView.class);
                AppServer.waitFor(() -> rv.getChildCount() > 0);
                for (int i = 0; i < rv.getChildCount(); i++) System.out.println("account " + i + ": " + texts(rv.getChildAt(i)));
                rv.getChildAt(Integer.getInteger("app.choice", 0)).findViewById(R.id.ll_click).performClick();
                show(activity);
            }
        }
        server.stop();
    }

    /** Prints the activity, then follows the activities it starts. */
    private Activity show(Activity activity) throws Exception {
        while (true) {
            System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
            Intent next = AppServer.nextStarted();
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            if (next == null) return activity;
            Class<?> cls = Class.forName(activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
            activity = (Activity) ActivityController.of((Activity) cls.newInstance(), next).setup().get();
        }
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
