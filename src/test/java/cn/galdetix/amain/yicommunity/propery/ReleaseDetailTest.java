/*
 * Opens item-release records from the 物品放行 list and checks the detail fragment against the fake
 * server's stored record, then exercises its actions. open taps the row found by fid through
 * ReleaseListTest's helpers and waits for the requester name to fill in, which marks the load as
 * done. record reads the same fid back from the store, so assertions compare the screen with the
 * server's data. One test covers the fields, the picture preview intent, the confirm-then-dial
 * call flow, a record without a number, and the masking and hidden rows for an account without
 * contact rights. The other test agrees to one release and intercepts another, checking both the
 * screen and the stored status.
 */
package cn.galdetix.amain.yicommunity.propery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseDetailFragment;
import cn.galdetix.amain.yicommunity.repair.RepairUi;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.repair.RepairUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A release's detail (row tap): its fields, pictures, calling the resident; agreeing or intercepting it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDetailTest {

    @After
    public void tearDown() {
        RepairUi.close();
    }

    static ArticlesReleaseDetailFragment open(MainActivity a, String fid) throws Exception {
        RecyclerView rv = ReleaseListTest.rv(a);
        click(RepairUi.row(rv, ReleaseListTest.row(rv, fid)).findViewById(R.id.rl_click));
        ArticlesReleaseDetailFragment d = top(a, ArticlesReleaseDetailFragment.class);
        // An empty requester name means the detail response hasn't arrived yet, so waiting on it
        // keeps callers from reading blank fields.
        assertTrue(AppServer.waitFor(() -> !text(d.getView(), R.id.tv_request_member).isEmpty()));
        return d;
    }

    static JsonObject record(String fid) {
        // The record is looked up at each call, so a read made after an action sees what the
        // server stored by then.
        return AppServer.server.store.find("releases", "fid", fid);
    }

    @Test
    public void detailAndCall() throws Exception {
        MainActivity a = openMenu("A001", "物品放行");
        View v = open(a, "RL001").getView();
        JsonObject rl = record("RL001");
        assertEquals("王芳", text(v, R.id.tv_request_member));
        assertEquals(rl.get("phoneNo").getAsString(), text(v, R.id.tv_request_phone));
        // The owner line is the name, two spaces, then the full number, because A001 may contact
        // residents; compare the masked form for A003 below.
        assertEquals("王建国  13900000031", text(v, R.id.tv_proprietor_info));
        assertEquals(rl.get("houseInfo").getAsString(), text(v, R.id.tv_home_addr));
        assertEquals(rl.get("des").getAsString(), text(v, R.id.tv_explain));
        // Tapping the first thumbnail starts PreviewActivity, and the expected entry is the
        // server.url system property plus /files/ and the seed file name, so the preview receives
        // a full address.
        click(RepairUi.row(v.findViewById(R.id.recyclerView), 0));
        Intent preview = AppServer.nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(System.getProperty("server.url") + "/files/seed-release-1.png", preview.getBundleExtra("pics").getStringArrayList("picsList").get(0));
        // calling the resident: the number to confirm, then the dialer
        ArticlesReleaseDetailFragment d = top(a, ArticlesReleaseDetailFragment.class);
        // The call row first shows a confirm dialog whose content is the number; only after
        // confirming does an ACTION_DIAL intent with a tel: URI start.
        click(v.findViewById(R.id.ll_phone));
        assertEquals("13900000031", text(dialog(d), R.id.tv_content));
        confirm(d);
        Intent dial = AppServer.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000031", dial.getDataString());

        // no number: refused
        a.onBackPressed();
        // RL004 has no contact number, so the tap ends in the 暂无联系电话 toast instead of the confirm
        // dialog.
        click(open(a, "RL004").getView().findViewById(R.id.ll_phone));
        assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());

        // A003 holds no contactInhabitant: masked, no call row, no approval buttons
        v = open(openMenu("A003", "物品放行"), "RL001").getView();
        assertEquals("王建国  139****0031", text(v, R.id.tv_proprietor_info));
        assertEquals(View.GONE, v.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void agreeAndIntercept() throws Exception {
        MainActivity a = openMenu("A001", "物品放行");
        ArticlesReleaseDetailFragment d = open(a, "RL007");
        // Agreeing asks for confirmation first; once it is accepted, the detail shows the approval
        // status and approver and hides the bottom buttons.
        click(d.getView().findViewById(R.id.bt_agree));
        assertEquals("确定同意放行吗？", text(dialog(d), R.id.tv_content));
        confirm(d);
        assertTrue(AppServer.waitFor(() -> "同意放行".equals(text(d.getView(), R.id.tv_approve_status))));
        assertEquals("张伟", text(d.getView(), R.id.tv_approver));
        assertEquals(View.GONE, d.getView().findViewById(R.id.ll_bottom).getVisibility());
        // Stored status 1 pairs with 同意放行 and status 2 below with 拦截检查, the same mapping the list
        // uses for its labels.
        assertEquals(1, record("RL007").get("status").getAsInt());
        assertEquals("张伟", record("RL007").get("approver").getAsString());

        a.onBackPressed();
        ArticlesReleaseDetailFragment d2 = open(a, "RL010");
        click(d2.getView().findViewById(R.id.bt_disagree));
        assertEquals("确定要拦截检查吗？", text(dialog(d2), R.id.tv_content));
        confirm(d2);
        assertTrue(AppServer.waitFor(() -> "拦截检查".equals(text(d2.getView(), R.id.tv_approve_status))));
        assertEquals(2, record("RL010").get("status").getAsInt());
        // Intercepting stores status 2 with the fixed description 拦截, since this flow has no step
        // for typing a reason.
        assertEquals("拦截", record("RL010").get("approveDes").getAsString());
    }
}
