/*
 * Opens the 品质检查 task list for A001 and checks its two dropdown filters against the server's
 * qualityTasks. The unfiltered count is every task whose responsible employee is not E002.
 * Filtering by the 已结束 state leaves one row, whose title, time and progress text are checked.
 * Choosing a community resets the state filter, and a state with no tasks in that community then
 * shows the empty text, which the store confirms.
 */
package cn.galdetix.amain.yicommunity.quality;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.quality.QualityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 品质检查 menu → the account's tasks, filtered by state and by community; a filter that finds none. */
@RunWith(RobolectricTestRunner.class)
public class QualityListTest {
    @After
    public void tearDown() {
        close();
    }

    @Test
    public void taskListFiltered() throws Exception {
        MainActivity a = main("A001");
        menu(a, "quality");
        RecyclerView rv = taskList(a);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        // the tasks of 张伟 (E001) in his communities; QT06 is 李娜's
        int mine = AppServer.server.store.where("qualityTasks", t -> !"E002".equals(t.get("responsibilityEmpFid").getAsString())).size();
        assertEquals(mine, adapter.getData().size());
        View v = a.getTopFragment().getView();

        v.findViewById(R.id.lly_state).performClick();
        pick(a, 3);// 已结束
        // Exactly one task is expected once the 已结束 option at index 3 is applied.
        until(() -> adapter.getData().size() == 1);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("秩序维护检查表", text(row, R.id.tv_title));
        assertEquals("检查时间：2024-04-01至2024-04-30", text(row, R.id.tv_time2));
        assertEquals("1/1 已结束", text(row, R.id.tv_message));

        // Opening the community picker clears the state choice, so the label reverts to 状态 and the
        // count covers all states in that community.
        v.findViewById(R.id.lly_community).performClick();// resets the state filter
        pick(a, 0);// 阳光花园
        until(() -> adapter.getData().size() == 3);// QT01, QT03, QT04
        assertEquals("状态", text(v, R.id.tv_state));

        v.findViewById(R.id.lly_state).performClick();
        pick(a, 2);// 已提交: none in 阳光花园
        until(() -> shows(v, "暂无数据！"));
        // The store check shows the empty list reflects the data rather than a failed load.
        assertTrue(AppServer.server.store.where("qualityTasks", t -> "CM001".equals(t.get("communityCode").getAsString())
                && t.get("state").getAsInt() == 2).isEmpty());
    }
}
