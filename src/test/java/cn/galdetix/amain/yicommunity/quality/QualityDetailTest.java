/*
 * Reaches a quality-inspection task's detail two ways and checks what it shows and which buttons
 * appear. The first route goes through the message tab and also checks that opening the message
 * sets isRead in the store. Two back presses then return to the main screen before the 品质检查 menu
 * opens the task list. From the list, a task without items keeps the list on top with 暂无题目, while
 * an in-progress task opens the detail with its counts, score and ratio. Rebuilding the activity
 * checks that the detail comes back on the same task.
 */
package cn.galdetix.amain.yicommunity.quality;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageIndexBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityDetailFragment;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityInspectionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.quality.QualityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A task's message or its row → the detail; a task without items stays on the list with 暂无题目; buttons by ownership. */
@RunWith(RobolectricTestRunner.class)
public class QualityDetailTest {
    @After
    public void tearDown() {
        close();
    }

    @Test
    public void openTaskDetail() throws Exception {
        MainActivity a = main("A001");
        // the task's message: 消息 tab → 品质检查 → the message; opening it marks it read
        MessageIndexFragment msgs = a.findFragment(MainFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageIndexFragment).map(f -> (MessageIndexFragment) f).findFirst().get();
        tapRow(msgs.getView().findViewById(R.id.recyclerView), o -> "品质检查".equals(((MessageIndexBean.DataBean) o).getName()));
        // The message list must be on top and have its view before its recycler can be searched.
        until(() -> a.getTopFragment() instanceof MessageListFragment && a.getTopFragment().getView() != null);
        tapRow(a.getTopFragment().getView().findViewById(R.id.recyclerView), o -> "QT01".equals(((MessageListBean.DataBean) o).getInfoFid()));
        until(() -> a.getTopFragment() instanceof QualityDetailFragment);
        assertEquals("环境卫生检查表", text(a.getTopFragment().getView(), R.id.tv_title));
        // Opening the message marks it read on the server, seen here as isRead on the stored
        // message whose infoFid is QT01.
        assertTrue(AppServer.server.store.find("messages", "infoFid", "QT01").get("isRead").getAsBoolean());
        // Two back presses pop the detail and the message list, and the short idle lets those pops
        // settle before the menu tab is tapped.
        a.onBackPressed();
        a.onBackPressed();
        idle(50);

        menu(a, "quality");
        RecyclerView rv = taskList(a);

        openTask(a, rv, "QT03");// no items
        // A task with no items shows 暂无题目 instead of navigating, so the list remains the top
        // fragment.
        until(() -> shows(a.getWindow().getDecorView(), "暂无题目"));
        assertTrue(a.getTopFragment() instanceof QualityInspectionFragment);

        openTask(a, rv, "QT04");// 王强's task, in progress
        until(() -> a.getTopFragment() instanceof QualityDetailFragment);
        View v = a.getTopFragment().getView();
        assertEquals("设备维护检查表", text(v, R.id.tv_title));
        assertEquals("阳光花园", text(v, R.id.tv_communityName));
        assertEquals("2024-06-05至2024-06-25", text(v, R.id.tv_inspect_time));
        assertEquals("王强", text(v, R.id.tv_responsibilityEmpName));
        assertEquals("张伟", text(v, R.id.tv_empNameList));
        // With one item worth 10 points and none scored, the counts read 0 of 1 and 0 of 10, and
        // the ratio of 0 to 10 formats as 0.00%.
        assertEquals("已评0项（共1项）", text(v, R.id.tv_inspectionCriteriaNum));
        assertEquals("已评0分（共10分）", text(v, R.id.tv_score));
        assertEquals("0.00%", text(v, R.id.tv_score_ratio));
        // 张伟 may score but only the responsible 王强 submits
        assertEquals(View.VISIBLE, v.findViewById(R.id.bt_begin_check).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.bt_see_subject).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.bt_submit_score).getVisibility());
        // State 1 is the in-progress state, the same value a task gets once scoring begins.
        assertEquals(1, task("QT04").get("state").getAsInt());
        // rebuild restores from saved state, so the wait checks that the recreated detail shows
        // its task's community again, not just that the fragment type is back.
        MainActivity b = rebuild();// as on a rotation: the detail comes back on its task
        until(() -> b.getTopFragment() instanceof QualityDetailFragment && b.getTopFragment().getView() != null && "阳光花园".equals(text(b.getTopFragment().getView(), R.id.tv_communityName)));
    }
}
