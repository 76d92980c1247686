/*
 * Opens 巡更记录 or 巡更统计 from the 巡更巡检 menu through the AttendanceUi steps and checks the lists
 * against the seed data. The record test browses as A001 into a route's points, then repeats as
 * A004, whose list is narrowed to one employee and whose tap is refused with a toast. The
 * statistics test reads the nested route rows of one employee and then narrows the list with the
 * filter panel.
 */
package cn.galdetix.amain.yicommunity.patrol;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolRouteRecordVoListBean;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolFragment;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolPointFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.attendance.AttendanceUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 巡更记录 → the points of a recorded route (a staff member without read is refused); 巡更统计 with its route rows and filter. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordTest {

    /**
     * Both entries open a BaseListFragment, which is the top screen once the tap has gone through.
     */
    private static BaseListFragment open(String account, String entry) throws Exception {
        openMenu(account, "巡更巡检");
        tapRow(top(PatrolFragment.class), entry, R.id.ll_click);
        return top(BaseListFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static List<CollectionRecordBean> data(BaseListFragment f) {
        return (List<CollectionRecordBean>) ((BaseQuickAdapter<?, ?>) rv(f).getAdapter()).getData();
    }

    @Test
    public void recordsAndPoints() throws Exception {
        BaseListFragment f = open("A001", "巡更记录");
        // Needs at least three records loaded and the target row laid out before its fields are
        // read.
        assertTrue(AppServer.waitFor(() -> data(f).size() >= 3 && row(rv(f), "翠湖苑设备巡检") != null));
        assertEquals("王强", text(row(rv(f), "翠湖苑设备巡检"), R.id.tv_staff));
        tapRow(f, "翠湖苑设备巡检", R.id.ll_click);
        PatrolPointFragment points = top(PatrolPointFragment.class);
        assertTrue(AppServer.waitFor(() -> row(rv(points), "翠湖苑南门") != null));
        View done = row(rv(points), "A座电梯机房");
        assertEquals("正常打卡", text(done, R.id.tv_status));
        // Only the time part is checked, so the date of the seeded card does not matter.
        assertTrue(text(done, R.id.tv_card_time).endsWith("09:20"));
        assertEquals("缺卡", text(row(rv(points), "翠湖苑南门"), R.id.tv_status));

        BaseListFragment own = open("A004", "巡更记录");// 王强: his own routes only, no read power
        // Exactly two records, all with the same employee name, shows the list is limited to the
        // account's own routes.
        assertTrue(AppServer.waitFor(() -> data(own).size() == 2 && data(own).stream().allMatch(r -> "王强".equals(r.getEmployeeName()))));
        tapRow(own, "翠湖苑设备巡检", R.id.ll_click);
        toast("您没有操作权限，请与管理员联系，开通权限！");
        // The same instance on top shows no points screen was pushed after the refusal.
        assertTrue(own == top(BaseListFragment.class));
    }

    @Test
    public void statistics() throws Exception {
        BaseListFragment f = open("A001", "巡更统计");
        // Two employee rows are expected before one is read.
        assertTrue(AppServer.waitFor(() -> size(f) == 2 && row(rv(f), "王强") != null));
        View wang = row(rv(f), "王强");// 2 days ago: 东门岗亭 and 消防控制室 done, three points missed
        // The three fields are joined with spaces so a single assertion checks position, patrol
        // count and omissions.
        assertEquals("工程部 2 3", text(wang, R.id.tv_position) + " " + text(wang, R.id.tv_patrol_count) + " " + text(wang, R.id.tv_omissions_all));
        // Each employee row holds its own nested list of route records.
        List<?> routes = ((BaseQuickAdapter<?, ?>) ((RecyclerView) wang.findViewById(R.id.recyclerView)).getAdapter()).getData();
        StringBuilder sb = new StringBuilder();
        for (Object o : routes) {
            PatrolRouteRecordVoListBean r = (PatrolRouteRecordVoListBean) o;
            // Each route becomes "name normal/abnormal;", in the adapter's order.
            sb.append(r.getPatrolRouteName()).append(' ').append(r.getSumStatusNormal()).append('/').append(r.getSumStatusAbnormal()).append(';');
        }
        // The normal counts 1+1 add up to the row's 2 and the abnormal counts 2+1 to its 3
        // omissions.
        assertEquals("阳光花园夜间巡逻 1/2;翠湖苑设备巡检 1/1;", sb.toString());

        // The toolbar menu button opens the filter panel as a dialog.
        f.getView().findViewById(R.id.toolbar_menu).performClick();
        View panel = dialog(f, R.id.custom_lly);
        linkage(panel, "隶属公司", 0);
        linkage(panel, "隶属部门", 0);// 工程部
        linkage(panel, "员工", 1);// 王强
        // Confirming the filter leaves only the chosen employee's row, so the list shrinks from 2
        // rows to 1.
        panel.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppServer.waitFor(() -> size(f) == 1 && row(rv(f), "王强") != null));
    }
}
