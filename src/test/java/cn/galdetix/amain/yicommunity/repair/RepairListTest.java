/*
 * Opens the 报修, 投诉 and 报警 lists from the 管理中心 menu and checks what they show against the server
 * store, limited to community CM001. It covers paging the repair list to its end and status labels
 * and colours. It also covers the side filter panel with its refused half period, and deleting a
 * record both with and without the delete permission. List contents are read from the
 * BaseQuickAdapter data through RepairUi, and each check waits with AppServer.waitFor while pages
 * load asynchronously.
 */
package cn.galdetix.amain.yicommunity.repair;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageListBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageListFragment;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.repair.RepairUi.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static cn.galdetix.amain.yicommunity.repair.RepairUi.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 报修 / 投诉 / 报警 lists from the menu: paging, rows by status, the side filter, deleting a record. */
@RunWith(RobolectricTestRunner.class)
public class RepairListTest {

    @After
    public void tearDown() {
        RepairUi.close();
    }

    private static ManageListFragment list(MainActivity a) throws Exception {
        return top(a, ManageListFragment.class);
    }

    private static RecyclerView rv(ManageListFragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static List<JsonObject> store(String coll, java.util.function.Predicate<JsonObject> p) {
        // Only records of community CM001 are counted, so totals match what these lists show.
        return AppServer.server.store.where(coll, o -> "CM001".equals(o.get("communityCode").getAsString()) && p.test(o));
    }

    private static ManageListBean.DataBean bean(RecyclerView rv, int i) {
        return (ManageListBean.DataBean) data(rv).get(i);
    }

    @Test
    public void listsOfTheThreeCodes() throws Exception {
        MainActivity a = openMenu("A001", "报修管理");
        RecyclerView rv = rv(list(a));
        int total = store("repairs", o -> true).size();
        // The first page holds 20 records; the rest arrive on load-more.
        assertTrue(AppServer.waitFor(() -> data(rv).size() == 20));
        // Any status-0 row serves to check the 待处理 label and its red colour.
        View r = row(rv, index(rv, o -> ((ManageListBean.DataBean) o).getStatus() == 0));
        TextView status = r.findViewById(R.id.tv_status);
        assertEquals("待处理", status.getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.status_red), status.getCurrentTextColor());
        // scrolled to its end, the list asks for the next page
        row(rv, 19);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        // The total was taken from the store before paging, so the list must end up with every
        // repair of the community.
        assertTrue(AppServer.waitFor(() -> data(rv).size() == total));

        a.onBackPressed();
        RecyclerView complaints = rv(list(menu(a, "投诉管理")));
        int i = index(complaints, o -> ((ManageListBean.DataBean) o).getStatus() == 1);
        // The size is compared without waiting, because index has already waited until a status-1
        // row was loaded.
        assertEquals(store("complaints", o -> true).size(), data(complaints).size());
        r = row(complaints, i);
        // A complaint row describes itself as the contact name, a space, and the phone number.
        assertEquals(bean(complaints, i).getContactMan() + " " + bean(complaints, i).getContactPhoneNo(), text(r, R.id.tv_description));
        assertEquals(ContextCompat.getColor(a, R.color.status_green), ((TextView) r.findViewById(R.id.tv_status)).getCurrentTextColor());

        a.onBackPressed();
        RecyclerView alarms = rv(list(menu(a, "报警管理")));
        i = index(alarms, o -> ((ManageListBean.DataBean) o).getStatus() == 2);
        r = row(alarms, i);
        assertEquals("正在处理", text(r, R.id.tv_status));
        // An alarm row describes itself as the community name followed by the house name.
        assertEquals("阳光花园 " + bean(alarms, i).getHouseName(), text(r, R.id.tv_description));
        assertEquals(store("alarms", o -> true).size(), data(alarms).size());
    }

    @Test
    public void filter() throws Exception {
        MainActivity a = openMenu("A001", "报修管理");
        ManageListFragment f = list(a);
        RecyclerView rv = rv(f);
        // Waits until the list has any data before opening the filter panel.
        index(rv, o -> true);
        click(f.getView().findViewById(R.id.toolbar_menu));
        View panel = dialog(f);
        click(text(panel, "待处理"));
        // Copied into a variable the lambda can use, as panel is reassigned later.
        View grid = panel;
        AppServer.waitFor(() -> text(grid, "私人报修") != null);// the second option grid lays out a frame later
        click(text(panel, "私人报修"));
        input(panel, "联系人姓名", "王芳");
        // Checks the refusal of a start-only period and leaves the period cleared, so the confirm
        // below is accepted.
        halfPeriodRefused(f, panel);
        click(panel.findViewById(R.id.tv_confirm));
        // The expected set is status 0, type 1 (私人报修) and a contact containing 王芳. The results are
        // then checked row by row.
        List<JsonObject> want = store("repairs", o -> o.get("status").getAsInt() == 0 && o.get("type").getAsInt() == 1
                && o.get("contactMan").getAsString().contains("王芳"));
        assertTrue(AppServer.waitFor(() -> data(rv).size() == want.size()));
        for (int i = 0; i < want.size(); i++) {
            assertEquals(0, bean(rv, i).getStatus());
            assertEquals("王芳", bean(rv, i).getContactMan());
        }

        // alarms: by alarm type
        a.onBackPressed();
        ManageListFragment al = list(menu(a, "报警管理"));
        RecyclerView alarms = rv(al);
        index(alarms, o -> true);
        click(al.getView().findViewById(R.id.toolbar_menu));
        panel = dialog(al);
        input(panel, "报警类型", "烟感");
        click(panel.findViewById(R.id.tv_confirm));
        // Only one stored alarm has a message type containing 烟感, and the filtered list must show
        // its title.
        assertTrue(AppServer.waitFor(() -> data(alarms).size() == 1));
        assertEquals(store("alarms", o -> o.get("msgType").getAsString().contains("烟感")).get(0).get("title").getAsString(), bean(alarms, 0).getTitle());
    }

    @Test
    public void deleteARecord() throws Exception {
        // A003 holds no delete power on 报修
        MainActivity a = openMenu("A003", "报修管理");
        RecyclerView rv = rv(list(a));
        // A003 lacks the delete permission, so the tap only shows the toast.
        click(row(rv, index(rv, o -> true)).findViewById(R.id.tv_delete));
        assertEquals("您没有操作权限，请与管理员联系，开通权限！", ShadowToast.getTextOfLatestToast());

        a = openMenu("A001", "报修管理");
        ManageListFragment f = list(a);
        RecyclerView rv1 = rv(f);
        int i = index(rv1, o -> "RP002".equals(((ManageListBean.DataBean) o).getFid()));
        int before = data(rv1).size();
        click(row(rv1, i).findViewById(R.id.tv_delete));
        confirm(f);
        // After confirming, the list shrinks by one and RP002 is gone from both the list and the
        // store.
        assertTrue(AppServer.waitFor(() -> data(rv1).size() == before - 1));
        assertTrue(data(rv1).stream().noneMatch(o -> "RP002".equals(((ManageListBean.DataBean) o).getFid())));
        assertNull(AppServer.server.store.find("repairs", "fid", "RP002"));
    }
}
