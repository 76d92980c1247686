/*
 * Drives the report detail screen under Robolectric, with the store behind AppServer.server as the
 * data it checks. One test rejects report RP002. It checks that an empty reason is refused before
 * the store holds state 2 and the reason. The other test accepts RP001 as paid and checks the work
 * sheet the store gains and the detail's refreshed texts. Both tests start from openMenu with
 * account A001.
 */
package cn.galdetix.amain.yicommunity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.report.view.SubmitFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A report's detail (menu report, row tap): fields by type, pictures; reject with a reason, accept as paid. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailTest extends ReportUi {

    @Test
    public void rejectNeedsReason() throws Exception {
        // open waits until the detail's title is filled, so the assertions below read loaded data
        // and not an empty form.
        BaseDetailFragment d = open(openMenu("A001", "报事报修"), "RP002");
        View v = d.getView();
        assertEquals("噪音投诉2", tv(v, R.id.tv_title));
        assertEquals(View.GONE, v.findViewById(R.id.ll_address).getVisibility());// a complaint has no address
        click(v.findViewById(R.id.bt_left));// 拒绝受理
        SubmitFragment s = top(SubmitFragment.class);
        View sv = s.getView();
        // Submitting before any reason is typed must show the empty-reason tip; shows waits for
        // that text anywhere in the activity's window.
        click(sv.findViewById(R.id.bt_submit));
        shows("原因不能为空");
        ((EditText) sv.findViewById(R.id.et_describe)).setText("不属于物业服务范围");
        click(sv.findViewById(R.id.bt_submit));
        // confirm waits for the dialog that the submit opens in the SubmitFragment and taps its
        // confirm button.
        confirm(s);
        JsonObject r = rec("reports", "RP002");
        // r is fetched once and the wait reads its state again on each pass, so it sees the change
        // only if the server updates this same object.
        until(() -> num(r, "state") == 2);
        assertEquals("不属于物业服务范围", str(r, "rejectingReason"));
        // back on the detail: rejected, with its reason, and no work-sheet actions
        assertSame(d, top(BaseDetailFragment.class));
        // The detail refreshes after the rejection, so the panel is waited for and not checked at
        // once.
        until(() -> v.findViewById(R.id.ll_notbe_accepted).getVisibility() == View.VISIBLE);
        assertEquals("不属于物业服务范围", tv(v, R.id.tv_notbe_accepted));
        assertEquals(View.GONE, v.findViewById(R.id.toolbar_menu).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.bt_cancelRequest).getVisibility());
    }

    @Test
    public void acceptAsPaidMakesWorkSheet() throws Exception {
        BaseDetailFragment d = open(openMenu("A001", "报事报修"), "RP001");
        View v = d.getView();
        assertEquals("水电维修", tv(v, R.id.tv_repair_type));// a repair shows its type and area
        assertEquals("户内", tv(v, R.id.tv_repair_property));
        RecyclerView pics = v.findViewById(R.id.recyclerView);
        // The picture list holds the report's two pictures; tapping the first must start
        // PreviewActivity, read from the shadow's next started activity.
        assertEquals(2, data(pics).size());
        click(row(pics, 0));
        assertEquals(PreviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(v.findViewById(R.id.bt_right));// 受理
        // The accept button opens a dialog of the detail fragment, where tv_status2 is chosen
        // before confirming.
        View choice = dialog(d).getView();
        click(choice.findViewById(R.id.tv_status2));// 有偿
        click(choice.findViewById(R.id.btn_comfirm));
        until(() -> num(rec("reports", "RP001"), "state") == 3);
        // The new sheet is found by its reportFid, which links it to RP001; it must be paid and in
        // state 1.
        JsonObject w = AppServer.server.store.find("workSheets", "reportFid", "RP001");
        assertTrue(w.get("isPaid").getAsBoolean());
        assertEquals(1, num(w, "state"));
        // the accepted report opens its new sheet, waiting for dispatch
        until(() -> str(w, "number").equals(tv(v, R.id.tv_work_num)));
        assertEquals("是", tv(v, R.id.tv_ispaid));
        assertEquals("派单", tv(v, R.id.bt_right));
    }
}
