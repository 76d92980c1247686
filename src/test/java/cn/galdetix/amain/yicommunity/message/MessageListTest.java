/*
 * The test works out from the server store what the screens should show for A001 in community
 * CM001 and compares. It checks the unread badge of the plain type, the full length of that type's
 * paged list after scrolling to its end, and one known row in each of the other three types.
 * Because counts come from AppServer.server.store.where, the test follows changes to the seed data
 * without edits.
 */
package cn.galdetix.amain.yicommunity.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.door.Steps;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.door.Steps.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message tab lists the account's message types with their unread counts; each type's list (by msgType: plain, report, quality, check), paged. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @After
    public void close() throws Exception {
        Steps.close();
    }

    @Test
    public void indexAndListsByType() throws Exception {
        AppServer.start();
        AppServer.loginAs("A001");
        View index = tab(0, MessageIndexFragment.class).getView();
        // The filter requires account A001, type MT01, community CM001 and isRead false; the badge
        // should show exactly that count.
        int unread = AppServer.server.store.where("messages", m -> "A001".equals(m.get("accountFid").getAsString()) && "MT01".equals(m.get("msgTypeFid").getAsString())
                && "CM001".equals(m.get("communityCode").getAsString()) && !m.get("isRead").getAsBoolean()).size();
        // The badge shows the count as a plain decimal string.
        waitText(row(index, "物业消息").findViewById(R.id.tv_unread), String.valueOf(unread));

        View list = openType(index, "物业消息").getView();
        row(list, "租户认证申请");
        assertNull(text(list, "电梯维保通知"));// 翠湖苑's
        // The same filter without the isRead condition gives the full list length.
        int total = AppServer.server.store.where("messages", m -> "A001".equals(m.get("accountFid").getAsString())
                && "MT01".equals(m.get("msgTypeFid").getAsString()) && "CM001".equals(m.get("communityCode").getAsString())).size();
        // A precondition on the seed data, so the scroll-to-end check below covers more than a
        // short list.
        assertTrue(total > 20);
        RecyclerView rv = AppServer.find(list, RecyclerView.class);
        // Scrolling to the last loaded item is what makes the list load more, and the wait ends
        // when the adapter holds all total entries.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == total));
        activity.onBackPressed();

        // Each pair is a type's name and the text of one row expected in that type's list.
        String[][] types = {{"报事报修", "物业报修申请"}, {"品质检查", "新的品质检查任务"}, {"验房任务", "1栋交付查验"}};
        for (String[] t : types) {
            row(openType(index, t[0]).getView(), t[1]);
            activity.onBackPressed();
        }
    }
}
