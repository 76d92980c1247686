/*
 * Checks the 打卡记录 list against the stub server's seeded clock-ins. open walks the menu to the list
 * fragment for an account, and data reads the adapter's rows. filterRecords uses the filter panel
 * twice as manager A001, then opens the list as A003. Each result is polled with AppServer.waitFor
 * rather than asserted at once.
 */
package cn.galdetix.amain.yicommunity.attendance;

import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.attendance.view.AttendanceFragment;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.attendance.AttendanceUi.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 打卡记录: a manager filters by state, type and company → department → employee; a staff member sees only their own, without filter. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordTest {

    @SuppressWarnings("unchecked")
    private static List<CollectionRecordBean> data(BaseListFragment f) {
        return (List<CollectionRecordBean>) ((BaseQuickAdapter<?, ?>) rv(f).getAdapter()).getData();
    }

    /**
     * entries is the menu size expected for the account, 3 for A001 and 2 for A003, which tells
     * the manager and staff menus apart.
     */
    private static BaseListFragment open(String account, int entries) throws Exception {
        openMenu(account, "考勤打卡");
        AttendanceFragment menu = top(AttendanceFragment.class);
        assertTrue(AppServer.waitFor(() -> size(menu) == entries));
        tapRow(menu, "打卡记录", R.id.ll_click);
        return top(BaseListFragment.class);
    }

    @Test
    public void filterRecords() throws Exception {
        BaseListFragment f = open("A001", 3);
        // The unfiltered manager list must hold at least the seeded seven, without pinning an
        // exact count.
        assertTrue(AppServer.waitFor(() -> data(f).size() >= 7));// every staff member's clock-ins
        View filter = f.getView().findViewById(R.id.toolbar_menu);
        assertEquals(View.VISIBLE, filter.getVisibility());

        filter.performClick();
        View panel = dialog(f, R.id.custom_lly);
        // The first filter is the state 迟到 alone; the panel keeps the choice, so the second round
        // must untick it.
        tap(panel, "迟到");
        ((View) text(panel, "隶属部门").getParent()).findViewById(R.id.tv_linkage).performClick();// no company chosen yet
        toast("请先选择隶属公司");
        panel.findViewById(R.id.tv_confirm).performClick();
        // Only late records (type code 1), none by 李娜, and at least one by 王强; the anyMatch keeps
        // an empty or unrelated list from passing.
        assertTrue(AppServer.waitFor(() -> !data(f).isEmpty() && data(f).stream().allMatch(r -> r.getSettingCardTypeCode() == 1 && !"李娜".equals(r.getName()))
                && data(f).stream().anyMatch(r -> "王强".equals(r.getName()))));
        assertTrue(AppServer.waitFor(() -> f.getChildFragmentManager().getFragments().isEmpty()));// the panel closed

        filter.performClick();
        panel = dialog(f, R.id.custom_lly);
        tap(panel, "迟到");// untick
        tap(panel, "下班打卡");
        // Picks the entry at the given index in each chained list, company first, since the
        // department picker needs a company, as the earlier toast showed.
        linkage(panel, "隶属公司", 0);
        linkage(panel, "隶属部门", 1);// 客服部
        linkage(panel, "员工", 0);
        panel.findViewById(R.id.tv_confirm).performClick();
        // With 下班打卡, the company, 客服部 and 李娜 combined, exactly one record remains.
        assertTrue(AppServer.waitFor(() -> data(f).size() == 1 && "李娜".equals(data(f).get(0).getName())));
        assertEquals("17:10", text(row(rv(f), "李娜"), R.id.tv_time1));
        // The condition line joins the chosen filters in panel order, each in brackets with " - "
        // between them; startsWith allows text after them.
        assertTrue(text(f.getView(), R.id.tv_filter_condition).startsWith("[下班打卡] - [阳光物业服务有限公司] - [客服部] - [李娜]"));

        // 李娜 herself: two entries, her own clock-ins, no filter
        BaseListFragment own = open("A003", 2);
        // A staff account's list holds only the account's own two clock-ins.
        assertTrue(AppServer.waitFor(() -> data(own).size() == 2 && data(own).stream().allMatch(r -> "李娜".equals(r.getName()))));
        // The filter button is hidden for staff, so they cannot widen the list.
        assertEquals(View.GONE, own.getView().findViewById(R.id.toolbar_menu).getVisibility());
    }
}
