/*
 * Opens 报修, 投诉 and 报警 records from their lists as different accounts and checks the detail screen
 * against the server's stored record: header fields, pictures, replies and alarm texts. A second
 * test walks the deal button through refusal, start and finish, checking the record's status and
 * replies after each step. The static open, list, head and record helpers are shared with
 * RepairTrackingTest. Screens are reached through RepairUi, which waits for each screen before
 * returning it.
 */
package cn.galdetix.amain.yicommunity.repair;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageListBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageListFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyManageDetailFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.repair.RepairUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail of a 报修 / 投诉 / 报警 record (row tap), and starting / finishing its handling. */
@RunWith(RobolectricTestRunner.class)
public class RepairDetailTest {

    /**
     * Runs after each test, also after a failed one.
     */
    @After
    public void tearDown() {
        RepairUi.close();
    }

    /** Taps the list row of the record; the detail screen once its header is filled. */
    static PropertyManageDetailFragment open(MainActivity a, String fid) throws Exception {
        RecyclerView rv = top(a, ManageListFragment.class).getView().findViewById(R.id.recyclerView);
        // index waits until the list's data holds the record, then the row for that data index is
        // scrolled into view and its click area tapped.
        click(row(rv, index(rv, o -> fid.equals(((ManageListBean.DataBean) o).getFid()))).findViewById(R.id.ll_click));
        PropertyManageDetailFragment d = top(a, PropertyManageDetailFragment.class);
        // The detail counts as loaded once its list data exists and the header is visible. Data is
        // checked for null rather than for emptiness, because a record may have no replies.
        assertTrue(AppServer.waitFor(() -> data(list(d)) != null && head(d).findViewById(R.id.ll_detail_head).getVisibility() == View.VISIBLE));
        return d;
    }

    static RecyclerView list(PropertyManageDetailFragment d) {
        return d.getView().findViewById(R.id.recyclerView);
    }

    static View head(PropertyManageDetailFragment d) {
        // row adds the adapter's header count to the data index, so with one header -1 + 1 = 0,
        // the header's position.
        return row(list(d), -1);
    }

    static JsonObject record(String coll, String fid) {
        // Reads the live store record, so assertions see changes made through the screens.
        return AppServer.server.store.find(coll, "fid", fid);
    }

