package cn.galdetix.amain.yicommunity.repair;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.view.customlinearlayout.Period;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import me.yokeyword.fragmentation.SupportFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Test support of the repair and release tests: the menu, list rows, confirm dialogs, texts on screen. */
public final class RepairUi {
    private static final List<ActivityController<MainActivity>> OPENED = new ArrayList<>();

    /** Logs in and opens the main screen (closed again by close()). */
    public static MainActivity main(String account) throws Exception {
        AppServer.start();
        AppServer.loginAs(account);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Destroys the opened main screens: their screens leave EventBus, later tests' events reach none of them. */
    public static void close() {
        for (ActivityController<MainActivity> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
    }

    /** Logs in, opens the main screen, the 管理中心 tab and taps the menu row named name. */
    public static MainActivity openMenu(String account, String name) throws Exception {
        MainActivity a = main(account);
        click(AppServer.text(a.findFragment(MainFragment.class).getView(), "管理中心"));
        return menu(a, name);
    }

    /** Taps the menu row named name (the 管理中心 tab showing). */
    public static MainActivity menu(MainActivity a, String name) throws Exception {
        MainFragment main = top(a, MainFragment.class);
        ManageCenterFragment mc = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (f instanceof ManageCenterFragment) mc = (ManageCenterFragment) f;
        RecyclerView rv = mc.getView().findViewById(R.id.recyclerView);
        int i = index(rv, o -> name.equals(((ManageIndexBean.DataBean) o).getName()));
        click(row(rv, i).findViewById(R.id.ll_click));
        return a;
    }

    /**
     * Waits for the top screen to be of the class. Its pull-to-refresh gets scroll durations 0 (as animations
     * are turned off for UI tests): the scroll animation of autoRefresh would otherwise repost itself for ever,
     * as the clock of Robolectric's main looper stands still while it idles.
     */
    @SuppressWarnings("unchecked")
    public static <T extends SupportFragment> T top(MainActivity a, Class<T> cls) throws Exception {
        assertTrue(cls.getSimpleName(), AppServer.waitFor(() -> cls.isInstance(a.getTopFragment()) && a.getTopFragment().getView() != null));
        PtrFrameLayout ptr = AppServer.find(a.getTopFragment().getView(), PtrFrameLayout.class);
        if (ptr != null) {
            ptr.setDurationToClose(0);
            ptr.setDurationToCloseHeader(0);
        }
        return (T) a.getTopFragment();
    }

    /** Waits for an item of the list's data that matches; its data index. */
    public static int index(RecyclerView rv, Predicate<Object> p) throws Exception {
        int[] i = {-1};
        assertTrue(AppServer.waitFor(() -> {
            List<?> d = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            for (i[0] = 0; i[0] < d.size(); i[0]++) if (p.test(d.get(i[0]))) return true;
            return false;
        }));
        return i[0];
    }

    public static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The row view of a data item (scrolled into view). */
    public static View row(RecyclerView rv, int dataIndex) {
        int pos = dataIndex + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(pos);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Lays out the list alone (Robolectric draws no frames by itself). The pull-to-refresh layout stays
     * unmeasured: its header then has no height, and autoRefresh reloads without a scroll animation.
     */
    public static void layout(View v) {
        android.util.DisplayMetrics m = v.getResources().getDisplayMetrics();
        v.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    /** Lets a second passes on the main looper (the refresh layout ends a refresh 0.5 s after it began). */
    public static void later() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** On the side filter: a period with a start and no end is refused (请选择时间段！); the start is cleared again. */
    public static void halfPeriodRefused(Fragment f, View panel) throws Exception {
        // the picker sets both ends; here only the start is set
        Field field = f.getClass().getDeclaredField("createTimePeriod");
        field.setAccessible(true);
        Period period = (Period) field.get(f);
        period.setStartTime(System.currentTimeMillis());
        click(panel.findViewById(R.id.tv_confirm));
        assertEquals("请选择时间段！", ShadowToast.getTextOfLatestToast());
        period.setStartTime(0);
    }

    public static void click(View v) {
        assertTrue(v != null && v.performClick());
    }

    /** Confirms the screen's open dialog (TipsDialogManager). */
    public static void confirm(Fragment f) throws Exception {
        click(dialog(f).findViewById(R.id.btn_comfirm));
    }

    /** Waits for a dialog of the screen (confirm or side panel) to show; its view. */
    public static View dialog(Fragment f) throws Exception {
        BaseDialogFragment[] d = {null};
        assertTrue(AppServer.waitFor(() -> (d[0] = showing(f)) != null));
        View v = d[0].getView();
        AppServer.waitFor(() -> laidOut(v));// the option grids lay out a frame after the dialog shows
        return v;
    }

    private static boolean laidOut(View v) {
        if (v.getVisibility() != View.VISIBLE) return true;
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return a == null || a.getItemCount() == 0 || ((RecyclerView) v).getChildCount() > 0;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (!laidOut(((ViewGroup) v).getChildAt(i))) return false;
        return true;
    }

    /** The showing dialog fragment of the screen, or null. */
    public static BaseDialogFragment showing(Fragment f) {
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            if (c instanceof BaseDialogFragment && !c.isRemoving() && c.getView() != null
                    && ((BaseDialogFragment) c).getDialog() != null && ((BaseDialogFragment) c).getDialog().isShowing()) return (BaseDialogFragment) c;
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the side panel's input below the title. */
    public static void input(View panel, String title, String value) {
        EditText et = AppServer.find((View) AppServer.text(panel, title).getParent(), EditText.class);
        et.setText(value);
    }

    /** Waits for a snackbar (or any text) to show in the activity. */
    public static void shows(Activity a, String s) throws Exception {
        assertTrue(s, AppServer.waitFor(() -> AppServer.text(a.getWindow().getDecorView(), s) != null));
    }
}
