/*
 * Fills a repair application step by step, submitting after each stage to see the next
 * missing-field message: title, location, category, then picture. The location is set as indoor,
 * then building, unit, floor and room in that order, and a unit before any building is refused by
 * a toast. The category list gains a second row once a top category is picked, and picking the
 * same top category again keeps the sub-category, which the saved type id confirms. The test ends
 * on the list, where the new title must appear.
 */
package cn.galdetix.amain.yicommunity.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.inspection.Ui;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.main.repair.view.RepairAddFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a repair application: indoor house pickers, the category chain, a photo; each check in order. */
@RunWith(RobolectricTestRunner.class)
public class RepairApplyAddTest {
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void addApplication() throws Exception {
        Ui ui = new Ui("A001");
        View l = ui.menu("repairApply", BaseListFragment.class).getView();
        assertTrue(Ui.waitFor(() -> l.findViewById(R.id.bt_add).isShown()));
        ui.click(l, R.id.bt_add);
        View v = ui.top(RepairAddFragment.class).getView();
        ui.click(v, R.id.bt_submit);
        ui.shown("请输入标题");
        ui.type(v, R.id.et_title, "卫生间插座没电");
        ui.click(v, R.id.bt_submit);
        ui.shown("请输入位置");
        ui.click(v, R.id.ll_area);
        ui.pick("户内");
        ui.click(v, R.id.ll_unit);
        // The unit picker needs a building first, so this tap gives a toast and no picker.
        ui.toast("请先选择楼栋");
        ui.click(v, R.id.ll_building);
        ui.pick("1栋");
        ui.click(v, R.id.ll_unit);
        ui.pick("1单元");
        ui.click(v, R.id.ll_floor);
        ui.pick("2层");
        ui.click(v, R.id.ll_room);
        ui.pick("202");
        ui.click(v, R.id.bt_submit);
        ui.shown("请选择报修分类");
        RecyclerView types = v.findViewById(R.id.rv_type);
        ui.row(types, 0, R.id.ll_type);
        ui.pick("水电");
        // Picking a top category adds the sub-category row, so the list must reach two rows before
        // row 1 can be tapped.
        assertTrue(Ui.waitFor(() -> types.getAdapter().getItemCount() == 2));
        ui.row(types, 1, R.id.ll_type);
        ui.pick("插座");
        ui.row(types, 0, R.id.ll_type);// the same category again: its sub-category stays
        ui.pick("水电");
        ui.type(v, R.id.et_describe, "卫生间两个插座都没电");
        ui.click(v, R.id.bt_submit);
        ui.shown("图片不能为空");
        ui.row(v.findViewById(R.id.recyclerView), 0, R.id.iv_pic);
        ui.photo();
        ui.click(v, R.id.bt_submit);
        ui.confirm();
        assertTrue(Ui.waitFor(() -> Ui.record("repairApplies", "title", "卫生间插座没电") != null));
        JsonObject r = Ui.record("repairApplies", "title", "卫生间插座没电");
        // The saved type is the sub-category's, so re-picking the same top category did not clear
        // it.
        assertEquals("RT0401", r.get("repairTypeFid").getAsString());
        assertEquals("R0202", r.get("roomFid").getAsString());
        // Area type 1 follows from the indoor choice.
        assertEquals(1, r.get("areaType").getAsInt());
        ui.top(BaseListFragment.class);
        RecyclerView rv = l.findViewById(R.id.recyclerView);
        // The list must show the new application after returning, not just hold it on the server.
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 0 && ui.indexOfOrMinus(rv, "卫生间插座没电") >= 0));
    }
}
