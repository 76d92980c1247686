/*
 * Adds a staff member through the staff-management screen. The add form must refuse a ten-digit
 * phone without a request. Every field is then typed or picked, the three multi-selections are
 * made, and the form is submitted and confirmed. The test reads the stored staff and account
 * records and opens the new member from the reloaded list. type, text and select act on v, which
 * must be set first.
 */
package cn.galdetix.amain.yicommunity.staffs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.staffs.view.MultipleSelectionFragment;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsDetailFragment;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsManageFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 添加员工: a 10-digit phone is refused; the form filled through its pickers and the multi-selections
 * (roles, managed companies, managed communities — communities refused before a company) is stored
 * with its account, and the list shows the new member on return.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffAddTest {
    /**
     * Root view of the open form, set once the form is on top.
     */
    private View v;

    private void type(int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the multi-selection of the row, ticks the items and submits. */
    private void select(int row, String... items) throws Exception {
        // performClick is called directly, without the shown-view check, to open the row's
        // selection screen.
        v.findViewById(row).performClick();
        MultipleSelectionFragment m = UiSteps.top(MultipleSelectionFragment.class);
        for (String item : items) UiSteps.clickRow(m.getView(), item, R.id.ll_click);
        m.getView().findViewById(R.id.bt_submit).performClick();
        // Waiting for the form to be on top again shows the selection screen has closed before the
        // next step.
        UiSteps.top(StaffsDetailFragment.class);
    }

    @Test
    public void addStaff() throws Exception {
        StaffsManageFragment list = UiSteps.openMenu("A001", "员工管理", StaffsManageFragment.class);
        // The add button is waited for until it turns visible, then clicked.
        AppServer.waitFor(() -> list.getView().findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE);
        list.getView().findViewById(R.id.bt_submit).performClick();
        StaffsDetailFragment d = UiSteps.top(StaffsDetailFragment.class);
        v = d.getView();
        assertEquals("添加员工", text(R.id.toolbar_title));

        // The request counter is read before the bad submit, so an unchanged count proves the
        // phone was refused without calling the server.
        int before = AppServer.server.requests.get();
        type(R.id.et_account, "1380000009");
        v.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppServer.server.requests.get());

        type(R.id.et_account, "13800000009");
        type(R.id.et_password, "abc123");
        type(R.id.et_name, "孙丽");
        UiSteps.pickFor(v.findViewById(R.id.ll_gender), 1);// 女
        UiSteps.pickFor(v.findViewById(R.id.ll_birthdate), -1);
        UiSteps.pickFor(v.findViewById(R.id.ll_education), 5);// 本科
        UiSteps.pickFor(v.findViewById(R.id.ll_marital), 0);
        UiSteps.pickFor(v.findViewById(R.id.ll_political), 12);// 群众
        UiSteps.pickFor(v.findViewById(R.id.ll_certificate), 0);
        type(R.id.et_identity, "110101199501010021");
        type(R.id.et_job_no, "A0009");
        UiSteps.pickFor(v.findViewById(R.id.ll_status), 0);// 在职
        UiSteps.pickFor(v.findViewById(R.id.ll_joined_d), -1);
        UiSteps.pickFor(v.findViewById(R.id.ll_company), 0);// 阳光物业服务有限公司
        UiSteps.pickFor(v.findViewById(R.id.ll_department), 1);// 客服部, from the server
        UiSteps.pickFor(v.findViewById(R.id.ll_position), 2);// 客服专员
        assertEquals("女", text(R.id.tv_gender));
        assertEquals("客服部", text(R.id.tv_department));

        select(R.id.ll_role, "普通员工");
        v.findViewById(R.id.ll_community).performClick();
        // Opening communities before a company is chosen must be refused with a toast.
        assertEquals("请先选择管辖公司", ShadowToast.getTextOfLatestToast());
        select(R.id.ll_company_touch, "阳光物业服务有限公司");
        select(R.id.ll_community, "翠湖苑");// 阳光花园 and 翠湖苑 of C001 offered
        assertEquals("普通员工", text(R.id.tv_role));
        assertEquals("翠湖苑", text(R.id.tv_community));

        v.findViewById(R.id.bt_submit).performClick();
        AppServer.confirm(d);// 确定要提交吗？
        UiSteps.top(StaffsManageFragment.class);
        // Finding the new name shows the list reloaded on return; the row is clicked by that text.
        UiSteps.clickRow(list.getView(), "孙丽", R.id.rl_click);// reloaded on return
        JsonObject e = AppServer.server.store.find("staff", "mobileNo", "13800000009");
        assertEquals("孙丽", e.get("name").getAsString());
        // Stored codes are one above the picker indices: gender picked at 1 is stored as 2,
        // education at 5 as 6.
        assertEquals(2, e.get("gender").getAsInt());
        assertEquals(6, e.get("educationLevel").getAsInt());
        assertEquals("D002", e.get("departmentFid").getAsString());
        assertEquals("P003", e.get("positionFid").getAsString());
        // The account is linked to the staff record through employeeFid.
        JsonObject a = AppServer.server.store.find("accounts", "employeeFid", e.get("fid").getAsString());
        assertEquals("abc123", a.get("password").getAsString());
        // Each multi-selection is stored as a JSON array of codes, compared by its JSON text.
        assertEquals("[\"RL02\"]", a.get("roleFids").toString());
        assertEquals("[\"C001\"]", a.get("companycodes").toString());
        assertEquals("[\"CM002\"]", a.get("communityCodes").toString());
        assertEquals(1, a.get("status").getAsInt());
        // the row opens the new member's form
        StaffsDetailFragment edit = UiSteps.top(StaffsDetailFragment.class);
        // The name field is waited for because the form loads the member after it opens.
        assertTrue(AppServer.waitFor(() -> "孙丽".equals(((TextView) edit.getView().findViewById(R.id.et_name)).getText().toString())));
    }
}
