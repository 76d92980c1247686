/*
 * Checks the filter panel as account A001. After the list shows 王强, the toolbar menu opens the
 * panel, and a position, a role and a name fragment are set. Confirming must leave exactly one
 * entry, 刘洋.
 */
package cn.galdetix.amain.yicommunity.staffs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsManageFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The filter panel (positions and roles fetched first): position (single choice), role and name narrow the list. */
@RunWith(RobolectricTestRunner.class)
public class StaffFilterTest {

    /**
     * Finds the open panel among the fragment's child fragments: a visible DialogFragment whose
     * made view holds tv_confirm. When several match, the last one in the list wins. The
     * one-element array carries the view out of the lambda, and the assertion fails the test when
     * none turns up.
     */
    static View panel(Fragment f) throws Exception {
        View[] v = new View[1];
        assertTrue(AppServer.waitFor(() -> {
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof DialogFragment && c.isVisible() && c.getView() != null && c.getView().findViewById(R.id.tv_confirm) != null) v[0] = c.getView();
            return v[0] != null;
        }));
        return v[0];
    }

    @Test
    public void filterByPositionRoleAndName() throws Exception {
        StaffsManageFragment f = UiSteps.openMenu("A001", "员工管理", StaffsManageFragment.class);
        RecyclerView rv = AppServer.find(f.getView(), RecyclerView.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The filter is applied only after the first load has filled the list.
        assertTrue(AppServer.waitFor(() -> UiSteps.row(rv, "王强") != null));
        f.getView().findViewById(R.id.toolbar_menu).performClick();
        View p = panel(f);
        UiSteps.tap(p, "经理");// positions came from the server: a wrong pick …
        UiSteps.tap(p, "维修工");// … replaced (single choice)
        UiSteps.tap(p, "普通员工");// roles came from the server
        ((EditText) AppServer.find(p, EditText.class)).setText("刘");// 联系人姓名
        p.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppServer.waitFor(() -> adapter.getData().size() == 1 && UiSteps.row(rv, "刘洋") != null));
    }
}
