/*
 * Reports a problem on an in-progress inspection task through the Ui helper and the in-process
 * server. The form survives a rebuild, its validations fire in order, and the house pickers need a
 * unit before a floor. The floor plan takes marks up to its limit. The submitted record is then
 * checked in the server store, together with its two uploaded images.
 */
package cn.galdetix.amain.yicommunity.inspection;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.check.view.AnnotationFragment;
import cn.galdetix.amain.yicommunity.main.check.view.CheckProblemAddFragment;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionDetailsFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reporting a problem of a task in progress: house pickers, marking the floor plan (ten marks at most), photos. */
@RunWith(RobolectricTestRunner.class)
public class InspectionProblemAddTest {
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void reportWithMarkedPlan() throws Exception {
        Ui ui = new Ui("A001");
        View d = ui.openTask("户内", "查验中", "1栋交付查验");
        // The left button reading 完成查验 shows the task detail has loaded in its in-progress state
        // before the right button opens the form.
        assertTrue(Ui.waitFor(() -> "完成查验".equals(Ui.text(d, R.id.btn_option_left))));
        ui.click(d, R.id.btn_option_right);
        ui.top(CheckProblemAddFragment.class);
        ui.rebuild();// as on a rotation: the form comes back on its task
        View v = ui.top(CheckProblemAddFragment.class).getView();
        ui.click(v, R.id.bt_submit);
        ui.shown("请输入标题");
        ui.type(v, R.id.et_title, "卧室门框开裂");
        ui.click(v, R.id.ll_area);
        ui.pick("户内");
        // Floor is tapped before building and unit to raise the unit-first toast.
        ui.click(v, R.id.ll_floor);
        ui.toast("请先选择单元");
        ui.click(v, R.id.ll_building);
        ui.pick("1栋");
        ui.click(v, R.id.ll_unit);
        ui.pick("1单元");
        ui.click(v, R.id.ll_floor);
        ui.pick("1层");
        ui.click(v, R.id.ll_room);
        ui.pick("101");

        // the floor plan of room 101: ten marks at most, one described, one deleted
        ui.click(v, R.id.ll_mark);
        View m = ui.top(AnnotationFragment.class).getView();
        RecyclerView menu = m.findViewById(R.id.recyclerview);
        // Eleven adds for a limit of ten: i runs 0 to 10, and row i % 10 wraps to row 0 on the
        // last pass, when the eleventh add is refused.
        for (int i = 0; i <= 10; i++) {
            ui.click(m, R.id.tv_add);
            ui.row(menu, i % 10, R.id.root_container);
        }
        ui.toast("标注数量不能超过10");
        ui.click(m, R.id.tv_check);
        ui.row(menu, 0, R.id.root_container);
        ui.type(m, R.id.et_describe, "门框右侧裂缝");
        ui.click(m, R.id.tv_describeok);
        ui.click(m, R.id.tv_check);
        ui.row(menu, 9, R.id.root_container);
        ui.click(m, R.id.tv_deletemark);
        // Confirms the delete dialog; idle then lets the removal finish before leaving the plan.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        ui.click(m, R.id.tv_title);
        ui.top(CheckProblemAddFragment.class);
        // Ten marks less the deleted one gives 9.
        assertEquals("已标记(9)", Ui.text(v, R.id.tv_mark));

        ui.click(v, R.id.bt_submit);
        // With title, house and marks set, the area is the next required field.
        ui.shown("请选择查验区域");
        ui.click(v, R.id.ll_area2);
        ui.pick("卫生间");
        ui.click(v, R.id.ll_position);
        ui.pick("墙面");
        // Taps the first photo slot, then supplies a photo for it.
        ui.row(v.findViewById(R.id.recyclerView), 0, R.id.iv_pic);
        ui.photo();
        ui.click(v, R.id.bt_submit);
        ui.shown("确定要提交吗！");
        ui.confirm();
        assertTrue(ui.screen(), Ui.waitFor(() -> Ui.record("checkApplies", "title", "卧室门框开裂") != null));
        JsonObject p = Ui.record("checkApplies", "title", "卧室门框开裂");
        assertEquals("R0101", p.get("roomFid").getAsString());
        assertEquals("CA02", p.get("areaFid").getAsString());
        // The description of mark 1 is appended to the problem's text under its numbered label.
        assertTrue(p.get("des").getAsString().contains("标记图片描述(1)："));
        JsonArray files = p.getAsJsonArray("attachments");
        assertEquals(2, files.size());
        // the marked floor plan (drawn from the 320x240 plan) goes first, then the photo (64x64)
        java.awt.image.BufferedImage first = javax.imageio.ImageIO.read(new java.net.URL(files.get(0).getAsJsonObject().get("url").getAsString()));
        java.awt.image.BufferedImage second = javax.imageio.ImageIO.read(new java.net.URL(files.get(1).getAsJsonObject().get("url").getAsString()));
        // The message shows both image sizes if the photo width is not 64.
        assertEquals(first.getWidth() + "x" + first.getHeight() + " " + second.getWidth() + "x" + second.getHeight(), 64, second.getWidth());
        assertEquals(384, first.getWidth());
        assertNotNull(ui.top(InspectionDetailsFragment.class));
    }
}
