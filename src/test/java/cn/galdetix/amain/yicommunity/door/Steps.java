package cn.galdetix.amain.yicommunity.door;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageIndexBean;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the door and message tests: start on a tab as a user, find and tap views, answer dialogs and pickers. */
public final class Steps {
    public static MainActivity activity;
    private static ActivityController<MainActivity> controller;

    /**
     * After a test: lets the looper's due tasks run out, then destroys the main screen, so that its
     * screens leave the EventBus (an EventLogin/EventCommunity of a later test would refresh them).
     */
    public static void close() throws Exception {
        if (controller == null) return;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        waitFor(() -> looper.getNextScheduledTaskTime().toMillis() == 0 || looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        controller.pause().stop().destroy();
        controller = null;
    }

    /** The system rebuilds the main screen (as on a rotation) from its saved state. */
    public static void rebuild() {
        activity = controller.recreate().get();
    }

    /** Starts the main screen (account already logged in) and taps the tab; returns the tab's fragment. */
    public static <T extends Fragment> T tab(int index, Class<T> cls) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(index).performClick();
        MainFragment main = activity.findFragment(MainFragment.class);
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Waits until a fragment of the class is the top of the stack with its view made. */
    public static <T extends Fragment> T top(Class<T> cls) throws Exception {
        assertTrue("top " + cls.getSimpleName(), waitFor(() -> cls.isInstance(activity.getTopFragment()) && activity.getTopFragment().getView() != null));
        return cls.cast(activity.getTopFragment());
    }

    public static void waitText(View root, String text) throws Exception {
        assertTrue("no " + text, waitFor(() -> text(root, text) != null));
    }

    /** Waits for a list row showing the text (scrolling the list down to it) and returns it. */
    public static View row(View root, String text) throws Exception {
        View[] row = new View[1];
        int[] next = {0};
        assertTrue("no row " + text, waitFor(() -> {
            RecyclerView rv = AppServer.find(root, RecyclerView.class);
            if (rv == null) return false;
            for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i), text) != null) row[0] = rv.getChildAt(i);
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (row[0] == null && n > 0 && !rv.isLayoutRequested()) rv.scrollToPosition(next[0]++ % n);
            return row[0] != null;
        }));
        return row[0];
    }

    /** Waits for the toast with this text. */
    public static void toast(String text) throws Exception {
        assertTrue("toast " + text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    /** On the picker shown over the activity: turns its wheel to index and confirms. */
    public static void pick(int index) throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View[] layer = new View[1];
        assertTrue("no picker", waitFor(() -> {
            for (int i = content.getChildCount() - 1; i >= 0 && layer[0] == null; i--)
                if (AppServer.find(content.getChildAt(i), NumberPicker.class) != null) layer[0] = content.getChildAt(i);
            return layer[0] != null;
        }));
        AppServer.find(layer[0], NumberPicker.class).setValue(index);
        layer[0].findViewById(R.id.btn_comfirm).performClick();
        waitFor(() -> layer[0].getParent() == null);
    }

    /** On the message index: opens the list of the message type. */
    public static MessageListFragment openType(View index, String name) throws Exception {
        row(index, name).findViewById(R.id.ll_click).performClick();
        return top(MessageListFragment.class);
    }

    /** On the message index: the unread count shown for the message type. */
    public static int unread(View index, String name) {
        for (Object o : ((BaseQuickAdapter<?, ?>) AppServer.find(index, RecyclerView.class).getAdapter()).getData())
            if (name.equals(((MessageIndexBean.DataBean) o).getName())) return ((MessageIndexBean.DataBean) o).getUnReadNum();
        return -1;
    }

    /** A message record of the server. */
    public static JsonObject msg(String fid) {
        return AppServer.server.store.find("messages", "fid", fid);
    }

    /** A field of a screen (the record it was opened on). */
    public static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The screen on top is the class, opened on the record fid with the menu code (fields fid/codeField). */
    public static <T extends Fragment> T opened(Class<T> cls, String fid, String codeField, String code) throws Exception {
        T f = top(cls);
        assertEquals(fid, field(f, "fid"));
        assertEquals(code, field(f, codeField));
        return f;
    }
}
