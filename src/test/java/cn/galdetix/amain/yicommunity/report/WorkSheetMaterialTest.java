/*
 * Checks material application for work sheet WS006, whose last application was refused. The
 * detail's material button opens the application screen, whose header row shows the refused form.
 * Re-applying goes through the library screen, filtered by material type, back to a cart where
 * quantities and a contact are entered. The test then checks the new form in the store and the
 * screen showing it.
 */
package cn.galdetix.amain.yicommunity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialBean;
import cn.galdetix.amain.yicommunity.main.report.view.MaterialApplyFragment;
import cn.galdetix.amain.yicommunity.main.report.view.MaterialSelectionFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** A work sheet's materials: the refused application, re-applying from the library by type, quantities, contact. */
@RunWith(RobolectricTestRunner.class)
public class WorkSheetMaterialTest extends ReportUi {

    /** A text of the application's header (first row of its list). */
    private static String header(RecyclerView rv, int id) {
        // Index -1 with one header row gives adapter position 0, the header, since row adds the
        // header count.
        return tv(row(rv, -1), id);
    }

    @Test
    public void reapplyFromLibrary() throws Exception {
        BaseDetailFragment d = open(openMenu("A001", "工单管理"), "WS006");
        assertEquals("审核不通过", tv(d.getView(), R.id.tv_materielState));
        click(d.getView().findViewById(R.id.bt_materielRead));
        MaterialApplyFragment m = top(MaterialApplyFragment.class);
        View v = m.getView();
        RecyclerView cart = rv(m);
        // The header is waited for because the form loads after the screen opens.
        until(() -> "申 请 单: WL20261108001".equals(header(cart, R.id.tv_title)));
        assertEquals("审核不通过", header(cart, R.id.tv_status));
        // the total is exact: 35.5¥ × 2
        assertEquals("物料种类: 1        总价: 71¥", header(cart, R.id.tv_description));
        assertEquals("重新申请", tv(v, R.id.bt_add));
        click(v.findViewById(R.id.bt_add));

        // the library: by type (the first type can be chosen), tick two
        MaterialSelectionFragment s = top(MaterialSelectionFragment.class);
        RecyclerView lib = rv(s);
        // Waits for the library to load; before any type is chosen, all four materials show.
        index(lib, o -> true);
        assertEquals(4, data(lib).size());
        click(s.getView().findViewById(R.id.ll_tab1));
        pick(1);
        // Index 1 on the type wheel selects 水电配件, which narrows the library to two materials.
        until(() -> "水电配件".equals(tv(s.getView(), R.id.tv_tab1)) && data(lib).size() == 2);
        assertEquals("水龙头", ((MaterialBean) data(lib).get(0)).getMaterialName());
        // Ticking the first two rows and submitting must return to the same application screen
        // with both in the cart.
        click(row(lib, 0).findViewById(R.id.ll_click));
        click(row(lib, 1).findViewById(R.id.ll_click));
        click(s.getView().findViewById(R.id.bt_submit));

        assertSame(m, top(MaterialApplyFragment.class));
        until(() -> data(cart).size() == 2);
        click(v.findViewById(R.id.bt_submit));
        // A submit with no quantities must name the first cart material lacking one.
        shows("请为物料【水龙头】输入数量！");
        ((EditText) row(cart, 0).findViewById(R.id.et_number)).setText("2");
        ((EditText) row(cart, 1).findViewById(R.id.et_number)).setText("10");
        click(v.findViewById(R.id.bt_submit));
        // The contact dialog opens prefilled; the test only checks and confirms it.
        View dlg = dialog(m).getView();
        assertEquals("张伟", ((EditText) dlg.findViewById(R.id.et_contact)).getText().toString());
        assertEquals("13800000001", ((EditText) dlg.findViewById(R.id.et_phone)).getText().toString());
        click(dlg.findViewById(R.id.btn_comfirm));

        until(() -> num(rec("workSheets", "WS006"), "materielState") == 1);
        // The new form is found by the sheet's work-order number and apply status 1, taking the
        // first match.
        JsonObject form = store("materialForms", f -> "GD20261108001".equals(str(f, "workOrder")) && num(f, "applyStatus") == 1).get(0);
        JsonArray detail = form.getAsJsonArray("detailVo");
        // Detail rows keep cart order, and quantities are stored as text, so the second row's
        // quantity reads "10".
        assertEquals("M001", str(detail.get(0).getAsJsonObject(), "fid"));
        assertEquals("10", str(detail.get(1).getAsJsonObject(), "quantity"));
        // the new application shows, waiting for audit, with no re-apply
        until(() -> ("申 请 单: " + str(form, "applyNo")).equals(header(cart, R.id.tv_title)));
        assertEquals("待审核", header(cart, R.id.tv_status));
        assertEquals(View.GONE, v.findViewById(R.id.ll_bottom).getVisibility());
    }
}
