/*
 * Drives one quality-inspection task, QT02, through the app's screens as account A001 under
 * Robolectric: it scores the task's last criterion with a photo, submits the task, and reopens it
 * read-only. After each step it checks both the screen and the task record from task(...), so the
 * UI and the stored data must agree. The helpers come from QualityScreens by static import, and
 * the screens found on top of the activity are polled with until() because they appear
 * asynchronously.
 */
package cn.galdetix.amain.yicommunity.quality;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityDetailFragment;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityScoreFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.quality.QualityScreens.*;
import static org.junit.Assert.assertEquals;

/**
 * The responsible person scores the last item (提交 on it goes back to the detail), submits the task (the list
 * shows 已提交), then views the submitted task's scores with the picture the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class QualitySubmitTest {
    /**
     * Runs after each test, also after a failed one.
     */
    @After
    public void tearDown() {
        close();
    }

    @Test
    public void submitAndViewScores() throws Exception {
        MainActivity a = main("A001");
        menu(a, "quality");
        openTask(a, taskList(a), "QT02");
        until(() -> a.getTopFragment() instanceof QualityDetailFragment);
        QualityDetailFragment detail = (QualityDetailFragment) a.getTopFragment();
        View d = detail.getView();
        // One of the task's two criteria is already scored in the stored task, so the count starts
        // at 1 of 2.
        assertEquals("已评1项（共2项）", text(d, R.id.tv_inspectionCriteriaNum));
        // The submit button shows while the task is still open for scoring.
        assertEquals(View.VISIBLE, d.findViewById(R.id.bt_submit_score).getVisibility());

        d.findViewById(R.id.bt_begin_check).performClick();
        directory(1);
        // The score fragment can be on top before its scoring panel shows, so the wait requires
        // both.
        until(() -> a.getTopFragment() instanceof QualityScoreFragment && a.getTopFragment().getView().findViewById(R.id.ll_scoring).isShown());
        View v = a.getTopFragment().getView();
        assertEquals("2. 监控室（共10分）", text(v, R.id.tv_title));
        ((EditText) v.findViewById(R.id.et_score)).setText("10");
        // Taps the picture tile of the first grid item; pickPhoto then supplies the chosen image.
        click(v.findViewById(R.id.recyclerView), 0, R.id.iv_pic);
        pickPhoto(a);
        // On the last criterion this button submits and returns to the detail, instead of moving
        // to a next item.
        v.findViewById(R.id.tv_next_subject).performClick();// 提交
        // The wait requires the same detail instance and the updated count, because the count
        // refreshes after the return.
        until(() -> a.getTopFragment() == detail && "已评2项（共2项）".equals(text(d, R.id.tv_inspectionCriteriaNum)));
        assertEquals("已评18分（共20分）", text(d, R.id.tv_score));
        // 18 of 20 gives 18 / 20 = 0.9, shown as 90.00%. The 10 given here plus 8 already stored
        // makes the 18.
        assertEquals("90.00%", text(d, R.id.tv_score_ratio));
        JsonObject item = task("QT02").getAsJsonArray("criteria").get(1).getAsJsonObject();
        // The picture URL the server stored for the second criterion is kept, to compare with the
        // read-only view later.
        String url = item.getAsJsonArray("scorImgSrc").get(0).getAsString();

        d.findViewById(R.id.bt_submit_score).performClick();
        until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, task("QT02").get("state").getAsInt());
        // The submitter field is stored as a comma-led list of account ids.
        assertEquals(",A001", task("QT02").get("submissionEmpFid").getAsString());
        RecyclerView rv = taskList(a);
        int pos = 0;
        while (!"安全巡查检查表".equals(text(rv.findViewHolderForAdapterPosition(pos).itemView, R.id.tv_title))) pos++;
        assertEquals("2/2 已提交", text(rv.findViewHolderForAdapterPosition(pos).itemView, R.id.tv_message));

        openTask(a, rv, "QT02");
        // Reopening builds a new detail fragment, so the wait excludes the old instance.
        until(() -> a.getTopFragment() instanceof QualityDetailFragment && a.getTopFragment() != detail);
        View d2 = a.getTopFragment().getView();
        assertEquals("查看评分", text(d2, R.id.bt_begin_check));
        assertEquals(View.GONE, d2.findViewById(R.id.bt_submit_score).getVisibility());
        d2.findViewById(R.id.bt_begin_check).performClick();
        directory(1);
        // Read-only viewing shows the result panel rather than the scoring panel.
        until(() -> a.getTopFragment() instanceof QualityScoreFragment && a.getTopFragment().getView().findViewById(R.id.ll_score_result).isShown());
        View r = a.getTopFragment().getView();
        assertEquals("10分", text(r, R.id.tv_score_result));
        assertEquals(View.GONE, r.findViewById(R.id.ll_scoring).getVisibility());
        BaseQuickAdapter pics = (BaseQuickAdapter) ((RecyclerView) r.findViewById(R.id.recyclerview_result)).getAdapter();
        // The first result picture must be the URL the server stored when the score was given.
        assertEquals(url, pics.getData().get(0));
    }
}
