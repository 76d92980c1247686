/*
 * Edits 陈静 as account A001 from start to finish. The test opens the detail screen from her row and
 * checks the form is filled in. It tries a short password, sets a job number and a head picture
 * through Boxing, then submits and confirms. It then checks the stored staff and account, reads
 * the uploaded image back by its URL and waits for the list to carry that URL. The job-number wait
 * reads the record fetched once, so it succeeds only when that same object gets the new value.
 */
package cn.galdetix.amain.yicommunity.staffs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.staffs.bean.StaffListBean;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsDetailFragment;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsManageFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 编辑员工 with a new head image: a 3-character password is refused; the saved change keeps the old
 * password and the account's disabled state, the image is uploaded and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffEditTest {

    @Test
    public void editWithHeadImage() throws Exception {
        StaffsManageFragment list = UiSteps.openMenu("A001", "员工管理", StaffsManageFragment.class);
        UiSteps.clickRow(list.getView(), "陈静", R.id.rl_click);
        StaffsDetailFragment d = UiSteps.top(StaffsDetailFragment.class);
        View v = d.getView();
        assertEquals("编辑员工", ((TextView) v.findViewById(R.id.toolbar_title)).getText().toString());
        // The field checks run only after the submit button shows, which this test takes as the
        // sign that the detail has loaded.
        assertTrue(AppServer.waitFor(() -> v.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE));
        assertEquals("陈静", ((EditText) v.findViewById(R.id.et_name)).getText().toString());
        assertEquals("客服部", ((TextView) v.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("禁用", ((TextView) v.findViewById(R.id.tv_enable)).getText().toString());

        ((EditText) v.findViewById(R.id.et_password)).setText("123");
        v.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入6位以上的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.et_password)).setText("");// empty keeps the old one
        ((EditText) v.findViewById(R.id.et_job_no)).setText("A0106");

        // the head image: Boxing's picker answers with a picture
        v.findViewById(R.id.ll_head).performClick();
        ShadowActivity main = shadowOf(UiSteps.activity);
        // The picker is started for a result. So the test builds BoxingActivity from that same
        // intent, lets it produce its result intent, and delivers it to the main activity as if
        // the picker had returned.
        Intent pickIntent = main.getNextStartedActivityForResult().intent;
        Activity boxing = Robolectric.buildActivity(BoxingActivity.class, pickIntent).setup().get();
        main.receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(boxing).getResultIntent());
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_head).getVisibility());

        v.findViewById(R.id.bt_submit).performClick();
        AppServer.confirm(d);
        UiSteps.top(StaffsManageFragment.class);
        JsonObject e = AppServer.server.store.find("staff", "fid", "E006");
        JsonObject a = AppServer.server.store.find("accounts", "employeeFid", "E006");
        assertTrue(AppServer.waitFor(() -> "A0106".equals(e.get("jobNo").getAsString())));
        assertEquals(0, a.get("status").getAsInt());// still disabled
        // The password field was left empty, so the account's stored password stays as it was.
        assertEquals("123456", a.get("password").getAsString());
        String head = a.get("headImg").getAsString();
        try (InputStream in = new URL(head).openStream()) {
            assertTrue(in.read() != -1);// the picture picked (compressed by the app), served back
        }
        RecyclerView rv = AppServer.find(list.getView(), RecyclerView.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The wait scans the adapter's data, not the drawn rows, for any entry whose head image
        // equals the stored URL. The list may show the picture without showing its address as
        // text.
        assertTrue(AppServer.waitFor(() -> {
            for (Object o : adapter.getData()) if (head.equals(((StaffListBean.DataBean) o).getHeadImg())) return true;
            return false;
        }));
    }
}
