package cn.galdetix.amain.yicommunity.quality;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionTasksRespBean;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityInspectionFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quality tests' support: the app from its main screen, the menu tap, pickers, rows, the server's tasks. */
final class QualityScreens {
    private static ActivityController<MainActivity> controller;

    static MainActivity main(String account) throws Exception {
        AppServer.start();
        AppServer.loginAs(account);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The system rebuilds the main screen (as on a rotation) from its saved state. */
    static MainActivity rebuild() {
        return controller.recreate().get();
    }

    /** Ends the activity (@After): its screens leave EventBus, so later tests' events don't reach them. */
    static void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * Runs the main looper for ms of (fake) time, 1 ms at a time: delayed posts, layout passes, and ultra-ptr's
     * autoRefresh, whose scroll animation re-posts itself until the clock moves (idle() alone would never end).
     */
    static void idle(long ms) {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t++) {
            for (int i = 0; i < 10 && !l.isIdle(); i++) l.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Idles (fake clock running) until done, 10 s (real) at most. */
    static void until(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(10);
            Thread.sleep(2);
        }
    }

    /** 管理中心 tab, then the menu row of the code. */
    static void menu(MainActivity a, String code) throws Exception {
        ((ViewGroup) a.findViewById(R.id.ll_main_tab)).getChildAt(2).performClick();
        ManageCenterFragment mc = null;
        for (Object f : a.findFragment(MainFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof ManageCenterFragment) mc = (ManageCenterFragment) f;
        }
        RecyclerView rv = mc.getView().findViewById(R.id.recyclerView);
        int[] pos = {-1};
        until(() -> {
            List<?> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) if (code.equals(((ManageIndexBean.DataBean) data.get(i)).getCode())) pos[0] = i;
            return pos[0] >= 0;
        });
        click(rv, pos[0], R.id.ll_click);
    }

    /** Taps the view (0: the row itself) of the row at the adapter position. */
    static void click(RecyclerView rv, int pos, int viewId) throws Exception {
        rv.scrollToPosition(pos);
        until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle(50);
    }

    /** Waits for a row of the recycler whose item passes p, and taps its ll_click. */
    static void tapRow(RecyclerView rv, java.util.function.Predicate<Object> p) throws Exception {
        int[] pos = {-1};
        until(() -> {
            List<?> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
            for (int i = 0; i < data.size() && pos[0] < 0; i++) if (p.test(data.get(i))) pos[0] = i;
            return pos[0] >= 0;
        });
        click(rv, pos[0], R.id.ll_click);
    }

    /** The task list on top (loaded) and its recycler. */
    static RecyclerView taskList(MainActivity a) throws Exception {
        until(() -> a.getTopFragment() instanceof QualityInspectionFragment && a.getTopFragment().getView() != null);
        RecyclerView rv = a.getTopFragment().getView().findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Taps the task's row in the list; waits for the screen it opens (or for the list to stay on top). */
    static void openTask(MainActivity a, RecyclerView rv, String fid) throws Exception {
        List<?> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (fid.equals(((InspectionTasksRespBean.InspectionTasksResponesBeansBean) data.get(i)).getInspectFid())) {
                click(rv, i, R.id.cl_container);
                return;
            }
        }
        throw new AssertionError("no row " + fid);
    }

    /** A shown TextView with that text somewhere under root. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tips dialog (TipsDialogManager) a screen shows: its text; taps its confirm button. */
    static String confirm(Fragment screen) throws Exception {
        until(() -> dialogView(screen) != null);
        View d = dialogView(screen);
        String tips = text(d, R.id.tv_content);
        d.findViewById(R.id.btn_comfirm).performClick();
        idle(50);
        return tips;
    }

    private static View dialogView(Fragment screen) {
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().isShown()) return f.getView();
        }
        return null;
    }

    /** Picks position in the directory dialog (InspectionPresenter.showCommentDailog). */
    static void directory(int position) throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(AppServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class), position, 0);
    }

    /** The screen asked Boxing for pictures: the picker stand-in runs and its result goes back to the screen. */
    static void pickPhoto(MainActivity a) throws Exception {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), req.intent.getComponent().getClassName());
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, req.intent).create().get();
        shadowOf(a).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(50);
    }

    /** Picks the index on the option picker on top of the screen. */
    static void pick(MainActivity a, int index) {
        idle(1500);// the list's pull-to-refresh header settles first (autoRefresh is ignored meanwhile)
        ViewGroup content = a.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        AppServer.find(picker, NumberPicker.class).setValue(index);
        picker.findViewById(R.id.btn_comfirm).performClick();
        idle(50);
    }

    static JsonObject task(String fid) {
        return AppServer.server.store.find("qualityTasks", "inspectFid", fid);
    }
}
