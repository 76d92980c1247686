/*
 * Opens the staff list as account A001 and deletes the row of 赵敏, then checks both sides: the row
 * leaves the list while 王强 stays, and the store has neither the staff record with fid E007 nor an
 * account whose employeeFid is E007.
 */
package cn.galdetix.amain.yicommunity.staffs;

import android.support.v7.widget.RecyclerView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsManageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A row's 删除, confirmed: the staff member and its account leave the server and the row the list. */
@RunWith(RobolectricTestRunner.class)
public class StaffDeleteTest {

    @Test
    public void deleteStaff() throws Exception {
        StaffsManageFragment f = UiSteps.openMenu("A001", "员工管理", StaffsManageFragment.class);
        // The account is checked before the delete, so its later absence shows the delete removed
        // it and not that it never existed.
        assertNotNull(AppServer.server.store.find("accounts", "employeeFid", "E007"));
        UiSteps.clickRow(f.getView(), "赵敏", R.id.tv_delete);
        AppServer.confirm(f);// 确定删除吗？
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        assertTrue(AppServer.waitFor(() -> UiSteps.row(rv, "赵敏") == null));
        assertNotNull(UiSteps.row(rv, "王强"));
        assertNull(AppServer.server.store.find("staff", "fid", "E007"));
        assertNull(AppServer.server.store.find("accounts", "employeeFid", "E007"));
    }
}
