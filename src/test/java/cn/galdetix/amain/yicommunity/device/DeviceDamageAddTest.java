/*
 * Walks the device damage form from the list's add button through each submit check in turn:
 * title, device, description and picture, each refusal shown as a message before the field is
 * filled. The device comes from scanning: a code whose type is 0 is refused with a toast, one with
 * type 1 opens a dialog whose first row fills the device name and place. After confirming, the
 * saved record is found by its title, and its device, community, contact phone and attachment
 * count are checked.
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

/** Reporting device damage, the device found by scanning its QR code (a code that is no device's is refused). */
@RunWith(RobolectricTestRunner.class)
public class DeviceDamageAddTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void reportByQrScan() throws Exception {
        Ui ui = new Ui("A001");
        View l = ui.menu("equipmentApply", BaseListFragment.class).getView();
        // The add button is tapped only once it is visible.
        assertTrue(Ui.waitFor(() -> l.findViewById(R.id.bt_add).getVisibility() == View.VISIBLE));
        ui.click(l, R.id.bt_add);
        View v = ui.top(DevDamageAddFragment.class).getView();
        ui.click(v, R.id.bt_submit);
        ui.shown("请输入标题");
        ui.type(v, R.id.et_title, "水泵噪音大");
        // Tapping the device row before any type is known brings a message asking for a type
        // instead of a picker; the scan below supplies the type.
        ui.click(v, R.id.ll_device);
        ui.shown("请选择设备类型");
        ui.scan(v, "{\"qrmsg\":{\"id\":\"PT01\",\"type\":0}}");
        // A code whose type is 0 is not a device code, so it is refused.
        ui.toast("不是设备二维码！");
        ui.scan(v, "{\"qrmsg\":{\"id\":\"PT03\",\"type\":1}}");
        // Picks the first row of the dialog that the accepted scan opened.
        ui.row(ui.dialog(R.id.recyclerView), 0, 0);
        assertEquals("生活水泵", Ui.text(v, R.id.tv_device));
        assertEquals("地下一层泵房", Ui.text(v, R.id.tv_address));
        ui.click(v, R.id.bt_submit);
        ui.shown("描述不能为空");
        ui.type(v, R.id.et_describe, "运行时噪音明显增大");
        ui.click(v, R.id.bt_submit);
        ui.shown("图片不能为空");
        // The picture slot is the first row of the form's own list; ui.photo then supplies the
        // image.
        ui.row(v.findViewById(R.id.recyclerView), 0, R.id.iv_pic);
        ui.photo();
        ui.click(v, R.id.bt_submit);
        ui.confirm();
        // Waiting for the record shows the submission reached the server; it is read again
        // afterwards to check its fields.
        assertTrue(Ui.waitFor(() -> Ui.record("equipmentApplies", "title", "水泵噪音大") != null));
        JsonObject r = Ui.record("equipmentApplies", "title", "水泵噪音大");
        assertEquals("EQ003", r.get("equipmentFid").getAsString());
        assertEquals("CM001", r.get("communityCode").getAsString());
        assertEquals("13800000001", r.get("contactTelephone").getAsString());
        assertEquals(1, r.getAsJsonArray("attachments").size());
        // After saving, the form must give way to the list again.
        ui.top(BaseListFragment.class);
    }
}
