/*
 * Exercises the 物品放行 list screen, opened from the menu, against the fake server's releases. rv and
 * row are shared with ReleaseDetailTest: rv finds the list fragment's recycler, and row finds the
 * adapter position of a fid. store filters the stored releases to community CM001, which gives the
 * expected counts and first item for the checks. The tests cover a first page of ten rows that
 * grows to the full set after scrolling to the end, the label and colour for each of the three
 * statuses, and the side filter by status and contact name. They also check that deleting is
 * refused for accounts without rights and carried out for A001.
 */
package cn.galdetix.amain.yicommunity.propery;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.repair.RepairUi;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseListFragment;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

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

/** 物品放行 list from the menu: paging, status colours, the side filter, deleting (and the refusals). */
@RunWith(RobolectricTestRunner.class)
public class ReleaseListTest {

    @After
    public void tearDown() {
        RepairUi.close();
    }

    static RecyclerView rv(MainActivity a) throws Exception {
        return top(a, ArticlesReleaseListFragment.class).getView().findViewById(R.id.recyclerView);
    }

    static int row(RecyclerView rv, String fid) throws Exception {
        // Matches by fid on the adapter's beans, so callers get the current position whatever the
        // order or paging.
        return index(rv, o -> fid.equals(((ArticlesReleaseListBean.DataBean) o).getFid()));
    }

    private static List<JsonObject> store(Predicate<JsonObject> p) {
        // The community condition is applied before the caller's predicate, so every expected
        // count and item comes from CM001 only.
        return AppServer.server.store.where("releases", o -> "CM001".equals(o.get("communityCode").getAsString()) && p.test(o));
    }

    @Test
    public void listPagedWithStatusColours() throws Exception {
        MainActivity a = openMenu("A001", "物品放行");
        RecyclerView rv = rv(a);
        int total = store(o -> true).size();
        // The first load shows exactly ten rows, while total, read from the store beforehand, is
        // what all pages together must reach.
        assertTrue(AppServer.waitFor(() -> data(rv).size() == 10));
        int[] colours = {R.color.status_orange, R.color.status_green, R.color.status_red};
        String[] names = {"待处理", "同意放行", "拦截检查"};
        // Status codes 0, 1 and 2 map by index to the names and colour resources above; each pass
        // needs at least one loaded row with that status for index to find.
        for (int s = 0; s < 3; s++) {
            // An effectively final copy of s, which the lambda requires.
            int st = s;
            TextView status = RepairUi.row(rv, index(rv, o -> ((ArticlesReleaseListBean.DataBean) o).getStatus() == st)).findViewById(R.id.tv_status);
            assertEquals(names[s], status.getText().toString());
            assertEquals(ContextCompat.getColor(a, colours[s]), status.getCurrentTextColor());
        }
        RepairUi.row(rv, 9);
        // Scrolling to the last loaded item and laying out again brings in the rest of the list;
        // the wait then expects every stored CM001 release, for example ten from the first page
        // plus the remainder.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        assertTrue(AppServer.waitFor(() -> data(rv).size() == total));
    }

    @Test
    public void filter() throws Exception {
        MainActivity a = openMenu("A001", "物品放行");
        ArticlesReleaseListFragment f = top(a, ArticlesReleaseListFragment.class);
        RecyclerView rv = rv(a);
        // Waiting for any row makes sure the first load has finished before the filter opens, so
        // the initial list can't overwrite the filtered one.
        index(rv, o -> true);
        click(f.getView().findViewById(R.id.toolbar_menu));
        View panel = dialog(f);
        AppServer.waitFor(() -> text(panel, "同意放行") != null);// the option grid lays out a frame later
        click(text(panel, "同意放行"));
        input(panel, "联系人姓名", "刘洋");
        halfPeriodRefused(f, panel);
        click(panel.findViewById(R.id.tv_confirm));
        // The expected set uses the same two conditions the panel sets, status 1 and a name
        // containing the typed text; the first row must equal the store's first, so the order must
        // match too.
        List<JsonObject> want = store(o -> o.get("status").getAsInt() == 1 && o.get("name").getAsString().contains("刘洋"));
        assertTrue(AppServer.waitFor(() -> data(rv).size() == want.size()));
        assertEquals(want.get(0).get("fid").getAsString(), ((ArticlesReleaseListBean.DataBean) data(rv).get(0)).getFid());
    }

    @Test
    public void deleteARelease() throws Exception {
        // A004 may not read a release, A003 may not delete one
        RecyclerView rv = rv(openMenu("A004", "物品放行"));
        // rl_click opens the detail, and for A004 this tap ends in the permission toast instead.
        click(RepairUi.row(rv, row(rv, "RL003")).findViewById(R.id.rl_click));
        assertEquals("您没有操作权限，请与管理员联系，开通权限！", ShadowToast.getTextOfLatestToast());
        RecyclerView rv3 = rv(openMenu("A003", "物品放行"));
        // Resetting the toast record means the next assertion can only pass on a toast from A003's
        // tap, not on the one left over from A004.
        ShadowToast.reset();
        click(RepairUi.row(rv3, row(rv3, "RL003")).findViewById(R.id.tv_delete));
        assertEquals("您没有操作权限，请与管理员联系，开通权限！", ShadowToast.getTextOfLatestToast());

        MainActivity a = openMenu("A001", "物品放行");
        RecyclerView rv1 = rv(a);
        View r = RepairUi.row(rv1, row(rv1, "RL003"));
        int before = data(rv1).size();
        click(r.findViewById(R.id.tv_delete));
        // Deleting asks for confirmation on the list fragment; afterwards the row count drops by
        // one and the store no longer finds RL003.
        confirm(top(a, ArticlesReleaseListFragment.class));
        assertTrue(AppServer.waitFor(() -> data(rv1).size() == before - 1));
        assertNull(AppServer.server.store.find("releases", "fid", "RL003"));
    }
}
