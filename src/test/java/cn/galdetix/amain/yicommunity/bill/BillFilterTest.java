/*
 * Opens bill management, waits for the five bills of the current community, then opens the side
 * filter and walks the house linkage from building down to room before choosing a status. The
 * panel view is found once, kept in the panel field and reused by level(), so level() may only run
 * after that lookup. Tapping the unit level before a building is chosen must give a toast, and the
 * confirmed filter must leave exactly one bill.
 */
package cn.galdetix.amain.yicommunity.bill;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.bill.view.BillManageFragment;
import cn.galdetix.amain.yicommunity.staffs.UiSteps;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The side filter: status and the community → building → unit → floor → room linkage (a level before its parent is refused). */
@RunWith(RobolectricTestRunner.class)
public class BillFilterTest {
    /**
     * A field rather than a local, because it is assigned inside the wait lambda; it stays null
     * until the dialog fragment has a view.
     */
    private View panel;

    /** Taps the linkage row of the level and picks the item at index from the server's list. */
    private void level(String title, int index) throws Exception {
        // The title text and its picker trigger share a parent row, so the trigger is found
        // through the title's parent.
        View row = (View) AppServer.text(panel, title).getParent();
        row.findViewById(R.id.tv_linkage).performClick();
        UiSteps.pick((ViewGroup) panel.findViewById(R.id.root_layout), index);
    }

    @Test
    public void statusAndHouse() throws Exception {
        BillManageFragment f = UiSteps.openMenu("A001", "账单管理", BillManageFragment.class);
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        // Waiting for the full list first means the filter result below is compared against a list
        // that was really loaded.
        assertTrue(AppServer.waitFor(() -> BillListTest.fids(rv).size() == 5));
        assertTrue(AppServer.waitFor(() -> f.getView().findViewById(R.id.toolbar_menu).getVisibility() == View.VISIBLE));
        f.getView().findViewById(R.id.toolbar_menu).performClick();
        // The loop keeps the last dialog fragment that has a view, and the wait only ends once
        // that panel also shows the unit title.
        assertTrue(AppServer.waitFor(() -> {
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof DialogFragment && c.getView() != null) panel = c.getView();
            return panel != null && AppServer.text(panel, "单元") != null;
        }));
        ((View) AppServer.text(panel, "单元").getParent()).findViewById(R.id.tv_linkage).performClick();
        // A unit before a building is refused with a toast instead of opening a picker.
        assertEquals("请先选择楼栋", ShadowToast.getTextOfLatestToast());

        // Levels go parent to child; each level's list depends on the one above, so index 0 at
        // every step reaches the first room.
        level("楼栋", 0);// 1栋 of 阳光花园, the current community
        level("单元", 0);// 1单元
        level("楼层", 0);// 1层
        level("房间", 0);// 101
        UiSteps.tap(panel, "待缴费");
        panel.findViewById(R.id.tv_confirm).performClick();
        // Building, unit, floor, room and the unpaid status together must leave exactly one bill.
        assertTrue(AppServer.waitFor(() -> BillListTest.fids(rv).equals(Collections.singletonList("BL002"))));
    }
}
