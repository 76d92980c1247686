/*
 * Adds a maintenance record through the same form class used for damage reports, opened from the
 * maintenance list's add button. The repairer field starts filled with the logged-in user's name
 * and is overwritten. The device is chosen with a type picker and then the second row of the
 * device dialog. Tapping the abnormal state fills the description. After confirming, the record is
 * found by the typed repairer, and its device, status and single attachment are checked.
 */
package cn.galdetix.amain.yicommunity.device;

import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.inspection.Ui;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.main.devdamage.view.DevDamageAddFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a maintenance record: device by type and device pickers, the repairer typed, faulty state, a photo. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMaintenanceAddTest {
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void addRecord() throws Exception {
        Ui ui = new Ui("A001");
        View l = ui.menu("shebeiweixiu", BaseListFragment.class).getView();
        // The add button is tapped only once it is shown with this list's label.
        assertTrue(Ui.waitFor(() -> "添加维修记录".equals(Ui.text(l, R.id.bt_add)) && l.findViewById(R.id.bt_add).isShown()));
        ui.click(l, R.id.bt_add);
        View v = ui.top(DevDamageAddFragment.class).getView();
        assertEquals("张伟", Ui.text(v, R.id.et_name));
        ui.click(v, R.id.bt_submit);
        // Submitting with no device is refused first.
        ui.shown("请选择设备");
        ui.click(v, R.id.ll_dev_type);
        ui.pick("电梯");
        ui.click(v, R.id.ll_device);
        // Row index 1 of the device dialog, not 0, is what makes the saved device the second one
        // of that type.
        ui.row(ui.dialog(R.id.recyclerView), 1, 0);
        assertEquals("2号电梯", Ui.text(v, R.id.tv_device));
        ui.type(v, R.id.et_name, "李师傅");
        ui.click(v, R.id.tv_abnormal);
        // The abnormal tap fills the description, so no description is typed before submitting.
        assertEquals("异常！", Ui.text(v, R.id.et_describe));
        ui.row(v.findViewById(R.id.recyclerView), 0, R.id.iv_pic);
        ui.photo();
        ui.click(v, R.id.bt_submit);
        ui.confirm();
        assertTrue(Ui.waitFor(() -> Ui.record("equipmentRepairs", "repairer", "李师傅") != null));
        JsonObject r = Ui.record("equipmentRepairs", "repairer", "李师傅");
        assertEquals("EQ002", r.get("equipmentFid").getAsString());
        // Status 0 is expected after the abnormal state was tapped.
        assertEquals(0, r.get("equipmentStatus").getAsInt());
        assertEquals(1, r.getAsJsonArray("attachment").size());
        ui.top(BaseListFragment.class);
    }
}
