/*
 * Drives the attendance statistics screen against the test server: an account opens the clock-in
 * menu and taps the statistics entry, and the list is checked for its row count and for one
 * employee's six counters and position. The side panel is then used to check that the employee
 * linkage refuses to open before a department is chosen. Picking the first company and the first
 * department and confirming must narrow the list.
 */
package cn.galdetix.amain.yicommunity.attendance;

import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.attendance.view.AttendanceFragment;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.attendance.AttendanceUi.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 考勤统计: each employee's days, shifts, late, early, missing and absent counts; filtered to a department. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticTest {

    @Test
    public void statisticsByDepartment() throws Exception {
        openMenu("A001", "考勤打卡");
        tapRow(top(AttendanceFragment.class), "考勤统计", R.id.ll_click);
        BaseListFragment f = top(BaseListFragment.class);
        // Row count and named row are polled together, so the reads below run on a list that
        // already holds all three employees and has this row laid out.
        assertTrue(AppServer.waitFor(() -> size(f) == 3 && row(rv(f), "王强") != null));
        View wang = row(rv(f), "王强");// 夜班 late without 下班 3 days ago, nothing 2 days ago, 白班 late yesterday
        // The six counters are joined with spaces so one assertion fixes their order: days,
        // shifts, late, early, missing, absent.
        assertEquals("2 2 2 0 1 1", text(wang, R.id.tv_days) + " " + text(wang, R.id.tv_frequency) + " " + text(wang, R.id.tv_late) + " "
                + text(wang, R.id.tv_leave_early) + " " + text(wang, R.id.tv_omissions) + " " + text(wang, R.id.tv_absence));
        assertEquals("维修工", text(wang, R.id.tv_position));

        f.getView().findViewById(R.id.toolbar_menu).performClick();
        View panel = dialog(f, R.id.custom_lly);
        ((View) text(panel, "员工").getParent()).findViewById(R.id.tv_linkage).performClick();// no department chosen yet
        // The employee linkage depends on a department, so tapping it first must give this toast
        // instead of a picker.
        toast("请先选择隶属部门");
        linkage(panel, "隶属公司", 0);
        // Company goes before department because the department list belongs to the chosen
        // company.
        linkage(panel, "隶属部门", 0);// 工程部
        panel.findViewById(R.id.tv_confirm).performClick();
        // After confirming, three rows become two: the employee outside the chosen department is
        // gone and the other two stay.
        assertTrue(AppServer.waitFor(() -> size(f) == 2 && row(rv(f), "李娜") == null && row(rv(f), "王强") != null && row(rv(f), "张伟") != null));
    }
}
