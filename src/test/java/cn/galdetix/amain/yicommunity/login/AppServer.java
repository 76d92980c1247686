package cn.galdetix.amain.yicommunity.login;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the in-process stand-in server (one per test JVM), waiting on the main looper, finding views. */
public final class AppServer {
    public static StubServer server;

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer();
            System.setProperty("server.url", "http://127.0.0.1:" + server.start(0));
        }
        return server;
    }

    /**
     * Runs the main looper's due tasks one by one, the clock 1 ms on per step, until done (30 s at most).
     * (Looper.idle() would spin for ever on the pull-to-refresh header's scroll animation, whose every
     * step is posted again for the same instant while the clock stands still.)
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next != 0 && next <= SystemClock.uptimeMillis()) looper.runOneTask();
            else Thread.sleep(1);
        }
        return true;
    }

    /** Waits for the next started activity (from an activity or the application context). */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A saved login of the account: a live session on the server, kept in UserHelper. */
    public static String loginAs(String accountFid) {
        JsonObject account = server.store.find("accounts", "fid", accountFid);
        String token = server.store.openSession(account).token;
        UserHelper.login(account.get("account").getAsString(), token, new Gson().fromJson(server.store.userView(account), UserBean.class));
        return token;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown TextView whose text is exactly this (null when none). */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
            TextView v = text(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Waits for a dialog fragment of the fragment (确定删除吗？) and taps its confirm button. */
    public static void confirm(Fragment f) throws Exception {
        DialogFragment[] d = new DialogFragment[1];
        assertTrue("no dialog", waitFor(() -> {
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof DialogFragment && c.getView() != null && c.getView().findViewById(R.id.btn_comfirm) != null) d[0] = (DialogFragment) c;
            return d[0] != null;
        }));
        d[0].getView().findViewById(R.id.btn_comfirm).performClick();
    }
}
