/*
 * Drives an inspection task's detail screen through Ui as account A001 and checks both the screen
 * and the server's stored task record. One test starts and then finishes a 待查验 public-area task
 * with the left button and its confirm dialog. The other opens a 查验中 unit task, goes to its
 * problem list, recreates the activity and opens one problem's detail.
 */
package cn.galdetix.amain.yicommunity.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task detail: begin and finish a task with the powers; the problems of a task, their list and a problem's detail. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTaskDetailTest {
    /**
     * Ui.closeAll destroys every main screen the test opened, so their fragments leave EventBus
     * before the next test posts events.
     */
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void beginAndFinish() throws Exception {
        Ui ui = new Ui("A001");
        View v = ui.openTask("公区", "待查验", "2栋公区查验");
        // The detail loads asynchronously, so the button text is polled until it reads 开始查验 before
        // the fixed fields are read.
        assertTrue(Ui.waitFor(() -> "开始查验".equals(Ui.text(v, R.id.btn_option_left))));
        assertEquals("万科开发部", Ui.text(v, R.id.tv_responsibility));
        assertEquals("公区", Ui.text(v, R.id.tv_check_type));
        assertEquals("修改信息", Ui.text(v, R.id.btn_option_right));
        ui.click(v, R.id.btn_option_left);
        ui.confirm();
        assertTrue(Ui.waitFor(() -> "完成查验".equals(Ui.text(v, R.id.btn_option_left))));
        // Reads task T002 from the server's store, so this proves the start request reached it:
        // status 1 here, 3 after finishing below.
        assertEquals(1, Ui.record("checkTasks", "fid", "T002").get("taskStatus").getAsInt());
        assertEquals(View.VISIBLE, v.findViewById(R.id.lly_real_startTime).getVisibility());
        ui.click(v, R.id.btn_option_left);
        ui.confirm();
        assertTrue(Ui.waitFor(() -> v.findViewById(R.id.lly_bottom).getVisibility() == View.GONE));
        assertEquals(3, Ui.record("checkTasks", "fid", "T002").get("taskStatus").getAsInt());
    }

    @Test
    public void problems() throws Exception {
        Ui ui = new Ui("A001");
        View v = ui.openTask("户内", "查验中", "1栋交付查验");
        assertTrue(Ui.waitFor(() -> v.findViewById(R.id.cd_two).getVisibility() == View.VISIBLE));
        assertTrue(Ui.text(v, R.id.tv_unit).contains("1单元"));
        ui.click(v, R.id.ll_more);
        ui.top(BaseListFragment.class);
        ui.rebuild();// as on a rotation: the screens come back from their saved state, the list on its task
        // The rebuild replaces the activity and its fragment views, so the list view is looked up
        // again rather than reused.
        View problems = ui.top(BaseListFragment.class).getView();
        RecyclerView prv = problems.findViewById(R.id.recyclerView);
        assertTrue(Ui.waitFor(() -> prv.getAdapter().getItemCount() > 0));
        // indexOf matches a row by its bean's getTitle, getName or getTaskName and fails the test
        // when none matches.
        int i = ui.indexOf(prv, "客厅墙面空鼓");
        ui.row(prv, i, R.id.ll_click);
        View d = ui.top(BaseDetailFragment.class).getView();
        assertTrue(Ui.waitFor(() -> "客厅墙面空鼓".equals(Ui.text(d, R.id.tv_title))));
        assertEquals("客厅", Ui.text(d, R.id.tv_area));
        assertEquals("墙面", Ui.text(d, R.id.tv_position));
    }
}
