/*
 * Exercises the task list reached by the "check" menu code. The state filter needs a type picked
 * first, the two filters narrow the list to an exact set of rows, and a delete confirmed in a
 * dialog removes the server record. Whether the bottom add bar shows depends on the account: A001
 * sees it and A004 does not.
 */
package cn.galdetix.amain.yicommunity.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.inspection.view.UndertakeInspectionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The inspection task list (menu "check"): filters by type and state, deleting a task; no add bar without the power. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTaskListTest {
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void filterAndDelete() throws Exception {
        Ui ui = new Ui("A001");
        View v = ui.menu("check", UndertakeInspectionFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        ui.click(v, R.id.ll_state);
        // Picking a state before any type is refused with this toast.
        ui.toast("请先选择类型");
        ui.click(v, R.id.ll_type);
        ui.pick("户内");
        ui.click(v, R.id.ll_state);
        ui.pick("验收通过");
        // rows waits until the list holds exactly these texts in order, so any extra task fails
        // the test.
        ui.rows(rv, R.id.tv_task_name, "A座复验");
        assertEquals(View.VISIBLE, v.findViewById(R.id.lly_bottom).getVisibility());
        assertNotNull(Ui.record("checkTasks", "fid", "T003"));
        ui.row(rv, 0, R.id.tv_delete);
        ui.confirm();
        // The only row is tied to record T003, which exists before row 0 is deleted and is polled
        // until gone after the confirm.
        assertTrue(Ui.waitFor(() -> Ui.record("checkTasks", "fid", "T003") == null));
        ui.toast("删除成功");
    }

    @Test
    public void noAddWithoutPower() throws Exception {
        Ui ui = new Ui("A004");
        View v = ui.menu("check", UndertakeInspectionFragment.class).getView();
        ui.click(v, R.id.ll_type);
        ui.pick("公区");
        ui.rows(v.findViewById(R.id.recyclerView), R.id.tv_task_name, "2栋公区查验");
        assertEquals(View.GONE, v.findViewById(R.id.lly_bottom).getVisibility());
    }
}