    @Test
    public void detailOfEachCode() throws Exception {
        MainActivity a = openMenu("A001", "报修管理");
        PropertyManageDetailFragment d = open(a, "RP001");
        JsonObject rp = record("repairs", "RP001");
        View h = head(d);
        assertEquals("王芳", text(h, R.id.tv_repair_contact));
        assertEquals(rp.get("contactPhoneNo").getAsString(), text(h, R.id.tv_repair_phone));
        assertEquals(rp.get("des").getAsString(), text(h, R.id.tv_repair_des));
        assertEquals("水电维修", text(h, R.id.tv_repair_type));
        assertEquals("1栋1单元101", text(h, R.id.tv_repair_addr));
        assertEquals("开始处理", text(d.getView(), R.id.bt_deal));
        // the pictures: a tap opens the preview of all of them
        RecyclerView pics = h.findViewById(R.id.recyclerView);
        // RP001's stored record gives two pictures.
        assertEquals(2, pics.getAdapter().getItemCount());
        click(row(pics, 0));
        // Tapping a picture starts another activity; its intent is taken from the server helper's
        // queue of started intents.
        Intent preview = AppServer.nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String server = System.getProperty("server.url");
        // Preview URLs are the server.url property plus /files/ and the stored file name.
        assertEquals(Arrays.asList(server + "/files/seed-repair-1-1.png", server + "/files/seed-repair-1-2.png"),
                preview.getBundleExtra("pics").getStringArrayList("picsList"));

        // a complaint: its time and its replies
        a.onBackPressed();
        // Two backs leave the detail and then the list, so menu() can tap the next entry.
        a.onBackPressed();
        d = open(menu(a, "投诉管理"), "CP002");
        h = head(d);
        JsonObject cp = record("complaints", "CP002");
        assertEquals("2024-03-22 08:15:00", text(h, R.id.tv_complain_time));
        assertEquals("刘洋", text(h, R.id.tv_repair_contact));
        assertEquals(cp.get("contactPhoneNo").getAsString(), text(h, R.id.tv_repair_phone));
        assertEquals(cp.get("des").getAsString(), text(h, R.id.tv_repair_des));
        assertEquals(1, ((RecyclerView) h.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        JsonObject reply = cp.getAsJsonArray("replies").get(0).getAsJsonObject();
        // Data index 0 is the first reply, the row just below the header.
        View r = row(list(d), 0);
        assertEquals(reply.get("content").getAsString(), text(r, R.id.tv_reply));
        assertEquals(reply.get("replyTime").getAsString(), text(r, R.id.tv_time));

        // an alarm
        a.onBackPressed();
        a.onBackPressed();
        d = open(menu(a, "报警管理"), "AL001");
        h = head(d);
        assertEquals(record("alarms", "AL001").get("contactPhoneNo").getAsString(), text(h, R.id.tv_alarm_phone));
        assertEquals("烟雾报警", text(h, R.id.tv_alarm_reason));
        // The tip joins the community name, the house and the alarm reason.
        assertEquals("阳光花园 1栋1单元101 烟雾报警，请注意！", text(h, R.id.tv_alarm_tips));
    }

    @Test
    public void startAndFinishHandling() throws Exception {
        // A003 holds no tracking power on 报修: refused
        PropertyManageDetailFragment d = open(openMenu("A003", "报修管理"), "RP004");
        // A003 lacks the tracking permission on 报修, so the tap only shows a toast and the stored
        // status stays 0.
        click(d.getView().findViewById(R.id.bt_deal));
        assertEquals("您没有操作权限，请与管理员联系，开通权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, record("repairs", "RP004").get("status").getAsInt());

        MainActivity a = openMenu("A001", "报修管理");
        PropertyManageDetailFragment d1 = open(a, "RP004");
        View deal = d1.getView().findViewById(R.id.bt_deal);
        click(deal);
        // The first tap on a status-0 record asks to start handling.
        assertEquals("确定开始处理该报修吗？", text(dialog(d1), R.id.tv_content));
        confirm(d1);
        assertTrue(AppServer.waitFor(() -> "处理完成".equals(text(d1.getView(), R.id.bt_deal))));
        // Starting sets the stored status to 2 and relabels the button 处理完成.
        assertEquals(2, record("repairs", "RP004").get("status").getAsInt());
        // Gives the refresh that follows the start time to end before the button is tapped again.
        later();
        click(deal);
        assertEquals("确定处理完成吗？", text(dialog(d1), R.id.tv_content));
        confirm(d1);
        // Finishing hides the button, sets status 1 and appends the reply 已经处理完成！ as the second
        // reply.
        assertTrue(AppServer.waitFor(() -> deal.getVisibility() == View.GONE));
        JsonObject rp = record("repairs", "RP004");
        assertEquals(1, rp.get("status").getAsInt());
        assertEquals("已经处理完成！", rp.getAsJsonArray("replies").get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("已经处理完成！", text(row(list(d1), 1), R.id.tv_reply));

        // finishing needs updateComplete alone: a complaint being handled, by A001 without tracking on 投诉
        record("accounts", "A001").getAsJsonObject("menu").getAsJsonArray("tousu").remove(new JsonPrimitive("tracking"));
        a.onBackPressed();
        a.onBackPressed();
        PropertyManageDetailFragment d2 = open(menu(a, "投诉管理"), "CP002");
        View deal2 = d2.getView().findViewById(R.id.bt_deal);
        click(deal2);
        confirm(d2);
        assertTrue(AppServer.waitFor(() -> deal2.getVisibility() == View.GONE));
        // Status 1 is the finished state, as for the repair above.
        assertEquals(1, record("complaints", "CP002").get("status").getAsInt());
    }
}
