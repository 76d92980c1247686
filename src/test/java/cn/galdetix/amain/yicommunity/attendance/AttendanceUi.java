package cn.galdetix.amain.yicommunity.attendance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support of the attendance and patrol tests: menu, rows, side panel, pickers, devices. */
public final class AttendanceUi {
    public static MainActivity a;
    public static ActivityController<MainActivity> c;

    /** Logs in, opens the 管理中心 tab and taps the menu row named menu. */
    public static void openMenu(String account, String menu) throws Exception {
        AppServer.start();
        AppServer.loginAs(account);
        a = (c = Robolectric.buildActivity(MainActivity.class).setup()).get();
        MainFragment main = a.findFragment(MainFragment.class);
        tap(main.getView(), "管理中心");
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof ManageCenterFragment) tapRow(f, menu, R.id.ll_click);
        }
    }

    /** Waits for the top screen to be of the class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top(Class<T> cls) throws Exception {
        assertTrue(cls.getSimpleName(), AppServer.waitFor(() -> cls.isInstance(a.getTopFragment()) && ((Fragment) a.getTopFragment()).getView() != null));
        // no scroll animation for autoRefresh (its steps would repost themselves for ever while the looper's clock stands)
        PtrFrameLayout ptr = AppServer.find(((Fragment) a.getTopFragment()).getView(), PtrFrameLayout.class);
        if (ptr != null) {
            ptr.setDurationToClose(0);
            ptr.setDurationToCloseHeader(0);
            ptr.setLoadingMinTime(0);// else refreshComplete waits for a delayed post and the next autoRefresh is ignored
        }
        return (T) a.getTopFragment();
    }

    public static RecyclerView rv(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    public static int size(Fragment f) {
        return ((BaseQuickAdapter<?, ?>) rv(f).getAdapter()).getData().size();
    }

    /** Waits for the list row showing the text and taps its view id. */
    public static void tapRow(Fragment f, String text, int id) throws Exception {
        RecyclerView rv = rv(f);
        assertTrue("no row " + text, AppServer.waitFor(() -> row(rv, text) != null));
        assertTrue(row(rv, text).findViewById(id).performClick());
    }

    /** The laid-out row holding the text, or null. */
    public static View row(RecyclerView rv, String text) {
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            layout(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            if (h != null && AppServer.text(h.itemView, text) != null) return h.itemView;
        }
        return null;
    }

    public static void layout(View v) {
        View root = v.getRootView();
        android.util.DisplayMetrics m = v.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    public static void tap(View root, String s) throws Exception {
        assertTrue("no " + s, AppServer.waitFor(() -> AppServer.text(root, s) != null));
        AppServer.text(root, s).performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void toast(String s) throws Exception {
        assertTrue(s, AppServer.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The showing dialog fragment of the screen holding the view id (side panel, confirm, result). */
    public static View dialog(Fragment f, int id) throws Exception {
        View[] v = {null};
        assertTrue("no dialog", AppServer.waitFor(() -> {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof DialogFragment && c.getView() != null && c.getView().findViewById(id) != null && ((DialogFragment) c).getDialog().isShowing()) v[0] = c.getView();
            }
            return v[0] != null;
        }));
        return v[0];
    }

    /** Taps the linkage section titled title in the side panel and picks the item at index. */
    public static void linkage(View panel, String title, int index) throws Exception {
        ((View) AppServer.text(panel, title).getParent()).findViewById(R.id.tv_linkage).performClick();
        ViewGroup root = panel.findViewById(R.id.root_layout);
        View[] layer = {null};
        assertTrue("no picker", AppServer.waitFor(() -> {
            for (int i = root.getChildCount() - 1; i >= 0 && layer[0] == null; i--) {
                if (root.getChildAt(i).isShown() && AppServer.find(root.getChildAt(i), NumberPicker.class) != null) layer[0] = root.getChildAt(i);
            }
            return layer[0] != null;
        }));
        AppServer.find(layer[0], NumberPicker.class).setValue(index);
        layer[0].findViewById(R.id.btn_comfirm).performClick();
    }

    /** Grants location, camera and storage. */
    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone's position fix (GPS). */
    public static void fix(double lng, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lng);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** The system rebuilds the main screen (as on a rotation) from its saved state. */
    public static void rebuild() {
        a = c.recreate().get();
    }

    public static void result(Class<? extends Activity> cls) throws Exception {
        result(cls, false);
    }

    /** Runs the activity the app started for a result (camera, picker stand-in) and hands its result back (rebuilt: to the main screen rebuilt meanwhile). */
    public static void result(Class<? extends Activity> cls, boolean rebuilt) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] next = {null};
        assertTrue(cls.getSimpleName(), AppServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null));
        assertEquals(cls.getName(), next[0].intent.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(cls, next[0].intent).create().get();
        if (rebuilt) {
            rebuild();
            shadowOf(a).callOnActivityResult(next[0].requestCode, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        } else shadowOf(a).receiveResult(next[0].intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** Scans the text with the QR stand-in the app started. */
    public static void scan(String text) throws Exception {
        Intent next = AppServer.nextStarted();
        assertEquals("cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity", next.getComponent().getClassName());
        Robolectric.buildActivity(cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity.class, next.putExtra("result", text)).create();
    }
}
