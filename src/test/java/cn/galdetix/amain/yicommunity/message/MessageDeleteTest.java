/*
 * Logs in as A001, opens the message tab through door.Steps and deletes entries from three type
 * lists. After each delete it checks the server record through msg, and after the first one also
 * the unread badge on the index. The delete helper taps a row's delete button, confirms and waits
 * for the row's text to vanish. The last part reopens the confirm across a rebuild and expects a
 * report notice to be refused and kept.
 */
package cn.galdetix.amain.yicommunity.message;

import android.view.View;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.door.Steps;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.door.Steps.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Deleting a message (plain path and check-task path); the index's unread count follows at once (EventUnread). */
@RunWith(RobolectricTestRunner.class)
public class MessageDeleteTest {

    /**
     * Runs after each test, failed ones included, so no screens remain open for the next test.
     */
    @After
    public void close() throws Exception {
        Steps.close();
    }

    private static void delete(MessageListFragment list, String text) throws Exception {
        row(list.getView(), text).findViewById(R.id.tv_delete).performClick();
        confirm(list);
        assertTrue(waitFor(() -> text(list.getView(), text) == null));
    }

    @Test
    public void deletePlainAndCheckTask() throws Exception {
        AppServer.start();
        AppServer.loginAs("A001");
        View index = tab(0, MessageIndexFragment.class).getView();
        row(index, "物业消息");
        // The count is read before deleting, so the check below holds whatever the seed data
        // holds.
        int before = unread(index, "物业消息");
        MessageListFragment list = openType(index, "物业消息");
        delete(list, "停水通知");
        // The removed message must also be gone on the server, not just from the list.
        assertNull(msg("MS106"));
        // The badge must drop by exactly one, for example from 5 to 4, without reopening the
        // index.
        assertTrue("unread count", waitFor(() -> unread(index, "物业消息") == before - 1));
        // Back to the index, so the next type is opened from there.
        activity.onBackPressed();

        delete(openType(index, "验房任务"), "2栋交付查验");
        assertNull(msg("MS502"));
        activity.onBackPressed();

        MessageListFragment reports = openType(index, "报事报修");// a report's notice is not deleted
        row(reports.getView(), "物业报修申请").findViewById(R.id.tv_delete).performClick();
        rebuild();// as on a rotation: the list comes back, its open confirm closes (the listener is gone)
        MessageListFragment rebuilt = top(MessageListFragment.class);
        // An empty child-fragment list means the confirm opened before the rebuild has closed.
        assertTrue(waitFor(() -> rebuilt.getChildFragmentManager().getFragments().isEmpty()));
        row(rebuilt.getView(), "物业报修申请").findViewById(R.id.tv_delete).performClick();
        confirm(rebuilt);
        toast("功能未开放！");
        // A report notice stays on the server after the refused delete.
        assertNotNull(msg("MS301"));
    }
}
