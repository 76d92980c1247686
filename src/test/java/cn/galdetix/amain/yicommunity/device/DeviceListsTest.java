/*
 * Four tests over three device lists, each opened by its menu key with a new Ui for an account.
 * The damage list is filtered by typing into the side panel's text field, and the repair
 * application and maintenance lists are opened to check detail fields. A maintenance delete by one
 * account must remove the server record and one row after confirming; another account's delete tap
 * must show the permission toast and keep the record.
 */
package cn.galdetix.amain.yicommunity.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.inspection.Ui;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.main.devmaintenance.view.DevMaintenanceDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The lists of device damage, repair applications and device maintenance: filter, details, delete with and without the power. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListsTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void damageFilterAndDetail() throws Exception {
        Ui ui = new Ui("A001");
        View v = ui.menu("equipmentApply", BaseListFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        // The add button's label is read only once the button is visible.
        assertTrue(Ui.waitFor(() -> v.findViewById(R.id.bt_add).getVisibility() == View.VISIBLE));
        assertEquals("新增设备损坏记录", Ui.text(v, R.id.bt_add));
        ui.click(v, R.id.toolbar_menu);
        View filter = ui.dialog(R.id.custom_lly);
        ((EditText) AppServer.find(filter, EditText.class)).setText("水泵");
        ui.click(filter, R.id.tv_confirm);
        ui.settle();
        // The filter is checked both ways: the non-matching title must be gone and the matching
        // one present; comparing against zero lets an absent title read as a negative index
        // instead of failing the lookup.
        assertTrue(Ui.waitFor(() -> ui.indexOfOrMinus(rv, "2号电梯异响") < 0 && ui.indexOfOrMinus(rv, "水泵压力不足") >= 0));
        ui.row(rv, ui.indexOf(rv, "水泵压力不足"), R.id.ll_click);
        View d = ui.top(BaseDetailFragment.class).getView();
        // The detail title is polled because the detail fills in after the screen comes on top.
        assertTrue(Ui.waitFor(() -> "水泵压力不足".equals(Ui.text(d, R.id.tv_title))));
        assertEquals("生活水泵", Ui.text(d, R.id.tv_devname));
        assertEquals("地下一层泵房", Ui.text(d, R.id.tv_address));
    }

    @Test
    public void repairApplicationDetail() throws Exception {
        Ui ui = new Ui("A001");
        View v = ui.menu("repairApply", BaseListFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        // A non-empty adapter is awaited before indexOf looks for the title.
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        assertEquals("新增报修记录", Ui.text(v, R.id.bt_add));
        ui.row(rv, ui.indexOf(rv, "窗户关不严"), R.id.ll_click);
        View d = ui.top(BaseDetailFragment.class).getView();
        assertTrue(Ui.waitFor(() -> "窗户关不严".equals(Ui.text(d, R.id.tv_title))));
        assertEquals("门窗", Ui.text(d, R.id.tv_repair_type));
        assertEquals("户内", Ui.text(d, R.id.tv_repair_property));
        assertEquals("1栋1单元2层201", Ui.text(d, R.id.tv_address));
    }

    @Test
    public void maintenanceDetailAndDelete() throws Exception {
        Ui ui = new Ui("A001");
        View v = ui.menu("shebeiweixiu", BaseListFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        ui.row(rv, ui.indexOf(rv, "生活水泵"), R.id.ll_click);
        View d = ui.top(DevMaintenanceDetailFragment.class).getView();
        assertTrue(Ui.waitFor(() -> "王强".equals(Ui.text(d, R.id.tv_name))));
        assertEquals("异常", Ui.text(d, R.id.tv_status));
        assertEquals("密封圈老化漏水，已更换。", Ui.text(d, R.id.tv_describe));
        // Back pops the detail; top() then waits for the list before its item count is taken.
        ui.a.onBackPressed();
        ui.top(BaseListFragment.class);
        // The count is taken right before the delete, so the check below compares against the list
        // as it is after returning.
        int before = rv.getAdapter().getItemCount();
        ui.row(rv, ui.indexOf(rv, "A座电梯"), R.id.tv_delete);
        ui.confirm();
        // Both the gone server record and the one-shorter adapter are required, so a delete seen
        // only on the server or only in the list fails.
        assertTrue(Ui.waitFor(() -> Ui.record("equipmentRepairs", "fid", "ER003") == null && rv.getAdapter().getItemCount() == before - 1));
    }

    @Test
    public void noDeleteWithoutPower() throws Exception {
        Ui ui = new Ui("A004");
        View v = ui.menu("shebeiweixiu", BaseListFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        // This account lacks the power, so the tap must end in the permission toast and the record
        // must still be on the server.
        ui.row(rv, ui.indexOf(rv, "1号电梯"), R.id.tv_delete);
        ui.toast("您没有操作权限，请与管理员联系，开通权限！");
        assertNotNull(Ui.record("equipmentRepairs", "fid", "ER001"));
    }
}
