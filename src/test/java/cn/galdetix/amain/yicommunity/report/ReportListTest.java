/*
 * Checks the list screens reached from the manage-center menu. The report list must load page by
 * page and narrow through its side filter. A row must be refused to an account without read power.
 * The work-sheet list must filter by number and paid flag, and a long press must copy a sheet
 * number. Expected counts are computed from the server store by the same rules, so the tests
 * follow the stored data and not fixed sizes.
 */
package cn.galdetix.amain.yicommunity.report;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.login.AppServer.text;
import static org.junit.Assert.*;

/** The report and work-sheet lists (menu report / workSheet): pages, side filters, a refusal, copying a sheet number. */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest extends ReportUi {

    /**
     * Casts a data item of the list to the bean the list adapter holds; i is a data index, headers
     * not counted.
     */
    private static CollectionRecordBean bean(RecyclerView rv, int i) {
        return (CollectionRecordBean) data(rv).get(i);
    }

    /** Opens the list's side filter panel. */
    private static View filter(BaseListFragment f) throws Exception {
        // The filter panel opens from the toolbar menu as a dialog of the list fragment; it is
        // laid out by hand so its views report as shown to click.
        click(f.getView().findViewById(R.id.toolbar_menu));
        View panel = dialog(f).getView();
        layout(panel);
        return panel;
    }

    @Test
    public void reportListPagedAndFiltered() throws Exception {
        BaseListFragment f = openMenu("A001", "报事报修");
        RecyclerView rv = rv(f);
        // Reports of community CM003 are left out of every expected count, as the list for A001 is
        // expected to omit them.
        int all = store("reports", o -> !"CM003".equals(str(o, "communityCode"))).size();
        until(() -> data(rv).size() == 20);// the first page, newest first
        assertEquals("2026-11-26 09:26:00", bean(rv, 0).getCreateTime());
        rv.scrollToPosition(20);// the end of the page loads the next one
        // The scroll takes effect only once the list is laid out, which brings the end of the page
        // into view and loads the rest.
        layout(rv);
        until(() -> data(rv).size() == all);

        View panel = filter(f);
        click(text(panel, "设备损坏"));
        click(text(panel, "内部"));
        click(panel.findViewById(R.id.tv_confirm));
        // The expected count uses type 4 and origin 2, the values the two chosen labels must
        // filter on.
        int want = store("reports", o -> num(o, "type") == 4 && num(o, "origin") == 2 && !"CM003".equals(str(o, "communityCode"))).size();
        // The first row's type is checked along with the size, so an old list of equal size cannot
        // end the wait early.
        until(() -> data(rv).size() == want && bean(rv, 0).getType() == 4);
        for (int i = 0; i < want; i++) assertEquals(2, bean(rv, i).getOrigin());
        // The summary joins the chosen labels, each in brackets, with " - " between them.
        assertEquals("[设备损坏] - [内部]", tv(f.getView(), R.id.tv_filter_condition));
        assertEquals("设备损坏", tv(row(rv, 0), R.id.tv_origin));
    }

    @Test
    public void reportRowRefusedWithoutReadPower() throws Exception {
        BaseListFragment f = openMenu("A003", "报事报修");// A003 holds report "list" only
        RecyclerView rv = rv(f);
        // An always-true predicate only waits until the list has at least one row.
        index(rv, o -> true);
        assertEquals(View.GONE, f.getView().findViewById(R.id.toolbar_menu).getVisibility());// no "check": no filter
        // The tap must show the no-permission toast and leave the list on top.
        click(row(rv, 0).findViewById(R.id.ll_click));
        assertEquals("您没有操作权限，请与管理员联系，开通权限！", ShadowToast.getTextOfLatestToast());
        assertSame(f, a.getTopFragment());
    }

    @Test
    public void workSheetListFilteredAndNumberCopied() throws Exception {
        BaseListFragment f = openMenu("A001", "工单管理");
        RecyclerView rv = rv(f);
        // A001's sheets are those whose workers field mentions A001, matched on that field's JSON
        // text.
        until(() -> data(rv).size() == store("workSheets", w -> w.get("workers").toString().contains("A001")).size());

        View panel = filter(f);
        // The number field is the EditText that AppServer.find reports inside the row holding the
        // 工单编号 label.
        AppServer.find((View) text(panel, "工单编号").getParent(), EditText.class).setText("GD2026110");
        click(text(panel, "有偿"));
        click(panel.findViewById(R.id.tv_confirm));
        int want = store("workSheets", w -> w.get("workers").toString().contains("A001")
                && str(w, "number").contains("GD2026110") && w.get("isPaid").getAsBoolean()).size();
        // As above, the first row's paid flag is waited for with the size so that an old list
        // cannot pass.
        until(() -> data(rv).size() == want && bean(rv, 0).isIsPaid());
        assertEquals("[GD2026110] - [有偿]", tv(f.getView(), R.id.tv_filter_condition));

        String number = bean(rv, 0).getNumber();// a long press copies the sheet number
        // The long press must both open a dialog naming the copied number and put that number on
        // the system clipboard.
        row(rv, 0).findViewById(R.id.ll_click).performLongClick();
        assertEquals("已复制工单号：" + number, tv(dialog(f).getView(), R.id.tv_content));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
