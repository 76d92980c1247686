package cn.galdetix.amain.yicommunity.inspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionDetailsFragment;
import cn.galdetix.amain.yicommunity.main.inspection.view.UndertakeInspectionFragment;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support of the inspection and device tests: the app's screens driven as a user does. */
public final class Ui {
    public MainActivity a;
    private final org.robolectric.android.controller.ActivityController<MainActivity> ctl;
    private static final List<Ui> OPEN = new ArrayList<>();

    /** Logs the account in and opens the main screen. */
    public Ui(String account) throws Exception {
        AppServer.start();
        AppServer.loginAs(account);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        OPEN.add(this);
    }

    /**
     * Closes the main screens of the test (after their refreshes settle): their fragments leave
     * EventBus, so later tests' events (EventLogin …) start no refresh animation in them.
     */
    public static void closeAll() throws Exception {
        for (Ui ui : OPEN) {
            ui.settle();
            ui.ctl.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Taps the 管理中心 tab and the menu item of the code. */
    public <T extends SupportFragment> T menu(String code, Class<T> screen) throws Exception {
        MainFragment main = a.findFragment(MainFragment.class);
        ViewGroup tabs = main.getView().findViewById(R.id.ll_main_tab);
        tabs.getChildAt(2).performClick();
        ManageCenterFragment m = (ManageCenterFragment) main.getChildFragmentManager().findFragmentByTag(ManageCenterFragment.class.getName());
        RecyclerView rv = m.getView().findViewById(R.id.recyclerView);
        int[] pos = {-1};
        assertTrue(waitFor(() -> {
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (code.equals(((cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean.DataBean) data.get(i)).getCode())) pos[0] = i;
            }
            return pos[0] >= 0;
        }));
        row(rv, pos[0], R.id.ll_click);
        return top(screen);
    }

    /** On the 承接查验 list: filters by type and state, opens the first task (named so) and returns its detail's view. */
    public View openTask(String type, String state, String name) throws Exception {
        View list = menu("check", UndertakeInspectionFragment.class).getView();
        click(list, R.id.ll_type);
        pick(type);
        click(list, R.id.ll_state);
        pick(state);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rows(rv, R.id.tv_task_name, name);
        row(rv, 0, R.id.cl_container);
        return top(InspectionDetailsFragment.class).getView();
    }

    /** The system rebuilds the main screen (as on a rotation) from its saved state. */
    public void rebuild() {
        a = ctl.recreate().get();
    }

    /** Waits until the top screen is of the class. */
    public <T extends SupportFragment> T top(Class<T> screen) throws Exception {
        assertTrue("top " + screen.getSimpleName(), waitFor(() -> screen.isInstance(a.getTopFragment()) && a.getTopFragment().getView() != null));
        idle();
        return screen.cast(a.getTopFragment());
    }

    /** Taps a child view of a list row (the row scrolled into view; childId 0: the row itself). */
    public void row(RecyclerView rv, int position, int childId) throws Exception {
        int p = position + (rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() : 0);
        rv.scrollToPosition(p);
        assertTrue(waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.findViewHolderForAdapterPosition(p) != null;
        }));
        View item = rv.findViewHolderForAdapterPosition(p).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        idle();
    }

    /** Waits until the list shows the rows (a row text each, in order). */
    public void rows(RecyclerView rv, int textId, String... texts) throws Exception {
        List<String> want = Arrays.asList(texts);
        List<String> got = new ArrayList<>();
        boolean ok = waitFor(() -> {
            got.clear();
            for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) got.add(rowText(rv, o, textId));
            return got.equals(want);
        });
        assertTrue("rows " + got, ok);
    }

    private String rowText(RecyclerView rv, Object item, int textId) {
        RecyclerView.ViewHolder vh = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().indexOf(item)
                + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount()));
        rv.getAdapter().bindViewHolder(vh, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().indexOf(item)
                + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount());
        return ((TextView) vh.itemView.findViewById(textId)).getText().toString();
    }

    /** Ticks the named items of the multiple-choice screen on top and submits them. */
    public void tick(String... names) throws Exception {
        View v = top(cn.galdetix.amain.yicommunity.main.staffs.view.MultipleSelectionFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() > 0));
        for (String n : names) row(rv, indexOf(rv, n), R.id.ll_click);
        click(v, R.id.bt_submit);
    }

    /** The row of the item whose title/name (getTitle or getName) is the text. */
    public int indexOf(RecyclerView rv, String text) throws Exception {
        int i = indexOfOrMinus(rv, text);
        if (i < 0) throw new AssertionError("no row " + text);
        return i;
    }

    public int indexOfOrMinus(RecyclerView rv, String text) {
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            for (String m : new String[]{"getTitle", "getName", "getTaskName"}) {
                try {
                    if (text.equals(data.get(i).getClass().getMethod(m).invoke(data.get(i)))) return i;
                } catch (ReflectiveOperationException e) {
                    // other bean
                }
            }
        }
        return -1;
    }

    public void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        idle();
    }

    public void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses the item in the option/time picker on screen and confirms it. */
    public void pick(String item) throws Exception {
        NumberPicker[] wheel = {null};
        assertTrue("picker with " + item, waitFor(() -> (wheel[0] = wheel(a.getWindow().getDecorView(), item)) != null));
        wheel[0].setValue(wheel[0].getMinValue() + Arrays.asList(wheel[0].getDisplayedValues()).indexOf(item));
        View p = wheel[0];
        while (p.findViewById(R.id.btn_comfirm) == null) p = (View) p.getParent();
        p.findViewById(R.id.btn_comfirm).performClick();
        settle();
    }

    /** Waits until no pull-to-refresh on screen is refreshing or moving (a new refresh is taken only then). */
    public void settle() throws Exception {
        idle();
        assertTrue("refresh settles", waitFor(() -> settled(a.getWindow().getDecorView())));
    }

    private static boolean settled(View v) {
        if (v instanceof in.srain.cube.views.ptr.PtrFrameLayout) {
            try {
                java.lang.reflect.Field f = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mStatus");
                f.setAccessible(true);
                if (((Number) f.get(v)).intValue() != 1) return false;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (!settled(((ViewGroup) v).getChildAt(i))) return false;
        return true;
    }

    /** Confirms the date picker on screen (today). */
    public void pickDate() throws Exception {
        NumberPicker[] wheel = {null};
        assertTrue(waitFor(() -> (wheel[0] = wheel(a.getWindow().getDecorView(), null)) != null));
        View p = wheel[0];
        while (p.findViewById(R.id.btn_comfirm) == null) p = (View) p.getParent();
        p.findViewById(R.id.btn_comfirm).performClick();
        idle();
    }

    private static NumberPicker wheel(View v, String item) {
        if (v instanceof NumberPicker && v.isShown() && ((NumberPicker) v).getDisplayedValues() != null
                && (item == null || Arrays.asList(((NumberPicker) v).getDisplayedValues()).contains(item))) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker w = wheel(((ViewGroup) v).getChildAt(i), item);
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Taps confirm in the dialog on screen. */
    public void confirm() throws Exception {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().getDecorView().findViewById(R.id.btn_comfirm).performClick();
        settle();
    }

    /** The latest toast's text (waits for it to be the text). */
    public void toast(String text) throws Exception {
        assertTrue("toast " + text + " but " + ShadowToast.getTextOfLatestToast(), waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A view on screen (activity or latest dialog) shows the text, e.g. a snackbar. */
    public void shown(String text) throws Exception {
        assertTrue("shown " + text, waitFor(() -> has(a.getWindow().getDecorView(), text)
                || ShadowDialog.getLatestDialog() != null && has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)));
    }

    /** The texts on screen and the latest toast (for failure messages). */
    public String screen() {
        StringBuilder b = new StringBuilder("toast=" + ShadowToast.getTextOfLatestToast() + " top=" + a.getTopFragment() + " texts:");
        texts(a.getWindow().getDecorView(), b);
        if (ShadowDialog.getLatestDialog() != null) texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), b.append(" dialog:"));
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.isShown()) b.append(" [").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Picks one photo: runs the gallery stand-in the screen started and hands its result back. */
    public void photo() throws Exception {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(BoxingActivity.class, started).setup().get();
        shadowOf(a).receiveResult(started, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
    }

    /** The view (by id) of the dialog on screen (not a loading dialog). */
    public <T extends View> T dialog(int id) throws Exception {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id) != null));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /** Scans the QR code text: the toolbar's scan button, then the scanner stand-in given the text. */
    public void scan(View screen, String code) throws Exception {
        click(screen, R.id.toolbar_menu);
        Intent started = shadowOf(a).getNextStartedActivity();
        Robolectric.buildActivity(cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity.class, started.putExtra("result", code)).setup();
        idle();
    }

    /** The server's record of a collection by a field. */
    public static JsonObject record(String coll, String key, String value) {
        return AppServer.server.store.find(coll, key, value);
    }

    /**
     * Runs the main looper's due tasks and lets 16 ms pass (the pull-to-refresh header animates on
     * the clock, so a plain idle() would never end while it runs).
     */
    public static void idle() {
        org.robolectric.shadows.ShadowLooper l = shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 1000 && !l.isIdle(); i++) l.runOneTask();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
    }

    /** Runs the main looper until done (10 s at most). */
    public static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(5);
        }
        return ok;
    }
}
