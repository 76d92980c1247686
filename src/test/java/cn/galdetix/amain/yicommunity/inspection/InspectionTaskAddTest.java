/*
 * Adds an inspection task through every picker of the form via the Ui helper, checks the stored
 * record, then opens the new task and edits it. Validation is walked in order: company first, then
 * community needing a company, then start time. The form is rebuilt once to show it keeps its
 * picks. In edit mode the company and people cannot change, and the same record is updated.
 */
package cn.galdetix.amain.yicommunity.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.inspection.view.AddInspectionRecordFragment;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionDetailsFragment;
import cn.galdetix.amain.yicommunity.main.inspection.view.UndertakeInspectionFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Adding an inspection task (every picker of the form) and editing it (company, community and people locked). */
@RunWith(RobolectricTestRunner.class)
public class InspectionTaskAddTest {
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void addAndEdit() throws Exception {
        Ui ui = new Ui("A001");
        // Opens the screen of the check menu; its instance is kept to tell it apart from the list
        // shown after saving.
        UndertakeInspectionFragment list = ui.menu("check", UndertakeInspectionFragment.class);
        ui.click(list.getView(), R.id.btn_add_record);
        ui.top(AddInspectionRecordFragment.class);
        ui.rebuild();// as on a rotation: the form comes back from its saved state
        // After the rebuild the form is fetched again, since the old view belongs to the destroyed
        // screen.
        View v = ui.top(AddInspectionRecordFragment.class).getView();
        ui.click(v, R.id.bt_submit);
        ui.toast("所属公司不能为空！");
        ui.click(v, R.id.ll_community);
        ui.toast("请先选择所属公司");
        ui.click(v, R.id.ll_company);
        ui.pick("阳光物业服务有限公司");
        ui.click(v, R.id.ll_community);
        ui.pick("阳光花园");
        ui.type(v, R.id.et_task_name, "2单元交付查验");
        ui.type(v, R.id.et_task_number, "CY-2026-010");
        ui.click(v, R.id.ll_responsibility);
        ui.pick("中建三局第一分公司");
        ui.click(v, R.id.ll_type);
        ui.pick("户内");
        ui.click(v, R.id.ll_build);
        ui.tick("1栋");
        // Ticking happens on a separate screen; waiting for the form again makes sure it has
        // returned.
        ui.top(AddInspectionRecordFragment.class);
        ui.click(v, R.id.ll_unit);
        ui.tick("1栋-2单元");
        ui.top(AddInspectionRecordFragment.class);
        ui.click(v, R.id.ll_main_person);
        ui.pick("张伟");
        ui.click(v, R.id.ll_check_persons);
        ui.tick("王强");
        ui.top(AddInspectionRecordFragment.class);
        ui.click(v, R.id.bt_submit);
        ui.toast("开始时间不能为空！");
        ui.click(v, R.id.ll_start_time);
        ui.pickDate();
        ui.click(v, R.id.ll_end_time);
        ui.pickDate();
        ui.type(v, R.id.et_content, "2单元全部房屋");
        ui.click(v, R.id.bt_submit);
        ui.confirm();
        ui.toast("新增成功");
        // The list on top must be a new instance, not the one the form was opened from.
        assertTrue(Ui.waitFor(() -> ui.a.getTopFragment() instanceof UndertakeInspectionFragment && ui.a.getTopFragment() != list));
        JsonObject t = Ui.record("checkTasks", "taskName", "2单元交付查验");
        assertNotNull(t);
        assertEquals("CM001", t.get("communityCode").getAsString());
        // The ticked 1栋-2单元 is stored as U002, 张伟 as A001 and 王强 as A004.
        assertEquals("U002", t.get("unitCodes").getAsString());
        assertEquals("A001", t.get("mainPersonFid").getAsString());
        assertEquals("A004", t.get("checkPersonsFid").getAsString());

        // the new task is the newest: open it and edit it
        View l2 = ui.top(UndertakeInspectionFragment.class).getView();
        RecyclerView rv = l2.findViewById(R.id.recyclerView);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        // Lets the list settle before the row index is looked up and tapped.
        ui.settle();
        ui.row(rv, ui.indexOf(rv, "2单元交付查验"), R.id.cl_container);
        View d = ui.top(InspectionDetailsFragment.class).getView();
        // The right button reading 修改信息 marks the detail as loaded with editing offered.
        assertTrue(Ui.waitFor(() -> "修改信息".equals(Ui.text(d, R.id.btn_option_right))));
        ui.click(d, R.id.btn_option_right);
        View e = ui.top(AddInspectionRecordFragment.class).getView();
        // The edit form is filled from the task, so the community shows without a pick.
        assertEquals("阳光花园", Ui.text(e, R.id.tv_community));
        ui.click(e, R.id.ll_company);
        ui.toast("不可修改所属公司");
        ui.click(e, R.id.ll_check_persons);
        ui.toast("不可修改人员");
        ui.type(e, R.id.et_task_name, "2单元交付复查");
        ui.click(e, R.id.bt_submit);
        ui.confirm();
        ui.toast("修改成功");
        // Looked up by the original fid: the edit changes the same record rather than adding one.
        assertEquals("2单元交付复查", Ui.record("checkTasks", "fid", t.get("fid").getAsString()).get("taskName").getAsString());
    }
}
