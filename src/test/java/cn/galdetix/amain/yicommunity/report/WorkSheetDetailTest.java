/*
 * Drives work-sheet details through their states. The tests dispatch a sheet from its report, take
 * and handle a sheet up to a finish application, apply for a cancel and a reassignment, and open a
 * sheet reassigned away. apply fills the shared application form field by field, checking each
 * empty-field tip, and can attach a photo through Boxing's picker activity. records counts the
 * entries of a records dialog. Each test checks both the server store and the refreshed detail.
 */
package cn.galdetix.amain.yicommunity.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.report.view.SubmitFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A work sheet's detail: dispatch, take, finish, cancel / reassign applications and their records, a reassigned sheet. */
@RunWith(RobolectricTestRunner.class)
public class WorkSheetDetailTest extends ReportUi {

    /** Fills the application form behind the button: each empty field refused (and a missing photo when asked for). */
    private static void apply(BaseDetailFragment d, int button, boolean photo) throws Exception {
        click(d.getView().findViewById(button));
        SubmitFragment s = top(SubmitFragment.class);
        View v = s.getView();
        // tips, texts and ids pair by index: a submit with field i empty must show tips[i], then
        // field i is filled; pass 0 expects the reason tip and types 处理完毕 into et_describe.
        String[] tips = {"原因不能为空", "建议不能为空", "备注不能为空"}, texts = {"处理完毕", "定期巡查", "业主已确认"};
        int[] ids = {R.id.et_describe, R.id.et_proposal, R.id.et_remarks};
        for (int i = 0; i < 3; i++) {
            click(v.findViewById(R.id.bt_submit));
            shows(tips[i]);
            ((EditText) v.findViewById(ids[i])).setText(texts[i]);
        }
        // With photo set, a submit with every field filled but no picture must show the picture
        // tip first.
        if (photo) {
            click(v.findViewById(R.id.bt_submit));
            shows("图片不能为空");
            click(row(rv(s), 0).findViewById(R.id.iv_pic));// Boxing's picker answers with a picture
            quiet();
            ShadowActivity sa = shadowOf(a);
            // The picker was started for a result; a BoxingActivity built from that intent
            // supplies the result intent handed back to the main activity.
            Intent pick = sa.getNextStartedActivityForResult().intent;
            Activity boxing = Robolectric.buildActivity(BoxingActivity.class, pick).setup().get();
            sa.receiveResult(pick, Activity.RESULT_OK, shadowOf(boxing).getResultIntent());
        }
        click(v.findViewById(R.id.bt_submit));
        // Confirming the final submit must close the form and bring the same detail back on top.
        confirm(s);
        assertSame(d, top(BaseDetailFragment.class));
    }

    /** The number of records in the records dialog of a read button. */
    private static int records(BaseDetailFragment d, int button) throws Exception {
        click(d.getView().findViewById(button));
        // The count comes from the dialog's ListView adapter; the dialog is then closed with its
        // cancel button so the detail is on top again.
        int n = ((ListView) dialog(d).getView().findViewById(R.id.listview)).getAdapter().getCount();
        click(dialog(d).getView().findViewById(R.id.btn_cancel));
        return n;
    }

    private static JsonObject application(String sheet, String kind, int i) {
        // Applications matching sheet and kind are taken in store order; i picks the i-th, so 1 is
        // the second cancel application for WS003.
        return store("workSheetApplications", o -> sheet.equals(str(o, "workSheetFid")) && kind.equals(str(o, "kind"))).get(i);
    }

    @Test
    public void dispatchToDepartmentStaff() throws Exception {
        View v = open(openMenu("A001", "报事报修"), "RP026").getView();// its sheet waits for dispatch
        until(() -> "GD20261126001".equals(tv(v, R.id.tv_work_num)));
        assertEquals("派单", tv(v, R.id.bt_right));
        pick(0);// 工程部 (the picker opens at once)
        pick(1);// 王强
        JsonObject w = rec("workSheets", "WS008");
        until(() -> num(w, "state") == 2);
        // Picking 工程部 and then 王强 must store A004 as the worker and 张伟 as distributor.
        assertEquals("A004", str(w, "workAccountFid"));
        assertEquals("张伟", str(w, "distributor"));
        until(() -> "工程部    王强".equals(tv(v, R.id.tv_worker)));
        // Once dispatched, the sheet offers no bottom actions on this detail.
        assertEquals(View.GONE, v.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void takeThenFinish() throws Exception {
        BaseDetailFragment d = open(openMenu("A001", "工单管理"), "WS001");
        View v = d.getView();
        assertEquals("接单", tv(v, R.id.bt_right));
        click(v.findViewById(R.id.bt_right));
        // Taking the sheet asks for confirmation in a dialog of the detail.
        confirm(d);
        JsonObject w = rec("workSheets", "WS001");
        PtrFrameLayout ptr = AppServer.find(v, PtrFrameLayout.class);// the next reload starts only once this one's header is back
        // The state, the new button text and the refresh layout at rest are all needed before the
        // next tap.
        until(() -> num(w, "state") == 3 && "处理".equals(tv(v, R.id.bt_right)) && !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
        click(v.findViewById(R.id.bt_right));
        confirm(d);
        until(() -> num(w, "state") == 4 && "结单".equals(tv(v, R.id.bt_right)));
        apply(d, R.id.bt_right, true);
        until(() -> num(w, "overState") == 1);
        // The finish application keeps the typed reason and exactly the one picture picked.
        assertEquals("处理完毕", str(application("WS001", "over", 0), "reason"));
        assertEquals(1, application("WS001", "over", 0).getAsJsonArray("overImgStrs").size());
        until(() -> "待审核".equals(tv(v, R.id.tv_overState)));
        assertEquals(View.GONE, v.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void cancelAndReassignApplications() throws Exception {
        BaseDetailFragment d = open(openMenu("A001", "工单管理"), "WS003");// a cancel was refused: it may be asked again
        // WS003 starts with one cancel record, and must show two after the new application.
        assertEquals(1, records(d, R.id.bt_cancelRead));
        apply(d, R.id.bt_cancelRequest, true);
        until(() -> num(rec("workSheets", "WS003"), "cancelState") == 1);
        // Index 1, because the earlier cancel application counted above stays at index 0.
        assertEquals("处理完毕", str(application("WS003", "cancel", 1), "reason"));
        until(() -> "待审核".equals(tv(d.getView(), R.id.tv_cancelState)));
        assertEquals(2, records(d, R.id.bt_cancelRead));

        // Back returns to the work-sheet list, which then opens WS007.
        a.onBackPressed();
        BaseDetailFragment d2 = open(top(BaseListFragment.class), "WS007");
        apply(d2, R.id.bt_backRequest, false);// a reassignment needs no photo
        until(() -> num(rec("workSheets", "WS007"), "backState") == 1);
        assertEquals("业主已确认", str(application("WS007", "back", 0), "remarks"));
        until(() -> "待审核".equals(tv(d2.getView(), R.id.tv_backState)));
        assertEquals(1, records(d2, R.id.bt_backRead));
    }

    @Test
    public void reassignedSheetCloses() throws Exception {
        BaseListFragment list = openMenu("A001", "工单管理");
        tap(list, "WS004");// reassigned from A001 to A004
        // The tap must toast that the sheet was reassigned and leave the list on top, with no
        // detail kept open.
        until(() -> "工单已重派".equals(ShadowToast.getTextOfLatestToast()) && a.getTopFragment() == list);
    }
}
