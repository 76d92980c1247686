/*
 * Runs the 员工管理 screen twice. As A001, 王强 shows with position and phone, the row count equals the
 * store's C001 staff, and add and filter are shown. As A003, delete gives the no-power toast, add
 * and filter are gone, a row tap leaves the list on top, and staff E004 stays.
 */
package cn.galdetix.amain.yicommunity.staffs;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsManageFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 员工管理 from the menu: the company's staff with position and phone; an account without powers sees no add / filter and is refused delete. */
@RunWith(RobolectricTestRunner.class)
public class StaffListTest {

    @Test
    public void listShowsTheCompanysStaff() throws Exception {
        StaffsManageFragment f = UiSteps.openMenu("A001", "员工管理", StaffsManageFragment.class);
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        assertTrue(AppServer.waitFor(() -> UiSteps.row(rv, "王强") != null));
        View row = UiSteps.row(rv, "王强");
        assertEquals("维修工", ((TextView) row.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("13800000003", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertNotNull(UiSteps.row(rv, "李娜"));
        // only company C001's staff (C002's 张伟 B0001 is not among them)
        long own = AppServer.server.store.where("staff", e -> "C001".equals(e.get("companyCode").getAsString())).size();
        assertEquals(own, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.bt_submit).getVisibility());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.toolbar_menu).getVisibility());
    }

    @Test
    public void withoutPowersNoAddFilterOrDelete() throws Exception {
        StaffsManageFragment f = UiSteps.openMenu("A003", "员工管理", StaffsManageFragment.class);
        UiSteps.clickRow(f.getView(), "王强", R.id.tv_delete);
        assertEquals("您没有操作权限，请与管理员联系，开通权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, f.getView().findViewById(R.id.bt_submit).getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.toolbar_menu).getVisibility());
        UiSteps.clickRow(f.getView(), "王强", R.id.rl_click);// no read power: nothing opens
        // Running the main looper's pending tasks first lets any screen the tap would start reach
        // the stack before the top is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(f, UiSteps.activity.getTopFragment());
        assertNotNull(AppServer.server.store.find("staff", "fid", "E004"));
    }
}
