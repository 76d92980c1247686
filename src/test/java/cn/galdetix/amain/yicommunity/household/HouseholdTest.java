/*
 * Tests the resident-management screen against the in-process AppServer through the shared
 * ManageSteps and UiSteps helpers. It covers the list after a rebuild and under the top-bar
 * community, building and unit pickers, and the side filter that only an account with the check
 * power sees. It also covers disagreeing with a tenant application opened from a property message.
 * Expected lists come from the server store, so each check compares what the adapter holds with
 * the matching records. The review test writes into a store record and puts its fields back in a
 * finally block.
 */
package cn.galdetix.amain.yicommunity.household;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.household.bean.HouseholdsBean;
import cn.galdetix.amain.yicommunity.main.household.view.HouseholdExamineFragment;
import cn.galdetix.amain.yicommunity.main.household.view.HouseholdManageFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.amain.yicommunity.manage.ManageSteps;
import cn.galdetix.amain.yicommunity.staffs.UiSteps;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.login.AppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 住户管理: the list, the top-bar address pickers, the side filter, reviewing an application from its message. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdTest {

    @After
    public void tearDown() {
        ManageSteps.close();
    }

    /**
     * Returns names in adapter data order, including rows not yet laid out on screen.
     */
    private static List<String> names(HouseholdManageFragment f) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) out.add(((HouseholdsBean.DataBean) o).getInhabitantName());
        return out;
    }

    /** The residents the server holds for the field values (community CM001), as the list should show them. */
    private static List<String> stored(String key, String value) {
        List<String> out = new ArrayList<>();
        // A null key keeps every CM001 resident; otherwise only those whose field equals value,
        // e.g. buildingFid B002 for the second building.
        for (JsonObject o : AppServer.server.store.where("inhabitants", o -> "CM001".equals(o.get("communityCode").getAsString())
                && (key == null || value.equals(o.get(key).getAsString())))) out.add(o.get("inhabitantName").getAsString());
        return out;
    }

    private static void shows(HouseholdManageFragment f, List<String> expected) throws Exception {
        // Waits until the adapter's names equal the expected list in the same order; the failure
        // message shows both.
        assertTrue(expected + " vs " + names(f), waitFor(() -> names(f).equals(expected)));
    }

    /** Picks on the top bar, then waits for the list's refresh to end (a pick made while it loads starts none). */
    private static void pickAndLoad(View v, int row, int index) throws Exception {
        UiSteps.pickFor(v.findViewById(row), index);
        PtrFrameLayout ptr = AppServer.find(v, PtrFrameLayout.class);
        // Waiting on the pull-to-refresh frame keeps the next pick from landing during a load,
        // where it would start no refresh.
        assertTrue(waitFor(() -> !ptr.isRefreshing()));
    }

    @Test
    public void listAndTopBarPickers() throws Exception {
        ManageSteps.open("A001", "住户管理", HouseholdManageFragment.class);
        UiSteps.rebuild();// as on a rotation: the screen comes back from its saved state
        // The rebuilt activity holds a new fragment, so it is fetched again; a reference taken
        // before the rebuild would point at the old view.
        HouseholdManageFragment f = UiSteps.top(HouseholdManageFragment.class);
        View v = f.getView();
        shows(f, stored(null, null));
        RecyclerView rv = AppServer.find(v, RecyclerView.class);
        // The row is looked up afresh inside the wait because rebinding may put the resident in a
        // different view.
        for (String t : new String[]{"13900000001", "阳光花园 1栋1单元101", "业主", "已认证"})
            assertTrue(t, waitFor(() -> UiSteps.row(rv, "陈明") != null && AppServer.text(UiSteps.row(rv, "陈明"), t) != null));

        v.findViewById(R.id.ll_building).performClick();// no community chosen yet
        // Read at once with no wait, so the toast must be raised within the click itself.
        assertEquals("请先选择社区", ShadowToast.getTextOfLatestToast());
        pickAndLoad(v, R.id.ll_community, 0);// 阳光花园
        pickAndLoad(v, R.id.ll_building, 1);// 2栋
        shows(f, stored("buildingFid", "B002"));
        pickAndLoad(v, R.id.ll_building, 0);// 1栋
        pickAndLoad(v, R.id.ll_unit, 1);// 2单元
        assertEquals("2单元", ((TextView) v.findViewById(R.id.tv_unit)).getText().toString());
        shows(f, stored("unitFid", "U002"));
        // After the community changes, the building label returns to its default text and the list
        // shows CM002 residents.
        pickAndLoad(v, R.id.ll_community, 1);// 翠湖苑: building and unit are cleared
        assertEquals("楼栋", ((TextView) v.findViewById(R.id.tv_building)).getText().toString());
        List<String> cm002 = new ArrayList<>();
        for (JsonObject o : AppServer.server.store.where("inhabitants", o -> "CM002".equals(o.get("communityCode").getAsString()))) cm002.add(o.get("inhabitantName").getAsString());
        // A non-empty CM002 list keeps the next check from passing on an empty adapter.
        assertTrue(!cm002.isEmpty());
        shows(f, cm002);
    }

    private static View panel(Fragment f) throws Exception {
        View[] p = new View[1];
        // Looks for a visible child dialog whose view has a confirm button, which marks the side
        // filter panel.
        assertTrue(waitFor(() -> {
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof DialogFragment && c.isVisible() && c.getView() != null && c.getView().findViewById(R.id.tv_confirm) != null) p[0] = c.getView();
            return p[0] != null;
        }));
        return p[0];
    }

    /** Taps the side filter's linkage section of that title and picks the item at index. */
    private static void linkage(View panel, String title, int index) throws Exception {
        ((View) AppServer.text(panel, title).getParent()).findViewById(R.id.tv_linkage).performClick();
        // A negative index only taps the section, for checks that expect a toast instead of a
        // picker.
        if (index >= 0) UiSteps.pick((ViewGroup) panel.findViewById(R.id.root_layout), index);
    }

    @Test
    public void sideFilterNeedsCheckPower() throws Exception {
        HouseholdManageFragment f = ManageSteps.open("A003", "住户管理", HouseholdManageFragment.class);
        shows(f, stored(null, null));
        assertEquals(View.GONE, f.getView().findViewById(R.id.toolbar_menu).getVisibility());// A003 lacks "check"

        f = ManageSteps.open("A001", "住户管理", HouseholdManageFragment.class);
        HouseholdManageFragment h = f;
        // h is a copy the lambda can capture, since f is reassigned; the menu may become visible
        // only after loading, hence the wait.
        assertTrue(waitFor(() -> h.getView().findViewById(R.id.toolbar_menu).getVisibility() == View.VISIBLE));
        f.getView().findViewById(R.id.toolbar_menu).performClick();
        View p = panel(f);
        linkage(p, "单元", -1);// before a building
        assertEquals("请先选择楼栋", ShadowToast.getTextOfLatestToast());
        linkage(p, "楼栋", 0);// 1栋
        linkage(p, "单元", 0);// 1单元
        linkage(p, "楼层", 1);// 2层
        p.findViewById(R.id.tv_confirm).performClick();
        // Building 1, unit 1 and floor index 1 leave only residents of floor F002.
        shows(f, stored("floorFid", "F002"));
    }

    @Test
    public void reviewApplicationFromMessage() throws Exception {
        // ih is the store's own object, so the server's later writes show in it and the finally
        // block can reset it.
        JsonObject ih = AppServer.start().store.find("inhabitants", "fid", "IH04");
        ManageSteps.tab("A001");
        MainActivity a = UiSteps.activity;
        try {
            ((ViewGroup) a.findViewById(R.id.ll_main_tab)).getChildAt(0).performClick();
            for (Fragment t : a.findFragment(MainFragment.class).getChildFragmentManager().getFragments())
                if (t instanceof MessageIndexFragment) UiSteps.clickRow(t.getView(), "物业消息", R.id.ll_click);
            UiSteps.clickRow(UiSteps.top(MessageListFragment.class).getView(), "租户认证申请", R.id.ll_click);
            HouseholdExamineFragment e = UiSteps.top(HouseholdExamineFragment.class);
            View v = e.getView();
            assertTrue(waitFor(() -> "赵敏正在申请成为阳光花园1栋2单元103的租客".equals(((TextView) v.findViewById(R.id.tv_message_des)).getText().toString())));
            assertEquals(View.VISIBLE, v.findViewById(R.id.ll_examine).getVisibility());

            v.findViewById(R.id.tv_disagree).performClick();// no reason given
            // The empty-reason error is searched across the whole window's views.
            assertTrue(waitFor(() -> AppServer.text(a.getWindow().getDecorView(), "描述不能为空") != null));
            ((EditText) v.findViewById(R.id.et_describe)).setText("请补充租赁合同");
            // The counter shows characters typed out of 150: the reason has 7 characters, hence
            // 7/150.
            assertEquals("7/150", ((TextView) v.findViewById(R.id.tv_text_num)).getText().toString());
            v.findViewById(R.id.tv_disagree).performClick();
            AppServer.confirm(e);
            // Confirming the refusal closes the review and returns to the message list.
            assertTrue(waitFor(() -> a.getTopFragment() instanceof MessageListFragment));
            // Disagreeing stores approveState 2, with the typed reason as approveDes.
            assertEquals(2, ih.get("approveState").getAsInt());
            assertEquals("请补充租赁合同", ih.get("approveDes").getAsString());
        } finally {
            // Runs even when an assertion fails, so the refusal does not stay in the store record.
            ih.addProperty("approveState", 0);
            ih.remove("approveDes");
        }
    }
}
