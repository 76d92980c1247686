package cn.galdetix.amain.yicommunity.staffs;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static cn.galdetix.amain.yicommunity.login.AppServer.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Test steps shared by the staff and bill tests: open a menu as a user, find and tap views, answer dialogs and pickers. */
public final class UiSteps {
    public static MainActivity activity;
    public static ActivityController<MainActivity> controller;

    /** Logs the account in, opens the 管理中心 tab and taps the menu item; returns the screen it opened. */
    public static <T extends Fragment> T openMenu(String accountFid, String menuName, Class<T> screen) throws Exception {
        AppServer.start();
        AppServer.loginAs(accountFid);
        activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        MainFragment main = activity.findFragment(MainFragment.class);
        ManageCenterFragment manage = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (f instanceof ManageCenterFragment) manage = (ManageCenterFragment) f;
        clickRow(manage.getView(), menuName, R.id.ll_click);
        return top(screen);
    }

    /** The system rebuilds the main screen (as on a rotation) from its saved state. */
    public static void rebuild() {
        activity = controller.recreate().get();
    }

    /** Waits until a fragment of the class is the top of the stack with its view made. */
    public static <T extends Fragment> T top(Class<T> cls) throws Exception {
        assertTrue("top " + cls.getSimpleName(), AppServer.waitFor(() -> cls.isInstance(activity.getTopFragment()) && activity.getTopFragment().getView() != null));
        // autoRefresh without the header's scroll animation (its steps repost themselves while the looper's clock stands)
        PtrFrameLayout ptr = AppServer.find(activity.getTopFragment().getView(), PtrFrameLayout.class);
        if (ptr != null) {
            ptr.setDurationToClose(0);
            ptr.setDurationToCloseHeader(0);
            ptr.setLoadingMinTime(0);
        }
        return cls.cast(activity.getTopFragment());
    }

    /** Waits for the text under root and taps it. */
    public static void tap(View root, String text) throws Exception {
        assertTrue("no " + text, AppServer.waitFor(() -> text(root, text) != null));
        text(root, text).performClick();
    }

    /** Waits for a list row showing the text (scrolling down to it), then taps its view clickId. */
    public static void clickRow(View root, String text, int clickId) throws Exception {
        RecyclerView rv = AppServer.find(root, RecyclerView.class);
        assertTrue("no row " + text, AppServer.waitFor(() -> {
            if (row(rv, text) != null) return true;
            rv.scrollBy(0, 50);
            return false;
        }));
        row(rv, text).findViewById(clickId).performClick();
    }

    /** The row of the list holding the text, or null. */
    public static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        return null;
    }

    /** On the picker shown in the container: turns its (first) wheel to index and confirms. */
    public static void pick(ViewGroup container, int index) throws Exception {
        View[] layer = new View[1];
        assertTrue("no picker", AppServer.waitFor(() -> {
            for (int i = container.getChildCount() - 1; i >= 0 && layer[0] == null; i--)
                if (AppServer.find(container.getChildAt(i), NumberPicker.class) != null) layer[0] = container.getChildAt(i);
            return layer[0] != null;
        }));
        NumberPicker wheel = AppServer.find(layer[0], NumberPicker.class);
        if (index >= 0) wheel.setValue(index);
        View ok = layer[0].findViewById(R.id.btn_comfirm);
        assertNotNull(ok);
        ok.performClick();
        AppServer.waitFor(() -> layer[0].getParent() == null);
    }

    /** Taps the form row and picks the item at index on the app's picker. */
    public static void pickFor(View row, int index) throws Exception {
        row.performClick();
        pick(activity.findViewById(android.R.id.content), index);
    }
}
