/*
 * Checks the bill detail screen reached by two routes: a row of the bill management list, and a
 * payment-success entry of the property message list. Both routes end in assertDetail, which waits
 * for the amount and then compares the title, address, status, description and bill number. The
 * message route logs in and builds the main activity itself, storing it in UiSteps.activity before
 * UiSteps.clickRow and UiSteps.top are called.
 */
package cn.galdetix.amain.yicommunity.bill;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.bill.view.BillManageFragment;
import cn.galdetix.amain.yicommunity.main.bill.view.PropertyPayedDetailFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.amain.yicommunity.staffs.UiSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A bill's detail, from a row of the list and from a paid-bill message. */
@RunWith(RobolectricTestRunner.class)
public class BillDetailTest {

    /**
     * Only the sum is polled, because the fields may still be empty when the screen first comes on
     * top; once the sum matches, the other fields are compared directly.
     */
    static void assertDetail(PropertyPayedDetailFragment d, String address, String sum, String status, String name, String code) throws Exception {
        View v = d.getView();
        assertTrue(AppServer.waitFor(() -> sum.contentEquals(((TextView) v.findViewById(R.id.tv_sum)).getText())));
        assertEquals("详情", text(v, R.id.toolbar_title));
        assertEquals(address, text(v, R.id.tv_address));
        assertEquals(status, text(v, R.id.tv_deal_status));
        assertEquals(name, text(v, R.id.tv_payment_instructions));
        assertEquals(code, text(v, R.id.tv_payment_number));
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView, and a
     * missing id gives a NullPointerException.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void fromRow() throws Exception {
        BillManageFragment f = UiSteps.openMenu("A001", "账单管理", BillManageFragment.class);
        UiSteps.clickRow(f.getView(), "¥98.00", R.id.rl_click);
        // This row is the unpaid bill, so the detail must show the unpaid status.
        assertDetail(UiSteps.top(PropertyPayedDetailFragment.class), "阳光花园 2栋1单元101", "98.00元", "待缴费", "2024年2月物业管理费", "ZD202402003");
    }

    @Test
    public void fromPaidBillMessage() throws Exception {
        AppServer.start();
        AppServer.loginAs("A001");
        // The activity is also stored in UiSteps.activity, since UiSteps.top below needs the
        // activity this test built.
        MainActivity a = UiSteps.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.ll_main_tab)).getChildAt(0).performClick();
        // Only a child fragment of the message tab type gets the tap; if there is none, nothing is
        // tapped and the top() wait below fails.
        for (Fragment t : a.findFragment(MainFragment.class).getChildFragmentManager().getFragments())
            if (t instanceof MessageIndexFragment) UiSteps.clickRow(t.getView(), "物业消息", R.id.ll_click);
        MessageListFragment list = UiSteps.top(MessageListFragment.class);
        UiSteps.clickRow(list.getView(), "物业账单支付成功", R.id.ll_click);
        // The message opens a different bill from the row route, so the status here reads paid.
        assertDetail(UiSteps.top(PropertyPayedDetailFragment.class), "阳光花园 1栋1单元101", "120.50元", "已缴费", "2024年1月物业管理费", "ZD202401001");
    }
}
