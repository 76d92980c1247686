package cn.galdetix.amain.yicommunity.manage;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterRVAdapter;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.amain.yicommunity.staffs.UiSteps;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** Test steps of the 管理中心 tab: log in, open the tab, scroll to a menu row and tap it. */
public final class ManageSteps {
    public static ActivityController<MainActivity> controller;

    /** Logs the account in, starts the main screen and opens the 管理中心 tab (UiSteps.activity is set). */
    public static ManageCenterFragment tab(String accountFid) throws Exception {
        close();
        AppServer.start();
        AppServer.loginAs(accountFid);
        UiSteps.activity = (UiSteps.controller = controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        ((ViewGroup) UiSteps.activity.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        MainFragment main = UiSteps.activity.findFragment(MainFragment.class);
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (f instanceof ManageCenterFragment) return noPtrAnimation((ManageCenterFragment) f);
        throw new AssertionError("no 管理中心 tab");
    }

    /** Opens the menu item of that name from the tab; returns the screen it started. */
    public static <T extends Fragment> T open(String accountFid, String name, Class<T> screen) throws Exception {
        tapMenu(tab(accountFid), name);
        return noPtrAnimation(UiSteps.top(screen));
    }

    /**
     * autoRefresh without the header's scroll animation: its steps repost themselves for ever while
     * the paused looper's clock stands (idle() would never end).
     */
    public static <T extends Fragment> T noPtrAnimation(T f) {
        PtrFrameLayout ptr = AppServer.find(f.getView(), PtrFrameLayout.class);
        if (ptr != null) {
            ptr.setDurationToClose(0);
            ptr.setDurationToCloseHeader(0);
            ptr.setLoadingMinTime(0);
        }
        return f;
    }

    /** Ends the main screen started by tab (its fragments leave the EventBus). */
    public static void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    public static RecyclerView list(ManageCenterFragment mc) {
        return AppServer.find(mc.getView(), RecyclerView.class);
    }

    /** Scrolls the menu to the position and waits until the row showing text is laid out. */
    public static void show(RecyclerView rv, int position, String text) throws Exception {
        rv.scrollToPosition(position);
        assertTrue("no row " + text, AppServer.waitFor(() -> UiSteps.row(rv, text) != null));
    }

    /** Waits for the menu item of that name, scrolls to it and taps it. */
    public static void tapMenu(ManageCenterFragment mc, String name) throws Exception {
        RecyclerView rv = list(mc);
        ManageCenterRVAdapter adapter = (ManageCenterRVAdapter) rv.getAdapter();
        int[] at = {-1};
        assertTrue("no menu " + name, AppServer.waitFor(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) if (name.equals(((ManageIndexBean.DataBean) adapter.getData().get(i)).getName())) at[0] = i;
            return at[0] >= 0;
        }));
        show(rv, at[0], name);
        UiSteps.row(rv, name).findViewById(R.id.ll_click).performClick();
    }
}
