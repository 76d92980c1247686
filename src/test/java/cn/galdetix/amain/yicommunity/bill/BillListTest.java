/*
 * Checks the bill list opened from the menu: the bill ids in adapter order, one paid and one
 * overdue row's house, status, month and status colour, and the filter button. One account sees
 * the button; an account without the check power must find it gone even after the screen is
 * rebuilt from saved state. fids reads the adapter's data, not views, so it sees every bill
 * whether or not its row is laid out, and BillFilterTest uses it as well.
 */
package cn.galdetix.amain.yicommunity.bill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.bill.bean.PropertyPayListBean;
import cn.galdetix.amain.yicommunity.main.bill.view.BillManageFragment;
import cn.galdetix.amain.yicommunity.staffs.UiSteps;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 账单管理 from the menu: the current community's bills, newest first, with amount, house, coloured status and month; the filter only with "check". */
@RunWith(RobolectricTestRunner.class)
public class BillListTest {

    /**
     * Every adapter item is cast to PropertyPayListBean.DataBean, so another item type throws
     * ClassCastException; an empty adapter gives an empty list.
     */
    static List<String> fids(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) l.add(((PropertyPayListBean.DataBean) o).getFid());
        return l;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listOfTheCommunity() throws Exception {
        BillManageFragment f = UiSteps.openMenu("A001", "账单管理", BillManageFragment.class);
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        // Waiting for the row by its amount makes sure the data has arrived before the ids are
        // read.
        assertTrue(AppServer.waitFor(() -> UiSteps.row(rv, "¥300.00") != null));
        // List equality fails on any reordering, and on any extra or missing bill.
        assertEquals(Arrays.asList("BL004", "BL005", "BL002", "BL003", "BL001"), fids(rv));// 阳光花园 (CM001) only
        View paid = UiSteps.row(rv, "¥300.00"), overdue = UiSteps.row(rv, "¥45.00");
        assertEquals("阳光花园 1栋2单元103", text(paid, R.id.tv_house_name_item_property_pay));
        assertEquals("已缴费", text(paid, R.id.tv_state_item_property_pay));
        assertEquals("2024-02", text(paid, R.id.tv_date_item_property_pay));
        assertEquals("已逾期", text(overdue, R.id.tv_state_item_property_pay));
        // Colours are resolved from the app's resources, so the check follows the colour values
        // defined there.
        int green = f.getResources().getColor(R.color.status_green), red = f.getResources().getColor(R.color.status_red);
        assertEquals(green, ((TextView) paid.findViewById(R.id.tv_state_item_property_pay)).getCurrentTextColor());
        assertEquals(red, ((TextView) overdue.findViewById(R.id.tv_state_item_property_pay)).getCurrentTextColor());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.toolbar_menu).getVisibility());
    }

    @Test
    public void noFilterWithoutCheckPower() throws Exception {
        UiSteps.openMenu("A004", "账单管理", BillManageFragment.class);
        // Rebuilding before the reads means the missing button is checked on the restored screen,
        // not only on the first one built.
        UiSteps.rebuild();// as on a rotation: the screen comes back from its saved state
        BillManageFragment f = UiSteps.top(BillManageFragment.class);
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        // The row wait shows the restored list has loaded before the button state is read.
        assertTrue(AppServer.waitFor(() -> UiSteps.row(rv, "¥300.00") != null));
        // GONE is required, so a merely invisible button would fail.
        assertEquals(View.GONE, f.getView().findViewById(R.id.toolbar_menu).getVisibility());
    }
}
