/*
 * Shared steps for the report and work-sheet UI tests under Robolectric. openMenu starts the
 * server, logs in, builds MainActivity and walks to a menu's list; the other helpers find rows,
 * dialogs, pickers and texts and wait for conditions. The activity and its controller live in
 * static fields that openMenu sets and later helpers read, so each test calls openMenu first, and
 * settle tears the activity down after the test. Waits go through until, which fails the test when
 * waitFor reports the condition unmet.
 */
package cn.galdetix.amain.yicommunity.report;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.*;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static cn.galdetix.amain.yicommunity.login.AppServer.text;
import static cn.galdetix.amain.yicommunity.login.AppServer.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the report / work-sheet tests: menu, rows, dialogs, pickers, texts on screen, the server's store. */
public class ReportUi {
    /**
     * Set by openMenu; top, pick, shows and the tests reach the activity through it.
     */
    static MainActivity a;

    /**
     * Kept so settle can drive the activity through pause, stop and destroy.
     */
    static ActivityController<MainActivity> ctl;

    /**
     * After a test: lets the requests in flight end and their replies run, then ends the screens (their EventBus
     * subscriptions would else answer the next test's events).
     */
    @After
    public void settle() throws Exception {
        // last[0] is when the request counter last changed and last[1] its value then; arrays let
        // the lambda update both.
        long[] last = {System.currentTimeMillis(), AppServer.server.requests.get()};
        waitFor(() -> {
            if (AppServer.server.requests.get() != last[1]) last[0] = System.currentTimeMillis();
            last[1] = AppServer.server.requests.get();
            // Done once no new request has come for over a second and the main looper is idle; a
            // request arriving 600 ms into the wait pushes the end past 1.6 s.
            return System.currentTimeMillis() - last[0] > 1000 && shadowOf(Looper.getMainLooper()).isIdle();
        });
        ctl.pause().stop().destroy();
    }

    static void until(BooleanSupplier done) throws Exception {
        // Turns a false result from waitFor into an assertion failure, so an unmet condition fails
        // the test.
        assertTrue(waitFor(done));
    }

    static void quiet() throws Exception {
        // Waits until the main looper has nothing queued, so posted UI work has run.
        until(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Logs in, opens the main screen, the 管理中心 tab, taps the menu row named name: its list screen. */
    static BaseListFragment openMenu(String account, String name) throws Exception {
        // The server is started and the account logged in before setup builds the activity.
        AppServer.start();
        AppServer.loginAs(account);
        a = (ctl = Robolectric.buildActivity(MainActivity.class).setup()).get();
        MainFragment main = a.findFragment(MainFragment.class);
        click(text(main.getView(), "管理中心"));
        // Only the ManageCenterFragment among the main fragment's children is searched; index
        // waits for the menu row named name, scrolling if needed.
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (!(f instanceof ManageCenterFragment)) continue;
            RecyclerView rv = rv(f);
            click(row(rv, index(rv, o -> name.equals(((ManageIndexBean.DataBean) o).getName()))).findViewById(R.id.ll_click));
        }
        // top waits until the list the row opened is on top and shown.
        return top(BaseListFragment.class);
    }

    /**
     * Opens a row by fid without waiting for a detail, for cases where no detail stays on top.
     */
    static void tap(BaseListFragment list, String fid) throws Exception {
        RecyclerView rv = rv(list);
        click(row(rv, index(rv, o -> fid.equals(((CollectionRecordBean) o).getFid()))).findViewById(R.id.ll_click));
    }

    /** Taps the row of the record fid: its detail screen, loaded. */
    static BaseDetailFragment open(BaseListFragment list, String fid) throws Exception {
        tap(list, fid);
        BaseDetailFragment d = top(BaseDetailFragment.class);
        // A non-empty title is taken as the sign that the detail's data has arrived.
        until(() -> !tv(d.getView(), R.id.tv_title).isEmpty());
        return d;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T top(Class<T> cls) throws Exception {
        // Needs the top fragment to be of the class, to have a view and for that view to be shown,
        // so a fragment still attaching is not returned.
        until(() -> cls.isInstance(a.getTopFragment()) && a.getTopFragment().getView() != null && a.getTopFragment().getView().isShown());
        return (T) a.getTopFragment();
    }

    static RecyclerView rv(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    static List<?> data(RecyclerView rv) {
        // The adapter's data excludes header rows; row adds the header count to turn a data index
        // into a position.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** Waits for a data item that matches (scrolling down to load more); its index. */
    static int index(RecyclerView rv, Predicate<Object> p) throws Exception {
        // i[0] carries the found index out of the lambda and is rewritten on every pass.
        int[] i = {-1};
        until(() -> {
            for (i[0] = 0; i[0] < data(rv).size(); i[0]++) if (p.test(data(rv).get(i[0]))) return true;
            // With no match, scrolling to the last item brings more rows in; while nothing has
            // loaded, i[0] stays 0 and the pass only lays out and waits.
            if (i[0] > 0) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            layout(rv);
            return false;
        });
        return i[0];
    }

    static View row(RecyclerView rv, int i) {
        // Adapter positions count header rows first, so data index i sits at i plus the header
        // count; with one header, index -1 gives position 0, the header.
        int pos = i + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(pos);
        layout(rv);
        // A view holder is found only for a bound row, hence the scroll and layout just before.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lays out the view's window (Robolectric draws no frames). */
    static void layout(View v) {
        View root = v.getRootView();
        android.util.DisplayMetrics m = v.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    static void click(View v) {
        // Fails unless the view exists, is shown, and performClick reports that a click listener
        // ran.
        assertTrue(v != null && v.isShown() && v.performClick());
    }

    static DialogFragment dialog(Fragment f) throws Exception {
        DialogFragment[] d = {null};
        until(() -> {
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof DialogFragment && !c.isRemoving() && c.getView() != null && ((DialogFragment) c).getDialog().isShowing()) d[0] = (DialogFragment) c;
            return d[0] != null;
        });
        return d[0];
    }

    static void confirm(Fragment f) throws Exception {
        // Waits for the fragment's open dialog and taps its confirm button.
        click(dialog(f).getView().findViewById(R.id.btn_comfirm));
    }

    /** On the picker over the screen: turns its wheel to index and confirms. */
    static void pick(int index) throws Exception {
        ViewGroup content = a.findViewById(android.R.id.content);
        View[] layer = {null};
        until(() -> {
            // Children of the content view are searched from the last one down, taking the first
            // that holds a NumberPicker.
            for (int i = content.getChildCount() - 1; i >= 0 && layer[0] == null; i--)
                if (AppServer.find(content.getChildAt(i), NumberPicker.class) != null) layer[0] = content.getChildAt(i);
            return layer[0] != null;
        });
        // setValue moves the wheel to index, and the picker's own confirm button then applies it.
        AppServer.find(layer[0], NumberPicker.class).setValue(index);
        click(layer[0].findViewById(R.id.btn_comfirm));
    }

    static String tv(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void shows(String s) throws Exception {
        // Searches from the window's decor view, so a text counts wherever it sits in the window.
        until(() -> text(a.getWindow().getDecorView(), s) != null);
    }

    static List<JsonObject> store(String coll, Predicate<JsonObject> p) {
        return AppServer.server.store.where(coll, p);
    }

    static JsonObject rec(String coll, String fid) {
        return AppServer.server.store.find(coll, "fid", fid);
    }

    static String str(JsonObject o, String key) {
        // Gson's get gives null for a missing key, so a missing field throws here and fails the
        // test.
        return o.get(key).getAsString();
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }
}
